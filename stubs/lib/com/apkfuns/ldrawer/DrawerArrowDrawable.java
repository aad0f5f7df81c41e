// Replacement for LDrawer (not served by any registry here): three bars that turn into an arrow as
// the progress goes from 0 (drawer closed) to 1 (drawer open).
package com.apkfuns.ldrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        paint.setColor(0xff333333);
        paint.setStrokeWidth(2 * density);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    /** The arrow points to the right instead of the left when true. */
    public boolean isLayoutRtl() {
        return false;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float unit = Math.min(b.width(), b.height()) / 6f;
        float left = b.left + unit, right = b.right - unit, cy = b.exactCenterY();
        float head = (right - left) * 0.45f;
        canvas.save();
        if (isLayoutRtl()) {
            canvas.scale(-1, 1, b.exactCenterX(), cy);
        }
        canvas.drawLine(left, cy, right, cy, paint);
        // the top and bottom bars swing from the bars' places to the arrow's head at the left end
        for (int side = -1; side <= 1; side += 2) {
            canvas.drawLine(left, lerp(cy + side * 2 * unit, cy),
                    lerp(right, left + head), lerp(cy + side * 2 * unit, cy + side * head), paint);
        }
        canvas.restore();
    }

    private float lerp(float from, float to) {
        return from + (to - from) * progress;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
