/*
 * Runs a three-step stock transfer: StockDetailsFragment takes source, destination and invoice
 * data, StockProductsFragment picks products, and StockReviewFragment confirms them. On phones
 * each step is added to fragment_container; on tablets (isTabLayout) the products and review steps
 * sit side by side in fragment_container1 and fragment_cart_container. The activity reaches the
 * fragments only by their tags: sendAddStockJsonToServer reads their values, and createStockInJson
 * builds the StockTransaction, lowers stock, stores it for sync and prints it before the success
 * bottom sheet opens. Scanner input arrives as key events or through handleScannedData and is
 * passed to the products fragment, and onBackPressed steps back through the fragments' sheets and
 * the back stack.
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
import android.os.PowerManager;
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
import com.rennetix.lib.ScanDataInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implementing ScanDataInterface lets the scanner library deliver scanned text to
 * handleScannedData.
 */
public class StockTransferActivity extends BaseSessionActivity implements ScanDataInterface {

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.toolbar_sub_title)
    TextView tvHeaderSubTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.iv_info)
    ImageView ivAddNew;

    @BindView(R.id.layout_send_report)
    RelativeLayout layoutStockSendReport;

    @BindView(R.id.layout_stock_details)
    RelativeLayout layoutStockDetails;

    @BindView(R.id.ll_tabView)
    LinearLayout llTabView;

    @BindView(R.id.relative_PhoneView)
    RelativeLayout relativePhoneView;
    @BindView(R.id.tv_total_products)
    TextView tvTotalProducts;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.tv_stock_msg)
    TextView tvStockMsg;
    @BindView(R.id.iv_success_cross)
    ImageView ivCross;
    @BindView(R.id.rl_success_stock)
    RelativeLayout layoutSuccessStock;
    @BindView(R.id.tv_source_name)
    TextView tvSourceName;
    /**
     * Controls the success sheet layoutSuccessStock; it is assigned in onCreate. onBackPressed and
     * the details click also read its EXPANDED or COLLAPSED state to tell whether the success
     * sheet or the detail page is in front.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    private static StockTransferActivity instance;
    private boolean scanning = false;
    int displayCount = 0;
    /**
     * Stays null until createStockInJson assigns it, so a print or details click made before a
     * transfer passes null on; after a transfer it holds the last transaction built.
     */
    StockTransaction stockTransaction;
    /**
     * scannerHandle, scannerStatus, decodeCount and scanning are written only by scannerReceiver.
     */
    private int scannerHandle;
    private String scannerStatus;
    private int decodeCount = 0;
    private StockTransferActivity.DeviceStatusReceiver deviceReceiver;
    /**
     * Dispatches on the broadcast action: decode callbacks count decodes, request-success
     * callbacks record the handle and map code 100 or 200 to an open or closed status, a failed
     * request with error -7 marks the scanner closed, and a status callback with code 301 and a
     * non-zero value sends a close request.
     */
    private BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // EXTRA_INT_DATA3 defaults to 0 when absent, which matches none of the codes 100, 200
            // or 301 tested below.
            int deviceHandle = intent.getIntExtra("EXTRA_INT_DATA3", 0);
            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                int handle = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] data = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int type = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                String text = "";
                // Decodes the bytes with the platform default charset; decodeCount rises even when
                // no data bytes came with the intent.
                if (data != null) {
                    text = new String(data);
                    String[] textArray = text.split("\\r?\\n");
                }
                decodeCount++;
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                int handle = intent.getIntExtra("EXTRA_HANDLE", 0);
                // Kept so the close request sent on a trigger press can name this handle.
                scannerHandle = handle;
                if (deviceHandle == 100) scannerStatus =
                        "STATUS_OPEN";
                else if (deviceHandle == 200) scannerStatus =
                        "STATUS_CLOSE";
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int error = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (error == -7) {
                    scannerStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int status = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // 301: status request; a non-zero value means the trigger is pressed
                if (deviceHandle == 301 && status != 0) {
                    scannerStatus = "STATUS_TRIGGER_ON";
                    // Reuses the received intent: its action and extras are overwritten and it is
                    // broadcast again as a close request carrying code 200 and the stored handle.
                    intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                    intent.putExtra("EXTRA_HANDLE", scannerHandle);
                    intent.putExtra("EXTRA_INT_DATA3",
                            200);
                    sendBroadcast(intent);
                    scanning = false;
                }
            }
        }
    };
    public StockTransferActivity() {
        // randomString draws from this alphabet; characters that appear more than once in it are
        // drawn that much more often.
        alphabet = "0123456789ABCLHIIIOKJJJ67668DEFGHIJKLMNOPQRSTUVWXYZ";
        random = new Random();

    }

    /**
     * Views must be bound before setupToolbar and addStockDetailsFragment touch them. The bottom
     * sheet behavior is looked up after the listeners are set, which only works because the
     * listeners read it at click time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stocks);
        ButterKnife.bind(this);
        setupToolbar();
        // Step 1 always goes into fragment_container, on both layouts.
        addStockDetailsFragment();
        setListeners();
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutSuccessStock);
        instance = this;
        tvPrint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // addStockDetailsFragment, called next in onCreate, replaces this title with the step 1
        // title.
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        tvHeaderSubTitle.setText(getString(R.string.transfer_stock));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(),
                R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void setListeners() {
        // Passes the current stockTransaction to the detail page and collapses an expanded success
        // sheet so the page is visible. Tablets show the page in the cart container; phones use
        // attachFragmentToActivity, which also makes fragment_container visible again after
        // clearBackStack hid it.
        layoutStockDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putParcelable("stock_transaction", stockTransaction);
                Fragment f = new StockViewDetailPage();
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    addToCartContainer(f, "StockViewDetailPage", args);
                } else {

                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    attachFragmentToActivity(f, "StockViewDetailPage", args);
                }

            }
        });
        // Done and the cross icon both just finish the activity; the transaction was already
        // stored and printed by createStockInJson.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Prints whatever stockTransaction currently holds, so after a transfer this gives a
        // reprint of the same transaction.
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStock();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem delete = menu.findItem(R.id.action_delete);
        // Both items are hidden, so the user cannot pick delete from this menu.
        delete.setVisible(false);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_delete) {

            AddEditProductFragment addEditFragment = (AddEditProductFragment) getSupportFragmentManager()
                    .findFragmentByTag("PRODUCTS");
            if (addEditFragment != null && addEditFragment.isAdded()) {
                addEditFragment.showDeleteProductDialog();
            }

        }
        // Returning false leaves the event to the default handling in every case.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The parsed scan result is not used here; the raw result is forwarded to the fragment
        // tagged PRODUCTS_TAG if it exists.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        ProductTagFragment productFragment = (ProductTagFragment) getSupportFragmentManager()
                .findFragmentByTag("PRODUCTS_TAG");
        if (productFragment != null) {
            productFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void addStockDetailsFragment() {
        Fragment f = new StockDetailsFragment();
        tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        // On tablets the tab view is hidden and the single-pane view shown, so step 1 takes the
        // whole screen.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.GONE);
            relativePhoneView.setVisibility(View.VISIBLE);

        }
        attachFragmentToActivity(f, "StockDetailsFragment", null);
    }


    public void addStockProductsFragment() {

        Fragment f = new StockProductsFragment();
        // On tablets the tab view replaces the single-pane view, the products list goes into
        // fragment_container1, and addReviewStockFragment(null) adds an empty review pane next to
        // it in the cart container.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.VISIBLE);
            relativePhoneView.setVisibility(View.GONE);
        }
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            addToTabContainer(f, "StockProductsFragment", null);
            addReviewStockFragment(null);
        } else {
            attachFragmentToActivity(f, "StockProductsFragment", null);
        }

        tvHeaderTitle.setText(getString(R.string.step2_select_products));
    }

    /**
     * On tablets the toolbar is hidden. A non-empty list updates the existing review fragment in
     * place through updateReviewFragmentValue and adds no new fragment, while a null or empty list
     * adds a new review fragment to the cart container. On phones a new review fragment is always
     * stacked in fragment_container with the list as its argument.
     */
    public void addReviewStockFragment(List<StockProduct> addedStockProducts) {

        Bundle args = new Bundle();
        // The cast succeeds for null and for serializable lists such as ArrayList; a list type
        // that is not Serializable would throw ClassCastException here.
        args.putSerializable("added_stocks", (Serializable) addedStockProducts);
        Fragment f = new StockReviewFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            hideToolBar();
            if (addedStockProducts != null && addedStockProducts.size() > 0) {


                updateReviewFragmentValue(addedStockProducts);
                if (stockTransaction != null) {
                    args.putSerializable("added_stocks", (Serializable) stockTransaction.getProductsList());
                }
            } else {
                addToCartContainer(f, "StockReviewFragment", args);
            }


        } else {

            attachFragmentToActivity(f, "StockReviewFragment", args);
        }
        tvHeaderTitle.setText(getString(R.string.step3_confirm_stocks));
    }

    /**
     * Does nothing when the review fragment is missing or not attached.
     */
    public void updateReviewFragmentValue(List<StockProduct> products) {
        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager()
                .findFragmentByTag("StockReviewFragment");
        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
            stockReviewFragment.updateStockReviewData(products);
        }
    }

    /**
     * The three helpers add the fragment on top of any existing ones rather than replacing them,
     * which is why onBackPressed must pop entries itself. commitAllowingStateLoss keeps the commit
     * from throwing if the activity state has already been saved.
     */
    private void addToTabContainer(Fragment fragment, String tag, Bundle args) {

        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.fragment_container1, fragment, tag).commitAllowingStateLoss();
        fm.addToBackStack(null);
    }


    public void attachFragmentToActivity(Fragment fragment, String tag, Bundle args) {
        // The container is made visible first because clearBackStack and the phone path of
        // onBackPressed set it to GONE.
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fm.addToBackStack(null);
    }

    private void addToCartContainer(Fragment fragment, String tag, Bundle args) {
        fragment.setArguments(args);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.fragment_cart_container, fragment, tag).commitAllowingStateLoss();
        fm.addToBackStack(null);
    }


    /**
     * The order of checks matters: each open sheet, dialog or sub-layout closes before any
     * fragment is popped, and each early return consumes the press. The tablet block runs first,
     * then the handlers shared by both layouts, and the back stack count decides last.
     * super.onBackPressed runs only once the back stack is empty.
     */
    @Override
    public void onBackPressed() {
        // Only the tablet branch, where both panes are attached, can set this; the category step
        // further down skips its pop while it is true.
        boolean shouldWarn = false;
        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager()
                .findFragmentByTag("StockReviewFragment");
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                findFragmentByTag("StockProductsFragment");
        StockViewDetailPage stockViewDetailPage = (StockViewDetailPage) getSupportFragmentManager()
                .findFragmentByTag("StockViewDetailPage");
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            // On tablets an open detail page is left by bringing the success sheet back up, and
            // the press never reaches the fragments behind it.
            if (stockViewDetailPage != null && stockViewDetailPage.isAdded()) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            } else {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || (stockViewDetailPage != null && stockViewDetailPage.isAdded())) {
                    return;
                }
            }
            // Closing the review pane's add-stock sheet also re-enables the product list that
            // disableView locked.
            if (stockReviewFragment != null && stockReviewFragment.hideAddStockSheet()) {
                stockProductsFragment.activateEnableLayout();
                return;
            }

            if (stockProductsFragment != null && stockProductsFragment.hideAddStockSheet()) {

                return;
            }

            if (stockProductsFragment != null && stockProductsFragment.showWarnningDialog()) {
                return;
            }


            // The toolbar is hidden while the review pane is shown (see addReviewStockFragment),
            // so it is restored first. With three back stack entries, step 1 is what remains on
            // screen.
            if (mToolbar.getVisibility() == View.GONE) {
                mToolbar.setVisibility(View.VISIBLE);
                if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                    tvHeaderTitle.setText(R.string.step_1_fiil_details);
                }
            }
            // With both panes attached and no warning shown, the tablet returns to the single-pane
            // step 1 layout and pops one entry.
            if (stockProductsFragment != null && stockProductsFragment.isAdded() && stockReviewFragment != null && stockReviewFragment.isAdded()) {

                shouldWarn = stockProductsFragment.showWarnningDialog();
                if (!shouldWarn) {
                    llTabView.setVisibility(View.GONE);
                    relativePhoneView.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().popBackStack();
                }
            }

        }
        // Shared by both layouts: an attached review fragment first closes its add-stock sheet;
        // otherwise one pop removes the review step.
        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
            if (stockReviewFragment.hideAddStockSheet()) {
                if (!getResources().getBoolean(R.bool.isTabLayout)) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                getSupportFragmentManager().popBackStack();
                return;
            }
        }
        // In barcode mode, back calls onScanBarcodeClick instead of leaving the products step.
        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            if (stockProductsFragment.hideAddStockSheet()) {
                if (!getResources().getBoolean(R.bool.isTabLayout)) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
                return;
            } else if (stockProductsFragment.isBarcodeEnabled()) {
                stockProductsFragment.onScanBarcodeClick();
                return;
            }

        }

        // On phones a collapsed success sheet is expanded and the detail container hidden, and the
        // press is consumed. If the sheet is already expanded, the detail page is popped and the
        // flow still falls through to the back stack handling below.
        if (stockViewDetailPage != null && stockViewDetailPage.isAdded()) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            } else {

                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    fragmentContainer.setVisibility(View.GONE);
                    return;
                } else {
                    getSupportFragmentManager().popBackStack();
                    fragmentContainer.setVisibility(View.GONE);
                }
            }
        } else if (stockProductsFragment != null && stockProductsFragment.isAdded()) {

            // When products are not shown on the home screen, the products step has its own
            // category navigation to unwind. Otherwise only the unsaved-changes warning can stop
            // the press.
            if (!AppPreferences.getShowProductsOnHome(this)) {
                if (stockProductsFragment.hideAddStockSheet()) {
                    if (!getResources().getBoolean(R.bool.isTabLayout)) {
                        mToolbar.setVisibility(View.VISIBLE);
                    }
                    return;
                } else if (stockProductsFragment.isBarcodeEnabled()) {
                    stockProductsFragment.onScanBarcodeClick();
                    return;
                }
                // From the category list, a pending warning stops the press; otherwise phones show
                // the reason title and one entry is popped.
                if (stockProductsFragment.isCategoryVisible()) {

                    if (stockProductsFragment.showWarnningDialog()) {
                        return;
                    }
                    if (!getResources().getBoolean(R.bool.isTabLayout)) {

                        tvHeaderTitle.setText(getString(R.string.step_2_choose_reason));
                    }
                    getSupportFragmentManager().popBackStack();
                    return;
                } else {
                    // Outside the category list, tablets return to the single-pane step 1 layout
                    // and pop, while phones go back to the category and sub-category layout.
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        llTabView.setVisibility(View.GONE);
                        relativePhoneView.setVisibility(View.VISIBLE);
                        if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                            tvHeaderTitle.setText(R.string.step_1_fiil_details);
                        }
                        if (!shouldWarn)
                            getSupportFragmentManager().popBackStack();
                        return;
                    }
                    stockProductsFragment.showCatSubCatLayout();
                    return;
                }

            } else {
                if (stockProductsFragment.showWarnningDialog())
                    return;
            }

        }

        // Titles are set for the step being returned to. With one entry only step 1 is left, so
        // the activity closes. For example, with details and products stacked (2 entries), the
        // step 1 title is shown and the pop below removes the products step.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStack();
            finish();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));

        } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
            tvHeaderTitle.setText(getString(R.string.step2_select_products));


        }

        // Any remaining entry is popped one at a time; the system back handling runs only when
        // nothing is stacked.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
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
     * disableView and enableView only act on tablets with the products fragment attached; on
     * phones they do nothing.
     */
    public void disableView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                    findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                stockProductsFragment.activateDiableLayout();
            }
        }

    }

    public void enableView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                    findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                stockProductsFragment.activateEnableLayout();
            }
        }
    }

    /**
     * Gathers the chosen products from the review step and the transfer details from step 1,
     * builds, saves and prints the transaction, and then shows the success sheet. Any exception is
     * logged and shown in a toast, and the success sheet is not shown.
     */
    public void sendAddStockJsonToServer() {
        try {

            // Locks the tablet product list while saving; this method does not unlock it again.
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                        findFragmentByTag("StockProductsFragment");
                if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                    stockProductsFragment.activateDiableLayout();
                }
            }

            // If the review fragment is missing, the transfer is built from an empty list and
            // records zero items.
            List<StockProduct> addedStocks = new ArrayList<>();
            StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().
                    findFragmentByTag("StockReviewFragment");
            if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
                addedStocks = stockReviewFragment.getAddedStockItems();
            }

            Vendor mVendor = null;
            String invoiceNo = "";
            String invoiveDate = "";
            String freightCharge = "";
            String remarks = "";
            // The -1 ids and empty strings remain when the details fragment is not attached.
            int sourceId = -1;
            String sourceType = "";
            int destinationId = -1;
            String destinationType = "";
            StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().
                    findFragmentByTag("StockDetailsFragment");
            if (stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
                mVendor = stockDetailsFragment.getSelectedVendor();
                invoiveDate = stockDetailsFragment.getInvoiveDate();
                invoiceNo = stockDetailsFragment.getInvoiceNo();
                remarks = stockDetailsFragment.getRemarks();
                freightCharge = stockDetailsFragment.getOtherCharges();
                sourceId = stockDetailsFragment.getSourceID();
                sourceType = stockDetailsFragment.getSourceType();
                destinationId = stockDetailsFragment.getDestinationID();
                destinationType = stockDetailsFragment.getDestinationType();
            }
            createStockInJson(addedStocks, sourceId, sourceType, destinationId, destinationType, mVendor, invoiceNo, invoiveDate, freightCharge, remarks, stockReviewFragment);

            // On phones the stacked steps are cleared so the success sheet shows over an empty
            // container; tablets keep their panes.
            if (!getResources().getBoolean(R.bool.isTabLayout)) {
                clearBackStack();
            }
            // A destination type equal to WAREHOUSE, ignoring case, gets its name from the
            // warehouse records; any other type is looked up as a store.
            showTransferSuccess(addedStocks, stockTransaction
                    .getDestinationType().equalsIgnoreCase("WAREHOUSE")
                    ? VendorRecords.getWareHouseName(stockTransaction.getDestinationID())
                    : StoreDbUtils.getStoreName(stockTransaction.getDestinationID()));
            mToolbar.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(getApplicationContext(), "Stock transfer failed." + e.getMessage());
        }
    }

    /**
     * Fills the success sheet. For example, with 3 added products the total line reads the total
     * string, a space, 3, a space and the products string.
     */
    private void showTransferSuccess(List<StockProduct> addedStocks, String destinationName) {
        tvStockMsg.setText(getString(R.string.stocks_transferred_successfully));
        tvSourceName.setText(destinationName);
        String products = getString(R.string.total) + " " + addedStocks.size() + " " + getString(R.string.products);
        tvTotalProducts.setText(products);
    }

    /**
     * Collects characters from hardware key presses until Enter or D-pad centre ends a scan.
     */
    String barcodeBuffer = "";
    public final String alphabet;
    public Random random;

    /**
     * Builds the transfer, then lowers stock, broadcasts, stores it and prints, in that order. If
     * submitStockIn or printing throws, the stock levels already lowered are not restored here,
     * and the exception reaches the catch in sendAddStockJsonToServer.
     */
    public void createStockInJson(List<StockProduct> addedStocks, int sourceId, String sourceType, int destinationId, String destinationType, Vendor mVendor, String invoiceNo, String invoiveDate, String freightCharge, String remarks, StockReviewFragment stockReviewFragment) throws Exception {
        Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
        Store store = StoreDbUtils.getStoreInfo();
        stockTransaction = new StockTransaction();
        // Transaction ids count down: the stored last id minus one is saved before use, so a last
        // id of -5 gives -6 and the next transfer -7. An id is used up even if a later step
        // throws.
        int transactionID = AppPreferences.getLastTransactionID(StockTransferActivity.this) - 1;
        AppPreferences.saveLastTransactionID(StockTransferActivity.this, transactionID);
        stockTransaction.setTransactionID(transactionID);
        stockTransaction.setSourceID(sourceId);
        stockTransaction.setSourceType(sourceType);
        stockTransaction.setDestinationID(destinationId);
        stockTransaction.setDestinationType(destinationType);
        // -1 marks a transfer without a vendor.
        stockTransaction.setVendorID(mVendor != null ? mVendor.getVendorID() : -1);
        stockTransaction.setStatus("APPROVED");
        stockTransaction.setTransactionType("STOCK_TRANSFER");
        stockTransaction.setTimezone(store.getTimezone());
        stockTransaction.setTransactionTimeLocal(CommonUtils.getCurrentDateTime());
        stockTransaction.setTransactionIDForParent(0);
        stockTransaction.setTransactionIDForChild(0);
        stockTransaction.setUser(loggedInEmployee.getID());
        stockTransaction.setUsetName(loggedInEmployee.getUserName());
        stockTransaction.setInvoiceNumber(invoiceNo);
        stockTransaction.setInvoiceDate(invoiveDate);
        stockTransaction.setFreightCharge(freightCharge);
        stockTransaction.setRemarks(remarks);

        // With day and batch management on, the POS date comes from the open day and stays unset
        // if no day is open; with it off, today's date is used.
        if (AppPreferences.getManageDayAndBatchStatus(StockTransferActivity.this)) {
            if (StoreDayDb.getOpenDayInfo() != null &&
                    StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                stockTransaction.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            }
        } else {
            stockTransaction.setPosDate(CommonUtils.getCurrentDate());
        }
        List<StockProduct> transactionProducts = new ArrayList<>();
        double totalCost = 0;
        // Each product is copied and marked APPROVED, and the cost sums costPrice times quantity.
        // For example, 10.0 x 3 plus 4.5 x 2 gives 39.0, while the item number counts lines, here
        // 2, not units.
        for (StockProduct stockProduct : addedStocks) {
            StockProduct approvedProduct = new StockProduct(stockProduct);
            approvedProduct.setStatus("APPROVED");
            totalCost = totalCost + (stockProduct.getCostPrice() * stockProduct.getQuantity());
            transactionProducts.add(approvedProduct);
        }
        stockTransaction.setTotalCost(totalCost);
        stockTransaction.setTotalItemNumber(transactionProducts.size());
        stockTransaction.setTransactionProducts(transactionProducts);
        // The remarks set above are replaced by randomString(4): the device ID followed by four
        // drawn characters.
        stockTransaction.setRemarks(randomString(4));

        // Tax, net, gross and rounding come from the review pane when it exists, and are 0.0
        // otherwise.
        if (stockReviewFragment != null) {
            stockTransaction.setTaxes(stockReviewFragment.getTaxAmount());
            stockTransaction.setNetBill(stockReviewFragment.getCartAmount());
            stockTransaction.setGrossBill(stockReviewFragment.getGrossAmount());
            stockTransaction.setRounding(stockReviewFragment.getRoundingAmount());
        } else {
            stockTransaction.setTaxes(0.0);
            stockTransaction.setNetBill(0.0);
            stockTransaction.setGrossBill(0.0);
            stockTransaction.setRounding(0.0);
        }
        DatabaseHelper.getsInstance(this).updateStockLevelOnStockOut(transactionProducts);
        CommonUtils.sendBroadCast(StockTransferActivity.this);
        submitStockIn(stockTransaction);
        printStock();
    }

    public void submitStockIn(StockTransaction stockTransaction) throws Exception {
        // Stores the transaction together with its Gson JSON form, then starts
        // InventorySyncAdapter as a foreground service.
        StockTransactionStore.storeInDB(stockTransaction, GsonFactory.getGson().toJson(stockTransaction));
        CommonUtils.startServiceForeground(StockTransferActivity.this,
                new Intent(QBApp.getInstance(), InventorySyncAdapter.class));
    }

    private void clearBackStack() {
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued for each entry present at the start.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
        fragmentContainer.setVisibility(View.GONE);

    }

    /**
     * Passes the barcode to the products fragment only while it is attached; otherwise the scan is
     * dropped.
     */
    public void searchBarcode(String readBarcode) {
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.searchByBarcode(readBarcode);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null) {
            if (stockProductsFragment.isAdded()) {
            }
        }
        // Only key-down events are buffered. For example, keys A, B, 1 and Enter search for AB1.
        // Keys that are not letters, digits, '-', '/' or space, Enter included, add nothing; their
        // unicode char fails every test.
        if (dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            char pressedKey = (char) dispatchKeyEvent.getUnicodeChar();
            if (Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$")
                    || Character.toString(pressedKey).equalsIgnoreCase("-") ||
                    Character.toString(pressedKey).equalsIgnoreCase("/") ||
                    Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                barcodeBuffer += pressedKey;
            }

            // Enter with an empty buffer is passed on as normal. A non-empty buffer is searched
            // trimmed, the search box is cleared, the keyboard is hidden, the buffer is reset and
            // the event is consumed.
            if (dispatchKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || dispatchKeyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (!StringUtils.isEmpty(barcodeBuffer.toString())) {
                    if (stockProductsFragment != null) {
                        if (stockProductsFragment.isAdded()) {
                            stockProductsFragment.searchByBarcode(barcodeBuffer.trim());
                            EditText edt_Search = stockProductsFragment.getView().findViewById(R.id.et_product_search);
                            edt_Search.setText("");
                        }
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    barcodeBuffer = "";
                    return true;
                }
            }
        }
        // Other keys still reach the normal handling, so typed text also reaches focused fields
        // while it is buffered.
        return super.dispatchKeyEvent(dispatchKeyEvent);
    }

    @Override
    public void handleScannedData(String scanData) {
        //barcode scanned
        readBarcode(scanData);
    }

    public void startRennetixSccaanner() {
        try {

            // Starts the external printer service by explicit class name with openPort true and
            // device type Scanner; a failure is only logged.
            PowerManager pwrMgr = (PowerManager) getSystemService(POWER_SERVICE);

            Intent rennetixService = new Intent();


            rennetixService.putExtra("openPort",
                    true);

            rennetixService.putExtra("deviceType", "Scanner");
            rennetixService.setClassName(
                    "com.rennetix.printService4G",
                    "com.rennetix.printService.PrinterService");
            startService(rennetixService);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());

        }
    }



    public void stopRennetixSccaanner() {
        try {
            Intent rennetixService = new Intent();

            // The same request with openPort false closes the scanner port. NoSuchMethodError is
            // caught on its own because it is an Error, which catch (Exception) does not cover.
            rennetixService.putExtra("openPort",
                    false);

            rennetixService.putExtra("deviceType", "Scanner");

            rennetixService.setClassName(
                    "com.rennetix.printService4G",
                    "com.rennetix.printService.PrinterService");
            startService(rennetixService);

        } catch (NoSuchMethodError noSucc) {

            CommonUtils.showToast(getApplicationContext(), "Connection to scanner failed." + noSucc.getMessage());

        } catch (Exception ex) {

            CommonUtils.showToast(getApplicationContext(), "Connection to scanner failed." + ex.getMessage());

        }
    }

    public void goForScanner() {

    }

    @Override
    public void onStart() {
        // A new receiver for MY_ACTION is registered on every start and unregistered in onStop, so
        // the calls stay paired across start and stop cycles.
        deviceReceiver = new StockTransferActivity.DeviceStatusReceiver();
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

    public void readBarcode(String scanData) {
        try {
            // Scans that contain the U+FFFD replacement character, left by undecodable bytes, are
            // ignored; errors from this check are logged and processing continues.
            if (scanData.contains("\ufffd")) {
                return;
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }

        // Plays the default notification sound as feedback before the search.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
        searchBarcode(scanData);

    }

    public void printStock() {
        new PrintDispatcher2(this).printStock(stockTransaction);
    }

    /**
     * Reports device status from the printer service. Scanner counts as ready when deviceState and
     * deviceOpen1 are 0; Both and Printer also need deviceOpen2 to be 0. A ready printer on port
     * 3G or 4G starts the matching printer setup in QBApp.
     */
    public class DeviceStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle data = intent.getExtras();
            String deviceName;
            deviceName = data.getString("deviceType");
            int deviceState = data.getInt("deviceState");
            int deviceOpen1 = data.getInt("deviceOpen1");
            int deviceOpen2 = data.getInt("deviceOpen2");
            String devicePortName = data.getString("device");
            assert deviceName != null;
            switch (deviceName) {
                case "Scanner":
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToastLong(getApplicationContext(), deviceName + "\ndeviceState: " + deviceState
                                + "\ndeviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceName + "\n else");
                    }
                    break;
                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceName + "\ndeviceState: " + deviceState
                                + "\ndeviceOpen1: " + deviceOpen1
                                + "\ndeviceOpen2: " + deviceOpen2);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceName + "\n else");
                    }
                    break;
                case "Printer":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceName + "\ndeviceState: " + deviceState
                                + "\ndeviceOpen1: " + deviceOpen1
                                + "\ndeviceOpen2: " + deviceOpen2
                                + "\ndevice: " + devicePortName);
                        assert devicePortName != null;
                        if (devicePortName != null && devicePortName.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();
                        } else if (devicePortName != null && devicePortName.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToastLong(getApplicationContext(), "Device not available");
                        }
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceName + "\n else");
                    }
                    break;
                default:
                    CommonUtils.showToastLong(getApplicationContext(), "" + deviceName);
                    break;
            }
        }
    }

    /**
     * Picks each of the len characters uniformly by index from alphabet and prefixes the device
     * ID, so randomString(4) gives the device ID plus four characters.
     */
    public String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return DatabaseHelper.getsInstance(this).getDeviceID() + sb.toString();
    }

    /**
     * Asks the attached products fragment to refresh its count; without it, nothing happens.
     */
    public void updateCount() {
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.updateStockProductCount();
        }
    }

    /**
     * displayCount is only stored and returned here; this activity does not use it.
     */
    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Compares the address state of the source and destination, using store records for type STORE
     * and warehouse records for any other type. The comparison ignores case, so KA and ka match,
     * and the result is true when the details are missing or either state is empty.
     */
    public boolean isSameState() {
        StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().
                findFragmentByTag("StockDetailsFragment");
        if (stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
            String sourceState = "";
            if (stockDetailsFragment.getSourceType().equalsIgnoreCase("STORE")){
                sourceState = CommonUtils.getStoreById(stockDetailsFragment.getSourceID()).getOutletAddState();
            }else{
                sourceState = CommonUtils.getWarehouseById(stockDetailsFragment.getSourceID()).getWarehouseAddState();
            }
            String destinationState = "";
            if (stockDetailsFragment.getDestinationType().equalsIgnoreCase("STORE")){
                destinationState = CommonUtils.getStoreById(stockDetailsFragment.getDestinationID()).getOutletAddState();
            }else{
                destinationState = CommonUtils.getWarehouseById(stockDetailsFragment.getDestinationID()).getWarehouseAddState();
            }
            if(!StringUtils.isEmpty(sourceState) && !StringUtils.isEmpty(destinationState)){
                return sourceState.equalsIgnoreCase(destinationState);
            }
        }
        return true;
    }
}
