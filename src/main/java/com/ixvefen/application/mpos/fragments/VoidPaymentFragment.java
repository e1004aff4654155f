package com.ixvefen.application.mpos.fragments;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.google.android.material.snackbar.Snackbar;
import com.mivanor.wisepad.sdk.data.VoidTransactionResponseData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Refund screen that voids an order's payment. When a void is approved, either from the JSON
 * handler or the MSwipe callback, it builds the refund order list from the cloned items.
 */
public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

    // Handles a JSON void response; an approved void creates the refund order list
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String response = message.getData().getString(QBApp.RESPONSE_DATA_KEY);
            try {
                // Expects {"Response":{"ResponseMsg":...}}. A missing key or malformed text throws
                // and is only logged, so the user sees nothing.
                JSONObject responseObject = new JSONObject(response).getJSONObject("Response");
                // The match ignores case. Any other message is shown as a toast, but only while
                // the fragment is attached, since getActivity() can be null otherwise.
                if (responseObject.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    // Builds the refund from the cloned items and whatever remark text is shown at
                    // that moment.
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else if (isAdded()) {
                    CommonUtils.showToast(getActivity(), responseObject.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    public static int REQUEST_CODE = 7001;
    public static String TAG = "VoidPaymentFragment";
    private static Handler mainHandler;
    Snackbar snackbar;
    boolean hasCustomer;
    double maxRefundAmount;
    @BindView(R.id.sc_payment_view)
    ScrollView scPaymentView;
    @BindView(R.id.ll_left_other_refund_options)
    LinearLayout otherRefundOptions;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.ll_billing_user)
    LinearLayout llBillingUser;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    @BindView(R.id.ll_right_payment_view)
    LinearLayout llRightPaymentOptions;
    @BindView(R.id.layout_quick_input)
    LinearLayout layoutQuickInput;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;

    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;

    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    String currentDate = "";

    @BindView(R.id.et_amount)
    EditText etAmount;

    @BindView(R.id.et_transaction_number)
    EditText etTransactionNo;

    @BindView(R.id.et_last_digit)
    EditText etLastFourDigit;

    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.tv_amount_receive_label)
    TextView tvAmountReceiveLabel;

    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;

    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;

    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;

    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;

    @BindView(R.id.layout_issue_note2)
    LinearLayout layoutIssueNote2;

    @BindView(R.id.tv_issue_credit_note)
    TextView tvIssueCreditNote;

    @BindView(R.id.tv_issue_credit_note2)
    TextView tvIssueCreditNote2;

    @BindView(R.id.issue_credit_label)
    TextView tvIssueCreditLabel;

    @BindView(R.id.issue_credit_label2)
    TextView tvIssueCreditLabel2;

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;

    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;

    @BindView(R.id.tv_max_refund)
    TextView tvRefundMaxLimit;

    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;

    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;

    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;

    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;

    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;

    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;

    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;

    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;


    @BindView(R.id.tv_order_id)
    TextView tvOrderID;

    @BindView(R.id.payment_container)
    CoordinatorLayout paymentContainer;

    @BindView(R.id.tv_select_payment_label)
    TextView tvSelectPaymentLabel;

    @BindView(R.id.layoutCurrencySpinner)
    LinearLayout layoutCurrencySpinner;

    @BindView(R.id.currencySpinner)
    Spinner currencySpinner;

    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;

    @BindView(R.id.tv_order_creation_label)
    TextView tvSuccessfulLabel;

    @BindView(R.id.ll_added_payment_container)
    LinearLayout llAddedPaymentType;

    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;

    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;

    @BindView(R.id.layoutRemainingAmount)
    LinearLayout layoutRemainingAmount;

    @BindView(R.id.remainingAmount)
    TextView remainingAmount;

    @BindView(R.id.remainingAmountLabel)
    TextView remainingAmountLabel;

    @BindView(R.id.payableAmount)
    TextView newPayableAmount;

    @BindView(R.id.payableAmountLabel)
    TextView newPayableAmountLabel;

    @BindView(R.id.exchangeRate)
    TextView newExchangeRate;

    @BindView(R.id.exchangeRateLabel)
    TextView newExchangeRateLabel;

    @BindView(R.id.currencySummary)
    LinearLayout currencySummary;

    @BindView(R.id.basePayableAmount)
    TextView basePayableAmount;

    @BindView(R.id.amountReceivedInCurrency)
    TextView amountReceivedInCurrency;

    @BindView(R.id.selectedReceivedCurrency)
    TextView selectedReceivedCurrency;

    @BindView(R.id.mainAmountReceived)
    RelativeLayout mainAmountReceived;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;

    @BindView(R.id.other_refund)
    TextView tvOtherRefund;

    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;


    public boolean isPaymentFinished = false;
    OrderPayment creditNotePayment;
    CurrencyChangeCalculator fragmentHelper;
    boolean isProcessing;
    Chain chain;
    boolean cashRefundPending = false;
    double cashRefundAmount = 0.0;
    double refundAmountLimit = 0.0;
    List<CurrencyInfo> billDetails;
    private Unbinder unbinder;
    private String countryCode = "IN";
    private View rootView;
    private LayoutInflater layoutInflater;
    private List<OrderItem> orderItems;
    private List<OrderItem> originalOrderItems;
    private Order order;
    private List<OrderPayment> orderPayments = new ArrayList<>();
    private HashMap<String, Double> amountByPaymentType = new HashMap<>();
    private double refundedTotal = 0.0;
    private double changeBackBalance = 0.0;
    private List<Remark> remarkList = new ArrayList<>();
    private long lastClickTime = 0;
    private OrderPayment selectedPayment;
    List<OrderPayment> existingPayments = new ArrayList<>();
    Boolean currencySpinnerReady = false;
    Boolean amountConfirmed = false;
    String amountText = "";

    String paymentCode = "";
    String rennetixTransactionId = "";
    String bankCode = "";

    MSwipePayment.mSwipeVoidTransactionSuccessData mSwipeVoidData = new MSwipePayment.mSwipeVoidTransactionSuccessData() {
        @Override
        public void mSwipeSuccessVOid(VoidTransactionResponseData voidTransactionResponseData) {
            // The progress indicator is hidden only when the host is OrderHistoryActivity.
            if (getActivity() instanceof OrderHistoryActivity) {

                ((OrderHistoryActivity)getActivity()).hideProgress();
            }

            // A refund is built only when the status is true and the success message equals
            // "Approved", ignoring case. A true status with any other message does nothing.
            if (voidTransactionResponseData.getResponseStatus()) {
                if(voidTransactionResponseData.getResponseSuccessMessage().equalsIgnoreCase("Approved")) {
                    createRefundOrderList (orderItems, tvSelectedRemarks.getText().toString());
                }
            } else {
                CommonUtils.showToast(voidTransactionResponseData.getResponseFailureReason());
            }
        }
    };
    String pendingBluetoothTxnId = "";


    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // An empty field or a lone "." throws here and is only logged, so the user can
                // clear the field without it being reset.
                double amountEntered = Double.parseDouble(s.toString());
                // With no payment selected, no cap is applied.
                if (selectedPayment != null) {
                    // Caps the amount on rounded values. With a payment of 100 and a max refund of
                    // 80, typing 120 or 90 gives 80. With a max of 150, typing 120 gives 100.
                    // Anything at or under both limits is left as typed.
                    if (StringUtils.roundDouble(amountEntered, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(selectedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER)) {

                        if (StringUtils.roundDouble(amountEntered, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER)) {
                            // setText runs this watcher again. The second pass sees a value within
                            // the limits and sets nothing, so it doesn't loop.
                            etAmount.setText(StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER) + "");
                        } else {
                            etAmount.setText(StringUtils.roundDouble(selectedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER) + "");
                        }
                    } else if (StringUtils.roundDouble(amountEntered, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER)) {
                        etAmount.setText(StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER) + "");
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    };

    double amountDue = 0.0;
    List<Customer> customerList = new ArrayList<>();
    int selectedIndex = 0;
    /**
     * Ignores every message it receives.
     */
    private final Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
        }
    };
    private final String paytmCallbackAction = "com.paytm.pos.payment.CALL_BACK_RESULT";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the view to the container.
        rootView = inflater.inflate(R.layout.fragment_void_payment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        this.layoutInflater = inflater;
        // Must follow the bind call, since etAmount is null until then.
        etAmount.addTextChangedListener(amountWatcher);
        remarkList = RemarkStore.getRemarkList("ORDER_CANCEL");
        // Static field, so each new view replaces the handler for every instance.
        mainHandler = new Handler();

        if(AppPreferences.isEnableMySquare()) {
            layoutIssueNote2.setVisibility(View.GONE);
            tvIssueCreditNote2.setVisibility(View.GONE);
            tvIssueCreditNote.setVisibility(View.GONE);
            tvIssueCreditLabel2.setVisibility(View.GONE);
            tvIssueCreditLabel.setVisibility(View.GONE);
        }

        // Hidden in every case, not only when MySquare is on.
        tvIssueCreditLabel.setVisibility(View.GONE);


        if (remarkList != null && remarkList.size() > 0) {
            tvSelectedRemarks.setText(remarkList.get(0).getRemark());
        }

        // Must come after the default remark is set above. With MySquare enabled it replaces that
        // default with the none-selected text.
        if(AppPreferences.isEnableMySquare()) {
            tvSelectedRemarks.setText(getString(R.string.none_selected));
        }

        // Registers for back presses with whichever of the three host activities holds this
        // fragment.
        if(getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity)getActivity()).setOnBackPressedListener(this);

        }

        if(getActivity() instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory)getActivity()).setOnBackPressedListener(this);

        }

        if(getActivity() instanceof CustomerListActivity) {
            ((CustomerListActivity)getActivity()).setOnBackPressedListener(this);

        }
        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. loadArguments fills order and orderItems, and the customer lookup below
        // dereferences order. Without arguments order stays null and that lookup throws.
        setupClickListeners();
        // Replaces the "IN" default. The chain info returned here is used without a null check.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        loadArguments();
        populatePaymentOptions();
        setupLabels();

        completeVoid();

        // Only the first customer in the order's list is shown.
        if(order.getCustomerList() != null) {
            if(order.getCustomerList().size() > 0) {
                Customer selectCustomer = order.getCustomerList().get(0);
                updateCustomerName(selectCustomer);
            }
        }

        // Hidden only when there is exactly one existing payment and it is PAYMENT_CREDIT. With
        // two or more payments the option keeps the visibility set in onCreateView.
        if(existingPayments.size() == 1 && existingPayments.get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
            tvIssueCreditNote.setVisibility(View.GONE);
        }
    }

    private void setupLabels() {
        ivAddCustomer.setVisibility(View.GONE);
        tvHeaderCustomerName.setVisibility(View.GONE);
        llBillingUser.setVisibility(View.GONE);
        layoutQuickInput.setVisibility(View.GONE);
        tvSelectPaymentLabel.setText(getString(R.string.select_refund_method));
        tvTotalAmountLabel.setText(getString(R.string.to_refund));
        tvAmountReceiveLabel.setText(getString(R.string.amount_to_refund));
        tvNewSale.setText(getString(R.string.done));
        tvTitle.setText(getString(R.string.refund_remaining));
    }

    private void loadArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            order = (Order) bundle.getSerializable("ORDER");
            originalOrderItems = (List<OrderItem>) bundle.getSerializable("ORDER_ITEMS");
            // Works on a copy of the passed items, so calculateVoidAmounts and later edits change
            // orderItems while originalOrderItems keeps the values that came in the bundle. A
            // missing "ORDER_ITEMS" entry makes cloneList fail on a null list.
            orderItems = cloneList(originalOrderItems);
            calculateVoidAmounts(orderItems);
        }
    }



    /**
     * Copies each item and gives the copy new tax, additional charge and discount lists holding
     * copies of each entry, so adding or removing entries on a copy never touches the source
     * lists. The list, and each item's three lists, must be non-null. An empty list gives an empty
     * result.
     */
    public static List<OrderItem> cloneList(List<OrderItem> list) {
        List<OrderItem> clonedList = new ArrayList<>();
        for (OrderItem orderItem: list) {
            OrderItem orderItemClone = new OrderItem (orderItem);
            List<Tax> taxList = new ArrayList<>();
            for(Tax tax : orderItem.getOrderTaxList()){
                Tax taxClone = new  Tax(tax);
                taxList.add(taxClone);
            }
            List<AdditionalCharge> additionalChargeList = new ArrayList<>();
            for(AdditionalCharge additionalCharge : orderItem.getOrderAdditionalChargeList()){

                AdditionalCharge additionalChargeClone = new  AdditionalCharge(additionalCharge);
                additionalChargeList.add(additionalChargeClone);

            }


            ArrayList<Discount> discounts = new ArrayList<>();
            for(Discount discount : orderItem.getDiscounts()){
                Discount discountClone = new Discount(discount);
                discounts.add(discountClone);
            }

            // Set after the copy constructor, so the clone always ends up with these new lists,
            // whatever lists the constructor copied over.
            orderItemClone.setOrderTaxList(taxList);
            orderItemClone.setOrderAdditionalChargeList(additionalChargeList);
            orderItemClone.setDiscounts(discounts);

            clonedList.add(orderItemClone);

        }
        return clonedList;
    }
}
