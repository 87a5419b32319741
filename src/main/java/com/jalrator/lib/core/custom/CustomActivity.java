/*
 * Provides a base screen for activities to extend. It builds one loading dialog per screen and
 * wraps navigation so values travel under a fixed extras key and come back through matching
 * getters. It also turns a GeneralResponse into a toast, optionally closing the screen on success.
 * The loading dialog is shared state: showLoadingDialog and hideLoadingDialog count their calls,
 * so overlapping requests keep it up until each show is matched by a hide. onCreate must run
 * before any helper, because it sets activity and dialogLoading.
 */
package com.jalrator.lib.core.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.widget.MyDialogLoading;

import java.io.Serializable;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

public abstract class CustomActivity extends KJActivity {

	public static final int DEFAULT_REQ_CODE = 1;
	public static final String DEFAULT_DATA_KEY = "default-data";
	public static final String DEFAULT_DATA_KEY_ID = "three_data";
	public static final String DEFAULT_DATA_SECOND_KEY = "second-data";

	/** 时间间隔 **/
	public int intervalTime = 2 * 60 * 1000;
	public MyDialogLoading dialogLoading;
	public boolean isfinished = false;

	protected CustomActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so code that super.onCreate runs already
		// finds them set.
		activity = this;
		dialogLoading = new MyDialogLoading(activity);

		// 清空savedInstanceState中保存的fragment数据
		if (savedInstanceState != null) {
			// Dropping the support fragments entry before super.onCreate, which restores them,
			// stops saved fragments from being recreated, so the screen builds its fragments again.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only the two methods below change these counters, and they only increase; the dialog hides
	 * once the hides have caught up with the shows.
	 */
	private int showDialogLoadingCount = 0;
	private int hiddenDialogLoadingCount = 0;

	public void showLoadingDialog() {
		showDialogLoadingCount++;
		dialogLoading.show();
	}

	public void hideLoadingDialog() {
		hiddenDialogLoadingCount++;
		// Example: two shows then one hide leave the dialog up (1 < 2); the second hide gives 2 >=
		// 2 and hides it. hide keeps the dialog, so the next show reuses it.
		if (hiddenDialogLoadingCount >= showDialogLoadingCount)
			dialogLoading.hide();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from dismiss is discarded, so the teardown after super.onDestroy does not
		// fail.
		try {
			dialogLoading.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}

	public void debugLog(String msg) {
		KJLoger.debugLog(getClass().getName(), msg);
	}

	/**
	 * 跳转到指定的activity
	 * 
	 * @param clazz
	 */
	public void showActivity(Class<?> clazz) {
		// Passes this screen as the starting context to the inherited two-argument overload.
		showActivity(activity, clazz);
	}

	/**
	 * 携带Key、int值的intent来跳转页面
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param value
	 *            携带的值
	 */
	public void showActivity(Class<?> clazz, int value) {
		// Each single-value overload stores its value under DEFAULT_DATA_KEY, which
		// getDefaultIntData and getDefaultSerializableData read in the started screen.
		Bundle extras = new Bundle();
		extras.putInt(DEFAULT_DATA_KEY, value);
		showActivity(activity, clazz, extras);
	}

	/**
	 * 携带Key、String值的intent来跳转页面
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param value
	 *            携带的值
	 */
	public void showActivity(Class<?> clazz, String value) {
		Bundle extras = new Bundle();
		extras.putString(DEFAULT_DATA_KEY, value);
		showActivity(activity, clazz, extras);
	}

	/**
	 * 携带Key、Serializable值的intent来跳转页面
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param value
	 *            携带的值
	 */
	public void showActivity(Class<?> clazz, Serializable value) {
		Bundle extras = new Bundle();
		extras.putSerializable(DEFAULT_DATA_KEY, value);
		showActivity(activity, clazz, extras);
	}

	/**
	 * 携带多个值的intent来跳转页面
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param extras
	 *            携带的多值
	 */
	public void showActivity(Class<?> clazz, Bundle extras) {
		showActivity(activity, clazz, extras);
	}

	/**
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 */
	public void showActivityForResult(Class<?> clazz) {
		// The empty Bundle still goes through the Bundle overload, so the started screen gets
		// request code DEFAULT_REQ_CODE, which is 1.
		Bundle extras = new Bundle();
		showActivityForResult(clazz, extras);
	}

	/**
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param value
	 *            携带的值
	 */
	public void showActivityForResult(Class<?> clazz, Serializable value) {
		Bundle extras = new Bundle();
		extras.putSerializable(DEFAULT_DATA_KEY, value);
		showActivityForResult(clazz, extras);
	}

	/**
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param extras
	 *            携带的多值
	 */
	public void showActivityForResult(Class<?> clazz, Bundle extras) {
		showActivityForResult(clazz, extras, DEFAULT_REQ_CODE);
	}

	/**
	 * 持有requestcode跳转指令并携带多数据
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param extras
	 *            携带的多值
	 * @param requestCode
	 *            请求代码
	 */
	public void showActivityForResult(Class<?> clazz, Bundle extras, int requestCode) {
		Intent intent = new Intent();
		intent.putExtras(extras);
		// The result comes back to onActivityResult with this requestCode; the shorter overloads
		// above all pass 1.
		intent.setClass(activity, clazz);
		aty.startActivityForResult(intent, requestCode);
	}

	/**
	 * 持有requestcode跳转指令并携带int数据
	 * 
	 * @param clazz
	 *            将要跳转的activity
	 * @param id
	 *            携带的int值
	 * @param requestCode
	 *            请求代码
	 */
	public void showActivityForResult(Class<?> clazz, int id, int requestCode) {
		// Works like the Bundle overload but builds the Intent itself, storing the int under
		// DEFAULT_DATA_KEY for getDefaultIntData.
		Bundle b = new Bundle();
		b.putInt(DEFAULT_DATA_KEY, id);
		Intent intent = new Intent();
		intent.putExtras(b);
		intent.setClass(activity, clazz);
		aty.startActivityForResult(intent, requestCode);
	}

	/**
	 * 获取上一个页面默认传来的int数据，没有时返回0
	 */
	public int getDefaultIntData() {
		Bundle extras = getIntent().getExtras();
		// The containsKey check turns a missing key into 0. A key holding a non-int value also
		// yields 0, because Bundle.getInt falls back to its default.
		if (extras != null && extras.containsKey(DEFAULT_DATA_KEY))
			return extras.getInt(DEFAULT_DATA_KEY);
		return 0;
	}

	/**
	 * 获取上一个页面默认传来的Serializable数据，没有时返回null
	 */
	public Serializable getDefaultSerializableData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(DEFAULT_DATA_KEY))
			return extras.getSerializable(DEFAULT_DATA_KEY);
		return null;
	}

	/**
	 * 显示成功的提示
	 * 
	 * @param resultMsgStr
	 *            提示语的资源id
	 */
	public void showDialogSuccess(int resultMsgStr) {
		// Resolves the string resource id to text and takes the String path, which shows a toast.
		showDialogSuccess(getString(resultMsgStr));
	}

	public void showDialogError(int resultMsgStr) {
		showDialogError(getString(resultMsgStr));
	}

	public void showDialogSuccess(String msg) {
		showDialogSuccess(msg, null);
	}

	public void showDialogError(String msg) {
		showDialogError(msg, null);
	}

	/**
	 * This version only shows a toast, which needs no dismissing, so onDismissListener is told at
	 * once.
	 */
	public void showDialogSuccess(String msg, DialogInterface.OnDismissListener onDismissListener) {
		showToast(msg);
		if (onDismissListener != null) {
			onDismissListener.onDismiss(null);
		}
	}

	public void showDialogError(String msg, DialogInterface.OnDismissListener onDismissListener) {

		showToast(msg);
	}

	public void showToast(String msg) {
		ViewInject.toast(msg);
	}

	public void showToast(GeneralResponse response) {
		// A response whose message was never set shows FAIL_MSG, the field's default.
		showToast(response.getResultMsg());
	}

	public void showDialog(GeneralResponse response) {
		showDialog(response, null);
	}

	public void showDialog(GeneralResponse response, DialogInterface.OnDismissListener onDismissListener) {
		// isSuccess picks the branch: only result code "0000" takes the success path.
		if (GeneralResponse.isSuccess(response)) {
			showDialogSuccess(response.getResultMsg(), onDismissListener);
		} else {
			showDialogError(response.getResultMsg(), onDismissListener);
		}
	}

	public void showDialogSuccessFinish(final GeneralResponse response) {
		showDialog(response, new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// On success, showDialogSuccess calls this listener right away, so RESULT_OK is
				// set and the screen finishes while the toast is still visible.
				if (GeneralResponse.isSuccess(response)) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	public void showSuccessFinishFor1s(final GeneralResponse response) {
		showToast(response);
		// The toast shows in every case. Only a success result sets RESULT_OK and closes the
		// screen, one second later.
		if (GeneralResponse.isSuccess(response)) {
			setResult(RESULT_OK);
			finishFor1s();
		}
	}

	public void finishFor1s() {
		// 延迟1秒finish
		Handler handler = new Handler();
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one, normally the main thread; finish then runs there after 1000 ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
}
