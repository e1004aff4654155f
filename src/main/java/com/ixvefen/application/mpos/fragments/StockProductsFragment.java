/*
 * Lets a user pick products and enter a quantity, unit and cost for one stock operation. The
 * operation depends on which host activity holds the fragment, and host calls are chosen by
 * instanceof checks. Products arrive in pages from FetchProductTask and show in a grid on tablets
 * or a list on phones. A category filter, a search dropdown and camera or PineLab barcode scans
 * all lead to showProductDetails, which sets selectedProduct's entry sheet and fills
 * selectedTaxes. The Done and Next handlers convert the entered values and pass them to
 * addSelectedProduct, which merges into or appends to addedStockProducts, the list later handed to
 * the host's review step. onCreateView must run before onActivityCreated, because it binds the
 * views and creates bottomSheetBehavior, which later steps use.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.adapter.CategoryAdapter;
import com.ixvefen.application.mpos.adapter.HomeCategoryAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import com.ixvefen.application.mpos.utils.ProductTaxCalculator;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The fragment is its own click listener for the main product list and its own FetchProductTask
 * callback for addItems and onCategorySelected. It also listens to the category dialog and to
 * InventorySelectionDialog, where only the unit callback does anything.
 */
public class StockProductsFragment extends Fragment implements ProductAdapter.ProductItemClick, FetchProductTask.OnProductFetched, CategorySubCategoryDialog.OnCategorySelectListener, InventorySelectionDialog.onSelectionListener {

    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView barcodeScannerView;

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.tv_selected_unit)
    TextView tvSelectedUnit;

    @BindView(R.id.layout_units)
    LinearLayout layoutUnit;

    @BindView(R.id.et_quantity)
    EditText etQuantity;

    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;

    @BindView(R.id.category_subcat_layout)
    RecyclerView catSubCatRecycleview;

    @BindView(R.id.tv_add_stock_done)
    TextViewSemiBold ivAddStockDone;

    @BindView(R.id.iv_add_stock_cross)
    ImageView ivAddStockCross;

    @BindView(R.id.iv_product_image)
    ImageView productImageview;

    @BindView(R.id.iv_cancel_barcode)
    ImageView ivCancelBarcode;

    @BindView(R.id.layout_taxes)
    LinearLayout layoutTaxes;

    @BindView(R.id.ll_tax_container)
    LinearLayout layoutTaxContainer;

    @BindView(R.id.layout_products)
    LinearLayout layoutMain;

    @BindView(R.id.et_purchase_price)
    EditText etPurchasePrice;

    @BindView(R.id.purchase_price_label)
    TextView tvPurchasePriceLabel;

    @BindView(R.id.tv_rennetix_scan)
    TextView tvRennetixScan;

    @BindView(R.id.bt_minus)
    ImageView ivMinus;

    @BindView(R.id.bt_plus)
    ImageView ivPlus;

    @BindView(R.id.tv_next_to_add_batch)
    TextView tvNextAddtoBatch;

    @BindView(R.id.tv_stock_products_next)
    TextView tvStockProductNext;

    @BindView(R.id.scan_barcode_btn)
    ImageView ivScanBarcode;

    @BindView(R.id.recyclerViewCategoryFilter)
    RecyclerView recyclerViewCategoryFilter;

    @BindView(R.id.arrow)
    ImageView ivCategoryDownClick;

    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;

    @BindView(R.id.product_listview)
    RecyclerView rvProductView;

    @BindView(R.id.layout_barcode)
    RelativeLayout layoutBarcode;

    @BindView(R.id.layout_stock_add)
    RelativeLayout layoutAddStockItem;

    @BindView(R.id.ll_allItem)
    LinearLayout llAllItem;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    @BindView(R.id.ll_disable)
    LinearLayout llDisableLayout;

    @BindView(R.id.relativeLayoutToolBar)
    RelativeLayout relativeLayoutToolBar;

    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etSearch;

    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    /**
     * Starts at 3 and is replaced by the column_count resource when setUpCategorySubCatView builds
     * the category list.
     */
    private int columnCount = 3;
    /**
     * Set in onCreateView from the ENABLE_MANUAL_STOCK_IN permission check. In AddStockActivity, a
     * true value together with a product whose isAllowManualStockIn is false blocks that product
     * in every selection path.
     */
    boolean stockInRestricted;
    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;

    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;

    @BindView(R.id.iv_sorting)
    ImageView ivSorting;

    @BindView(R.id.search_product_listview)
    RecyclerView rvSearchProductsView;


    private AppLinearLayoutManager linearLayoutManager;
    private ProductAdapter productAdapter;

    private CategoryAdapter categoryAdapter;
    /**
     * Scroll metrics that loadMoreIfNeeded refreshes from the active layout manager on each
     * downward scroll before it tests for the end of the list.
     */
    int firstVisiblePosition;
    int visibleItemCount;
    int totalItemCount;

    /**
     * Holds the state bundle from onCreate. Every scanner start passes it to
     * BarcodeCaptureManager.initializeFromIntent together with the host's intent.
     */
    Bundle savedArguments;

    BarcodeCaptureManager barcodeCapture;

    private Product selectedProduct;
    /**
     * The StockProduct built by the latest addSelectedProduct call. It serves as the lookup key
     * for contains and indexOf, and it is appended only when no equal entry exists.
     */
    StockProduct lastStockProduct;
    private final int gridSpanCount = 2;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter holds this same list (it is passed in setupProductList), so code clears or fills
     * this instance in place and then notifies productAdapter, rather than replacing it.
     */
    private  List<Product> products = new ArrayList<>();
    private int reservedCount;
    private boolean reserved;
    public final int maxProductsPerPage = 500;
    /**
     * Reset to 0 whenever the tablet filter restarts from the first page, and used as the start
     * index when appendProducts reports inserted rows for a load-more page.
     */
    private int productListStart;
    /**
     * Paging offset for fetchProducts; productOffset is set to it after each non-empty page.
     */
    private int searchPageOffset;
    /**
     * Flipped by onScanBarcodeClick. While true, the Done and Next handlers restart decoding after
     * an add, and the delayed restart in searchByBarcode goes ahead.
     */
    private boolean barcodeEnabled = false;
    /**
     * searchQuery is the text that SearchDebounceTask compares against. categoryType is recomputed
     * by selectCategory for every new category.
     */
    private String searchQuery, categoryType = "All Items";
    /**
     * Read once when the fragment is created. addSelectedProduct passes this full list to the tax
     * calculators, and onActivityCreated passes it to setTaxes.
     */
    private List<Tax> taxList = TaxRepository.getTaxList();
    /**
     * Built by setTaxes and keyed by tax ID, so when two taxes share an ID, the later one in the
     * list wins.
     */
    private HashMap<Integer, Tax> taxMap;


    /**
     * The category the tablet filter pages through in fetchProducts. It is only set in the tablet
     * branch of onCreateView and in selectCategory.
     */
    private Category currentCategory;
    /**
     * The category used by addItems for phone paging and by manageTopView for the header text.
     */
    Category selectedCategory = new Category("All Items");
    /**
     * True while the category and subcategory list replaces the product list. manageTopView reads
     * it to swap the two views.
     */
    Boolean categoryVisible = false;
    private LayoutInflater inflater;
    private SubCategory selectedSubCategory = new SubCategory();
    boolean openItemAllowed;
    boolean loadingProducts;

    boolean rennetixScanning;
    /**
     * Stops loadMoreIfNeeded from starting a second fetch while one is pending. onProductLoaded
     * clears it only for a non-empty page, so an empty page leaves it set and scrolling starts no
     * further fetches.
     */
    private boolean loadingMore = false;
    private Activity hostActivity;
    /**
     * The entries built so far. loadAddedStocks may replace it from the arguments, and it is
     * passed by reference to the host's addReviewStockFragment.
     */
    List<StockProduct> addedStockProducts = new ArrayList<>();
    /**
     * Taxes that showProductDetails chose for the open product. Done and Next pass a copy to
     * addSelectedProduct and then clear this list.
     */
    private List<Tax> selectedTaxes = new ArrayList<>();

    public StockProductsFragment() {}

    /**
     * Keeps the saved state so that each later scanner start can pass it on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedArguments = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be inflated and bound here before any listener or bottom-sheet call.
        // bottomSheetBehavior below reads the bound layoutAddStockItem.
        rootView = inflater.inflate(R.layout.fragment_stock_products, container, false);
        hostActivity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // The cast only succeeds if the layout attaches a UserLockBottomSheetBehavior to
        // layoutAddStockItem; another behavior class would throw a ClassCastException here.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutAddStockItem);
        this.inflater = inflater;

        hideKeyBoard();
        // Keeps the soft keyboard closed when the screen opens, along with the hideKeyBoard call
        // above.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        stockInRestricted = CommonUtils.checkPermissions("ENABLE_MANUAL_STOCK_IN", EmployeeStore.getLoggedInEmployee());

        // Only tablets get the horizontal category filter and a preset all-items category. On
        // phones, currentCategory stays null and category choice goes through onCategorySelected
        // instead.
        if (getActivity().getResources().getBoolean(R.bool.isTabLayout)){
            setTitle();
            currentCategory= new Category(getActivity().getString(R.string.all_items));
            currentCategory.setCategoryName(getActivity().getString(R.string.all_items));
            // Category ID -1 and subcategory ID -1 mark the unfiltered case. The subcategory ID is
            // sent to FetchProductTask as text, so "-1" here.
            currentCategory.setCategoryID(-1);
            currentCategory.setSortOrder(1);
            currentCategory.setCategoryType(getActivity().getString(R.string.all_items));
            selectedSubCategory.setSubCatID(-1);
            selectedSubCategory.setSubName("ALL");

            recyclerViewCategoryFilter.setVisibility(View.VISIBLE);

            // A purchase order shows the Next button in place of the search toolbar. Every other
            // host keeps the toolbar and hides Next.
            if (getActivity() instanceof PurchaseOrderActivity){
                relativeLayoutToolBar.setVisibility(View.GONE);
                tvStockProductNext.setVisibility(View.VISIBLE);
            }else {
                relativeLayoutToolBar.setVisibility(View.VISIBLE);
                tvStockProductNext.setVisibility(View.GONE);
            }
            llAllItem.setVisibility(View.GONE);
            llFilter.setVisibility(View.VISIBLE);

            // The filter list always starts with a synthetic All Items entry with sort order 1.
            // Database categories, with their product counts, are appended after it.
            List<Category> mainCategoryList = new ArrayList<>();
            Category tempAllProductsCategory = new Category();
            tempAllProductsCategory.setCategoryName("All Items");
            tempAllProductsCategory.setSortOrder(1);
            mainCategoryList.add(tempAllProductsCategory);

            CommonUtils.updateCategoryList(getContext(), mainCategoryList, new SubCategory());

            List<Category> allCategories = DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity());
            mainCategoryList.addAll(allCategories);

            setupCategoryFilter(mainCategoryList);
        }

        return rootView;
    }

    /**
     * The ll_disable overlay is shown or hidden only through this pair of methods, which the host
     * calls.
     */
    public void activateDiableLayout(){
        llDisableLayout.setVisibility(View.VISIBLE);
    }
    public void activateEnableLayout(){
        llDisableLayout.setVisibility(View.GONE);
    }

    /**
     * Only the requisition, add-stock, transfer and count hosts get a title. Other hosts keep the
     * layout's text.
     */
    public void setTitle(){
        if (getActivity() instanceof StockRequistionActivity){
            tvTitle.setText("Request Stock: " + getString(R.string.select_products));
        }else if (getActivity() instanceof AddStockActivity){
            tvTitle.setText("Add Stock: " + getString(R.string.select_products));
        }else if (getActivity() instanceof StockTransferActivity){
            tvTitle.setText("Transfer Stock: " + getString(R.string.select_products));
        }else if (getActivity() instanceof StockCountActivity){
            tvTitle.setText("Inventory Count: " + getString(R.string.select_products));
        }

    }

    /**
     * Loaded once. Done and Next use it to turn the unit label into unit IDs and to convert
     * quantity and cost into the base unit.
     */
    private List<MeasurementUnit> measurementUnits = MeasurementUnitDao.getMeasurementUnits();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. loadAddedStocks sets the Next counter, and showCategoriesOnHome may
        // start the first page fetch. setupProductList must create productAdapter before that page
        // is delivered, because onProductLoaded notifies it.
        super.onActivityCreated(savedInstanceState);
        loadAddedStocks();
        showCategoriesOnHome();

        manageTopView();

        setupSearch();
        setSearchItemListView();

        setupProductList();
        setListener();
        // Only hosts that deal with purchase cost show the tax row and build taxMap. Requisition
        // and count screens skip both.
        if (getActivity() instanceof PurchaseOrderActivity || getActivity() instanceof AddStockActivity ||
                getActivity() instanceof RemoveStockActivity || getActivity() instanceof StockTransferActivity) {
            layoutTaxContainer.setVisibility(View.VISIBLE);
            setTaxes(taxList);
        }

        // On devices whose manufacturer and model string contains one of these markers, the camera
        // button is hidden and the Rennetix start/stop button is shown instead.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex")
                || CommonUtils.getManufacturerAndModelName().contains("SPP")
                || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            ivScanBarcode.setVisibility(View.GONE);
            if(tvRennetixScan!=null){
                tvRennetixScan.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing if the filter view is not in the layout. A tapped category is highlighted and
     * looked up for subcategories: with subcategories, a popup lets the user pick one; without,
     * the category is selected straight away with a null subcategory.
     */
    private void setupCategoryFilter(List<Category> data) {
        if (recyclerViewCategoryFilter != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), data, inflater, new CategoryAdapter.setCategoryClickListener() {
                @Override
                public void onCategoryClick(LinearLayout layout, Category category, List<SubCategory> allSubCategoryList) {
                    layout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
                    //filter based on category
                    List<SubCategory> subcategories = SubCategoryDao.getSubCategoryList(category.getCategoryID());

                    if (subcategories != null && subcategories.size() > 0) {
                        showSubCategoryPopup(layout, category, subcategories);
                    } else {
                        // Clearing the pool drops cached item views, so every filter chip is
                        // rebound and drawn again after the selection changes.
                        recyclerViewCategoryFilter.getRecycledViewPool().clear();
                        selectCategory(category, null);
                    }
                }
            });

            recyclerViewCategoryFilter.setAdapter(categoryAdapter);
        }
    }

    /**
     * Starts the chosen category from its first page, keeping a picked subcategory or using an
     * empty one. A category with a null name leaves the list and current category unchanged,
     * though productListStart and searchPageOffset are already reset to 0.
     */
    private void selectCategory(Category category, SubCategory subCategory) {

        productListStart = 0;
        searchPageOffset = 0;
        if (category.getCategoryName() != null) {
            currentCategory = category;
            selectedCategory = category;
            productOffset = 0;
            products.clear();
            if (subCategory != null) {
                selectedSubCategory = subCategory;
            } else {
                selectedSubCategory = new SubCategory();
            }

            // categoryType ends as "All Items" unless the category has a non-empty type that
            // differs from the localized all-items string; in that case it takes that type.
            categoryType = "All Items";
            if (StringUtils.isEmpty(category.getCategoryType())) {
                categoryType = "All Items";
            } else if (category.getCategoryType().equals(getActivity().getString(R.string.all_items))) {
                categoryType = "All Items";
            } else {
                categoryType = category.getCategoryType();
            }

            // false makes appendProducts refresh the whole adapter, which matches the list just
            // cleared above.
            fetchProducts(false);
        }
    }

    /**
     * Loads products for the tablet category filter. It pages with searchPageOffset, advances it
     * by 30 per non-empty page and copies it to productOffset, used by addItems.
     */
    private void fetchProducts(Boolean loadMore) {
        ErrorHelper.LogI("RENDERING Start-1", "" + System.currentTimeMillis());
        String categoryName = currentCategory.getCategoryName();
        // The Hindi "All Items" label maps to the default category
        if (categoryName.equalsIgnoreCase("सभी आइटम")) {
            categoryName = "All Items";
        }
        // The context is cast to Activity, so this call needs the fragment to be attached to an
        // activity.
        FetchProductTask fetchProductTask = new FetchProductTask((Activity) getContext(), new FetchProductTask.OnProductFetched() {
            @Override
            public void onProductLoaded(List<Product> productList) {
                ErrorHelper.LogI("RENDERING Start0", "" + System.currentTimeMillis());
                // The offset moves by a fixed 30 per non-empty page, whatever the page size.
                // Example: pages of 30 and then 12 items take it from 0 to 30 to 60. An empty page
                // leaves both offsets unchanged.
                if (productList.size() > 0) {
                    searchPageOffset += 30;
                    productOffset = searchPageOffset;
                }

                appendProducts(productList, loadMore);
            }
        }, null, searchPageOffset);
        // Arguments are category name, category ID and subcategory ID as text, followed by the
        // fixed values "All Items" and "1". The offset was given to the constructor above.
        fetchProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryName, "" + currentCategory.getCategoryID(), String.valueOf(selectedSubCategory.getSubCatID()), "All Items", "1");
    }


    /**
     * Adds the page to the shared list and refreshes the adapter. A fresh load redraws everything,
     * while a load-more page is reported as an inserted range. openItemAllowed can only become
     * true here, and only on a fresh load with the preference on.
     */
    private void appendProducts(List<Product> productList, boolean loadMore) {
        products.addAll(productList);

        if (!loadMore && AppPreferences.getAllowOpenItem(getContext())) {
            openItemAllowed = true;
        }

        loadingProducts = false;
        // The view work is skipped once the fragment is detached, but the page is still added to
        // products above.
        if (isAdded()) {
            ErrorHelper.LogI("RENDERING Start", "" + System.currentTimeMillis());
            ErrorHelper.LogI("RENDERING PLIST", "" + productList.size());
            // This clears the filter row's cached views, not the product grid's.
            recyclerViewCategoryFilter.getRecycledViewPool().clear();
            if (loadMore) {
                productAdapter.notifyItemRangeInserted(productListStart, productList.size());
            } else {
                // productAdapter is created in onActivityCreated, so a page that arrives earlier
                // is stored in products without a notify.
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
            }

            // Redraws the header so it names the category just loaded.
            manageTopView();
            ErrorHelper.LogI("RENDERING END", "" + System.currentTimeMillis());
        }
    }


    /**
     * Shows a dropdown of subcategories under the tapped chip, 220 dimension units wide and as
     * tall as its content. Choosing an entry selects that category and subcategory and closes the
     * popup.
     */
    private void showSubCategoryPopup(LinearLayout anchorView, Category category, List<SubCategory> subcategories) {

        CommonUtils.locateView((View) anchorView.getParent().getParent());
        // Inflate the popup layout
        View popupView = inflater.inflate(R.layout.popup_subcategory, null, false);

        // Create the PopupWindow
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                (int) getResources().getDimension(R.dimen.height220),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false
        );

        // Set popup background and focus properties
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Being focusable and outside-touchable, with the background drawable set above, lets a
        // tap outside the popup close it.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Show the popup window anchored to the anchor view
        popupWindow.showAsDropDown(anchorView);


        // Rows are built one per subcategory, in list order, and each row's click listener
        // captures its own subCategory.
        LinearLayout layoutSubCategory = popupView.findViewById(R.id.layout_sub_category);

        // Add subcategories as list items
        for (SubCategory subCategory : subcategories) {
            // Inflate the item layout
            ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.layout_sucategory_item, null);
            TextView textView = itemView.findViewById(R.id.tv_subcat_name);
            textView.setText(subCategory.getSubName());
            layoutSubCategory.addView(itemView);

            // Set click listener for the item
            itemView.setOnClickListener(v -> {
                recyclerViewCategoryFilter.getRecycledViewPool().clear();
                selectCategory(category, subCategory);
                popupWindow.dismiss();
            });
        }

        // Nothing to do on dismissal
        popupWindow.setOnDismissListener(() -> {
        });
    }


    /**
     * Restores entries passed in under "added_stocks" and shows their count on the Next button. A
     * null value under that key becomes a new empty list. With no arguments at all, the field
     * keeps its initial empty list.
     */
    private void loadAddedStocks() {
        if (getArguments() != null) {
            addedStockProducts = (List<StockProduct>) getArguments().getSerializable("added_stocks");
            if (addedStockProducts != null) {
                tvStockProductNext.setText(getString(R.string.next) + " ( " + addedStockProducts.size() + " )");
            } else {
                addedStockProducts = new ArrayList<>();
            }
        }
    }

    private View rootView;
    private Unbinder unbinder;

    /**
     * Tablets use a grid with the column_count resource and side margins; phones use a vertical
     * list. Both adapters wrap the same products list, and the layout manager chosen here is the
     * one loadMoreIfNeeded reads.
     */
    private void setupProductList() {
        if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rvProductView.getLayoutParams();
            gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count));
            productAdapter = new ProductAdapter(getActivity(), products, inflater, true, this);
            rvProductView.setAdapter(productAdapter);
            rvProductView.setLayoutManager(gridLayoutManager);
            marginLayoutParams.setMargins((int) getActivity().getResources().getDimension(R.dimen.size12), 0, (int) getActivity().getResources().getDimension(R.dimen.size12), 0);
            rvProductView.setLayoutParams(marginLayoutParams);
            rvProductView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));
        } else {
            linearLayoutManager = new AppLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            productAdapter = new ProductAdapter(getActivity(), products, inflater, false, this);
            rvProductView.setAdapter(productAdapter);
            rvProductView.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Wires every click and scroll handler. It runs once, from onActivityCreated, after the views
     * are bound and the adapters exist.
     */
    public void setListener() {

        // Choosing a store in the filter dialog restarts the filter paging from offset 0 with an
        // empty list. The employee callback does nothing.
        ivSorting.setOnClickListener(view -> {
            new FilterSelectionDialog(new FilterSelectionDialog.OnSelectionListener() {
                @Override
                public void onStoreSelection(String store) {
                    productListStart = 0;
                    products.clear();
                    searchPageOffset = 0;
                    fetchProducts(false);
                }

                @Override
                public void onEmployeeSelection(String employeeID) {

                }
            }).showFilterDialog(getActivity(), inflater);
        });

        // The back arrow hands control to the host's own back handling, which may in turn call
        // hideAddStockSheet or showWarnningDialog.
        ivSearchBack.setOnClickListener(view -> {
            if (getActivity() instanceof AddStockActivity) {
                ((AddStockActivity) getActivity()).onBackPressed();
            } else if (getActivity() instanceof StockRequistionActivity) {
                ((StockRequistionActivity) getActivity()).onBackPressed();
            } else if (getActivity() instanceof StockTransferActivity) {
                ((StockTransferActivity) getActivity()).onBackPressed();
            } else if (getActivity() instanceof StockCountActivity) {
                ((StockCountActivity) getActivity()).onBackPressed();
            } else if (getActivity() instanceof RemoveStockActivity) {
                ((RemoveStockActivity) getActivity()).onBackPressed();
            }
        });


        // PineLab terminals use the vendor scanner, whose single result goes to searchByBarcode.
        // Other devices toggle the in-app camera scanner. Multi-item scan results are ignored.
        ivScanBarcode.setOnClickListener(view -> {
            if (StringUtils.isPinePos()) {
                new PineLabScanner("1007", getActivity(), new PineLabScanner.Listener() {
                    @Override
                    public void onScanComplete(String scanData) {
                        searchByBarcode(scanData);
                    }

                    @Override
                    public void onMultipleScan(List<ItemValueCount> scannedItems) {

                    }

                });
            } else {
                onScanBarcodeClick();
            }
        });

        // Flips the scanning flag, asks the host to start or stop the Rennetix scanner, then
        // restyles the button to match.
        tvRennetixScan.setOnClickListener(v -> {
            if (rennetixScanning) {
                rennetixScanning = false;
                startStopRennetix(false);
            } else {
                rennetixScanning = true;
                startStopRennetix(true);
            }
            updateScanStatus();
        });

        // Every scroll event is checked for paging. Only downward scrolls can trigger a fetch.
        rvProductView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                loadMoreIfNeeded(dy);
            }
        });

        // The category dialog opens only when products are shown on home. Its result comes back
        // through onCategorySelected.
        layoutCategory.setOnClickListener(view -> {
            if (AppPreferences.getShowProductsOnHome(getContext())) {
                new CategorySubCategoryDialog().showDialog(getActivity(), getActivity(), inflater, this, "OTHER");
            }
        });

        // Clearing the text also hides the cross and progress bar, through the afterTextChanged
        // check in setupSearch.
        ivSearchCross.setOnClickListener(view -> {
            etSearch.setText("");
        });


        // A first tap on the cross expands a sheet that is not fully open. A tap on an expanded
        // sheet restores the host toolbar and collapses the sheet. Tablets hide the toolbar and
        // phones show it, except for purchase orders, which always show it.
        ivAddStockCross.setOnClickListener(v -> {
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                if (getActivity() instanceof AddStockActivity) {
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        ((AddStockActivity) getActivity()).hideToolBar();
                    } else {
                        ((AddStockActivity) getActivity()).showToolBar();
                    }
                } else if (getActivity() instanceof StockTransferActivity) {
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        ((StockTransferActivity) getActivity()).hideToolBar();
                    } else {
                        ((StockTransferActivity) getActivity()).showToolBar();
                    }
                } else if (getActivity() instanceof StockRequistionActivity) {
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        ((StockRequistionActivity) getActivity()).hideToolBar();
                    } else {
                        ((StockRequistionActivity) getActivity()).showToolBar();
                    }
                } else if (getActivity() instanceof RemoveStockActivity) {
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        ((RemoveStockActivity) getActivity()).hideToolBar();
                    } else {
                        ((RemoveStockActivity) getActivity()).showToolBar();
                    }
                } else if (getActivity() instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity) getActivity()).showToolBar();
                } else if (getActivity() instanceof StockCountActivity) {
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        ((StockCountActivity) getActivity()).hideToolBar();
                    } else {
                        ((StockCountActivity) getActivity()).showToolBar();
                    }
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        ivAddStockDone.setOnClickListener(view -> {
            // Stock counts accept an empty or zero quantity, since a count can be zero. Every
            // other host rejects them with a field error and a toast.
            if (!(getActivity() instanceof StockCountActivity)) {
                if (etQuantity.getText().toString().length() == 0 || StringUtils.parseInt(etQuantity.getText().toString()) == 0) {
                    etQuantity.setError(getString(R.string.enter_quantity));
                    CommonUtils.showToast(getActivity(), getString(R.string.enter_quantity));
                    return;
                }
            }
            etQuantity.setError(null);
            // The unit label picks the display unit. Quantity and cost are converted through
            // measurementUnits, while the typed values are also kept unchanged as display values.
            // selectedProduct must already be set by a selection path.
            int displayUOM = CommonUtils.getDisplayUnitID(tvSelectedUnit.getText().toString(), measurementUnits);
            double quantity = CommonUtils.getQuantity(tvSelectedUnit.getText().toString(), StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
            double costPrice = CommonUtils.getCostPrice(displayUOM, StringUtils.parseDouble(etPurchasePrice.getText().toString()), StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
            double displayCostPrice = StringUtils.parseDouble(etPurchasePrice.getText().toString());
            double displayQuantity = StringUtils.parseDouble(etQuantity.getText().toString());

            int unitID =CommonUtils.getUnitID(tvSelectedUnit.getText().toString(), measurementUnits);
            String unitName = selectedProduct.getSoldInValue();
            //check available stock
            if (getActivity() instanceof StockTransferActivity || getActivity() instanceof RemoveStockActivity) {


                // Transfers and removals cannot take more than the stock check allows. A failed
                // check has already shown its own dialog.
                if (!checkStockQty(selectedProduct, quantity)) {
                    return;
                }

            }
            // A copy of selectedTaxes is passed because the list is cleared on the next line.
            // Passing the list itself would empty the taxes stored on the entry.
            addSelectedProduct(selectedProduct, quantity, costPrice, displayCostPrice, displayQuantity, unitID, unitName, tvSelectedUnit.getText().toString(), displayUOM, new ArrayList<>(selectedTaxes));
            selectedTaxes.clear();
            etQuantity.setText("");
            etPurchasePrice.setText("");
            // Restores the toolbar for the host: tablets hide it and phones show it.
            if (getActivity() instanceof AddStockActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((AddStockActivity) getActivity()).hideToolBar();
                } else {
                    ((AddStockActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof StockTransferActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((StockTransferActivity) getActivity()).hideToolBar();
                } else {
                    ((StockTransferActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof StockRequistionActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((StockRequistionActivity) getActivity()).hideToolBar();
                } else {
                    ((StockRequistionActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof RemoveStockActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((RemoveStockActivity) getActivity()).hideToolBar();
                } else {
                    ((RemoveStockActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof PurchaseOrderActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((PurchaseOrderActivity) getActivity()).hideToolBar();
                } else {
                    ((PurchaseOrderActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof StockCountActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((StockCountActivity) getActivity()).hideToolBar();
                } else {
                    ((StockCountActivity) getActivity()).showToolBar();
                }
            }

            // The keyboard is hidden 500 ms later through a new Handler, after the sheet and
            // fields have changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeyBoard();
                }
            }, 500);
            // When the camera scanner is open, decoding restarts so that the next item can be
            // scanned at once.
            if (barcodeEnabled) {
                initializeBarcode();
            }
        });

        // Opens the unit picker for the product's sold-in unit. The chosen unit comes back through
        // onUnitSelection, and selectedProduct must not be null.
        layoutUnit.setOnClickListener(view -> {
            new InventorySelectionDialog(this).showUnitDialog(getActivity(), inflater, selectedProduct.getSoldIn());
        });

        // Hands the whole list to the host's review step. With nothing added, a toast is shown and
        // the screen stays put.
        tvStockProductNext.setOnClickListener(view -> {
            if (addedStockProducts.size() > 0) {
                if (getActivity() instanceof AddStockActivity) {
                    ((AddStockActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof StockTransferActivity) {
                    ((StockTransferActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof StockRequistionActivity) {
                    ((StockRequistionActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof RemoveStockActivity) {
                    ((RemoveStockActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof PurchaseOrderActivity) {
                    ((PurchaseOrderActivity)getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof StockCountActivity) {
                    ((StockCountActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                }
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.add_item_error));
            }
        });

        // Outside stock counts the value is truncated and never goes below 1: 3.7 becomes 2, 1.5
        // becomes 1, and 1 is left alone. In counts any non-zero value drops by one and is
        // truncated, so 0.5 becomes 0.
        ivMinus.setOnClickListener(view -> {
            double quantityValue = StringUtils.parseDouble(etQuantity.getText().toString());
            if (!(getActivity() instanceof StockCountActivity)) {
                if (quantityValue > 1) {
                    etQuantity.setText("" + Math.max(1, (int) (quantityValue - 1)));
                }
            } else {
                if (quantityValue != 0) {
                    etQuantity.setText("" + (int) (quantityValue - 1));
                }
            }
        });
        // Adds one and truncates, so 2.5 becomes 3 and an empty field becomes 1.
        ivPlus.setOnClickListener(view -> {
            double quantityValue = StringUtils.parseDouble(etQuantity.getText().toString());
            quantityValue = quantityValue + 1;
            etQuantity.setText("" + (int) quantityValue);
        });
        // The cancel icon on the scanner panel runs the same toggle, which closes the scanner
        // because it is open.
        ivCancelBarcode.setOnClickListener(view -> {
            onScanBarcodeClick();
        });

        // Works like Done with two differences: a product already in the list is refused, and the
        // quantity field keeps its text so the next batch starts from the same value.
        tvNextAddtoBatch.setOnClickListener(view -> {
            if (!(getActivity() instanceof StockCountActivity)) {
                if (etQuantity.getText().toString().length() == 0 || StringUtils.parseInt(etQuantity.getText().toString()) == 0) {
                    etQuantity.setError(getString(R.string.enter_quantity));
                    CommonUtils.showToast(getActivity(), getString(R.string.enter_quantity));
                    return;
                }
            }
            int displayUOM = CommonUtils.getDisplayUnitID(tvSelectedUnit.getText().toString(), measurementUnits);
            double quantity = CommonUtils.getQuantity(tvSelectedUnit.getText().toString(), StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
            double costPrice = CommonUtils.getCostPrice(displayUOM, StringUtils.parseDouble(etPurchasePrice.getText().toString()), StringUtils.parseDouble(etQuantity.getText().toString()), measurementUnits);
            double displayCostPrice = StringUtils.parseDouble(etPurchasePrice.getText().toString());
            double displayQuantity = StringUtils.parseDouble(etQuantity.getText().toString());

            int unitID = CommonUtils.getUnitID(tvSelectedUnit.getText().toString(), measurementUnits);
            String unitName = selectedProduct.getSoldInValue();
            //check available stock
            if (getActivity() instanceof StockTransferActivity || getActivity() instanceof RemoveStockActivity) {


                if (!checkStockQty(selectedProduct, quantity)) {
                    return;
                }

            }

            // Duplicates are matched by product name alone, so the same product in another unit is
            // also refused here. addSelectedProduct, by contrast, would merge or add by
            // StockProduct equality.
            if (addedStockProducts.size() > 0) {
                boolean productExist = false;
                for (int i = 0; i < addedStockProducts.size(); i++) {
                    if (addedStockProducts.get(i).getProductName().equals(selectedProduct.getProductName())) {
                        CommonUtils.showToast("This Product is Already added");
                        productExist = true;
                        break;
                    }
                }
                if (productExist) {
                    return;
                }
            }

            addSelectedProduct(selectedProduct, quantity, costPrice, displayCostPrice, displayQuantity, unitID, unitName, tvSelectedUnit.getText().toString(), displayUOM, new ArrayList<>(selectedTaxes));
            selectedTaxes.clear();
            etPurchasePrice.setText("");
            if (getActivity() instanceof AddStockActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((AddStockActivity) getActivity()).hideToolBar();
                } else {
                    ((AddStockActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof StockTransferActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((StockTransferActivity) getActivity()).hideToolBar();
                } else {
                    ((StockTransferActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof StockRequistionActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((StockRequistionActivity) getActivity()).hideToolBar();
                } else {
                    ((StockRequistionActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof RemoveStockActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((RemoveStockActivity) getActivity()).hideToolBar();
                } else {
                    ((RemoveStockActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof PurchaseOrderActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((PurchaseOrderActivity) getActivity()).hideToolBar();
                } else {
                    ((PurchaseOrderActivity) getActivity()).showToolBar();
                }
            } else if (getActivity() instanceof StockCountActivity) {
                if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                    ((StockCountActivity) getActivity()).hideToolBar();
                } else {
                    ((StockCountActivity) getActivity()).showToolBar();
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideKeyBoard();
                }
            }, 500);


            if (barcodeEnabled) {
                initializeBarcode();
            }
        });
    }

    /**
     * Sets up the type-ahead dropdown. A picked product is read again from the database by ID, the
     * text is cleared and the keyboard hidden, and then the same add-stock guards as the main list
     * run before the sheet opens.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_productname));
        Typeface typefaceNormal = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(typefaceNormal);

        etSearch.setAdapter(new ProductSearchAdapter(getContext(), inflater, new ProductSearchAdapter.OnProductClickListener() {

            @Override
            public void onProductClick(Product product) {
                Product selectedProduct = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(getActivity(), product.getProductID());

                etSearch.setText("");
                hideKeyBoard();

                if (getActivity() instanceof AddStockActivity && ((AddStockActivity) getActivity()).isStockThroughPO()) {
                    CommonUtils.showToast("You can not add item");
                    return;
                }
                if (getActivity() instanceof AddStockActivity && !selectedProduct.isAllowManualStockIn() && stockInRestricted) {
                    CommonUtils.showToast(getContext(),"Stock In not allowed");
                    return;
                }

                // The local selectedProduct shadows the field, so the field is assigned through
                // the qualified name.
                StockProductsFragment.this.selectedProduct = selectedProduct;
                showProductDetails(selectedProduct);
            }
        }));

        // The search view shows the progress bar while it loads and the cross once results are in.
        etSearch.setLoadingIndicator(progressBar, ivSearchCross);

        //Dynamically calculate search dropdown width
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        etSearch.setDropDownWidth(point.x);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    ivSearchCross.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Replaces searchResults with the database matches for the first parameter, then notifies
     * searchAdapter on the main thread. Any further parameters are not read.
     */
    private class SearchProductsTask extends AsyncTask<String, Void, Void> {

        String query;

        @Override
        protected Void doInBackground(String... params) {
            query = params[0];

            searchResults.clear();
            searchResults.addAll(DatabaseHelper.getsInstance(getActivity()).getSearchProductList(getActivity(), query, "OTHER", true));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fires a product search only when the text has stayed the same for about 500 ms. The caller
     * must set query and owner before execute. Example: typing "ab" and then "abc" within 500 ms
     * makes the "ab" task find a mismatch and stop.
     */
    private class SearchDebounceTask extends AsyncTask<Void, Void, Boolean> {

        String query;
        StockProductsFragment owner;
        int startTime;

        @Override
        protected void onPreExecute() {
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Both times are truncated to int, but their difference is still right for short gaps,
            // because int subtraction wraps the same way the truncation does.
            int currentTime = (int) System.currentTimeMillis();
            while (currentTime - startTime < 500) {
                currentTime = (int) System.currentTimeMillis();
            }
            // A null searchQuery makes equals return false. A null query would throw here.
            return query.equals(owner.searchQuery);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Queries shorter than two characters never reach the database.
            if (success && query.length() >= 2) {
                owner.new SearchProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    }

    /**
     * Binds the result list to searchResults. A tapped result is used as it is, with no database
     * reload, and only the manual stock-in rule is checked before the sheet opens.
     */
    public void setSearchItemListView() {
        searchAdapter = new ProductAdapter(getActivity(), searchResults, inflater, false, new ProductAdapter.ProductItemClick() {

            @Override
            public void onHeaderClickListener() {

            }

            @Override
            public void onProductItemClick(Product product, int position, int total, int flag, ImageView v, int source) {
                if (getActivity() instanceof AddStockActivity && !product.isAllowManualStockIn() && stockInRestricted) {
                    CommonUtils.showToast(getContext(),"Stock In not allowed");
                    return;
                }

                StockProductsFragment.this.selectedProduct = product;
                showProductDetails(product);
            }
        });

        rvSearchProductsView.setAdapter(searchAdapter);
        rvSearchProductsView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getActivity()));
    }

    private List<Product> searchResults = new ArrayList<>();
    private ArrayList<SearchDebounceTask> searchTasks = new ArrayList<>();
    private ProductAdapter searchAdapter;

    @Override
    public void onHeaderClickListener() {

    }

    /**
     * Main-list taps read the full product again by ID. For add-stock hosts, adding is refused
     * when stock comes through a purchase order or when manual stock-in is restricted for this
     * product.
     */
    @Override
    public void onProductItemClick(Product product, int position, int total, int flag, ImageView v, int source) {
        Product selectedProduct = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(getActivity(), product.getProductID());

        if (getActivity() instanceof AddStockActivity && ((AddStockActivity) getActivity()).isStockThroughPO()) {
            CommonUtils.showToast("You can not add item");

            return;
        }else if (getActivity() instanceof AddStockActivity && !selectedProduct.isAllowManualStockIn() && stockInRestricted) {
            CommonUtils.showToast(getContext(),"Stock In not allowed");
            return;
        }
        StockProductsFragment.this.selectedProduct = selectedProduct;
        showProductDetails(selectedProduct);
    }

    /**
     * Callback for addItems and onCategorySelected. A non-empty page moves productOffset on by 30
     * and frees loadingMore. The page is appended and reported as a range: 30 existing rows plus a
     * page of 30 gives an insert at 30 of 30 rows.
     */
    @Override
    public void onProductLoaded(List<Product> productList) {
        if (productList.size() > 0) {
            productOffset += 30;

            loadingMore = false;
        }

        products.addAll(productList);

        // The empty message replaces the list only when nothing at all has been loaded, not when
        // just the latest page is empty.
        if (products.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);

        }
        productAdapter.notifyItemRangeInserted(products.size() - productList.size(), productList.size());
    }

    /**
     * Restarts decoding on the current manager, so barcodeCapture must already exist. That holds
     * whenever barcodeEnabled is true, because enabling it creates one.
     */
    public void initializeBarcode() {
        barcodeCapture.initializeFromIntent(getActivity().getIntent(), savedArguments);
        barcodeCapture.decode();
        barcodeCapture.onResume();
    }

    /**
     * Toggles the camera scanner after checking that a camera exists. Turning it off pauses and
     * destroys the manager and slides the panel out. Turning it on creates a new manager each
     * time, starts decoding and hides the scan button.
     */
    public void onScanBarcodeClick() {
        if (!CommonUtils.isCameraAvailable(getActivity())) {
            CommonUtils.showToast("Camera not available");
            return;
        }
        if (barcodeEnabled) {
            barcodeEnabled = false;
            if (barcodeCapture != null) {
                barcodeCapture.onPause();
                barcodeCapture.onDestroy();
            }
            Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.exit_to_left);
            layoutBarcode.startAnimation(animSlideUp);
            layoutBarcode.setVisibility(View.GONE);
            ivScanBarcode.setVisibility(View.VISIBLE);
        } else {
            barcodeEnabled = true;
            Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.enter_from_left);
            layoutBarcode.startAnimation(animSlideUp);
            layoutBarcode.setVisibility(View.VISIBLE);
            barcodeCapture = new BarcodeCaptureManager(getActivity(), barcodeScannerView);
            barcodeCapture.initializeFromIntent(getActivity().getIntent(), savedArguments);
            barcodeCapture.decode();
            barcodeCapture.onResume();
            ivScanBarcode.setVisibility(View.GONE);
        }
    }

    /**
     * Only downward scrolls count. With 10 visible rows starting at position 20 of 30, 10 + 20 >=
     * 30 starts one fetch, and loadingMore blocks more until a page arrives.
     */
    private void loadMoreIfNeeded(int dy){
        if (dy > 0) { //check for scroll down
            // Reads the grid or the list manager, whichever setupProductList attached for this
            // screen size.
            if (getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
            } else {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            }


            if (!loadingMore && (visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                loadingMore = true;
                addItems();
            }
        }
    }

    /**
     * Paging offset for addItems, advanced in onProductLoaded and kept in step with
     * searchPageOffset by fetchProducts.
     */
    int productOffset;

    /**
     * Fetches the next page for selectedCategory starting at productOffset, and delivers it to
     * onProductLoaded. Unlike onCategorySelected, the category name is passed as stored, with no
     * label mapping.
     */
    public void addItems() {

        FetchProductTask fetchProductTask = new FetchProductTask(getActivity(), this, null, productOffset);
        fetchProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                selectedCategory.getCategoryName(),
                "" + selectedCategory.getCategoryID(),
                String.valueOf(selectedSubCategory.getSubCatID()),
                "All Items",
                "1");
    }

    /**
     * Stores the choice, shows "Category > Subcategory" when a subcategory other than -1 is
     * chosen, and restarts paging. The list is cleared and redrawn before the fetch, so old rows
     * disappear at once.
     */
    @Override
    public void onCategorySelected(Category selectedCategory, SubCategory selectedSubCategory) {
        this.selectedSubCategory = selectedSubCategory;
        this.selectedCategory = selectedCategory;
        if (selectedSubCategory.getSubCatID() != -1) {
            tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + selectedSubCategory.getSubName());
        } else {
            tvCategoryName.setText(selectedCategory.getCategoryName());
        }
        productOffset = 0;
        String categoryName = selectedCategory.getCategoryName();
        if(categoryName.equalsIgnoreCase("सभी आइटम")){
            categoryName = "All Items";
        }
        products.clear();
        productAdapter.notifyDataSetChanged();
        // Offset 0 with this fragment as callback, so onProductLoaded moves productOffset on from
        // 0 as pages arrive.
        FetchProductTask fetchProductTask = new FetchProductTask(getActivity(), this, null, 0);
        fetchProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                categoryName,
                "" + selectedCategory.getCategoryID(),
                "" + selectedSubCategory.getSubCatID(),
                "All Items",
                "1");
    }

    @Override
    public void onDestinationSelection(int destinationID, String destinationLabel, String origin) {

    }

    @Override
    public void onSourceSelection(int fromSourceID, String fromSource, String origin) {

    }

    /**
     * Only the label changes here. Done and Next read it to work out unit IDs and converted
     * quantity and cost.
     */
    @Override
    public void onUnitSelection(MeasurementUnit unit) {
        tvSelectedUnit.setText(unit.getName());
    }

    @Override
    public void onVendorClick(Vendor vendor) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    /**
     * Looks up products by barcode and plays a success or failure tone. One match goes through the
     * add-stock guards and opens the sheet. Several matches open a chooser with the same guards.
     * No match shows a toast and restarts the camera scanner after 300 ms.
     */
    public void searchByBarcode(String barcodeData) {
        List<Product> matchedProducts = DatabaseHelper.getsInstance(getActivity()).getProductByBarcode(getActivity(), barcodeData);
        if (matchedProducts != null && matchedProducts.size() > 0) {
            QBApp.getInstance().playBarcodeNotification(true);

            if (matchedProducts.size() == 1) {
                if (getActivity() instanceof AddStockActivity && ((AddStockActivity) getActivity()).isStockThroughPO()) {
                    CommonUtils.showToast("You can not add item");
                     return;
                }else if (getActivity() instanceof AddStockActivity && !matchedProducts.get(0).isAllowManualStockIn() && stockInRestricted) {
                    CommonUtils.showToast(getContext(),"Stock In not allowed");
                    return;
                }
                selectedProduct = matchedProducts.get(0);
                showProductDetails(matchedProducts.get(0));
            } else {
                new MultiBarcodeProductDialog().showDialog(getActivity(), inflater, matchedProducts, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product product) {

                        if (getActivity() instanceof AddStockActivity && ((AddStockActivity) getActivity()).isStockThroughPO()) {
                            CommonUtils.showToast("You can not add item");

                        }else if (getActivity() instanceof AddStockActivity && !product.isAllowManualStockIn() && stockInRestricted) {
                            CommonUtils.showToast(getContext(),"Stock In not allowed");
                            return;
                        }else {
                            StockProductsFragment.this.selectedProduct = product;
                            showProductDetails(product);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        } else {
            QBApp.getInstance().playBarcodeNotification(false);
            CommonUtils.showToast(getActivity(), getString(R.string.product_not_found));
            if (barcodeCapture != null) {
                // While the scanner is open, a new BarcodeCaptureManager replaces the old one,
                // which is paused and destroyed first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read when the delayed task runs, so a scanner closed during
                        // the 300 ms is not restarted.
                        if (!barcodeEnabled) {
                            return;
                        }
                        barcodeCapture.onPause();
                        barcodeCapture.onDestroy();
                        barcodeCapture = new BarcodeCaptureManager(getActivity(), barcodeScannerView);
                        barcodeCapture.initializeFromIntent(getActivity().getIntent(), savedArguments);
                        barcodeCapture.decode();
                        barcodeCapture.onResume();
                    }
                }, 300);
            }
        }

    }

    public boolean isBarcodeEnabled() {
        return barcodeEnabled;
    }


    /**
     * After unbind, the bound view fields can no longer be used, so no view work should follow
     * destruction.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Fills the entry sheet for one product and expands it. Requires the product's sold-in value
     * and tax ID string to be non-null. Purchase price is hidden for requisitions, and the
     * quantity field takes decimals unless the unit is PIECE, in any letter case.
     */
    private void showProductDetails(Product product) {

        CommonUtils.setImage(getActivity(), productImageview, product.getProductName(), product.getProductID(), product.getInitialTitle());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        tvProductName.setText(product.getProductName());
        etPurchasePrice.setText(product.getCostPrice() + "");
        tvSelectedUnit.setText(product.getSoldInValue());
        if (getActivity() instanceof StockRequistionActivity) {
            etPurchasePrice.setVisibility(View.GONE);
            tvPurchasePriceLabel.setVisibility(View.GONE);
        }
        etQuantity.setText("");
        if (!product.getSoldInValue().equalsIgnoreCase("PIECE")) {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Only cost-bearing hosts pick taxes. Tax IDs are compared as exact strings from the
        // comma-split list. A same-state vendor keeps the non-IGST taxes and any other vendor
        // keeps only IGST ones. Example: "3,7" with tax 7 IGST, same state, keeps tax 3.
        if (getActivity() instanceof PurchaseOrderActivity || getActivity() instanceof AddStockActivity || getActivity() instanceof RemoveStockActivity || getActivity() instanceof StockTransferActivity) {
            List<Tax> taxList = TaxRepository.getTaxList();
            List<String> productTaxIds = Arrays.asList(product.getTaxIds().split(","));
            // Hosts other than add-stock and transfer, namely purchase order and removal, are
            // treated as same-state.
            boolean isSameStateVendor = true;
            if (getActivity() instanceof AddStockActivity) {
                isSameStateVendor = ((AddStockActivity) getActivity()).isSameState();
            } else if (getActivity() instanceof StockTransferActivity) {
                isSameStateVendor = ((StockTransferActivity) getActivity()).isSameState();
            }

            selectedTaxes.clear();
            for (Tax tax : taxList) {
                if (productTaxIds.contains(String.valueOf(tax.getTaxID()))) {
                    if (!isSameStateVendor && tax.isIGST()) {
                        // selectedTaxes is reset above, so it holds only this product's
                        // taxes. The Done and Next handlers also clear it after each add.
                        selectedTaxes.add(tax);
                    } else if (isSameStateVendor && !tax.isIGST()) {
                        selectedTaxes.add(tax);
                    }
                }
            }
            ChargeSelectionViews.addTaxView(selectedTaxes, layoutTaxes, inflater);
        }
        // The open sheet takes the toolbar's place on every host. The cross, Done and Next
        // handlers bring it back.
        if (getActivity() instanceof AddStockActivity) {
            ((AddStockActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockTransferActivity) {
            ((StockTransferActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockRequistionActivity) {
            ((StockRequistionActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof RemoveStockActivity) {
            ((RemoveStockActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof PurchaseOrderActivity) {
            ((PurchaseOrderActivity) getActivity()).hideToolBar();
        } else if (getActivity() instanceof StockCountActivity) {
            ((StockCountActivity) getActivity()).hideToolBar();
        }
    }

    UserLockBottomSheetBehavior bottomSheetBehavior;

    /**
     * Returns true only when it collapsed an expanded sheet, so a caller can tell whether the
     * action was used up.
     */
    public boolean hideAddStockSheet() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    /**
     * Collapses the sheet and records the entry. An equal StockProduct already in the list is
     * updated; otherwise a new one is appended. Then the Next counter and cart total are
     * refreshed, and on tablets the list goes straight to the review step.
     */
    public void addSelectedProduct(Product product, double quantity, double costPrice, double display,
                                   double displayQuantity, int unitID, String unitName, String displayName, int displayUOMCode, List<Tax> taxes) {
        bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
        // Equality of StockProduct, built from the product and display unit, decides whether
        // contains and indexOf below find an existing entry.
        lastStockProduct = new StockProduct(product, displayUOMCode);

        if (addedStockProducts.contains(lastStockProduct)) {
            StockProduct stockProduct = addedStockProducts.get(addedStockProducts.indexOf(lastStockProduct));
            // Merging adds quantities, so 2 plus 3 gives 5, while the cost price, units and taxes
            // are replaced by the latest values.
            stockProduct.setQuantity(stockProduct.getQuantity() + quantity);
            stockProduct.setDisplayCostPrice(display);
            stockProduct.setUnitID(unitID);
            stockProduct.setDisplayUnitName(displayName);
            stockProduct.setUnitName(unitName);
            stockProduct.setDisplayQuantity(stockProduct.getDisplayQuantity() + displayQuantity);
            stockProduct.setDisplayUnitID(displayUOMCode);
            stockProduct.setCostPrice(costPrice);
            stockProduct.setTaxes(taxes);
            stockProduct.setProductBasePrice(costPrice);
            stockProduct.setProductActualPrice(costPrice);

            stockProduct.setDisplayQuantityOrdered(stockProduct.getDisplayQuantityOrdered() + displayQuantity);
            stockProduct.setDisplayProductActualPrice(display);
            stockProduct.setQuantityOrdered(stockProduct.getQuantityOrdered() + quantity);

            stockProduct.setSoldIn(unitName);
            stockProduct.setSoldInUnit(unitID);
            stockProduct.setDisplaySoldInUnit(displayUOMCode);
            stockProduct.setDisplaySoldIn(displayName);
            stockProduct.setStockCustomAttributesList(product.getStockCustomAttributesArrayList());
            stockProduct.setSku(product.getSkus());
            stockProduct.setHSNOrSACCode(product.getHsnOrSacCode());


            stockProduct.setPriceIncludesTaxes(product.isPriceInclusive());
            if (product.isPriceInclusive()) {
                stockProduct.setPriceIncludesTaxes(true);

                // Inclusive prices get a reverse calculation first. The taxable amount is then
                // computed from the field taxList, which the cast requires to be an ArrayList at
                // runtime.
                ProductTaxCalculator.calculateReverseTaxableAmount(stockProduct, taxList);
            } else {
                stockProduct.setPriceIncludesTaxes(false);
            }
            ProductTaxCalculator.calculateItemTaxableAmount(stockProduct, (ArrayList<Tax>) taxList);

        } else {
            // Purchase-order lines get a running sub ID from nextPurchaseOrderSubId, and this
            // happens before the entry is appended.
            if (getActivity() instanceof PurchaseOrderActivity) {
                lastStockProduct.setPurchaseOrderSubID(nextPurchaseOrderSubId());
            }


            lastStockProduct.setDisplayCostPrice(display);
            lastStockProduct.setQuantity(quantity);
            lastStockProduct.setUnitID(unitID);
            lastStockProduct.setDisplayUnitName(displayName);
            lastStockProduct.setUnitName(unitName);
            lastStockProduct.setDisplayQuantity(displayQuantity);
            lastStockProduct.setDisplayUnitID(displayUOMCode);
            lastStockProduct.setCostPrice(costPrice);
            lastStockProduct.setVariantName(product.getVariantName());
            lastStockProduct.setVariantID(product.getVariantID());
            lastStockProduct.setMRPPerUnit(product.getProductPrice());
            lastStockProduct.setTaxes(taxes);
            lastStockProduct.setPriceIncludesTaxes(product.isPriceInclusive());

            lastStockProduct.setDisplayQuantityOrdered(displayQuantity);
            lastStockProduct.setDisplayProductActualPrice(display);
            lastStockProduct.setQuantityOrdered(quantity);
            lastStockProduct.setProductBasePrice(costPrice);
            lastStockProduct.setProductActualPrice(costPrice);

            lastStockProduct.setSoldIn(unitName);
            lastStockProduct.setSoldInUnit(unitID);
            lastStockProduct.setDisplaySoldInUnit(displayUOMCode);
            lastStockProduct.setDisplaySoldIn(displayName);
            lastStockProduct.setSku(product.getSkus());
            lastStockProduct.setHSNOrSACCode(product.getHsnOrSacCode());
            lastStockProduct.setBrandID(product.getBrandID());
            lastStockProduct.setBrandName(product.getBrandName());
            lastStockProduct.setCategoryID(product.getCategoryID());
            lastStockProduct.setCategoryName(product.getCategoryName());
            lastStockProduct.setStockCustomAttributesList(product.getStockCustomAttributesArrayList());


            if (product.isPriceInclusive()) {
                lastStockProduct.setPriceIncludesTaxes(true);

                ProductTaxCalculator.calculateReverseTaxableAmount(lastStockProduct, taxList);
            } else {
                lastStockProduct.setPriceIncludesTaxes(false);
            }
            ProductTaxCalculator.calculateItemTaxableAmount(lastStockProduct, (ArrayList<Tax>) taxList);

            addedStockProducts.add(lastStockProduct);
        }
        tvStockProductNext.setText(getString(R.string.next) + " ( " + addedStockProducts.size() + " )");

        // On tablets, every add pushes the list to the host's review step right away. A
        // purchase-order host is not in this chain.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (addedStockProducts.size() > 0) {
                if (getActivity() instanceof AddStockActivity) {
                    ((AddStockActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof StockTransferActivity) {
                    ((StockTransferActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof StockRequistionActivity) {
                    ((StockRequistionActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                } else if (getActivity() instanceof RemoveStockActivity) {
                    ((RemoveStockActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                }
                else if (getActivity() instanceof StockCountActivity) {
                    ((StockCountActivity) getActivity()).addReviewStockFragment(addedStockProducts);
                }
            } else {
                CommonUtils.showToast(getActivity(), getString(R.string.add_item_error));
            }
        }
        recalculateCartValues();
    }

    /**
     * One more than the last entry's sub ID, or 1 for an empty list. Example: a last entry with
     * sub ID 4 gives 5. Only the last entry is read, not the largest ID.
     */
    private int nextPurchaseOrderSubId() {
        int size = addedStockProducts.size();
        int result = 1;
        if (size > 0) {
            StockProduct stockProduct = addedStockProducts.get(addedStockProducts.size() - 1);
            if (stockProduct != null) {
                result = 1 + stockProduct.getPurchaseOrderSubID();
            }
        }
        return result;
    }

    /**
     * A null list leaves taxMap as it was. Otherwise the map is rebuilt from scratch.
     */
    public void setTaxes(List<Tax> taxList) {
        if (taxList == null) {
            return;
        }
        taxMap = new HashMap<>();
        for (Tax tax : taxList) {
            taxMap.put(tax.getTaxID(), tax);
        }
    }

    double cartTotal = 0;

    /**
     * Sums each entry's product value. With rounding enabled, Math.round takes it to the nearest
     * whole number, so 10.5 becomes 11 and 10.49 becomes 10.
     */
    public void recalculateCartValues() {
        cartTotal = 0;

        for (StockProduct product : addedStockProducts) {
            cartTotal = cartTotal + product.getProductValue();
        }
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            cartTotal = Math.round(cartTotal);
        }
    }

    public Boolean isCategoryVisible() {
        return this.categoryVisible;
    }

    /**
     * Products-on-home mode and tablets both start the all-items first page at once. Phones
     * without that mode show the category list first and load products only after a category is
     * picked.
     */
    public void showCategoriesOnHome() {
        if (AppPreferences.getShowProductsOnHome(getActivity())) {
            selectedCategory = new Category("All Items");
            selectedCategory.setSortOrder(1);

            selectedSubCategory = new SubCategory();
            addItems();
        } else {
            if (!getResources().getBoolean(R.bool.isTabLayout)) {
                categoryVisible = false;

                loadCategoriesForHome();
            } else {
                selectedCategory = new Category("All Items");
                selectedCategory.setSortOrder(1);
                selectedSubCategory = new SubCategory();
                addItems();
            }
        }
    }

    ArrayList<Category> homeCategories = new ArrayList<>();


    /**
     * Reads categories with product counts on an IO thread and handles the result on the main
     * thread. A synthetic All Items entry goes first, then the list is built. Errors are only
     * logged, leaving the previous list.
     */
    private void loadCategoriesForHome() {
        Observable.fromCallable(new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                return DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity());
            }
        }).doOnNext(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories) throws Exception {

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> categories) {
                        homeCategories.clear();
                        Category category = new Category();
                        category.setCategoryName("All Items");
                        category.setSortOrder(1);
                        homeCategories.add(category);
                        homeCategories.addAll(categories);
                        setUpCategorySubCatView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorHelper.LogD("Exception", throwable.getMessage());
                    }
                });
    }

    /**
     * Builds the phone category list, if the view exists, and shows it in place of products.
     * Choosing a whole category passes an empty SubCategory, while a subcategory choice passes
     * that subcategory. Both go through onCategorySelected.
     */
    public void setUpCategorySubCatView() {
        if (catSubCatRecycleview != null) {
            columnCount = getResources().getInteger(R.integer.column_count);
            categoryVisible = true;
            manageTopView();

            //Recycler view layout
            catSubCatRecycleview.setHasFixedSize(true);
            catSubCatRecycleview
                    .setLayoutManager(new LinearLayoutManager(getActivity()));
            HomeCategoryAdapter adapterCategories = new HomeCategoryAdapter(homeCategories, getActivity(),
                    new HomeCategoryAdapter.OnCategoryListener() {
                        @Override
                        public void onCategoryClick(Category category) {
                            categoryVisible = false;
                            manageTopView();
                            onCategorySelected(category, new SubCategory());
                        }

                        @Override
                        public void onSubCategoryClick(Category category, SubCategory subCategory) {
                            categoryVisible = false;
                            manageTopView();
                            onCategorySelected(category, subCategory);
                        }

                        @Override
                        public void categoryBulkList(Category category, SubCategory subCategory) {

                        }
                    });

            catSubCatRecycleview.setAdapter(adapterCategories);
            manageTopView();
            catSubCatRecycleview.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switches between the category list and the product list. In product mode the header shows
     * "Category > Subcategory" when a subcategory is set, the all-items label for category ID -1,
     * and otherwise the category name.
     */
    public void manageTopView() {
        if (categoryVisible) { //cat-subcat main layout
            ivCategoryDownClick.setVisibility(View.GONE);
            rvProductView.setVisibility(View.GONE);
            tvCategoryName.setText(getString(R.string.all_items));
            catSubCatRecycleview.setVisibility(View.VISIBLE);
        } else {
            ivCategoryDownClick.setVisibility(View.VISIBLE);
            rvProductView.setVisibility(View.VISIBLE);
            // The dropdown arrow stays visible only when products are shown on home, because only
            // then does the header open the category dialog.
            if (AppPreferences.getShowProductsOnHome(getContext())) {
                ivCategoryDownClick.setVisibility(View.VISIBLE);
            } else {
                ivCategoryDownClick.setVisibility(View.GONE);
            }

            catSubCatRecycleview.setVisibility(View.GONE);
            if (selectedSubCategory.getSubCatID() != -1) {
                tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + selectedSubCategory.getSubName());
            } else if (selectedCategory.getCategoryID() == -1) {
                //Home all category
                tvCategoryName.setText(getString(R.string.all_items));
            } else {
                tvCategoryName.setText(selectedCategory.getCategoryName());
            }
        }
    }

    /**
     * Also hides the empty message, which would otherwise sit under the category list.
     */
    public void showCatSubCatLayout() {
        categoryVisible = true;
        manageTopView();
        rvProductView.setVisibility(View.GONE);
        catSubCatRecycleview.setVisibility(View.VISIBLE);
        this.emptyMsgLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the fragment is detached or has no view, since there is then no window
     * token to hide the keyboard from.
     */
    public void hideKeyBoard() {
        if (isAdded()) {
            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != getView()) mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Returns true when entries exist and the exit confirmation was shown, so a caller can hold
     * back the exit. Returns false to let the exit go ahead.
     */
    public boolean showWarnningDialog() {
        if (addedStockProducts.size() > 0) {
            showExitDialog();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the warning text for the host; any other host gets an empty title. Confirming finishes
     * the activity and drops the unsaved entries.
     */
    public void showExitDialog() {
        String title = "";
        if (getActivity() instanceof StockRequistionActivity) {
            title = getString(R.string.stock_request_back_message);
        } else if (getActivity() instanceof AddStockActivity) {
            title = getString(R.string.stock_in_back_msg);
        } else if (getActivity() instanceof StockTransferActivity) {
            title = getString(R.string.stock_transfer_back_msg);
        } else if (getActivity() instanceof StockCountActivity) {
            title = getString(R.string.stock_validation_back_msg);
        } else if (getActivity() instanceof RemoveStockActivity) {
            title = getString(R.string.stock_reduction_back_msg);
        } else if (getActivity() instanceof PurchaseOrderActivity) {
            title = getString(R.string.purchase_order_back_msg);
        }

        new GlobalDialog().openDialog(getActivity(), title, 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean Yes, int tag) {
                if (Yes) {
                    getActivity().finish();
                }

            }
        });
    }

    /**
     * The button turns red and reads Stop Scan while scanning, and blue with Start Scan otherwise.
     */
    public void updateScanStatus() {
        if (rennetixScanning) {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
            tvRennetixScan.setText("Stop Scan");
        } else {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            tvRennetixScan.setText("Start Scan");
        }
    }

    /**
     * Forwards the start or stop to the host's Rennetix scanner. A purchase-order host is not in
     * this dispatch, so the call does nothing there.
     */
    public void startStopRennetix(boolean start) {
        if (start) {
            if (getActivity() instanceof AddStockActivity) {
                ((AddStockActivity) getActivity()).startRennetixSccaanner();
            } else if (getActivity() instanceof StockTransferActivity) {
                ((StockTransferActivity) getActivity()).startRennetixSccaanner();
            } else if (getActivity() instanceof StockRequistionActivity) {
                ((StockRequistionActivity) getActivity()).startRennetixSccaanner();
            } else if (getActivity() instanceof RemoveStockActivity) {
                ((RemoveStockActivity) getActivity()).startRennetixSccaanner();
            } else if (getActivity() instanceof StockCountActivity) {
                ((StockCountActivity) getActivity()).startRennetixSccaanner();
            }
        } else {
            if (getActivity() instanceof AddStockActivity) {
                ((AddStockActivity) getActivity()).stopRennetixSccaanner();
            } else if (getActivity() instanceof StockTransferActivity) {
                ((StockTransferActivity) getActivity()).stopRennetixSccaanner();
            } else if (getActivity() instanceof StockRequistionActivity) {
                ((StockRequistionActivity) getActivity()).stopRennetixSccaanner();
            } else if (getActivity() instanceof RemoveStockActivity) {
                ((RemoveStockActivity) getActivity()).stopRennetixSccaanner();
            } else if (getActivity() instanceof StockCountActivity) {
                ((StockCountActivity) getActivity()).stopRennetixSccaanner();
            }
        }
    }

    /**
     * Checks only managed products with the stock-alert preference and the product's low-stock
     * alert both on. A listed product compares its ordered quantity plus the new one against
     * inventory: 6 plus 5 against 10 is refused. A dialog shows the level unless hidden by
     * preference. Returns false when refused.
     */
    public boolean checkStockQty(Product product, double quantity) {
        if (product.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && product.isEnableLowStockAlertProduct()) {
            if (addedStockProducts.contains(product)) {
                StockProduct stockProduct = addedStockProducts.get(addedStockProducts.indexOf(product));
                if (AppPreferences.getEnableStockAlert(getContext()) && (stockProduct.getQuantityOrdered() + quantity) > product.getInventoryAmount()) {
                    if (AppPreferences.getHideStockLevel(getActivity())) {
                        AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_info);
                    } else {
                        AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(product.getInventoryAmount()), R.drawable.ic_info);
                    }
                    return false;
                }
            } else if (AppPreferences.getEnableStockAlert(getContext()) && quantity > product.getInventoryAmount() && product.isEnableLowStockAlertProduct()) {
                if (AppPreferences.getHideStockLevel(getActivity())) {
                    AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_without_quantity), R.drawable.ic_info);
                } else {
                    AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(product.getInventoryAmount()), R.drawable.ic_info);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the host refresh the Next counter after changing the shared list elsewhere.
     */
    public void updateStockProductCount() {
        tvStockProductNext.setText(getString(R.string.next) + " ( " + addedStockProducts.size() + " )");
    }
}
