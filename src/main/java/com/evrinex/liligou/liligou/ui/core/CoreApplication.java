/*
 * Application object that sets up app-wide SDKs once per process. The constructor sets the share
 * platform keys and debug flags before any component runs. onCreate initializes the share API,
 * requiring authorization when user info is fetched, then creates and registers the WeChat API
 * object, gets the vibrator, builds a location client and turns off framework debug logging.
 * Static fields expose the WeChat API, a network-change listener and an OSS client to other
 * classes.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.app.Service;
import android.os.Vibrator;

import com.alibaba.sdk.android.oss.OSS;
import com.amap.api.location.AMapLocationClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evrinex.liligou.liligou.ui.home.NetBroadcastReceiver;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.jalrator.lib.core.custom.CustomApplication;

import org.kymjs.kjframe.utils.KJLoger;

public class CoreApplication extends CustomApplication {
    public Vibrator mVibrator;

    public AMapLocationClient mLocationClient = null;
    String endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Static and never assigned in this class; getOss returns null until a caller uses setOss.
     */
    static OSS oss;

    public CoreApplication() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        Config.DEBUG = true;
        Config.isJumptoAppStore=true;
    }

    public static NetBroadcastReceiver.NetChangeListener listener;
    private static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);
        UMShareConfig config=new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);

        mLocationClient = new AMapLocationClient(getApplicationContext());

        KJLoger.openDebutLog(false);
    }

    public static OSS getOss() {
        return oss;
    }

    public static void setOss(OSS oss) {
        CoreApplication.oss = oss;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static IWXAPI getApi() {
        return api;
    }
}
