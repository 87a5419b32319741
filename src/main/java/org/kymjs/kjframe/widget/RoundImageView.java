/*
 * Renders the image in two steps: ImageView draws it into a reused offscreen bitmap, then that
 * bitmap fills a circle through a shader. A stroked ring is drawn over the edge last. The setters
 * only store the ring settings and invalidate, so the next onDraw reads them.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as a circle, with an optional ring around it. The ring thickness is in pixels.
 */
public class RoundImageView extends ImageView {

    /**
     * Zero means no ring, and the image circle then uses the full radius.
     */
    private int borderThickness = 0;
    private int borderInsideColor = Color.TRANSPARENT;
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Offscreen copy of what ImageView draws, reused while the size stays the same. */
    private Bitmap content;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderThickness(int thickness) {
        borderThickness = thickness;
        invalidate();
    }

    public void setBorderInsideColor(int color) {
        borderInsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Bitmap.createBitmap throws for a zero size, so nothing is drawn before layout.
        if (w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // The shorter side sets the circle: a 200x100 view gets radius 50, centred at 100, 50.
        float radius = Math.min(w, h) / 2f;
        if (getDrawable() != null) {
            // ImageView draws with its scale type into the offscreen bitmap, which is then
            // painted through a circle.
            if (content == null || content.getWidth() != w || content.getHeight() != h) {
                content = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                // Cleared because a reused bitmap still holds the last frame, which would show
                // through transparent parts of the image.
                content.eraseColor(Color.TRANSPARENT);
            }
            super.onDraw(new Canvas(content));
            // The bitmap has the view's size and starts at the origin, so the shader's pixels line
            // up with the circle drawn on the view.
            imagePaint.setShader(new BitmapShader(content, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // Shrunk by the ring width so the image ends where the ring begins: radius 50 with a 4
            // px ring gives 46.
            canvas.drawCircle(cx, cy, radius - borderThickness, imagePaint);
        }
        if (borderThickness > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderThickness);
            borderPaint.setColor(borderInsideColor);
            // A stroke is centred on its path, so radius 48 with width 4 covers 46 to 50, just
            // outside the image and inside the view.
            canvas.drawCircle(cx, cy, radius - borderThickness / 2f, borderPaint);
        }
    }
}
