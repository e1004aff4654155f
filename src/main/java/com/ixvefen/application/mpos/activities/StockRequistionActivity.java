/*
 * Runs a three-step stock requisition flow: pick products, confirm them in a review list, then
 * fill in destination details, after which a requisition is built, stored locally and handed to
 * the inventory sync service. The boolean resource isTabLayout picks the layout. On tablets the
 * products list and the review or detail fragments sit side by side in two containers. On phones
 * each step is added on top of the last in a single container. Fragments call back into the
 * activity to move between steps, and the activity finds each fragment by its tag string. Back
 * presses, hardware key events and scanner or printer status broadcasts are handled here too.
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
import com.ixvefen.application.mpos.connections.InventorySyncAdapter;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.RequisitionStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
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
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Requisition;
import com.ixvefen.application.mpos.models.Warehouse;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.integration.android.IntentIntegrator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps are only added, never replaced, so earlier fragments stay attached underneath. Lookups by
 * the tags "StockProductsFragment", "StockReviewFragment", "StockDetailsFragment" and
 * "StockViewDetailPage" therefore decide what each step and each back press does.
 */
public class StockRequistionActivity extends BaseSessionActivity {



    /**
     * Set at the end of onCreate to the most recently created activity; nothing in this class
     * clears it.
     */
    private static StockRequistionActivity instance;

    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    @BindView(R.id.layout_stock_details)
    RelativeLayout layoutStockDetails;

    @BindView(R.id.iv_info)
    ImageView ivAddNew;

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.toolbar_sub_title)
    TextView tvHeaderSubTitle;

    @BindView(R.id.ll_tabView)
    LinearLayout llTabView;
    @BindView(R.id.relative_PhoneView)
    RelativeLayout relativePhoneView;

    /**
     * Behavior of the success panel layoutSuccessStock, obtained in onCreate. The expanded state
     * shows the submission result, and onBackPressed and the stock-details click read and change
     * this state.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.rl_success_stock)
    RelativeLayout layoutSuccessStock;

    @BindView(R.id.tv_stock_msg)
    TextView tvStockMsg;

    @BindView(R.id.iv_success_cross)
    ImageView ivCross;

    @BindView(R.id.tv_source_name)
    TextView tvSourceName;

    @BindView(R.id.tv_total_products)
    TextView tvTotalProducts;

    @BindView(R.id.tv_done)
    TextView tvDone;

    /**
     * Stays null until createJSon builds one. The stock-details click passes this field to
     * StockViewDetailPage, so the page gets whatever the last submission produced.
     */
    Requisition requisition;

    @BindView(R.id.layout_send_report)
    RelativeLayout layoutStockSendReport;

    /**
     * Created and registered in onStart and unregistered in onStop, so it only hears broadcasts
     * while the activity is started.
     */
    StockRequistionActivity.DeviceStatusReceiver deviceReceiver;

    /**
     * These four fields are written only by barcodeReceiver as it reacts to scanner callbacks.
     */
    private boolean scanEnabled = false;
    private int barcodeCount    = 0;
    private int barcodeHandle;
    private String barcodeStatus;

    /**
     * Filled character by character in dispatchKeyEvent and reset to empty after each Enter that
     * triggers a search.
     */
    String scanBuffer = "";

    /**
     * ButterKnife must bind before setupToolbar and the fragment setup use the views, and the bottom
     * sheet behavior is looked up after binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stocks);
        ButterKnife.bind(this);
        setupToolbar();
        // Runs after setupToolbar, so the step-one title it sets replaces the product title
        // written there.
        addStockProductsFragment();
        setupClickListeners();

        // The cast needs layoutSuccessStock's layout params to declare a
        // UserLockBottomSheetBehavior. BottomSheetBehavior.from throws IllegalArgumentException
        // when the view has no behavior in a CoordinatorLayout.
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutSuccessStock);

        instance = this;
    }

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        tvHeaderSubTitle.setText(getString(R.string.request_stocks));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The navigation icon was set on the line before, so getNavigationIcon returns a drawable
        // that can be tinted.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed, so it follows the same
                // step-by-step back rules as the hardware key.
                onBackPressed();
            }
        });
    }

    private void setupClickListeners(){

        // Opens the saved requisition in StockViewDetailPage under the key "stock_requisition". An
        // expanded success sheet is collapsed first in both layouts. onBackPressed later expands
        // it again while the page is showing.
        layoutStockDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_requisition", requisition);

                StockViewDetailPage stockViewDetailPage = new StockViewDetailPage();
                if (getResources().getBoolean(R.bool.isTabLayout)){

                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                    // On tablets the detail page goes into the cart container beside the products
                    // pane; phones use the full-screen container.
                    addFragmentToCartContainer(stockViewDetailPage, "StockViewDetailPage", bundle);
                }else{
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }

                    showFragmentInContainer(stockViewDetailPage, "StockViewDetailPage", bundle);
                }

                // The detail page has no toolbar of its own here. Back handling restores the
                // toolbar only on some paths.
                mToolbar.setVisibility(View.GONE);
            }
        });

        // Done and the cross both close the activity. By the time the success panel is visible,
        // the requisition has already been stored and the sync service started.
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

    }

    /**
     * Inflates the shared product_item menu and hides the search and delete items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.product_item, menu);

        MenuItem searchMenu = menu.findItem(R.id.action_search);
        MenuItem menuItemDelete = (menu.findItem(R.id.action_delete));
        menuItemDelete.setVisible(false);
        searchMenu.setVisible(false);
        return true;
    }

    /**
     * Only the delete item is handled, and only when an AddEditProductFragment tagged "PRODUCTS"
     * is attached. The method returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            AddEditProductFragment addEditFragment = (AddEditProductFragment) getSupportFragmentManager()
                    .findFragmentByTag("PRODUCTS");
            if (addEditFragment != null && addEditFragment.isAdded()) {
                addEditFragment.showDeleteProductDialog();
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parsed scan result is not used here. The raw result is forwarded to the fragment
        // tagged "PRODUCTS_TAG", if one exists, which handles it itself.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        ProductTagFragment addEditFragment = (ProductTagFragment) getSupportFragmentManager()
                .findFragmentByTag("PRODUCTS_TAG");
        if (addEditFragment != null) {
            addEditFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Step three: the destination and remarks form. Its values are read back by tag in
     * sendAddStockJsonToServer, so it must still be attached when that runs.
     */
    public void addStockDetailsFragment(){
        StockDetailsFragment  stockDetailsFragment = new StockDetailsFragment();
        tvHeaderTitle.setText(getString(R.string.step3_fill_details));
        if (getResources().getBoolean(R.bool.isTabLayout)){
            addFragmentToCartContainer(stockDetailsFragment, "StockDetailsFragment", null);
        }else{
            showFragmentInContainer(stockDetailsFragment, "StockDetailsFragment", null);
        }
    }

    /**
     * Step one. On tablets it switches to the two-pane layout and also adds an empty review
     * fragment (null list) to the cart container, so both panes exist from the start. On phones
     * only the products list is shown.
     */
    public void addStockProductsFragment(){
        StockProductsFragment  stockProductsFragment = new StockProductsFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)){
            llTabView.setVisibility(View.VISIBLE);
            relativePhoneView.setVisibility(View.GONE);
        }
        if (getResources().getBoolean(R.bool.isTabLayout)){
            addFragmentToContainer(stockProductsFragment, "StockProductsFragment", null);
            addReviewStockFragment(null);
        }else{
            showFragmentInContainer(stockProductsFragment, "StockProductsFragment", null);
        }
        tvHeaderTitle.setText(R.string.step1select_products);
    }

    /**
     * Step two. The list goes in under "added_stocks" through a cast to Serializable, so the
     * caller's List must be serializable or null. On tablets a non-empty list refreshes the review
     * fragment already added in step one; for example, three products call
     * updateReviewFragmentValue and add nothing new. A null or empty list adds a fresh fragment.
     * Phones always add a new one on top.
     */
    public void addReviewStockFragment(List<StockProduct> addedStocks){

        Bundle bundle   = new Bundle();
        bundle.putSerializable("added_stocks", (Serializable) addedStocks);

        StockReviewFragment  stockReviewFragment = new StockReviewFragment();
        if (getResources().getBoolean(R.bool.isTabLayout)){
            hideToolBar();
            if (addedStocks != null && addedStocks.size() >0){
                updateReviewFragmentValue(addedStocks);
            }else{
                addFragmentToCartContainer(stockReviewFragment, "StockReviewFragment", bundle);
            }
        }else{
            showFragmentInContainer(stockReviewFragment, "StockReviewFragment", bundle);
        }

        tvHeaderTitle.setText(getString(R.string.step2_confirm_stock));
    }

    /**
     * Does nothing when no review fragment is attached. This happens on phones before step two.
     */
    public void updateReviewFragmentValue(List<StockProduct> addedStocks){
        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        if (stockReviewFragment != null && stockReviewFragment.isAdded()){
            stockReviewFragment.updateStockReviewData(addedStocks);
        }
    }

    /**
     * Adds to the cart container beside the products pane. A null bundle leaves the fragment
     * without arguments. commitAllowingStateLoss lets the add go through even after the activity
     * state has been saved.
     */
    private void addFragmentToCartContainer(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_cart_container, fragment, tag).commitAllowingStateLoss();
        transaction.addToBackStack(null);
    }

    /**
     * Same as addFragmentToCartContainer, but targets fragment_container1, the products pane of
     * the tablet layout.
     */
    private void addFragmentToContainer(Fragment fragment, String tag, Bundle bundle) {
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container1, fragment, tag).commitAllowingStateLoss();
        transaction.addToBackStack(null);
    }

    private void showFragmentInContainer(Fragment fragment, String tag, Bundle bundle) {
        // The full-screen container is made visible first because clearBackStack and the phone
        // back handling hide it.
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
        transaction.addToBackStack(null);
    }

    /**
     * Checks are ordered from the innermost overlay outward: detail page, success sheet,
     * step-three form, open add-stock sheets, warning dialog, then back-stack depth. The first
     * match returns. Paths that do not return end in super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        StockViewDetailPage stockViewDetailPage = (StockViewDetailPage) getSupportFragmentManager().findFragmentByTag("StockViewDetailPage");
        StockReviewFragment  stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");

        if (getResources().getBoolean(R.bool.isTabLayout)){
            // While the detail page is showing on a tablet, back brings the success sheet back up
            // instead of leaving the page.
            if (stockViewDetailPage != null && stockViewDetailPage.isAdded()){
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            }else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                    (stockViewDetailPage != null && stockViewDetailPage.isAdded())){
                return;
            }

            StockDetailsFragment  stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");

            // From step three, one pop returns to the review pane.
            if (stockDetailsFragment != null && stockDetailsFragment.isAdded()) {
                getSupportFragmentManager().popBackStack();
                return;
            }else if (stockReviewFragment != null && stockReviewFragment.hideAddStockSheet()){
                stockProductsFragment.activateEnableLayout();
                return;
            }else if (stockProductsFragment != null && stockProductsFragment.hideAddStockSheet()){
                return;
            }else if (stockProductsFragment != null && stockProductsFragment.showWarnningDialog()){
                return;
            }else if (getSupportFragmentManager().getBackStackEntryCount() == 3){
                getSupportFragmentManager().popBackStack();
                return;
            }else if (stockProductsFragment != null && stockProductsFragment.isAdded() &&
                    stockReviewFragment != null && stockReviewFragment.isAdded()){

                if (!stockProductsFragment.showWarnningDialog()){

                    llTabView.setVisibility(View.GONE);
                    relativePhoneView.setVisibility(View.VISIBLE);

                    if (getSupportFragmentManager().getBackStackEntryCount() == 2){
                        finish();
                    }else{
                        if (mToolbar.getVisibility() == View.GONE){
                            mToolbar.setVisibility(View.VISIBLE);
                        }
                        getSupportFragmentManager().popBackStack();
                        return;
                    }

                }
            }

        }

        // Shared by both layouts: an open add-stock sheet is closed first. On phones the toolbar
        // hidden while the sheet was open is shown again.
        if (stockReviewFragment != null && stockReviewFragment.isAdded()) {
            if (stockReviewFragment.hideAddStockSheet()){
                if (!getResources().getBoolean(R.bool.isTabLayout)){
                    mToolbar.setVisibility(View.VISIBLE);
                }
                return;
            }
        }else if (stockProductsFragment != null && stockProductsFragment.isAdded()){
            if (stockProductsFragment.hideAddStockSheet()){
                if (!getResources().getBoolean(R.bool.isTabLayout)){
                    mToolbar.setVisibility(View.VISIBLE);
                }
                return;
            }else if (stockProductsFragment.isBarcodeEnabled()){
                stockProductsFragment.onScanBarcodeClick();
                return;
            }
        }

        // There is no return in this branch, so super.onBackPressed still runs after the sheet or
        // container changes below.
        if (stockViewDetailPage != null && stockViewDetailPage.isAdded()){
            if (getResources().getBoolean(R.bool.isTabLayout)){
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }else {
                // On phones a collapsed sheet is expanded and the container hidden, returning to
                // the result panel. Otherwise the page is popped.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                   bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                   fragmentContainer.setVisibility(View.GONE);
                } else {
                    getSupportFragmentManager().popBackStack();
                    fragmentContainer.setVisibility(View.GONE);
                }
            }
        }else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            if (!AppPreferences.getShowProductsOnHome(this)) {
                if (!stockProductsFragment.isCategoryVisible()) {
                    if (getResources().getBoolean(R.bool.isTabLayout)){
                        if (getSupportFragmentManager().getBackStackEntryCount() == 1){
                            finish();
                        }
                        getSupportFragmentManager().popBackStack();
                    }else{
                        stockProductsFragment.showCatSubCatLayout();
                    }
                    return;
                }
                if(stockProductsFragment.showWarnningDialog()){
                    return;
                }
                finish();
            }else {
                if(stockProductsFragment.showWarnningDialog()){
                    return;
                }
                finish();
            }
        }else if (getSupportFragmentManager().getBackStackEntryCount() == 2){
            tvHeaderTitle.setText(getString(R.string.step1select_products));
        }else if (getSupportFragmentManager().getBackStackEntryCount() == 3){
            tvHeaderTitle.setText(getString(R.string.step2_confirm_stock));
        }

        super.onBackPressed();
    }

    public void hideToolBar(){
        mToolbar.setVisibility(View.GONE);
    }

    public void showToolBar(){
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Tablet only: greys out the products pane while another pane is working. enableView reverses
     * it.
     */
    public void disableView(){
        if (getResources().getBoolean(R.bool.isTabLayout)){
            StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()){
                stockProductsFragment.activateDiableLayout();
            }
        }
    }

    public void enableView(){
        if (getResources().getBoolean(R.bool.isTabLayout)){
            StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()){
                stockProductsFragment.activateEnableLayout();
            }
        }
    }

    /**
     * Collects the products from the review fragment and the destination from the details
     * fragment. If either fragment is missing, its values stay empty or -1. It then builds and
     * stores the requisition and shows the success sheet. On tablets the products pane stays
     * disabled behind the sheet.
     */
    public void sendAddStockJsonToServer(String reportMail){
        if (getResources().getBoolean(R.bool.isTabLayout)){
            StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
            if (stockProductsFragment != null && stockProductsFragment.isAdded()){
                stockProductsFragment.activateDiableLayout();
            }
        }
        String email    = "";
        int destinationID       = -1;
        String destinationType  = "";
        String remarks          = "";

        List<StockProduct> productList = new ArrayList<>();
        StockReviewFragment stockReviewFragment = (StockReviewFragment) getSupportFragmentManager().findFragmentByTag("StockReviewFragment");
        if (stockReviewFragment != null && stockReviewFragment.isAdded()){
            productList = stockReviewFragment.getAddedStockItems();
        }

        StockDetailsFragment stockDetailsFragment = (StockDetailsFragment) getSupportFragmentManager().findFragmentByTag("StockDetailsFragment");
        if (stockDetailsFragment != null && stockDetailsFragment.isAdded()){
            email = stockDetailsFragment.getEmailID();
            destinationID = stockDetailsFragment.getSourceID();
            destinationType = stockDetailsFragment.getSourceType();
            remarks = stockDetailsFragment.getRemarks();
        }

        createJSon(productList, email, reportMail, destinationID, destinationType, remarks);
        if (!getResources().getBoolean(R.bool.isTabLayout)){
            // On phones every step is popped, so only the success sheet remains over the activity.
            clearBackStack();
        }
        String location;
        // The type is compared without case, so "warehouse" with ID 12 reads
        // VendorRecords.getWareHouseName(12). Any other type, including the empty default, is
        // looked up as a store.
        if (destinationType.equalsIgnoreCase("WAREHOUSE")) {
            location = VendorRecords.getWareHouseName(destinationID);
        } else {
            location = StoreDbUtils.getStoreName(destinationID);
        }
        showSubmitResult(productList, location);

        mToolbar.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * The total reads as the total string, a space, the list size, a space, then the products
     * string. For example, four items give "<total> 4 <products>".
     */
    private void showSubmitResult(List<StockProduct> productList, String  location){
        tvStockMsg.setText(getString(R.string.stock_req_succesfully_submitted));
        tvSourceName.setText(location);
        tvTotalProducts.setText(getString(R.string.total)+" "+productList.size()+" "+getString(R.string.products));
    }

    /**
     * The source is always the current store, with type "STORE". The destination and remarks come
     * from the caller, and the finished object is kept in the requisition field for the detail
     * page. If any step throws, for example on a missing store or employee, the error is logged,
     * nothing is submitted, and the field may hold a partly filled object.
     */
    public void createJSon(List<StockProduct> addedProducts, String emailID, String reportmail, int destinationID,
                           String destinationType, String remarks) {

        Employee employee = EmployeeStore.getLoggedInEmployee();

        List<Warehouse> warehouseList = VendorRecords.getWarehouseList();
        if (warehouseList != null && warehouseList.size() > 0) {
            warehouseList.get(0).getWarehouseID();
        }

        try {

            Store storeInfo = StoreDbUtils.getStoreInfo();
            requisition             = new Requisition();
            requisition.setSourceID(storeInfo.getStoreID());
            requisition.setSourceType("STORE");
            requisition.setDestinationID(destinationID);
            requisition.setDestinationType(destinationType);
            requisition.setRemarks(remarks);

            // totalCost is the sum of cost times quantity. For example, 10.5 × 3 plus 4 × 2 gives
            // 31.5 + 8 = 39.5.
            double totalCost = 0;
            for (StockProduct product : addedProducts) {
                totalCost = totalCost + (product.getCostPrice() * product.getQuantity());
            }
            // Locally created requisitions take decreasing IDs
            int requisitionID = AppPreferences.getLastRequisitionID(this);
            // If the last saved ID was -5, -6 is saved and used as "-6". The preference is written
            // before submission, so a later failure still uses up that ID.
            requisitionID--;
            AppPreferences.saveLastRequisitionID(this, requisitionID);
            requisition.setRequisitionID(requisitionID + "");
            requisition.setEmail(emailID);
            String timeStamp = CommonUtils.getCurrentDateTime();
            requisition.setRequisitionTimeLocal(timeStamp);
            requisition.setUser(employee.getID());
            requisition.setUsetName(employee.getUserName());
            requisition.setTimezone(storeInfo.getTimezone());
            requisition.setTotalItemNumber(addedProducts.size());
            requisition.setTotalCost(totalCost);
            requisition.setRequisitionProducts(addedProducts);

            // With day and batch management on, the POS date comes from the open day and stays
            // unset when no day is open or it has no date. Otherwise today's date is used.
            if (AppPreferences.getManageDayAndBatchStatus(this)){
                if (StoreDayDb.getOpenDayInfo() != null) {
                    if (StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                        requisition.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                    }
                }
            }else {
                requisition.setPosDate(CommonUtils.getCurrentDate());
            }

            submitNewRequest(requisition);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * The object is serialized with the shared Gson and stored next to its JSON. A storage failure
     * is only logged, and the sync service is started either way.
     */
    public void submitNewRequest(Requisition addStock) {
        String addStockJson = GsonFactory.getGson().toJson(addStock);
        try{
            RequisitionStore.storeInDB(addStock, addStockJson);
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        Intent intent = new Intent(QBApp.getInstance(), InventorySyncAdapter.class);
        CommonUtils.startServiceForeground(this, intent);
    }

    /**
     * popBackStack is asynchronous, so the count in the loop condition does not shrink while
     * looping. One pop is queued per entry present at the start, which clears the whole stack.
     */
    private void clearBackStack() {
        for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getSupportFragmentManager().popBackStack();
        }
        fragmentContainer.setVisibility(View.GONE);
    }

    /**
     * Forwards to the products list when it is attached; otherwise the barcode is dropped.
     */
    public void searchBarcode(String barcode){
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
            stockProductsFragment.searchByBarcode(barcode);
        }
    }

    /**
     * Every key event passes through here, so a keyboard-style scanner and a hardware keyboard
     * both feed the buffer. Manual typing into any field is collected too, and the next Enter
     * searches it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");

        if (stockProductsFragment != null) {
            stockProductsFragment.isAdded();
        }

        // Collects characters typed by a keyboard-wedge barcode scanner until Enter
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // getUnicodeChar is 0 for keys with no character, such as Enter. That char fails every
            // test below, so only letters, digits, hyphen, slash and space are kept.
            char pressedKey = (char) event.getUnicodeChar();

            if(Character.toString(pressedKey).matches("^[a-zA-Z0-9]*$") || Character.toString(pressedKey).equalsIgnoreCase("-")
                    || Character.toString(pressedKey).equalsIgnoreCase("/") || Character.toString(pressedKey).equalsIgnoreCase(" ")) {
                scanBuffer += pressedKey;
            }

            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {

                // With nothing buffered, Enter passes through normally, for example to a focused
                // text field.
                if(StringUtils.isEmpty(scanBuffer.toString())){
                    return super.dispatchKeyEvent(event);
                }

                if (stockProductsFragment != null && stockProductsFragment.isAdded()) {
                    // trim drops spaces at both ends. The keys A, B, 1 then Enter search for
                    // "AB1".
                    stockProductsFragment.searchByBarcode(scanBuffer.trim());

                    // The search box is cleared so the scanned characters the field also received
                    // do not stay as a text filter.
                    EditText etSearchInv = stockProductsFragment.getView().findViewById(R.id.et_product_search);
                    etSearchInv.setText("");
                }

                // The soft keyboard is forced hidden after a scan, since the scan moved focus and
                // input into text fields.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (this.getCurrentFocus() != null)
                    inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

                scanBuffer = "";

                // Enter is consumed once a buffer existed, even when no products fragment was
                // attached to receive the search.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends an explicit start request to an external print service app, named by package and
     * class, asking it to open the scanner port. Errors, such as the app not being installed, are
     * only logged.
     */
    public void startRennetixSccaanner() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Intent iStartServer = new Intent();
            iStartServer.putExtra("openPort", true);
            iStartServer.putExtra("deviceType", "Scanner");
            iStartServer.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
            startService(iStartServer);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same request with openPort false. Here a failure shows a toast with the error message.
     */
    public void stopRennetixSccaanner() {
        try {
            Intent iStartServer = new Intent();
            iStartServer.putExtra("openPort", false);
            iStartServer.putExtra("deviceType", "Scanner");
            iStartServer.setClassName("com.rennetix.printService4G", "com.rennetix.printService.PrinterService");
            startService(iStartServer);
        } catch (NoSuchMethodError | Exception e) {
            CommonUtils.showToast(getApplicationContext(), "Connection to scanner failed."+e.getMessage());
        }
    }

    /**
     * Handles "MY_ACTION" status broadcasts from the print service. A state of zero with zero open
     * flags is treated as ready; any other combination only shows a short toast.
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
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(),deviceType +
                                "\ndeviceState: " + deviceState +
                                "\ndeviceOpen1: " + deviceOpen1 +
                                "\ndeviceOpen2: " + deviceOpen2+
                                "\ndevice: " + device);
                        assert device != null;
                        // Printer setup is chosen by the "device" extra, case-insensitive: "3G" or
                        // "4G" pick the matching printer setup on QBApp; anything else reports the
                        // device as unavailable.
                        if (device != null && device.equalsIgnoreCase("3G")) {
                            QBApp.getInstance().printer3G();
                        } else if (device != null && device.equalsIgnoreCase("4G")) {
                            QBApp.getInstance().printer4G();
                        } else {
                            CommonUtils.showToastLong(getApplicationContext(), "Device not available");
                        }
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(),deviceType + "\n else");
                    }
                    break;

                case "Scanner":
                    // For the scanner only deviceState and deviceOpen1 are checked; deviceOpen2 is
                    // ignored.
                    if (deviceState == 0 && deviceOpen1 == 0) {
                        goForScanner();
                        CommonUtils.showToastLong(getApplicationContext(), deviceType +
                                "\ndeviceState: " + deviceState +
                                "\ndeviceOpen1: " + deviceOpen1);
                    } else {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType + "\n else");
                    }
                    break;

                case "Both":
                    if (deviceState == 0 && deviceOpen1 == 0 && deviceOpen2 == 0) {
                        CommonUtils.showToastLong(getApplicationContext(), deviceType +
                                "\ndeviceState: " + deviceState +
                                "\ndeviceOpen1: " + deviceOpen1 +
                                "\ndeviceOpen2: " + deviceOpen2);

                    } else {
                        CommonUtils.showToastLong(getApplicationContext(),deviceType +  "\n else");
                    }
                    break;

                default:
                    CommonUtils.showToastLong(getApplicationContext(),deviceType + "");

                    break;
            }

        }

    }

    public void goForScanner() {
    }

    /**
     * Reacts to the external barcode API's callback actions by their action strings. Decode
     * callbacks count scans, request callbacks track the scanner handle and open or closed state,
     * and status callbacks close the scanner when the trigger is held.
     */
    private BroadcastReceiver barcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int caller = intent
                    .getIntExtra("EXTRA_INT_DATA3", 0);

            if (action
                    .equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")) {
                int handle = intent.getIntExtra("EXTRA_HANDLE", 0);
                byte[] data = intent
                        .getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                int symblogy = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if(data != null){
                    String result = new String(data);
                    String[] res = result.split("\\r?\\n");
                }
                // Counted once per decode callback, whether or not data was attached.
                barcodeCount += 1;
            } else if (action
                    .equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                barcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                // EXTRA_INT_DATA3 echoes the caller code sent with the request: 100 marks an open
                // request, 200 a close request.
                if (caller == 100) {
                    barcodeStatus = "STATUS_OPEN";
                } else if (caller == 200) {
                    barcodeStatus = "STATUS_CLOSE";
                }
            } else if (action
                    .equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                int status = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                // A failed request with status -7 is taken to mean the scanner is already closed.
                if (status == -7) {
                    barcodeStatus = "STATUS_CLOSE";
                }
            } else if (action
                    .equals("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS")) {
                int status = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                if (caller == 301) {
                    if(status != 0){
                        barcodeStatus = "STATUS_TRIGGER_ON";
                        // 바코드 트리거가 눌려져 있을 때 스캐너를 닫는다.
                        intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                        // The received intent is reused as the close request. It carries the
                        // handle saved from the last successful request and caller 200, so the
                        // close's success callback then sets STATUS_CLOSE.
                        intent.putExtra("EXTRA_HANDLE", barcodeHandle);
                        intent.putExtra("EXTRA_INT_DATA3", 200);
                        sendBroadcast(intent);
                        scanEnabled = false;
                    }
                }
            }
        }
    };


    @Override
    public void onStart() {
        // A new receiver is made on each start and paired with unregisterReceiver in onStop.
        // Registering again without that would throw on the next stop.
        deviceReceiver = new StockRequistionActivity.DeviceStatusReceiver();
        final IntentFilter intentFilter = new IntentFilter();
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
     * Lets other fragments ask the products list to refresh its selected-item count; does nothing
     * when the list is not attached.
     */
    public void updateCount(){
        StockProductsFragment stockProductsFragment = (StockProductsFragment) getSupportFragmentManager().findFragmentByTag("StockProductsFragment");
        if (stockProductsFragment != null && stockProductsFragment.isAdded()){
            stockProductsFragment.updateStockProductCount();
        }
    }
}
