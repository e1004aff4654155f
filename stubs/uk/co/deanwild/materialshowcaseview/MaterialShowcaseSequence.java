// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview, not served): shows showcase views one
// after another. With a sequence id it is single-use: progress is kept through the tree's PrefsManager, a
// later start resumes at the first item not yet dismissed, and a finished sequence is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final PrefsManager prefs;
    private ShowcaseConfig config;
    private OnSequenceItemShownListener shownListener;
    private int position;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.prefs = sequenceId == null ? null : new PrefsManager(activity, sequenceId);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.shownListener = listener;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        items.add(view);
        return this;
    }

    public void start() {
        if (prefs != null) {
            if (prefs.hasFired()) return;
            position = Math.max(0, prefs.getSequenceStatus());
        }
        showNext();
    }

    private void showNext() {
        if (position >= items.size()) {
            if (prefs != null) prefs.setFired();
            return;
        }
        final MaterialShowcaseView view = items.get(position);
        if (config != null) view.applyConfig(config);
        final int shown = position;
        view.setOnDismissed(() -> {
            position = shown + 1;
            if (prefs != null) prefs.setSequenceStatus(position);
            showNext();
        });
        view.show(activity);
        if (shownListener != null) shownListener.onShow(view, shown);
    }

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }
}
