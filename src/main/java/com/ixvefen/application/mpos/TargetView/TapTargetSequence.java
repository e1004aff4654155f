package com.ixvefen.application.mpos.TargetView;

import android.app.Activity;
import android.app.Dialog;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/**
 * Utility class to display a sequence of {@link TapTarget} instances, one after the next.
 *
 * This may be combined with a {@link Listener} instance to get notified about finishing or canceling
 * the sequence.
 */
public class TapTargetSequence {
    private Dialog dialog;
    private Activity activity;

    private Queue<TapTarget> targets = new LinkedList<>();
    private TapTargetView activeView;

    boolean cancelable = true;
    boolean continueOnCancel = false;

    Listener listener;

    /**
     * One listener is shared by every target and always advances this sequence.
     */
    private TapTargetView.TapTargetViewListener viewListener = new SequenceStepListener(this);

    public interface Listener {
        /**
         * Called when a TapTarget has been passed/skipped.
         *
         * @param lastTarget The last target instance that has been either passed (i.e. clicked) or
         *                   skipped (i.e. canceled and continueOnCancel is true).
         * @param targetClicked If true the target has been clicked, otherwise it has been canceled.
         */
        void onSequenceStep(TapTarget lastTarget, boolean targetClicked);

        /**
         * Called when a TapTarget has been canceled. continueOnCancel must be false, otherwise
         * {@link #onSequenceStep(TapTarget, boolean)} is called instead.
         *
         * @param lastTarget The target instance that has just been canceled.
         */
        void onSequenceCanceled(TapTarget lastTarget);

        /**
         * Called when no targets are left in the sequence.
         */
        void onSequenceFinish();
    }

    /**
     * Consumes the queue, so each target is shown at most once.
     */
    void showNextTarget() {
        try {
            // An empty queue throws here, which is how the end of the sequence is detected.
            TapTarget target = targets.remove();
            // When both are set, the activity wins over the dialog.
            if (activity != null) {
                activeView = TapTargetView.showFor(activity, target, viewListener);
            } else {
                activeView = TapTargetView.showFor(dialog, target, viewListener);
            }
        } catch (NoSuchElementException e) {
            // No view is active once the sequence has finished.
            activeView = null;
            if (listener != null) {
                listener.onSequenceFinish();
            }
        }
    }

}
