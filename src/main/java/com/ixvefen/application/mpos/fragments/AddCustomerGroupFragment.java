/*
 * Runs the screen for adding or editing a customer group. A CustomerGroup passed in the arguments
 * under "CUSTOMER_GROUP" puts the screen in edit mode; without one it starts blank in add mode.
 * Three customer lists are kept: current members, pending additions and pending removals. The
 * host's assignment screen receives them and sends new contents back through
 * updateNewAssignCustomers. Saving checks the name, then SaveCustomerGroupTask writes customer
 * group IDs in the background and, on the main thread, resolves the group ID, stamps sync data,
 * inserts or updates the group row and closes the screen. Deleting is confirmed through a dialog
 * and then handled by DeleteCustomerGroupTask and deleteItem.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.CustomerGroupActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the listener callbacks, only the two onActionSelected overloads act; the selection callbacks
 * and onCustomerClick are empty.
 */
public class AddCustomerGroupFragment extends Fragment implements CustomerListAdapter.CustomerItemClickListener, GlobalDialog.ItemSelectedListener, SelectionDialog.onSelectionListener, WarningDialog.OnActionButtonClick {
    private LayoutInflater inflater;
    private Unbinder unbinder;
    private View rootView;
    private Activity activity;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_brand_name)
    EditText etGroupName;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.tv_save_brand)
    TextView tvSaveCustomerGroup;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.iv_delete_brand)
    ImageView ivDeleteGroup;
    @BindView(R.id.iv_brand_cross)
    ImageView ivNameCross;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignCustomer;
    @BindView(R.id.tv_assign_new_items)
    TextView tvAssignNewCustomers;
    @BindView(R.id.category_item_listview)
    RecyclerView productListView;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;

    /**
     * Null means add mode and non-null means edit mode; it is set from the arguments, or created
     * in saveCustomerGroup on the first save of a new group.
     */
    private CustomerGroup customerGroup = null;
    /**
     * Members read from the database for an existing group; for a new group it stays empty.
     * SaveCustomerGroupTask passes it to updateGroupIdsInCustomer, and DeleteCustomerGroupTask
     * uses it as the full removal list.
     */
    private List<Customer> customerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is fragment_brand, and its brand-named view IDs are bound to the
        // customer-group fields above.
        rootView = inflater.inflate(R.layout.fragment_brand, container, false);
        activity = getActivity();
        // Kept so setSelectedProduct can hand it to the list adapter.
        this.inflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        // Pans the window instead of resizing it when the keyboard opens over the name field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return rootView;

    }

    /**
     * The order matters: LoadCustomersTask is started inside initArguments, but its onPostExecute
     * runs later on the main thread, so the adapter built by setSelectedProduct already exists
     * when it calls notifyDataSetChanged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        setSelectedProduct();
        setListener();
        // Replaces the add_customer title that setCategoryValues set in add mode.
        if (customerGroup == null)
            tvHeaderTitle.setText(getString(R.string.add_customer_group));
        tvAssignNewCustomers.setText(getString(R.string.add_customers));
        etGroupName.setHint(getString(R.string.group_name));
    }

    /**
     * The list the adapter displays. Because the adapter holds this same instance, it is only
     * changed in place with clear and addAll, never reassigned.
     */
    List<Customer> groupCustomers = new ArrayList<>();

    private void initArguments() {
        if (getArguments() != null) {
            customerGroup = (CustomerGroup) getArguments().getSerializable("CUSTOMER_GROUP");
            // The member load runs only for an existing group, and setCategoryValues runs in both
            // modes.
            if(customerGroup!= null)
            new AddCustomerGroupFragment.LoadCustomersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
        setCategoryValues();

    }

    public void setCategoryValues() {
        if (customerGroup != null) {
            // A group named "NONE", in any letter case, keeps its name, so the name field is
            // disabled.
            if (customerGroup.getCustomerGroupName().equalsIgnoreCase("NONE")){
                etGroupName.setEnabled(false);
            }
            etGroupName.setText(customerGroup.getCustomerGroupName());
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewCustomers.setVisibility(View.GONE);
            ivDeleteGroup.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.edit_customer));
            // A group with ID -1 is view-only: the assign, save, delete and clear-name controls
            // are all hidden.
            if(customerGroup.getCustomerGroupID() == -1){
                ivEditAssignCustomer.setVisibility(View.GONE);
                tvSaveCustomerGroup.setVisibility(View.GONE);
                ivDeleteGroup.setVisibility(View.GONE);
                ivNameCross.setVisibility(View.GONE);
            }

        } else {
            // customerList is still empty in add mode, so this reads as "0" followed by the
            // customers string.
            tvItemCount.setText(customerList.size() + " " + getString(R.string.customers));
            ivEditAssignCustomer.setVisibility(View.VISIBLE);
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewCustomers.setVisibility(View.VISIBLE);
            ivDeleteGroup.setVisibility(View.GONE);
            tvHeaderTitle.setText(getString(R.string.add_customer));
        }

        // Under ProductActivity the assign-edit icon is hidden in both modes.
        if(getActivity() instanceof ProductActivity){
            ivEditAssignCustomer.setVisibility(View.GONE);
        }
    }

    /**
     * The close and assign handlers cast the host to CustomerGroupActivity, so they require that
     * host.
     */
    public void setListener() {
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomerGroupActivity) getActivity()).onBackPressed();
            }
        });

        // The three list instances themselves are passed on; the assignment screen returns its
        // result through updateNewAssignCustomers.
        ivEditAssignCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomerGroupActivity) getActivity()).showAssignItemFragment(groupCustomers, addedCustomers, removedCustomers);
            }
        });

        tvAssignNewCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomerGroupActivity) getActivity()).showAssignItemFragment(groupCustomers, addedCustomers, removedCustomers);
            }
        });
        ivDeleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteProductDialog();
            }
        });
        ivNameCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etGroupName.setText("");
            }
        });

        tvSaveCustomerGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCustomerGroup();
            }
        });
    }

    private void saveCustomerGroup() {
        // A blank or whitespace-only name such as "   " trims to length 0 and only shows a field
        // error.
        if (etGroupName.getText().toString().trim().length() == 0) {
            etGroupName.setError(getString(R.string.enter_name));
        } else {
            try {
                if (customerGroup != null) {

                    if (!customerGroup.getCustomerGroupName().equalsIgnoreCase(etGroupName.getText().toString())) {
                        ProductDao.updateCategoryNameInProduct(customerGroup.getCustomerGroupID(), etGroupName.getText().toString());
                    }

                    customerGroup.setCustomerGroupName(etGroupName.getText().toString());
                    List<String> removelist = new ArrayList<>();
                    // Customers in the removal list are detached from this group ID. The returned
                    // phone string loses its last character and becomes the single entry of the
                    // old-customer list.
                    StringBuilder customerPhone = DatabaseHelper.getsInstance(activity).removeGroupFromCustomer(removedCustomers, groupCustomers, customerGroup.getCustomerGroupID());
                    removelist.add(CommonUtils.removeLastChar(customerPhone.toString()));
                    customerGroup.setOldCustomerList(removelist);

                    new AddCustomerGroupFragment.SaveCustomerGroupTask().execute("update");

                } else if (customerGroup == null) {
                    customerGroup = new CustomerGroup();
                    // A new group takes the stored last ID minus one, and that value is saved
                    // back. For example, a stored -3 gives this group -4 and the next new one -5.
                    // checkCategoryID later swaps such negative placeholders for the assigned ID.
                    int categoryID = AppPreferences.getLastCategoryID(getActivity());
                    AppPreferences.saveLastCategoryID(activity, categoryID - 1);
                    customerGroup.setCustomerGroupID(categoryID - 1);
                    customerGroup.setCustomerGroupName(etGroupName.getText().toString());
                    new AddCustomerGroupFragment.SaveCustomerGroupTask().execute("insert");
                }
            } catch (Exception e) {
                // Any failure is only logged; the screen stays open and no task starts.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    CustomerListAdapter adapter;

    public void setSelectedProduct() {
        // The raw ArrayList cast holds because groupCustomers is created as an ArrayList.
        adapter = new CustomerListAdapter(activity, (ArrayList) groupCustomers, inflater, this);
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public void onEmployeeSelection(int empId, String empName) {

    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroupList) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit unit) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCardTypeSelection(String cardName, boolean newCardAdded) {

    }

    @Override
    public void onRemarksSelection(Remark tag) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroupList) {

    }

    @Override
    public void onTaxSelection(List<Tax> taxList) {

    }

    @Override
    public void onCustomerClick(Customer customer) {

    }

    /**
     * The screen closes only when the host is CustomerGroupActivity; under any other host this
     * does nothing.
     */
    public void finishTask() {
        if (activity != null && activity instanceof CustomerGroupActivity) {

            ((CustomerGroupActivity) getActivity()).onBackPressed();
        }


    }

    /**
     * Pending changes from the assignment screen, applied when the group is saved.
     */
    List<Customer> addedCustomers = new ArrayList<>();
    List<Customer> removedCustomers = new ArrayList<>();
    /**
     * Becomes true once a non-empty member list arrives and is not reset here.
     */
    boolean customersAssigned = false ;

    /**
     * The new contents are copied into the existing lists rather than replacing them, so the
     * adapter and the lists handed to the assignment screen keep pointing at current data.
     */
    public void updateNewAssignCustomers(List<Customer> groupCustomers, List<Customer> addCustomers, List<Customer> removeCustomers) {
        this.groupCustomers.clear();
        this.groupCustomers.addAll(groupCustomers);
        addedCustomers.clear();
        removedCustomers.clear();
        addedCustomers.addAll(addCustomers);
        removedCustomers.addAll(removeCustomers);
        adapter.notifyDataSetChanged();
        // Shows the count as the customers string followed by the size in brackets, for example
        // "(3)", a different form from the add-mode text in setCategoryValues.
        tvItemCount.setText(getString(R.string.customers)+" (" + this.groupCustomers.size() + ")");
        // An empty result swaps the list area back to the assign-new-customers prompt.
        if (this.groupCustomers.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewCustomers.setVisibility(View.GONE);
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewCustomers.setVisibility(View.VISIBLE);
        }
        if(this.groupCustomers!= null && this.groupCustomers.size() > 0){
            customersAssigned = true ;
        }

    }

    @Override
    public void onActionSelected(int tag, boolean isSucessButton) {
        if (isSucessButton) {
            if (tag == 2) {
                finishTask();

            }
        }
    }

    public void showDeleteProductDialog() {
        // Action ID 1 is the value the switch in the other onActionSelected matches to start
        // deletion.
        new GlobalDialog().openDialog(activity, getString(R.string.category_delete_warnning), 1, this);
    }

    @Override
    public void onActionSelected(boolean yesSelected, int actionId) {
        if (yesSelected) {
            switch (actionId) {
                case 1:
                    new AddCustomerGroupFragment.DeleteCustomerGroupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread from DeleteCustomerGroupTask.onPostExecute. It deletes the group
     * row, builds a sync entity for the group's ID, shows a message, flags changes, starts the
     * sync service, refreshes a CategoryActivity host and closes the screen.
     */
    public void deleteItem() {

        // Repeats the ID lookup done in the delete task's onPreExecute. Once the ID is positive
        // the lookup is skipped, so running it twice changes nothing.
        checkCategoryID();
        CustomerGroupDatabase.deleteGroup(customerGroup.getCustomerGroupID());
        SyncEntity ent = new SyncEntity();
        ent.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        ent.setEntityType("CATEGORY");
        ent.setEntityID(customerGroup.getCustomerGroupID());
        ent.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        GsonFactory.getGson().toJson(ent);
        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.customer_group_deleted), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
        QBApp.getInstance().setChanges(true);
        Intent intent;
        intent = new Intent(QBApp.getInstance(), SyncAdapter.class);
        CommonUtils.startServiceForeground(activity, intent);
        if (activity != null && activity instanceof CategoryActivity) {
            ((CategoryActivity) getActivity()).setCategoryAdapter();
        }
        finishTask();

    }


    /**
     * Stamps the store timezone, local creation time, logged-in user and device on the group, then
     * starts SyncAdapter as a foreground service and flags pending changes.
     */
    public void createJson(String action){
        Store store = StoreDbUtils.getStoreInfo();
        customerGroup.setTimezone(store.getTimezone());
        customerGroup.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        customerGroup.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        customerGroup.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        GsonFactory.getGson().toJson(customerGroup);
        Intent intent;
        intent = new Intent(QBApp.getInstance(), SyncAdapter.class);
        CommonUtils.startServiceForeground(activity, intent);
        QBApp.getInstance().setChanges(true);
    }

    public void checkCategoryID() {
        // Negative IDs are local placeholders; swap in the assigned ID once one is known.
        if (customerGroup != null && customerGroup.getCustomerGroupID() < 0) {
            // The lookup key is "Cat" joined to the negative ID, for example "Cat-4" for ID -4. A
            // result of 0 means no ID has been assigned yet, and the placeholder stays.
            int lastAssignedID = ProductDao.getAssignTemIDList("Cat" + customerGroup.getCustomerGroupID(), customerGroup.getCustomerGroupID());
            if (lastAssignedID != 0)
                customerGroup.setCustomerGroupID(lastAssignedID);

        }
    }

    @Override
    public void onDestroy() {
        // Clears every bound view field; the binding's unbind throws IllegalStateException if it
        // is called a second time.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Reads the group's members in the background into customerList, then on the main thread
     * appends them to the displayed list and updates the count.
     */
    private class LoadCustomersTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isAdded())
                return;
        }


        @Override
        protected String doInBackground(String... params) {
            customerList = DatabaseHelper.getsInstance(getActivity()).getCustomerListForGroup(customerGroup.getCustomerGroupID());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The members are appended even if the fragment is detached; only the view updates
            // wait for isAdded.
            groupCustomers.addAll(customerList);

            if (isAdded()) {
                tvItemCount.setText(getString(R.string.customers)+" (" + customerList.size() + ")");
                // Repeats the view-only rule for ID -1 from setCategoryValues, since this branch
                // would otherwise show the icon again.
                if(customerGroup!= null && customerGroup.getCustomerGroupID() == -1){
                    ivEditAssignCustomer.setVisibility(View.GONE);
                }else {
                    ivEditAssignCustomer.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
            if(getActivity() instanceof ProductActivity){
                ivEditAssignCustomer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The string parameter, "insert" or "update", is returned from doInBackground so onPostExecute
     * can choose the database write.
     */
    private class SaveCustomerGroupTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator appears only under a CategoryActivity or ProductActivity
            // host.
            if (activity instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            }

            if (activity instanceof ProductActivity) {
                ((ProductActivity) getActivity()).showProgress(getString(R.string.saving_data), false);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Writes this group's ID into the added customers and stores the returned phone
                // list on the group. A failure is logged, but the mode is still returned, so the
                // save carries on.
                List<String> assignList = DatabaseHelper.getsInstance(getActivity()).updateGroupIdsInCustomer(addedCustomers, customerList, customerGroup.getCustomerGroupID());
                customerGroup.setCustomerPhone(assignList);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }

            return params[0];
        }

        @Override
        protected void onPostExecute(String mode) {
            try {
                if (activity instanceof CategoryActivity) {
                    ((CategoryActivity) getActivity()).hideProgress();
                }

                if (activity instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).hideProgress();
                }

                // The ID is resolved first, so the sync data and the database write both use the
                // assigned ID when one exists.
                checkCategoryID();
                createJson(mode);
                // "update", in any case, rewrites only the name for this ID; any other mode
                // inserts the whole group.
                if (mode.equalsIgnoreCase("update")) {

                    CustomerGroupDatabase.updateCustomerGroup(customerGroup.getCustomerGroupName(), customerGroup.getCustomerGroupID());
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.customer_group_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                } else {

                    CustomerGroupDatabase.insertCustomerGroup(customerGroup);
                    com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.customer_group_saved), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
                // A CustomerGroupActivity host receives the saved group before finishTask closes
                // the screen.
                if (activity != null && activity instanceof CustomerGroupActivity) {
                    ((CustomerGroupActivity) getActivity()).updateCustomerGroups(customerGroup);
                }
                finishTask();

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }


    private class DeleteCustomerGroupTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The ID is resolved on the main thread before the background removal uses it.
            checkCategoryID();
            if (activity instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).showProgress(getString(R.string.removing_group), false);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            // Pending removals are replaced by every loaded member, so the whole group is detached
            // from its customers.
            removedCustomers.clear();
            removedCustomers.addAll(customerList);
            // A failed removal is ignored, and deleteItem still deletes the group.
            try {
                DatabaseHelper.getsInstance(getActivity()).removeGroupIDs(removedCustomers, customerGroup.getCustomerGroupID());
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String mode) {
            if (activity instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).hideProgress();
            }

            deleteItem();
        }
    }
}
