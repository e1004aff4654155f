/*
 * Runs a stock-removal flow in which the user fills in details, picks products and reviews them,
 * and the code then records the removal as an approved STOCK_WASTAGE transaction. When isTabLayout
 * is set, the product and review steps sit side by side in the secondary and cart containers;
 * otherwise each step is added on top of the main container. sendAddStockJsonToServer collects
 * data from the details and review fragments, and createStockInJson builds the shared
 * stockTransaction, lowers stock levels, queues the JSON for the inventory sync service and
 * prints. A success bottom sheet then opens, and the detail page and printing read
 * stockTransaction from it. Separately, hardware key presses build up a barcode string that is
 * handed to the products fragment on Enter, and broadcast receivers track device and scanner
 * status.
 */
package com.ixvefen.application.mpos.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.ixvefen.application.mpos.dialogs.GenericDialog;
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
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragments are found again only by the tag strings given when they were added, such as
 * "StockDetailsFragment", "StockProductsFragment", "StockReviewFragment" and
 * "StockViewDetailPage", so every add call and every lookup must use the same text.
 */
public class RemoveStockActivity extends BaseSessionActivity {

    /**
     * Main container for phone-layout steps; attachFragmentToActivity shows it, while
     * clearBackStack and the phone detail-page back path hide it.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar_sub_title)
    TextView tvHeaderSubTitle;
    @BindView(R.id.iv_info)
    ImageView ivAddNew;
    /**
     * Success bottom sheet driven by bottomSheetBehavior; it is expanded after a removal is saved,
     * and while it is expanded the tablet back handling ignores back presses.
     */
    @BindView(R.id.rl_success_stock)
    RelativeLayout layoutSuccessStock;
    /**
     * Tapping the success summary opens StockViewDetailPage for the transaction just saved.
     */
    @BindView(R.id.layout_stock_details)
    RelativeLayout layoutStockDetails;
    @BindView(R.id.layout_send_report)
    RelativeLayout layoutStockSendReport;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.iv_success_cross)
    ImageView ivCross;
    @BindView(R.id.tv_print)
    TextView tvPrint;
    @BindView(R.id.tv_stock_msg)
    TextView tvStockMsg;
    @BindView(R.id.tv_source_name)
    TextView tvSourceName;
    @BindView(R.id.tv_total_products)
    TextView tvTotalProducts;

    /**
     * On tablets this view is visible during product selection and review, and relativePhoneView
     * is visible during the details step; the two are always switched as a pair.
     */
    @BindView(R.id.ll_tabView)
    LinearLayout llTabView;
    @BindView(R.id.relative_PhoneView)
    RelativeLayout relativePhoneView;


    /**
     * Set in onCreate to the most recently created activity.
     */
    private static RemoveStockActivity instance;

    /**
     * Taken from layoutSuccessStock in onCreate; its expanded or collapsed state decides how the
     * detail-page click and onBackPressed behave.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;

    /**
     * A new receiver is created in every onStart and unregistered in the matching onStop.
     */
    private DeviceStatusReceiver deviceReceiver;
    /**
     * Handle and status values written by barcodeReceiver; the handle is sent back when that
     * receiver asks the scanner to close.
     */
    private int barcodeHandle;
    private String barcodeStatus;

    /**
     * Null until createStockInJson runs, then kept for the detail page, printing and the print
     * dialog listener; each save replaces it.
     */
    StockTransaction stockTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_stocks);

        // Binding must happen before setupToolbar and the other steps below, because they read the
        // injected views.
        ButterKnife.bind(this);

        setupToolbar();
        // Step 1 goes on screen straight away, and it also replaces the title that setupToolbar
        // has just set.
        addStockDetailsFragment();
        setupClickListeners();

        // The behavior can only be looked up after binding, because layoutSuccessStock is injected
        // by ButterKnife.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutSuccessStock);

        instance = this;

        tvPrint.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the toolbar texts and the tinted back arrow; addStockDetailsFragment later overwrites
     * the title with the step text, so only the subtitle stays.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        tvHeaderSubTitle.setText(getString(R.string.remove_stocks));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));

        // The toolbar arrow goes through onBackPressed, so it follows the same step-by-step back
        // logic as the hardware back key.
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    private void setupClickListeners() {
        layoutStockDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the current transaction under the key "stock_transaction"; it is null if
                // nothing has been saved yet.
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_transaction", stockTransaction);
                StockViewDetailPage orderInvoice = new StockViewDetailPage();

                // On tablets the success sheet is collapsed so the detail page in the cart
                // container can be seen; onBackPressed expands the sheet again while that page is
                // added.
                if (getResources().getBoolean(R.bool.isTabLayout)) {
                    if (bottomSheetBehavior.getState() == UserLockBottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_COLLAPSED);
                    }
                    addFragmentToCart(orderInvoice, "StockViewDetailPage", bundle);
                } else {
                    attachFragmentToActivity(orderInvoice, "StockViewDetailPage", bundle);
                }

            }
        });

        // Done and the cross icon both close the whole activity.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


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

    /**
     * Inflates the shared product menu and hides the items it looks up, so this screen shows no
     * search or delete action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);

        MenuItem search_item = menu.findItem(R.id.action_search);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        MenuItem editItem = menu.findItem(R.id.action_delete);

        deleteItem.setVisible(false);
        editItem.setVisible(false);
        search_item.setVisible(false);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The delete action only works when an AddEditProductFragment tagged "PRODUCTS" is added.
        // The method always returns false, so the selection is not marked as consumed here.
        if (id == R.id.action_delete) {
            AddEditProductFragment addEditProductFragment = (AddEditProductFragment) getSupportFragmentManager().findFragmentByTag("PRODUCTS");

            if (addEditProductFragment != null && addEditProductFragment.isAdded()) {
                addEditProductFragment.showDeleteProductDialog();
            }
        }

        return false;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The parsed scan result is not kept here; the raw result is passed on to a
        // ProductTagFragment tagged "PRODUCTS_TAG" if one exists.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        ProductTagFragment fragment = (ProductTagFragment) getSupportFragmentManager().findFragmentByTag("PRODUCTS_TAG");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Step 1 builds a new StockDetailsFragment without arguments; on tablets it switches back to
     * the single-pane phone view first.
     */
    public void addStockDetailsFragment() {
        StockDetailsFragment stockDetailsFragment = new StockDetailsFragment();

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.GONE);
            relativePhoneView.setVisibility(View.VISIBLE);
        }

        tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
        attachFragmentToActivity(stockDetailsFragment, "StockDetailsFragment", null);

    }

    /**
     * Step 2 adds the product picker. On tablets it goes into fragment_container1 and an empty
     * review pane goes into the cart container beside it; on phones it is stacked on the main
     * container.
     */
    public void addStockProductsFragment() {
        StockProductsFragment stockProductsFragment = new StockProductsFragment();

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            llTabView.setVisibility(View.VISIBLE);
            relativePhoneView.setVisibility(View.GONE);
        }

        // Passing null to addReviewStockFragment leads to its add branch, so the tablet review
        // pane is created here without any products.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            addFragmentToSecondaryContainer(stockProductsFragment, "StockProductsFragment", null);
            addReviewStockFragment(null);


        } else {
            attachFragmentToActivity(stockProductsFragment, "StockProductsFragment", null);
        }

        tvHeaderTitle.setText(getString(R.string.step2_select_products));
    }

    /**
     * Shows or refreshes step 3. On tablets a non-empty list is pushed into the review fragment
     * that already exists instead of adding a second one, and a null or empty list adds a new
     * review fragment to the cart container. On phones a new review fragment holding the list is
     * always stacked.
     */
    public void addReviewStockFragment(List<StockProduct> list) {
        Bundle bundle = new Bundle();
        // The cast needs a Serializable list implementation such as ArrayList; a null list simply
        // stores null under "added_stocks".
        bundle.putSerializable("added_stocks", (Serializable) list);

        StockReviewFragment stockReviewFragment = new StockReviewFragment();

        if (getResources().getBoolean(R.bool.isTabLayout)) {
            // The toolbar is hidden on tablets during review; the back handling shows it again
            // when it finds the toolbar set to GONE.
            hideToolBar();

            if (list != null && list.size() > 0) {
                updateReviewFragmentValue(list);

                if (stockTransaction != null) {
                    list = stockTransaction.getProductsList();
                    bundle.putSerializable("added_stocks", (Serializable) list);

                }

            } else {
                addFragmentToCart(stockReviewFragment, "StockReviewFragment", bundle);
            }
        } else {
            attachFragmentToActivity(stockReviewFragment, "StockReviewFragment", bundle);
        }

        tvHeaderTitle.setText(getString(R.string.step3_confirm_stocks));
    }

    /**
     * Does nothing if no added StockReviewFragment is found under its tag.
     */
    public void updateReviewFragmentValue(List<StockProduct> list) {
        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().
                findFragmentByTag("StockReviewFragment");

        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
            stockReviewFragment.updateStockReviewData(list);
        }
    }

    /**
     * Uses add rather than replace, so earlier fragments stay underneath. commitAllowingStateLoss
     * lets the transaction run even after the activity state has been saved, but then the change
     * is not part of the saved state.
     */
    private void addFragmentToCart(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_cart_container, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);

    }

    private void addFragmentToSecondaryContainer(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container1, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);

    }


    /**
     * Makes the main container visible first, because it may have been hidden by clearBackStack or
     * by the phone detail-page back path.
     */
    public void attachFragmentToActivity(Fragment fragment, String tag, Bundle bundle) {
        fragmentContainer.setVisibility(View.VISIBLE);

        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        fragmentTransaction.addToBackStack(null);
    }



    /**
     * Back handling checks in priority order: first the tablet-only cases, then the review
     * fragment, the products fragment, the detail page, and finally the back-stack count. Every
     * early return consumes the press without popping anything.
     */
    @Override
    public void onBackPressed() {
        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().
                findFragmentByTag("StockReviewFragment");

        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                findFragmentByTag("StockProductsFragment");

        StockViewDetailPage orderInvoice = (StockViewDetailPage) getSupportFragmentManager().
                findFragmentByTag("StockViewDetailPage");

        if (getResources().getBoolean(R.bool.isTabLayout)) {

            // Check if the StockViewDetailPage is visible and handle it first
            if (orderInvoice != null && orderInvoice.isAdded()) {
                // Expand the sheet again if it is collapsed
                if (bottomSheetBehavior.getState() == UserLockBottomSheetBehavior.STATE_COLLAPSED) {
                    // On tablets, back from the detail page only reopens the success sheet and
                    // leaves the detail page in place.
                    bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_EXPANDED);
                }
                return; // Exit without further processing


            } else if (bottomSheetBehavior.getState() == UserLockBottomSheetBehavior.STATE_EXPANDED ||
                    (orderInvoice != null && orderInvoice.isAdded())) {
                // While the success sheet is expanded, back does nothing, so Done or the cross
                // icon is the way out.
                return; // Exit without further processing if the BottomSheet is expanded or orderInvoice is added
            } else if (stockReviewFragment != null && stockReviewFragment.hideAddStockSheet()) {

                // A true result from hideAddStockSheet means the review fragment has just closed
                // its add-stock sheet, so the products pane is made interactive again.
                stockProductsFragment.activateEnableLayout();  // Hide the AddStockSheet and return

                return;
            } else if (stockProductsFragment != null && stockProductsFragment.hideAddStockSheet()) {

                return;  // Hide the AddStockSheet in StockProductsFragment and return

            } else if (stockProductsFragment != null && stockProductsFragment.showWarnningDialog()) {
                // If warning dialog is shown in StockProductsFragment, return without further action
                return;

            } else if (mToolbar.getVisibility() == View.GONE) {
                // Show the toolbar and update the UI based on the back stack entry count
                mToolbar.setVisibility(View.VISIBLE);
                // A count of 3 here is treated as returning to the details step, so its title is
                // shown again.
                if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                    tvHeaderTitle.setText(R.string.step_1_fiil_details);

                }
            }


            // Handle case where StockProductsFragment is added and StockReviewFragment is also added
            if (stockProductsFragment != null && stockProductsFragment.isAdded() && stockReviewFragment != null && stockReviewFragment.isAdded()) {

                // If no warning dialog is shown in StockProductsFragment, proceed to pop the back stack
                if (!stockProductsFragment.showWarnningDialog()) {
                    // Hide the tab view and show the phone view
                    llTabView.setVisibility(View.GONE);
                    relativePhoneView.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().popBackStack(); // Pop back stack
                }
            }
        }

        // Handle the case where StockReviewFragment is added
        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {


            // Closing an open add-stock sheet uses up the press; if no sheet was open, the review
            // step itself is popped.
            if (stockReviewFragment.hideAddStockSheet()) {
                mToolbar.setVisibility(View.VISIBLE); // Show toolbar if AddStockSheet was hidden
                return;
            } else {

                getSupportFragmentManager().popBackStack();  // Otherwise, pop the back stack
                return;

            }

        }

        // Handle the case where StockProductsFragment is added
        else if (stockProductsFragment != null && stockProductsFragment.isAdded()) {

            if (stockProductsFragment.hideAddStockSheet()) {
                mToolbar.setVisibility(View.VISIBLE);  // Show toolbar if AddStockSheet was hidden

                return;
            }

            // If barcode scanning is enabled, handle the scan barcode click and return
            else if (stockProductsFragment.isBarcodeEnabled()) {
                // With barcode mode on, back is handed to onScanBarcodeClick instead of leaving
                // the products step.
                stockProductsFragment.onScanBarcodeClick();


                return;
            }
        }

        // Handle the case where StockViewDetailPage is added
        if (orderInvoice != null && orderInvoice.isAdded()) {

            if (getResources().getBoolean(R.bool.isTabLayout)) {
                // Expand the sheet again if it is collapsed
                if (bottomSheetBehavior.getState() == UserLockBottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_EXPANDED);
                }
            } else {
                // On phones, back from the detail page pops it and hides the main container, which
                // uncovers the success sheet.
                getSupportFragmentManager().popBackStack();  // Otherwise, pop the back stack
                fragmentContainer.setVisibility(View.GONE);
            }
        } else if (stockProductsFragment != null && stockProductsFragment.isAdded()) {

            // This block only runs when AppPreferences.getShowProductsOnHome returns false; when
            // it returns true, the only check is the warning dialog.
            if (!AppPreferences.getShowProductsOnHome(RemoveStockActivity.this)) {

                // When the category list is hidden, tablets return to the details step, and phones
                // show the category and sub-category layout again instead of popping.
                if (!stockProductsFragment.isCategoryVisible()) {

                    // If the category is not visible, handle the back action in a TabLayout
                    if (getResources().getBoolean(R.bool.isTabLayout)) {
                        // Hide the tab view and show the phone view
                        llTabView.setVisibility(View.GONE);
                        relativePhoneView.setVisibility(View.VISIBLE);

                        // Update the toolbar title based on the back stack entry count
                        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                            tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
                        }
                        // Pop the back stack
                        getSupportFragmentManager().popBackStack();
                    } else {
                        // Otherwise, show the category/sub-category layout
                        stockProductsFragment.showCatSubCatLayout();
                    }
                    return;
                } else if (stockProductsFragment.hideAddStockSheet()) {
                    // Hide the AddStockSheet in StockProductsFragment and show the toolbar
                    mToolbar.setVisibility(View.VISIBLE);

                    return;
                } else if (stockProductsFragment.isBarcodeEnabled()) {
                    // If barcode scanning is enabled, handle the scan barcode click and return
                    stockProductsFragment.onScanBarcodeClick();

                    return;
                } else if (stockProductsFragment.showWarnningDialog()) {

                    return;
                }
            } else if (stockProductsFragment.showWarnningDialog()) {

                return;
            }
        } else {
            // Handle the case where no specific fragment is added
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                tvHeaderTitle.setText(getString(R.string.step_1_fiil_details));
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                tvHeaderTitle.setText(getString(R.string.step2_select_products));
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 4) {
                tvHeaderTitle.setText(R.string.step2_select_products);
            }
        }

        // Pop the back stack if there are entries, otherwise call the super method
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            int value = getSupportFragmentManager().getBackStackEntryCount();
            super.onBackPressed();  // Call the super method for default back button behavior
        }

    }


    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolBar() {
        mToolbar.setVisibility(View.VISIBLE);
    }



    /**
     * Both disableView and enableView act only on tablets, where the products pane stays on screen
     * next to the review pane.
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
     * Saves the removal. It locks the products pane, reads the product list from the review
     * fragment and the remarks and source from the details fragment, and builds and stores the
     * transaction. On failure it shows a toast and unlocks the pane; on success it shows the
     * summary sheet.
     */
    public void sendAddStockJsonToServer() {

        if (getResources().getBoolean(R.bool.isTabLayout)) {

            StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
                findFragmentByTag("StockProductsFragment");

            if (stockProductsFragment != null && stockProductsFragment.isAdded()) {

                stockProductsFragment.activateDiableLayout();
            }
        }

        List<StockProduct> list = new ArrayList<>();
        // If the details fragment is missing, these defaults are used: empty remarks and source
        // type, and a source ID of -1.
        String sourceType = "", remarks = "";
        int sourceID = -1;

        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().
            findFragmentByTag("StockReviewFragment");

        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
            list = stockReviewFragment.getAddedStockItems();
        }

        StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");

        if (stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
            remarks = stockDetailsFragment.getRemarks();
            sourceID = stockDetailsFragment.getSourceID();
            sourceType = stockDetailsFragment.getSourceType();
        }


        // No vendor is passed. The source chosen in the details fragment becomes the transaction's
        // destination ID and type.
        if (!createStockInJson(list, null, remarks, sourceID, sourceType, stockReviewFragment)) {
            CommonUtils.showToast(getString(R.string.something_went_wrong));
            enableView();
            return;
        }

        // On phones every stacked step is popped and the main container is hidden, so only the
        // success sheet stays on screen; tablets keep their panes.
        if (!getResources().getBoolean(R.bool.isTabLayout)) {
            clearBackStack();

        }

        String sourceName = "";

        // A source type equal to WAREHOUSE in any letter case takes the warehouse name; any other
        // type takes a store name for the same ID.
        if (sourceType.equalsIgnoreCase("WAREHOUSE")) {
            sourceName = VendorRecords.getWareHouseName(sourceID);
        } else {
            sourceName = StoreDbUtils.getStoreName(sourceID);
        }
        showRemovalSuccess(list, sourceName);

        mToolbar.setVisibility(View.GONE);
        // Expanding the sheet after the toolbar is hidden leaves the summary as the visible step.
        bottomSheetBehavior.setState(UserLockBottomSheetBehavior.STATE_EXPANDED);

    }


    private void showRemovalSuccess(List<StockProduct> list, String sourceName) {

        tvStockMsg.setText(getString(R.string.stocks_removed_successfully));
        tvSourceName.setText(sourceName);
        // For example, three products give the total label, a space, 3, a space and the products
        // label, joined in that order.
        tvTotalProducts.setText(getString(R.string.total) + " " + list.size() + " " + getString(R.string.products));
    }

    /** Returns whether the stock-out transaction was saved. */
    public boolean createStockInJson(List<StockProduct> list, Vendor vendor, String remarks, int destinationId
        , String destinationType, StockReviewFragment stockReviewFragment) {
        // Stays false unless every step up to and including submitStockIn finishes without an
        // exception.
        boolean stockOutSaved = false;
        try {
            Employee employee = EmployeeStore.getLoggedInEmployee();
            Store store;
            store = StoreDbUtils.getStoreInfo();

            stockTransaction = new StockTransaction();

            // The locally kept transaction ID is lowered by one and saved before anything else,
            // for example -4 becomes -5. The ID is used up even if a later step throws.
            int lastTransactionID = AppPreferences.getLastTransactionID(this);

            lastTransactionID = lastTransactionID - 1;

            AppPreferences.saveLastTransactionID(this, lastTransactionID);

            stockTransaction.setTransactionID(lastTransactionID);
            // The transaction's source comes from the preferences of this device, while its
            // destination comes from the details fragment.
            stockTransaction.setSourceID(AppPreferences.getSourceID(this));
            stockTransaction.setSourceType(AppPreferences.getSourceType(this));

            if (vendor != null) {
                stockTransaction.setVendorID(vendor.getVendorID());
                stockTransaction.setVendorName(vendor.getVendorName());
            }

            stockTransaction.setRemarks(remarks);
            stockTransaction.setDestinationID(destinationId);
            stockTransaction.setDestinationType(destinationType);
            stockTransaction.setStatus("APPROVED");
            stockTransaction.setTransactionType("STOCK_WASTAGE");
            stockTransaction.setTimezone(store.getTimezone());
            stockTransaction.setTransactionTimeLocal(CommonUtils.getCurrentDateTime());
            stockTransaction.setTransactionIDForParent(0);
            stockTransaction.setTransactionIDForChild(0);
            stockTransaction.setUser(employee.getID());
            stockTransaction.setUsetName(employee.getUserName());

            // When day and batch management is on, the POS date comes from the open day and stays
            // unset if no open day or date exists. Otherwise today's date is used.
            if (AppPreferences.getManageDayAndBatchStatus(this)) {
                if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                    stockTransaction.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                }
            } else {
                stockTransaction.setPosDate(CommonUtils.getCurrentDate());
            }

            List<StockProduct> list2 = new ArrayList<>();
            double totalPrice = 0;

            // Each product is copied through the StockProduct copy constructor, and the total cost
            // is taken from the input items. For example, items with cost 1.5 × quantity 4 and 2.0
            // × quantity 1 give 8.0, and the item number is 2 because it counts lines, not units.
            for (StockProduct temp : list) {
                StockProduct unit = new StockProduct(temp);
                totalPrice += temp.getCostPrice() * temp.getQuantity();
                list2.add(unit);
            }

            stockTransaction.setTotalCost(totalPrice);
            stockTransaction.setTotalItemNumber(list2.size());
            stockTransaction.setTransactionProducts(list2);
            double taxTotal = 0.0;
            double amountTotal = 0.0;
            double grossTotal = 0.0;

            double roundingValue = 0.0;

            // The tax, net, gross and rounding amounts are copied from the review fragment;
            // without one they all stay 0.0.
            if (stockReviewFragment != null) {
                taxTotal = stockReviewFragment.getTaxAmount();
                amountTotal = stockReviewFragment.getCartAmount();
                grossTotal = stockReviewFragment.getGrossAmount();
                roundingValue = stockReviewFragment.getRoundingAmount();
            }

            stockTransaction.setTaxes(taxTotal);
            stockTransaction.setNetBill(amountTotal);
            stockTransaction.setGrossBill(grossTotal);
            stockTransaction.setRounding(roundingValue);

            // Stock levels are lowered before the transaction is stored, so if submitStockIn
            // throws, the levels have already changed while the method still returns false.
            DatabaseHelper.getsInstance(this).updateStockLevelOnStockOut(list2);

            CommonUtils.sendBroadCast(this);
            submitStockIn(stockTransaction);
            // The flag is set before printing, so an exception thrown by printStock is still
            // logged and caught, but the method returns true.
            stockOutSaved = true;

            printStock();

        } catch (final Exception e) {
            // Any exception is logged with its message only; the false result makes the caller
            // show a generic error toast.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return stockOutSaved;
    }

    // Stores the stock transaction json locally, then starts the inventory sync service
    public void submitStockIn(StockTransaction stockTransaction) throws Exception {
        // Any exception from storing or starting the service goes up to the catch in
        // createStockInJson, and the JSON is produced by the app's shared Gson instance.
        StockTransactionStore.storeInDB(stockTransaction, GsonFactory.getGson().toJson(stockTransaction));

        CommonUtils.startServiceForeground(this, new Intent(QBApp.getInstance(), InventorySyncAdapter.class));

    }


    /**
     * popBackStack only queues a pop, so the count checked by the loop stays the same and one pop
     * is queued for each entry that was there at the start.
     */
    private void clearBackStack() {

        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }

        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Forwards a scanned code to the products fragment; the call is skipped if that fragment is
     * not added.
     */
    public void searchBarcode(String code) {
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
            findFragmentByTag("StockProductsFragment");

        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.searchByBarcode(code);
        }

    }


    /**
     * Collects characters from key presses until Enter or DPAD center is pressed; it is reset only
     * after a non-empty buffer has been submitted.
     */
    String barcodeBuffer = "";


    /**
     * Runs for every key event that reaches the activity. For example, key-downs for A, B, 1 and
     * then Enter turn the buffer into "AB1", which is searched. Only non-empty buffers consume the
     * Enter; all other keys also go on to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
            findFragmentByTag("StockProductsFragment");


        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {

        }


        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char unicodeChar = (char) event.getUnicodeChar();
            // Letters, digits, '-', '/' and space are added to the buffer. Characters that match
            // none of these, such as the Enter key's own character or the 0 returned by keys
            // without a character, are dropped.
            if (Character.toString(unicodeChar).matches("^[a-zA-Z0-9]*$") || Character.toString(unicodeChar).equalsIgnoreCase("-") ||
                Character.toString(unicodeChar).equalsIgnoreCase("/") || Character.toString(unicodeChar).equalsIgnoreCase(" ")) {
                barcodeBuffer = barcodeBuffer + unicodeChar;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // An Enter with an empty buffer is not consumed and goes on to the default
                // dispatch.
                if (!StringUtils.isEmpty(barcodeBuffer.toString())) {



                    if (stockProductsFragment != null && stockProductsFragment.isAdded()) {

                        // Leading and trailing spaces are trimmed, and the product search field is
                        // then cleared.
                        stockProductsFragment.searchByBarcode(barcodeBuffer.trim());
                        EditText searchEditText = (EditText) stockProductsFragment.getView().findViewById(R.id.et_product_search);
                        searchEditText.setText("");
                    }

                    // The soft keyboard is hidden after a hardware scan so it does not pop up over
                    // the product list.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null)
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    barcodeBuffer = "";
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Starts an external service by an explicit class name with openPort set to true for the
     * Scanner device type; any failure, including a missing service, is only logged.
     */
    public void startRennetixSccaanner() {
        try {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            Intent intent = new Intent();
            intent.putExtra("openPort", true);
            intent.putExtra("deviceType", "Scanner"); // For Printer: Printer, For Both Printer and Scanner: Both
            intent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
            startService(intent);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public void stopRennetixSccaanner() {

        // Asks the print service to close the scanner port
        try {
            Intent intent = new Intent();
            intent.putExtra("openPort", false);
            intent.putExtra("deviceType", "Scanner"); // For Printer: Printer, For Both Printer and Scanner: Both
            intent.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
            startService(intent);

        } catch (NoSuchMethodError | Exception noSuchMethodError) {
            CommonUtils.showToast(getApplicationContext(), "Connection to scanner failed." + noSuchMethodError.getMessage());
        }
    }


    /**
     * The receiver listens only for the "MY_ACTION" broadcast. Registering in onStart and
     * unregistering in onStop keeps the two calls paired for each visible period.
     */
    @Override
    public void onStart() {
        deviceReceiver = new DeviceStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("MY_ACTION");
        registerReceiver(deviceReceiver, intentFilter);
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver(deviceReceiver);
        super.onStop();
    }


    /**
     * Reacts to device-status broadcasts with toasts and, for printers, chooses the 3G or 4G
     * printer setup in QBApp. getInt returns 0 for a missing key, so a missing state extra counts
     * as zero. A missing deviceType makes the switch throw a NullPointerException.
     */
    public class DeviceStatusReceiver extends BroadcastReceiver {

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
                    // A printer counts as ready only when the state and both open flags are 0; the
                    // "device" extra, compared in any letter case, then selects the printer
                    // method.
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" +
                            "deviceState: " + deviceState + "\n" +
                            "deviceOpen1: " + deviceOpen1 + "\n" +
                            "deviceOpen2: " + deviceOpen2 + "\n" +
                            "device: " + device);

                        assert device != null;
                        if (device != null && device.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();
                        } else if (device != null && device.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToast(getApplicationContext(), "Device not available");
                        }

                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" +
                            " else");

                    }


                    break;
                case "Scanner":

                    // For scanners only the state and the first open flag are checked before
                    // goForScanner is called.
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" +
                            "deviceState: " + deviceState + "\n" +
                            "deviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" +
                            " else");



                    }
                    break;

                // For "Both", the result is only shown as a toast, and no device method is called.
                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" +
                            "deviceState: " + deviceState + "\n" +
                            "deviceOpen1: " + deviceOpen1 + "\n" +
                            "deviceOpen2: " + deviceOpen2);

                    } else {
                        CommonUtils.showToast(getApplicationContext(), deviceType + "\n" +
                            " else");

                    }

                    break;

                default:
                    CommonUtils.showToast(getApplicationContext(), deviceType + "" );
                    break;

            }
        }

    }

    public void goForScanner() {
    }

    /**
     * Prints whatever stockTransaction holds at that moment, which is null before the first save
     * in this activity.
     */
    public void printStock() {
        PrintDispatcher2 dispatcher = new PrintDispatcher2(this);
        dispatcher.printStock(stockTransaction);
    }

    /**
     * Asks the products fragment to refresh its count; does nothing if that fragment is not added.
     */
    public void updateCount() {
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().
            findFragmentByTag("StockProductsFragment");

        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.updateStockProductCount();
        }
    }

    int displayCount = 0;

    public void setDisplayCount(int count){
        displayCount = count;
    }

    /**
     * Dialog callback that reprints the activity's transaction when the chosen action reports a
     * true status.
     */
    class StockPrintActionListener implements GenericDialog.OnActionButtonClick {
        RemoveStockActivity activity;

        @Override
        public void onActionSelected(int actionButtonID, boolean status) {
            if (status) {
                PrintDispatcher2 dispatcher = new PrintDispatcher2(activity);
                dispatcher.printStock(activity.stockTransaction);
            }
        }
    }

    /**
     * Counts decoding callbacks received by barcodeReceiver.
     */
    private int barcodeDataCount = 0;



    /**
     * Handles scanner callbacks by action string: decoded data, request success, request failure
     * and status reports. It records the handle and a status string, and can send a close request
     * back.
     */
    private BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The result extra is read before the action is checked because both the
            // request-success and the status branches compare it.
            int result = intent.getIntExtra("EXTRA_INT_DATA3", 0);

            if(action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                int handle = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] data = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int decodingDataIndex = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if(data != null) {
                    String dataStr = new String(data);

                    // Decoded bytes are split into lines on both "\n" and "\r\n" endings.
                    String[] arrBarcode = dataStr.split("\\r?\\n");

                }

                barcodeDataCount++;
            } else if(action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                // A request-success callback replaces the stored handle; result 100 sets
                // STATUS_OPEN and result 200 sets STATUS_CLOSE.
                barcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);

                if(result == 100) {

                   barcodeStatus = "STATUS_OPEN";

                } else if(result == 200) {

                   barcodeStatus = "STATUS_CLOSE";

                }
            } else if(action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                // In a request-failure callback the code sits in EXTRA_INT_DATA2, and only -7
                // changes the stored status.
                int error = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                if(error == -6) {

                } else if(error == -2) {

                } else if(error == -7) {
                    barcodeStatus = "STATUS_CLOSE";

                }
            } else if(action.equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {



                int state = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                // A status report with result 301 and a non-zero state sets STATUS_TRIGGER_ON and
                // then sends a close request.
                if(result == 301) {
                    if(state != 0) {
                       barcodeStatus = "STATUS_TRIGGER_ON";

                        // Reuse the received intent to request closing the scanner
                        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                        // Sends the handle saved from the latest request-success callback,
                        // together with 200 in EXTRA_INT_DATA3.
                        intent.putExtra("EXTRA_HANDLE", barcodeHandle);
                        intent.putExtra("EXTRA_INT_DATA3", 200);

                        sendBroadcast(intent);
                        scanTriggered = false;
                    }
                }
            }
        }
    };


    /**
     * Cleared after the close request is sent from a status callback.
     */
    private boolean scanTriggered = false;

}
