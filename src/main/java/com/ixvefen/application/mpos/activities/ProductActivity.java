/*
 * Runs the product catalogue screen: a paged product list or a category picker, a search box, a
 * camera scan panel and several hardware scanner paths that feed searchByBarcode. Products load in
 * pages through FetchProductTask into productList, which both list adapters share, and
 * onProductLoaded appends each page to it. Editors and pickers are added as tagged fragments over
 * the list in fragment_container. Other screens call back into the activity, which finds the
 * target fragment by tag and forwards the data. onBackPressed unwinds fragments, the camera panel
 * and the category picker in a fixed order, and the receivers registered here are released in
 * onPause and onDestroy.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.os.PowerManager;
import android.os.RemoteException;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.activities.Product.AssignModifiers.AssignModifierFragment;
import com.ixvefen.application.mpos.adapter.HomeCategoryAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddBrandFragment;
import com.ixvefen.application.mpos.fragments.AddCategoryFragment;
import com.ixvefen.application.mpos.fragments.AddChargeDetailsFragment;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.ImportProductFragment;
import com.ixvefen.application.mpos.fragments.ModifierGroupFragment;
import com.ixvefen.application.mpos.fragments.ProductDetailFragment;
import com.ixvefen.application.mpos.fragments.ProductFragment;
import com.ixvefen.application.mpos.fragments.ProductTagFragment;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppSettings;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mmsc.serial.SerialPortIOManage;
import com.morefun.yapi.device.scanner.InnerScanner;
import com.morefun.yapi.device.scanner.OnScannedListener;
import com.rennetix.lib.ScanDataInterface;
import com.rennetix.lib.morefun.SDKManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public class ProductActivity extends BaseSessionActivity implements ProductAdapter.ProductItemClick, FetchProductTask.OnProductFetched, CategorySubCategoryDialog.OnCategorySelectListener, UserLoginDialog.onSuccessPermissions, ScanDataInterface {

    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etSearch;
    @BindView(R.id.progressbar)
    ProgressBar searchProgress;
    @BindView(R.id.iv_cross)
    ImageView ivSearchCross;
    @BindView(R.id.product_listview)
    RecyclerView rvProductView;
    @BindView(R.id.tv_import_product)
    TextView tvImportProducts;
    @BindView(R.id.tv_delete)
    TextView ivDelete;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.tv_rennetix_scan)
    TextView tvRennetixScan;
    @BindView(R.id.scan_barcode_btn)
    ImageView ivScanBarcode;
    @BindView(R.id.layout_barcode)
    RelativeLayout layoutBarcode;
    @BindView(R.id.iv_cancel_barcode)
    ImageView ivCancelBarcode;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.barcode_scanner_view)
    DecoratedBarcodeView barcodeScannerView;
    @BindView(R.id.search_product_listview)
    RecyclerView rvSearchProductsView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @BindView(R.id.arrow)
    ImageView ivCategoryDownClick;
    @BindView(R.id.category_subcat_layout)
    RecyclerView catSubCatRecycleview;
    @Nullable
    @BindView(R.id.rl_search_items)
    RelativeLayout rlSearchItems;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    /**
     * Kept from onCreate so every BarcodeCaptureManager built later is initialised with the same
     * saved state; getSavedInstanceState also returns it.
     */
    public Bundle savedState;
    AppLinearLayoutManager layoutManager;
    ProductAdapter searchAdapter;
    private ProductReloadReceiver reloadReceiver;
    /**
     * Set by the broadcast scanner callbacks to STATUS_OPEN, STATUS_CLOSE or STATUS_TRIGGER_ON.
     */
    private String barcodeStatus;
    /**
     * Guards registerReceiver and unregisterReceiver, so the broadcast scanner receiver is
     * registered at most once and unregistered only when registered. This matters because onPause
     * calls unregisterReceiver on every device.
     */
    private boolean receiverRegistered4;
    /**
     * Handle from the last REQUEST_SUCCESS callback. It is sent back with later open requests and
     * with the close request.
     */
    private int barcodeHandle;
    private ProductAdapter productAdapter;
    private LayoutInflater layoutInflater;
    private BarcodeCaptureManager barcodeScanner;
    private ReaderManager cipherLabReader;
    /**
     * Shared backing list: productAdapter and searchAdapter are both built over this same object,
     * and each fetched page is appended to it.
     */
    private List<Product> productList = new ArrayList<>();
    /**
     * True after openBarcodeScanner sends an open request; false after the status callback sends a
     * close request.
     */
    private boolean barcodeOpened = false;
    /**
     * Load-more latch: checkLoadMore clears it when it starts a page fetch and onProductLoaded
     * sets it again, so scrolling starts at most one page fetch at a time.
     */
    private boolean canLoadMore = true;
    int childCount;
    int firstVisiblePosition;
    SubCategory selectedSubCategory = new SubCategory();
    /**
     * Current filter passed to every fetch. onCreate gives this initial 'All Items' category sort
     * order 1, the same value as the entry loadCategories puts first.
     */
    Category selectedCategory = new Category("All Items");
    /**
     * Offset for the next page. checkLoadMore reads it from the adapter item count, and
     * updateProductList and showCategoriesOnHome reset it to 0.
     */
    int loadedCount;
    /**
     * The list's last fetch. A new one cancels it, so a fetch still running when the list is cleared (a save reloads
     * the list and so does the PRODUCT_RELOAD it broadcasts) does not add its rows to the new list a second time.
     */
    private FetchProductTask fetchProductTask;
    private Thread workerThread = null;
    private boolean cipherLabActive = false;
    private int passDataCount = 0;
    private NfcAdapter.ReaderCallback readerCallback = null;
    private static ProductActivity instance;
    /**
     * Whether the device scanner toggle is on; the toggle button flips it and updateScanStatus
     * shows it.
     */
    boolean rennetixScanning;
    /**
     * Whether the camera scan panel is open. onScanBarcodeClick flips it; searchByBarcode and
     * onBackPressed read it.
     */
    boolean barcodeVisible = false;
    Boolean initialFlag = false;
    List<Product> selectedProducts = new ArrayList<>();
    private int decodeCount = 0;
    /**
     * Handles the broadcast scanner's callbacks. Decoded data goes to searchByBarcode, request
     * results update barcodeHandle and barcodeStatus, and a trigger status report makes it send a
     * close request. It receives anything only between registerReceiver() and
     * unregisterReceiver().
     */
    private BroadcastReceiver bluebirdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int extraIntData3 = intent.getIntExtra("EXTRA_INT_DATA3", 0);
            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] barcode = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int dataLen = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (barcode != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String barcodeStr = new String(barcode);

                    // Splits on LF or CRLF. Whatever dataLen is, a multi-line payload searches its
                    // second line and a single-line payload searches its whole text. For example,
                    // 'A' then CRLF then '123' searches '123'.
                    String[] newbardata = barcodeStr.split("\\r?\\n");

                    if (dataLen != 10) {

                        if (newbardata.length > 1) {
                            searchByBarcode(newbardata[1]);
                        } else {
                            searchByBarcode(newbardata[0]);
                        }
                    } else {

                        if (newbardata.length > 1) {
                            searchByBarcode(newbardata[1]);
                        } else {
                            searchByBarcode(newbardata[0]);
                        }

                    }

                }

                decodeCount++;
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                // A data3 of 100 marks an open request and 200 a close request. These are the
                // values openBarcodeScanner and the close request below send.
                barcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                if (extraIntData3 == 100)
                    barcodeStatus = "STATUS_OPEN";
                else if (extraIntData3 == 200)
                    barcodeStatus = "STATUS_CLOSE";
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int extraResult = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (extraResult == -7)
                    barcodeStatus = "STATUS_CLOSE";
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int state = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // Reuses the incoming intent as the close request: its action and extras are
                // overwritten and it is broadcast with the stored handle and 200. barcodeOpened is
                // then cleared, so the next open request carries no handle.
                if (extraIntData3 == 301 && state != 0) {
                    barcodeStatus = "STATUS_TRIGGER_ON";
                    intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                    intent.putExtra("EXTRA_HANDLE", barcodeHandle);
                    intent.putExtra("EXTRA_INT_DATA3", 200);
                    sendBroadcast(intent);
                    barcodeOpened = false;
                }
            }
        }
    };
    /**
     * Handles the CipherLab reader's broadcasts. Soft-trigger data is searched as it arrives,
     * PASS_DATA_2_APP data is cut to the text between its first and last colon, and
     * SERVICE_CONNECTED configures and activates cipherLabReader.
     */
    private final BroadcastReceiver cipherLabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA")) {
                final String Data = intent.getStringExtra("Decoder_Data");
                searchByBarcode(Data);

            } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
                final String szData = intent.getStringExtra("Decoder_Data");
                // Example: 'X:12345:Y' gives nFirst 2 and nLast 7, so '12345' is searched. A
                // payload with no colon gives nFirst 0 and nLast -1, and substring throws.
                int nFirst = szData.indexOf(":") + 1;
                int nLast = szData.lastIndexOf(":");
                final String szBarcode = szData.substring(nFirst, nLast);
                searchByBarcode(szBarcode);

                passDataCount++;

            } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {

                cipherLabReader.GetReaderType();
                // The current output configuration is read, changed and written back before the
                // reader is activated, so any field not set here keeps its current value.
                ReaderOutputConfiguration cReaderOuputConfig = new ReaderOutputConfiguration();
                cipherLabReader.Get_ReaderOutputConfiguration(cReaderOuputConfig);
                cReaderOuputConfig.a = KeyboardEmulationType.None;
                cReaderOuputConfig.b = OutputEnterWay.Disable;
                cReaderOuputConfig.c = OutputEnterChar.None;
                cReaderOuputConfig.e = Enable_State.TRUE;
                cReaderOuputConfig.d = Enable_State.TRUE;
                cReaderOuputConfig.f = "";
                cReaderOuputConfig.g = "";
                cReaderOuputConfig.h = ':';
                cipherLabReader.Set_ReaderOutputConfiguration(cReaderOuputConfig);
                cipherLabReader.SetActive(true);

            }
        }
    };
    /**
     * Characters typed by a keyboard-emulating scanner, collected by dispatchKeyEvent until enter.
     * Cleared after each search and by clearBarcode.
     */
    String barcodeBuffer = "";
    /**
     * Category picker rows: a synthetic 'All Items' entry followed by the database categories,
     * rebuilt by loadCategories.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * True while the category picker replaces the product list; updateHeaderView switches the
     * views on this flag.
     */
    Boolean categoryVisible = false;
    private int retryLimit = 3;

    public ProductActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_add_product);
        ButterKnife.bind(this);
        // The static reference is replaced by each new instance and cleared in onDestroy.
        instance = this;
        // Reads the bound views, so it must follow ButterKnife.bind.
        updateHeaderView();
        // The inflater is passed to the adapters and dialogs created below, so it must be set
        // before setupSearch and the list setup.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedCategory.setSortOrder(1);

        setupToolbar();

        setupSearch();

        setSearchItemListView();

        // Sends the Bluebird BARCODE_OPEN request.
        openBarcodeScanner();

        // productAdapter must exist before showCategoriesOnHome runs, because that method clears
        // and refills it.
        setupProductList();

        // Listeners are attached before the open_new_page check below, which simulates a tap on
        // the add button.
        setupListeners();


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        showCategoriesOnHome();

        // Serial-port scans arrive through handleScannedData. onDestroy clears this registration
        // only if this instance is still the current one.
        SerialPortIOManage.getInstance().setScanInterface(this);


        // On Vertex and SPP models the camera button is always replaced by the device-scanner
        // toggle. On MF9 this happens only when the Rennetix scanner setting is on. Matching is by
        // substring of the manufacturer-and-model string.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || (CommonUtils.getManufacturerAndModelName().contains("MF9") && AppSettings.getMosamabeeScannerSetting())) {
            ivScanBarcode.setVisibility(View.GONE);
            if (tvRennetixScan != null)
                tvRennetixScan.setVisibility(View.VISIBLE);
        }

        if (getIntent().getBooleanExtra("open_new_page", false)) {
            // performClick runs the same permission check as a real tap, so the editor may still
            // be refused.
            ivAddNew.performClick();
        }

        // The reload receiver lives from here until onDestroy. The scanner receiver, by contrast,
        // follows onResume and onPause.
        reloadReceiver = new ProductReloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PRODUCT_RELOAD");
        intentFilter.addAction("CATEGORY_RELOAD");
        registerReceiver(reloadReceiver, intentFilter);
    }

    @Override
    public void handleScannedData(final String result) {
        // Serial-port scans go through readBarcode, which drops undecodable input and plays a
        // sound before searching.
        readBarcode(result);


    }

    public void clearBarcode() {

        barcodeBuffer = "";

    }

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
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setText(getString(R.string.delete));
        ivAddNew.setVisibility(View.VISIBLE);
    }

    private void openBarcodeScanner() {
        Intent intent = new Intent();
        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");

        // A first open request carries no handle; once barcodeOpened is set, later requests reuse
        // the handle stored by the success callback.
        if (barcodeOpened)
            intent.putExtra("EXTRA_HANDLE", barcodeHandle);
        intent.putExtra("EXTRA_INT_DATA3", 100);
        sendBroadcast(intent);
        barcodeOpened = true;
    }

    private void setupProductList() {
        layoutManager = new AppLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The last argument is this activity as ProductItemClick, so row taps reach
        // onProductItemClick.
        productAdapter = new ProductAdapter(this, productList, layoutInflater, false, this);
        rvProductView.setAdapter(productAdapter);
        rvProductView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the setting AppSettings.isEnableMySquare reads is on, only an employee
                // whose role name equals Admin, in any case, may open the editor; the others get a
                // no-permission toast. When it is off, anyone may open it.
                if (AppSettings.isEnableMySquare()) {
                    if (EmployeeStore.getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase("Admin")) {
                        showItemFragment(null, false, selectedCategory.getCategoryName(), selectedCategory.getCategoryID(), selectedSubCategory.getSubCatID(), selectedSubCategory.getSubName());
                    } else
                        CommonUtils.showToast(getString(R.string.err_no_permission));
                } else
                    showItemFragment(null, false, selectedCategory.getCategoryName(), selectedCategory.getCategoryID(), selectedSubCategory.getSubCatID(), selectedSubCategory.getSubName());
            }
        });

        ivScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QBApp.getInstance().sendFirebaseEvent("Product Activity", "scan_product", "scan barcode button is clicked from product page.");

                // When the POS-terminal check in StringUtils passes, scanning goes through the
                // terminal's scanner helper, and its single result is searched. Multi-item results
                // are ignored. On other devices the button toggles the camera panel.
                if (StringUtils.isPinePos()) {
                    new PineLabScanner("1007", ProductActivity.this, new PineLabScanner.Listener() {
                        @Override
                        public void onScanComplete(String barcode) {
                            searchByBarcode(barcode);
                        }

                        @Override
                        public void onMultipleScan(List<ItemValueCount> itemValue) {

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
                // checkLoadMore looks only at downward scrolls, so reaching the end while
                // scrolling up never fetches.
                checkLoadMore(dy);
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category dialog is offered only when products are shown directly. In picker
                // mode a tap here does nothing.
                if (AppSettings.getShowProductsOnHome(ProductActivity.this)) {
                    CategorySubCategoryDialog categorySubCategoryDialog = new CategorySubCategoryDialog();
                    categorySubCategoryDialog.showDialog(ProductActivity.this, ProductActivity.this, layoutInflater, ProductActivity.this, "OTHER");
                }
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        tvImportProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chain chain = ChainReceiptSync.getChainInfo();
                // Grocery and electronics chains whose registered country is India, in any case,
                // get the import-library dialog. Every other chain goes straight to the import
                // fragment.
                if (CommonUtils.isIndustryGrocery(chain) || CommonUtils.isIndustryElectronic(chain)) {
                    if (chain.getRegAddCountry().equalsIgnoreCase("India"))
                        new GenericDialog().showImportLibDialog(ProductActivity.this);
                    else
                        showImportProductFragment();
                } else {
                    showImportProductFragment();
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenericDialog().showDeleteProductDialog(ProductActivity.this);
            }
        });

        ivCancelBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The cancel button uses the same toggle, so it closes the panel that is open.
                onScanBarcodeClick();
            }
        });
        if (tvRennetixScan != null) {
            tvRennetixScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Tapping flips rennetixScanning, starts or stops the device scanner to match,
                    // then updates the button. This check, unlike the one in onCreate, does not
                    // look at the MF9 setting.
                    if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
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
     * Toggles the camera panel. Closing pauses and destroys the capture. Opening builds a new
     * BarcodeCaptureManager each time, initialised from the activity intent and savedState, then
     * starts decoding. Without a camera, only a toast is shown and no state changes.
     */
    public void onScanBarcodeClick() {
        if (!CommonUtils.isCameraAvailable(this)) {
            CommonUtils.showToast("Camera not available");
        } else {
            if (barcodeVisible) {
                barcodeVisible = false;
                if (barcodeScanner != null) {
                    barcodeScanner.onPause();
                    barcodeScanner.onDestroy();
                }
                layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_left));
                layoutBarcode.setVisibility(View.GONE);
                ivScanBarcode.setVisibility(View.VISIBLE);
            } else {
                barcodeVisible = true;
                layoutBarcode.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left));
                layoutBarcode.setVisibility(View.VISIBLE);
                barcodeScanner = new BarcodeCaptureManager(this, barcodeScannerView);
                barcodeScanner.initializeFromIntent(this.getIntent(), savedState);
                barcodeScanner.decode();
                barcodeScanner.onResume();
                ivScanBarcode.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Gives 500 ms of vibration feedback. API 26 and up take a VibrationEffect; older versions
     * take the duration directly.
     */
    protected void vibrate() {
        final Vibrator vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibe.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibe.vibrate(500);
        }
    }

    /**
     * Restarts decoding on the existing barcodeScanner, so onScanBarcodeClick must already have
     * created one. onBackPressed calls this only while barcodeVisible is true.
     */
    public void initializeBarcode() {

        barcodeScanner.initializeFromIntent(this.getIntent(), savedState);

        barcodeScanner.decode();
        barcodeScanner.onResume();

    }

    private void checkLoadMore(int dy) {
        if (dy > 0) {
            childCount = layoutManager.getChildCount();
            loadedCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // Example: 10 rows on screen starting at position 15 with 25 loaded gives 15 + 10 >=
            // 25, so the next page is requested at offset 25.
            if (canLoadMore && (firstVisiblePosition + childCount) >= loadedCount) {
                canLoadMore = false;
                addItems();
            }
        }
    }

    public void addItems() {
        if (fetchProductTask != null) fetchProductTask.cancel(false);
        // Passes loadedCount as the offset and the current filter as string arguments. The 'OTHER'
        // and 'false' arguments are the same in every fetch this class starts.
        fetchProductTask = new FetchProductTask(this, this, null, loadedCount);
        fetchProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedCategory.getCategoryName(), "" + selectedCategory.getCategoryID(), String.valueOf(selectedSubCategory.getSubCatID()), "OTHER", "false");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem delete = menu.findItem(R.id.action_delete);
        delete.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            AddEditProductFragment productTagFragment = (AddEditProductFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
            if (productTagFragment != null && productTagFragment.isAdded()) {
                productTagFragment.showDeleteProductDialog();
            }
        }
        // Returns false in every case, so the selection is not consumed here.
        return false;
    }

    /**
     * Adds rather than replaces, so lower fragments stay in the container and the update methods
     * can still find them by tag. commitAllowingStateLoss lets this run after state is saved, at
     * the risk of the transaction being lost on restore. On phone layouts the add button stays
     * hidden until onBackPressed empties the stack.
     */
    private void showFragment(Bundle bundle, Fragment currentFragment, String tag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        currentFragment.setArguments(bundle);
        transaction.add(R.id.fragment_container, currentFragment, tag).commitAllowingStateLoss();
        transaction.addToBackStack(null);
        if (!getResources().getBoolean(R.bool.isTabLayout))
            ivAddNew.setVisibility(View.GONE);
    }


    /**
     * A null product opens an empty editor; the category and subcategory values preset it.
     */
    public void showItemFragment(Product product, boolean isDuplicated, String categoryName, int categoryID, int subCategoryID, String subName) {
        Fragment currentFragment;
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        bundle.putBoolean("IS_DUPLICATE", isDuplicated);
        bundle.putString("CATEGORY", categoryName);
        bundle.putInt("categoryID", categoryID);
        bundle.putInt("subCategoryID", subCategoryID);
        bundle.putString("subCategoryName", subName);
        currentFragment = new ProductFragment();
        showFragment(bundle, currentFragment, "ProductFragment");
    }


    @Override
    public void onBackPressed() {
        hideKeyBoard();
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        AssignModifierFragment assignModifierFragment = (AssignModifierFragment) getSupportFragmentManager().findFragmentByTag("AssignModifierFragment");
        // The modifier screen closes itself, and back handling then continues below. An open
        // product editor with unsaved changes shows its exit dialog instead and stops here. The
        // editor check is skipped while the tag screen exists.
        if (assignModifierFragment != null && assignModifierFragment.isAdded()) {
            assignModifierFragment.closeFragment();
        } else if (productTagFragment == null && productFragment != null && productFragment.isAdded()) {
            if (productFragment.isChanges()) {
                productFragment.showExitDialog();
                return;
            }
        }
        // A count of 1 means the pop below empties the stack, so the list view and the add button
        // come back now.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ivAddNew.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        }
        // Opening a fragment stops the camera capture, so returning to the list with the panel
        // open restarts it. With no fragments left, back only closes the camera panel.
        if (barcodeVisible && getSupportFragmentManager().getBackStackEntryCount() == 1) {
            initializeBarcode();
        } else if (barcodeVisible && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onScanBarcodeClick();
            return;
        }
        // With an empty stack in picker mode, back from a product list first returns to the
        // category picker. Otherwise the activity finishes with a result whose
        // REFRESH_PRODUCT_COUNT extra is true.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!AppSettings.getShowProductsOnHome(this)) {
                if (!isCategoryVisible()) {
                    showCatSubCatLayout();
                    return;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("REFRESH_PRODUCT_COUNT", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onProductItemClick(Product product, int position, int categoryId, int subCategoryId, ImageView view, int sortOrder) {
        Fragment currentFragment;
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        currentFragment = new ProductDetailFragment();
        showFragment(bundle, currentFragment, "ProductDetailFragment");
        hideSearch();
        stopBarcodeScanner();
    }

    public void hideSearch() {
        etSearch.setText("");
    }

    @Override
    public void successPermission(boolean permission, String action) {
        // Only a granted MANAGE_CATALOGUE action opens the editor; any other action, or a denial,
        // does nothing.
        if (permission) {
            if (action.equalsIgnoreCase("MANAGE_CATALOGUE"))
                showItemFragment(null, false, selectedCategory.getCategoryName(), selectedCategory.getCategoryID(), selectedSubCategory.getSubCatID(), selectedSubCategory.getSubName());
        }
    }

    /**
     * Rebuilds from offset 0 with the current filter, emptying the shared list before the first
     * page arrives.
     */
    public void updateProductList() {
        productList.clear();
        productAdapter.getImagesFromStorage(productList, false);
        productAdapter.notifyDataSetChanged();
        loadedCount = 0;
        if (fetchProductTask != null) fetchProductTask.cancel(false);
        fetchProductTask = new FetchProductTask(this, this, null, loadedCount);
        fetchProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedCategory.getCategoryName(), "" + selectedCategory.getCategoryID(), String.valueOf(selectedSubCategory.getSubCatID()), "OTHER", "false");
    }

    @Override
    public void onProductLoaded(List<Product> fetchproductList) {
        // Appends a page and reopens the load-more latch. Example: 20 rows plus a page of 20 gives
        // 40, and rows 20 to 39 are announced as inserted. An empty first page shows the empty
        // message.
        productList.addAll(fetchproductList);
        canLoadMore = true;
        if (productList.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }

        productAdapter.getImagesFromStorage(fetchproductList, false);
        productAdapter.notifyItemRangeInserted(productList.size() - fetchproductList.size(), fetchproductList.size());
        updateHeaderView();
    }

    /**
     * Each picker is added under the tag that updateAssignItemList looks up: CATEGORY, BRAND,
     * TAXES or CHARGES.
     */
    public void showAddCategoryFragment() {
        showFragment(null, new AddCategoryFragment(), "CATEGORY");
    }

    public void showAddBrandFragment() {
        showFragment(null, new AddBrandFragment(), "BRAND");
    }

    public void showAddTaxDetailFragment() {
        showFragment(null, new AddTaxDetailsFragment(), "TAXES");
    }

    public void showAddChargeDetailFragment() {
        showFragment(null, new AddChargeDetailsFragment(), "CHARGES");
    }

    public void showModifierDetailsFragment() {
        showFragment(null, new ModifierGroupFragment(), "MODIFIERS");
    }

    /**
     * Tablets show the tag screen as a dialog, outside the back stack; phones add it as a
     * fragment. Both use the tag that onBackPressed, onActivityResult and
     * onRequestPermissionsResult look up.
     */
    public void showProductTagFragment(String colorCode, String titleInitial, Product product, Bitmap bitmap, boolean imageDeleted) {
        Fragment currentFragment = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCTS", product);
        bundle.putParcelable("BITMAP", bitmap);
        bundle.putString("COLOR_CODE", colorCode);
        bundle.putString("INITIAL_TITLE", titleInitial);
        bundle.putBoolean("IMAGE_DELETED", imageDeleted);
        currentFragment = new ProductTagFragment();

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ProductTagFragment productTagFragment = new ProductTagFragment();
            productTagFragment.setArguments(bundle);
            productTagFragment.show(getSupportFragmentManager(), "ProductTagFragment");
        } else
            showFragment(bundle, currentFragment, "ProductTagFragment");
    }

    /**
     * Only the first added screen, checked in the order category, tax, charges, brand, receives
     * the assignment.
     */
    public void updateAssignItemList(List<Product> newAssignProductList, List<Product> alreadyAssignProducts, List<Product> newAssignTagList) {
        AddCategoryFragment categoryFragment = (AddCategoryFragment) getSupportFragmentManager().findFragmentByTag("CATEGORY");
        AddTaxDetailsFragment taxDetailsFragment = (AddTaxDetailsFragment) getSupportFragmentManager().findFragmentByTag("TAXES");
        AddBrandFragment brandFragment = (AddBrandFragment) getSupportFragmentManager().findFragmentByTag("BRAND");
        AddChargeDetailsFragment chargesDetailFragment = (AddChargeDetailsFragment) getSupportFragmentManager().findFragmentByTag("CHARGES");
        if (categoryFragment != null && categoryFragment.isAdded()) {
            categoryFragment.updateNewAssignProducts(newAssignProductList, alreadyAssignProducts, newAssignTagList);
        } else if (taxDetailsFragment != null && taxDetailsFragment.isAdded()) {
            taxDetailsFragment.updateAssignProduct(newAssignProductList, alreadyAssignProducts, newAssignTagList);
        } else if (chargesDetailFragment != null && chargesDetailFragment.isAdded()) {
            chargesDetailFragment.updateAssignProduct(newAssignProductList, alreadyAssignProducts, newAssignTagList);
        } else if (brandFragment != null && brandFragment.isAdded()) {
            brandFragment.updateNewAssignProducts(newAssignProductList, alreadyAssignProducts, newAssignTagList);
        }
    }

    /**
     * The value is forwarded only while the product editor is added; otherwise it is dropped.
     * updateCharger, updateProductTag and updateModifierList follow the same rule.
     */
    public void updateTax(Tax selectedTax) {
        ProductFragment addNewProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (addNewProductFragment != null && addNewProductFragment.isAdded()) {
            addNewProductFragment.updateSelectedTax(selectedTax);
        }
    }

    public void updateCharger(AdditionalCharge selectedCharges) {
        ProductFragment addNewProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (addNewProductFragment != null && addNewProductFragment.isAdded()) {
            addNewProductFragment.updateSelectedCharge(selectedCharges);
        }
    }

    public void updateSearchVisibilityStatus(boolean visibilityStatus) {

    }

    /**
     * Second adapter over the same productList, used in the search result list. Its tap handler
     * reloads the product from the database by id before opening the detail view.
     */
    public void setSearchItemListView() {
        searchAdapter = new ProductAdapter(this, productList, layoutInflater, false, new ProductAdapter.ProductItemClick() {

            @Override
            public void onProductItemClick(Product product, int position, int categoryId, int subCategoryId, ImageView view, int sortOrder) {
                Product selectedProduct = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(ProductActivity.this, product.getProductID());
                Fragment currentFragment;
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", selectedProduct);
                currentFragment = new ProductDetailFragment();
                showFragment(bundle, currentFragment, "ProductDetailFragment");
                hideSearch();
                stopBarcodeScanner();
            }

            @Override
            public void onHeaderClickListener() {

            }

        }, true);
        rvSearchProductsView.setAdapter(searchAdapter);
        rvSearchProductsView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void updateBrandName(int brandId, String brandName) {
        // popBackStackImmediate removes the picker synchronously, so the editor lookup that
        // follows sees the stack without it. updateCategoryName does the same.
        getSupportFragmentManager().popBackStackImmediate();
        ProductFragment addNewProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (addNewProductFragment != null && addNewProductFragment.isAdded()) {
            addNewProductFragment.updateBrandName(brandId, brandName);
        }
    }

    public void updateCategoryName(int categoryID, String categoryName, int subCategoryId, String subName) {
        getSupportFragmentManager().popBackStackImmediate();
        ProductFragment addNewProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (addNewProductFragment != null && addNewProductFragment.isAdded()) {
            addNewProductFragment.updateCategoryName(categoryID, categoryName, subCategoryId, subName);
        }
    }

    public void updateProductTag(String colorCode, String tagName, Bitmap bitmap, boolean imageDeleted) {
        ProductFragment addNewProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (addNewProductFragment != null && addNewProductFragment.isAdded()) {
            addNewProductFragment.updateProductBitmap(colorCode, tagName, bitmap, imageDeleted);
        }
    }

    public void hideAllAddedFragment() {
        // popBackStack is queued and runs later; hideAddedFragment pops synchronously instead.
        getSupportFragmentManager().popBackStack();
    }

    public void hideAddedFragment() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    public void updateProductDetails(Product product) {
        ProductDetailFragment productDetailFragment = (ProductDetailFragment) getSupportFragmentManager().findFragmentByTag("ProductDetailFragment");
        if (productDetailFragment != null && productDetailFragment.isAdded()) {
            productDetailFragment.updateProductValues(product);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog22.isShowing())
            progressDialog22.dismiss();
    }

    public void disableLoader() {
        findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
    }

    @Override
    public void showProgress(String msg, boolean isCancelable) {
        // Every call makes a new dialog. A dialog still showing from an earlier call is dismissed first.
        if (progressDialog22 != null && progressDialog22.isShowing())
            progressDialog22.dismiss();
        progressDialog22 = new ProgressDialog(this);
        progressDialog22.setCancelable(isCancelable);
        progressDialog22.setMessage(msg);
        if (!progressDialog22.isShowing())
            progressDialog22.show();
    }

    /**
     * Runs the full back handling twice. Each pass applies the unsaved-changes, camera and
     * category rules of onBackPressed, so either pass can stop early.
     */
    public void removeProductDetailFragment() {
        onBackPressed();
        onBackPressed();
    }

    ProgressDialog progressDialog22;

    /**
     * True exactly when the fragment tagged ProductFragment is added.
     */
    public boolean isNewCategoryFragmentShowing() {
        ProductFragment addNewProductFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (addNewProductFragment != null && addNewProductFragment.isAdded()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (barcodeScanner != null) {
            barcodeScanner.onPause();
            barcodeScanner.onDestroy();
        }
        // This cleanup runs only when the whole manufacturer-and-model string equals 'cipher',
        // ignoring case.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("cipher")) {
            cipherLabActive = false;
            if (cipherLabReceiver != null) unregisterReceiver(cipherLabReceiver);
            if (cipherLabReader != null) cipherLabReader.Release();
        }

        if (reloadReceiver != null)
            unregisterReceiver(reloadReceiver);
        // A newer instance may already have replaced instance and the serial callback, so only the
        // current instance clears them.
        if (instance == this) {
            instance = null;
            SerialPortIOManage.getInstance().setScanInterface(null);
        }
        super.onDestroy();
    }

    /**
     * The scanner paths in this class feed this method. The camera capture is stopped first. If
     * the product editor is open, the scan fills its barcode field. Otherwise the database is
     * searched: one match opens its detail view, several open a picker dialog, and none shows a
     * toast.
     */
    public void searchByBarcode(String data) {
        vibrate();
        stopBarcodeScanner();
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (productFragment != null && productFragment.isAdded()) {
            QBApp.getInstance().playBarcodeNotification(true);
            productFragment.setBarcode(data);
            return;
        }

        List<Product> results = DatabaseHelper.getsInstance(this).getProductByBarcode(this, data);
        // A null or empty result counts as not found.
        if (results != null && results.size() > 0) {
            QBApp.getInstance().playBarcodeNotification(true);
            if (results.size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", results.get(0));
                ProductDetailFragment detailFragment = new ProductDetailFragment();
                showFragment(bundle, detailFragment, "ProductDetailFragment");
            } else {
                MultiBarcodeProductDialog multiBarcodeProductDialog = new MultiBarcodeProductDialog();
                multiBarcodeProductDialog.showDialog(this, layoutInflater, results, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product classProduct) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PRODUCTS", classProduct);
                        ProductDetailFragment detailFragment = new ProductDetailFragment();
                        showFragment(bundle, detailFragment, "ProductDetailFragment");
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

            }

        } else {
            QBApp.getInstance().playBarcodeNotification(false);
            CommonUtils.showToast(this, getString(R.string.product_not_found));
            // A camera restart is scheduled only if the camera view is open.
            if (barcodeScanner != null && barcodeVisible) {
                // Restart the camera scanner after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        barcodeScanner = new BarcodeCaptureManager(ProductActivity.this, barcodeScannerView);
                        barcodeScanner.initializeFromIntent(ProductActivity.this.getIntent(), savedState);
                        barcodeScanner.decode();
                        barcodeScanner.onResume();
                    }
                }, 300L);
            }

        }
    }

    private void stopBarcodeScanner() {
        // The manager is stopped but the reference is kept, so initializeBarcode can restart it
        // later.
        if (barcodeScanner != null) {
            barcodeScanner.onPause();
            barcodeScanner.onDestroy();
        }
    }

    public void registerReceiver() {
        // The guard avoids registering twice across repeated onResume calls.
        if (receiverRegistered4)
            return;


        IntentFilter filter = new IntentFilter();

        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");
        filter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS");


        registerReceiver(bluebirdReceiver, filter);
        receiverRegistered4 = true;

    }

    public void unregisterReceiver() {
        if (!receiverRegistered4)
            return;

        unregisterReceiver(bluebirdReceiver);
        receiverRegistered4 = false;
    }

    /**
     * Launches the ZXing capture activity for all formats, with orientation unlocked; any
     * exception is only logged.
     */
    public void onScanBarcode() {

        try {

            IntentIntegrator scanIntegrator = new IntentIntegrator(this);
            scanIntegrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
            scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            scanIntegrator.setPrompt("Scan something");
            scanIntegrator.setOrientationLocked(false);
            scanIntegrator.setBeepEnabled(true);

            scanIntegrator.initiateScan();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the tag screen whenever it is found, whether or not it is
        // added.
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (productTagFragment != null) {
            productTagFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike onActivityResult, the permission result is forwarded only while the tag screen is
        // added.
        ProductTagFragment productTagFragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("ProductTagFragment");
        if (productTagFragment != null && productTagFragment.isAdded()) {
            productTagFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Collects keystrokes from a keyboard-emulating scanner and searches once enter is received
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events count. Letters, digits, '-', '/' and space are appended; any other
        // character is skipped, including the one the enter key produces.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) event.getUnicodeChar();
            if (Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$") ||
                    Character.toString(pressedKey).equalsIgnoreCase("-") ||
                    Character.toString(pressedKey).equalsIgnoreCase("/") ||
                    Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                barcodeBuffer += pressedKey;
            }
            // Example: key-downs 1, 2, 3 then ENTER search '123', and the event is consumed. ENTER
            // with an empty buffer falls through to normal handling. Other keys still reach super,
            // so typed characters also reach the focused view.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && !StringUtils.isEmpty(barcodeBuffer.toString())) {
                searchByBarcode(barcodeBuffer.trim());

                ((EditText) findViewById(R.id.et_product_search)).setText("");

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Reset only after a search, so characters typed by hand also build up here until
                // the next enter or clearBarcode.
                barcodeBuffer = "";
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_productname));
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        etSearch.setTypeface(typeface);
        // Picking a suggestion reloads the product from the database by id, then opens its detail
        // view and stops the camera capture.
        etSearch.setAdapter(new ProductSearchAdapter(this, layoutInflater, new ProductSearchAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product classProduct) {
                Product selectedProduct = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(ProductActivity.this, classProduct.getProductID());
                etSearch.setText("");
                hideKeyBoard();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCTS", selectedProduct);
                ProductDetailFragment detailFragment = new ProductDetailFragment();
                showFragment(bundle, detailFragment, "ProductDetailFragment");
                hideSearch();
                stopBarcodeScanner();
            }
        }));
        etSearch.setLoadingIndicator(searchProgress, ivSearchCross);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The suggestion dropdown spans the full display width.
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
                // The clear button shows only while the box has text; emptying it also hides the
                // progress indicator.
                if (s.length() == 0) {
                    ivSearchCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                } else {
                    ivSearchCross.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view == null) {
            // A fresh View stands in when nothing has focus, so the hide call never gets a null
            // view.
            view = new View(this);
        }
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Boolean isCategoryVisible() {
        return categoryVisible;
    }


    public void showCategoriesOnHome() {
        // With products shown directly, reloads the flat list from offset 0 through addItems,
        // which uses the current filter; otherwise it loads the category picker.
        if (AppSettings.getShowProductsOnHome(this)) {
            productList.clear();
            loadedCount = 0;
            productAdapter.getImagesFromStorage(productList, false);
            productAdapter.notifyDataSetChanged();
            addItems();
        } else {
            loadCategories();
        }

    }

    private void loadCategories() {
        ErrorHelper.LogD("CATE_START", "" + System.currentTimeMillis());
        // The query runs on an io thread and the result is handled on the main thread. Errors are
        // only logged, and the picker keeps its previous contents.
        Observable<List<Category>> apiCall = Observable.fromCallable(new Callable<List<Category>>() {
            @Override
            public List<Category> call() throws Exception {
                return DatabaseHelper.getsInstance(ProductActivity.this).getCategoryWithProductCount(ProductActivity.this);
            }
        });


        apiCall.doOnNext(new Consumer<List<Category>>() {
            @Override
            public void accept(List<Category> items) throws Exception {
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Category>>() {
                    @Override
                    public void accept(List<Category> response) {
                        ErrorHelper.LogD("CATE_MID1", "" + System.currentTimeMillis());
                        categories.clear();
                        // The synthetic 'All Items' entry has sort order 1, like selectedCategory
                        // in onCreate, and is put before the database categories.
                        Category category = new Category();
                        category.setCategoryName("All Items");
                        category.setSortOrder(1);
                        categories.add(category);
                        categories.addAll(response);

                        setUpCategorySubCatView();

                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ErrorHelper.LogD("Exception", throwable.getMessage());
                    }
                });

    }

    public void setUpCategorySubCatView() {
        ErrorHelper.LogD("CATE_MID0", "" + System.currentTimeMillis());
        // Without the picker view, nothing is set up and only the timing logs run.
        if (catSubCatRecycleview != null) {
            categoryVisible = true;
            catSubCatRecycleview.setHasFixedSize(true);
            catSubCatRecycleview.setLayoutManager(new LinearLayoutManager(this));
            HomeCategoryAdapter adapter = new HomeCategoryAdapter(categories, this, new HomeCategoryAdapter.OnCategoryListener() {
                @Override
                public void onCategoryClick(Category category) {
                    // Each tap leaves picker mode and updates the header before onCategorySelected
                    // loads that category's products. A category tap passes a new SubCategory
                    // rather than a chosen one.
                    categoryVisible = false;
                    updateHeaderView();
                    onCategorySelected(category, new SubCategory());
                }

                @Override
                public void onSubCategoryClick(Category category, SubCategory subCategory) {
                    categoryVisible = false;
                    updateHeaderView();
                    onCategorySelected(category, subCategory);
                }

                @Override
                public void categoryBulkList(Category category, SubCategory subCategory) {
                }
            });
            catSubCatRecycleview.setAdapter(adapter);
            updateHeaderView();
            catSubCatRecycleview.setVisibility(View.VISIBLE);
        }
        ErrorHelper.LogD("CATE_END", "" + System.currentTimeMillis());

    }


    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        selectedSubCategory = subCategory;
        selectedCategory = category;
        // Example: category 'Drinks' with subcategory 'Juice' shows 'Drinks > Juice'; a
        // subcategory id of -1 shows only 'Drinks'.
        if (subCategory.getSubCatID() != -1) {
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        // The list restarts at offset 0 and any running fetch is cancelled. loadedCount is not
        // reset here, but checkLoadMore reads it again from the layout manager before using it.
        productList.clear();
        productAdapter.getImagesFromStorage(productList, false);
        productAdapter.notifyDataSetChanged();
        if (fetchProductTask != null) fetchProductTask.cancel(false);
        fetchProductTask = new FetchProductTask(this, this, null, 0);
        fetchProductTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(), "" + category.getCategoryID(), "" + subCategory.getSubCatID(), "OTHER", "false");
    }

    private void updateHeaderView() {
        // Picker mode hides the product list and the dropdown arrow. In list mode the arrow shows
        // only when products are shown directly.
        if (categoryVisible) {
            ivCategoryDownClick.setVisibility(View.GONE);
            rvProductView.setVisibility(View.GONE);
            catSubCatRecycleview.setVisibility(View.VISIBLE);
            tvCategoryName.setText(getString(R.string.all_items));
            emptyMsgLayout.setVisibility(View.GONE);
        } else {
            if (AppSettings.getShowProductsOnHome(this)) {
                ivCategoryDownClick.setVisibility(View.VISIBLE);
            } else {
                ivCategoryDownClick.setVisibility(View.GONE);
            }
            rvProductView.setVisibility(View.VISIBLE);
            catSubCatRecycleview.setVisibility(View.GONE);
            // The title is 'category > subcategory', the category alone, or the All Items string
            // when the category id is -1.
            if (selectedSubCategory.getSubCatID() != -1) {
                tvCategoryName.setText(selectedCategory.getCategoryName() + " > " + selectedSubCategory.getSubName());
            } else {
                if (selectedCategory.getCategoryID() == -1) {
                    tvCategoryName.setText(getString(R.string.all_items));
                } else
                    tvCategoryName.setText(selectedCategory.getCategoryName());
            }
        }
    }

    /**
     * Resetting the selection after updateHeaderView is safe because picker mode does not read it.
     */
    public void showCatSubCatLayout() {
        categoryVisible = true;
        updateHeaderView();
        selectedSubCategory = new SubCategory();
        selectedCategory = new Category();
    }

    public Bundle getSavedInstanceState() {
        return savedState;
    }

    @Override
    public void onResume() {
        String compname = CommonUtils.getManufacturerAndModelName();
        // On models matching this check, the broadcast scanner receiver is registered and the
        // camera button hidden; onPause undoes the registration.
        if (compname.contains("Bluebird")) {
            registerReceiver();
            findViewById(R.id.scan_barcode_btn).setVisibility(View.GONE);
        }
        compname.contains("Cipher");
        super.onResume();
    }

    @Override
    public void onPause() {
        unregisterReceiver();
        super.onPause();
    }

    public void showImportProductFragment() {
        showFragment(null, new ImportProductFragment(), ImportProductFragment.TAG);
    }

    public void showAssignModifierFragment(ArrayList<Modifier> selectedModifier) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("modifiersList", selectedModifier);

        // Tablets show the modifier screen as a dialog; phones add it over the editor with the
        // list in its arguments. onBackPressed asks it to close itself first.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            AssignModifierFragment assignModifierFragment = new AssignModifierFragment();
            assignModifierFragment.setArguments(bundle);
            assignModifierFragment.show(getSupportFragmentManager(), "AssignModifierFragment");
        } else {
            AssignModifierFragment.newInstance(selectedModifier);
            showFragment(bundle, new AssignModifierFragment(), "AssignModifierFragment");
        }
    }

    public void updateModifierList(ArrayList<Modifier> newModifierList) {
        ProductFragment productFragment = (ProductFragment) getSupportFragmentManager().findFragmentByTag("ProductFragment");
        if (productFragment != null && productFragment.isAdded()) {
            productFragment.updateModifierList(newModifierList);
        }
    }

    final void saveModifierChanges(Modifier modifier, Double price, String remark, Dialog dialog) {
        // Sets both the price and the actual price to the entered value. The modifier screen is
        // refreshed only if it is added, and the dialog is dismissed in either case.
        modifier.setModifierPrice(price);
        modifier.setModifierActualPrice(price);
        modifier.setRemarks(remark);
        ModifierGroupFragment modifierGroupFragment = (ModifierGroupFragment) getSupportFragmentManager().findFragmentByTag("MODIFIERS");
        if (modifierGroupFragment != null && modifierGroupFragment.isAdded()) {
            modifierGroupFragment.updateData();
            modifierGroupFragment.updateSaveButton();
        }
        dialog.dismiss();
    }


    public void startRennetixScanner() {
        if (AppSettings.getMosamabeeScannerSetting())
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                // Vertex and SPP open the scanner port through the Rennetix print service. MF9
                // uses the built-in scanner API. Nothing happens unless the Rennetix scanner
                // setting is on.
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    // The port is opened through an explicit service intent; stopRennetixScanner
                    // sends the same intent with openPort set to false.
                    Intent intent = new Intent();
                    intent.putExtra("openPort", true);
                    intent.putExtra("deviceType", "Scanner");

                    intent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");

                    startService(intent);
                } else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    startMf9Scanner();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void stopRennetixScanner() {
        if (AppSettings.getMosamabeeScannerSetting())
            try {

                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    Intent intent = new Intent();
                    intent.putExtra("openPort", false);
                    intent.putExtra("deviceType", "Scanner");

                    intent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");

                    startService(intent);
                    // After the scanner port is closed, printer4G is called on the application
                    // object.
                    QBApp.getInstance().printer4G();
                } else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    stopMf9Scanner();
                }

            } catch (NoSuchMethodError | Exception e) {
                // NoSuchMethodError is caught as well, so a scanner method missing at runtime
                // shows the failure toast instead of crashing.
                Toast.makeText(getApplicationContext(), "Connection to scanner failed." + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

    }

    /**
     * Each action rebuilds the view only when its boolean extra is true; a product reload also
     * clears the image cache first. The fetch started by updateProductList replaces any fetch
     * showCategoriesOnHome has just started.
     */
    public class ProductReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("PRODUCT_RELOAD")) {
                Boolean reload = intent.getExtras().getBoolean("PRODUCT_RELOAD");
                if (reload) {
                    CommonUtils.clearImageCache();
                    showCategoriesOnHome();
                    updateProductList();
                }
            } else if (intent.getAction().equalsIgnoreCase("CATEGORY_RELOAD")) {
                Boolean categoryReload = intent.getExtras().getBoolean("CATEGORY_RELOAD");
                if (categoryReload) {
                    showCategoriesOnHome();
                    updateProductList();

                }
            }
        }
    }

    /**
     * Scan results arrive through a binder callback, so runOnUiThread moves the handling to the
     * main thread before fragments or views are touched. The home fragment, if added, has its scan
     * state cleared before the search.
     */
    private void startMf9Scanner() {
        try {
            InnerScanner instance2 = getInnerScanner();
            Bundle bundle = new Bundle();
            bundle.putInt("scanner_type", 3);
            instance2.initScanner(bundle);
            instance2.startScan(3, new OnScannedListener.Stub() {
                @Override
                public void onScanResult(int code, byte[] data) throws RemoteException {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);

                            if (homeFragment !=null && homeFragment.isAdded()){
                                homeFragment.setRennetixBarcodeState(false);
                            }
                            // The bytes are decoded with the default charset and trimmed before
                            // searching.
                            final String barcode = new String(data).trim();
                            searchByBarcode(barcode);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void stopMf9Scanner() {
        try {
            InnerScanner instance2 = getInnerScanner();
            Bundle bundle = new Bundle();
            bundle.putInt("scanner_type", 3);
            instance2.initScanner(bundle);
            instance2.stopScan();
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Returns null when the device service call throws RemoteException.
     */
    public static InnerScanner getInnerScanner() {
        try {
            return SDKManager.getInstance().getDeviceServiceEngine().getInnerScanner();
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
        return null;
    }

    @Override
    protected void onRestart() {
        updateProductList();
        super.onRestart();
    }

    public void updateScanStatus() {
        // Shows a red stop button while scanning and a blue start button otherwise.
        if (rennetixScanning) {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
            tvRennetixScan.setText(R.string.stop_scan);
        } else {
            tvRennetixScan.setBackground(getResources().getDrawable(R.drawable.blue_rounded_button));
            tvRennetixScan.setText(R.string.start_scan);
        }
    }

    public void startStopRennetix(boolean rennetixScanning) {
        if (rennetixScanning) {
            startRennetixScanner();
        } else {
            stopRennetixScanner();
        }
    }


    public void readBarcode(String key) {

        try {
            // Input containing U+FFFD, the Unicode replacement character, is dropped without a
            // sound or search.
            if (key.contains("\uFFFD"))
                return;
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }


        // The default notification sound plays before each accepted search.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();


        searchByBarcode(key);
    }

    public void goForScanner() {


    }

    @Override
    public void onHeaderClickListener() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * activity must be set before a broadcast arrives, because every branch uses it. A scanner or
     * printer counts as ready only when all the state values it checks are 0. A ready printer then
     * picks printer3G or printer4G from the device extra, matched in any case.
     */
    public class DeviceStateReceiver extends BroadcastReceiver {

        ProductActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundleGot = intent.getExtras();

            String deviceType = bundleGot.getString("deviceType");
            int deviceState = bundleGot.getInt("deviceState");
            int deviceOpen1 = bundleGot.getInt("deviceOpen1");
            int deviceOpen2 = bundleGot.getInt("deviceOpen2");
            String device = bundleGot.getString("device");

            assert deviceType != null;
            switch (deviceType) {
                case "Scanner":
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        activity.goForScanner();
                        CommonUtils.showToast(activity.getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToast(activity.getApplicationContext(), deviceType + "\n else");
                    }
                    break;
                case "Printer":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(activity.getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1 + "\ndeviceOpen2: " + deviceOpen2 + "\ndevice: " + device);

                        assert device != null;
                        if (device != null && device.equalsIgnoreCase("3G")) {

                            QBApp.getInstance().printer3G();

                        } else if (device != null && device.equalsIgnoreCase("4G")) {

                            QBApp.getInstance().printer4G();

                        } else {
                            CommonUtils.showToast(activity.getApplicationContext(), "Device not available");
                        }
                    } else {
                        CommonUtils.showToast(activity.getApplicationContext(), deviceType + "\n else");
                    }
                    break;
                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(activity.getApplicationContext(), deviceType + "\ndeviceState: " + deviceState + "\ndeviceOpen1: " + deviceOpen1 + "\ndeviceOpen2: " + deviceOpen2);
                    } else {
                        CommonUtils.showToast(activity.getApplicationContext(), deviceType + "\n else");
                    }
                    break;
                default:
                    // An unknown device type is shown by name in a toast.
                    CommonUtils.showToast(activity.getApplicationContext(), deviceType + "");
                    break;
            }
        }
    }
}
