/*
 * Picasso transformation that crops a bitmap's centre square and draws it as a circle.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆形图片：取中间的正方形，裁成圆
 */
public class PicassoRoundTransfrom implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // For a 200×300 source, size is 200, x is 0 and y is 50, so the middle 200×200 square is
        // kept and the circle's radius is 100.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        // createBitmap may return the source itself when the square covers the whole image, which
        // is why squared is recycled only when it differs from source.
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
