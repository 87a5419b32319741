/*
 * Main settings menu. Each entry replaces SettingActivity's container with a lazily created child
 * fragment and pushes the change onto the back stack, so the activity's back handling can return
 * here. Logout asks for confirmation, calls the server, and on success clears LoginCache and
 * closes the activity. The cache helpers add up the internal, external and WebView cache sizes.
 */
package com.evrinex.liligou.liligou.ui.mine.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.request.LogOutRequest;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.custom.CustomFragment;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.util.DataCleanManager;
import com.jalrator.lib.util.FileUtils;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class SettingHomeFragment extends CustomFragment {


    @BindView(id = R.id.change_password, click = true)
    TextView changePassword;
    @BindView(id = R.id.about_us, click = true)
    TextView about_us;
    @BindView(id = R.id.opinion, click = true)
    TextView opinion;
    @BindView(id = R.id.login_out, click = true)
    TextView loginout;


    /**
     * Child fragments are created on first tap and reused after that. Each is added under a tag,
     * and SettingActivity looks up the feedback one by opinionFragment.
     */
    private ModifyPassWordFragment passWordFragment;

    private UsFragment usFragment;
    private OpinionFragment opinionFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        ((SettingActivity) activity).titileView.setText("设置");

        // The cache total is recomputed each time initWidget runs.
        setCacheSize();
    }

    @Override
    protected void widgetClick(View v) {
        // A transaction is begun on every click, including the logout click, which never commits
        // it.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.change_password:
                if (passWordFragment == null) {
                    passWordFragment = new ModifyPassWordFragment();
                }
                // addToBackStack lets SettingActivity's popBackStack come back to this menu; the
                // password fragment writes its own title in its initWidget.
                transaction.replace(R.id.setting_fragment, passWordFragment, "password").addToBackStack("").commit();
                break;
            case R.id.about_us:
                if (usFragment == null) {
                    usFragment = new UsFragment();
                }
                // For the about page, the title is written here right after the commit call rather
                // than by the fragment code shown.
                transaction.replace(R.id.setting_fragment, usFragment, "aboutus").addToBackStack("").commit();
                ((SettingActivity) activity).titileView.setText("关于我们");
                break;
            case R.id.opinion:
                if (opinionFragment == null) {
                    opinionFragment = new OpinionFragment();
                }
                transaction.replace(R.id.setting_fragment, opinionFragment, "opinionFragment").addToBackStack("").commit();
                break;
            case R.id.login_out:
                // logout runs from the listener's dismiss method and cancel does nothing; when
                // each is called is decided inside DialogTool.showChooseDialog.
                DialogTool.showChooseDialog(getActivity(), "确定要退出登录么？", new DialogInterface() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void dismiss() {
                        logout();
                    }
                });
                break;
        }


    }

    private void logout() {
        // 退出
        LogOutRequest logOutRequest = new LogOutRequest();
        GeneralRemote remote = new GeneralRemote();
        remote.queryForLoading(logOutRequest, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse generalResponse) {
                // On failure the user stays signed in and sees the server message. On success the
                // local login state is cleared before the activity closes.
                if (GeneralResponse.isSuccess(generalResponse)) {
                    LoginCache.logout();
                    activity.finish();
                } else {
                    activity.showToast(generalResponse.getResultMsg());
                }
            }
        });

    }

    /**
     * 清理缓存
     */

    private void clearCache() {
        // Clears the external, internal and WebView caches, confirms with a toast, then recomputes
        // the total through setCacheSize.
        DataCleanManager.cleanExternalCache(activity);
        DataCleanManager.cleanInternalCache(activity);
        DataCleanManager.clearWebViewCache(activity);
        activity.showToast("缓存清除成功！");
        setCacheSize();
    }

    private void setCacheSize() {
        // The three sizes are added into a long before formatFileSize is called with the total.
        long cache = 0;

        cache += DataCleanManager.getInternalCache(activity);
        cache += DataCleanManager.getExternalCache(activity);
        cache += DataCleanManager.getWebViewCache(activity);

        FileUtils.formatFileSize(cache);
    }
}
