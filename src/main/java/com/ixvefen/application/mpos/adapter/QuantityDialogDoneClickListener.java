/*
 * Checks the quantity typed into the dialog's et_qty_value field and passes a positive value to
 * CartItemAdapter.updateQuantity; otherwise it marks the field with an error.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrderItem;

/**
 * All three fields must be assigned before a click. Example: 2.5 goes to updateQuantity, which may
 * still keep the dialog open on a stock alert, while 0 shows enter_valid_qty.
 */
class QuantityDialogDoneClickListener implements View.OnClickListener {
    Dialog dialog;
    OrderItem item;
    CartItemAdapter adapter;
    @Override
    public void onClick(View view) {
        if (((EditText) dialog.findViewById(R.id.et_qty_value)).getText().length() > 0) {
            double addedQty = StringUtils.parseDouble(((EditText) dialog.findViewById(R.id.et_qty_value)).getText().toString());
            if (addedQty > 0) {
                adapter.updateQuantity(item, addedQty, dialog);
            } else {
                ((EditText) dialog.findViewById(R.id.et_qty_value)).setError(adapter.context.getString(R.string.enter_valid_qty));
            }
        } else {
            ((EditText) dialog.findViewById(R.id.et_qty_value)).setError(adapter.context.getString(R.string.enter_quantity));
        }
    }
}
