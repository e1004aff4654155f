/*
 * A screen for creating or editing one modifier: its name, veg flag, the modifier groups it
 * belongs to and the products it applies to. An existing modifier arrives in the arguments under
 * "MODIFIERS", and its products and groups are loaded from ModifierDao; without one, saving
 * creates a new modifier. onActivityCreated runs a fixed sequence: it loads the arguments, wires
 * the clicks, then builds the product list adapter. Saving hands off to SaveModifierTask, and
 * deleting goes through a GlobalDialog callback. Both paths write local tables, queue a sync
 * entry, start SyncAdapter, refresh the host ModifierActivity and close the screen.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.adapter.AssignProductToModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductModifier;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AddModifierFragment extends Fragment implements AssignProductToModifierAdapter.OnRemoveProductClick,
        GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {
    @BindView(R.id.layout_added_groups)
    FlowLayout layoutAddedGroups;
    @BindView(R.id.item_listview)
    RecyclerView itemListView;
    AssignProductToModifierAdapter adapter;
    @BindView(R.id.modifier_save)
    TextView saveModifiers;
    @BindView(R.id.et_modifier_name)
    EditText etModifierName;
    @BindView(R.id.et_modifier_type)
    EditText etModifierType;
    @BindView(R.id.assign_new)
    TextView tvAssignNewItems;
    @BindView(R.id.et_modifier_price)
    EditText etModifierPrice;
    @BindView(R.id.rg_type)
    RadioGroup radioGroupType;
    @BindView(R.id.radio_veg)
    RadioButton radioButtonVeg;
    @BindView(R.id.radio_nonveg)
    RadioButton radioButtonNonVeg;
    @BindView(R.id.layout_modifier_group)
    RelativeLayout layoutModifierGroups;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.tv_item_count)
    TextView tvProductCount;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;

    private LayoutInflater inflater;
    private Activity activity;
    private View rootView;
    /**
     * Null means the screen is creating a new modifier; the save handler and the menu both branch
     * on it.
     */
    private Modifier modifier = null;
    private boolean isSaving = false;
    Unbinder unbinder;
    private List<Product> selectedProducts = new ArrayList<>();
    /**
     * Snapshot of the products mapped when the screen opened, so the save can remove those old
     * mappings before writing the current selection.
     */
    private List<Product> originalProducts = new ArrayList<>();
    /**
     * Replaced wholesale by showAddedGroups, which keeps the list it is given rather than a copy;
     * the chip cross buttons then remove from that same list.
     */
    private List<ModifierGroup> selectedModifierGroups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_modifier, container, false);
        activity = getActivity();
        this.inflater = inflater;
        // This changes the soft-input mode of the whole activity window, not only this fragment's
        // views, and nothing here restores it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so broadcasts are only handled while
        // the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(productFilterReceiver,
                new IntentFilter("ASSIGN_PRODUCTS_FILTER"));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyTypeface();
        // getBundleData must run before setSelectedProduct, because it replaces the
        // selectedProducts reference; an adapter built first would keep showing the old empty
        // list.
        getBundleData();
        setListener();
        setSelectedProduct();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                productFilterReceiver);
    }

    /**
     * Any failure while reading or loading is only logged, so the screen opens with whatever state
     * was set before the exception.
     */
    public void getBundleData() {
        try {
            if (getArguments() != null) {
                modifier = (Modifier) getArguments()
                        .getSerializable("MODIFIERS");
                // Runs before the lookups so they use an assigned ID if the modifier had only a
                // temporary one.
                checkModifierID();
                if (modifier != null) {
                    selectedProducts = ModifierDao.getProductsForModifiers(modifier.getModifierID());
                    // addAll copies the elements into the separate originalProducts list, so later
                    // changes to selectedProducts do not alter this snapshot.
                    originalProducts.addAll(selectedProducts);
                    setSelectedModifier();
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void setSelectedModifier() throws Exception {
        if (modifier != null) {
            etModifierName.setText(modifier.getModifierName());
            etModifierType.setText(modifier.getModifierType());
            radioButtonVeg.setChecked(modifier.isVeg());
            radioButtonNonVeg.setChecked(!modifier.isVeg());
            // The groups loaded here also replace selectedModifierGroups through showAddedGroups,
            // so a save without touching the groups keeps them as stored.
            selectedModifierGroups = ModifierDao.getSelectedModifierGroups(modifier.getModifierID());
            showAddedGroups(selectedModifierGroups);
        }
    }

    /**
     * Open Assign Products screen To Attach Selected Product On Modifier
     */

    private void openAssignProducts() {
        // The list of brand names always holds just "OTHER". Nothing opens unless the host is a
        // ModifierActivity.
        ArrayList<String> brandName = new ArrayList<>();
        brandName.add("OTHER");
        if (getActivity() instanceof ModifierActivity)
            ((ModifierActivity) getActivity()).attachFragmentToActivity(AssignProductsFragment.newInstance(brandName, (ArrayList<Product>) selectedProducts, 3),
                    AssignProductsFragment.TAG);
    }

    public void setListener() {

        layoutModifierGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the currently chosen groups, and its result comes back through
                // onModifierGroupSelection.
                new SelectionDialog(AddModifierFragment.this).showModifierGroup(getActivity(), inflater, selectedModifierGroups);
            }
        });

        tvAssignNewItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssignProducts();
            }
        });

        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssignProducts();
            }
        });

        saveModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the check trims; the stored name keeps any surrounding whitespace the user
                // typed.
                if (etModifierName.getText().toString().trim().length() == 0) {
                    etModifierName.setError(getString(R.string.enter_name));
                } else {
                    try {
                        if (modifier != null) {
                            modifier.setModifierName(etModifierName.getText().toString());
                            // The price field is not read. The modifier price is fixed at 0.0, and
                            // per-product prices come from each product in setModifierListData.
                            modifier.setModifierPrice(0.0);
                            modifier.setIsVeg(radioButtonVeg.isChecked());
                            new SaveModifierTask().execute("update");
                        } else {
                            // Once assigned here, modifier stays non-null, so another tap on save
                            // on this screen takes the update branch.
                            modifier = new Modifier();
                            // New ID: the stored last ID is pre-decremented and saved back before
                            // use. For example, a stored -3 gives this modifier -4 and stores -4,
                            // so the next new modifier gets -5 even if this save fails.
                            int modifierID = AppPreferences.getLastModifierID(getActivity());
                            AppPreferences.saveLastModifierID(activity, --modifierID);
                            modifier.setModifierID(modifierID);
                            modifier.setModifierName(etModifierName.getText().toString());
                            modifier.setModifierPrice(0.0);
                            modifier.setIsVeg(radioButtonVeg.isChecked());
                            new SaveModifierTask().execute("insert");
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void finishTask() {
        // Closes this screen by calling the host activity's back handling.
        if (activity != null && activity instanceof ModifierActivity) {
            ((ModifierActivity) getActivity()).onBackPressed();
        }
    }

    @Override
    public void onActionSelected(int action, boolean isMatched) {
        // WarningDialog callback; the screen closes only when isMatched is true and the action is
        // 2.
        if (isMatched && action == 2) {
            finishTask();
        }
    }

    @Override
    public void onRemoverProduct(Product product) {
        // The passed product is not used; this only redraws the adapter and count from
        // selectedProducts.
        updatedSelectedProductList();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search is always hidden in ModifierActivity. Delete is shown only when editing a
        // modifier whose ID is not -1.
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        if (activity != null && activity instanceof ModifierActivity) {
            item.setVisible(false);
            if (modifier != null && modifier.getModifierID() != -1) {
                itemDelete.setVisible(true);
            }
        }
    }

    public void showDeleteProductDialog() {
        // Type 1 is the value onActionSelected(boolean, int) checks before deleting.
        new GlobalDialog().openDialog(activity, getString(R.string.modifier_delete_warnning), 1, this);
    }

    @Override
    public void onActionSelected(boolean action, int type) {
        if (action && type == 1) {
            deleteItem();
        }
    }

    public void deleteItem() {
        try {
            // Resolves a temporary ID first, so the local deletes and the queued delete entry use
            // an assigned ID when one exists.
            checkModifierID();
            if (modifier != null) {
                ModifierDao.deleteModifier(modifier.getModifierID());
                ModifierDao.deleteModifierProductMap(modifier.getModifierID());
                JSONObject productJSONObject = new JSONObject();
                productJSONObject.put("modifierID", modifier.getModifierID());
                productJSONObject.put("userID", DatabaseHelper.getsInstance(getActivity())
                        .getLoggedInUserID());
                // The queued entry is keyed "Mod" plus the ID and carries only the modifier ID and
                // the logged-in user ID as JSON.
                SyncQueueStore.deleteModifier("Mod" + modifier.getModifierID(),
                        "modifiers",
                        "delete", productJSONObject.toString());
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.modifier_deleted),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
                // Marks the app as changed and starts the sync service so the queued delete is
                // sent.
                QBApp.getInstance().setChanges(true);
                CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
                if (activity != null && activity instanceof ModifierActivity) {
                    ((ModifierActivity) getActivity()).updateModifierList();
                }
                finishTask();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * This and the callbacks that follow, up to onModifierGroupSelection, are required by
     * SelectionDialog.onSelectionListener and do nothing on this screen.
     */
    @Override
    public void onTaxSelection(List<Tax> taxList) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isSelected) {

    }

    @Override
    public void onEmployeeSelection(int userID, String userName) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroupList) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupList) {
        // The dialog's list becomes the selected groups, and the chips are rebuilt from it.
        showAddedGroups(modifierGroupList);
    }

    /**
     * Writes the product and group mappings off the main thread, then on the main thread resolves
     * the ID, queues the sync entry, writes the modifier row and closes the screen.
     */
    private class SaveModifierTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator shown here is hidden at the start of onPostExecute.
            if (activity instanceof ModifierActivity) {
                ((ModifierActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // Mappings for every product loaded at open are removed first and then the current
                // selection is added, so deselected products lose the modifier. For a new modifier
                // originalProducts is empty, so nothing is removed.
                DatabaseHelper.getsInstance(getActivity()).removeModifierFromProduct(originalProducts,
                        modifier.getModifierID());
                setModifierListData();
                // The groups go the same way: the stored pairs are removed, the chosen groups are
                // mapped, and their IDs travel in the queued JSON.
                for (ModifierGroup group : ModifierDao.getSelectedModifierGroups(modifier.getModifierID()))
                    DatabaseHelper.getsInstance(getActivity()).removeModifierInGroupMap(Collections.singletonList(modifier), group.getModifierGroupID());
                List<Integer> groupIDs = new ArrayList<>();
                for (ModifierGroup group : selectedModifierGroups) {
                    DatabaseHelper.getsInstance(getActivity()).addModifierInGroupMap(Collections.singletonList(modifier), group.getModifierGroupID());
                    groupIDs.add(group.getModifierGroupID());
                }
                modifier.setModifierGroupList(groupIDs);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // The mode string is returned unchanged for onPostExecute to branch on. It is returned
            // even after a logged exception, so the modifier row is still written.
            return voids[0];
        }

        @Override
        protected void onPostExecute(String status) {
            try {
                if (activity instanceof ModifierActivity) {
                    ((ModifierActivity) getActivity()).hideProgress();
                }
                // The ID is resolved again before serializing, so the queued JSON and the written
                // row share the assigned ID if one arrived meanwhile.
                checkModifierID();
                // The sync entry is queued before the modifier row is updated or inserted.
                createJson(status);
                if (status.equalsIgnoreCase("update")) {
                    ModifierDao.updateModifier(modifier);
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.modifier_updated),
                            getActivity().getResources().getColor(R.color.colorPrimary),
                            getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    ModifierDao.insertModifier(modifier);
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.modifier_saved),
                            getActivity().getResources().getColor(R.color.colorPrimary),
                            getActivity().getResources().getColor(R.color.colorPrimary));
                }
                if (activity != null && activity instanceof ModifierActivity) {
                    ((ModifierActivity) getActivity()).updateModifierList();
                }
                // On an exception anywhere above it, the screen stays open and the error is only
                // logged.
                finishTask();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public void setModifierListData() throws Exception {
        List<ProductModifier> productModifierList = new ArrayList<>();
        // One ProductModifier is built per selected product, carrying product ID, variant ID and
        // that product's own modifier price. An empty selection gives an empty list and no product
        // mappings.
        for (Product product : selectedProducts) {
            ProductModifier productModifier = new ProductModifier();
            productModifier.setProductID(product.getProductID());
            productModifier.setVariantID(product.getVariantID());
            productModifier.setModifierPrice(product.getModifierPrice());
            productModifierList.add(productModifier);
        }
        // Set on the modifier so the product list is part of the JSON that createJson serializes.
        modifier.setProductsList(productModifierList);
        DatabaseHelper.getsInstance(getActivity()).addModifierInProduct(productModifierList, modifier.getModifierID());
    }

    public void createJson(String type) {
        Store store = StoreDbUtils.getStoreInfo();
        // Timezone, local creation time, user ID and device ID are restamped on every save, insert
        // or update.
        modifier.setTimezone(store.getTimezone());
        modifier.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        modifier.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        modifier.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        String modifierJson = GsonFactory.getGson().toJson(modifier);
        // The whole modifier is serialized with Gson and queued under "tempMod" plus its ID, with
        // type "insert" or "update".
        SyncQueueStore.storeModifiers("tempMod" + modifier.getModifierID(),
                type, modifierJson);
        CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
    }

    /**
     * A locally added modifier has a negative temp ID; if an ID has since been
     * assigned to it, the modifier takes that ID.
     */
    public void checkModifierID() {
        if (modifier != null && modifier.getModifierID() < 0) {
            // Positive IDs skip this lookup entirely.
            int id = ProductDao.getAssignTemIDList("Mod" + modifier.getModifierID(), modifier.getModifierID());
            // A result of 0 counts as no assignment, so the temporary ID is kept.
            if (id != 0) {
                modifier.setModifierID(id);
            }
        }
    }

    private BroadcastReceiver productFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra's contents are never read; its presence only triggers a redraw from the
            // existing selectedProducts list.
            if (intent.getAction().equalsIgnoreCase("ASSIGN_PRODUCTS_FILTER")) {
                if (intent.hasExtra("SELECTED_PRODUCTS")) {
                    updatedSelectedProductList();
                }
            }
        }
    };

    public void setSelectedProduct() {
        // The adapter holds the selectedProducts reference as it is at this moment, so anything
        // that later replaces the field instead of changing the list would not be shown.
        adapter = new AssignProductToModifierAdapter(activity, selectedProducts, inflater, this);
        itemListView.setAdapter(adapter);
        itemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshItemsView();
    }

    public void updatedSelectedProductList() {
        // A full redraw, since the callers do not report which rows changed.
        adapter.notifyDataSetChanged();
        refreshItemsView();
    }

    private void refreshItemsView() {
        // With products the list is shown and the assign link hidden; with none it is the other
        // way round.
        if (selectedProducts.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewItems.setVisibility(View.GONE);
            // The count is concatenated directly with the string resource, so 3 products show "3"
            // followed by that text.
            tvProductCount.setText(selectedProducts.size() + getString(R.string.modifiers));
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Views are unbound in onDestroy, while the receiver is already unregistered in
        // onDestroyView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    private void applyTypeface() {
        // The semibold asset font is loaded again each time the activity is created and applied to
        // both radio buttons.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        radioButtonNonVeg.setTypeface(typeface);
        radioButtonVeg.setTypeface(typeface);
    }

    private void showAddedGroups(List<ModifierGroup> modifierGroupList) {
        this.selectedModifierGroups = modifierGroupList;
        if (selectedModifierGroups.size() > 0) {
            // Visibility is set from the list size before the chips are rebuilt.
            layoutAddedGroups.setVisibility(View.VISIBLE);
        } else {
            layoutAddedGroups.setVisibility(View.GONE);
        }

        // Clearing all chips first keeps the child order equal to the list order, which the cross
        // buttons rely on.
        layoutAddedGroups.removeAllViews();
        LinearLayout.LayoutParams params
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the layout params from the XML, so wrap-content
        // params with a 10 pixel left margin are set on each chip.
        params.setMargins(10, 0, 0, 0);
        for (ModifierGroup modifierGroup : selectedModifierGroups) {
            ViewGroup groups = (ViewGroup) inflater.inflate(R.layout.layout_customer_groups, null);
            groups.setLayoutParams(params);
            final TextView textView = (TextView) groups.findViewById(R.id.tv_group_name);
            TextView tvCross = (TextView) groups.findViewById(R.id.tv_cross);
            textView.setText(modifierGroup.getModifierGroupName());
            layoutAddedGroups.addView(groups);
            tvCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedModifierGroups.contains(modifierGroup)) {
                        // The chip index equals the list index because both were built in the same
                        // order and each removal takes from both. For example, removing B from [A,
                        // B, C] removes item 1 and view 1, leaving [A, C] still aligned.
                        int pos = selectedModifierGroups.indexOf(modifierGroup);
                        selectedModifierGroups.remove(modifierGroup);
                        layoutAddedGroups.removeViewAt(pos);
                    }
                }
            });
        }
    }

}
