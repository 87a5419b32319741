/*
 * Sends a verification-code request through GeneralRemote's loading-dialog path, so the dialog and
 * the 50106 session handling apply unchanged.
 */
package com.evrinex.liligou.liligou.common.utils;

import com.evrinex.liligou.liligou.bean.request.SendVerifyCodeRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class LoginRemote  extends  GeneralRemote  {
    public LoginRemote(){
        super();
    }
    public void updateSendVerifyCode(SendVerifyCodeRequest request, final IApiHttpCallBack<GeneralResponse> callBack) {
        super.updateForLoading(request,callBack);
    }

}
