/*
 * Lets the user create or edit a tax (name, percentage, IGST flag, parent tax and the products
 * that carry it), then stores it locally and queues it for sync. When a Tax comes in the arguments
 * the form is filled from it and its linked products are loaded off the main thread. Product edits
 * come back through updateAssignProduct and the adapter's remove callback and build up as added
 * and removed lists against the loaded baseline. Saving either gives a new tax a fresh negative ID
 * or, for an existing tax, proceeds only when isChangesMade reports a difference; SaveTaxTask then
 * relinks products, queues JSON and writes the repository. Deleting goes from a confirm dialog
 * through DeleteTaxTask to deleteItem, and the host activity's type decides which views show, how
 * progress is displayed and how the fragment closes.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Combo.ComboActivty;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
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
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements four listener interfaces, but only the remove, tax-selection and two onActionSelected
 * callbacks act; the other selection callbacks are empty.
 */
public class AddTaxDetailsFragment extends androidx.fragment.app.Fragment implements TaxProductAdapter.OnRemoveProductClick, GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {

    @BindView(R.id.input_tax_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_value)
    TextInputLayout inputValue;
    @BindView(R.id.et_tax_name)
    EditText etTaxName;
    @BindView(R.id.et_tax_percentage)
    EditText etTaxPercentage;
    @BindView(R.id.cb_include_igst)
    CheckBox cbIgst;
    @BindView(R.id.tax_save)
    TextView tvTaxSave;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;
    @BindView(R.id.tv_assign_new_items)
    TextView tvAssignNewProducts;
    @BindView(R.id.layout_parent_tax)
    RelativeLayout layoutParentTax;
    @BindView(R.id.tv_parent_tax)
    TextView tvParentTax;
    @BindView(R.id.tax_product_item_list)
    RecyclerView productListView;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    /**
     * Parent chosen in the dialog or looked up from the tax; null means none was chosen, which
     * saveTaxInfo stores as parent ID -1.
     */
    Tax parentTax;
    TaxProductAdapter productAdapter;
    private Unbinder unbinder;
    /**
     * Null means add mode and non-null means edit mode; saveTaxInfo assigns a new Tax here on
     * first save, so later checks see it as non-null.
     */
    private Tax tax = null;
    /**
     * Captured in onCreateView and used for every host-type check; methods that call getActivity()
     * instead read the live value.
     */
    private Activity activity;
    private View rootView;
    private LayoutInflater layoutInflater;
    /**
     * Set true by updateAssignProduct when the list is non-empty and reset by finishTask.
     */
    boolean hasAssignedProducts = false;
    /**
     * The adapter holds this very instance, so it is only cleared and refilled in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    List<Product> assignedProducts = new ArrayList<>();
    /**
     * Products linked to the tax when it was loaded; the baseline passed to updateTaxInProducts on
     * save and removeTaxID on delete.
     */
    List<Product> savedProducts = new ArrayList<>();
    /**
     * Products added and removed in this session relative to savedProducts; a non-empty list in
     * either counts as a change in isTaxProductChanged.
     */
    List<Product> addedProducts = new ArrayList<>();
    List<Product> removedProducts = new ArrayList<>();
    /**
     * Read by getSelectedTaxParent, getParentTaxID and isChangesMade; while it is empty those
     * lookups find no match and the last check in isChangesMade is skipped.
     */
    List<Tax> parentTaxOptions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu runs and can hide search and show delete.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_tax, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        // Binds every @BindView field to rootView; views must not be touched before this, and the
        // returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the tax must be loaded before setTaxValues reads it, and checkTaxID needs
        // it too. LoadProductsTask starts before setSelectedProduct creates productAdapter, but
        // its onPostExecute runs on the main thread only after this method returns, so the adapter
        // exists by then.
        loadTaxFromArguments();
        setTaxValues();
        setSelectedProduct();
        setListener();
        // Swaps a temporary negative ID for the synced one before any save or delete uses
        // tax.getTaxID().
        checkTaxID();
        etTaxName.addTextChangedListener(new InputValidationWatcher(etTaxName));
        etTaxPercentage.addTextChangedListener(new InputValidationWatcher(etTaxPercentage));
        // The assign link only acts when the host is TaxListActivity, so it is hidden for these
        // hosts.
        if (getActivity() instanceof ProductActivity || getActivity() instanceof ServiceActivity || getActivity() instanceof ComboActivty || getActivity() instanceof MemberShipActivity) {
            tvAssignNewProducts.setVisibility(View.GONE);
        }
        // savedProducts may still be empty here because loading is asynchronous; LoadProductsTask
        // rewrites this count when it finishes.
        tvItemCount.setText(savedProducts.size() + " " + getString(R.string.product));
        if (getActivity() instanceof TaxListActivity) {
           if (((TaxListActivity) getActivity()).addTaxMode)
               tvAssignNewProducts.setVisibility(View.GONE);
        }
        // When StringUtils.isImark is true, name and percentage are locked, while the IGST box,
        // parent and products stay editable.
        if (StringUtils.isImark()) {
            etTaxName.setEnabled(false);
            etTaxPercentage.setEnabled(false);
        }
    }

    private void loadTaxFromArguments() {

        if (getArguments() != null) {
            // The argument key is the text of R.string.taxes and the value must be a Serializable
            // Tax; with no arguments or no tax the fragment stays in add mode.
            tax = (Tax) getArguments().getSerializable(getString(R.string.taxes));

            if (tax != null) {
                // Runs on the thread pool rather than the default serial executor, so it does not
                // wait behind other AsyncTasks.
                new LoadProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }


    }

    public void setTaxValues() {
        if (tax != null) {

            etTaxName.setText(tax.getTaxName());
            // Concatenation gives the double's string form, so a percent of 18 shows as "18.0".
            etTaxPercentage.setText("" + tax.getTaxPercent());
            // The label set here is overwritten below by the repository lookup, so the displayed
            // parent comes from TaxRepository.
            getSelectedTaxParent();
            cbIgst.setChecked(tax.isIGST());
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewProducts.setVisibility(View.GONE);
            // A parent ID of -1, a missing record or a record with ID -1 all show "none".
            parentTax = TaxRepository.getTaxDetails(tax.getParentTaxID());
            if (parentTax != null) {
                tvParentTax.setText(parentTax.getTaxID() == -1 ? getString(R.string.none) : parentTax.getTaxName());
            } else {
                tvParentTax.setText(getString(R.string.none));
            }

        }

    }

    public void setSelectedProduct() {
        // Passes assignedProducts itself, which is why updates elsewhere mutate that list and then
        // call notifyDataSetChanged.
        productAdapter = new TaxProductAdapter(activity, assignedProducts, layoutInflater, this);
        productListView.setAdapter(productAdapter);
        productListView.setLayoutManager(new LinearLayoutManager(activity));
        getSelectedTaxParent();
    }

    public void setListener() {
        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TaxListActivity) {
                    ((TaxListActivity) getActivity()).showAssignItemFragment(assignedProducts, addedProducts, removedProducts);
                }
            }
        });

        tvAssignNewProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TaxListActivity) {
                    ((TaxListActivity) getActivity()).showAssignItemFragment(assignedProducts, addedProducts, removedProducts);
                }
            }
        });
        tvTaxSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first; hideKeyBoard needs getView() for the window token.
                hideKeyBoard();
                saveTaxInfo();
            }
        });
        layoutParentTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current parent and the tax being edited; the choice comes back
                // through onTaxSelection.
                new SelectionDialog(AddTaxDetailsFragment.this).showParentTaxDialog(getActivity(), layoutInflater, parentTax, tax);
            }
        });
    }

    public void saveTaxInfo() {
        try {
            // Blank checks use trimmed text, but the untrimmed text is what gets stored below.
            if (etTaxName.getText().toString().trim().length() == 0) {
                etTaxName.setError(getString(R.string.enter_name));
            } else if (etTaxPercentage.getText().toString().trim().length() == 0) {
                etTaxPercentage.setError(getString(R.string.enter_percentage));
            } else {
                if (tax == null) {
                    tax = new Tax();
                    // New taxes take the next lower ID from preferences, and the pre-decrement
                    // both persists and uses it: a stored -3 gives this tax -4 and saves -4, so
                    // the next new tax gets -5. Negative IDs are what checkTaxID later maps to
                    // synced IDs.
                    int lastTaxID = AppPreferences.getLastTaxID(activity);
                    AppPreferences.saveLastTaxID(activity, --lastTaxID);
                    tax.setTaxID(lastTaxID);
                    tax.setIGST(cbIgst.isChecked());
                    tax.setTaxName(etTaxName.getText().toString());
                    tax.setTaxPercent(StringUtils.parseDouble(etTaxPercentage.getText().toString()));
                    // -1 marks no parent, the value getSelectedTaxParent skips.
                    tax.setParentTaxID(parentTax != null ? parentTax.getTaxID() : -1);
                    tax.setAssignedToStore(true);
                    // The command string rides through doInBackground to onPostExecute, which
                    // picks insert or update from it.
                    new SaveTaxTask().execute("insert");
                } else if (isChangesMade()) {

                    tax.setTaxName(etTaxName.getText().toString());
                    tax.setIGST(cbIgst.isChecked());
                    tax.setTaxPercent(StringUtils.parseDouble(etTaxPercentage.getText().toString()));
                    tax.setParentTaxID(parentTax != null ? parentTax.getTaxID() : -1);
                    tax.setAssignedToStore(true);
                    List<String> removeProd = new ArrayList<>();
                    // The string form of removeTaxFromProduct's result, minus its last character
                    // via CommonUtils.removeLastChar, becomes the single entry of the old-product
                    // list sent with the tax.
                    String removeProducts = DatabaseHelper.getsInstance(activity).removeTaxFromProduct(removedProducts, assignedProducts, tax.getTaxID()).toString();
                    removeProducts = CommonUtils.removeLastChar(removeProducts);
                    removeProd.add(removeProducts);
                    tax.setOldProdList(removeProd);

                    new SaveTaxTask().execute("update");

                } else {
                    // Nothing differs, so the fragment closes without writing or queueing.
                    finishTask();
                }
            }
        }catch (Exception e){
            // Any exception is only logged and the form stays open.
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * A change is any one of these: name text differs exactly; parsed percentage differs by exact
     * double comparison; the parent differs; products were added or removed; or, when there are
     * parent options, the parent ID resolved from the label differs.
     */
    public boolean isChangesMade() {
        if (tax != null) {
            if (!etTaxName.getText().toString().equals(tax.getTaxName())) {
                return true;
            } else if (StringUtils.parseDouble(etTaxPercentage.getText().toString()) != tax.getTaxPercent()) {
                return true;
            } else if (parentTax != null && parentTax.getTaxID() != tax.getParentTaxID()) {
                return true;
            } else if (isTaxProductChanged()) {
                return true;
            }
            else if (!parentTaxOptions.isEmpty() && tax.getParentTaxID() != getParentTaxID()) {
                return true;
            }

        }
        return false;
    }

    public boolean isTaxProductChanged() {
        // Counts any entry, even if a product was removed and then re-added in a way the lists
        // still record.
        return addedProducts.size() > 0 || removedProducts.size() > 0;
    }

    /**
     * The parameters shadow the fields, hence this. on each target; contents are copied in place
     * because the adapter and host share these list instances.
     */
    public void updateAssignProduct(List<Product> products, List<Product> addedProducts, List<Product> removedProducts) {
        this.addedProducts.clear();
        this.addedProducts.addAll(addedProducts);
        this.removedProducts.clear();
        this.removedProducts.addAll(removedProducts);
        this.assignedProducts.clear();
        this.assignedProducts.addAll(products);
        productAdapter.notifyDataSetChanged();

        // Counts assignedProducts here, while onActivityCreated and LoadProductsTask count
        // savedProducts.
        tvItemCount.setText(assignedProducts.size() + " " + getString(R.string.product));

        // An empty list leaves visibility and hasAssignedProducts as they were.
        if (assignedProducts != null && assignedProducts.size() > 0) {
            hasAssignedProducts = true;
            if (assignedProducts.size() > 0) {
                layoutAvailableItems.setVisibility(View.VISIBLE);
                tvAssignNewProducts.setVisibility(View.GONE);
            } else {
                layoutAvailableItems.setVisibility(View.GONE);
                tvAssignNewProducts.setVisibility(View.VISIBLE);
            }


        }
    }


    @Override
    public void onActionSelected(int value, boolean isDeleteItem) {
        if (isDeleteItem) {
            switch (value) {
                case 2:
                    finishTask();
                    break;
            }
        }
    }

    /**
     * Rebuilds each option's label as name, " ( ", percent, " ) " and compares it
     * case-insensitively with the parent text; an option "GST" at 18.0 gives "GST ( 18.0 ) ".
     * Returns 0 when the list is empty or nothing matches.
     */
    public int getParentTaxID() {
        int id = 0;
        try {
            for (Tax tax : parentTaxOptions) {
                String taxName = tax.getTaxName()+" ( "+tax.getTaxPercent()+" ) ";
                if (taxName.equalsIgnoreCase(tvParentTax.getText().toString())) {
                    id = tax.getTaxID();
                    break;
                }
            }
        }catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
        return id;
    }

    /**
     * Only sets the label, never parentTax; a parent ID of -1 or no matching option leaves the
     * text unchanged.
     */
    public void getSelectedTaxParent() {
        if (tax != null) {
            int id = tax.getParentTaxID();
            if (id != -1) {
                for (int i = 0; i < parentTaxOptions.size(); i++) {
                    if (parentTaxOptions.get(i).getTaxID() == id) {
                        tvParentTax.setText(parentTaxOptions.get(i).getTaxName());
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        // Search is hidden for the tax-list host, and delete is shown only in edit mode, which
        // also keeps DeleteTaxTask's casts to TaxListActivity valid.
        if (activity != null && activity instanceof TaxListActivity) {
            item.setVisible(false);
            if (tax != null) {
                itemDelete.setVisible(true);
            }
        }
    }

    public void showDeleteProductDialog() {
        // Task code 1 is what onActionSelected(boolean, int) maps to DeleteTaxTask on a positive
        // click.
        new GlobalDialog().openDialog(activity, getString(R.string.delete_tax), 1, (GlobalDialog.ItemSelectedListener) this);
    }

    @Override
    public void onRemoverProduct(Product product) {

        if (addedProducts.contains(product)) {
            addedProducts.remove(product);
        } else {
            removedProducts.add(product);
        }
    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupList) {

    }

    @Override
    public void onTaxSelection(List<Tax> selectedTaxList) {
        // Only the first selected tax is used, and the label shows its name without the
        // percentage.
        if (selectedTaxList != null) {
            parentTax = selectedTaxList.get(0);
            tvParentTax.setText(selectedTaxList.get(0).getTaxName());
        }
    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> selectedCustomerGroupList) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isCustomerSelected) {

    }

    @Override
    public void onEmployeeSelection(int employeeId, String name) {

    }

    /**
     * Stamps store and user IDs, serializes the whole tax with the shared Gson, queues it under
     * key "Tax" plus ID with the insert or update command, then starts SyncAdapter and flags
     * pending changes. A tax with ID -4 is queued as "Tax-4", the same key format checkTaxID and
     * deleteItem use.
     */
    public void createTaxJsonToPostServer(String command) {
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null)
            tax.setStoreID(store.getStoreID());
        tax.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
        Gson gson = GsonFactory.getGson();
        String jsonString = gson.toJson(tax);
        String queueId = "Tax" + tax.getTaxID();
        SyncQueueStore.storeTax(queueId, command, jsonString);
        Intent mServiceIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
        CommonUtils.startServiceForeground(activity, mServiceIntent);
        QBApp.getInstance().setChanges(true);
    }

    public void finishTask() {
        // Two separate chains: the tax-list host closes with true, the product and service hosts
        // hide the fragment, and the purchase order, combo and membership hosts are checked in the
        // second chain.
        hasAssignedProducts = false;
        if (activity != null && activity instanceof TaxListActivity) {
            ((TaxListActivity) activity).removeTaxDetails(true);
        } else if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) activity).hideAddedFragment();
        } else if (activity != null && activity instanceof ServiceActivity) {
            ((ServiceActivity) activity).hideAddedFragment();
        }
        if (activity != null && activity instanceof PurchaseOrderActivity) {
            ((PurchaseOrderActivity) activity).hideAddedFragment();
        } else if (activity != null && activity instanceof ComboActivty) {
            ((ComboActivty) activity).hideAddedFragment();
        }else if (activity != null && activity instanceof MemberShipActivity) {
            ((MemberShipActivity) activity).onBackPressed();
        }
    }

    @Override
    public void onActionSelected(boolean positiveClicked, int whichTask) {
        if (positiveClicked) {
            switch (whichTask) {
                case 1:
                    // Code 1 comes from showDeleteProductDialog.
                    new DeleteTaxTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }

    public void deleteItem() {
        // Resolved again so the delete and its queue key use the synced ID if one arrived since
        // loading.
        checkTaxID();
        TaxRepository.deleteTax(tax.getTaxID());
        SyncEntity entity = new SyncEntity();
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null)
            entity.setStoreID(store.getStoreID());
        // The delete payload is a SyncEntity carrying only type, ID, store and user, not the full
        // tax.
        entity.setEntityType("TAX");
        entity.setEntityID(tax.getTaxID());
        entity.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
        Gson gson = GsonFactory.getGson();
        String jsonString = gson.toJson(entity);
        String queueId = "Tax" + tax.getTaxID();
        // Queued under the same "Tax" plus ID key, with entity "taxes" and command "delete".
        SyncQueueStore.removeEntity(queueId, "taxes", "delete", jsonString);
        Intent mServiceIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
        CommonUtils.startServiceForeground(activity, mServiceIntent);
        a_2.make(getActivity(), getActivity().getString(R.string.tax_deleted),  getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        if (activity != null && activity instanceof TaxListActivity) {
            ((TaxListActivity) activity).updateChargeList();
        }

        // Closes the fragment before the broadcast; the broadcast uses getActivity().
        finishTask();
        CommonUtils.sendBroadCast(getActivity());

    }

    // Replaces a temporary negative tax ID with the ID assigned after sync, if one exists.
    public void checkTaxID() {

        // Only negative IDs are temporary, and a lookup result of 0 means no mapping yet. A tax at
        // -4 looks up "Tax-4"; if that returns 57, the ID becomes 57 and the account ID and name
        // are copied from stored record 57 when it exists.
        if (tax != null && tax.getTaxID() < 0) {
            String tempID = "Tax" + tax.getTaxID();
            int serverID = ProductDao.getAssignTemIDList(tempID, tax.getTaxID());
            if (serverID != 0) {
                tax.setTaxID(serverID);
                Tax newTax = TaxRepository.getTaxDetails(serverID);
                if (newTax != null) {
                    tax.setAccountID(newTax.getAccountID());
                    tax.setAccountName(newTax.getAccountName());
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }


    /**
     * Errors go on the TextInputLayout, separate from the EditText error that saveTaxInfo sets.
     */
    private boolean validateName() {
        if (etTaxName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_name));
            focusView(etTaxName);
            return false;
        } else {
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePercentage() {
        String email = etTaxPercentage.getText().toString().trim();

        if (email.isEmpty()) {
            inputValue.setError(getString(R.string.err_tax_value));
            focusView(etTaxPercentage);
            return false;
        }else if(StringUtils.parseDouble(email) > 100){
            etTaxPercentage.setText("100");
            return false;
        }else {
            inputValue.setErrorEnabled(false);
        }

        return true;
    }

    private void focusView(View view) {
        if (view.requestFocus()) {
            // Keeps the soft keyboard open once focus has moved to the invalid field.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher per field; the watched view's ID picks which validation runs.
     */
    private class InputValidationWatcher implements TextWatcher {
        private View view;

        private InputValidationWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Clearing a field removes its error instead of flagging it; blank fields are caught
            // at save time in saveTaxInfo.
            if (text.length() == 0) {
                switch (view.getId()) {
                    case R.id.et_tax_name:
                        inputLayoutName.setError(null);
                        break;
                    case R.id.et_tax_percentage:
                        inputValue.setError(null);
                        break;
                }
            }else {
                switch (view.getId()) {
                    case R.id.et_tax_name:
                        validateName();
                        break;
                    case R.id.et_tax_percentage:
                        validatePercentage();
                        break;
                }
            }
        }
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only the tax-list host reports unsaved changes; every other host gets false.
     */
    public boolean isChanges() {
        if (getActivity() instanceof TaxListActivity) {
            return isChangesMade();
        }
        return false;
    }

    /**
     * On a positive click the tax-list host removes the details with false, whereas finishTask
     * passes true; any other click just dismisses.
     */
    public void showExitDialog() {
        GlobalDialog dgExitDialog = new GlobalDialog(getString(R.string.resume), getString(R.string.discard));
        dgExitDialog.openDialog(getActivity(), getString(R.string.resume_editing_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean positiveClicked, int whichTaskInt) {
                if (positiveClicked) {
                    if (getActivity() instanceof TaxListActivity) {
                        ((TaxListActivity) getActivity()).removeTaxDetails(false);
                    }
                }
            }
        });

    }

    private class LoadProductsTask extends AsyncTask<String, Void, String> {

        private List<Product> loadedProducts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isAdded guards view access, since the task can finish after the fragment is
            // detached.
            if (isAdded())
                tvAssignNewProducts.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            if (tax != null) {

                // The products are loaded into a separate list here. The list the adapter holds is
                // filled in onPostExecute, on the main thread.
                loadedProducts = DatabaseHelper.getsInstance(activity).getProductListForTax(String.valueOf(tax.getTaxID()));
                // The copy is the baseline used on save and delete and stays separate from the
                // list the adapter shows.
                savedProducts = new ArrayList<>(loadedProducts);

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (loadedProducts != null) {
                // Added even when the fragment is no longer attached; only the view updates below
                // are guarded.
                assignedProducts.addAll(loadedProducts);
            }
            if (isAdded()) {
                tvItemCount.setText(savedProducts.size() + " " + getString(R.string.product));
                productAdapter.notifyDataSetChanged();
                if (getActivity() instanceof ProductActivity) {
                    tvAssignNewProducts.setVisibility(View.GONE);
                }

            }
        }
    }

    private class SaveTaxTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity instanceof TaxListActivity)
                ((TaxListActivity) activity).showProgress(getString(R.string.saving_data), false);
            else if (activity instanceof ProductActivity)
                ((ProductActivity) activity).showProgress(getString(R.string.saving_data), false);
            else if (activity instanceof ServiceActivity)
                ((ServiceActivity) activity).showProgress(getString(R.string.saving_data), false);
            else if (activity instanceof ComboActivty)
                ((ComboActivty) activity).showProgress(getString(R.string.saving_data), false);
            else if (activity instanceof MemberShipActivity)
                ((MemberShipActivity) activity).showProgress(getString(R.string.saving_data), false);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                List<Integer> updatedProductList = new ArrayList<>();
                // Links the tax to the added products against the baseline; the returned IDs
                // become prodList and are serialized with the tax. On an exception it is only
                // logged and the save goes on.
                updatedProductList = DatabaseHelper.getsInstance(activity).updateTaxInProducts(addedProducts, savedProducts, tax.getTaxID());
                tax.setProdList(updatedProductList);
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }

            // Passes the command through unchanged to onPostExecute.
            return strings[0];
        }

        @Override
        protected void onPostExecute(String message) {

            try {
                // Resolves the ID first so the queue key and JSON use the synced ID when
                // available.
                checkTaxID();
                if (activity instanceof TaxListActivity)
                    ((TaxListActivity) activity).hideProgress();
                else if (activity instanceof ProductActivity)
                    ((ProductActivity) activity).hideProgress();
                else if (activity instanceof ServiceActivity)
                    ((ServiceActivity) activity).hideProgress();
                else if (activity instanceof ComboActivty)
                    ((ComboActivty) activity).hideProgress();
                else if (activity instanceof MemberShipActivity)
                    ((MemberShipActivity) activity).hideProgress();

                // Queued before the repository write; any command other than "update" is treated
                // as an insert.
                createTaxJsonToPostServer(message);
                if (message.equalsIgnoreCase("update")) {
                    TaxRepository.updateTax(tax);
                    a_2.make(getActivity(), getActivity().getString(R.string.tax_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    TaxRepository.insertTax(tax);
                    a_2.make(getActivity(), getActivity().getString(R.string.tax_saved), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }


                if (activity != null && activity instanceof TaxListActivity) {
                    ((TaxListActivity) activity).updateChargeList();
                }
                if (activity != null && activity instanceof ProductActivity) {
                    ((ProductActivity) activity).updateTax(tax);
                } else if (activity != null && activity instanceof ServiceActivity) {
                    ((ServiceActivity) activity).updateTax(tax);
                } else if (activity != null && activity instanceof ComboActivty) {
                    ((ComboActivty) activity).updateTax(tax);
                } else if (activity != null && activity instanceof MemberShipActivity) {
                    ((MemberShipActivity) activity).updateTax(tax);
                }

                // Broadcast and then close, so hosts update before the fragment goes away.
                CommonUtils.sendBroadCast(getActivity());
                finishTask();
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }
        }
    }

    private class DeleteTaxTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The casts hold because the delete item only becomes visible when the host is
            // TaxListActivity.
            checkTaxID();
            ((TaxListActivity) activity).showProgress(getString(R.string.removing_tax), false);

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Unlinks the tax from the baseline products only; an exception is logged and
                // deletion still goes ahead.
                DatabaseHelper.getsInstance(activity).removeTaxID(savedProducts, tax.getTaxID());
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String message) {
            ((TaxListActivity) activity).hideProgress();
            // Runs on the main thread after unlinking, removing the tax record, queueing the
            // delete and closing the fragment.
            deleteItem();
        }
    }
}
