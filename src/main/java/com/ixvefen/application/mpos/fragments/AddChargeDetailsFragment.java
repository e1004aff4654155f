/*
 * Provides the form for creating or editing an additional charge: its name, value, percentage or
 * absolute type, product or order level, taxes and assigned products. When the host activity
 * starts it, the fragment reads the charge from its arguments and loads that charge's products in
 * the background. It then binds the product list, fills the form and installs listeners. Saving
 * validates the form, writes product links in a background task, copies the form into the charge,
 * queues it as JSON for sync, stores it locally and hands control back to whichever of five host
 * activity types it sits in. The added, removed and assigned product lists are shared with the
 * assign-items screen and the adapter's remove callback. Deletion follows a similar
 * background-then-sync path.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.adapter.TaxProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The product adapter reports removals through onRemoverProduct, and SelectionDialog returns the
 * tax choice through onTaxSelection. GlobalDialog's onActionSelected(boolean, int) confirms
 * deletion; the other selection callbacks are empty.
 */
public class AddChargeDetailsFragment extends Fragment implements TaxProductAdapter.OnRemoveProductClick,
        GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {
    @BindView(R.id.et_charge_name)
    EditText etChageName;
    @BindView(R.id.et_charge_value)
    EditText etChargeValue;
    @BindView(R.id.rg_charge_type)
    RadioGroup radioGroupChargeType;
    /**
     * Holds one chip per selected tax. showSelectedTaxes rebuilds it from selectedTaxes each time.
     */
    @BindView(R.id.layout_selected_taxes)
    FlowLayout layoutSelectedTaxes;
    @BindView(R.id.rb_percentage)
    RadioButton radioButtonPercantage;
    @BindView(R.id.rb_value)
    RadioButton radioButtonValue;
    @BindView(R.id.rg_applied_on)
    RadioGroup appliedOGgroup;
    @BindView(R.id.charge_product_item_list)
    RecyclerView productListView;
    @BindView(R.id.layout_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.rb_products)
    RadioButton radioButtonProducts;
    @BindView(R.id.rb_order)
    RadioButton radioButtonOrders;
    @BindView(R.id.bt_save_charge)
    TextView tvSaveCharge;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    /**
     * Created in setSelectedProduct over the assignedProducts list instance, so changes made in
     * place to that list show up after notifyDataSetChanged.
     */
    TaxProductAdapter taxProductAdapter;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;
    @BindView(R.id.input_charge_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_value)
    TextInputLayout inputValue;
    @BindView(R.id.tv_assign_new_items)
    TextView tvAssignNewProducts;
    @BindView(R.id.tv_value_label)
    TextView tvValueIn;
    @BindView(R.id.input_max_order_value)
    TextInputLayout inputMaxOrderValue;
    @BindView(R.id.et_max_order_value)
    EditText etMaxOrderValue;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    /**
     * Hidden when the product level is picked. Apart from that, its yes/no buttons only receive a
     * font in this class.
     */
    @BindView(R.id.ll_order_delivery)
    LinearLayout llOrderDelivery;
    @BindView(R.id.rb_yes)
    RadioButton rbYes;
    @BindView(R.id.rb_no)
    RadioButton rbNo;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Null while a new charge is being created. It is set from the fragment arguments when
     * editing, or built in saveCharge just before the insert task runs.
     */
    private AdditionalCharge additionalCharge = null;
    /**
     * Cached in onCreateView; the instanceof checks against it choose which host method to call
     * for progress, refresh and closing.
     */
    private Activity activity;
    /**
     * The current tax choice. onTaxSelection and showSelectedTaxes replace it by reference, and
     * the cross button on each chip removes from it directly.
     */
    private List<Tax> selectedTaxes = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Set to true by updateAssignProduct once at least one product is assigned.
     */
    boolean hasProducts = false;

    /**
     * The list shown by taxProductAdapter. It is filled by LoadChargeProductsTask and replaced in
     * place by updateAssignProduct.
     */
    List<Product> assignedProducts = new ArrayList<>();
    /**
     * A snapshot of the products loaded for an existing charge. It serves as the baseline for
     * SaveChargeTask and DeleteChargeTask.
     */
    List<Product> originalProducts = new ArrayList<>();
    /**
     * Products added and removed during this editing session. onRemoverProduct and
     * updateAssignProduct maintain them, and isTaxProductChanged tests them.
     */
    List<Product> addedProducts = new ArrayList<>();
    List<Product> removedProducts = new ArrayList<>();
    /**
     * All known taxes, loaded once in onCreateView. getSelectedTaxes uses them to turn the
     * charge's tax IDs into Tax objects.
     */
    List<Tax> allTaxes = new ArrayList<>();
    /**
     * Starts true, so isChanges reports pending edits under ChargesListActivity until finishTask
     * or a discard in showExitDialog clears it.
     */
    boolean changesPending = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called for this fragment and can adjust the search and
        // delete items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_charge, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        layoutInflater = inflater;
        allTaxes = TaxRepository.getTaxList();
        // The assign-items screen is opened only through
        // ChargesListActivity.showAssignItemFragment, so the link is hidden under the four other
        // host types.
        if (getActivity() instanceof ProductActivity || getActivity() instanceof ServiceActivity
                || getActivity() instanceof ComboActivty || getActivity() instanceof MemberShipActivity) {
            tvAssignNewProducts.setVisibility(View.GONE);
        }

        // Hides the tax picker when StringUtils.isImark() holds and the stored IRD registration
        // type equals "PAN" in any letter case.
        if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("PAN")) {
            layoutTaxes.setVisibility(View.GONE);
        }
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadChargeFromArguments();
        setSelectedProduct();
        setAdditionChargeValues();
        setListener();
        applyRadioButtonFonts();
        etChageName.addTextChangedListener(new FieldValidationWatcher(etChageName));
        etChargeValue.addTextChangedListener(new FieldValidationWatcher(etChargeValue));
        // showAddChargePage is read from the host only when the host is ChargesListActivity.
        if (getActivity() instanceof ChargesListActivity) {
            if (((ChargesListActivity) getActivity()).showAddChargePage) {
                tvAssignNewProducts.setVisibility(View.GONE);
            }
        }
    }


    private void loadChargeFromArguments() {
        // The charge is stored under the key given by the R.string.charges resource. Its products
        // load on the thread pool executor, and that task's onPostExecute fills the adapter list
        // later on the main thread.
        if (getArguments() != null) {
            additionalCharge = (AdditionalCharge) getArguments().getSerializable(getString(R.string.charges));
            if (additionalCharge != null) {
                new LoadChargeProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Does nothing for a new charge. For an existing one it fills the text fields and shows the
     * product section for any level other than "ORDER" (letter case ignored).
     */
    public void setAdditionChargeValues() {

        if (additionalCharge != null) {
            etChageName.setText(additionalCharge.getName());
            etChargeValue.setText(additionalCharge.getChargeValue() + "");
            if (!additionalCharge.getAppliedOnLevel().equalsIgnoreCase("ORDER")) {
                layoutAvailableItems.setVisibility(View.VISIBLE);
            }

            // In edit mode the assign link stays hidden; assigned products are changed through
            // ivEditAssignProducts instead.
            tvAssignNewProducts.setVisibility(View.GONE);
            getSelectedTaxes();
            updateType();
            getSelectedAppliedOn();
        }
    }

    public void setSelectedProduct() {
        // The adapter keeps the same assignedProducts instance, so later in-place updates only
        // need a notifyDataSetChanged call.
        taxProductAdapter = new TaxProductAdapter(activity, assignedProducts, layoutInflater,
                this);
        productListView.setAdapter(taxProductAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        productListView.setLayoutManager(mLayoutManager);
    }

    public void setListener() {
        // Runs after updateType, so the initial label reflects the restored charge type.
        if (radioButtonPercantage.isChecked()) {
            tvValueIn.setText("Value in %");
        } else {
            tvValueIn.setText("Value");
        }
        // Acts only under ChargesListActivity. It passes the three live lists, and the assign
        // screen reports back through updateAssignProduct.
        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof ChargesListActivity) {
                    ((ChargesListActivity) getActivity()).showAssignItemFragment(assignedProducts, addedProducts, removedProducts);
                }
            }
        });

        // Casts the host without a check; onCreateView and the applied-on listener hide this link
        // under the four other host types.
        tvAssignNewProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ChargesListActivity) getActivity()).showAssignItemFragment(assignedProducts, addedProducts, removedProducts);
            }
        });
        tvSaveCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before saving, because saveCharge may start a task that
                // leaves the screen.
                hideKeyBoard();
                saveCharge();
            }
        });
        layoutTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tax picker with the current selection; the result comes back through
                // onTaxSelection.
                new SelectionDialog(AddChargeDetailsFragment.this).
                        showTaxDialog(getActivity(), layoutInflater, selectedTaxes);
            }
        });

        radioGroupChargeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_percentage:
                        tvValueIn.setText(getString(R.string.value_with_percent));
                        break;
                    case R.id.rb_value:
                        tvValueIn.setText(getString(R.string.value));
                        break;
                }
            }
        });

        // Choosing the product level shows the assign link only under hosts other than the four
        // listed, and hides the delivery row. Choosing the order level hides both the assign link
        // and the assigned-products section. Re-selecting products does not show that section
        // again; updateAssignProduct does.
        appliedOGgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_products:
                        if (getActivity() instanceof ProductActivity ||
                                getActivity() instanceof ServiceActivity ||
                                getActivity() instanceof ComboActivty ||
                                getActivity() instanceof com.ixvefen.application.mpos.activities.Membership.MemberShipActivity) {
                            tvAssignNewProducts.setVisibility(View.GONE);
                        } else {
                            tvAssignNewProducts.setVisibility(View.VISIBLE);
                        }
                        llOrderDelivery.setVisibility(View.GONE);
                        break;
                    case R.id.rb_order:
                        tvAssignNewProducts.setVisibility(View.GONE);
                        layoutAvailableItems.setVisibility(View.GONE);
                        break;
                }
            }

        });

    }


    /**
     * Adds every tax from allTaxes whose ID appears in the charge's taxIDs array, so the result
     * follows allTaxes order. For example, taxIDs {7, 3} with allTaxes holding IDs [1, 3, 5, 7]
     * gives [tax 3, tax 7]. For a new charge, showSelectedTaxes still runs with an empty list and
     * hides the chip row.
     */
    public void getSelectedTaxes() {
        if (additionalCharge != null) {
            for (Tax tax : allTaxes) {
                if (org.apache.commons.lang3.ArrayUtils.contains(additionalCharge.getTaxIDs(), tax.getTaxID())) {
                    selectedTaxes.add(tax);
                }
            }
        }
        showSelectedTaxes(selectedTaxes);
    }

    /**
     * This callback and the ones after it up to onCardTypeSelection come from the shared selection
     * dialog and are no-ops for this form.
     */
    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onCategorySelection(int id, String name) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupsList) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroupsList) {

    }

    @Override
    public void onEmployeeSelection(int id, String name) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isOffline) {

    }

    @Override
    public void onTaxSelection(List<Tax> selectedTaxes) {
        // Keeps the dialog's list instance itself, so later chip removals change that same list.
        this.selectedTaxes = selectedTaxes;
        showSelectedTaxes(selectedTaxes);
    }


    /**
     * Rebuilds every chip from scratch. The row is hidden when the list is empty, and each chip
     * gets a 10-pixel left margin. Each label is the tax name followed by its percent and a
     * percent sign in parentheses.
     */
    private void showSelectedTaxes(List<Tax> addedTaxes) {
        selectedTaxes = addedTaxes;
        if (selectedTaxes.size() > 0) {
            layoutSelectedTaxes.setVisibility(View.VISIBLE);
        } else {
            layoutSelectedTaxes.setVisibility(View.GONE);
        }
        layoutSelectedTaxes.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        for (Tax tax : selectedTaxes) {
            ViewGroup groupView = (ViewGroup) layoutInflater.inflate(R.layout.layout_customer_groups, null);
            groupView.setLayoutParams(params);
            TextView groupNameView = (TextView) groupView.findViewById(R.id.tv_group_name);
            TextView tvCross = (TextView) groupView.findViewById(R.id.tv_cross);
            groupNameView.setText(tax.getTaxName() + " (" + tax.getTaxPercent() + "%)");
            layoutSelectedTaxes.addView(groupView);
            tvCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chips are added in list order, so a tax's list index equals its chip index.
                    // Removing both at that index keeps the two aligned for the next removal.
                    if (selectedTaxes.contains(tax)) {
                        int index = selectedTaxes.indexOf(tax);
                        selectedTaxes.remove(tax);
                        layoutSelectedTaxes.removeViewAt(index);
                    }
                }
            });
        }

    }

    /**
     * Only "Absolute" (letter case ignored) selects the value button; any other stored type
     * selects percentage.
     */
    public void updateType() {
        if (additionalCharge != null) {
            if (additionalCharge.getChargeType().equalsIgnoreCase("Absolute")) {
                radioButtonValue.setChecked(true);
            } else {
                radioButtonPercantage.setChecked(true);
            }
        }
    }

    /**
     * Validation short-circuits, so validateValue runs only when the name is valid. A new charge
     * takes the stored last charge ID minus one and stores that back. For example, a stored -3
     * gives the new charge -4; checkChargeID later swaps such a negative ID for a server one. An
     * edit with no detected changes closes the screen without saving.
     */
    private void saveCharge() {
        try {
            if (validateName() && validateValue()) {
                if (additionalCharge == null) {
                    additionalCharge = new AdditionalCharge();
                    int id = AppPreferences.getLastChargeID(getActivity());
                    AppPreferences.saveLastChargeID(activity, --id);
                    additionalCharge.setAdditionalChargeID(id);
                    new SaveChargeTask().execute("insert");
                } else {
                    if (isChangesMade()) {
                        List<String> oldProdList = new ArrayList<>();
                        String removeProdId = "";
                        // At order level the charge ID is removed from every assigned product. At
                        // product level only the removed products are affected. Either way, the
                        // returned value is turned into a string, passed through
                        // CommonUtils.removeLastChar, and kept as the single entry of oldProdList.
                        if (getAppliedOnValue().equalsIgnoreCase("ORDER")) {
                            removeProdId = DatabaseHelper.getsInstance(getActivity())
                                    .removeChargeID(assignedProducts, additionalCharge.getAdditionalChargeID()).toString();
                        } else {
                            removeProdId = DatabaseHelper.getsInstance(getActivity()).
                                    removeChargeFromProduct(removedProducts, assignedProducts, additionalCharge.getAdditionalChargeID()).toString();
                        }
                        oldProdList.add(CommonUtils.removeLastChar(removeProdId));
                        additionalCharge.setOldProdList(oldProdList);
                        new SaveChargeTask().execute("update");
                    } else {
                        finishTask();
                    }
                }

            }
        } catch (Exception e) {
            // Any failure is only logged and the form stays open, so the user can try again.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Runs in SaveChargeTask.onPostExecute before the ID is resolved and the JSON is built, so the
     * queued data reflects what is currently on the form.
     */
    private void populateChargeFromForm(String type) {
        additionalCharge.setName(etChageName.getText().toString());
        additionalCharge.setChargeValue(StringUtils.parseDouble(etChargeValue.getText().toString()));
        additionalCharge.setAppliedOnLevel(getAppliedOnValue());
        additionalCharge.setChargeType(getChargeTypeValue());
        additionalCharge.setTaxIDs(getTaxIds());
        additionalCharge.setAssignedToStore(true);
    }

    /**
     * Checks name, taxes, value, level, type and then product changes, and returns true at the
     * first difference. The value is compared as an exact double, so "5" and a stored 5.0 count as
     * equal. The level is compared ignoring case, so a stored "Order" matches "ORDER".
     */
    public boolean isChangesMade() {
        if (additionalCharge != null) {
            if (!etChageName.getText().toString().equals(additionalCharge.getName())) {
                return true;
            }
            if (hasTaxChanges()) {
                return true;
            }
            if (StringUtils.parseDouble(etChargeValue.getText().toString()) != additionalCharge.getChargeValue()) {
                return true;
            }

            if (!additionalCharge.getAppliedOnLevel().equalsIgnoreCase(getAppliedOnValue())) {
                return true;
            }

            if (!additionalCharge.getChargeType().equalsIgnoreCase(getChargeTypeValue())) {
                return true;
            }

            if (isTaxProductChanged()) {
                return true;
            }

        }
        return false;
    }

    private String getChargeTypeValue() {
        // These are the exact strings written to the charge's type and level fields and compared
        // against in isChangesMade.
        return radioButtonPercantage.isChecked() ? "Percentage" : "Absolute";
    }

    private String getAppliedOnValue() {
        return radioButtonProducts.isChecked() ? "PRODUCT" : "ORDER";
    }

    /**
     * Differing counts mean a change. With equal counts, any selected ID missing from the stored
     * array means a change. For example, stored {2, 4} against a selection of [2, 5] has equal
     * length, but 5 is missing, so the result is true.
     */
    private boolean hasTaxChanges() {
        if (selectedTaxes.size() == 0 && additionalCharge.getTaxIDs().length > 0) {
            return true;
        } else if (additionalCharge.getTaxIDs().length != selectedTaxes.size()) {
            return true;
        } else {
            for (Tax tax : selectedTaxes) {
                if (!org.apache.commons.lang3.ArrayUtils.contains(additionalCharge.getTaxIDs(), tax.getTaxID())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTaxProductChanged() {
        // Any pending add or remove counts as a change, even if a product was removed and later
        // re-added through the assign screen.
        return addedProducts.size() > 0 || removedProducts.size() > 0;
    }


    /**
     * Stamps the store and logged-in user IDs, serializes the charge with Gson and queues it under
     * the key "Charge" plus the ID (ID 42 gives "Charge42") with the given action. It then marks
     * the app as changed and writes the charge to TaxRepository as an update or an insert. Finally
     * it passes the charge back to the host, or asks ChargesListActivity to refresh its list.
     */
    public void createTaxJsonToPostServer(String actionType) throws Exception {
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null) {
            additionalCharge.setStoreID(store.getStoreID());
        }
        additionalCharge.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        String jsonToSend = GsonFactory.getGson().toJson(additionalCharge);
        String key = "Charge" + additionalCharge.getAdditionalChargeID();
        SyncQueueStore.storeCharges(key, actionType, jsonToSend);
        QBApp.getInstance().setChanges(true);
        // Any action string other than "update" (letter case ignored) takes the insert path and
        // the charge_saved string.
        if (actionType.equalsIgnoreCase("update")) {
            TaxRepository.updateCharges(additionalCharge);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.charge_updated),
                    getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            TaxRepository.insertCharges(additionalCharge);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.charge_saved),
                    getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources().getColor(R.color.colorPrimary));
        }


        if (activity != null && activity instanceof ChargesListActivity) {
            ((ChargesListActivity) getActivity()).setAdapterList();
        } else if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) getActivity()).updateCharger(additionalCharge);
        } else if (activity != null && activity instanceof ServiceActivity) {
            ((ServiceActivity) getActivity()).updateCharges(additionalCharge);
        } else if (activity != null && activity instanceof ComboActivty) {
            ((ComboActivty) getActivity()).updateCharges(additionalCharge);
        } else if (activity != null && activity instanceof MemberShipActivity) {
            ((MemberShipActivity) getActivity()).updateCharges(additionalCharge);
        }
    }

    /**
     * Clears changesPending before leaving, so isChanges no longer reports unsaved edits. The list
     * and membership hosts go back; the product, service and combo hosts hide the fragment
     * instead.
     */
    public void finishTask() {
        changesPending = false;
        if (activity != null && activity instanceof ChargesListActivity) {
            ((ChargesListActivity) getActivity()).onBackPressed();
        } else if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) getActivity()).hideAddedFragment();
        } else if (activity != null && activity instanceof ServiceActivity) {
            ((ServiceActivity) getActivity()).hideAddedFragment();
        } else if (activity != null && activity instanceof ComboActivty) {
            ((ComboActivty) getActivity()).hideAddedFragment();

        } else if (activity != null && activity instanceof MemberShipActivity) {
            ((MemberShipActivity) getActivity()).onBackPressed();
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        // Only under ChargesListActivity is search hidden, and delete shown only when an existing
        // charge is being edited.
        if (activity != null && activity instanceof ChargesListActivity) {
            item.setVisible(false);
            if (additionalCharge != null) {
                deleteItem.setVisible(true);
            }
        }
    }

    @Override
    public void onRemoverProduct(Product product) {
        if (addedProducts.contains(product)) {
            addedProducts.remove(product);
        } else {
            removedProducts.add(product);
        }
    }


    public void showDeleteProductDialog() {
        // Dialog type 1 is the value onActionSelected checks before starting the delete task.
        new GlobalDialog().openDialog(activity, getString(R.string.delete_charge_msg), 1, this);
    }

    @Override
    public void onActionSelected(boolean val, int type) {
        if (val && type == 1) {
            new DeleteChargeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Resolves a temporary ID first, so the local delete, the sync key "Charge<id>" and the
     * SyncEntity all use the same ID. After queuing the delete, it starts the sync service,
     * refreshes the list host, closes the screen and sends a broadcast.
     */
    private void deleteCharge() {
        checkChargeID();
        TaxRepository.deleteCharge(additionalCharge.getAdditionalChargeID());
        SyncEntity syncEntity = new SyncEntity();
        syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        syncEntity.setEntityType("ADDITIONAL_CHARGE");
        syncEntity.setEntityID(additionalCharge.getAdditionalChargeID());
        syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        String jsonToSend = GsonFactory.getGson().toJson(syncEntity);
        String key = "Charge" + additionalCharge.getAdditionalChargeID();
        SyncQueueStore.removeEntity(key, "additionalCharges", "delete", jsonToSend);
        CommonUtils.startServiceForeground(activity,
                new Intent(QBApp.getInstance(), SyncAdapter.class));
        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.charge_deleted),
                getActivity().getResources().getColor(R.color.colorPrimary),
                getActivity().getResources().getColor(R.color.colorPrimary));
        if (activity != null && activity instanceof ChargesListActivity) {
            ((ChargesListActivity) getActivity()).updateChargeList();
        }
        finishTask();
        CommonUtils.sendBroadCast(getActivity());

    }


    /**
     * Matches the selected taxes to a freshly loaded tax list by name, not by ID. For example, a
     * selection of [VAT, Service] against a list with VAT as 1 and Service as 4 gives {1, 4}. With
     * duplicate names the last match wins. A name with no match leaves 0 in its slot.
     */
    public int[] getTaxIds() {
        int[] mTaxIds = new int[selectedTaxes.size()];
        // This local list shadows the allTaxes field and is loaded again on every call.
        List<Tax> allTaxes = TaxRepository.getTaxList();
        for (int i = 0; i < selectedTaxes.size(); i++) {
            for (int j = 0; j < allTaxes.size(); j++) {
                if (selectedTaxes.get(i).getTaxName().equals(allTaxes.get(j).getTaxName())) {
                    mTaxIds[i] = allTaxes.get(j).getTaxID();
                }
            }
        }
        return mTaxIds;
    }

    /**
     * Called by the host when the assign screen returns. It clears each field list and refills it
     * from the matching argument, leaving the adapter bound to the same assignedProducts instance.
     * The count label reads, for example, "3 " followed by the product string. An empty result
     * hides the section and shows the assign link only under ChargesListActivity-style hosts.
     */
    public void updateAssignProduct(List<Product> assignedProducts, List<Product> addedProducts, List<Product> removedProducts) {
        this.addedProducts.clear();
        this.addedProducts.addAll(addedProducts);
        this.removedProducts.clear();
        this.removedProducts.addAll(removedProducts);
        this.assignedProducts.clear();
        this.assignedProducts.addAll(assignedProducts);
        taxProductAdapter.notifyDataSetChanged();
        tvItemCount.setText(this.assignedProducts.size() + " " + getString(R.string.product));
        if (this.assignedProducts != null && this.assignedProducts.size() > 0) {
            hasProducts = true;
        }
        if (this.assignedProducts.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewProducts.setVisibility(View.GONE);
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            if (getActivity() instanceof ProductActivity || getActivity() instanceof ServiceActivity ||
                    getActivity() instanceof ComboActivty || getActivity() instanceof MemberShipActivity) {
                tvAssignNewProducts.setVisibility(View.GONE);
            } else {
                tvAssignNewProducts.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * A negative ID marks a charge that exists only locally. ProductDao is asked for a mapped ID
     * under the key "Charge<id>". A result of 0 keeps the temporary ID. Any other result replaces
     * it, and the account ID and name are copied from the stored charge details when they are
     * found.
     */
    public void checkChargeID() {

        if (additionalCharge != null && additionalCharge.getAdditionalChargeID() < 0) {
            int newID = ProductDao.getAssignTemIDList("Charge" + additionalCharge.getAdditionalChargeID(),
                    additionalCharge.getAdditionalChargeID());
            if (newID != 0) {
                additionalCharge.setAdditionalChargeID(newID);
                AdditionalCharge loadCharge = TaxRepository.getChargeDetails(newID);
                if (loadCharge != null) {
                    additionalCharge.setAccountID(loadCharge.getAccountID());
                    additionalCharge.setAccountName(loadCharge.getAccountName());
                }
            }
        }
    }

    public void getSelectedAppliedOn() {
        if (additionalCharge != null) {
            // "Order" in any letter case checks the order button; any other level checks products.
            if (additionalCharge.getAppliedOnLevel().equalsIgnoreCase("Order")) {
                radioButtonOrders.setChecked(true);
            } else {
                radioButtonProducts.setChecked(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }


    /**
     * The single string parameter is the action, "insert" or "update". doInBackground returns it
     * unchanged so onPostExecute can pass it on to the save steps.
     */
    private class SaveChargeTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows a non-cancelable-looking progress message through whichever host type is
            // present; onPostExecute hides it the same way.
            if (activity instanceof ChargesListActivity) {
                ((ChargesListActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            } else if (activity instanceof ProductActivity) {
                ((ProductActivity) getActivity()).showProgress(getString(R.string.saving_data), false);

            } else if (activity instanceof ServiceActivity) {
                ((ServiceActivity) getActivity()).showProgress(getString(R.string.saving_data), false);

            } else if (activity instanceof ComboActivty) {
                ((ComboActivty) getActivity()).showProgress(getString(R.string.saving_data), false);

            } else if (activity instanceof MemberShipActivity) {
                ((MemberShipActivity) getActivity()).showProgress(getString(R.string.saving_data), false);

            }
        }

        @Override
        protected String doInBackground(String... voids) {
            // Links the charge ID to products using the session's added products and the loaded
            // baseline, and keeps the returned ID list on the charge. A failure is only logged,
            // and the action is still returned, so the remaining save steps run anyway.
            try {
                List<Product> products = new ArrayList<>();
                List<Integer> prodList = DatabaseHelper.getsInstance(getActivity()).updateCharge(addedProducts,
                        originalProducts, additionalCharge.getAdditionalChargeID());
                additionalCharge.setProdList(prodList);

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }


            return voids[0];
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (activity instanceof ChargesListActivity) {
                    ((ChargesListActivity) getActivity()).hideProgress();
                } else if (activity instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).hideProgress();

                } else if (activity instanceof ServiceActivity) {
                    ((ServiceActivity) getActivity()).hideProgress();

                } else if (activity instanceof ComboActivty) {
                    ((ComboActivty) getActivity()).hideProgress();

                } else if (activity instanceof MemberShipActivity) {
                    ((MemberShipActivity) getActivity()).hideProgress();
                }

                // The form is copied first, then the ID is resolved, so the queued JSON and its
                // sync key carry the final ID. Only then does the sync service start and the
                // screen close.
                populateChargeFromForm(s);
                checkChargeID();
                createTaxJsonToPostServer(s);
                CommonUtils.sendBroadCast(getActivity());
                CommonUtils.startServiceForeground(activity,
                        new Intent(QBApp.getInstance(), SyncAdapter.class));
                finishTask();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }


        }
    }

    /**
     * Started only from the delete menu item, which onPrepareOptionsMenu shows only under
     * ChargesListActivity; the host casts below rely on that.
     */
    private class DeleteChargeTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resolves a temporary ID on the main thread before the background step uses it to
            // unlink products.
            checkChargeID();
            ((ChargesListActivity) getActivity()).showProgress(getString(R.string.removing_charge), false);
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Removes the charge ID from the products loaded when editing began, not from the
                // session's current list.
                DatabaseHelper.getsInstance(getActivity()).removeChargeID(originalProducts,
                        additionalCharge.getAdditionalChargeID());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            ((ChargesListActivity) getActivity()).hideProgress();
            // deleteCharge runs on the main thread and calls checkChargeID again before deleting
            // and queuing the sync entry.
            deleteCharge();
        }
    }

    private class LoadChargeProductsTask extends AsyncTask<String, Void, String> {
        /**
         * Products are collected into the task's own list off the main thread. They are merged
         * into the adapter's list only in onPostExecute, so assignedProducts is changed only on
         * the main thread.
         */
        private final List<Product> loadedProducts = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()) {
                tvAssignNewProducts.setVisibility(View.GONE);
            }
        }

        @Override
        protected String doInBackground(String... voids) {

            // The charge ID is passed to the database lookup as a string.
            if (additionalCharge != null) {
                loadedProducts.addAll(DatabaseHelper.getsInstance(getActivity())
                        .getProductListForCharges(String.valueOf(additionalCharge.getAdditionalChargeID())));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The baseline is copied from the merged list, so originalProducts does not follow
            // later edits to assignedProducts. The merge happens even when the fragment is
            // detached; only the view updates are guarded by isAdded.
            assignedProducts.addAll(loadedProducts);
            originalProducts = new ArrayList<>(assignedProducts);
            if (isAdded()) {
                tvItemCount.setText(originalProducts.size() + " " + getString(R.string.product));
                taxProductAdapter.notifyDataSetChanged();
                if (getActivity() instanceof ProductActivity) {
                    tvAssignNewProducts.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Validates while typing. Clearing a field removes its error instead of showing one, so an
     * empty field is flagged only when saving.
     */
    private class FieldValidationWatcher implements TextWatcher {

        private View view;

        private FieldValidationWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            if (editable.toString().length() == 0) {
                switch (view.getId()) {
                    case R.id.et_charge_name:
                        inputLayoutName.setError(null);
                        break;
                    case R.id.et_charge_value:
                        inputValue.setError(null);
                        break;
                }
            } else {
                switch (view.getId()) {
                    case R.id.et_charge_name:
                        validateName();
                        break;
                    case R.id.et_charge_value:
                        validateValue();
                        break;
                }
            }
        }
    }

    /**
     * Trims before checking, so a name of only spaces is rejected. On failure it sets the error
     * and moves focus to the field with the keyboard shown.
     */
    private boolean validateName() {
        if (etChageName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.enter_name));
            requestFocusWithKeyboard(etChageName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty value fails. With percentage checked, a value above 100 is replaced by "100" and
     * this call returns false, so saving stops. For example, "150" becomes "100" and the user must
     * save again. The setText call triggers the watcher, which re-validates "100" and passes
     * because exactly 100 is allowed. Absolute values have no upper limit here.
     */
    private boolean validateValue() {
        String addquantity = etChargeValue.getText().toString().trim();
        if (addquantity.isEmpty()) {
            inputValue.setError(getString(R.string.err_charge_value));
            requestFocusWithKeyboard(etChargeValue);
            return false;
        } else {
            double value = StringUtils.parseDouble(addquantity);
            if (value > 100 && radioButtonPercantage.isChecked()) {
                etChargeValue.setText("100");
                return false;
            } else {
                inputValue.setErrorEnabled(false);
            }
        }
        return true;
    }

    private void requestFocusWithKeyboard(View view) {
        // Forces the keyboard visible only when the view actually receives focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void applyRadioButtonFonts() {
        // The font is loaded from the asset path in CommonUtils.SemiBold and applied to all six
        // radio buttons.
        Typeface min_bold = Typeface.createFromAsset(this.getResources().getAssets(), CommonUtils.SemiBold);
        radioButtonPercantage.setTypeface(min_bold);
        radioButtonValue.setTypeface(min_bold);
        radioButtonProducts.setTypeface(min_bold);
        radioButtonOrders.setTypeface(min_bold);
        rbYes.setTypeface(min_bold);
        rbNo.setTypeface(min_bold);
    }

    //hide keyboard
    public void hideKeyBoard() {
        // Uses the window token of the fragment's root view, so it needs the view to exist.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Only a ChargesListActivity host gets the real flag; every other host always sees false.
     */
    public boolean isChanges() {
        if (getActivity() instanceof ChargesListActivity) {
            return changesPending;
        }
        return false;
    }

    /**
     * The dialog offers resume and discard. When it reports true, the pending flag is cleared
     * before the back press, so isChanges is false during that navigation; the back press happens
     * only under ChargesListActivity.
     */
    public void showExitDialog() {
        new GlobalDialog(getString(R.string.resume), getString(R.string.discard)).openDialog(getActivity(),
                getString(R.string.resume_editing_txt), 1, new GlobalDialog.ItemSelectedListener() {
                    @Override
                    public void onActionSelected(boolean val, int type) {
                        if (val) {
                            changesPending = false;
                            if (getActivity() instanceof ChargesListActivity) {
                                ((ChargesListActivity) getActivity()).onBackPressed();
                            }

                        }
                    }
                });
    }

    /**
     * The onActionSelected(int, boolean) overload does nothing in this fragment.
     */
    @Override
    public void onActionSelected(int i, boolean b) {

    }


}
