/*
 * Runs account registration. It validates the phone, SMS code, password and the agreement
 * checkbox, sends a RegisterRequest, and on success logs in straight away with the same phone and
 * hashed password. The checkbox has no separate boolean: its state is whichever of the two
 * drawables is currently in is_select.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.graphics.drawable.Drawable;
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
import com.evrinex.liligou.liligou.bean.request.RegisterRequest;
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
 * 用户注册模块
 */
public class RegisteredFragment extends CustomFragment {

    @BindView(click = true, id = R.id.to_protocol)
    TextView to_protocol;
    @BindView(id = R.id.login_password_2)
    LinearLayout loginPassword2;
    @BindView(click = true, id = R.id.is_select)
    ImageView is_select;
    @BindView(click = true, id = R.id.has_account)
    TextView has_account;
    @BindView(click = true, id = R.id.regist_see_password)
    ImageView registSeePassword;
    @BindView(click = true, id = R.id.register_complete)
    TextView registerComplete;// 完成注册监听
    @BindView(click = true, id = R.id.register_complete)
    TextView register_complete;
    @BindView(id = R.id.the_Phone)
    EditText thePhone;// 手机号码
    @BindView(id = R.id.register_code)
    EditText register_code;// 验证码
    @BindView(id = R.id.regist_register_password)
    EditText registRegisterPassword;// 确认密码
    @BindView(click = true,id = R.id.phone_test)
    Button phone_test;
    @BindView(id = R.id.phone_test)
    Button phoneTest;
    @BindView(id = R.id.recommend_code)
    EditText recommend_code;// 推荐码

    /**
     * Fields rather than locals because login() runs later, from the register callback, and reuses
     * them.
     */
    private String mobilePhone;// 手机号码
    private GeneralRemote remote;
    private String sPwd;

    private LoginActivity loginActivity;

    /**
     * Loaded once in initWidget. The checkbox logic compares these exact instances by reference,
     * so they must not be reloaded.
     */
    private Drawable drSelect;

    private Drawable unSelect;
    private SendMessageTool sendMessageTool;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_regist_layout, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Makes the back button visible again after LoginSelectFragment hid it.
        loginActivity = (LoginActivity)activity;
        loginActivity.mineTitle.setText("用户注册");
        loginActivity.mineBack.setVisibility(View.VISIBLE);
        drSelect = getResources().getDrawable(R.mipmap.select);
        unSelect = getResources().getDrawable(R.mipmap.unchecked);
        // The limits 11, 20 and 6 match the checks in updateCheckVerifyCode.
        StringUtils.emojiLimit(activity, thePhone, 11);
        StringUtils.emojiLimit(activity, registRegisterPassword, 20);
        StringUtils.emojiLimit(activity, register_code, 6);
        StringUtils.emojiLimit(activity, recommend_code, 6);
        StringUtils.enterLimit(thePhone);
        StringUtils.enterLimit(registRegisterPassword);
        StringUtils.enterLimit(register_code);
        StringUtils.enterLimit(recommend_code);
        remote = new GeneralRemote();
        // The checkbox starts checked, so the agreement counts as accepted unless the user unticks
        // it.
        is_select.setImageDrawable(drSelect);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.phone_test:
                // Created lazily on the first code request and reused after that.
                if (sendMessageTool==null){
                    sendMessageTool=new SendMessageTool();
                }
                sendMessageTool.sendCode(thePhone,activity,phone_test,0);
                break;
            case R.id.regist_see_password:
                int inputType = registRegisterPassword.getInputType();
                if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == inputType) {
                    registRegisterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registSeePassword.setImageResource(R.mipmap.eye);
                } else {
                    registSeePassword.setImageResource(R.mipmap.hide_password);
                    registRegisterPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }

                break;
            case R.id.is_select:
                Drawable currentDraw = is_select.getDrawable();
                // Reference comparison works because only drSelect and unSelect are ever set: the
                // first tap turns the default drSelect into unSelect, and the next tap turns it
                // back.
                if (currentDraw == drSelect) {
                    is_select.setImageDrawable(unSelect);
                } else {
                    is_select.setImageDrawable(drSelect);
                }
                break;
            case R.id.to_protocol:
                // No extras are passed, so ProtocolActivity shows its default page and the
                // protocol title.
                activity.showActivity(ProtocolActivity.class);
                break;
            case R.id.register_complete:// 完成注册按钮监听
                updateCheckVerifyCode();
                break;
            case R.id.has_account:
                // Pops the back-stack entry added when this screen was opened, which returns to
                // the login screen.
                loginActivity.manager.popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in this order: phone, code, password presence, length 6–20, format, then
     * agreement. For example, fully valid input with the box unticked gets only the agreement
     * dialog and sends no request.
     */
    private void updateCheckVerifyCode() {
        mobilePhone = thePhone.getText().toString().trim();
        String smsVerifyCode = register_code.getText().toString().trim();
        String password = registRegisterPassword.getText().toString().trim();
        String rcode = recommend_code.getText().toString().trim();

        // 输入判断
        if (StringUtils.isBlank(mobilePhone)) {
            loginActivity.showDialogError("手机号码不能为空!");
            return;
        }
        if(!DataValidatorUtils.isMobile(mobilePhone)){
            activity.showDialogError("请输入正确的手机号码!");
            return;
        }
        if (StringUtils.isBlank(smsVerifyCode)) {
            loginActivity.showDialogError("手机验证码不能为空!");
            return;
        } else if (smsVerifyCode.length() != 6) {
            loginActivity.showDialogError("手机验证码不正确!");
            return;
        }
        if (StringUtils.isBlank(password)) {
            loginActivity.showDialogError("确认密码不能为空！");
            return;
        }
        // 密码格式
        if (password.length() < 6 || password.length() > 20) {
            activity.showDialogError("密码6~20位");
            return;
        } else {
            if(!DataValidatorUtils.isPassword(password)){
                activity.showDialogError("密码格式不正确");
                return;
            }
            if (is_select.getDrawable() != drSelect) {
                loginActivity.showDialogError("请先阅读并同意《用户协议》");
                return;
            }
            // Hashed the same way as LoginSelectFragment, so the login() that follows sends a
            // matching pwd.
            sPwd = CipherUtils.md5(password).toUpperCase();
            RegisterRequest registerRequest = new RegisterRequest();
            registerRequest.setUsername(mobilePhone);
            registerRequest.setVerify(smsVerifyCode);
            registerRequest.setPwd(sPwd);
            // The promotion code is sent as typed, including an empty string when left blank.
            registerRequest.setPromotionCode(rcode);
            // Registration returns only a GeneralResponse. A success triggers login(); any failure
            // shows the server message and stays on this screen.
            remote.updateForLoading(registerRequest, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse registerResponse) {
                    if (GeneralResponse.isSuccess(registerResponse)) {
                        login();
                    } else {
                        activity.showToast(registerResponse.getResultMsg());
                    }
                }
            });
        }
    }
    /**
     * Relies on mobilePhone and sPwd from the last updateCheckVerifyCode call. Like
     * LoginSelectFragment, it toasts every reply and on success saves the token and calls
     * finishFor1s().
     */
    private void login() {
        LoginRequest request = new LoginRequest();
        request.setUsername(mobilePhone);
        request.setPwd(sPwd);
        remote.queryForLoading(request, LoginResponse.class, new IApiHttpCallBack<LoginResponse>() {
            @Override
            public void callback(LoginResponse loginResponse) {
                activity.showToast(loginResponse);
                if (GeneralResponse.isSuccess(loginResponse)){
                    LoginCache.saveAccessToken(loginResponse.getData().getAccessToken());
                    activity.finishFor1s();
                }
            }
        });
    }
}
