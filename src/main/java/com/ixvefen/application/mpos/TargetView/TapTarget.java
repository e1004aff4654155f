package com.ixvefen.application.mpos.TargetView;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Something to highlight with a {@link TapTargetView}: its on-screen bounds and, optionally, a
 * drawable shown inside the target circle.
 */
public class TapTarget {
    /** Screen coordinates of the target; set by the time the onReady callback runs. */
    Rect bounds;
    Drawable drawable;

    /** Runs readyCallback once bounds are known; a target given its bounds up front is ready at once. */
    public void onReady(Runnable readyCallback) {
        readyCallback.run();
    }
}
