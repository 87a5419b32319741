/*
 * Keeps a list of up to six selected photo paths, shows them as thumbnails with delete buttons in
 * a grid, and shows an "n/6" count in a label. The constructor creates the selection dialog and
 * registers this presenter as its result listener. initView must run before any result arrives,
 * because it creates photoList, the adapter and the thumbnail size. Results from the dialog,
 * failed thumbnail loads and confirmed deletions all change photoList and then call
 * SAdapter.change, which refreshes the label and the grid. Single adds and removals are mirrored
 * into the static MyAdapter.mSelectedImage list.
 */
package com.jalrator.lib.imageloader;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalrator.lib.R;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.util.DialogTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.widget.SgridView;

public class MuPhotoPresenter implements MuPhotoSeletDialog.CropResultListener {

	private final Activity activity;
	public MuPhotoSeletDialog seletDialog;
	private SgridView gridview;
	private SAdapter adapter;
	/**
	 * Static, so every presenter shares one list; each initView call replaces it with a new empty
	 * list.
	 */
	public static ArrayList<String> photoList;
	private TextView textview;
	/**
	 * Thumbnail edge in pixels, set from 110dp in initView and passed to Glide's override.
	 */
	private int px;

	public MuPhotoPresenter(Activity activity) {
		this.activity = activity;
		seletDialog = new MuPhotoSeletDialog(activity);
		seletDialog.setCropResultListener(this);
	}

	/**
	 * Also sets the adapter field, which cropResult and cropMuPhotoResult need before they can
	 * refresh the grid.
	 */
	public void initView(SgridView imgGrid, TextView jisu) {
		this.gridview = imgGrid;
		this.textview = jisu;
		photoList = new ArrayList<String>();
		adapter = new SAdapter();
		gridview.setAdapter(adapter);
		px = DensityUtils.dip2px(activity, 110);
	}

	public void show() {
		seletDialog.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void cropResult(Uri imageUri) {
		// Resolves the content uri to a file path through the media store DATA column.
		String file = uri2File(imageUri, activity);
		File cropFile = new File(file);
		// File.length() is 0 for a missing or empty file, so such results are silently ignored.
		if (cropFile.length() != 0) {
			// With six paths already listed, a seventh result only shows the limit toast.
			if (photoList.size() < 6) {
				photoList.add(file);
				MyAdapter.mSelectedImage.add(file);
				adapter.change();
			} else {
				Toast.makeText(activity, "最多选择6张图片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据拍摄的照片得到该文件的实际路径
	 */
	@SuppressWarnings("deprecation")
	private String uri2File(Uri photoUri, Activity context) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// The cursor is managed by the activity; only its first row is read.
		Cursor actualimagecursor = context.managedQuery(photoUri, proj, null,
				null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor
				.getString(actual_image_column_index);
	}

	@Override
	public void cropMuPhotoResult(List<String> listImage) {
		// An empty list keeps the current photos; otherwise the whole list is replaced by the
		// given paths.
		if (listImage.size() > 0) {
			photoList.clear();
			photoList.addAll(listImage);
			adapter.change();
		}

	}

	/**
	 * Null checks let this run before initView; it does not refresh the grid or the label.
	 */
	public void clearData() {
		if (photoList != null) {
			photoList.clear();
		}
		if (MyAdapter.mSelectedImage != null) {
			MyAdapter.mSelectedImage.clear();
		}
	}

	private class SAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from photoList by position, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not reused.
			View rootView = LayoutInflater.from(activity).inflate(
					R.layout.activity_muphoto, parent, false);
			ImageView imageView = (ImageView) rootView
					.findViewById(R.id.tu_pian);
			ImageView deleteBT = (ImageView) rootView
					.findViewById(R.id.delete_bt);
			// Final so the load listener and the delete button can capture this row's path.
			final String s = photoList.get(position);
			Glide.with(CustomApplication.context)
					.load("file://" + s)
					.override(px, px).fitCenter()
					.listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onResourceReady(GlideDrawable resource,
								String model, Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {

							// Returning false lets Glide put the drawable into the ImageView as
							// usual.
							return false;
						}

						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target,
								boolean isFirstResource) {
							Toast.makeText(CustomApplication.context, " 有图片已经失效！", Toast.LENGTH_SHORT).show();
							// List.remove(Object) drops only the first equal path from each list.
							photoList.remove(s);
							MyAdapter.mSelectedImage.remove(s);
							change();
							return false;
						}
					}).into(imageView);
			deleteBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The path is removed only after the confirmation dialog reports it.
					chowCancleDialog(s);
				}
			});
			return rootView;
		}

		public void change() {
			// For example, three photos give the label "3/6张"; adapter is this same instance, set
			// in initView.
			textview.setText(photoList.size() + "/6张");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The removal runs in the dismiss callback of the DialogInterface passed to
	 * DialogTool.showChooseDialog; cancel does nothing.
	 */
	private void chowCancleDialog(final String s) {
		DialogTool.showChooseDialog(activity, "是否确认删除此图片",
				new DialogInterface() {
					@Override
					public void dismiss() {
						photoList.remove(s);
						MyAdapter.mSelectedImage.remove(s);
						adapter.change();
					}

					@Override
					public void cancel() {
					}
				});
	}
}
