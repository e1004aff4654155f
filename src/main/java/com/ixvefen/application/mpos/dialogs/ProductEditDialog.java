/*
 * Popup for editing one product item's price, MRP and low-stock quantity. The constructor inflates
 * the layout, binds the view fields, fills them from the product and shows the dialog. Save
 * dismisses it, writes the rounded values back onto the same ProductItem and then runs the
 * caller's listener, which therefore sees the updated fields.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ProductItem;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class ProductEditDialog {

    LinearLayout layoutContainer;
    TextViewSemiBold productNameView;
    EditTextRegular amountInput;
    EditTextRegular mrpInput;
    EditTextRegular lowStockInput;
    TextViewSemiBold saveButton;

    /**
     * Looks up the view fields in the inflated layout; it has to run before bindProduct and before
     * the save listener is attached, since both use these fields.
     */
    private void bindViews(View dialogLayout) {

        layoutContainer = dialogLayout.findViewById(R.id.llContainer);
        productNameView = dialogLayout.findViewById(R.id.tv_product_name);
        amountInput = dialogLayout.findViewById(R.id.et_item_amount);
        mrpInput = dialogLayout.findViewById(R.id.et_item_mrp);
        lowStockInput = dialogLayout.findViewById(R.id.et_item_low_stock);
        saveButton = dialogLayout.findViewById(R.id.tv_save);
    }

    /**
     * The dialog is shown at the end of the constructor, so creating the object is enough to open
     * it.
     */
    public ProductEditDialog(Context context, ProductItem product, View.OnClickListener onSaveAction) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_assign_tem, null, false);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setView(dialogView);
        Dialog dialog1 = builder1.create();

        bindViews(dialogView);
        bindProduct(product);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                String amount = amountInput.getText().toString();
                String mrp = mrpInput.getText().toString();
                String lowStockAlr = lowStockInput.getText().toString();
                // An empty field becomes 0. Other text is parsed with StringUtils.parseDouble and
                // rounded to CommonUtils.ROUNDING_NUMBER, and MRP is handled the same way.
                product.setProductPrice(amount.isEmpty() ? 0 : StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(amount)), CommonUtils.ROUNDING_NUMBER));
                product.setMRP(!mrp.isEmpty() ? StringUtils.roundDouble(Double.valueOf(StringUtils.parseDouble(mrp)), CommonUtils.ROUNDING_NUMBER) : 0);
                // The low-stock quantity is stored as the raw text, without parsing.
                product.setLowStockAlertQuantity(lowStockAlr);

                // Runs after the product has been updated and receives the Save view that was
                // clicked.
                onSaveAction.onClick(v);
            }
        });


        dialog1.show();
    }

    private void bindProduct(ProductItem product) {
        productNameView.setText(product.getProductName());
        // Price and MRP are shown rounded the same way the save path rounds them.
        amountInput.setText(String.valueOf(StringUtils.roundDouble(Double.valueOf(product.getProductPrice()), CommonUtils.ROUNDING_NUMBER)));
        mrpInput.setText(String.valueOf(StringUtils.roundDouble(Double.valueOf(product.getMRP()), CommonUtils.ROUNDING_NUMBER)));
        lowStockInput.setText(product.getLowStockAlertQuantity());

    }
}
