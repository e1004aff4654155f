/*
 * Builds a runtime discount from user input, stores it in the app-wide discount list and applies
 * it to the current order items. onActivityCreated sets up listeners, reads the order items and
 * any discount being edited from the arguments, then builds the item-selection adapter over the
 * shared selectedItems list. On save, saveDiscount validates the name and value and assembles a
 * Discount from the widgets and the adapter's selection. Depending on the MRP preference, it then
 * applies the discount item by item through applyDiscount and checkOldDiscountValue, or only as an
 * order-level amount. The host activity is then told to refresh and the fragment closes itself
 * through finishTask, with PurchaseOrderActivity getting a reduced form.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.adapter.OrderItemSelectAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.DiscountProductScope;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * View fields are filled by ButterKnife in onCreateView and cleared in onDestroy, so they hold
 * views only between those two calls.
 */
public class AddOpenDiscountFragment extends Fragment implements WarningDialog.OnActionButtonClick {
    @BindView(R.id.et_discount_value)
    EditText etDiscountValue;
    @BindView(R.id.tv_discount_type)
    TextView tvDiscountType;
    @BindView(R.id.tv_discount_save)
    TextView tvDiscountSave;
    @BindView(R.id.discount_item_listview)
    RecyclerView discountItemListView;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.rl_discount_info)
    RelativeLayout rlDiscountInfo;
    @BindView(R.id.tv_info_okay)
    TextView tvInfoOkButton;
    @BindView(R.id.rg_discount_type)
    RadioGroup rgDiscountType;
    @BindView(R.id.rb_percentage)
    RadioButton rbPercentage;
    @BindView(R.id.rb_value)
    RadioButton rbValue;
    @BindView(R.id.ll_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.rl_select_all)
    RelativeLayout layoutAppliedOn;
    @BindView(R.id.rg_discount_level)
    RadioGroup radioGroupDiscountLevel;
    @BindView(R.id.rb_product)
    RadioButton rbProduct;
    @BindView(R.id.rb_order)
    RadioButton rbOrder;
    @BindView(R.id.tv_level_heading)
    TextView tvLevelHeading;
    @BindView(R.id.tv_applied_heading)
    TextView tvAppliedDiscount;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.sw_on_mrp)
    Switch swDiscountMrp;
    @BindView(R.id.rl_discount_mrp)
    RelativeLayout rlDiscountMrp;
    @BindView(R.id.tv_discount_lable)
    TextView tvDiscountLable;
    @BindView(R.id.et_discount_name)
    EditText etDiscountName;
    @BindView(R.id.text_input_discount_name)
    TextInputLayout textInputDiscountName;
    /**
     * Discount passed in for editing, or null when creating a new one; this decides ID reuse, list
     * replacement and whether every item starts selected.
     */
    Discount editingDiscount;
    OrderItemSelectAdapter itemAdapter;
    private Activity activity;
    private View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;
    /**
     * The same list object is handed to the adapter, so updateSelectAllValue changes it in place;
     * saveDiscount later reassigns it from the adapter's selection.
     */
    List<OrderItem> selectedItems = new ArrayList<>();
    /**
     * Order items from the arguments, left empty when no arguments are supplied; discounts are
     * written onto these objects directly.
     */
    List<OrderItem> orderItems = new ArrayList<>();
    /**
     * Follows the type radio group through its listener; getSelectedDiscountType reads this flag,
     * not the radio buttons.
     */
    boolean percentageSelected = true;
    /**
     * Filled by applyDiscount and read by checkOldDiscountValue, so calling the latter on its own
     * uses whatever list was loaded last.
     */
    List<Tax> taxList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, where the search action is hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_open_discount, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        layoutInflater = inflater;
        // Pan mode keeps the focused field visible above the keyboard without resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners go in before readArguments so that the radio changes made there reach the type
        // listener and update percentageSelected.
        setupListeners();
        applyTypeface();
        tvDiscountLable.setVisibility(View.VISIBLE);
        textInputDiscountName.setVisibility(View.VISIBLE);

        // Without the MySquare option the name is not validated, so a default name is filled in.
        if(!AppPreferences.isEnableMySquare()){
            etDiscountName.setText("Discount");
        }

        // Must run before setSelectedProduct, which builds the adapter from orderItems and
        // selectedItems.
        readArguments();
        // Installed after readArguments, so a prefilled value is not capped when it is first set.
        capPercentageInput();
        setSelectedProduct();
        // Purchase orders get only the value, type and name inputs; the item list, level choice
        // and MRP switch are hidden, so saveDiscount reads level and MRP from their unchanged
        // widget state.
        if (activity instanceof PurchaseOrderActivity) {
            discountItemListView.setVisibility(View.GONE);
            layoutHeader.setVisibility(View.GONE);
            rlDiscountInfo.setVisibility(View.GONE);
            rlDiscountMrp.setVisibility(View.GONE);
            radioGroupDiscountLevel.setVisibility(View.GONE);
            layoutAppliedOn.setVisibility(View.GONE);
            tvAppliedDiscount.setVisibility(View.GONE);
            tvLevelHeading.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            orderItems = (List<OrderItem>) bundle.getSerializable("ORDER_ITEMS");
            editingDiscount = bundle.getParcelable("Discount");

        }
        if (editingDiscount != null) {
            // This text can be overwritten just below: checking a type radio that changes state
            // fires the type listener, which refills the field with
            // getOrderLevelAppliedDiscountValue.
            etDiscountValue.setText(editingDiscount.getDiscountValue() + "");
            etDiscountName.setText(editingDiscount.getDiscountName() + "");
            rbPercentage.setChecked(editingDiscount.getOrderLevelDiscountType().equalsIgnoreCase(getString(R.string.percentage)));
            rbValue.setChecked(!editingDiscount.getOrderLevelDiscountType().equalsIgnoreCase(getString(R.string.percentage)));
            // The switch is the inverse of isTaxed: on means untaxed.
            swDiscountMrp.setChecked(!editingDiscount.isTaxed());
            // Any level other than PRODUCT, ignoring case, is shown as order level.
            rbProduct.setChecked(editingDiscount.getDiscountLevel().equalsIgnoreCase("PRODUCT"));
            rbOrder.setChecked(!editingDiscount.getDiscountLevel().equalsIgnoreCase("PRODUCT"));
            // Stored IDs are comma separated and are compared as text with each item's product ID.
            List<String> ProductIDList = Arrays.asList(editingDiscount.getDiscountProductList().split(","));
            if (ProductIDList != null) {
                for (OrderItem item : orderItems) {
                    // For example a stored list "12,40" selects items with product ID 12 or 40; a
                    // list written as "12, 40" would not match 40 because of the space.
                    if (ProductIDList.contains(String.valueOf(item.getProductID()))) {
                        selectedItems.add(item);
                    }
                }
            }
        }

        // Runs for both new and edited discounts.
        markDiscountedItems();
    }

    private void applyTypeface() {
        // The font is loaded from the app's assets on every call and applied only to the radio
        // buttons and the MRP switch.
        Typeface tfSemiBold = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        rbValue.setTypeface(tfSemiBold);
        rbPercentage.setTypeface(tfSemiBold);
        swDiscountMrp.setTypeface(tfSemiBold);
        rbOrder.setTypeface(tfSemiBold);
        rbProduct.setTypeface(tfSemiBold);
    }

    private void capPercentageInput() {
        etDiscountValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only percentage values are capped; absolute values have no upper limit here.
                if (rbPercentage.isChecked()) {
                    double parseDouble = 0;
                    try {
                        // Empty or non-numeric text leaves parseDouble at 0, so the text is not
                        // changed.
                        parseDouble = Double.parseDouble(editable.toString());
                    } catch (NumberFormatException exp) {
                        ErrorHelper.LogD("Exception", exp.getMessage());
                    }
                    // Typing 150 replaces the text with 100; that change re-enters this method,
                    // parses 100 and stops, so it does not loop.
                    if (parseDouble > 100)
                        etDiscountValue.setText("100");
                }
            }
        });
    }

    private void setupListeners() {
        rgDiscountType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each type switch clears the value and updates percentageSelected, which
                // saveDiscount uses for the stored type.
                switch (checkedId) {
                    case R.id.rb_percentage:
                        tvDiscountType.setText(getString(R.string.value_with_percent));
                        etDiscountValue.setText("");
                        percentageSelected = true;
                        break;
                    case R.id.rb_value:
                        tvDiscountType.setText(getString(R.string.value));
                        etDiscountValue.setText("");
                        percentageSelected = false;
                        break;
                }
                // When editing, the cleared field is refilled with the stored applied value
                // whichever type is now selected.
                if(editingDiscount!=null)
                    etDiscountValue.setText(editingDiscount.getOrderLevelAppliedDiscountValue()+"");
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity hides the fragment; in PurchaseOrderActivity the toolbar is shown
                // again before going back; other hosts get no action.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).hideSelectedFragment();
                } else if (activity instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity) activity).showToolBar();
                    ((PurchaseOrderActivity) activity).onBackPressed();
                }
            }
        });

        tvDiscountSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDiscount();
            }
        });

        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Also fires when the box is checked from code and its state changes, resetting
                // the selection to all items or none.
                updateSelectAllValue(isChecked);
            }
        });

        tvInfoOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlDiscountInfo.setVisibility(View.GONE);
            }
        });
    }

    private void saveDiscount() {
        Discount discount = new Discount();

        // Checks stop at the first failure: the name only when MySquare is on, then the value; the
        // value field is looked up again by ID, which is the same view as etDiscountValue.
        if(AppPreferences.isEnableMySquare() && etDiscountName.getText().toString().length() == 0)
            etDiscountName.setError(getString(R.string.enter_discount_name));
        else if (((EditText) rootView.findViewById(R.id.et_discount_value)).getText().toString().length() == 0)
            ((EditText) rootView.findViewById(R.id.et_discount_value)).setError(getString(R.string.enter_value));
        else {
            discount.setDiscountName(etDiscountName.getText().toString().trim());
            // Discount value and order-level applied value are both taken from the same text.
            discount.setDiscountValue(StringUtils.parseDouble(etDiscountValue.getText().toString()));
            discount.setOrderLevelAppliedDiscountValue(StringUtils.parseDouble(etDiscountValue.getText().toString()));
            discount.setOrderLevelDiscountType(getSelectedDiscountType());
            discount.setDiscountType(getSelectedDiscountType());
            discount.setDiscountLevel(rbProduct.isChecked() ? "PRODUCT" : "ORDER");
            discount.setRuntimeDiscount(true);
            // Switch on means untaxed, matching readArguments.
            discount.setTaxed(!swDiscountMrp.isChecked());
            // Every open discount is booked to the account looked up under "RuntimeDiscount".
            AccountInfo accountInfo = AccountDataStore.getDiscountAccount("RuntimeDiscount");
            discount.setAccountID(accountInfo.getAccountID());
            discount.setAccountName(accountInfo.getAccountName());
            discount.setDiscountType(getSelectedDiscountType());
            // Edits keep their ID; a new discount takes the stored last open ID minus one and
            // saves it back, e.g. a stored -3 gives -4, and the next new discount gets -5.
            if (editingDiscount != null) {
                discount.setDiscountId(editingDiscount.getDiscountId());
            } else {
                int id = AppPreferences.getLastOpenDiscountID(getActivity());
                id = id - 1;
                discount.setDiscountId(id);
                AppPreferences.saveLastOpenDiscountID(activity, id);
            }

            List<Integer> productIDList = new ArrayList<>();
            // The adapter's selection is what counts at save time; its product IDs are joined with
            // commas, the form that readArguments and applyDiscount split again.
            selectedItems = itemAdapter.getSelectedProductList();
            for (OrderItem item : selectedItems) {
                productIDList.add(item.getProductID());
            }

            discount.setDiscountProductList(CommonUtils.joinList(productIDList, ","));

            discount.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            Store storeInfo = StoreDbUtils.getStoreInfo();
            // Without store info the store list keeps the Discount's default.
            if (storeInfo != null) {
                List<Integer> storeIDList = new ArrayList<>();
                storeIDList.add(storeInfo.getStoreID());
                discount.setStores(storeIDList);
            }
            discount.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
            discount.setCreatingTimeLocal(CommonUtils.getCurrentDateTime());
            discount.setOldStoreList("");

            // The list is changed in place and then set back on the app object.
            List<Discount> discountList = QBApp.getInstance().getDiscountList();

            if (editingDiscount != null) {
                // Lookup uses Discount.equals; an edited discount not found in the list is neither
                // replaced nor added.
                if (discountList.contains(editingDiscount)) {
                    discountList.set(discountList.indexOf(editingDiscount), discount);
                }
            } else {
                discountList.add(discount);
            }
            QBApp.getInstance().setGenericDiscountList(discountList);

            // if configuration is off then discount shouldn't be applied on MRP
            if (!AppPreferences.getApplyDiscountOnMrp()) {
                applyDiscount(discount);
            } else {
                // With the MRP option on, no per-item discount is applied, and the check ignores
                // case, so the "PERCENTAGE" type from getSelectedDiscountType is excluded.
                List<String> itemIDList = Arrays.asList(discount.getDiscountProductList().split(","));
                // Order Level Discount - order total will be affected based on value and type of configuration chosen
                if (discount.getDiscountLevel().equalsIgnoreCase("ORDER") && !discount.getDiscountType().equalsIgnoreCase("Percentage")) {
                    CommonUtils.applyOrderLevelDiscount(discount, orderItems, itemIDList, null);
                }

            }
            // Tells the host to refresh its discounts; PurchaseOrderActivity receives the new
            // Discount itself.
            if (null != activity && activity instanceof MainActivity) {
                ((MainActivity) getActivity()).updateDiscountList();
            } else if (activity instanceof PurchaseOrderActivity) {
                ((PurchaseOrderActivity) activity).updateDiscount(discount);
            }
            // Reached only after a valid save; a failed check leaves the form open with the error
            // shown.
            finishTask();
        }
    }

    /**
     * Closes the fragment in the way each host expects; nothing happens for other hosts or when
     * activity is null.
     */
    public void finishTask() {
        if (null != activity && activity instanceof MainActivity) {
            ((MainActivity) getActivity()).hideSelectedFragment();
        } else if (null != activity && activity instanceof DiscountActivity) {
            ((DiscountActivity) getActivity()).onBackPressed();
        } else if (null != activity && activity instanceof PurchaseOrderActivity) {
            ((PurchaseOrderActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * The adapter shares orderItems and selectedItems with the fragment; a new discount starts
     * with every item selected, an edited one with the items matched in readArguments.
     */
    public void setSelectedProduct() {
        itemAdapter = new OrderItemSelectAdapter(activity, orderItems, selectedItems, layoutInflater);
        discountItemListView.setAdapter(itemAdapter);
        discountItemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (editingDiscount == null) {
            updateSelectAllValue(true);
        }
    }

    @Override
    public void onActionSelected(int selectedAction, boolean isAccepted) {
        // Only accepting action 3 closes the fragment; any other action or a decline is ignored.
        if (selectedAction == 3 && isAccepted)
            finishTask();
    }

    public String getSelectedDiscountType() {
        if (percentageSelected)
            return "PERCENTAGE";
        else
            return "ABSOLUTE";
    }

    @Override
    public void onDestroy() {
        // Nulls the bound view fields through the binding created in onCreateView.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        // Search is hidden only in DiscountActivity.
        if (null != activity && activity instanceof DiscountActivity) {
            item.setVisible(false);
        }
    }

    /**
     * Clears and refills in place so the adapter and this fragment keep sharing one list;
     * unchecked leaves nothing selected.
     */
    public void updateSelectAllValue(boolean selectAllChecked) {
        selectedItems.clear();
        if (selectAllChecked) {
            selectedItems.addAll(orderItems);
        }
        itemAdapter.updateSelectedListIte(selectedItems);
    }

    /**
     * Apply Discount function: it is used for assigning particular discount to the particular item
     */

    public void applyDiscount(Discount discount) {
        // Reloaded here for the checkOldDiscountValue calls in the loop below.
        taxList = TaxRepository.getTaxList();
        List<String> itemIDList = Arrays.asList(discount.getDiscountProductList().split(","));
        // Order Level Discount - order total will be affected based on value and type of configuration chosen
        if (discount.getDiscountLevel().equalsIgnoreCase("ORDER") && !discount.getDiscountType().equalsIgnoreCase("Percentage")) {
            // An absolute order-level discount is applied to the order here and then still goes
            // through the per-item loop below.
            CommonUtils.applyOrderLevelDiscount(discount, orderItems, itemIDList, null);
        }
        // Clear this discount from the items that carry it, then apply it to the items it covers
        for (OrderItem item : orderItems) {
            // Every item that already carries this discount is reset to a blank Discount with
            // zero discount value; items with other discounts keep them.
            if (item.getDiscount().getDiscountId() != -1 && item.getDiscount().equals(discount)) {
                item.setDiscount(new Discount());
                item.setDiscountValues(0);
            }
            if (itemIDList != null && itemIDList.size() > 0) {
                // IDs are compared as text; matching items go through checkOldDiscountValue, which
                // may keep a larger discount already on the item.
                if (itemIDList != null && itemIDList.contains(String.valueOf(item.getProductID()))) {
                    checkOldDiscountValue(discount, item);
                }
            }
        }


    }

    /**
     * Puts discount on item unless the item carries a different discount worth at least as much,
     * treating an ID of -1 as no discount. The amount is the per-unit price from
     * CommonUtils.getDiscountPrice times quantity, rounded. For example, with an existing discount
     * price of 20 and quantity 3, a per-unit price of 5 gives 15 and the old discount stays, while
     * 8 gives 24 and replaces it. discountPrice is written on the passed discount object itself,
     * so after a loop it holds the last item's amount.
     */
    public void checkOldDiscountValue(Discount discount, OrderItem item) {
        if (item.getDiscount().getDiscountId() != -1 && !item.getDiscount().equals(discount)) {

            // The comparison is strict, so equal amounts keep the existing discount.
            if (item.getDiscount().getDiscountPrice() < CommonUtils.getDiscountPrice(item, discount) * item.getQuantityOrdered()) {
                discount.setDiscountPrice(StringUtils.roundDouble(CommonUtils.getDiscountPrice(item, discount) * item.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                // The item gets new Discount(discount) rather than the passed object; additional
                // charges are recalculated before the taxable amount.
                item.setDiscount(new Discount(discount));
                item.setDiscountValues(discount.getDiscountPrice());
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(item);
                OrderTaxCalculator.calculateItemTaxableAmount(item, (ArrayList<Tax>) taxList);
            }
        } else {
            // No other discount, or this same one: applied without any comparison.
            discount.setDiscountPrice(StringUtils.roundDouble(CommonUtils.getDiscountPrice(item, discount) * item.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
            item.setDiscount(new Discount(discount));
            item.setDiscountValues(discount.getDiscountPrice());
            OrderTaxCalculator.calculateItemAdditionalChargeAmount(item);
            OrderTaxCalculator.calculateItemTaxableAmount(item, (ArrayList<Tax>) taxList);
        }
    }

    /**
     * Flags items covered by any valid product discount; this code only sets the flag and never
     * clears it.
     */
    private void markDiscountedItems() {
        List<DiscountProductScope> discountProductScopeList = DiscountDao.getValidProductDiscountMap();

        if (discountProductScopeList != null && !discountProductScopeList.isEmpty()) {
            for (DiscountProductScope discountProductScope : discountProductScopeList) {
                for (OrderItem item : orderItems) {
                    // Items already flagged are skipped.
                    if (!item.isDiscountAvailable() && discountProductScope.getDiscountProductList() != null &&
                            discountProductScope.getDiscountProductList().contains(item.getProductID())) {
                        item.setDiscountAvailable(true);
                    }
                }
            }
        }
    }
}
