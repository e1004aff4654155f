/*
 * Shows a bottom-anchored dialog for one modifier where the user edits its price, saves it,
 * removes it, or closes. showDialog stores its arguments, builds and sizes the window, binds the
 * views and shows the dialog. bindViews reads the stored modifier and flag, so those must be set
 * before it runs. Saving writes the parsed price into the passed modifier object and reports it
 * through onAddItem. Remove is offered only when the caller marks the modifier as already
 * assigned, and each reporting action also dismisses the dialog.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class AskModifierPriceDialog {
    Dialog dialog;
    View dialogView;
    LayoutInflater inflater;
    Context context;
    OnAssignAskPriceListener listener;
    Modifier modifier;
    /**
     * Controls whether the remove action is visible; it stays false until showDialog sets it from
     * the caller.
     */
    Boolean alreadyAssigned = false;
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

    public void showDialog(Context context, LayoutInflater inflater, Modifier modifier, OnAssignAskPriceListener listener, Boolean alreadyAssigned) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.modifier = modifier;
        this.alreadyAssigned = alreadyAssigned;
        // Inflated without a parent; the view becomes the dialog's content a few lines below.
        dialogView = inflater.inflate(R.layout.ask_modifier_price_dialog, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        bindViews();
        // On layouts flagged as tablet, the window attributes are replaced by a size that
        // CommonUtils computes from the dialog with a ratio of 0.5.
        if (context.getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, context, 0.5));
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.show();
            }
        });
        dialog.show();
    }

    private void bindViews() {
        unbinder = ButterKnife.bind(this, dialogView);
        headerText.setText(modifier.getModifierName());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (alreadyAssigned) {
            tvRemoveItem.setVisibility(View.VISIBLE);
        } else {
            tvRemoveItem.setVisibility(View.GONE);
        }
        tvRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRemoveItem(modifier);
                dismissDialog();
            }
        });
        // The price field starts with the modifier's current price as text, so a price of 12.5
        // shows as 12.5.
        etModifierPrice.setText(String.valueOf(modifier.getModifierPrice()));
        tvSaveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remarks = etModifierRemarks.getText().toString();
                // The same parsed value goes into both the price and the actual price, changing
                // the caller's modifier object before onAddItem is called.
                Double modifierPrice = StringUtils.parseDouble(etModifierPrice.getText().toString());
                modifier.setModifierPrice(modifierPrice);
                modifier.setModifierActualPrice(modifierPrice);
                listener.onAddItem(modifier);
                dismissDialog();
            }
        });
        ivCrossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    /**
     * Dismisses only when the dialog exists and is still showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnAssignAskPriceListener {
        public void onAddItem(Modifier modifier);

        public void onRemoveItem(Modifier modifier);
    }

}
