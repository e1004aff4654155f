/*
 * Saves a modifier's price and remark from the dialog's fields when its button is clicked. The
 * trimmed price is parsed and passed, with the trimmed remark, to the activity's
 * saveModifierChanges, which updates the modifier and closes the dialog.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;

class ProductModifierPriceListener implements View.OnClickListener {
    Dialog dialog;
    Modifier modifier;
    ProductActivity productActivity;

    @Override
    public void onClick(View v) {
        String etQty = ((EditText) dialog.findViewById(R.id.et_qty_value)).getText().toString().trim();
        // An empty price does nothing and leaves the dialog open.
        if (etQty != null && etQty.length() > 0) {
            try {
                double price = StringUtils.parseDouble(etQty);
                String remarks = ((EditText) dialog.findViewById(R.id.et_remarks_value)).getText().toString().trim();
                productActivity.saveModifierChanges(modifier, price, remarks, dialog);

            } catch (Exception e) {
                // Any exception while parsing or saving is logged, the invalid-price error is set
                // on the price field, and the dialog stays open.
                ErrorHelper.LogD("Exception", e.getMessage());
                ((EditText) dialog.findViewById(R.id.et_qty_value)).setError(productActivity.getString(R.string.enter_valid_price));
            }
        }
    }
}
