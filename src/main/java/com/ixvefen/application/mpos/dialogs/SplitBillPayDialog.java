/*
 * Shows the orders of a split bill in a full-width, bottom-anchored list dialog. When the user
 * picks a row, the dialog closes and the item and its position are passed to the given selection
 * listener. showDialog stores the activity, inflater, orders and listener first, because setupList
 * and the adapter callback read them.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.SplitBillPayAdapter;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class SplitBillPayDialog {
    Dialog dialog;
    Activity activity;
    LayoutInflater inflater;
    RecyclerView recyclerView;
    GenericListSelectionDialog.GenericItemSelection selectionListener;
    ArrayList<Order> orders;

    public void showDialog(Activity activity, LayoutInflater inflater, ArrayList<Order> orders, GenericListSelectionDialog.GenericItemSelection selectionListener) {
        this.activity = activity;
        this.inflater = inflater;
        this.orders = orders;
        this.selectionListener = selectionListener;
        View view = inflater.inflate(R.layout.rv_general, null);
        dialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                SplitBillPayDialog.this.dialog.show();
            }
        });
        // The list is built after the dialog is shown, once recyclerView has been found in the
        // inflated view, since setupList needs it along with the stored fields.
        dialog.show();

        //setting up list of data
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_item_list);
        setupList();
        // On tablet layouts the window attributes are then replaced with a size computed by
        // CommonUtils using a factor of 0.6.
        if (this.activity.getResources().getBoolean(R.bool.isTabLayout))
        dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog,this.activity, 0.6));
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        SplitBillPayAdapter recyclerAdapter = new SplitBillPayAdapter(activity, inflater, orders, new SplitBillPayAdapter.onItemListListener() {
            @Override
            public void onItemSelection(String item, int position) {
                // The dialog closes before the listener receives the item and its position, so the
                // listener runs after dismissal.
                dismissDialog();
                selectionListener.onGenericItemSelection(item, position);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

    }
    private void dismissDialog() {
        // The guard makes the call do nothing when no dialog exists or it is no longer showing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public interface GenericItemSelection {
        public void onGenericItemSelection(String item, int position);
    }
}
