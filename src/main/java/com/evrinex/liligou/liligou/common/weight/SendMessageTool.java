/*
 * Requests an SMS verification code and turns a button into a 60-second resend countdown. sendCode
 * checks the phone number and builds the request. On a successful response it records the send
 * time in the static CustomApplication.lastSendTime and starts a Handler that relabels the button
 * and enables or disables it once a second. Because that time is static, every instance counts
 * down from the same last send.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.evrinex.liligou.liligou.bean.request.SendVerifyCodeRequest;
import com.evrinex.liligou.liligou.common.utils.LoginRemote;
import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.DateUtils;
import com.jalrator.lib.util.StringUtils;

import java.util.Date;

import org.kymjs.kjframe.utils.IApiHttpCallBack;

/**
 * 获取验证码工具
 */

public class SendMessageTool {
    /**
     * Seconds to wait after a successful send before another send is allowed.
     */
    private static final int MAX_DEALYTIME = 60;

    private String btnSendName;
    /**
     * Extra gate on top of the countdown: the button is enabled only while this is true and
     * canSend passes.
     */
    private boolean isEnable = true;

    public SendMessageTool() {
    }

    public SendMessageTool(Button btnSend) {
        this.btnSend = btnSend;
        btnSendName = btnSend.getText().toString();
    }

    /**
     * 发送验证码
     *
     * @param t
     * @param activity  当前activity主要用来提示信息
     * @param btnSend   按钮
     * @param validType 发送类型
     */
    public void sendCode(TextView t, CustomActivity activity, Button btnSend, int validType) {
        String mobilePhone = t.getText().toString().trim();
        if (StringUtils.isBlank(mobilePhone)) {
            activity.showDialogError("手机号码不能为空!");
            return;
        } else if (!DataValidatorUtils.isMobile(mobilePhone)) {
            activity.showDialogError("请输入正确的手机号码!");
            return;
        }
        // The button's current text is taken as the base label here, so it should show its plain
        // text when this is called.
        this.btnSend = btnSend;
        btnSendName = btnSend.getText().toString();
        SendVerifyCodeRequest Request = new SendVerifyCodeRequest();
        Request.setPhone(mobilePhone);
        Request.setType(validType);
        sendCode(activity, Request, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                activity.showToast(response);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param activity
     * @param Request
     * @param callBack
     */
    public void sendCode(CustomActivity activity, SendVerifyCodeRequest Request, final IApiHttpCallBack<GeneralResponse> callBack) {
        LoginRemote loginRemote = new LoginRemote();
        loginRemote.updateSendVerifyCode(Request, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                // Only a successful response starts the countdown; the caller's callback runs
                // either way.
                if (GeneralResponse.isSuccess(response)) {
                    CustomApplication.lastSendTime = new Date();
                    start();
                }
                callBack.callback(response);
            }

        });
    }

    public void start() {
        // Clearing any pending tick first keeps a single once-a-second chain, even if start is
        // called repeatedly.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void stop() {
        handler.removeMessages(0);
    }

    public boolean canSend() {
        // Sending is allowed if nothing was ever sent, or once the remaining time reaches zero or
        // below.
        return CustomApplication.lastSendTime == null ? true : (timespan() <= 0);
    }

    private Button btnSend;
    /**
     * 刷新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int time = timespan();
                if (time > 0) {
                    btnSend.setText(btnSendName + "(" + time + ")");
                } else {
                    btnSend.setText(btnSendName);
                }
                btnSend.setEnabled(isEnable && canSend());
                // Rescheduling stops at zero, which ends the chain after the label goes back to
                // plain text.
                if (time > 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * 获取倒计时
     *
     * @return
     */
    private int timespan() {
        // Remaining seconds are 60 minus what DateUtils.minusToSecond gives for now against the
        // last send. If that gives 15, a button labelled Send reads Send(45); it is 0 when nothing
        // was sent.
        return CustomApplication.lastSendTime == null ? 0 : (int) (MAX_DEALYTIME - DateUtils.minusToSecond(new Date(), CustomApplication.lastSendTime));
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }


}
