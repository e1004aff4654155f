/*
 * Lists the store's services, lets the user filter them by category or by search, and opens
 * fragments to add, edit or remove a service. onCreate binds the views and builds the list and
 * search adapters. showProductsOnHome then either fetches services for the selected category
 * through FetchProductTask, or loads categories in the background and shows them as a grid. Fetch
 * results arrive in onProductLoaded, server replies in taskCompleted, and category picks in
 * onCategorySelected, which clears and refills the shared products list. Editors stack up in
 * fragmentContainer on the back stack, and onBackPressed restores the header and views as that
 * stack shrinks.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddCategoryFragment;
import com.ixvefen.application.mpos.fragments.AddChargeDetailsFragment;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.ProductTagFragment;
import com.ixvefen.application.mpos.fragments.ServiceFragment;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.CategorySubCategoryLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own item-click, fetch-result, post-result and category-select listener, so
 * every task and dialog it creates calls back into it.
 */
public class ServiceActivity extends BaseSessionActivity implements ProductAdapter.ProductItemClick, FetchProductTask.OnProductFetched, PostDataAsyncTask.OnTaskCompleted, CategorySubCategoryDialog.OnCategorySelectListener {

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.setvice_listview)
    RecyclerView serviceListview;
    @BindView(R.id.arrow)
    ImageView ivCategoryDownClick;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.et_item_search)
    DelayAutoCompleteTextView etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.search_product_listview)
    RecyclerView searchServiceRecyclerView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.layout_main)
    LinearLayout layoutMainView;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.cat_sub_cat_scroll_view)
    ScrollView catSubCatScrollView;
    @BindView(R.id.cat_sub_cat_Layout)
    LinearLayout catSubCatLayout;

    private LayoutInflater layoutInflater;
    private ProgressDialog progressDialog;
    private ProductAdapter productAdapter;
    /**
     * Offset that addItems hands to FetchProductTask; updateProductList resets it to 0 before a
     * full reload.
     */
    private int productOffset;
    /**
     * Handed to every ServiceFragment that openServiceDetail creates.
     */
    private String defaultGroupName = "Default Service Group";
    /**
     * Shared by reference with productAdapter, so changes show on screen only after
     * productAdapter.notifyDataSetChanged.
     */
    private ArrayList<Product> products;
    private boolean productsLoaded;
    private AppLinearLayoutManager layoutManager;
    /**
     * Package-private so that CancelRemoveServiceListener can reach and dismiss it.
     */
    Dialog dialog;
    /**
     * Holds the service passed to showRemoveServiceDialog; taskCompleted uses it to delete the
     * local row and remove it from products.
     */
    private Product product;
    private ProductAdapter searchAdapter;
    private int pageIndex = 0;
    /**
     * After its delay, SearchDelayTask compares its own query with this value and searches only
     * when the two still match.
     */
    String lastQuery;
    private ArrayList<SearchDelayTask> delayedSearchTasks = new ArrayList<SearchDelayTask>();
    private final int minColumns = 2;
    private boolean isSearching = false;
    /**
     * SearchDelayTask busy-waits for this many milliseconds before checking lastQuery.
     */
    public final int searchDelayMs = 500; // 500ms delay
    /**
     * Filled by ShowServiceCategories with an "All Items" entry first, then rendered by
     * setUpCategorySubCatView.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * True while the category grid replaces the service list; updateViewVisibility switches every
     * affected view on this flag.
     */
    Boolean showingCategories = false;
    /**
     * Replaced by the column_count resource in setUpCategorySubCatView before the grid is built.
     */
    private int columnCount = 3;

    /**
     * Order matters here. ButterKnife.bind must run before any bound view is touched.
     * layoutInflater must be set before setupServiceList and setupSearchProductList hand it to
     * adapters. The products list and adapter must exist before showProductsOnHome starts the
     * fetch whose callback appends to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        ButterKnife.bind(this);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        setupServiceList();
        setupSearchProductList();
        setupSearchBox();
        showProductsOnHome();
        setupClickListeners();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.services));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon returns the drawable set on the line above, so it is non-null when it
        // is tinted.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Passing this as the click listener means a tapped row reaches onProductItemClick and opens
     * the service detail.
     */
    private void setupServiceList() {
        products = new ArrayList<>();
        layoutManager = new AppLinearLayoutManager(ServiceActivity.this);

        productAdapter = new ProductAdapter(this, products, layoutInflater, false, this, false);

        serviceListview.setAdapter(productAdapter);
        serviceListview.setLayoutManager(layoutManager);
    }

    private void setupClickListeners() {
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is also passed as the OnCategorySelectListener, so the dialog
                // reports a pick through onCategorySelected.
                CategorySubCategoryDialog catDialog = new CategorySubCategoryDialog();
                catDialog.showDialog(ServiceActivity.this, ServiceActivity.this, layoutInflater, ServiceActivity.this, "SERVICE");
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which hides the
                // cross and the progress bar.
                etSearch.setText("");
            }
        });

        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null product with position -1 means a new service; openServiceDetail then
                // shows the Add service title.
                openServiceDetail(null, -1);
            }
        });
    }

    /**
     * When the show-products-on-home preference is on, services for selectedCategory are fetched
     * at once. Otherwise the categories are loaded and ShowServiceCategories builds the grid.
     */
    public void showProductsOnHome() {
        if (AppPreferences.getShowProductsOnHome(this)) {
            addItems();
        } else {
            ShowServiceCategories showGrid = new ShowServiceCategories();
            showGrid.activity = this;
            // observeOn the main thread is required because ShowServiceCategories changes views in
            // setUpCategorySubCatView.
            Observable.fromCallable(new LoadServiceCategories()).doOnNext(new IgnoreServiceCategories())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(showGrid);
        }
    }

    /**
     * The starting selection is an "All Items" category and a blank subcategory.
     * updateViewVisibility reads a subcategory id of -1 as "no subcategory" and a category id of
     * -1 as All Items.
     */
    Category selectedCategory = new Category("All Items");
    SubCategory selectedSubCategory = new SubCategory();

    public void addItems() {
        // Runs on the thread pool so it can overlap other AsyncTasks. The results arrive in
        // onProductLoaded, which appends to products rather than replacing them.
        new FetchProductTask(this, this, null, productOffset).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedCategory.getCategoryName(), "" + selectedCategory.getCategoryID(), "" + selectedSubCategory.getSubCatID(), "SERVICE", "false");
    }

    /**
     * Switches to the grid and builds it from categories. Tapping a category or subcategory hides
     * the grid and fetches its services through onCategorySelected; a new empty SubCategory stands
     * for the whole category.
     */
    public void setUpCategorySubCatView() {

        columnCount = getResources().getInteger(R.integer.column_count);
        showingCategories = true;
        updateViewVisibility();
        new CategorySubCategoryLayout(this.catSubCatLayout, this, categories, this.columnCount, new String[]{"SERVICE"}, new CategorySubCategoryLayout.OnCategorySubCatViewListener() {
            @Override
            public void onCategoryClickListener(Category category) {
                showingCategories = false;
                updateViewVisibility();
                onCategorySelected(category, new SubCategory());
            }

            @Override
            public void onSubCategoryClickListener(Category category, SubCategory subCategory) {
                showingCategories = false;
                updateViewVisibility();
                onCategorySelected(category, subCategory);
            }
        });
    }

    /**
     * Toggles between the grid and the list. In list mode the header reads "Category > Sub" when a
     * subcategory id is set, so Hair with Cut gives "Hair > Cut". A category id of -1 gives "All
     * Items", and any other category shows just its name.
     */
    private void updateViewVisibility() {
        if (showingCategories) {
            ivCategoryDownClick.setVisibility(View.GONE);
            serviceListview.setVisibility(View.GONE);
            catSubCatLayout.setVisibility(View.VISIBLE);
            catSubCatScrollView.setVisibility(View.VISIBLE);
            tvCategoryName.setText("All Items");
        } else {
            // The drop-down arrow appears only in list mode with the products-on-home preference
            // on; in grid mode it stays hidden.
            if (AppPreferences.getShowProductsOnHome(this)) {
                ivCategoryDownClick.setVisibility(View.VISIBLE);
            } else {
                ivCategoryDownClick.setVisibility(View.GONE);
            }

            serviceListview.setVisibility(View.VISIBLE);
            catSubCatLayout.setVisibility(View.GONE);
            catSubCatScrollView.setVisibility(View.GONE);
            if (selectedSubCategory.getSubCatID() != -1) {
                tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + selectedSubCategory.getSubName());
            } else if (selectedCategory.getCategoryID() == -1)
                tvCategoryName.setText("All Items");
            else
                tvCategoryName.setText(selectedCategory.getCategoryName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupSearchProductList() {
        // searchResults is declared further down, but as a field initializer it is already set
        // when onCreate calls this. The adapter shares it by reference, so SearchProductTask
        // refills it in place. A tapped result is read again from the database by productID before
        // its detail opens.
        searchAdapter = new ProductAdapter(this, searchResults, layoutInflater, false, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int displayWidth, int childPosition, int position, ImageView productIcon, int positionInDatabase) {
                Product mProduct = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(ServiceActivity.this, product.getProductID());
                openServiceDetail(mProduct, positionInDatabase);
            }

            @Override
            public void onHeaderClickListener() {

            }
        }, true);

        searchServiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchServiceRecyclerView.setAdapter(searchAdapter);
    }


    @Override
    public void onProductLoaded(List<Product> products) {
        // Appends rather than replaces, so a caller that wants a fresh list clears products first,
        // as onCategorySelected and updateProductList do. When the list is still empty afterwards,
        // the empty-message layout replaces the list.
        this.products.addAll(products);
        productsLoaded = true;
        if (this.products.size() == 0) {
            serviceListview.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            serviceListview.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderClickListener() {

    }

    @Override
    public void onProductItemClick(Product product, int displayWidth, int childPosition, int position, ImageView productIcon, int positionInDatabase) {
        openServiceDetail(product, positionInDatabase);
    }

    /**
     * Returns the selected service to the appointment screen, or opens the service detail fragment.
     * @param product the service, or null to add a new one
     * @param positionInDatabase position of the service
     */
    private void openServiceDetail(Product product, int positionInDatabase) {

        // When the screen was opened to pick a service for an appointment, the tapped service goes
        // back in the result and the activity closes. For the Add button the parcelable put here
        // is null.
        if (getIntent().getBooleanExtra("IS_COMING_FROM_APPOINTMENT", false)) {
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SELECTED_SERVICE", product);
            returnIntent.putExtras(bundle);
            setResult(AppCompatActivity.RESULT_OK, returnIntent);
            finish();
            return;
        }
        // The fragment is added on top of the list, so the container must be made visible first.
        fragmentContainer.setVisibility(View.VISIBLE);
        ServiceFragment serviceFragmentNew = ServiceFragment.newInstance(product, positionInDatabase, defaultGroupName);
        addFragment(serviceFragmentNew, "ServiceFragment");
        // A null product means add mode, so the title switches between Add service and Edit
        // service.
        tvHeaderTitle.setText(product != null ? R.string.edit_service : R.string.add_service);
        ivAddNew.setVisibility(View.GONE);
    }

    /**
     * Asks before taking the service off this store's catalogue; taskCompleted drops it from the list and closes
     * the dialog once the server agrees.
     */
    public void showRemoveServiceDialog(Product product) {
        this.product = product;
        dialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
        dialog.setContentView(R.layout.dialog_remove_service);
        ((TextView) dialog.findViewById(R.id.tv_header)).setText(product.getProductName());
        CancelRemoveServiceListener cancel = new CancelRemoveServiceListener();
        cancel.activity = this;
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(cancel);
        RemoveServiceFromStoreListener remove = new RemoveServiceFromStoreListener();
        remove.product = product;
        remove.serviceActivity = this;
        dialog.findViewById(R.id.tv_remove_store).setOnClickListener(remove);
        dialog.show();
    }

    public void showAddChargeDetailFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddChargeDetailsFragment addChargeDetailsFragment = new AddChargeDetailsFragment();
        addFragment(addChargeDetailsFragment, addChargeDetailsFragment.getTag());
        tvHeaderTitle.setText(R.string.add_charge);

    }

    public void showAddTaxDetailFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddTaxDetailsFragment addTaxDetailsFragment = new AddTaxDetailsFragment();
        addFragment(addTaxDetailsFragment, addTaxDetailsFragment.getTag());
        tvHeaderTitle.setText(R.string.add_tax);

    }

    /**
     * Each fragment is added on top of the previous one, not swapped in, and pushed on the back
     * stack, so onBackPressed can read how many screens are open from the stack count.
     * commitAllowingStateLoss lets the commit go through even after the activity's state has been
     * saved.
     */
    private void addFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(null);
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * A 404 status is reported as no internet. A 422 shows the server's "message" field when there
     * is one. Other replies are matched by the URL they came from: assign-product refreshes the
     * list and flags changes app-wide, while remove-store-product deletes the local service row,
     * drops it from the list and closes the dialog. Any exception, such as a 422 body that is not
     * JSON, is only logged.
     */
    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> response, String serverUrl) {

        try {
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(this, getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                // The response map is keyed by status code, so the body is looked up under the
                // same code.
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                if (object.has("message")) {
                    CommonUtils.showToast(this, object.getString("message"));
                } else {
                    CommonUtils.showToast(this, getString(R.string.something_went_wrong));
                }
            } else if (ErrorHelper.isResponseValid(response) && serverUrl.equalsIgnoreCase(ApiUrls.getAssignProductUrl())) {
                productAdapter.notifyDataSetChanged();
                QBApp.getInstance().setChanges(true);
                CommonUtils.showToast(this, getString(R.string.product_updated_msg));
            } else if (ErrorHelper.isResponseValid(response) && serverUrl.equalsIgnoreCase(ApiUrls.getRemoveStoreProductUrl())) {
                // product is the service saved by showRemoveServiceDialog; the local products rows
                // that match its productID are deleted.
                DatabaseHelper.getsInstance(this).delete("products", "productID = ?", new String[]{"" + product.getProductID()});

                CommonUtils.showToast(this, getString(R.string.product_remove_msg));

                if (products.contains(product)) {
                    products.remove(product);
                }

                productAdapter.notifyDataSetChanged();

                // The dialog is dismissed last, so if an earlier step throws, it stays open and
                // the catch block only logs.
                dialog.dismiss();

            } else {
                CommonUtils.showToast(this, getString(R.string.something_went_wrong));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> serverUrl) {

    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        selectedSubCategory = subCategory;
        selectedCategory = category;
        if (subCategory.getSubCatID() != -1) {
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        products.clear();
        new FetchProductTask(this, this, null, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), String.valueOf(category.getCategoryID()), String.valueOf(subCategory.getSubCatID()), "SERVICE", "false");

    }

    /**
     * Full reload: reset the offset, empty the list, then run showProductsOnHome again. In grid
     * mode that reloads categories rather than services.
     */
    public void updateProductList() {
        productOffset = 0;
        products.clear();
        showProductsOnHome();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete action is forwarded to the open ServiceFragment. Returning false lets the
        // framework carry on with its normal menu handling.
        if (item.getItemId() == R.id.action_delete) {
            ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
            if (serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
                serviceFragmentNew.showDeleteServiceDialog();
            }
        }
        return false;
    }

    /**
     * One dialog is created on first use and reused by later calls; hideProgress dismisses it.
     * isTransistent decides whether the user can cancel it.
     */
    @Override
    public void showProgress(String progressMsg, boolean isTransistent) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(ServiceActivity.this);
        // isTransistent is applied on every call, so reusing the dialog with a different flag
        // changes whether it can be cancelled.
        progressDialog.setCancelable(isTransistent);
        progressDialog.setMessage(progressMsg);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void hideProgress() {
        // showProgress must have run first, because progressDialog stays null until then.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Finds the open ServiceFragment by the tag openServiceDetail gave it and forwards the charge.
     * It does nothing when no such fragment is added, and updateTax, updateCategoryName and
     * updateProductTag follow the same pattern.
     */
    public void updateCharges(AdditionalCharge additionalCharge) {
        ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        if (serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
            serviceFragmentNew.updateSelectedCharge(additionalCharge);
        }
    }

    public void updateTax(Tax tax) {
        ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        if (serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
            serviceFragmentNew.updateTaxes(tax);
        }
    }

    public void updateCategoryName(int categoryId, String categoryName, int subcategoryId, String subCategoryName) {
        ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        if (serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
            serviceFragmentNew.updateCategoryName(categoryId, categoryName, subcategoryId, subCategoryName);
        }
    }

    public void showAddCategoryFragment() {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddCategoryFragment addFragment = new AddCategoryFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // On a tab layout the fragment is not put on the back stack, so Back does not return
        // through it.
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            transaction.addToBackStack(null);
        }
        transaction.add(R.id.fragment_container, addFragment, "AddCategoryFragment").commitAllowingStateLoss();
        // commitAllowingStateLoss only schedules the transaction, so the category type is set
        // before the fragment is attached.
        addFragment.setCategoryType("SERVICE");
        tvHeaderTitle.setText(R.string.add_service_group);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem addItem = menu.findItem(R.id.action_search);
        // The delete action starts hidden and is tinted blue here; the search action is hidden as
        // well.
        menu.findItem(R.id.action_delete).setVisible(false);
        Drawable drawable = DrawableCompat.wrap(menu.findItem(R.id.action_delete).getIcon());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(ServiceActivity.this, R.color.blue));
        menu.findItem(R.id.action_delete).setIcon(drawable);
        addItem.setVisible(false);
        return true;
    }

    public void hideKeyBoard() {
        View view = this.getCurrentFocus();
        // With no focused view, a throwaway View supplies the window token for the hide request.
        if (view == null) {
            view = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private List<Product> searchResults = new ArrayList<>();

    /**
     * Suggestions come from ProductSearchAdapter. Picking one clears the box, hides the keyboard
     * and opens the service as read back from the database by productID. The suggestion drop-down
     * is as wide as the screen.
     */
    private void setupSearchBox() {

        etSearch.setHint(getString(R.string.search_by_service_name));
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(tf);


        etSearch.setAdapter(new ProductSearchAdapter(this, layoutInflater, new ProductSearchAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product, int positionInDatabase) {
                Product mProduct = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(ServiceActivity.this, product.getProductID());
                etSearch.setText("");
                hideKeyBoard();
                Product productForCart = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(ServiceActivity.this, mProduct.getProductID());
                openServiceDetail(productForCart, positionInDatabase);
            }

            @Override
            public void onProductClick(Product product) {

            }
        }));
        etSearch.setLoadingIndicator(progressBar, ivSearchCross);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        etSearch.setDropDownWidth(width);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the empty case is handled: the cross and the spinner are hidden once the
                // box is cleared, whether by the user, the cross button or onBackPressed.
                if (s.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Refills searchResults from the database on a background thread, then notifies searchAdapter
     * on the main thread. The result list is made visible when there are matches and is never
     * hidden here.
     */
    private class SearchProductTask extends AsyncTask<String, Void, Void> {
        private String query;

        @Override
        protected Void doInBackground(String... params) {
            // Only the first parameter is read; the extra "true" that SearchDelayTask passes is
            // ignored.
            query = params[0];
            searchResults.clear();
            searchResults.addAll(DatabaseHelper.getsInstance(ServiceActivity.this).getSearchProductList(ServiceActivity.this, query, "SERVICE", false));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (searchResults.size() > 0) {
                searchServiceRecyclerView.setVisibility(View.VISIBLE);
            }
            try {
                searchAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


    }

    /**
     * Debounces searching. It waits searchDelayMs and then searches only if its query is still
     * lastQuery and has at least two characters. query and activity must be set before the task is
     * executed.
     */
    private class SearchDelayTask extends AsyncTask<Void, Void, Boolean> {
        String query;
        int startTime;
        ServiceActivity activity;

        @Override
        protected void onPreExecute() {
            // The cast to int keeps only the low 32 bits, but the subtraction in doInBackground
            // wraps the same way. Elapsed time therefore stays correct for gaps far below about 24
            // days, such as the 500 ms used here.
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // delay searchDelayMs
            boolean goodToGo = false;
            // This busy-wait keeps a worker thread spinning for the whole delay.
            while ((int) System.currentTimeMillis() - startTime < searchDelayMs) {

            }
            // If the user typed again during the wait, lastQuery has moved on, so this older task
            // returns false and does nothing.
            goodToGo = this.query.equals(activity.lastQuery);
            return goodToGo;
        }

        @Override
        protected void onPostExecute(Boolean result) {


            // For example, "a" is skipped and "ha" starts a search.
            if (result && this.query.length() >= 2) {
                // activity.new binds the inner SearchProductTask to that activity, so it refills
                // that activity's searchResults.
                activity.new SearchProductTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.query, "true");
            }
        }
    }

    public void hideAddedFragment() {
        // Pops the top fragment at once, without resetting the header or the container visibility.
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onBackPressed() {
        // Clearing a non-empty search box also hides the cross and spinner through
        // afterTextChanged.
        if (etSearch.getText().length() > 0) {
            etSearch.setText("");
        }
        AddCategoryFragment addCategoryFragment = (AddCategoryFragment) getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        // A ServiceFragment with unsaved changes, and no category or tag fragment above it, shows
        // the exit prompt and returns here, so nothing is popped.
        if (addCategoryFragment == null && serviceFragmentNew != null && serviceFragmentNew.isAdded() && serviceFragmentNew.isChanges() && productTagFragment == null) {
            serviceFragmentNew.showExitDialog();
            return;
        }
        if (productTagFragment != null && productTagFragment.isAdded()) {
            // showProductTagFragment hid the toolbar, so it comes back as the tag fragment leaves.
            mToolbar.setVisibility(View.VISIBLE);
        }
        // The count is read before super.onBackPressed pops, so 1 means the last open fragment is
        // about to go and the list view returns.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.services));
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 1 && serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
            if (serviceFragmentNew.isEditMode()) {
                tvHeaderTitle.setText(getString(R.string.edit_service));
            } else {
                tvHeaderTitle.setText(getString(R.string.add_service));
            }
        }
        // With no fragments left, the activity finishes and asks the caller to refresh its service
        // count.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("REFRESH_SERVICE_COUNT", true);
            setResult(AppCompatActivity.RESULT_OK, returnIntent);
            finish();
        }
        super.onBackPressed();
    }

    public boolean isNewCategoryFragmentShowing() {
        // True while a fragment is added under the "ServiceFragment" tag.
        ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        if (serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
            return true;
        }
        return false;
    }

    /**
     * The toolbar is hidden in both cases. On a tab layout a second instance is shown as a dialog,
     * and the first one is used only on phones, where it is added to the back stack.
     */
    public void showProductTagFragment(String colorCode, String title, Product product, Bitmap bitmap, boolean isImageDeleted) {
        Fragment productTagFragment = new ProductTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        bundle.putParcelable("BITMAP", bitmap);
        bundle.putString("COLOR_CODE", colorCode);
        bundle.putString("INITIAL_TITLE", title);
        bundle.putBoolean("IMAGE_DELETED", isImageDeleted);
        mToolbar.setVisibility(View.GONE);
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ProductTagFragment productTagFragment1 = new ProductTagFragment();
            productTagFragment1.setArguments(bundle);
            productTagFragment1.show(getSupportFragmentManager(), "ProductTagFragment");
        } else {
            productTagFragment.setArguments(bundle);
            addFragment(productTagFragment, "ProductTagFragment");
        }
    }

    public void updateProductTag(String colorCode, String initialTitle, Bitmap bitmap, boolean isImageDeleted) {
        ServiceFragment serviceFragmentNew = (ServiceFragment) getSupportFragmentManager().findFragmentByTag("ServiceFragment");
        if (serviceFragmentNew != null && serviceFragmentNew.isAdded()) {
            serviceFragmentNew.updateProductBitmap(colorCode, initialTitle, bitmap, isImageDeleted);
        }
    }
}
