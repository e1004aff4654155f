/*
 * Drives a TapTargetSequence from view callbacks. A target click reports a passed step and shows
 * the next target. A cancel either reports a skipped step and advances or, with continueOnCancel
 * off, reports cancellation and stops.
 */
package com.ixvefen.application.mpos.TargetView;

class SequenceStepListener extends TapTargetView.TapTargetViewListener {
    TapTargetSequence sequence;

    SequenceStepListener(TapTargetSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void onTargetClick(TapTargetView view) {
        super.onTargetClick(view);

        if (sequence.listener != null) {
            sequence.listener.onSequenceStep(view.target, true);
        }
        sequence.showNextTarget();
    }

    @Override
    public void onOuterCircleClick(TapTargetView view) {
        // Routing through onTargetCancel makes outer clicks follow the same continue-or-stop rule.
        if (sequence.cancelable) {
            onTargetCancel(view);
        }
    }

    @Override
    public void onTargetCancel(TapTargetView view) {
        super.onTargetCancel(view);

        if (sequence.continueOnCancel) {
            if (sequence.listener != null) {
                sequence.listener.onSequenceStep(view.target, false);
            }
            sequence.showNextTarget();
        } else {
            if (sequence.listener != null) {
                sequence.listener.onSequenceCanceled(view.target);
            }
        }
    }
}
