/*
 * Shows a list of strings in a dialog anchored to the bottom and reports the tapped item and its
 * position to a listener supplied by the caller. showDialog stores the activity, inflater, items
 * and listener in fields, then builds and shows the dialog and calls populateList, which reads
 * those fields to wire a RecyclerView to an ItemAdapter. A selection first dismisses the dialog
 * through dismissDialog and then notifies the listener, while the close icon only dismisses.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemAdapter;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class GenericListSelectionDialog {

    Activity activity;
    Dialog dialog;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    ImageView closeIcon;
    ArrayList<String> items;
    GenericItemSelection itemSelectionListener;

    public interface GenericItemSelection {
        void onGenericItemSelection(String selectedItem, int position);
    }

    /**
     * Each call replaces the stored fields and builds a new Dialog, so the instance tracks only
     * the latest one. The header always shows the extra_time string, whatever the items are.
     */
    public void showDialog(final Activity activity, LayoutInflater inflater, ArrayList<String> items,GenericItemSelection itemSelectionListener) {

        this.activity = activity;
        this.inflater = inflater;
        this.items = items;
        this.itemSelectionListener = itemSelectionListener;

        View viewDialogView = inflater.inflate(R.layout.generic_list_dialog, null);

        dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(viewDialogView);

        // On layouts flagged isTabLayout, the window attributes come from
        // CommonUtils.getDialogSizeWithHeightInRight with a 0.6 factor; other layouts keep the
        // full-width bottom setup above.
        if (activity.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, activity, 0.6));
        }

        dialog.show();

        ((TextView) dialog.findViewById(R.id.header_text)).setText(activity.getString(R.string.extra_time));

        recyclerView = viewDialogView.findViewById(R.id.rv_item_list);

        closeIcon = viewDialogView.findViewById(R.id.crossIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // This runs last because populateList reads recyclerView, items, inflater and activity,
        // all set above.
        populateList();
    }

    private void populateList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        ItemAdapter adapter = new ItemAdapter(activity, inflater, items, new ItemAdapter.onItemListListener() {
            @Override
            public void onItemSelection(String item, int position) {
                dismissDialog();
                itemSelectionListener.onGenericItemSelection(item, position);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Guarded, so calling it when there is no dialog or the dialog is already closed does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
