/*
 * Drives the login screen inside LoginActivity. It switches between an SMS-code mode and a
 * password mode through loginType, and sends the chosen credentials to the server through
 * GeneralRemote. Clicks arrive in widgetClick, which swaps the visible input group, requests an
 * SMS code, opens the registration or password-recovery fragment in the activity's container, or
 * starts WeChat authorization. login() checks the phone number first and then the fields of the
 * current mode; on success it stores the access token in LoginCache and closes the activity. The
 * auth callback passes the platform user id to thirdPartyLogin, which logs in, shows the server
 * message, or opens GuangLianFragment on result code 80001.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.FasterRequest;
import com.evrinex.liligou.liligou.bean.request.LoginRequest;
import com.evrinex.liligou.liligou.bean.request.ThirdRequest;
import com.evrinex.liligou.liligou.bean.response.LoginResponse;
import com.evrinex.liligou.liligou.bean.response.ThirdResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.weight.SendMessageTool;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataValidatorUtils;
import com.jalrator.lib.util.StringUtils;

import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.CipherUtils;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 用户登录模块
 */
public class LoginSelectFragment extends CustomFragment {
    /**
     * Views marked click = true deliver their taps to widgetClick, which switches on the same ids.
     */
    @BindView(click = true, id = R.id.login)
    TextView login;
    @BindView(click = true, id = R.id.forget_password)
    TextView forgetPassword;
    @BindView(click = true, id = R.id.see_password)
    ImageView seePassword;
    @BindView(click = true, id = R.id.pone_regist)
    TextView poneRegist;
    @BindView(click = true, id = R.id.login_get_code)
    Button loginGetCode;
    /**
     * The phone field is shared by both modes, so login() validates it before looking at
     * loginType.
     */
    @BindView(id = R.id.thr_phone)
    EditText thrPhone;
    @BindView(id = R.id.input_code)
    EditText inputCode;
    @BindView(click = true, id = R.id.login_weixin)
    ImageView login_weixin;

    @BindView(click = true, id = R.id.password_login)
    TextView passwordLogin;
    @BindView(click = true, id = R.id.login_fast)
    TextView loginFast;
    /**
     * login_code and login_password_2 are the two input groups: the login_fast and password_login
     * clicks keep exactly one of them visible.
     */
    @BindView(id = R.id.login_code)
    RelativeLayout login_code;
    @BindView(id = R.id.login_password_2)
    LinearLayout login_password_2;
    @BindView(id = R.id.edit_password)
    EditText editPassword;

    /**
     * Each navigation click assigns a fresh beginTransaction() here before committing, because a
     * committed FragmentTransaction cannot be reused.
     */
    private FragmentTransaction transaction;

    private Drawable drSelect;

    /**
     * yellow colours the selected mode tab and title the unselected one; both are read once in
     * initWidget.
     */
    private int yellow;

    private int title;

    /**
     * Kept as a field, not a local, because the SMS login callback reads it after login() has
     * returned and passes it to SetPasswordFragment.
     */
    private String phoneNumber;// 手机号码

    /**
     * The host activity cast to LoginActivity, giving access to mineTitle, mineBack, manager, pic
     * and loginKey.
     */
    private LoginActivity acty;

    private Drawable unSelect;

    private String pw;

    private String areaName;

    /**
     * One instance serves both the password and the SMS login requests.
     */
    private GeneralRemote remote = new GeneralRemote();

    private SendMessageTool sendMessageTool;

    private UMShareAPI mShareAPI;

    private int QQid;
    /**
     * Sent as the ThirdPartyId when the authorizing platform's name is WEIXIN.
     */
    private int weixinId = 2;//微信：2
    private int weiboID;

    /**
     * Chooses the branch login() takes; starts at 0, so the SMS-code group is the default mode.
     */
    private int loginType = 0;//0快速登录，1密码登录

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_login,container,false);
    }

    /**
     * The cast to LoginActivity means this fragment only works inside that activity. The back
     * button is hidden here; RegisteredFragment makes it visible again.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        acty= (LoginActivity) activity;
        acty.mineTitle.setText("用户登录");
        acty.mineBack.setVisibility(View.GONE);
        sendMessageTool=new SendMessageTool();
        transaction = activity
                .getSupportFragmentManager().beginTransaction();
        // The limits 11, 6 and 20 match the checks in login(): a mobile number, a code of exactly
        // 6 characters and a password of 6 to 20 characters.
        StringUtils.emojiLimit(acty, thrPhone, 11);
        StringUtils.emojiLimit(acty, inputCode, 6);
        StringUtils.emojiLimit(acty, editPassword, 20);

        yellow = getResources().getColor(R.color.title_yellow);
        title = getResources().getColor(R.color.text_666);
        mShareAPI = UMShareAPI.get(activity);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.see_password:
                // Exact equality with VISIBLE_PASSWORD picks the branch. The first tap falls to
                // else and reveals the text, and the next tap finds VISIBLE_PASSWORD and masks it
                // again with TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
                int inputType = editPassword.getInputType();
                if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == inputType) {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seePassword.setImageResource(R.mipmap.eye);
                } else {
                    seePassword.setImageResource(R.mipmap.hide_password);
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.login_fast://快速登录
                passwordLogin.setTextColor(title);
                loginFast.setTextColor(yellow);
                login_password_2.setVisibility(View.GONE);
                login_code.setVisibility(View.VISIBLE);
                loginType = 0;
                break;
            case R.id.password_login://密码登录
                passwordLogin.setTextColor(yellow);
                loginFast.setTextColor(title);
                login_password_2.setVisibility(View.VISIBLE);
                login_code.setVisibility(View.GONE);
                loginType = 1;
                break;
            case R.id.login_get_code:
                // Gets the phone field and the button, so SendMessageTool reads the number and
                // handles the button itself; this screen passes 2 as the last argument, and
                // registration passes 0.
                sendMessageTool.sendCode(thrPhone,activity,loginGetCode,2);
                break;

            case R.id.login:
                login();
                break;
            case R.id.pone_regist:
                RegisteredFragment registeredFragment = new RegisteredFragment();
                Bundle bundle = new Bundle();
                // Passes comeFrom = 0 to RegisteredFragment as its only argument.
                bundle.putInt("comeFrom", 0);
                registeredFragment.setArguments(bundle);

                // The back-stack entry lets back, or RegisteredFragment's has_account link, return
                // to this screen.
                transaction = acty.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.loginactivity_fragment,
                        registeredFragment, "three").addToBackStack(null)
                        .commit();
                break;
            case R.id.forget_password:
                ForgetLoginPasswordFragment forgetLoginPasswordFragment = new ForgetLoginPasswordFragment();
                transaction = acty.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.loginactivity_fragment,
                        forgetLoginPasswordFragment, "two").addToBackStack(null)
                .commit();
                break;
            case R.id.login_weixin:
                // Authorization starts only from dismiss(); cancel() does nothing. The result
                // arrives in umAuthListener.
                DialogTool.showChooseDialog(activity, "\"挑时\" 想要打开 \"微信\"", new DialogInterface() {
                    @Override
                    public void cancel() {
                        //取消
                    }

                    @Override
                    public void dismiss() {
                        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Each failed check shows an error dialog and returns before any request. The order is: blank
     * phone, then an invalid number (for example "123" fails isMobile), then the checks for the
     * current mode.
     */
    private void login() {
        phoneNumber = thrPhone.getText().toString().trim();
        pw = editPassword.getText().toString().trim();
        if (StringUtils.isBlank(phoneNumber)) {
            activity.showDialogError("手机号码不能为空！");
            return;
        } else if (!DataValidatorUtils.isMobile(phoneNumber)) {
            activity.showDialogError("请输入正确的手机号码!");
            return;
        } else if (loginType == 1){
            //密码格式
            if (StringUtils.isBlank(pw)) {
                activity.showDialogError("密码不能为空！");
                return;
            }
            // The length check runs before the format check: for example, a 5-character password
            // gets the range message, not the format message.
            if (pw.length() < 6 || pw.length() > 20) {
                activity.showDialogError("密码6~20位");
                return;
            } else {
                if (!DataValidatorUtils.isPassword(pw)) {
                    activity.showDialogError("密码格式不正确");
                    return;
                }
                // The upper-cased MD5 digest from CipherUtils is sent in place of the typed
                // password. RegisteredFragment hashes the same way, so its login after
                // registration matches.
                String sPwd = CipherUtils.md5(pw).toUpperCase();

                LoginRequest request = new LoginRequest();
                request.setUsername(phoneNumber);
                request.setPwd(sPwd);
                remote.queryForLoading(request, LoginResponse.class, new IApiHttpCallBack<LoginResponse>() {
                    @Override
                    public void callback(LoginResponse loginResponse) {
                        // The response toast is shown for every reply, success or failure; only
                        // success saves the token and closes the screen.
                        activity.showToast(loginResponse);
                        if (GeneralResponse.isSuccess(loginResponse)) {
                            LoginCache.saveAccessToken(loginResponse.getData().getAccessToken());
                            activity.finishFor1s();
                        }
                    }
                });
            }
        } else if(loginType == 0){
            // Declared final because the callback below puts it into SetPasswordFragment's
            // arguments.
            final String code = inputCode.getText().toString().trim();
            if (StringUtils.isBlank(code)) {
                activity.showDialogError("手机验证码不能为空!");
                return;
            } else if (code.length() != 6) {
                activity.showDialogError("手机验证码不正确!");
                return;
            }
            FasterRequest fasterRequest = new FasterRequest();
            fasterRequest.setUsername(phoneNumber);
            fasterRequest.setVerify(code);
            remote.queryForLoading(fasterRequest, LoginResponse.class, new IApiHttpCallBack<LoginResponse>() {
                @Override
                public void callback(LoginResponse loginResponse) {
                    if (GeneralResponse.isSuccess(loginResponse)){
                        LoginCache.saveAccessToken(loginResponse.getData().getAccessToken());
                        activity.finishFor1s();
                    } else if(loginResponse.getResultCode().equals("80003")){//进入完善密码页面
                        SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone",phoneNumber);
                        bundle.putString("verify",code);
                        setPasswordFragment.setArguments(bundle);
                        acty.manager.beginTransaction().replace(R.id.loginactivity_fragment,setPasswordFragment,"")
                        .addToBackStack(null)
                        .commit();
                    } else {
                        // Any other failure shows only the server's result message.
                        activity.showToast(loginResponse.getResultMsg());
                    }
                }
            });
        }
    }

    /**
     * 授权
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Turns the platform enum into a ThirdPartyId, stores the uid and icon url on the activity
        // and starts the server-side third-party login.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            // Only "QQ" and "WEIXIN" are told apart; any other platform name maps to weiboID.
            String plantName = share_media.toString().trim();

            int ThirdPartyId;
            if("QQ".equals(plantName)) {
                ThirdPartyId = QQid;
            } else if("WEIXIN".equals(plantName)){
                ThirdPartyId = weixinId;
            } else {
                ThirdPartyId = weiboID;
            }

            // The "uid" value becomes the login key. Both values are written to the activity
            // before the request, whatever its result.
            String key = map.get(
                    "uid");
            String icon_url = map.get(
                    "iconurl");

            acty.pic=icon_url;
            acty.loginKey = key;

            ThirdRequest thirdRequest = new ThirdRequest();
            thirdRequest.setThirdPartyId(ThirdPartyId);
            thirdRequest.setLoginKey(key);

            thirdPartyLogin(thirdRequest, ThirdPartyId, icon_url, map, key);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // getMessage() can return null, so the message is null-checked before contains(). In
            // both branches the error is logged under the tag "sina" and a failure toast is shown.
            String message = throwable.getMessage();
            KJLoger.d("sina",message);

            if(message != null && message.contains("install")){
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 第三方登录
     */
    private void thirdPartyLogin(ThirdRequest thirdRequest, final int ThirdPartyId, final String icon_url, final Map<String, String> map, final String key) {

        // A local GeneralRemote shadows the field. The call uses query rather than
        // queryForLoading.
        GeneralRemote remote = new GeneralRemote();
        remote.query(thirdRequest, ThirdResponse.class, new IApiHttpCallBack<ThirdResponse>() {
            @Override
            public void callback(ThirdResponse thirdResponse) {
                // Result code 80001 is checked before isSuccess and opens GuangLianFragment in the
                // login container, with a back-stack entry.
                if ("80001".equals(thirdResponse.getResultCode())) {//广联
                    GuangLianFragment guangLianFragment = new GuangLianFragment();
                    transaction = acty.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.loginactivity_fragment,
                            guangLianFragment, "two_2");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if(GeneralResponse.isSuccess(thirdResponse)){
                    LoginCache.saveAccessToken(thirdResponse.getData()
                            .getAccessToken());
                    // This path calls finish() directly, while the password and SMS paths use
                    // finishFor1s().
                    activity.finish();
                } else {
                    activity.showToast(thirdResponse.getResultMsg());
                }
            }
        });
    }

}
