/*
 * Opens a share panel for a web link. On API 23 and above, share() first requests a set of runtime
 * permissions. It then builds a UMWeb with a title, a description and an image thumbnail, and
 * opens a ShareAction that lists only the WEIXIN and WEIXIN_CIRCLE targets. Callbacks go to the
 * listener held in umShareListener, not to this object's own empty UMShareListener methods. The
 * setters can replace the content, the activity or the listener between calls.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UMengShareService implements UMShareListener {

    private ShareContent share;
    private Activity activity;
    private UMShareListener umShareListener;

    public UMengShareService(ShareContent share, Activity activity, UMShareListener umShareListener) {
        if (share != null) {
            this.share = share;
        } else {
            new ShareContent();
        }
        this.activity = activity;
        // A null listener leaves the field null, and share then passes null as the callback.
        if (umShareListener != null) {
            this.umShareListener = umShareListener;
        }
    }

    public void setShare(ShareContent share) {
        this.share = share;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    public void share(String shareUrl,String shareTitle,String shareText,String shareImg) {
        //请求权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission
                    .GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            // 123 is the request code passed back to the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
        }

        try {

            // After the first share call, share is never null.
            if (share == null){
                share = new ShareContent();
            }
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);//标题
            web.setDescription(shareText);//描述
            // The thumbnail is built from shareImg, with the activity as its context.
            UMImage image = new UMImage(activity, shareImg);
            web.setThumb(image);  //缩略图
            // setDisplayList limits the panel to the two listed targets.
            new ShareAction(activity).withMedia(web)
                    .setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener).open();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "没有相应权限", Toast.LENGTH_SHORT).show();
        }
    }

    public void share(UMWeb share) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
