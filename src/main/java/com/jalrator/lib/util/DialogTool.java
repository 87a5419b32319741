/*
 * Shows a confirm dialog through MyDialogTool and reports the tapped button to a DialogInterface
 * the caller supplies, which serves only as a two-method callback here.
 */
package com.jalrator.lib.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.jalrator.lib.R;
import com.jalrator.lib.tool.MyDialogTool;

/**
 * 确认对话框
 */
public class DialogTool {

	/**
	 * "确定" calls callBack.dismiss(), "取消" calls callBack.cancel(); the dialog closes either way.
	 */
	public static void showChooseDialog(Activity activity, String msg, final DialogInterface callBack) {
		// The message-only form always uses the title "提示".
		showChooseDialog(activity, "提示", msg, callBack);
	}

	public static void showChooseDialog(Activity activity, String title, String msg, final DialogInterface callBack) {
		// Any view other than btn_ok, not only a cancel button, leads to cancel.
		MyDialogTool.showChooseDialog(activity, title, msg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MyDialogTool hands over the clicked button, so its id tells which one it was.
				if (v.getId() == R.id.btn_ok) {
					callBack.dismiss();
				} else {
					callBack.cancel();
				}
			}
		});
	}
}
