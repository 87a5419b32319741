/*
 * Backs a grid of up to five photo slots: picked photos are turned into files, uploaded to OSS and
 * shown with a trailing add button. Tapping the add slot opens GalleryFinal in multi-select mode
 * with this adapter as the callback. onHanlderSuccess then hands the picks to setList, which
 * prepares and uploads them on a worker thread and posts back to the main thread to merge the
 * uploaded ones into list and refresh. The shared nullResult placeholder sits at the end, and
 * addPhoto must run after every change to list to put it back. getImageList reads the server paths
 * afterwards.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.jalrator.lib.core.custom.CustomApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.utils.BitmapUtils;
import org.kymjs.kjframe.utils.KJLoger;

public class SAdapter extends BaseAdapter implements GalleryFinal.OnHanlderResultCallback {
    FunctionConfig config;
    /**
     * Items in display order; the placeholder, when present, is always last.
     */
    List<IvResult> list;
    CoreActivity activity;
    public static final String POINT = "http://oss-cn-shanghai.aliyuncs.com";
    OSSClient oss;
    private int requestCode;
    String filePath = "";
    private final ProgressDialog progressDialog;
    /**
     * Bound to the main looper so toasts and list changes made from the upload thread run on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SAdapter(int requestCode, CoreActivity aty, OSSClient ossClient) {
        this.activity = aty;
        this.requestCode = requestCode;
        list = new ArrayList<>();
        // Starts with only the placeholder, so an empty adapter shows one add slot.
        addPhoto(list);
        progressDialog = new ProgressDialog(aty);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("图片处理中...");
        oss = ossClient;
    }


    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        // Every successful pick goes through setList; failures are ignored.
        setList(resultList);
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {

    }

    /**
     * Walks every item, the placeholder included, and returns serverPath in display order.
     */
    public List<String> getImageList() {
        ArrayList<String> imgs = new ArrayList<String>();
        for (IvResult ir : list) {
            imgs.add(ir.serverPath);
        }
        return imgs;
    }

    // Placeholder item that shows the "add picture" button
    static IvResult nullResult = new IvResult();

    public void setList(final List<PhotoInfo> src) {


        // The dialog is not cancelable, so the user waits until the posted runnable dismisses it.
        progressDialog.show();


        new Thread() {
            @Override
            public void run() {
                // Built only on this worker thread; list itself is touched only from the runnable
                // posted to handler.
                final ArrayList<IvResult> ivResults = new ArrayList<>();
                for (int i = 0; i < src.size(); i++) {
                    PhotoInfo photoInfo = src.get(i);
                    IvResult result = new IvResult();
                    result.info = photoInfo;
                    result.isSubmit = false;
                    try {
                        // If the file can't be produced, a toast is posted and the photo is
                        // skipped, so it is never uploaded or listed.
                        result.submitPath = BitmapUtils.gengrBitmap(photoInfo.getPhotoPath()).getAbsolutePath();
                    } catch (Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "图片文件未知错误", Toast.LENGTH_SHORT).show();
                            }
                        });
                        continue;
                    }
                    ivResults.add(result);
                }
                // Uploads one after another on this thread; each result leaves with isSubmit set
                // only if its upload succeeded.
                submitPhotos(ivResults);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The placeholder is taken out first, so addPhoto can put it back after the
                        // new photos. Photos whose upload failed are dropped here. Their error
                        // toast was already posted.
                        list.remove(nullResult);
                        for (IvResult iv : ivResults) {
                            if (iv.isSubmit) {
                                list.add(iv);
                            }
                        }
                        addPhoto(list);
                        notifyDataSetChanged();
                        // Removes the files at each submitPath once the uploads have finished,
                        // whether or not they succeeded.
                        deleteFile(ivResults);
                        progressDialog.dismiss();
                    }
                });

            }
        }.start();
    }

    /**
     * Deletes only files that still exist, so a missing file is skipped.
     */
    private void deleteFile(ArrayList<IvResult> ivResults) {
        for (IvResult ir : ivResults) {
            File file = new File(ir.submitPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    private void submitPhotos(ArrayList<IvResult> ivResults) {
        for (IvResult iv : ivResults) {
            submitImage2Oss(iv);
        }
    }

    /**
     * Adds the placeholder only when fewer than five items are shown and it is absent. For
     * example, four photos get a fifth add slot, while five photos get none.
     */
    private void addPhoto(List<IvResult> list) {
        if (list.size() < 5 && !list.contains(nullResult)) {
            list.add(nullResult);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call and ignores convertView, so every listener below is
        // bound to the current position.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_muphoto, parent, false);
        ImageView tuPian = (ImageView) view.findViewById(R.id.tu_pian);
        ImageView delete = (ImageView) view.findViewById(R.id.delete_bt);
        final IvResult ivResult = list.get(position);
        // Compared by identity, since the placeholder is one shared static instance.
        if (ivResult == nullResult) {
            delete.setVisibility(View.GONE);

            Glide.with(CustomApplication.context).load(R.mipmap.addpic).into(tuPian);
            tuPian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enable = true;

                    // The camera option is offered only on SDK 24 and lower.
                    if (Build.VERSION.SDK_INT > 24) {
                        enable = false;
                    }
                    // The placeholder counts toward list.size(), so the +1 adds it back. For
                    // example, two photos plus the add slot give 5 - 3 + 1 = 3 more picks, for
                    // five in total.
                    config =new cn.finalteam.galleryfinal.FunctionConfig.Builder().
                            setMutiSelectMaxSize(5 - list.size() + 1).setEnableCamera(enable).
                            build();

                    cn.finalteam.galleryfinal.GalleryFinal.openGalleryMuti(requestCode, config, SAdapter.this);
                }
            });
        } else {
            // Shows the local picked file rather than the uploaded copy or the server URL.
            String photoPath = ivResult.info.getPhotoPath();
            delete.setVisibility(View.VISIBLE);
            tuPian.setOnClickListener(null);
            String fileUrl = "file://" + photoPath;
            Glide.with(CustomApplication.context).load(fileUrl).fitCenter().listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // When the local file can't be loaded, the item is dropped and the add slot
                    // restored, while the upload already made stays untouched.
                    Toast.makeText(CustomApplication.context, " 有图片已经失效！", Toast.LENGTH_SHORT).show();
                    list.remove(ivResult);
                    addPhoto(list);
                    notifyDataSetChanged();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(tuPian);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was built; addPhoto then restores the
                // add slot once fewer than five remain.
                list.remove(position);
                addPhoto(list);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Blocking upload, run from setList's worker thread. The object key is "android/" plus the
     * file name after the last '/'. For example, /cache/abc.jpg becomes android/abc.jpg, and a
     * path with no '/' is used whole.
     */
    public void submitImage2Oss(IvResult ivResult) {
        int i = ivResult.submitPath.lastIndexOf('/');
        String name = ivResult.submitPath.substring(i + 1);
        String serverName = "android/" + name;
        PutObjectRequest put = new PutObjectRequest("sample-bucket", serverName, ivResult.submitPath);
        try {
            PutObjectResult putResult = oss.putObject(put);
            // These fields are set only after putObject returns, so a failed upload leaves
            // isSubmit false and serverPath null.
            ivResult.isSubmit = true;
            ivResult.serverPath = "http://sample-bucket.oss.example/" + serverName;
            KJLoger.d("PutObject", "UploadSuccess");
            KJLoger.d("ETag", putResult.getETag());
            KJLoger.d("RequestId", putResult.getRequestId());
        } catch (ClientException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "网络异常  请检查网络或重新进入该界面重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (ServiceException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "服务器异常 请重试", Toast.LENGTH_SHORT).show();
                }
            });
            KJLoger.d("RequestId", e.getRequestId());
            KJLoger.d("ErrorCode", e.getErrorCode());
            KJLoger.d("HostId", e.getHostId());
            KJLoger.d("RawMessage", e.getRawMessage());
        }
    }

    /**
     * Per-photo state: info keeps the picked photo for display, submitPath names the file to
     * upload, and serverPath holds the remote URL once isSubmit is true.
     */
    static class IvResult {
        PhotoInfo info;
        boolean isSubmit = false;
        String submitPath;
        String serverPath;
    }
}
