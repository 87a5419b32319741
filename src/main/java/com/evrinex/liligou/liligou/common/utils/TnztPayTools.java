/*
 * Runs an Alipay payment in two stages. pay() first asks the server, through GeneralRemote, for
 * signed order data for a pay id and pay type. A new thread then hands that data to the Alipay
 * SDK's PayTask, and its result string is posted to mHandler as an SDK_PAY_FLAG message. mHandler
 * turns the result into a GeneralResponse for the callback given at construction. If the sign
 * request does not succeed, no thread is started and the callback is never called.
 */
package com.evrinex.liligou.liligou.common.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrinex.liligou.liligou.bean.entity.PayResult;
import com.evrinex.liligou.liligou.bean.request.PayOrderOnlineRequest;
import com.evrinex.liligou.liligou.bean.response.SignResponse;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class TnztPayTools {
    /**
     * Records the id passed to the latest pay() call; the shown code only writes it.
     */
    private int payId;
    /**
     * The only message "what" value that mHandler acts on; messages with any other value are
     * ignored.
     */
    public static final int SDK_PAY_FLAG = 1;
    CoreActivity activity;
    IApiHttpCallBack<GeneralResponse> callBack;

    /**
     * A Handler built without a Looper argument binds to the creating thread's looper, so build
     * this object on the UI thread if the callback must run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String msgtext = "支付失败!";

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        GeneralResponse response = new GeneralResponse();
                        response.setResultCode("0000");
                        response.setResultMsg("支付成功!");

                        if (callBack != null) {
                            callBack.callback(response);
                        }
                    } else {
                        // "8000"代表支付结果确认中，其余视为支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            msgtext = "支付结果确认中";
                        } else {
                            msgtext = "支付失败!";
                        }

                        // Both the pending case ("8000") and real failures carry code "-1", so a
                        // caller can tell them apart only by the message text.
                        GeneralResponse response = new GeneralResponse();
                        response.setResultCode("-1");
                        response.setResultMsg(msgtext);
                        if (callBack != null) {
                            callBack.callback(response);
                        }
                    }
                    break;
                }
            }
        }
    };

    public TnztPayTools(CoreActivity activity, IApiHttpCallBack<GeneralResponse> callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * Returns at once; the outcome arrives later through the constructor's callback, and only when
     * the sign request succeeds.
     */
    public void pay(int payid, int payType) {
        PayOrderOnlineRequest request = new PayOrderOnlineRequest();
        this.payId = payid;
        request.setPayId(payid);
        request.setPayTypeId(payType);
        GeneralRemote<SignResponse> remote = new GeneralRemote<SignResponse>();
        remote.query(request, SignResponse.class, new IApiHttpCallBack<SignResponse>() {
            @Override
            public void callback(final SignResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay returns only when the user leaves the Alipay flow, which
                            // is why it runs on the thread started below rather than in this
                            // callback.
                            PayTask alipay = new PayTask(activity);

                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(response.getData(), true);

                            // The raw result string travels in msg.obj; handleMessage casts it
                            // back and parses it with PayResult.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调用支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();

                }
            }
        });
    }


}
