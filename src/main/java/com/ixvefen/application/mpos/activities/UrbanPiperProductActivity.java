/*
 * Runs the online product screen. onCreate binds the views, hides most header controls and calls
 * showCategoriesOnHome, which posts the store id to the server and hands the returned products to
 * onProductLoaded. Prices are edited through EditProductPriceDialog for one product, or through
 * uploadBulkOnlineUpdate for the products checked in bulk mode, and each path refreshes
 * productAdapter afterwards. Detail and editor screens open as fragments in fragment_container on
 * the back stack, and onBackPressed counts that stack to decide whether to close a fragment,
 * restart or close the camera panel, or finish. The scanner receiver is registered in onResume and
 * removed in onPause, while the reload receiver lives from onCreate to onDestroy.
 */
package com.ixvefen.application.mpos.activities;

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
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.VendorRecords;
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

/**
 * Product screen for the online catalogue. It lists products fetched from the server and edits
 * their online price one at a time or in bulk. It also looks products up by barcode from several
 * inputs: the camera panel, bluebirdReceiver, cipherLabReceiver, PineLabScanner, the
 * tvRennetixScan service toggle and key events from a keyboard-style scanner. Every barcode source
 * ends in searchByBarcode.
 */
public class UrbanPiperProductActivity extends BaseSessionActivity implements ProductAdapter.ProductItemClick,
        FetchProductTask.OnProductFetched, CategorySubCategoryDialog.OnCategorySelectListener, UserLoginDialog.onSuccessPermissions {

    @BindView(R.id.rl_search_items)
    @Nullable
    RelativeLayout rlSearchItems;

    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etSearch;

    @BindView(R.id.progressbar)
    ProgressBar searchProgress;
    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.layout_barcode)
    RelativeLayout layoutBarcode;

    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView barcodeScannerView;

    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;

    @BindView(R.id.arrow)
    ImageView ivCategoryDownClick;

    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;

    @BindView(R.id.product_listview)
    RecyclerView rvProductView;

    @BindView(R.id.search_product_listview)
    RecyclerView rvSearchProductsView;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.iv_calender)
    ImageView ivCalender;

    @BindView(R.id.tv_import_product)
    TextView tvImportProducts;

    @BindView(R.id.scan_barcode_btn)
    ImageView ivScanBarcode;

    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;

    @BindView(R.id.iv_cancel_barcode)
    ImageView ivCancelBarcode;

    @BindView(R.id.tv_rennetix_scan)
    TextView tvRennetixScan;

    @BindView(R.id.cat_sub_cat_Layout)
    LinearLayout catSubCatLayout;

    @BindView(R.id.cat_sub_cat_scroll_view)
    ScrollView catSubCatScrollView;

    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;

    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Obtained in onCreate before any adapter is built, because both ProductAdapter instances and
     * the category and barcode dialogs are given this inflater.
     */
    private LayoutInflater layoutInflater;
    /**
     * Read by setStoreSpinner to preselect a store by its display name.
     */
    String selectedStoreName;

    /**
     * One list instance backs both productAdapter and searchAdapter. onProductLoaded replaces
     * its contents, and both adapters see the change.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Main list adapter over the shared products list. It also performs text search through its
     * filter, holds bulk-edit selection, and applies the filter dialog's category, brand,
     * sell-online, stock and sort choices.
     */
    private ProductAdapter productAdapter;
    /**
     * Set true whenever an open request is broadcast, and cleared when bluebirdReceiver sends a
     * close on a pressed trigger. While it is true, openBarcodeScanner attaches the stored
     * barcodeHandle to its request.
     */
    private boolean barcodeOpened = false;
    /**
     * Gate for loadMoreIfNeeded. It is cleared just before addItems runs and set again by each
     * onProductLoaded, so one loaded batch can start at most one further load.
     */
    private boolean canLoadMore = true;
    /**
     * The same instance that setupProductList installs on rvProductView. loadMoreIfNeeded reads
     * child count, item count and first visible position from it.
     */
    AppLinearLayoutManager layoutManager;
    /**
     * Camera decoder for the barcode panel. It stays null until the panel first opens. It is
     * rebuilt each time the panel opens and after a failed barcode lookup, and pausing or
     * destroying it never resets the reference to null.
     */
    private BarcodeCaptureManager barcodeDecoder;
    /**
     * Kept from onCreate because every new BarcodeCaptureManager is initialised with this bundle
     * and the activity's intent.
     */
    public Bundle savedInstanceState;
    /**
     * Refreshed on each downward scroll. totalItemCount is the adapter's item count at the last
     * such scroll.
     */
    int visibleItemCount, totalItemCount, firstVisiblePosition;
    /**
     * Starting selection read by refreshCategoryView's label logic before the user picks anything;
     * onCategorySelected replaces both values.
     */
    SubCategory selectedSubCategory = new SubCategory();
    Category selectedCategory = new Category("All Items");
    /**
     * Handle reported by the last REQUEST_SUCCESS callback. It is sent back with the close request
     * in bluebirdReceiver and with later open requests.
     */
    private int barcodeHandle;
    /**
     * Last scanner state recorded by bluebirdReceiver: open, close or trigger-on.
     */
    private String scanStatus;
    /**
     * Guards the no-argument registerReceiver and unregisterReceiver. Repeated onResume calls
     * therefore register bluebirdReceiver once, and onPause never unregisters a receiver that was
     * not registered, which the framework would reject with IllegalArgumentException.
     */
    private boolean receiverRegistered5;
    private Thread pendingThread = null;
    private boolean scannerActive = false;
    private ReaderManager cipherLabReader;
    private int passDataCount = 0;
    private NfcAdapter.ReaderCallback nfcCallback = null;
    /**
     * True while the camera panel is shown. toggleBarcodeScanner flips it, and onBackPressed reads
     * it to decide between restarting decoding and closing the panel.
     */
    boolean barcodeVisible = false;

    /**
     * Local-broadcast listener registered in onCreate. It clears the image cache on every
     * PRODUCT_RELOAD action, but refetches products only when the boolean extra of the same name
     * is true; a missing extra reads as false.
     */
    private BroadcastReceiver productReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("PRODUCT_RELOAD")) {
                CommonUtils.clearImageCache();
                Boolean pendingChanges = intent.getExtras().getBoolean("PRODUCT_RELOAD");
                if (pendingChanges) {
                    showCategoriesOnHome();
                }
            }
        }
    };
    Boolean pendingChanges = false;
    /**
     * Second adapter over the same products list, shown in rvSearchProductsView. Its taps open a
     * detail fragment instead of the price editor.
     */
    ProductAdapter searchAdapter;
    /**
     * Replaced by every showProgress call, so hideProgress can only dismiss the most recent
     * dialog.
     */
    ProgressDialog progressDialog;
    private int decodeCount = 0;
    /**
     * Handles the four scanner actions added in registerReceiver. Decoded data goes to
     * searchByBarcode, request results update barcodeHandle and scanStatus, and a pressed-trigger
     * status is answered with a close request.
     */
    private BroadcastReceiver bluebirdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            // Read before the action test because both the REQUEST_SUCCESS and GET_STATUS branches
            // compare it.
            int action_data = intent.getIntExtra("EXTRA_INT_DATA3", 0);
            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                intent.getIntExtra("EXTRA_HANDLE", 0);

                byte[] barcode = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int barcodeLen = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (barcode != null) {

                    // The payload is split on line breaks. With two or more lines the second is
                    // searched, otherwise the first. For example "X\n12345" searches 12345 and
                    // "12345" searches 12345.
                    String parts[] = new String(barcode).split("\\r?\\n");
                    if (barcodeLen == 10) {
                        if (parts.length>1) {
                            searchByBarcode(parts[1]);

                        }else {
                            searchByBarcode(parts[0]);

                        }
                    } else {
                        if (parts.length>1) {
                            searchByBarcode(parts[1]);

                        }else {
                            searchByBarcode(parts[0]);

                        }
                    }
                }
                decodeCount++;
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                // Stored on every success, open or close, so the close request below and the next
                // openBarcodeScanner reuse the latest handle.
                barcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                // 100 answers an open request, 200 a close request
                if (action_data == 100) {
                    scanStatus = "STATUS_OPEN";
                } else if (action_data == 200) {
                    scanStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                // An error of -7 marks the scanner closed; any other error leaves scanStatus as it
                // was.
                int error = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (error == -7) {
                    scanStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int value = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // trigger status reported as pressed: close the scanner
                if (action_data == 301 && value != 0) {
                    scanStatus = "STATUS_TRIGGER_ON";
                    // The received intent itself is reused as the outgoing close request: its
                    // action, handle and EXTRA_INT_DATA3 of 200 are overwritten before sending.
                    // Clearing barcodeOpened means the next openBarcodeScanner sends no handle.
                    intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                    intent.putExtra("EXTRA_HANDLE",
                            barcodeHandle);
                    intent.putExtra("EXTRA_INT_DATA3",
                            200);
                    sendBroadcast(intent);
                    barcodeOpened = false;
                }
            }
        }
    };

    /**
     * Handles three actions. Soft-trigger data is searched whole, PASS_DATA_2_APP data has the
     * code cut out of a delimited string, and SERVICE_CONNECTED sets the reader's output format.
     * It is unregistered in onDestroy together with the reader release.
     */
    private final BroadcastReceiver cipherLabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA")) {
                String barcode = intent.getStringExtra("Decoder_Data");
                searchByBarcode(barcode);

            } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
                final String barcode = intent.getStringExtra("Decoder_Data");
                // Takes the text between the first and last colon. For "A:12345:5" that gives
                // index 2 and lastIndex 7, so 12345 is searched. With no colon, index is 0 and
                // lastIndex is -1, so substring throws StringIndexOutOfBoundsException.
                final int index = barcode.indexOf(":") + 1;
                final int lastIndex = barcode.lastIndexOf(":");
                searchByBarcode(barcode.substring(index, lastIndex));

                passDataCount++;

            } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
                final ReaderManager rm = cipherLabReader;
                rm.GetReaderType();
                // Reads the reader's current configuration first, so only the fields set below
                // change when it is written back.
                ReaderOutputConfiguration outputConfig = new ReaderOutputConfiguration();
                rm.Get_ReaderOutputConfiguration(outputConfig);
                // Turns off keyboard emulation and auto-enter, and adds code length and type
                // around a ':' delimiter with no prefix or suffix. This matches the
                // first-to-last-colon parsing in the PASS_DATA_2_APP branch.
                outputConfig.enableKeyboardEmulation = KeyboardEmulationType.None;
                outputConfig.autoEnterWay = OutputEnterWay.Disable;
                outputConfig.autoEnterChar = OutputEnterChar.None;
                outputConfig.showCodeLen = Enable_State.TRUE;
                outputConfig.showCodeType = Enable_State.TRUE;
                outputConfig.szPrefixCode = "";
                outputConfig.szSuffixCode = "";
                outputConfig.useDelim = ':';
                rm.Set_ReaderOutputConfiguration(outputConfig);
                rm.SetActive(true);
            }
        }
    };

    /**
     * Call order matters. Views are bound before refreshCategoryView touches them, and
     * layoutInflater is fetched before the adapters are built. setupProductList creates
     * productAdapter and layoutManager before setupListeners adds the scroll listener that reads
     * them, and before showCategoriesOnHome whose response fills the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_urban_piper_product);
        ButterKnife.bind(this);
        refreshCategoryView();
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        setupSearchView();
        setSearchItemListView();
        // The open request is broadcast on every device; its callbacks are only received where
        // onResume registers bluebirdReceiver.
        openBarcodeScanner();
        setupProductList();
        setupListeners();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        showCategoriesOnHome();
        // Paired with the unregister call in onDestroy, not onPause, so reload broadcasts still
        // arrive while another screen covers this one.
        LocalBroadcastManager.getInstance(this).registerReceiver(productReloadReceiver,
                new IntentFilter("PRODUCT_RELOAD"));

        // On "Vertex", "SPP" or "MF9" model strings, the camera scan button gives way to the
        // tvRennetixScan start/stop toggle.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            // On matching models the camera button is hidden and the tvRennetixScan start/stop
            // toggle takes its place. The null check allows for tvRennetixScan being absent from
            // the layout.
            this.ivScanBarcode.setVisibility(View.GONE);

            if (tvRennetixScan != null) {
                this.tvRennetixScan.setVisibility(View.VISIBLE);
            }
        }
        visibility(tvImportProducts, false);
        visibility(barcodeScannerView, false);
        visibility(ivScanBarcode, false);
        visibility(tvCategoryName, false);
        visibility(ivCategoryDownClick, false);
        visibility(ivCalender, false);
        visibility(ivFilter, false);
        tvImportProducts.setText(R.string.bulk_edit);
        // This listener replaces the one setupListeners attached earlier in onCreate, so a tap
        // here enters bulk edit.
        tvImportProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bulk mode reveals Save and select-all. It stays on until a bulk upload succeeds.
                tvSave.setVisibility(View.VISIBLE);
                cbSelectAll.setVisibility(View.VISIBLE);
                tvCategoryName.setText(getString(R.string.select_all));
                productAdapter.setBulkEdit(true);
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the products the adapter returns from getSellOnlineProduct are uploaded; an
                // empty result still sends a request with an empty products array.
                List<Product> sellOnlineProduct = productAdapter.getSellOnlineProduct();
                uploadBulkOnlineUpdate(sellOnlineProduct);
            }
        });
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                productAdapter.selectInBulk(isChecked);
            }
        });
        ivCalender.setImageResource(R.drawable.ic_share);
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_share_msg,
                        StoreDbUtils.getStoreInfo().getStoreName(), "" + AppPreferences.getEStoreUrl()));
                // A failure to start the share chooser is shown as a toast with the exception
                // message instead of ending the activity.
                try {
                    startActivity(Intent.createChooser(sendIntent, "Share URL"));

                } catch (Exception exe) {
                    CommonUtils.showToast("Error" + exe.getMessage());
                }
            }
        });
    }

    /**
     * Builds {storeID, products:[{productID, onlinePrice, sellOnline}]} and posts it for the chain
     * id. On a successful response with status true it leaves bulk mode, resets the empty message
     * and count label from the shared list, and makes the adapter's original values match the
     * current list. A status of false shows a toast and leaves bulk mode on. HTTP errors and
     * network failures go to CommonUtils.handleError with code -1.
     */
    private void uploadBulkOnlineUpdate(List<Product> sellOnlineProduct) {
        JsonObject JsonObject = new JsonObject();
        JsonObject.addProperty("storeID", AppPreferences.getStoreID(this));

        // update array
        JsonArray sellArray = new JsonArray();

        for (Product product : sellOnlineProduct) {
            JsonObject obj = new JsonObject();
            obj.addProperty("productID", product.getProductID());
            obj.addProperty("onlinePrice", product.getOnlinePrice());
            obj.addProperty("sellOnline", product.getSellOnline());
            sellArray.add(obj);
        }
        JsonObject.add("products", sellArray);
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService()
                .updateBulkStoreOnlineCatalogueApp(AppPreferences.getChainID(this), JsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Both checks are needed because a 2xx response can still arrive with no body.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast(response.body().get("message").getAsString());
                        tvSave.setVisibility(View.GONE);
                        cbSelectAll.setVisibility(View.GONE);
                        shoNoData(products.isEmpty(), products.size());
                        productAdapter.updateOriginalValues(products);
                        productAdapter.setBulkEdit(false);

                    } else {
                        CommonUtils.showToast(getString(R.string.setting_not_updated));
                    }
                } else {
                    CommonUtils.handleError(response, -1, true);
                }

            }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    /**
     * The toolbar arrow calls onBackPressed, so it follows the same fragment and scanner checks as
     * the system back key.
     */
    private void setupToolbar() {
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
    }

    /**
     * Sends BARCODE_OPEN with 100 in EXTRA_INT_DATA3, the same value bluebirdReceiver treats as an
     * open reply. barcodeOpened is set as soon as the broadcast is sent, without waiting for any
     * reply.
     */
    private void openBarcodeScanner() {
        Intent openBarcode = new Intent();
        openBarcode.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");
        // The first open goes out without a handle; later ones reuse the handle stored from the
        // last success callback.
        if (barcodeOpened) {
            openBarcode.putExtra("EXTRA_HANDLE",
                    barcodeHandle);
        }
        openBarcode.putExtra("EXTRA_INT_DATA3",
                100);
        sendBroadcast(openBarcode);
        barcodeOpened = true;
    }

    /**
     * The adapter wraps the shared products list in online-catalogue mode. The layout manager is
     * kept in a field because loadMoreIfNeeded queries it on every downward scroll.
     */
    private void setupProductList() {
        layoutManager = new AppLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        productAdapter = new ProductAdapter(this, products, layoutInflater, false, this);
        productAdapter.setUrbanPiperProduct(true);

        rvProductView.setAdapter(productAdapter);
        rvProductView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterDialog();
            }
        });
        ivScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Where StringUtils.isPinePos reports true, a PineLabScanner is built with "1007"
                // and a listener. Single scans go to searchByBarcode and multiple-scan results are
                // dropped. On any other device the button toggles the camera panel.
                if (StringUtils.isPinePos()) {
                    PineLabScanner pineLabScanner = new PineLabScanner("1007", UrbanPiperProductActivity.this, new PineLabScanner.Listener() {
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

            }
        });
        // Passes the vertical scroll distance on, so only downward scrolls (positive dy) can start
        // a load.
        rvProductView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                loadMoreIfNeeded(dy);
            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category picker opens only when the show-products-on-home preference is on.
                // It lists "OTHER" categories and reports the choice back through
                // onCategorySelected.
                if (AppPreferences.getShowProductsOnHome(UrbanPiperProductActivity.this)) {
                    CategorySubCategoryDialog dialog = new CategorySubCategoryDialog();
                    dialog.showDialog(UrbanPiperProductActivity.this, UrbanPiperProductActivity.this, layoutInflater,UrbanPiperProductActivity.this, "OTHER");
                }
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        // Replaced later in onCreate by the bulk-edit listener, so after setup this view never
        // opens the import screen.
        tvImportProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImportProductFragment();
            }
        });
        ivCancelBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBarcodeScanner();

            }
        });
        if (tvRennetixScan != null) {
            tvRennetixScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same model check as in onCreate. rennetixScanning is flipped first so
                    // updateScanStatus shows the new state.
                    if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                            CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                            CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                        // rennetixScanning is flipped before the service call, so updateScanStatus
                        // shows the requested state whether or not the start or stop succeeds.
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
     * Closing pauses and destroys the decoder but keeps its reference, hides the panel and shows
     * the scan button again. Opening always builds a fresh BarcodeCaptureManager on
     * barcodeScannerView from this activity's intent and saved state, starts decoding, resumes it
     * and hides the scan button.
     */
    private void toggleBarcodeScanner() {
        if (barcodeVisible) {
            barcodeVisible = false;
            if (barcodeDecoder != null) {
                barcodeDecoder.onPause();
                barcodeDecoder.onDestroy();
            }
            layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_left));
            layoutBarcode.setVisibility(View.GONE);
            ivScanBarcode.setVisibility(View.VISIBLE);
        } else {
            barcodeVisible = true;
            layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left));
            layoutBarcode.setVisibility(View.VISIBLE);
            barcodeDecoder = new BarcodeCaptureManager(this, barcodeScannerView);
            barcodeDecoder.initializeFromIntent(getIntent(), savedInstanceState);
            barcodeDecoder.decode();
            barcodeDecoder.onResume();
            ivScanBarcode.setVisibility(View.GONE);

        }
    }

    /**
     * Each scan gives a 500 ms vibration: a one-shot effect at default amplitude on API 26 and
     * later, and the older duration call below that.
     */
    protected void vibrate() {
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Restarts decoding on the existing decoder instead of creating a new one. It needs
     * barcodeDecoder to be non-null. onBackPressed calls it only while barcodeVisible is true, and
     * opening the panel always creates a decoder first.
     */
    public void initializeBarcode() {
        barcodeDecoder.initializeFromIntent(getIntent(), savedInstanceState);
        barcodeDecoder.decode();
        barcodeDecoder.onResume();
    }

    /**
     * Only downward scrolls are measured. Example: 10 children visible from position 40 with 50
     * items gives 10 + 40 >= 50, so canLoadMore is cleared and addItems runs. It will not run
     * again until onProductLoaded sets the flag back.
     */
    private void loadMoreIfNeeded(int scrollDirection) {
        if (scrollDirection > 0) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (canLoadMore && (visibleItemCount + firstVisiblePosition >= totalItemCount)) {
                canLoadMore = false;
                addItems();
            }
        }
    }

    /**
     * Inflates product_item but hides both the search and delete items, so neither shows in the
     * action bar on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem menuItem = menu.findItem(R.id.action_delete);
        menuItem.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete is hidden by onCreateOptionsMenu. When it is selected, it acts only on a fragment
        // tagged "ProductTagFragment" that is attached. The method returns false in every case, so
        // the item is never reported as handled.
        if (item.getItemId() == R.id.action_delete) {
            AddEditProductFragment productTagFragment = (AddEditProductFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
            if (productTagFragment != null && productTagFragment.isAdded()) {
                productTagFragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * Adds the fragment over the list instead of replacing it, and pushes one back-stack entry per
     * call; onBackPressed relies on counting these entries. commitAllowingStateLoss lets calls
     * from network or scanner callbacks go through after state is saved, at the cost of the
     * transaction not being restored.
     */
    private void showFragment(Bundle bundle, Fragment fragment, String TAG) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_container, fragment, TAG).addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * product may be null, as when successPermission opens the editor for a new product.
     */
    public void showItemFragment(Product product, boolean forDuplicate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        bundle.putBoolean("IS_DUPLICATE", forDuplicate);
        showFragment(bundle, new ProductFragment(), "ProductFragment");

    }

    /**
     * Back handling: close an open modifier screen, or stop for a product editor with unsaved
     * changes. After that it hides the container when one entry is left, restarts or closes the
     * camera panel, and marks the result for the caller before the default pop or finish.
     */
    @Override
    public void onBackPressed() {
        hideKeyBoard();
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        AssignModifierFragment modifierFragment = (AssignModifierFragment) getSupportFragmentManager().findFragmentByTag("AssignModifierFragment");
        // A modifier screen is told to close and handling continues below. A ProductFragment with
        // unsaved changes shows its exit dialog and consumes the press, but only when no tag
        // fragment is present.
        if (modifierFragment != null && modifierFragment.isAdded()) {
            modifierFragment.closeFragment();
        } else if (productTagFragment == null && productFragment != null && productFragment.isAdded() && productFragment.isChanges()) {
            productFragment.showExitDialog();
            return;
        }
        // With one entry left, the pop done by super.onBackPressed empties the stack, so the
        // container is hidden in advance.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
        }
        // With the camera panel up and one entry left, the fragment is about to close, so decoding
        // restarts because opening fragments stopped it. With no entries, the press only closes
        // the panel and the activity stays open.
        if (this.barcodeVisible && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            initializeBarcode();
        } else if (this.barcodeVisible && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            toggleBarcodeScanner();
            return;
        }
        // With no fragments the press finishes the activity, and the caller receives
        // REFRESH_PRODUCT_COUNT so it can recount products.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("REFRESH_PRODUCT_COUNT", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Only a granted MANAGE_CATALOGUE permission acts, and it opens an empty product editor.
     * Refusals and other permission types do nothing.
     */
    @Override
    public void successPermission(boolean success, String PermissionType) {
        if (success) {
            if (PermissionType.equalsIgnoreCase("MANAGE_CATALOGUE")) {
                showItemFragment(null, false);
            }
        }
    }

    /**
     * On a model string that matches the check below, the scanner receiver is registered and the
     * camera button hidden. The guard inside registerReceiver makes repeated resumes register it
     * once.
     */
    @Override
    public void onResume() {
        String modelBrand = CommonUtils.getManufacturerAndModelName();
        if (modelBrand.contains("Bluebird")) {
            registerReceiver();
            findViewById(R.id.scan_barcode_btn).setVisibility(View.GONE);
        }
        if (modelBrand.contains("Cipher")) {


        }
        super.onResume();
    }

    /**
     * Removes the scanner receiver. The reload receiver, registered in onCreate, is removed in
     * onDestroy.
     */
    @Override
    public void onPause() {
        unregisterReceiver();
        super.onPause();
    }

    /**
     * A sub-category id of -1 means the category itself was picked, so the label gets no "> sub"
     * suffix. The product list is emptied and reloaded.
     */
    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        this.selectedSubCategory = subCategory;
        this.selectedCategory = category;
        if (subCategory.getSubCatID() != -1) {
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        // The list and adapter are emptied first so the old selection's items are gone while the
        // fetch runs. The fetch that follows sends only the store id, not the chosen category.
        products.clear();
        productAdapter.updateOriginalValues(products);
        productAdapter.notifyDataSetChanged();
        showCategoriesOnHome();
    }

    /**
     * A tap opens the price editor for that product. The callback given to the dialog runs
     * refreshAdapter, which feeds the adapter the shared list again.
     */
    @Override
    public void onProductItemClick(Product product, int tappedPosition, int row, int col, ImageView ivProduct, int from) {
        new EditProductPriceDialog(UrbanPiperProductActivity.this, product, true, () ->
                refreshAdapter()).show();
        // The camera decoder is paused and destroyed while the editor is up. It is not restarted
        // when the editor closes.
        stopBarcodeDecoder();
    }

    /**
     * Resets the adapter's original values from the shared list, then redraws. The multi-barcode
     * path only redraws.
     */
    private void refreshAdapter() {
        productAdapter.updateOriginalValues(products);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Clearing the text also fires the watcher from setupSearchView, which hides the cross and the
     * spinner and clears productAdapter's filter.
     */
    public void hideSearch() {
        etSearch.setText("");
    }

    /**
     * Replaces the shared list with the batch, and the label shows this batch's size. The empty
     * message appears only if the list is empty.
     */
    @Override
    public void onProductLoaded(List<Product> productList) {
        products.clear();
        products.addAll(productList);
        tvCategoryName.setVisibility(View.VISIBLE);
        tvCategoryName.setText(productList.size() + " " + getString(R.string.product));
        canLoadMore = true;
        if (products.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }
        // Passes productList, not products; after the copy above both hold the same items.
        productAdapter.updateOriginalValues(productList);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a second adapter on the shared list for rvSearchProductsView. A tap reloads the
     * product from the local database by id and opens it in a detail fragment, then clears the
     * search text and stops the camera decoder.
     */
    public void setSearchItemListView() {
        searchAdapter = new ProductAdapter(UrbanPiperProductActivity.this, products, layoutInflater, false, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int tappedPosition, int row, int col, ImageView ivProduct, int from) {
                Product productDetails = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(UrbanPiperProductActivity.this, product.getProductID());
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", productDetails);
                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                showFragment(bundle, productDetailFragment, "ProductDetailFragment");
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

    /**
     * Requires showProgress to have run, because progressDialog is null until then.
     */
    @Override
    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each call creates a new dialog and overwrites the field. A dialog from an earlier call stays
     * open unless it was dismissed before this one replaced it.
     */
    @Override
    public void showProgress(String message, boolean b) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(b);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Releases the reload receiver registered in onCreate and the camera decoder if one was ever
     * created.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(productReloadReceiver);
        if (barcodeDecoder != null) {
            barcodeDecoder.onPause();
            barcodeDecoder.onDestroy();
        }
        String modelBrand = CommonUtils.getManufacturerAndModelName();
        // The reader cleanup runs only when the whole model string equals "cipher", ignoring case,
        // not when it merely contains it.
        if (modelBrand.equalsIgnoreCase("cipher")) {
            scannerActive = false;
            if (cipherLabReceiver != null) {
                unregisterReceiver(cipherLabReceiver);
            }
            if (cipherLabReader != null) {
                cipherLabReader.Release();
            }
        }
        super.onDestroy();
    }

    /**
     * Single entry point for all scan sources. Each call vibrates and stops the camera decoder
     * before anything else.
     */
    public void searchByBarcode(String barcode) {
        vibrate();
        stopBarcodeDecoder();
        // While a product editor is attached, the code is handed to it as its barcode, and no
        // lookup or detail screen follows.
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (productFragment != null && productFragment.isAdded()) {
            productFragment.setBarcode(barcode);
            return;
        }
        // This local list shadows the products field, so lookup results never change what the main
        // list shows.
        List<Product> products = DatabaseHelper.getsInstance(this).getProductByBarcode(this, barcode);
        // One match opens its detail fragment. Several matches open a chooser whose pick goes to
        // the price editor. No match, including a null result, shows a toast.
        if (products != null && products.size() > 0) {
            if (products.size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", products.get(0));
                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                showFragment(bundle, productDetailFragment, "ProductDetailFragment");
            } else {
                MultiBarcodeProductDialog multiBarcodeProductDialog = new MultiBarcodeProductDialog();
                multiBarcodeProductDialog.showDialog(UrbanPiperProductActivity.this, layoutInflater, products, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product selectedProduct) {
                        new EditProductPriceDialog(UrbanPiperProductActivity.this, selectedProduct, true,
                                this::refreshProductAdapter).show();
                    }

                    @Override
                    public void onDismiss() {

                    }

                    // Only redraws; unlike refreshAdapter it leaves the adapter's original values
                    // as they were.
                    private void refreshProductAdapter() {
                        productAdapter.notifyDataSetChanged();
                    }
                });

            }
        } else {
            CommonUtils.showToast(UrbanPiperProductActivity.this, getString(R.string.product_not_found));
            if (this.barcodeDecoder != null) {
                // If a decoder was ever created, a new one is built 300 ms later on the main
                // thread so camera scanning resumes after the failed lookup. The check tests the
                // reference only, so this also happens after the panel has been closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeDecoder = new BarcodeCaptureManager(UrbanPiperProductActivity.this, barcodeScannerView);
                        barcodeDecoder.initializeFromIntent(getIntent(), savedInstanceState);
                        barcodeDecoder.decode();
                        barcodeDecoder.onResume();
                    }
                }, 300);
            }
        }
    }

    /**
     * Pauses and destroys the decoder but leaves the reference and barcodeVisible unchanged. The
     * panel stays visible but idle until initializeBarcode, toggleBarcodeScanner or a failed
     * lookup starts decoding again.
     */
    private void stopBarcodeDecoder() {
        if (barcodeDecoder != null) {
            barcodeDecoder.onPause();
            barcodeDecoder.onDestroy();
        }
    }

    /**
     * This no-argument overload covers only bluebirdReceiver. The call inside resolves to the
     * framework's two-argument registerReceiver.
     */
    public void registerReceiver() {
        if (receiverRegistered5) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");
        filter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS");
        registerReceiver(bluebirdReceiver, filter);
        receiverRegistered5 = true;
    }

    /**
     * Counterpart of registerReceiver, called from onPause. The call inside is the framework's
     * one-argument unregisterReceiver.
     */
    public void unregisterReceiver() {
        if (!receiverRegistered5) return;
        unregisterReceiver(bluebirdReceiver);
        receiverRegistered5 = false;
    }

    /**
     * Results go to IntentIntegrator first and then to the fragment tagged "ProductTagFragment",
     * which receives them only while attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (productTagFragment != null) {
            productTagFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards permission results to the tag fragment only while it is attached.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (productTagFragment != null && productTagFragment.isAdded()) {
            productTagFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onHeaderClickListener() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Characters from a keyboard-style scanner collect here between Enter presses. The buffer is
     * emptied only after a search, so keys typed into the search box also end up in it.
     */
    String keyBuffer = "";

    /**
     * Key-down events feed keyBuffer, and an Enter or D-pad centre with a non-empty buffer
     * searches its trimmed contents. Every other event still passes on to the framework, so typed
     * characters also reach focused views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) event.getUnicodeChar();
            String mystringchar = Character.toString(pressedKey);
            // Keeps letters, digits, '-', '/' and space, and drops everything else. Example: keys
            // A, 1, '.', 2 leave "A12".
            if (mystringchar.matches("^[a-zA-Z0-9]*$") || mystringchar.equalsIgnoreCase("-") || mystringchar.equalsIgnoreCase("/") || mystringchar.equalsIgnoreCase(" ")) {
                keyBuffer += pressedKey;
            }
            // Enter or D-pad centre with a non-empty buffer searches it. Example: keys 1, 2, 3,
            // Enter search "123".
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && !(com.ixvefen.application.mpos.error.StringUtils.isEmpty(keyBuffer.toString()))) {
                searchByBarcode(keyBuffer.trim());
                EditText edt = findViewById(R.id.et_product_search);
                edt.setText("");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                // The buffer is emptied and true returned, so the Enter key is not delivered to
                // the search field or any other view.
                keyBuffer = "";
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Styles the search field and sizes its drop-down to the full screen width; getSize returns
     * the display size in pixels. Each text change filters productAdapter directly, so search
     * narrows the main list in place.
     */
    private void setupSearchView() {
        etSearch.setHint(getString(R.string.search_by_productname));
        Typeface typeFace = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(typeFace);
        etSearch.setLoadingIndicator(searchProgress, ivSearchCross);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        etSearch.setDropDownWidth(size.x);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both the cross and the progress spinner; any text shows the
                // cross.
                if (s.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                } else {
                    ivSearchCross.setVisibility(View.VISIBLE);
                }
                productAdapter.getFilter().filter(s.toString());

            }
        });
    }

    /**
     * When nothing has focus, a new unattached View stands in so the call always has a view to
     * take a window token from.
     */
    public void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Only refetches online products from the server; no category grid is built on this path.
     */
    public void showCategoriesOnHome() {
        loadOnlineProducts();
    }

    /**
     * Sends {storeID} for the chain. The busy dialog is hidden before the result is handled on
     * both paths. onProductLoaded replaces the listed products, so each call, including one from a
     * PRODUCT_RELOAD broadcast, shows the returned items once.
     */
    private void loadOnlineProducts() {
        JsonObject JsonObject = new JsonObject();
        JsonObject.addProperty("storeID", AppPreferences.getStoreID(this));
        BusyDialog dialog = CommonUtils.showProgressDialog(this, getString(R.string.fetching_product));
        Call<BaseResponse<Product>> call = ApiServiceFactory2.getClientAPIService()
                .getOnlineStoreProdsApp(AppPreferences.getChainID(this), JsonObject);
        call.enqueue(new Callback<BaseResponse<Product>>() {
            @Override
            public void onResponse(Call<BaseResponse<Product>> call, Response<BaseResponse<Product>> response) {
                CommonUtils.hideProgressDialog(UrbanPiperProductActivity.this, dialog);
                if (response.isSuccessful() && response.body() != null) {
                    onProductLoaded(response.body().getData());
                } else {
                    // Passes the HTTP status code; the bulk upload path passes -1 instead.
                    CommonUtils.handleError(response, response.code(), true);
                }
            }


            @Override
            public void onFailure(Call<BaseResponse<Product>> call, Throwable t) {
                CommonUtils.handleError(t, -1, true);
                CommonUtils.hideProgressDialog(UrbanPiperProductActivity.this, dialog);
            }
        });
    }


    /**
     * Builds the category grid in catSubCatLayout from the categories list, with the column count
     * from resources and "OTHER" as the type. showingCategories is set before refreshCategoryView
     * so the grid replaces the list. A tap on a category or sub-category hides the grid again and
     * selects it through onCategorySelected. A plain category comes with a new SubCategory.
     */
    public void setUpCategorySubCatView() {
        columnCount = getResources().getInteger(R.integer.column_count);
        showingCategories = true;
        refreshCategoryView();
        CategorySubCategoryLayout categorySubCategoryLayout = new CategorySubCategoryLayout
                (catSubCatLayout, this, categories, columnCount, new String[]{"OTHER"},
                        new CategorySubCategoryLayout.OnCategorySubCatViewListener() {
                            @Override
                            public void onCategoryClickListener(Category category) {
                                showingCategories = false;
                                refreshCategoryView();
                                onCategorySelected(category, new SubCategory());
                            }

                            @Override
                            public void onSubCategoryClickListener(Category category, SubCategory subCategory) {
                                showingCategories = false;
                                refreshCategoryView();
                                onCategorySelected(category, subCategory);
                            }
                        });
    }

    /**
     * Switches between the category grid and the product list. In list mode the label follows the
     * selection: a sub-category id other than -1 gives "Category > Sub", a category id of -1 gives
     * the all-items text, and anything else gives the category name. The drop-down arrow shows
     * only when the products-on-home preference is on.
     */
    private void refreshCategoryView() {
        if (showingCategories) {
            ivCategoryDownClick.setVisibility(View.GONE);
            rvProductView.setVisibility(View.GONE);
            catSubCatLayout.setVisibility(View.VISIBLE);
            catSubCatScrollView.setVisibility(View.VISIBLE);
            tvCategoryName.setText(getString(R.string.all_items));
            emptyMsgLayout.setVisibility(View.GONE);
        } else {
            if (AppPreferences.getShowProductsOnHome(UrbanPiperProductActivity.this)) {
                ivCategoryDownClick.setVisibility(View.VISIBLE);
            } else {
                ivCategoryDownClick.setVisibility(View.GONE);
            }
            rvProductView.setVisibility(View.VISIBLE);
            catSubCatLayout.setVisibility(View.GONE);
            catSubCatScrollView.setVisibility(View.GONE);
            if (selectedSubCategory.getSubCatID() != -1) {
                tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + selectedSubCategory.getSubName());
            } else if (selectedCategory.getCategoryID() == -1) {
                tvCategoryName.setText(getString(R.string.all_items));
            } else {
                tvCategoryName.setText(selectedCategory.getCategoryName());
            }
        }
    }

    public void goForScanner() {
    }

    /**
     * Opens the import screen under the fragment's own TAG with no arguments bundle.
     */
    public void showImportProductFragment() {
        showFragment(null, new com.ixvefen.application.mpos.fragments.ImportProductFragment(), com.ixvefen.application.mpos.fragments.ImportProductFragment.TAG);
    }

    public void addItems() {

    }

    /**
     * Shows the status a device service sends in extras. Missing int extras read as 0 and missing
     * strings as null, so absent open flags count as zero. For "Scanner", "Printer" and "Both", a
     * zero state with zero open flags shows the values; the scanner case also calls goForScanner.
     * The printer case then picks printer3G or printer4G by the device extra, ignoring case, and
     * toasts "Device not available" for any other value. Unknown types show only their name.
     */
    public class DeviceStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            final String deviceType = extras.getString("deviceType");
            final int deviceState = extras.getInt("deviceState");
            final int deviceOpen1 = extras.getInt("deviceOpen1");
            final int deviceOpen2 = extras.getInt("deviceOpen2");
            final String device = extras.getString("device");

            assert deviceType != null;
            // A null deviceType in the switch throws NullPointerException, because Android runs
            // with Java assertions disabled and the assert above does not stop it.
            switch (deviceType) {
                case "Scanner":
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n else");
                    }
                    break;
                case "Printer":

                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1 + "\ndeviceOpen2: " + deviceOpen2 + "\ndevice: " + device);
                        assert device != null;
                        if (device != null && device.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();

                        } else if (device != null && device.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToastLong(getApplicationContext(), "Device not available");
                        }

                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n else");
                    }

                    break;
                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1 + "\ndeviceOpen2: " + deviceOpen2);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n else");
                    }
                    break;
                default:
                    CommonUtils.showToastLong(getApplicationContext(), "" + deviceType);
                    break;
            }

        }

    }

    /**
     * Shows either the empty message or the list, and sets the label to the count passed in. For
     * example 12 gives "12 " followed by the product string.
     */
    public void shoNoData(boolean empty, int itemsSize) {
        emptyMsgLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvProductView.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvCategoryName.setText(itemsSize + " " + getString(R.string.product));

    }

    /**
     * Toggled by the tvRennetixScan click. updateScanStatus maps true to the stop label on red and
     * false to the start label on blue.
     */
    boolean rennetixScanning;

    /**
     * Runs only when the scanner setting is on. It starts the explicitly named service with
     * openPort true and deviceType "Scanner". Failures are only logged, and rennetixScanning keeps
     * the value already set.
     */
    public void startRennetixScanner() {
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {

                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);


                Intent serviceIntent = new Intent();
                serviceIntent.putExtra("openPort", true);
                serviceIntent.putExtra("deviceType", "Scanner");
                serviceIntent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");

                startService(serviceIntent);

            } catch (Exception ex) {

                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

    /**
     * Sends the same explicit service intent as startRennetixScanner with openPort false. Unlike
     * the start path it also catches NoSuchMethodError and reports failures in a toast instead of
     * a log.
     */
    public void stopRennetixScanner() {
        if (AppPreferences.getMosamabeeScannerSetting()) {
            try {


                Intent serviceIntent = new Intent();
                serviceIntent.putExtra("openPort", false);
                serviceIntent.putExtra("deviceType", "Scanner");
                serviceIntent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");

                startService(serviceIntent);

            } catch (NoSuchMethodError | Exception ex) {
                Toast.makeText(getApplicationContext(), "Connection to scanner failed." + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateScanStatus() {
        if (rennetixScanning) {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
            tvRennetixScan.setText(R.string.stop_scan);

        } else {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            tvRennetixScan.setText(R.string.start_scan);
        }
    }

    /**
     * true starts the service and false stops it. Both do nothing unless the scanner setting is
     * on.
     */
    public void startStopRennetix(boolean b) {
        if (b) {
            startRennetixScanner();
        } else {
            stopRennetixScanner();
        }
    }

    /**
     * Filled by setStoreSpinner, setBrandSpinner and setCategorySpinner when the filter dialog is
     * first built.
     */
    List<Warehouse> warehouses = new ArrayList<>();
    List<Store> stores = new ArrayList<>();
    List<Brand> brands = new ArrayList<Brand>();
    List<Category> categoryList = new ArrayList<>();

    /**
     * The dialog is built once and then reused, so spinner contents come from the first opening.
     * Spinner, radio and switch changes only update fields. Nothing reaches productAdapter until
     * the generate button runs sortCategoryWise with the category, brand and sell-online labels,
     * then applyFilter with the zero-stock flag and sortOrder.
     */
    public void showFilterDialog() {
        if (filterDialog == null) {
            filterDialog = new Dialog(this, R.style.AppTheme_Dialog_NoFloating);
            filterDialog.getWindow().setGravity(Gravity.BOTTOM);
            filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = getLayoutInflater().inflate(R.layout.dialog_online_product_filter, null);
            filterDialog.setContentView(view);
            Spinner storeSpinner = filterDialog.findViewById(R.id.spinner_store_list);
            Spinner brandSpinner = filterDialog.findViewById(R.id.spinner_brand_list);
            Spinner categorySpinner = filterDialog.findViewById(R.id.spinner_category_list);
            Spinner sellOnlineSpinner = filterDialog.findViewById(R.id.spinner_sell_online);
            filterDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                }
            });
            filterDialog.findViewById(R.id.tv_generate_report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filters are applied on top of the loaded list without a new server fetch.
                    if (productAdapter != null) {
                        productAdapter.sortCategoryWise(selectedCategoryFilter, selectedBrandFilter,
                                selectedSellOnlineFilter);
                        productAdapter.applyFilter(hideZeroStock, sortOrder);
                    }

                    filterDialog.dismiss();
                }
            });
            setStoreSpinner(storeSpinner);
            setBrandSpinner(brandSpinner);
            setCategorySpinner(categorySpinner);
            setSellOnlineOption(sellOnlineSpinner);
            filterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    filterDialog.show();
                }
            });
            storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Filters hold the displayed label of the selected item, so matching is by
                    // text, not by id.
                    selectedCategoryFilter = adapterView.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedBrandFilter = adapterView.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            sellOnlineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedSellOnlineFilter = adapterView.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // On tablet layouts the dialog is resized with a 0.6 factor from
            // CommonUtils.getDialogSizeWithHeightInRight.
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                filterDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(filterDialog, getApplicationContext(), 0.6));
            }

            Switch switchHideZero = (Switch) filterDialog.findViewById(R.id.sw_hide_zero_stock);
            RadioGroup radioGroup = (RadioGroup) filterDialog.findViewById(R.id.rg_sort);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // Radio ids map to the codes applyFilter receives: 0 for low to high, 1 for
                    // high to low, 2 for A to Z and 3 for Z to A. sortOrder stays -1 until a
                    // button is checked.
                    switch (id) {
                        case R.id.rb_a_z:
                            sortOrder = 2;
                            break;
                        case R.id.rb_high_to_low:
                            sortOrder = 1;
                            break;
                        case R.id.rb_low_to_high:
                            sortOrder = 0;
                            break;
                        case R.id.rb_z_a:
                            sortOrder = 3;
                            break;
                    }
                }
            });
            switchHideZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    hideZeroStock = isChecked;


                }
            });


        }
        filterDialog.show();

    }

    /**
     * Created on the first showFilterDialog call and kept for later calls.
     */
    Dialog filterDialog;

    /**
     * Overwritten from R.integer.column_count each time setUpCategorySubCatView runs.
     */
    private int columnCount = 3;
    /**
     * Filled by UrbanPiperShowCategories, with an "All Items" entry first, before it calls
     * setUpCategorySubCatView, which reads this list.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Decides in refreshCategoryView whether the category grid or the product list is shown.
     */
    Boolean showingCategories = false;

    /**
     * Lists only the stores whose id appears in the logged-in employee's comma-separated store
     * list. For example "3,7" keeps stores 3 and 7. Ids are compared as strings, so the split
     * parts must match String.valueOf of the id exactly.
     */
    public void setStoreSpinner(Spinner StoreSpinner) {
        List<String> wareHouselist = new ArrayList<>();
        warehouses = VendorRecords.getWarehouseList();
        stores = StoreDbUtils.getListOfStores();

        String[] empStoreArray = EmployeeStore.getEmployeeStoreList(EmployeeStore.getLoggedInEmployee().getUserName()).split(",");

        List<String> empStoreList = Arrays.asList(empStoreArray);


        if (stores != null && stores.size() > 0) {
            for (Store store : stores) {
                if (empStoreList.contains(String.valueOf(store.getStoreID()))) {
                    wareHouselist.add(store.getStoreName());
                }
            }
        }
        if (StoreSpinner != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_black, wareHouselist);
            StoreSpinner.setAdapter(dataAdapter);
            // Preselects by store name; indexOf gives -1 when the name is not in the list.
            int position = wareHouselist.indexOf(selectedStoreName);
            StoreSpinner.setSelection(position);
        }

    }

    /**
     * Puts the all-brand entry first, followed by every brand name from BrandRepository in its
     * order. The current brand filter is preselected by matching its label.
     */
    public void setBrandSpinner(Spinner brandSpinner) {
        List<String> brandlist = new ArrayList<>();
        brandlist.add(getString(R.string.all_brand));
        brands = BrandRepository.getBrandList();
        if (brands != null && brands.size() > 0) {
            for (Brand brand : brands) {
                brandlist.add(brand.getBrandName());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_black, brandlist);
        brandSpinner.setAdapter(dataAdapter);
        int position = brandlist.indexOf(selectedBrandFilter);
        brandSpinner.setSelection(position);
    }

    /**
     * Starting filter labels. Each spinner setup looks these up by exact text in its list to
     * preselect an entry.
     */
    String selectedCategoryFilter = "All Category";
    String selectedSellOnlineFilter = "All Products";
    String selectedBrandFilter = "All Brand";

    /**
     * Puts the all-category entry first, followed by the "OTHER" categories from CategoryDao. The
     * current category filter is preselected by label.
     */
    public void setCategorySpinner(Spinner categorySpinner) {
        List<String> catlist = new ArrayList<>();
        catlist.add(getString(R.string.all_category));
        categoryList = CategoryDao.getCategoryList("OTHER");
        if (categoryList != null && categoryList.size() > 0) {
            for (Category category : categoryList) {
                catlist.add(category.getCategoryName());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_black, catlist);
        categorySpinner.setAdapter(dataAdapter);
        int position = catlist.indexOf(selectedCategoryFilter);
        categorySpinner.setSelection(position);
    }

    /**
     * Offers three fixed choices: all, enabled and disabled products. The current sell-online
     * filter is preselected by label.
     */
    public void setSellOnlineOption(Spinner spinnerSellOnline) {
        List<String> sellOnlinelist = new ArrayList<>();
        sellOnlinelist.add(getString(R.string.all_products));
        sellOnlinelist.add(getString(R.string.enabled_products));
        sellOnlinelist.add(getString(R.string.disabled_products));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_black, sellOnlinelist);
        spinnerSellOnline.setAdapter(dataAdapter);
        int position = sellOnlinelist.indexOf(selectedSellOnlineFilter);
        spinnerSellOnline.setSelection(position);
    }

    /**
     * Stays -1 until a sort radio button is checked; the radio listener then sets it to 0 through
     * 3.
     */
    private int sortOrder = -1;
    boolean hideZeroStock = false;

}
