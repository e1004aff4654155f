/*
 * Shows a searchable, checkable list of customers read from the database on a background task. It
 * also keeps two pending sets measured against the assigned list passed in through arguments:
 * customers newly assigned and customers removed. Setup in onActivityCreated runs in a fixed
 * order: arguments are read before the adapter is built, so the adapter receives the passed
 * assigned list, and then the load task fills the list the adapter shows. Row taps from the
 * adapter and the select-all box move customers between the two sets, and every path that adds a
 * customer to one set also takes it out of the other. Saving hands the adapter's selection and
 * both sets to a hosting CustomerGroupActivity.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CustomerGroupActivity;
import com.ixvefen.application.mpos.adapter.CustomerSelectionAdapter;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AssignCustomersFragment extends Fragment implements CustomerSelectionAdapter.OnAssignRemoveListener,
        CategorySubCategoryDialog.OnCategorySelectListener {
    private Unbinder unbinder;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View rootView;
    @BindView(R.id.item_listview)
    RecyclerView productListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    /**
     * Scroll bookkeeping that updatePagination writes from the layout manager on each downward
     * scroll.
     */
    private int firstVisiblePosition;
    private int visibleItemCount; // Number of items currently visible
    private int totalItemCount; // Total number of items in the layout manager
    private boolean loadInProgress;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;

    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;

    @BindView(R.id.iv_cross)
    ImageView ivCross;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    /**
     * Rows the adapter displays. The load task and sortCategoryWise refill it in place with clear
     * and addAll, each followed by notifyDataSetChanged.
     */
    private List<Customer> customerList = new ArrayList<>();
    /**
     * Every customer loaded so far, and the source that sortCategoryWise filters from. Because it
     * is a HashSet, customers equal under Customer.equals merge into one, and iteration has no
     * fixed order, so a restored list need not match load order.
     */
    private HashSet<Customer> allCustomers = new HashSet<>();
    /**
     * Customers already assigned on entry. The argument list replaces it, it is handed to the
     * adapter, and select-all skips these customers when building newlyAssignedCustomers.
     */
    private List<Customer> assignedCustomers = new ArrayList<>();
    /**
     * Pending additions and removals. On save both sets are copied into lists without being
     * cleared, so a second save sends them again.
     */
    private HashSet<Customer> newlyAssignedCustomers = new HashSet<>();
    private HashSet<Customer> removedCustomers = new HashSet<>();

    private CustomerSelectionAdapter adapter;
    /**
     * Cleared when a downward scroll reaches the last item, and set back to true when a load
     * finishes.
     */
    private boolean pagingEnabled = true;
    /**
     * Sent to the load task and used for the group-id lookup before any category is picked.
     * onCategorySelected overwrites it with the chosen category name.
     */
    private String selectedCategoryName = "All Customers";

    public AssignCustomersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_assign_products, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        // Fills the @BindView fields through AssignCustomersFragment_ViewBinding. The returned
        // Unbinder is released in onDestroy, after which those fields are null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadArguments must run before setupAdapter; otherwise the adapter would be built with
        // the empty default assignedCustomers instead of the list from the arguments.
        loadArguments();
        setupSearch();
        setupAdapter();
        setupListeners();
        tvHeaderTitle.setText(getString(R.string.assign_customers));
        tvCategoryName.setText(getString(R.string.all_customers));
        // Started last so the adapter exists when onPostExecute calls notifyDataSetChanged.
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of queuing behind
        // them on the serial executor.
        new LoadCustomersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                selectedCategoryName, "" + CustomerGroupDatabase.getCustomerGroupID(selectedCategoryName));
    }

    /**
     * When arguments are present, all three keys are expected to hold lists. The assigned list
     * replaces the field outright, while the two addAll calls throw NullPointerException if their
     * key is missing.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            assignedCustomers = (ArrayList<Customer>) bundle.getSerializable("ASSIGN_CUSTOMERS");
            newlyAssignedCustomers.addAll((ArrayList<Customer>) bundle.getSerializable("NEW_ASSIGN_CUSTOMERS"));
            removedCustomers.addAll((ArrayList<Customer>) bundle.getSerializable("REMOVED_CUSTOMERS"));
        }
    }

    private void setupAdapter() {
        layoutManager = new LinearLayoutManager(activity);
        // Passing this as the listener routes each row's assign and remove taps to onAssignClick
        // and onRemoveClick.
        adapter = new CustomerSelectionAdapter(activity, customerList, assignedCustomers, layoutInflater, this);
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {
        productListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updatePagination(dy);
            }
        });

        // Clearing the text fires afterTextChanged, which hides this button again and resets the
        // filter to an empty query.
        ivSearchCross.setOnClickListener(v -> etSearch.setText(""));

        // The chosen category comes back through onCategorySelected.
        layoutCategory.setOnClickListener(v -> new CategorySubCategoryDialog().showDialog(getActivity(),
                getActivity(), layoutInflater, AssignCustomersFragment.this, "OTHER"));

        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> selectAll(isChecked));

        tvSaveAssignedItems.setOnClickListener(view -> saveAssignedCustomers());

        // Closes only when hosted by CustomerGroupActivity; with any other host the tap does
        // nothing.
        ivCross.setOnClickListener(v -> {
            if (activity instanceof CustomerGroupActivity) {
                ((CustomerGroupActivity) getActivity()).onBackPressed();
            }
        });
    }

    /**
     * Acts only on downward scrolls (dy > 0). Example: 10 rows visible, the first at position 40,
     * and 50 items in total gives 10 + 40 >= 50, so paging is switched off. With the first row at
     * 39, 49 < 50 and paging stays on.
     */
    private void updatePagination(int dy) {
        if (dy > 0) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            if (pagingEnabled) {
                if (visibleItemCount + firstVisiblePosition >= totalItemCount) {
                    pagingEnabled = false;
                }
            }
        }
    }

    private void setupSearch() {
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit, including deletions down to an empty string.
                String text = s.toString();
                filterCustomers(text);
            }
        });
    }

    /**
     * The clear button is shown only while there is text to clear, and the matching itself is left
     * to the adapter's Filter.
     */
    private void filterCustomers(String text) {
        if (text.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        adapter.getFilter().filter(text);
    }

    /**
     * Checking marks every row selected in the adapter. Each selected customer then joins the
     * pending additions unless it is already assigned or pending, and any pending removal for it
     * is cancelled. For a customer already in assignedCustomers, only the pending removal is
     * cancelled.
     */
    private void selectAll(boolean isChecked) {
        if (isChecked) {
            adapter.updateSelectionList(true);
            List<Customer> selectedCustomers = adapter.getSelectedCustomerList();
            for (Customer customer : selectedCustomers) {
                if (!assignedCustomers.contains(customer) && !newlyAssignedCustomers.contains(customer)) {
                    newlyAssignedCustomers.add(customer);
                }

                if (removedCustomers.contains(customer)) {
                    removedCustomers.remove(customer);
                }
            }
        } else {
            // Unchecking moves every customer returned by updateSelectionListRemove into the
            // pending removals and out of the pending additions.
            List<Customer> selectedCustomers = adapter.updateSelectionListRemove(false);
            List<Customer> unSelectedCustomers = adapter.getSelectedCustomerList();
            for (Customer customer : selectedCustomers) {
                if (newlyAssignedCustomers.contains(customer)) {
                    newlyAssignedCustomers.remove(customer);
                }

                if (!removedCustomers.contains(customer)) {
                    removedCustomers.add(customer);
                }
            }
        }
    }

    /**
     * The sets are copied into lists for the host. Nothing is sent when the host is not
     * CustomerGroupActivity.
     */
    private void saveAssignedCustomers() {
        List<Customer> newAssignedCustomersList = new ArrayList<>();
        List<Customer> removedCustomersList = new ArrayList<>();

        newAssignedCustomersList.addAll(newlyAssignedCustomers);
        removedCustomersList.addAll(removedCustomers);

        if (activity != null && activity instanceof CustomerGroupActivity) {
            ((CustomerGroupActivity) activity).updateSelectedCustomerList(
                    adapter.getSelectedCustomerList(), newAssignedCustomersList, removedCustomersList);
        }
    }

    /**
     * The label shows Category > Sub when a subcategory is chosen, but only the category name is
     * stored and used for filtering.
     */
    @Override
    public void onCategorySelected(Category selectedCategory, SubCategory subCategory) {
        if (subCategory != null) {
            tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(selectedCategory.getCategoryName());
        }
        selectedCategoryName = selectedCategory.getCategoryName();
        sortCategoryWise(selectedCategoryName);
    }

    @Override
    public void onDestroy() {
        // Clears the bound views, which is why LoadCustomersTask.onPostExecute checks
        // productListView for null.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Marks the customer as a pending addition and cancels any pending removal for it.
     */
    @Override
    public void onAssignClick(Customer customer) {
        if (!newlyAssignedCustomers.contains(customer)) {
            newlyAssignedCustomers.add(customer);
        }

        if (removedCustomers.contains(customer)) {
            removedCustomers.remove(customer);
        }
    }

    @Override
    public void onRemoveClick(Customer customer) {
        // Mirror of onAssignClick: the customer becomes a pending removal, and any pending
        // addition for it is cancelled.
        if (!removedCustomers.contains(customer)) {
            removedCustomers.add(customer);
        }

        if (newlyAssignedCustomers.contains(customer)) {
            newlyAssignedCustomers.remove(customer);
        }
    }

    /**
     * Clears the shown list on the UI thread, reads the full customer list into a private buffer
     * in the background, then merges the buffer on the UI thread. As a result, customerList and
     * allCustomers are changed only on the UI thread.
     */
    private class LoadCustomersTask extends AsyncTask<String , Void , String > {
        private final List<Customer> loadedCustomers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            customerList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            // load the customers here; onPostExecute adds them to customerList
            DatabaseHelper dbInstance = DatabaseHelper.getsInstance(activity);
            loadedCustomers.addAll(dbInstance.getCompleteCustomerList());
            loadInProgress = false;

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The data is stored before the null check, so rows that arrive after the views are
            // unbound are still kept for sortCategoryWise.
            customerList.addAll(loadedCustomers);
            allCustomers.addAll(customerList);
            if (productListView == null) {
                return;
            }

            // An empty result hides the list, and any rows make it visible again.
            if(customerList.size() == 0){
                productListView.setVisibility(View.GONE);
            }else{
                productListView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            pagingEnabled = true;
        }
    }

    public void sortCategoryWise(String categoryName){
        // Compares the name with the all_items string resource, ignoring case, and a match
        // restores every loaded customer from allCustomers. This needs activity to be non-null.
        if(categoryName.equalsIgnoreCase(activity.getString(R.string.all_items))){
            customerList.clear();
            customerList.addAll(allCustomers);
        } else {
            customerList.clear();
            // Any other name keeps only customers whose first name equals it, ignoring case. For
            // example, choosing Retail keeps a customer whose first name is retail.
            for(Customer product : allCustomers){
                if(product.getFirstName().equalsIgnoreCase(categoryName)){
                    customerList.add(product);
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
}
