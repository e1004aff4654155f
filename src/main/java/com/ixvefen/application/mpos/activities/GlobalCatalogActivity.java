/*
 * Shows a chain's global product catalog, lets the user pick categories or products, and uploads
 * the pick (or the whole catalog) to the chain. onCreate binds the views and requests the chain's
 * global categories; when that response arrives it starts a second request for subcategories.
 * Tapping a category stacks a product fragment under the tag "AssignProductsFragment", which the
 * select-all checkbox and filter dialog look up by that tag. The save button or download icon asks
 * for confirmation, then BuildProductListTask builds the JSON payload off the main thread and
 * uploadProductList posts it, reloads products and finishes. onBackPressed restores the header
 * according to how many fragments are on the back stack.
 */
package com.ixvefen.application.mpos.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.GlobalCatSubCatAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.GlobalProductsFragments;
import com.ixvefen.application.mpos.fragments.GlobalSearchProductsFragments;
import com.ixvefen.application.mpos.models.Category2;
import com.ixvefen.application.mpos.models.ProductResponse;
import com.ixvefen.application.mpos.models.Product2;
import com.ixvefen.application.mpos.models.SubCategory2;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * showProgress and hideProgress, used below, are not declared in this class, so they come from
 * BaseSessionActivity's hierarchy.
 */
public class GlobalCatalogActivity extends BaseSessionActivity {
    @BindView(R.id.category_list_view)
    RecyclerView categoryListView;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvSave;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Nullable
    @BindView(R.id.tv_search)
    TextView etSearch;

    AppLinearLayoutManager layoutManager;
    @BindView(R.id.layout_empty_view)
    LinearLayout layoutEmptyView;
    @BindView(R.id.main_header)
    LinearLayout layoutMainHeader;
    /**
     * Set by the first back press when no fragment is open; a runnable posted two seconds later
     * clears it, so only a second press inside that window reaches super.onBackPressed.
     */
    boolean exitPending;

    LayoutInflater inflater;
    /**
     * Read from the "isCatalogDelete" intent extra; it switches the header styling and makes the
     * save button open the delete dialog instead of the add dialog.
     */
    private boolean deleteMode;

    /**
     * Both counts come from the category response and start at 0, so the subtitle reads "0" until
     * it arrives; a positive chainProductCount keeps the download icon hidden.
     */
    private int globalProdCount = 0, chainProductCount = 0;
    /**
     * These same list objects are handed to the adapter constructor; the load callback appends to
     * categories in place and then notifies the adapter, while the assign and remove callbacks
     * edit selectedCategories.
     */
    private List<Category2> categories = new ArrayList<>(), selectedCategories = new ArrayList<>();
    /**
     * Filled once by the subcategory request; the filter dialog shows only the entries whose
     * category ID matches the open fragment's category.
     */
    private List<SubCategory2> subCategories = new ArrayList<>();
    GlobalCatSubCatAdapter categoryAdapter;
    /**
     * A set, so adding an equal Product2 twice keeps one entry; its size goes into the save dialog
     * title and its contents are serialized into the add payload.
     */
    private HashSet<Product2> assignedProducts = new HashSet<>();

    /**
     * Runs after setupToolbar so its title overrides the catalog title; outside delete mode it
     * changes nothing.
     */
    private void applyDeleteModeStyle() {
        if (deleteMode) {
            tvHeaderTitle.setText(getString(R.string.delete_products));
            tvSubTitle.setVisibility(View.GONE);
            tvSave.setBackground(ContextCompat.getDrawable(this, R.drawable.red_rounded_corners));
            tvSave.setTextColor(ContextCompat.getColor(this, R.color.red));
            tvCount.setTextColor(ContextCompat.getColor(this, R.color.red));
        }
    }

    /**
     * Order matters: views must be bound before any is touched, and the adapter must exist before
     * loadGlobalCategories, whose callback notifies it. deleteMode is read after the listeners are
     * attached, which works because the save listener reads the field only when clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_catalog);
        ButterKnife.bind(this);
        inflater = getLayoutInflater();
        setupToolbar();
        setupCategoryList();
        loadGlobalCategories();
        setupListeners();
        selectAllCheckBox.setVisibility(View.GONE);
        if (getIntent().hasExtra("isCatalogDelete")) {
            deleteMode = getIntent().getBooleanExtra("isCatalogDelete", false);
        }
        applyDeleteModeStyle();
    }

    /**
     * The title is set twice and the download icon shown then hidden, so the net state is the
     * catalog title with the icon hidden until the category response decides its visibility.
     */
    private void setupToolbar() {
        // get action bar
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAddNew.setVisibility(View.GONE);
        tvHeaderTitle.setText(getString(R.string.global_catalog));
        tvSave.setEnabled(false);
        ivEdit.setVisibility(View.VISIBLE);
        ivEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.download_new));
        tvSubTitle.setText(StringUtils.getIntNUmberFormat(globalProdCount, QBApp.countryCode) + " " + getString(R.string.products));
        tvSubTitle.setVisibility(View.VISIBLE);
        ivEdit.setVisibility(View.GONE);
    }

    /**
     * The callbacks keep selectedCategories in step with the adapter and recount after each
     * change; contains checks keep a category from being listed twice or removed when absent.
     */
    private void setupCategoryList() {
        layoutManager = new AppLinearLayoutManager(this, LinearLayout.VERTICAL, false);
        categoryAdapter = new GlobalCatSubCatAdapter(this, categories, selectedCategories, inflater, new GlobalCatSubCatAdapter.OnAssignRemoveListener() {
            @Override
            public void onAssignClick(Category2 category) {
                if (!selectedCategories.contains(category))
                    selectedCategories.add(category);
                updateCount();
            }

            @Override
            public void onRemoveClick(Category2 category) {
                if (selectedCategories.contains(category))
                    selectedCategories.remove(category);
                updateCount();
            }

            @Override
            public void onCategoryClick(Category2 category, boolean isCategorySelected) {
                // Opening a category swaps the header for that category's name and formatted
                // product count; onBackPressed restores the catalog header later.
                tvHeaderTitle.setText(category.getCategoryName());
                tvSubTitle.setText(StringUtils.getIntNUmberFormat(category.getCategoryProductCount(), QBApp.countryCode) + " " + getResources().getString(R.string.products));
                showCategoryProducts(category.getCategoryID(), isCategorySelected);
            }
        });

        categoryListView.setAdapter(categoryAdapter);
        categoryListView.setLayoutManager(layoutManager);
    }

    /**
     * Requests the categories for the chain ID stored in preferences, showing a busy dialog until
     * the callback finishes.
     */
    private void loadGlobalCategories() {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog progress = CommonUtils.showProgressDialog(this, getString(R.string.fetching));
        apiService.fetchGlobalCategories(AppPreferences.getChainID(this)).enqueue(new Callback<ProductResponse>() {
            @Override
            public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
                if (response.isSuccessful()) {
                    // Categories are appended only when the HTTP call succeeds and the body's
                    // status is true; a false status leaves the list and counts unchanged.
                    if (response.body().getStatus()) {
                        categories.addAll(response.body().getData());
                        categoryAdapter.notifyDataSetChanged();
                        globalProdCount = response.body().getGlobalProdCount();
                        chainProductCount = response.body().getChainProductCount();
                        // Unlike setupToolbar and onBackPressed, this subtitle uses the raw number
                        // rather than StringUtils.getIntNUmberFormat.
                        tvSubTitle.setText(globalProdCount + " " + getResources().getString(R.string.products));
                        if (chainProductCount > 0) {
                            ivEdit.setVisibility(View.GONE);
                        } else {
                            ivEdit.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Only a 422 response has its error body handed to the error handler; other
                    // failing codes show nothing here.
                    if (response.code() == 422) {
                        CommonUtils.handleErrorResponse(GlobalCatalogActivity.this, response.errorBody());
                    }
                }
                updateEmptyView();
                // The subcategory request is chained from here, so it runs after any HTTP response
                // but not after a network failure in onFailure.
                loadGlobalSubCategories();
                CommonUtils.hideProgressDialog(GlobalCatalogActivity.this, progress);
            }

            @Override
            public void onFailure(Call<ProductResponse> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
                CommonUtils.hideProgressDialog(GlobalCatalogActivity.this, progress);
            }
        });
    }

    /**
     * Uses its own busy dialog and appends results to subCategories without touching the category
     * adapter; the list is used only by the filter dialog.
     */
    private void loadGlobalSubCategories() {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog progress = CommonUtils.showProgressDialog(this, getString(R.string.fetching));
        apiService.fetchGlobalSubCategories(AppPreferences.getChainID(this), buildSubCategoryRequest()).enqueue(new Callback<SubCategory2.GlobalSubCategoriesPage>() {
            @Override
            public void onResponse(Call<SubCategory2.GlobalSubCategoriesPage> call, Response<SubCategory2.GlobalSubCategoriesPage> response) {
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        subCategories.addAll(response.body().getData());
                    }
                } else {
                    if (response.code() == 422) {
                        CommonUtils.handleErrorResponse(GlobalCatalogActivity.this, response.errorBody());
                    }
                }
                CommonUtils.hideProgressDialog(GlobalCatalogActivity.this, progress);
                updateEmptyView();

            }

            @Override
            public void onFailure(Call<SubCategory2.GlobalSubCategoriesPage> call, Throwable t) {
                CommonUtils.hideProgressDialog(GlobalCatalogActivity.this, progress);
                CommonUtils.handleFailure(GlobalCatalogActivity.this);
            }
        });
    }

    private void setupListeners() {
        // Forwards the checkbox state to the open product fragment, if one is attached, passing
        // true as the second argument.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalProductsFragments productFragment = (GlobalProductsFragments) getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
                if (productFragment != null && productFragment.isAdded()) {
                    productFragment.onSelectAllProducts(isChecked, true);
                }
            }
        });

        // The dialog title counts the set's current size, e.g. three assigned products give "Add
        // 3" followed by the localized products word; submission happens only when the dialog
        // reports success.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!deleteMode) {
                    new GenericDialog().showDialog(GlobalCatalogActivity.this,
                            0,
                            getString(R.string.add) + " " + assignedProducts.size() + " " + getString(R.string.products),
                            getString(R.string.selected_prod_add),
                            getString(R.string.cancel),
                            getString(R.string.done),
                            (pos, isSuccess) -> addSelectedProducts(pos, isSuccess)
                    );
                } else {
                    new GenericDialog().showDialog(GlobalCatalogActivity.this,
                            0,
                            getString(R.string.delete) + " " + assignedProducts.size() + " " + getResources().getString(R.string.products),
                            "Selected Products will remove from your Chain and Store",
                            getString(R.string.cancel),
                            getString(R.string.done),
                            (pos, isSuccess) -> deleteSelectedProducts(pos, isSuccess)
                    );
                }
            }

            private void addSelectedProducts(int pos, boolean isSuccess) {
                if (isSuccess) {
                    // Passing false makes buildProductPayload serialize the assigned product set.
                    submitProductAssignment(false);
                }
            }

            private void deleteSelectedProducts(int pos, boolean isSuccess) {
                if (isSuccess) {
                    submitProductAssignment(true);
                }
            }
        });

        // Offers to add the whole global catalog, using globalProdCount in the title.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenericDialog().showDialog(GlobalCatalogActivity.this,
                        0,
                        "Add " + globalProdCount + " " + getResources().getString(R.string.products),
                        getString(R.string.addprodinchainstore),
                        getString(R.string.cancel),
                        getString(R.string.done),
                        (pos, isSuccess) -> addAllProducts(pos, isSuccess)
                );
            }

            private void addAllProducts(int pos, boolean isSuccess) {
                if (isSuccess) {
                    // Passing true makes buildProductPayload send "ALL" instead of a product list.
                    submitProductAssignment(true);
                }
            }
        });

        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchProducts();
            }
        });

        // Builds the dialog's choices with a synthetic "All" entry (ID -1) first, followed by the
        // subcategories belonging to the fragment's current category.
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalProductsFragments productFragment = (GlobalProductsFragments) getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");

                List<SubCategory2> subCategories2 = new ArrayList<>();
                SubCategory2 subCategory2 = new SubCategory2();
                subCategory2.setSubCategoryID(-1);
                subCategory2.setSubCategoryName("All");

                subCategories2.add(subCategory2);
                for (SubCategory2 prodObj : subCategories) {
                    if (prodObj.getCategoryID() == productFragment.getSelectedCategoryID()) {
                        subCategories2.add(prodObj);
                    }
                }
                new InventorySelectionDialog().showSubCategoryDialog(GlobalCatalogActivity.this,
                        inflater,
                        productFragment.getSelectedSubCategory(),
                        subCategories2,
                        new InventorySelectionDialog.onSubCateListener() {
                            @Override
                            public void onSubCategorySelected(SubCategory2 subCategory) {
                                // The fragment is looked up again when a choice is made, because
                                // the dialog answers later and the fragment may have been removed
                                // by then.
                                GlobalProductsFragments productFragment = (GlobalProductsFragments) getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
                                if (productFragment != null && productFragment.isAdded()) {
                                    // equalsIgnoreCase lets the synthetic "All" entry match; it
                                    // has no category ID set here, so the fragment's own category
                                    // is used instead.
                                    productFragment.fetchProductsData(subCategory.getSubCategoryName().equalsIgnoreCase("ALL") ?
                                                    productFragment.getSelectedCategoryID() :
                                                    subCategory.getCategoryID(),
                                            false,
                                            subCategory.getSubCategoryID(),
                                            subCategory.getSubCategoryName());
                                }
                            }
                        });

            }
        });
    }

    /**
     * Always sends {"categoryID": 0}; the same body is built for every subcategory request.
     */
    private JsonObject buildSubCategoryRequest() {
        JsonObject params = new JsonObject();
        params.addProperty("categoryID", 0);
        return params;
    }

    /**
     * The fragment receives categoryID and isCategorySelected as arguments; select-all is reset so
     * a previous check does not carry over, and the filter icon appears only while a category is
     * open.
     */
    private void showCategoryProducts(int categoryID, boolean isCategorySelected) {
        GlobalProductsFragments fragment = new GlobalProductsFragments();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryID", categoryID);
        bundle.putBoolean("isCategorySelected", isCategorySelected);
        addFragment(bundle, fragment, "AssignProductsFragment");
        selectAllCheckBox.setChecked(false);
        ivEdit.setVisibility(View.GONE);
        ivFilter.setVisibility(View.VISIBLE);
    }

    /**
     * The search fragment gets no arguments but shares the tag used for lookups; toolbar and main
     * header are hidden here and onBackPressed shows them again.
     */
    private void openSearchProducts() {
        GlobalSearchProductsFragments fragment = new GlobalSearchProductsFragments();
        addFragment(null, fragment, "AssignProductsFragment");
        selectAllCheckBox.setChecked(false);
        mToolbar.setVisibility(View.GONE);
        layoutMainHeader.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
    }

    /**
     * Uses add rather than replace, so earlier fragments stay underneath, and each call pushes one
     * back stack entry that onBackPressed counts. commitAllowingStateLoss lets the commit proceed
     * even after the activity state is saved, at the cost of the transaction not being restored.
     */
    private void addFragment(Bundle bundle, Fragment fragment, String tag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        selectAllCheckBox.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        // addToBackStack is called on the transaction before its commit here.
        transaction.addToBackStack(null);
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Sums the product counts of the selected categories, e.g. two categories of 12 and 30
     * products show "42" plus the localized label; unlike the int overload it leaves the save
     * button's enabled state alone.
     */
    public void updateCount() {
        int count = 0;
        // product count of the selected categories
        for (Category2 categoriesItem : selectedCategories) {
            count += categoriesItem.getCategoryProductCount();
        }
        tvCount.setText(count + " " + getString(R.string.productselected));
    }

    /**
     * Shows the given count and enables save only when it is positive, so a count of 0 disables
     * the button.
     */
    public void updateCount(int count) {
        tvCount.setText(count + " " + getString(R.string.productselected));
        tvSave.setEnabled(count > 0);
    }

    @Override
    public void onBackPressed() {
        // One entry means the only fragment is being closed, so the catalog header, title and
        // formatted total are restored before super pops it.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
            layoutMainHeader.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            // Same rule as after the category response: the download icon shows only when the
            // chain has no products yet.
            if (chainProductCount > 0) {
                ivEdit.setVisibility(View.GONE);
            } else {
                ivEdit.setVisibility(View.VISIBLE);
            }
            ivFilter.setVisibility(View.GONE);
            tvHeaderTitle.setText(R.string.global_catalog);
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(StringUtils.getIntNUmberFormat(globalProdCount, QBApp.countryCode)
                    + " " + getString(R.string.products));
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            selectAllCheckBox.setVisibility(View.VISIBLE);
            layoutMainHeader.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            // With no fragments open, the first press only sets the flag, shows a toast and stays.
            // The flag is cleared by a runnable posted two seconds after the first press.
            if (!exitPending) {
                exitPending = true;
                CommonUtils.showToast(getString(R.string.press_again_txt));
                new Handler().postDelayed(() -> exitPending = false, 2000);
                return;
            }
            // Second press inside the window: the flag is cleared again later, and execution falls
            // through to super.onBackPressed, which closes the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);

        }
        super.onBackPressed();
    }


    /**
     * Returns the field itself, so changes made through it change the set that the dialog title
     * and payload read.
     */
    public HashSet<Product2> getAssignProductList() {
        return assignedProducts;
    }

    /**
     * Running on THREAD_POOL_EXECUTOR lets the task start without waiting behind other AsyncTasks
     * on the default serial executor.
     */
    private void submitProductAssignment(boolean deleteAll) {
        new BuildProductListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deleteAll);
    }


    /**
     * An inner class, so its background step reads the activity's assigned product set directly;
     * onPreExecute and onPostExecute run on the main thread, doInBackground on a worker.
     */
    class BuildProductListTask extends AsyncTask<Boolean, Void, JsonObject> {

        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.updating), false);
            super.onPreExecute();
        }

        @Override
        protected JsonObject doInBackground(Boolean... booleans) {
            try {
                // booleans[0] is the deleteAll flag passed by submitProductAssignment; any
                // exception is logged and null is returned, which onPostExecute still passes to
                // the upload.
                return buildProductPayload(booleans[0]);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(JsonObject object) {
            super.onPostExecute(object);
            uploadProductList(object);
        }
    }

    private void uploadProductList(JsonObject dataObject) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        // Posts the payload for the stored chain ID; every path through both callbacks ends by
        // hiding the progress shown in onPreExecute.
        apiService.uploadProducts(AppPreferences.getChainID(this), dataObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    hideProgress();
                    // Success needs both a 2xx response and a body whose "status" field is true; a
                    // missing or false field shows the generic error toast.
                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast(getString(R.string.ProdAddInCat));
                        // After a two-second delay the product data is reloaded from the products
                        // URL; only a successful reload broadcasts the change and finishes the
                        // activity, and the progress is hidden either way.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(getString(R.string.fetching), false);
                                //load product again to update in catalog.
                                new SetupQueueBuster(GlobalCatalogActivity.this, new SetupQueueBuster.OnTaskCompleted() {
                                    @Override
                                    public void taskCompleted(boolean success, String msg) {
                                        if (success) {
                                            CommonUtils.sendBroadCast(GlobalCatalogActivity.this);
                                            finish();
                                        }
                                        hideProgress();
                                    }
                                }, false).execute(ApiUrls.getProductsUrl());
                            }
                        }, 2000);
                    } else {
                        hideProgress();
                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                    }
                } else {
                    if (response.code() == 422) {
                        CommonUtils.handleErrorResponse(GlobalCatalogActivity.this, response.errorBody());
                    }
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                CommonUtils.handleFailure(GlobalCatalogActivity.this);
            }
        });
    }

    /**
     * false yields {"productList": [ ...each assigned product as JSON... ]}; true yields
     * {"productList": "ALL"}.
     */
    private JsonObject buildProductPayload(boolean deleteAll) {
        JsonObject postData;

        if (!deleteAll) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonArray productList = new JsonArray();
            // toJsonTree turns the set into a JsonArray element; pretty printing affects only
            // string output, not this tree.
            productList = gson.toJsonTree(getAssignProductList()).getAsJsonArray();

            //adding product list to main object
            postData = new JsonObject();
            postData.add("productList", productList);
        } else {
            // Applies to all products.
            postData = new JsonObject();
            postData.addProperty("productList", "ALL");
        }
        return postData;
    }


    /**
     * Runs after each load; with zero categories it shows the empty layout and hides the list, and
     * with any categories it leaves both views as they are.
     */
    private void updateEmptyView() {
        if (categories.size() == 0) {
            layoutEmptyView.setVisibility(View.VISIBLE);
            categoryListView.setVisibility(View.GONE);
        }
    }
}
