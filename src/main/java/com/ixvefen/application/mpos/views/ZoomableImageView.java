/*
 * ImageView that fits its bitmap centered, then supports pinch zoom between minZoom and maxZoom,
 * dragging of the zoomed image, and taps passed on as clicks. onMeasure uses the bitmap size
 * recorded by setImageBitmap to compute the fit scale and the margin, content and overflow sizes.
 * The scale listener updates currentZoom and the shared matrix. The touch listener reads the
 * matrix translation and clamps pans against those sizes.
 */
package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {
    Matrix matrix = new Matrix();

    /**
     * 0 means no gesture, 1 a one-finger drag, and 2 a multi-touch or pinch gesture that may pan.
     */
    int touchMode = 0;
    /**
     * lastTouch is the point the next move delta is measured from. startTouch is where the gesture
     * began and is used for tap detection.
     */
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    float viewWidth;
    float viewHeight;
    float bitmapWidth;
    float bitmapHeight;
    /**
     * The offsets are the centering margins on each side at zoom 1. The content sizes are the
     * fitted image size, which is the view minus both margins.
     */
    float offsetX;
    float offsetY;
    float contentWidth;
    float contentHeight;
    /**
     * Overflow is how far the scaled content exceeds the view, which is how far the translation
     * may go below zero. For example, content 800 wide at zoom 2 in a 1000-wide view gives 600.
     */
    float overflowX;
    float overflowY;

    float minZoom = 1.0f;
    float maxZoom = 4.0f;
    float currentZoom = 1.0f;

    Context context;
    ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);

        // The MATRIX scale type makes the view draw with the matrix set above instead of applying
        // its own fit.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every event goes to the scale detector first, so a pinch updates currentZoom and
                // the matrix before panning is considered.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];
                PointF touch = new PointF(event.getX(), event.getY());
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning happens during multi-touch, or with one finger only when zoomed
                        // in past minZoom.
                        if (touchMode == 2 || (touchMode == 1 && currentZoom > minZoom)) {
                            float deltaX = touch.x - lastTouch.x;
                            float deltaY = touch.y - lastTouch.y;
                            float nextScaledX = Math.round(contentWidth * currentZoom);
                            float nextScaledY = Math.round(contentHeight * currentZoom);

                            // When the scaled content is narrower than the view, horizontal
                            // movement is dropped and only vertical movement is clamped. The next
                            // branch does the same for height. Otherwise both axes are clamped to
                            // [-overflow, 0]. Example: x of -550 with deltaX -100 gives -650,
                            // which is below -600, so deltaX becomes -50 and x stops at -600.
                            if (nextScaledX < viewWidth) {
                                deltaX = 0;
                                float nextY = y + deltaY;
                                if (nextY > 0)
                                    deltaY = -y;
                                else if (nextY < -overflowY)
                                    deltaY = -(y + overflowY);
                            } else if (nextScaledY < viewHeight) {
                                deltaY = 0;
                                float nextX = x + deltaX;
                                if (nextX > 0)
                                    deltaX = -x;
                                else if (nextX < -overflowX)
                                    deltaX = -(x + overflowX);
                            } else {
                                float nextX = x + deltaX;
                                if (nextX > 0)
                                    deltaX = -x;
                                else if (nextX < -overflowX)
                                    deltaX = -(x + overflowX);
                                float nextY = y + deltaY;
                                if (nextY > 0)
                                    deltaY = -y;
                                else if (nextY < -overflowY)
                                    deltaY = -(y + overflowY);
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            lastTouch.set(touch.x, touch.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        // A release within 3 pixels of the start on both axes counts as a tap and
                        // triggers the view's click handling through performClick.
                        int dx = (int) Math.abs(touch.x - startTouch.x);
                        int dy = (int) Math.abs(touch.y - startTouch.y);
                        if (dx < 3 && dy < 3) {
                            performClick();
                        }
                        break;
                    // Lifting one of several fingers ends panning until a new gesture begins.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Resets the delta origin so the first move of a multi-touch gesture does
                        // not jump.
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = 2;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();
                // Returning true consumes every touch event, so the view keeps receiving the whole
                // gesture.
                return true;
            }

        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    /**
     * This takes effect at the next scale step, where a higher current zoom is clamped down to the
     * new maximum.
     */
    public void setMaxZoom(float x) {
        this.maxZoom = x;
    }

    float[] matrixValues;


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float currentScaleFactor = detector.getScaleFactor();
            float originalScale = currentZoom;
            // Zoom is clamped to [minZoom, maxZoom] and the factor is recomputed so the matrix
            // scale matches. Example: zoom 3.5 times 1.5 gives 5.25, which is clamped to 4, so the
            // factor becomes 4/3.5 ≈ 1.143.
            currentZoom *= currentScaleFactor;

            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                currentScaleFactor = maxZoom / originalScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                currentScaleFactor = minZoom / originalScale;
            }

            overflowX = viewWidth * currentZoom - viewWidth - (2 * offsetX * currentZoom);
            overflowY = viewHeight * currentZoom - viewHeight - (2 * offsetY * currentZoom);

            // While the content still fits the view in either dimension, scaling is about the view
            // center. When shrinking, the translation is clamped on one axis: vertical if the
            // width fits, otherwise horizontal.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                matrix.postScale(currentScaleFactor, currentScaleFactor, viewWidth / 2, viewHeight / 2);

                if (currentScaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (currentScaleFactor < 1) {
                        if (Math.round(contentWidth * currentZoom) < viewWidth) {
                            if (y < -overflowY)
                                matrix.postTranslate(0, -(y + overflowY));
                            else if (y > 0)
                                matrix.postTranslate(0, -y);
                        } else {
                            if (x < -overflowX)
                                matrix.postTranslate(-(x + overflowX), 0);
                            else if (x > 0)
                                matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                // Otherwise scaling is about the pinch focus, and when shrinking both axes are
                // clamped so no gap opens at an edge.
                matrix.postScale(currentScaleFactor, currentScaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                if (currentScaleFactor < 1) {
                    if (x < -overflowX)
                        matrix.postTranslate(-(x + overflowX), 0);
                    else if (x > 0)
                        matrix.postTranslate(-x, 0);
                    if (y < -overflowY)
                        matrix.postTranslate(0, -(y + overflowY));
                    else if (y > 0)
                        matrix.postTranslate(0, -y);
                }
            }
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure refits the image and resets currentZoom to 1, discarding any zoom and pan.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The fit scale is the smaller ratio. Example: a 1000x800 view and a 500x500 bitmap give 2
        // and 1.6, so 1.6 is used, producing an 800x800 image with offsetX 100 and offsetY 0.
        float scaleX = viewWidth / bitmapWidth;
        float scaleY = viewHeight / bitmapHeight;
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentZoom = 1;

        float scaledBitmapHeight = bitmapHeight * scale;
        float scaledBitmapWidth = bitmapWidth * scale;
        offsetY = viewHeight - scaledBitmapHeight;
        offsetX = viewWidth - scaledBitmapWidth;

        offsetY = offsetY / 2;
        offsetX = offsetX / 2;
        matrix.postTranslate(offsetX, offsetY);

        calculateDependantDimensions(viewWidth, viewHeight, currentZoom);
        setImageMatrix(matrix);

    }

    /**
     * Content size is the view minus both margins, and overflow equals content size times zoom
     * minus view size.
     */
    private void calculateDependantDimensions(float viewWidth, float viewHeight, float currentZoom) {
        contentWidth = viewWidth - (2 * offsetX);
        contentHeight = viewHeight - (2 * offsetY);
        overflowX = viewWidth * currentZoom - viewWidth - (2 * offsetX * currentZoom);
        overflowY = viewHeight * currentZoom - viewHeight - (2 * offsetY * currentZoom);
    }
}
