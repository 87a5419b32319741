/*
 * Receives WeChat SDK callbacks and can start a WeChat payment. onCreate builds the API handle and
 * passes it the launching intent with this activity as handler; if wxPaySgin is set, pay() sends a
 * PayReq built from it. When a pay-type response reaches onResp, its errCode is broadcast locally
 * under "WX.PAY.RESULT.ACTION" and the activity finishes. onNewIntent sends later intents through
 * the same handle, so both rely on onCreate having created api first.
 */
package com.evrinex.liligou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evrinex.liligou.liligou.bean.entity.WXPaySgin;
import com.umeng.weixin.callback.WXCallbackActivity;

import org.kymjs.kjframe.ui.BindData;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private Button gotoBtn, regBtn, launchBtn, checkBtn;
    private Button payBtn;
    private Button favButton;

    /**
     * Source of every PayReq field in pay(); when it is null onCreate sends no payment. Its key
     * matches the extra name used for the result broadcast.
     */
    @BindData(key = "default-data")
    private WXPaySgin wxPaySgin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "");
        // handleIntent calls back onReq or onResp on this object, so it must come after api is
        // assigned.
        api.handleIntent(getIntent(), this);

        // 有支付签名数据时直接发起微信支付
        if(wxPaySgin!=null){
            pay();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Copies the seven payment fields one to one into a PayReq and sends it; only reached from the
     * null-checked branch in onCreate, so wxPaySgin is non-null here.
     */
    private void pay(){
        PayReq request = new PayReq();
        request.appId = wxPaySgin.getAppid();
        request.partnerId = wxPaySgin.getPartnerid();
        request.prepayId = wxPaySgin.getPrepayid();
        request.packageValue = wxPaySgin.getAppPackage();
        request.nonceStr = wxPaySgin.getNoncestr();
        request.timeStamp = wxPaySgin.getTimestamp();
        request.sign = wxPaySgin.getSign();
        api.sendReq(request);
    }
    @Override
    public void onResp(BaseResp resp) {
        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // The errCode goes to the pay screens, which wait for this broadcast.
            Intent intent = new Intent("WX.PAY.RESULT.ACTION");
            intent.putExtra("default-data", resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Only pay responses close the activity; responses of any other type leave it open.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
