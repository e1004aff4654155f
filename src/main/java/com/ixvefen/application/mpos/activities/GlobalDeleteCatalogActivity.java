/*
 * Lets a user pick products by category and delete them in bulk, from the chain catalogue or the
 * store catalogue depending on the DELETE_CHAIN intent extra. The screen starts on a category
 * list; picking a category runs FetchProductTask, whose results arrive in onProductLoaded and fill
 * productList for the delete adapter. Checked products collect in selectedProducts, which the list
 * adapter, the search dropdown and select-all all write to. The delete button asks for
 * confirmation, posts the selected IDs to the server, then removes those products from the local
 * database and finishes. Codes from broadcast readers, the scanner listener and keyboard-wedge key
 * events go to searchByBarcode, which opens a product detail fragment.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cipherlab.barcode.decoder.Enable_State;
import com.cipherlab.barcode.decoder.KeyboardEmulationType;
import com.cipherlab.barcode.decoder.OutputEnterChar;
import com.cipherlab.barcode.decoder.OutputEnterWay;
import com.cipherlab.barcode.decoderparams.ag;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.AssignModifierFragment;
import com.ixvefen.application.mpos.adapter.CatSubCateAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.adapter.ProductDeleteAdapter;
import com.ixvefen.application.mpos.adapter.ProductDeleteSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.ProductDetailFragment;
import com.ixvefen.application.mpos.fragments.ProductFragment;
import com.ixvefen.application.mpos.fragments.ProductTagFragment;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SubCategory2;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives three kinds of callback: FetchProductTask results in onProductLoaded, category picks in
 * onCategorySelected, and permission checks in successPermission.
 */
public class GlobalDeleteCatalogActivity extends BaseSessionActivity implements
        FetchProductTask.OnProductFetched,
        CategorySubCategoryDialog.OnCategorySelectListener,
        UserLoginDialog.onSuccessPermissions {


    /**
     * Kept so that each new BarcodeCaptureManager can be initialized with the same state onCreate
     * received; it is null on a fresh launch.
     */
    public Bundle savedState;

    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView barcodeScannerView;

    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etSearch;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.product_listview)
    RecyclerView rvProductView;
    @BindView(R.id.search_product_listview)
    RecyclerView rvSearchProductsView;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.tv_add_new)
    TextView ivAddNewOld;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    @BindView(R.id.layout_barcode)
    RelativeLayout layoutBarcode;

    @BindView(R.id.iv_cancel_barcode)
    ImageView ivCancelBarcode;

    /**
     * Marked nullable so that ButterKnife leaves the field null instead of failing when the layout
     * has no such view.
     */
    @BindView(R.id.rl_search_items)
    @Nullable
    RelativeLayout rlSearchItems;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;

    @BindView(R.id.progressbar)
    ProgressBar searchProgress;

    @BindView(R.id.category_list_view)
    ExpandableListView categoriesListView;
    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;

    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;

    @BindView(R.id.scan_barcode_btn)
    ImageView ivScanBarcode;

    @BindView(R.id.tv_bulk_delete)
    TextView tvDeleteButton;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;

    @BindView(R.id.tv_rennetix_scan)
    TextView tvRennetixScan;

    AppLinearLayoutManager layoutManager;
    private LayoutInflater inflater;
    private BarcodeCaptureManager barcodeDecoder;

    /**
     * True while the camera scanning panel is open. onScanBarcodeClick flips it, and onBackPressed
     * and searchByBarcode read it to decide whether to close or restart the decoder.
     */
    private boolean barcodeScanning;
    private ProductDeleteAdapter deleteAdapter;
    /**
     * The delete adapter and the search ProductAdapter both hold this list. Callers clear it
     * before starting a fetch because onProductLoaded only appends.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * Records whether an open request has gone to the broadcast reader. While true, the next open
     * request carries barcodeHandle; the status callback resets it after sending a close.
     */
    private boolean barcodeOpened = false;
    ProductAdapter searchAdapter;
    private boolean productsLoaded = true;
    /**
     * Defaults to an empty selection until onCategorySelected replaces both fields, so the filter
     * and add-product paths have a category object before the first pick.
     */
    SubCategory subCategory = new SubCategory();
    Category category = new Category("All Items");
    SubCategory2 selectedSubCategoryItem;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed does not wipe a newer one.
     */
    private static GlobalDeleteCatalogActivity instance;
    private Thread workerThread = null;
    private String barcodeStatus;

    private int passDataCount = 0;
    private NfcAdapter.ReaderCallback readerCallback = null;
    /**
     * Shared by reference with ProductDeleteAdapter and ProductDeleteSearchAdapter. It is not
     * cleared when the category changes, so picks from several categories add up and all go into
     * one delete request.
     */
    private HashSet<Product> selectedProducts = new HashSet<>();

    Boolean savedShowCategories = false;
    List<Product> filteredProducts = new ArrayList<>();
    /**
     * Handle taken from the reader's request-success callback and sent back with later open and
     * close requests.
     */
    private int barcodeHandle;
    private int decodeCount = 0;

    /**
     * Holds characters from keyboard-wedge scanners, collected by dispatchKeyEvent until Enter is
     * pressed.
     */
    String keyBuffer = "";
    ProgressDialog progressDialog13;
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Chooses between category mode and product-list mode in updateViewVisibility.
     */
    Boolean showCategories = false;
    private int columnCount = 3;
    /**
     * Set around programmatic setChecked calls so that the select-all listener does not treat them
     * as a user toggle.
     */
    boolean ignoreSelectAllEvent;
    /**
     * True selects the chain delete endpoint and chain wording; false selects the store endpoint.
     */
    boolean deleteChain;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedState = savedInstanceState;
        setContentView(R.layout.activity_bulk_delete);
        // Must be read before setupToolbar, which picks the header title from it.
        deleteChain = getIntent().getBooleanExtra("DELETE_CHAIN", false);
        // Views must be bound before updateViewVisibility and the setup calls below touch them.
        ButterKnife.bind(this);
        instance = this;
        updateViewVisibility();

        // Must be fetched before setupSearch, setSearchItemListView and setupProductList, which
        // hand it to their adapters.
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        setupToolbar();

        setupSearch();

        setSearchItemListView();

        // Sends the reader open request on every launch, whatever the device; the reply is handled
        // only after onResume registers the reader receiver.
        openBarcodeScanner();

        setupProductList();


        setupListeners();


        // Hidden until a category is picked; showCategoriesOnHome below also keeps it hidden
        // through updateViewVisibility.
        selectAllCheckBox.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The screen starts in category mode, with the product list hidden.
        showCategoriesOnHome();

        // Matched by substring of the manufacturer/model name. The same three substrings gate the
        // click handler on tvRennetixScan, so the toggle does nothing on other models.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            ivScanBarcode.setVisibility(View.GONE);
            if (tvRennetixScan != null) {
                tvRennetixScan.setVisibility(View.VISIBLE);
            }

        }


    }

    /*
     * Sets up the toolbar and header title
     * */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivEdit.setVisibility(View.GONE);
        ivEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_trash_blue));
        ivFilter.setVisibility(View.GONE);
        ivAddNewOld.setVisibility(View.GONE);
        // onBackPressed repeats this title choice, so both places must use the same wording.
        if (deleteChain) {
            tvHeaderTitle.setText("Delete Chain Products");
        } else {
            tvHeaderTitle.setText("Delete Store Products");
        }
    }

    /*
     * Asks the Bluebird barcode reader to open
     * */
    private void openBarcodeScanner() {
        Intent intent = new Intent();
        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");

        // The first request goes without a handle; later ones reuse the handle saved from the
        // success callback.
        if (barcodeOpened)
            intent.putExtra("EXTRA_HANDLE", barcodeHandle);
        // The reader echoes this request code back, and the receiver maps 100 to STATUS_OPEN.
        intent.putExtra("EXTRA_INT_DATA3", 100);
        sendBroadcast(intent);
        barcodeOpened = true;
    }

    private void setupProductList() {
        layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Checkbox taps in the list add or remove the product in selectedProducts. Membership
        // depends on Product's equals and hashCode, because the set is a HashSet.
        deleteAdapter = new ProductDeleteAdapter(this, productList, selectedProducts, inflater, false, new ProductDeleteAdapter.OnAssignRemoveListener() {
            @Override
            public void onAssignClick(Product product) {
                if (!selectedProducts.contains(product)) {
                    selectedProducts.add(product);
                }
            }

            @Override
            public void onRemoveClick(Product product) {
                if (selectedProducts.contains(product)) {
                    selectedProducts.remove(product);
                }
            }
        });
        rvProductView.setAdapter(deleteAdapter);
        rvProductView.setLayoutManager(layoutManager);
        deleteAdapter.setEStoreProduct(true);

    }


    private void setupListeners() {

        /*
         * sub category filter
         * */

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An "All" entry with ID -1 heads the list, followed by the current category's
                // subcategories converted to SubCategory2. A category with two subcategories
                // therefore gives three rows.
                List<SubCategory2> items = new ArrayList<>();
                List<SubCategory> subcategories = new ArrayList<>();
                SubCategory2 all = new SubCategory2();
                all.setSubCategoryID(-1);
                all.setSubCategoryName("All");
                items.add(all);
                subcategories.addAll(SubCategoryDao.getSubCategoryList(category.getCategoryID()));

                for (SubCategory subCategory : subcategories) {
                    SubCategory2 subCategory2 = new SubCategory2();
                    subCategory2.setSubCategoryID(subCategory.getSubCatID());
                    subCategory2.setSubCategoryName(subCategory.getSubName());
                    items.add(subCategory2);

                }
                InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog();
                // The name of the current pick is passed as the dialog's current value; it is
                // empty before any pick.
                inventorySelectionDialog.showSubCategoryDialog(GlobalDeleteCatalogActivity.this, inflater,
                        selectedSubCategoryItem != null ? selectedSubCategoryItem.getSubCategoryName() : "", items, new InventorySelectionDialog.onSubCateListener() {
                            @Override
                            public void onSubCategorySelected(SubCategory2 item) {
                                // Choosing a subcategory clears the list and refetches the current
                                // category with that subcategory ID; picking "All" passes -1.
                                selectedSubCategoryItem = item;
                                productList.clear();
                                deleteAdapter.notifyDataSetChanged();
                                showProgress("loading", false);
                                FetchProductTask productTask;
                                // The category's product count goes to the task, with 5000 used
                                // only when category is null.
                                productTask = new FetchProductTask(GlobalDeleteCatalogActivity.this, GlobalDeleteCatalogActivity.this, null, 0, category != null ? category.getProductCount() : 5000);
                                productTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), "" + category.getCategoryID(), "" + selectedSubCategoryItem.getSubCategoryID(), "OTHER", "false");
                            }
                        });

            }
        });

        // Confirms with a title built from the delete string, the size of the selection and the
        // products string, plus chain or store wording. Only a positive answer (isSelected true)
        // starts the server request.
        tvDeleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                new GenericDialog().showDialog(GlobalDeleteCatalogActivity.this, 0, getString(R.string.delete) + " " + selectedProducts.size() + " " + getString(R.string.products), deleteChain ? getString(R.string.delete_from_global_catalogue) : getString(R.string.delete_from_store_catalogue),
                        getString(R.string.cancel), getString(R.string.done), (selectedId, isSelected) -> {
                            if (isSelected) {
                                if (deleteChain) {
                                    bulkDeleteChainProducts();
                                } else {
                                    bulkDeleteStoreProducts();
                                }

                            }
                        });
            }
        });

        // A user toggle reaches onSelectAllProducts. A programmatic change made while
        // ignoreSelectAllEvent is set is swallowed once, and the flag is cleared so that the next
        // real tap counts.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (ignoreSelectAllEvent) {
                    ignoreSelectAllEvent = false;
                } else
                    onSelectAllProducts(isChecked);
            }
        });
        // Logs an analytics event. When StringUtils.isPinePos is true, a PineLabScanner sends its
        // result to searchByBarcode and multiple-scan results are ignored; on other devices this
        // toggles the camera panel.
        ivScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("Product Activity", "scan_product", "scan barcode button is clicked from product page.");
                if (StringUtils.isPinePos()) {
                    PineLabScanner pineLabScanner = new PineLabScanner("1007", GlobalDeleteCatalogActivity.this, new PineLabScanner.Listener() {
                        @Override
                        public void onScanComplete(String result) {
                            searchByBarcode(result);
                        }

                        @Override
                        public void onMultipleScan(List<ItemValueCount> itemValueSet) {

                        }
                    });
                } else {
                    onScanBarcodeClick();
                }


            }
        });
        rvProductView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                onListScrolled(dy);
            }

        });


        // Clearing the text triggers afterTextChanged in setupSearch, which hides this cross and
        // the progress bar.
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                etSearch.setText("");
            }
        });

        // ivEdit is hidden in setupToolbar. The relaunch passes "isDeleteCatalog", not
        // "DELETE_CHAIN", so the new instance runs in store mode.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GlobalDeleteCatalogActivity.this, GlobalDeleteCatalogActivity.class);
                intent.putExtra("isDeleteCatalog", true);
                CommonUtils.startActivity(GlobalDeleteCatalogActivity.this, intent);

            }


        });

        // barcodeScanning is true while this cancel icon is visible, so onScanBarcodeClick takes
        // its closing branch and releases the decoder.
        ivCancelBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScanBarcodeClick();
            }
        });

        if (tvRennetixScan != null) {
            tvRennetixScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                        // Flips rennetixScanning first, then starts or stops the service, then
                        // redraws the button from the new value.
                        if (rennetixScanning) {
                            rennetixScanning = false;
                            startStopRennetix(false);
                        } else {
                            rennetixScanning = true;
                            startStopRennetix(true);
                        }

                        updateScanStatus();
                    }
                }
            });
        }


    }


    /**
     * Toggles the camera scanning panel. Opening builds a fresh BarcodeCaptureManager each time,
     * initializes it from the launch intent and savedState, starts decoding and resumes it, then
     * hides the scan button. Closing pauses and destroys the decoder, slides the panel out and
     * shows the scan button again.
     */
    public void onScanBarcodeClick() {

        if (barcodeScanning) {
            barcodeScanning = false;
            if (barcodeDecoder != null) {
                barcodeDecoder.onPause();
                barcodeDecoder.onDestroy();
            }

            layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_left));
            layoutBarcode.setVisibility(View.GONE);
            ivScanBarcode.setVisibility(View.VISIBLE);

        } else {
            barcodeScanning = true;
            layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left));
            layoutBarcode.setVisibility(View.VISIBLE);
            barcodeDecoder = new BarcodeCaptureManager(this, barcodeScannerView);
            barcodeDecoder.initializeFromIntent(getIntent(), savedState);
            barcodeDecoder.decode();
            barcodeDecoder.onResume();

            ivScanBarcode.setVisibility(View.GONE);
        }

    }

    /**
     * Gives 500 ms of haptic feedback for each scanned code; searchByBarcode calls it first.
     */
    protected void vibrate() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
// Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            v.vibrate(500);
        }
    }

    /**
     * Restarts the existing decoder without creating a new one, so barcodeDecoder must be
     * non-null. That holds from onBackPressed, because barcodeScanning only becomes true after
     * onScanBarcodeClick has built a decoder.
     */
    public void initializeBarcode() {
        barcodeDecoder.initializeFromIntent(getIntent(), savedState);
        barcodeDecoder.decode();
        barcodeDecoder.onResume();
    }

    /**
     * Both the search item and the delete item are hidden, so the menu adds no visible actions.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        menu.findItem(R.id.action_delete).setVisible(false);
        item.setVisible(false);
        return true;
    }

    /**
     * Returning false leaves the selection unconsumed, so the framework keeps handling it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            AddEditProductFragment detailFragment = (AddEditProductFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
            if (detailFragment != null && detailFragment.isAdded()) {
                detailFragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * Shows the overlay container and adds the fragment above the lists under the given tag, which
     * onBackPressed and searchByBarcode look up. commitAllowingStateLoss lets the transaction
     * commit even after the activity state has been saved.
     */
    private void showFragment(Bundle bundle, Fragment fragment, String tag) {

        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        fragmentManager.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fragmentManager.addToBackStack(null);

        // On non-tab layouts the filter icon is hidden while a fragment covers the list.
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            ivFilter.setVisibility(View.GONE);
        }


    }

    /**
     * Opens ProductFragment with its arguments: the product (null when none is given), the
     * IS_DUPLICATE flag, and the category and subcategory IDs and names.
     */
    public void showItemFragment(Product product, boolean fromCSV, String categoryName, int categoryId, int subCat, String subCatName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        bundle.putBoolean("IS_DUPLICATE", fromCSV);
        bundle.putString("CATEGORY", categoryName);
        bundle.putInt

                ("categoryID", categoryId);
        bundle.putInt("subCategoryID", subCat);
        bundle.putString("subCategoryName", subCatName);
        showFragment(bundle, new ProductFragment(), "ProductFragment");

    }

    /**
     * Back unwinds one layer at a time. An added modifier fragment is asked to close, and an
     * edited ProductFragment asks before exiting. The camera panel closes when no fragment is
     * open, and the product list returns to the category list; otherwise super handles the press.
     */
    @Override
    public void onBackPressed() {
        hideKeyBoard();
        ProductTagFragment detailFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        AssignModifierFragment assignModifierFragment = (AssignModifierFragment) getSupportFragmentManager().findFragmentByTag("AssignModifierFragment");


        if (assignModifierFragment != null && assignModifierFragment.isAdded()) {
            assignModifierFragment.closeFragment();

        } else if (detailFragment == null && productFragment != null && productFragment.isAdded() && productFragment.isChanges()) {
            productFragment.showExitDialog();

            return;
        }
        // With one fragment left, this press removes it, so the header and the hidden container
        // are restored first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ivFilter.setVisibility(View
                    .GONE);
            fragmentContainer.setVisibility(View.GONE);
            if (deleteChain) {
                tvHeaderTitle.setText("Delete Chain Products");
            } else {
                tvHeaderTitle.setText("Delete Store Products");
            }
        }

        // The decoder was stopped when the fragment opened, so it restarts as that last fragment
        // is popped. With no fragment open, back only closes the camera panel.
        if (barcodeScanning && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            initializeBarcode();
        } else if (barcodeScanning && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onScanBarcodeClick();
            return;

        }
        // From the product list, back returns to the category list instead of leaving the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !showCategories) {
            if (deleteChain) {
                tvHeaderTitle.setText("Delete Chain Products");
            } else {
                tvHeaderTitle.setText("Delete Store Products");
            }
            showCategories = true;
            updateViewVisibility();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void successPermission(boolean hasPermission, String tag) {
        // Only a MANAGE_CATALOGUE grant opens a blank ProductFragment for the current category and
        // subcategory; other tags and denials do nothing.
        if (hasPermission && tag.equalsIgnoreCase("MANAGE_CATALOGUE")) {
            showItemFragment(null, false, category.getCategoryName(), category.getCategoryID(), subCategory.getSubCatID(), subCategory.getSubName());
        }
    }

    public void onResume() {
        // The reader receiver is registered, and the camera scan button hidden, only when the
        // manufacturer/model string contains the checked substring.
        if (CommonUtils.getManufacturerAndModelName().contains("Bluebird")) {
            registerReceiver();
            findViewById(R.id.scan_barcode_btn).setVisibility(View.GONE);


        }
        super.onResume();
    }

    public void onPause() {
        // unregisterReceiver returns early when registration never ran, so this call does not try
        // to remove a receiver that was never added.
        unregisterReceiver();
        super.onPause();
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        this.subCategory = subCategory;
        this.category = category;
        ignoreSelectAllEvent = true;
        selectAllCheckBox.setChecked(false);
        ignoreSelectAllEvent = false;


        productList.clear();
        deleteAdapter.notifyDataSetChanged();
        selectAllCheckBox.setVisibility(View.VISIBLE);

        selectedSubCategoryItem = null;
        showProgress("loading", false);
        // ID -1 is the synthetic first entry added in setUpCategorySubCatView, and its fetch
        // passes 10000 instead of a product count.
        if (category.getCategoryID() == -1) {
            FetchProductTask productTask = new FetchProductTask(this, this, null, 0, 10000);
            productTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), "" + category.getCategoryID(), "" + subCategory.getSubCatID(), "OTHER", "false");

        } else {
            FetchProductTask productTask = new FetchProductTask(this, this, null, 0, this.category != null ? this.category.getProductCount() : 5000);
            productTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), "" + category.getCategoryID(), "" + subCategory.getSubCatID(), "OTHER", "false");

        }

    }

    public void hideSearch() {
        etSearch.setText("");
    }


    @Override
    public void onProductLoaded(List<Product> products) {
        hideProgress();
        productList.addAll(products);
        productsLoaded = true;
        if (productList.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }

        deleteAdapter.notifyDataSetChanged();
        deleteAdapter.setSelectedItems(selectedProducts);
        updateViewVisibility();
    }


    /**
     * The ProductAdapter reads the same productList. A tap reloads the product from the database
     * by ID, opens its detail fragment, clears the search text and stops the camera decoder.
     */
    public void setSearchItemListView() {
        searchAdapter = new ProductAdapter(this, productList, inflater, false,
                new ProductAdapter.ProductItemClick() {
                    @Override
                    public void onProductItemClick(Product product, int position, int newPrice, int
                            quantity, ImageView view, int assignstock) {

                        Product newProd = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(GlobalDeleteCatalogActivity.this, product.getProductID());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PRODUCTS", newProd);
                        ProductDetailFragment detailFragment = new ProductDetailFragment();
                        showFragment(bundle, detailFragment, "ProductDetailFragment");
                        hideSearch();
                        stopBarcodeDecoder();

                    }

                    @Override
                    public void onHeaderClickListener() {

                    }


                }, true);
        rvSearchProductsView.setAdapter(searchAdapter);
        rvSearchProductsView.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    public void hideProgress() {
        if (progressDialog13.isShowing()) {
            progressDialog13.dismiss();
        }

    }

    @Override
    public void showProgress(String message, boolean cancelable) {
        // Each call dismisses any dialog still showing, then creates a new one and replaces the
        // field.
        if (progressDialog13 != null && progressDialog13.isShowing())
            progressDialog13.dismiss();
        progressDialog13 = new ProgressDialog(this);
        progressDialog13.setCancelable(cancelable);
        progressDialog13.setMessage(message);
        if (!progressDialog13.isShowing())
            progressDialog13.show();
    }


    /**
     * Releases the camera decoder. On devices whose model string equals "cipher" ignoring case, it
     * also unregisters the reader receiver and releases the scanner object before the static
     * instance is cleared.
     */
    public void onDestroy() {
        if (barcodeDecoder != null) {
            barcodeDecoder.onPause();
            barcodeDecoder.onDestroy();
        }

        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("cipher")) {
            cipherRegistered = false;
            if (cipherlabReceiver != null) {
                unregisterReceiver(cipherlabReceiver);
            }

            if (scanner != null) {
                scanner.Release();
            }
        }

        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }




    /**
     * Handles every scanned code. It vibrates and stops the camera decoder, then passes the code
     * to an added ProductFragment if there is one, otherwise looks it up in the local database.
     * One match opens its detail fragment, several open a chooser dialog, and none shows a toast;
     * after a match the decoder stays stopped until onBackPressed restarts it.
     */
    public void searchByBarcode(final String barCode) {
        vibrate();
        stopBarcodeDecoder();
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (productFragment != null && productFragment.isAdded()) {

            productFragment.setBarcode(barCode);
            return;

        }
        List<Product> matchingProduct = DatabaseHelper.getsInstance(this).getProductByBarcode(GlobalDeleteCatalogActivity.this, barCode);
        // A null list and an empty list both count as no match.
        if (matchingProduct != null && matchingProduct.size() > 0) {
            if (matchingProduct.size() == 1) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", matchingProduct.get(0));
                showFragment(bundle, new ProductDetailFragment(), "ProductDetailFragment");

            } else {
                new MultiBarcodeProductDialog().showDialog(this, inflater, matchingProduct, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product product) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PRODUCTS", product);
                        ProductDetailFragment detailFragment = new ProductDetailFragment();
                        showFragment(bundle, detailFragment, "ProductDetailFragment");
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }

        } else {

            CommonUtils.showToast(this, getString(R.string.product_not_found));


            // Runs only while the camera panel is open. A new decoder starts 300 ms after the
            // miss.
            if (barcodeScanning && barcodeDecoder != null)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeDecoder = new BarcodeCaptureManager(GlobalDeleteCatalogActivity.this, barcodeScannerView);
                        barcodeDecoder.initializeFromIntent(getIntent(), savedState);
                        barcodeDecoder.decode();
                        barcodeDecoder.onResume();

                    }
                }, 300);

        }
    }

    /**
     * Pauses and destroys the decoder but leaves barcodeDecoder and barcodeScanning set, so the
     * panel still counts as open and later calls can restart it.
     */
    private void stopBarcodeDecoder() {

        if (barcodeDecoder != null) {
            barcodeDecoder.onPause();
            barcodeDecoder.onDestroy();
        }
    }

    /**
     * Prevents a second registration, and prevents unregistering a receiver that was never
     * registered, which Context.unregisterReceiver rejects with IllegalArgumentException.
     */
    private boolean receiverRegistered3;

    /*
     * Method to register receiver
     * */
    public void registerReceiver() {
        if (receiverRegistered3) {
            return;
        }

        // Covers decoded data, request success, request failure and status callbacks.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");
        intentFilter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS");
        registerReceiver(bluebirdReceiver, intentFilter);

        receiverRegistered3 = true;

    }

    // Unregister broadcast receiver
    public void unregisterReceiver() {
        if (!receiverRegistered3) {
            return;
        }

        unregisterReceiver(bluebirdReceiver);
        receiverRegistered3 = false;

    }

    /**
     * Handles the reader's replies. Decoded data goes to searchByBarcode, request success stores
     * the handle and status, and one failure code marks the reader closed. A status reply for
     * request code 301 with a nonzero status sends a close request.
     */
    private BroadcastReceiver bluebirdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            int requestCode = intent.getIntExtra("EXTRA_INT_DATA3", 0);

            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                int decoderType = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] data = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int type = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                if (data != null) {
                    // The bytes are decoded with the platform default charset and split on line
                    // breaks. With two or more lines the second line is searched, otherwise the
                    // whole text: "ABC\r\n12345" searches "12345", and "12345" searches "12345".
                    // Both branches of the type check do the same.
                    String tempData = new String(data);
                    String[] splited_result = tempData.split("\\r?\\n");
                    if (type != 10) {
                        if (splited_result.length > 1) {
                            searchByBarcode(splited_result[1]);
                        } else {
                            searchByBarcode(splited_result[0]);
                        }
                    } else {
                        if (splited_result.length > 1) {
                            searchByBarcode(splited_result[1]);
                        } else {
                            searchByBarcode(splited_result[0]);
                        }
                    }
                }
                decodeCount++;
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                // The handle from a success reply is kept for the next open or close request.
                barcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);

                if (requestCode == 100) {
                    barcodeStatus = "STATUS_OPEN";
                } else if (requestCode == 200) {
                    barcodeStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int typeFail = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // Only -7 changes state, marking the reader closed; -6 and -2 are ignored.
                if (typeFail == -6) {
                } else if (typeFail == -2) {
                } else if (typeFail == -7) {
                    barcodeStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int requestStatus = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                if (requestCode == 301 && requestStatus != 0)
                {
                    barcodeStatus = "STATUS_TRIGGER_ON";

                    // Turns the received intent into the close request, with the saved handle and
                    // request code 200. barcodeOpened is cleared, so the next open request goes
                    // out without a handle.
                    intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                    intent.putExtra("EXTRA_HANDLE", barcodeHandle);
                    intent.putExtra("EXTRA_INT_DATA3", 200);
                    sendBroadcast(intent);
                    barcodeOpened = false;
                }
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result is also forwarded to a ProductTagFragment, if one exists, so that fragment
        // sees results delivered to the activity.
        super.onActivityResult(requestCode, resultCode, intent);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        ProductTagFragment detailFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are passed on only to a ProductTagFragment that is added.
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (productTagFragment != null && productTagFragment.isAdded()) {
            productTagFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }


    /*
     * CipherLab reader
     * */
    private com.cipherlab.barcode.a_2 scanner;
    private boolean cipherRegistered = false;

    /**
     * Collects characters from keyboard-wedge scanners. Letters, digits, "-", "/" and space are
     * appended on key down. Enter with a non-empty buffer searches the trimmed buffer, clears the
     * search box, hides the keyboard, empties the buffer and consumes the event; keys A, 1, 2 then
     * Enter search "A12". Other keys still go on to super, so they also reach the focused view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // getUnicodeChar gives 0 for keys that produce no character, and the checks below
            // reject that value.
            char pressedKey = (char) event.getUnicodeChar();


            if (Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$") || Character.toString(pressedKey).equalsIgnoreCase("-") || Character.toString(pressedKey).equalsIgnoreCase("/") || Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                keyBuffer += pressedKey;
            }

            // Other keys never clear the buffer, so stray characters stay in it until the next
            // Enter.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !StringUtils.isEmpty(keyBuffer.toString())) {

                searchByBarcode(keyBuffer.trim());
                ((EditText) findViewById(R.id.et_product_search)).setText("");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null)
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                keyBuffer = "";
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /**
     * Soft-trigger data is searched as it comes. Pass-through data carries the code between
     * colons, and a service-connected event reconfigures the reader's output before activating the
     * scanner.
     */
    private BroadcastReceiver cipherlabReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA")) {
                String data = intent.getStringExtra("Decoder_Data");
                searchByBarcode(data);

            } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
                String data = intent.getStringExtra("Decoder_Data");
                // Takes the text after the first ":" and before the last ":"; "X:12345:Y" gives
                // temp "12345:Y" and then "12345".
                String temp = data.substring(data.indexOf(":") + 1);
                String barcodeData = temp.substring(0, temp.lastIndexOf(":"));
                searchByBarcode(barcodeData);

                passDataCount++;
            } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
                //scanner setting API have to execute after service connected.
                scanner.GetReaderType();

                ag rp = new ag();
                scanner.Get_ReaderOutputConfiguration(rp);
                rp.a = KeyboardEmulationType.None;
                rp.b = OutputEnterWay.Disable;
                rp.c = OutputEnterChar.None;
                rp.e = Enable_State.TRUE;
                rp.d = Enable_State.TRUE;
                rp.f = "";
                rp.g = "";
                // Field h is set to ':', the same character the pass-through branch splits on.
                rp.h = ':';
                scanner.Set_ReaderOutputConfiguration(rp);


                scanner.SetActive(true);
            }


        }

    };

    /**
     * Sets up the product-name search box. Its dropdown adapter writes to selectedProducts, so
     * products can be marked for deletion straight from search results.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_productname));
        // The camera scan button starts hidden; only closing the camera panel in
        // onScanBarcodeClick shows it again.
        ivScanBarcode.setVisibility(View.GONE);
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(tf);
        etSearch.setAdapter(new ProductDeleteSearchAdapter(this, inflater, selectedProducts, new ProductDeleteSearchAdapter.OnAssignRemoveListener() {
            @Override
            public void onAssignClick(Product product) {
                if (!selectedProducts.contains(product)) {
                    selectedProducts.add(product);
                }
            }

            @Override
            public void onRemoveClick(Product product) {
                if (selectedProducts.contains(product)) {
                    selectedProducts.remove(product);
                }
            }
        }));
        etSearch.setLoadingIndicator(searchProgress, ivSearchCross);
        Point size = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(size);
        // The dropdown spans the display width plus 10 px; a 1080 px wide screen gives 1090.
        int width = size.x + 10;
        etSearch.setDropDownWidth(width);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear cross shows only while there is text; emptying the box also hides the
                // spinner.
                if (editable.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                } else {
                    ivSearchCross.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideKeyBoard() {
        View view = this.getCurrentFocus();
        // Falls back to a new View when nothing has focus, so getWindowToken has an object to be
        // called on.
        if (view == null) {

            view = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Entry point for category mode; it delegates through initCategoryView to
     * setUpCategorySubCatView.
     */
    public void showCategoriesOnHome() {
        initCategoryView();
    }

    private void initCategoryView() {
        setUpCategorySubCatView();
    }

    /*
     * Set the category data in expandable list view
     * */
    public void setUpCategorySubCatView() {
        List<CategoryGroup> groups;
        groups = new ArrayList<CategoryGroup>();
        columnCount = getResources().getInteger(R.integer.column_count);

        CategoryGroup group;
        showCategories = true;
        updateViewVisibility();

        savedShowCategories = true;
        categories.clear();
        groups.clear();
        // A synthetic first category with ID -1 and the default-none name comes before the stored
        // categories; onCategorySelected fetches it with a fixed count.
        Category category = new Category();
        category.setCategoryID(-1);
        category.setCategoryName(getString(R.string.default_category_none));
        categories.add(category);
        categories.addAll(DatabaseHelper.getsInstance(this).getCategoryWithProductCount(this));
        for (Category myCat : categories) {

            // Each group gets an empty subcategory list, so the groups have no children.
            group = new CategoryGroup(myCat, new ArrayList<SubCategory>());
            groups.add(group);
        }
        categoriesListView.setGroupIndicator(null);
        categoriesListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.transparent1)));

        CatSubCateAdapter adapter = new CatSubCateAdapter(this, inflater, groups, new CatSubCateAdapter.OnCatSubCatItemClick() {
            // A category tap through the adapter sets the header to the category name before
            // loading; the list's group-click listener below loads without changing the title.
            @Override
            public void onCategoryClick(Category category, int position) {
                tvHeaderTitle.setText(category.getCategoryName());
                showCategories = false;
                updateViewVisibility();
                GlobalDeleteCatalogActivity.this.onCategorySelected(groups.get(position).getCategory(), new SubCategory());


            }

            @Override
            public void onSubCategoryClick(Category category, SubCategory subCategory) {
                updateViewVisibility();
                onSubCategoryClick(category, subCategory);

            }
        });
        categoriesListView.setAdapter(adapter);
        categoriesListView.setClipToPadding(false);
        categoriesListView.setChildIndicator(null);


        categoriesListView.setChildDivider(getResources().getDrawable(R.color.border));
        // Returning true consumes the click, so the list does not toggle the group itself; the
        // group is expanded explicitly and its category is loaded.
        categoriesListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                categoriesListView.expandGroup(groupPosition);

                showCategories = false;
                updateViewVisibility();

                onCategorySelected(groups.get(groupPosition).getCategory(), new SubCategory());
                return true;
            }
        });

        categoriesListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Only leaves category mode: no products are loaded and the views are not refreshed.
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                showCategories = false;
                return true;
            }
        });
    }

    /**
     * Category mode shows the category list and hides the product list, the empty message,
     * select-all and the filter. Product mode reverses this but leaves the empty message as
     * onProductLoaded set it.
     */
    private void updateViewVisibility() {
        if (showCategories) {
            rvProductView.setVisibility(View.GONE);
            categoriesListView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
            ivFilter.setVisibility(View.GONE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            categoriesListView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.VISIBLE);
            ivFilter.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Rennetix Scanner Start
     * */
    boolean rennetixScanning;

    public void startRennetixScanner() {
        // Runs only when the preference is on. It starts an explicit service in another package
        // with openPort true; stopRennetixScanner sends the same intent with false.
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {             PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

                Intent intent = new Intent();
                intent.putExtra("openPort", true);
                intent.putExtra("deviceType", "Scanner");
                intent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
                startService(intent);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    }

    /**
     * When the preference is on, sends the same service intent with openPort false; a failure here
     * is shown as a toast instead of only logged.
     */
    public void stopRennetixScanner() {
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {
                Intent intent = new Intent();

                intent.putExtra("openPort", false);
                intent.putExtra("deviceType", "Scanner");
                intent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
                startService(intent);
            } catch (NoSuchMethodError | Exception e) {
                CommonUtils.showToast(getApplicationContext(), "Connection to scanner failed." + e.getMessage());
            }
        }
    }

    /**
     * A new receiver is created and registered for "MY_ACTION" in each onStart and unregistered in
     * onStop, so every start/stop pair uses its own receiver.
     */
    private ScannerStateReceiver scannerStateReceiver;

    @Override
    public void onStart() {

        scannerStateReceiver = new ScannerStateReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION");
        registerReceiver(scannerStateReceiver, intentFilter);

        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver(scannerStateReceiver);
        super.onStop();
    }


    /**
     * Reports device-state broadcasts from the external service as toasts. Missing int extras read
     * as 0, so a broadcast without them takes the success branch. A "Printer" with all zeros picks
     * the QBApp printer method matching device "3G" or "4G", and a "Scanner" whose state and open1
     * are zero calls goForScanner.
     */
    public class ScannerStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            String deviceType = bundle.getString("deviceType");
            int deviceState = bundle.getInt("deviceState");
            int deviceOpen1 = bundle.getInt("deviceOpen1");
            int deviceOpen2 = bundle.getInt("deviceOpen2");
            String device = bundle.getString("device");
            assert deviceType != null;
            switch (deviceType) {
                case "Printer":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1 + "\ndeviceOpen2: " + deviceOpen2 + "\ndevice: " + device);
                        assert device != null;
                        if (device != null && device.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();
                        } else if (device != null && device.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToast(getApplicationContext(), "Device not available");
                        }
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n else");
                    }
                    break;

                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1 + "\ndeviceOpen2: " + deviceOpen2);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n else");
                    }
                    break;
                case "Scanner":
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n else");
                    }

                    break;
                default:
                    CommonUtils.showToast(getApplicationContext(), deviceType + "");
                    break;

            }

        }
    }

    public void goForScanner() {
    }

    public void updateScanStatus() {
        // Red "stop" while scanning, blue "start" otherwise. It must run after rennetixScanning
        // has been flipped.
        if (rennetixScanning) {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
            tvRennetixScan.setText(R.string.stop_scan);
        } else {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            tvRennetixScan.setText(R.string.start_scan);
        }

    }

    public void startStopRennetix(boolean flag) {
        if (flag) {
            startRennetixScanner();
        } else {
            stopRennetixScanner();
        }

    }

    private void onListScrolled(int dy) {

    }

    /**
     * Shows the selection count formatted for QBApp.countryCode and enables delete only when at
     * least one product is selected; a count of 0 disables the button.
     */
    public void updateCount(int count) {
        tvCount.setText(StringUtils.getIntNUmberFormat(count, QBApp.countryCode) + " " + getString(R.string.products));
        tvDeleteButton.setEnabled(count > 0);
    }

    /**
     * Checking marks the adapter's rows and adds the products the adapter returns to the set;
     * unchecking removes the ones it returns. Selections from other categories stay in the set
     * either way, so the count can exceed the visible list.
     */
    public void onSelectAllProducts(boolean isChecked) {
        if (isChecked) {
            deleteAdapter.updateSelectionList(isChecked);
            for (Product product : deleteAdapter.getSellOnlineProduct()) {
                if (!selectedProducts.contains(product)) {
                    selectedProducts.add(product);
                }

            }
        } else {
            for (Product product : deleteAdapter.updateSelectionListRemove(false)) {
                if (selectedProducts.contains(product)) {
                    selectedProducts.remove(product);
                }

            }

        }
        deleteAdapter.notifyDataSetChanged();
        updateCount(selectedProducts.size());


    }

    /**
     * Posts the selected IDs to the chain bulk-delete endpoint. A successful reply with status
     * true shows the success toast and, 500 ms later, deletes locally and finishes, with the
     * progress dialog up until then. Any other reply hides the progress, and only a 422 shows the
     * server's error details.
     */
    private void bulkDeleteChainProducts() {
        final ApiService clientService = ApiServiceFactory2.getClientAPIService();
        showProgress(getString(R.string.fetching), false);
        clientService.bulkDeleteProducts(AppPreferences.getChainID(this), buildBulkDeleteRequest()).enqueue(new retrofit2.Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast(getString(R.string.products_chain_remove_msg));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deleteSelectedProducts();
                            }
                        }, 500);

                    } else {
                        hideProgress();
                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                    }
                } else {
                    hideProgress();
                    if (response.code() == 422) {
                        CommonUtils.handleErrorResponse(GlobalDeleteCatalogActivity.this, response.errorBody());
                    }
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                CommonUtils.handleFailure(GlobalDeleteCatalogActivity.this);

            }
        });

    }

    /**
     * Same flow as bulkDeleteChainProducts, but against the store endpoint and with the store
     * success message.
     */
    private void bulkDeleteStoreProducts() {
        final ApiService clientService = ApiServiceFactory2.getClientAPIService();
        showProgress(getString(R.string.fetching), false);
        clientService.bulkDeleteProductsStore(AppPreferences.getChainID(this), buildBulkDeleteRequest()).enqueue(new retrofit2.Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast(getString(R.string.products_remove_msg));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deleteSelectedProducts();
                            }
                        }, 500);

                    } else {
                        hideProgress();
                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                    }

                } else {
                    hideProgress();
                    if (response.code() == 422) {
                        CommonUtils.handleErrorResponse(GlobalDeleteCatalogActivity.this, response.errorBody());
                    }
                }
            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideProgress();
                CommonUtils.handleFailure(GlobalDeleteCatalogActivity.this);

            }
        });

    }

    /**
     * Removes each selected product from the local database, broadcasts the change through
     * CommonUtils.sendBroadCast and finishes. hideProgress still runs because finish only
     * schedules the activity's teardown.
     */
    private void deleteSelectedProducts() {
        for (Product product : selectedProducts) {
            ProductDao.deleteProduct(product.getProductID());
        }
        CommonUtils.sendBroadCast(this);
        finish();
        hideProgress();
    }

    /**
     * Builds the body shared by both delete paths; two selected products give {"storeID": 7,
     * "productList": [12, 40]}. The ID order follows HashSet iteration, so it is not fixed.
     */
    private JsonObject buildBulkDeleteRequest() {

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        JsonArray productIds = new JsonArray();
        ArrayList<Integer> productIdsP = new ArrayList<>();
        for (Product product : selectedProducts) {
            productIdsP.add(product.getProductID());
        }

        productIds = gson.toJsonTree(productIdsP).getAsJsonArray();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
        jsonObject.add("productList", productIds);
        return jsonObject;
    }
}
