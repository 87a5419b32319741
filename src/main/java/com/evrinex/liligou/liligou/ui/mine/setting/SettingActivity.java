/*
 * Hosts the settings screens as fragments swapped inside setting_fragment, starting with
 * SettingHomeFragment. It owns the title view the fragments write into. Back navigation, from the
 * back view or the hardware key, closes the activity when the home fragment is visible and
 * otherwise pops the fragment back stack. When the feedback fragment is on top, the soft keyboard
 * is hidden first.
 */
package com.evrinex.liligou.liligou.ui.mine.setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;

public class SettingActivity extends CoreUserActivity {


    @BindView(id = R.id.backView, click = true)
    TextView backView;

    /**
     * Package-visible because the fragments cast activity to SettingActivity and set their titles
     * on this view.
     */
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;

    @BindView(id = R.id.setting_fragment)
    FrameLayout settingFragment;
    private SettingHomeFragment settingHomeFragment;
    private FragmentManager manager;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("设置");
        // The home fragment instance is reused if one exists. It is placed under the tag setting
        // without addToBackStack, so it stays at the bottom of the stack.
        if (settingHomeFragment == null) {
            settingHomeFragment = new SettingHomeFragment();
        }
        manager = getSupportFragmentManager();
        manager.openTransaction().replace(R.id.setting_fragment, settingHomeFragment, "setting").commit();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.backView) {
            // manager is assigned in LoginedInitWidget, so this path and onKeyDown depend on that
            // having run first.
            if (settingHomeFragment.isVisible()) {
                finish();
            } else {
                // Only the fragment tagged opinionFragment gets the keyboard hidden before the
                // pop; any other child fragment is popped directly.
                Fragment frgFragment = manager.findFragmentByTag("opinionFragment");
                if (null != frgFragment && frgFragment.isVisible()) {
                    initRuanjianPan();
                    manager.popBackStack();
                } else {
                    manager.popBackStack();
                }
            }
        }

    }

    private void initRuanjianPan() {
        InputMethodManager imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        // The decor view supplies the window token that hideSoftInputFromWindow needs.
        if (imm.isActive()) {
            View mv = getWindow().peekDecorView();
            imm.hideSoftInputFromWindow(mv.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Fragment frgFragment = manager.findFragmentByTag("opinionFragment");
        boolean onKeyDown;
        // Only the back key with the feedback fragment visible is consumed here. Every other key,
        // including back on other fragments, goes to the default handling.
        if (null != frgFragment && frgFragment.isVisible() && keyCode == KeyEvent.KEYCODE_BACK) {
            initRuanjianPan();
            manager.popBackStack();
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }
}
