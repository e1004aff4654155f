/*
 * Lets the user mark products as assigned to or removed from whichever host activity shows it,
 * then hands the result back to that activity. onActivityCreated reads the incoming lists and
 * wires up search, the list and the listeners. It then loads products from DatabaseHelper on a
 * background task into allProducts and filteredProducts; filteredProducts is the list the
 * SelectionListAdapter renders. Category choices refilter allProducts in memory, while row clicks
 * and the select-all box update newlyAssignedProducts and removedProducts. Saving copies those two
 * sets into lists and passes them, with the adapter's selected products, to the host activity.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.SubCategoryActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.adapter.SelectionListAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as both the adapter's assign/remove listener and the category dialog's selection
 * listener, so both report into the same tracking sets.
 */
public class AssignProductsFragment extends Fragment implements SelectionListAdapter.OnAssignRemoveListener, CategorySubCategoryDialog.OnCategorySelectListener {
    private Unbinder unbinder;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private View rootView;

    @BindView(R.id.item_listview)
    RecyclerView productListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;
    @BindView(R.id.iv_cross)
    ImageView ivCross;

    /**
     * Dialog for the product load; SelectAllTask keeps its own separate dialog.
     */
    ProgressDialog progressDialog;

    private boolean isLoading;
    /**
     * These hold the layout manager's counts from the last downward scroll; totalItemCount is also
     * passed to the product query when loading.
     */
    private int firstVisiblePosition, visibleItemCount, totalItemCount;
    private boolean hasMoreItems = true;
    private LinearLayoutManager layoutManager;

    /**
     * Shared by reference with the adapter, so it is changed in place with clear and addAll rather
     * than reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<Product> filteredProducts = new ArrayList<>();
    /**
     * Accumulates every loaded product; as a HashSet it merges products that are equal by
     * Product.equals and has no set order, which is why sortCategoryWise sorts afterwards.
     */
    private HashSet<Product> allProducts = new HashSet<>();
    /**
     * Replaced by the list from the arguments in readArguments; the adapter receives whichever
     * reference this holds when setupRecyclerView runs.
     */
    private List<Product> assignedProducts = new ArrayList<>();
    /**
     * Products assigned during this session; each click handler puts a product into one of this
     * set and removedProducts and takes it out of the other.
     */
    private HashSet<Product> newlyAssignedProducts = new HashSet<>();
    private HashSet<Product> removedProducts = new HashSet<>();
    private SelectionListAdapter adapter;
    /**
     * Category name used for loading; the literal "All Items" is also turned into an id through
     * CommonUtils.getCategoryID.
     */
    private String categoryFilter = "All Items";

    public AssignProductsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_assign_products, container, false);
        activity = getActivity();
        this.layoutInflater = inflater;
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: readArguments must run before setupRecyclerView because it replaces
        // assignedProducts and the adapter keeps the reference it is given; loadProducts runs last
        // because its completion uses the adapter and the select-all box.
        readArguments();
        setupSearch();
        setupRecyclerView();
        setupListeners();
        loadProducts();
    }

    private void loadProducts() {
        // Cannot be cancelled by the user; LoadProductsTask.onPostExecute dismisses it.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.fetching_product));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The category id is sent as a string and parsed back with StringUtils.parseInt in the
        // task.
        new LoadProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryFilter, CommonUtils.getCategoryID(categoryFilter) + "");
    }

    /**
     * Runs one product query off the main thread and publishes the results on the main thread.
     */
    private class LoadProductsTask extends AsyncTask<String, Void, String> {
        /**
         * Results land here first so that filteredProducts, which the adapter reads, is only
         * touched on the main thread.
         */
        private final List<Product> loadedProducts = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query, emptying the adapter's rows for the new
            // batch.
            filteredProducts.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Arguments are the category name, the parsed category id, the current totalItemCount
            // from the scroll state, 30000L and the activity.
            loadedProducts.addAll(DatabaseHelper.getsInstance(activity).getProductTesting(strings[0], StringUtils.parseInt(strings[1]), totalItemCount, 30000L, getActivity()));
            isLoading = false;
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            filteredProducts.addAll(loadedProducts);
            // allProducts keeps growing across loads, and sortCategoryWise filters from it without
            // querying again.
            allProducts.addAll(filteredProducts);
            // An empty result hides the list entirely instead of showing an empty one.
            if (filteredProducts.size() == 0) {
                productListView.setVisibility(View.GONE);
            } else {
                productListView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            // Reset after each load, because updatePaginationState clears it once the last row is
            // visible.
            hasMoreItems = true;
            // Only a non-empty list whose size and contents match assignedProducts ticks the box.
            // setChecked fires the checkbox listener, so this also starts a SelectAllTask(true).
            if (!filteredProducts.isEmpty() && filteredProducts.size() == assignedProducts.size() && assignedProducts.containsAll(filteredProducts)) {
                selectAllCheckBox.setChecked(true);
            }
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs only when arguments exist; the three keys hold serialized ArrayLists of Product.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The field object itself is replaced here, whereas the two sets below are merged
            // into.
            assignedProducts = (ArrayList<Product>) bundle.getSerializable("ASSIGN_PRODUCTS");
            newlyAssignedProducts.addAll((ArrayList<Product>) bundle.getSerializable("NEW_ASSIGN_PRODUCTS"));
            removedProducts.addAll((ArrayList<Product>) bundle.getSerializable("REMOVED_PRODUCTS"));
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        // The adapter receives filteredProducts and assignedProducts by reference, so later
        // in-place changes to them are what it sees.
        adapter = new SelectionListAdapter(activity, filteredProducts, assignedProducts, layoutInflater, this);
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {
        productListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling only updates the pagination fields.
                updatePaginationState(dy);
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon and runs the
                // adapter filter with an empty query.
                etSearch.setText("");
            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CategorySubCategoryDialog categorySubCategoryDialog = new CategorySubCategoryDialog();
                // The choice comes back through onCategorySelected, because this fragment is
                // passed as the listener.
                categorySubCategoryDialog.showDialog(getActivity(), getActivity(), layoutInflater, AssignProductsFragment.this, "OTHER");
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every change, including the programmatic one from LoadProductsTask, starts a new
                // SelectAllTask carrying the new checked state.
                new SelectAllTask(b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        });

        tvSaveAssignedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAssignedItems();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brand and category hosts hide the fragment themselves; tax, discount and charges
                // hosts go back; for any other host, such as ProductActivity, the click does
                // nothing.
                if (activity instanceof BrandActivity) {
                    ((BrandActivity) getActivity()).hideAssignFragment();
                } else if (activity instanceof CategoryActivity) {
                    ((CategoryActivity) getActivity()).hideAssignFragment();
                } else if (activity instanceof TaxListActivity) {
                    ((TaxListActivity) getActivity()).onBackPressed();
                } else if (activity instanceof DiscountActivity) {
                    ((DiscountActivity) getActivity()).onBackPressed();
                } else if (activity instanceof ChargesListActivity) {
                    ((ChargesListActivity) getActivity()).onBackPressed();
                }
            }
        });
    }

    /**
     * Measures only downward scrolls (deltaY > 0). Example: 10 children visible from position 90
     * of 100 items gives 10 + 90 >= 100, so hasMoreItems becomes false until the next load sets it
     * to true again.
     */
    private void updatePaginationState(int deltaY) {
        if (deltaY > 0) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (hasMoreItems && (visibleItemCount + firstVisiblePosition >= totalItemCount)) {
                hasMoreItems = false;
            }
        }
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_product_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                filterProducts(query);
            }
        });

    }

    /**
     * The cross icon shows only while the query is non-empty; the matching itself is left to the
     * adapter's Filter.
     */
    private void filterProducts(String query) {
        if (query.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        adapter.getFilter().filter(query);
    }

    /**
     * Called from SelectAllTask's background thread. When selecting, the adapter marks its rows,
     * and each selected product that is neither assigned nor newly assigned joins
     * newlyAssignedProducts and leaves removedProducts. When deselecting, the adapter returns the
     * products it unselected, and these leave newlyAssignedProducts and join removedProducts.
     */
    private void updateSelection(boolean isSelectAll, Boolean isClickedForCategorySelection) {
        if (isSelectAll) {
            adapter.updateSelectionList(true, isClickedForCategorySelection);
            for (Product product : adapter.getSelectedProductList()) {
                if (!assignedProducts.contains(product) && !newlyAssignedProducts.contains(product)) {
                    newlyAssignedProducts.add(product);
                }
                if (removedProducts.contains(product)) {
                    removedProducts.remove(product);
                }
            }
        } else {
            List<Product> selectProductList = adapter.updateSelectionListRemove(false, isClickedForCategorySelection);
            adapter.getSelectedProductList();
            for (Product product : selectProductList) {
                if (newlyAssignedProducts.contains(product)) {
                    newlyAssignedProducts.remove(product);
                }
                if (!removedProducts.contains(product)) {
                    removedProducts.add(product);
                }
            }
        }
    }

    /**
     * Copies both sets into new lists, so later changes to the sets here do not alter what the
     * host received; ProductActivity is called through updateAssignItemList, and a host matching
     * none of these types gets nothing.
     */
    private void saveAssignedItems() {
        List<Product> newAssignedProducts = new ArrayList<>();
        List<Product> removedProductList = new ArrayList<>();
        newAssignedProducts.addAll(newlyAssignedProducts);
        removedProductList.addAll(removedProducts);
        if (activity != null && activity instanceof CategoryActivity) {
            ((CategoryActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        } else if (activity != null && activity instanceof TaxListActivity) {
            ((TaxListActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        } else if (activity != null && activity instanceof ChargesListActivity) {
            ((ChargesListActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        } else if (activity != null && activity instanceof BrandActivity) {
            ((BrandActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        } else if (activity != null && activity instanceof DiscountActivity) {
            ((DiscountActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        } else if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) activity).updateAssignItemList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        }else if (activity != null && activity instanceof SubCategoryActivity) {
           ((SubCategoryActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), newAssignedProducts, removedProductList);
        }

    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        if (subCategory != null) {
            // For example, category "Drinks" with subcategory "Cold" shows "Drinks > Cold".
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        categoryFilter = category.getCategoryName();
        // Without a subcategory, 0 is passed as the subcategory id; this refilters loaded products
        // in memory and does not query again.
        sortCategoryWise(category.getCategoryName(), subCategory != null ? subCategory.getSubCatID() : 0);
    }

    @Override
    public void onDestroy() {
        // The binding throws if it is unbound twice, so this must be the only unbind call.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onAssignClick(Product product) {
        // Moves the product into newly assigned and out of removed; repeated clicks leave the sets
        // unchanged.
        if (!newlyAssignedProducts.contains(product)) {
            newlyAssignedProducts.add(product);
        }
        if (removedProducts.contains(product)) {
            removedProducts.remove(product);
        }
    }

    @Override
    public void onRemoveClick(Product product) {
        // Mirrors onAssignClick: the product moves into removed and out of newly assigned.
        if (!removedProducts.contains(product)) {
            removedProducts.add(product);
        }
        if (newlyAssignedProducts.contains(product)) {
            newlyAssignedProducts.remove(product);
        }
    }

    /**
     * Rebuilds filteredProducts from allProducts. The all-items resource string matches
     * everything, "COMBO" matches by product type, and any other name must match the category name
     * and the exact subcategory id. Example: "Snacks" with subCatId 0 keeps only Snacks products
     * whose subcategory id is 0.
     */
    public void sortCategoryWise(String position, int subCatId) {
        if (position.equalsIgnoreCase(activity.getString(R.string.all_items))) {
            filteredProducts.clear();
            filteredProducts.addAll(allProducts);
        } else if (position.equalsIgnoreCase("COMBO")) {
            filteredProducts.clear();
            for (Product product : allProducts) {
                if (product.getProductType().equalsIgnoreCase("COMBO")) {
                    filteredProducts.add(product);
                }
            }

        } else {
            filteredProducts.clear();
            for (Product product : allProducts) {
                if (product.getCategoryName().equalsIgnoreCase(position) && product.getSubCategoryID() == subCatId) {
                    filteredProducts.add(product);
                }
            }
        }
        // String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
        Collections.sort(filteredProducts, new Comparator<Product>() {
            @Override
            public int compare(Product product, Product t1) {
                return product.getProductName().compareTo(t1.getProductName());
            }
        });
        adapter.notifyDataSetChanged();

    }

    /**
     * Applies select-all or deselect-all off the main thread while a dialog blocks the screen.
     */
    class SelectAllTask extends AsyncTask<Void, Void, Void> {


        Boolean checked;
        /**
         * Separate from the fragment's progressDialog field, so this task never dismisses the load
         * dialog.
         */
        ProgressDialog progressDialog;
        public SelectAllTask(Boolean b) {
            this.checked=b;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.updating_please_wait));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // Passes false for isClickedForCategorySelection; an exception is only logged by its
            // message, and the list is still refreshed in onPostExecute.
            try { updateSelection(checked , false);
            }catch (Exception e){
                ErrorHelper.LogD("Exception",e.getMessage());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The background change to the adapter's selection is shown only after this refresh on
            // the main thread.
            adapter.notifyDataSetChanged();
            if ( progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
