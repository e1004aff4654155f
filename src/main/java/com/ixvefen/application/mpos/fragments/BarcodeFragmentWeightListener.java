/*
 * Handles the Done key of a weight input: the entered weight becomes the quantity for adding the
 * product to the cart through MainActivity, and then the fragment's dialog is closed.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;

/**
 * Package-private and reads the fragment's package-private dialog field, so it must stay in the
 * fragment's package.
 */
class BarcodeFragmentWeightListener implements TextView.OnEditorActionListener {
    BarcodeFragment fragment;
    Product product;
    View container;

    public BarcodeFragmentWeightListener(BarcodeFragment barcodeFragment, Product product, View view) {
        fragment = barcodeFragment;
        this.product = product;
        container = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Empty input puts an error on the field and keeps the dialog open; the Done key is
            // still consumed.
            if (((EditText) container.findViewById(R.id.et_weight)).getText().toString().length() == 0) {
                ((EditText) container.findViewById(R.id.et_weight)).setError(fragment.getString(R.string.enter_weight));
            } else {
                // Text such as 0.75 becomes a quantity of 0.75, parsed by StringUtils.parseDouble.
                double quantity = StringUtils.parseDouble(((EditText) container.findViewById(R.id.et_weight)).getText().toString());
                ((MainActivity) fragment.getActivity()).addItemToCart(product, quantity);
                fragment.dialog.dismiss();
            }
            return true;
        }
        // Other editor actions return false, so their default handling runs.
        return false;
    }

}
