/*
 * Shows a bottom dialog where the user sets a product's quantity and discount, then validates the
 * discount and passes the product to an OnAssignAskQuantityAndDiscountListener to add or remove.
 * showDialog stores its arguments and builds the window, and initViews binds the views and fills
 * them from the product. The plus, minus, spinner and save handlers all write directly onto that
 * same Product. A discount is either free, stored as PERCENTAGE 100, or an entered value whose
 * type, ABSOLUTE or PERCENTAGE, follows the spinner through updateDiscountLabel.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AssignAskQuantityAndDiscountDialog {
    public AssignAskQuantityAndDiscountDialog(){}
    Dialog dialog;
    Context context;
    LayoutInflater inflater;
    View view;
    Product product;
    OnAssignAskQuantityAndDiscountListener listener;
    Unbinder unbinder;
    Boolean showRemove = false;

    @BindView(R.id.header_text)
    TextView headerText;

    @BindView(R.id.tv_remove_item)
    TextView tvRemoveItem;

    @BindView(R.id.bt_plus)
    ImageView tvPlus;

    @BindView(R.id.bt_minus)
    ImageView tvMinus;

    @BindView(R.id.tv_quantity)
    TextView tvQuantity;

    @BindView(R.id.tv_save_product)
    TextView tvSaveProduct;

    @BindView(R.id.crossIcon)
    ImageView ivCrossIcon;

    @BindView(R.id.ll_discount)
    RadioGroup llDiscount;

    @BindView(R.id.rb_free_product)
    RadioButton rbFreeDiscount;

    @BindView(R.id.rb_fraction_discount)
    RadioButton rbFractionDiscount;

    @BindView(R.id.ll_discount_details)
    LinearLayout llDiscountDetails;

    /**
     * Position 0 is ABSOLUTE and position 1 is PERCENTAGE, matching the list built in initViews.
     */
    @BindView(R.id.ll_spinner)
    Spinner rlDiscountTypes;

    @BindView(R.id.tv_discount_label)
    TextView tvDiscountLabel;

    @BindView(R.id.tv_per)
    TextView tvPercentageSign;

    @BindView(R.id.et_discount_value)
    EditText etDiscountValue;


    public void showDialog(Context context, LayoutInflater inflater, Product product, OnAssignAskQuantityAndDiscountListener listener, Boolean showRemove) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener;
        this.product = product;
        this.showRemove = showRemove;
        view = inflater.inflate(R.layout.ask_membership_quantity_discount_dialog, null);
        dialog = new Dialog(this.context, R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window background is white here, while the price dialog uses a transparent one.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(view);
        initViews();
        if(this.context.getResources().getBoolean(R.bool.isTabLayout))
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, this.context, 0.5));
        dialog.setOnShowListener(this::onDialogShow);
        dialog.show();
    }

    private void onDialogShow(DialogInterface dialogInterface) {
        dialog.show();
    }

    private void initViews() {
        // Binding must happen before any view field is used, since the fields stay null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        headerText.setText(product.getProductName());
        tvQuantity.setText(String.valueOf(product.getQuantity()));
        etDiscountValue.setText(String.valueOf(product.getDiscountValue()));
        if (showRemove)
            tvRemoveItem.setVisibility(View.VISIBLE);
        else
            tvRemoveItem.setVisibility(View.GONE);


        tvRemoveItem.setOnClickListener(this::onRemoveClicked);
        tvMinus.setOnClickListener(this::onMinusClicked);
        tvPlus.setOnClickListener(this::onPlusClicked);

        // A stored 100 percent discount is shown as free. The button is checked before the change
        // listener is attached, so onDiscountTypeChanged does not run for this initial state.
        if(product.getDiscountType() != null && product.getDiscountType().equalsIgnoreCase("PERCENTAGE") && product.getDiscountValue() == 100.00){
            rbFreeDiscount.setChecked(true);
        }

        llDiscount.setOnCheckedChangeListener(this::onDiscountTypeChanged);

        // The order matters: updateDiscountLabel and the selections below map position 0 to
        // ABSOLUTE and position 1 to PERCENTAGE.
        List listTimings = new ArrayList();
        listTimings.add("ABSOLUTE");
        listTimings.add("PERCENTAGE");
        rlDiscountTypes.setAdapter(new ArrayAdapter(context, R.layout.spinner_item_black, listTimings));
        if(product.getDiscountType() != null){
            if(product.getDiscountType().equalsIgnoreCase("PERCENTAGE")){
                rlDiscountTypes.setSelection(1);
                updateDiscountLabel(1);
            }else{
                rlDiscountTypes.setSelection(0);
                updateDiscountLabel(0);
            }
        }else{
            // With no stored type, the product is given PERCENTAGE, so the type comparison in
            // onSaveClicked always has a value to compare.
            rlDiscountTypes.setSelection(1);
            product.setDiscountType("PERCENTAGE");
            updateDiscountLabel(1);
        }

        // Attached after the initial selection; every later choice rewrites both the label and the
        // product's discount type through updateDiscountLabel.
        rlDiscountTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                updateDiscountLabel(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvSaveProduct.setOnClickListener(this::onSaveClicked);
        ivCrossIcon.setOnClickListener(this::onCloseClicked);
    }


    private void onRemoveClicked(View view) {
        listener.onRemoveItem(product);
        dismissDialog();
    }

    private void onMinusClicked(View view) {
        // The quantity decreases only from 1 or more, so it stops at 0: from 1 a tap gives 0, and
        // a further tap changes nothing. The change is made on the product itself, so it remains
        // even if the dialog is closed without saving.
        if (product.getQuantity() >= 1) {
            product.setQuantity(product.getQuantity() - 1);
            tvQuantity.setText(String.valueOf(product.getQuantity()));
        }
    }

    private void onPlusClicked(View view) {
        // The quantity increases only from 0 or more; a negative quantity is left unchanged.
        if (product.getQuantity() >= 0) {
            product.setQuantity(product.getQuantity() + 1);
            tvQuantity.setText(String.valueOf(product.getQuantity()));
        }
    }

    private void onDiscountTypeChanged(RadioGroup radioGroup, int checkedId) {
        // The checked button gets the filled background and white text, and the other gets a
        // transparent background and blue text. The value fields are shown only for the fractional
        // choice.
        if (checkedId == rbFractionDiscount.getId()) {
            rbFractionDiscount.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_right_bk));
            rbFreeDiscount.setBackground(ContextCompat.getDrawable(context, android.R.drawable.screen_background_light_transparent));
            rbFractionDiscount.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            rbFreeDiscount.setTextColor(ContextCompat.getColor(context, R.color.blue));
            llDiscountDetails.setVisibility(View.VISIBLE);
        } else {
            rbFreeDiscount.setBackground(ContextCompat.getDrawable(context, R.drawable.radio_left_bk));
            rbFractionDiscount.setBackground(ContextCompat.getDrawable(context, android.R.drawable.screen_background_light_transparent));
            rbFreeDiscount.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            rbFractionDiscount.setTextColor(ContextCompat.getColor(context, R.color.blue));
            llDiscountDetails.setVisibility(View.GONE);
        }
    }

    private void onSaveClicked(View view) {
        double discountValue = 0;
        // When StringUtils.isEmpty reports the quantity as empty, a toast asks for a quantity and
        // the product is not passed on.
        if (StringUtils.isEmpty(product.getQuantity())) {
            CommonUtils.showToast(context.getString(R.string.add_quantity));
            return;
        }

        // The free choice ignores whatever is in the value field and sets the discount to
        // PERCENTAGE 100.
        if (llDiscount.getCheckedRadioButtonId() == rbFreeDiscount.getId()) {
            product.setDiscountType("PERCENTAGE");
            product.setDiscountValue(100.00);
        } else {

            discountValue = StringUtils.parseDouble(etDiscountValue.getText().toString());
            // The text is parsed again for the emptiness check; a value that StringUtils.isEmpty
            // reports as empty stops the save with a toast.
            if (StringUtils.isEmpty(StringUtils.parseDouble(etDiscountValue.getText().toString()))) {
                CommonUtils.showToast(context.getString(R.string.add_discount_value));
                return;
            } else if (product.getDiscountType().equalsIgnoreCase("ABSOLUTE")) {
                if (discountValue > product.getProductPrice()) {
                    CommonUtils.showToast(context.getString(R.string.discount_value_greater_error));
                    return;
                }
            } else if (discountValue > 100) {
                CommonUtils.showToast(context.getString(R.string.discount_value_error));
                return;
            }

            product.setDiscountValue(discountValue);
        }
        // The dialog is dismissed before the listener runs, so the listener handles the product
        // with the dialog already closed.
        dismissDialog();
        listener.onAddItem(product);
    }

    private void onCloseClicked(View view) {
        dismissDialog();
    }

    public interface OnAssignAskQuantityAndDiscountListener {
        void onAddItem(Product product);
        void onRemoveItem(Product product);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Position 0 selects an absolute amount and any other position a percentage. Besides the label
     * and percent sign, it sets the product's discount type, so the spinner choice stays on the
     * product even without saving.
     */
    private void updateDiscountLabel(int position){
        if(position == 0){
            tvDiscountLabel.setText(context.getString(R.string.discount_value));
            // INVISIBLE keeps the sign's space in the layout, so the value field does not shift
            // when switching types.
            tvPercentageSign.setVisibility(View.INVISIBLE);
            product.setDiscountType("ABSOLUTE");
        }else{
            tvDiscountLabel.setText(context.getString(R.string.discount_value_in));
            tvPercentageSign.setVisibility(View.VISIBLE);
            product.setDiscountType("PERCENTAGE");
        }
    }

}
