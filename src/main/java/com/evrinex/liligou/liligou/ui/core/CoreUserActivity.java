/*
 * Gates an activity on a stored login. If no login exists, onResume opens LoginActivity for a
 * result. A successful result runs LoginedInitWidget, and any other result finishes the screen.
 * initWidget calls LoginedInitWidget at once when the user is already logged in.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.content.Intent;
import android.os.Bundle;

import com.evrinex.liligou.liligou.ui.login.LoginActivity;

/**
 * 需要登录状态可用的类
 */
public abstract class CoreUserActivity extends CoreActivity {
    // 跳转到登录界面的请求码
    public static final int REQUEST_CODE = 9999;

    @Override
    protected void onResume() {
        // The isFinishing check stops a closing activity from opening login again, such as after
        // finish() from a cancelled login.
        if (!LoginCache.isLogin() && !isFinishing()) {
            showActivityForResult(LoginActivity.class, new Bundle(), REQUEST_CODE);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE are handled here, and other request codes go to the parent
        // alone.
        if (REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                LoginedInitWidget(); // 登录后初始化数据
            } else {
                // A cancelled or failed login closes the screen instead of leaving it
                // uninitialised.
                finish(); // 退出
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (LoginCache.isLogin()) {
            LoginedInitWidget(); // 登录后触发
        }
    }

    /**
     * 登录后执行
     */
    protected abstract void LoginedInitWidget();

}
