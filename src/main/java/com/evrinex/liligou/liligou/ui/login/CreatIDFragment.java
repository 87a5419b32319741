/*
 * Runs the first step of creating an account by collecting a phone number, an SMS code and an
 * optional invitation code. The get_code button checks the phone and then hands a
 * SendVerifyCodeRequest to a SendMessageTool built around that button. The to_next button checks
 * phone and code in order and passes all three values in a Bundle to CreatIDFragment2. It then
 * swaps that fragment into LoginActivity's container and adds the swap to the back stack, so the
 * back button returns to this screen.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.SendVerifyCodeRequest;
import com.evrinex.liligou.liligou.common.weight.SendMessageTool;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

/**
 * 描述:创建账号
 */
public class CreatIDFragment extends CustomFragment {
    @BindView(id = R.id.the_Phone)
    EditText thePhone;
    @BindView(id = R.id.auth_code)
    EditText authCode;
    @BindView(id = R.id.invitation_code)
    EditText invitationCode;
    @BindView(click = true, id = R.id.to_next)
    TextView toNext;
    /**
     * Created on the first valid Next press and reused after that. Each later press gives the same
     * instance a new argument Bundle.
     */
    private CreatIDFragment2 creatIDFragment2;
    private LoginActivity loginActivity;
    @BindView(click = true, id = R.id.get_code)
    Button getCode;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_creat_id, container, false);

    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The cast makes this fragment depend on LoginActivity for mineBack and manager.
        loginActivity = (LoginActivity) activity;
        loginActivity.mineBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.to_next:
                //下一步
                to_next();
                break;
            case R.id.get_code:
                //获取验证码
                String mobilePhone = thePhone.getText().toString().trim();
                // Phone checks run in order: blank first, then format. Only the first failure is
                // shown.
                if (StringUtils.isBlank(mobilePhone)) {
                    activity.showDialogError("手机号码不能为空!");
                } else if (!DataValidatorUtils.isMobile(mobilePhone)) {
                    activity.showDialogError("请输入正确的手机号码!");
                } else {
                    // A new SendMessageTool is built on every press and tied to the getCode
                    // button.
                    SendMessageTool sendTool = new SendMessageTool(getCode);
                    SendVerifyCodeRequest request = new SendVerifyCodeRequest();
                    request.setPhone(mobilePhone);
                    // The request type is a fixed 0 here. ForgetLoginPasswordFragment passes 1 to
                    // its tool instead.
                    request.setType(0);
                    sendTool.sendCode(activity, request, new IApiHttpCallBack<GeneralResponse>() {
                        @Override
                        public void callback(GeneralResponse response) {
                            // The toast receives the whole response whether sending worked or not.
                            activity.showToast(response);
                        }
                    });

                }
                break;
        }
    }

    /**
     * 下一页
     */
    private void to_next() {
        String phone = thePhone.getText().toString().trim();
        String code = authCode.getText().toString().trim();
        // The invitation code is never checked. An empty field is passed on as an empty string.
        String invitation = invitationCode.getText().toString().trim();
        if (StringUtils.isBlank(phone)) {
            activity.showDialogError("手机号码不能为空!");
        } else if (!DataValidatorUtils.isMobile(phone)) {
            activity.showDialogError("请输入正确的手机号码!");
        } else if (StringUtils.isBlank(code)) {
            activity.showDialogError("验证码不能为空!");
        } else if (code.length() != 6) {
            activity.showDialogError("验证码格式不正确!");
        } else {
            if (creatIDFragment2 == null) {
                creatIDFragment2 = new CreatIDFragment2();
            }
            // These keys must match the ones CreatIDFragment2.initWidget reads: username, verify
            // and promotionCode.
            Bundle bundle = new Bundle();
            bundle.putString("username", phone);
            bundle.putString("verify", code);
            bundle.putString("promotionCode", invitation);
            creatIDFragment2.setArguments(bundle);
            // Adding to the back stack means the back button restores this step instead of leaving
            // the container empty.
            loginActivity.manager.beginTransaction().replace(R.id.loginactivity_fragment, creatIDFragment2, "")
                    .addToBackStack(null).commit();
        }
    }
}
