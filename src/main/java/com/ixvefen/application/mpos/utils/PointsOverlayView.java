/*
 * A view that draws a filled yellow circle of radius 10 at each point handed to setPoints, on top
 * of its normal drawing. setPoints swaps the array and invalidates the view, so the next draw pass
 * shows the new points, and passing null clears them.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class PointsOverlayView extends View {

    PointF[] points;
    private Paint paint;

    public PointsOverlayView(Context context) {
        super(context);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointsOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();

        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The caller's array is stored as is, so later edits to it show on the next redraw.
     */
    public void setPoints(PointF[] _points) {
        points = _points;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The super call runs first so the circles are painted over the view's background and
        // content.
        super.draw(canvas);

        int i;

        if(points != null) {
            for (i = 0; i < points.length; i++) {
                canvas.drawCircle(points[i].x, points[i].y, 10, paint);
            }
        }
    }
}
