package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cipherlab.barcode.ReaderManager;
import com.cipherlab.barcode.decoder.Enable_State;
import com.cipherlab.barcode.decoder.KeyboardEmulationType;
import com.cipherlab.barcode.decoder.OutputEnterChar;
import com.cipherlab.barcode.decoder.OutputEnterWay;
import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseResponse;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.AssignModifierFragment;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.EditProductPriceDialog;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.ImportProductFragment;
import com.ixvefen.application.mpos.fragments.ProductDetailFragment;
import com.ixvefen.application.mpos.fragments.ProductFragment;
import com.ixvefen.application.mpos.fragments.ProductTagFragment;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.CategorySubCategoryLayout;
import com.ixvefen.application.mpos.views.CheckBox;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EStoreProductActivity extends BaseSessionActivity implements ProductAdapter.ProductItemClick, FetchProductTask.OnProductFetched, CategorySubCategoryDialog.OnCategorySelectListener, UserLoginDialog.onSuccessPermissions {



    /**
     * Assigned only in onCreate, so it always refers to the most recently created instance of this
     * screen.
     */
    private static EStoreProductActivity instance;
    @BindView(R.id.product_listview)
    RecyclerView rvProductView;
    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etSearch;
    @BindView(R.id.progressbar)
    ProgressBar searchProgress;
    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;
    @BindView(R.id.rl_search_items)
    @Nullable
    RelativeLayout rlSearchItems;
    @BindView(R.id.search_product_listview)
    RecyclerView rvSearchProductsView;
    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView barcodeScannerView;
    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @BindView(R.id.layout_barcode)
    RelativeLayout layoutBarcode;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scan_barcode_btn)
    ImageView ivScanBarcode;
    @BindView(R.id.tv_rennetix_scan)
    TextView tvRennetixScan;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_import_product)
    TextView tvImportProducts;
    @BindView(R.id.iv_cancel_barcode)
    ImageView ivCancelBarcode;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Scratch values for the layout position, refilled on each downward scroll in onListScrolled.
     */
    int firstVisible;
    int visibleCount;
    int totalCount;
    AppLinearLayoutManager layoutManager;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.arrow)
    ImageView ivCategoryDownClick;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    /**
     * Built on the first showFilterDialog call and reused after that, so the spinners and
     * listeners set up there are created only once.
     */
    Dialog filterDialog;
    ProductAdapter searchAdapter;
    /**
     * Each showProgress call replaces this with a new dialog, and hideProgress dismisses the
     * latest one, so the two calls must come in pairs.
     */
    ProgressDialog progressDialog11;
    /**
     * Both ProductAdapter instances are built with this same list object, so it is changed in
     * place with clear and addAll and never reassigned.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Tracks whether bluebirdReceiver is registered, so registerReceiver and unregisterReceiver
     * each act only once per onResume and onPause cycle.
     */
    private boolean receiverRegistered2;
    /**
     * Set only by bluebirdReceiver, from the command and error codes in the scanner callbacks.
     */
    private String scanStatus;
    /**
     * Handle reported in a REQUEST_SUCCESS callback; openBarcodeScanner and the status-triggered
     * close request send it back to the scanner service.
     */
    private int bluebirdHandle;
    /**
     * Becomes true after the first open request, so later open requests include bluebirdHandle; a
     * close sent from the status callback sets it back to false.
     */
    private boolean scannerOpened = false;
    /**
     * Blocks a second end-of-list trigger in onListScrolled until onProductLoaded allows it again.
     */
    private boolean canLoadMore = true;
    private LayoutInflater inflater;
    private ProductAdapter adapter;
    private EStoreProductActivity.DeviceStatusReceiver deviceReceiver;
    /**
     * The current category selection; refreshCategoryView treats a sub-category ID of -1 as no
     * sub-category and a category ID of -1 as all items.
     */
    SubCategory subCategory = new SubCategory();
    Category category = new Category("All Items");
    /**
     * Kept from onCreate so the camera scanner can be set up again later from the same bundle in
     * toggleBarcodeScanner, initializeBarcode and searchByBarcode.
     */
    public Bundle savedState;
    private Thread fetchThread = null;
    /**
     * Flipped by the tvRennetixScan click handler; updateScanStatus reads it to pick the button's
     * colour and label.
     */
    private boolean rennetixScanning;
    private boolean cipherActive=false;
    private int passDataCount=0;
    private NfcAdapter.ReaderCallback nfcCallback=null;
    /**
     * True from the time toggleBarcodeScanner shows the camera layout until it hides it, and a new
     * barcodeScanner is created whenever this becomes true.
     */
    boolean scannerVisible=false;

    /**
     *  Reloads the products when a product update is broadcast,
     *  clearing the image cache first so that product images are reloaded.
     */

    private BroadcastReceiver productReloadReceiver = new BroadcastReceiver() {
        // Compares the action without regard to case and reloads only when the boolean extra is
        // true; showCategoriesOnHome fetches the online product list again, so the list and the
        // image cache are both refreshed.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("PRODUCT_RELOAD")) {
                // Bundle.getBoolean returns false when the key is missing, so a broadcast without
                // the flag is ignored.
                Boolean updated = intent.getExtras().getBoolean("PRODUCT_RELOAD");
                if (updated) {
                    CommonUtils.clearImageCache();
                    showCategoriesOnHome();
                }
            }
        }
    };
    Boolean loadPending = false;
    /**
     * Counts decode callbacks; it is incremented even when the callback carries no data.
     */
    private int bulkScanCount=0;

    /**
     * Handles the four actions that registerReceiver adds to its filter: decoded data, request
     * success, request failure and a status report.
     */
    private BroadcastReceiver bluebirdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            // The command code is read once here and used by the success branch and the status
            // branch.
            int command = intent.getIntExtra("EXTRA_INT_DATA3", 0);
            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] data = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int symbology = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                if (data != null) {
                    // The bytes are decoded with the platform's default charset and split on \n or
                    // \r\n, so a payload of two lines gives two tokens.
                    String[] tokens = new String(data).split("\\r?\\n");
                    String type = "";

                    // Both sides of the symbology test pick the token the same way: the second
                    // line when there is more than one, otherwise the first. For example,
                    // "ABC\n123" gives ["ABC","123"] and "123" is searched.
                    if (symbology != 10) {
                        if (tokens.length > 1) {
                            type = tokens[1];
                            searchByBarcode(type);
                        }else{

                            type = tokens[0];
                            searchByBarcode(type);
                        }

                    } else {
                        if (tokens.length > 1) {
                            type = tokens[1];
                            searchByBarcode(type);
                        }else{

                            type = tokens[0];
                            searchByBarcode(type);
                        }
                    }
                }
                bulkScanCount++;
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                // Saves the handle so later open and close requests address the same reader
                // session.
                bluebirdHandle = intent.getIntExtra("EXTRA_HANDLE", 0);

                // Command 100 sets STATUS_OPEN and command 200 sets STATUS_CLOSE; any other
                // command leaves scanStatus as it was.
                if (command == 100) {
                    scanStatus = "STATUS_OPEN";

                }else if (command == 200) {
                    scanStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int errorCode = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                // Only error -7 changes state, and it marks the reader closed; -6 and -2 are
                // accepted with no action.
                if (errorCode == -6) {
                } else if (errorCode == -2) {

                } else if (errorCode == -7) {
                    scanStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int status = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // A non-zero status for command 301 reuses the incoming intent: it is changed to a
                // BARCODE_CLOSE action with the stored handle and command 200, then broadcast
                // again, and scannerOpened is cleared so the next open request is sent without a
                // handle.
                if (command == 301) {
                    if (status != 0) {
                        scanStatus = "STATUS_TRIGGER_ON";
                        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                        intent.putExtra("EXTRA_HANDLE", bluebirdHandle);
                        intent.putExtra("EXTRA_INT_DATA3", 200);
                        sendBroadcast(intent);
                        scannerOpened = false;

                    }
                }
            }
        }
    };

    /**
     * Two actions deliver barcodes to searchByBarcode, and the service-connected action configures
     * and activates cipherlabDecoder.
     */
    private final BroadcastReceiver cipherlabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA")){
                String decoderData=intent.getStringExtra("Decoder_Data");
                searchByBarcode(decoderData);
            }else if(intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")){
                String decoderData=intent.getStringExtra("Decoder_Data");
                // Takes the text between the first and the last ':'. For "X:12345:Y", first is 2
                // and last is 7, so substring(2,7) gives "12345". The data needs at least two
                // colons, or the bounds passed to substring are invalid and it throws.
                int first=decoderData.indexOf(":")+1;
                int last=decoderData.lastIndexOf(":");
                String barCode=decoderData.substring(first,last);
                searchByBarcode(barCode);
                passDataCount++;
            }else if(intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")){
                // Reads the reader's current output configuration, overwrites its fields, writes
                // it back, and only then activates the reader.
                cipherlabDecoder.GetReaderType();
                ReaderOutputConfiguration decoderConfig=new ReaderOutputConfiguration();
                cipherlabDecoder.Get_ReaderOutputConfiguration(decoderConfig);
                decoderConfig.a= KeyboardEmulationType.None;
                decoderConfig.b= OutputEnterWay.Disable;
                decoderConfig.c= OutputEnterChar.None;
                decoderConfig.e= Enable_State.TRUE;
                decoderConfig.d= Enable_State.TRUE;
                decoderConfig.f="";
                decoderConfig.g="";
                decoderConfig.h=0x3A;
                cipherlabDecoder.Set_ReaderOutputConfiguration(decoderConfig);
                cipherlabDecoder.SetActive(true);
            }
        }
    };

    private ReaderManager cipherlabDecoder;
    /**
     * Collects characters from hardware key-down events until Enter; dispatchKeyEvent then uses it
     * as a barcode and empties it.
     */
    String keyBuffer="";
    /**
     * Given to CategorySubCategoryLayout in setUpCategorySubCatView to build the category grid.
     */
    ArrayList<Category> categoryList = new ArrayList<>();
    /**
     * Chooses which branch refreshCategoryView takes: the category grid when true, the product
     * list when false.
     */
    Boolean showingCategories=false;
    @BindView(R.id.cat_sub_cat_Layout)
    LinearLayout catSubCatLayout;
    @BindView(R.id.cat_sub_cat_scroll_view)
    ScrollView catSubCatScrollView;
    /**
     * Default used until setUpCategorySubCatView reads R.integer.column_count.
     */
    private int columnCount=3;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // ButterKnife.bind must come before refreshCategoryView and the setup calls, because they
        // all use the bound views; inflater is set before the two adapters that receive it are
        // built.
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_estore_product);
        ButterKnife.bind(this);
        instance = this;
        // showingCategories starts as false, so this first call shows the product list and sets
        // the header from the default category.
        refreshCategoryView();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        setupToolbar();
        // The search watcher added here uses adapter, which setupProductList creates below; the
        // watcher runs only on a text change, after onCreate has finished.
        setupSearchField();
        setSearchItemListView();
        // The open request is broadcast on every device model; bluebirdReceiver handles replies
        // only after onResume has registered it.
        openBarcodeScanner();


        setupProductList();
        setupListeners();

        // Keeps the soft keyboard hidden when the screen opens; dispatchKeyEvent applies the same
        // mode again after each scan that ends with Enter.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Starts the first server fetch of the online product list; onProductLoaded fills the list
        // when the response arrives.
        showCategoriesOnHome();

        // Registered with LocalBroadcastManager, so only broadcasts sent inside the app reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(productReloadReceiver, new IntentFilter("PRODUCT_RELOAD"));
        // On models whose name contains either string, the camera button is hidden and the
        // tvRennetixScan button is shown; its click handler also accepts a third model string.
        if ((CommonUtils.getManufacturerAndModelName().contains("Vertex")) || CommonUtils.getManufacturerAndModelName().contains("MF9")) {

            ivScanBarcode.setVisibility(View.GONE);
            if (tvRennetixScan != null) {
                tvRennetixScan.setVisibility(View.VISIBLE);
            }
        }

        visibility(barcodeScannerView, false);
        visibility(ivScanBarcode, false);
        visibility(tvCategoryName, false);
        visibility(ivCategoryDownClick, false);


        // The import button is relabelled as the bulk-edit entry point.
        tvImportProducts.setText(R.string.bulk_edit);

        // This runs after setupListeners, so it replaces the import-fragment listener set there.
        // The button now starts bulk edit: it shows save and select-all and puts the adapter into
        // bulk mode.
        tvImportProducts.setOnClickListener(v -> {
            tvSave.setVisibility(View.VISIBLE);
            cbSelectAll.setVisibility(View.VISIBLE);
            tvCategoryName.setText(getString(R.string.select_all));
            adapter.setBulkEdit(true);
        });

        // Sends the products that the adapter reports from getSellOnlineProduct; bulk mode ends
        // only when the server accepts them.
        tvSave.setOnClickListener(v -> {
            List<Product> sellOnlineProducts = adapter.getSellOnlineProduct();
            syncSellOnline(sellOnlineProducts);
        });

        cbSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            adapter.selectInBulk(isChecked);
        });

        // The calendar icon is reused as a share button: it sends plain text built from the
        // url_share_msg format, the store name and the e-store URL, and appending "" turns the URL
        // value into a String.
        ivCalender.setImageResource(R.drawable.ic_share);

        ivCalender.setOnClickListener(v -> {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_share_msg, StoreDbUtils.getStoreInfo().getStoreName(), AppPreferences.getEStoreUrl() + ""));
            // Starting the chooser is wrapped in a try block, and any exception is shown to the
            // user as a toast instead of crashing.
            try {
                startActivity(Intent.createChooser(intent, "Share URL"));
            } catch (Exception e) {
                CommonUtils.showToast("Error" + e.getMessage());
            }
        });
    }

    /**
     * Builds {storeID, products:[{productID, onlinePrice, sellOnline}], userID} and posts it under
     * the chain ID while a non-cancellable progress dialog is shown. Two selected products give a
     * two-element products array. Every callback path ends with hideProgress.
     */
    private void syncSellOnline(List<Product> sellOnlineProducts) {
        showProgress(getString(R.string.updating), false);

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("storeID", AppPreferences.getStoreID(this));

        JsonArray productsArray = new JsonArray();
        for (Product product : sellOnlineProducts) {
            JsonObject object = new JsonObject();
            object.addProperty("productID", product.getProductID());
            object.addProperty("onlinePrice", product.getOnlinePrice());
            object.addProperty("sellOnline", product.getSellOnline());
            productsArray.add(object);
        }

        requestParams.add("products", productsArray);
        requestParams.addProperty("userID", AppPreferences.getLastLoginUserID(this));

        ApiServiceFactory2.getClientAPIService().updateBulkStoreOnlineCatalogueApp(AppPreferences.getChainID(this), requestParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Success needs both an HTTP success and a true "status" in the body; only
                    // then is the local database updated and the server's "message" shown.
                    if(response.body().get("status").getAsBoolean()) {
                        updateDataInDB(sellOnlineProducts);
                        CommonUtils.showToast(response.body().get("message").getAsString());

                        tvSave.setVisibility(View.GONE);
                        cbSelectAll.setVisibility(View.GONE);
                        // Shows the empty-list message and the header count from the current list,
                        // for example "12 Product" when 12 products are loaded.
                        shoNoData(products.isEmpty(), products.size());

                        // The adapter receives the current list before bulk mode is switched off,
                        // so the normal view shows the saved values.
                        adapter.updateOriginalValues(products);
                        adapter.setBulkEdit(false);

                    } else {
                        CommonUtils.showToast(getString(R.string.setting_not_updated));
                    }
                } else {
                    CommonUtils.handleError(response, -1, true);
                }

                hideProgress();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);

                hideProgress();
            }
        });
    }

    /**
     * Writes online prices and sell-online flags to the local database; syncSellOnline calls it
     * only after the server has accepted the same list.
     */
    public void updateDataInDB(List<Product> prods) {
        DatabaseHelper.getsInstance(this).updateOnlinePrices(prods);
    }


    /**
     * Tints the back arrow blue and sends its clicks through onBackPressed, so fragments and the
     * scanner are handled the same way as with the system back key.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon()
                .setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // Asks the Bluebird scanner service to open the barcode reader.
    private void openBarcodeScanner() {
        Intent intent = new Intent();
        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");
        // The first request has no handle; the command 100 sent below matches the STATUS_OPEN case
        // in bluebirdReceiver.
        if (scannerOpened) {
            intent.putExtra("EXTRA_HANDLE", bluebirdHandle);
        }
        intent.putExtra("EXTRA_INT_DATA3", 100);
        sendBroadcast(intent);
        scannerOpened = true;
    }

    /**
     * The adapter is set to e-store mode with this activity as its click listener; onListScrolled
     * reads this same layoutManager.
     */
    private void setupProductList() {
        layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new ProductAdapter(this, products, inflater, false, this);
        adapter.setEStoreProduct(true);
        rvProductView.setAdapter(adapter);
        rvProductView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {

        ivFilter.setOnClickListener(v -> showFilterDialog());

        ivScanBarcode.setOnClickListener(v -> {
            // On Pine POS devices the PineLabScanner callback delivers single scans to
            // searchByBarcode, and multiple-scan results get no handling; other devices show or
            // hide the camera scanner.
            if (StringUtils.isPinePos()) {
                new PineLabScanner("1007", EStoreProductActivity.this, new PineLabScanner.Listener() {
                    @Override
                    public void onScanComplete(String barcode) {
                        searchByBarcode(barcode);
                    }

                    @Override
                    public void onMultipleScan(List<ItemValueCount> barcodes) {

                    }
                });
            } else {
                toggleBarcodeScanner();
            }


        });

        // Only the vertical change dy is passed on; onListScrolled ignores scrolling upward.
        rvProductView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onListScrolled(dy);
            }
        });

        // The category dialog opens only when the show-products-on-home preference is on, and the
        // dialog reports the choice back through onCategorySelected.
        layoutCategory.setOnClickListener(v -> {
            if (AppPreferences.getShowProductsOnHome(this)) {
                CategorySubCategoryDialog csDialog = new CategorySubCategoryDialog();
                csDialog.showDialog(EStoreProductActivity.this, EStoreProductActivity.this, inflater, this, "OTHER");
            }
        });

         // Clearing the text makes the search watcher hide the cross and reset the filter to an
         // empty string.
         ivSearchCross.setOnClickListener(view->{
            etSearch.setText("");
        });
        // onCreate sets a new click listener on tvImportProducts after this method returns, so the
        // bulk-edit listener replaces this one.
        tvImportProducts.setOnClickListener(view->{
            showImportProductFragment();
        });
        // This button is visible only while the camera layout is shown, so toggling here always
        // hides the scanner.
        ivCancelBarcode.setOnClickListener(view->{
            toggleBarcodeScanner();
        });

        if (tvRennetixScan != null) {
            tvRennetixScan.setOnClickListener(v -> {
                // The model check here also accepts "SPP". Each tap flips rennetixScanning, starts
                // or stops the external scanner service, and updates the button's look.
                if ((CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9"))) {

                    if (rennetixScanning) {
                        rennetixScanning = false;
                        startStopRennetix(false);

                    } else {
                        rennetixScanning = true;
                        startStopRennetix(true);

                    }

                    updateScanStatus();
                }
            });
        }
    }

    /**
     * Hiding the scanner pauses and destroys the capture manager and slides the layout out.
     * Showing it builds a new BarcodeCaptureManager each time, sets it up from the intent and
     * savedState, and starts decoding, because a destroyed manager is not reused.
     */
    private void toggleBarcodeScanner() {
        if (scannerVisible) {
            scannerVisible = false;
            if (barcodeScanner != null) {
                barcodeScanner.onPause();
                barcodeScanner.onDestroy();
            }
            layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_left));
            layoutBarcode.setVisibility(View.GONE);
            ivScanBarcode.setVisibility(View.VISIBLE);
        } else {
            scannerVisible = true;
            layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left));
            layoutBarcode.setVisibility(View.VISIBLE);
            barcodeScanner = new BarcodeCaptureManager(this, barcodeScannerView);
            barcodeScanner.initializeFromIntent(getIntent(), savedState);
            barcodeScanner.decode();
            barcodeScanner.onResume();
            ivScanBarcode.setVisibility(View.GONE);
        }



    }

    /**
     * Stays null until the camera is first shown; it is replaced each time the scanner opens and
     * after a barcode is not found.
     */
    private BarcodeCaptureManager barcodeScanner;

    /**
     * Vibrates for 500 ms: API 26 and later use a one-shot VibrationEffect, and older versions use
     * the plain duration overload.
     */
    protected void vibrate() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Restarts decoding on the existing barcodeScanner without creating a new one; onBackPressed
     * calls it only while scannerVisible is true, which means toggleBarcodeScanner has already
     * assigned the field.
     */
    public void initializeBarcode() {
        barcodeScanner.initializeFromIntent(getIntent(), savedState);
        barcodeScanner.decode();
        barcodeScanner.onResume();
    }

    /**
     * The end is reached when firstVisible plus visibleCount is at least totalCount. With 20
     * items, first visible 14 and 6 visible, 14 + 6 = 20 ≥ 20, so canLoadMore goes false and
     * addItems runs once.
     */
    private void onListScrolled(int dy) {
        if (dy > 0) {
            visibleCount = layoutManager.getChildCount();// grid child count
            totalCount = layoutManager.getItemCount(); // total number of  products
            firstVisible = layoutManager.findFirstVisibleItemPosition(); // position of first visible item
            if (canLoadMore) {
                if ((visibleCount + firstVisible) >= totalCount) {
                    canLoadMore = false;
                    addItems();
                }
            }
        }
    }

    public void addItems() {

    }

    /**
     * The menu is inflated so its item IDs exist, but both the search and the delete item are
     * hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem delete = menu.findItem(R.id.action_delete);
        delete.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete looks up the fragment tagged ProductTagFragment; returning false for every item
        // leaves the selection unconsumed.
        if (item.getItemId() == R.id.action_delete) {
            AddEditProductFragment fragment = (AddEditProductFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
            if (fragment != null && fragment.isAdded()) {
                fragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * The fragment is added on top of the current content instead of replacing it, and
     * commitAllowingStateLoss lets the transaction run even after the activity state has been
     * saved.
     */
    private void showFragment(Bundle bundle, Fragment fragment, String tag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        transaction.addToBackStack(null);
    }

    /**
     * A null product opens an empty product form; the openCamera argument is stored under the
     * IS_DUPLICATE key.
     */
    public void showItemFragment(Product product, boolean openCamera) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        bundle.putBoolean("IS_DUPLICATE", openCamera);
        ProductFragment fragment = new ProductFragment();
        showFragment(bundle, fragment, "ProductFragment");
    }

    /**
     * Steps run in this order: hide the keyboard; close an open AssignModifierFragment, or stop
     * here with an exit dialog if a ProductFragment has unsaved changes; then act on the
     * back-stack count read before super pops it.
     */
    @Override
    public void onBackPressed() {
      hideKeyBoard();
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        AssignModifierFragment assignModifierFragment = (AssignModifierFragment) getSupportFragmentManager().findFragmentByTag("AssignModifierFragment");
        if (assignModifierFragment != null && assignModifierFragment.isAdded()) {
            assignModifierFragment.closeFragment();
        } else if (productTagFragment == null && productFragment != null && productFragment.isAdded()) {
            if (productFragment.isChanges()) {
                productFragment.showExitDialog();
                return;
            }
        }

        // With one entry left, popping it empties the container, so the container is hidden first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);

        }
        // With one entry the camera is still visible under the fragment, so decoding restarts;
        // with no entries, back closes the scanner and goes no further.
        if (scannerVisible && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            initializeBarcode();
        } else if (scannerVisible && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toggleBarcodeScanner();
            return;
        }
        // With an empty back stack, super.onBackPressed finishes the activity, so the result
        // asking the caller to refresh its product count is set first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("REFRESH_PRODUCT_COUNT", true);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Opens an empty product form only when the permission check passed for MANAGE_CATALOGUE.
     */
    @Override
    public void successPermission(boolean valid, String properties) {
        if (valid && properties.equalsIgnoreCase("MANAGE_CATALOGUE")) {
            showItemFragment(null, false);
        }

    }

    /**
     * On models whose name matches, registers bluebirdReceiver and hides the camera scan button;
     * registerReceiver does nothing if the receiver is already registered.
     */
    @Override
    public void onResume() {
        String model = CommonUtils.getManufacturerAndModelName();
        if (model.contains("Bluebird")) {
           registerReceiver();
            findViewById(R.id.scan_barcode_btn).setVisibility(View.GONE);

        }
        super.onResume();
    }

    /**
     * unregisterReceiver returns right away on models where onResume did not register
     * bluebirdReceiver.
     */
    @Override
    public void onPause() {
        unregisterReceiver();
        super.onPause();
    }


    /**
     * Stores the selection and shows "Category > Sub" or just the category name, then empties the
     * list and fetches it again. The fetch request carries only storeID, and onProductLoaded then
     * replaces the header with the product count.
     */
    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        this.subCategory = subCategory;
        this.category = category;
        if (subCategory.getSubCatID() != -1) {
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        products.clear();
        refreshProductAdapter();
        showCategoriesOnHome();
    }

    @Override
    public void onHeaderClickListener() {

    }

    /**
     * The price dialog's callback refreshes the adapter from products, and the camera scanner is
     * stopped while the dialog is open.
     */
    @Override
    public void onProductItemClick(Product product, int position, int categoryType, int categoryID, ImageView imageView, int variantID) {
        new EditProductPriceDialog(this, product, false, () -> {
            refreshProductAdapter();
        }).show();
        stopScanner();
    }

    private void refreshProductAdapter() {
        adapter.updateOriginalValues(products);
        adapter.notifyDataSetChanged();
    }

    /**
     * Setting empty text makes the search watcher run the adapter filter again with "".
     */
    public void hideSearch() {

        etSearch.setText("");

    }

    /**
     * The parameter hides the field of the same name: the field is emptied and refilled from the
     * server list, so both adapters keep the same list object. The header shows the count, an
     * empty result shows the empty-list message, and canLoadMore is allowed again.
     */
    @Override
    public void onProductLoaded(List<Product> products) {


        this.products.clear();
        this.products.addAll(products);
        tvCategoryName.setVisibility(View.VISIBLE);
        tvCategoryName.setText(products.size() + " " + getString(R.string.product));
        // reset flag to load more
        canLoadMore = true;

        if (this.products.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }

        adapter.updateOriginalValues(products);
        adapter.notifyDataSetChanged();
    }

    /**
     * The search adapter is built over the same products list. A tap reloads the product from the
     * local database by ID before showing its details, then clears the search and stops the
     * camera.
     */
    public void setSearchItemListView() {
        searchAdapter = new ProductAdapter(this, products, inflater, false, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int position, int categoryType, int categoryID, ImageView imageView, int variantID) {
                Product product1 = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(EStoreProductActivity.this, product.getProductID());
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", product1);
                ProductDetailFragment fragment1 = new ProductDetailFragment();
                showFragment(bundle, fragment1, "ProductDetailFragment");
                hideSearch();
                stopScanner();

            }

            @Override
            public void onHeaderClickListener() {

            }
        }, true);

        rvSearchProductsView.setAdapter(searchAdapter);
        rvSearchProductsView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * showProgress must run first, because progressDialog11 is null until then.
     */
    @Override
    public void hideProgress() {
        if (progressDialog11.isShowing()) {
            progressDialog11.dismiss();
        }
    }

    /**
     * Each call creates a new dialog, so the isShowing check always passes and the dialog is
     * always shown.
     */
    @Override
    public void showProgress(String message, boolean isCancelable) {
        progressDialog11 = new ProgressDialog(this);
        progressDialog11.setCancelable(isCancelable);
        progressDialog11.setMessage(message);
        if (!progressDialog11.isShowing()) {
            progressDialog11.show();
        }
    }

    /**
     * Unregisters the local reload receiver and releases the camera; the decoder branch runs only
     * when the model name equals "cipher" without regard to case.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productReloadReceiver);
        if (barcodeScanner != null) {
            barcodeScanner.onPause();
            barcodeScanner.onDestroy();
        }
        if(CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("cipher")) {

            cipherActive = false;
            if (cipherlabReceiver != null)
                unregisterReceiver(cipherlabReceiver);
            if (cipherlabDecoder != null)
                cipherlabDecoder.Release();
        }
        super.onDestroy();
    }

    // Looks up a scanned barcode in the local database and shows the matching product.
    public void searchByBarcode(String barcode) {
        // Vibrating and stopping the camera come first, so a scan is handled once and the camera
        // stays stopped until it is restarted.
        vibrate();
        stopScanner();

        ProductFragment fragment1 = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        // While a ProductFragment is open, the scanned code goes into that form and the lookup is
        // skipped.
        if (fragment1 != null && fragment1.isAdded()) {
            fragment1.setBarcode(barcode);
        } else {
            List<Product> prodList = DatabaseHelper.getsInstance(this).getProductByBarcode(this, barcode);
            if (prodList != null && prodList.size() > 0) {

                // One match opens its detail fragment; several matches open a chooser, and picking
                // one opens the price dialog, whose callback redraws the main list.
                if (prodList.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PRODUCTS", prodList.get(0));

                    ProductDetailFragment fragment = new ProductDetailFragment();
                    showFragment(bundle, fragment, "ProductDetailFragment");
                } else {
                    MultiBarcodeProductDialog multiBarcodeProductDialog = new MultiBarcodeProductDialog();
                    multiBarcodeProductDialog.showDialog(EStoreProductActivity.this, inflater, prodList, new MultiBarcodeProductDialog.OnProductSelection() {

                        private void refreshAdapter() {
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onProductClick(Product product) {
                            new EditProductPriceDialog(EStoreProductActivity.this, product, false, () -> {
                                refreshAdapter();
                            }).show();




                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                }


            } else {
                CommonUtils.showToast(this, getString(R.string.product_not_found));
                // The camera was stopped above, so when it is still marked visible, a new capture
                // manager is built and started after 300 ms so the user can scan again.
                if (barcodeScanner != null && scannerVisible) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            barcodeScanner = new BarcodeCaptureManager(EStoreProductActivity.this, barcodeScannerView);
                            barcodeScanner.initializeFromIntent(getIntent(), savedState);
                            barcodeScanner.decode();
                            barcodeScanner.onResume();
                        }
                    }, 300);

                }
            }
        }
    }

    /**
     * Pauses and destroys the capture manager but keeps the reference and leaves scannerVisible
     * and the camera layout as they are.
     */
    private void stopScanner() {
        if (barcodeScanner != null) {
            barcodeScanner.onPause();
            barcodeScanner.onDestroy();
        }
    }

    /**
     * This no-argument overload registers bluebirdReceiver with the Context method of the same
     * name, for the four scanner callback actions.
     */
    public void registerReceiver() {

        if (receiverRegistered2) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");
        intentFilter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS");
        registerReceiver(bluebirdReceiver, intentFilter);
        receiverRegistered2 = true;

    }

    /**
     * Calls the Context overload that takes a receiver, and only when receiverRegistered2 shows
     * that bluebirdReceiver is registered.
     */
    public void unregisterReceiver() {
        if (!receiverRegistered2) {
            return;
        }
        unregisterReceiver(bluebirdReceiver);
        receiverRegistered2 = false;
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * The activity result is passed on to ProductTagFragment whenever that fragment is found by
     * its tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        ProductTagFragment fragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Permission results are passed to ProductTagFragment only when it is found and added.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ProductTagFragment fragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Key-down characters that are letters, digits, '-', '/' or a space are added to keyBuffer.
     * Enter with a non-empty buffer searches the trimmed text: keys 1, 2, 3 and then Enter search
     * "123". The search field is then cleared, the keyboard hidden, the buffer emptied and the
     * event consumed. Every other key still goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) event.getUnicodeChar();
            if (Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$") || Character.toString(pressedKey).equalsIgnoreCase("-") || Character.toString(pressedKey).equalsIgnoreCase("/") || Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                keyBuffer += pressedKey;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (!StringUtils.isEmpty(keyBuffer.toString())) {
                    searchByBarcode(keyBuffer.trim());
                    EditText edProductSearch = findViewById(R.id.et_product_search);
                    edProductSearch.setText("");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    keyBuffer = "";
                    return true;

                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Sets the hint and font, links the loading indicator and cross icon, and makes the drop-down
     * as wide as the screen; each text change filters the main adapter, not searchAdapter.
     */
    private void setupSearchField() {
        etSearch.setHint(getString(R.string.search_by_productname));
        Typeface materialDesignFont = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(materialDesignFont);
        etSearch.setLoadingIndicator(searchProgress, ivSearchCross);

        Point pt = new Point();
        getWindowManager().getDefaultDisplay().getSize(pt);
        etSearch.setDropDownWidth(pt.x);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                } else {
                    ivSearchCross.setVisibility(View.VISIBLE);
                }
                adapter.getFilter().filter(s.toString());
            }


        });
    }

    /**
     * Uses the focused view's window token; when nothing has focus, a new View takes its place in
     * the call.
     */
    public void hideKeyBoard() {
        View rootView = getCurrentFocus();
        if (rootView == null) {
            rootView = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /**
     * Delegates to loadCategoriesFromServer, which fetches the store's online products.
     */
    public void showCategoriesOnHome(){

        loadCategoriesFromServer();
    }


    /**
     * Sends the store ID in a filter under the chain ID and shows a busy dialog. A successful
     * response goes to onProductLoaded; otherwise the error is handled with the HTTP code, or -1
     * when the request fails. The busy dialog is hidden on both paths.
     */
    private void loadCategoriesFromServer(){

        JsonObject filter = new JsonObject();
        filter.addProperty("storeID", AppPreferences.getStoreID(this));

        BusyDialog progressDialog = CommonUtils.showProgressDialog(this, getString(R.string.fetching_product));
        ApiServiceFactory2.getClientAPIService().getOnlineStoreProdsApp(AppPreferences.getChainID(this), filter).enqueue(new Callback<BaseResponse<Product>>() {
            @Override
            public void onResponse(Call<BaseResponse<Product>> call, Response<BaseResponse<Product>> response) {
                CommonUtils.hideProgressDialog(EStoreProductActivity.this, progressDialog);
                if (response.isSuccessful() && response.body() != null) {

                    onProductLoaded(response.body().getData());
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Product>> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
                CommonUtils.hideProgressDialog(EStoreProductActivity.this, progressDialog);

            }
        });

    }


    /**
     * Switches to the category grid and builds it from categoryList. Tapping a category sends an
     * empty SubCategory, tapping a sub-category sends both, and either tap switches back to the
     * list before onCategorySelected runs.
     */
    public void setUpCategorySubCatView() {
        columnCount=getResources().getInteger(R.integer.column_count);
        showingCategories=true;
        refreshCategoryView();
        new CategorySubCategoryLayout(catSubCatLayout, EStoreProductActivity.this, categoryList, columnCount,new String[]{"OTHER"}, new CategorySubCategoryLayout.OnCategorySubCatViewListener() {
            @Override
            public void onCategoryClickListener(Category category) {
                showingCategories=false;
                refreshCategoryView();
                onCategorySelected(category,new SubCategory());

            }

            @Override
            public void onSubCategoryClickListener(Category category, SubCategory subCategory) {
                showingCategories=false;
                refreshCategoryView();
                onCategorySelected(category,subCategory);

            }
        });

    }
     /**
      * Shows either the category grid or the product list; the down arrow is shown only in list
      * mode and only when the show-products-on-home preference is on.
      */
     private void refreshCategoryView(){
        if(showingCategories){
            ivCategoryDownClick.setVisibility(View.GONE);
            rvProductView.setVisibility(View.GONE);
            catSubCatLayout.setVisibility(View.VISIBLE);
            catSubCatScrollView.setVisibility(View.VISIBLE);
            tvCategoryName.setText(getString(R.string.all_items));
            emptyMsgLayout.setVisibility(View.GONE);
        }else {
            if (AppPreferences.getShowProductsOnHome(this))
                ivCategoryDownClick.setVisibility(View.VISIBLE);
            else
                ivCategoryDownClick.setVisibility(View.GONE);
            rvProductView.setVisibility(View.VISIBLE);
            catSubCatLayout.setVisibility(View.GONE);
            catSubCatScrollView.setVisibility(View.GONE);
            // Category "Drinks" with sub-category "Juice" shows "Drinks > Juice"; with no
            // sub-category, a category ID of -1 shows the all-items text, and any other ID shows
            // the category name.
            if (subCategory.getSubCatID() != -1) {
                tvCategoryName.setText(category.getCategoryName()+ " > " + subCategory.getSubName());
            } else {
                if(category.getCategoryID()==-1)
                    tvCategoryName.setText(getString(R.string.all_items));
                else
                    tvCategoryName.setText(category.getCategoryName());

            }
        }

    }

    /**
     * The fragment gets no arguments and is tagged with its own TAG.
     */
    public void showImportProductFragment() {
        showFragment(null, new ImportProductFragment(), ImportProductFragment.TAG);
    }


    public void goForScanner() {
    }

    /**
     * True shows the empty-list message in place of the list; the header shows the size, for
     * example "0 Product".
     */
    public void shoNoData(boolean status, int size) {
        emptyMsgLayout.setVisibility(status ? View.VISIBLE : View.GONE);
        rvProductView.setVisibility(status ? View.GONE : View.VISIBLE);
        tvCategoryName.setText(size + " " + getString(R.string.product));

    }

    /**
     * Starts an external service by its explicit class name with openPort=true and deviceType
     * "Scanner"; any exception is logged.
     */
    public void startRennetixScanner() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Intent opensDevice = new Intent();
            opensDevice.putExtra("openPort", true);
            opensDevice.putExtra("deviceType", "Scanner");
            opensDevice.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
            startService(opensDevice);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * Sends the same service request with openPort=false, but only when the scanner setting in
     * AppPreferences is on; a failure is shown as a toast.
     */
    public void stopRennetixScanner() {
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {
                Intent closeDevice = new Intent();
                closeDevice.putExtra("openPort", false);
                closeDevice.putExtra("deviceType", "Scanner");
                closeDevice.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
                startService(closeDevice);
            } catch (NoSuchMethodError | Exception e) {
                Toast.makeText(getApplicationContext(), "Connection to scanner failed." + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A new DeviceStatusReceiver is registered for "MY_ACTION" on every start, and onStop
     * unregisters it, so the two calls stay in pairs.
     */
    @Override
    public void onStart() {

        deviceReceiver = new EStoreProductActivity.DeviceStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_ACTION");
        registerReceiver(deviceReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver(deviceReceiver);
        super.onStop();
    }

    /**
     * Scanning shows the red "stop" style; idle shows the blue "start" style.
     */
    public void updateScanStatus() {
        if (rennetixScanning) {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
            tvRennetixScan.setText(R.string.stop_scan);
        } else {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            tvRennetixScan.setText(R.string.start_scan);
        }
    }

    public void startStopRennetix(boolean status) {
        if (status) startRennetixScanner();
        else stopRennetixScanner();
    }

    /**
     * Reads the device report from the extras; Bundle.getInt returns 0 for a missing key, so an
     * absent state or open flag counts as ready.
     */
    public class DeviceStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String deviceType = bundle.getString("deviceType");
            int deviceState = bundle.getInt("deviceState");
            int deviceOpen1 = bundle.getInt("deviceOpen1");
            int deviceOpen2 = bundle.getInt("deviceOpen2");
            String deviceName = bundle.getString("device");

            assert deviceType != null;
            switch (deviceType) {
                case "Scanner":
                    // The scanner counts as ready when deviceState and deviceOpen1 are both 0;
                    // goForScanner runs and the values are shown in a toast.
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n" + "deviceState: " + deviceState + "\n" + "deviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n" + " else");
                    }
                    break;
                case "Printer":
                    // A printer also needs deviceOpen2 equal to 0, and then the device name
                    // chooses printer3G or printer4G, ignoring case; any other name shows "Device
                    // not available".
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n" + "deviceState: " + deviceState + "\n" + "deviceOpen1: " + deviceOpen1 + "\n" + "deviceOpen2: " + deviceOpen2 + "\n" + "device: " + deviceName);
                        assert deviceName != null;
                        if (deviceName != null && deviceName.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();
                        } else if (deviceName != null && deviceName.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToastLong(getApplicationContext(), "Device not available");
                        }
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n" + " else");
                    }
                    break;
                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n" + "deviceState: " + deviceState + "\n" + "deviceOpen1: " + deviceOpen1 + "\n" + "deviceOpen2: " + deviceOpen2);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n" + " else");
                    }
                    break;
                default:
                    CommonUtils.showToastLong(getApplicationContext(), deviceType + "");

            }
        }

    }

    /**
     * The filter state is kept across dialog openings. sortOrder stays -1 until a sort option is
     * chosen, and the three text filters hold the selected spinner text that the apply button
     * passes to the adapter.
     */
    private int sortOrder = -1;
    boolean hideZeroStock;
    List<Warehouse> warehouses = new ArrayList<>();
    List<Store> stores = new ArrayList<>();
    List<Brand> brands = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    String categoryFilter = "All Category";
    String sellOnlineFilter = "All Products";
    String storeFilter;
    String brandFilter = "All Brand";
    /**
     * Builds the dialog only once. The spinners are filled first and then get listeners that copy
     * the selected text into the filter fields. The store spinner's listener records nothing. On
     * tablet layouts the window is resized with factor 0.6.
     */
    public void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
            filterDialog.getWindow().setGravity(Gravity.BOTTOM);
            filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_online_product_filter, null);
            filterDialog.setContentView(dialogView);

            Spinner spinnerStoreList = filterDialog.findViewById(R.id.spinner_store_list);
            Spinner spinnerBrandList = filterDialog.findViewById(R.id.spinner_brand_list);
            Spinner spinnerCategoryList = filterDialog.findViewById(R.id.spinner_category_list);
            Spinner spinnerSellOnline = filterDialog.findViewById(R.id.spinner_sell_online);
            ImageView ivCross = filterDialog.findViewById(R.id.iv_cross);
            TextView tvGenerateReport = filterDialog.findViewById(R.id.tv_generate_report);



            ivCross.setOnClickListener(v -> filterDialog.dismiss());

            // Category, brand and sell-online filtering run before the stock and sort filter; the
            // dialog closes even when adapter is null.
            tvGenerateReport.setOnClickListener(v -> {
                if (adapter != null) {
                    adapter.sortCategoryWise(categoryFilter, brandFilter,sellOnlineFilter);
                    adapter.applyFilter(hideZeroStock, sortOrder);
                }
                filterDialog.dismiss();

            });

            setStoreSpinner(spinnerStoreList);
            setBrandSpinner(spinnerBrandList);
            setCategorySpinner(spinnerCategoryList);
            setSellOnlineOption(spinnerSellOnline);


            filterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    filterDialog.show();
                }
            });


            spinnerStoreList.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                }
            });

            spinnerCategoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                    categoryFilter = adapterView.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                }
            });

            spinnerBrandList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                    brandFilter = adapterView.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                }
            });


            spinnerSellOnline.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                    sellOnlineFilter = adapterView.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

                }
            });

            if (getResources().getBoolean(R.bool.isTabLayout)) {
                    filterDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(filterDialog, getApplicationContext(), 0.6));
                }

           RadioGroup rgOptions= filterDialog.findViewById(R.id.rg_sort);
            Switch swHideZeroStock= filterDialog.findViewById(R.id.sw_hide_zero_stock);

            // rb_low_to_high sets 0, rb_high_to_low sets 1, rb_a_z sets 2 and rb_z_a sets 3; the
            // value is used only when the apply button is pressed.
            rgOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i)
                    {
                        case R.id.rb_low_to_high:
                            sortOrder=0;
                            break;
                        case R.id.rb_high_to_low:
                            sortOrder=1;
                            break;
                        case R.id.rb_a_z:
                            sortOrder=2;
                            break;
                        case R.id.rb_z_a:
                            sortOrder=3;
                            break;
                    }
                }
            });

            // The switch state is only stored here and is passed to applyFilter when the filter is
            // applied.
            swHideZeroStock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                     hideZeroStock=b;

                }
            });
        }



        filterDialog.show();
    }


    /**
     * Lists only the stores whose ID, as text, appears in the logged-in employee's comma-separated
     * store list. For "3,7" only stores 3 and 7 are shown, so the IDs must not have spaces around
     * the commas.
     */
    public void setStoreSpinner(Spinner spinner) {

        List<String> storeNames = new ArrayList<>();

        warehouses = VendorRecords.getWarehouseList();

        stores = StoreDbUtils.getListOfStores();
        String storesOfEmployee = EmployeeStore.getEmployeeStoreList(EmployeeStore.getLoggedInEmployee().getUserName());

        List<String> list = Arrays.asList(storesOfEmployee.split(","));
        if (stores != null && stores.size() > 0) {
            for (Store store : stores) {

                if (list.contains(String.valueOf(store.getStoreID()))) {
                    storeNames.add(store.getStoreName());
                }

            }

        }

        if (spinner != null) {
            spinner.setAdapter(new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_item_black, storeNames));
            // Restores the earlier selection by looking up the stored text in the new list.
            spinner.setSelection(storeNames.indexOf(storeFilter));
        }
    }

    /**
     * "All brand" comes first and the brands from BrandRepository follow; the selection is
     * restored from brandFilter.
     */
    public void setBrandSpinner(Spinner spinner) {

        List<String> brandNames = new ArrayList<>();
        brandNames.add(getString(R.string.all_brand));

        brands = BrandRepository.getBrandList();
        if (brands != null && brands.size() > 0) {
            for (Brand brand : brands) {
                brandNames.add(brand.getBrandName());

            }
        }
        spinner.setAdapter(new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_item_black, brandNames));
        spinner.setSelection(brandNames.indexOf(brandFilter));

    }


    /**
     * "All category" comes first, followed by the categories of type "OTHER"; the selection is
     * restored from categoryFilter.
     */
    public void setCategorySpinner(Spinner spinner) {
        List<String> categoryNames = new ArrayList<>();
        categoryNames.add(getString(R.string.all_category));

        categories = CategoryDao.getCategoryList("OTHER");
        if (categories != null && categories.size() > 0) {
            for (Category category : categories) {
                categoryNames.add(category.getCategoryName());
            }
        }
        spinner.setAdapter(new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_item_black, categoryNames));
        spinner.setSelection(categoryNames.indexOf(categoryFilter));
    }


    /**
     * Three fixed choices: all, enabled and disabled products. The chosen text becomes
     * sellOnlineFilter, which the apply button passes to sortCategoryWise.
     */
    public void setSellOnlineOption(Spinner spinner) {


        List<String> sellOnlineOptions = new ArrayList<>();
        sellOnlineOptions.add(getString(R.string.all_products));
        sellOnlineOptions.add(getString(R.string.enabled_products));
        sellOnlineOptions.add(getString(R.string.disabled_products));
        spinner.setAdapter(new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_item_black, sellOnlineOptions));
        spinner.setSelection(sellOnlineOptions.indexOf(sellOnlineFilter));
    }



    }
