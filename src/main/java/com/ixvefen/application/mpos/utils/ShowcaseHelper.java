/*
 * Builds and starts a guided tour that highlights the given views one after another, each with a
 * circled target, content text and dismiss text.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.view.View;

import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ShowcaseHelper {


    /**
     * The three lists are read with the same index, so contentTextList and dismissTextList need at
     * least as many entries as targetViewList, or get(i) throws.
     */
    public static void presentShowcaseSequence(Activity activity, String sequenceId, List<View> targetViewList, List<String> contentTextList, List<String> dismissTextList) {


        final ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500L); // half second between each showcase view

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, sequenceId);

        sequence.setOnItemShownListener(new MaterialShowcaseSequence.OnSequenceItemShownListener() {
            @Override
            public void onShow(MaterialShowcaseView itemView, int position) {
            }
        });

        sequence.setConfig(config);

        for (int i = 0; i < targetViewList.size(); i++) {
            View targetView = targetViewList.get(i);
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(activity)
                    .setTarget(targetView)
                    .setDismissText(dismissTextList.get(i))
                    .setContentText(contentTextList.get(i))
                    .withCircleShape()
                    .build()
            );
        }
        // Items appear in the order they were added, which is the order of targetViewList.
        sequence.start();
    }
}
