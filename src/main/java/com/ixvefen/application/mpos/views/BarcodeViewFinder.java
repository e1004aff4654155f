/*
 * Customizes the scanner library's view finder. Outside a layout editor, the constructor prepares
 * a white anti-aliased 40sp text paint and sets up a square frame with the laser on and fixed
 * border and laser colors. The size-change and draw overrides only pass through to the parent.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

public class BarcodeViewFinder extends ViewFinderView {

    public final Paint paint = new Paint();

    public BarcodeViewFinder(Context context) {
        super(context);
        if(!isInEditMode()){
            initPaint();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initPaint() {
        int textColor = Color.WHITE;
         paint.setColor(textColor);
         paint.setAntiAlias(true);
         // The 40sp size is converted to pixels with the display metrics, so it follows the device
         // density and font scale.
         float textPixelSize = TypedValue.applyDimension(
         TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics());
         paint.setTextSize(textPixelSize);
         setSquareViewFinder(true);
         setLaserEnabled(true);
         setBorderColor(Color.parseColor("#0172f4"));
         setLaserColor(0xFF00FF00);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
