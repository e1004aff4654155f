/*
 * Builds and shows a product picker over a supplied list. A click on a product forwards the chosen
 * quantities, prices and unit, plus the adapter's tax entry for that product ID, to
 * addSelectedProduct on a PurchaseOrderActivity or MainActivity, then dismisses. The adapter is
 * created only for those two activity types, so any other activity gets a list with no adapter.
 * isDialogShowing and dismissDialog act on the dialog created by the most recent showDialog call.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.adapter.ProductSelectionAdapter;
import com.ixvefen.application.mpos.interfaces.ProductItemClickListener;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchDialog {
    ProductSelectionAdapter productAdapter;
    /**
     * Replaced by a new Dialog on each showDialog call, so the other methods only see the latest
     * one.
     */
    Dialog dialog;
    private Context context;

    /**
     * list must actually be an ArrayList, because it is cast to one before it reaches the adapter;
     * another List type throws ClassCastException.
     */
    public void showDialog(final Context context, final Activity activity, final List<Product> list, LayoutInflater inflater) {
        this.context = context;
        dialog = new Dialog(this.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.dialog_search_product);
        dialog.setCanceledOnTouchOutside(true);

        ProductItemClickListener productItemClickListener = new ProductItemClickListener() {
            @Override
            public void onProductClick(Product product, double d, double price, double disc, double tax, int unitId, String unitName, String unitShortName, int disId) {
                if (activity instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity) activity).addSelectedProduct(product, d, price, disc, tax, unitId, unitName, unitShortName, disId, productAdapter.getTaxList().get(product.getProductID()));
                } else if (activity instanceof MainActivity) {
                    ((MainActivity) activity).addSelectedProduct(product, d, price, disc, tax, unitId, unitName, unitShortName, disId, productAdapter.getTaxList().get(product.getProductID()));
                }
                // Dismissed after forwarding, so a click on a product both adds it and closes the
                // picker.
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Both activity branches set up the same adapter and layout manager; the split only limits
        // the picker to these two callers.
        if (activity instanceof PurchaseOrderActivity)
        {
            productAdapter = new ProductSelectionAdapter(this.context, (ArrayList<Product>) list, inflater, productItemClickListener);
            ((RecyclerView) dialog.findViewById(R.id.productListview)).setAdapter(productAdapter);
            ((RecyclerView) dialog.findViewById(R.id.productListview)).setLayoutManager(new LinearLayoutManager(this.context));
        }
        else if (activity instanceof MainActivity)
        {
            productAdapter = new ProductSelectionAdapter(this.context, (ArrayList<Product>) list, inflater, productItemClickListener);
            ((RecyclerView) dialog.findViewById(R.id.productListview)).setAdapter(productAdapter);
            ((RecyclerView) dialog.findViewById(R.id.productListview)).setLayoutManager(new LinearLayoutManager(this.context));
        }
        // Window size comes from CommonUtils.getDialogSizeWithoutHeight with the factor shown, and
        // is set before show.
        dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeight(dialog, this.context, 0.01d));
        dialog.show();
    }

    /**
     * Returns false before the first showDialog call and after the dialog has been dismissed.
     */
    public boolean isDialogShowing() {
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * showDialog must have been called first, since dialog is null until then.
     */
    public void dismissDialog(){
        dialog.dismiss();
    }
}
