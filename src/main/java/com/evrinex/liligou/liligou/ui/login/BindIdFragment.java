/*
 * Links a third-party sign-in to an existing phone-number account. The bind button runs a fixed
 * chain of checks on phone and password and stops at the first failure with an error dialog. If
 * all checks pass, it sends the phone, an upper-case MD5 of the password, a fixed third-party id
 * of 2 and the login key held by LoginActivity. On a success response the returned access token is
 * stored and the host activity closes. The fragment must be hosted by LoginActivity, because
 * initWidget casts the activity and uses its title, back button and loginKey.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.BindRequest;
import com.evrinex.liligou.liligou.bean.response.ThirdResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.MD5Utils;
import com.jalrator.lib.util.StringUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

/**
 * 描述:第三方登录绑定账号
 */
public class BindIdFragment extends CustomFragment {
    @BindView(id = R.id.the_Phone)
    EditText thePhone;
    @BindView(id = R.id.binding_password)
    EditText binding_password;
    @BindView(click = true, id = R.id.binding)
    TextView binding;
    /**
     * Set once in initWidget. The click handler later reads loginKey through it.
     */
    private LoginActivity aty;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragemnt_bind_id, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
         // The cast throws ClassCastException if the fragment is attached to any activity other
         // than LoginActivity.
         aty = (LoginActivity) activity;
        aty.mineBack.setVisibility(View.VISIBLE);
        aty.mineTitle.setText("绑定账号");

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.binding:
                String phone = thePhone.getText().toString().trim();
                String password = binding_password.getText().toString().trim();
                // Only the first failing check is reported. For example, a blank phone with a
                // blank password shows only the phone message.
                if (StringUtils.isBlank(phone)) {
                    activity.showDialogError("手机号码不能为空!");
                } else if (!DataValidatorUtils.isMobile(phone)) {
                    activity.showDialogError("请输入正确的手机号码!");
                } else if (StringUtils.isBlank(password)) {
                    activity.showDialogError("密码不能为空!");
                } else if (!DataValidatorUtils.isPassword(password)) {
                    activity.showDialogError("密码格式不正确");
                } else {
                    BindRequest bindRequest= new BindRequest();
                    // The typed password is never sent. Only its MD5 digest in upper case goes
                    // into the request.
                    String sPwd = MD5Utils.MD5(password).toUpperCase();
                    bindRequest.setUsername(phone);
                    bindRequest.setPwd(sPwd);
                    bindRequest.setThirdPartyId(2);
                    // loginKey is read when the button is pressed, not when the fragment starts,
                    // so the request carries the activity's current value.
                    bindRequest.setLoginKey(aty.loginKey);
                    GeneralRemote remote = new GeneralRemote<>();
                    remote.queryForLoading(bindRequest, ThirdResponse.class, new IApiHttpCallBack<ThirdResponse>() {
                        @Override
                        public void callback(ThirdResponse response) {
                            // The server's message is shown as a toast whether the bind succeeds
                            // or fails.
                            activity.showToast(response.getResultMsg());
                            if (GeneralResponse.isSuccess(response)) {//登录成功保存token
                                // The token is saved only on success, and before the activity
                                // finishes.
                                LoginCache.saveAccessToken(response.getData().getAccessToken());
                                activity .finish();;
                            }

                        }
                    });
                }
                break;
        }
    }
}
