/*
 * Runs a dialog where the user enters a fixed sale amount, ticks taxes from the tax repository and
 * says whether the amount already includes tax, then hands the result to MainActivity.
 * onActivityCreated wires the listeners, reads the order items, restores earlier values from
 * MainActivity, builds one checkbox row per tax and then starts watching the amount field. Every
 * change to the amount, the tax selection, the inclusive switch or the item list ends in
 * calculateTotals, which writes the base, taxed total, rounded total and rounding difference into
 * fields. When the amount field is empty, the summed item total is used as the amount. Receive
 * payment passes getOpenBillValues to MainActivity.
 */
package com.ixvefen.application.mpos.fragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;

import java.util.ArrayList;
import java.util.List;

public class FixedPriceSaleFragment extends DialogFragment {
    public static String TAG = FixedPriceSaleFragment.class.getSimpleName();

    /**
     * These view fields are filled by ButterKnife in onCreateView through the generated binding
     * class and set back to null when onDestroy unbinds.
     */
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.et_open_bill_amount)
    EditText etOpenBillAmount;
    @BindView(R.id.sw_price_inclusive)
    Switch swPriceInclusive;
    @BindView(R.id.ll_tax_container)
    LinearLayout llTaxContainer;
    @BindView(R.id.ll_add_items)
    LinearLayout llAddItems;
    @BindView(R.id.added_items_view)
    RelativeLayout rlAddedItemView;
    @BindView(R.id.tv_item_count)
    TextView tvTotalItem;
    @BindView(R.id.tv_invoice_amount)
    TextView tvInvoiceAmount;
    @BindView(R.id.tv_receive_payment)
    TextView tvReceivePayment;

    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;

    @BindView(R.id.ll_edit_items)
    LinearLayout llEditItems;

    /**
     * Set from the ORDER_ITEMS argument or by setListItems; while it is null, refreshItemSummary
     * treats the sale as having no items.
     */
    private List<OrderItem> orderItems;
    /**
     * Read once when the fragment object is built; addTaxViews makes one checkbox row for each
     * entry.
     */
    List<Tax> taxList = TaxRepository.getTaxList();
    private Unbinder unbinder;
    private View rootView;
    private LayoutInflater layoutInflater;
    /**
     * Only replaced at the end of onActivityCreated, so amounts formatted during loadArguments use
     * this default, while later refreshes such as onResume use the chain's registered country.
     */
    private String countryCode = "IN";
    /**
     * Toggled by the tax rows, replaced wholesale by updateValues, and given to the OpenBill
     * returned by getOpenBillValues.
     */
    private ArrayList<Tax> selectedTaxes = new ArrayList<>();

    /**
     * Sum of the item product values, rounded to a whole number when the round-final-amount
     * preference is on; used whenever the amount field is empty.
     */
    double itemsTotal = 0.00d;
    double baseAmount;
    double totalWithTax;
    /**
     * No code in this class assigns adjustment, so within this class it keeps its default of 0.0.
     */
    double adjustment;
    double roundedTotal;

    double roundingDifference;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the fragment as a dialog with no title bar, using DialogTheme.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fixed_price_sale, container, false);
        // Binding has to happen before any view field is touched; the returned unbinder is kept
        // for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        // Kept so addTaxViews can inflate the tax rows later.
        layoutInflater = inflater;
        // getDialog is null when the fragment is not shown as a dialog, so the window is only
        // reached when there is one; the keyboard stays hidden when it opens.
        if (getDialog() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: updateValues restores selectedTaxes before addTaxViews builds the
        // checkboxes from it, and the amount watcher is attached last, so restoring the amount
        // text does not fire it.
        setupClickListeners();
        loadArguments();
        updateValues();
        addTaxViews();
        updateCustomerName();
        addAmountWatcher();
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast; the argument must hold a serialized List of OrderItem.
            orderItems = (List<OrderItem>) arguments.getSerializable("ORDER_ITEMS");
            refreshItemSummary();
        }
    }

    private void setupClickListeners() {
        // All MainActivity casts in these listeners assume the host activity is MainActivity and
        // throw ClassCastException otherwise.
        llAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHomePage(false);
            }
        });
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the host is told to hide the selected
                // fragment.
                dismiss();
                ((MainActivity) getActivity()).hideSelectedFragment();
            }
        });
        tvReceivePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a typed amount lets the sale proceed; with an empty field an error is shown
                // on the field and nothing is sent.
                if (etOpenBillAmount.getText().toString().length() > 0) {
                    ((MainActivity) getActivity()).updateFixedPriceSale(getOpenBillValues());
                    ((MainActivity) getActivity()).onBackPressed();
                } else {
                    etOpenBillAmount.setError(getString(R.string.enter_amount));
                }
            }
        });
        // Shows the underline drawable only while the amount field has focus.
        etOpenBillAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etOpenBillAmount.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.white_line_background));
                } else {
                    etOpenBillAmount.setBackground(null);
                }
            }
        });
        ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragment(false);
            }
        });
        // The header name opens the customer screen with true, while the add-customer icon passes
        // false.
        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragment(true);

            }
        });
        llEditItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHomePage(false);

            }
        });

        // Flipping the switch recomputes with the typed amount, or with itemsTotal when the field
        // is empty.
        swPriceInclusive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (etOpenBillAmount.getText().length() > 0) {
                    calculateTotals(StringUtils.parseDouble(etOpenBillAmount.getText().toString()));
                } else {
                    calculateTotals(itemsTotal);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears every bound view field; a second unbind would throw.
        unbinder.unbind();
        super.onDestroy();


    }


    private void addTaxViews() {
        // Rows are inflated without a parent, so their root layout params are ignored and the
        // LinearLayout supplies defaults when each row is added.
        for (int i = 0; i < taxList.size(); i++) {
            @SuppressLint("InflateParams") ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.charge_selection_view, null);
            bindTaxView(view, taxList.get(i));
            llTaxContainer.addView(view);
        }
    }

    private void bindTaxView(ViewGroup taxView, final Tax tax) {
        LinearLayout taxParent = taxView.findViewById(R.id.create_product_tax_parent);
        final CheckBox checkBox = taxView.findViewById(R.id.create_product_tax_check);
        // The typeface is loaded from assets again for each row.
        Typeface typeface = Typeface
                .createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        checkBox.setTypeface(typeface);
        checkBox.setText(tax.getTaxName() + "(" + tax.getTaxPercent() + "%)");
        // The checkbox starts ticked when the tax is already in selectedTaxes, which is matched
        // through Tax equality.
        if (!selectedTaxes.contains(tax)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        // Tapping the row toggles the list and the checkbox together so they stay in step, then
        // totals are recomputed with the typed amount or itemsTotal.
        taxParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTaxes.contains(tax)) {
                    selectedTaxes.remove(tax);
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                    selectedTaxes.add(tax);
                }
                if (etOpenBillAmount.getText().length() > 0) {
                    calculateTotals(StringUtils.parseDouble(etOpenBillAmount.getText().toString()));
                } else {
                    calculateTotals(itemsTotal);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshing before super.onResume shows items changed while paused; touches outside the
        // dialog no longer cancel it.
        refreshItemSummary();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        super.onResume();
    }
    private void addAmountWatcher() {
        etOpenBillAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other callers, this passes the parsed text even when the field has
                // just been cleared, without falling back to itemsTotal.
                double amount = StringUtils.parseDouble(s.toString());
                calculateTotals(amount);
            }
        });
    }

    /**
     * Lets the host replace the item list while the dialog is showing; the summary and totals are
     * redrawn at once.
     */
    public void setListItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
        refreshItemSummary();
    }

    private void refreshItemSummary() {
        if (orderItems != null && orderItems.size() > 0) {
            rlAddedItemView.setVisibility(View.VISIBLE);
            llAddItems.setVisibility(View.GONE);
            // Reset before summing so repeated refreshes do not add to the old total; for items of
            // 120.40 and 79.75 the sum is 200.15, or 200 when rounding is on.
            itemsTotal = 0;
            for (OrderItem item : orderItems) {
                itemsTotal += item.getProductValue();
            }
            if(AppPreferences.getRoundFinalAmount(getActivity())){
                itemsTotal=Math.round(itemsTotal);
            }
            // The same rounded and formatted total is shown both as the invoice amount and as the
            // amount field's hint.
            tvInvoiceAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(itemsTotal, CommonUtils.ROUNDING_NUMBER), countryCode));
            etOpenBillAmount.setHint(StringUtils.getCurrencyFormate(StringUtils.roundDouble(itemsTotal, CommonUtils.ROUNDING_NUMBER), countryCode));
            tvTotalItem.setText(orderItems.size() + " " + getString(R.string.items));
        } else {
            rlAddedItemView.setVisibility(View.GONE);
            llAddItems.setVisibility(View.VISIBLE);
            itemsTotal = 0;
            etOpenBillAmount.setHint(StringUtils.getCurrencyFormate(StringUtils.roundDouble(0.00d, CommonUtils.ROUNDING_NUMBER), countryCode) + "");
        }
        // Totals follow a typed amount when there is one, otherwise the new itemsTotal.
        if (etOpenBillAmount.getText().length() > 0) {
            calculateTotals(StringUtils.parseDouble(etOpenBillAmount.getText().toString()));
        } else {
            calculateTotals(itemsTotal);
        }
    }

    public void updateCustomerName() {

        // Only the first customer in the app-wide list is shown, by first name.
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);
            tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            ivAddCustomer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, a taxed total of 117.6 rounds to 118 with a difference of 0.4, 117.4 gives 117
     * and -0.4, and Math.round sends 117.5 up to 118.
     */
    private void calculateTotals(double itemTotal) {
        if (swPriceInclusive.isChecked()) {
            // The amount already includes tax, so derive the taxable base first
            baseAmount = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(itemTotal, selectedTaxes);
            double taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount(baseAmount, selectedTaxes);
            totalWithTax = baseAmount + taxAmount;

        } else {
            baseAmount = itemTotal;
            // Exclusive mode takes the amount as the taxable base and adds the tax on it.
            double taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount(baseAmount, selectedTaxes);
            totalWithTax = baseAmount + taxAmount;

        }
        // The adjustment is taken off before rounding, so the rounding difference is measured
        // against the adjusted total.
        totalWithTax -= adjustment;
        roundedTotal = (double) Math.round(totalWithTax);
        roundingDifference = roundedTotal - totalWithTax;
    }
    /**
     * Uses the typed amount when present, otherwise itemsTotal, together with the switch state and
     * the current selected taxes.
     */
    public OpenBill getOpenBillValues() {
        OpenBill openBill = new OpenBill();
        if (etOpenBillAmount.getText().length() > 0) {
            openBill.setAmount(StringUtils.parseDouble(etOpenBillAmount.getText().toString()));
        } else {
            openBill.setAmount(itemsTotal);
        }
        openBill.setPriceInclusive(swPriceInclusive.isChecked());
        openBill.setOpenBillTaxes(selectedTaxes);

        return openBill;
    }
    /**
     * Restores a previous entry kept by MainActivity; the double is written as text, e.g. 250.0,
     * and setChecked fires the switch listener only when the state actually changes.
     */
    public void updateValues() {
        if (((MainActivity) getActivity()).getFixedPriceValues() != null) {
            OpenBill openBill = ((MainActivity) getActivity()).getFixedPriceValues();
            etOpenBillAmount.setText(openBill.getAmount() + "");
            // The cast needs the stored taxes to be an ArrayList; the tax rows built afterwards
            // are ticked from this list.
            selectedTaxes=(ArrayList<Tax>) openBill.getOpenBillTaxes();
            swPriceInclusive.setChecked(openBill.getPriceInclusive());
        }


    }

    /**
     * Hides the name and shows the add-customer icon again, emptying the header text.
     */
    public void removeCustomerName() {
        tvHeaderCustomerName.setVisibility(View.GONE);
        ivAddCustomer.setVisibility(View.VISIBLE);
        tvHeaderCustomerName.setText("");
    }
}
