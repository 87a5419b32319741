/*
 * Runs an Alipay payment for a signed order string and reports the outcome to a single callback as
 * a GeneralResponse. pay starts a worker thread that calls the blocking PayTask.pay and then posts
 * the raw result string to a Handler. The Handler parses that string with PayResult and turns the
 * status into result code 0000 or -1. One instance is cached per activity. Call setCallBack before
 * the result arrives, because the Handler reads the callback field only when the result is
 * delivered and drops the result if the field is null.
 */
package com.evrinex.liligou.liligou.common.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrinex.liligou.liligou.bean.entity.PayResult;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class AlPayTool {
    private final FragmentActivity aty;

    /**
     * Shared cached instance. It is replaced whenever a different activity asks for one, so a
     * callback set by the previous activity does not carry over.
     */
    private static AlPayTool  tool;
    IApiHttpCallBack<GeneralResponse> callback;
    /**
     * A call from another activity than the last one gets a new instance for that activity.
     */
    public  static AlPayTool getInstance(FragmentActivity aty){

        if(tool==null||tool.aty!=aty){
            synchronized (AlPayTool.class) {

                // A new instance starts with a null callback.
                tool=new AlPayTool(aty);
            }

        }
        return tool;
    }
    public void setCallBack(IApiHttpCallBack<GeneralResponse> callback){

        this.callback=callback;
    }
    private AlPayTool(FragmentActivity aty){

        this.aty = aty;
    }
    public void pay(final String sign) {
        // A null or blank sign fails immediately on the caller's thread, before any worker thread
        // is started.
        if(sign==null||sign.trim().isEmpty())
            throw  new RuntimeException("签名字符串为空");

        Thread payThread = new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(aty);
                // PayTask.pay blocks until the Alipay flow finishes, which is why it runs off the
                // main thread; true asks the SDK to show its own loading indicator.
                String result = alipay.pay(sign, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Posting through mHandler hands the result to the thread whose looper the Handler
                // was bound to when the tool was created, so the callback can safely update views.
                mHandler.sendMessage(msg);
            }
        };
        payThread.start();
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 获取交易状态码，具体状态代码请参看文档
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “9000”代表支付成功. 具体状态码代表含义可参考API
                    // 提示文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(callback!=null){
                            GeneralResponse response=new GeneralResponse();
                            // Success is reported with the same 0000 code as a server reply, so
                            // callers can handle it like any API response.
                            response.setResultCode("0000");
                            response.setResultMsg("支付成功!");
                            callback.callback(response);
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        String tishi="支付失败！";
                        // Every status other than 9000 yields code -1, and only 8000 changes the
                        // message to the pending-confirmation text. Callers therefore cannot treat
                        // -1 as a confirmed failure.
                        if (resultStatus.equals("8000")) {
                             tishi = "支付结果确认中";
                        }
                        if(callback!=null){
                            GeneralResponse response=new GeneralResponse();
                            response.setResultCode("-1");
                            response.setResultMsg(tishi);
                            callback.callback(response);
                        }
                    }
                    break;
            }
        }


    };
}
