/*
 * Shows the detail of one proforma invoice (an order) and moves it through its order statuses.
 * onCreateView binds the views and hides the page. onActivityCreated reads the invoice from the
 * "PROFORMA" argument, starts ProformaDetailLoadTask to fetch a fresh copy from the server, and
 * builds the tax and charge lookups. The task's onPostExecute then renders items and totals, order
 * details and click listeners, in that order. The host activity decides which status flow applies:
 * initNextStatus for OnlineOrderActivity, initNextStatusForQbOnlineOrder for
 * QbOnlineOrderActivity, and printing or settling for ProformaInvoiceHistory and MainActivity.
 * Status changes are posted through Retrofit; on success the stored status, buttons and delivery
 * timeline are updated in place.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderSummary;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.ProformaInvoiceRecord;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.PaymentRowViews;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shares one invoice and its computed totals across all methods. Nearly every method after the
 * load reads proforma without a null check, so the "PROFORMA" argument must hold an invoice.
 */
public class ProformaDetailDetailFragment extends Fragment {

    public static String TAG = "ProformaDetailDetailFragment";
    Unbinder unbinder;
    /**
     * Created in setOrderAdapter from the invoice's product list each time the load task finishes.
     */
    com.ixvefen.application.mpos.adapter.OrderItemAdapter orderAdapter;
    @BindView(R.id.main_layout)
    NestedScrollView llMainHead;
    @BindView(R.id.tv_mobile_no)
    TextView tvAddedCustomerDetails;
    @BindView(R.id.tv_added_customer_name)
    TextView tvAddedCustomerName;
    @BindView(R.id.layout_customer_info)
    LinearLayout layoutCustomerInfo;
    @BindView(R.id.layout_delivery_info)
    LinearLayout layoutDeliveryInfo;
    @BindView(R.id.tv_delivery_mobile_no)
    TextView tvDeliveryMobileNo;
    @BindView(R.id.tv_delivery_userId)
    TextView tvDeliveryUserId;
    @BindView(R.id.tv_delivery_user_name)
    TextView tvDeliveryUserName;
    @BindView(R.id.tv_customer_addrees)
    TextView tvCustomerAddrees;
    @BindView(R.id.tv_coupon_discount_name)
    TextView tvCouponDiscountName;
    @BindView(R.id.tv_coupon_discount_value)
    TextView tvCouponDiscountValue;
    @BindView(R.id.ll_coupon_discount)
    RelativeLayout llCouponDiscount;
    /**
     * Filled in by updatePaymentStatus, which then hides it whatever the status is.
     */
    @BindView(R.id.tv_order_status)
    TextView paymentStatus;
    @BindView(R.id.tv_otp)
    TextView tvOtp;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_aggregatorID)
    TextView tvAggregatorID;
    @BindView(R.id.layout_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Primary action button whose label comes from changeAcceptButton; its click handler branches
     * on the host activity, acceptEnabled and acceptStatus.
     */
    @BindView(R.id.refund_button)
    TextView tvProcessOrder;
    @BindView(R.id.print_kot_button)
    TextView printKot;
    /**
     * Secondary action button (cancel, reject or print KOT) whose label and colour come from
     * changePrintButton; its click handler branches on printStatus and the host activity.
     */
    @BindView(R.id.print_button)
    TextView tvPrintOrder;
    @BindView(R.id.total_amount_price)
    TextView tvTotalAmount;
    /**
     * Shows the raw status string and is updated after each successful server status change.
     */
    @BindView(R.id.tv_status)
    TextView textStatus;
    @BindView(R.id.tv_PIRemarkes)
    TextView tvPIRemarkes;
    @BindView(R.id.ll_extra_charge)
    LinearLayout layoutCharges;
    @BindView(R.id.ll_extra_discount)
    LinearLayout layoutDiscount;
    @BindView(R.id.ll_extra_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.layout_payment_types)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.layout_delivery)
    LinearLayout layoutDelivery;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;

    /**
     * Dialog shown while ProformaDetailLoadTask runs. The status-update methods create their own
     * local BusyDialog, so onDestroy can only dismiss this one.
     */
    BusyDialog progressDialog;

    @BindView(R.id.rl_total_payable)
    RelativeLayout rlTotalPayable;
    @BindView(R.id.tv_total_payable_value)
    TextView tvTotalPayableValue;
    @BindView(R.id.rl_voucher_discount)
    RelativeLayout rlVoucherDiscount;
    @BindView(R.id.rl_aggregator_discount)
    RelativeLayout rlAggregatorDiscount;
    @BindView(R.id.tv_subtotal_amount)
    TextView tvSubTotalAmount;
    @BindView(R.id.tv_discount_value)
    TextView tvDiscountValue;
    @BindView(R.id.tv_voucher_value)
    TextView tvVoucherValue;
    @BindView(R.id.tv_aggregator_value)
    TextView tvAggregatorValue;
    @BindView(R.id.tv_charge_value)
    TextView tvChargeValue;
    @BindView(R.id.tv_tax_value)
    TextView tvTaxValue;
    @BindView(R.id.tv_rounding_value)
    TextView tvRoundingAmount;
    @BindView(R.id.tv_order_expiration_time)
    TextView tvOrderExpirationTime;
    @BindView(R.id.tv_orderDelivered)
    TextView tvOrderDelivered;


    private View rootView;
    private LayoutInflater layoutInflater;
    private ProformaInvoice proforma;
    /**
     * Built by setTaxes from TaxRepository and used to label the tax rows; keyed by tax ID.
     */
    private HashMap<Integer, Tax> taxesById;
    private HashMap<Integer, AdditionalCharge> additionalChargesById;
    /**
     * Tax amounts per tax ID for the current calculation; recreated on every recalculation.
     */
    private HashMap<Integer, Double> taxAmounts;
    /**
     * Discount amounts keyed by discount name, used only for the breakdown rows; the numeric total
     * is kept separately in discountTotal.
     */
    private HashMap<String, Double> discountAmounts;
    /**
     * Item-level additional charges keyed by charge ID, collected from every order item.
     */
    private HashMap<Integer, Double> itemChargeAmounts;
    /**
     * Order-level additional charges keyed by charge ID; their rows are drawn, but their amount
     * enters the total through getOrderLevelAdditionalCharge instead.
     */
    private HashMap<Integer, Double> additionalChargeAmounts;
    /**
     * Running sums that recalculateAmount resets to zero; addExtraChargesAndTaxes and
     * fillBreakdownLayouts add to them.
     */
    private double taxTotal;
    private double additionalChargeTotal;
    private DecimalFormat decimalFormat;
    /**
     * Status sent to the server on the next confirmed action. Set by the two initNextStatus
     * methods and overwritten with "Cancelled" or "Rejected" by the cancel dialog and the reject
     * button.
     */
    private String nextStatus;
    private final String roundingKey = "ROUNDING";
    /**
     * True when the host is an OnlineOrderActivity; chooses initNextStatus and the
     * confirm-and-post path of the primary button.
     */
    private boolean isOnlineOrder = false;
    /**
     * Allows the confirm-and-post path of the primary button. changeAcceptButton sets it to true
     * for every state, then back to false for DISPATCHED, SETTLE and INVOICED.
     */
    private boolean acceptEnabled = false;
    /**
     * Last states passed to changeAcceptButton and changePrintButton; the click handlers and
     * server callbacks branch on them.
     */
    ButtonStatus acceptStatus;
    ButtonStatus printStatus;
    /**
     * Country code passed to every currency formatting call; replaced with QBApp.countryCode in
     * onCreateView.
     */
    String countryCode = "IN";
    private Dialog cancelDialog;
    /**
     * Labels for the cancel spinner, rebuilt each time the dialog opens.
     */
    private ArrayList<String> cancelReasons = new ArrayList<>();
    /**
     * Reason text sent with online status updates. The spinner sets it and the dialog's cancel
     * button clears it, so an empty string is sent unless a reason was chosen.
     */
    private String cancelMessage = "";
    /**
     * Amount of the PAYMENT_VOUCHER payment record; if several exist, the last one wins. It is
     * greater than zero only for online hosts, where it reduces the amounts shown as payable.
     */
    private double voucherAmount = 0;
    /**
     * Products found to be short of stock during an accept or invoice tap; contains() keeps each
     * product in the list only once.
     */
    ArrayList<Product> lowStockProducts = new ArrayList<>();
    /**
     * Uptime in milliseconds of the last handled tap on the primary button, used to ignore double
     * taps.
     */
    private long lastClickTime = 0;
    double subtotal = 0;
    /**
     * amountBeforeRounding is the total before rounding; payableAmount is what is shown and sent
     * to the server as "amount"; roundingAmount is their difference.
     */
    double amountBeforeRounding = 0;
    double discountTotal = 0;
    double roundingAmount = 0;
    double payableAmount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, so the host's search, calendar and printer
        // items can be hidden while the detail is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.history_fragment_order_detail, container, false);
        layoutInflater = inflater;
        // Must run before any @BindView field is used; everything below this line depends on it.
        unbinder = ButterKnife.bind(this, rootView);
        countryCode = QBApp.countryCode;
        // Kept hidden until ProformaDetailLoadTask finishes, so the user never sees the empty
        // layout.
        llMainHead.setVisibility(View.GONE);
        // Builds a pattern of "0." followed by ROUNDING_NUMBER zeros; for example, 2 gives "0.00".
        // decimalFormat is assigned only inside the loop, so it is set only when ROUNDING_NUMBER
        // is at least one.
        String format = "0.";
        for (int i = 0; i < CommonUtils.ROUNDING_NUMBER; i++) {
            format += "0";
            decimalFormat = new DecimalFormat(format);
        }
        // Decided once here; later code reuses the flag instead of repeating this check.
        isOnlineOrder = this.getActivity() instanceof OnlineOrderActivity;
        hideKeyboard();
        return rootView;
    }

    /**
     * Sets the label for one state. Only HIDDEN changes visibility and none of the cases makes the
     * button visible again, so callers that show the button after it was hidden call setVisibility
     * themselves first.
     */
    public void changeAcceptButton(ButtonStatus status) {
        acceptStatus = status;
        acceptEnabled = true;
        switch (status) {
            case ACCEPT:
                tvProcessOrder.setText(getString(R.string.accept));
                break;
            case FOOD_READY:
                tvProcessOrder.setText(getString(R.string.food_ready));
                break;
            case DISPATCHED:
                // With the food-industry flag on and the getUrbanPiperStatus flag off, the
                // dispatch step is labelled as food ready; the state and acceptEnabled are the
                // same either way.
                if (CommonUtils.isIndustryFood() && !AppPreferences.getUrbanPiperStatus(QBApp.getInstance()))
                    tvProcessOrder.setText(getString(R.string.food_ready));
                else
                    tvProcessOrder.setText(getString(R.string.dispatch));
                acceptEnabled = false;
                break;
            case SETTLE:
                tvProcessOrder.setText(getString(R.string.settle));
                acceptEnabled = false;
                break;
            case INVOICED:
                tvProcessOrder.setText(getString(R.string.create_invoice));
                acceptEnabled = false;
                break;
            case HIDDEN:
                tvProcessOrder.setVisibility(View.GONE);
                break;
            case ACKNOWLEDGE:
                tvProcessOrder.setText(R.string.acknowledge);
                break;
            case INVOICE:
                tvProcessOrder.setText(getString(R.string.create_invoice));
                break;
            case DELIVERED:
                tvProcessOrder.setText(getString(R.string.delivered_filter));
                break;
            case DISPATCH:
                if (CommonUtils.isIndustryFood() && !AppPreferences.getUrbanPiperStatus(QBApp.getInstance()))
                    tvProcessOrder.setText(getString(R.string.food_ready));
                else
                    tvProcessOrder.setText(getString(R.string.dispatch));
                break;

        }
    }

    /**
     * Statuses without a case here keep the current label, but the colour branch below still runs
     * for them.
     */
    public void changePrintButton(ButtonStatus status) {
        printStatus = status;
        switch (status) {
            case CANCELLED:
                tvPrintOrder.setText(getString(R.string.cancel));
                break;
            case PRINT_KOT:
                tvPrintOrder.setText(getString(R.string.print_kot));
                break;
            case HIDDEN:
                tvPrintOrder.setVisibility(View.GONE);
                break;
            case REJECT:
                tvPrintOrder.setText(getString(R.string.reject));
                break;
        }
        // Destructive actions (cancel, reject) get the red outline style; every other status,
        // HIDDEN included, resets to the blue button.
        if (status == ButtonStatus.CANCELLED || status == ButtonStatus.REJECT) {
            tvPrintOrder.setBackground(getActivity().getDrawable(R.drawable.red_backgound_for_reject));
            tvPrintOrder.setTextColor(getActivity().getResources().getColor(R.color.alert_red));
        } else {
            tvPrintOrder.setBackground(getActivity().getDrawable(R.drawable.blue_rounded_button));
            tvPrintOrder.setTextColor(getActivity().getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the background fetch. The tax and charge maps built below are still ready before
        // rendering, because onPostExecute is posted to the main thread and can only run after
        // this method returns.
        loadProforma();
        updateHeaderVisibility();
         if (getActivity() instanceof OnlineOrderActivity){
            // Reads the voucher from the argument copy of the invoice, before the server copy
            // replaces it.
            loadVoucherAmount();
        }

        List<Tax> taxes = TaxRepository.getTaxList();
        setTaxes(taxes);

        List<AdditionalCharge> additionalCharges = TaxRepository.getAdditionalChargesListForOnlineOrders();
        setAdditionalCharge(additionalCharges);


    }

    private void loadVoucherAmount() {
        List<ProformaInvoiceRecord> payments = proforma.getPIPayment();
        for (ProformaInvoiceRecord payment : payments) {
            // Matching ignores case; a record whose payment type is PAYMENT_VOUCHER in any case
            // replaces the value found before it.
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")){
                voucherAmount = payment.getAmount();
            }
        }
    }


    /**
     * Builds one row per payment record. Old rows are removed first, so calling it again does not
     * duplicate them.
     */
    private void renderPaymentTypes() {
        List<ProformaInvoiceRecord> payments = proforma.getPIPayment();

        if (layoutPaymentTypes != null) {
            layoutPaymentTypes.removeAllViews();
        }

        for (ProformaInvoiceRecord record : payments) {
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.payment_type_view, null);
            TextView tvType = view.findViewById(R.id.tv_payment_type);

            TextView tvAmount = view.findViewById(R.id.tv_payment_amount);
            // Negative amounts are refunds: for -50 the row reads as the payment name plus
            // "refunded" in red, with the amount formatted as negative.
            if (record.getAmount() < 0) {
                tvAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                tvType.setText(CommonUtils.getPaymentNameNew(getActivity(), record.getPaymentType()) + " " + getString(R.string.refunded));
            } else {
                tvType.setText(CommonUtils.getPaymentNameNew(getActivity(), record.getPaymentType()) + " " + getString(R.string.received));
            }

            tvAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(record.getAmount(), CommonUtils.ROUNDING_NUMBER),countryCode));

            layoutPaymentTypes.addView(view);
        }
    }

    private void updateHeaderVisibility() {
        // The back button and header are shown only inside MainActivity; other hosts have their
        // own toolbar.
        if (getActivity() instanceof MainActivity) {
            layoutHeader.setVisibility(View.VISIBLE);
        } else {
            layoutHeader.setVisibility(View.GONE);
        }
    }

    private void loadProforma() {

        if (getArguments() != null) {
            // This copy is only a starting point. doInBackground reads its ID and normally
            // replaces it with the server version.
            proforma = (ProformaInvoice) getArguments().getSerializable("PROFORMA");
        }
        // Runs on the thread pool rather than the default serial executor, so this fetch does not
        // wait behind other AsyncTasks in the app.
        new ProformaDetailLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fills every header, customer, delivery and status view from proforma. It is called from
     * onPostExecute after setOrderAdapter, so payableAmount is already computed when the buttons
     * are set up.
     */
    private void populateOrderDetails() {

        tvOrderID.setText("" + proforma.getProformaInvoiceID());
        tvOrderTime.setText("" + CommonUtils.changeDateFormatNew(proforma.getPICreationTimeLocal()));

        // Counts order lines, not units: two lines of three units each show as 2.
        tvItemCount.setText(getString(R.string.items_open_bracket) + proforma.getProductsList().size() + " )");

        // The expiry line is shown only for QbOnlineOrderActivity and only when an expiry duration
        // in hours is stored.
        if ((getActivity() instanceof  QbOnlineOrderActivity) && (AppPreferences.getOrderExpireDuration() != null) && !StringUtils.isEmpty(AppPreferences.getOrderExpireDuration())) {
            tvOrderExpirationTime.setVisibility(View.VISIBLE);

            try {
                showOrderExpiration();
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        } else {
            tvOrderExpirationTime.setVisibility(View.GONE);
        }

        // Refresh exists only for the Food Ready state, where the app waits for the server to
        // assign a delivery user.
        if ((getActivity() instanceof OnlineOrderActivity) && (proforma.getStatus().equalsIgnoreCase("Food Ready"))) {
            tvRefresh.setVisibility(View.VISIBLE);
        } else
            tvRefresh.setVisibility(View.GONE);

        // A delivery user ID of "0" is treated the same as no delivery user.
        if ((getActivity() instanceof OnlineOrderActivity) && (!StringUtils.isEmpty(proforma.getDeliveryUserID())) && !(proforma.getDeliveryUserID().equalsIgnoreCase("0"))) {
            layoutDeliveryInfo.setVisibility(View.VISIBLE);
        } else {
            layoutDeliveryInfo.setVisibility(View.GONE);
        }

        // These texts are set even when the delivery section is hidden, so they are ready if the
        // load task shows it for an Assigned order.
        tvDeliveryUserName.setText(proforma.getDeliveryUser());
        tvOtp.setText("OTP : " + proforma.getOtp());
        if (!(StringUtils.isEmpty(proforma.getDeliveryUserAltPhone()))) {
            tvDeliveryMobileNo.setText(proforma.getDeliveryUserPhone() + " , " + proforma.getDeliveryUserAltPhone());
        } else {
            tvDeliveryMobileNo.setText(proforma.getDeliveryUserPhone());
        }

        if (getActivity() instanceof OnlineOrderActivity) {
            // Only one reference ID is shown; the aggregator order ID has priority over the
            // external order ID.
            if ((AppPreferences.getUrbanPiperStatus(getActivity())) && !(StringUtils.isEmpty(proforma.getAggregatorOrderID()))) {
                tvAggregatorID.setVisibility(View.VISIBLE);
                tvAggregatorID.setText("Aggregator Order ID : " + proforma.getAggregatorOrderID());
            } else if ((AppPreferences.getEnableBridgeStoneIntegration()) && !(StringUtils.isEmpty(proforma.getExternalOrderID()))) {
                tvAggregatorID.setVisibility(View.VISIBLE);
                tvAggregatorID.setText("External Order ID : " + proforma.getExternalOrderID());
            } else {
                tvAggregatorID.setVisibility(View.GONE);
            }
            if (!(StringUtils.isEmpty(proforma.getPIRemarks()))) {
                tvPIRemarkes.setVisibility(View.VISIBLE);
                tvPIRemarkes.setText("PI Remarks : " + proforma.getPIRemarks());
            } else {
                tvPIRemarkes.setVisibility(View.GONE);
            }
            if (!(StringUtils.isEmpty(proforma.getRemarks()))) {
                tvRemarks.setVisibility(View.VISIBLE);
                tvRemarks.setText("Reason : " + proforma.getRemarks());
            } else {
                tvRemarks.setVisibility(View.GONE);
            }
        }

        // Runs for every host, so with that integration on the external ID is shown even outside
        // the online screens, replacing any aggregator ID set above.
        if ((AppPreferences.getEnableBridgeStoneIntegration()) && !(StringUtils.isEmpty(proforma.getExternalOrderID()))) {
            tvAggregatorID.setVisibility(View.VISIBLE);
            tvAggregatorID.setText("External Order ID : " + proforma.getExternalOrderID());
        }

        // With a voucher the header shows gross minus voucher: a gross of 500 with a voucher of
        // 100 shows 400, and the voucher and Dummy6 rows become visible.
        if ((getActivity() instanceof OnlineOrderActivity) && (voucherAmount > 0)) {
            double totalAmount = proforma.getGrossBill().doubleValue();
            int coins = StringUtils.parseInt(proforma.getDummy6());
            tvOrderAmount.setText(StringUtils.getCurrencyFormate(proforma.getGrossBill().doubleValue() - voucherAmount,countryCode));

            rlVoucherDiscount.setVisibility(View.VISIBLE);
            rlAggregatorDiscount.setVisibility(View.VISIBLE);
            tvVoucherValue.setText(String.valueOf(voucherAmount));
            tvAggregatorValue.setText(proforma.getDummy6());

        } else {
            tvOrderAmount.setText(StringUtils.getCurrencyFormate(proforma.getGrossBill().doubleValue(),countryCode));
        }

        tvNotes.setText(proforma.getOrderRemarks());

        populateCustomerInfo();
        updatePaymentStatus();

        // Each host has its own status flow; other hosts only get the plain "process order" label.
        if (isOnlineOrder) {
            initNextStatus(proforma.getStatus());
        } else if (getActivity() instanceof QbOnlineOrderActivity) {
            initNextStatusForQbOnlineOrder(proforma.getStatus());
        } else {
            tvProcessOrder.setText(getString(R.string.process_order));
        }

        if (isOnlineOrder) {
            textStatus.setVisibility(View.VISIBLE);
            textStatus.setText(proforma.getStatus());
        }
    }

    /**
     * Adds the stored duration in hours to the creation time. For example, created at 10:15:00
     * with a duration of "2" gives 12:15:00 on the same day. The creation time must match
     * yyyy-MM-dd HH:mm:ss, or a ParseException reaches the caller.
     */
    private void showOrderExpiration() throws ParseException {
        String timeInMiliseconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(proforma.getPICreationTimeLocal()).getTime() + TimeUnit.HOURS.toMillis(Long.parseLong(AppPreferences.getOrderExpireDuration())) + "";
        long millis = Long.parseLong(timeInMiliseconds);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date resultDate = new Date(millis);
        tvOrderExpirationTime.setText(getString(R.string.order_expiration_time) + " : " + formatter.format(resultDate));
    }

    /**
     * Maps the current status to the next status and to both button states. An unknown status
     * leaves the buttons and nextStatus as they were. Most statuses are compared case-sensitively;
     * Completed, Delivered and Out for delivery ignore case.
     */
    public void initNextStatus(String status) {

        // A new order: accept moves it to Acknowledged, and cancel opens the reason dialog.
        if (status.equals("Placed")) {
            nextStatus = "Acknowledged";
            changeAcceptButton(ButtonStatus.ACCEPT);
            changePrintButton(ButtonStatus.CANCELLED);

            tvRefresh.setVisibility(View.GONE);
        } else if (status.equals("Acknowledged")) {
            nextStatus = "Food Ready";
            changeAcceptButton(ButtonStatus.FOOD_READY);
            changePrintButton(ButtonStatus.PRINT_KOT);

            tvRefresh.setVisibility(View.GONE);
        } else if (status.equals("Food Ready")) {
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);

            tvRefresh.setVisibility(View.VISIBLE);
        } else if (status.equals("Assigned") || status.equals("At store")) {
            if (latestDeliveryStatus().equalsIgnoreCase("Food Ready")) {
                nextStatus = "Dispatched";
                tvProcessOrder.setVisibility(View.VISIBLE);
                changeAcceptButton(ButtonStatus.DISPATCHED);
                changePrintButton(ButtonStatus.HIDDEN);

                tvRefresh.setVisibility(View.GONE);
            } else if (latestDeliveryStatus().equalsIgnoreCase("Acknowledged")) {
                nextStatus = "Food Ready";
                changeAcceptButton(ButtonStatus.FOOD_READY);
                changePrintButton(ButtonStatus.PRINT_KOT);

                tvRefresh.setVisibility(View.GONE);
            } else {
                nextStatus = "Acknowledged";
                changeAcceptButton(ButtonStatus.ACCEPT);
                changePrintButton(ButtonStatus.CANCELLED);

                tvRefresh.setVisibility(View.GONE);
            }
        } else if (status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("Delivered") || status.equalsIgnoreCase("Out for delivery")) {

            // If the tracker's newest recognised entry is already Dispatched nothing is left to
            // do; latestDeliveryStatus never returns Dispatched, though, so this takes the else
            // branch and offers dispatch.
            if (latestDeliveryStatus().equalsIgnoreCase("Dispatched")) {
                changeAcceptButton(ButtonStatus.HIDDEN);
                changePrintButton(ButtonStatus.HIDDEN);

                tvRefresh.setVisibility(View.GONE);
            } else {
                nextStatus = "Dispatched";
                tvProcessOrder.setVisibility(View.VISIBLE);
                changeAcceptButton(ButtonStatus.DISPATCHED);
                changePrintButton(ButtonStatus.HIDDEN);

                tvRefresh.setVisibility(View.GONE);
            }
        } else if (status.equals("Dispatched")) {
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);

            tvRefresh.setVisibility(View.GONE);
        } else if (status.equals("Cancelled")) {
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
            tvRefresh.setVisibility(View.GONE);
        } else if (status.equals("Accepted")) {
            nextStatus = "Dispatched";

            changeAcceptButton(ButtonStatus.DISPATCHED);
            changePrintButton(ButtonStatus.REJECT);

            tvRefresh.setVisibility(View.GONE);
        } else if (status.equals("Rejected")) {
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
            tvRefresh.setVisibility(View.GONE);
        }

    }
    /**
     * Status flow for QbOnlineOrderActivity: Placed can be accepted or rejected, Accepted invoiced
     * or rejected, Invoiced dispatched, Dispatched delivered. Delivered shows the delivered label,
     * and Rejected and Expired hide both buttons. The click handler sends fixed status strings for
     * these steps; it sends nextStatus only for reject.
     */
    public void initNextStatusForQbOnlineOrder(String status) {

        if (status.equals("Placed")) {
            nextStatus = "Acknowledged";
            changeAcceptButton(ButtonStatus.ACCEPT);
            changePrintButton(ButtonStatus.REJECT);

        } else if (status.equals("Delivered")) {

            // A delivered order has no further action, so both buttons go and only the delivered
            // label remains.
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);

            tvOrderDelivered.setVisibility(View.VISIBLE);

        } else if (status.equals("Accepted")) {
            nextStatus = "Dispatched";
            changeAcceptButton(ButtonStatus.INVOICE);
            changePrintButton(ButtonStatus.REJECT);
        } else if (status.equals("Rejected")) {


            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
        } else if (status.equals("Invoiced")) {
            nextStatus = "Dispatched";
            changeAcceptButton(ButtonStatus.DISPATCH);
            changePrintButton(ButtonStatus.HIDDEN);
        } else if (status.equals("Dispatched")) {
            nextStatus = "Delivered";
            changeAcceptButton(ButtonStatus.DELIVERED);
            changePrintButton(ButtonStatus.HIDDEN);
        }
        else if (status.equalsIgnoreCase("Expired")) {
            changeAcceptButton(ButtonStatus.HIDDEN);
            changePrintButton(ButtonStatus.HIDDEN);
        }

    }

    /**
     * Walks the tracker from the newest entry backwards and returns the first Completed, Food
     * Ready or Acknowledged it finds, skipping all other statuses. For example, [Placed,
     * Acknowledged, Assigned] gives "Acknowledged". An empty tracker, or one with none of the
     * three, gives "".
     */
    private String latestDeliveryStatus() {

        int count = proforma.getOrderDeliveryTracker().size();

        for (int i = count - 1; i >= 0; i--) {
            if (proforma.getOrderDeliveryTracker().get(i).getOrderStatus().equalsIgnoreCase("Completed")) {
                return "Completed";
            } else if (proforma.getOrderDeliveryTracker().get(i).getOrderStatus().equalsIgnoreCase("Food Ready")) {
                return "Food Ready";
            } else if (proforma.getOrderDeliveryTracker().get(i).getOrderStatus().equalsIgnoreCase("Acknowledged")) {
                return "Acknowledged";
            }

        }
        return "";
    }


    /**
     * Only the first customer and that customer's first address are shown. The local countryCode
     * shadows the field and only builds a phone prefix, such as "+1-" for a customer code of "1".
     */
    private void populateCustomerInfo() {
        if (proforma.getCustomers() != null && proforma.getCustomers().size() > 0) {
            Customer customer = proforma.getCustomers().get(0);
            String countryCode = (StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-");
            layoutCustomerInfo.setVisibility(View.VISIBLE);
            tvAddedCustomerName.setText(customer.getFirstName());
            tvAddedCustomerDetails.setText(countryCode + customer.getPhone());

            CustomerAddress address = null;
            // Assumes the address list is not null; an empty list leaves address null, which shows
            // the pickup text.
            if (customer.getAddressList().size() > 0){
                address = customer.getAddressList().get(0);
            }

            if ((address != null) && !StringUtils.isEmpty(address.getAddressLine1())) {
                tvCustomerAddrees.setVisibility(View.VISIBLE);
                // For QB online orders the name on the address overrides the customer's name in
                // both text lines.
                if (getActivity() instanceof QbOnlineOrderActivity) {
                    tvAddedCustomerName.setText(address.getName());
                    tvAddedCustomerDetails.setText(address.getName());
                }
                // Appends each non-empty part followed by ", ", then passes the joined text
                // through CommonUtils.removeLastChar before display.
                StringBuilder addressBuilder = new StringBuilder();
                if (!StringUtils.isEmpty(address.getAddressLine1()))
                    addressBuilder.append(address.getAddressLine1() + ", ");
                if (!StringUtils.isEmpty(address.getAddressLine2()))
                    addressBuilder.append(address.getAddressLine2() + ", ");
                if (!StringUtils.isEmpty(address.getCity()))
                    addressBuilder.append(address.getCity() + ", ");
                if (!StringUtils.isEmpty(address.getState()))
                    addressBuilder.append(address.getState() + ", ");
                if (!StringUtils.isEmpty(address.getCountry()))
                    addressBuilder.append(address.getCountry() + ", ");
                if (!StringUtils.isEmpty(address.getPinCode()))
                    addressBuilder.append(address.getPinCode() + ", ");

                tvCustomerAddrees.setText(CommonUtils.removeLastChar(addressBuilder.toString()));
            } else {
                // No address, or an address without a first line, is shown as a store pickup.
                tvCustomerAddrees.setVisibility(View.VISIBLE);
                tvCustomerAddrees.setText("Pick up from store");
            }


        } else {
            layoutCustomerInfo.setVisibility(View.GONE);
        }
    }

    private void updatePaymentStatus() {
        // The label and colours follow the PIST_FULFILLED status, but the last line hides the chip
        // in every case.
        if (proforma.getStatus().equalsIgnoreCase("PIST_FULFILLED")) {
            paymentStatus.setText(getString(R.string.full_filled));
            paymentStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.tag_green_outside));
            paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_tag_rounded_corners));

        } else {
            paymentStatus.setText(getString(R.string.unfulfilled));
            paymentStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
            paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_tag_rounded_corners));
        }
        paymentStatus.setVisibility(View.GONE);
    }

    /**
     * Must run before populateOrderDetails, because recalculateAmount sets payableAmount, which
     * the status requests later send. Any exception from the totals is printed, so the rest of the
     * page still renders.
     */
    public void setOrderAdapter() {
        orderAdapter = new com.ixvefen.application.mpos.adapter.OrderItemAdapter(getActivity(), (ArrayList) proforma.getProductsList(), layoutInflater);
        ((RecyclerView) rootView.findViewById(R.id.detailListView)).setAdapter(orderAdapter);
        ((RecyclerView) rootView.findViewById(R.id.detailListView)).setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            recalculateAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a product only when it is inventory-managed, stock alerts are on in preferences and for
     * the product, and the ordered quantity exceeds stock. With stock of 3, an order of 5 adds it
     * and an order of 3 does not.
     */
    public void checkQuantityNew(Product selectedProduct, double quantity) {
        if (selectedProduct.isInventryManaged() && AppPreferences.getEnableStockAlert(getContext()) && selectedProduct.getEnableLowStockAlert()) {
            if (quantity > selectedProduct.getInventoryAmount() && !lowStockProducts.contains(selectedProduct)) {

                lowStockProducts.add(selectedProduct);
            }

        }
    }

    /**
     * Called every time the load task finishes; each setOnClickListener replaces the previous
     * listener, so a refresh does not stack handlers.
     */
    private void setClickListeners() {

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete is handled by the history screen, which receives the invoice currently
                // held here.
                if (getActivity() instanceof ProformaInvoiceHistory) {
                    ((ProformaInvoiceHistory) getActivity()).showDeleteDialog(getSelectedProforma());
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof ProformaInvoiceHistory) {
                    ((ProformaInvoiceHistory) getActivity()).onBackPressed();
                }


            }
        });

        // Printing is handled by the host; hosts other than the two online ones ignore the tap.
        printKot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (getActivity() instanceof OnlineOrderActivity) {
                    ((OnlineOrderActivity) getActivity()).PrintKotDetails(proforma);
                }else if(getActivity() instanceof QbOnlineOrderActivity){
                   ((QbOnlineOrderActivity)getActivity()).PrintKotDetails(proforma);
               }
            }
        });

        // Three parts run in turn: the online confirm path (or the QB action by acceptStatus, or
        // the online settle hand-off when acceptEnabled is false), then the history or main
        // hand-off, which is checked separately.
        tvProcessOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // Example: taps at 5000 ms and 5600 ms of uptime are 600 ms apart, so the second
                // returns early; a tap at 6100 ms is handled.
                lastClickTime = SystemClock.elapsedRealtime();

                // Online orders in an enabled state post nextStatus after confirmation, with
                // payableAmount and the current cancelMessage. The cancel dialog also comes
                // through here, because printStatus CANCELLED is only ever paired with ACCEPT,
                // where acceptEnabled is true.
                if (isOnlineOrder && acceptEnabled) {

                    new GenericDialog().showDialog(getContext(), 1, getString(R.string.confirm), getString(R.string.update_status) + "\n" + getString(R.string.status) + " - " +
                            CommonUtils.getOrderStatusInHindi((getActivity()), nextStatus), getString(R.string.cancel), getString(R.string.done), new GenericDialog.OnActionButtonClick() {
                        @Override
                        public void onActionSelected(int actionType, boolean isYesButton) {
                            if (isYesButton) {
                                JsonObject rootObj = new JsonObject();
                                rootObj.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                                rootObj.addProperty("proformaInvoiceID", proforma.getProformaInvoiceID());
                                rootObj.addProperty("productCount", proforma.getProductsList().size());
                                rootObj.addProperty("orderStatus", nextStatus);
                                rootObj.addProperty("amount", payableAmount);
                                rootObj.addProperty("message", cancelMessage);

                                updateOrderOnServer(rootObj);
                            }
                        }
                    });

                } else if (getActivity() instanceof QbOnlineOrderActivity) {


                   // Before accepting, every ordered product is looked up locally and checked
                   // against stock; a single short product blocks the request.
                   if(acceptStatus == ButtonStatus.ACCEPT) {

                       for (int i = 0; i < proforma.getProductsList().size(); i++) {
                           Product selectedProduct = ProductDao.getProductById(proforma.getProductsList().get(i).getProductID());
                           checkQuantityNew(selectedProduct, proforma.getProductsList().get(i).getQuantityOrdered());
                       }


                       StringBuilder strProductNames = new StringBuilder();
                       // Names are joined with " ," so products A and B appear as "A ,B" after the
                       // low-quantity message.
                       if (lowStockProducts.size() > 0) {

                           for (int j = 0; j < lowStockProducts.size(); j++) {
                               if (strProductNames.length() > 0) {
                                   strProductNames.append(" ,");
                               }
                               strProductNames.append(lowStockProducts.get(j).getProductName());
                           }
                           AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_new) + " " + strProductNames.toString(), R.drawable.ic_info);
                           return;
                       }

                        JsonObject rootObj = new JsonObject();
                        rootObj.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        rootObj.addProperty("proformaInvoiceID", proforma.getProformaInvoiceID());
                        rootObj.addProperty("productCount", proforma.getProductsList().size());
                        rootObj.addProperty("orderStatus", "Accepted");
                        rootObj.addProperty("amount", payableAmount);

                        updateQbOrderStatusSimple(rootObj);
                    }else if(acceptStatus == ButtonStatus.INVOICE){

                       // Invoicing runs the same stock check, then hands the order to the activity
                       // instead of posting a status.
                       for (int i = 0; i < proforma.getProductsList().size(); i++) {
                           Product selectedProduct = ProductDao.getProductById(proforma.getProductsList().get(i).getProductID());
                           checkQuantityNew(selectedProduct, proforma.getProductsList().get(i).getQuantityOrdered());
                       }


                       StringBuilder strProductNames = new StringBuilder();
                       if (lowStockProducts.size() > 0) {

                           for (int j = 0; j < lowStockProducts.size(); j++) {
                               if (strProductNames.length() > 0) {
                                   strProductNames.append(" ,");
                               }
                               strProductNames.append(lowStockProducts.get(j).getProductName());
                           }
                           AlertDialogWindow.showDialog(getContext(), getContext().getString(R.string.low_quantity_header), getContext().getString(R.string.low_quantity_message_new) + " " + strProductNames.toString(), R.drawable.ic_info);
                           return;
                       }

                        ((QbOnlineOrderActivity) getActivity()).onSettledClick(proforma);
                    }else if(acceptStatus == ButtonStatus.DELIVERED){
                        // Deliver and dispatch post a fixed status string instead of nextStatus,
                        // with the same storeID, ID, count and amount fields as accept.
                        JsonObject rootObj = new JsonObject();
                        rootObj.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        rootObj.addProperty("proformaInvoiceID", proforma.getProformaInvoiceID());
                        rootObj.addProperty("productCount", proforma.getProductsList().size());
                        rootObj.addProperty("orderStatus", "Delivered");
                        rootObj.addProperty("amount", payableAmount);
                        updateQbOrderStatusSimple(rootObj);

                    }else if(acceptStatus == ButtonStatus.DISPATCH){

                        JsonObject rootObj = new JsonObject();
                        rootObj.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        rootObj.addProperty("proformaInvoiceID", proforma.getProformaInvoiceID());
                        rootObj.addProperty("productCount", proforma.getProductsList().size());
                        rootObj.addProperty("orderStatus", "Dispatched");
                        rootObj.addProperty("amount", payableAmount);

                        updateQbOrderStatusSimple(rootObj);
                    }
                } else if (getActivity() instanceof OnlineOrderActivity) {
                    ((OnlineOrderActivity) getActivity()).onSettledClick(proforma);
                }
                // Checked outside the chain above, so the history and main screens get their
                // settle or update call whatever happened before.
                if (getActivity() instanceof ProformaInvoiceHistory) {
                    ((ProformaInvoiceHistory) getActivity()).onSettledClick(proforma);
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).updateProformaValue(proforma);
                }
            }
        });

        // For online hosts the action depends on printStatus; for QB hosts every tap here is a
        // reject. The history or main print below is checked separately, as in the primary button.
        tvPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OnlineOrderActivity) {
                    if (printStatus == ButtonStatus.CANCELLED) {
                        showCancelDialog();
                    } else if (printStatus == ButtonStatus.PRINT_KOT) {
                        if (getActivity() instanceof QbOnlineOrderActivity) {
                            ((QbOnlineOrderActivity)getActivity()).PrintKotDetails(proforma);
                        }
                        if (getActivity() instanceof OnlineOrderActivity) {
                            ((OnlineOrderActivity) getActivity()).PrintKotDetails(proforma);
                        }
                    }
                } else if (getActivity() instanceof QbOnlineOrderActivity) {
                   // Set before the confirm dialog, so nextStatus stays "Rejected" even if the
                   // user dismisses the dialog.
                   nextStatus = "Rejected";

                    new GenericDialog().showDialog(getContext(), 1, getString(R.string.confirm), getString(R.string.update_status) + "\n" + getString(R.string.status) + " - " +
                            CommonUtils.getOrderStatusInHindi((getActivity()), nextStatus), getString(R.string.cancel), getString(R.string.done), new GenericDialog.OnActionButtonClick() {
                        @Override
                        public void onActionSelected(int actionType, boolean isYesButton) {
                            if (isYesButton) {
                                JsonObject rootObj = new JsonObject();
                                rootObj.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                                rootObj.addProperty("proformaInvoiceID", proforma.getProformaInvoiceID());
                                rootObj.addProperty("productCount", proforma.getProductsList().size());
                                rootObj.addProperty("orderStatus", nextStatus);
                                rootObj.addProperty("amount", payableAmount);

                                // Reject uses updateQbOrderStatus, which adjusts the pending-order
                                // counters by the status the order had before the change.
                                updateQbOrderStatus(rootObj);
                            }
                        }
                    });

                }

                if (getActivity() instanceof ProformaInvoiceHistory) {
                    ((ProformaInvoiceHistory) getActivity()).printOrderDetails(proforma);
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).PrintProformaInvoice(proforma);
                }

            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-running the load task fetches the order again and redraws the whole page,
                // including listeners and totals.
                if (proforma.getStatus().equals("Food Ready")) {
                    new ProformaDetailLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });
    }

    /**
     * When both online flags are on, each modifier's actual price is set to its listed price, so
     * totals use the listed amounts. It runs on the background thread, on the freshly loaded
     * invoice, before anything is drawn.
     */
    private void applyModifierPrices(ProformaInvoice proforma) {
        if ((AppPreferences.getUrbanPiperStatus(getContext())) && (AppPreferences.getQbOnlineOrderStatus(getContext()))) {
            for (OrderItem product : proforma.getProductsList()) {

                if (product.getOrderModifierList().size() > 0) {
                    for (Modifier modifier : product.getOrderModifierList()) {
                        modifier.setModifierActualPrice(modifier.getModifierPrice());
                    }
                }

            }
        }
    }

    /**
     * A full-width, non-cancellable reason dialog. Submit sets nextStatus to "Cancelled" and
     * clicks the primary button in code, reusing its debounce, confirmation and post path instead
     * of posting here.
     */
    public void showCancelDialog() {
        cancelDialog = new Dialog(getActivity());
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.cancel_order_dialog);
        cancelDialog.setCancelable(false);
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = cancelDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cancelDialog.getWindow().setAttributes(lp);

        Spinner spinner = cancelDialog.findViewById(R.id.sp_cancle_order);
        TextView tvCancel = cancelDialog.findViewById(R.id.tv_cancel);
        TextView tvSubmit = cancelDialog.findViewById(R.id.tv_submit);

        // Called each time the dialog opens; clearing first keeps the list at eleven entries.
        loadCancelReasons();

        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, cancelReasons);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the shown label to the reason text sent to the server through
                // CommonUtils.getCancelOrderReason.
                cancelMessage = CommonUtils.getCancelOrderReason(getActivity(), adapterView.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing here stops a reason chosen before closing the dialog from being sent
                // with a later accept or status update.
                cancelMessage = "";
                cancelDialog.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStatus = "Cancelled";
                // Dismissal follows performClick, so the confirmation dialog opened by the click
                // appears while this dialog is still closing.
                tvProcessOrder.performClick();
                cancelDialog.dismiss();
            }
        });

        cancelDialog.show();
    }

    private void loadCancelReasons() {
        cancelReasons.clear();
        cancelReasons.add(getString(R.string.item_out_of_stock));
        cancelReasons.add(getString(R.string.store_closed));
        cancelReasons.add(getString(R.string.store_busy));
        cancelReasons.add(getString(R.string.rider_not_available));
        cancelReasons.add(getString(R.string.out_of_delivery_radius));
        cancelReasons.add(getString(R.string.connectivity_issue));
        cancelReasons.add(getString(R.string.total_missmatch));
        cancelReasons.add(getString(R.string.inavlid_item));
        cancelReasons.add(getString(R.string.option_out_of_stock));
        cancelReasons.add(getString(R.string.invalid_option));
        cancelReasons.add(getString(R.string.unspecified));
    }

    /**
     * Posts an online status change. A failed HTTP response only dismisses the spinner; a false
     * status shows an empty toast; a true status updates counters, can print a KOT, then stores
     * the new status and resets the buttons.
     */
    private void updateOrderOnServer(JsonObject object) {

        BusyDialog progressDialog = new BusyDialog(getContext(), getString(R.string.please_wait));
        progressDialog.show();

        Store storeInfo = StoreDbUtils.getStoreInfo();
        String chainId;
        // The chain ID comes from the local store record when there is one, and from preferences
        // otherwise.
        if (storeInfo != null) {
            chainId = String.valueOf(storeInfo.getChainID());
        } else {
            chainId = AppPreferences.getChainID(QBApp.getInstance());
        }

        ApiServiceFactory2.getAPIService()
                .updateOnlineOrder("QBURBANPIPER2019", chainId, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && (response.body() != null)) {
                         // Success needs a "status" field that is true; the optional
                         // response.message text is shown as a toast and may be empty.
                         if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                             String msg = "";

                             if (response.body().has("response") && response.body().get("response").getAsJsonObject().has("message")) {
                                 msg = response.body().get("response").getAsJsonObject().get("message").getAsString();
                             }

                             CommonUtils.showToast(getContext(), msg);

                             // Accepting lowers the stored pending count by one, never below zero;
                             // for example, 3 becomes 2 and 0 stays 0.
                             if (acceptStatus == ButtonStatus.ACCEPT){
                                 if (AppPreferences.getLastCount() != 0 && AppPreferences.getLastCount() > 0){
                                     AppPreferences.setLastCount(AppPreferences.getLastCount() - 1);
                                 }
                             }
                             // A notification marked REJECTED lowers the same count again, also
                             // only while it is positive.
                             if (response.body().has("notifArray")) {
                                 if (response.body().get("notifArray").getAsJsonObject().get("status").getAsString().equalsIgnoreCase("REJECTED")) {

                                     int count = AppPreferences.getLastCount();
                                     if (AppPreferences.getLastCount() > 0) {
                                         count = count - 1;
                                         AppPreferences.setLastCount(count);
                                     }
                                 }
                             }
                             // acceptStatus still holds the state from before this call, because
                             // initNextStatus runs only after these checks. A KOT prints
                             // automatically when KOT printing and QB online orders are on and the
                             // getUrbanPiperStatus flag is off.
                             if (acceptStatus == ButtonStatus.ACCEPT) {
                                 if (AppPreferences.getEnableKotPrint(getActivity())
                                         && AppPreferences.getQbOnlineOrderStatus(getActivity())) {
                                     if(!AppPreferences.getUrbanPiperStatus(getActivity())){
                                         if (getActivity() instanceof OnlineOrderActivity) {
                                             ((OnlineOrderActivity) getActivity()).PrintKotDetails(proforma);
                                         }
                                         if (getActivity() instanceof QbOnlineOrderActivity) {
                                             ((QbOnlineOrderActivity) getActivity()).PrintKotDetails(proforma);
                                         }
                                     }

                                 }

                             }


                            // The new status comes from the sent request, not from the response;
                            // the host activity gets the updated invoice right after.
                            proforma.setStatus(object.get("orderStatus").getAsString());
                            textStatus.setText(proforma.getStatus());
                            ((OnlineOrderActivity) getActivity()).updateOrderStatus(proforma);

                            // Redraws both buttons for the new status, then redraws the timeline
                            // from the tracker already held, without fetching it again.
                            initNextStatus(object.get("orderStatus").getAsString());
                            refreshDeliveryTimeline();
                        } else {
                             String msg = "";

                            CommonUtils.showToast(getContext(), msg);
                        }
                }
                // Runs for both success and HTTP-failure responses; onFailure dismisses on its own
                // path.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(getContext(), getString(R.string.something_went_wrong));
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts a QB status change and is used for reject. Both counter checks read proforma's status
     * before setStatus replaces it, so they act on the state the order was in when the request was
     * sent.
     */
    private void updateQbOrderStatus(JsonObject object) {

        BusyDialog progressDialog = new BusyDialog(getContext(), getString(R.string.please_wait));
        progressDialog.show();

        Store storeInfo = StoreDbUtils.getStoreInfo();
        String chainId;
        if (storeInfo != null) {
            chainId = String.valueOf(storeInfo.getChainID());
        } else {
            chainId = AppPreferences.getChainID(QBApp.getInstance());
        }

        ApiServiceFactory2.getClientAPIService()
                .updateOnlineOrderStatusQB(chainId, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && (response.body() != null)) {
                    // The body must carry "status" and "message" fields; both the success and
                    // failure branches read "message".
                    if (response.body().get("status").getAsBoolean()) {

                        CommonUtils.showToast(getContext(), response.body().get("message").getAsString());

                        // Rejecting an already accepted order takes one from the QB order count
                        // and one from the last count, each only while it is above zero.
                        if (proforma.getStatus().equalsIgnoreCase("Accepted")){
                            int count = AppPreferences.getQbOrderCount();
                            if (AppPreferences.getQbOrderCount() > 0 ){
                                count = count - 1;
                                AppPreferences.setQbOrderCount(count);
                            }
                            if (AppPreferences.getLastCount() > 0) {
                                AppPreferences.setLastCount(AppPreferences.getLastCount() - 1);
                            }
                        }

                        if (response.body().has("notifArray")){
                            if (response.body().get("notifArray").getAsJsonObject().get("status").getAsString().equalsIgnoreCase("REJECTED")){
                                // A rejection of a Placed order, confirmed by a REJECTED
                                // notification, lowers the same two counters.
                                if (proforma.getStatus().equalsIgnoreCase("Placed")) {
                                    int count = AppPreferences.getQbOrderCount();
                                    if (AppPreferences.getQbOrderCount() > 0) {
                                        count = count - 1;
                                        AppPreferences.setQbOrderCount(count);
                                    }
                                    if (AppPreferences.getLastCount() > 0) {
                                        AppPreferences.setLastCount(AppPreferences.getLastCount() - 1);
                                    }
                                }
                            }
                        }

                        // The response body is not used for the new status; the request's
                        // orderStatus is stored and drives the next button states.
                        proforma.setStatus(object.get("orderStatus").getAsString());
                        textStatus.setText(proforma.getStatus());
                        ((QbOnlineOrderActivity) getActivity()).updateOrderStatus(proforma);
                        initNextStatusForQbOnlineOrder(object.get("orderStatus").getAsString());
                        refreshDeliveryTimeline();
                    } else {
                        CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(getContext(), getString(R.string.something_went_wrong));
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts accept, dispatch or deliver for QB orders. The status is stored before the KOT print,
     * so the printout sees the new status; acceptStatus still holds the old button state until
     * initNextStatusForQbOnlineOrder runs near the end.
     */
    private void updateQbOrderStatusSimple(JsonObject object) {

        BusyDialog progressDialog = new BusyDialog(getContext(), getString(R.string.please_wait));
        progressDialog.show();

        Store storeInfo = StoreDbUtils.getStoreInfo();
        String chainId;
        if (storeInfo != null) {
            chainId = String.valueOf(storeInfo.getChainID());
        } else {
            chainId = AppPreferences.getChainID(QBApp.getInstance());
        }

        ApiServiceFactory2.getClientAPIService()
                .updateOnlineOrderStatusQB(chainId, object).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && (response.body() != null)) {
                    if (response.body().get("status").getAsBoolean()) {

                        CommonUtils.showToast(getContext(), response.body().get("message").getAsString());

                        proforma.setStatus(object.get("orderStatus").getAsString());

                        // A successful accept in the food industry with KOT printing on shows the
                        // KOT button and prints once right away.
                        if (acceptStatus == ButtonStatus.ACCEPT) {
                            if (AppPreferences.getEnableKotPrint(getActivity())){
                            if (CommonUtils.isIndustryFood()) {
                                    printKot.setVisibility(View.VISIBLE);
                                    if (getActivity() instanceof QbOnlineOrderActivity) {
                                        ((QbOnlineOrderActivity) getActivity()).PrintKotDetails(proforma);
                                    }
                                    if (getActivity() instanceof OnlineOrderActivity) {
                                        ((OnlineOrderActivity) getActivity()).PrintKotDetails(proforma);
                                    }
                                }
                            }
                        }

                        if (acceptStatus ==ButtonStatus.REJECT){
                            if (AppPreferences.getLastCount() != 0 && AppPreferences.getLastCount() > 0){
                                AppPreferences.setLastCount(AppPreferences.getLastCount() - 1);
                            }
                        }
                        textStatus.setText(proforma.getStatus());
                        ((QbOnlineOrderActivity) getActivity()).updateOrderStatus(proforma);
                        initNextStatusForQbOnlineOrder(object.get("orderStatus").getAsString());
                        // Each accepted order adds one to the QB order count; updateQbOrderStatus
                        // takes it back when an accepted order is rejected. For example, 4 becomes
                        // 5 here.
                        if (object.get("orderStatus").getAsString().equalsIgnoreCase("Accepted")) {
                            int count = AppPreferences.getQbOrderCount();
                                AppPreferences.setQbOrderCount(count + 1);
                        }
                        refreshDeliveryTimeline();
                    } else {
                        CommonUtils.showToast(getContext(), response.body().get("message").getAsString());
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(getContext(), getString(R.string.something_went_wrong));
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Rebuilds the timeline from the tracker list held in proforma.
     */
    private void refreshDeliveryTimeline(){
        updateDeliveryLayout(proforma.getOrderDeliveryTracker());
    }

    /**
     * Non-open bills are totalled from their items: subtotal adds each line's price with modifiers
     * times its quantity, then item taxes and charges are added, and discounts are subtracted
     * while order-level charges are added. Example: price 100, modifiers 20 and quantity 2 give a
     * subtotal of 240; tax 12.4 gives 252.4; a discount of 10 and an order charge of 5 give 247.4,
     * which rounds to 247 with rounding -0.4.
     */
    public void recalculateAmount() {

        if (!(proforma.isOpenBill())) {
            taxAmounts = new HashMap<>();
            discountAmounts = new HashMap<>();
            itemChargeAmounts = new HashMap<>();
            additionalChargeAmounts = new HashMap<>();
            subtotal = 0d;
            amountBeforeRounding = 0d;
            roundingAmount = 0d;
            payableAmount = 0d;

            taxTotal = 0d;
            additionalChargeTotal = 0d;

            discountTotal = 0;
            LinearLayout extraCharges = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);
            // Fills additionalChargeAmounts with the order-level charges for their rows only;
            // their amount is added separately once the items are totalled.
            OrderTaxCalculator.getAdditionalChargeCalues(additionalChargeAmounts, proforma.getAdditionalCharges());

            for (OrderItem product : proforma.getProductsList()) {

                double modifierTotalAmount = CommonUtils.getProductBasePriceWithModifier(product);

                subtotal += modifierTotalAmount * product.getQuantityOrdered();
                OrderTaxCalculator.getCartTaxAmount(taxAmounts, product);


                OrderTaxCalculator.getAdditionalChargeCalues(itemChargeAmounts, product.getOrderAdditionalChargeList());

                OrderTaxCalculator.getCartDiscountAmount(discountAmounts, product);
                // The per-name discount map is only for display; the subtracted amount is the sum
                // of each item's getDiscountValues.
                discountTotal += product.getDiscountValues();


            }

            OrderTaxCalculator.addOrderLevelTaxes(taxAmounts, proforma.getTaxList());
            // amountBeforeRounding is zero here, so after this line it is the subtotal plus
            // taxTotal plus item charges.
            amountBeforeRounding += addExtraChargesAndTaxes(extraCharges, subtotal);
            updateTotalsViews();

            // Order-level charges are added only here, because addExtraChargesAndTaxes draws their
            // rows without adding them to the total.
            amountBeforeRounding = amountBeforeRounding - discountTotal + CommonUtils.getOrderLevelAdditionalCharge(proforma.getAdditionalCharges());

            // Rounding to the nearest whole unit only happens when the preference is on; otherwise
            // the rounding amount stays 0.
            if (AppPreferences.getRoundFinalAmount(getActivity())) {
                payableAmount = Math.round(amountBeforeRounding);

                roundingAmount = payableAmount - amountBeforeRounding;
            } else {
                payableAmount = amountBeforeRounding;
            }
            ((TextView) rootView.findViewById(R.id.total_amount_price)).setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER));

            // With a voucher the extra payable row shows the total minus the voucher, so 247 with
            // a voucher of 50 shows 197.
            if ((getActivity() instanceof OnlineOrderActivity) && (voucherAmount > 0)) {
                rlTotalPayable.setVisibility(View.VISIBLE);
                int coins = StringUtils.parseInt(proforma.getDummy6());
                tvTotalPayableValue.setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(payableAmount - voucherAmount, CommonUtils.ROUNDING_NUMBER));
            }

            tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundingAmount, CommonUtils.ROUNDING_NUMBER),countryCode));

        } else {
            calculateOpenBillValues(proforma.getOpenBill());
        }
    }

    /**
     * Totals an open bill, which has one amount and its taxes instead of items. Price-inclusive
     * bills keep the entered amount as the total and work out the taxable subtotal from it;
     * exclusive bills add the computed tax to the amount. The result is always rounded, whatever
     * the rounding preference.
     */
    public void calculateOpenBillValues(OpenBill openBill) {
        taxAmounts = new HashMap<>();
        discountAmounts = new HashMap<>();
        itemChargeAmounts = new HashMap<>();

        subtotal = 0;
        amountBeforeRounding = 0;
        roundingAmount = 0d;
        payableAmount = 0d;

        taxTotal = 0d;
        additionalChargeTotal = 0d;

        discountTotal = 0;
        // Open bills use the extra_charges container and hide it, showing the more-details view
        // instead.
        LinearLayout extraCharges = rootView.findViewById(R.id.extra_charges);
        rootView.findViewById(R.id.tv_more_details).setVisibility(View.VISIBLE);
        extraCharges.setVisibility(View.GONE);

        // The inclusive branch runs only for a non-null open bill; in the other branch the amount
        // is added to its tax. For example, an exclusive amount of 100 with 18 tax gives 118.
        if (openBill != null && openBill.getPriceInclusive()) {

            subtotal = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(openBill.getAmount(), (ArrayList) openBill.getOpenBillTaxes());
            OrderTaxCalculator.calculateOpenBillTaxAmount( subtotal,(ArrayList) openBill.getOpenBillTaxes());
            amountBeforeRounding = openBill.getAmount();

        } else {
            subtotal = openBill.getAmount();
            double taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount( subtotal,(ArrayList) openBill.getOpenBillTaxes());
            amountBeforeRounding = subtotal + taxAmount;

        }

        // discountTotal was reset to zero above, so this subtraction leaves the total unchanged
        // for open bills.
        amountBeforeRounding = amountBeforeRounding - discountTotal;

        // Only draws rows into the hidden container; the returned amount is not used for open
        // bills.
        addExtraChargesAndTaxes(extraCharges, subtotal);

        // Always rounds to the nearest whole unit: 118.6 becomes 119 with a rounding amount of
        // 0.4.
        payableAmount = Math.round(amountBeforeRounding);

        roundingAmount = payableAmount - amountBeforeRounding;

        tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundingAmount, CommonUtils.ROUNDING_NUMBER),countryCode));
        ((TextView) rootView.findViewById(R.id.total_amount_price)).setText(QBApp.getInstance().getCurrencySymbol() + " " + payableAmount);

        if ((getActivity() instanceof OnlineOrderActivity) && (voucherAmount > 0)) {
            rlTotalPayable.setVisibility(View.VISIBLE);
            int coins = StringUtils.parseInt(proforma.getDummy6());
            tvTotalPayableValue.setText(QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(payableAmount - voucherAmount, CommonUtils.ROUNDING_NUMBER));
        }

    }

    /**
     * Shows the computed totals, then rebuilds the breakdown rows. Any exception is printed, so a
     * faulty row does not stop the total from being shown.
     */
    private void updateTotalsViews() {
        try {
            tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER),countryCode));
            // The charge line adds the order-level charges to the item charges, matching what
            // recalculateAmount adds to the payable amount.
            tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(additionalChargeTotal + CommonUtils.getOrderLevelAdditionalCharge(proforma.getAdditionalCharges()), CommonUtils.ROUNDING_NUMBER),countryCode));
            tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountTotal, CommonUtils.ROUNDING_NUMBER),countryCode));
            tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(subtotal, CommonUtils.ROUNDING_NUMBER),countryCode));
            tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundingAmount, CommonUtils.ROUNDING_NUMBER),countryCode));
            fillBreakdownLayouts(layoutDiscount, layoutCharges, layoutTaxes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws item-charge, order-charge and tax rows into one container and returns the amount plus
     * taxTotal plus item charges. For example, 240 with tax 12.4 and item charges 6 returns 258.4.
     * The two totals are added to, not reset, so the caller resets them first.
     */
    private double addExtraChargesAndTaxes(LinearLayout cartCharges, double amount) {
        HashMap<String, Double> getExtraInfo = new HashMap<>();
        Set<Integer> keys = itemChargeAmounts.keySet();
        Set<Integer> addChargeKeys = additionalChargeAmounts.keySet();
        Set<Integer> taxKeys = taxAmounts.keySet();
        cartCharges.removeAllViews();

        // getExtraInfo is passed to all three fills, so they share one map during a pass.
        additionalChargeTotal += PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, cartCharges, keys, additionalChargesById, itemChargeAmounts, getExtraInfo);
        // order-level charges are added by the caller, so only their rows are filled here
        PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, cartCharges, addChargeKeys, additionalChargesById, additionalChargeAmounts, getExtraInfo);
        // Tax rows need taxesById, so setTaxes must have run with a non-null list before any
        // calculation.
        taxTotal += PaymentRowViews.fillExtraTaxes(layoutInflater, cartCharges, taxKeys, taxAmounts, taxesById, getExtraInfo);

        amount += taxTotal;
        amount += additionalChargeTotal;
        amount += 0d;

        return amount;
    }

    /**
     * Clears and refills the discount, charge and tax breakdown layouts. Each layout is made
     * visible only when it has data, and none is hidden here. The returned sum is the subtotal
     * plus both running totals at the end.
     */
    private double fillBreakdownLayouts(LinearLayout discountLayout, LinearLayout chargesLayout, LinearLayout taxLayout) {
        ViewGroup view;
        HashMap<String, Double> getExtraInfo = new HashMap<>();
        Set<Integer> keys = itemChargeAmounts.keySet();
        Set<Integer> taxKeys = taxAmounts.keySet();
        Set<Integer> additionCharskeys = additionalChargeAmounts.keySet();
        discountLayout.removeAllViews();
        chargesLayout.removeAllViews();
        taxLayout.removeAllViews();

        // The charge layout appears when either order-level or item-level charges exist.
        if (CommonUtils.getOrderLevelAdditionalCharge(proforma.getAdditionalCharges()) > 0) {
            chargesLayout.setVisibility(View.VISIBLE);
        }

        if (itemChargeAmounts.size() > 0) {
            chargesLayout.setVisibility(View.VISIBLE);
        }

        if (discountAmounts.size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            Set<String> keySet = discountAmounts.keySet();
            for (String name : keySet) {
                // Each discount name gets a new row added to the layout before fillDiscountInfo
                // receives that layout, the name and the amount.
                view = (ViewGroup) layoutInflater.inflate(R.layout.payment_tax_view, null);
                discountLayout.addView(view);
                PaymentRowViews.fillDiscountInfo(discountLayout, name, discountAmounts.get(name));
            }
        }

        if (taxAmounts.size() > 0) {
            taxLayout.setVisibility(View.VISIBLE);
        }

        // Adds to additionalChargeTotal and taxTotal again after updateTotalsViews has already
        // shown them; the payable amount was computed from their earlier values.
        additionalChargeTotal += PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, chargesLayout, keys, additionalChargesById, itemChargeAmounts, getExtraInfo);
        PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, chargesLayout, additionCharskeys, additionalChargesById, additionalChargeAmounts, getExtraInfo);

        taxTotal += PaymentRowViews.fillExtraTaxes(layoutInflater, taxLayout, taxKeys, taxAmounts, taxesById, getExtraInfo);

        double result = 0d;
        result += subtotal;
        result += taxTotal;
        result += additionalChargeTotal;
        return result;
    }

    /**
     * A null list leaves the previous map in place; if two taxes share an ID, the later one wins.
     */
    public void setTaxes(List<Tax> taxes) {
        if (taxes == null) {
            return;
        }

        taxesById = new HashMap<>();
        for (Tax t : taxes) {
            taxesById.put(t.getTaxID(), t);
        }
    }

    /**
     * Same rules as setTaxes: null keeps the old map, and a duplicate charge ID keeps the last
     * charge.
     */
    public void setAdditionalCharge(List<AdditionalCharge> additionalCharges) {
        if (additionalCharges == null) {
            return;
        }

        additionalChargesById = new HashMap<>();
        for (AdditionalCharge a : additionalCharges) {
            additionalChargesById.put(a.getAdditionalChargeID(), a);
        }
    }

    public void hideKeyboard() {
        // Only a focused view has a window token to close the keyboard from; without one nothing
        // happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Used by the host to hide the detail content, such as on tablet layouts, and only when it is
     * currently visible.
     */
    public void hideViewsForTablet() {
        if (llMainHead != null && llMainHead.getVisibility() == View.VISIBLE)
            llMainHead.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The search and calendar items are looked up by ID and hidden only when the host's menu
        // has them; the printer item is hidden for every host.
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        MenuItem calender = menu.findItem(R.id.action_calender);
        MenuItem printMenu = menu.findItem(R.id.action_printer);
        if (searchMenu != null)
            searchMenu.setVisible(false);
        if (calender != null)
            calender.setVisible(false);
        if (getActivity() instanceof OrderHistoryActivity)
            printMenu.setVisible(false);
        else
            printMenu.setVisible(false);
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings before the fragment is destroyed.
        if (unbinder != null)
            unbinder.unbind();
        // Only on tablet layouts is the load dialog dismissed here.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Returns the invoice currently held, which after loading is the server copy rather than the
     * argument.
     */
    public ProformaInvoice getSelectedProforma() {
        return proforma;
    }

    /**
     * States for the two action buttons. changeAcceptButton uses the accept-side values, and
     * changePrintButton uses CANCELLED, PRINT_KOT, HIDDEN and REJECT. A value without a case in a
     * switch leaves that button's label unchanged.
     */
    public enum ButtonStatus {
        ACCEPT,
        FOOD_READY,
        DISPATCHED,
        SETTLE,
        CANCELLED,
        PRINT_KOT,
        HIDDEN,
        REJECT,
        ACKNOWLEDGE,
        INVOICED,
        DELIVERED,
        DISPATCH,
        INVOICE
    }

    /**
     * Replaces the timeline with one row per tracker entry. A null or empty list leaves the
     * current rows and visibility as they are.
     */
    public void updateDeliveryLayout(List<OrderSummary> orderSummaryList){
        if ((orderSummaryList != null) && (orderSummaryList.size() > 0)) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            layoutDelivery.removeAllViews();

            if(orderSummaryList.size() > 0){
                layoutDelivery.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < orderSummaryList.size(); i++) {
                ViewGroup view;
                view = (ViewGroup) inflater.inflate(R.layout.order_delivery_timeline, null);


                TextView tvStatus = view.findViewById(R.id.tv_delivery_status);
                TextView tvTime = view.findViewById(R.id.tv_time);
                View line = view.findViewById(R.id.vertical_line);
                ImageView check = view.findViewById(R.id.iv_check);

                tvStatus.setText(CommonUtils.getOrderStatusInHindi(getActivity(), orderSummaryList.get(i).getOrderStatus()));

                // Matching is case-sensitive, which is why both "Rejected" and "REJECTED" are
                // listed; any status not listed gets blue.
                switch (orderSummaryList.get(i).getOrderStatus()) {
                    case "Accepted":
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderYellow), PorterDuff.Mode.MULTIPLY);
                        break;
                    case "Placed":
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderBlue), PorterDuff.Mode.MULTIPLY);
                        break;
                    case "Rejected":
                    case "Expired":
                    case "REJECTED":
                    case "Cancelled":
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderRed), PorterDuff.Mode.MULTIPLY);
                        break;
                    case "Acknowledged":
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderYellow), PorterDuff.Mode.MULTIPLY);
                        break;
                    case "Confirmed":
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderBlue), PorterDuff.Mode.MULTIPLY);
                        break;
                    case "Food Ready":
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderGreen), PorterDuff.Mode.MULTIPLY);
                        break;
                    default:
                        check.setColorFilter(ContextCompat.getColor(getActivity(), R.color.orderBlue), PorterDuff.Mode.MULTIPLY);
                        break;
                }


                // Each row shows the entry's date and then its time, joined by " at ".
                tvTime.setText(CommonUtils.changeDateFormat(orderSummaryList.get(i).getLogTimeLocal()) + " at " + CommonUtils.getTime(orderSummaryList.get(i).getLogTimeLocal()));

                // The connecting line is drawn under every row except the last, so three entries
                // show two lines.
                if (orderSummaryList.size() > i + 1) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }

                layoutDelivery.addView(view);

            }
        }
    }

    /**
     * Fetches one invoice from the server on a background thread, and on the main thread shows the
     * result and draws the whole page. The page is drawn whatever the response was, using the
     * argument copy when the fetch failed.
     */
    class ProformaDetailLoadTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            // Stored in the field rather than a local, so onPostExecute and onDestroy can dismiss
            // it.
            progressDialog = new BusyDialog(getContext(), "Please Wait...");
            progressDialog.show();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            HashMap<Integer, String> response = new HashMap<>();
            try {

                JSONObject purchaseOrderRootObject = new JSONObject();
                purchaseOrderRootObject.put("proformaInvoiceID", proforma.getProformaInvoiceID());

                // The request body holds only the invoice ID; the result is a map keyed by the
                // HTTP status code.
                response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/onlineSinglePIDetail", null, ApiUrls.getHeaders(), purchaseOrderRootObject.toString());
                // if token expire
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {

                    // After a 401 or 403 the auth token is refreshed and the request sent once
                    // more; a second failure is passed on as it is.
                    ApiUrls.setOAuthToken();

                    response = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/onlineSinglePIDetail", null, ApiUrls.getHeaders(), purchaseOrderRootObject.toString());
                }
                if (ErrorHelper.isResponseValid(response)) {
                    JSONObject objMain = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));

                    // Each entry of "invoice" replaces proforma, so with several entries the last
                    // one wins.
                    JSONArray jsonArray = objMain.getJSONArray("invoice");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);


                        ProformaInvoice newInvoice = ProformaInvoiceStore.getProformaInvoiceDetails(jsonObject);
                        // A delivery user ID other than empty or "0" means a rider is assigned.
                        // The status is forced to "Assigned" and the rider fields are copied over,
                        // so onPostExecute shows the delivery section and uses the rider branch of
                        // initNextStatus.
                        if ((!StringUtils.isEmpty(newInvoice.getDeliveryUserID())) && !(newInvoice.getDeliveryUserID().equalsIgnoreCase("0"))) {
                            proforma = new ProformaInvoice(newInvoice);
                            proforma.setStatus("Assigned");
                            proforma.setOtp(newInvoice.getOtp());
                            proforma.setDeliveryUserAltPhone(newInvoice.getDeliveryUserAltPhone());
                            proforma.setDeliveryUser(newInvoice.getDeliveryUser());
                            proforma.setDeliveryUserID(newInvoice.getDeliveryUserID());
                            proforma.setDeliveryUserPhone(newInvoice.getDeliveryUserPhone());
                            applyModifierPrices(proforma);
                        } else {
                            proforma = new ProformaInvoice(newInvoice);
                            // Views may only be changed on the main thread, so hiding the delivery
                            // section is posted from this background thread.
                            layoutDeliveryInfo.post(new Runnable() {
                                @Override
                                public void run() {
                                    layoutDeliveryInfo.setVisibility(View.GONE);
                                }
                            });
                            applyModifierPrices(proforma);
                        }


                    }

                }

            } catch (Exception e) {
                // Any exception, including malformed JSON, is only logged; the response collected
                // so far is still returned and judged by its status code.
                ErrorHelper.LogD("Exception", e.getMessage());
            }


            return response;
        }


        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            // dismiss the dialog once done
            if (!isAdded() || isRemoving())
                return;
            // Reached only while the fragment is attached and not being removed; otherwise the
            // method returns before any view or dialog is touched.
            progressDialog.dismiss();
            // A 404 is reported as no internet and a 422 as a general error; in both cases the
            // page below still renders from the invoice already held.
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(response) == 422) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(response)) {
                // Only a rider-assigned order gets the delivery details, the host status update
                // and the timeline at this point.
                if (proforma.getStatus().equals("Assigned")) {
                    layoutDeliveryInfo.setVisibility(View.VISIBLE);
                    tvDeliveryUserName.setText(proforma.getDeliveryUser());
                    tvOtp.setText("OTP : " + proforma.getOtp());
                    if (!(StringUtils.isEmpty(proforma.getDeliveryUserAltPhone()))) {
                        tvDeliveryMobileNo.setText(proforma.getDeliveryUserPhone() + " , " + proforma.getDeliveryUserAltPhone());
                    } else {
                        tvDeliveryMobileNo.setText(proforma.getDeliveryUserPhone());
                    }
                    textStatus.setText(proforma.getStatus());
                    ((OnlineOrderActivity) getActivity()).updateOrderStatus(proforma);
                    initNextStatus(proforma.getStatus());
                    refreshDeliveryTimeline();
                }
            }
            // On phone layouts each host hides its filter icon while the detail is shown.
            if ((getActivity() instanceof  QbOnlineOrderActivity)&& (!getActivity().getResources().getBoolean(R.bool.isTabLayout))) {
                ((QbOnlineOrderActivity) getActivity()).hideFilterIcon();
            }
            if ((getActivity() instanceof OnlineOrderActivity)&& (!getActivity().getResources().getBoolean(R.bool.isTabLayout))) {
            ((OnlineOrderActivity) getActivity()).hideFilterIcon();
             }
            if ((getActivity() instanceof ProformaInvoiceHistory ) && (!getActivity().getResources().getBoolean(R.bool.isTabLayout))){
                ((ProformaInvoiceHistory) getActivity()).hideFilterIcon();
            }
            if (llMainHead != null)
                llMainHead.setVisibility(View.VISIBLE);

            // Delete is offered only on the tablet layout of the invoice history screen.
            if ((getActivity() instanceof ProformaInvoiceHistory ) && (getActivity().getResources().getBoolean(R.bool.isTabLayout)))
                tvDelete.setVisibility(View.VISIBLE);
            // Totals are computed first, because populateOrderDetails sets up the buttons whose
            // requests send payableAmount; the listeners come after the views they use.
            setOrderAdapter();
            populateOrderDetails();

            setClickListeners();

            // Payment rows are drawn only for the two online hosts; other hosts hide that section.
            if ((getActivity() instanceof  QbOnlineOrderActivity) || (getActivity() instanceof OnlineOrderActivity)){
                layoutPaymentTypes.setVisibility(View.VISIBLE);
                renderPaymentTypes();
            }else{
                layoutPaymentTypes.setVisibility(View.GONE);
            }

        }

    }

}
