package com.ixvefen.application.mpos.TargetView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Target anchored to a {@link View}; once the view is laid out, captures its on-screen bounds
 * and, if needed, a drawable snapshot of it.
 */
 class ViewTargetAnchor extends TapTarget {
    /**
     * Must be set before onReady is called.
     */
    View view;
    @Override
    public void onReady(final Runnable readyCallback) {
        // Before layout the view has no size or screen position, so measuring waits for it.
        ViewUtils.waitForLayout(view, new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Bounds are in screen coordinates, not relative to the parent.
                bounds = new Rect(location[0], location[1], location[0] + view.getWidth(),
                        location[1] + view.getHeight());

                // Try to create drawable from View, if needed
                if (drawable == null && view.getWidth() > 0 && view.getHeight() > 0) {
                    // Runs only when no drawable was supplied and the view has a nonzero size,
                    // since a zero-sized bitmap cannot be created.
                    Bitmap originalBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(originalBitmap);
                    view.draw(canvas);
                    drawable = new BitmapDrawable(view.getContext().getResources(), originalBitmap);
                    // Bounds match the snapshot size, so it draws 1:1.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }

                // Called even when no snapshot was made.
                readyCallback.run();
            }
        });
    }
}
