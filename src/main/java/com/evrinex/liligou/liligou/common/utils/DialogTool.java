/*
 * Thin wrapper over the library DialogTool with identical arguments; the message-only form ends up
 * with that class's default title "提示".
 */
package com.evrinex.liligou.liligou.common.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 确认对话框："确定" calls callBack.dismiss(), "取消" calls callBack.cancel().
 */
public class DialogTool {

    public static void showChooseDialog(Activity activity, String msg, DialogInterface callBack) {
        com.jalrator.lib.util.DialogTool.showChooseDialog(activity, msg, callBack);
    }

    /**
     * The title form passes straight through, so the caller's title replaces that default.
     */
    public static void showChooseDialog(Activity activity, String title, String msg, DialogInterface callBack) {
        com.jalrator.lib.util.DialogTool.showChooseDialog(activity, title, msg, callBack);
    }
}
