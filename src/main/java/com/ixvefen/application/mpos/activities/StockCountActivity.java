/*
 * Runs a stock count as a chain of steps, each a fragment that is later found again by its string
 * tag: source details, product selection, review, and remarks when the server returns validation
 * products. On tablet layouts (isTabLayout) the product list and the review share the screen
 * through a second container and a cart container; on phones every step is added to the main
 * container. On submit, sendAddStockJsonToServer takes the items from the review fragment and the
 * source from the details fragment, builds a StockTransaction and posts it. taskCompleted then
 * updates local stock levels and shows either the remarks step or a success bottom sheet. Barcodes
 * come from a serial scanner callback or from keys typed by a keyboard-style scanner, and go to
 * the products fragment; the stockTransaction field is shared by the detail page, printing and the
 * success sheet.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.InventorySyncAdapter;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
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
import com.ixvefen.application.mpos.fragments.StockRemarksFragment;
import com.ixvefen.application.mpos.fragments.StockReviewFragment;
import com.ixvefen.application.mpos.fragments.StockViewDetailPage;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.ValidationRemarks;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mmsc.serial.SerialPortIOManage;
import com.rennetix.lib.ScanDataInterface;
import com.h.a.a.a.a_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Gets post results through OnTaskCompleted.taskCompleted and serial scanner data through
 * ScanDataInterface.handleScannedData.
 */
public class StockCountActivity extends BaseSessionActivity implements PostDataAsyncTask.OnTaskCompleted, ScanDataInterface {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar_sub_title)
    TextView tvHeaderSubTitle;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Root of the success bottom sheet; onCreate attaches bottomSheetBehavior to this view.
     */
    @BindView(R.id.rl_success_stock)
    RelativeLayout layoutSuccessStock;
    @BindView(R.id.layout_send_report)
    RelativeLayout layoutStockSendReport;
    @BindView(R.id.layout_stock_details)
    RelativeLayout layoutStockDetails;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.iv_success_cross)
    ImageView ivCross;
    @BindView(R.id.iv_info)
    ImageView ivAddNew;
    /**
     * On tablets this two-pane view is shown while the products and review steps are active, and
     * relativePhoneView is shown while the details step is active; the two are always toggled
     * together.
     */
    @BindView(R.id.ll_tabView)
    LinearLayout llTabView;
    @BindView(R.id.relative_PhoneView)
    RelativeLayout relativePhoneView;
    @BindView(R.id.tv_source_name)
    TextView tvSourceName;
    @BindView(R.id.tv_total_products)
    TextView tvTotalProducts;
    @BindView(R.id.tv_stock_msg)
    TextView tvStockMsg;
    /**
     * onCreate always makes this visible, so a reprint is available from the success sheet.
     */
    @BindView(R.id.tv_print)
    TextView tvPrint;
    /**
     * Its state also acts as a gate in onBackPressed: while the sheet is expanded on a tablet,
     * back is ignored and the user leaves through Done or the cross.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;
    private boolean editMode;
    /**
     * Set from the intent extra on creation and replaced by each createStockValidationJson call;
     * read by the detail page, printing, removeFragment, taskCompleted and, through package
     * access, StockCountPrintListener.
     */
    StockTransaction stockTransaction;
    private static StockCountActivity instance;


    private boolean scanning = false;
    /**
     * Raised by one for each decoded-data broadcast that barcodeReceiver handles.
     */
    private int barcodeCount = 0;
    /**
     * Handle from the last request-success broadcast; sent back when barcodeReceiver asks for a
     * close.
     */
    private int barcodeHandle ;
    private String barcodeStatus ;
    /**
     * Created and registered in onStart and unregistered in onStop, so it is registered only while
     * the activity is started.
     */
    private MyActionReceiver actionReceiver;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stocks);
        // Binding must come before setupToolbar, setupClickListeners and the bottom sheet lookup,
        // which all use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        // from() is declared to return a BottomSheetBehavior; the cast holds only if the layout
        // gives layoutSuccessStock a UserLockBottomSheetBehavior.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutSuccessStock);
        // Points at the most recently created instance until that instance is destroyed.
        instance = this;
        if (getIntent() != null) {
            editMode = getIntent().getBooleanExtra("edit_purchase_order", false);
            // Keeps any transaction passed in, so the detail page and printing have one before a
            // new count is submitted; it stays null if the extra is absent.
            stockTransaction = (StockTransaction) getIntent().getSerializableExtra("stock_transaction");
            addStockDetailsFragment(stockTransaction);
        } else {
            addStockDetailsFragment(null);
        }

        tvPrint.setVisibility(View.VISIBLE);

        // After this, serial scanner data reaches handleScannedData; onDestroy undoes it.
        SerialPortIOManage.getInstance().setScanInterface(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the scanner callback only if this is still the latest instance, so an instance
        // created before this one is destroyed keeps its callback.
        if (instance == this) {
            SerialPortIOManage.getInstance().setScanInterface((ScanDataInterface) null);
            instance = null;
        }
        super.onDestroy();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        tvHeaderSubTitle.setText(getString(R.string.stock_count));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        // Opens the read-only detail page for the current stockTransaction; onBackPressed
        // re-expands the sheet when this page is showing on a tablet.
        layoutStockDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The transaction goes in as a Parcelable here but is read from the intent as a
                // Serializable in onCreate, so the model has to support both.
                bundle.putParcelable("stock_transaction", stockTransaction);
                StockViewDetailPage stockViewDetailPage = new StockViewDetailPage();
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED) {
                        // Collapses the success sheet so the page added to the cart container is
                        // not hidden behind it.
                        bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
                    }
                    addFragmentToCart(stockViewDetailPage, "StockViewDetailPage", bundle);
                } else {
                    addFragmentToMainContainer(stockViewDetailPage, "StockViewDetailPage", bundle);
                }

            }
        });
        // Done and the cross both close the activity from the success sheet.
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
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printStock();

            }
        });
    }

    /**
     * Both the search and delete items are hidden; returning true still lets the menu be created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.product_item, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        menu.findItem(R.id.action_delete).setVisible(false);
        menuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_delete) {
            AddEditProductFragment fragment = (AddEditProductFragment)
                    getSupportFragmentManager().findFragmentByTag("PRODUCTS");
            if (fragment != null && fragment.isAdded()) {
                fragment.showDeleteProductDialog();
            }
        }
        // Returning false lets the item fall through to the default handling.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parsed result is thrown away here; the raw result is passed to the fragment tagged
        // "PRODUCTS_TAG", which reads it itself.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        ProductTagFragment fragment = (ProductTagFragment)
                getSupportFragmentManager().findFragmentByTag("PRODUCTS_TAG");

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Step one. On a tablet this goes back to the single-pane view before the details fragment
     * goes into the main container; the argument is not passed on to the fragment.
     */
    public void addStockDetailsFragment(StockTransaction stockTransaction) {
        StockDetailsFragment stockDetailsFragment = new StockDetailsFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.GONE);
            relativePhoneView.setVisibility(View.VISIBLE);
        }
        tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        addFragmentToMainContainer(stockDetailsFragment, "StockDetailsFragment", null);
    }

    /**
     * Step two. On a tablet the product list goes into fragment_container1, and an empty review
     * pane goes into the cart container at once through addReviewStockFragment(null), so both show
     * side by side; on a phone only the product list is added.
     */
    public void addStockProductsFragment() {
        StockProductsFragment stockProductsFragment = new StockProductsFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.VISIBLE);
            relativePhoneView.setVisibility(View.GONE);
        }
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            addFragmentToSecondContainer(stockProductsFragment, "StockProductsFragment", null);
            addReviewStockFragment(null);
        } else {
            addFragmentToMainContainer(stockProductsFragment, "StockProductsFragment", null);
        }
        tvHeaderTitle.setText(R.string.step2_select_products);
    }

    /**
     * Step three. On a tablet a non-empty list updates the review fragment already in place, while
     * null or an empty list adds a new one; for example, addStockProductsFragment passes null and
     * a later call with three items refreshes that same pane. On a phone a new review fragment
     * holding the list is always added.
     */
    public void addReviewStockFragment(List<StockProduct> addedStockItems) {
        Bundle bundle = new Bundle();
        // The cast requires the list to be a Serializable implementation such as ArrayList; null
        // is stored as is.
        bundle.putSerializable("added_stocks", (Serializable) addedStockItems);
        StockReviewFragment stockReviewFragment = new StockReviewFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            // The toolbar is hidden on tablets; several branches in onBackPressed make it visible
            // again.
            hideToolBar();
            if (addedStockItems != null && addedStockItems.size() > 0) {
                updateReviewFragmentValue(addedStockItems);
            } else {
                addFragmentToCart(stockReviewFragment, "StockReviewFragment", bundle);
            }
        } else {
            addFragmentToMainContainer(stockReviewFragment, "StockReviewFragment", bundle);
        }
        tvHeaderTitle.setText(getString(R.string.step3_confirm_stocks));
    }

    /**
     * Does nothing unless a review fragment is found by tag and still added.
     */
    public void updateReviewFragmentValue(List<StockProduct> addedStockItems) {
        StockReviewFragment fragment = (StockReviewFragment)
                getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.updateStockReviewData(addedStockItems);
        }
    }

    /**
     * On tablets the cart container holds the review, remarks and detail page fragments.
     */
    private void addFragmentToCart(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss does not throw when the transaction runs after the state has
        // been saved, for example from taskCompleted, but the change can be lost if the activity
        // is later restored.
        ft.add(R.id.fragment_cart_container, fragment, tag).commitAllowingStateLoss();
        ft.addToBackStack(null);
    }

    /**
     * Shown when the server returns validation products; onBackPressed refuses to leave while this
     * fragment is added.
     */
    public void addValidationRemarksFragment(ValidationRemarks validationRemarks) {
        StockRemarksFragment stockRemarksFragment = new StockRemarksFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("validation_remarks", validationRemarks);
        tvHeaderTitle.setText(getString(R.string.remarks));
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            addFragmentToCart(stockRemarksFragment, "StockRemarksFragment", bundle);
        } else {
            addFragmentToMainContainer(stockRemarksFragment, "StockRemarksFragment", bundle);
        }
    }

    private void addFragmentToSecondContainer(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container1, fragment, tag).commitAllowingStateLoss();
        ft.addToBackStack(null);
    }

    private void addFragmentToMainContainer(Fragment fragment, String tag, Bundle bundle) {
        // The container must be made visible again because clearBackStack and the phone back path
        // from the detail page hide it.
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        ft.addToBackStack(null);
    }

    /**
     * Requires stockTransaction to be set; shows the success sheet with the submitted products and
     * source name, then prints at once.
     */
    public void removeFragment() {
        showStockCountSuccess(stockTransaction.getTransactionProducts(), stockTransaction.getSourceName());
        printStock();
    }

    /**
     * Checks run in a fixed order and the first handler that matches consumes the back press; the
     * tablet chain runs first, then a chain shared by both layouts, and the back stack is popped
     * only when no earlier branch returned.
     */
    @Override
    public void onBackPressed() {
        StockProductsFragment stockProductsFragment = (StockProductsFragment)
                getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        StockRemarksFragment stockRemarksFragment = (StockRemarksFragment)
                getSupportFragmentManager().findFragmentByTag("StockRemarksFragment");
        StockViewDetailPage stockViewDetailPage = (StockViewDetailPage)
                getSupportFragmentManager().findFragmentByTag("StockViewDetailPage");
        StockReviewFragment reviewAddedProducts = null;
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            try {
                reviewAddedProducts = (StockReviewFragment)
                        getSupportFragmentManager().findFragmentByTag("StockReviewFragment");

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            // If the detail page is open over the success sheet, back re-expands the sheet instead
            // of leaving.
            if (stockViewDetailPage != null && stockViewDetailPage.isAdded()) {
                if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            } else if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED ||
                    (stockViewDetailPage != null && stockViewDetailPage.isAdded())) {
                return;

            } else if (stockRemarksFragment != null && stockRemarksFragment.isAdded()) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.please_add_remarks));
                return;
            } else if (reviewAddedProducts != null && reviewAddedProducts.hideAddStockSheet()) {
                stockProductsFragment.activateEnableLayout();
                return;
            } else if (stockProductsFragment != null && stockProductsFragment.hideAddStockSheet()) {
                return;
            } else if (stockProductsFragment != null && stockProductsFragment.showWarnningDialog()) {
                return;
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 4) {
                getSupportFragmentManager().popBackStack();
                return;
            } else if (stockProductsFragment != null && stockProductsFragment.isAdded() &&
                    reviewAddedProducts != null && reviewAddedProducts.isAdded()) {


                if (!stockProductsFragment.showWarnningDialog()) {
                    llTabView.setVisibility(View.GONE);
                    relativePhoneView.setVisibility(View.VISIBLE);
                    if (mToolbar.getVisibility() == View.GONE) {
                        mToolbar.setVisibility(View.VISIBLE);
                    }
                    getSupportFragmentManager().popBackStack();
                    return;
                }
            }
        } else {
            try {
                reviewAddedProducts = (StockReviewFragment)
                        getSupportFragmentManager().findFragmentByTag("StockReviewFragment");

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        // Brings back the toolbar hidden by addReviewStockFragment; with three back stack entries
        // the title is reset to step one.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (mToolbar.getVisibility() == View.GONE) {
                mToolbar.setVisibility(View.VISIBLE);
                if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                    tvHeaderTitle.setText(R.string.step_1_fiil_details);
                }
            }
            if (stockProductsFragment != null && stockProductsFragment.isAdded() &&
                    reviewAddedProducts != null && reviewAddedProducts.isAdded()) {


                if (!stockProductsFragment.showWarnningDialog()) {
                    llTabView.setVisibility(View.GONE);
                    relativePhoneView.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().popBackStack();
                    return;
                }
            }
        }

        // Chain shared by phone and tablet layouts: a remarks step blocks, an open review sheet is
        // hidden, otherwise the review is popped; in products, an open sheet is hidden first, then
        // an active barcode mode is handed to onScanBarcodeClick.
        if (stockRemarksFragment != null && stockRemarksFragment.isAdded()) {
            CommonUtils.showToast(getApplicationContext(), getString(R.string.please_add_remarks));
            return;
        } else if (reviewAddedProducts != null && reviewAddedProducts.isAdded()) {


            if (reviewAddedProducts.hideAddStockSheet()) {
                mToolbar.setVisibility(View.VISIBLE);
                return;
            } else {
                getSupportFragmentManager().popBackStack();
                return;
            }
        } else if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            if (stockProductsFragment.hideAddStockSheet()) {
                mToolbar.setVisibility(View.VISIBLE);
                return;
            } else {
                if (stockProductsFragment.isBarcodeEnabled()) {
                    stockProductsFragment.onScanBarcodeClick();
                    return;
                }
            }
        }


        if (stockViewDetailPage != null && stockViewDetailPage.isAdded()) {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                getSupportFragmentManager().popBackStack();
                fragmentContainer.setVisibility(View.GONE);
            }
        } else if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            // When products are not shown on the home screen and the category view is hidden, a
            // tablet pops back to the details step and a phone shows the category layout again;
            // otherwise sheet, barcode mode and the warning dialog are tried in turn.
            if (!AppPreferences.getShowProductsOnHome(this)) {
                if (!stockProductsFragment.isCategoryVisible()) {


                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        llTabView.setVisibility(View.GONE);
                        relativePhoneView.setVisibility(View.VISIBLE);
                        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                            tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
                        }
                        getSupportFragmentManager().popBackStack();
                    } else {
                        stockProductsFragment.showCatSubCatLayout();
                    }
                    return;
                } else {
                    if (stockProductsFragment.hideAddStockSheet()) {
                        mToolbar.setVisibility(View.VISIBLE);
                        return;
                    } else if (stockProductsFragment.isBarcodeEnabled()) {
                        stockProductsFragment.onScanBarcodeClick();
                        return;
                    } else if (stockProductsFragment.showWarnningDialog()) {
                        return;
                    }
                }
            } else {
                if (stockProductsFragment.showWarnningDialog()) {
                    return;
                }
            }
        } else {
            // Without the detail page or products, the title follows the stack depth: one entry
            // finishes the activity, two set step one and three set step two; for example,
            // details, products and review on a phone give three entries, so the title becomes
            // step two and 504 pops the review.
            if (getSupportFragmentManager().getBackStackEntryCount()==1)
            {
                finish();
            }
            else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
            }
            else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                tvHeaderTitle.setText(getString(R.string.step2_select_products));
            }
        }

        // Fallback when no branch returned: pop one entry, or use the default back handling when
        // the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            super.onBackPressed();
        }

    }

    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Tablet only: locks the product pane; nothing happens on phones or when the products fragment
     * is not added.
     */
    public void disableView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment stockProductsFragment = (StockProductsFragment)
                    getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                stockProductsFragment.activateDiableLayout();
            }
        }
    }

    /**
     * Tablet only: unlocks the product pane, the reverse of disableView.
     */
    public void enableView() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment stockProductsFragment = (StockProductsFragment)
                    getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                stockProductsFragment.activateEnableLayout();
            }
        }
    }

    /**
     * Starts a submission: on tablets the product pane is disabled first, then items come from the
     * review fragment and source data from the details fragment.
     */
    public void sendAddStockJsonToServer() {
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            StockProductsFragment stockProductsFragment = (StockProductsFragment)
                    getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                stockProductsFragment.activateDiableLayout();
            }
        }

        List<StockProduct> addedStockItems = new ArrayList<>();
        StockReviewFragment stockReviewFragment = (StockReviewFragment)
                getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
            addedStockItems = stockReviewFragment.getAddedStockItems();
        }
        StockDetailsFragment stockDetailsFragment = (StockDetailsFragment)
                getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");
        // Defaults used when the details fragment is not added: vendor -1 with an empty type and
        // empty remarks; the item list stays empty without a review fragment.
        int vendorID = -1;
        String vendorType = "";
        String remarks = "";
        if (stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
            vendorID = stockDetailsFragment.getSourceID();
            vendorType = stockDetailsFragment.getSourceType();
            remarks = stockDetailsFragment.getRemarks();
        }
        createStockValidationJson(addedStockItems, vendorID, vendorType, remarks);
    }

    /**
     * addedStockItems must not be null; for three items the total line reads the "total" string,
     * 3, then the "products" string.
     */
    private void showStockCountSuccess(List<StockProduct> addedStockItems, String source) {
        tvStockMsg.setText(getString(R.string.stocks_count_successfully_completed));
        tvSourceName.setText(source);
        tvTotalProducts.setText(getString(R.string.total) + " " + addedStockItems.size() + " " + getString(R.string.products));
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            // On phones the step fragments are cleared so nothing stays behind the sheet; on
            // tablets they stay in place.
            clearBackStack();
        }
        mToolbar.setVisibility(View.GONE);
        bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Builds a STOCK_VALIDATION transaction, already APPROVED, with the store as source and the
     * chosen vendor as destination, then posts it through submitStockIn.
     */
    public void createStockValidationJson(List<StockProduct> addedStockItems,
                                          int vendorID, String vendorType, String remarks) {
        try {
            Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
            Store storeInfo = StoreDbUtils.getStoreInfo();
            stockTransaction = new StockTransaction();
            stockTransaction.setSourceType("STORE");
            stockTransaction.setSourceID(storeInfo.getStoreID());
            stockTransaction.setRemarks(remarks);
            stockTransaction.setDestinationID(vendorID);
            stockTransaction.setDestinationType(vendorType);
            stockTransaction.setStatus("APPROVED");
            stockTransaction.setTransactionType("STOCK_VALIDATION");
            stockTransaction.setTimezone(storeInfo.getTimezone());
            stockTransaction.setTransactionTimeLocal(CommonUtils.getCurrentDateTime());
            stockTransaction.setTransactionIDForParent(0);
            stockTransaction.setTransactionIDForChild(0);
            stockTransaction.setUser(loggedInEmployee.getID());
            stockTransaction.setUsetName(loggedInEmployee.getUserName());
            // With day and batch management on, the POS date comes from the open day and is left
            // unset when there is no open day or it has no date; otherwise today's date is used.
            if (AppPreferences.getManageDayAndBatchStatus(this)) {
                if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null)
                    stockTransaction.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());

            } else {
                stockTransaction.setPosDate(CommonUtils.getCurrentDate());
            }
            // Total cost sums cost price times quantity; for example, items at 5.0 x 2 and 1.5 x 3
            // give 14.5.
            double cost = 0;
            List<StockProduct> transactionItems = new ArrayList<>();
            for (StockProduct item : addedStockItems) {
                // Each line is copied into a new StockProduct marked APPROVED, with the counted
                // quantity used as both quantity and newQuantity.
                StockProduct stockProduct = new StockProduct();
                stockProduct.setProductID(item.getProductID());
                stockProduct.setProductName(item.getProductName());
                stockProduct.setVariantID(item.getVariantID());
                stockProduct.setVariantName(item.getVariantName());
                stockProduct.setQuantity(item.getQuantity());
                stockProduct.setNewQuantity(item.getQuantity());
                stockProduct.setCostPrice(item.getCostPrice());
                stockProduct.setDisplayCostPrice(item.getDisplayCostPrice());
                stockProduct.setNewQuantity(item.getQuantity());
                stockProduct.setOldQuantity(item.getOldQuantity());
                stockProduct.setDisplayQuantity(item.getDisplayQuantity());
                stockProduct.setDisplayUnitID(item.getDisplayUnitID());
                stockProduct.setDisplayUnitName(item.getDisplayUnitName());
                stockProduct.setUnitID(item.getUnitID());
                stockProduct.setUnitName(item.getUnitName());
                stockProduct.setStatus("APPROVED");
                stockProduct.setRemarks(item.getRemarks());
                cost += (item.getCostPrice() * item.getQuantity());
                transactionItems.add(stockProduct);

            }
            stockTransaction.setTotalCost(cost);
            // The item number counts lines, not units: the two lines above give 2, not 5.
            stockTransaction.setTotalItemNumber(transactionItems.size());
            stockTransaction.setTransactionProducts(transactionItems);
            submitStockIn(stockTransaction);
        } catch (Exception e) {

        }
    }

    public void submitStockIn(StockTransaction stockTransaction) throws Exception {
        // Serialized with the shared Gson from GsonFactory; the task reports back through
        // taskCompleted.
        String jsonStockIn = GsonFactory.getGson().toJson(stockTransaction);
        HashMap url = new HashMap();
        // Both maps use the key "Validation", which pairs the endpoint with its JSON body.
        url.put("Validation", ApiUrls.getStockUrlPath() + "/stockTransaction");
        HashMap body = new HashMap();
        body.put("Validation", jsonStockIn);
        new PostDataAsyncTask(this, this,
                getString(R.string.submit), true).execute(url, body);
        // The inventory sync service starts right after the post is queued, without waiting for
        // the response.
        CommonUtils.startServiceForeground(this, new Intent(QBApp.getInstance(), InventorySyncAdapter.class));

    }

    private void clearBackStack() {
        // popBackStack only queues a pop, so the count stays the same during the loop and one pop
        // is queued for each entry that existed when it started.
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
            getSupportFragmentManager().popBackStack();
        }
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * The response map is keyed by HTTP status, and the body is read under that same status code.
     */
    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> response, String tag) {
        try {
            // A 404 is shown to the user as a no-internet message.
            if (ErrorHelper.getStatusCode(response) == 404) {
                a_2.make(this, getString(R.string.no_internet),
                        getResources().getColor(R.color.colorPrimary),
                        getResources().getColor(R.color.colorPrimary));
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                JSONObject object = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                // A 422 shows the server's "message" field, or a generic error when the field is
                // missing.
                CommonUtils.showToast(this, object.has("message") ?
                        object.getString("message") : getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(response)) {
                ValidationRemarks stockValidationProducts = StockTransactionStore.getValidationProducts(
                        ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))));

                StockReviewFragment reviewAddedProducts = (StockReviewFragment)
                        getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
                // Nothing is updated or shown unless the review fragment is still added, since its
                // items supply the stock levels and the success count.
                if (reviewAddedProducts != null && reviewAddedProducts.isAdded()) {
                    DatabaseHelper.getsInstance(this).updateStockLevelOnStockValidation(
                            reviewAddedProducts.getAddedStockItems());
                    // A non-empty list of validation products leads to the remarks step; otherwise
                    // the success sheet is shown.
                    if (stockValidationProducts.getValidationProducts() != null && stockValidationProducts.getValidationProducts().size() > 0) {
                        addValidationRemarksFragment(stockValidationProducts);
                    } else {
                        String sourcename;
                        // The destination name comes from the warehouse records when the type
                        // matches "WAREHOUSE" ignoring case, and from the store records otherwise.
                        if (stockTransaction.getDestinationType().equalsIgnoreCase("WAREHOUSE"))
                            sourcename = VendorRecords.getWareHouseName(stockTransaction.getDestinationID());
                        else
                            sourcename = StoreDbUtils.getStoreName(stockTransaction.getDestinationID());
                        showStockCountSuccess(reviewAddedProducts.getAddedStockItems(), sourcename);
                    }
                    // Flags the app-wide changes marker after a valid response while the review
                    // fragment is added.
                    QBApp.getInstance().setChanges(true);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success,
                                                  HashMap<String, HashMap<Integer, String>> responses,
                                                  HashMap<String, String> headers) {

    }

    /**
     * Ignored when the products fragment is not added.
     */
    public void searchBarcode(String data) {
        StockProductsFragment stockProductsFragment = (StockProductsFragment)
                getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.searchByBarcode(data);
        }

    }

    /**
     * Holds the characters collected since the last Enter; it is cleared only after a non-empty
     * buffer is searched.
     */
    String barcodeBuffer = "";

    // Collects characters typed by a keyboard-style scanner until Enter is pressed
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ErrorHelper.LogI("acheck", "Dispatched Event");

        StockProductsFragment stockProductsFragment = (StockProductsFragment)
                getSupportFragmentManager().findFragmentByTag("StockProductsFragment");

        if (stockProductsFragment != null) {
            if (stockProductsFragment.isAdded()) {
            }
        }

        // Only ACTION_DOWN is handled, so each key adds one character and not two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Non-printing keys such as Enter give char 0, which fails all four tests and is not
            // added to the buffer.
            char typedChar = (char) event.getUnicodeChar();

            if (Character.toString(typedChar).matches("^[a-zA-Z0-9]*$") ||
                    Character.toString(typedChar).equalsIgnoreCase("-") ||
                    Character.toString(typedChar).equalsIgnoreCase("/") ||
                    Character.toString(typedChar).equalsIgnoreCase(" ")
            ) {
                // Only letters, digits, '-', '/' and spaces are kept; for example, a scanner
                // typing "AB-12" then Enter leaves "AB-12" to search.
                barcodeBuffer += typedChar;

            }
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                // Enter with an empty buffer falls through to normal dispatch, so Enter still
                // works in ordinary fields.
                if (!StringUtils.isEmpty(barcodeBuffer.toString())) {
                    if (stockProductsFragment != null) {
                        if (stockProductsFragment.isAdded()) {
                            stockProductsFragment.searchByBarcode(barcodeBuffer.trim());
                            EditText edSearchProduct = (EditText) stockProductsFragment.getView()
                                    .findViewById(R.id.et_product_search);
                            // The scanned characters also reached the focused field through
                            // super.dispatchKeyEvent, so the search box is cleared after the
                            // search.
                            edSearchProduct.setText("");
                        }
                    }
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    if (getCurrentFocus() != null)
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    barcodeBuffer = "";
                    // The Enter key is consumed so it is not delivered to the focused view.
                    return true;
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void handleScannedData(String data) {
        // Serial scanner data takes the same path as broadcast data through readBarcode.
        readBarcode(data);
    }

    /**
     * Registered for "MY_ACTION" between onStart and onStop; it takes no action when one is
     * received.
     */
    public class MyActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    public void onStart() {
        actionReceiver = new MyActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_ACTION");
        registerReceiver(actionReceiver, filter);
        super.onStart();
    }


    // And in your onStop() just unregister the receiver.

    @Override
    public void onStop() {
        unregisterReceiver(actionReceiver);
        super.onStop();
    }
    /**
     * Tracks scanner state from broadcasts keyed by action: decoded data raises barcodeCount,
     * request success stores the handle and maps reason 100 or 200 to an open or closed status,
     * and error -7 marks it closed.
     */
    private BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String decodeData = null;
            // Read for every action, with 0 when the extra is absent.
            int reason = intent.getIntExtra("EXTRA_INT_DATA3", 0);

            if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                int handle = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] decodingData = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int decodingDataLen = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                if (decodingData != null) {
                    // Decoded with the platform default charset.
                    decodeData = new String(decodingData);
                    String []decodeData1 = decodeData.split("\\r?\\n");

                }

                ++barcodeCount;

            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {

                barcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                if (reason == 100) {
                    barcodeStatus = "STATUS_OPEN";
                } else if (reason == 200) {
                    barcodeStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int errorCode = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (errorCode == -6) {

                } else if (errorCode == -2) {

                } else if (errorCode == -7) {
                    barcodeStatus = "STATUS_CLOSE";
                }
            } else if (action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int status = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // With reason 301 and a non-zero status, the received intent is changed into a
                // close request carrying the stored handle and reason 200, sent again as a
                // broadcast, and scanning is cleared.
                if (reason == 301) {
                    if (status == 0) {

                    } else {
                        barcodeStatus = "STATUS_TRIGGER_ON";
                        // Reuses the received intent, so its other extras are sent along with the
                        // close request.
                        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                        intent.putExtra("EXTRA_HANDLE", barcodeHandle);
                        intent.putExtra("EXTRA_INT_DATA3", 200);
                        sendBroadcast(intent);
                        scanning = false;
                    }
                }
            }
        }
    };

    public void readBarcode(String data)
    {

        try {
            // Data containing U+FFFD, the Unicode replacement character, is dropped before any
            // sound or search.
            if (data.contains("\ufffd"))
            {
                return;
            }
        }
        catch (Exception e)
        {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
        // The default notification sound plays as feedback before the products fragment searches
        // the data.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
        searchBarcode(data);
    }

    /**
     * Prints the current stockTransaction; called from the print button and from removeFragment.
     */
    public void printStock() {
        new PrintDispatcher2(StockCountActivity.this).printStock(stockTransaction);
    }

    public void startRennetixSccaanner() {

    }

    public void stopRennetixSccaanner() {

    }
    /**
     * Asks the products fragment to refresh its count; does nothing when that fragment is not
     * added.
     */
    public void updateCount() {
        StockProductsFragment stockProductsFragment = (StockProductsFragment)
                getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.updateStockProductCount();
        }
    }

}
