/*
 * ImageView that can clip a bitmap drawable to a rounded rectangle. It draws an opaque mask shaped
 * by cornerRadius into an offscreen layer, then lets the normal image drawing paint through it
 * with SRC_IN. A missing or non-bitmap drawable, or a radius of zero or less, falls back to plain
 * ImageView drawing.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    private float cornerRadius;

    protected RoundedImageView() {
        super(null);
    }

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null || !(drawable instanceof BitmapDrawable) || cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }

        Paint paint = ((BitmapDrawable) drawable).getPaint();
        RectF rect = new RectF(drawable.getBounds());

        // The separate layer keeps the SRC_IN compositing to this view's pixels; restoreToCount at
        // the end merges it back.
        final int saveCount = canvas.saveLayer((float) 0, 0, (float) getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        // Maps the drawable bounds through the image matrix so the mask lines up with where the
        // bitmap is actually drawn.
        Matrix matrix = getImageMatrix();
        matrix.mapRect(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff000000);

        RectF ipRect = new RectF(rect.left, rect.top + cornerRadius,
                rect.right,
                rect.bottom - cornerRadius);
        canvas.drawRect(ipRect, paint);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        Xfermode mode = paint.getXfermode();
        // The paint belongs to the drawable itself, so its previous transfer mode is kept here and
        // restored after drawing.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        super.onDraw(canvas);
        paint.setXfermode(mode);
        canvas.restoreToCount(saveCount);
    }

}
