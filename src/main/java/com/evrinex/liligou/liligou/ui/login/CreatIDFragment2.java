/*
 * Runs the second step of creating an account. It combines the phone and SMS code passed in from
 * CreatIDFragment with a picture and a login key from LoginActivity, plus a nickname and password
 * typed here. initWidget copies these values into fields and limits both inputs. The to_next
 * handler checks the nickname length, then its characters, then the password's presence, length
 * and format. Only when every check passes does it send a CreatIDRequest with the hashed password
 * and a fixed third-party id of 2. On success the access token is stored and the activity closes.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.CreatIDRequest;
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
 * 描述:创建账号2
 */
public class CreatIDFragment2 extends CustomFragment {

    /**
     * Holds the nickname, although this layout binds it to the id the_Phone.
     */
    @BindView(id = R.id.the_Phone)
    EditText nikename;
    @BindView(id = R.id.creat_password)
    EditText creat_password;
    @BindView(click = true, id = R.id.to_next)
    TextView toNext;

    /**
     * username, verify and promotionCode come from the argument Bundle, and pic and loginKey come
     * from LoginActivity. All are filled in initWidget and read only when the request is built.
     */
    private String username;
    private String verify;
    private String promotionCode;
    private String pic;
    private String loginKey;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragemnt_createid2, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        LoginActivity aty = (LoginActivity) activity;
        aty.mineBack.setVisibility(View.VISIBLE);
        aty.mineTitle.setText("创建账号");
        // pic and loginKey are copied once here, so later changes on LoginActivity do not reach
        // this instance.
        pic=aty.pic;
        loginKey=aty.loginKey;


        // This needs the arguments set by CreatIDFragment.to_next. Without them, getArguments
        // returns null and the next line throws.
        Bundle bundle = getArguments();
        username = bundle.getString("username");
        verify = bundle.getString("verify");
        promotionCode = bundle.getString("promotionCode");
        // Both inputs go through StringUtils.emojiLimit with a limit of 20, the same ceiling the
        // click checks use.
        StringUtils.emojiLimit(aty,nikename,20);
        StringUtils.emojiLimit(aty,creat_password,20);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.to_next:
                String name = nikename.getText().toString().trim();
                String password = creat_password.getText().toString().trim();
                //下一步
                //昵称不能为空
                if (name.length()>0&&name.length()<=20) {
                    // A false result from isConSpeCharacters rejects the nickname.
                    if (! DataValidatorUtils.isConSpeCharacters(name)) {
                        activity.showDialogError("昵称不能包含特殊字符和空格!");
                    } else if (StringUtils.isBlank(password)) {
                        activity.showDialogError("密码不能为空!");
                    } else if (password.length()>20||password.length()<6){
                        activity.showDialogError("密码6~20位!");
                    } else if (!DataValidatorUtils.isPassword(password)) {
                        activity.showDialogError("密码格式不正确");
                    } else {
                        // The password is sent only as an upper-case MD5 digest, the same form
                        // BindIdFragment uses.
                        String sPwd = MD5Utils.MD5(password).toUpperCase();

                        CreatIDRequest creatIDRequest = new CreatIDRequest();
                        // The picture and login key come from the activity, username and verify
                        // from the first step, and nickname and password from this screen.
                        creatIDRequest.setImgFile(pic);
                        creatIDRequest.setLoginKey(loginKey);
                        creatIDRequest.setNickname(name);
                        creatIDRequest.setPromotionCode(promotionCode);
                        creatIDRequest.setPwd(sPwd);
                        creatIDRequest.setThirdPartyId(2);
                        creatIDRequest.setUsername(username);
                        creatIDRequest.setVerify(verify);
                        GeneralRemote remote = new GeneralRemote<>();
                        remote.queryForLoading(creatIDRequest, ThirdResponse.class, new IApiHttpCallBack<ThirdResponse>() {
                            @Override
                            public void callback(ThirdResponse response) {
                                // The server's message is shown whatever the outcome. The token is
                                // saved and the activity closed only on success.
                                activity.showToast(response.getResultMsg());
                                if (GeneralResponse.isSuccess(response)) {//登录成功保存token
                                    LoginCache.saveAccessToken(response.getData().getAccessToken());
                                    activity .finish();
                                }

                            }
                        });
                    }
                } else {
                    activity.showToast("昵称在1-20字之间");
                }
        }
    }


}
