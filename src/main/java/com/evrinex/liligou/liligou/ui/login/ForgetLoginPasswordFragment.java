/*
 * Resets the login password through an SMS code and then signs in with the new password. The send
 * button hands the phone field, the activity and the button to SendMessageTool, which sends the
 * code. The eye icon switches the new-password field between hidden and visible input. The
 * complete button checks phone, code and password in order and hashes the password with
 * CipherUtils.md5 in upper case. It then sends a RetrievePasswordRequest through updateForLoading.
 * Only after a success response does login send a LoginRequest with the same phone and hash, save
 * the returned token and close the activity with finishFor1s. Both requests share the
 * GeneralRemote built in initWidget.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.LoginRequest;
import com.evrinex.liligou.liligou.bean.request.RetrievePasswordRequest;
import com.evrinex.liligou.liligou.bean.response.LoginResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.weight.SendMessageTool;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

/**
 * 描述:忘记登录密码
 */
public class ForgetLoginPasswordFragment extends CustomFragment {
    @BindView(id = R.id.forget_phonenumber)
    EditText forgetPhonenumber;
    @BindView(id = R.id.forget_auth_code)
    EditText forgetAuthCode;
    @BindView(click = true, id = R.id.forget_phone_test)
    Button forgetPhoneTest;
    @BindView(id = R.id.forget_register_password)
    EditText forgetRegisterPassword;
    @BindView(id = R.id.login_password_2)
    LinearLayout loginPassword2;
    @BindView(click = true, id = R.id.see_password)
    ImageView seePassword;
    @BindView(click = true, id = R.id.forget_register_complete)
    TextView forgetRegisterComplete;

    /**
     * Built in initWidget with no button bound. The button is passed in on each sendCode call
     * instead.
     */
    private SendMessageTool tool;
    /**
     * Shared by the reset request and the login that follows it.
     */
    private GeneralRemote remote;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgetpassword, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // This local variable shadows the field so the LoginActivity-only members mineTitle and
        // mineBack can be reached.
        LoginActivity activity = (LoginActivity) this.activity;
        activity.mineTitle.setText("忘记密码");
        activity.mineBack.setVisibility(View.VISIBLE);
        tool = new SendMessageTool();
        remote = new GeneralRemote<>();
        // Only the new-password input is passed to emojiLimit. The phone and code fields are not.
        StringUtils.emojiLimit(activity,forgetRegisterPassword,20);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.forget_phone_test://发送短信
                // The tool reads the phone from the EditText itself, with a fixed type of 1. No
                // phone check runs here before the call.
                tool.sendCode(forgetPhonenumber, activity, forgetPhoneTest, 1);
                break;
            case R.id.see_password://密码显示或隐藏
                // The whole input type is compared with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
                // Showing sets that variation alone, and hiding sets TYPE_CLASS_TEXT with the
                // password variation. Each press therefore sees the value the other branch left
                // and flips back.
                int inputType = forgetRegisterPassword.getInputType();
                if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == inputType) {
                    forgetRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // The eye icon is shown while the text is hidden. The hide_password icon is
                    // shown while it is visible.
                    seePassword.setImageResource(R.mipmap.eye);
                } else {
                    seePassword.setImageResource(R.mipmap.hide_password);
                    forgetRegisterPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.forget_register_complete:  //重置登录密码
                updateTradePasswordRetrieve();

                break;
        }
    }

    private void updateTradePasswordRetrieve() {
        // Declared final because the response callback captures it and reuses it for login.
        final String newphone = forgetPhonenumber.getText().toString().trim();
        String newPassword = forgetRegisterPassword.getText().toString().trim();
        String newcode = forgetAuthCode.getText().toString().trim();

        // Checks run in the order phone, code, then password, and only the first failure is
        // reported.
        if (StringUtils.isBlank(newphone)) {
            activity.showDialogError("手机号不能为空!");
        } else if (!DataValidatorUtils.isMobile(newphone)) {
            activity.showDialogError("请输入正确的手机号码!");
        } else if (StringUtils.isBlank(newcode)) {
            activity.showDialogError("验证码不能为空!");
        } else if (newcode.length() != 6) {
            activity.showDialogError("验证码格式不正确!");
        } else if (StringUtils.isBlank(newPassword)) {
            activity.showDialogError("新密码不能为空!");
        } else if (!DataValidatorUtils.isPassword(newPassword)) {
            activity.showDialogError("新密码格式不正确");
        } else {
            // The hash is computed once and captured, so the reset and the login send the same
            // digest. For example, one typed password produces one upper-case hex string for both
            // requests.
            final String sPwd = CipherUtils.md5(newPassword).toUpperCase();
            RetrievePasswordRequest request = new RetrievePasswordRequest();
            request.setUsername(newphone);
            request.setPwd(sPwd);
            request.setVerify(newcode);
            remote.updateForLoading(request, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse response) {
                    // A failed reset shows the response and stops, so login runs only after the
                    // server accepts the new password.
                    if (GeneralResponse.isSuccess(response)) {
                        login(newphone, sPwd);
                    } else {
                        activity.showToast(response);
                    }

                }
            });
        }
    }

    /**
     * 登录
     *
     * @param newphone 电话
     * @param sPwd     密码
     */
    private void login(String newphone, String sPwd) {
        LoginRequest request = new LoginRequest();
        // sPwd is already hashed by the caller and is sent unchanged.
        request.setUsername(newphone);
        request.setPwd(sPwd);
        remote.queryForLoading(request, LoginResponse.class, new IApiHttpCallBack<LoginResponse>() {
            @Override
            public void callback(LoginResponse response) {
                // The whole response is toasted whatever the outcome. The token is saved and the
                // activity closed only on success.
                activity.showToast(response);
                if (GeneralResponse.isSuccess(response)) {//登录成功保存token
                    LoginCache.saveAccessToken(response.getData().getAccessToken());
                    activity.finishFor1s();
                }

            }
        });
    }

}
