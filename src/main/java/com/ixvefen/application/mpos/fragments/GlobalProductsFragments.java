/*
 * Shows global catalog products for one category in a RecyclerView and lets the user mark products
 * as assigned. The assigned set comes from the hosting GlobalCatalogActivity. Each change made
 * through the adapter's assign or remove callbacks, or through onSelectAllProducts, is followed by
 * pushing the set's new size back to the activity with updateCount. When the host activity is
 * created, the fragment builds the adapter over the shared products list and attaches listeners.
 * It then reads the category from its arguments and calls fetchProductsData, which empties the
 * list, requests products from the API, appends the returned page and reapplies the assigned
 * selection to the adapter. The setup order matters because fetchProductsData uses both the
 * adapter and productListView.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.GlobalCatalogActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.adapter.GlobalProductAdapter;
import com.ixvefen.application.mpos.connections.Retrofit.ApiService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product2;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnCategorySelectListener so that the category dialog opened from layoutCategory
 * reports the user's choice back through onCategorySelected.
 */
public class GlobalProductsFragments extends Fragment implements CategorySubCategoryDialog.OnCategorySelectListener {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroy, so they can only be used between those two calls.
     */
    @BindView(R.id.item_listview)
    RecyclerView productListView;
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
    private View rootView;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private GlobalProductAdapter adapter;
    /**
     * These three scroll metrics are recomputed on every downward scroll in checkPagination and
     * are only read there.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisiblePosition;
    /**
     * Stays 0 unless the fragment's arguments supply categoryID.
     */
    private int selectedCategoryId = 0;
    private String selectedSubCategory = "All";
    private List<Product2> products = new ArrayList<>();
    /**
     * Replaced in onActivityCreated by the activity's assign list; the adapter callbacks and
     * onSelectAllProducts add to and remove from this set.
     */
    private HashSet<Product2> assignedProducts = new HashSet<>();
    private AppLinearLayoutManager layoutManager;
    /**
     * Starts true and is set to false in checkPagination once the last loaded item comes into
     * view.
     */
    private boolean hasMorePages = true;
    private Unbinder unbinder;
    /**
     * Passed as categoryName to fetchProductsData, which stores it in selectedSubCategory;
     * onCategorySelected overwrites it with the chosen category's name only.
     */
    private String selectedCategoryName = "All Items";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_global_subcategory, container, false);
        activity = getActivity();
        this.layoutInflater = inflater;
        // Binding must happen before any @BindView field is touched; the returned Unbinder is kept
        // so that onDestroy can clear the fields.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is not a GlobalCatalogActivity, even
        // though the close button later checks for other host types.
        assignedProducts= ((GlobalCatalogActivity) getActivity()).getAssignProductList();
        // The adapter has to exist before getBundleData runs, because fetchProductsData clears the
        // list and calls adapter.notifyDataSetChanged.
        setupAdapter();
        setupListeners();
        getBundleData();
    }

    /**
     * Without arguments the request uses category 0 with isCategorySelected false;
     * isCategorySelected is passed on but not read by fetchProductsData.
     */
    public void getBundleData(){
        boolean isCategorySelected=false;
        if(getArguments() != null ){
            Bundle bundle=getArguments();
            // Bundle.getInt returns 0 when the key is missing, so a bundle without categoryID also
            // gives category 0.
            selectedCategoryId=bundle.getInt("categoryID");
            isCategorySelected=bundle.getBoolean("isCategorySelected");
        }

        // Passing -1 as tempCategoryId makes buildRequestBody send categoryID rather than
        // subCategoryID.
        fetchProductsData(selectedCategoryId,isCategorySelected,-1,selectedCategoryName);
    }

    private void setupAdapter() {
        layoutManager = new AppLinearLayoutManager(activity);
        // The adapter is given the same products list and assignedProducts set that this fragment
        // later changes, so fetch results and assignments reach it without being copied.
        adapter = new GlobalProductAdapter(activity,products,assignedProducts,layoutInflater,
                new GlobalProductAdapter.OnAssignRemoveListener() {
            @Override
            public void onAssignClick(Product2 product) {
                // Membership is decided by Product2's equals and hashCode, so two product objects
                // count as one assignment only if those methods treat them as equal.
                if(!assignedProducts.contains(product)){
                    assignedProducts.add(product);
                }
                ((GlobalCatalogActivity) getActivity()).updateCount(assignedProducts.size());
            }

            @Override
            public void onRemoveClick(Product2 product) {
                if(assignedProducts.contains(product)){
                    assignedProducts.remove(product);
                }
                ((GlobalCatalogActivity) getActivity()).updateCount(assignedProducts.size());
            }
        });
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(layoutManager);
    }

    private void setupListeners(){
        productListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkPagination(dy);
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes this fragment as the listener, so the dialog's selection returns to
                // onCategorySelected, which updates the label but does not reload products.
                new CategorySubCategoryDialog().showDialog(getActivity(),getActivity(),
                        layoutInflater,GlobalProductsFragments.this, "OTHER");
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                // Tests the activity captured in onCreateView against each host type and calls
                // that host's hide or back action; for any other host, the click does nothing.
                if(activity instanceof BrandActivity){
                    ((BrandActivity) getActivity()).hideAssignFragment();
                }else if(activity instanceof CategoryActivity){
                    ((CategoryActivity) getActivity()).hideAssignFragment();
                }else if(activity instanceof TaxListActivity){
                    ((TaxListActivity) getActivity()).onBackPressed();
                }else if(activity instanceof DiscountActivity){
                    ((DiscountActivity) getActivity()).onBackPressed();
                }else if(activity instanceof ChargesListActivity){
                    ((ChargesListActivity) getActivity()).onBackPressed();
                }
            }
        });
    }

    /**
     * Checks whether the user has scrolled to the end of the loaded items
     * @param dy vertical scroll amount
     */
    private void checkPagination(int dy) {
        // Only downward scrolls (dy > 0) are checked; upward scrolls and layout passes with dy 0
        // are ignored.
        if (dy > 0) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // For example, 10 visible rows starting at position 40 out of 50 loaded gives 10 + 40
            // >= 50, so the end has been reached and hasMorePages becomes false.
            if (hasMorePages && (visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                hasMorePages = false;
            }
        }
    }

    /**
     * When checked, the adapter marks its items first and its selected list is then merged into
     * assignedProducts. When unchecked, the adapter returns the products it unmarked and those are
     * removed from the set. Either way the activity receives the new set size, and the timestamped
     * log calls record how long each step takes.
     */
    public void onSelectAllProducts(boolean isChecked, Boolean isCall) {
        ErrorHelper.LogD("ASSIGN_START0",""+System.currentTimeMillis());
        if(isChecked){
            ErrorHelper.LogD("ASSIGN_START1",""+System.currentTimeMillis());
            adapter.updateSelectionList(isChecked, isCall);
            ErrorHelper.LogD("ASSIGN_START2",""+System.currentTimeMillis());
            for (Product2 product: adapter.getSelectedProductList()) {
                if (!assignedProducts.contains(product)) {
                    assignedProducts.add(product);
                }
            }
            ErrorHelper.LogD("ASSIGN_START3",""+System.currentTimeMillis());
        }else{
            List<Product2> removeList=adapter.updateSelectionListRemove(isChecked, isCall);
            for (Product2 product: removeList) {
                if (assignedProducts.contains(product)) {
                    assignedProducts.remove(product);
                }
            }
        }
        ErrorHelper.LogD("ASSIGN_START4",""+System.currentTimeMillis());
        ((GlobalCatalogActivity) getActivity()).updateCount(assignedProducts.size());
    }

    private void saveAssignedItems() {
        List<Integer> idList=new ArrayList<>();
        List<String> vendorList=new ArrayList<>();
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        if (subCategory != null) {
            // With a subcategory the label reads "Category > Subcategory"; otherwise it shows only
            // the category name.
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        selectedCategoryName=category.getCategoryName();
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the bound view fields, so nothing after this point may touch
        // productListView or the other bound views.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Clears and reloads the whole list for one category or subcategory; categoryName is saved as
     * selectedSubCategory for getSelectedSubCategory.
     */
    public void fetchProductsData(int categoryId,
                                  boolean isCategorySelected, int tempCategoryId, final String categoryName) {

        // Drops cached row views so that holders bound to the previous list are not reused for the
        // new one.
        productListView.getRecycledViewPool().clear();
        selectedSubCategory = categoryName;

        // The list is emptied and the adapter notified before the request, so old products
        // disappear while the new page loads.
        products.clear();
        adapter.notifyDataSetChanged();


        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        // The progress dialog is hidden in both onResponse and onFailure, so it closes whatever
        // the outcome of the call.
        final BusyDialog progressDialog = CommonUtils.showProgressDialog(getActivity(),
                getString(R.string.fetching));

        // The chain id read from AppPreferences and the JSON body built from the ids are the two
        // inputs to the request.
        Call<Product2.GlobalProductsPage> call = apiService.fetchGlobalProducrs(AppPreferences.getChainID(getActivity()),buildRequestBody(categoryId,tempCategoryId));

        call.enqueue(new Callback<Product2.GlobalProductsPage>() {
            @Override
            public void onResponse(Call<Product2.GlobalProductsPage> call, Response<Product2.GlobalProductsPage> response) {
                // Data is appended only when the HTTP call succeeds and the body's status flag is
                // true; setSelectedItems then reapplies the assigned set so that assigned products
                // show as selected.
                if (response.isSuccessful()) {

                    if (response.body().isStatus()) {
                        products.addAll(response.body().getData());
                        adapter.setSelectedItems(assignedProducts);
                    }
                } else if (response.code() == 422) {
                    CommonUtils.handleErrorResponse(getActivity(),response.errorBody());
                }
                CommonUtils.hideProgressDialog(getActivity(),progressDialog);
            }

            @Override
            public void onFailure(Call<Product2.GlobalProductsPage> call, Throwable t) {
                // Network or conversion failures close the dialog and leave reporting to
                // CommonUtils.handleFailure; the list stays empty.
                CommonUtils.hideProgressDialog(getActivity(),progressDialog);
                CommonUtils.handleFailure(getActivity());
                }
        });
    }


    /**
     * The value -1 selects the category key. For example, (5, -1) gives {"categoryID":5}, while
     * (5, 7) gives {"subCategoryID":7} and drops the category id.
     */
    private JsonObject buildRequestBody(int categoryId, int subCategoryId){
        JsonObject jsonObject = null;
        try {
            jsonObject = new JsonObject();
            if (subCategoryId == -1) {
                jsonObject.addProperty("categoryID",categoryId);
            } else {
                jsonObject.addProperty("subCategoryID",subCategoryId);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return jsonObject;
    }
    /**
     * Returns the category id read from the arguments, or 0 if none was supplied.
     */
    public int getSelectedCategoryID() {
        return selectedCategoryId;
    }

    /**
     * Returns the name last passed to fetchProductsData, which is "All Items" after the initial
     * load.
     */
    public String getSelectedSubCategory() {
        return selectedSubCategory;
    }
}
