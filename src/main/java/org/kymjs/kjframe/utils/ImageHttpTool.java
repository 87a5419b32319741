/*
 * Static helpers for image loading: one lazily built KJBitmap shared by all callers, and several
 * display overloads that load a URL into an ImageView with Picasso. The overloads differ in where
 * the context comes from, which placeholder and error image they set, and how they size the image.
 * Overloads without a Context parameter use the application context from CustomApplication.
 */
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jalrator.lib.R;
import com.jalrator.lib.core.custom.CustomApplication;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.bitmap.BitmapConfig;
import org.kymjs.kjframe.bitmap.BitmapDownloader;

public class ImageHttpTool {
    /**
     * Created on the first httpBitmapHelper call and reused afterwards.
     */
    static KJBitmap kjb;

    public static KJBitmap httpBitmapHelper() {
        if (null == kjb) {
            BitmapConfig config = new BitmapConfig();
            // These are static fields of BitmapConfig, so the cache folder and file-name prefix
            // apply to every BitmapConfig, not only this one.
            BitmapConfig.CACHEPATH = "yingyou/";
            BitmapConfig.CACHE_FILENAME_PREFIX = "yingyou_";
            config.downloader = new BitmapDownloader(config);
            kjb = KJBitmap.create(config);
        }
        return kjb;
    }

    public static void display(Context context, int defalutImageResId, ImageView oriImage, String tagetImageUrl) {
        Picasso.with(context)
                .load(tagetImageUrl)
                .placeholder(defalutImageResId)
                .into(oriImage);
    }

    /**
     * Unlike the overload above, the same image is also shown when loading fails, and the argument
     * order differs.
     */
    public static void display(Context context, ImageView oriImage, String tagetImageUrl, int defalutImageResId) {
        Picasso.with(context)
                .load(tagetImageUrl)
                .placeholder(defalutImageResId)
                .error(defalutImageResId)
                .into(oriImage);
    }

    /**
     * fit() resizes the image to the view's measured size, so the load waits until the view has
     * been laid out.
     */
    public static void display(ImageView oriImage, String tagetImageUrl) {
        Picasso.with(CustomApplication.context)
                .load(tagetImageUrl)
                .fit()
                .into(oriImage);
    }

    public static void display(ImageView oriImage, String tagetImageUrl, String imageSizeType) {
        /**
         *   适用于文文领购图片
         */
        Picasso.with(CustomApplication.context).load(tagetImageUrl).resizeDimen(R.dimen.wenwen_tupian, R.dimen.wenwen_tupian).centerCrop().placeholder(R.mipmap.liligou_default).error(R.mipmap.liligou_default).into(oriImage);
    }

    /**
     * Same as the overload above but sized by a different dimension resource; the int parameter
     * type is what selects this overload.
     */
    public static void display(ImageView oriImage, String tagetImageUrl, int hotSize) {
        /**
         *   适用于文文领购热门领购
         */
        Picasso.with(CustomApplication.context).load(tagetImageUrl).resizeDimen(R.dimen.wenwen_tupian_hot, R.dimen.wenwen_tupian_hot).centerCrop().placeholder(R.mipmap.liligou_default).error(R.mipmap.liligou_default).into(oriImage);
    }

}
