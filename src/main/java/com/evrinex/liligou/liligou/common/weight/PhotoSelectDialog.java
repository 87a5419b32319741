/*
 * Lets the user take a photo or pick one from the gallery and delivers it as a Uri to a
 * CropResultListener. show() starts the chosen activity with REQUEST_CAMERA or REQUEST_GALLERY,
 * and doPhoto turns the returned Intent into a Uri. SampleBitmap is a separate step that turns a
 * file or content Uri into an upload file via BitmapUtils. The listener must be set first, since
 * doPhoto calls it without a null check.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalrator.lib.tool.MyDialogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.kymjs.kjframe.utils.BitmapUtils;

/**
 * 选择头像：拍照或从相册选择。选中的图片通过CropResultListener交给调用者裁剪。
 * The host activity must pass its onActivityResult on to doPhoto.
 */
public class PhotoSelectDialog {
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_GALLERY = 102;

    private Activity activity;
    private CropResultListener cropResultListener;

    public PhotoSelectDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCropResultListener(CropResultListener cropResultListener) {
        this.cropResultListener = cropResultListener;
    }

    public void show() {
        MyDialogTool.showDialogList(activity, new CharSequence[]{"拍照", "从相册选择"}, "选择图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // which is the list index: 0 is the first entry "拍照", any other index opens the
                // gallery.
                if (which == 0) {
                    // Without EXTRA_OUTPUT the camera returns a small bitmap under "data".
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
                }
            }
        });
    }

    /**
     * 处理拍照、相册的返回结果，其他请求码不处理
     */
    public void doPhoto(int requestCode, Intent data) {
        // 取消时没有data
        if (data == null) {
            return;
        }
        // Gallery replies carry the picked image's Uri in getData(); a reply without one matches
        // neither branch and is ignored.
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            cropResultListener.cropResult(data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera's thumbnail bitmap; null ends here with no callback.
            Bitmap bitmap = data.getParcelableExtra("data");
            if (bitmap == null) {
                return;
            }
            try {
                // The thumbnail is saved as a quality-100 JPEG in the cache directory so the
                // listener gets a file Uri; cleanInternalCache in DataCleanManager would remove
                // it.
                File file = File.createTempFile("camera_", ".jpg", activity.getCacheDir());
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                cropResultListener.cropResult(Uri.fromFile(file));
            } catch (IOException e) {
                // On a write failure the listener is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成上传用的压缩图片。isContent为true时从contentUri读取，否则uri为文件地址。
     */
    public File SampleBitmap(Uri uri, boolean isContent, Uri contentUri, Activity activity) throws IOException {
        // For a plain file Uri its path goes straight to BitmapUtils.gengrBitmap, and contentUri
        // is unused.
        if (!isContent) {
            return BitmapUtils.gengrBitmap(uri.getPath());
        }
        // A content uri has no path, so its bytes are copied into the cache first.
        File copy = File.createTempFile("content_", ".img", activity.getCacheDir());
        // The stream is copied in 8 KB chunks until read returns -1; both streams are closed in
        // finally even if a read or write fails.
        InputStream in = activity.getContentResolver().openInputStream(contentUri);
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        File file = BitmapUtils.gengrBitmap(copy.getPath());
        // The raw copy is deleted after gengrBitmap returns; uri is unused on this path.
        copy.delete();
        return file;
    }

    public interface CropResultListener {
        void cropResult(Uri uri);
    }
}
