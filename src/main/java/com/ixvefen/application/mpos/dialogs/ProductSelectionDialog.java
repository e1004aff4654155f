/*
 * Handles a product picked from a ProductAdapter list according to the dialog's owner activity. A
 * MainActivity gets the product added to its cart with the chosen quantity, and a ProductActivity
 * opens its item fragment for it. With any other owner, or none, nothing is added. The dialog
 * field must be set before any click, and the dialog is dismissed whatever the owner.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.models.Product;

public class ProductSelectionDialog implements ProductAdapter.ProductItemClick {
    Dialog dialog;
    private Activity activity;

    @Override
    public void onProductItemClick(Product product, int quantity, int calculation, int type, ImageView converter, int tFTotal) {

        activity = dialog.getOwnerActivity();
        if (activity instanceof MainActivity)
            ((MainActivity) activity).addItemToCart(product, quantity);
        else if (activity instanceof ProductActivity)
            ((ProductActivity) activity).showItemFragment(product, false, "", -1, -1, "");
        dialog.dismiss();
    }

    @Override
    public void onHeaderClickListener() {

    }

}
