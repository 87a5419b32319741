/*
 * Shows a loading dialog with its own style and layout, in which two images are animated in
 * opposite directions. The layout and animations are set up in onCreate, which Dialog runs on the
 * first show. A later show after hide reuses the views already created.
 */
package com.jalrator.lib.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalrator.lib.R;

public class MyDialogLoading extends Dialog {

	private ImageView iv_anmi_red = null;
	private ImageView iv_anmi_blue = null;
	private Context context;

	public MyDialogLoading(Context context) {
		super(context, R.style.MyDialogLoading);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		iv_anmi_red = (ImageView) findViewById(R.id.iv_anmi_red);
		iv_anmi_blue = (ImageView) findViewById(R.id.iv_anmi_blue);
		// 加载动画
		Animation animationR = AnimationUtils.loadAnimation(context, R.anim.loading_to_right);
		Animation animationL = AnimationUtils.loadAnimation(context, R.anim.loading_to_left);
		// 启动动画
		iv_anmi_red.startAnimation(animationR);
		iv_anmi_blue.startAnimation(animationL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling Dialog's own handling, so key-down events are reported as
		// unhandled here.
		return false;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void hide() {
		super.hide();
	}
}
