/*
 * Hosts the login, registration and password pages as fragments in one container. initWidget shows
 * LoginSelectFragment first; the back button pops the fragment back stack or finishes, third-party
 * authorization results go to the Umeng UMShareAPI, and finish reports RESULT_OK to the caller
 * only when LoginCache says the user is logged in.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.umeng.socialize.UMShareAPI;

import org.kymjs.kjframe.ui.BindView;

/**
 * 登录、注册、找回密码等页面的容器，各页面以fragment切换
 */
public class LoginActivity extends CoreActivity {
    @BindView(id = R.id.titileView)
    public TextView mineTitle;
    @BindView(click = true, id = R.id.backView)
    public View mineBack;

    /**
     * Set in initWidget, so widgetClick depends on initWidget having run.
     */
    public FragmentManager manager;
    /** 第三方登录返回的头像地址 */
    public String pic;
    /** 第三方登录返回的uid */
    public String loginKey;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        manager = getSupportFragmentManager();
        // The first page is not on the back stack, so back on it closes the activity.
        manager.beginTransaction().replace(R.id.loginactivity_fragment, new LoginSelectFragment()).commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.backView:
                // With one entry on the stack a tap returns to the first page; a second tap finds
                // 0 entries and finishes.
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方授权的结果交给友盟处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The login pages only finish after saving the token, so a token here means logged in.
        if (LoginCache.isLogin()) {
            // Without a login the result code stays as it was, which by default is
            // RESULT_CANCELED.
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
