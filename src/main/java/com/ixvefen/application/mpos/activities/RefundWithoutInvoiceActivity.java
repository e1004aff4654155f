/*
 * Runs a screen for refunds that have no original invoice. Staff pick products from a category
 * list, a paged product grid, a search box, a camera panel or a hardware or serial scanner. Each
 * pick goes through a price dialog into the app-wide cart held by QBApp, and the save label opens
 * a preview fragment. The preview and the customer fragments are found again by tag when going
 * back or refreshing. When setOrder receives an Order, the activity records it, clones its lines
 * as fully voided, computes the credit amount and pushes one credit-note payment to the preview. A
 * static instance field and the serial scan interface point at the live activity until onDestroy,
 * which also empties the shared cart and customer list.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.HomeCategoryAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.RefundWithoutInvoicePreviewFragment;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mmsc.serial.SerialPortIOManage;
import com.rennetix.lib.ScanDataInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

/**
 * Implements the product-click, product-fetch, category-select and scan-data callbacks. Adapters,
 * FetchProductTask, the category dialog and the serial scanner therefore all call straight back
 * into this activity.
 */
public class RefundWithoutInvoiceActivity extends BaseSessionActivity implements ProductAdapter.ProductItemClick, FetchProductTask.OnProductFetched, CategorySubCategoryDialog.OnCategorySelectListener, ScanDataInterface {

    public static String TAG = "RefundWithoutInvoiceActivity";
    @BindView(R.id.category_subcat_layout)
    RecyclerView catSubCatRecycleview;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.arrow)
    ImageView ivCategoryDownClick;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_add_new)
    TextView tvAddNew;
    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etSearch;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    /**
     * True while the category and sub-category list is shown in place of the product grid.
     * updateCategoryView reads it to decide which list is visible and what the header says.
     */
    Boolean showingCategories = false;
    @BindView(R.id.product_listview)
    RecyclerView rvProductView;
    @BindView(R.id.search_product_listview)
    RecyclerView rvSearchProductsView;
    ArrayList<Category> categories = new ArrayList<>();
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    private ProductAdapter productAdapter;
    private List<Product> products = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * Paging guard for the grid. loadMoreOnScroll clears it before asking for the next page, so a
     * burst of scroll events starts only one fetch. onProductLoaded sets it again when the page
     * arrives.
     */
    private boolean hasMoreItems = true;
    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_save)
    TextView textViewSaveProduct;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.progressbar)
    ProgressBar searchProgress;
    /**
     * Shared by setupProductGrid and loadMoreOnScroll. Its child count, item count and first
     * visible position decide when the next page is fetched.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Current filter used by addItems. It starts as the all-items category, given sort order 1 in
     * onCreate, and onCategorySelected replaces it.
     */
    Category selectedCategory = new Category("All Items");
    SubCategory selectedSubCategory = new SubCategory();
    /**
     * Screen size captured once in onCreate. animateProductToCart uses its width and height as the
     * target corner of the fly-to-cart animation.
     */
    DisplayMetrics displayMetrics;
    @BindView(R.id.rl_search_items)
    @Nullable
    RelativeLayout rlSearchItems;
    @BindView(R.id.rl_home_parent)
    RelativeLayout rlParentLayout;
    @BindView(R.id.tv_delete)
    TextView ivDelete;
    @BindView(R.id.scan_barcode_btn)
    ImageView ivScanBarcode;
    @BindView(R.id.iv_cancel_barcode)
    ImageView ivCancelBarcode;
    @BindView(R.id.layout_barcode)
    RelativeLayout layoutBarcode;
    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView barcodeScannerView;
    /**
     * Camera scanner helper. A new one is created each time the camera panel opens, or when the
     * camera restarts after a failed lookup. stopBarcodeScanner and the lifecycle methods pause
     * and destroy it.
     */
    private BarcodeCaptureManager barcodeScanController;
    Store store;
    @BindView(R.id.tv_rennetix_scan)
    TextView tvRennetixScan;
    private Thread workerThread = null;
    private boolean isBusy = false;
    private int retryCount = 0;
    private NfcAdapter.ReaderCallback nfcReaderCallback = null;
    /**
     * Passed as saved state to the scanner helper's initializeFromIntent whenever a helper is
     * created.
     */
    public Bundle scanSavedState;
    /**
     * Tracks whether the camera panel is open. onScanBarcodeClick toggles it, a single barcode
     * match closes it, and onResume resumes the camera only while it is true.
     */
    boolean isBarcodeScannerVisible = false;
    /**
     * Handed to the preview fragment's constructor when the save label is tapped.
     */
    List<Product> refundProducts = new ArrayList<>();
    int visibleItemCount;
    int firstVisiblePosition;
    /**
     * Offset for the next product page. showCategoriesOnHome resets it to 0, and loadMoreOnScroll
     * sets it to the grid's current item count just before addItems runs.
     */
    int itemCount;
    /**
     * Order bookkeeping read and written through the accessor pairs further down. setOrder deletes
     * the order whose ID is inProgressOrderId before recording the new one.
     */
    String proformaId = "", inProgressOrderId = "", invoiceDate = "", invoiceNumber = " ";
    /**
     * Payments for the refund order. createCreditNotePayment clears this list and adds one
     * credit-note entry, and refreshRefundPreview passes it to the preview fragment.
     */
    private List<OrderPayment> orderPayments = new ArrayList<>();
    private HashMap<String, Double> paymentTotals = new HashMap<>();
    /**
     * Read only by getNextPaymentSubId to choose the sub ID of the credit-note payment.
     */
    List<OrderPayment> existingPayments = new ArrayList<>();
    /**
     * creditAmount is the refund value computed by calculateTotalAmount and reduced by
     * setAmountDetails. The two difference fields hold rounding offsets found along the way for
     * rounded orders.
     */
    double roundingDifference = 0, roundedAmountDifference = 0,  creditAmount;
    List<MeasurementUnit> measurementUnits = new ArrayList<>();

    /**
     * Order matters here: setupProductGrid must create productAdapter before showCategoriesOnHome
     * clears and notifies it. The serial scan interface registered at the end is cleared again in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_without_refund);
        ButterKnife.bind(this);
        // Kept in a static field until this screen is destroyed or replaced.
        instance=this;
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sort order 1 matches the synthetic All Items entry that loadCategories puts at the top
        // of the category list.
        selectedCategory.setSortOrder(1);

        store = StoreDbUtils.getStoreInfo();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        chainInfo = ChainReceiptSync.getChainInfo();
        measurementUnits = MeasurementUnitDao.getMeasurementUnits();

        // showingCategories is still false at this point, so the grid is shown first and the
        // header title is set from the default category.
        updateCategoryView();
        setupToolbar();
        setupSearchBox();
        setupProductGrid();
        setupClickListeners();
        showCategoriesOnHome();
        // Serial scanner data arrives in handleScannedData. onDestroy unregisters this only if the
        // static instance still points at this activity.
        SerialPortIOManage.getInstance().setScanInterface(this);
        etSearch.clearFocus();
        // Lets the keyboard's search or done key run the search filter directly; see
        // editorActionListener.
        etSearch.setOnEditorActionListener(editorActionListener);


    }

    private void setupClickListeners() {

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon filters only when text is present; with an empty box a tap does
                // nothing.
                if (!etSearch.getText().toString().isEmpty())
                    etSearch.performFilter(etSearch.getText());
            }
        });

        textViewSaveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview is added on top of the grid under its TAG, so onBackPressed and
                // refreshRefundPreview can find it later.
                showFragment(new RefundWithoutInvoicePreviewFragment(refundProducts), RefundWithoutInvoicePreviewFragment.TAG);
            }

        });

        ivScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QBApp.getInstance().sendFirebaseEvent("Product Activity", "scan_product", "scan barcode button is clicked from product page.");
                // When StringUtils.isPinePos() holds, a device scanner helper does the scanning
                // and its single-scan result goes to searchByBarcode. Its multi-scan callback does
                // nothing. Otherwise the camera panel is toggled.
                if (StringUtils.isPinePos()) {
                    new PineLabScanner("1007", RefundWithoutInvoiceActivity.this, new PineLabScanner.Listener() {
                        @Override
                        public void onMultipleScan(List<ItemValueCount> list) {
                        }

                        @Override
                        public void onScanComplete(String barcode) {
                            searchByBarcode(barcode);
                        }
                    });
                } else
                    onScanBarcodeClick();
            }
        });

        rvProductView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll event is passed on; loadMoreOnScroll itself ignores scrolls that
                // are not downward.
                loadMoreOnScroll(dy);
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category picker dialog opens only in products-on-home mode. In the other
                // mode categories are listed inline and tapping the header does nothing.
                if (AppPreferences.getShowProductsOnHome(RefundWithoutInvoiceActivity.this)) {
                    CategorySubCategoryDialog categorySubCategoryDialog = new CategorySubCategoryDialog();
                    categorySubCategoryDialog.showDialog(RefundWithoutInvoiceActivity.this, RefundWithoutInvoiceActivity.this, layoutInflater, RefundWithoutInvoiceActivity.this, "OTHER");
                }
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        ivCancelBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the toggle, so with the panel open this closes it and destroys the camera
                // scanner.
                onScanBarcodeClick();
            }
        });


    }


    /**
     * Toggles the camera scanning panel. Closing pauses and destroys the helper and slides the
     * panel out. Opening builds a new helper, starts decoding and resumes it. The camera check
     * runs first, so on a device without a camera even the close path is skipped.
     */
    public void onScanBarcodeClick() {
        if (!CommonUtils.isCameraAvailable(this)) {
            CommonUtils.showToast("Camera not available");
            return;
        }
        if (isBarcodeScannerVisible) {
            isBarcodeScannerVisible = false;
            if (barcodeScanController != null) {
                barcodeScanController.onPause();
                barcodeScanController.onDestroy();
            }

            Animation exitsTransition = AnimationUtils.loadAnimation(this, R.anim.exit_to_left);
            layoutBarcode.startAnimation(exitsTransition);
            layoutBarcode.setVisibility(View.GONE);
            ivScanBarcode.setVisibility(View.VISIBLE);
        } else {
            isBarcodeScannerVisible = true;
            Animation enterTransition = AnimationUtils.loadAnimation(this, R.anim.enter_from_left);
            layoutBarcode.startAnimation(enterTransition);
            layoutBarcode.setVisibility(View.VISIBLE);

            // A fresh helper is needed on each open because the close path has destroyed the
            // previous one.
            barcodeScanController = new BarcodeCaptureManager(this, barcodeScannerView);
            barcodeScanController.initializeFromIntent(getIntent(), scanSavedState);
            barcodeScanController.decode();
            barcodeScanController.onResume();

            ivScanBarcode.setVisibility(View.GONE);
        }
    }


    public void hideSearch() {
        etSearch.setText("");
    }

    /**
     * Falls back to a new View when nothing has focus, so hideSoftInputFromWindow is always given
     * a view to take a window token from.
     */
    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setupSearchBox() {
        // This preference turns off the search box's automatic filtering.
        if (AppPreferences.getEnableDlfIntegration()) {
            etSearch.setAutoFilter(false);
        }
        etSearch.setHint(getString(R.string.search_item));
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                CommonUtils.SemiBold);
        etSearch.setTypeface(typeface);
        etSearch.setAdapter(new ProductSearchAdapter(this, layoutInflater, new ProductSearchAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                // The picked search row is reloaded from the database by product ID, so the price
                // dialog works on the stored product record.
                product = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(RefundWithoutInvoiceActivity.this, product.getProductID());
                etSearch.setText("");
                hideKeyBoard();
                hideSearch();
                addProductToCart(product, 0, 0);
            }

            @Override
            public void onDataChange(int itemCount) {
                // A filter that returns zero rows shows a no-data toast instead of an empty
                // drop-down.
                if (itemCount == 0) {
                    CommonUtils.showToast(getString(R.string.no_data));
                }
            }
        }));
        etSearch.setLoadingIndicator(
                this.searchProgress, this.ivSearchCross);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The drop-down spans the full screen width, and threshold 1 starts suggestions after the
        // first character.
        etSearch.setDropDownWidth(size.x);
        etSearch.setThreshold(1);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and the spinner and brings back the scan button.
                // Any text swaps the scan button for the clear icon.
                if (s.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                    ivScanBarcode.setVisibility(View.VISIBLE);
                } else {
                    ivSearchCross.setVisibility(View.VISIBLE);
                    ivScanBarcode.setVisibility(View.GONE);
                }
            }
        });
    }


    private void setupProductGrid() {

        // Column count comes from a resource, so it can differ per screen size. loadMoreOnScroll
        // relies on this same layout manager for its positions.
        gridLayoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.column_count));
        productAdapter = new ProductAdapter(this, products, layoutInflater, true, this);

        rvProductView.setAdapter(productAdapter);
        rvProductView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Picks the start view from the products-on-home preference. The grid is either cleared and
     * the first page (offset 0) fetched for the current category, or the category list is loaded.
     */
    public void showCategoriesOnHome() {
        if (AppPreferences.getShowProductsOnHome(this)) {
            products.clear();
            itemCount = 0;
            productAdapter.getImagesFromStorage(products, false);
            productAdapter.notifyDataSetChanged();
            addItems();
        } else {
            loadCategories();
        }
    }

    /**
     * Reads categories with their product counts on an io thread, then rebuilds the list on the
     * main thread. On success a synthetic All Items entry with sort order 1 is put first, so an
     * empty result still gives a one-entry list. Errors are only logged and leave the list as it
     * was.
     */
    private void loadCategories() {
        ErrorHelper.LogD("CATE_START", System.currentTimeMillis() + "");
        Observable.fromCallable((Callable<List<Category>>) () -> DatabaseHelper.getsInstance(RefundWithoutInvoiceActivity.this).getCategoryWithProductCount(RefundWithoutInvoiceActivity.this)).doOnNext(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> categories2) throws Exception {
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> categoryList) {
                        ErrorHelper.LogD("CATE_MID1", System.currentTimeMillis() + "");
                        categories.clear();
                        Category category = new Category();
                        category.setCategoryName("All Items");
                        category.setSortOrder(1);
                        categories.add(category);
                        categories.addAll(categoryList);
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
     * Acts only when the category RecyclerView was bound. A category or sub-category click leaves
     * category mode, updates the header and calls onCategorySelected. A plain category click
     * passes a new SubCategory.
     */
    public void setUpCategorySubCatView() {
        ErrorHelper.LogD("CATE_MID0", System.currentTimeMillis() + "");
        if (catSubCatRecycleview != null) {
            showingCategories = true;
            catSubCatRecycleview.setHasFixedSize(true);
            catSubCatRecycleview.setLayoutManager(new LinearLayoutManager(this));
            HomeCategoryAdapter categoryAdapter = new HomeCategoryAdapter(categories, this, new HomeCategoryAdapter.OnCategoryListener() {
                @Override
                public void onCategoryClick(Category category) {
                    showingCategories = false;
                    updateCategoryView();
                    onCategorySelected(category, new SubCategory());
                }

                @Override
                public void onSubCategoryClick(Category category, SubCategory subCategory) {
                    showingCategories = false;
                    updateCategoryView();
                    onCategorySelected(category, subCategory);
                }

                @Override
                public void categoryBulkList(Category category, SubCategory subCategory) {

                }
            });

            catSubCatRecycleview.setAdapter(categoryAdapter);
            updateCategoryView();
            catSubCatRecycleview.setVisibility(View.VISIBLE);
        }
        ErrorHelper.LogD("CATE_END", System.currentTimeMillis() + "");
    }

    /**
     * Clears the grid and starts a fetch at offset 0 for the new filter. The task gets category
     * name, category ID, sub-category ID, "OTHER" and "false" as strings, the same set that
     * addItems sends. A sub-category ID of -1 makes the header show only the category name.
     */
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
        productAdapter.getImagesFromStorage(products, false);
        productAdapter.notifyDataSetChanged();
        new FetchProductTask(this, this, null, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), "" + category.getCategoryID(), subCategory.getSubCatID() + "", "OTHER", "false");
    }

    /**
     * Fetches the page starting at itemCount, and onProductLoaded appends the result. Example:
     * with 40 items in the grid, itemCount is 40 and the task is asked for rows from offset 40.
     */
    public void addItems() {
        new FetchProductTask(this, this, null, itemCount).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedCategory.getCategoryName(), "" + selectedCategory.getCategoryID(), selectedSubCategory.getSubCatID() + "", "OTHER", "false");
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText("Refund without invoice");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        tvAddNew.setVisibility(View.GONE);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed, so the fragment-aware back
                // handling applies to it too.
                onBackPressed();
            }
        });
    }

    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;

    /**
     * Switches between the category list and the product grid based on showingCategories. In grid
     * mode the header shows "Category > Sub" when the sub-category ID is not -1. It shows the
     * all-items string when the category ID is -1, and the category name otherwise. The drop-down
     * arrow appears only in products-on-home mode.
     */
    private void updateCategoryView() {
        if (showingCategories) {
            ivCategoryDownClick.setVisibility(View.GONE);
            rvProductView.setVisibility(View.GONE);
            catSubCatRecycleview.setVisibility(View.VISIBLE);
            tvCategoryName.setText(getString(R.string.all_items));
            emptyMsgLayout.setVisibility(View.GONE);
        } else {
            if (AppPreferences.getShowProductsOnHome(this)) {
                ivCategoryDownClick.setVisibility(View.VISIBLE);
            } else {
                ivCategoryDownClick.setVisibility(View.GONE);
            }
            rvProductView.setVisibility(View.VISIBLE);
            catSubCatRecycleview.setVisibility(View.GONE);
            if (selectedSubCategory.getSubCatID() != -1) {
                tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + selectedSubCategory.getSubName());
            } else if (selectedCategory.getCategoryID() == -1) {
                tvCategoryName.setText(getString(R.string.all_items));
            } else {
                tvCategoryName.setText(selectedCategory.getCategoryName());
            }
        }
    }


    /**
     * Appends a page and notifies only the inserted range. Example: with 20 products shown and 10
     * arriving, insertStart is 20 and positions 20 to 29 are inserted. hasMoreItems is set back to
     * true after every page, even an empty one, so the next downward scroll to the end asks again.
     */
    @Override
    public void onProductLoaded(List<Product> moreProducts) {
        int insertStart = products.size();
        products.addAll(moreProducts);
        hasMoreItems = true;
        // The empty message depends on the whole list, not on the page just received.
        if (products.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }
        productAdapter.getImagesFromStorage(moreProducts, false);
        productAdapter.notifyItemRangeInserted(insertStart, moreProducts.size());
        updateCategoryView();
    }

    public void showNoData(boolean showError, int offset) {
        // The toast appears only when showError is true.
        if (showError) {
            CommonUtils.showToast("No Data Found !");
        }
    }

    @Override
    public void handleScannedData(String scanResult) {
        readBarcode(scanResult);
    }

    /**
     * Only downward scrolls (dy > 0) count. When the last visible position reaches the item count,
     * paging is locked and the next page is requested. Example: 8 visible children, first visible
     * position 12 and 20 items give 8 + 12 = 20, which is at least 20, so addItems runs with
     * itemCount 20.
     */
    private void loadMoreOnScroll(int dy) {
        if (dy > 0) {
            visibleItemCount = gridLayoutManager.getChildCount();
            itemCount = gridLayoutManager.getItemCount();
            firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
            if (hasMoreItems) {
                if ((visibleItemCount + firstVisiblePosition) >= itemCount) {
                    hasMoreItems = false;
                    addItems();
                }
            }
        }
    }

    /**
     * Serial-scanner path. Input containing the Unicode replacement character U+FFFD is dropped as
     * unreadable. Otherwise the default notification sound plays and the code is looked up.
     */
    public void readBarcode(String barcodeLocal) {

        try {
            if (barcodeLocal.contains("\ufffd"))
                return;
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
        searchByBarcode(barcodeLocal);
    }

    /**
     * Shared lookup for camera, device-scanner, serial and keyboard-wedge scans. It vibrates,
     * stops the camera and then queries products by barcode.
     */
    public void searchByBarcode(String barcode) {
        vibrate();
        // The camera is stopped before the lookup so no further frames are decoded while the
        // result is being handled.
        stopBarcodeScanner();
        List<Product> productList = DatabaseHelper.getsInstance(RefundWithoutInvoiceActivity.this).getProductByBarcode(this, barcode);
        if (productList != null && productList.size() > 0) {
            QBApp.getInstance().playBarcodeNotification(true);
            // A single match is added at once and the camera panel slides out. Several matches go
            // to a chooser dialog, whose pick is added the same way while the panel is left as it
            // is.
            if (productList.size() == 1) {
                addProductToCart(productList.get(0), 0, 0);
                isBarcodeScannerVisible = false;
                Animation exitsTransition = AnimationUtils.loadAnimation(RefundWithoutInvoiceActivity.this, R.anim.exit_to_left);
                layoutBarcode.startAnimation(exitsTransition);
                layoutBarcode.setVisibility(View.GONE);
                ivScanBarcode.setVisibility(View.VISIBLE);
            } else {
                MultiBarcodeProductDialog multiBarcodeProductDialog = new MultiBarcodeProductDialog();
                multiBarcodeProductDialog.showDialog(this, layoutInflater, productList, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product product) {
                        addProductToCart(product, 0, 0);
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        } else {
            // No match plays the failure notification and shows a toast. The camera restarts 300
            // ms later, but only if a helper already existed and the panel is still open.
            QBApp.getInstance().playBarcodeNotification(false);
            CommonUtils.showToast(this, getString(R.string.product_not_found));
            // barcodeScanController is set only once the camera scanner has been opened. It is
            // restarted only while the camera panel is showing, 300 ms after the toast.
            if (barcodeScanController != null && isBarcodeScannerVisible)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeScanController = new BarcodeCaptureManager(RefundWithoutInvoiceActivity.this, barcodeScannerView);
                        barcodeScanController.initializeFromIntent(getIntent(), scanSavedState);
                        barcodeScanController.decode();
                        barcodeScanController.onResume();
                    }
                }, 300);
        }
    }

    /**
     * Pauses and then destroys the camera helper. The reference is kept, so onPause and onDestroy
     * may call the same helper again later.
     */
    private void stopBarcodeScanner() {
        if (barcodeScanController != null) {
            barcodeScanController.onPause();
            barcodeScanController.onDestroy();
        }
    }

    /**
     * 500 ms one-shot vibration. VibrationEffect needs API 26 (O); older devices use the plain
     * millisecond overload.
     */
    protected void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            vibrator.vibrate(500);
    }

    /**
     * A grid tap carries the chosen quantity, which is stored on the product before the price
     * dialog opens, and the tap position for the fly-to-cart animation.
     */
    @Override
    public void onProductItemClick(Product product, int quantity, int currentPositionX, int currentPositionY, ImageView ivProduct, int itemPosition) {
        product.setQuantity(quantity);
        addProductToCart(product, currentPositionX, currentPositionY);
    }

    /**
     * Every addition goes through the refund price dialog. Only on confirmation is the product
     * added to the app-wide cart with its quantity and empty or zero values for the other cart
     * arguments. Then the scanner is stopped and the counter refreshed. Search and barcode callers
     * pass position 0,0.
     */
    private void addProductToCart(Product product, int currentPositionX, int currentPositionY) {
        GenericDialog genericDialog = new GenericDialog();
        genericDialog.showAddProductPriceForRefundWithoutInvoiceDialog(this, product, new GenericDialog.AddProductPrice() {
            @Override
            public void addProduct(Product product) {
                QBApp.getInstance().addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0.0, new ArrayList<>(), store, "", "", "", "" , new ArrayList<>(), false);
                stopBarcodeScanner();
                updateProductListValue(currentPositionX, currentPositionY, true);
            }
        });
    }

    /**
     * The save label doubles as the cart counter: three cart entries show "3 Item Added", and the
     * label hides when the cart is empty. The fly-to-cart animation runs only for additions on
     * non-tablet layouts.
     */
    public void updateProductListValue(int currentPositionX, int currentPositionY, boolean isAddedToCart) {
        if (QBApp.getInstance().getCartItems().size() > 0) {
            textViewSaveProduct.setVisibility(View.VISIBLE);
            textViewSaveProduct.setText(QBApp.getInstance().getCartItems().size() + " Item Added");

            if (isAddedToCart && !getResources().getBoolean(R.bool.isTabLayout)) {
                animateProductToCart(currentPositionX, currentPositionY);
            }
        } else if (QBApp.getInstance().getCartItems().size() == 0) {
            textViewSaveProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the shared cart and hides the counter label; the product grid itself is left
     * unchanged.
     */
    public void clearReviewItems() {
        QBApp.getInstance().clearCart();
        textViewSaveProduct.setVisibility(View.GONE);
    }


    /**
     * Fragments are added into the container, not replaced, so the grid stays underneath. The tag
     * given here is what onBackPressed and refreshRefundPreview look up.
     */
    private void showFragment(Fragment fragment, String tag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);
        if (!getResources().getBoolean(R.bool.isTabLayout))
            tvAddNew.setVisibility(View.GONE);
    }

    /**
     * Slides a logo icon from the tap point toward the bottom-right corner over 500 ms. Example:
     * on a 1080 x 1920 screen, a tap at (300, 800) moves it 780 px right and 1120 px down.
     */
    private void animateProductToCart(int currentPositionX, int currentPositionY) {
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        Animation animation = new TranslateAnimation(0, displayWidth - currentPositionX, 0, displayHeight - currentPositionY);
        animation.setFillAfter(false);
        animation.setFillEnabled(false);
        animation.setDuration(500);

        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.qb_logo_colored);
        imageView.setY(currentPositionY);
        imageView.setX(currentPositionX + 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.image_width), (int) getResources().getDimension(R.dimen.image_width));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        layoutParams.setMargins(20, 0, 100, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.startAnimation(animation);

        // The icon goes into the search results layout when that is visible, and into the root
        // layout otherwise.
        if (rlSearchItems.getVisibility() == View.VISIBLE) {
            rlSearchItems.addView(imageView);
        } else {
            rlParentLayout.addView(imageView);
        }


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the animation ends, the icon's animation is cleared and the icon is hidden.
                imageView.clearAnimation();
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Unwinds in layers. If the add/edit customer, customer and preview fragments are all
     * attached, two entries are popped and the preview refreshes its customer. With customer and
     * preview attached, one pop and a refresh. With the preview alone, back is refused while its
     * success page shows; otherwise the preview is popped and the container hidden. If the grid is
     * showing, the view returns to the category list. Only then does the activity close.
     */
    @Override
    public void onBackPressed() {
        RefundWithoutInvoicePreviewFragment refundWithoutInvoicePreviewFragment = (RefundWithoutInvoicePreviewFragment) getSupportFragmentManager().findFragmentByTag(RefundWithoutInvoicePreviewFragment.TAG);
        NewCustomerDetailsFragment customerDetailsFragment = (NewCustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("CustomerDetailsFragment");
        CustomerDetailsFragment addEditCustomerDetailsFragment = (CustomerDetailsFragment) getSupportFragmentManager().findFragmentByTag("AddEditCustomerDetailsFragment");

        if ((addEditCustomerDetailsFragment != null && addEditCustomerDetailsFragment.isAdded() && customerDetailsFragment != null && customerDetailsFragment.isAdded() && refundWithoutInvoicePreviewFragment != null && refundWithoutInvoicePreviewFragment.isAdded())) {
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
            refundWithoutInvoicePreviewFragment.updateCustomerDetails();

        } else if (customerDetailsFragment != null && customerDetailsFragment.isAdded() && (refundWithoutInvoicePreviewFragment != null && refundWithoutInvoicePreviewFragment.isAdded())) {
            getSupportFragmentManager().popBackStack();
            refundWithoutInvoicePreviewFragment.updateCustomerDetails();

        } else if (refundWithoutInvoicePreviewFragment != null && refundWithoutInvoicePreviewFragment.isAdded()) {
            if (refundWithoutInvoicePreviewFragment.isSuccessPageShowing())
                CommonUtils.showToast("Please click on done");
            else {
                getSupportFragmentManager().popBackStack();
                fragmentContainer.setVisibility(View.GONE);
            }

        } else if (rvProductView.getVisibility() == View.VISIBLE) {
            catSubCatRecycleview.setVisibility(View.VISIBLE);
            rvProductView.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
        }

    }

    /**
     * The camera resumes only if the panel was open, while onPause pauses any existing helper
     * regardless.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isBarcodeScannerVisible && barcodeScanController != null)
            barcodeScanController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (barcodeScanController != null)
            barcodeScanController.onPause();
    }

    /**
     * The static instance and the serial listener are cleared only if they still point at this
     * activity, so a newer instance that already replaced them stays registered. The shared cart
     * and customer list are emptied as this screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (barcodeScanController != null)
            barcodeScanController.onDestroy();
        if (instance == this) {
            instance = null;
            SerialPortIOManage.getInstance().setScanInterface(null);
        }
        if (QBApp.getInstance().getCartItems() != null && QBApp.getInstance().getCartItems().size() > 0) {
            QBApp.getInstance().clearCart();
        }
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            QBApp.getInstance().clearCustomerList();
        }
    }

    /**
     * Online unless the ecom local ordering preference is on.
     */
    public boolean isOnLineOrder() {
        return !AppPreferences.getEnableEcomLocalittyOrdering();
    }


    /**
     * Plain accessors over the bookkeeping strings. clearVoidOrderLocalData resets the proforma ID
     * through setLastProformaID.
     */
    public String getLastProformaID() {
        return proformaId;
    }

    public void setLastProformaID(String id) {
        proformaId = id;
    }

    public String getLastInProgressOrderID() {
        return inProgressOrderId;
    }

    /**
     * Takes no argument and always resets the in-progress order ID to empty, as setOrder does
     * right after deleting that order.
     */
    public void setLastInProgressOrderID() {
        inProgressOrderId = "";
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String date) {
        invoiceDate = date;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String number) {
        invoiceNumber = number;
    }

    /**
     * For each prescription: stamp it with the order ID, save its parsed ID as the last
     * prescription ID in preferences, copy that value onto the order, and store it. The app-wide
     * prescription list is cleared inside the loop. Any exception, including iterating a null
     * list, is logged and ends the loop there.
     */
    public void submitPrescriptionDetails(List<Prescription> prescriptionList, Order order) {
        try {
            for (Prescription prescription : prescriptionList) {
                prescription.setOrderID(order.getOrderID());
                AppPreferences.setLastPrescriptionID(this, StringUtils.parseLong(prescription.getPrescriptionID()));
                order.setPrescriptionID(AppPreferences.getLastPrescriptionID(this) + "");
                OrderRepository.storePrescriptionInDB(GsonFactory.getGson().toJson(prescription), prescription, order);
                QBApp.getInstance().setPrescriptionList(null);
            }

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Starts the SyncAdapter service through the foreground-service helper; a failure to start is
     * only logged.
     */
    public void startSyncAdapter() {
        try {
            Intent intent = new Intent(QBApp.getInstance(), SyncAdapter.class);
            CommonUtils.startServiceForeground(this, intent);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }



    /**
     * Side effects of recording the order. Memberships bought are stored and membership items
     * reduced. The second screen shows the total when the device model string is "T1-G". The order
     * is printed unless auto-print is off or the industry is fine dine. Batch sales, the customer
     * table and stock levels are then updated. Any exception in the try is logged and skips the
     * remaining steps in it.
     */
    public void submitOrderOnline(Order order) {
        MembershipDao.storePurchasedMembership(order);
        MembershipDao.reduceMembershipItem(order);
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("T1-G"))
            SunmiSecondScreenManager.with(this).showBackScreenAmount("Total Amount: ", order.getGrossBill());
        try {
            if (!AppPreferences.getDisableAutomaticPrint(this) && !CommonUtils.isIndustryFineDine()) {
                // A model string containing "P1" prints without the KOT flag. All other cases pass
                // isEnableMySquare combined with the KOT print preference.
                if (CommonUtils.getManufacturerAndModelName().contains("P1"))
                    printOrder(order, false);
                else if (AppPreferences.getEnablePunjabMunciple() || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    printOrder(order, AppPreferences.isEnableMySquare() && AppPreferences.getEnableKotPrint(this));
                } else
                    printOrder(order, AppPreferences.isEnableMySquare() && AppPreferences.getEnableKotPrint(this));

            }
            // Only the cash part of the payments is added to the open batch's sales, and only when
            // day/batch management is on and a batch is open.
            double cashPayment = CommonUtils.getCashPaymetAmount(order.getPaymentList());
            if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext())) {
                StoreBatch currentBatch = BatchStore.getOpenBatchInfo();
                if (currentBatch != null)
                    BatchStore.setBatchSales(currentBatch.getBatchID(), cashPayment);
            }
            // Only the first customer on the order is saved to the customer table.
            if (order.getCustomerList().size() > 0)
                CustomerDatabase.insertCustomerFromOrder(order.getCustomerList().get(0));

            if (AppPreferences.getEnableStockAlert(this)) {
                DatabaseHelper.getsInstance(this).updateStockLevelOnOrder(order.getProductsList());
            }

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        // This call is outside the try, so sync starts even when a step above threw.
        startSyncAdapter();
    }

    /**
     * Records a refund order and prepares its credit. The previous in-progress order is deleted
     * and its ID reset, prescriptions are stored, and the order is submitted. The print count is
     * then zeroed and the order kept. The order matters: calculateTotalAmount reads this.order and
     * clonedItems, and createCreditNotePayment uses the creditAmount it produces.
     */
    public void setOrder(Order order) {

        OrderRepository.deleteOrder(getLastInProgressOrderID());
        setLastInProgressOrderID();
        submitPrescriptionDetails(QBApp.getInstance().getPrescriptionList(), order);
        submitOrderOnline(order);
        order.setNumReceiptPrints(0);
        this.order = order;
        orderItems = order.getProductsList();
        clonedItems = cloneList(orderItems);
        // Every cloned line is marked fully voided, so the credit covers the whole order.
        for (OrderItem item : clonedItems) {
            item.setVoidQuantity(item.getQuantityOrdered());
        }

        calculateTotalAmount(clonedItems);
        createCreditNotePayment();

    }

    /**
     * Builds one credit-note payment for the full creditAmount from the CREDIT_NOTE account.
     * setAmountDetails is then called with that same amount, which brings creditAmount to 0 and
     * refreshes the preview with the new payment list. Without such an account only a toast is
     * shown and orderPayments stays empty.
     */
    private void createCreditNotePayment() {
        orderPayments.clear();
        OrderPayment orderPayment = new OrderPayment();
        AccountInfo accountInfo = GlobalTypeParser.getPaymentAccountItem("CREDIT_NOTE");

        if (accountInfo != null) {
            orderPayment.setAccountName(accountInfo.getAccountName());
            orderPayment.setAmount(creditAmount);
            orderPayment.setAccountId(accountInfo.getAccountID());
            // This -1 is overwritten further down by getNextPaymentSubId.
            orderPayment.setPaymentSubID(-1);
            orderPayment.setPaymentType("PAYMENT_CREDIT_NOTE");
            orderPayment.setAccountType(accountInfo.getAccountType());
            orderPayment.setCardType("");
            orderPayment.setTransactionID("");
            orderPayment.setReferenceID("");
            orderPayment.setLastFourDigits("");
            orderPayment.setPaymentSubID(getNextPaymentSubId());
            orderPayment.setIsNoInvoiceSale(true);
            orderPayments.add(orderPayment);
            setAmountDetails(this.creditAmount, "", "", "", "");
        } else {
            CommonUtils.showToast(this, "No account available");
        }
    }

    /**
     * Each pass overwrites the result, so the value is one more than the sub ID of the last
     * payment in existingPayments. Example: sub IDs 0 then 2 give 3; an empty list gives -1.
     */
    private int getNextPaymentSubId() {
        int max = -1;
        for (OrderPayment payment : existingPayments) {
            Integer subId = payment.getPaymentSubID().intValue() + 1;
            max = subId;
        }

        return max;
    }

    /**
     * Takes a payment off the outstanding credit, comparing after rounding to ROUNDING_NUMBER
     * places. Paying exactly the credit sets it to 0. Paying less leaves the rounded remainder, so
     * credit 100 and amount 40 give 60. Paying more leaves it unchanged. The preview is then
     * refreshed with clonedItems and the reason "Customer cancelled".
     */
    public void setAmountDetails(double amount, String accountName, String accountType, String paymentSubId, String cardType) {

        if (StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER) == StringUtils.roundDouble(this.creditAmount, CommonUtils.ROUNDING_NUMBER)) {
            creditAmount = 0D;
        } else if (amount < creditAmount)
            creditAmount = StringUtils.roundDouble(this.creditAmount - amount, CommonUtils.ROUNDING_NUMBER);

        refreshRefundPreview(clonedItems, "Customer cancelled");
    }

    /**
     * Copies each line with OrderItem's copy constructor. Each copy gets new tax,
     * additional-charge and discount lists filled with copies of the originals' entries, so those
     * lists are not shared with the source lines.
     */
    public static List<OrderItem> cloneList(List<OrderItem> list) {
        List<OrderItem> clonedList = new ArrayList<>();
        for (OrderItem item : list) {
            OrderItem orderItem = new OrderItem(item);
            List<Tax> taxList = new ArrayList<Tax>();
            for (Tax tax : item.getOrderTaxList()) {
                taxList.add(new Tax(tax));
            }

            List<AdditionalCharge> additionalChargeList = new ArrayList<AdditionalCharge>();
            for (AdditionalCharge additionalCharge : item.getOrderAdditionalChargeList()) {
                additionalChargeList.add(new AdditionalCharge(additionalCharge));
            }

            ArrayList<Discount> discounts = new ArrayList<Discount>();
            for (Discount discount : item.getDiscounts()) {
                discounts.add(new Discount(discount));
            }

            orderItem.setOrderTaxList(taxList);
            orderItem.setOrderAdditionalChargeList(additionalChargeList);
            orderItem.setDiscounts(discounts);

            clonedList.add(orderItem);
        }

        return clonedList;
    }

    /**
     * Computes creditAmount from the void quantities on the given lines. Combo sub-items get void
     * quantities first. Without a stored order nothing else happens; an open bill refunds its
     * gross bill.
     */
    public void calculateTotalAmount(List<OrderItem> orderItems) {
        for (OrderItem item : orderItems) {
            if (item.getProductType().equalsIgnoreCase("COMBO")) {
                for (OrderItem2 orderItem2 : item.getComboProductsList()) {
                    double quantity = orderItem2.getQuantity();
                    // A combo's sub-item void quantity is the line's void quantity times the
                    // sub-item quantity times its item quantity. Example: 2 x 1 x 3 = 6.
                    double comboQty = item.getVoidQuantity() * quantity;

                    orderItem2.setVoidQuantity(comboQty * orderItem2.getItemQuantity());
                }
            }
        }
        if (order != null) {
            // The unrounded gross is net plus taxes. The rounding offsets below compare it with
            // the stored gross bill.
            order.setGrossAmountDecimal(order.getNetBill() + order.getTaxes());
            double amount = 0;
            roundingDifference = 0;
            if (order.isOrderRounded()) {
                // Example: a decimal gross of 99.6 against a gross bill of 99 rounds to 100, which
                // is greater than 99, so the difference is -(99 - 99.6) = 0.6. A decimal gross of
                // 99.4 gives 99.4 - 99 = 0.4.
                if (Math.round(order.getGrossAmountDecimal()) > order.getGrossBill()) {
                    roundedAmountDifference = (Math.round(order.getGrossBill()) - StringUtils.roundDouble(order.getGrossAmountDecimal(), CommonUtils.ROUNDING_NUMBER))
                            * -1;
                } else {
                    roundedAmountDifference = order.getGrossAmountDecimal() - Math.round(order.getGrossBill());
                }
            }

            if (!order.isOpenBill()) {
                for (OrderItem item : orderItems) {
                    double quantity = item.getVoidQuantity();
                    // Each line contributes its unit value (product value / quantity ordered)
                    // times its void quantity. With the full void set in setOrder, this is the
                    // line's product value.
                    double itemValue = (item.getProductValue() / item.getQuantityOrdered()) * quantity;
                    amount += itemValue;
                }

                // Example: decimal gross 118.4, gross bill 118 and item amount 100 give 18.4
                // first. That rounds to 18, with roundingDifference -0.4. The credit is then 118 -
                // 18 = 100, which stays because it does not exceed the gross bill.
                if (order.isOrderRounded()) {
                    this.creditAmount = order.getGrossAmountDecimal() - amount;
                    double roundAmount = Math.round(this.creditAmount);
                    roundingDifference = roundAmount - this.creditAmount;
                    this.creditAmount = order.getGrossBill() - roundAmount;
                    if (this.creditAmount > order.getGrossBill()) {
                        this.creditAmount = order.getGrossBill();
                    }
                } else {
                    this.creditAmount = amount;
                }

                // Order-level charges and their taxes go on top. Example: 100 + charge 10 + charge
                // tax 1.8 = 111.8, which becomes 112 for a rounded order or 111.8 to
                // ROUNDING_NUMBER places otherwise.
                this.creditAmount = this.creditAmount + order.getAdditionalChargeValue();
                creditAmount = this.creditAmount + CommonUtils.getOrderLevelTaxAmount(order.getAdditionalChargeList());
                if (order.isOrderRounded())
                    this.creditAmount = Math.round(this.creditAmount);
                else
                    this.creditAmount = StringUtils.roundDouble(this.creditAmount, CommonUtils.ROUNDING_NUMBER);

            } else {
                this.creditAmount = order.getGrossBill();
            }

        }
    }

    /**
     * Pushes the refund lines, order, originals and payments only while the preview fragment is
     * attached; otherwise nothing is shown.
     */
    private void refreshRefundPreview(List<OrderItem> refundedItems, String voidReason) {
        RefundWithoutInvoicePreviewFragment refundWithoutInvoicePreviewFragment = (RefundWithoutInvoicePreviewFragment) getSupportFragmentManager().findFragmentByTag(RefundWithoutInvoicePreviewFragment.TAG);

        if (refundWithoutInvoicePreviewFragment != null && refundWithoutInvoicePreviewFragment.isAdded()) {
            refundWithoutInvoicePreviewFragment.createRefundOrderList(refundedItems, voidReason, order, clonedItems, orderItems, orderPayments);
        }
    }

    /**
     * Resets order state after a void. It removes the order's table status row and clears the
     * app-wide customers, charges, discounts, open bill, proforma, loyalty flag, appointment,
     * partial order and cart. It needs this.order to be set; any exception is logged and skips the
     * remaining resets.
     */
    public void clearVoidOrderLocalData() {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ",
                    new String[]{order.getOrderID() + ""});
            QBApp.getInstance().setCustomerList(new ArrayList<Customer>());
            QBApp.getInstance().clearAdditionalChargeList();
            QBApp.getInstance().clearAdditionalChargeLTaxist();
            QBApp.getInstance().setGenericDiscountList(new ArrayList<Discount>());
            QBApp.getInstance().setOpenBill(null);
            QBApp.getInstance().setProformaInvoice(null);
            setLastProformaID("");
            QBApp.getInstance().setLoyaltyDiscountAdded(false);
            QBApp.getInstance().setAppointment(null);

            OrderRepository.deletePartialOrder();
            QBApp.getInstance().clearCart();

        } catch (Exception ex) {
            ErrorHelper.LogD(TAG + " clearVoidOrderLocalData()", ex.getMessage());
        }
    }

    @Override
    public void onHeaderClickListener() {

    }

    public void showCustomerFragment(boolean isEdit) {
        Bundle bundle = new Bundle();

        // IS_EDIT_MODE is put only when editing, so the key is absent for a new customer. The tag
        // is the one onBackPressed looks for.
        if (isEdit)
            bundle.putBoolean("IS_EDIT_MODE", isEdit);
        NewCustomerDetailsFragment fragment = new NewCustomerDetailsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment, "CustomerDetailsFragment");
    }

    public void addNewCustomer(Bundle bundle) {
        CustomerDetailsFragment fragment = new CustomerDetailsFragment();
        fragment.setArguments(bundle);
        // This tag lets onBackPressed pop this fragment together with the customer fragment
        // beneath it.
        showFragment(fragment, "AddEditCustomerDetailsFragment");
    }

    ArrayList<Tax> taxes = new ArrayList<>();
    private HashMap<Integer, Tax> taxById = new HashMap<>();
    private HashMap<Integer, AdditionalCharge> chargeById = new HashMap<>();
    List<OrderItem> orderItemList = new ArrayList<>();
    /**
     * Also used by onDestroy to tell whether this activity is still the registered instance before
     * clearing it.
     */
    private static RefundWithoutInvoiceActivity instance;
    private List<OrderItem> orderItems;
    /**
     * Copies of orderItems whose void quantities drive the credit calculation, while the originals
     * are kept as recorded; both are passed to the preview.
     */
    private List<OrderItem> clonedItems;
    private Order order;
    private LayoutInflater layoutInflater;
    Chain chainInfo = null;


    /**
     * Keyboard search or done runs the adapter's filter on the current text and consumes the
     * action; other actions fall through.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                if (etSearch.getAdapter() != null)
                    ((ProductSearchAdapter) etSearch.getAdapter()).getFilter().filter(etSearch.getText().toString());
                return true;
            }
            return false;
        }
    };

    /**
     * Characters from key events collected until Enter; reset after each lookup.
     */
    String barcodeBuffer = "";

    /**
     * Treats a hardware key stream, such as a keyboard-wedge scanner, as a barcode. Characters
     * typed on a hardware keyboard into the search box pass through here as well and are collected
     * too.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) event.getUnicodeChar();
            // Letters, digits, "-", "/" and space are kept. Other keys, including non-printing
            // ones whose unicode char is 0, are not added.
            if (Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$") ||
                    Character.toString(pressedKey).equalsIgnoreCase("-") ||
                    Character.toString(pressedKey).equalsIgnoreCase("/") ||
                    Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                barcodeBuffer += pressedKey;
                ErrorHelper.LogD(TAG, "dispatchKeyEvent1: " + barcodeBuffer);

            }


            // Enter or D-pad centre ends the code. With an empty buffer the event falls through to
            // normal handling.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (!StringUtils.isEmpty(barcodeBuffer.toString())) {
                    ErrorHelper.LogD(TAG, "dispatchKeyEvent3: " + barcodeBuffer);
                    // The trimmed code is looked up, the search box cleared and the soft keyboard
                    // kept hidden. The event is consumed so Enter does not also act on the focused
                    // view.
                    searchByBarcode(barcodeBuffer.trim());
                    etSearch.setText("");
                    etSearch.clearFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // focus may already be gone after clearFocus()
                    View currentFocus = this.getCurrentFocus();
                    if (currentFocus != null)
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                    barcodeBuffer = "";
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void printOrder(Order order, Boolean showKotKey) {

    }
}
