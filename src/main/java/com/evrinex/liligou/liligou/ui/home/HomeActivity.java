/*
 * Hosts the main tabs: a view pager with the home, order and mine fragments and a tab strip whose
 * icons come from the homeTabIcon array. It registers itself as CoreApplication.listener and as
 * the listener of a connectivity receiver. At start it checks for an app update through
 * PgyUpdateManager, and on API 23 and above it asks for storage permission before the download.
 * fragments[0] is cast to HomeFragment and told about tab changes, back presses and the location
 * permission result. Two back presses within 2 seconds exit the app.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.NetWorkUtil;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.evrinex.liligou.liligou.ui.mine.MineFragment;
import com.evrinex.liligou.liligou.ui.order.OrderFragment;
import com.jalrator.lib.core.adapter.MyFragmentPagerAdapter;
import com.jalrator.lib.core.widget.MyViewPager;

import java.util.Date;

import lib.com.astuetz.PagerSlidingTabStrip;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;

public class HomeActivity extends CoreActivity implements NetBroadcastReceiver.NetChangeListener {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together under REQUEST_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    @BindView(id = R.id.home_line)
    View home_line;
    @BindView(id = R.id.home_viewpager)
    MyViewPager homePager;
    @BindView(id = R.id.home_pagertab)
    PagerSlidingTabStrip pagerTab;
    private String[] str;

    /**
     * Created once per activity; index 0 must stay a HomeFragment because several methods cast
     * fragments[0].
     */
    private Fragment[] fragments = {
            new HomeFragment(),
            new OrderFragment(),
            new MineFragment(),
    };
    private TypedArray typedArray;
    private HomeAdapter homeAdapter;
    private NetBroadcastReceiver receiver;
    /**
     * Time of the back press that showed the exit toast; exitIntervalTime is the window in
     * milliseconds for the second press.
     */
    public Date firstClick;
    int exitIntervalTime = 2000;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_home);
        CoreApplication.listener=this;
    }
    @Override
    public void registerBroadcast() {
        receiver = new NetBroadcastReceiver();
        receiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        // 注册BroadcastReceiver的Action为CONNECTIVITY_CHANGE
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }
    @Override
    public void unRegisterBroadcast() {
        // The listener is cleared first, so a broadcast delivered late finds null in onReceive and
        // is ignored.
        receiver.setListener(null);
        unregisterReceiver(receiver);
    }


    @Override
    public void initWidget() {
        super.initWidget();
        // Read by getPageCustomResView by tab position, so the array needs one icon per fragment;
        // a missing entry gives resource id 0.
        typedArray = getApplicationContext().getResources().obtainTypedArray(R.array.homeTabIcon);
        homeAdapter = new HomeAdapter(getSupportFragmentManager());
        homeAdapter.setFragments(fragments);
        homePager.setAdapter(homeAdapter);
        pagerTab.setViewPager(homePager);
        // A limit equal to the fragment count (3) keeps every tab's fragment alive when the user
        // swipes between tabs.
        homePager.setOffscreenPageLimit(fragments.length);
        upDate();

    }

    /**
     * 判断权限
     */
    private void checkPermission() {
        // Only the write permission is checked, but both storage permissions are requested when it
        // is missing.
        int write_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Location is asked for by the home page itself (request 0xCAFE).
        if (write_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
            // request the permission.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

    }

    private void upDate() {
        //版本更新
        PgyUpdateManager.register(this,"com.evrinex.liligou.provider",new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable(final String result) {
                // The update result string is parsed into an AppBean that supplies the release
                // notes and the download URL.
                final AppBean appBean = getAppBeanFromString(result);
                // The download runs from the dismiss callback the dialog tool invokes; cancel does
                // nothing.
                DialogTool.showChooseDialog(activity, "版本更新", appBean.getReleaseNote(), new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        // Runtime permissions exist only above API 22, so older versions skip the
                        // request.
                        if (Build.VERSION.SDK_INT > 22) {
                            checkPermission();

                        }
                        UpdateManagerListener.startDownloadTask(HomeActivity.this, appBean.getDownloadURL());
                    }
                });
            }
            @Override
            public void onNoUpdateAvailable() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // When storage access is granted the update check is registered again, which can
                // show the update dialog a second time; a refusal only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        upDate();
                    } catch (Exception e) {
                        Toast.makeText(activity, "推送升级异常", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    activity.showToast("无法推送升级");
                }
            }
            break;
            case 0xCAFE: {
                // Both outcomes call initAddress; only the granted branch guards it with a try.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        //用户同意使用location
                        HomeFragment homeFragment = (HomeFragment) fragments[0];
                        homeFragment.initAddress();

                    } catch (Exception e) {
                        Toast.makeText(activity, "定位异常", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    HomeFragment homeFragment = (HomeFragment) fragments[0];
                    homeFragment.initAddress();


                }
            }
        }
        // Every result is also passed on to the base class after the cases above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Supplies the custom tab views and receives the tab strip's click and page-change callbacks.
     */
    private class HomeAdapter extends MyFragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider,
            PagerSlidingTabStrip.TabClickProvider, PagerSlidingTabStrip.TabChangeProvider {
        @BindView(id = R.id.homeTabIv)
        ImageView homeTabIv;
        private View view;


        public HomeAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public View getPageCustomResView(int position) {
            // Each call inflates a new tab view and rebinds homeTabIv to it, so the field always
            // points at the most recently built tab's icon.
            view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.tab_home, null);
            AnnotateUtil.initBindView(this, view);
            homeTabIv.setImageResource(typedArray.getResourceId(position, 0));
            return view;
        }

        @Override
        public void pagerChangeCallBack(int position) {
            // Every page change is reported to the home fragment with the new position.
            HomeFragment homeFragment = (HomeFragment) fragments[0];

            homeFragment.leaveThisFragemnt(position);

        }

        @Override
        public boolean pagerClickCallBack(int position) {
            // The order tab (position 1) opens LoginActivity and returns false when no user is
            // logged in; every other tab returns true.
            if (position == 1) {
                if (!LoginCache.isLogin()) {
                    showActivityForResult(LoginActivity.class);
                    return false;
                }
            }
            return true;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HomeFragment homeFragment = (HomeFragment) fragments[0];
            // A back press is reported to the home fragment as position -1 before the exit check.
            homeFragment.leaveThisFragemnt(-1);
            Date nowDate = new Date();
            // With the first press at 0 ms the toast shows; a second press at 1500 ms exits
            // through AppExit, while one at 2500 ms counts as a new first press.
            if (firstClick == null || firstClick.getTime() + exitIntervalTime <= nowDate.getTime()) {
                firstClick = nowDate;
                showToast("再按一次 退出程序");
                return true;
            } else {
                KJActivityStack.create().AppExit(activity);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetChange(int netMobile) {
        if (netMobile!=NetWorkUtil.NETWORK_NONE) {
            HomeFragment homeFragment = (HomeFragment) fragments[0];

        }
    }



}
