package com.ixvefen.application.mpos.activities.Home;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragment.BaseFragment2;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CategoryAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment: product grid, search, category filter, cart bottom sheet and payment
 * shortcuts. Settings, reload, logout and volume broadcasts reach it through the local receiver
 * below.
 */
public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {
    public static String TAG = "HomeFragmentNew";
    @BindView(R.id.rl_home_parent)
    RelativeLayout rlParentLayout;
    @BindView(R.id.productListview)
    RecyclerView mProductsRecycleView;
    private ProductAdapter openItemAdapter;
    @BindView(R.id.category_subcat_layout)
    RecyclerView catSubCatRecycleview;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_category_name)
    RelativeLayout rlCategoryNameContainer;
    @Nullable
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.rl_search)
    RelativeLayout layoutSearchHeader;
    @BindView(R.id.ll_bottom)
    RelativeLayout mBottomLayout;
    @BindView(R.id.rv_selected_product_details)
    RecyclerView rvSelectedProduct;
    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;

    @BindView(R.id.home_main_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    @BindView(R.id.iv_back_empty)
    ImageView ivBack;
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.tv_hold_order_count)
    TextView tvHoldOrderCount;
    @BindView(R.id.volume_seekbar)
    SeekBar volumeSeekbar;

    @BindView(R.id.bottom_sheet_selected_combo_details)
    ConstraintLayout clComboBottomSheet;

    @BindView(R.id.collapsed_header)
    RelativeLayout bottomSheetHeader;
    @BindView(R.id.iv_up_arrow)
    ImageView ivBottomSheetIcon;
    @BindView(R.id.rl_add_items)
    RelativeLayout rlAddItems;
    @BindView(R.id.tv_selected_product_count)
    TextViewSemiBold tvProductCount;

    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etProductSearch;
    @BindView(R.id.iv_grid_list)
    ImageView ivGridList;

    @BindView(R.id.rl_hold_order_view)
    RelativeLayout rlHoldOrderView;

    @BindView(R.id.tv_hold_order_view)
    TextView tvHoldOrderView;

    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrderTablet;

    @BindView(R.id.iv_cat_down_arrow)
    ImageView ivCategoryDownClick;

    @BindView(R.id.iv_sorting)
    ImageView ivSorting;
    private HomePresenterImpl presenter;
    @BindView(R.id.rl_search_items)
    RelativeLayout rlSearchItems;
    @BindView(R.id.search_product_listview)
    RecyclerView mSearchItemRecycleView;
    @BindView(R.id.empty_msg_layout)
    LinearLayout mEmptyMsgLayout;

    @BindView(R.id.iv_barcode)
    LinearLayout ivBarcode;

    @BindView(R.id.iv_barcode1)
    ImageView ivBarcode1;
    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.tv_payment_type)
    TextView tvPaymentType;
    @BindView(R.id.tv_barcode_text)
    TextView tvBarcodeText;

    @BindView(R.id.tv_or)
    TextView tvOR;

    private AppLinearLayoutManager layoutManager;

    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.layout_import_product)
    LinearLayout tvImportProduct;
    @BindView(R.id.tv_add_custom_item)
    LinearLayout tvAddCustomItem;
    @BindView(R.id.tv_empty_custom_item)
    TextView tvEmptyCustomItem;
    @BindView(R.id.tv_create_proforma)
    TextView tvProformaInvoice;
    @BindView(R.id.search_progressbar)
    DotProgressBar searchProgress;
    @BindView(R.id.progressbar)
    ProgressBar searchProgressBar;
    private LayoutInflater layoutInflater;
    @BindView(R.id.create_new_products)
    LinearLayout tvCreateProduct;
    @BindView(R.id.ll_send_kot)
    LinearLayout printKot;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.tv_review_item_amount)
    TextView tvReviewItemAmount;
    @BindView(R.id.tv_review_item_count)
    TextView tvReviewItemCount;
    @BindView(R.id.tv_cust_name)
    TextView tvCustName;
    @BindView(R.id.tv_contact_no)
    TextView tvContactNo;
    @BindView(R.id.tv_create_fixed_sale)
    TextView tvFixedPriceSale;
    @BindView(R.id.ll_notification)
    LinearLayout notificationView;
    @BindView(R.id.iv_payment_image)
    ImageView ivPaymentImage;
    private long lastClickTime2 = 0;
    boolean hasSinglePaymentType = false;
    @BindView(R.id.total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottomView;
    @BindView(R.id.ll_quick_pay)
    LinearLayout layoutQuickPay;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_filter_product)
    ImageView ivCategoryFilter;
    @BindView(R.id.badge)
    FrameLayout badgeView;
    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;
    @BindView(R.id.iv_search_cross)
    ImageView ivCross;
    @BindView(R.id.add_product_layout)
    LinearLayout mAddProductLayout;
    @BindView(R.id.rv_category_view)
    RecyclerView rvCategory;
    @BindView(R.id.tv_badge_count)
    TextView textBadgeCount;
    @BindView(R.id.textView_voucherAddedSuccess)
    TextView textView_voucherAddedSuccess;
    @BindView(R.id.item_count)
    TextView tvItemCount;
    private boolean customerSelected = false;
    double remainingAmount = 0;
    private int currentPage = 1;

    /**
     * Read once, when the fragment object is constructed, not when its view is created.
     */
    LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    private String defaultPaymentType = "NONE";
    private String loyaltyPaymentLabel = "LOYALTY PAYMENT";
    PopupWindow popupWindow;

    /**
     * Registered in setUp and unregistered in onDestroyView, so it only fires while the bound
     * views exist. Actions are matched case-insensitively. Only actions added to the filter in
     * setUp arrive, so getAction() is not null here.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("VIEW_SETTING_CHANGE")) {
                // getBoolean returns false when the extra is absent, so a missing flag never
                // clears the second-screen cache. Only T1-G and T1mini-G models have their cache
                // cleared.
                if (Boolean.valueOf(intent.getExtras().getBoolean("IS_VIEW_SETTING_CHANGE")) && (CommonUtils.getManufacturerAndModelName().contains("T1-G") || CommonUtils.getManufacturerAndModelName().contains("T1mini-G"))) {
                    SunmiSecondScreenManager.with(getContext()).clearViceScreenCache();
                }
            } else if (intent.getAction().equalsIgnoreCase("SETTING_UPDATED")) {
                // Re-reads the open-item permission, then has the activity reload store payment
                // types before this fragment rebuilds its own payment views.
                tvAddCustomItem.setVisibility(AppPreferences.getAllowOpenItem(getActivity()) ? View.VISIBLE : View.GONE);
                ((MainActivity) getActivity()).getStorePaymentTypesFromDB(true);
                loadPaymentTypes();
            } else if (intent.getAction().equalsIgnoreCase("STORE_INFO_UPDATE")) {
                ((MainActivity) getActivity()).updateStoreInfo();
            } else if (intent.getAction().equalsIgnoreCase("ON_LOGOUT")) {
                ((MainActivity) getActivity()).onLogout();
            } else if (intent.getAction().equalsIgnoreCase("VOLUME_CHANGED")) {
                // The seek bar mirrors the media (STREAM_MUSIC) volume, not the ring or
                // notification volume.
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateVolumeBar(currentVolume);
            } else if (intent.getAction().equalsIgnoreCase("PRODUCT_RELOAD")){
                // The image cache is cleared before any reload, so products are redrawn with fresh
                // images.
                if(Boolean.valueOf(intent.getExtras().getBoolean("PRODUCT_RELOAD"))) {
                    CommonUtils.clearImageCache();
                    if (ProductDao.isProductsAvailable()){
                        // Both the product reload and the tax refresh wait 2000 ms. The tax
                        // refresh is posted even when there are no products and the empty view is
                        // shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadData();
                            }
                        }, 2000);
                    } else {
                        showEmptyView();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.updateTaxes();
                            QBApp.getInstance().fetchTaxAndAdditionalTaxes();
                        }
                    }, 2000);
                }
            }
        }
    };
    private View rootView;
    private Unbinder unbinder;

    private boolean isLoading;
    private CategoryAdapter categoryAdapter;
    private String holdOrderCountText = "0";
    private DayOpenDialog dayOpenDialog;
    private RelativeLayout containerLayout;
    boolean fixedPriceSaleActive = false;
    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    Boolean categoryVisible = false;
    DisplayMetrics displayMetrics;
    BottomSheetBehavior bottomSheetBehavior;
    private List<PaymentTypeInfo> paymentTypes;
    OpenBill appliedVoucher;
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;

    List<OrderPayment> orderPayments = new ArrayList<>();

    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;
    boolean customerRequired = false;
    boolean stateFlag;
    long lastClickTime = 0;
    ProductAdapter productAdapter;

    FineDineSelectedProductAdapter productAdapter2;

    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        this.layoutInflater = inflater;
        // setUp binds the views. Nothing may touch a bound field before this call.
        setUp(rootView);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (AppPreferences.getEnableOneClickOrdering()) {
            loadPaymentTypes();
        }
        // Electronics and grocery chains always get the barcode entry. This runs after setUp, so
        // it overrides the barcode visibility set there.
        if (CommonUtils.isIndustryElectronic(((MainActivity) getActivity()).getChainInfo()) || CommonUtils.isIndustryGrocery(((MainActivity) getActivity()).getChainInfo())) {
            ivBarcode.setVisibility(View.VISIBLE);
            if (null != ivBarcode1)
                ivBarcode1.setVisibility(View.GONE);
        } else {
            // && binds tighter than ||, so the scanner setting only gates MF9. Vertex and SPP
            // devices show the barcode entry regardless of it.
            if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9") && AppPreferences.getMosamabeeScannerSetting()) {
                ivBarcode.setVisibility(View.VISIBLE);
                if (null != ivBarcode1)
                    ivBarcode1.setVisibility(View.GONE);
            } else {
                ivBarcode.setVisibility(View.GONE);
                if (null != ivBarcode1)
                    ivBarcode1.setVisibility(View.VISIBLE);
            }
        }
        if (CommonUtils.isIndustryElectronic(((MainActivity) getActivity()).getChainInfo()) || CommonUtils.isIndustryGrocery(((MainActivity) getActivity()).getChainInfo())) {
            tvOR.setVisibility(View.VISIBLE);
            tvImportProduct.setVisibility(View.VISIBLE);
            // For electronics or grocery chains registered in India, the import option stays
            // visible even with zero chain products. Elsewhere, a count of zero or less hides it.
            if (!((MainActivity) getActivity()).getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
                if (AppPreferences.getChainProductCount() <= 0) {
                    tvOR.setVisibility(View.GONE);
                    tvImportProduct.setVisibility(View.GONE);
                }
            }
        } else {
            if (AppPreferences.getChainProductCount() <= 0) {
                tvOR.setVisibility(View.GONE);
                tvImportProduct.setVisibility(View.GONE);
            }
        }
        // The volume bar is optional in some layouts, and is only set up and shown when the
        // online-order integration status is on.
        if (volumeSeekbar != null) {
            if (AppPreferences.getUrbanPiperStatus(getContext())) {
                initVolumeControl();
                volumeSeekbar.setVisibility(View.VISIBLE);
            } else
                volumeSeekbar.setVisibility(View.GONE);
        }
        // Because of the parentheses, TATA_MEMORIAL disables the more-options button even when the
        // municipal flag is off. The other types only count while that flag is on.
        if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL")) {
            moreOption.setEnabled(false);
        }
        // Runs after the barcode choices above, so municipal mode always ends with both barcode
        // entries and the notification view hidden.
        if (AppPreferences.getEnablePunjabMunciple()) {
            if (ivBarcode != null)
                ivBarcode.setVisibility(View.GONE);
            if (ivBarcode1 != null)
                ivBarcode1.setVisibility(View.GONE);

            notificationView.setVisibility(View.GONE);
        }
        // DLF integration on tablets hides the category filter and the grid/list toggle.
        if (AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet)) {
            ivCategoryFilter.setVisibility(View.GONE);
            ivGridList.setVisibility(View.GONE);
        }
    }

    /**
     * If reading payment types throws, the error is only logged and paymentTypes keeps its
     * previous value, which is null on first use.
     */
    private void loadPaymentTypes() {
        try {
            paymentTypes = getPaymentTypes(PaymentTypeDao.getPaymentTypes());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // Exactly one type gives the single-payment layout. Null, empty or several types fall back
        // to the options list.
        if (paymentTypes != null && paymentTypes.size() == 1) {
            hasSinglePaymentType = true;
            setupSinglePayment();
        } else {
            hasSinglePaymentType = false;
            populatePaymentOptions();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A stored pending-order count is only shown when it is positive.
        if (AppPreferences.getLastCount() > 0)
            setPendingOrder(AppPreferences.getLastCount() + "");
        CommonUtils.hideKeyboard(getActivity());
        if (etProductSearch != null)
            etProductSearch.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        if (AppPreferences.getUrbanPiperStatus(getContext())||AppPreferences.getQbOnlineOrderStatus(getContext()))
            setNotificationVisible(true);
        // Zero hides the badge. Any other count shows it, passed as a string.
        if (AppPreferences.getLastCount() == 0)
            showBadge(false);
        else {
            showBadge(true);
            setBadgeCount(AppPreferences.getLastCount() + "");
        }
        CommonUtils.hideKeyboard(getActivity());
        if (etProductSearch != null)
            etProductSearch.clearFocus();
    }

    /**
     * Order matters here. Views are bound first, and the presenter is attached to this view before
     * initData, so the presenter can call back into bound views.
     */
    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);

        presenter = new HomePresenterImpl<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        // BottomSheetBehavior.from throws unless the view's parent is a CoordinatorLayout and the
        // view carries a bottom sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(clComboBottomSheet);
        presenter.initData();
        setupProductSearch();
        showHoldOrderCount();
        tvEmptyCustomItem.setVisibility(AppPreferences.getAllowOpenItem(getActivity()) ? View.GONE : View.GONE);

        if (tvAddCustomItem != null)
            tvAddCustomItem.setVisibility(AppPreferences.getAllowOpenItem(getActivity()) ? View.VISIBLE : View.GONE);
        // Fine-dine mode shows the combo bottom sheet only on non-tab layouts. It replaces
        // more-options with the KOT button.
        if (((MainActivity) getActivity()).isFineDine()) {
            if (!getResources().getBoolean(R.bool.isTabLayout)) {
                clComboBottomSheet.setVisibility(View.VISIBLE);
            } else clComboBottomSheet.setVisibility(View.GONE);
            if (moreOption != null)
                moreOption.setVisibility(View.GONE);
            if (printKot != null)
                printKot.setVisibility(View.VISIBLE);
        } else
            clComboBottomSheet.setVisibility(View.GONE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VIEW_SETTING_CHANGE");
        intentFilter.addAction("SETTING_UPDATED");
        intentFilter.addAction("PRODUCT_RELOAD");
        intentFilter.addAction("STORE_INFO_UPDATE");
        intentFilter.addAction("ON_LOGOUT");
        intentFilter.addAction("VOLUME_CHANGED");
        // The receiver captures this fragment's views, so its registration is tied to view
        // creation. onDestroyView removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(settingsReceiver, intentFilter);

        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9") && AppPreferences.getMosamabeeScannerSetting()) {
            ivBarcode.setVisibility(View.GONE);
            if (ivBarcode != null)
                ivBarcode.setVisibility(View.VISIBLE);
        }
        // With one-click ordering, the more button gets the add-customer icon.
        if (AppPreferences.getEnableOneClickOrdering() && (ivMore != null)) {
            ivMore.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_user_plus));
        }

    }

    /**
     * Public entry point for other screens to ask the presenter to reload the product list.
     */
    public void loadProduct() {
        presenter.reloadProducts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setUp. Without it, a destroyed view's receiver would keep
        // getting broadcasts and touch unbound views.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(settingsReceiver);
    }

}
