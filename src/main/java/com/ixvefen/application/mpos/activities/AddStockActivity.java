/*
 * Runs a stepwise stock-in flow (details, reason, products, review) by stacking fragments in one
 * container on phones, or in side and cart containers when R.bool.isTabLayout is set, and reads
 * each step's input back from those fragments by tag when submitting. Submission builds a STOCK_IN
 * StockTransaction, stores it with its JSON, starts InventorySyncAdapter, raises local stock
 * levels, prints, and opens a success bottom sheet. Key events, the serial scan interface and the
 * inner scanner feed barcodes to StockProductsFragment. A POCALL launch opens on review with
 * ordered quantities and sets a result code on exit, and onBackPressed maps back-stack depth to
 * step titles.
 */
package com.ixvefen.application.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.InventorySyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.StockTransactionStore;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddEditProductFragment;
import com.ixvefen.application.mpos.fragments.ProductTagFragment;
import com.ixvefen.application.mpos.fragments.StockDetailsFragment;
import com.ixvefen.application.mpos.fragments.StockProductsFragment;
import com.ixvefen.application.mpos.fragments.StockReasonFragment;
import com.ixvefen.application.mpos.fragments.StockReviewFragment;
import com.ixvefen.application.mpos.fragments.StockViewDetailPage;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mmsc.serial.SerialPortIOManage;
import com.morefun.yapi.device.scanner.InnerScanner;
import com.morefun.yapi.device.scanner.OnScannedListener;
import com.rennetix.lib.ScanDataInterface;
import com.rennetix.lib.morefun.SDKManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also the ScanDataInterface target registered with SerialPortIOManage in onCreate, so serial
 * scans arrive in handleScannedData. The fields poCall, editPurchaseOrder and stockTransaction are
 * shared by the step methods and decide which steps run and what gets printed.
 */
public class AddStockActivity extends BaseSessionActivity implements ScanDataInterface {

    /**
     * Set in onCreate to the latest created instance; onDestroy clears it if it is still this one.
     */
    private static AddStockActivity instance;
    /**
     * Main phone container; attachFragmentToActivity makes it visible, while clearBackStack and
     * the phone branch that closes StockViewDetailPage hide it again.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_sub_title)
    TextView tvHeaderSubTitle;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.layout_stock_details)
    RelativeLayout layoutStockDetails;
    @BindView(R.id.layout_send_report)
    RelativeLayout layoutStockSendReport;
    /**
     * Root of the success bottom sheet; onCreate wraps it in UserLockBottomSheetBehavior and
     * sendAddStockJsonToServer expands it after a save.
     */
    @BindView(R.id.rl_success_stock)
    RelativeLayout layoutSuccessStock;
    @BindView(R.id.ll_tabView)
    LinearLayout llTabView;
    @BindView(R.id.ll_disable)
    LinearLayout llDiableLayout;
    @BindView(R.id.iv_info)
    ImageView ivAddNew;
    @BindView(R.id.iv_success_cross)
    ImageView ivCross;
    @BindView(R.id.tv_total_products)
    TextView tvTotalProducts;
    @BindView(R.id.tv_source_name)
    TextView tvSourceName;
    @BindView(R.id.tv_stock_msg)
    TextView tvStockMsg;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    /**
     * Read from the POCALL extra. When true, the flow opens straight on review, the destination is
     * forced to this device's store, the purchase order ID is carried into the saved transaction,
     * and Done or back sets a result code.
     */
    boolean poCall;
    /**
     * Set only after createStockInJson reports a save; on a back press with an empty back stack in
     * the POCALL flow it selects RESULT_OK over RESULT_CANCELED.
     */
    boolean stockSubmitted;
    @BindView(R.id.relative_PhoneView)
    RelativeLayout relativePhoneView;
    UserLockBottomSheetBehavior bottomSheetBehavior;
    /**
     * Starts as the transaction passed in the intent, possibly null, and is replaced by the newly
     * built one in createStockInJson; printStock and the reprint listener print whatever it holds
     * at that moment.
     */
    StockTransaction stockTransaction;

    /**
     * From the edit_purchase_order extra; when true, addStockReasonFragment goes straight to
     * review with this transaction's product list.
     */
    private boolean editPurchaseOrder;

    private AddStockActivity.DeviceStateReceiver deviceStateReceiver;
    /**
     * scanning, scanStatus and scanHandle are written by scanResultReceiver; scanHandle is sent
     * back in the close broadcast it issues.
     */
    private boolean scanning = false;
    private String scanStatus;
    private int scanHandle;
    /**
     * Held for fragments through getDisplayCount and setDisplayCount; nothing else here reads it.
     */
    int displayCount = 0;
    private int barcodeCount = 0; // 識別用バーコードカウント

    /**
     * Barcode成功時のBroadcastレシーバー処理
     */
    private BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch reads the event state from EXTRA_INT_DATA3 before choosing on the
            // action string, so the same value is interpreted per action.
            String action = intent.getAction();
            // intentからバーコードデータやバーコードのハンドル、イベント状態を取得する。
            int state = intent.getIntExtra("EXTRA_INT_DATA3", 0);
            // This branch turns the bytes into a String with the platform default charset and
            // advances barcodeCount; it does not call searchBarcode.
            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {

                java.lang.String barDataStr = null;
                int handle = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] barcode = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int symbology = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (barcode != null) {
                    barDataStr = new String(barcode);
                    String[] lines = barDataStr.split("\\r?\\n"); // 改行判定
                }
                barcodeCount++;

            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                scanHandle = intent.getIntExtra("EXTRA_HANDLE", 0); // 今後のバーコードイベント処理のハンドル取得(broadcastを送る時に使用)
                // Example: state 100 sets STATUS_OPEN and 200 sets STATUS_CLOSE; any other state
                // leaves scanStatus unchanged while scanHandle is still updated.
                if (state == 100)
                    scanStatus = "STATUS_OPEN";
                else if (state == 200)
                    scanStatus = "STATUS_CLOSE";
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int errorCode = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // Only error code -7 changes anything, marking the scanner closed; -6, -2 and any
                // other code pass with no effect.
                switch (errorCode) {
                    case -6:
                        break;
                    case -2:
                        break;
                    case -7:
                        scanStatus = "STATUS_CLOSE";
                        break;
                    default:
                        break;
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int eventCode = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // When state is 301 with a nonzero event code, the received intent is reused: its
                // action is switched to the close request, the stored handle and state 200 are
                // added, and it is broadcast, so any other extras it carried go out with it.
                // scanning is then cleared.
                if (state == 301 && eventCode != 0) {

                    scanStatus = "STATUS_TRIGGER_ON";
                    intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                    intent.putExtra("EXTRA_HANDLE", scanHandle);
                    intent.putExtra("EXTRA_INT_DATA3", 200);
                    sendBroadcast(intent);
                    scanning = false;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stocks);
        // Binding must come before setupToolbar and setupClickListeners, because both touch the bound
        // views.
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        // BottomSheetBehavior.from throws if the view has no bottom-sheet behavior, and the cast
        // fails unless the layout declares UserLockBottomSheetBehavior.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutSuccessStock);
        // Set after the views are bound, so onDestroy can tell whether this is still the newest
        // instance.
        instance = this;

        if (getIntent() != null) {
            // POCALL defaults to false, so launches without it follow the details-first path.
            poCall = getIntent().getBooleanExtra("POCALL", false);
            if (poCall) {
                // showPoDetails reads the stock_transaction extra itself; edit_purchase_order is
                // not read in this path, so editPurchaseOrder stays false.
                showPoDetails();
            } else {
                editPurchaseOrder = getIntent().getBooleanExtra("edit_purchase_order", false);
                // A missing extra leaves stockTransaction null, which later selects the step3 and
                // step4 titles instead of the step2 ones.
                stockTransaction = (StockTransaction) getIntent().getSerializableExtra("stock_transaction");
                addStockDetailsFragment(stockTransaction);
            }
        } else {
            addStockDetailsFragment(null);
        }

        // The print button is shown in every flow, including before anything is submitted.
        tvPrint.setVisibility(View.VISIBLE);
        // Registers this activity as the serial scan receiver; it stays registered until this
        // instance is destroyed while still the newest one.
        SerialPortIOManage.getInstance().setScanInterface(this);
    }

    @Override
    protected void onDestroy() {
        // Guards against an older instance being destroyed after a newer one was created: without
        // the check it would clear the newer instance's scan interface.
        if (instance == this) {
            instance = null;
            SerialPortIOManage.getInstance().setScanInterface(null);
        }
        super.onDestroy();
    }

    /**
     * Builds the review list for a purchase-order launch. Lines with a purchase order sub ID take
     * ordered quantity, sold-in units and base price as both stored and display values; other
     * lines go through the StockProduct copy constructor unchanged. When the purchase order ID is
     * empty no fragment is added at all. The stock_transaction extra must be present.
     */
    public void showPoDetails() {
        if (poCall) {
            List<StockProduct> products = new ArrayList<>();
            stockTransaction = (StockTransaction) getIntent().getSerializableExtra("stock_transaction");
            if (stockTransaction.getPurchaseOrderID().length() > 0) {
                for (StockProduct product : stockTransaction.getProductsList()) {
                    StockProduct stockProduct = new StockProduct(product);
                    if (!StringUtils.isEmpty(product.getPurchaseOrderSubID())) {
                        // Example: a line ordered at 12 with base price 4.5 enters review with
                        // quantity 12, display quantity 12 and cost 4.5.
                        stockProduct.setQuantity(product.getQuantityOrdered());
                        stockProduct.setDisplayQuantity(product.getQuantityOrdered());
                        stockProduct.setDisplayUnitName(product.getDisplaySoldIn());
                        stockProduct.setDisplayUnitID(product.getDisplayUnitID());
                        stockProduct.setUnitID(product.getSoldInUnit());
                        stockProduct.setUnitName(product.getSoldIn());
                        stockProduct.setCostPrice(product.getProductBasePrice());
                        stockProduct.setDisplayCostPrice(product.getProductBasePrice());
                    }
                    stockProduct = new StockProduct(stockProduct);
                    products.add(stockProduct);
                }
                // Goes directly to review; no details or reason fragment is added in this flow, so
                // their tags are absent when sendAddStockJsonToServer looks them up.
                addReviewStockFragment(products);
            }
        }
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        tvHeaderSubTitle.setText(getString(R.string.add_stocks));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        // Routing the navigation icon through onBackPressed gives the toolbar arrow the same
        // step-by-step behaviour as the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {

        // Opens StockViewDetailPage for the current stockTransaction; putParcelable means
        // StockTransaction is also Parcelable, though the intent path reads it as Serializable.
        layoutStockDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_transaction", stockTransaction);
                StockViewDetailPage fragment = new StockViewDetailPage();
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    // On tablets the expanded success sheet is collapsed so the detail page shows;
                    // onBackPressed expands it again while the page is added.
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {// if it is open
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    addFragmentToCartContainer(fragment, "StockViewDetailPage", bundle);
                } else {
                    attachFragmentToActivity(fragment, "StockViewDetailPage", bundle);
                }

            }
        });

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the POCALL flow reports RESULT_OK to its caller; otherwise the activity
                // finishes with the default result unless one was set earlier.
                if (poCall) {
                    setResult(RESULT_OK);
                }
                finish();

            }
        });

        // Closes without setting a result, unlike Done in the POCALL flow.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printStock();

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both search and delete from the shared product_item menu are hidden; returning true
        // still shows the menu.
        getMenuInflater().inflate(R.menu.product_item, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Delete is acted on only when an AddEditProductFragment tagged PRODUCTS is added; false
        // is returned in every case, so normal menu handling continues.
        if (item.getItemId() == R.id.action_delete) {
            AddEditProductFragment fragment = (AddEditProductFragment) getSupportFragmentManager().findFragmentByTag("PRODUCTS");
            if (fragment != null && fragment.isAdded()) {
                fragment.showDeleteProductDialog();
            }

        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The IntentIntegrator parse result is not kept; every result is forwarded raw to the
        // fragment tagged PRODUCTS_TAG, which must be present.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        ProductTagFragment fragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("PRODUCTS_TAG");
        fragment.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Step 1. On tablets the single-pane view is shown and the split tab view hidden, since this
     * step uses the main container.
     */
    public void addStockDetailsFragment(StockTransaction stockTransaction) {
        StockDetailsFragment fragment = new StockDetailsFragment();
        tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.GONE);
            relativePhoneView.setVisibility(View.VISIBLE);
        }
        attachFragmentToActivity(fragment, "StockDetailsFragment", null);
    }

    /**
     * With editPurchaseOrder set, the reason step is skipped and review opens with the
     * transaction's existing lines.
     */
    public void addStockReasonFragment() {
        if(editPurchaseOrder)
        {
            addReviewStockFragment(stockTransaction.getProductsList());
            return;
        }

        StockReasonFragment fragment = new StockReasonFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.GONE);
            relativePhoneView.setVisibility(View.VISIBLE);
        }
        attachFragmentToActivity(fragment, "StockReasonFragment", null);
        tvHeaderTitle.setText(getString(R.string.step_2_choose_reason));
    }

    /**
     * Step 3, or step 2 when a transaction came with the intent, whose existing lines go in as
     * added_stocks. On tablets the list goes in the side container next to an empty review in the
     * cart container; on phones it is stacked in the main container.
     */
    public void addStockProductsFragment() {
        StockProductsFragment fragment = new StockProductsFragment();
        Bundle bundle = new Bundle();

        if (stockTransaction != null)
            bundle.putSerializable("added_stocks", (Serializable) stockTransaction.getProductsList());
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.VISIBLE);
            relativePhoneView.setVisibility(View.GONE);
        }
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            addFragmentToSideContainer(fragment, "StockProductsFragment", bundle);
            addReviewStockFragment(null);
        } else {
            attachFragmentToActivity(fragment, "StockProductsFragment", bundle);
        }
        // Example: a plain launch with no stock_transaction extra shows step3_select_products; an
        // edit launch with one shows step2_select_products.
        tvHeaderTitle.setText(getString(stockTransaction == null ? R.string.step3_select_products : R.string.step2_select_products));
    }

    /**
     * On phones the review is stacked in the main container. On tablets the toolbar is hidden;
     * with a non-empty list the existing review is updated and the products and review fragments
     * are added only if their tags are not yet present, while a null or empty list adds a review
     * fragment to the cart container.
     */
    public void addReviewStockFragment(List<StockProduct> products) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("added_stocks", (Serializable) products);

        StockReviewFragment fragment = new StockReviewFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.VISIBLE);
            relativePhoneView.setVisibility(View.GONE);
        }
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            hideToolBar();
            if (products != null && products.size() > 0) {
                // Example: from showPoDetails with three lines on a tablet, no review exists yet
                // so the update does nothing, and both fragments are then added with the bundle.
                updateReviewFragmentValue(products);
                // When a transaction exists its own product list replaces the passed list in the
                // bundle, so both new fragments start from the transaction's lines.
                if (stockTransaction != null)
                    bundle.putSerializable("added_stocks", (Serializable) stockTransaction.getProductsList());
                if (getSupportFragmentManager().findFragmentByTag("StockProductsFragment") == null)
                    addFragmentToSideContainer(new StockProductsFragment(), "StockProductsFragment", bundle);
                if (getSupportFragmentManager().findFragmentByTag("StockReviewFragment") == null)
                    addFragmentToCartContainer(fragment, "StockReviewFragment", bundle);
            } else
                addFragmentToCartContainer(fragment, "StockReviewFragment", bundle);
        } else {
            attachFragmentToActivity(fragment, "StockReviewFragment", bundle);
        }
        // The POCALL flow always has a transaction here, so it shows step2_confirm_stock.
        tvHeaderTitle.setText(getString(stockTransaction == null ? R.string.step4_confirm_stock : R.string.step2_confirm_stock));
    }

    public void updateReviewFragmentValue(List<StockProduct> products) {
        StockReviewFragment fragment = (StockReviewFragment) getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.updateStockReviewData(products);
        }

    }

    /**
     * commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, at the
     * cost of the change being lost if the state is restored.
     */
    private void addFragmentToSideContainer(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container1, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);
    }


    /**
     * Uses commit, which throws IllegalStateException after onSaveInstanceState, unlike the two
     * container helpers that allow state loss. The main container is shown first so the new
     * fragment is visible.
     */
    public void attachFragmentToActivity(Fragment fragment, String tag, Bundle bundle) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, tag).commit();
        fragmentTransaction.addToBackStack(null);
    }

    /**
     * Cart container of the tablet layout, used for review and the detail page; commits like
     * addFragmentToSideContainer.
     */
    private void addFragmentToCartContainer(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_cart_container, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);
    }


    /**
     * Checks run in order and the first that consumes the press returns: tablet-only sheet and
     * dialog checks, the detail page, the review sheet, the products fragment, then back-stack
     * depth sets the title, pops one entry, or finishes.
     */
    @Override
    public void onBackPressed() {
        StockReviewFragment fragment = (StockReviewFragment) getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        StockProductsFragment productsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        StockViewDetailPage stockViewDetailPage = (StockViewDetailPage) getSupportFragmentManager().findFragmentByTag("StockViewDetailPage");

        if (getResources().getBoolean(R.bool.isTabLayout)) {

            // While the detail page is added on a tablet, back only re-expands the success sheet
            // and returns, leaving the page in place.
            if (stockViewDetailPage != null && stockViewDetailPage.isAdded()) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {// reopen the success sheet
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            }
            // An expanded success sheet swallows back, leaving Done or the cross as the ways out.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || (stockViewDetailPage != null && stockViewDetailPage.isAdded())) { // the success sheet is open
                return;
            } else if ((fragment != null && fragment.hideAddStockSheet())) {
                if (productsFragment != null)
                    productsFragment.activateEnableLayout();
                return;
            } else if (productsFragment != null && productsFragment.hideAddStockSheet()) {
                return;
            } else if (productsFragment != null && productsFragment.showWarnningDialog()) {
                return;
            }
            // Depth 4 on a tablet means returning from the split view to the reason step, so the
            // toolbar hidden by addReviewStockFragment is restored.
            if (getSupportFragmentManager().getBackStackEntryCount() == 4) {
                if (mToolbar.getVisibility() == View.GONE)
                    mToolbar.setVisibility(View.VISIBLE);
                tvHeaderTitle.setText(getString(R.string.step_2_choose_reason));

            }
            // With both panes added and no warning shown, the split view is swapped for the single
            // pane and one entry popped; the press then continues to the checks below.
            if ((productsFragment != null && productsFragment.isAdded())) {
                if ((fragment != null && fragment.isAdded())) {
                    if (!productsFragment.showWarnningDialog()) {
                        llTabView.setVisibility(View.GONE);
                        relativePhoneView.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().popBackStack();
                    }
                }
            }
        }
        // Phone: pop the detail page and hide the main container; tablet: re-expand the success
        // sheet. Either way the press is consumed.
        if (stockViewDetailPage != null && stockViewDetailPage.isAdded()) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {// reopen the success sheet
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                getSupportFragmentManager().popBackStack();
                fragmentContainer.setVisibility(View.GONE);
            }
            return;
        }

        // With a review added, only closing its add-stock sheet consumes the press; otherwise the
        // products branch is skipped and back-stack handling below runs.
        if (fragment != null && fragment.isAdded()) {
            if (fragment.hideAddStockSheet()) {
                if (!getResources().getBoolean(R.bool.isTabLayout)) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
                return;
            }

        } else if (productsFragment != null && productsFragment.isAdded()) {
            // Products without review. When products are not on home, the first match wins: close
            // the add-stock sheet, leave barcode mode, warn or return to step 2 from categories,
            // otherwise pop to the single pane on tablets or show categories on phones; this
            // branch always consumes the press.
            if (!AppPreferences.getShowProductsOnHome(this)) {
                if (productsFragment.hideAddStockSheet()) {
                    mToolbar.setVisibility(View.VISIBLE);
                } else if (productsFragment.isBarcodeEnabled()) {
                    productsFragment.onScanBarcodeClick();
                } else if (productsFragment.isCategoryVisible()) {
                    if (productsFragment.showWarnningDialog()) {
                        return;
                    } else {
                        tvHeaderTitle.setText(getString(R.string.step_2_choose_reason));
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        llTabView.setVisibility(View.GONE);
                        relativePhoneView.setVisibility(View.VISIBLE);
                        // Depth 3 means the pop lands on the reason step.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 3)
                            tvHeaderTitle.setText(R.string.step_2_choose_reason);
                        getSupportFragmentManager().popBackStack();
                    } else {
                        productsFragment.showCatSubCatLayout();
                    }
                }
                return;

            } else {
                // With products on home, only a shown warning dialog stops the press; otherwise
                // the back-stack handling below runs.
                if (productsFragment.showWarnningDialog()) {
                    return;
                }

            }

        }
        // The title is set for the step left after the pop below. Example: details, reason,
        // products and review give depth 4, so the phone title becomes step3_select_products and
        // review is popped. Depth 1 calls finish but still queues the pop.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            tvHeaderTitle.setText(R.string.step_1_fiil_details);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
            tvHeaderTitle.setText(R.string.step_2_choose_reason);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 4) {
            if (!getResources().getBoolean(R.bool.isTabLayout))
                tvHeaderTitle.setText(R.string.step3_select_products);
        }
        // A non-empty stack only pops; super.onBackPressed runs just when the stack is already
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && poCall) {
            if (stockSubmitted)
                setResult(RESULT_OK);
            else
                setResult(RESULT_CANCELED);
        }

        super.onBackPressed();
    }

    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Tablet only: greys out the products pane through activateDiableLayout; on phones nothing
     * happens.
     */
    public void disableView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment fragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (fragment != null && fragment.isAdded()) {
                fragment.activateDiableLayout();
            }
        }
    }

    /**
     * Tablet-only counterpart of disableView; sendAddStockJsonToServer calls it after a failed
     * save.
     */
    public void enableView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment fragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (fragment != null && fragment.isAdded()) {
                fragment.activateEnableLayout();
            }
        }
    }

    /**
     * Collects input from whichever step fragments are added, saves the transaction through
     * createStockInJson, then shows the summary sheet. Absent fragments leave defaults: null
     * vendor, empty strings, source ID -1, empty source type and an empty product list.
     */
    public void sendAddStockJsonToServer() {
        // The products pane is greyed out while saving and re-enabled only on failure, since
        // success leaves the summary sheet in front.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment fragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (fragment != null && fragment.isAdded()) {
                fragment.activateDiableLayout();
            }
        }
        String invoiceNumber = "", invoiceDate = "", freightCharge = "", remarks = "";
        List<StockProduct> selectedProducts = new ArrayList<>();
        StockReviewFragment reviewFragment = (StockReviewFragment) getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        if (reviewFragment != null && reviewFragment.isAdded()) {
            selectedProducts = reviewFragment.getAddedStockItems();
        }

        StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");
        Vendor vendor = null;
        int sourceID = -1;
        String sourceType = "";
        if (stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
            vendor = stockDetailsFragment.getSelectedVendor();
            invoiceDate = stockDetailsFragment.getInvoiveDate();
            invoiceNumber = stockDetailsFragment.getInvoiceNo();
            remarks = stockDetailsFragment.getRemarks();
            freightCharge = stockDetailsFragment.getOtherCharges();
            sourceID = stockDetailsFragment.getSourceID();
            sourceType = stockDetailsFragment.getSourceType();
        }

        String reasonId = "";
        StockReasonFragment reasonFragment = (StockReasonFragment) getSupportFragmentManager().findFragmentByTag("StockReasonFragment");
        if (reasonFragment != null && reasonFragment.isAdded() && reasonFragment.getRequisitionData() != null) {
            reasonId = reasonFragment.getRequisitionData().getRequisitionID();
        }

        // In the POCALL flow the destination is always this device's store, whatever the details
        // fragment held.
        if (poCall) {
            sourceID = StoreDbUtils.getStoreInfo().getStoreID();
            sourceType = "STORE";
        }
        // A false return means an exception came before the transaction was stored; the toast and
        // enableView restore the screen for another try.
        if (!createStockInJson(selectedProducts, vendor, invoiceNumber, invoiceDate, freightCharge, remarks, sourceID, sourceType, reasonId, reviewFragment)) {
            CommonUtils.showToast(getString(R.string.something_went_wrong));
            enableView();
            return;
        }
        // Phones clear the step fragments so the summary sheet sits over an empty container;
        // tablets keep their panes.
        if (!getResources().getBoolean(R.bool.isTabLayout))
            clearBackStack();
        // Example: sourceType "warehouse" matches case-insensitively and takes the warehouse name;
        // "STORE" or an empty type takes the store name for sourceID.
        String name = sourceType.equalsIgnoreCase("WAREHOUSE") ? VendorRecords.getWareHouseName(sourceID) : StoreDbUtils.getStoreName(sourceID);
        // createStockInJson catches its own exceptions; this summary and stockSubmitted are set
        // only after saving succeeded.
        showStockSummary(selectedProducts, name);
        // The toolbar is hidden so the expanded sheet stands alone.
        mToolbar.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        stockSubmitted = true;
    }

    /**
     * Example: three products show total, 3 and the product string; one or zero products use
     * text_for_single_product instead.
     */
    private void showStockSummary(List<StockProduct> products, String name) {
        tvStockMsg.setText(getString(R.string.stocks_added));
        tvSourceName.setText(name);
        if (products.size() > 1)
            tvTotalProducts.setText(getString(R.string.total) + " " + products.size() + " " + getString(R.string.product));
        else
            tvTotalProducts.setText(getString(R.string.total) + " " + products.size() + " " + getString(R.string.text_for_single_product));
    }


    /**
     * Builds the STOCK_IN transaction, saves it for sync, raises local stock levels and prints.
     * The passed sourceID and sourceType become the transaction's destination; its source comes
     * from the app preferences. Returns whether the transaction was saved.
     */
    public boolean createStockInJson(List<StockProduct> selectedProducts, Vendor vendor, String serialNo, String invoiceDate, String freightCharge, String remarks, int sourceID, String sourceType, String requisitionId, StockReviewFragment reviewFragment) {
        // Read outside the try but dereferenced inside it, so a missing logged-in employee ends in
        // a false return.
        Employee employee = EmployeeStore.getLoggedInEmployee();
        // Read before stockTransaction is replaced below, because in the POCALL flow the intent's
        // transaction holds the purchase order ID.
        String purchaseOrderId = poCall ? stockTransaction.getPurchaseOrderID() : "";
        HashMap inventoryForPrint = new HashMap<>();
        double totalCostPrice = 0;
        boolean stockInSaved = false;
        try {
            Store store = StoreDbUtils.getStoreInfo();
            stockTransaction = new StockTransaction();
            stockTransaction.setSourceID(AppPreferences.getSourceID(this));
            stockTransaction.setSourceType(AppPreferences.getSourceType(this));
            stockTransaction.setDestinationID(sourceID);
            stockTransaction.setDestinationType(sourceType);
            // Transaction IDs step down by one and the new value is saved before use. Example: a
            // stored -3 gives this transaction -4 and stores -4. The saved value stays even if a
            // later step fails.
            int id = AppPreferences.getLastTransactionID(this);
            id = --id;
            AppPreferences.saveLastTransactionID(this, id);
            stockTransaction.setTransactionID(id);
            // Parent ID defaults to this transaction's own ID and is overwritten below when the
            // reason step supplied a transaction.
            stockTransaction.setTransactionIDForParent(id);
            stockTransaction.setStatus("APPROVED");
            stockTransaction.setTransactionType("STOCK_IN");
            stockTransaction.setTimezone(store.getTimezone());
            stockTransaction.setTransactionTimeLocal(CommonUtils.getCurrentDateTime());
            stockTransaction.setTransactionIDForChild(0);
            stockTransaction.setUser(employee.getID());
            stockTransaction.setUsetName(employee.getUserName());
            stockTransaction.setRequisitionID(requisitionId);
            // With day-and-batch management on, the open day's POS date is used and left unset
            // when no day is open; otherwise today's date is used.
            if (AppPreferences.getManageDayAndBatchStatus(this)) {
                if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                    stockTransaction.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                }

            } else {
                stockTransaction.setPosDate(CommonUtils.getCurrentDate());
            }

            if (vendor != null) {
                stockTransaction.setVendorID(vendor.getVendorID());
                stockTransaction.setVendorName(vendor.getVendorName());
            }
            stockTransaction.setInvoiceNumber(serialNo);
            stockTransaction.setInvoiceDate(invoiceDate);
            stockTransaction.setFreightCharge(freightCharge);
            stockTransaction.setRemarks(remarks);

            // A transaction chosen on the reason step supplies the parent ID and purchase order
            // ID; in the POCALL flow the ID captured above then wins.
            StockReasonFragment fragment = (StockReasonFragment) getSupportFragmentManager().findFragmentByTag("StockReasonFragment");
            if (fragment != null && fragment.isAdded()) {
                StockTransaction transaction = fragment.getTransaction();
                if (transaction != null) {
                    stockTransaction.setTransactionIDForParent(transaction.getTransactionID());
                    stockTransaction.setPurchaseOrderID(transaction.getPurchaseOrderID());
                }
            }
            if (poCall) {
                stockTransaction.setPurchaseOrderID(purchaseOrderId);
            }

            List<StockProduct> products = new ArrayList<>();
            for (StockProduct productsForInvnt : selectedProducts) {
                inventoryForPrint.put(productsForInvnt.getProductID(), productsForInvnt.getQuantity());
                StockProduct product = new StockProduct(productsForInvnt);
                product.setStatus("APPROVED");
                // Lines tied to a purchase order (sub ID present and not -1) are costed at base
                // price, others at their cost price. Example: base 12.5 × 4 plus cost 3 × 2 gives
                // a total cost of 56.
                if (!StringUtils.isEmpty(productsForInvnt.getPurchaseOrderSubID()) && productsForInvnt.getPurchaseOrderSubID() != -1) {
                    /* set product base price in total cost if it is a po call */
                    productsForInvnt.setCostPrice(productsForInvnt.getProductBasePrice());
                    productsForInvnt.setDisplayCostPrice(productsForInvnt.getProductBasePrice());
                    totalCostPrice = totalCostPrice + (productsForInvnt.getProductBasePrice() * productsForInvnt.getQuantity());
                } else {
                    totalCostPrice = totalCostPrice + (productsForInvnt.getCostPrice() * productsForInvnt.getQuantity());
                }
                products.add(product);
            }
            List<StockProduct> discrepectProducts = new ArrayList<>();
            stockTransaction.setTotalCost(totalCostPrice);
            stockTransaction.setDiscrepancyProducts(discrepectProducts);
            stockTransaction.setTotalItemNumber(products.size());
            stockTransaction.setTransactionProducts(products);
            // Tax, net, gross and rounding come from the review fragment and are 0 when it is
            // absent.
            stockTransaction.setTaxes(reviewFragment != null ? reviewFragment.getTaxAmount() : 0);
            stockTransaction.setNetBill(reviewFragment != null ? reviewFragment.getCartAmount() : 0);
            stockTransaction.setGrossBill(reviewFragment != null ? reviewFragment.getGrossAmount() : 0);
            stockTransaction.setRounding(reviewFragment != null ? reviewFragment.getRoundingAmount() : 0);
            submitStockIn(stockTransaction);
            // stockInSaved turns true right after storing, so a failure while updating stock
            // levels or printing is logged but still reported as saved.
            stockInSaved = true;
            // Local stock levels rise only after the transaction was stored.
            DatabaseHelper.getsInstance(this).updateStockLevelOnStockIn(products);
            CommonUtils.sendBroadCast(this);
            // Printing runs on every successful save, with no prompt.
            printStock();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return stockInSaved;
    }

    /**
     * Stores the transaction alongside its Gson JSON, then starts InventorySyncAdapter through
     * CommonUtils.startServiceForeground. A storage exception propagates, so the service is not
     * started and createStockInJson returns false.
     */
    public void submitStockIn(StockTransaction transaction) throws Exception {
        // save transaction in db
        StockTransactionStore.storeInDB(transaction, GsonFactory.getGson().toJson(transaction));
        CommonUtils.startServiceForeground(this, new Intent(QBApp.getInstance(), InventorySyncAdapter.class));
    }


    /**
     * popBackStack only queues a pop, so the count stays the same while looping and one pop is
     * queued per entry. Example: four entries queue four pops.
     */
    private void clearBackStack() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless a StockProductsFragment is added, so scans outside the products step end
     * after the sound in readBarcode.
     */
    public void searchBarcode(String barcodeText) {
        StockProductsFragment fragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.searchByBarcode(barcodeText);
        }

    }

    /**
     * Collects typed characters across dispatchKeyEvent calls until a terminator key; reset after
     * each search.
     */
    String barcodeBuffer = "";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        StockProductsFragment fragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        boolean isFragmentVisible = false;
        if (fragment != null) {
            isFragmentVisible = fragment.isAdded();
        }
        // Only key-down events count. Letters, digits, '-', '/' and space are buffered; other keys
        // give a character that fails all four tests. Example: A, B, 1, then Enter searches "AB1".
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char typedChar = (char) event.getUnicodeChar();

            if (Character.toString(typedChar).matches("^[a-zA-Z0-9]*$") || Character.toString(typedChar).equalsIgnoreCase("-") || Character.toString(typedChar).equalsIgnoreCase("/") || Character.toString(typedChar).equalsIgnoreCase(" ")) {
                barcodeBuffer += typedChar;
            }
            // Enter, D-pad centre, or left Shift with a non-empty buffer ends a code. The buffer
            // is cleared and the event consumed even when no products fragment is added. Other
            // keys still go on to super, so text typed into fields also fills the buffer.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || (event.getKeyCode() == KeyEvent.KEYCODE_SHIFT_LEFT && !StringUtils.isEmpty(barcodeBuffer.toString()))) {
                //do barcode search and empty the barcode BarcodeBuffer
                if (fragment != null && fragment.isAdded()) {
                    // trim drops leading and trailing spaces; the search field is emptied so
                    // characters that also reached it do not stay there.
                    fragment.searchByBarcode(barcodeBuffer.trim());
                    EditText product_search = (EditText) fragment.getView().findViewById(R.id.et_product_search);
                    product_search.setText("");
                }
                // Keeps the soft keyboard hidden after a scan, both for later focus changes and
                // for the current focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                barcodeBuffer = "";
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void handleScannedData(String value) {

        // Serial scans go through readBarcode, so they get the same filtering and sound as
        // inner-scanner results.
        readBarcode(value);
    }

    /**
     * Rennetix scanner handling
     */
    @Override
    public void onResume() {
        super.onResume();
        // Binds on every resume so the Rennetix device service is available before scanning.
        SDKManager.getInstance().bindService(getApplicationContext());

    }

    /**
     * Errors from starting are only logged, including the exception from a null scanner returned
     * by getInnerScanner.
     */
    public void startRennetixSccaanner() {
        try {
            startScanner();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    /**
     * Unlike the start wrapper, failures here, including NoSuchMethodError, are shown to the user
     * with their message.
     */
    public void stopRennetixSccaanner() {
        try {
            stopScanner();
        } catch (NoSuchMethodError | Exception e) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.connection_failed) + e.getMessage());
        }
    }

    /**
     * Registered on every start and unregistered in onStop; the pairing must hold, since
     * unregistering a receiver that is not registered throws.
     */
    @Override
    public void onStart() {
        deviceStateReceiver = new AddStockActivity.DeviceStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MY_ACTION");
        registerReceiver(deviceStateReceiver, intentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        AddStockActivity.this.unregisterReceiver(deviceStateReceiver);
        super.onStop();
    }


    /**
     * Reacts to MY_ACTION broadcasts describing scanner and printer state. Missing int extras read
     * as 0, so absent flags count as ready. A ready Scanner calls goForScanner, a ready Printer
     * picks printer3G or printer4G from the device string, Both only reports, and every branch
     * shows a toast.
     */
    public class DeviceStateReceiver extends BroadcastReceiver {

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
                case "Scanner":
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" + "deviceState: " + deviceState + "\n" + "deviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "" + "\n else");
                    }
                    break;
                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" + "deviceState: " + deviceState + "\n" + "deviceOpen1: " + deviceOpen1 + "\n" + "deviceOpen2: " + deviceOpen2);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "" + "\n else");
                    }
                    break;
                case "Printer":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" + "deviceState: " + deviceState + "\n" + "deviceOpen1: " + deviceOpen1 + "\n" + "deviceOpen2: " + deviceOpen2 + "\n" + "device: " + device);
                        assert device != null;
                        // device is matched case-insensitively; example: "4g" calls printer4G, and
                        // any value other than 3G or 4G shows a not-available toast.
                        if (device != null && device.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();
                        } else if (device != null && device.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToast(getApplicationContext(), "Device not available");
                        }
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "" + "\n else");
                    }
                    break;
                default:
                    CommonUtils.showToast(getApplicationContext(), "" + deviceType);
                    break;
            }
        }
    }

    public void goForScanner() {

    }

    /**
     * Text containing U+FFFD, the replacement character String(byte[]) produces for bytes that do
     * not decode, is dropped without sound or search. Otherwise the default notification sound
     * plays and the text goes to searchBarcode.
     */
    public void readBarcode(String barcodeText) {
        try {
            if (barcodeText.contains("\uFFFD")) {
                return;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();

        searchBarcode(barcodeText);
    }


    /**
     * Prints whatever stockTransaction holds: the intent's transaction, or null, before a save and
     * the saved one afterwards.
     */
    public void printStock() {
        new PrintDispatcher2(this).printStock(stockTransaction);
    }

    public void updateCount() {
        // Does nothing unless a StockProductsFragment is added.
        StockProductsFragment fragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (fragment != null && fragment.isAdded())
            fragment.updateStockProductCount();
    }

    public boolean isPOCall() {
        return poCall;
    }

    /**
     * Gets the inner scanner, initialises it with the shown bundle and starts a scan whose
     * callback turns the bytes into a String with the default charset and passes it to
     * readBarcode. RemoteException is logged; other failures reach startRennetixSccaanner.
     */
    private void startScanner() {
        try {
            InnerScanner scanner = getInnerScanner();
            Bundle bundle = new Bundle();
            bundle.putInt("scanner_type", 3);
            scanner.initScanner(bundle);
            scanner.startScan(10, new OnScannedListener.Stub() {
                @Override
                public void onScanResult(int result, byte[] bytes) throws RemoteException {
                    String resultInfo = new String(bytes);
                    readBarcode(resultInfo);
                }
            });
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Repeats the initScanner call from startScanner before stopScan; failures other than
     * RemoteException reach stopRennetixSccaanner.
     */
    private void stopScanner() {
        try {
            InnerScanner scanner = getInnerScanner();
            Bundle bundle = new Bundle();
            bundle.putInt("scanner_type", 3);
            scanner.initScanner(bundle);
            scanner.stopScan();
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns null when the device service call throws RemoteException, so callers can receive
     * null.
     */
    public static InnerScanner getInnerScanner() {
        InnerScanner innerScanner = null;
        try {
            innerScanner = SDKManager.getInstance().getDeviceServiceEngine().getInnerScanner();
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return innerScanner;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Compares the destination's state with the vendor's, ignoring case. A STORE source uses the
     * store's outlet state, any other type the warehouse's. Returns true when no details fragment
     * is added or either state is empty. Example: "East" vs "east" gives true, "East" vs "West"
     * false.
     */
    public boolean isSameState() {
        StockDetailsFragment fragment = (StockDetailsFragment) getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");
        String outletState = "";
        String vendorState = "";
        if (fragment != null && fragment.isAdded()) {
            if (fragment.getSourceType().equalsIgnoreCase("STORE")) {
                Store store = CommonUtils.getStoreById(fragment.getSourceID());
                outletState = store.getOutletAddState();
            } else {
                outletState = CommonUtils.getWarehouseById(fragment.getSourceID()).getWarehouseAddState();
            }
            if (fragment.getSelectedVendor() != null) {
                vendorState = fragment.getSelectedVendor().getState();
            }
            if (!StringUtils.isEmpty(outletState) && !StringUtils.isEmpty(vendorState)) {
                return outletState.equalsIgnoreCase(vendorState);
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * True only when a reason fragment is added and its selected transaction has a non-empty
     * purchase order ID.
     */
    public boolean isStockThroughPO() {
        StockReasonFragment fragment = (StockReasonFragment) getSupportFragmentManager().findFragmentByTag("StockReasonFragment");
        if (fragment != null && fragment.isAdded()) {
            StockTransaction transaction = fragment.getTransaction();
            if (transaction != null && transaction.getPurchaseOrderID().length() > 0)
                return true;
        }
        return false;
    }
}
