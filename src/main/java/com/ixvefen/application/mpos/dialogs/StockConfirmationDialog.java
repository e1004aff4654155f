/*
 * Shows a full-screen list of daily cash summaries for the user to confirm, where each entry can
 * be edited through currencyValidationDialog or removed. Edits replace the item at its position
 * and removals delete it, so the caller's ArrayList changes in place and the adapter is told to
 * refresh. Done needs at least one entry and passes control to the activity's closing-leg dialog.
 * Cancel refreshes the activity's views and closes the dialog, and it requires the context to be a
 * CurrencyValidationActivity.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CurrencyValidationActivity;
import com.ixvefen.application.mpos.adapter.CurrencyValidationAdaptor;
import com.ixvefen.application.mpos.models.DailyCashSummary;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

public class StockConfirmationDialog {

    CurrencyValidationAdaptor adaptor;
    Dialog dialog;

    public void showDialog(Context context, LayoutInflater inflater, ArrayList<DailyCashSummary> items) {
        dialog = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_stock_confirmation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.findViewById(R.id.header_title).setVisibility(View.VISIBLE);
        dialog.setCancelable(false);
        // This later call overrides the earlier true, so outside touches do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        adaptor = new CurrencyValidationAdaptor(context, items, inflater, new CurrencyValidationAdaptor.OnCurrencyValidationListener() {

            @Override
            public void onCurrencyBalanceEdit(DailyCashSummary productInfo, final int position) {
                // currencyInfo is passed as null, which is safe only because a non-null
                // productInfo makes the edit dialog take its cashSummary branch.
                new currencyValidationDialog().showDialog(context, inflater, null, productInfo, new currencyValidationDialog.CurrencyBalanceListener() {
                    @Override
                    public void onCurrencyBalanceListener(DailyCashSummary cashSummary) {
                        // The edited summary replaces the entry at the tapped position, then the
                        // whole list is redrawn.
                        items.set(position, cashSummary);
                        adaptor.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCurrencyBalanceRemove(DailyCashSummary productInfo, int position) {
                // The item is removed by identity, while the adapter is told about the reported
                // position, so both must refer to the same row.
                items.remove(productInfo);
                adaptor.notifyItemRemoved(position);
            }
        });
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setAdapter(adaptor);
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setLayoutManager(new LinearLayoutManager(context));

        dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list, for example after every entry has been removed, shows a toast
                // instead of moving on.
                if (items.size() > 0) {
                    if (context instanceof CurrencyValidationActivity) {
                        ((CurrencyValidationActivity) context).showClosingLegDialog();
                    }
                } else {
                    CommonUtils.showToast("Please Add Currency");
                }
            }
        });

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against a second tap once the dialog is already closed.
                if (dialog != null && dialog.isShowing()) {
                    ((CurrencyValidationActivity) context).updateViews();
                    dialog.dismiss();
                }

            }
        });
        dialog.show();
    }
}
