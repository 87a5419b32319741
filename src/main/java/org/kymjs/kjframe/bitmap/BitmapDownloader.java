/*
 * Keeps a reference, not a copy, to its BitmapConfig, so later changes to that config show through
 * this field.
 */
package org.kymjs.kjframe.bitmap;

/**
 * Downloader that a BitmapConfig carries. Images are displayed through Picasso here, so it only
 * keeps the config it was made for.
 */
public class BitmapDownloader {
    private final BitmapConfig config;

    public BitmapDownloader(BitmapConfig config) {
        this.config = config;
    }
}
