/*
 * Splash screen that waits three seconds and then routes to the next screen. showDelay opens
 * private preferences and posts a delayed task that reads the first-start flag. When the flag is
 * absent or true, the task opens the image guide and stores false; otherwise it opens the home
 * screen. In both cases the splash finishes itself.
 */
package com.evrinex.liligou.liligou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.view.WindowManager;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;

public class LoadingActivity extends CoreActivity {
    SharedPreferences preferences;
    public static final String PREFERENCES_NAME = "FirstStart";

    public static final String FIRST_LOAD_IMAGE="firstLoadImage";

    public static final String FIRST_START = "isFirstStart";

    /**
     * Created with the activity on the UI thread, so the delayed task runs on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void setRootView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_start_page);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        showDelay();
    }
    private void showDelay() {
        preferences =getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // The task runs after 3000 ms; the flag is read only then, not when the splash opens.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent;
                // Defaults to true, so an install with no stored value counts as a first start.
                boolean isFirstStart = preferences.getBoolean(FIRST_START,
                        true);
                if (isFirstStart) {
                    intent = new Intent(LoadingActivity.this,
                            FirstLoadActivity.class);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(FIRST_START, false);
                    // commit writes synchronously, so the flag is saved before the guide opens and
                    // the guide appears only once, even if the user leaves it early.
                    editor.commit();
                } else {
                    intent = new Intent(LoadingActivity.this,
                            HomeActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending start of the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
