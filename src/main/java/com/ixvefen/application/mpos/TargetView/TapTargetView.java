/*
 * Shows a coach-mark overlay over a window. showFor adds a full-size TapTargetView to the window's
 * decor view. The constructor waits for the target's onReady callback; onDraw then dims the
 * window, draws the outer circle and clears a hole centred on the target's screen bounds.
 * onTouchEvent uses the centre and radii that onDraw last computed to classify a finger lift. The
 * listener decides whether to dismiss, which removes the view from the decor. The view consumes
 * every touch, so the window beneath gets none while it shows.
 */
package com.ixvefen.application.mpos.TargetView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Overlay over a window that dims it, draws a light outer circle around the {@link TapTarget}
 * and cuts a clear circle over the target itself. A tap in the target circle, in the outer circle
 * or elsewhere goes to the listener as a target click, an outer-circle click or a cancel.
 */
public class TapTargetView extends View {

    /** Reactions to taps on the overlay; by default a target click or a cancel dismisses it. */
    public static class TapTargetViewListener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss();
        }

        /**
         * By default this does nothing, so the overlay stays.
         */
        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss();
        }
    }

    final TapTarget target;
    private final ViewGroup parent;
    private final TapTargetViewListener listener;
    private final Paint dimPaint = new Paint();
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer for getLocationOnScreen, so drawing allocates nothing.
     */
    private final int[] location = new int[2];
    private boolean ready;
    /**
     * Computed in onDraw and read by onTouchEvent; all are zero until the first draw.
     */
    private float centerX;
    private float centerY;
    private float targetRadius;
    private float outerRadius;

    public static TapTargetView showFor(Activity activity, TapTarget target, TapTargetViewListener listener) {
        return showFor(activity, activity.getWindow(), target, listener);
    }

    public static TapTargetView showFor(Dialog dialog, TapTarget target, TapTargetViewListener listener) {
        return showFor(dialog.getContext(), dialog.getWindow(), target, listener);
    }

    private static TapTargetView showFor(Context context, Window window, TapTarget target, TapTargetViewListener listener) {
        ViewGroup decor = (ViewGroup) window.getDecorView();
        TapTargetView view = new TapTargetView(context, decor, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    TapTargetView(Context context, ViewGroup parent, TapTarget target, TapTargetViewListener listener) {
        super(context);
        this.parent = parent;
        this.target = target;
        // A null listener gets the default one, which dismisses on a target tap or a cancel.
        this.listener = listener != null ? listener : new TapTargetViewListener();
        // Drawing into its own software layer lets the CLEAR circle erase only this view's dim and
        // outer paint, so the window beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // An alpha of 150 out of 255 dims the window to roughly 59% black.
        dimPaint.setColor(Color.argb(150, 0, 0, 0));
        outerPaint.setColor(Color.argb(90, 255, 255, 255));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        target.onReady(new Runnable() {
            @Override
            public void run() {
                ready = true;
                invalidate();
            }
        });
    }

    /** Removes the overlay from its window. */
    public void dismiss() {
        parent.removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the target is ready nothing is drawn, but touches are still consumed.
        if (!ready || target.bounds == null) return;
        // target bounds are on screen; this view may not start at the screen's origin
        getLocationOnScreen(location);
        centerX = target.bounds.exactCenterX() - location[0];
        centerY = target.bounds.exactCenterY() - location[1];
        // Example: a 48x40 px target at density 2 gives 48/2 + 16*2 = 56 px, and an outer radius
        // of 140 px.
        targetRadius = Math.max(target.bounds.width(), target.bounds.height()) / 2f + 16 * getResources().getDisplayMetrics().density;
        outerRadius = targetRadius * 2.5f;
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.drawCircle(centerX, centerY, outerRadius, outerPaint);
        // The hole is drawn last, so it erases both the dim layer and the outer circle beneath it.
        canvas.drawCircle(centerX, centerY, targetRadius, clearPaint);
        if (target.drawable != null) {
            canvas.save();
            // Centres the drawable using the size of its bounds, so those bounds must be set
            // before drawing.
            canvas.translate(centerX - target.drawable.getBounds().width() / 2f,
                    centerY - target.drawable.getBounds().height() / 2f);
            target.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming; without it
        // ACTION_UP would never arrive.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (!ready || target.bounds == null) return true;
        // Event coordinates are relative to this view, like the centre computed in onDraw. With
        // radii of 56 and 140, a lift 100 px from the centre counts as an outer-circle click.
        double distance = Math.hypot(event.getX() - centerX, event.getY() - centerY);
        if (distance <= targetRadius) {
            listener.onTargetClick(this);
        } else if (distance <= outerRadius) {
            listener.onOuterCircleClick(this);
        } else {
            listener.onTargetCancel(this);
        }
        return true;
    }
}
