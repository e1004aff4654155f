/*
 * Runs the point-of-sale home screen: a product grid or list, inline product search, category and
 * product-type filters, barcode scanning, the cart summary bar, quick-pay buttons, and the
 * hold-order and online-order badges. HomePresenterImpl holds the catalogue, cart and amount
 * logic. It calls back into this view to refresh lists, totals and headers, and taps here go
 * either to the presenter or to MainActivity, which hosts the other screens. Cart contents live in
 * the QBApp singleton, so edits made here change the shared cart and non-KOT lists and then ask
 * the presenter to recalculate. setUp must run first, from onCreateView, because it binds the
 * views, creates the presenter and registers the local broadcast receiver that onDestroyView
 * removes. Quick pay keeps its own running state in remainingAmount and orderPayments until one
 * payment covers the amount still due.
 */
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
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.ixvefen.application.mpos.activities.GlobalCatalogActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.ItemValueCount;
import com.ixvefen.application.mpos.utils.PineLabScanner;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.views.RadioButton;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.gson.JsonObject;
import java.util.Iterator;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.view.animation.TranslateAnimation;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.adapter.HomeCategoryAdapter;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.fragments.LensKartFragment;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import java.util.Arrays;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.integrations.BsesDetailsDialogHelper;
import com.ixvefen.application.mpos.integrations.MunicipalBillDialog;
import com.ixvefen.application.mpos.integrations.ReplicateOrderDialog;
import com.ixvefen.application.mpos.interfaces.CheckAssessmentDetails;
import com.ixvefen.application.mpos.interfaces.CheckBsesDetails;
import java.util.HashMap;
import android.Manifest;
import android.app.Activity;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import android.text.TextWatcher;
import android.view.ViewTreeObserver;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.adapter.CustomerListAdapter2;
import com.ixvefen.application.mpos.connections.ServerSync;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;

/**
 * Home screen fragment: product grid, search, category filter, cart bottom sheet and payment
 * shortcuts. Settings, reload, logout and volume broadcasts reach it through the local receiver
 * below.
 *
 * Home screen fragment that wires product search, category and type filters, barcode scanning,
 * hold orders, KOT printing and checkout. Several views are null-checked before use, so their
 * listeners are attached only when the layout binds them.
 *
 * Home screen fragment with the product grid, the product search box, the cart summary bar and the
 * online-order badge. As HomeView it receives list and amount updates from the presenter.
 *
 * Home screen fragment and HomeView for HomePresenterImpl. It shows the product catalogue as a
 * grid or a list, search results, the non-KOT-printed cart items and the hold-order count. Cart
 * state lives in the QBApp singleton, so every edit here changes the shared lists and then asks
 * the presenter to recalculate amounts.
 *
 * Home screen of the point of sale: product search, category browsing, barcode scans and adding
 * items to the cart through the presenter.
 */
public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {
    /**
     * Log tag, used by LicenceInfoTask when it logs a failed licence request.
     */
    public static String TAG = "HomeFragmentNew";
    /**
     * Root of the product area. manageTopView makes it visible on every call, and showAnimation
     * adds the flying cart image to it when the search results panel is hidden.
     */
    @BindView(R.id.rl_home_parent)
    RelativeLayout rlParentLayout;
    /**
     * Main product list. setAdapter swaps both its adapter and its layout manager, and setListener
     * reports each vertical scroll delta to the presenter.
     */
    @BindView(R.id.productListview)
    RecyclerView mProductsRecycleView;
    /**
     * Adapter of the main product list. It is rebuilt on every setAdapter call, so updateListItems
     * and updateOpenItem always act on the latest instance. The refresh branch of updateListItems
     * and updateOpenItem both skip work while it is still null.
     */
    private ProductAdapter openItemAdapter;
    /**
     * Category and subcategory picker. It is shown instead of the product list while
     * categoryVisible is true, and it is null-checked because not every layout has it.
     */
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
    /**
     * Bottom cart area. showEmptyView hides it, and manageTopView and showBottomPart show it
     * again.
     */
    @BindView(R.id.ll_bottom)
    RelativeLayout mBottomLayout;
    /**
     * Lists the fine-dine items not yet sent on a KOT, inside the bottom sheet.
     * initializeNonKotItemRecyclerView gives it its adapter.
     */
    @BindView(R.id.rv_selected_product_details)
    RecyclerView rvSelectedProduct;
    /**
     * The "more" button. In one-click ordering it becomes the customer button: updateCustomerName
     * recolours it and shows the customer's initial. After a partial quick payment it is disabled
     * until the order settles.
     */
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
    /**
     * Phone-layout hold-order text. showHoldOrderCount fills it only when rlHoldOrderView exists.
     */
    @BindView(R.id.tv_hold_order_count)
    TextView tvHoldOrderCount;
    /**
     * Music-volume slider. It is null on layouts without it, and it is shown only when the first
     * online-order setting is on.
     */
    @BindView(R.id.volume_seekbar)
    SeekBar volumeSeekbar;

    /**
     * Fine-dine bottom sheet. bottomSheetBehavior is built from it in setUp, and its peek height
     * sets the scroll margin above it.
     */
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

    /**
     * Product search box. Its ProductSearchAdapter filters as the user types, and the Enter key or
     * the Done action forces a filter pass.
     */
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
    /**
     * Created and attached in setUp. Almost every cart, category and payment action goes through
     * it.
     */
    private HomePresenterImpl presenter;
    @BindView(R.id.rl_search_items)
    RelativeLayout rlSearchItems;
    @BindView(R.id.search_product_listview)
    RecyclerView mSearchItemRecycleView;
    @BindView(R.id.empty_msg_layout)
    LinearLayout mEmptyMsgLayout;

    /**
     * Start/stop scan button on scanner devices. It is a layout holding tvBarcodeText, which
     * updateScanStatus recolours and relabels.
     */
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

    /**
     * Set when the grid adapter is installed. Both managers go to the presenter on every scroll,
     * so it can read whichever one is current.
     */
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

    /**
     * Inflater captured in onCreateView. It is reused for popups, dialogs and adapters created
     * later.
     */
    private LayoutInflater layoutInflater = null;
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
    /**
     * Time of the last accepted checkout tap, on the elapsed-realtime clock. The checkout listener
     * ignores taps that come within 1000 ms of it.
     */
    private long lastClickTime2 = 0;
    /**
     * True when exactly one payment type is shown. The cart views then toggle the single payment
     * button instead of the scrolling list.
     */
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
    /**
     * Whether a customer is attached in one-click mode. It decides whether the customer button
     * edits the current customer or opens the search dialog.
     */
    private boolean customerSelected = false;
    /**
     * Amount still to be paid through quick pay. setCalculatedAmount resets it to the cart total,
     * and each partial payment in onSettlePayment lowers it.
     */
    double remainingAmount = 0;
    private int currentPage = 1;

    /**
     * Loyalty configuration, read once when the fragment is constructed. Later changes to it are
     * not seen until a new fragment is made.
     */
    LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    /**
     * Changed to the loyalty label only when the loyalty button is tapped with no usable customer
     * and the minimum-value check passes.
     */
    private String defaultPaymentType = "NONE";
    private String loyaltyPaymentLabel = "LOYALTY PAYMENT";
    /**
     * Product-type filter popup. It is kept as a field so dismissFilterPopup can close it from any
     * of the option handlers.
     */
    PopupWindow popupWindow;

    /**
     * Local-broadcast receiver for settings, store, logout, volume and product-reload events. It
     * is registered in setUp and unregistered in onDestroyView.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared case-insensitively. Each one runs only its own branch, and an
            // unknown action does nothing.
            if (intent.getAction().equalsIgnoreCase("VIEW_SETTING_CHANGE")) {
                // The second-screen cache is cleared only when the view-setting flag is set and
                // the device model name contains one of the two listed model strings.
                if (Boolean.valueOf(intent.getExtras().getBoolean("IS_VIEW_SETTING_CHANGE")) && (CommonUtils.getManufacturerAndModelName().contains("T1-G") || CommonUtils.getManufacturerAndModelName().contains("T1mini-G"))) {
                    SunmiSecondScreenManager.with(getContext()).clearViceScreenCache();
                }
            } else if (intent.getAction().equalsIgnoreCase("SETTING_UPDATED")) {
                // After a settings update, the custom-item button follows the open-item
                // permission, the host reloads its stored payment types, and the quick-pay buttons
                // are rebuilt.
                tvAddCustomItem.setVisibility(AppPreferences.getAllowOpenItem(getActivity()) ? View.VISIBLE : View.GONE);
                ((MainActivity) getActivity()).getStorePaymentTypesFromDB(true);
                loadPaymentTypes();
            } else if (intent.getAction().equalsIgnoreCase("STORE_INFO_UPDATE")) {
                ((MainActivity) getActivity()).updateStoreInfo();
            } else if (intent.getAction().equalsIgnoreCase("ON_LOGOUT")) {
                ((MainActivity) getActivity()).onLogout();
            } else if (intent.getAction().equalsIgnoreCase("VOLUME_CHANGED")) {
                // Reads the current music-stream volume so the slider matches a change made
                // outside this screen.
                AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateVolumeBar(currentVolume);
            } else if (intent.getAction().equalsIgnoreCase("PRODUCT_RELOAD")){
                // A reload happens only when the extra is true. The image cache is cleared first
                // so product pictures are read again.
                if(Boolean.valueOf(intent.getExtras().getBoolean("PRODUCT_RELOAD"))) {
                    CommonUtils.clearImageCache();
                    if (ProductDao.isProductsAvailable()){
                        // The product reload is posted 2000 ms later on the main thread and runs
                        // only if products exist at the time of the broadcast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.loadData();
                            }
                        }, 2000);
                    } else {
                        // With no products left, the add-product view replaces the header and the
                        // cart bar at once.
                        showEmptyView();
                    }
                    // Taxes are refreshed 2000 ms later whether or not products exist, so tax data
                    // follows a reload even when the catalogue is empty.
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
    /**
     * Inflated layout root. Its window token is used to hide the soft keyboard in onCreateView and
     * onResume.
     */
    private View rootView;
    private Unbinder unbinder;

    /**
     * Set true only when a partial quick payment of a type other than credit note or loyalty is
     * applied, and cleared when the order settles. isVoucherAdded returns it.
     */
    private boolean isLoading;
    private CategoryAdapter categoryAdapter;
    /**
     * Last pending online-order count as text. setPendingOrder parses it to decide whether the
     * badge shows.
     */
    private String holdOrderCountText = "0";
    /**
     * Kept so onActivityResult can hand the cash declaration result back to the batch dialog that
     * started it.
     */
    private DayOpenDialog dayOpenDialog;
    private RelativeLayout containerLayout;
    /**
     * True while a fixed-price sale is applied. setViews then shows the review-cart layout, and
     * clearCart resets it.
     */
    boolean fixedPriceSaleActive = false;
    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    /**
     * True while the category picker replaces the product list. manageTopView reads it to choose
     * which views to show.
     */
    Boolean categoryVisible = false;
    /**
     * Filled once in onCreateView. showAnimation uses its width and height as the target of the
     * fly-to-cart motion.
     */
    DisplayMetrics displayMetrics;
    /**
     * Behaviour of the fine-dine bottom sheet. setUp reads its peek height to size the scroll
     * margin.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Payment types shown for quick pay, after getPaymentTypes has filtered out loyalty when
     * loyalty does not work in payment mode.
     */
    private List<PaymentTypeInfo> paymentTypes;
    /**
     * Fixed-price voucher applied through updateFixedPriceSale. getOpenBillValue returns it, and
     * clearCart sets it back to null.
     */
    OpenBill appliedVoucher;
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;

    /**
     * Partial quick payments collected for the current order. They are passed to createNewOrder
     * once the amount is covered, then cleared.
     */
    List<OrderPayment> orderPayments = new ArrayList<>();

    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;
    /**
     * Set when a reservation item is in the cart and no customer is attached. showPaymentPage
     * reads it to block payment.
     */
    boolean customerRequired = false;
    boolean stateFlag;
    /**
     * Time of the last accepted quick-pay button tap. Taps within 2000 ms of it are ignored.
     */
    long lastClickTime = 0;
    /**
     * Adapter of the search results list. setSearchAdapter rebuilds it for every new result set.
     */
    ProductAdapter productAdapter;

    /**
     * Adapter of the fine-dine non-KOT list. setCalculatedAmount refreshes it after each
     * recalculation in fine-dine mode.
     */
    FineDineSelectedProductAdapter productAdapter2;

    /**
     * Checkout button. setCalculatedAmount enables it only when the cart has items, and partial
     * quick payments disable it.
     */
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
        // setUp must run before anything else touches the bound views, because it performs the
        // ButterKnife binding and creates the presenter.
        setUp(rootView);
        displayMetrics = new DisplayMetrics();
        // The display size is stored for showAnimation, which is called later by the presenter.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Keeps the soft keyboard closed when the home screen first appears, even though the
        // search box is on screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Payment buttons are built here only in one-click ordering. Otherwise quick pay is not
        // used and paymentTypes stays null.
        if (AppPreferences.getEnableOneClickOrdering()) {
            loadPaymentTypes();
        }
        // Electronics and grocery chains always get the labelled scan button and lose the
        // icon-only one.
        if (CommonUtils.isIndustryElectronic(((MainActivity) getActivity()).getChainInfo()) || CommonUtils.isIndustryGrocery(((MainActivity) getActivity()).getChainInfo())) {
            ivBarcode.setVisibility(View.VISIBLE);
            if (null != ivBarcode1)
                ivBarcode1.setVisibility(View.GONE);
        } else {
            // Other industries get the labelled button only on the listed scanner device models.
            // All other devices get the icon-only button.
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
        // The import-catalogue link shows for electronics and grocery chains, but outside India it
        // is hidden when the chain has no products. Other industries hide it whenever the chain
        // product count is 0 or less. For example, a grocery chain in India with 0 products still
        // sees the link.
        if (CommonUtils.isIndustryElectronic(((MainActivity) getActivity()).getChainInfo()) || CommonUtils.isIndustryGrocery(((MainActivity) getActivity()).getChainInfo())) {
            tvOR.setVisibility(View.VISIBLE);
            tvImportProduct.setVisibility(View.VISIBLE);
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
        // The volume slider is only for the first online-order integration, where order alerts are
        // played on the music stream.
        if (volumeSeekbar != null) {
            if (AppPreferences.getUrbanPiperStatus(getContext())) {
                initVolumeControl();
                volumeSeekbar.setVisibility(View.VISIBLE);
            } else
                volumeSeekbar.setVisibility(View.GONE);
        }
        // Disables the more-options button for the municipal bill types listed here. TATA_MEMORIAL
        // disables it even when the municipal flag is off.
        if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL")) {
            moreOption.setEnabled(false);
        }
        // Municipal billing hides both scan buttons and the online-order notification.
        if (AppPreferences.getEnablePunjabMunciple()) {
            if (ivBarcode != null)
                ivBarcode.setVisibility(View.GONE);
            if (ivBarcode1 != null)
                ivBarcode1.setVisibility(View.GONE);

            notificationView.setVisibility(View.GONE);
        }
        // On tablets with this integration enabled, the product-type filter and the grid/list
        // toggle are hidden.
        if (AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet)) {
            ivCategoryFilter.setVisibility(View.GONE);
            ivGridList.setVisibility(View.GONE);
        }
    }

    /**
     * Loads payment types, drops loyalty unless it works in payment mode, and builds either the
     * single payment button or the scrolling list.
     */
    private void loadPaymentTypes() {
        try {
            // A failed load is only logged. paymentTypes then keeps its earlier value, which is
            // null the first time.
            paymentTypes = getPaymentTypes(PaymentTypeDao.getPaymentTypes());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // Exactly one type gets the single large button. Zero, many or null go to
        // populatePaymentOptions, which draws nothing when the list is empty or null.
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
        // Re-shows a stored pending online-order count. This path also vibrates the device,
        // because setPendingOrder always does.
        if (AppPreferences.getLastCount() > 0)
            setPendingOrder(AppPreferences.getLastCount() + "");
        // Clears keyboard focus so the search box does not open the keyboard when the view
        // appears.
        CommonUtils.hideKeyboard(getActivity());
        if (etProductSearch != null)
            etProductSearch.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the keyboard again on every return to this screen, for example after coming back
        // from another activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        // The notification icon is turned on when either online-order source is enabled. This
        // method never hides it.
        if (AppPreferences.getUrbanPiperStatus(getContext())||AppPreferences.getQbOnlineOrderStatus(getContext()))
            setNotificationVisible(true);
        // A stored count of 0 hides the badge. Any other count shows and animates it with that
        // number.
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

    @Override
    public void setUp(View view) {
        // Binds every @BindView field to this view. unbinder releases them in onDestroy.
        unbinder = ButterKnife.bind(this, view);

        // The presenter receives the activity and the app data manager. onAttach gives it this
        // fragment as its HomeView before initData runs.
        presenter = new HomePresenterImpl<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        // Built before the fine-dine branch below reads the sheet's peek height.
        bottomSheetBehavior = BottomSheetBehavior.from(clComboBottomSheet);
        // initData starts loading the catalogue. Its results come back through setAdapter,
        // updateListItems and the other view callbacks.
        presenter.initData();
        setupProductSearch();
        // Reads the in-progress order count from the database so the hold-order link is correct
        // from the first frame.
        showHoldOrderCount();
        tvEmptyCustomItem.setVisibility(AppPreferences.getAllowOpenItem(getActivity()) ? View.GONE : View.GONE);

        if (tvAddCustomItem != null)
            tvAddCustomItem.setVisibility(AppPreferences.getAllowOpenItem(getActivity()) ? View.VISIBLE : View.GONE);
        // In fine-dine mode, phones show the non-KOT bottom sheet and tablets do not. The KOT
        // button replaces the more-options button.
        if (((MainActivity) getActivity()).isFineDine()) {
            if (!getResources().getBoolean(R.bool.isTabLayout)) {
                clComboBottomSheet.setVisibility(View.VISIBLE);
                // The screen's scroll ends above the collapsed sheet, so no control lies under it.
                ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.sv_home).getLayoutParams()).bottomMargin = bottomSheetBehavior.getPeekHeight();
            } else clComboBottomSheet.setVisibility(View.GONE);
            if (moreOption != null)
                moreOption.setVisibility(View.GONE);
            if (printKot != null)
                printKot.setVisibility(View.VISIBLE);
        } else
            clComboBottomSheet.setVisibility(View.GONE);
        // The same action names are matched in settingsReceiver. An action added here needs a
        // branch there to have any effect.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VIEW_SETTING_CHANGE");
        intentFilter.addAction("SETTING_UPDATED");
        intentFilter.addAction("PRODUCT_RELOAD");
        intentFilter.addAction("STORE_INFO_UPDATE");
        intentFilter.addAction("ON_LOGOUT");
        intentFilter.addAction("VOLUME_CHANGED");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(settingsReceiver, intentFilter);

        // On the listed scanner device models, the labelled scan button ends up visible.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9") && AppPreferences.getMosamabeeScannerSetting()) {
            ivBarcode.setVisibility(View.GONE);
            if (ivBarcode != null)
                ivBarcode.setVisibility(View.VISIBLE);
        }
        // In one-click ordering, the more button shows an add-customer icon until a customer is
        // selected.
        if (AppPreferences.getEnableOneClickOrdering() && (ivMore != null)) {
            ivMore.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_user_plus));
        }

    }

    /**
     * Asks the presenter to reload products from the database. The refreshed list comes back
     * through the view callbacks.
     */
    public void loadProduct() {
        presenter.reloadProducts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setUp. Each created view registers once and removes its
        // registration here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(settingsReceiver);
    }

    /**
     * Set when the list adapter is installed. It is passed to the presenter's scroll handler
     * together with the grid manager.
     */
    private AppLinearLayoutManager linearLayoutManager;

    /**
     * True while the device's hardware scanner is running. The scan buttons toggle it,
     * setRennetixBarcodeState sets it, checkout clears it, and updateScanStatus draws it.
     */
    boolean barcodeScanning;

    /**
     * Builds the category list with a synthetic "All Items" entry first, at sort order 0. Any
     * exception is logged and not rethrown, so the result is never null. It may hold only "All Items".
     */
    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Category> doInBackground(String... params) {
            // The synthetic "All Items" entry is added before the database query, so it survives
            // when the query throws.
            List<Category> categories = new ArrayList<>();
            try {
                Category allItems = new Category();
                allItems.setCategoryName("All Items");
                allItems.setSortOrder(0);
                categories.add(allItems);
                // Runs on the AsyncTask worker thread, so the category and product-count query
                // does not block the UI.
                categories.addAll(DatabaseHelper.getsInstance(HomeFragmentNew.this.getActivity())
                        .getCategoryWithProductCount(HomeFragmentNew.this.getActivity()));
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return categories;
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            super.onPostExecute(categories);
            // onPostExecute runs on the main thread, so the horizontal category list can be built
            // directly.
            HomeFragmentNew.this.populateCategories(categories);
        }
    }

    @Override
    public void setListener() {
        // Each scroll delta goes to the presenter, which decides from its sign and the current
        // layout manager what to do with the header.
        mProductsRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                presenter.onVerticalScrollDirection(dy, linearLayoutManager, gridLayoutManager);
            }
        });

        tvContactNo.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so
            // no call permission is needed.
            Uri number = Uri.parse("tel:" + tvContactNo.getText().toString());
            Intent dial = new Intent(Intent.ACTION_DIAL, number);
            // A missing dialer app or a security refusal is shown as a toast instead of ending the
            // app.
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
        // Creating products needs the MANAGE_CATALOGUE permission of the logged-in employee.
        // Otherwise a no-permission toast is shown.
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


        // Closes the host's search view first, then lets the presenter switch between grid and
        // list. It answers through updateProductDisplay.
        ivGridList.setOnClickListener(view -> {
            ((MainActivity) getActivity()).hideSearchView();
            presenter.updateProductDisplay();
        });
        ivCross.setOnClickListener(view -> {
            // Clearing the text also hides the cross and the progress dots, through the watcher
            // added in setupProductSearch.
            etProductSearch.setText("");
            hideKeyBoard();
        });


        ivHamBurger.setOnClickListener(view -> ((MainActivity) getActivity()).openDrawer());

        if (moreOption != null) {
            // In one-click ordering, a selected customer opens the customer form for editing, and
            // no customer opens the search dialog. Otherwise the host's options dialog opens.
            moreOption.setOnClickListener(v -> {
                if (AppPreferences.getEnableOneClickOrdering()) {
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
            // Logs the tap time before the guards, so even a rejected tap leaves an order-start
            // log entry.
            ErrorHelper.LogD("ORDER_START" + "-" + 1, System.currentTimeMillis() + "");
            // Taps within one second of the last accepted tap are dropped. The stored time is
            // updated only after both guards pass.
            if (SystemClock.elapsedRealtime() - lastClickTime2 < 1000){
                return;
            }
            // An order with an external order ID cannot be checked out from this button.
            if (!StringUtils.isEmpty(((MainActivity) getActivity()).getExternalOrderID()) ){
                return;
            }
            lastClickTime2 = SystemClock.elapsedRealtime();
            if (QBApp.getInstance().getCartItems().size() > 0) {
                etProductSearch.setText("");
                hideKeyBoard();

                // Fine dine needs every item sent on a KOT first. While any non-printed item
                // remains, checkout is refused with a toast.
                if (((MainActivity) getActivity()).isFineDine() &&
                        QBApp.getInstance().getNonKotPrintedItems().size() > 0) {

                    CommonUtils.showToast(getString(R.string.print_existing_kot));

                } else {
                    // Checking out stops the scanner state, so the scan button shows "start" when
                    // the user returns.
                    barcodeScanning = false;
                    updateScanStatus();

                    // The listed municipal types, or the skip-card-details setting, go straight to
                    // payment. Any other case goes to order details, where the cart is reviewed
                    // first.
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

        // On scanner device models the button toggles the hardware scanner and relabels itself.
        // Elsewhere a terminal scanner or the camera is used.
        ivBarcode.setOnClickListener(v -> {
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
                if (StringUtils.isPinePos()) {
                    // The mode string is chosen by the multiple-scan setting. Each scanned code
                    // goes to searchByBarcode.
                    new PineLabScanner(AppPreferences.getMultipleBarcodeScanning() ? "1010" : "1007", getActivity(), new PineLabScanner.Listener() {
                        @Override
                        public void onScanComplete(String barcode) {
                            searchByBarcode(barcode);
                        }

                        @Override
                        public void onMultipleScan(List<ItemValueCount> list) {
                            // Each scanned value is searched once per counted unit. For example, a
                            // value with count 3 leads to three searchByBarcode calls and adds the
                            // item three times. Empty values are skipped.
                            for (ItemValueCount item : list) {
                                for (int i = 1; i <= item.getItemCount(); i++) {
                                    if (!StringUtils.isEmpty(item.getItemValue())) {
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

            // An analytics event is sent after each tap, whichever scanner path ran.
            QBApp.getInstance().
                    sendFirebaseEvent("HomeFragment", "barcode_scanner_clicked", "Clicked on barcode scanner");
        });
        if (ivBarcode1 != null) {
            ivBarcode1.setOnClickListener(v -> {
                // Unlike the labelled button, here the third device model toggles the hardware
                // scanner only when the scanner setting is also on.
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
                    if (StringUtils.isPinePos()) {
                        new PineLabScanner(AppPreferences.getMultipleBarcodeScanning() ? "1010" : "1007", getActivity(), new PineLabScanner.Listener() {
                            @Override
                            public void onScanComplete(String barcode) {
                                searchByBarcode(barcode);
                            }

                            @Override
                            public void onMultipleScan(List<ItemValueCount> list) {
                                for (ItemValueCount item : list) {
                                    for (int i = 1; i <= item.getItemCount(); i++) {
                                        if (!StringUtils.isEmpty(item.getItemValue())) {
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


        // Opens the order-details screen, where the cart can be reviewed and edited.
        llReviewCart.setOnClickListener(view -> ((MainActivity) getActivity()).showOrderDetailsFragment());

        if (tvHoldOrderView != null) {
            tvHoldOrderView.setOnClickListener(view -> {
                // The phone link clears any in-progress order before opening the hold-order list.
                // The tablet link below does not clear it.
                QBApp.getInstance().setInProgressOrder(null);
                startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));

            });
        }
        if (tvHoldOrderTablet != null) {
            tvHoldOrderTablet.setOnClickListener(view -> {
                startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));
            });
        }

        // Returning false leaves the press unconsumed, so the click listener below also runs and
        // opens the filter dialog after the licence request starts.
        ivSorting.setOnLongClickListener(view -> {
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
            // The category dialog is available only when products are shown on the home screen.
            if (AppPreferences.getShowProductsOnHome(getContext())) {
                new CategorySubCategoryDialog().showDialog(getActivity(), getActivity(),
                        layoutInflater, (category, subcategory) -> {
                            String productName = category.getCategoryName();
                            // The synthetic "All Items" category is relabelled by its type. For
                            // example, "All Items" with type COMBO is shown as the all-combos
                            // string. Other categories keep their own name.
                            if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("SERVICE")) {
                                productName = getString(R.string.all_services);
                            } else if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("COMBO")) {
                                productName = getString(R.string.all_combos);
                            } else if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("OTHER")) {
                                productName = getString(R.string.all_products);
                            } else if (category.getCategoryName().equalsIgnoreCase("All Items") && category.getCategoryType().equalsIgnoreCase("MEMBERSHIP")) {
                                productName = getString(R.string.all_memberships);
                            }
                            // A subcategory ID of -1 means no subcategory, so only the category
                            // name is shown. Otherwise the label reads "category > subcategory".
                            tvCategoryName.setText(subcategory.getSubCatID() != -1 ? productName + " > " + subcategory.getSubName() : productName);
                            // Clearing the recycled pool keeps view holders built for the previous
                            // category's rows from being reused for the new list.
                            mProductsRecycleView.getRecycledViewPool().clear();
                            presenter.onCategoryClick(category, subcategory);
                        }, "OTHER");
            }
        });
        if (ivDeleteCart != null) {
            ivDeleteCart.setOnClickListener(view -> {
                // Online orders cannot be cleared from the home screen.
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
            // Sending a KOT asks for confirmation first. The host prepares and prints the KOT only
            // when the positive button is chosen.
            printKot.setOnClickListener(v -> {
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

                // Opens the product-type filter popup under this icon.
                showProductTypeFilter();
            });
        }

        if (tvImportProduct != null) {
            tvImportProduct.setOnClickListener(v -> {

                // Electronics and grocery chains with catalogue products get the import-library
                // dialog. Without products, non-iMark builds open the global catalogue when the
                // employee has that permission, and iMark builds open the import fragment. Other
                // industries import only when the chain has products.
                if (CommonUtils.isIndustryElectronic(((MainActivity) getActivity()).getChainInfo()) || CommonUtils.isIndustryGrocery(((MainActivity) getActivity()).getChainInfo())) {
                    if (AppPreferences.getChainProductCount() > 0) {
                        new GenericDialog().showImportLibDialog(getActivity());
                    } else if (!StringUtils.isImark()) {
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
                    if (AppPreferences.getChainProductCount() > 0) {
                        ((MainActivity) getActivity()).showImportProductFragment();
                    }
                }
            });
        }
        etProductSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action forces a filter pass on the current text and closes the
                // keyboard. Returning true marks the action as handled.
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
                // It filters without hiding the keyboard. The listener receives both key down and
                // key up, so one Enter press filters twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((ProductSearchAdapter) etProductSearch.getAdapter()).getFilter().filter(etProductSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void selectCustomer(Customer customer) {
        // Marks one-click mode as having a customer and wraps the customer in a one-element list
        // for the host.
        customerSelected = true;
        List<Customer> mCustomerLists = new ArrayList<>();
        mCustomerLists.add(customer);
        // Each host activity keeps its own customer list. Only MainActivity also writes the shared
        // QBApp list and refreshes its customer views.
        if (getActivity() instanceof MainActivity) {
            QBApp.getInstance().setCustomerList(mCustomerLists);
            ((MainActivity) getActivity()).updateCustomerDetails(true, true);
        } else if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).setCustomerList(mCustomerLists);
        } else if (getActivity() instanceof AdvanceSearchActivity) {
            ((AdvanceSearchActivity) getActivity()).setCustomerList(mCustomerLists);
        }
    }
    public void updateCustomerName() {
        // With a customer attached in one-click mode, the more button turns blue and shows the
        // initial of the first name. With no customer, it goes back to the add-customer icon on a
        // grey outline.
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            if(moreOption!=null && AppPreferences.getEnableOneClickOrdering()) {
                if(tvCustName!=null) {
                    customerSelected = true;
                    // The initial is written only when the first name is non-empty. For example,
                    // "Asha" shows "A". Otherwise the previous text stays.
                    if(QBApp.getInstance().getCustomerList().get(0).getFirstName()!=null&&!QBApp.getInstance().getCustomerList().get(0).getFirstName().isEmpty())
                        tvCustName.setText("" + QBApp.getInstance().getCustomerList().get(0).getFirstName().charAt(0));
                }
                moreOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_button));
                if(ivMore!=null) {
                    ivMore.setVisibility(View.GONE);
                    tvCustName.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // customerSelected is cleared only when the icon view exists, because that flag
            // matters only in layouts that have the customer button.
            if (ivMore != null) {
                customerSelected = false;
                ivMore.setVisibility(View.VISIBLE);
                tvCustName.setVisibility(View.GONE);
                moreOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            }
        }
    }

    private void setNotificationVisible(boolean value) {
        // Municipal billing keeps the online-order notification hidden whatever value is passed.
        if (AppPreferences.getEnablePunjabMunciple()) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }
    void openOnlineOrders()
    {
        // With both online-order sources enabled, a chooser dialog is shown. With one source, its
        // order screen opens directly, and with none, nothing happens.
        if(AppPreferences.getUrbanPiperStatus(getContext()) && AppPreferences.getQbOnlineOrderStatus(getContext()))
        {
          showDialog();
        }
        else {
            if (AppPreferences.getUrbanPiperStatus(getContext())) {
                QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check urban piper order");
                startActivity(new Intent(getContext(), OnlineOrderActivity.class));
            } else if (AppPreferences.getQbOnlineOrderStatus(getContext())) {
                QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check Estore order");
                startActivity(new Intent(getContext(), QbOnlineOrderActivity.class));
            }
        }
    }

    public void showDialog() {
        // Chooser between the two online-order lists. Each row opens its activity, then dismisses
        // the dialog.
        final Dialog dialog = new Dialog(getActivity());
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_online_order_page);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        RelativeLayout rl_urbanPiper_order = dialog.findViewById(R.id.rl_urbanPiper_order);
        RelativeLayout rl_estore_order = dialog.findViewById(R.id.rl_estore_order);
        TextView tv_estore_order_count = dialog.findViewById(R.id.tv_estore_order_count);
        TextView tv_urbanPiper_order_count = dialog.findViewById(R.id.tv_urbanPiper_order_count);
        rl_estore_order.setOnClickListener(view -> {
            QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check Estore order");
            startActivity(new Intent(getContext(), QbOnlineOrderActivity.class));
            dialog.dismiss();
        });
        rl_urbanPiper_order.setOnClickListener(view -> {
            QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check urban piper order");
            startActivity(new Intent(getContext(), OnlineOrderActivity.class));
            dialog.dismiss();

        });

        // The dialog width is a fraction of the screen width, using integer arithmetic. On a
        // 1080-pixel screen, phones get 6*1080/7 = 925 pixels and tablets get 3*1080/7 = 462.
        int dimensionPixelSize = getActivity().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, getActivity()));
        if (!getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setLayout((6 * dimensionPixelSize / 7), dialog.getWindow().getAttributes().height);
        } else {
            dialog.getWindow().setLayout((3 * dimensionPixelSize / 7), dialog.getWindow().getAttributes().height);
        }
        dialog.show();
    }

    public void setPendingOrder(String count) {
        // Stores the count so onResume and onViewCreated can rebuild the badge. It then vibrates
        // for 1500 ms, using VibrationEffect on API 26 and later and the older call before that.
        AppPreferences.setLastCount(StringUtils.parseInt(count));
        Vibrator v = (Vibrator) QBApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(1500);
        }
        holdOrderCountText = count;
        // count must be an integer string, because Integer.parseInt reads it to decide visibility.
        // A count of 0 hides the badge.
        showBadge(Integer.parseInt(holdOrderCountText) > 0);
        setBadgeCount(holdOrderCountText);
    }

    public void showBadge(boolean v) {
        // Skipped when the fragment is detached or being removed, since the badge view and context
        // may not be usable then.
        if (!isAdded() || isRemoving()) {
            return;
        }
        badgeView.setVisibility(v ? View.VISIBLE : View.GONE);
        if (v) {
            Animation flip = AnimationUtils.loadAnimation(getContext(), R.anim.flip);
            // A repeat count of 11 plays the flip animation 12 times in total.
            flip.setRepeatCount(11);
            badgeView.startAnimation(flip);
        }
    }

    private void setBadgeCount(String text) {
        // Skipped when the fragment is not attached, for example when a late online-order update
        // arrives after the screen is gone.
        if (!isAdded()) {
            return;
        }
        textBadgeCount.setText(text);
    }

    private void showProductTypeFilter() {
        // The view two levels above the filter icon is passed to locateView before the popup is
        // built.
        View parent = (View) ivCategoryFilter.getParent().getParent();
        CommonUtils.locateView(parent);

        View filterView = layoutInflater.inflate(R.layout.product_type_filter_layout, null, false);
        CommonUtils.updateCategoryList(getContext(), filterView);

        // Sized to its content. A focusable popup would take key input, and setFocusable(false)
        // below leaves input with the screen.
        popupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        // Outside touches dismiss the popup. The empty BitmapDrawable background makes that
        // dismissal work on older platform versions.
        popupWindow.setOutsideTouchable(true);

        // Each option ends in onFilterSelected, which dismisses the popup before applying the
        // filter.
        filterView.findViewById(R.id.all_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFilterPopup();
                onFilterSelected(filterView.findViewById(R.id.all_product));
            }
        });
        filterView.findViewById(R.id.all_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterSelected(filterView.findViewById(R.id.all_service));
            }
        });

        filterView.findViewById(R.id.all_memberships).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterSelected(filterView.findViewById(R.id.all_memberships));
            }
        });

        filterView.findViewById(R.id.all_combos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterSelected(filterView.findViewById(R.id.all_combos));
            }
        });

        // Shown directly below the filter icon, anchored at its bottom-left corner.
        popupWindow.showAsDropDown(ivCategoryFilter);
    }

    private void dismissFilterPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onFilterSelected(RadioButton view) {
        dismissFilterPopup();
        // Builds a synthetic "All Items" category with ID -1 and sort order 1. Its type says which
        // product kind to show, and manageTopView turns that type into a readable label.
        Category tempCategory = new Category();
        tempCategory.setCategoryName(getString(R.string.all_items));
        tempCategory.setCategoryID(-1);
        tempCategory.setSortOrder(1);

        if (view.getId() == R.id.all_product) {
            tempCategory.setCategoryType("OTHER");
        } else if (view.getId() == R.id.all_service) {
            tempCategory.setCategoryType("SERVICE");
        } else if (view.getId() == R.id.all_memberships) {
            tempCategory.setCategoryType("MEMBERSHIP");
        } else if (view.getId() == R.id.all_combos) {
            tempCategory.setCategoryType("COMBO");
        }

        // A new SubCategory means no subcategory is selected.
        handleCategoryClick(tempCategory, new SubCategory());
    }

    public void handleDeleteCart() {
        // When an open bill is attached, the delete tap does nothing.
        if (QBApp.getInstance().getOpenBill() != null) {
        } else {
            // Fine dine clears only items not yet sent on a KOT. Other modes clear the whole cart
            // after confirmation.
            if (((MainActivity) getActivity()).isFineDine()) {
                if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                    new GenericDialog().showDialog(getActivity(),
                            35,
                            getString(R.string.clear_non_kot),
                            getString(R.string.clear_kot_txt),
                            getString(R.string.no_cancel),
                            getString(R.string.yes_clear),
                            new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int type, boolean isPositiveButtonSelected) {
                                    if (isPositiveButtonSelected) {
                                        clearKotNotPrintedCart();
                                    }
                                }
                            });
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.insert_item_txt));
                }
            } else {
                if (QBApp.getInstance().getCartItems().size() > 0) {
                    new GenericDialog().showDialog(getActivity(),
                            2,
                            getString(R.string.clear_cart),
                            getString(R.string.clear_cart_txt),
                            getString(R.string.no_cancel),
                            getString(R.string.yes_clear),
                            new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int type, boolean isPositiveButtonSelected) {
                                    if (isPositiveButtonSelected) {
                                        QBApp.getInstance().sendFirebaseEvent("HomeFragment", "cart_deleted", "Cart deleted from home page");
                                        ((MainActivity) requireActivity()).checkAppliedCoupon();
                                        clearCart();
                                    }
                                }
                            });
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.insert_item_txt));
                }
            }
        }
    }
    private void setupProductSearch() {
        // The SemiBold font asset is loaded each time the search box is set up.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                CommonUtils.SemiBold);
        etProductSearch.setTypeface(typeface);
        etProductSearch.setAdapter(new ProductSearchAdapter(getActivity(), layoutInflater, new ProductSearchAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                // The tapped search result is reloaded from the database by ID, so the cart gets a
                // full product record. It is added with quantity 1.
                Product product1 = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(getActivity(), product.getProductID());
                presenter.handleProductClick(product1, 1.0, -1, "", 0, 0);
                etProductSearch.setText("");
                hideKeyBoard();
            }
        }));
        // Lets the search box show the progress bar and hide the cross while a delayed filter
        // runs.
        etProductSearch.setLoadingIndicator(searchProgressBar, ivCross);

        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // Makes the result dropdown as wide as the whole display, not the search field.
        etProductSearch.setDropDownWidth(size.x);

        etProductSearch.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // When the text becomes empty, the cross and the dot progress bar are hidden.
                // Other text changes leave them alone.
                if (s.length() == 0) {
                    ivCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setCalculatedAmount(double totalAmount) {
        // Skipped when detached, because the presenter may deliver a total after the fragment has
        // left.
        if (!isAdded()) {
            return;
        }

        // Each recalculation resets the quick-pay balance to the full total. Partial payments
        // recorded earlier are not subtracted here.
        remainingAmount = totalAmount;
        tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // Both count labels use one_item_total for exactly one item and n_items_total otherwise.
        // For example, 3 items gives the n_items_total string filled with 3.
        tvReviewItemCount.setText(getResources().getString(R.string.n_items_total, QBApp.getInstance().getCartItems().size()));
        tvReviewItemAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvTotalAmount.setVisibility(View.VISIBLE);
        tvTotalAmount.setText(" = " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(
                totalAmount,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvReviewItemAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(
                totalAmount,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        List<OrderItem> cartItems = QBApp.getInstance().getCartItems();
        tvItemCount.setText(cartItems.size() == 1 ? getString(R.string.one_item_total) : getString(R.string.n_items_total,
                cartItems.size()));
        tvReviewItemCount.setText(cartItems.size() == 1 ? getString(R.string.one_item_total) : getString(R.string.n_items_total,
                cartItems.size()));
        // In one-click ordering, a non-empty cart shows the payment buttons and an empty cart
        // hides them, along with any voucher and balance text.
        if(AppPreferences.getEnableOneClickOrdering()) {
            if (QBApp.getInstance().getCartItems().size() > 0) {
                if (hasSinglePaymentType && llSinglePayment != null) {
                    llSinglePayment.setVisibility(View.VISIBLE);
                } else if (paymentList != null) {
                    paymentList.setVisibility(View.VISIBLE);
                    if (textView_voucherAddedSuccess != null) {
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                        tvRemainingAmount.setVisibility(View.GONE);
                    }
                }
            } else {
                if (hasSinglePaymentType && llSinglePayment != null) {
                    llSinglePayment.setVisibility(View.GONE);
                } else if (paymentList != null) {
                    paymentList.setVisibility(View.GONE);
                    if (textView_voucherAddedSuccess != null) {
                        tvRemainingAmount.setVisibility(View.GONE);
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Checkout, review and total are usable only with at least one cart item.
        checkoutLayout.setEnabled(cartItems.size() > 0);
        llReviewCart.setEnabled(cartItems.size() > 0);
        tvTotalAmount.setVisibility(cartItems.size() > 0 ? View.VISIBLE : View.GONE);
        tvReviewItemAmount.setVisibility(cartItems.size() > 0 ? View.VISIBLE : View.GONE);
        // An empty cart in a store with no products switches to the add-product view.
        if (cartItems.size() == 0 && !ProductDao.isProductsAvailable()) {
            showEmptyView();
        }
        // Fine dine counts only items not yet printed on a KOT and refreshes their list.
        if (((MainActivity) getActivity()).isFineDine()) {
            tvProductCount.setText(QBApp.getInstance().getNonKotPrintedItems().size() == 0
                    ? (getString(R.string.zero_item_selected)) :
                    (getString(R.string.n_items_selected, QBApp.getInstance().getNonKotPrintedItems().size())));
            if (productAdapter2 != null) {
                productAdapter2.notifyDataSetChanged();
            }
        }
        // The customer button is refreshed after every amount change, since customer changes also
        // trigger a recalculation.
        updateCustomerName();
    }


    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings when the fragment itself is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void updateListItems(List<Product> products, int lastItemIndex, Boolean addItems) {
        if (!isAdded()) {
            return;
        }

        if (mEmptyMsgLayout != null) {
            // An empty page shows the empty message in place of the list.
            mEmptyMsgLayout.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
        }
        mProductsRecycleView.setVisibility(products.size() == 0 ? View.GONE : View.VISIBLE);
        // Cached view holders are dropped so rows built for the previous list are not reused.
        mProductsRecycleView.getRecycledViewPool().clear();
        // Paging path: the new products are inserted at lastItemIndex. For example, 20 new
        // products after index 40 notify positions 40 to 59. This path expects setAdapter to have
        // run already.
        if (addItems) {
            openItemAdapter.getImagesFromStorage(products, true);
            openItemAdapter.notifyItemRangeInserted(lastItemIndex, products.size());
        } else {
            if (openItemAdapter != null) {
                openItemAdapter.getImagesFromStorage(products, false);
                openItemAdapter.notifyDataSetChanged();
            }
        }
        // The header is refreshed to match categoryVisible and the current category after each
        // list update.
        manageTopView();
        ErrorHelper.LogI("RENDERING END", "" + System.currentTimeMillis());
    }
    double amount = 0.0;

    @Override
    public void updateProductDisplay(boolean isList, List<Product> productList) {
        // isList false switches to the grid: the toggle shows the list icon, the view gets side
        // margins and the grey background. setAdapter receives true for the grid.
        if (isList == false) {
            ivGridList.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_list));

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mProductsRecycleView.getLayoutParams();
            marginLayoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.size12), 0, (int) getActivity().getResources().getDimension(R.dimen.size12), 0);
            mProductsRecycleView.setLayoutParams(marginLayoutParams);
            mProductsRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));

            setAdapter(true, productList);
        } else {
            // List mode shows the grid icon, removes the margins and uses a white background.
            ivGridList.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid));

            setAdapter(false, productList);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mProductsRecycleView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            mProductsRecycleView.setLayoutParams(marginLayoutParams);
            mProductsRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public void setAdapter(boolean productList, List<Product> products) {
        // Here productList true means grid layout. Product taps are ignored during an online order
        // and otherwise go to the presenter with the modifier and variant counts.
        openItemAdapter = new ProductAdapter(getActivity(), products, layoutInflater, productList, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int position, int mModifierCount, int varaintCount, ImageView productImage, int kotNumber) {
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    ErrorHelper.LogE("ADDING_ITEM_-2", System.currentTimeMillis() + "");
                    presenter.handleProductClick(product, position, -1, "", mModifierCount, varaintCount);
                }
            }

            @Override
            public void onHeaderClickListener() {
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    ((MainActivity) getActivity()).showOpenItemFragment();
                }
            }
        }, false, presenter.isOpenItem());

        // List mode gets a new vertical AppLinearLayoutManager. setListener passes it to the
        // presenter on scroll.
        if (!productList) {
            linearLayoutManager = new AppLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mProductsRecycleView.setAdapter(openItemAdapter);
            mProductsRecycleView.setLayoutManager(linearLayoutManager);
        } else {
            // The grid uses the column_count resource, so phones and tablets can differ. It is
            // built only while attached, because the resource lookup needs a context.
            if (isAdded()) {
                gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count));
                mProductsRecycleView.setAdapter(openItemAdapter);
                mProductsRecycleView.setHasFixedSize(true);
                mProductsRecycleView.setLayoutManager(gridLayoutManager);

            }
        }

        //Getting the display size of the screen
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The list is fixed at 80% of the display height. For example, a 2000-pixel-high
            // screen gives a 1600-pixel list.
            int height = (displayMetrics.heightPixels * 80) / 100;
            mProductsRecycleView.getLayoutParams().height = height;
        }
    }

    private void clearSearchText() {
        // Clears the search field after a search result is added to the cart.
        etProductSearch.getText().clear();
    }

    @Override
    public void initializeNonKotItemRecyclerView() {
        LinearLayoutManager productDetailLayoutManager = new LinearLayoutManager(getContext());
        // The adapter shows the shared non-KOT list, so changes to that list appear after the next
        // refresh.
        productAdapter2 = new FineDineSelectedProductAdapter(getContext(), QBApp.getInstance().getNonKotPrintedItems(),
                getLayoutInflater(), new FineDineSelectedProductAdapter.OnFineDineProductListener() {
            @Override
            public void onProductDelete(OrderItem orderItem, int position) {
                // A deleted item is removed from both the full cart and the non-KOT list by
                // position lookup. The presenter then recalculates the totals.
                int globalPosition = QBApp.getInstance().getCartItems().indexOf(orderItem);
                QBApp.getInstance().getCartItems().remove(globalPosition);

                int position2 = QBApp.getInstance().getNonKotPrintedItems().indexOf(orderItem);
                QBApp.getInstance().getNonKotPrintedItems().remove(position2);
                presenter.calculateAmount();
            }

            @Override
            public void onQuantityChange(OrderItem orderItem, Boolean increment, double step) {
                // Moves the quantity by the adapter's step in the chosen direction.
                if (increment) {
                    orderItem.setQuantityOrdered(orderItem.getQuantityOrdered() + step);
                } else {
                    orderItem.setQuantityOrdered(orderItem.getQuantityOrdered() - step);
                }

                // Recomputes the modifier price, discount, additional charges and taxable amount
                // in that order. The item is then written back into both shared lists and the
                // totals are recalculated.
                orderItem.setModifierValue(CommonUtils.getTotalModifierPrice(orderItem));
                CommonUtils.calculateDiscountValue(orderItem);
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem, QBApp.getInstance().getmTaxInfoList());

                int globalPosition = QBApp.getInstance().getCartItems().indexOf(orderItem);
                QBApp.getInstance().getCartItems().set(globalPosition, orderItem);

                int position2 = QBApp.getInstance().getNonKotPrintedItems().indexOf(orderItem);
                QBApp.getInstance().getNonKotPrintedItems().set(position2, orderItem);

                presenter.calculateAmount();
            }


        });

        rvSelectedProduct.setAdapter(productAdapter2);
        rvSelectedProduct.setLayoutManager(productDetailLayoutManager);
    }

    @Override
    public void setSearchAdapter(boolean productList, List<Product> tempProductList) {
        // Skipped on layouts without a separate results list.
        if (mSearchItemRecycleView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mSearchItemRecycleView.getLayoutParams();
            if (!productList) {
                AppLinearLayoutManager searchLayoutManager = new AppLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                // The list-mode result adapter passes 0 and 0 to the presenter, while the grid
                // version passes the quantity and variant values from the tap. A tap also clears
                // the search text.
                productAdapter = new ProductAdapter(getActivity(), tempProductList, layoutInflater, false, new ProductAdapter.ProductItemClick() {
                    @Override
                    public void onProductItemClick(Product product, int position, int quantity, int variantPos, ImageView imageView, int modifierCount) {
                        if (!((MainActivity) getActivity()).isOnLineOrder()) {
                            presenter.handleProductClick(product, position, -1, "", 0, 0);
                            clearSearchText();
                        }
                    }

                    @Override
                    public void onHeaderClickListener() {
                    }

                }, true);
                mSearchItemRecycleView.setAdapter(productAdapter);
                mSearchItemRecycleView.setLayoutManager(searchLayoutManager);
                marginLayoutParams.setMargins(0, 0, 0, 0);
                mSearchItemRecycleView.setLayoutParams(marginLayoutParams);
                mSearchItemRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                GridLayoutManager searchLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count));
                productAdapter = new ProductAdapter(getActivity(), tempProductList, layoutInflater, true, new ProductAdapter.ProductItemClick() {
                    @Override
                    public void onProductItemClick(Product product, int position, int quantity, int variantPos, ImageView imageView, int modifierCount) {
                        if (!((MainActivity) getActivity()).isOnLineOrder()) {
                            presenter.handleProductClick(product, position, -1, "", quantity, variantPos);
                            clearSearchText();
                        }
                    }

                    @Override
                    public void onHeaderClickListener() {
                    }

                }, true);
                // Stable IDs let the grid keep item identity across updates of the results.
                productAdapter.setHasStableIds(true);
                mSearchItemRecycleView.setAdapter(productAdapter);
                mSearchItemRecycleView.setHasFixedSize(true);
                mSearchItemRecycleView.setLayoutManager(searchLayoutManager);

                // The grid gets side margins and the grey background, matching the main grid look.
                marginLayoutParams.setMargins((int) getActivity().getResources().getDimension(R.dimen.size12), 0, (int) getActivity().getResources().getDimension(R.dimen.size12), 0);
                mSearchItemRecycleView.setLayoutParams(marginLayoutParams);
                mSearchItemRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));
            }
        }
    }

    public void clearKotNotPrintedCart() {
        // Empties the non-KOT list, then removes from the cart each item whose KOT number is -1,
        // meaning not yet printed. Items already on a KOT stay.
        QBApp.getInstance().getNonKotPrintedItems().clear();

        // An Iterator is used so items can be removed while walking the cart without a
        // ConcurrentModificationException.
        Iterator<OrderItem> iterator = QBApp.getInstance().getCartItems().iterator();
        while (iterator.hasNext()) {
            OrderItem orderItem = iterator.next();
            if (orderItem.getKotNumber() == -1) {
                iterator.remove();
            }
        }
        presenter.calculateAmount();
    }

    /**
     * Clears the cart. With EasyRewardz enabled, redeemed points or a blocked coupon are released first.
     */
    public void clearCart() {

        // If points were redeemed, the points release runs and the coupon branch is skipped.
        // Otherwise a stored coupon code is unblocked. Both requests are asynchronous, so the cart
        // is cleared below without waiting for them.
        if (AppPreferences.getEasyRewardSetting()){
            if (QBApp.getInstance().getCustomerList()!=null && QBApp.getInstance().getCustomerList().size()!=0 && QBApp.getInstance().getCustomerList().get(0).getEasyRewardzPointRedeemed() > 0)
            {
                releaseRewardPoints();
            }else if (QBApp.getInstance().getEasyRewardzCouponCode() != null && !QBApp.getInstance().getEasyRewardzCouponCode().isEmpty()){
                unblockEasyRewardzCoupon();
            }
        }

        // After the presenter clears the cart, the fixed-price sale, voucher and quick-pay
        // payments kept by this fragment are reset too.
        presenter.clearCart();
        fixedPriceSaleActive = false;
        appliedVoucher = null;
        orderPayments.clear();
        if (tvFixedPriceSale != null) {
            tvFixedPriceSale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvFixedPriceSale.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        }
        // Also blanks the customer-facing second screen.
        SunmiSecondScreenManager.with(getContext()).clearScreen();
    }

    /** Unblock easyrewardz coupon code that was blocked but not redeemed */
    private void unblockEasyRewardzCoupon() {
        String easyId = "";
        // The customer's phone is used as both easyId and memberID. It stays empty when no
        // customer is attached.
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            easyId = QBApp.getInstance().getCustomerList().get(0).getPhone();
        }

        //Preparing request
        JsonObject inputData = new JsonObject();
        inputData.addProperty("requestID", QBApp.getInstance().getEasyRewardzCouponRequestId());
        inputData.addProperty("easyId", easyId);
        inputData.addProperty("memberID", easyId);
        inputData.addProperty("couponCode", QBApp.getInstance().getEasyRewardzCouponCode());
        inputData.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        // The coupon code is also sent as the transaction code. The other fields come from values
        // saved when the coupon was blocked.
        inputData.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzCouponCode());
        inputData.addProperty("countryCode", "91");
        inputData.addProperty("billDate", QBApp.getInstance().getEasyRewardzCouponBillDate());
        inputData.addProperty("orderID", QBApp.getInstance().getEasyRewardzCouponOrderId());

        //Calling api to unblock coupon
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);
            // A progress dialog is shown while the request is queued. Both callbacks hide it
            // again.
            ApiServiceFactory2.getClientAPIService().unBlockEasyRewardzCoupon(AppPreferences.getChainID(requireContext()), inputData).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();

                    //Handling response
                    if (response.code() == 200 || response.code() == 201) {

                        // On success, all saved coupon fields are blanked and the shared cart is
                        // cleared again.
                        if (response.body().getStatus()) {
                            QBApp.getInstance().setEasyRewardzCouponCode("");
                            QBApp.getInstance().setEasyRewardzCouponRequestId("");
                            QBApp.getInstance().setEasyRewardzOTP("");
                            QBApp.getInstance().setEasyRewardzCouponBillDate("");
                            QBApp.getInstance().setEasyRewardzCouponOrderId("");
                            QBApp.getInstance().clearCart();
                        } else {
                            // A refusal in a 200 or 201 reply shows the server's message, if it
                            // has one.
                            if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {

                        // For other status codes, the body message is preferred. If there is none,
                        // the error body is read as JSON for a "message" field. A parse failure
                        // shows a generic error.
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    String message = (String) jsonObject.get("message");
                                    CommonUtils.showToast(message);
                                }

                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }

                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }

    }

    /**
     * Releases the easyrewardz reward points redeemed against this order, so they can be redeemed against another order after clearing cart
     */
    private void releaseRewardPoints() {
        String easyId = "";
        // clearCart calls this only when the first customer has redeemed points, so the list is
        // not empty here.
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            easyId = QBApp.getInstance().getCustomerList().get(0).getPhone();
        }

        //Preparing request
        JsonObject inputData = new JsonObject();
        // The phone is sent as the mobile number, with the transaction code and date saved when
        // the points were redeemed.
        inputData.addProperty("mobileNo", easyId);
        inputData.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        inputData.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzTransactionCode());
        inputData.addProperty("transactionDate", QBApp.getInstance().getEasyRewardzTransactionDate());
        inputData.addProperty("countryCode", "91");

        //Calling api to release redemption points
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);
            ApiServiceFactory2.getClientAPIService().releaseRedemptionPoints(AppPreferences.getChainID(requireContext()), inputData).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();

                    //Handling response
                    if (response.code() == 200 || response.code() == 201) {

                        // On success, the redeemed points are reset to 0 and the saved transaction
                        // code and date are blanked, so the points are not released twice.
                        if (response.body().getStatus()) {
                            if (QBApp.getInstance().getCustomerList()!=null && !QBApp.getInstance().getCustomerList().isEmpty()){
                                QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
                            }
                            QBApp.getInstance().setEasyRewardzTransactionCode("");
                            QBApp.getInstance().setEasyRewardzTransactionDate("");
                        } else {
                            if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {

                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    String message = (String) jsonObject.get("message");
                                    CommonUtils.showToast(message);
                                }

                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }

                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }

    }

    public void showHoldOrderCount() {
        // Counts in-progress orders in the database. Phone layouts show or hide a row, and tablet
        // layouts enable or disable a button.
        long inProgressOrderCount = OrderRepository.getInProgressOrderCount();
        if (inProgressOrderCount > 0) {
            if (rlHoldOrderView != null) {
                rlHoldOrderView.setVisibility(View.VISIBLE);
                // For example, 2 held orders show "2" followed by the sales_on_hold string.
                tvHoldOrderCount.setText(inProgressOrderCount + " " + getString(R.string.sales_on_hold));
            } else {
                tvHoldOrderTablet.setEnabled(true);
                // The tablet text is hold_order_count, then the count, then " )". It is still
                // written when the count is 0, with the button disabled.
                tvHoldOrderTablet.setText(getString(R.string.hold_order_count) + inProgressOrderCount + " )");
            }
        } else {
            if (rlHoldOrderView != null) {
                rlHoldOrderView.setVisibility(View.GONE);
            } else {
                tvHoldOrderTablet.setEnabled(false);
                tvHoldOrderTablet.setText(getString(R.string.hold_order_count) + inProgressOrderCount + " )");
            }
        }
    }

    public void calculateCart() {
        // Sets the same payment-button visibility as setCalculatedAmount, without the null checks
        // on the single button and the list, then asks for a recalculation.
        if (AppPreferences.getEnableOneClickOrdering()) {
            if (QBApp.getInstance().getCartItems().size() > 0) {
                if (hasSinglePaymentType) {
                    llSinglePayment.setVisibility(View.VISIBLE);
                } else {
                    paymentList.setVisibility(View.VISIBLE);
                    if (textView_voucherAddedSuccess != null) {
                        tvRemainingAmount.setVisibility(View.GONE);
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                    }
                }
            } else {
                if (hasSinglePaymentType) {
                    llSinglePayment.setVisibility(View.GONE);
                } else {
                    paymentList.setVisibility(View.GONE);
                    if (textView_voucherAddedSuccess != null) {
                        tvRemainingAmount.setVisibility(View.GONE);
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                    }
                }
            }
        }
        presenter.calculateAmount();
    }

    public void addOpenItem(Product product, double quantity, ArrayList<CustomAttributes> customAttributesList) {
        // Adds an open item directly to the cart with empty modifier lists and the given custom
        // attributes, bypassing product-click handling.
        presenter.addItemToCart(product, quantity, -1, "", new ArrayList<>(), 0, new ArrayList<>(), customAttributesList);
    }

    public void addItemToCart(Product product, double quantity, int modifiersCategorySelected, String selectedModifiersList) {
        // Goes through the same click path as a product tap, so modifier and variant handling
        // apply.
        presenter.handleProductClick(product, quantity, modifiersCategorySelected, selectedModifiersList, 0, 0);
    }


    @Override
    public void setViews() {

        // With a fixed-price sale active, the add-items header and review-cart bar replace the
        // normal bottom bar, the menu is hidden, and totals are recalculated.
        if (fixedPriceSaleActive) {
            rlAddItems.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.GONE);
            llReviewCart.setVisibility(View.VISIBLE);
            ivHamBurger.setVisibility(View.GONE);
            ivSearch.setVisibility(View.VISIBLE);
            presenter.calculateAmount();
        }
    }

    @Override
    public void setCategoryView() {
        // Categories load on a worker thread and come back through populateCategories.
        new LoadCategoriesTask().execute();
    }


    private void populateCategories(List<Category> categories) {
        // Skipped on layouts without the horizontal category list.
        if (rvCategory != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), categories, layoutInflater, new CategoryAdapter.setCategoryClickListener() {
                @Override
                public void onCategoryClick(LinearLayout layout, Category category, List<SubCategory> allSubCategories) {
                    // Highlights the tapped category cell.
                    layout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
                    List<SubCategory> subCategories;
                    // Subcategories are read from the database on each tap. A category with
                    // subcategories opens the popup, and one without filters at once.
                    subCategories = SubCategoryDao.getSubCategoryList(category.getCategoryID());

                    if (subCategories != null && subCategories.size() > 0) {
                        showSubCategoryPopup(layout, category, subCategories);
                    } else {
                        mProductsRecycleView.getRecycledViewPool().clear();
                        presenter.onCategoryClick(category, null);
                    }
                }
            });
            rvCategory.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
            rvCategory.setAdapter(categoryAdapter);
        }
    }

    @Override
    public void showProductDetails(Product product) {
        // Opens the cart item detail page only when the context is MainActivity.
        CartItemDetailFragment cartitemFragment = CartItemDetailFragment.newInstance(product, null);
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showCartItemPage(cartitemFragment, CartItemDetailFragment.TAG);
        }
    }


    private void showSubCategoryPopup(LinearLayout layout, Category category, List<SubCategory> subCategories) {
        // The view two levels above the tapped category cell is passed to locateView before the
        // popup opens.
        CommonUtils.locateView((View) layout.getParent().getParent());
        View popupView = layoutInflater.inflate(R.layout.popup_subcategory, null, false);
        int height = (int) getResources().getDimension(R.dimen.height220);
        // The width comes from the height220 dimension, and the height wraps the rows.
        final PopupWindow popupWindow = new PopupWindow(popupView, height, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(layout);

        LinearLayout subCategoryLayout = popupView.findViewById(R.id.layout_sub_category);
        SubCategory allItemsCategory = new SubCategory();
        allItemsCategory.setSubName(getActivity().getString(R.string.all_items));
        // Puts an "All Items" entry first in the fetched list. The list is fetched again on every
        // tap, so entries do not pile up.
        subCategories.add(0, allItemsCategory);

        // One row per subcategory. A tap filters by the category and that subcategory, then closes
        // the popup.
        for (SubCategory subCategory : subCategories) {
            ViewGroup layoutSubCategory = (ViewGroup) layoutInflater.inflate(R.layout.layout_sucategory_item, null);
            TextView tvSubCathname = layoutSubCategory.findViewById(R.id.tv_subcat_name);
            tvSubCathname.setText(subCategory.getSubName());
            subCategoryLayout.addView(layoutSubCategory);

            layoutSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mProductsRecycleView.getRecycledViewPool().clear();
                    presenter.onCategoryClick(category, subCategory);
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    public Order saveInProgressOrder() {
        // Returns the order the presenter saved as in progress.
        return presenter.saveInProgressOrder();
    }

    public void updateFixedPriceSale(OpenBill ap) {
        // Marks the fixed-price sale as active, stores the voucher, recalculates totals, and shows
        // the button as selected in blue.
        fixedPriceSaleActive = true;
        appliedVoucher = ap;
        presenter.calculateAmount();
        if (tvFixedPriceSale != null) {
            tvFixedPriceSale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvFixedPriceSale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    public OpenBill getOpenBillValue() {
        return appliedVoucher;
    }


    public void setReservationValue(Product product) {
        // Adds the reservation product with the quantity it already carries.
        presenter.addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
    }


    public void showDisableState(boolean show) {
        // The overlay is used only on tablet layouts.
        if (disableLayout != null && getResources().getBoolean(R.bool.isTabLayout)) {
            disableLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void updateValuesOnChanges() {

        // Refreshes the hold-order count, then the cart display, for example after returning from
        // another screen.
        showHoldOrderCount();
        presenter.updateCartDisplay();
    }

    public void updateValuesOnChangesNew() {
        presenter.updateCartDisplay();
    }

    public void onCartItemDelete(OrderItem orderItem) {
        presenter.onCartItemDelete(orderItem);
    }

    public boolean clearEditBox() {
        // Returns whether there was text to clear, so the caller knows whether anything changed.
        if (etProductSearch.getText().length() > 0) {
            etProductSearch.setText("");
            hideKeyBoard();
            return true;
        }
        return false;
    }

    public boolean isVoucherAdded() {
        // Returns true while a voucher-type partial payment is pending.
        return isLoading;
    }

    public Boolean isCategoryVisible() {
        return categoryVisible;
    }

    @Override
    public void setUpCategorySubCatView() {
        // Shows the full category and subcategory list in place of the product list. A category
        // tap goes to handleCategoryClick, and a long bulk action is used only when bulk category
        // billing is on.
        if (catSubCatRecycleview != null) {
            categoryVisible = true;
            catSubCatRecycleview.setHasFixedSize(true);
            catSubCatRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
            HomeCategoryAdapter categoryViewAdapter = new HomeCategoryAdapter(presenter.getAllCategories(), getActivity(), new HomeCategoryAdapter.OnCategoryListener() {
                @Override
                public void onCategoryClick(Category category) {
                    handleCategoryClick(category, new SubCategory());
                }

                @Override
                public void onSubCategoryClick(Category category, SubCategory selectedSubCategory) {
                    handleCategoryClick(category, selectedSubCategory);
                }

                @Override
                public void categoryBulkList(Category category, SubCategory subCategory) {
                    if (AppPreferences.getEnableBulkCategoryBilling()) {
                        showBulkProductList(category, subCategory);
                    }
                }
            });
            catSubCatRecycleview.setAdapter(categoryViewAdapter);
            manageTopView();
            catSubCatRecycleview.setVisibility(View.VISIBLE);
        }

    }

    void showBulkProductList(Category category, SubCategory subCategory) {
        ((MainActivity) getActivity()).showBulkProductListFragment(category, subCategory);
    }

    private void handleCategoryClick(Category category, SubCategory selectedSubCategory) {
        // The pseudo-category named like the add-custom-item string opens the open-item screen and
        // does not filter.
        if (category.getCategoryName().equalsIgnoreCase(getString(R.string.add_custom_item))) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showOpenItemFragment();
            }
            return;
        }
        // Hides the category picker before filtering, so manageTopView shows the product list
        // again.
        categoryVisible = false;
        manageTopView();
        presenter.onCategoryClick(category, selectedSubCategory);

    }

    @Override
    public void manageTopView() {
        // Makes the product header and bottom bar visible and hides the add-product view, undoing
        // showEmptyView.
        rlParentLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        layoutHeader.setVisibility(View.VISIBLE);
        mAddProductLayout.setVisibility(View.GONE);

        // While the category picker is shown, the product list, grid toggle and sort icon are
        // hidden and the title reads "all categories".
        if (categoryVisible) {
            if (ivCategoryDownClick != null)
                ivCategoryDownClick.setVisibility(View.GONE);

            mProductsRecycleView.setVisibility(View.GONE);
            if (catSubCatRecycleview != null)
                catSubCatRecycleview.setVisibility(View.VISIBLE);
            ivGridList.setVisibility(View.GONE);
            ivSorting.setVisibility(View.GONE);
            tvCategoryName.setText(getString(R.string.all_category));
            mEmptyMsgLayout.setVisibility(View.GONE);
            if (ivCategoryFilter != null)
                ivCategoryFilter.setVisibility(View.VISIBLE);
        } else {
            if (ivCategoryFilter != null) {
                // Outside the picker, phones hide the product-type filter icon. Tablets keep it.
                if (!getContext().getResources().getBoolean(R.bool.isTabLayout)) {
                    ivCategoryFilter.setVisibility(View.GONE);
                }
            }


            if (ivCategoryDownClick != null) {
                if (AppPreferences.getShowProductsOnHome(getContext())) {
                    ivCategoryDownClick.setVisibility(View.VISIBLE);
                } else {
                    ivCategoryDownClick.setVisibility(View.GONE);
                }
            }

            mProductsRecycleView.setVisibility(View.VISIBLE);
            ivGridList.setVisibility(View.VISIBLE);
            ivSorting.setVisibility(View.VISIBLE);
            if (catSubCatRecycleview != null)
                catSubCatRecycleview.setVisibility(View.GONE);
            // Uses the same relabelling of "All Items" by type as the category dialog.
            String catname = presenter.getSelectedCatagory().getCategoryName();
            if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("SERVICE")) {
                catname = getString(R.string.all_services);
            } else if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("COMBO")) {
                catname = getString(R.string.all_combos);
            } else if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("OTHER")) {
                catname = getString(R.string.all_products);
            } else if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("MEMBERSHIP")) {
                catname = getString(R.string.all_memberships);
            }

            // A subcategory ID of -1 means none is selected, so the title shows only the category
            // name.
            if (presenter.getSelectedSubCategory().getSubCatID() != -1) {
                tvCategoryName.setText(catname + " > " + presenter.getSelectedSubCategory().getSubName());
            } else {
                tvCategoryName.setText(catname);
            }
        }


    }

    @Override
    public void showEmptyView() {
        // Shows the add-product view and hides the header and cart bar. manageTopView reverses
        // this.
        mAddProductLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        layoutHeader.setVisibility(View.GONE);

    }


    @Override
    public void showLensKartValues(JsonObject selectedAttributeMap, Product product) {
        // Opens the product's attribute fragment. The attribute map argument is not used here.
        LensKartFragment frag = new LensKartFragment(product);
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showFragment(frag, LensKartFragment.TAG, true);
        }
    }

    @Override
    public void setCategoryViewOnHome(Boolean b) {
        // Sets whether the picker shows. The views change only when manageTopView next runs.
        this.categoryVisible = b;
    }

    public void showCatSubCatLayout() {
        // Shows the category picker and resets the presenter's selected category and subcategory
        // to empty ones.
        categoryVisible = true;
        manageTopView();
        presenter.updateSelectedSubCategory(new SubCategory());
        presenter.updateSelectedCategory(new Category());


    }

    public void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment's root view token, so it must be called while the view exists.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    @Override
    public void showProductGroupDialog(Product product, ArrayList<ProductBatchVariant> productBatchList) {
        // A null product gives a "no products" toast instead of the group screen.
        if (product != null) {
            ((MainActivity) getActivity()).showProductGroupFragment(product, productBatchList);
        } else {
            CommonUtils.showToast(getString(R.string.no_products_available));
        }
    }

    @Override
    public void showAnimation(int x, int y, Product product) {
        // The flying image starts at the tapped point plus 20 pixels and moves by (width - x,
        // height - y) over 500 ms. For example, a tap at (300, 800) on a 1080 by 1920 screen moves
        // it by (780, 1120).
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        TranslateAnimation animation = new TranslateAnimation(0, width - x, 0, height - y);
        animation.setFillAfter(false);
        animation.setFillEnabled(false);
        animation.setDuration(500);
        ImageView mFlyingImageView = new ImageView(getActivity());
        mFlyingImageView.setImageResource(R.drawable.qb_logo_colored);
        mFlyingImageView.setY(y);
        mFlyingImageView.setX(x + 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.image_width), (int) getResources().getDimension(R.dimen.image_width));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.setMargins(20, 0, 100, 0);
        mFlyingImageView.setLayoutParams(params);
        mFlyingImageView.startAnimation(animation);
        // The image is added to whichever panel is on screen, the search results or the main
        // product area.
        if (rlSearchItems.getVisibility() == View.VISIBLE) {
            rlSearchItems.addView(mFlyingImageView);
        } else {
            rlParentLayout.addView(mFlyingImageView);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end the image is hidden, but it stays a child of the panel.
                mFlyingImageView.clearAnimation();
                mFlyingImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void searchByBarcode(String string) {
        // Scans default to a quantity of 1 unless a weighing-scale code supplies a weight.
        double qty = 1;

        ErrorHelper.LogE("ADDING_ITEM_000", System.currentTimeMillis() + "");
        if (AppPreferences.getEnableDigiLabelingWeighingScale()) {
            // With weighing-scale labels enabled, a code starting with "DG" carries the weight in
            // its last five digits. For example, "DG123401250" gives quantity 1.25 and is looked
            // up as "DG1234".
            if (string.startsWith("DG")) {
                qty = parseWeightFromBarcode(string);
                string = string.substring(0, (string.length() - 5));

            }
        }
        final double finalQty = qty;

        // Scans are ignored during an online order or while another fragment covers the home
        // screen.
        if (((MainActivity) getActivity()).isOnLineOrder() || ((MainActivity) getActivity()).isOtherFragmentOpen()) {
            return;
        }

        List<Product> product = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductByBarcode(getActivity(), string);

        boolean isAddComboSuggestionOnScan = AppPreferences.getComboSuggestionOnScan();
        // With combo suggestions on, combos that contain any matched product are added to the
        // candidates. A single product match can then still open the selection dialog.
        if (isAddComboSuggestionOnScan) {
            List<String> productIds = new ArrayList<>();
            for (Product product1 : product) {
                productIds.add(String.valueOf(product1.getProductID()));
            }
            String joinProductIDs = String.join(",", productIds);
            product.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getCombosByProductId(joinProductIDs));
        }

        if (product != null && product.size() > 0) {
            QBApp.getInstance().playBarcodeNotification(true);
            // One match is added at once with the scanned quantity. In one-click ordering, the
            // order details screen opens first.
            if (product.size() == 1) {
                if (AppPreferences.getEnableOneClickOrdering()) {
                    ((MainActivity) getActivity()).showOrderDetailsFragment();
                }
                presenter.handleProductClick(product.get(0), finalQty, -1, "", 100, 100);
            } else {
                // Several matches open a selection dialog, and the chosen product is added with
                // the scanned quantity.
                MultiBarcodeProductDialog multiBarcodeProductDialog = new MultiBarcodeProductDialog();
                multiBarcodeProductDialog.showDialog(getActivity(), layoutInflater, product, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product product) {
                        presenter.handleProductClick(product, finalQty, -1, "", 0, 0);
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, isAddComboSuggestionOnScan);
            }
        } else if (isAdded()) {
            List<ProductBatchVariant> batchVariantProduct =
                    DatabaseHelper.getsInstance(QBApp.getInstance()).getProductbatchVariantByBarcode(string);
            if (batchVariantProduct.size() > 0) {
                ErrorHelper.LogE("PRODUCT_BATCH_VARIANTS", batchVariantProduct.size() + "");
                QBApp.getInstance().playBarcodeNotification(true);
                if (AppPreferences.getEnableOneClickOrdering()) {
                    ((MainActivity) getActivity()).showOrderDetailsFragment();
                }
                // Several variants open the product-group screen for the first variant's product.
                // A single variant is added directly.
                if (batchVariantProduct.size() > 1) {
                    QBApp.getInstance().playBarcodeNotification(true);

                    Product product1 = DatabaseHelper.getsInstance(getActivity()).getProduct(getActivity(), batchVariantProduct.get(0).getProductID());
                    showProductGroupDialog(product1, new ArrayList<>(batchVariantProduct));
                } else {
                    addProductBatchToCart(batchVariantProduct);
                }
            } else {
                // Plays the failure sound and shows a "product not found" toast.
                QBApp.getInstance().playBarcodeNotification(false);
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.product_not_found));
            }
        }
    }


    public void addProductBatchToCart(List<ProductBatchVariant> batchVariantProduct) {
        // Only the first variant in the list is used.
        ProductBatchVariant productBatchVariant = batchVariantProduct.get(0);
        Product product = DatabaseHelper.getsInstance(getActivity()).getProduct(getActivity(), productBatchVariant.getProductID());
        // Copies the batch MRP and selling price onto the product when its stock attributes
        // include those system attributes.
        product = setMRPandSellingPrice(productBatchVariant, product);
        product.setBatchVariantID(productBatchVariant.getBatchVariantID());
        // For products with low-stock alerts, a true result from the inventory check stops the add
        // and shows a toast.
        if (product != null && product.isEnableLowStockAlertProduct()) {
            boolean isPIMSId = CommonUtils.checkInventoryFromProductBatch(product, 1, batchVariantProduct.get(0));
            if (isPIMSId) {
                CommonUtils.showToast("No Inventory for Product Group");
                return;
            }
        }
        List<CustomAttributes> attributeList = CustomAttributeRepository.getAttributeList();
        ArrayList<CustomAttributes> customAttributesArrayList = new ArrayList<>();
        List<String> stockAttributeList = new ArrayList<>();
        // The stock attribute IDs are stored comma-separated. Each one is matched to a custom
        // attribute by its linkedTo value.
        if (!StringUtils.isEmpty(product.getStockAttributeIDs()))
            stockAttributeList = Arrays.asList(product.getStockAttributeIDs().split(","));

        if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            for (int s = 0; s < stockAttributeList.size(); s++) {
                CustomAttributes customAttributes = getCustomAttributeByPosition(stockAttributeList.get(s), attributeList);

                if (customAttributes != null) {
                    // A copy of each attribute is taken, so filling in values below leaves the
                    // repository's objects unchanged.
                    customAttributesArrayList.add(new CustomAttributes(customAttributes));
                }

            }
        }

        // Fills each copied attribute with the matching value from the batch variant.
        getSelectedAttributeList(customAttributesArrayList, productBatchVariant);

        // Adds one unit with the variant's ID, name, serial number, IMEI, barcode and filled
        // attributes.
        presenter.addProductBatchToCart(product, 1, productBatchVariant.getBatchVariantID(), productBatchVariant.getBatchVariantName(), new ArrayList<>(), 0, new ArrayList<>(), productBatchVariant.getSerialNumber(), productBatchVariant.getImeiNumber(), productBatchVariant.getBarcode(), customAttributesArrayList);
    }

    public void showBottomPart() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateOpenItem(Boolean isShown) {
        if (openItemAdapter != null) {
            openItemAdapter.setOpenItem(false);
        }
    }

    public void updateScanStatus() {
        // On scanner device models, a running scan shows a red "stop scan" button with white text.
        // Otherwise it shows a white outlined "start scan" button with black text.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")
                || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            if (ivBarcode != null) {
                if (barcodeScanning) {
                    ivBarcode.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
                    tvBarcodeText.setText(getString(R.string.stop_scan));
                    tvBarcodeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    tvBarcodeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    ivBarcode.setBackground(getResources().getDrawable(R.drawable.white_rounded_corner_with_stroke));
                    tvBarcodeText.setText(getString(R.string.start_scan));
                }
            }
        }
    }

    public void setRennetixBarcodeState(boolean state) {
        // Lets the host report the hardware scanner's real state so the button matches it.
        barcodeScanning = state;
        updateScanStatus();
    }

    public void enableDisableScanButton(boolean enable) {
        // The button is null on layouts without it.
        if (ivBarcode != null) {
            ivBarcode.setEnabled(enable);
        }
    }

    @Override
    public void showPaymentPage(List<OrderItem> orderItems, double totalAmount, double currencyRounding, double vat, double freight,
                                double grossBill, double netBill, double quantity, PaymentTypeInfo paymentTypeInfoList) {
        // The pending balance must not be above the configured maximum order value, parsed from
        // its stored text. For example, with a maximum of 5000, a balance of 6000 is refused.
        if (remainingAmount > StringUtils.parseDouble(AppPreferences.getMaxOrderValue())) {
            CommonUtils.showToast(getString(R.string.order_value_more_max_order_value, AppPreferences.getMaxOrderValue()));
            return;
        }


        ErrorHelper.LogD("ONPAYMENT_DONE1", "YES");
        // A reservation item with no customer blocks payment. A reservation without a contact name
        // takes the first customer's name and phone.
        for (OrderItem orderItem : orderItems) {
            if (orderItem.getProductType().equalsIgnoreCase("RESERVATION") && QBApp.getInstance().getCustomerList().size() < 1) {
                customerRequired = true;
                break;
            } else if (orderItem.getProductType().equalsIgnoreCase("RESERVATION") && (orderItem.getReservationList().get(0).getContactName() == null || StringUtils.isEmpty(orderItem.getReservationList().get(0).getContactName()))) {
                orderItem.getReservationList().get(0).setContactName(QBApp.getInstance().getCustomerList().get(0).getFirstName());
                orderItem.getReservationList().get(0).setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
            }
        }

        if (customerRequired && QBApp.getInstance().getCustomerList().size() < 1) {
            CommonUtils.showToast(getString(R.string.please_add_customer));
            return;
        }

        tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // Opens the quick-payment flow for the current balance and payment type. The chosen
        // payment goes to onSettlePayment with the order figures.
        QuickPayment.with(getActivity())
                .setAmount(remainingAmount)
                .setPaymenttype(paymentTypeInfoList)
                .setPaymentListener(new QuickPayment.PaymentListener() {
                    @Override
                    public void onPaymentSelected(OrderPayment orderPayment) {
                        ErrorHelper.LogD("ONPAYMENT_DONE2", "YES");
                        onSettlePayment(orderPayment, orderItems,
                                totalAmount, currencyRounding, vat, freight, grossBill, netBill, quantity);
                    }
                })
                .setPaymentClick();
    }


    public void onSettlePayment(OrderPayment orderPayment, List<OrderItem> orderItems, double totalAmount, double vat,
                                double currencyRounding, double freightCharge, double netBill, double quantity, double grossBill) {

        // Each payment is recorded first, so a final payment is sent together with any earlier
        // partial ones.
        orderPayments.add(orderPayment);
        // A payment equal to the balance creates the order from all recorded payments, then
        // unlocks the screen and resets the quick-pay state.
        if (orderPayment.getAmount() == remainingAmount) {

            CommonUtils.createNewOrder(orderItems, getActivity(), totalAmount, vat, currencyRounding, freightCharge, vat, quantity, grossBill,
                    orderPayments, ((MainActivity) getActivity()).getLoggedInEmployee(), ((MainActivity) getActivity()).getChainInfo(),
                    ((MainActivity) getActivity()).getStoreInfo());

            remainingAmount = 0;
            ErrorHelper.LogD("ONPAYMENT_DONE3", "YES");
            orderPayments.clear();
            disableLayout.setVisibility(View.GONE);
            moreOption.setEnabled(true);
            ivDeleteCart.setEnabled(true);
            checkoutLayout.setEnabled(true);
            isLoading = false;
            tvRemainingAmount.setVisibility(View.GONE);
        } else {
            // A partial credit-note or loyalty payment locks the cart controls and lowers the
            // balance. For example, 500 due and a 200 credit note leaves 300 shown as the
            // remaining amount.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                moreOption.setEnabled(false);
                ivDeleteCart.setEnabled(false);
                checkoutLayout.setEnabled(false);
                disableLayout.setVisibility(View.VISIBLE);
                remainingAmount = remainingAmount - orderPayment.getAmount();
                tvRemainingAmount.setVisibility(View.VISIBLE);
                tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                moreOption.setEnabled(false);
                ivDeleteCart.setEnabled(false);
                checkoutLayout.setEnabled(false);
                disableLayout.setVisibility(View.VISIBLE);
                remainingAmount = remainingAmount - orderPayment.getAmount();
                tvRemainingAmount.setVisibility(View.VISIBLE);
                tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

            } else {
                // Any other partial payment is treated as a voucher. The voucher line shows its
                // transaction ID and amount next to the new balance.
                isLoading = true;
                moreOption.setEnabled(false);
                ivDeleteCart.setEnabled(false);
                checkoutLayout.setEnabled(false);
                disableLayout.setVisibility(View.VISIBLE);
                remainingAmount = remainingAmount - orderPayment.getAmount();
                if (textView_voucherAddedSuccess != null) {
                    textView_voucherAddedSuccess.setVisibility(View.VISIBLE);
                    tvRemainingAmount.setVisibility(View.VISIBLE);
                    textView_voucherAddedSuccess.setText("Voucher Applied \n( " + orderPayment.getTransactionID() + ":  \u20B9 " + orderPayment.getAmount() + " )");
                    tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                }
            }
        }
    }

    @Override
    public void sendDataToCustomerApp(JsonObject jsonObject) {
        // Forwards the presenter's JSON to the customer-facing app through QBApp.
        QBApp.getInstance().requestToCustomer(jsonObject, "8001", false, false);
    }

    /* CUSTOM DIALOG FOR MUNICIPLE **/

    @Override
    public void showTMCDialog(Product product) {

        GenericDialog genericDialog = new GenericDialog();
        genericDialog.displayTamilNaiduMunicipalDialog(getActivity(), new CheckAssessmentDetails() {
            @Override
            public void assessmentDetails(JsonObject jsonObject) {

            }

            @Override
            public void checkAssessmentValue(String assessmentNumber, String referenceNumber, Dialog dialog, String waterAmount, String staffNumber, String estateName, String penaltyAmount, String totalAmount, String ulbCode) {
            }
        });
    }

    @Override
    public void showUPPCLDialog(Product product) {

        GenericDialog genericDialog = new GenericDialog();
        // The details dialog gives a consumer number. The dialog is dismissed, and the bill is
        // then fetched from the server.
        genericDialog.displayUPPCLDetailDialog(getActivity(), new CheckAssessmentDetails() {
            @Override
            public void assessmentDetails(JsonObject jsonObject) {
            }

            @Override
            public void checkAssessmentValue(String assessmentNumber, String referenceNumber, Dialog dialog, String waterAmount, String staffNumber, String estateName, String penaltyAmount, String totalAmount, String ulbCode) {

                dialog.dismiss();
                fetchUppclBill(product, assessmentNumber);


            }
        });
    }

    @Override
    public void showBsesDialog(Product product) {

        BsesDetailsDialogHelper dialogHelper = new BsesDetailsDialogHelper();

        // The dialog's details are stored on the host. The product's price is set to the entered
        // amount, one unit is added, and the payment screen opens.
        dialogHelper.showBsesDetailsDialog(getActivity(), new CheckBsesDetails() {
            @Override
            public void checkBsesInfoDetails(String amount, String bpNumber, String consumerNumber, String consumrName, String consumerAddress) {
                ((MainActivity) getActivity()).setBsesDetails(bpNumber, consumerNumber, consumrName, consumerAddress);
                hideKeyBoard();
                product.setProductPrice(StringUtils.parseDouble(amount));
                presenter.addItemToCart(product, 1, -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
                ((MainActivity) getActivity())
                        .showPaymentFragment();
            }
        }, layoutInflater, product);
    }

    @Override
    public void showAurangabad(Product product) {

        // The municipal bill dialog gets the presenter, so it can add the bill to the cart itself.
        MunicipalBillDialog municipalBillDialog = new MunicipalBillDialog(getActivity(), product, layoutInflater, presenter);
        municipalBillDialog.displayAurangabadMunicipalDialog();
    }

    private void fetchUppclBill(Product product, String assessmentNumber) {

        // Offline, only a toast is shown and no request is made.
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Fetching bill details, Please wait..");
                progressDialog.show();

                JsonObject jsonObject = new JsonObject();
                // The request sends the consumer number and the store ID for the chain.
                jsonObject.addProperty("consumerNumber", assessmentNumber);
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));

                ApiServiceFactory2.getClientAPIService().fetchUppclBillDetails(AppPreferences.getChainID(getActivity()), jsonObject)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                progressDialog.dismiss();
                                progressDialog.hide();

                                // Only HTTP 200 with a true "status" opens the bill dialog. A
                                // false status shows the server message when there is one.
                                if (response.isSuccessful() && response.code() == 200) {

                                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {

                                        GenericDialog genericDialog = new GenericDialog();
                                        genericDialog.showUppclBillDetails(getActivity(), response.body(), new CheckAssessmentDetails() {

                                            @Override
                                            public void checkAssessmentValue(String amount, String referenceNo, Dialog uppclDialog, String assessmentNumber, String name, String consumerNumber, String meterNumber, String address, String sanctionLd) {

                                                // The host expects the bill details in this fixed
                                                // order: assessment number, name, consumer number,
                                                // meter number, address, sanctioned load.
                                                List<String> assessmentDetails = new ArrayList<>();
                                                assessmentDetails.add(0, assessmentNumber);
                                                assessmentDetails.add(1, name);
                                                assessmentDetails.add(2, consumerNumber);
                                                assessmentDetails.add(3, meterNumber);
                                                assessmentDetails.add(4, address);
                                                assessmentDetails.add(5, sanctionLd);


                                                uppclDialog.dismiss();
                                                // The product's price becomes the bill amount, one
                                                // unit is added, and the payment screen opens after
                                                // the details are stored.
                                                product.setProductPrice(StringUtils.parseDouble(amount));
                                                presenter.addItemToCart(product, 1, -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
                                                ((MainActivity) getActivity()).setUppclValues(assessmentDetails);
                                                ((MainActivity) getActivity())
                                                        .showPaymentFragment();
                                            }

                                            @Override
                                            public void assessmentDetails(JsonObject jsonObject) {

                                            }
                                        }, layoutInflater);

                                    } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                                        if (response.body().has("message")) {
                                            CommonUtils.showToast(response.body().get("message").getAsString());
                                        }
                                    }
                                } else {
                                    CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // A network failure closes the progress dialog and the host's
                                // progress indicator and shows the error.
                                progressDialog.dismiss();
                                ((MainActivity) getActivity()).hideProgress();
                                CommonUtils.showToast(t.getMessage());
                            }
                        });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connection");
        }
    }

    /**
     * Shows the payment success dialog for the given order.
     */
    public void showSuccessDialog(Order order) {
        ErrorHelper.LogD("INIT_TIME1", "" + System.currentTimeMillis());
        // A full-width dialog sits at the bottom of the screen over a transparent background.
        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View dialogView = getLayoutInflater().inflate(R.layout.layout_home_payment_success, null);
        dialog.setContentView(dialogView);

        TextView tvOrderID = dialogView.findViewById(R.id.tv_order_id);
        TextView tvChangeAmount = dialogView.findViewById(R.id.tv_change_amount);
        TextView tvTotalAmount = dialogView.findViewById(R.id.tv_success_total_amount);

        TextView tvNewSale = dialogView.findViewById(R.id.tv_new_sale);
        TextView tvPrintKOT = dialogView.findViewById(R.id.tv_print_kot);
        TextView tvEmailOrder = dialogView.findViewById(R.id.tv_print_order);
        RelativeLayout sendOrder = dialogView.findViewById(R.id.rl_send_order);
        RelativeLayout orderDetails = dialogView.findViewById(R.id.rl_order_details);

        RelativeLayout createReplicateOrder = dialogView.findViewById(R.id.rlCreateReplicateOrder);
        // KOT printing and order replication appear only when their settings are on.
        if (AppPreferences.getEnableKotPrint(getActivity())) {
            tvPrintKOT.setVisibility(View.VISIBLE);
        }

        if (AppPreferences.getAllowMultipleReplicationOfOrders()) {
            createReplicateOrder.setVisibility(View.VISIBLE);
        }

        // The change amount is shown only when it is above zero.
        tvChangeAmount.setVisibility(order.getChangeAmount() > 0 ? View.VISIBLE : View.GONE);

        tvChangeAmount.setText(getString(R.string.change_amount) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER),
                QBApp.countryCode));

        createReplicateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replication needs the employee's replication permission. Otherwise a
                // no-permission toast is shown.
                if (CommonUtils.checkPermissions("ENABLE_MULTIPLE_REPLICATION_OF_ORDERS", EmployeeStore.getLoggedInEmployee())) {
                    ReplicateOrderDialog replicateOrderDialog = new ReplicateOrderDialog(order, getActivity(), dialog);
                    replicateOrderDialog.displayTirupatiDialog();
                } else {
                    CommonUtils.showToast(getActivity().getString(R.string.err_no_permission));

                }
            }
        });

        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    dialog.dismiss();
                    // For agriculture billing with Aadhaar verified, starting a new sale clears
                    // the verification and closes the activity.
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                        QBApp.getInstance().setIsAadhaarVerify(false);
                        getActivity().finish();
                    }
                }
            }
        });

        tvPrintKOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).PrintKotDetails(order);
            }
        });

        tvEmailOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printReceipt(order);
            }
        });

        sendOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendInvoiceDialog sendInvoiceDialog = new SendInvoiceDialog();
                sendInvoiceDialog.sendOrderInvoice(getActivity(), layoutInflater, order);
            }
        });

        // The order-details row is always hidden in this dialog.
        orderDetails.setVisibility(View.GONE);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.show();
            }
        });

        tvTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER),
                QBApp.countryCode));
        tvOrderID.setText("#" + order.getOrderID());
        dialog.show();

        // After 10 seconds the dialog closes by itself, unless order replication is allowed. The
        // Aadhaar case closes the activity instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                    return;
                }
                if (!AppPreferences.getAllowMultipleReplicationOfOrders()) {
                    dialog.dismiss();
                }
            }
        }, 10000);

        // Closing the dialog goes back through the host's back handling, unless replication is
        // allowed. The Aadhaar case closes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                    return;
                }
                if (!AppPreferences.getAllowMultipleReplicationOfOrders() && ((MainActivity) getActivity()) != null) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }
        });
    }


    public void getSelectedAttributeList(List<CustomAttributes> attributeList, ProductBatchVariant productBatchVariant) {

        // Puts the variant's value into each attribute whose linkedTo key appears in the variant's
        // value map. Others keep their current value.
        HashMap<String, String> productHashMap = ProductBatchVariant.getProductGroupValueHashmap(productBatchVariant);

        for (CustomAttributes customAttributes : attributeList) {
            if (productHashMap.containsKey(customAttributes.getLinkedTo())) {
                customAttributes.setAttibuteValue(productHashMap.get(customAttributes.getLinkedTo()));
            }
        }
    }

    // The last five digits of the barcode hold the weight in thousandths.
    private double parseWeightFromBarcode(String barcode) {
        // For example, "DG123401250" yields "01250", which becomes 1250 / 1000 = 1.25.
        String wData = barcode.substring(barcode.length() - 5);
        double w = StringUtils.parseDouble(wData);
        return w / 1000;
    }
    FineDineSelectedProductAdapter selectedProductAdapter;

    private long lastEventTime = 0L;
    boolean isPartialPaymentOn = false;

    public void printReceipt(Order order) {
        // A first print needs no permission, and a reprint needs the reprint permission.
        int printCount = order.getNumReceiptPrints();
        Boolean printOption = false;
        if (printCount > 0) {
            // Reprinting needs the reprint permission, else a user login with it
            if (!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", EmployeeStore.getLoggedInEmployee())) {
                // Without the permission, another user can log in. The reprint runs only if that
                // login has the permission.
                new UserLoginDialog(getActivity(), "ENABLE_RECEIPT_REPRINT",
                        new UserLoginDialog.onSuccessPermissions() {
                    @Override
                    public void successPermission(boolean isSuccess, String message) {
                        if (isSuccess) {
                            ((MainActivity) HomeFragmentNew.this.getActivity()).printOrder(order, false);
                        }
                    }
                }).showUserLoginDialog();
            } else {
                ((MainActivity) getActivity()).printOrder(order, printOption);
            }
        } else {
            ((MainActivity) getActivity()).printOrder(order, printOption);
        }
    }

    private void populatePaymentOptions() {
        // Clears the old buttons first, so repeated calls do not add duplicates.
        llLeftPaymentOptions.removeAllViews();

        // With no payment types, the list stays empty.
        if (paymentTypes == null || paymentTypes.size() <= 0) return;

        try {
            for (int i = 0; i < paymentTypes.size(); i++) {
                PaymentTypeInfo paymentType = paymentTypes.get(i);
                ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.item_quick_pay, null);
                ImageView ivPaymentType = view.findViewById(R.id.iv_payment_type);
                TextView paymentName = view.findViewById(R.id.tv_payment_name);
                LinearLayout llParentLayout = view.findViewById(R.id.ll_payment_type);
                LinearLayout llDisabledLayout = view.findViewById(R.id.ll_disabled_layout);

                llLeftPaymentOptions.addView(view);
                // Each type key picks its icon. Keys not matched keep the layout's default image.
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_nocharge));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }

                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_STATIC_UPI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }

                // The label comes from the type's display name, as formatted by getPaymentNameNew.
                paymentName.setText(CommonUtils.getPaymentNameNew(getActivity(),paymentType.getPaymentTypeDisplayName()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore taps within two seconds of the previous one
                        if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // When customer info is mandatory and no customer is attached, every
                        // payment type is refused.
                        if (AppPreferences.getMandateCustomerInfoInOrder(getActivity()) && (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() == 0))
                        {
                            CommonUtils.showToast("Please add customer");
                        }else {
                            // Credit and credit-note payments need a customer with a non-empty
                            // phone.
                            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                                if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    CommonUtils.showToast("Please add customer for this payment type");
                                } else {
                                    handlePayment(paymentType);
                                }
                            }else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                                if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    CommonUtils.showToast("Please add customer for this payment type");
                                } else {
                                    handlePayment(paymentType);
                                }
                            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                                // Loyalty needs the loyalty module subscription. Without it, an
                                // alert explains this and nothing else happens.
                                if(!AppPreferences.getLoyaltyModule()){
                                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
                                    return;
                                }
                                if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    // A configured, non-zero minimum order value above the balance
                                    // blocks loyalty. For example, a minimum of 1000 blocks a
                                    // balance of 800.
                                    if (crmInfo != null && crmInfo.getMinimumOrderValueToRedeemPoints() != 0 && crmInfo.getMinimumOrderValueToRedeemPoints() > remainingAmount){
                                        com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + crmInfo.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary), 0).show();
                                    }else {
                                        defaultPaymentType = loyaltyPaymentLabel;
                                        CommonUtils.showToast("Please add customer for this payment type");
                                    }
                                } else {
                                    // Loyalty payment goes ahead only when the host is
                                    // MainActivity and the minimum-value check passes.
                                    if (getActivity() instanceof MainActivity) {
                                        if (crmInfo != null && crmInfo.getMinimumOrderValueToRedeemPoints() != 0 && crmInfo.getMinimumOrderValueToRedeemPoints() > remainingAmount){
                                            com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + crmInfo.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary), 0).show();
                                        }else {
                                            handlePayment(paymentType);
                                        }
                                    }
                                }
                            } else {
                                handlePayment(paymentType);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void setupSinglePayment() {
        // Only called when exactly one payment type exists, so index 0 is present.
        PaymentTypeInfo paymentType = paymentTypes.get(0);

            // Keys not listed fall back to the cheque icon.
            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
        } else {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
        }

        tvPaymentType.setText(CommonUtils.getPaymentNameNew(getActivity(),paymentType.getPaymentTypeDisplayName()));
        // The whole single-payment panel acts as the button.
        llSinglePayment.setOnClickListener((View view) -> handleSinglePaymentClick(paymentType, view));

    }


    private void handleSinglePaymentClick(PaymentTypeInfo paymentType, View view) {
        // Credit and credit-note payments need a customer with a non-empty phone. Other types go
        // straight to handlePayment.
        if ((paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") || paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE"))) {
            if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                CommonUtils.showToast("Please add customer for this payment type");
                return;
            }
            handlePayment(paymentType);
        } else {
            handlePayment(paymentType);
        }
    }
    private void handlePayment(PaymentTypeInfo paymentType) {
        // With day and batch management on, an open day and batch are checked first. Otherwise a
        // negative balance is refused, and online billing needs a connection.
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            checkManageDayAndBatch(paymentType);
        } else if (remainingAmount < 0) {
            CommonUtils.showToast(getString(R.string.amount_cant_less_than_zero));
        } else if(AppPreferences.getOnlineBilling() && CommonUtils.isConnectedToInternet(getActivity())){
            presenter.calculateAmount();
            presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
        }else if(!AppPreferences.getOnlineBilling()){
            presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
        }else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> paymentTypes) {
        // Loyalty is kept only when the loyalty configuration exists and its mode is "payment".
        // Every other type passes through in order.
        List<PaymentTypeInfo> dispPaymentTypes = new ArrayList<>();
        for (PaymentTypeInfo thisPaymentType : paymentTypes) {
            if (thisPaymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                if (crmInfo != null && crmInfo.getLoyaltyMode().equalsIgnoreCase("payment")) {
                    dispPaymentTypes.add(thisPaymentType);
                }

            } else {
                dispPaymentTypes.add(thisPaymentType);
            }
        }
        return dispPaymentTypes;
    }

    public void checkManageDayAndBatch(PaymentTypeInfo paymentType) {
        // With no open day, the day-open dialog runs first and then continues to the batch check.
        // Cancelling the dialog does nothing.
        if (!StoreDayDb.dayAlreadyOpen()) {
            new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean isSuccess) {
                    openBatchView(paymentType);
                }

                @Override
                public void onCancelListener() {

                }

                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String cashDeclarationType, StoreBatch storeBatch) {

                }
            }).showDayOpenDialog(requireActivity());
        } else if (!BatchStore.batchAlreadyOpen()) {
            // With the day open but no batch, the batch-open flow starts.
            openBatchView(paymentType);
        } else if (StoreDayDb.dayAlreadyOpen() && BatchStore.batchAlreadyOpen()) {
            // With both day and batch open, a non-negative balance goes on to the presenter's
            // recalculation.
            if (remainingAmount < 0) {
                CommonUtils.showToast("Amount can not be less than 0");
            } else {
                presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
            }
        }
    }

    public void openBatchView(PaymentTypeInfo paymentType) {
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            // Builds the batch dialog only while management is on and no batch is open. A
            // successful open continues to payment.
            if (!BatchStore.batchAlreadyOpen()) {
                dayOpenDialog = new DayOpenDialog(getActivity(), false, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean isSuccess) {
                        if (remainingAmount < 0) {
                            CommonUtils.showToast("Amount can not be less than 0");
                        } else {
                            presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
                        }
                    }

                    @Override
                    public void onCancelListener() {

                    }

                    @Override
                    public void openCashDeclarationPage(boolean isCloseBatch, String cashDeclarationType, StoreBatch storeBatch) {

                        // A cash declaration opens its activity with request code 3001.
                        // onActivityResult returns the result to this dialog.
                        startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class).putExtra("userName", cashDeclarationType).putExtra("storeBatch", storeBatch).putExtra("isCloseBatch", isCloseBatch), 3001);
                    }
                });

                dayOpenDialog.showDayOpenDialog(requireActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful cash declaration result is passed to the saved batch dialog.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            dayOpenDialog.setBatchOpenClose(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkForCameraPermission() {
        // Asks for the camera permission. When it is granted and a camera exists, the host opens
        // the barcode screen. Denial does nothing.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (CommonUtils.isCameraAvailable(getActivity())) {

                        ((MainActivity) getActivity()).showBarcodefragment();

                    } else {

                        CommonUtils.showToast("Camera not available");
                    }

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // The permission request continues without showing a rationale.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }
    public boolean isProductAvailable(){
        // Returns the presenter's answer on whether any product is available.
        return this.presenter.isProductAvailable();
    }


    private void showAddCustomerDialog() {
        // A customer search dialog: typing looks up customers, a hit opens the profile, and "add"
        // opens the new-customer form with the typed text.
        final Dialog c = new Dialog(getContext(), R.style.DialogTheme);
        c.setContentView(R.layout.add_customer_updated);
        c.setCanceledOnTouchOutside(true);
        // Opens with the keyboard visible, so the search field is ready to type into.
        c.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView ivCancel = c.findViewById(R.id.iv_cancel_dialog);
        DelayAutoCompleteTextView searchView = c.findViewById(R.id.editText_itemSearch);
        ProgressBar progressBar = c.findViewById(R.id.progressbar_updated);
        TextView tvAddcustomer = c.findViewById(R.id.textView_addNewCustomer);
        // Kept as a field so the focus listener can size the dropdown to the result container's
        // width.
        containerLayout = c.findViewById(R.id.rv_search);
        searchView.requestFocus();
        int width = getResources().getDisplayMetrics().widthPixels;
        c.getWindow().setAttributes(CommonUtils.getDialog(c, getContext()));
        c.getWindow().setLayout((6 * width) / 7, c.getWindow().getAttributes().height);
        c.show();
        progressBar.setVisibility(View.GONE);
        // The dropdown width is set to the container's width whenever window focus changes, once
        // the dialog is laid out.
        ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
                    @Override
                    public void onWindowFocusChanged(boolean hasFocus) {
                        searchView.setDropDownWidth(containerLayout.getWidth());
                    }
                };
        getView().getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.dismiss();
            }
        });

        tvAddcustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.dismiss();
                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(false, true, null, searchView.getText().toString().isEmpty() ? null : searchView.getText().toString(), false);
            }

        });
        searchView.setTypeface(
                Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold));
        // Lookups start 400 ms after typing stops, not on every keystroke.
        searchView.setAutoCompleteDelay(400);
        // Hides the home search cross while this dialog is open.
        ivCross.setVisibility(View.GONE);
        searchView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The progress bar shows while text is changing and hides after the change.
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                progressBar.setVisibility(View.GONE);
                // A new customer adapter is attached after each text change.
                searchView.setAdapter(
                        new CustomerListAdapter2(getActivity(), new CustomerListAdapter2.CustomerItemClickListener() {
                            @Override
                            public void onCustomerClick(Customer customers) {
                                // A customer without a phone cannot be opened. Otherwise the
                                // profile dialog replaces this one.
                                if (!StringUtils.isEmpty(customers.getPhone())) {
                                    showCustomerProfileDialog(null, customers);
                                    c.dismiss();
                                }
                                else{
                                    CommonUtils.showToast("Phone number can't be empty.");
                                }
                            }

                            @Override
                            public void onCustomerData() {

                            }

                            @Override
                            public void onCustomerNotFound() {
                                // With no match, the dialog closes and the new-customer form opens
                                // empty.
                                c.dismiss();
                                CommonUtils.showToast("Customer Not Found !! Please Add Customer");
                                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(false, true, null, null, false);
                            }

                        }));
            }
        });
        c.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the focus listener from the fragment's view tree, so it does not outlive
                // the dialog.
                if (getView() != null) {
                    getView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
                }
                CommonUtils.hideKeyboard(getActivity());
            }
        });
    }


    private void showCustomerProfileDialog(Customer customer, Customer customerdb) {
        // The profile is always loaded again from the customer database by phone.
        Customer dbCustomer = CustomerDatabase.getCustomerByPhone(customerdb.getPhone());
        Dialog dialog;
        dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_customer_profile, null);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tvProfileName = dialogView.findViewById(R.id.tv_profile_customer_name);
        TextView tvProfileData = dialogView.findViewById(R.id.tv_profile_customer_data);
        TextView tvAddToOrder = dialogView.findViewById(R.id.tv_add_customer_to_order);
        TextView tvRemoveToOrder = dialogView.findViewById(R.id.tv_remove_customer_to_order);
        RelativeLayout rlEdit = dialogView.findViewById(R.id.rl_edit_profile);
        RelativeLayout rlOrders = dialogView.findViewById(R.id.rl_order_history);
        // The order-history row is hidden when the host is one of the two history activities.
        if (getActivity() instanceof OrderHistoryActivity) {
            rlOrders.setVisibility(View.GONE);
        }
        if (getActivity() instanceof AdvanceSearchActivity) {
            rlOrders.setVisibility(View.GONE);

        }
        if (getActivity() instanceof MainActivity) {
            // The add button says "add to order" on the order-details screen and "add to
            // appointment" when an appointment is being added.
            if (((MainActivity) getActivity()).isOrderDetailsFragment()) {
                tvAddToOrder.setText(getString(R.string.add_to_order));
            } else if (((MainActivity) getActivity()).isAddAppointmentAdded()) {
                tvAddToOrder.setText(getString(R.string.add_to_appointment));
            }
        }
        // With no customer passed, the database record is shown with an add button. A passed
        // customer is shown with a remove button.
        if (customer == null) {
            tvProfileName.setText(dbCustomer.getFirstName());
            // The details text is the type and phone, and the email when present, each on its own
            // line.
            String usMaStr = dbCustomer.getCustomerType();
            usMaStr += "\n";
            usMaStr += dbCustomer.getPhone();
            if (!StringUtils.isEmpty(dbCustomer.getEmail())) {
                usMaStr += "\n";
                usMaStr += dbCustomer.getEmail();
            }
            tvProfileData.setText(usMaStr);
            tvAddToOrder.setVisibility(View.VISIBLE);
        } else {
            tvProfileName.setText(customer.getFirstName());
            String usMaStr = customer.getCustomerType();
            usMaStr += "\n";
            usMaStr += customer.getPhone();
            if (!StringUtils.isEmpty(customer.getEmail())) {
                usMaStr += "\n";
                usMaStr += customer.getEmail();
            }
            tvProfileData.setText(usMaStr);
            tvAddToOrder.setVisibility(View.GONE);
            tvRemoveToOrder.setVisibility(View.VISIBLE);
        }
        rlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragmentForHomeDelivery(true, false, dbCustomer, null, false);
                QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_edit_click", "Clicked on customer edit option");
                dialog.dismiss();
            }
        });

        rlOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainActivity) {
                    dialog.dismiss();
                    ((MainActivity) getActivity()).showCustomerOrderFragment(customer == null ? dbCustomer : customer);
                }
            }
        });

        tvAddToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Attaches the database customer to the order through selectCustomer.
                selectCustomer(dbCustomer);
                // The keyboard is hidden 50 ms later, after the dialog has closed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.hideKeyboard(getActivity());
                    }
                }, 50);
                QBApp.getInstance().sendFirebaseEvent("CustomerPage", "customer_added", "customer " + dbCustomer.getFirstName() + "is added to the order");

            }
        });

        // Tablets size the dialog with a 0.6 height factor, placed on the right.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(dialog, getActivity(), 0.6));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Skipped once the fragment has left, since there is no activity to hide the
                // keyboard in.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                //Hide the keyboard
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

    }

    private void initVolumeControl() {
        try {
            AudioManager  audioManager =
                    (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The slider's range matches the music stream's volume steps, and it starts at the
            // current level.
            volumeSeekbar.setMax(
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each slider move sets the music volume directly. Flags 0 means the system
                    // volume panel is not shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void updateVolumeBar(int progressChanged) {
        // The slider may be null on layouts without it.
        if(volumeSeekbar!=null)
            volumeSeekbar.setProgress(progressChanged);
    }


    @Override
    public void showTirupatiTmcDialog(Product product) {

    }

    @Override
    public void setAmount(double totalCollection, String txnerrorcode) {
        // Passes the total collection and the error code to QuickPayment's stored account values.
        QuickPayment.setAccount(totalCollection, "", "", "" + txnerrorcode, "", "", "", "", "", "", null);
    }

    public void updateGeidaPaymet(Intent data) {
        // Hands the returned intent to QuickPayment for parsing.
        QuickPayment.with(getActivity()).parseGalnevexJson(data);
    }

    public void updatePaytmPayment(String data) {
        // Hands the returned text to QuickPayment for parsing.
        QuickPayment.with(getActivity()).parsePaytmJson(data);
    }


    public void reCalculateHomeFragmentNewData() {

        // The presenter may still be null if the view was never set up.
        if (presenter != null) {
            presenter.calculateAmount();
        }
    }

    public Product setMRPandSellingPrice(ProductBatchVariant productBatchVariant, Product items) {
        // Batch MRP and selling price replace the product's values only for system attributes that
        // appear in the product's comma-separated stock attribute IDs.
        List<CustomAttributes> customAttributeList = CustomAttributeRepository.getAttributeList();
        List<String> selectedCustomAttribute = new ArrayList<>();
        if (!StringUtils.isEmpty(items.getStockAttributeIDs()))
            selectedCustomAttribute = Arrays.asList(items.getStockAttributeIDs().split(","));
        if (!StringUtils.isEmpty(items.getStockAttributeIDs())) {
            for (int i = 0; i < customAttributeList.size(); i++) {
                if (selectedCustomAttribute.contains(customAttributeList.get(i).getLinkedTo()) && customAttributeList.get(i).getLinkedTo().equalsIgnoreCase("MRP") && customAttributeList.get(i).getIsSystem()>0){
                    items.setMRP(productBatchVariant.getMRP());
                }
                if (selectedCustomAttribute.contains(customAttributeList.get(i).getLinkedTo()) && customAttributeList.get(i).getLinkedTo().equalsIgnoreCase("sellingPrice") && customAttributeList.get(i).getIsSystem()>0)
                    items.setProductPrice(productBatchVariant.getSellingPrice());
            }
        }
        // Also writes the variant's values into the matching attributes of the repository list.
        HashMap<String,String> customAttributes = ProductBatchVariant.getProductGroupValueHashmap(productBatchVariant);

        for (CustomAttributes attribute : customAttributeList){
            if (customAttributes.containsKey(attribute.getLinkedTo()))
                attribute.setAttibuteValue(customAttributes.get(attribute.getLinkedTo()));
        }
        return items;
    }

    public  CustomAttributes getCustomAttributeByPosition(String linkedTo, List<CustomAttributes> customAttributesList) {
        // Returns the first attribute whose linkedTo matches, ignoring case, or null when none
        // does.
        CustomAttributes customAttributes = null;
        for (CustomAttributes attributeList : customAttributesList) {
            if (attributeList.getLinkedTo().equalsIgnoreCase(linkedTo)) {
                customAttributes = attributeList;
                break;
            }
        }
        return customAttributes;
    }
    public void updateSearchVisibilityStatus(boolean bStatus) {

    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void updateCartValue() {
        // Only a non-empty cart asks to confirm the clear. With an empty cart, nothing happens.
        if ( QBApp.getInstance().getCartItems().size()>0){
        GlobalDialog globalDialog = new GlobalDialog();
        globalDialog.openDialog(getActivity(), getString(R.string.cart_items_will_be_deleted_do_you_want_to_proceed), 5,
                HomeFragmentNew.this::onCartClearConfirmed);
        } }

    private void onCartClearConfirmed(boolean isCancelled, int pos) {
        // A true first flag clears the shared cart, resets the checkout and count views, and opens
        // refund without invoice.
        if (isCancelled) {
            QBApp.getInstance().clearCart();
            checkoutLayout.setEnabled(false);
            tvItemCount.setText("0 Items");
            tvTotalAmount.setVisibility(View.GONE);
            ((MainActivity) getActivity()).recalculateCartValues();
            CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), RefundWithoutInvoiceActivity.class));
        }
    }
    private class LicenceInfoTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            HashMap<Integer, String> response = new HashMap<>();
            try {
                response = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                // Refresh the token and retry once when the request is rejected
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = ServerSync.getRequestForMap(ApiUrls.getLicenceInfoUrl(), ApiUrls.getHeaders());
                }
                // A valid response is shown on the UI thread while it is stored in the database on
                // this worker thread.
                if (ErrorHelper.isResponseValid(response)) {
                    final HashMap<Integer, String> validResponse = response;
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {

                             (new GenericDialog()).showAlertDialog(getActivity(), ErrorHelper.stringToJson(validResponse.get(ErrorHelper.getStatusCode(validResponse))).toString());
                            CommonUtils.showToastLong(getActivity(), ErrorHelper.stringToJson(validResponse.get(ErrorHelper.getStatusCode(validResponse))).toString());



                        }
                    });
                    // Stores the parsed licence JSON for the current status code.
                    LicenseDb.storeInDB(ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response))));
                }
            } catch (final Exception e) {
                // Any failure is shown on the UI thread and logged. The response, possibly empty,
                // is still returned.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        (new GenericDialog()).showAlertDialog(getActivity(), e.getMessage());//No I18N
                        CommonUtils.showToast("Error: " + e.getMessage());

                    }
                });

                ErrorHelper.LogE(TAG, e);

            }
            return response;
        }


        @Override
        protected void onPostExecute(HashMap<Integer, String> result) {
            super.onPostExecute(result);

        }
    }

}
