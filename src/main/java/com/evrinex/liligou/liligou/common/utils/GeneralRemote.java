/*
 * Wraps the ApiHttpTool request helper so that every API reply passes a shared session check
 * before it reaches the caller's callback. query and update both go through apiRequestApi. The
 * ForLoading variants also show the top activity's loading dialog and hide it when the reply
 * arrives. queryList additionally stores the paging request on the list adapter. All of these get
 * the current screen from KJActivityStack and cast it to CustomActivity.
 */
package com.evrinex.liligou.liligou.common.utils;

import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.jalrator.lib.core.adapter.MyRequestAdapter;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.request.GeneralListRequest;
import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.io.Serializable;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.ApiHttpTool;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class GeneralRemote<R extends GeneralResponse> implements Serializable {
    private static final long serialVersionUID = 1L;

    public void query(GeneralRequest request,Class<R> clazz,
						IApiHttpCallBack<R> callBack) {
		apiRequestApi(request,callBack,clazz);
    }

    /**
     * Raw types let query pass its typed callback and class straight through. ApiHttpTool parses
     * the reply as clazz, and after the session check the same object is handed to the callback.
     */
    public void apiRequestApi(GeneralRequest request, final IApiHttpCallBack callBack, Class clazz) {

        ApiHttpTool<GeneralResponse> apiHttpTool = new ApiHttpTool<GeneralResponse>();
        apiHttpTool.requestApi(request, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse generalResponse) {
                // The top activity is looked up when the reply arrives, not when the request is
                // sent, so the toast and navigation happen on whichever screen is in front at that
                // moment. That activity must be a CustomActivity.
                CustomActivity cActivity = (CustomActivity) KJActivityStack.create().topActivity();
                // 50106：登录状态失效
                if (generalResponse.getResultCode().equals("50106")) {
                    cActivity.showToast(generalResponse);
                    // With a cached login, the user is logged out and sent to the home screen.
                    // Without one, any leftover user info is cleared and the login screen is
                    // opened for a result.
                    if (LoginCache.isLogin()) {
                        LoginCache.logout();
                        cActivity.showActivity(HomeActivity.class);

                    }else{
                        LoginCache.clearUserInfo();
                        cActivity.showActivityForResult(LoginActivity.class);
                    }
                }
                // The caller still receives the 50106 reply after the redirect, so its own
                // handling must cope with that code.
                if(callBack != null) {
                    callBack.callback(generalResponse);
                }
            }
        }, clazz);
    }

    public void queryForLoading(GeneralRequest request,Class<R> clazz,
			IApiHttpCallBack<R> callBack) {
		// When no activity stack has been created there is nowhere to show a dialog, so the
		// request runs without one.
		if(KJActivityStack.create().isCreated())
		{
			final CustomActivity cActivity = (CustomActivity) KJActivityStack
					.create().topActivity();
			cActivity.showLoadingDialog();
			query(request,clazz, new IApiHttpCallBack<R>() {

				@Override
				public void callback(R result) {
					cActivity.hideLoadingDialog();
					// The dialog is hidden for every reply, including failure codes, before the
					// caller's callback runs. Unlike the plain path, callBack must not be null
					// here.
					callBack.callback(result);
				}
			});
		}else{
			query(request,clazz,callBack);
		}
    }
	/**
	 * 查询列表分页方法
     */
	public void queryList(MyRequestAdapter adpter,GeneralListRequest request,Class<R> clazz,
			IApiHttpCallBack<R> callBack) {
        // The request is stored on the adapter before the first page is requested.
        adpter.setRequest(request);
		queryForLoading(request,clazz,callBack);
	}

    public void update(GeneralRequest request,
                       IApiHttpCallBack<GeneralResponse> callBack) {
        // Updates always parse into plain GeneralResponse rather than a typed subclass.
        apiRequestApi(request,callBack,GeneralResponse.class);
    }

    public void updateForLoading(GeneralRequest request,
                                 final IApiHttpCallBack<GeneralResponse> callBack) {
        if(KJActivityStack.create().isCreated())
        {
            final CustomActivity cActivity = (CustomActivity) KJActivityStack.create().topActivity();
            cActivity.showLoadingDialog();
            update(request, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse result) {
                    cActivity.hideLoadingDialog();
                    callBack.callback(result);
                }
            });
        }else{
            update(request,callBack);
        }
    }

    public  GeneralRemote(){

    }
}
