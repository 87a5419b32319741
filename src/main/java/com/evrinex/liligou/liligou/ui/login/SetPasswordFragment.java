/*
 * Final step of setting a password inside LoginActivity. initWidget reads the phone number and
 * verification code from the fragment arguments and retitles the host activity. The eye icon
 * toggles whether the password field shows its text, and the OK button runs login(). login()
 * checks the typed password locally, then sends the phone, the uppercase MD5 hex of the password
 * and the code as a SetPasswordRequest. A successful LoginResponse stores its access token in
 * LoginCache and asks the host to finish. The fragment needs a LoginActivity host and an arguments
 * bundle, or initWidget fails on the cast or on a null bundle.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.SetPasswordRequest;
import com.evrinex.liligou.liligou.bean.response.LoginResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class SetPasswordFragment extends CustomFragment{
    @BindView(id = R.id.btn_ok, click = true)
    TextView btnOk;
    @BindView(id = R.id.login_password_2)
    LinearLayout loginPassword2;
    @BindView(id = R.id.edit_password)
    EditText editPassword;
    @BindView(id = R.id.see_password, click = true)
    ImageView seePassword;

    /**
     * Filled once from the arguments in initWidget. login() refuses to send when either one is
     * null, for example when a key was missing from the bundle.
     */
    private String phone, verify;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setpassword, container, false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.btn_ok:
                login();
                break;
            case R.id.see_password:
                // The field's current type decides the direction. Only an exact match with the
                // visible-password variation switches back to masked input; any other value,
                // including the initial masked type, switches to visible.
                int inputType = editPassword.getInputType();
                if (EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == inputType){
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seePassword.setImageResource(R.mipmap.eye);
                }else {
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePassword.setImageResource(R.mipmap.hide_password);
                }
                break;

        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Casts the host to reach its title and back views; any other host activity throws
        // ClassCastException here.
        LoginActivity activity = (LoginActivity) this.activity;
        activity.mineTitle.setText("设置密码");
        activity.mineBack.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        phone = bundle.getString("phone");
        verify = bundle.getString("verify");
    }

    /**
     * 登录
     */
    private void login() {
        String pw = editPassword.getText().toString().trim();
        if (StringUtils.isBlank(pw))
            activity.showDialogError("密码不能为空！");
        else {
            // Length is checked on the trimmed text, so " abc12 " counts as 5 characters and is
            // rejected. Lengths of 6 and 16 both pass.
            if(pw.length()<6 || pw.length()>16){
                activity.showDialogError("密码6~16位");
                return;
            }
            if (!DataValidatorUtils.isPassword(pw)){
                activity.showDialogError("密码格式不正确");
                return;
            }
            if(phone != null && verify!=null) {
                // The request carries the uppercase MD5 hex digest of the password, never the
                // typed text itself.
                final String sPwd = CipherUtils.md5(pw).toUpperCase();
                final SetPasswordRequest passwordRequest = new SetPasswordRequest();
                passwordRequest.setUsername(phone);
                passwordRequest.setPwd(sPwd);
                passwordRequest.setVerify(verify);
                final GeneralRemote generalRemote = new GeneralRemote();
                generalRemote.queryForLoading(passwordRequest, LoginResponse.class, new IApiHttpCallBack<LoginResponse>() {
                    @Override
                    public void callback(LoginResponse response) {
                        // On failure the server's message is only toasted; the entered values stay
                        // in place so the user can try again.
                        if(GeneralResponse.isSuccess(response)) {
                            LoginCache.saveAccessToken(response.getData().getAccessToken());
                            activity.finishFor1s();
                        }else{
                            activity.showToast(response.getResultMsg());
                        }
                    }
                });
            }else{
                activity.showDialogError("参数缺失");
            }
        }
    }
}
