/*
 * Base for the non-paged requests. Subclasses set their endpoint through setServerUrl in their
 * constructors and add their own properties, while this class supplies the shared properties. Each
 * time a getter runs, the token is read from LoginCache, the device values from Build and the app
 * version from VersionTool. Only app_user_id and app_timespan are held per instance.
 */
package com.evrinex.liligou.liligou.bean.request;

import android.os.Build;

import com.evrinex.liligou.liligou.common.utils.VersionTool;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.util.MD5Utils;

import java.util.Date;

/**
 * 网络请求基类
 */

public class MyRequest extends GeneralRequest {
    //用户数据接口，不需要参数    用户接口，需要参数，后台验证确认  accessToken
    private String accessToken;

    private String app_user_id = "android";
    /**
     * Captured in milliseconds once, when the object is built, so reusing one instance repeats the
     * same timestamp and signature.
     */
    private String app_timespan = "" + new Date().getTime();
    private String app_sign;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return LoginCache.getAccessToken();
    }

    public String getApp_user_id() {
        return app_user_id;
    }

    public String getApp_timespan() {
        return app_timespan;
    }

    public String getApp_sign() {
        // Example: an app_timespan of "123" passes "android123" to MD5Utils.MD5.
        String signStr = "android" + app_timespan;
        return MD5Utils.MD5(signStr);
    }

    private String app_phone_model;

    private String app_phone_sdk;

    private String app_phone_release;

    private String app_version_name;

    private int app_version;

    public String getApp_phone_model() {
        return Build.MODEL;
    }

    public String getApp_phone_sdk() {
        return Build.VERSION.SDK;
    }

    public String getApp_phone_release() {
        return Build.VERSION.RELEASE;
    }

    public String getApp_version_name() {
        return VersionTool.getPackInfo().versionName;
    }

    public int getApp_version() {
        return VersionTool.getPackInfo().versionCode;
    }
}
