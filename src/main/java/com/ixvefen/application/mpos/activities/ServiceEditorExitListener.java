/*
 * Handles the answer to the leave-editor prompt. When the flag is true, it hides the fragment
 * container, restores the Add button and the Services title, and pops the top back-stack entry.
 * When it is false, the editor stays open.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;

class ServiceEditorExitListener implements GlobalDialog.ItemSelectedListener {
    ServiceActivity activity;

    @Override
    public void onActionSelected(boolean b, int i) {
        if (b) {
            activity.fragmentContainer.setVisibility(View.GONE);
            activity.ivAddNew.setVisibility(View.VISIBLE);
            activity.tvHeaderTitle.setText(activity.getString(R.string.services));
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
