/*
 * Makes a view draggable with the finger, and treats a single tap on it as a request to open the
 * fingerprint login screen. move() installs a touch listener that passes each event to a
 * GestureDetector first. When the detector reports a single tap, the activity is started and the
 * event is consumed. Otherwise ACTION_DOWN records the offset between the view and the finger, and
 * ACTION_MOVE places the view at the finger position plus that offset.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixvefen.application.mpos.fingerprint.FingerprintLoginActivity;

public class FloatingViewDragger {

    /**
     * Offset from the finger's raw screen position to the view's x/y. It is set on each
     * ACTION_DOWN so the grabbed point stays under the finger.
     */
    private float dX;
    private float dY;
    private boolean isInitXy = false;
    private boolean eventSuccess = false;
    private int[] initXY = new int[2];

    public void move(final Context context, final View dragView) {


        GestureDetector gestureDetector = new GestureDetector(context, new SingleTapListener());
        dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (gestureDetector.onTouchEvent(event)) {
                    // Single tap
                    context.startActivity(new Intent(context, FingerprintLoginActivity.class));
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: view x 100, finger raw x 150 gives dX -50. Moving the finger to
                        // 200 then puts the view at 150.
                        dX = dragView.getX() - event.getRawX();
                        dY = dragView.getY() - event.getRawY();
                        if (!isInitXy) {
                            // Captured only on the first press and never reset.
                            dragView.getLocationInWindow(initXY);
                            isInitXy = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero duration moves the view at once instead of animating behind the
                        // finger.
                        dragView.animate()
                                .x(event.getRawX() + dX)
                                .y(event.getRawY() + dY)
                                .setDuration(0)
                                .start();
                        break;

                    default:
                        // Actions other than down and move are left unconsumed.
                        return false;
                }
                return true;
            }
        });

    }

    private class SingleTapListener
            extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Returning true makes gestureDetector.onTouchEvent report the tap to the listener
            // above.
            return true;
        }

    }

}
