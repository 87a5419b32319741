/*
 * Resets the account password with a phone verification code and then signs in with the new
 * password. The fragment sits in SettingActivity's setting_fragment container and writes its title
 * into the activity's shared title view. The eye icon toggles password visibility, the send button
 * hands the phone field and button to SendMessageTool, and save runs update. A successful update
 * chains into login, which stores the returned access token.
 */
package com.evrinex.liligou.liligou.ui.mine.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 忘记密码界面
 */
public class ModifyPassWordFragment extends CustomFragment {

    @BindView(id = R.id.resert_password)
    EditText resertPassword;
    @BindView(id = R.id.the_Phone)
    EditText thePhone;
    @BindView(id = R.id._see_password, click = true)
    ImageView SeePassword;
    @BindView(id = R.id.phone_test, click = true)
    Button phoneTest;
    @BindView(id = R.id.register_code)
    EditText registerCode;
    @BindView(id = R.id.btn_save, click = true)
    TextView btnSave;
    /**
     * tool and remote are created in initWidget, so widgetClick and update rely on initWidget
     * having run first.
     */
    private SendMessageTool tool;
    private GeneralRemote remote;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_modify_password, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ((SettingActivity) activity).titileView.setText("修改密码");
        // Passes the limits 20, 11 and 6 to emojiLimit, the same upper bounds that update checks
        // for the password, phone and code.
        StringUtils.emojiLimit(activity, resertPassword, 20);
        StringUtils.emojiLimit(activity, thePhone, 11);
        StringUtils.emojiLimit(activity, registerCode, 6);
        tool = new SendMessageTool();
        remote = new GeneralRemote();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id._see_password:
                int inputType = resertPassword.getInputType();
                // The current type is compared with the bare visible-password variation, which is
                // exactly what the else branch sets, so each tap flips between hidden and visible.
                // The eye icon is shown while the password is hidden.
                if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == inputType) {
                    resertPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
                    SeePassword.setImageResource(R.mipmap.eye);
                } else {
                    SeePassword.setImageResource(R.mipmap.hide_password);
                    resertPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.phone_test:
                tool.sendCode(thePhone, activity, phoneTest, 1);
                break;

            case R.id.btn_save:
                update();
                break;
        }
    }

    public void update() {
        // Password and phone are not trimmed, so surrounding spaces count toward the length checks
        // and are sent as typed.
        final String password = resertPassword.getText().toString();
        final String phone = thePhone.getText().toString();
        String code = registerCode.getText().toString();
        // Checks run in the order password, phone, code. The first failure shows a dialog and
        // returns, so nothing is sent until all of them pass.
        if (StringUtils.isBlank(password)) {
            activity.showDialogError("新登录密码不能为空!");
            return;
        }
        // Bounds are 6 to 20 inclusive: a 5-character password fails here before the format check.
        if (password.length() > 20 || password.length() < 6) {
            activity.showDialogError("密码6~20位!");
            return;
        }
        if (!DataValidatorUtils.isPassword(password)) {
            activity.showDialogError("新密码格式不正确!");
            return;
        }

        if (StringUtils.isBlank(phone)) {
            activity.showDialogError("手机号码不能为空!");
            return;
        }
        if (!DataValidatorUtils.isMobile(phone)) {
            activity.showDialogError("请输入正确的手机号码!");
            return;
        }
        if (StringUtils.isBlank(code)) {
            activity.showDialogError("手机验证码不能为空!");
            return;
        }
        if (code.length() != 6) {
            activity.showDialogError("手机验证码不正确!");
            return;
        }

        // The uppercased MD5 string is sent instead of the typed password, and the same value is
        // passed to login so both requests carry identical credentials.
        final String sPwd = CipherUtils.md5(password).toUpperCase();
        RetrievePasswordRequest request = new RetrievePasswordRequest();
        // The phone number doubles as the username.
        request.setUsername(phone);
        request.setPwd(sPwd);
        request.setVerify(code);
        remote.updateForLoading(request, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse generalResponse) {
                if (GeneralResponse.isSuccess(generalResponse)) {
                    // A successful reset signs the user in straight away with the phone and the
                    // new digest; on failure the whole response goes to showToast.
                    login(phone, sPwd);
                } else {
                    activity.showToast(generalResponse);
                }
            }
        });
    }

    private void login(final String newphone, String sPwd) {
        LoginRequest request = new LoginRequest();
        request.setUsername(newphone);
        request.setPwd(sPwd);
        remote.queryForLoading(request, LoginResponse.class, new IApiHttpCallBack<LoginResponse>() {
            @Override
            public void callback(LoginResponse loginResponse) {
                // The login result is toasted whether or not it succeeded. Only on success is the
                // access token stored in LoginCache and the activity closed through finishFor1s.
                activity.showToast(loginResponse);
                if (GeneralResponse.isSuccess(loginResponse)) {
                    LoginCache.saveAccessToken(loginResponse.getData().getAccessToken());
                    activity.finishFor1s();

                }
            }
        });
    }


}
