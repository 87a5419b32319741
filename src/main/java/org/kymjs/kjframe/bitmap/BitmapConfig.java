/*
 * Plain holder: downloader starts null and is set per instance, while the two static cache strings
 * are non-final and can be reassigned.
 */
package org.kymjs.kjframe.bitmap;

/**
 * Settings for KJBitmap. The cache path and file name prefix are shared by every config.
 */
public class BitmapConfig {
    /** 图片缓存目录（相对路径） */
    public static String CACHEPATH = "kjframe/image/";
    /** 缓存文件名前缀 */
    public static String CACHE_FILENAME_PREFIX = "kjframe_";

    public BitmapDownloader downloader;
}
