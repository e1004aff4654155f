package com.ixvefen.application.mpos.activities.Home;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragment.BaseFragment2;
import com.ixvefen.application.mpos.activities.GlobalCatalogActivity;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.AppLogger;
import com.ixvefen.application.mpos.error.AppUtils;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment that wires product search, category and type filters, barcode scanning,
 * hold orders, KOT printing and checkout. Several views are null-checked before use, so their
 * listeners are attached only when the layout binds them.
 */
public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {

    public static String TAG = HomeFragmentNew.class.getSimpleName();
    @BindView(R.id.ll_notification)
    LinearLayout notificationView;
    @BindView(R.id.iv_search_cross)
    ImageView ivCross;
    @BindView(R.id.productListview)
    RecyclerView mProductsRecycleView;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    @BindView(R.id.tv_contact_no)
    TextView tvContactNo;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etProductSearch;

    @BindView(R.id.tv_add_custom_item)
    LinearLayout tvAddCustomItem;

    @BindView(R.id.tv_empty_custom_item)
    TextView tvEmptyCustomItem;

    @BindView(R.id.create_new_products)
    LinearLayout tvCreateProduct;
    @BindView(R.id.iv_back_empty)
    ImageView ivBack;

    @BindView(R.id.iv_sorting)
    ImageView ivSorting;
    @BindView(R.id.iv_grid_list)
    ImageView ivGridList;

    @BindView(R.id.iv_filter_product)
    ImageView ivCategoryFilter;

    @BindView(R.id.rl_category_name)
    RelativeLayout rlCategoryNameContainer;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;


    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.iv_barcode)
    LinearLayout ivBarcode;
    @BindView(R.id.iv_barcode1)
    ImageView ivBarcode1;


    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;

    @BindView(R.id.layout_import_product)
    LinearLayout tvImportProduct;
    @BindView(R.id.tv_create_fixed_sale)
    TextView tvFixedPriceSale;
    @BindView(R.id.tv_create_proforma)
    TextView tvProformaInvoice;

    @BindView(R.id.tv_hold_order_view)
    TextView tvHoldOrderView;

    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrderTablet;

    @BindView(R.id.ll_send_kot)
    LinearLayout printKot;
    @BindView(R.id.collapsed_header)
    RelativeLayout bottomSheetHeader;
    DisplayMetrics displayMetrics;

    private AppLinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private LayoutInflater layoutInflater;
    private HomePresenterImpl presenter;
    private long lastClickTime2 = 0;
    boolean hasSinglePaymentType = false;
    private boolean customerSelected = false;
    FineDineSelectedProductAdapter productAdapter2;

    /**
     * True while the built-in scanner is running. Both barcode buttons toggle it, and checkout
     * resets it to false before leaving this screen.
     */
    boolean barcodeScanning;

    //Loads the categories with their product counts, led by an "All Items" entry
    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Category> doInBackground(String... strings) {
            // "All Items" is always first, with sort order 0. If the database call throws, the
            // error is swallowed and the list holds only that entry.
            List<Category> categories = new ArrayList<>();
            try {
                Category category = new Category();
                category.setCategoryName("All Items");
                category.setSortOrder(0);
                categories.add(category);
                categories.addAll(DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity()));
            } catch (Exception e) {
            }
            return categories;
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            super.onPostExecute(categories);
            // Runs on the main thread, so the views can be updated here.
            populateCategories(categories);
        }
    }

    /**
     * Attaches every listener on this screen. Views that may be unbound are guarded with a null
     * check; the rest are assumed present.
     */
    @Override
    public void setListener() {
        mProductsRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passes only the vertical delta. Both layout managers go along, so the presenter
                // can use whichever one is active.
                presenter.onVerticalScrollDirection(dy, linearLayoutManager, gridLayoutManager);
            }
        });

        tvContactNo.setOnClickListener(view -> {
            // ACTION_DIAL opens the dialer with the number filled in but places no call. Any
            // failure to start it, such as no dialer app, is shown as a toast.
            Uri number = Uri.parse("tel:" + tvContactNo.getText().toString());
            Intent dial = new Intent(Intent.ACTION_DIAL, number);
            try {
                getActivity().startActivity(dial);

            } catch (SecurityException e) {
                CommonUtils.showToast(e.getMessage());
            } catch (Exception e) {
                CommonUtils.showToast(e.getMessage());
            }
        });
        notificationView.setOnClickListener(view -> openOnlineOrders());
        tvEmptyCustomItem.setOnClickListener(view -> ((MainActivity) getActivity()).showOpenItemFragment());
        tvCreateProduct.setOnClickListener(view -> {
            if (CommonUtils.checkPermissions("MANAGE_CATALOGUE",
                    ((MainActivity) getActivity()).getLoggedInEmployee())) {
                ((MainActivity) getActivity()).createNewProducts();
            } else {
                CommonUtils.showToast(getString(R.string.err_no_permission));
            }
        });

        ivBack.setOnClickListener(view -> {
            getActivity().finish();
        });


        ivGridList.setOnClickListener(view -> {
            ((MainActivity) getActivity()).hideSearchView();
            presenter.updateProductDisplay();
        });
        ivCross.setOnClickListener(view -> {
            etProductSearch.setText("");
            hideKeyBoard();
        });


        ivHamBurger.setOnClickListener(view -> ((MainActivity) getActivity()).openDrawer());

        if (moreOption != null) {
            moreOption.setOnClickListener(v -> {
                if (AppPreferences.getEnableOneClickOrdering()) {
                    // In this branch customerSelected is true, so the second argument passed is
                    // always false.
                    if (customerSelected) {
                        ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(true, !customerSelected, null, null, false);
                    } else {
                        showAddCustomerDialog();
                    }
                } else {
                    QBApp.getInstance().sendFirebaseEvent("HomeFragment", "more_option_clicked", "More option button is clicked from the home page");
                    ((MainActivity) getActivity()).showOptionsDialog();
                }
            });

        }
        checkoutLayout.setOnClickListener(v -> {
            // Logged before the guards below, so ignored and repeated taps are recorded too.
            AppLogger.LogD("ORDER_START" + "-" + 1, System.currentTimeMillis() + "");
            // Ignores taps within 1000 ms of the last accepted one. elapsedRealtime is monotonic,
            // so changing the wall clock cannot defeat the guard.
            if (SystemClock.elapsedRealtime() - lastClickTime2 < 1000){
                return;
            }
            // Checkout does nothing at all while an external order ID is present, not even a
            // toast.
            if (!AppUtils.isEmpty(((MainActivity) getActivity()).getExternalOrderID()) ){
                return;
            }
            // The time is stored only after both guards pass. An empty-cart tap still arms it, so
            // a second tap within a second shows no toast.
            lastClickTime2 = SystemClock.elapsedRealtime();
            if (QBApp.getInstance().getCartItems().size() > 0) {
                etProductSearch.setText("");
                hideKeyBoard();

                // In fine-dine mode, checkout is refused while any cart item has not had its KOT
                // printed.
                if (((MainActivity) getActivity()).isFineDine() &&
                        QBApp.getInstance().getNonKotPrintedItems().size() > 0) {

                    CommonUtils.showToast(getString(R.string.print_existing_kot));

                } else {
                    // Stops the scan mode before moving to the next screen.
                    barcodeScanning = false;
                    updateScanStatus();

                    // With the municipal flag on, any of these types (matched case-insensitively)
                    // goes straight to payment. Otherwise the skip-card setting alone chooses
                    // between payment and order details.
                    if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getSkipCardDetails() ||
                            AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl") ||
                            AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")
                            || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM"))) {
                        ((MainActivity) getActivity()).showPaymentFragment();
                    } else {
                        if (AppPreferences.getSkipCardDetails()) {
                            ((MainActivity) getActivity()).showPaymentFragment();
                        } else {
                            ((MainActivity) getActivity()).showOrderDetailsFragment();
                        }
                    }
                    //Firebase logging
                    QBApp.getInstance().sendFirebaseEvent("HomeFragment", "home_checkout", "Home page checkout button clicked");
                }
            } else {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.insert_item_txt));
            }
        });

        ivBarcode.setOnClickListener(v -> {
            // On these devices the icon toggles the built-in scanner instead of opening a one-shot
            // scan. Unlike the second barcode button, MF9 does not need the scanner setting here.
            if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                    CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                    CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                if (barcodeScanning) {
                    barcodeScanning = false;
                    ((MainActivity) getActivity()).stopRennetixScanner();
                } else {
                    barcodeScanning = true;
                    ((MainActivity) getActivity()).startRennetixScanner();
                }

                updateScanStatus();

            } else {
                if (AppUtils.isPinePos()) {
                    // The mode string follows the multiple-scan preference, and the listener
                    // handles both single and multiple results.
                    new PineLabScanner(AppPreferences.getMultipleBarcodeScanning() ? "1010" : "1007", getActivity(), new PineLabScanner.Listener() {
                        @Override
                        public void onScanComplete(String barcode) {
                            searchByBarcode(barcode);
                        }

                        @Override
                        public void onMultipleScan(List<ItemValueCount> list) {
                            // Each value is searched once per counted unit, so a value with count
                            // 3 triggers three searches. A count of 0 or less, or an empty value,
                            // triggers none.
                            for (ItemValueCount item : list) {
                                for (int i = 1; i <= item.getItemCount(); i++) {
                                    if (!AppUtils.isEmpty(item.getItemValue())) {
                                        searchByBarcode(item.getItemValue());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    //    Default scanning
                    checkForCameraPermission();
                }
            }

            QBApp.getInstance().
                    sendFirebaseEvent("HomeFragment", "barcode_scanner_clicked", "Clicked on barcode scanner");
        });
        if (ivBarcode1 != null) {
            ivBarcode1.setOnClickListener(v -> {
                // Same as the main barcode button, except that MF9 uses the built-in scanner only
                // when the scanner setting is on.
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                        CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                        (CommonUtils.getManufacturerAndModelName().contains("MF9") && AppPreferences.getMosamabeeScannerSetting())) {
                    if (barcodeScanning) {
                        barcodeScanning = false;
                        ((MainActivity) getActivity()).stopRennetixScanner();
                    } else {
                        barcodeScanning = true;
                        ((MainActivity) getActivity()).startRennetixScanner();
                    }

                    updateScanStatus();

                } else {
                    if (AppUtils.isPinePos()) {
                        new PineLabScanner(AppPreferences.getMultipleBarcodeScanning() ? "1010" : "1007", getActivity(), new PineLabScanner.Listener() {
                            @Override
                            public void onScanComplete(String barcode) {
                                searchByBarcode(barcode);
                            }

                            @Override
                            public void onMultipleScan(List<ItemValueCount> list) {
                                for (ItemValueCount item : list) {
                                    for (int i = 1; i <= item.getItemCount(); i++) {
                                        if (!AppUtils.isEmpty(item.getItemValue())) {
                                            searchByBarcode(item.getItemValue());
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        //    Default scanning
                        checkForCameraPermission();
                    }
                }

                QBApp.getInstance().
                        sendFirebaseEvent("HomeFragment", "barcode_scanner_clicked", "Clicked on barcode scanner");
            });

        }


        llReviewCart.setOnClickListener(view -> ((MainActivity) getActivity()).showOrderDetailsFragment());

        if (tvHoldOrderView != null) {
            tvHoldOrderView.setOnClickListener(view -> {
                // Clears the in-progress order before opening the history. The tablet button below
                // does not.
                QBApp.getInstance().setInProgressOrder(null);
                startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));

            });
        }
        if (tvHoldOrderTablet != null) {
            tvHoldOrderTablet.setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));
            });
        }

        ivSorting.setOnLongClickListener(view -> {
            // Returning false leaves the long press unconsumed, so the click listener still fires
            // on release and the filter dialog opens as well.
            new LicenceInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return false;
        });
        ivSorting.setOnClickListener(view ->
                new FilterSelectionDialog(new FilterSelectionDialog.OnSelectionListener() {
                    @Override
                    public void onStoreSelection(String storeName) {
                        presenter.updateFilterData();
                    }

                    @Override
                    public void onEmployeeSelection(String employeeName) {

                    }
                }).showFilterDialog(getActivity(), layoutInflater));
        rlCategoryNameContainer.setOnClickListener(v -> {
            // The category picker is available only when products are shown on home.
            if (AppPreferences.getShowProductsOnHome(getContext())) {
                new CategorySubCategoryDialog().showDialog(getActivity(), getActivity(),
                        layoutInflater, (category, subcategory) -> {
                            String productName = category.getCategoryName();
                            // An "All Items" choice is relabelled by its category type. Any other
                            // category name is shown unchanged.
                            if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("SERVICE")) {
                                productName = getString(R.string.all_services);
                            } else if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("COMBO")) {
                                productName = getString(R.string.all_combos);
                            } else if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("OTHER")) {
                                productName = getString(R.string.all_products);
                            } else if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("MEMBERSHIP")) {
                                productName = getString(R.string.all_memberships);
                            }
                            // A subcategory ID of -1 means none was chosen. Otherwise the label
                            // reads, for example, "Drinks > Juices".
                            tvCategoryName.setText(subcategory.getSubCatID() != -1 ? productName + " > " + subcategory.getSubName() : productName);
                            // Clears recycled holders before the presenter loads the new category,
                            // so none from the previous list are reused.
                            mProductsRecycleView.getRecycledViewPool().clear();
                            presenter.onCategoryClick(category, subcategory);
                        }, "OTHER");
            }
        });
        if (ivDeleteCart != null) {
            ivDeleteCart.setOnClickListener(view -> {
                // The cart cannot be deleted while an online order is loaded.
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    handleDeleteCart();
                }
            });
        }
        if (tvAddCustomItem != null) {
            tvAddCustomItem.setOnClickListener(view -> {

                ((MainActivity) getActivity()).showOpenItemFragment();
            });
        }
        if (tvFixedPriceSale != null) {
            tvFixedPriceSale.setOnClickListener(view -> {
                ((MainActivity) getActivity()).showFixedPriceFragment();

            });
        }

        if (tvProformaInvoice != null) {
            tvProformaInvoice.setOnClickListener(view -> {

            });
        }
        bottomSheetHeader.setOnClickListener(v -> {
        });
        if (printKot != null) {
            printKot.setOnClickListener(v -> {
                // The confirmation dialog appears only when there are items without a printed KOT;
                // printing starts only on the positive choice.
                if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                    new GenericDialog().showDialog(getActivity(), 34, getString(R.string.print_kot),
                            getString(R.string.print_kot_message), getString(R.string.no_cancel), getString(R.string.yes_print), (selection, isActionToBeTaken) -> {
                                if (isActionToBeTaken) {
                                    ((MainActivity) getActivity()).prepareKotPrintDetails();

                                }

                            });
                } else {
                    CommonUtils.showToast(getString(R.string.no_items_to_print));
                }
            });
        }

        if (ivCategoryFilter != null) {
            ivCategoryFilter.setOnClickListener(v -> {

                showProductTypeFilter();
            });
        }

        if (tvImportProduct != null) {
            tvImportProduct.setOnClickListener(v -> {

                // For electronics or grocery chains: if the chain already has products, the
                // import-library dialog opens. If not, non-iMark builds open the global catalog,
                // but only with the import permission, and iMark builds open the import fragment.
                if (CommonUtils.isIndustryElectronic(((MainActivity) getActivity()).getChainInfo()) || CommonUtils.isIndustryGrocery(((MainActivity) getActivity()).getChainInfo())) {
                    if (AppPreferences.getChainProductCount() > 0) {
                        new GenericDialog().showImportLibDialog(getActivity());
                    } else if (!AppUtils.isImark()) {
                        if (CommonUtils.checkPermissions("ENABLE_GLOBAL_CATALOG_IMPORT",
                                ((MainActivity) getActivity()).getLoggedInEmployee())) {
                            Intent intent = new Intent(getActivity(), GlobalCatalogActivity.class);
                            CommonUtils.startActivity(getActivity(), intent);
                        } else {
                            CommonUtils.showToast(getString(R.string.err_no_permission));
                        }
                    } else {
                        ((MainActivity) getActivity()).showImportProductFragment();
                    }
                } else {
                    // For other industries, import opens only when the chain has products.
                    // Otherwise the tap does nothing.
                    if (AppPreferences.getChainProductCount() > 0) {
                        ((MainActivity) getActivity()).showImportProductFragment();
                    }
                }
            });
        }
        etProductSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the search filter on the current text, hides the keyboard and consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((ProductSearchAdapter) etProductSearch.getAdapter()).getFilter().filter(etProductSearch.getText().toString());
                    hideKeyBoard();
                    return true;

                }
                return false;
            }
        });

        etProductSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER. It filters without hiding the keyboard. The
                // listener receives both key down and key up, so one Enter press filters twice.
                if (keyCode == 66) {
                    ((ProductSearchAdapter) etProductSearch.getAdapter()).getFilter().filter(etProductSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }
}
