// Stand-in for UMeng Share's sign-in service: answers with the WeChat identity set for this machine.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * The WeChat identity is a setting of the machine: the system properties umeng.wechat.uid,
 * umeng.wechat.iconurl and umeng.wechat.name. Without a uid, or for another platform, sign-in
 * fails.
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private UMShareConfig config;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Only stored here, and no call in this stub reads it, unlike UMeng Share, which applies these
     * options to later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /**
     * Answers on the main looper, after the call has returned.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String uid = System.getProperty("umeng.wechat.uid");
                if (platform != SHARE_MEDIA.WEIXIN || uid == null || uid.isEmpty()) {
                    listener.onError(platform, 0, new IllegalStateException("no " + platform + " account is set (umeng.wechat.uid)"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("uid", uid);
                data.put("iconurl", System.getProperty("umeng.wechat.iconurl"));
                data.put("name", System.getProperty("umeng.wechat.name"));
                listener.onComplete(platform, 0, data);
            }
        });
    }

    /**
     * The sign-in here opens no other screen, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
