package com.ixvefen.application.mpos.TargetView;

import android.view.View;
import android.view.ViewTreeObserver;

final class ViewUtils {

    private ViewUtils() {
    }

    /** Runs runnable once view has been laid out: now if it already has been, else after its next layout. */
    static void waitForLayout(final View view, final Runnable runnable) {
        if (view.isLaidOut()) {
            runnable.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
