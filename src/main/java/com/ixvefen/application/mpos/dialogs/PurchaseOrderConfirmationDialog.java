/*
 * Shows a full-screen, non-cancelable review of the purchase-order products from a
 * StockInFragment, with a searchable list, computed totals, an order-wide discount and a Next
 * button that calls submitValues on the host activity. showDialog loads taxes into taxById and
 * builds the number format. It then creates the adapter over the same products list the dialog
 * keeps and runs recalculateAmount, which rebuilds every total field from stockProducts. Removing
 * a row, editing a quantity or saving a discount changes the products and reruns
 * recalculateAmount; applyDiscount also asks the cart fragment to recompute. The taxes and the
 * format must be ready before the first recalculation, since the tax rows and the rounding row
 * read them.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.adapter.POConfirmationAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.StockInFragment;
import com.ixvefen.application.mpos.models.Discount2;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ProductTaxCalculator;
import com.ixvefen.application.mpos.views.PaymentRowViews;
import com.h.a.a.a.a_2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PurchaseOrderConfirmationDialog implements POConfirmationAdapter.OnProductItemListener {
    private Dialog dialog;
    Activity activity;
    private StockInFragment cart;
    /**
     * Same list object that is given to the adapter, so removals here change what the list shows
     * once notifyDataSetChanged runs.
     */
    private List<StockProduct> stockProducts = new ArrayList<>();
    boolean moreDetailsExpanded;
    POConfirmationAdapter adapter;
    private Context context;
    LayoutInflater inflater;
    private DecimalFormat decimalFormat;
    /**
     * Label passed to the rounding row that is added under the extra charges.
     */
    private final String roundingLabel = "ROUNDING";
    private ArrayList<Tax> taxes = new ArrayList<>();
    /**
     * Tax lookup by id, built by setTaxes and used when filling the per-tax rows.
     */
    private HashMap<Integer, Tax> taxById;
    /**
     * Tax totals per tax id for the current products, recreated on each recalculation.
     */
    private HashMap<Integer, Double> taxAmounts;
    private double extraTaxTotal, otherCharges;
    /**
     * Results of the last recalculateAmount run. Each is reset at the start of a run, so repeated
     * runs do not pile up.
     */
    double subtotal = 0.0;
    double amountBeforeRounding = 0;
    double totalDiscount = 0;
    double roundingAdjustment = 0.0;
    double finalAmount = 0;

    public void showDialog(Context mContext, Activity activity, LayoutInflater inflater, List<StockProduct> products, StockInFragment cart) {
        this.stockProducts = products;
        this.cart = cart;
        this.context = mContext;
        this.activity = activity;
        dialog = new Dialog(mContext, android.R.style.Theme_Material_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_po_confirmation);
        // Neither outside taps nor the back key close it; it closes through the buttons or
        // dismiss().
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        this.inflater = inflater;
        setButtons();
        // View-only carts lose the discount and Next buttons, leaving review and Cancel.
        if (cart.isOnlyViewMode()) {
            dialog.findViewById(R.id.bt_discount).setVisibility(View.GONE);
            dialog.findViewById(R.id.proceed_to_payment).setVisibility(View.GONE);
        }
        taxes = (ArrayList<Tax>) TaxRepository.getTaxList();
        // Must come before recalculateAmount, whose tax rows look taxes up in taxById.
        setTaxes(taxes);
        ((EditText) dialog.findViewById(R.id.etProductName)).setHint(activity.getString(R.string.search_product));
        String pattern = "0.";
        // Builds "0." plus one zero per rounding digit, so two digits give "0.00". The format is
        // assigned inside the loop.
        for (int i = 0; i < CommonUtils.ROUNDING_NUMBER; i++) {
            pattern = pattern + "0";
            decimalFormat = new DecimalFormat(pattern);
        }
        adapter = new POConfirmationAdapter(context, false, products, inflater, this);
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setAdapter(adapter);
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setLayoutManager(new LinearLayoutManager(mContext));
        // First fill of the totals; the taxes and the format are set by this point.
        recalculateAmount();

        ((EditText) dialog.findViewById(R.id.etProductName)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the text
                // is empty.
                if (text.length() > 0) {
                    dialog.findViewById(R.id.searchCrossIcon).setVisibility(View.VISIBLE);
                } else {
                    dialog.findViewById(R.id.searchCrossIcon).setVisibility(View.INVISIBLE);
                }
                // Each edit, clearing included, passes the whole text to the adapter's filter.
                adapter.getFilter().filter(text);
            }
        });

        // Clearing the text goes through the watcher above, which hides this icon and refilters
        // the list.
        dialog.findViewById(R.id.searchCrossIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) dialog.findViewById(R.id.etProductName)).setText("");
            }

        });

        dialog.findViewById(R.id.tv_more_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the extra charges block and the subtotal row together. recalculateAmount
                // hides the charges block again, which is why product removal and quantity edits
                // reset this flag.
                if (moreDetailsExpanded) {
                    moreDetailsExpanded = false;
                    ((TextView) dialog.findViewById(R.id.tv_more_details)).setText(R.string.details_);
                    dialog.findViewById(R.id.extra_charges).setVisibility(View.GONE);
                    dialog.findViewById(R.id.total_item_price).setVisibility(View.GONE);

                } else {
                    moreDetailsExpanded = true;
                    ((TextView) dialog.findViewById(R.id.tv_more_details)).setText(" (-Details)");
                    dialog.findViewById(R.id.extra_charges).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.total_item_price).setVisibility(View.VISIBLE);
                }
            }

        });

        dialog.findViewById(R.id.proceed_to_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the button does nothing. The host activity's type decides
                // which submitValues runs; any other host passes the add_item_error text and
                // primary colour to a_2.make instead.
                if (products.size() > 0) {
                    if (activity != null && products != null && products.size() > 0) {
                        if (activity instanceof PurchaseOrderActivity) {
                            ((PurchaseOrderActivity) activity).submitValues();
                        } else if (activity instanceof MainActivity) {
                            ((MainActivity) activity).submitValues();
                        } else {
                            a_2.make(mContext,
                                    context.getString(R.string.add_item_error),
                                    mContext.getResources().getColor(R.color.colorPrimary),
                                    mContext.getResources().getColor(R.color.colorPrimary));
                        }

                    } else {
                        a_2.make(mContext,
                                context.getString(R.string.add_item_error),
                                mContext.getResources().getColor(R.color.colorPrimary),
                                mContext.getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
        });


        // Opens the discount sub-dialog, whose save path ends in applyDiscount.
        dialog.findViewById(R.id.bt_discount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscountDialog();
            }
        });

        dialog.findViewById(R.id.bt_add_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is relabelled Cancel by setButtons. After the dialog closes, a
                // PurchaseOrderActivity host also goes back when the order comes from parent
                // requisition data or the cart is view-only.
                dialog.dismiss();
                if (QBApp.getInstance().isParentRequisitionData()) {
                    if (activity instanceof PurchaseOrderActivity) {
                        ((PurchaseOrderActivity) activity).onBackPressed();
                    }
                } else if (cart.isOnlyViewMode()) {
                    if (activity instanceof PurchaseOrderActivity) {
                        ((PurchaseOrderActivity) activity).onBackPressed();
                    }
                }

            }
        });

        dialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        // Keeps the soft keyboard closed when the dialog opens, even though a search field is
        // present.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }


    @Override
    public void onProductClick(StockProduct source) {
        // Products not in the list are ignored. After a removal the rows refresh and the totals
        // rerun. The details flag is reset because recalculateAmount hides the extra charges.
        if (stockProducts.contains(source)) {
            stockProducts.remove(source);
            adapter.notifyDataSetChanged();
            moreDetailsExpanded = false;
            recalculateAmount();
        }
    }

    @Override
    public void onQuantityEdit(StockProduct stockProduct) {
        // Copies the edited quantity and cost price into the ordered-quantity and base-price
        // fields and recomputes the item's taxable amount from them. It then rebuilds the totals
        // before refreshing the rows.
        if (stockProducts.contains(stockProduct)) {
            stockProduct.setQuantityOrdered(stockProduct.getQuantity());
            stockProduct.setDisplayProductActualPrice(stockProduct.getDisplayCostPrice());
            stockProduct.setDisplayQuantityOrdered(stockProduct.getDisplayQuantity());
            stockProduct.setProductBasePrice(stockProduct.getCostPrice());
            stockProduct.setProductActualPrice(stockProduct.getProductActualPrice());
            ProductTaxCalculator.calculateItemTaxableAmount(stockProduct, taxes);
            moreDetailsExpanded = false;
            recalculateAmount();
            adapter.notifyDataSetChanged();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Runs before the view-only check in showDialog, which may then hide proceed_to_payment.
     */
    public void setButtons() {
        dialog.findViewById(R.id.bt_add_customer).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.bt_add_customer)).setText(context.getString(R.string.cancel));
        ((TextView) dialog.findViewById(R.id.proceed_to_payment)).setText(context.getString(R.string.next));
    }

    public void recalculateAmount() {
        // A fresh map and zeroed totals make each run start from the current products only.
        taxAmounts = new HashMap<>();
        subtotal = 0.0;
        amountBeforeRounding = 0.0;
        roundingAdjustment = 0.0;
        finalAmount = 0.0;
        extraTaxTotal = 0.0;
        otherCharges = 0.0;
        totalDiscount = 0.0;
        LinearLayout extraTaxLayout = dialog.findViewById(R.id.extra_charges);
        dialog.findViewById(R.id.tv_more_details).setVisibility(View.VISIBLE);
        // The extra charges block starts hidden on each run and is refilled below; the details
        // toggle stays available.
        extraTaxLayout.setVisibility(View.GONE);

        for (StockProduct cartProduct : stockProducts) {

            // The subtotal uses the undiscounted unit price times the ordered quantity, for
            // example 25.0 x 4 = 100.0. Discounts are summed separately and taken off later.
            subtotal += CommonUtils.getStockProductWithoutDiscount(cartProduct) * (cartProduct.getQuantityOrdered());
            // Adds this product's tax amounts into taxAmounts, keyed by tax id.
            ProductTaxCalculator.getCartTaxAmount(taxAmounts, cartProduct);
            totalDiscount += cartProduct.getDiscountValues();

        }

        updateTotalLabels(subtotal, totalDiscount);
        amountBeforeRounding += subtotal;
        // Tax rows must be added before the rounding row below, because addExtraTaxes clears the
        // layout first.
        amountBeforeRounding = addExtraTaxes(extraTaxLayout, amountBeforeRounding);

        amountBeforeRounding -= totalDiscount;
        // With rounding on, the total goes to the nearest whole number and the difference is kept.
        // For example, 102.37 becomes 102 with an adjustment of -0.37, and 102.5 becomes 103 with
        // +0.5.
        if (AppPreferences.getRoundFinalAmount(context)) {
            finalAmount = Math.round(amountBeforeRounding);
            roundingAdjustment = finalAmount - amountBeforeRounding;
        } else
            finalAmount = amountBeforeRounding;

        PaymentRowViews.fillRoundingInfo(context, extraTaxLayout, roundingAdjustment, roundingLabel, inflater, decimalFormat);

        ((TextView) dialog.findViewById(R.id.total_amount_price)).setText("" + StringUtils.roundDouble(finalAmount, CommonUtils.ROUNDING_NUMBER));
    }

    private void updateTotalLabels(double subTotal, double totalDiscount) {

        // The discount label and amount only show for a positive total discount; the text is set
        // either way.
        if (totalDiscount > 0) {
            dialog.findViewById(R.id.discount_label).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.discount_amount_tv).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.discount_amount_tv)).setText(
                    QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(totalDiscount, CommonUtils.ROUNDING_NUMBER));
        } else {
            dialog.findViewById(R.id.discount_label).setVisibility(View.GONE);
            dialog.findViewById(R.id.discount_amount_tv).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.discount_amount_tv)).setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(totalDiscount, CommonUtils.ROUNDING_NUMBER));
        }

        // The count label goes by the number of product lines, not by quantities. Three lines use
        // n_items_total with 3, while one line and an empty list each use their own string.
        if (stockProducts != null && stockProducts.size() > 1)
            ((TextView) dialog.findViewById(R.id.total_item_count)).setText(context.getResources().getString(R.string.n_items_total, stockProducts.size()));
        else if (stockProducts != null && stockProducts.size() == 1)
            ((TextView) dialog.findViewById(R.id.total_item_count)).setText(context.getResources().getString(R.string.one_item_subtotal));
        else
            ((TextView) dialog.findViewById(R.id.total_item_count)).setText(context.getResources().getString(R.string.zero_item_subtotal));

        ((TextView) dialog.findViewById(R.id.total_item_price)).setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(subTotal, CommonUtils.ROUNDING_NUMBER));
    }

    //region Update UI
    private double addExtraTaxes(LinearLayout extraTaxLayout, double amount) {
        // Clears the old rows, then lets fillExtraTaxes add rows for the tax totals. The sum it
        // returns, plus otherCharges, is added to the amount; otherCharges is zero after
        // recalculateAmount resets it.
        HashMap<String, Double> extraTaxAmounts = new HashMap<>();
        Set<Integer> keys = taxAmounts.keySet();
        extraTaxLayout.removeAllViews();
        extraTaxTotal += PaymentRowViews.fillExtraTaxes(inflater, extraTaxLayout, keys, taxAmounts, taxById, extraTaxAmounts);
        amount += extraTaxTotal;
        amount += otherCharges;

        return amount;
    }
    //endregion

    public void setTaxes(List<Tax> taxes) {
        // A null list leaves the current taxes and lookup untouched. When taxes share an id, the
        // last one stays in the map.
        if (taxes == null) return;
        this.taxes = (ArrayList<Tax>) taxes;
        this.taxById = new HashMap<>();
        for (Tax tax : taxes) {
            taxById.put(tax.getTaxID(), tax);
        }
    }

    //region Discounts
    boolean discountIsPercent = false;

    /**
     * Opens in percentage mode. The two type buttons switch mode and clear the entered value, so a
     * number typed in one mode is not kept for the other.
     */
    public void showDiscountDialog() {
        discountIsPercent = true;
        final Dialog discountDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        discountDialog.setContentView(R.layout.dialog_po_discount);
        discountDialog.setCanceledOnTouchOutside(false);
        discountDialog.findViewById(R.id.et_discount).setVisibility(View.GONE);
        updateDiscountTypeBackground(discountDialog);

        discountDialog.findViewById(R.id.add_discount_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountDialog.dismiss();
            }
        });

        ((EditText) discountDialog.findViewById(R.id.et_discount_value)).addTextChangedListener(new DiscountTextWatcher(discountDialog));

        ((EditText) discountDialog.findViewById(R.id.et_discount_value)).setHint(activity.getString(R.string.value));

        discountDialog.findViewById(R.id.discountType_value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountIsPercent = false;
                updateDiscountTypeBackground(discountDialog);
                ((EditText) discountDialog.findViewById(R.id.et_discount_value)).setText("");
            }
        });

        discountDialog.findViewById(R.id.discountType_percentage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountIsPercent = true;
                updateDiscountTypeBackground(discountDialog);
                ((EditText) discountDialog.findViewById(R.id.et_discount_value)).setText("");
            }
        });

        discountDialog.findViewById(R.id.discountType_percentage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discountIsPercent = true;
                updateDiscountTypeBackground(discountDialog);
                ((EditText) discountDialog.findViewById(R.id.et_discount_value)).setText("");
            }
        });

        discountDialog.findViewById(R.id.discount_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows an error and keeps the sub-dialog open.
                if (((EditText) discountDialog.findViewById(R.id.et_discount_value)).getText().length() <= 0) {
                    ((EditText) discountDialog.findViewById(R.id.et_discount_value)).setError(context.getString(R.string.enter_value));
                } else {
                    double discountValue = StringUtils.parseDouble(((EditText) discountDialog.findViewById(R.id.et_discount_value)).getText().toString());
                    // A fixed value is capped at the cart total and turned into a percent of it.
                    // With a total of 200, a value of 50 gives 25, a value of 300 is cut to 200
                    // and gives 100, and a zero total gives 0. The saved discount is therefore
                    // always a percentage.
                    if (!discountIsPercent) {
                        if (discountValue > CommonUtils.getTotalCartAmount(stockProducts))
                            discountValue = CommonUtils.getTotalCartAmount(stockProducts);
                        discountValue = CommonUtils.getTotalCartAmount(stockProducts) > 0
                                ? (discountValue * 100) / CommonUtils.getTotalCartAmount(stockProducts) : 0;
                    }
                    Discount2 discount = new Discount2();
                    discount.setDiscountValue(discountValue);
                    discount.setDiscountName(context.getString(R.string.discount));
                    discount.setDiscountType(context.getString(R.string.percentage));
                    applyDiscount(discount);
                    discountDialog.dismiss();
                }
            }
        });

        discountDialog.show();
    }

    /**
     * Highlights the active type button with the rounded background and clears the other button's
     * background.
     */
    public void updateDiscountTypeBackground(Dialog dialog) {
        if (discountIsPercent) {
            dialog.findViewById(R.id.discountType_percentage).setBackgroundResource(R.drawable.black_rounded_button);
            dialog.findViewById(R.id.discountType_value).setBackgroundDrawable(null);
        } else {
            dialog.findViewById(R.id.discountType_value).setBackgroundResource(R.drawable.black_rounded_button);
            dialog.findViewById(R.id.discountType_percentage).setBackgroundDrawable(null);
        }
    }

    /**
     * Watches the value field of the discount dialog it was built with.
     */
    public class DiscountTextWatcher implements TextWatcher {

        Dialog dialog;

        public DiscountTextWatcher(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Text that does not parse, such as an empty field, is logged and counts as 0. Writing
         * "100" fires this watcher again, but 100 is not above the cap, so it stops there.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            // A percentage discount is capped at 100
            if (discountIsPercent) {
                double discountPercent = 0.0;
                try {
                    discountPercent = Double.parseDouble(editable.toString());
                } catch (NumberFormatException exception) {
                    ErrorHelper.LogD("Exception", exception.getMessage());
                }
                if (discountPercent > 100.0)
                    ((EditText) dialog.findViewById(R.id.et_discount_value)).setText("100");
            }
        }
    }

    //endregion

    public void applyDiscount(Discount2 discount) {
        // Applies the same percent to each product: a base price of 40, 10 percent and 3 ordered
        // give a discount price of 12. Each product gets a new Discount2 built from the shared
        // object, which is overwritten on the next pass, and its discount list is replaced by that
        // single entry.
        for (StockProduct product : stockProducts) {
            discount.setDiscountPrice((product.getProductBasePrice() * discount.getDiscountValue()) / 100 * product.getQuantityOrdered());
            List<Discount2> discounts = new ArrayList<>();
            discounts.add(new Discount2(discount));
            product.setDiscountValues(discount.getDiscountPrice());
            product.setDiscounts(discounts);
            // The taxable amount depends on the discount, so it is recomputed before the totals.
            ProductTaxCalculator.calculateItemTaxableAmount(product, taxes);
        }
        // Updates this dialog's totals, then the cart fragment's own totals and size.
        recalculateAmount();
        cart.recalculateCartValues();
        cart.updateCartSize();
    }
}
