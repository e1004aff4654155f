/*
 * Shows a bottom-anchored dialog for one product where the user edits its modifier price and
 * remarks. It then reports the edited product to an OnAssignAskPriceListener to be added, or asks
 * for it to be removed. showDialog stores its arguments, inflates and binds the layout, and shows
 * the dialog. Save writes straight onto the given Product before calling the listener, so the
 * caller receives the same object it passed in. A new Dialog and view are built on every
 * showDialog call.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class AssignAskPriceDialog {
    public AssignAskPriceDialog(){}
    Dialog dialog;
    Context context;
    LayoutInflater inflater;
    View view;
    Product product;
    OnAssignAskPriceListener listener;
    Unbinder unbinder;
    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.tv_remove_item)
    TextView tvRemoveItem;
    @BindView(R.id.tv_save_product)
    TextView tvSaveProduct;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;
    @BindView(R.id.et_modifier_price)
    EditText etModifierPrice;
    @BindView(R.id.et_modifier_remarks)
    EditText etModifierRemarks;
    /**
     * When true the remove action is visible; it is overwritten on every showDialog call.
     */
    Boolean showRemove = false;

    public void showDialog(Context context, LayoutInflater inflater, Product product, OnAssignAskPriceListener listener, Boolean showRemove) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.product = product;
        this.showRemove = showRemove;
        // Inflated with no parent because the Dialog becomes its container in setContentView.
        view = inflater.inflate(R.layout.ask_modifier_price_dialog, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        initViews();
        // When the isTabLayout resource is true, the window attributes come from
        // CommonUtils.getDialogSizeWithHeightInRight with a factor of 0.5, replacing the
        // full-width bottom layout set above.
        if(this.context.getResources().getBoolean(R.bool.isTabLayout))
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.5));
        dialog.setOnShowListener(this::onDialogShow);
        dialog.show();
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        dialog.show();
    }

    private void initViews() {
        // Binding must come first, because every view field used below is null until ButterKnife
        // fills it from the inflated view.
        unbinder = ButterKnife.bind(this, view);
        headerText.setText(product.getProductName());
        if (showRemove)
            tvRemoveItem.setVisibility(View.VISIBLE);
        else
            tvRemoveItem.setVisibility(View.GONE);

        tvRemoveItem.setOnClickListener(this::onRemoveClicked);
        // The price and remarks fields start from the product's current modifier price and remarks.
        etModifierPrice.setText(String.valueOf(product.getModifierPrice()));
        etModifierRemarks.setText(product.getRemarks());

        tvSaveProduct.setOnClickListener(this::onSaveClicked);
        ivCrossIcon.setOnClickListener(this::onCloseClicked);
    }


    private void onRemoveClicked(View view) {
        listener.onRemoveItem(product);
        dismissDialog();
    }

    private void onSaveClicked(View view) {
        String remarks = etModifierRemarks.getText().toString();

        // The product changes only on save; closing or removing leaves its modifier price and
        // remarks as they were.
        double price = StringUtils.parseDouble(etModifierPrice.getText().toString());
        product.setModifierPrice(price);
        product.setRemarks(remarks);
        // The listener runs before the dialog is dismissed, so the dialog is still showing while
        // the listener handles the product.
        listener.onAddItem(product);
        dismissDialog();
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    public interface OnAssignAskPriceListener {
        void onAddItem(Product product);

        void onRemoveItem(Product product);
    }

    private void dismissDialog() {
        // Guards against dismissing a dialog that was never built or has already closed.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

}
