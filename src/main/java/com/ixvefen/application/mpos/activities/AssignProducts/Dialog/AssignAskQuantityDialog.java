/*
 * Shows a bottom-anchored dialog for choosing the quantity of one Product and reports the result
 * through OnAssignAskQuantityListener. showDialog inflates the layout, builds the window and calls
 * setupViews. setupViews binds the views with ButterKnife and wires each control to a private
 * handler. The handlers write straight into the Product that was passed in, so quantity changes
 * reach the caller's object as they happen, even if the dialog is later closed with the cross
 * icon. Save and remove hand that same object to the listener and then dismiss the dialog.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.CheckBox;

public class AssignAskQuantityDialog {
    Context context;
    LayoutInflater inflater;
    View view;
    Dialog dialog;
    Product product;
    /**
     * Boxed flag that setupViews reads to show or hide the remove action; showDialog overwrites it
     * on every call.
     */
    Boolean showRemove = false;
    @BindView(R.id.cb_make_default)
    CheckBox cbMakeDefault;
    OnAssignAskQuantityListener listener;
    Unbinder unbinder;
    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.ll_other_unit_quantity_layout)
    LinearLayout llOtherUnitQuantityLayout;
    @BindView(R.id.llPieceQuantityLayout)
    LinearLayout llPieceQuantityLayout;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.bt_plus)
    ImageView tvPlus;
    @BindView(R.id.bt_minus)
    ImageView tvMinus;
    @BindView(R.id.tv_unit)
    TextView tvUnitName;
    @BindView(R.id.et_quantity)
    EditText etQuantity;
    @BindView(R.id.tv_remove_item)
    TextView tvRemoveItem;
    @BindView(R.id.tv_save_product)
    TextView tvSaveProduct;
    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;

    /**
     * Raised by the save and remove actions, and each call is followed by dismissing the dialog.
     */
    public interface OnAssignAskQuantityListener {
        void onAddItem(Product item);

        void onRemoveItem(Product item);
    }

    public void showDialog(Context context, LayoutInflater inflater, Product product,
            OnAssignAskQuantityListener listener, Boolean showRemove) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.product = product;
        this.showRemove = showRemove;
        // setupViews binds against this view, so it has to be inflated before setupViews runs.
        this.view = inflater.inflate(R.layout.ask_quantity_dialog, null);

        dialog = new Dialog(AssignAskQuantityDialog.this.context,
                R.style.AppTheme_Dialog_NoFloating);

        Window window = dialog.getWindow();
        // Anchors the dialog to the bottom edge at full width and content height; on layouts where
        // isTabLayout is true, the attributes are replaced below with the size CommonUtils
        // computes from a factor of 0.5.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        dialog.setContentView(view);
        setupViews();

        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            window.setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.5));
        }

        dialog.setOnShowListener((DialogInterface dialogShow) -> {
            onDialogShown(dialogShow);
        });

        dialog.show();
    }

    private void onDialogShown(DialogInterface dialogShow) {
        dialog.show();
    }

    private void setupViews() {
        unbinder = ButterKnife.bind(this, view);
        headerText.setText(product.getProductName());
        tvQuantity.setText((String.valueOf(product.getQuantity())));
        cbMakeDefault.setChecked(product.getDefault());
        // Products not sold by the piece get the free-text quantity field, which is parsed into a
        // double, while piece products get the plus/minus stepper; the comparison with the Piece
        // string ignores case.
        if (!product.getSoldInValue().equalsIgnoreCase(context.getString(R.string.Piece))) {
            llOtherUnitQuantityLayout.setVisibility(View.VISIBLE);
            llPieceQuantityLayout.setVisibility(View.GONE);
        }
         else {
            llOtherUnitQuantityLayout.setVisibility(View.GONE);
            llPieceQuantityLayout.setVisibility(View.VISIBLE);
        }

        if (showRemove) {
            tvRemoveItem.setVisibility(View.VISIBLE);
        }
         else {
            tvRemoveItem.setVisibility(View.GONE);
        }

        tvRemoveItem.setOnClickListener((View view) -> {
            onRemoveClicked(view);
        });

        tvSaveProduct.setOnClickListener((View view) -> {
            onSaveClicked(view);
        });

        tvMinus.setOnClickListener((View view) -> {
            onMinusClicked(view);
        });
        tvPlus.setOnClickListener((View view) -> {
            onPlusClicked(view);
        });
        ivCrossIcon.setOnClickListener((View view) -> {
            onCloseClicked(view);
        });

        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    product.setQuantity(0.0);
                    product.setItemQuantity(product.getQuantity());
                }
                 else {
                    product.setQuantity(StringUtils.parseDouble(editable.toString()));
                    product.setItemQuantity(product.getQuantity());
                }
            }
        });

        tvUnitName.setText(product.getSoldInValue());
    }

    private void onRemoveClicked(View view) {
        listener.onRemoveItem(product);
        dismissDialog();
    }

    private void onSaveClicked(View view) {
        // When StringUtils.isEmpty reports the quantity as empty, a toast is shown and the dialog
        // stays open; the make-default checkbox is copied into the product only on a successful
        // save.
        if (StringUtils.isEmpty(product.getQuantity())) {
            CommonUtils.showToast(context.getString(R.string.add_quantity));
        }
         else {
            product.setDefault(cbMakeDefault.isChecked());
            listener.onAddItem(product);
            dismissDialog();
        }
    }

    private void onMinusClicked(View view) {
        // Decrements only while at least 1 remains, so the stepper cannot go below zero: 3.0
        // becomes 2.0, while 0.5 or 0.0 stays unchanged.
        if (product.getQuantity() >= 1) {
            product.setQuantity(product.getQuantity() - 1);
            tvQuantity.setText((String.valueOf(product.getQuantity())));
            product.setItemQuantity(product.getQuantity());
        }
    }

    private void onPlusClicked(View view) {
        // Adds one to any non-negative quantity and also sets the unit to the product's sold-in
        // unit, so 0.0 becomes 1.0; a negative quantity leaves this button without effect.
        if (product.getQuantity() >= 0) {
            product.setQuantity(product.getQuantity() + 1);
            product.setItemQuantity(product.getQuantity());
            product.setUnit(product.getSoldIn());
            tvQuantity.setText((String.valueOf(product.getQuantity())));
        }
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    private void dismissDialog() {
        // Guarded, so a dismiss request before the dialog exists, or after it is already hidden,
        // does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
