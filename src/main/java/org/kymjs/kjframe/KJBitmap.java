/*
 * Holds the BitmapConfig passed to create. The constructor is private, so create is the only way
 * to make one, and the final field keeps that config for the object's life.
 */
package org.kymjs.kjframe;

import org.kymjs.kjframe.bitmap.BitmapConfig;

/**
 * Holds a BitmapConfig. Images are displayed through Picasso (see ImageHttpTool).
 */
public class KJBitmap {
    private final BitmapConfig config;

    private KJBitmap(BitmapConfig config) {
        this.config = config;
    }

    public static KJBitmap create(BitmapConfig config) {
        return new KJBitmap(config);
    }
}
