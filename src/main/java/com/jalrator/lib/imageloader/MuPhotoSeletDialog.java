/*
 * PopupWindow subclass built on the given Activity that only stores a CropResultListener; the
 * interface offers one callback for a single cropped image Uri and one for a list of image paths.
 */
package com.jalrator.lib.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 选择图片的弹窗。Minimal: it has no content of its own, so showAtLocation shows nothing and
 * the listener is never called (MuPhotoPresenter, its only user, is not used by the app).
 */
public class MuPhotoSeletDialog extends PopupWindow {

	private CropResultListener cropResultListener;

	public MuPhotoSeletDialog(Activity activity) {
		super(activity);
	}

	public void setCropResultListener(CropResultListener cropResultListener) {
		this.cropResultListener = cropResultListener;
	}

	/**
	 * 选图结果回调
	 */
	public interface CropResultListener {
		/** 单张图片（裁剪后） */
		void cropResult(Uri imageUri);

		/** 多张图片的路径 */
		void cropMuPhotoResult(List<String> listImage);
	}
}
