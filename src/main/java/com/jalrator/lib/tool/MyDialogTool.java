/*
 * Shows AlertDialogs with custom layouts: a warning, an OK/cancel choice and a plain item list.
 * getMyDialog creates and shows the dialog first, then sets the layout and title on its window, so
 * callers can find their views as soon as it returns.
 */
package com.jalrator.lib.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrator.lib.R;

public class MyDialogTool {

	public static final int BTN_OK = 0;
	public static final int BTN_CANCEL = 0;

	private static final float bankYiled = 3.5f / 1000;
	private static final float days = 360;

	/**
	 * The dialog closes on a tap on its decor view; l is set after the dialog is shown and runs
	 * when it is dismissed.
	 */
	public static void showWarnDialog(Activity activity, String title, String msg, DialogInterface.OnDismissListener l) {
		final AlertDialog dialog = getMyDialog(activity, R.layout.dialog_warn, title);
		dialog.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
		dialog.getWindow().getDecorView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		TextView tvWarn = (TextView) dialog.findViewById(R.id.tv_warn);
		tvWarn.setText(msg);
		dialog.setOnDismissListener(l);
	}

	/**
	 * Back and outside taps do not close it. Both buttons call the same clickListener with the
	 * clicked button, so callers tell them apart by the view or its id; the listener runs before
	 * the dismiss.
	 */
	public static void showChooseDialog(Activity activity, String title, String msg, final View.OnClickListener clickListener) {
		final AlertDialog dialog = getMyDialog(activity, R.layout.dialog_choose, title);
		dialog.setCancelable(false);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_msg);
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		tvMsg.setText(msg);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onClick(v);
				dialog.dismiss();
			}
		});

	}

	/**
	 * Uses the standard list dialog; l receives the index of the chosen item.
	 */
	public static void showDialogList(Activity activity, CharSequence[] items, String title, DialogInterface.OnClickListener l) {
		new AlertDialog.Builder(activity).setTitle(title).setItems(items, l).create().show();
	}

	private static AlertDialog getMyDialog(Activity activity, int layout, String title) {
		return getMyDialog(activity, layout, title, true);
	}

	private static AlertDialog getMyDialog(Activity activity, int layout, String title, boolean isShow) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// Shown before setContentView so the dialog's own setup during show does not replace the
		// custom layout.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		// Every layout passed here must contain a tv_title TextView.
		TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.tv_title);
		tvTitle.setText(title);
		return dialog;
	}

	
}
