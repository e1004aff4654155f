/*
 * Handles the done button of the cart quantity dialog. It reads et_qty_value and shows an
 * enter-quantity error when the field is empty, or a valid-quantity error when the parsed value is
 * not positive. Otherwise it passes the value to adapter.updateQuantity, which may still refuse it
 * on stock and leave the dialog open. The adapter, dialog and item fields are assigned by whoever
 * creates this listener.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;

class CartQuantityDialogDoneClickListener implements View.OnClickListener {
    CartAdapter adapter;
    Dialog dialog;
    OrderItem item;

    @Override
    public void onClick(View v) {
        if (((EditText) dialog.findViewById(R.id.et_qty_value)).getText().length() > 0) {
            double tempQty = StringUtils.parseDouble(((EditText) dialog.findViewById(R.id.et_qty_value)).getText().toString());
            // Zero and negative values are rejected, so an entry of "0" shows the valid-quantity
            // error.
            if (tempQty > 0) {
                adapter.updateQuantity(item, tempQty, dialog);
            } else {
                ((EditText) dialog.findViewById(R.id.et_qty_value)).setError(adapter.context.getString(R.string.enter_valid_qty));
            }
        } else {
            ((EditText) dialog.findViewById(R.id.et_qty_value)).setError(adapter.context.getString(R.string.enter_quantity));
        }
    }
}
