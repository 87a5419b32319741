/*
 * One static helper that shows a short Toast. It takes no Context argument because it uses
 * CustomApplication.context.
 */
package org.kymjs.kjframe.ui;

import android.widget.Toast;

import com.jalrator.lib.core.custom.CustomApplication;

/**
 * 提示信息
 */
public class ViewInject {

    /**
     * Short toast on the application context, so it outlives the screen that showed it.
     */
    public static void toast(String msg) {
        Toast.makeText(CustomApplication.context, msg, Toast.LENGTH_SHORT).show();
    }
}
