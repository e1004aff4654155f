/*
 * Turns an order's payments into refund entries, reverses them through the matching payment
 * integration and records the result as a refund OrderRecord. loadArguments clones the items to
 * void, and calculateVoidAmounts sets maxRefundAmount, the amount not yet assigned to an entry.
 * Entries come from addRefundPayment (which completeVoid also uses) or from
 * rebuildCreditNotePayment and land in orderPayments; addRefundPayment also lowers the matching
 * copy in existingPayments. createRefundOrderList edits the order's own product list, and
 * recalculateAmount re-totals what remains and replaces the order's payments with
 * existingPayments. The record then goes to refundCreditSaleOrder or straight to
 * updatePaymentDetails, which saves, prints and shows the success screen; onActivityCreated must
 * run loadArguments first, because the later steps all read order.
 */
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
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.utils.LocaleHelper;
import androidx.core.content.ContextCompat;
import java.util.Objects;
import org.apache.commons.lang.ArrayUtils;
import android.os.SystemClock;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import android.os.Looper;
import com.ixvefen.application.EposPayment;
import com.ixvefen.application.mpos.WorldLinePayment;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentIntegration;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;
import com.interfaces.TransactionHandler;
import java.util.Optional;
import java.io.IOException;
import org.json.JSONException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.NewPrinterCallback;
import com.ixvefen.application.mpos.utils.PaxPrinterHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Messenger;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.VoidOrderStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.json.JSONArray;
import android.widget.Toast;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.rennetix.lib.ResultData;
import java.util.Iterator;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.annotation.NonNull;
import com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration.GalneVexPaymentIntegration;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothPaymentTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MySquarePay;

/**
 * Refund screen that voids an order's payment. When a void is approved, either from the JSON
 * handler or the MSwipe callback, it builds the refund order list from the cloned items.
 *
 * Screen for voiding or refunding the payments of an existing order. It can be hosted by
 * OrderHistoryActivity, CreditInvoiceHistory, CustomerListActivity or AdvanceSearchActivity, and
 * several button handlers branch on which one holds it.
 *
 * Screen logic for voiding or refunding a paid order through several payment gateways. Every
 * success path ends in the same call, createRefundOrderList(orderItems, remark text), so the local
 * refund order is only created after the gateway confirms.
 *
 * Voids all or part of an order's items, builds the refund record and prints the result in
 * whichever of the four host activities it is shown in.
 *
 * Voids payments for an order across card, UPI and wallet terminals. Once a terminal confirms, it
 * builds the refund order list from the selected items and remarks. It also receives back presses
 * from the three host activities.
 */
public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

    // Handles a JSON void response; an approved void creates the refund order list
    private class VoidResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            // The reply's JSON sits under the QBApp.masterAppResponse key, and only a
            // Response.ResponseMsg equal to APPROVED, in any case, starts the refund record. A
            // missing key or malformed JSON lands in the catch and is only logged, so no refund
            // order is created and the user sees nothing.
            String response = message.getData().getString(QBApp.masterAppResponse);
            try {
                JSONObject responseObject = new JSONObject(response).getJSONObject("Response");
                if (responseObject.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else if (isAdded()) {
                    // The toast needs an attached activity, so a reply that arrives after the
                    // fragment is removed is dropped without a message.
                    CommonUtils.showToast(getActivity(), responseObject.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Request code used by initiateGalnevexPayment. That call goes through
     * getActivity().startActivityForResult, so the result is delivered to the host activity, not
     * to this fragment's onActivityResult.
     */
    public static int REQUEST_CODE = 7001;
    public static String TAG = "VoidPaymentFragment";
    /**
     * Static, and re-created in each onCreateView on the main thread. setData and setCommand post
     * their UI work through it from worker threads; because it is static, every instance of this
     * fragment shares it, and the handler from the latest onCreateView is the one used.
     */
    private static Handler mainHandler;
    Snackbar snackbar;
    /**
     * When true, the confirm button skips every gateway branch and builds the refund record
     * directly. setCustomer and the second credit-note button set it, and tapping any refund
     * option resets it to false.
     */
    boolean hasCustomer;
    /**
     * Refund amount not yet assigned to an entry. calculateVoidAmounts sets it, setAmountDetails
     * lowers it as entries are added and sets it to 0 once an entry covers the rest, and
     * rebuildCreditNotePayment adds cleared entries back before replacing them with one credit
     * note.
     */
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
    /**
     * Set by voidMSwipePayment to the date of its last void request.
     */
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
    /**
     * Currency calculator shared by loadCurrencyOptions and addRefundPayment. Whichever runs first
     * creates it with the chain currency as base at factor 1.0; it then tracks the payable amount,
     * the amount received, and the received and return currencies for cash refunds.
     */
    CurrencyChangeCalculator fragmentHelper;
    /**
     * Set by completeVoid when the whole order has to be refunded at once: a terminal payment
     * while cash-refund settlement is off, or AppPreferences.isEnableMySquare(). Nothing in this
     * class sets it back to false.
     */
    boolean isProcessing;
    Chain chain;
    /**
     * True once populatePaymentOptions offers the cash-settlement option. While it is true, a
     * selected PAYMENT_CASH payment gets its amount filled with maxRefundAmount in startRefund,
     * and confirming builds the refund record without any gateway.
     */
    boolean cashRefundPending = false;
    /**
     * Rounding offset of the original bill, worked out by calculateVoidAmounts; recalculateAmount
     * passes it to CommonUtils.getRoundingList for the refund's rounding entries.
     */
    double cashRefundAmount = 0.0;
    double refundAmountLimit = 0.0;
    /**
     * Currencies offered in the spinner. Position 0 is the base currency and the rest are
     * currencies whose base code is the chain's, so a spinner position indexes this list directly.
     */
    List<CurrencyInfo> billDetails;
    private Unbinder unbinder;
    private String countryCode = "IN";
    private View rootView;
    private LayoutInflater layoutInflater;
    /**
     * Copies of originalOrderItems made by cloneList; the refund is built from these.
     * refundCreditSaleOrder clones them again from the originals after a failed post.
     */
    private List<OrderItem> orderItems;
    private List<OrderItem> originalOrderItems;
    private Order order;
    /**
     * Refund entries chosen on this screen. refreshAddedPayments shows them, totalRefundAmount
     * sums them, and they become the OrderRecord's payment list.
     */
    private List<OrderPayment> orderPayments = new ArrayList<>();
    /**
     * Cleared at the start of each createRefundOrderList run and filled by
     * CommonUtils.getVoidItemValues as the refund lines are built.
     */
    private HashMap<String, Double> amountByPaymentType = new HashMap<>();
    private double refundedTotal = 0.0;
    private double changeBackBalance = 0.0;
    private List<Remark> remarkList = new ArrayList<>();
    /**
     * Time of the last accepted confirm tap, taken from SystemClock.elapsedRealtime; taps within
     * 2000 ms of it are ignored.
     */
    private long lastClickTime = 0;
    /**
     * Payment whose refund sheet is open. amountWatcher clamps against its amount, and
     * addRefundPayment copies its account, terminal and transaction fields into each new entry, so
     * it must be set before either runs.
     */
    private OrderPayment selectedPayment;
    /**
     * New OrderPayment objects built from the order's positive payments. addRefundPayment lowers
     * the matching one by each refund entry, and recalculateAmount writes this list back as the
     * order's payment list, so it holds what remains on each original payment.
     */
    List<OrderPayment> existingPayments = new ArrayList<>();
    /**
     * Starts false and is set true by the first spinner selection callback, which it swallows.
     * Nothing sets it back to false, so only the first callback in the fragment's life is skipped.
     */
    Boolean currencySpinnerReady = false;
    /**
     * Set true when the currency dialog is submitted, and set false by startRefund for cash with
     * conversion on. While it is false, addRefundPayment resets a cash entry to the base currency.
     */
    Boolean amountConfirmed = false;
    /**
     * amountText and paymentCode hold the amount string and the code of the last request made by
     * voidMSwipePayment.
     */
    String amountText = "";

    String paymentCode = "";
    String rennetixTransactionId = "";
    String bankCode = "";

    /**
     * Result of a void started by voidMSwipePayment. Progress is hidden only for an
     * OrderHistoryActivity host. With a true status the refund is built only when the success
     * message is Approved, in any case; a true status with any other message does nothing, and a
     * false status shows the failure reason.
     */
    MSwipePayment.mSwipeVoidTransactionSuccessData mSwipeVoidData = new MSwipePayment.mSwipeVoidTransactionSuccessData() {
        @Override
        public void mSwipeSuccessVOid(VoidTransactionResponseData voidTransactionResponseData) {
            if (getActivity() instanceof OrderHistoryActivity) {

                ((OrderHistoryActivity)getActivity()).hideProgress();
            }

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


    /**
     * Clamps the typed refund amount after each change. Setting the text inside afterTextChanged
     * runs this watcher again, so the value settles at the smaller of the selected payment's
     * amount and maxRefundAmount.
     */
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
                // Empty or non-numeric text makes parseDouble throw; the catch only logs it, and
                // the text stays as typed.
                double amountEntered = Double.parseDouble(s.toString());
                if (selectedPayment != null) {
                    // Example with the payment at 200 and maxRefundAmount at 300: typing 600
                    // exceeds both and becomes 300; the re-run sees 300 above 200 but not above
                    // 300 and writes 200; the third run changes nothing. With the payment at 500
                    // and 300 left, 600 becomes 300 and stays. Both sides are rounded to
                    // CommonUtils.ROUNDING_NUMBER before comparing.
                    if (StringUtils.roundDouble(amountEntered, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(selectedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER)) {

                        if (StringUtils.roundDouble(amountEntered, CommonUtils.ROUNDING_NUMBER) > StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER)) {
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

    /**
     * Amount still due after the refund. getPaymentStatus sets it from the newAmount of the last
     * PAYMENT_CREDIT entry, and recalculateAmount writes it to the order.
     */
    double amountDue = 0.0;
    List<Customer> customerList = new ArrayList<>();
    int selectedIndex = 0;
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
        rootView = inflater.inflate(R.layout.fragment_void_payment, container, false);
        // ButterKnife binds the @BindView fields to this inflated view; they are null before this
        // line and are unbound in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        layoutInflater = inflater;
        this.layoutInflater = inflater;
        // The watcher is attached before any code sets etAmount, so every later setText, including
        // the prefills in startRefund, is clamped.
        etAmount.addTextChangedListener(amountWatcher);
        // Remarks of type ORDER_CANCEL fill the remarks dialog. The first one is preselected,
        // unless isEnableMySquare is on, in which case the label shows the none_selected string
        // instead.
        remarkList = RemarkStore.getRemarkList("ORDER_CANCEL");
        // Created on the thread running onCreateView, which is the main thread, so Runnables
        // posted to it from setData's worker threads run on the UI thread.
        mainHandler = new Handler();

        // With isEnableMySquare on, both credit-note buttons and their labels are hidden here.
        if(AppPreferences.isEnableMySquare()) {
            layoutIssueNote2.setVisibility(View.GONE);
            tvIssueCreditNote2.setVisibility(View.GONE);
            tvIssueCreditNote.setVisibility(View.GONE);
            tvIssueCreditLabel2.setVisibility(View.GONE);
            tvIssueCreditLabel.setVisibility(View.GONE);
        }

        // The first credit label is hidden whatever the setting.
        tvIssueCreditLabel.setVisibility(View.GONE);


        if (remarkList != null && remarkList.size() > 0) {
            tvSelectedRemarks.setText(remarkList.get(0).getRemark());
        }

        if(AppPreferences.isEnableMySquare()) {
            tvSelectedRemarks.setText(getString(R.string.none_selected));
        }

        // Each of the three hosts whose back-press listener interfaces this class implements gets
        // this fragment as its listener, so onBackClick can close the refund sheet first.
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
        setupClickListeners();
        // The country code from the chain's registered country formats the currency amounts on
        // this screen. It must be set before populatePaymentOptions builds the option labels.
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        // Must run before the calls below, which all read order; loadArguments also sets
        // maxRefundAmount. Without arguments, order stays null and completeVoid and the customer
        // check throw.
        loadArguments();
        // Also fills existingPayments, which the single-credit check below reads.
        populatePaymentOptions();
        setupLabels();

        // Runs after the options are built. When it applies, every order payment becomes a refund
        // entry at once.
        completeVoid();

        if(order.getCustomerList() != null) {
            if(order.getCustomerList().size() > 0) {
                Customer selectCustomer = order.getCustomerList().get(0);
                updateCustomerName(selectCustomer);
            }
        }

        // An order whose only positive payment is a single PAYMENT_CREDIT gets no
        // issue-credit-note button.
        if(existingPayments.size() == 1 && existingPayments.get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
            tvIssueCreditNote.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the shared payment layout into a refund screen: the customer and quick-input widgets
     * are hidden, and the labels switch to refund wording.
     */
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
            // Expects a serialized Order under ORDER and a serialized List<OrderItem> under
            // ORDER_ITEMS. The cast is unchecked, so a list of another element type only fails
            // later, when its items are read.
            order = (Order) bundle.getSerializable("ORDER");
            originalOrderItems = (List<OrderItem>) bundle.getSerializable("ORDER_ITEMS");
            // orderItems is assigned before calculateVoidAmounts runs, because that method's
            // checkForCompleteVoid reads this field rather than its argument.
            orderItems = cloneList(originalOrderItems);
            calculateVoidAmounts(orderItems);
        }
    }



    /**
     * Builds each copy with the OrderItem copy constructor, then gives it new lists holding copies
     * of each tax, additional charge and discount. Editing those lists or their elements on a copy
     * therefore leaves the source item alone. Other nested data is whatever the copy constructor
     * provides. An empty list gives an empty list.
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

            // These setters replace the lists the copy constructor left on the clone.
            orderItemClone.setOrderTaxList(taxList);
            orderItemClone.setOrderAdditionalChargeList(additionalChargeList);
            orderItemClone.setDiscounts(discounts);

            clonedList.add(orderItemClone);

        }
        return clonedList;
    }

    private final Handler responseHandler = new VoidResponseHandler();
    /**
     * Builds one tappable option per positive payment, in two columns, plus an optional
     * cash-settlement option. Orders from another store, and users holding
     * DISABLE_REFUND_EXCEPT_CREDIT, get only the existingPayments entries and no option views at
     * all; this includes cash settlement, whose block sits inside the last branch.
     */
    private void populatePaymentOptions() {
        try
        {
            // Zero and negative payments are dropped here, so they never become options or
            // existingPayments entries.
            List<OrderPayment> paymentList = getOrderPaymentList(order);


            // A store ID of 0 or below is not treated as another store.
            if (order.getStoreID() > 0 && order.getStoreID() != StoreDbUtils.getStoreInfo().getStoreID()) {
                for ( int i = 0; i < paymentList.size(); i++) {
                    // Each entry is a new OrderPayment object; addRefundPayment later changes
                    // these objects, not the ones held by order.
                    OrderPayment payment = new OrderPayment(paymentList.get(i));
                    existingPayments.add(payment);

                }
            }
            else if (EmployeeStore.getLoggedInEmployee()!=null && CommonUtils.checkPermissions("DISABLE_REFUND_EXCEPT_CREDIT", EmployeeStore.getLoggedInEmployee())){
                for ( int i = 0; i < paymentList.size(); i++) {
                    OrderPayment payment = new OrderPayment(paymentList.get(i));
                    existingPayments.add(payment);

                }

            }
            else  {

            for ( int i = 0; i < paymentList.size(); i++) {

                OrderPayment payment = new OrderPayment(paymentList.get(i));
                existingPayments.add(payment);
                ViewGroup inflatedViewGroup;
                // Inflated without a parent; the option only gets its place when it is added to a
                // column below.
                inflatedViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.payment_options_view, null);
                ImageView iv_payment_type = (ImageView) inflatedViewGroup.findViewById(R.id.iv_payment_type);
                TextView tv_payment_type = (TextView) inflatedViewGroup.findViewById(R.id.tv_payment_type);
                TextView tvReceivedAmount = (TextView) inflatedViewGroup.findViewById(R.id.tv_received_amount);
                tvReceivedAmount.setVisibility(View.VISIBLE);


                // Even indexes go to the left column and odd ones to the right: payments 0, 2 and
                // 4 on the left, 1 and 3 on the right.
                if (i % 2 == 0) {
                    llLeftPaymentOptions.addView(inflatedViewGroup);
                } else {
                    llRightPaymentOptions.addView(inflatedViewGroup);
                }
                // Each listed type sets its own icon; a type not listed keeps the icon the layout
                // defines.
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                }


                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));

                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));

                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));

                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));

                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));

                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));

                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                    iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                }


              // A wallet payment is labelled by its card type when one is stored, otherwise by its
              // payment type.
              if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                  if(!StringUtils.isEmpty(payment.getCardType())){
                      tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(), payment.getCardType()));
                  }else{
                      tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(),payment.getPaymentType()));

                  }
                } else{
                    tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(),payment.getPaymentType()));

                }
                // The option shows what was originally received on this payment, not what is left
                // after earlier refund entries.
                tvReceivedAmount.setText(getString(R.string.received)+" "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));


                inflatedViewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking a payment cancels the customer shortcut, so the confirm button
                        // goes through the gateway checks again.
                        hasCustomer = false;
                        // A card payment taken through a terminal can only be refunded here when
                        // shouldRefundViaCard allows it: the whole order voided, the order not
                        // already partly cancelled, and no cash-settlement entry among the refund
                        // entries.
                        if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD") && !payment.getPaymentTerminal().equalsIgnoreCase("None")
                                && !shouldRefundViaCard()) {
                            CommonUtils.showToast("Partial order can not be refunded via card");
                            return;
                        }
                        // The sheet works on a new OrderPayment built from this payment.
                        startRefund(new OrderPayment(payment));
                    }

                });



            }
            // Offered when the preference is on and the order either has no cash payment or has
            // more than one positive payment. Example: a single card payment gets the option, a
            // single cash payment does not, and card plus cash does.
            if (AppPreferences.getEnableCashRefundSettlement() && (paymentList.stream().noneMatch(VoidPaymentFragment :: isCashPayment2) || paymentList.size() > 1)) {


                cashRefundPending = true;
                tvOtherRefund.setVisibility(View.VISIBLE);
                // The label shows maxRefundAmount as it is now; later changes to that amount do
                // not update it.
                tvOtherRefund.setText("Other option (Refund "+StringUtils.getCurrencyFormate(maxRefundAmount,QBApp.countryCode)+" via Cash)");
                ViewGroup inflatedViewGroup;
                inflatedViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.payment_options_view, null);
                ImageView iv_payment_type = (ImageView) inflatedViewGroup.findViewById(R.id.iv_payment_type);
                TextView tv_payment_type = (TextView) inflatedViewGroup.findViewById(R.id.tv_payment_type);

                iv_payment_type.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                tv_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(), "PAYMENT_CASH"));


                otherRefundOptions.addView(inflatedViewGroup);


                inflatedViewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AccountInfo payAccountInfo = GlobalTypeParser.getPaymentAccountItem("CASH");
                        hasCustomer = false;
                        // A payment that did not exist on the order: sub ID -1 marks it, and
                        // shouldRefundViaCard looks for exactly a cash entry with sub ID -1. It
                        // takes the whole remaining refund and the CASH account's name, ID and
                        // type.
                        OrderPayment payment = new OrderPayment();
                        payment.setPaymentSubID(-1);
                        payment.setAmount(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER));
                        payment.setPaymentType("PAYMENT_CASH");
                        payment.setAccountName(payAccountInfo.getAccountName());
                        payment.setAccountId(payAccountInfo.getAccountID());
                        payment.setAccountType(payAccountInfo.getAccountType());
                        // Because cashRefundPending is now true, startRefund fills the amount with
                        // maxRefundAmount.
                        startRefund(payment);
                    }
                });

            }


        }
        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Used with noneMatch above to test whether any positive payment is cash.
     */
    private static boolean isCashPayment2(OrderPayment payment) {
        return payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH");

    }

    /**
     * Offers a cash refund in another currency. The calculator's base is the chain currency at
     * factor 1.0, and its payable is the lower of this payment's amount and maxRefundAmount.
     * Picking a non-base currency opens a dialog with the converted amount, and submitting that
     * dialog adds the refund entry.
     */
    private void loadCurrencyOptions(double amount){
        // isChainCurrency reads chain, so chain must be loaded before the filter below runs.
        if (chain == null) {
            chain = ChainReceiptSync.getChainInfo();
        }

        fragmentHelper = new CurrencyChangeCalculator(
                new CurrencyInfo(chain.getCurrencyCode(),chain.getCurrencyCode(),Double.valueOf(1.0),chain.getCurrency(),chain.getCurrency()),
                Math.min(amount, maxRefundAmount));

        billDetails = DatabaseHelper.getsInstance(QBApp.getInstance()).getAllCurrencyList();
        // Keeps only currencies whose base code equals the chain currency code.
        billDetails = billDetails.stream()
                .filter(currency -> isChainCurrency(currency))
                .collect(Collectors.toList());

        if (!billDetails.isEmpty()) {
            // Inserted at index 0 after filtering, so spinner position i maps to
            // billDetails.get(i).
            billDetails.add(0,fragmentHelper.getBaseCurrency());
            Object[] currencyNames = billDetails.stream()
                    .map(CurrencyInfo::getCurrencyName)
                    .toArray();

            currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The spinner reports its initial selection once; that callback is swallowed
                    // here, so opening the sheet does not pop the dialog.
                    if(!currencySpinnerReady){
                        currencySpinnerReady = true;
                        return;
                    }
                    // Puts the full amount back in the field when an earlier conversion changed
                    // the payable.
                    if (!Double.valueOf(Math.min(amount, maxRefundAmount)).equals(fragmentHelper.getMCurrentPayable())) {
                        etAmount.setText(String.valueOf(Math.min(amount, maxRefundAmount)));
                    }
                    fragmentHelper.setMCurrentPayable(Math.min(amount, maxRefundAmount));

                    CurrencyInfo selectedCurrency = billDetails.get(i);
                    if (selectedCurrency != null) {
                        if (!Objects.equals(selectedCurrency.getCurrencyCode(), fragmentHelper.getBaseCurrency().getCurrencyCode())) {

                            final Dialog dialog = new Dialog(getContext(),R.style.DialogTheme);
                            dialog.setContentView(R.layout.currency_dialog);
                            dialog.setCanceledOnTouchOutside(false);
                            TextView exchangeRateLabel = dialog.findViewById(R.id.exchangeRateLabel);
                            TextView exchangeRate = dialog.findViewById(R.id.exchangeRate);
                            exchangeRateLabel.setText("Exchange Rate (" + fragmentHelper.getBaseCurrency().getCurrencyCode()+ " - " + selectedCurrency.getCurrencyCode() + ")");
                            exchangeRate.setText(String.valueOf(selectedCurrency.getConversionFactor()));
                            // The conversion reads the previous received currency, so it must run
                            // before setReceivedCurrency replaces it. The result is rounded to 2
                            // decimals.
                            fragmentHelper.setMCurrentPayable(StringUtils.roundDouble(fragmentHelper.calculateCurrencyConversion(fragmentHelper.getMCurrentPayable(), selectedCurrency,fragmentHelper.getReceivedCurrency()),2));

                            fragmentHelper.setReceivedCurrency(selectedCurrency);
                            fragmentHelper.setReturnCurrency(selectedCurrency);

                            TextView payableAmountLabel = dialog.findViewById(R.id.payableAmountLabel);
                            TextView payableAmount = dialog.findViewById(R.id.payableAmount);
                            EditText etAmountReceived = dialog.findViewById(R.id.etAmountReceived);
                            TextView submit = dialog.findViewById(R.id.submit);

                            payableAmountLabel.setText("Payable Amount (" +fragmentHelper.getReceivedCurrency().getCurrencyCode()+")");
                            payableAmount.setText(StringUtils.getCurrencyFormate(fragmentHelper.getMCurrentPayable(),fragmentHelper.getReceivedCountryCode()));
                            etAmountReceived.setText(String.valueOf(fragmentHelper.getMCurrentPayable()));

                            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                            int width = metrics.widthPixels;
                            dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog,getContext()));
                            // The dialog is six sevenths of the screen width, by integer division;
                            // on a screen 1080 pixels wide that is 925 pixels.
                            dialog.getWindow().setLayout((6 * width) / 7, dialog.getWindow().getAttributes().height);

                            // Set the OnDismissListener
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Set the Spinner selection to the base currency
                                    currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,fragmentHelper.getBaseCurrency().getCurrencyName()));
                                }
                            });

                            // Shown first and then the field is disabled, so the received amount
                            // is display-only and holds the converted payable.
                            dialog.show();
                            etAmountReceived.setEnabled(false);

                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    amountConfirmed = true;
                                    layoutCurrencySpinner.setVisibility(View.GONE);
                                    // The amount received, in the chosen currency, is kept in the
                                    // calculator, and addRefundPayment stores it as the entry's
                                    // tender amount. The pattern removes every character outside
                                    // the '.' to '9' range before parsing.
                                    fragmentHelper.setAmountReceived(StringUtils.parseDouble(etAmountReceived.getText().toString().replaceAll("[^0.-9]", "")));

                                    // The entry itself is in base currency: the lower of the
                                    // payment's amount and maxRefundAmount.
                                    addRefundPayment(Math.min(amount, maxRefundAmount));
                                }
                            });
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, currencyNames);
            adapter.setDropDownViewResource(R.layout.spinner_item);

            currencySpinner.setAdapter(adapter);

            // The spinner starts on the base currency, and that first selection callback is the
            // one currencySpinnerReady swallows.
            currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,fragmentHelper.getBaseCurrency().getCurrencyName()));


            layoutCurrencySpinner.setVisibility(View.VISIBLE);
        }
        else {
            // With no other chain currencies the spinner is left as it was, and the refund goes on
            // in base currency.
            CommonUtils.showToast("No Currency Found");
        }
    }

    /**
     * Requires chain to be loaded; loadCurrencyOptions loads it before filtering.
     */
    private boolean isChainCurrency(CurrencyInfo currencyInfo) {
        return currencyInfo.getBaseCurrencyCode().equals(chain.getCurrencyCode());
    }




    /**
     * Opens the refund sheet for one payment: sets selectedPayment, shows the per-payment maximum,
     * and prefills or locks the amount field.
     */
    private void startRefund(OrderPayment payment) {
        dismissSnackbar();
        selectedPayment = payment;
        tvRefundMaxLimit.setVisibility(View.VISIBLE);

        // English puts the payment name after the availability text; other languages put it before
        // their own suffix string.
        if (LocaleHelper.getLanguage(getActivity()).equals("en")) {
            tvRefundMaxLimit.setText(getString(R.string.max) + " " + StringUtils.getCurrencyFormate(payment.getAmount().doubleValue(), countryCode) + getString(R.string.availble_to_refund) + CommonUtils.getPaymentNameNew(getActivity(), payment.getPaymentType()));

        } else {
            tvRefundMaxLimit.setText(getString(R.string.max) + " " + StringUtils.getCurrencyFormate(payment.getAmount().doubleValue(), countryCode) + " " + CommonUtils.getPaymentNameNew(getActivity(), payment.getPaymentType()) + getString(R.string.available_to_get_back));

        }
        rlPaymentProcessSheet.setVisibility(View.VISIBLE);
        tvAcceptAmount.setText(getString(R.string.refund));
        tvSelectedPaymentType.setText(getString(R.string.refund_via) + " " + CommonUtils.getPaymentTypeName(payment.getPaymentType()));

        // With a single positive payment the field starts at the whole remaining refund; the hint
        // shows that amount in every case.
        if (existingPayments.size() == 1)
            etAmount.setText("" + StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER));
        etAmount.setHint(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER), countryCode));
        if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && cashRefundPending) {
            etAmount.setText("" + StringUtils.roundDouble(Double.valueOf(maxRefundAmount), CommonUtils.ROUNDING_NUMBER));
            etAmount.setEnabled(false);
        } else {
            etAmount.setEnabled(true);
        }
        // A payment taken through a named terminal (not empty and not None) is refunded for its
        // full amount, and the field is locked. amountWatcher then trims the value to
        // maxRefundAmount if that is lower.
        if (payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && !payment.getPaymentTerminal().equalsIgnoreCase("None")) {
            etAmount.setText("" + StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER));
            etAmount.setEnabled(false);
        } else {
            etAmount.setEnabled(true);
        }
        // Currency choice applies only to cash refunds with conversion enabled. amountConfirmed is
        // cleared so that an earlier dialog's confirmation does not carry over.
        if(AppPreferences.getEnableCurrencyConversion() && payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")){
            amountConfirmed = false;
            loadCurrencyOptions(payment.getAmount().doubleValue());
        } else{
            layoutCurrencySpinner.setVisibility(View.GONE);
        }


        // requestInputFocus also sets the host window's soft input mode to always visible, so
        // hideSoftKeyboard runs next to keep the keyboard closed when the sheet opens.
        requestInputFocus(etAmount);
        hideSoftKeyboard();
        hideDetailViews();
    }
    List<Customer> customers;
    int selectedCustomerIndex;

    /**
     * Keeps only payments with an amount above zero, in their original order; the order's own list
     * is left unchanged.
     */
    public List<OrderPayment> getOrderPaymentList(Order order1) {
        List<OrderPayment> list = new ArrayList<>();
        for (OrderPayment orderPayment : order1.getPaymentList()) {
            if (orderPayment.getAmount() > 0) {
                list.add(orderPayment);
            }
        }
        return list;
    }

    private void setupClickListeners() {

        // The back arrow forwards to whichever of the four hosts holds the fragment.
        ivPaymentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).onBackPressed();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).onBackPressed();
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    ((AdvanceSearchActivity) getActivity()).onBackPressed();
                }
            }
        });

        llRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports the chosen remark back through onRemarksSelection, which
                // replaces the text of tvSelectedRemarks.
                SelectionDialog selectionDialog = new SelectionDialog(VoidPaymentFragment.this);
                selectionDialog.showRemarksDialog(getActivity(), layoutInflater, tvSelectedRemarks.getText().toString(), remarkList);
            }
        });

        ivAmountViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the sheet clears the typed amount but keeps selectedPayment.
                etAmount.setText("");
                rlPaymentProcessSheet.setVisibility(View.GONE);
            }
        });

        tvAcceptAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field shows an error. Otherwise the parsed amount, already clamped by
                // amountWatcher, becomes a refund entry.
                if (etAmount.getText().length() > 0) {

                    addRefundPayment(StringUtils.parseDouble(etAmount.getText().toString()));
                } else {
                    etAmount.setError(getString(R.string.enter_amount));
                }


            }
        });

        // The quick-input buttons copy their text into the amount field; setupLabels hides their
        // row on this screen.
        tvInputFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputFirst.getText());
            }
        });

        tvInputSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputSecond.getText());
            }
        });

        tvInputThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setText(tvInputThird.getText());
            }
        });
        tvConfirmPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prevent multi tap
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                // The time is recorded before the remark check, so a rejected tap still starts a
                // new 2-second window.
                lastClickTime = SystemClock.elapsedRealtime();

                // Compared against the literal text None Selected, ignoring case.
                if (tvSelectedRemarks.getText().toString().equalsIgnoreCase("None Selected")) {
                    CommonUtils.showToast(getActivity(), "Please Select Remarks");
                } else {
                    // A customer-backed credit note, or the cash-settlement entry, needs no
                    // gateway reversal, so the refund record is built at once.
                    if (hasCustomer || (selectedPayment != null && selectedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && cashRefundPending)) {
                        createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                    } else {
                        // Every finder runs before the branch chain below. Each finder returns the
                        // first match in the order's full payment list, zero amounts included, and
                        // when several kinds match, the order of the chain decides which gateway
                        // acts.
                        OrderPayment pinelabsCPaymentType = findPineLabsPayment();
                        OrderPayment paytmCPaymentType = findPaytmPayment();
                        OrderPayment galnevexCPaymentType = findGalnevexPayment();
                        OrderPayment pineLabsBluetoothPayment = findPineLabBluetoothPayment();
                        OrderPayment phonePeCPaymentType = findPhonePePayment();
                        OrderPayment cardPaymentType = findCardPayment();
                        OrderPayment rennetixPaymentType = findRennetixPayment();
                        OrderPayment payswiffPaymentType = findPayswiffPayment();
                        OrderPayment ezetapPayment = findEzetapPayment();
                        findPoyntPayment();
                        OrderPayment pineLabsCloudPayment = findPineLabsCloudPayment();
                        OrderPayment pineLabsUPIPayment = findPineLabsUpiPayment();
                        OrderPayment pineLabsEmiPayment = findPineLabsEmiPayment();
                        OrderPayment pineLabsWalletPayment = findPineLabsWalletPayment();
                        OrderPayment eposPayment = findEposPayment();
                        OrderPayment eposUPIPayment = findEposUpiPayment();
                        findEposAirtelMoneyPayment();
                        OrderPayment eposWalletPayment = findEposWalletPayment();
                        OrderPayment rennetixUpiPayment = findRennetixUpiPayment();
                        OrderPayment rennetixBharatQrPayment = findRennetixBharatQrPayment();
                        findDqrTerminalPayment();
                        OrderPayment mySquarePayment = findMySquarePayment();
                        OrderPayment payuSmsLinkPayment = findPayuSmsLinkPayment();
                        findDqrPaymentType();
                        OrderPayment mswipePaymentType = findMswipePayment();
                        OrderPayment payphiPaymentType = findPayphiPayment();
                        OrderPayment worldLinePaymentType = findPayphiPayment();

                        // Void through the gateway that took the payment, else refund directly
                        if (pinelabsCPaymentType != null) {
                            // When a PINELABS terminal payment is present the chain stops at this
                            // branch; if StringUtils.isPinePos() is false, nothing is started and
                            // no later branch runs.
                            if (StringUtils.isPinePos()) {
                                MakePinelabssVoid(pinelabsCPaymentType);
                            }
                        } else if (cardPaymentType != null) {
                            // findCardPayment matches any PAYMENT_CARD payment whatever its
                            // terminal, so a card payment reaches this branch before the
                            // terminal-specific branches below it. Only the card's transaction ID
                            // is passed.
                            voidTransaction(cardPaymentType.getTransactionID());
                        } else if (phonePeCPaymentType != null) {
                            refundViaPhonePe(phonePeCPaymentType);
                        } else if (paytmCPaymentType != null) {
                            launchPaytmVoid(paytmCPaymentType);
                        } else if (galnevexCPaymentType != null) {
                            initiateGalnevexPayment(galnevexCPaymentType.getAmount(), galnevexCPaymentType.getTransactionID());
                        } else if (pineLabsBluetoothPayment != null) {
                            // The last two arguments fill the parameters named username and
                            // password with the acquiring bank code and the transaction ID.
                            initiatePineLabBluetoothPayment(pineLabsBluetoothPayment.getAmount(), pineLabsBluetoothPayment.getReferenceID(), pineLabsBluetoothPayment.getAcquiringBankCode(), pineLabsBluetoothPayment.getTransactionID());
                        } else if (worldLinePaymentType != null) {
                            refundViaWorldLine(worldLinePaymentType);
                        } else if (rennetixPaymentType != null) {
                            // The transaction ID is passed in the parameter named amount, with an
                            // empty user name and password.
                            makingPaymentByRennetix(rennetixPaymentType.getTransactionID(), "", "");
                        } else if (payswiffPaymentType != null) {
                            // no void action for this payment type
                        } else if (ezetapPayment != null) {

                            // If Bluetooth is off, the transaction ID is held and enabling is
                            // requested with request code 111; this branch does not start the void
                            // afterwards.
                            if (EzetapPayment.isBluetoothEnable()) {
                                voidEzetapPayment(ezetapPayment.getTransactionID());
                            } else {
                                pendingBluetoothTxnId = ezetapPayment.getTransactionID();
                                EzetapPayment.enableBluetooth(VoidPaymentFragment.this, 111);
                            }
                        } else if (payuSmsLinkPayment != null) {
                            // On devices whose manufacturer and model name contain PAX, this
                            // payment cannot be voided here. Elsewhere the refund goes to the
                            // server, with the reference ID used as the order ID.
                            if (CommonUtils.getManufacturerAndModelName().contains("PAX")) {
                                CommonUtils.showToast("Cannot be void");
                            } else {
                                refundPaytm(payuSmsLinkPayment.getTransactionID(), payuSmsLinkPayment.getReferenceID(), String.valueOf(payuSmsLinkPayment.getAmount()));
                            }

                        } else if (payphiPaymentType != null) {
                            // Voided through the server API by order ID and the payment's amount.
                            voidPluralPayment(order.getOrderID(), payphiPaymentType.getAmount());
                        } else if (pineLabsCloudPayment != null) {
                            startPineLabsCloudVoid(pineLabsCloudPayment.getTransactionID(), String.valueOf(pineLabsCloudPayment.getAmount()));
                        } else if (pineLabsUPIPayment != null) {
                            MakePinelabssVoidUPI(pineLabsUPIPayment);
                        } else if (pineLabsEmiPayment != null) {
                            MakePinelabssVoid(pineLabsEmiPayment);
                        } else if (pineLabsWalletPayment != null) {
                            pineLabsVoidByTxnType(pineLabsWalletPayment, "5104");
                        } else if (eposPayment != null) {
                            // voidEposPayment serves three terminals and differs only in the
                            // transaction type number passed; pineLabsVoidByTxnType above does the
                            // same for the wallet terminal.
                            voidEposPayment(eposPayment, 5562);
                        } else if (eposUPIPayment != null) {
                            voidEposPayment(eposUPIPayment, 5121);
                        } else if (mswipePaymentType != null) {
                            // The payment's last four digits are passed as the void's payment
                            // code.
                            voidMSwipePayment(mswipePaymentType.getLastFourDigits(), mswipePaymentType);
                        } else if (eposWalletPayment != null) {
                            voidEposPayment(eposWalletPayment, 5104);
                        } else if (rennetixUpiPayment != null) {
                            // Rennetix UPI and Bharat QR payments only show a message here. No
                            // void or refund is started for them.
                            CommonUtils.showToast(getString(R.string.cant_be_void));
                        } else if (rennetixBharatQrPayment != null) {
                            CommonUtils.showToast(getString(R.string.cant_be_void));
                        } else if (mySquarePayment != null) {
                            // The stored-value card is updated first, and the refund record
                            // follows only if that update succeeds.
                            updateMySquareCardDetails(mySquarePayment);
                        } else {
                            // Payments with no terminal-specific branch, such as plain cash, are
                            // refunded locally without any gateway call.
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        }
                    }
                }
            }
        });

        ivSuccessCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The success screen's close icon hides the fragment for three hosts; the Done
                // button below also covers AdvanceSearchActivity.
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).hideFragment();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).hideFragment();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).hideOrderFragment();
                }
            }
        });

        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    ((OrderHistoryActivity) getActivity()).hideFragment();
                } else if (getActivity() instanceof CreditInvoiceHistory) {
                    ((CreditInvoiceHistory) getActivity()).hideFragment();
                } else if (getActivity() instanceof CustomerListActivity) {
                    ((CustomerListActivity) getActivity()).hideOrderFragment();
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    ((AdvanceSearchActivity) getActivity()).hideOrderFragment();
                }
            }
        });

        tvIssueCreditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    // Only the first payment's type is checked, so an order whose first payment is
                    // PAYMENT_NO_CHARGE gets no credit note. Without a customer, the host's
                    // customer screen opens; setCustomer is this class's entry for a chosen
                    // customer list. With a customer, the note is built at once.
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((OrderHistoryActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                } else if (getActivity() instanceof AdvanceSearchActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((AdvanceSearchActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                } else if (getActivity() instanceof CustomerListActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((CustomerListActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                }
            }
        });

        tvIssueCreditNote2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((OrderHistoryActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            // Unlike the first button, this path sets hasCustomer, so confirming
                            // skips the gateway branches. The CustomerListActivity branch below
                            // does not set it.
                            hasCustomer = true;
                            rebuildCreditNotePayment();
                        }
                    }
                }

                // Not chained with else to the block above. A host is a single activity type, so
                // at most one block acts.
                if (getActivity() instanceof AdvanceSearchActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((AdvanceSearchActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            hasCustomer = true;
                            rebuildCreditNotePayment();
                        }
                    }
                } else if (getActivity() instanceof CustomerListActivity) {
                    if (!order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        if (order.getCustomerList() == null || order.getCustomerList().size() == 0) {
                            ((CustomerListActivity) getActivity()).setupCustomerFragment(false, null);
                        } else {
                            rebuildCreditNotePayment();
                        }
                    }
                }

            }
        });

        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof OrderHistoryActivity) {
                    // Opens the customer screen in edit mode for the order's first customer, but
                    // only after setCustomer has filled customers.
                    if (customers != null && customers.size() > 0)
                        ((OrderHistoryActivity) getActivity()).setupCustomerFragment(true, order.getCustomerList().get(0));
                }
            }
        });
    }
    double refundAmount;
    public boolean isRefundFlow;
    boolean isVoidRequested;
    Boolean isPaymentVoided;
    String selectedReason;
    private Handler refreshHandler;

    /**
     * Matches the dynamic-QR configuration whose aggregator is PHONE_PE, both ignoring case.
     */
    private static boolean isPhonePeDynamicQrConfig(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR") && paymentConfig.getPaymentAggregator().equalsIgnoreCase("PHONE_PE");
    }

    private void refundViaPhonePe(OrderPayment orderPayment) {
        // findAny on this sequential stream takes one matching configuration; without one, the
        // refund is refused with a toast.
        Optional<PaymentConfig> paymentConfigOptional = PaymentConfig.Companion.getAllPaymentConfigs().stream().filter(VoidPaymentFragment::isPhonePeDynamicQrConfig).findAny();

        if (paymentConfigOptional.isPresent()) {
            PaymentConfig paymentConfig = paymentConfigOptional.get();
            BusyDialog busyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");
            // Bound to the main looper, so the integration's result is handled on the UI thread
            // whichever thread sends it.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    // The outer Status must be Success and the data's status exactly SUCCESS; the
                    // message toast shows in both cases. The progress dialog is closed in finally,
                    // so malformed data still closes it.
                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        try {
                            JSONObject responseObject = new JSONObject(bundle.getString("data"));
                            CommonUtils.showToast(bundle.getString("message"));
                            if (responseObject.getString("status").equals("SUCCESS")) {
                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                            }
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        } finally {
                            CommonUtils.hideProgressDialog(getActivity(), busyDialog);
                        }
                    } else {
                        CommonUtils.showToast(bundle.getString("Error"));
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);
                    }
                }
            };

            // The request carries the configuration's three aggregator IDs, the REFUND endpoint,
            // the order ID, and the payment's amount, reference ID and transaction ID.
            PhonePeDynamicQrPaymentIntegration.INSTANCE.initiateTransaction(paymentConfig.getAggregatorId1(), paymentConfig.getAggregatorId2(), paymentConfig.getAggregatorId3(), PhonePeDynamicQrPaymentIntegration.ENDPOINTS.REFUND, order.getOrderID(), orderPayment.getAmount(), handler, orderPayment.getReferenceID(), orderPayment.getTransactionID());
        } else {
            CommonUtils.showToast("Payment Configurations are not available!");
        }
    }

    private static boolean matchesPayphiConfig(OrderPayment orderPayment, PaymentConfig paymentConfig) {
        // A configuration matches when its payment mode equals the payment's type and its
        // aggregator is PAYPHI, both ignoring case.
        return paymentConfig.getPaymentMode().equalsIgnoreCase(orderPayment.getPaymentType()) && paymentConfig.getPaymentAggregator().equalsIgnoreCase("PAYPHI");
    }

    private void refundViaWorldLine(OrderPayment orderPayment) {
        Optional<PaymentConfig> paymentConfigOptional = PaymentConfig.Companion.getAllPaymentConfigs().stream().filter(paymentConfig -> matchesPayphiConfig(orderPayment, paymentConfig)).findAny();

        if (paymentConfigOptional.isPresent()) {
            PaymentConfig paymentConfig = paymentConfigOptional.get();

            // The callback turns a confirmed refund into the local refund record; no failure
            // callback is supplied here.
            WorldLinePayment.WorldRefundOrder worldRefundOrder = new WorldLinePayment.WorldRefundOrder() {
                @Override
                public void voidSuccessForWorldLine() {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                }
            };

            WorldLinePayment.withRefund(getActivity(), orderPayment, worldRefundOrder, order, paymentConfig).createRefundOrderForWorldLine();
        } else {
            CommonUtils.showToast("Payment Configuration not available");
        }
    }

    private void voidMSwipePayment(String paymentCode, OrderPayment orderPayment) {
        // Runs only on the two device models named here; on any other device nothing happens and
        // no message is shown.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {

            if (getActivity() instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) getActivity()).showProgress("Getting Detail \nPlease Wait . . .", false);
            }
            this.amountText = String.valueOf(orderPayment.getAmount());

            this.paymentCode = paymentCode;

            this.currentDate = CommonUtils.getCurrentDate();

            // The outcome comes back through mSwipeVoidData.
            MSwipePayment.with(getActivity()).setAmount(orderPayment.getAmount()).voidPayment(this.amountText, CommonUtils.getCurrentDate(), paymentCode, mSwipeVoidData);

        }
    }

    private void voidPluralPayment(String pluralOrderID, double orderAmount) {
        // Without a connection, only a toast is shown.
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                final BusyDialog busyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("orderID", pluralOrderID);
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                jsonObject.addProperty("amount", orderAmount);

                ApiServiceFactory2.getClientAPIService().madeVoidRequestForPluralPayment(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Progress is closed first in both the response and the failure callbacks.
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);
                        // The refund record is built only when status is true and
                        // data.order_data.order_status is REFUNDED. An error_message is shown only
                        // when order_data is missing, and any non-200 reply shows a generic error.
                        if (response.isSuccessful() && response.code() == 200) {

                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("data")) {
                                    if (response.body().get("data").getAsJsonObject().has("order_data")) {
                                        if (response.body().get("data").getAsJsonObject().get("order_data").getAsJsonObject().has("order_status")) {
                                            if (response.body().get("data").getAsJsonObject().get("order_data").getAsJsonObject().get("order_status").getAsString().equalsIgnoreCase("REFUNDED")) {
                                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                                            }
                                        }
                                    } else if (response.body().get("data").getAsJsonObject().has("error_message")) {
                                        CommonUtils.showToast(response.body().get("data").getAsJsonObject().get("error_message").getAsString());
                                    }
                                }
                            }

                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Starts the void with the merchant transaction number; nothing in this method waits for its
     * result or builds the refund record.
     */
    private void voidTransaction(String originalMerchantTxnNo) {
        TransactionHandler transactionHandler = new TransactionHandler(getActivity());
        transactionHandler.voidTransation(true, originalMerchantTxnNo);

    }


    private OrderPayment findCardPayment() {
        for (OrderPayment orderPayment : this.order.getPaymentList()) {
            // Exact, case-sensitive comparison on the payment type, unlike the terminal finders
            // below; the terminal is not checked.
            if (orderPayment.getPaymentType().equals("PAYMENT_CARD")) {
                return orderPayment;
            }
        }
        return null;
    }

    /**
     * Sends the refund to the server. The refund ID is REF-, the device ID and one more than the
     * stored refund counter; for example, a stored 41 gives a refund ID ending in -42. The counter
     * is not saved here; createRefundOrderList saves it.
     */
    private void refundPaytm(String txnID, String orderId, String refundAmount) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            final BusyDialog busyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");
            try {

                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("orderId", orderId);

                int lastRefReceiptKey = AppPreferences.getLastRefundOrderNumber(getActivity());
                String mRefId = "REF-" + DatabaseHelper.getsInstance(getActivity()).getDeviceID() + "-" + (lastRefReceiptKey + 1);

                requestBody.addProperty("refId", mRefId);
                requestBody.addProperty("txnId", txnID);
                requestBody.addProperty("refundAmount", refundAmount);

                ApiServiceFactory2.getClientAPIService().createPaytmRefundRequest(AppPreferences.getChainID(getActivity()), requestBody).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                        // On 200 or 201, the refund record is built only when status is true and
                        // response.body.resultInfo.resultMsg exists, after that message is shown.
                        // On 422, message.body.resultInfo.resultMsg from the error body is shown.
                        // Other codes only close the progress dialog.
                        if (response.code() == 201 || response.code() == 200) {
                            if (response.isSuccessful()) {

                                try {
                                    if (response.body() != null) {
                                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                            if (response.body().has("response") && response.body().getAsJsonObject("response") != null) {
                                                if (response.body().getAsJsonObject("response").has("body") && response.body().getAsJsonObject("response").getAsJsonObject("body") != null) {
                                                    if (response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo") != null) {
                                                        if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg")) {
                                                            CommonUtils.showToast(response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString());

                                                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }


                            }
                        } else if (response.code() == 422) {
                            if (!response.isSuccessful()) {
                                try {
                                    String errorBody = response.errorBody().string();
                                    if (!StringUtils.isEmpty(errorBody)) {
                                        JSONObject jsonObjectErrorBody = new JSONObject(errorBody);

                                        if (jsonObjectErrorBody.has("status") && !jsonObjectErrorBody.getBoolean("status")) {
                                            if (jsonObjectErrorBody.has("message") && jsonObjectErrorBody.getJSONObject("message") != null) {
                                                if (jsonObjectErrorBody.getJSONObject("message").has("body") && jsonObjectErrorBody.getJSONObject("message").getJSONObject("body") != null) {
                                                    if (jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").has("resultInfo") && jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").getJSONObject("resultInfo") != null) {
                                                        if (jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").getJSONObject("resultInfo").has("resultMsg")) {
                                                            CommonUtils.showToast(jsonObjectErrorBody.getJSONObject("message").getJSONObject("body").getJSONObject("resultInfo").getString("resultMsg"));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        CommonUtils.showToast(VoidPaymentFragment.this.getString(R.string.something_went_wrong));
                                    }
                                } catch (JSONException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } catch (NullPointerException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } catch (IOException e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.hideProgressDialog(getActivity(), busyDialog);

                        CommonUtils.showToast(t.getMessage());
                    }
                });

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast(getString(R.string.no_network_ava));
        }
    }

    private void voidEposPayment(OrderPayment orderPayment, int s) {
        // The builder takes the chain's application key, the payment's amount, reference ID, batch
        // number and ROC, and the caller's transaction type number.
        EposPayment eposPayment = new EposPayment.EposPaymentBuilder().setApplicationID(ChainReceiptSync.getChainInfo().getPineLabsApiKey()).setUserID("Queuebuster").setPaymentAmount(orderPayment.getAmount()).setBillingRefNo(orderPayment.getReferenceID()).setTransactionType(s).setBatchNo(orderPayment.getBatchNo()).setRoc(orderPayment.getRoc()).create();
        eposPayment.setListener(new EposPayment.Listener() {
            @Override
            public void onResponse(String response, int code, String message) {
                // Code 0 is success; any other code shows the message. Every response is logged.
                if (code == 0) {
                    createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                } else {
                    CommonUtils.showToast(message);
                }
                ErrorHelper.LogD("EposVoid", response);
            }

            @Override
            public void onError(String errorMessage, int code) {
                CommonUtils.showToast(errorMessage);
            }
        });
        // Initiates application for payment transaction.
        eposPayment.initiate();
    }

    private void voidEzetapPayment(String payID) {
        // Progress is shown for three hosts, and the listener hides it on both outcomes.
        if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).showProgress("Wait...", false);
        } else if (getActivity() instanceof CustomerListActivity) {
            ((CustomerListActivity) getActivity()).showProgress("Wait...", false);
        } else if (getActivity() instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory) getActivity()).showProgress("Wait...", false);
        }
        // Logs in with the stored key and username, then voids the payment ID; connect() starts
        // the exchange.
        EzetapPayment.with(getActivity()).setAppKey(AppPreferences.getEzeTapApiKey(QBApp.getInstance())).setLoginInfo(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "LOGIN").setVoidPayment(payID, AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "VOID").setPaymentListener(new EzetapPayment.PaymentListener() {
            @Override
            public void onTransactionFailed(String errorCode, String errorDetails) {
                hideProgress();
            }

            @Override
            public void onVoidSuccess(String transactionStatus) {
                hideProgress();
                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
            }
        }).connect();
    }

    // Adds a refund entry for the selected payment, merging it into an already added one when possible.
    private void addRefundPayment(double amount) {
        // A zero amount is ignored unless maxRefundAmount is also 0.
        if (amount == 0.0 && maxRefundAmount != 0.0)
            return;
        etAmount.clearFocus();
        hideSoftKeyboard();

        OrderPayment payment = new OrderPayment();
        payment.setAccountName(selectedPayment.getAccountName());
        payment.setAmount(amount);

        // Created here when loadCurrencyOptions did not run for this refund, for example for
        // non-cash payments or with conversion off.
        if (fragmentHelper == null) {
            if (chain == null) {
                chain = ChainReceiptSync.getChainInfo();
            }

            fragmentHelper = new CurrencyChangeCalculator(new CurrencyInfo(
                    chain.getCurrencyCode(), chain.getCurrencyCode(), 1.0, chain.getCurrency(), chain.getCurrency()), Math.min(selectedPayment.getAmount(), maxRefundAmount));
        }

        // Without a confirmed currency dialog, a cash entry is in base currency: the payable is
        // reset to maxRefundAmount and there is no change.
        if (!amountConfirmed) {
            if (selectedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                fragmentHelper.setReceivedCurrency(fragmentHelper.getBaseCurrency());
                fragmentHelper.setReturnCurrency(fragmentHelper.getBaseCurrency());
                fragmentHelper.setMCurrentPayable(maxRefundAmount);
                fragmentHelper.setMCurrentChangeBack(0.0);

            }
        }

        if (AppPreferences.getEnableCurrencyConversion() && selectedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
            // When no dialog set an amount received, the entry's own amount is used.
            if (fragmentHelper.getAmountReceived() == null) {
                fragmentHelper.setAmountReceived(amount);
            }

            payment.setTenderAmount(fragmentHelper.getAmountReceived());
            payment.setChangeAmount(0.0);
            payment.setTenderAmountCurrency(fragmentHelper.getReceivedCurrency().getCurrencyCode());
            payment.setTenderAmountCurrencyCF(fragmentHelper.getReceivedCurrency().getConversionFactor());
            payment.setChangeAmountCurrency(fragmentHelper.getReturnCurrency().getCurrencyCode());
            payment.setChangeAmountCurrencyCF(fragmentHelper.getReturnCurrency().getConversionFactor());

            // The short amount is the received amount converted to base minus the refund, floored
            // at 0. Example: a received amount worth 105 against a refund of 100 gives 5; one
            // worth 95 gives 0.
            double shortDiff = fragmentHelper.calculateCurrencyConversion(fragmentHelper.getAmountReceived(), fragmentHelper.getBaseCurrency(), fragmentHelper.getReceivedCurrency()) - amount;
            payment.setShortAmount(StringUtils.roundDouble(shortDiff > 0 ? shortDiff : 0, CommonUtils.ROUNDING_NUMBER));
        }

        // These fields come from selectedPayment. The contains checks below then locate the
        // matching payment through OrderPayment.equals.
        payment.setAccountId(selectedPayment.getAccountId());
        payment.setPaymentSubID(selectedPayment.getPaymentSubID());
        payment.setPaymentType(selectedPayment.getPaymentType());
        payment.setAccountType(selectedPayment.getAccountType());
        payment.setPaymentTerminal(selectedPayment.getPaymentTerminal());
        payment.setCardType(selectedPayment.getCardType());
        payment.setTransactionID(selectedPayment.getTransactionID());
        payment.setTransactionType(selectedPayment.getTransactionType());
        payment.setReferenceID(selectedPayment.getReferenceID());
        payment.setLastFourDigits(selectedPayment.getLastFourDigits());
        payment.setApprovalCode(selectedPayment.getApprovalCode());
        payment.setAcquiringBankCode(selectedPayment.getAcquiringBankCode());
        payment.setCardHolderName(selectedPayment.getCardHolderName());


        // The matching existing payment is lowered by this amount, and newAmount records what is
        // left. Example: an existing 500 refunded by 200 becomes 300, and the entry's newAmount is
        // 300.
        if (existingPayments.contains(payment)) {
            OrderPayment existPayment = existingPayments.get(existingPayments.indexOf(payment));
            payment.setNewAmount(existPayment.getAmount() - payment.getAmount());
            existPayment.setAmount(existPayment.getAmount() - payment.getAmount());
        }

        if (orderPayments.contains(payment)) {
            OrderPayment orderPayment = orderPayments.get(orderPayments.indexOf(payment));
            // An entry that matches an earlier one with the same tender currency is merged by
            // summing amount, tender amount and newAmount; a different tender currency makes a
            // second entry.
            if (orderPayment.getTenderAmountCurrency().equalsIgnoreCase(payment.getTenderAmountCurrency())) {
                orderPayment.setAmount(orderPayment.getAmount() + payment.getAmount());
                orderPayment.setTenderAmount(orderPayment.getTenderAmount() + payment.getTenderAmount());
                orderPayment.setNewAmount(orderPayment.getNewAmount() + payment.getNewAmount());
            } else {
                orderPayments.add(payment);
            }
        } else {
            orderPayments.add(payment);
        }

        // Once any entry exists, the first credit-note button is disabled.
        if (orderPayments.size() > 0) {
            tvIssueCreditNote.setEnabled(false);
        }

        setAmountDetails(amount, "", "", "", "");
    }

    public void setAmountDetails(double amount, String cardNo, String expMonth, String expYear, String cardHolderName) {
        tvTotalAmountLabel.setText(getString(R.string.refund));

        // Compared after rounding. An amount equal to what is left zeroes maxRefundAmount and
        // swaps the option grid for the confirm button. A smaller amount is subtracted, and a
        // larger one matches neither branch and leaves maxRefundAmount unchanged. Example: with
        // 300 left, adding 120 leaves 180, and adding 180 then leaves 0 and shows confirm.
        if (StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER) == StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER)) {
            maxRefundAmount = 0;
            isPaymentFinished = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else if (amount < maxRefundAmount) {
            isPaymentFinished = true;
            maxRefundAmount = StringUtils.roundDouble(maxRefundAmount - amount, CommonUtils.ROUNDING_NUMBER);
        }

        etAmount.setText("");

        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));

        refreshAddedPayments();

        rlPaymentProcessSheet.setVisibility(View.GONE);

        // Hidden after 500 ms on the main thread; hideKeyBoard checks that the fragment is still
        // attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        }, 500);
    }

    private void dismissSnackbar() {
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    private void hideDetailViews() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
    }

    /**
     * Works out maxRefundAmount for the chosen void quantities and writes it to the credit-note
     * buttons and the total.
     */
    private void calculateVoidAmounts(List<OrderItem> voidItems) {
        for (OrderItem voidItem : voidItems) {
            if (voidItem.getProductType().equalsIgnoreCase("COMBO")) {
                for (OrderItem2 combo : voidItem.getComboProductsList()) {
                    // A combo's components are voided in proportion: parent void quantity times
                    // component quantity times item quantity. Example: voiding 2 of a combo whose
                    // component has quantity 1 and item quantity 3 voids 6.
                    combo.setVoidQuantity(voidItem.getVoidQuantity() * combo.getQuantity() * combo.getItemQuantity());
                }
            }
        }

        // The unrounded gross is rebuilt from net bill and taxes before any comparison with the
        // rounded gross bill.
        order.setGrossAmountDecimal(order.getNetBill() + order.getTaxes());

        double totalVoidAmount = 0;
        refundAmountLimit = 0;
        // cashRefundAmount is the original rounding offset. Example: a gross of 100.4 billed as
        // 100 gives 0.4, and a gross of 99.6 billed as 100 gives -0.4.
        if (order.isOrderRounded()) {
            if (Math.round(order.getGrossAmountDecimal()) > order.getGrossBill()) {
                cashRefundAmount = (Math.round(order.getGrossBill()) - StringUtils.roundDouble(order.getGrossAmountDecimal(), CommonUtils.ROUNDING_NUMBER)) * -1;
            } else {
                cashRefundAmount = order.getGrossAmountDecimal() - Math.round(order.getGrossBill());
            }
        }

        if (!order.isOpenBill()) {
            boolean completeVoid = checkForCompleteVoid();

            for (OrderItem voidItem : voidItems) {
                double vQuantity = voidItem.getVoidQuantity();

                // Each item's value is prorated by its void quantity. Example: a line worth 300
                // for 3 units with 2 voided adds 200.
                totalVoidAmount += (voidItem.getProductValue() / voidItem.getQuantityOrdered()) * vQuantity;
            }

            if (order.isOrderRounded()) {
                // With rounding, the refund is the original rounded bill minus the rounded value
                // of what stays. Example: a gross of 250.4 billed as 250 with 100.3 voided leaves
                // 150.1, rounded to 150, so 100 is refundable. The result is capped at the gross
                // bill.
                double refundAmount = order.getGrossAmountDecimal() - totalVoidAmount;

                maxRefundAmount = Math.round(refundAmount);
                refundAmountLimit = maxRefundAmount - refundAmount;

                maxRefundAmount = order.getGrossBill() - maxRefundAmount;
                if (maxRefundAmount > order.getGrossBill()) {
                    maxRefundAmount = order.getGrossBill();
                }
            } else {
                maxRefundAmount = totalVoidAmount;
            }

            // A full void also refunds the order-level additional charges and their taxes, then
            // rounds to a whole number or to ROUNDING_NUMBER places, matching how the order is
            // rounded.
            if (completeVoid) {
                maxRefundAmount += order.getAdditionalChargeValue();
                maxRefundAmount += CommonUtils.getOrderLevelTaxAmount(order.getAdditionalChargeList());

                if (order.isOrderRounded()) {
                    maxRefundAmount = Math.round(maxRefundAmount);
                } else {
                    maxRefundAmount = StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER);
                }
            }
        } else {
            // An open bill refunds its whole gross bill whatever the void quantities.
            maxRefundAmount = order.getGrossBill();
        }

        tvIssueCreditNote.setText(getString(R.string.issue_credit_note) + ": " +
                StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvIssueCreditNote2.setText(getString(R.string.issue_credit_note) + ": " +
                StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
    }

    /**
     * Redraws one row per refund entry. With no entries left, the screen goes back to choosing a
     * payment: options and customer actions are shown, and the confirm button and extra fields are
     * hidden.
     */
    private void refreshAddedPayments() {
        llAddedPaymentType.removeAllViews();

        if (orderPayments.size() > 0) {
            ivDottedView.setVisibility(View.VISIBLE);
        } else {
            ivDottedView.setVisibility(View.GONE);
            isPaymentFinished = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.GONE);
        }

        for (final OrderPayment addedPayment : orderPayments) {
            ViewGroup addedPaymentView = (ViewGroup) layoutInflater.inflate(R.layout.added_payment_view, null);
            ImageView ivPaymentCross = addedPaymentView.findViewById(R.id.iv_payment_cross);
            ivPaymentCross.setVisibility(View.GONE);
            TextView paymentType = addedPaymentView.findViewById(R.id.tv_added_payment_type);
            TextView paymentAmount = addedPaymentView.findViewById(R.id.tv_added_payment_amount);

            llAddedPaymentType.addView(addedPaymentView);

            paymentType.setText(CommonUtils.getPaymentTypeName(addedPayment.getPaymentType()));

            // A cash entry tendered in another currency shows the tender minus the change
            // converted to that currency, formatted for that currency's country; other entries
            // show their amount.
            if (AppPreferences.getEnableCurrencyConversion() && addedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                if (addedPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode())) {
                    paymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(addedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                } else {
                    String pCode = StringUtils.getCountryCode(addedPayment.getTenderAmountCurrency());
                    double tenderAmount = addedPayment.getTenderAmount() - CommonUtils.calculateCurrencyConversion(addedPayment.getChangeAmount(), addedPayment.getTenderAmountCurrency(), addedPayment.getChangeAmountCurrency());
                    paymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(tenderAmount, CommonUtils.ROUNDING_NUMBER), pCode));
                }
            } else {
                paymentAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(addedPayment.getAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            }

            ivPaymentCross.setVisibility(View.GONE);

            // Removing an added payment gives its amount back to the refundable total.
            ivPaymentCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    maxRefundAmount += addedPayment.getAmount();

                    if (addedPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                        if (AppPreferences.getEnableCurrencyConversion()) {
                            if (addedPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode()) && changeBackBalance > 0) {
                                changeBackBalance -= CommonUtils.calculateCurrencyConversion(addedPayment.getTenderAmount(), chain.getCurrencyCode(), addedPayment.getTenderAmountCurrency());
                            }
                        } else {
                            changeBackBalance = 0.0;
                        }
                    }

                    tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));

                    if (existingPayments.contains(addedPayment)) {
                        OrderPayment existPayment = existingPayments.get(existingPayments.indexOf(addedPayment));
                        existPayment.setAmount(existPayment.getAmount() + addedPayment.getAmount());
                    }

                    orderPayments.remove(addedPayment);
                    refreshAddedPayments();
                    tvIssueCreditNote.setEnabled(orderPayments.size() <= 0);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the keyboard for the focused view only; HIDE_IMPLICIT_ONLY leaves it open if it was
     * shown explicitly.
     */
    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    private void requestInputFocus(View view) {
        // Once the view takes focus, the host window's soft input mode is set to always visible,
        // and that setting stays on the host window.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    // Derives PAID, UNPAID or PARTIALLY_PAID from the mix of credit and other refund payments.
    public String getPaymentStatus() {
        // Examples: one cash entry gives PAID; one PAYMENT_CREDIT entry with newAmount 50 gives
        // UNPAID and amountDue 50; cash followed by that credit entry gives PARTIALLY_PAID; a
        // credit entry with newAmount 0 turns back to PAID. An empty list returns the empty string
        // and leaves amountDue as it was.
        String paymentStatus = "";

        for (OrderPayment orderPayment : orderPayments) {
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase("")) {
                    paymentStatus = "UNPAID";
                } else if (paymentStatus.equalsIgnoreCase("PARTIALLY_PAID") || paymentStatus.equalsIgnoreCase("PAID")) {
                    if (paymentStatus.equalsIgnoreCase("PAID")) {
                        paymentStatus = "PARTIALLY_PAID";
                    }
                } else {
                    paymentStatus = "UNPAID";
                }

                // amountDue is a field, so the last credit entry's newAmount wins, and
                // recalculateAmount reads it after this method returns.
                amountDue = orderPayment.getNewAmount();
            } else if (!orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase(""))
                    paymentStatus = "PAID";
                else if (paymentStatus.equalsIgnoreCase("UNPAID")) {
                    paymentStatus = "PARTIALLY_PAID";
                }
            }

            if (paymentStatus.equalsIgnoreCase("UNPAID") && amountDue == 0) {
                paymentStatus = "PAID";
            }
        }

        return paymentStatus;
    }
  boolean isSameOrder;

  /**
   * Prints after a refund is stored. For an order that is not cancelled, the host prints the
   * updated receipt and then the void document after a delay; a fully cancelled order prints only
   * the void receipt. recalculateAmount has already set the status, so voiding every item takes
   * the cancelled branch.
   */
  public void printReceipt(final OrderRecord record) {
    if (!order.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
      if (getActivity() instanceof OrderHistoryActivity) {
        if (!StringUtils.isPinePos() && !AppPreferences.getEnableDlfIntegration()) {
          if(CommonUtils.getManufacturerAndModelName().contains("PAX")) {
            // The PAX printer prints one document at a time, so each next print starts from the previous one's callback
            PaxPrinterHelper.setPrinterCallback(new NewPrinterCallback() {
              @Override
              public void onReceiptSuccessfullyPrinted() {
                // Each step of the callback chain checks isAdded and isRemoving, so a fragment
                // removed mid-print stops the chain.
                if (isAdded() && !isRemoving()) {
                  ((OrderHistoryActivity) getActivity()).printVoidOrder(order, record, 0);
                }
              }

              @Override
              public void onVoidOrderSuccessfullyPrinted() {
                if (!CommonUtils.isIndustryFineDine() && AppPreferences.getEnableKotPrint(QBApp.getInstance())) {
                  if (isAdded() && !isRemoving()) {
                    ((OrderHistoryActivity) getActivity()).printVoidKotOrder(order, record, 0L);
                  }
                }
              }

              @Override
              public void onVoidKotOrderSuccessfullyPrinted() {
              }
            });
            if (isAdded() && !isRemoving()) {
              ((OrderHistoryActivity) getActivity()).printReceipt(order);
            }
          } else {
            ((OrderHistoryActivity) getActivity()).printReceipt(order);
            // The delay grows with the item count: under 5 items it is 8000 ms, otherwise 1200 ms
            // per item, so 10 items wait 12000 ms. The KOT follows after 100 ms when KOT printing
            // is on and the industry is not fine dine.
            int delayMillis = order.getProductsList().size() < 5 ? 8000 : order.getProductsList().size() * 1200;
            ((OrderHistoryActivity) getActivity()).printVoidOrder(order, record , delayMillis);
            if (!CommonUtils.isIndustryFineDine() && AppPreferences.getEnableKotPrint(QBApp.getInstance())) {
              ((OrderHistoryActivity) getActivity()).printVoidKotOrder(order, record , 100L);
            }
          }
        } else {
          // With StringUtils.isPinePos() or the DLF setting, only the void document is printed,
          // after 6000 ms, or 1000 ms per item from 5 items up.
          int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
          ((OrderHistoryActivity) getActivity()).printVoidOrder(order, record , delayMillis);
        }
      } else if (getActivity() instanceof CreditInvoiceHistory) {
        ((CreditInvoiceHistory) getActivity()).printReceipt(order);
        int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
        ((CreditInvoiceHistory) getActivity()).printVoidOrder(order, record , delayMillis);
      } else if (getActivity() instanceof CustomerListActivity) {
        ((CustomerListActivity) getActivity()).printOrderDetails(order);
        int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
        ((CustomerListActivity) getActivity()).printVoidOrder(order, record , delayMillis);
      } else if (getActivity() instanceof AdvanceSearchActivity) {
        // With the DLF setting, the receipt itself is skipped and only the void document prints.
        if (!AppPreferences.getEnableDlfIntegration()) {
          ((AdvanceSearchActivity) getActivity()).printReceipt(order);
        }
        int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
        ((AdvanceSearchActivity) getActivity()).printVoidOrder(order, record , delayMillis);
      }
    } else {
      if (getActivity() instanceof OrderHistoryActivity) {
        ((OrderHistoryActivity) getActivity()).printVoidReceipt(order, record);
      } else if (getActivity() instanceof CustomerListActivity) {
        ((CustomerListActivity) getActivity()).printVoidReceipt(order, record);
        // Fine-dine stores also print a void KOT after 1000 ms, or 1000 ms per item from 5 items
        // up.
        if (CommonUtils.isIndustryFineDine()) {
          int delayMillis = order.getProductsList().size() < 5 ? 1000 : order.getProductsList().size() * 1000;
          ((CustomerListActivity) getActivity()).printVoidKotOrder(order, record , delayMillis);
        }
      } else if (getActivity() instanceof CreditInvoiceHistory) {
        ((CreditInvoiceHistory) getActivity()).printVoidReceipt(order, record);
        if (CommonUtils.isIndustryFineDine()) {
          int delayMillis = order.getProductsList().size() < 5 ? 1000 : order.getProductsList().size() * 1000;
          ((CreditInvoiceHistory) getActivity()).printVoidKotOrder(order, record , delayMillis);
        }
      } else if (getActivity() instanceof AdvanceSearchActivity) {
        ((AdvanceSearchActivity) getActivity()).printVoidReceipt(order, record);
        if (CommonUtils.isIndustryFineDine()) {
          int delayMillis = order.getProductsList().size() < 5 ? 1000 : order.getProductsList().size() * 1000;
          ((AdvanceSearchActivity) getActivity()).printVoidKotOrder(order, record , delayMillis);
        }
      }
    }
  }

  /**
   * Re-totals the order from the items that remain, fills both the refund record and the order,
   * and then stores the refund. Any exception is only logged, and in that case nothing is stored.
   */
  public void recalculateAmount(OrderRecord refund , List<OrderItem> orderItemList , List<AccountInfo> accountList) {
    try {
      double subTotal = 0.0, tax = 0, totalDiscount = 0, productLevelAdditionalChargeValue = 0;
      for (OrderItem orderItem : orderItemList) {
        // Void quantities on the remaining items are reset to 0 as the items are summed.
        subTotal += CommonUtils.getProductBasePriceWithModifier(orderItem) * orderItem.getQuantityOrdered();
        orderItem.setVoidQuantity(0D);
        for (Tax taxList : orderItem.getOrderTaxList()) {
          tax += taxList.getTaxValue();
        }
        for (AdditionalCharge charge : orderItem.getOrderAdditionalChargeList()) {
          productLevelAdditionalChargeValue += charge.getChargePrice();
        }
        totalDiscount += orderItem.getDiscountValues();
      }
      // The net bill is base price with modifiers times quantity, less discounts, plus order-level
      // and product-level additional charges; the tax value adds the item taxes and the tax on
      // order-level charges. After a full void, createRefundOrderList has already zeroed those
      // order-level charges.
      double netBill = subTotal - totalDiscount + CommonUtils.getOrderLevelAdditionalCharge(order.getAdditionalChargeList()) + productLevelAdditionalChargeValue;
      double taxValue = tax + CommonUtils.getOrderLevelTaxAmount(order.getAdditionalChargeList());
      refund.setNetBill(netBill);
      order.setNetBill(netBill);
      refund.setStoreID(order.getStoreID());
      double grossBill = netBill + taxValue;

      double roundingAmount = 0;
      double roundedBill = 0;
      order.setDiscountValue(totalDiscount);
      refund.setDiscountValues(totalDiscount);
      // Example: net 180 with 9.5 tax gives 189.5; on a rounded order that becomes 190 with
      // rounding 0.5, otherwise the bill stays 189.5.
      if (order.isOrderRounded()) {
        roundedBill = (double) Math.round(grossBill);
        roundingAmount = roundedBill - grossBill;
      } else {
        roundedBill = grossBill;
      }

      refund.setRounding(StringUtils.roundDouble(roundingAmount, CommonUtils.ROUNDING_NUMBER));
      refund.setGrossBill(StringUtils.roundDouble(roundedBill, CommonUtils.ROUNDING_NUMBER));
      refund.setTaxes(taxValue);
      refund.setProductAdditionalCharge(productLevelAdditionalChargeValue);
      refund.setRoundingList(CommonUtils.getRoundingList(accountList, cashRefundAmount , roundingAmount));
      refund.setLoyaltyPaymentUsed(isLoyaltyPaymentUsed());
      if (customers != null && customers.size() > 0) {
        refund.setCustomers(customers);
      } else {
        refund.setCustomers(null);
      }
      // createRefundOrderList has already shortened the products list, so an empty list means the
      // whole order is cancelled, and the record's total charge becomes 0.
      if (order.getProductsList().size() == 0) {
        refund.setTotalChargeValue(0D);
        refund.setStatus("ORST_CANCELLED");
        order.setStatus("ORST_CANCELLED");
      } else {
        refund.setStatus("ORST_PARTIAL_CANCELLED");
        order.setStatus("ORST_PARTIAL_CANCELLED");
      }
      order.setGrossAmountDecimal(grossBill);
      order.setGrossBill(StringUtils.roundDouble(roundedBill, CommonUtils.ROUNDING_NUMBER));
      order.setTaxes(taxValue);
      order.setProductLevelAdditionalChargeValue(productLevelAdditionalChargeValue);
      order.setProductsList(order.getProductsList());
      order.setRounding(roundingAmount);
      // getPaymentStatus sets amountDue as a side effect, so it must run before setAmountDue reads
      // the field.
      order.setPaymentStatus(getPaymentStatus());
      order.setAmountDue(amountDue);
      // The order's payments become the existingPayments entries, whose amounts are already
      // reduced.
      order.setPaymentList(existingPayments);
      // The payable amount is the new gross bill less the voucher payments in that list.
      refund.setPayableAmount(order.getGrossBill() - CommonUtils.getVoucherPayment(order.getPaymentList()));
      if (customers != null) {
        if (customers.size() > 0) {
          order.setCustomerList(customers);
        }
      }
      String stringJsonRefund = GsonFactory.getGson().toJson(refund);
      if (getActivity() instanceof OrderHistoryActivity) {
        // An OrderHistoryActivity host posts to the server only with online billing, IRN or
        // cross-store credit-note redemption on, and otherwise stores locally; each of the other
        // three hosts always posts.
        if (AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN() || AppPreferences.getCrossStoreCreditNoteRedemption()) {
          refundCreditSaleOrder(refund);
        } else {
          updatePaymentDetails(refund, stringJsonRefund, false);
        }
      } else if (getActivity() instanceof CreditInvoiceHistory) {
        refundCreditSaleOrder(refund);
      } else if (getActivity() instanceof CustomerListActivity) {
        refundCreditSaleOrder(refund);
      } else if (getActivity() instanceof AdvanceSearchActivity) {
        refundCreditSaleOrder(refund);
      }
    } catch (Exception e) {
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  /**
   * Builds the refund OrderRecord once a void is confirmed and hands it to recalculateAmount. It
   * also edits the order's own product list: fully voided items are removed, and partly voided
   * ones get reduced quantities.
   */
  public void createRefundOrderList(List<OrderItem> orderItems, String selectedRemarks) {
    // The remark check is skipped on devices whose name contains PAX.
    if (selectedRemarks.equalsIgnoreCase("None Selected") && !CommonUtils.getManufacturerAndModelName().contains("PAX")) {
      CommonUtils.showToast(getContext(), getString(R.string.please_select_remark));
    } else {
      try {
        if (getActivity() instanceof OrderHistoryActivity) {
          // For an OrderHistoryActivity host the order is reloaded from the repository, so the
          // edits below start from the stored copy; if loading fails, the current object is kept.
          order = OrderRepository.getOrder(order.getOrderID());
        }
      } catch (Exception e) {
        ErrorHelper.LogD("Exception", e.getMessage());
      }
      // Decided against the order as now loaded, before any items are removed below.
      boolean isCompleteOrder = checkForCompleteVoid();
      // This is the order's own list, so removing or changing items here changes order.
      List<OrderItem> currentOrderItems = order.getProductsList();

      amountByPaymentType.clear();
      List<AccountInfo> accountInfos = AccountDataStore.getAccountList();
      List<OrderLineItem> refundOrderItems = new ArrayList<>();
      for (OrderItem orderItem : orderItems) {
        double voidQuantity = orderItem.getVoidQuantity();
        // Also fills amountByPaymentType as a side effect.
        refundOrderItems.add(CommonUtils.getVoidItemValues(orderItem, voidQuantity, "", accountInfos, amountByPaymentType));
        // Items are located through equals; a fully voided item is removed and a partly voided one
        // is reduced.
        if (orderItem.getQuantityOrdered() == voidQuantity) {
          currentOrderItems.remove(orderItem);
        } else {
          if (currentOrderItems.contains(orderItem)) {
            OrderItem item = currentOrderItems.get(currentOrderItems.indexOf(orderItem));
            double newQuantity = item.getQuantityOrdered() - voidQuantity;
            // The discount scales with the quantity kept. Example: 4 units with a 40 discount and
            // 1 voided keep 3 units and a 30 discount.
            double newDiscountValue = (item.getDiscountValues() / item.getQuantityOrdered()) * newQuantity;
            item.setDiscountValues(newDiscountValue);
            item.setQuantityOrdered(newQuantity);
            // Prices, taxes, discounts, charges and modifiers are then taken from the cloned item.
            item.setTaxableValue(orderItem.getTaxableValue());
            item.setItemsSales(orderItem.getItemsSales());
            item.setProductBasePrice(orderItem.getProductBasePrice());
            item.setProductValue(orderItem.getProductValue());
            item.setOrderTaxList(orderItem.getOrderTaxList());
            item.setDiscounts(orderItem.getDiscounts());
            item.setOrderAdditionalChargeList(orderItem.getOrderAdditionalChargeList());
            item.setAdditionalChargeValue(orderItem.getAdditionalChargeValue());
            item.setOrderModifierList(orderItem.getOrderModifierList());
            item.setModifierValue(orderItem.getModifierValue());
          }
        }
      }
      Store storeInfo = StoreDbUtils.getStoreInfo();
      OrderRecord orderRecord = new OrderRecord();
      orderRecord.setOrderID(order.getOrderID());

      int lastInvoiceNumber = AppPreferences.getLastRefundOrderNumber(getActivity());
      String dateTime = CommonUtils.getCurrentDateWithoutSpace();
      String deviceId = DatabaseHelper.getsInstance(getActivity()).getDeviceID();
      lastInvoiceNumber = lastInvoiceNumber + 1;
      // The refund number is REF, the current date-time without spaces, the device ID, a dash and
      // the next counter value. The counter is saved at once, before the server answers, so a
      // failed post still uses up that number.
      String refundOrderNo = "REF" + dateTime + deviceId + "-" + lastInvoiceNumber;
      orderRecord.setRefundOrderNo(refundOrderNo);
      AppPreferences.setLastRefundOrderNumber(getActivity(), lastInvoiceNumber);

      orderRecord.setOrderItemList(refundOrderItems);
      orderRecord.setDeviceID(order.getDeviceID());
      orderRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
      orderRecord.setVoidRemarks(selectedRemarks);
      orderRecord.setPaymentList(orderPayments);
      orderRecord.setRefundSettledTime(CommonUtils.getCurrentDateTime());
      orderRecord.setTimezone(storeInfo.getTimezone());
      orderRecord.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
      orderRecord.setOrderSource(order.getOrderSource());
      orderRecord.setSamvat(CommonUtils.getNepalDate());
      orderRecord.setTmcData(order.getTmcData());
      orderRecord.setServiceRequestNumber(order.getServiceRequest());
      Employee employee = EmployeeStore.getLoggedInEmployee();
      if (employee != null) {
        orderRecord.setVoidUserID(employee.getID());
        orderRecord.setVoidUserName(employee.getUserName());
      }
      // With day and batch management, the POS date comes from the open day and the open batch's
      // sales are lowered by the cash refunded; without an open day or its date, no POS date is
      // set. Shift management uses today's date and the open batch; otherwise only today's date is
      // set.
      if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
        if (StoreDayDb.getOpenDayInfo() != null) {
          if (StoreDayDb.getOpenDayInfo().getPosDate() != null) {
            orderRecord.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            StoreBatch currentOpenBatch = BatchStore.getOpenBatchInfo();
            if (currentOpenBatch != null) {
              BatchStore.setRemoveBatchSales(currentOpenBatch.getBatchID(), CommonUtils.getCashPaymetAmount(orderRecord.getPaymentList()));
              orderRecord.setBatchID(currentOpenBatch.getBatchID());
            }
          }
        }
      } else {
        if (AppPreferences.getShiftManagementSetting()) {
          orderRecord.setPosDate(CommonUtils.getCurrentDate());
          StoreBatch batch = BatchStore.getOpenBatchInfo();
          if (batch != null) {
            BatchStore.setRemoveBatchSales(batch.getBatchID(), CommonUtils.getCashPaymetAmount(orderRecord.getPaymentList()));
            orderRecord.setBatchID(batch.getBatchID());
          }
        } else {
          orderRecord.setPosDate(CommonUtils.getCurrentDate());
        }
      }

      // The void amount is the sum of the refund entries.
      orderRecord.setVoidAmount(totalRefundAmount());
      if (order.isOpenBill()) {
        orderRecord.setOrderLevelAccounting(CommonUtils.getOpenBillAccounting(order));
      } else if(isCompleteOrder) {
        orderRecord.setOrderLevelAccounting(CommonUtils.getOrderLevelChargeAccounting(order));
      }

      // A full void zeroes the order's additional charges and their taxes in place and attaches
      // them to the record, so recalculateAmount then adds nothing for order-level charges.
      if (isCompleteOrder) {
        List<AdditionalCharge> charge = order.getAdditionalChargeList();
        for (AdditionalCharge aCharge : charge) {
          aCharge.setChargePrice(0D);
          List<Tax> taxList = aCharge.getTaxes();
          for (Tax tax : taxList) {
            tax.setTaxValue(0D);
          }
        }
        orderRecord.setAdditionalCharges(order.getAdditionalChargeList());
      }
      // currentOrderItems is the order's product list after the edits above.
      recalculateAmount(orderRecord , currentOrderItems , accountInfos);
    }
  }

    boolean fromOrderHistory;
    private Handler handler;

    /**
     * Applies the refund locally: adjusts credit payments, saves the order and stock, stores one
     * cancel row per refund entry, prints, queues sync and shows the success screen. isVoided is
     * true when refundCreditSaleOrder calls this after the server accepted the record, which skips
     * the local store-for-sync and the sync service.
     */
    public void updatePaymentDetails(OrderRecord orderRecord, String params, boolean isVoided) throws Exception {
        //make orderpayments, credit note payment amount = existing orderpayments credit payment amount. Make credit payment amount to user input credit note amount.
        double amountDue;
        // The order's payment list is existingPayments at this point. For each credit payment and
        // each credit-note entry, a note no larger than the credit sets the credit's amount to the
        // note's and lowers amountDue by it; a larger note sets both to 0. Example: credit 500,
        // due 500 and note 200 give credit amount 200 and due 300.
        for (OrderPayment payment : order.getPaymentList()) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                for (OrderPayment orderPayment : orderPayments) {
                    if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                        if (orderPayment.getAmount() <= payment.getAmount()) {
                            payment.setAmount(orderPayment.getAmount());
                            amountDue = order.getAmountDue() - orderPayment.getAmount();
                        } else {
                            payment.setAmount(0.0);
                            amountDue = 0;
                        }
                        order.setAmountDue(amountDue);
                        // A due of zero marks the order PAID.
                        if (amountDue == 0) {
                            order.setPaymentStatus("PAID");
                        }
                    }
                }
            }
        }
        String orderDetails = GsonFactory.getGson().toJson(order);
        DatabaseHelper databaseHelper2 = DatabaseHelper.getsInstance(getActivity());
        // Stock is restored from the refund lines before the order is saved.
        databaseHelper2.updateStockLevelOnVoidOrder(orderRecord.getOrderItemList());
        CommonUtils.sendBroadCast(getActivity());
        OrderRepository.updateInDB(orderDetails, order);
        for (OrderPayment orderPayment : orderPayments) {
            if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
                // The POS date comes from the open day when day management is on (left unset
                // without one) and is today's date otherwise. The transaction ID falls back to the
                // refund number when it is empty.
                if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null)
                    orderPayment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            } else {
                orderPayment.setPosDate(CommonUtils.getCurrentDate());
            }
            orderPayment.setBatchID(orderRecord.getBatchID());
            if (StringUtils.isEmpty(orderPayment.getTransactionID())) {
                orderPayment.setTransactionID(orderRecord.getRefundOrderNo());
            }
            OrderRepository.insertPaymentCancel(orderPayment, order.getOrderID(), CommonUtils.getCurrentDateTime(), "TRN_ORDER_CANCEL", order.getUserName());
        }
        // Printing comes before syncing and before the success screen.
        printReceipt(orderRecord);
        // Errors while storing, saving the customer or starting sync are swallowed, and the
        // success screen still shows.
        try {
            if (!isVoided) {
                VoidOrderStore.storeInDBSync(GsonFactory.getGson().toJson(orderRecord), order.getOrderID(), orderRecord.getRefundSettledTime(), orderRecord.getVoidAmount(), orderRecord.getOrderSource());
            }
            if (orderRecord.getCustomers() != null && orderRecord.getCustomers().size() > 0) {
                CustomerDatabase.insertCustomerFromOrder(orderRecord.getCustomers().get(0));
            }

            // Sync starts only with a connection and only for records the server has not already
            // accepted.
            if (CommonUtils.isConnectedToInternet(QBApp.getInstance()) && !isVoided) {
                Intent serviceIntent = new Intent(QBApp.getInstance(), SyncAdapter.class);
                CommonUtils.startServiceForeground(getContext(), serviceIntent);
            }
        } catch (Exception e) {
        }

        showRefundSuccess(orderRecord);
        if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).updateOrderList();
        } else if (getActivity() instanceof CreditInvoiceHistory) {
            ((CreditInvoiceHistory) getActivity()).fetchOrderDetails();
        }

    }

    /**
     * The reprint button passes this same record to printReceipt again.
     */
    private void showRefundSuccess(OrderRecord orderRecord) {
        rlSuccessOrder.setVisibility(View.VISIBLE);
        tvSuccessfulLabel.setText(getString(R.string.order_refunded_successfully));
        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderRecord.getVoidAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
        tvOrderID.setText("#" + order.getOrderID());
        layoutViewOrderDetails.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
        tvChangeAmount.setVisibility(View.GONE);
        tvPrintKot.setText("Reprint Void");
        tvPrintKot.setVisibility(View.VISIBLE);
        tvPrintKot.setOnClickListener(view -> {
            printReceipt(orderRecord);
        });
    }

    final void applyPaymentAmount(OrderPayment orderPayment) {
        orderPayments.add(creditNotePayment);
        refreshAddedPayments();
        maxRefundAmount -= (orderPayment.getAmount());
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(maxRefundAmount, CommonUtils.ROUNDING_NUMBER), countryCode));
        if (maxRefundAmount == 0) {
            isPaymentFinished = true;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPaymentFinished = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackClick() {
        // Returns true only when it used the back press to close the open refund sheet.
        if (isAdded() && !isRemoving() && rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
            rlPaymentProcessSheet.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * True when any positive payment on the order used loyalty; the refund record carries this
     * flag.
     */
    public boolean isLoyaltyPaymentUsed() {
        if (order != null) {
            for (OrderPayment payment : existingPayments) {
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRemarksSelection(Remark remark) {
        tvSelectedRemarks.setText(remark.getRemark());
    }

    // Posts the refund to the server and, on success, stores it and updates the local order
    public void refundCreditSaleOrder(OrderRecord record) {
        // Posts the record under the key REFUND to the cancel-order URL on the thread-pool
        // executor, showing a progress message.
        String jsonOp = GsonFactory.getGson().toJson(record);
        HashMap<String, String> urlMap = new HashMap<>();
        urlMap.put("REFUND", ApiUrls.getPostCancelOrderURL());
        HashMap<String, String> params = new HashMap<>();
        params.put("REFUND", jsonOp);
        PostDataAsyncTask postDataAsyncTask =
                new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
                    @Override
                    public void taskCompleted(boolean error, HashMap<Integer, String> urlResponseMap, String identifier) {
                        try {
                            // On success the reply stored under 201 is read, and any reservation
                            // IDs listed in reservationCancelledList are removed from the order
                            // before it is saved.
                            if (ErrorHelper.isResponseValid(urlResponseMap)) {
                                for (OrderPayment op : record.getPaymentList()) {
                                    if (existingPayments.contains(op)) {
                                        OrderPayment existingOp = new OrderPayment(existingPayments.get(existingPayments.indexOf(op)));
                                        existingOp.setAmount(existingOp.getAmount() - op.getAmount());
                                    }
                                }
                                String resp = urlResponseMap.get(201);
                                JSONObject jsonObject = new JSONObject(resp);
                                if (jsonObject.has("reservationCancelledList")) {
                                    JSONArray refreshedList = jsonObject.getJSONArray("reservationCancelledList");
                                    if (refreshedList.length() > 0) {
                                        for (int j = 0; j < refreshedList.length(); j++) {
                                            if (refreshedList.get(j).toString() != null) {
                                                for (int k = 0; k < order.getProductsList().size(); k++) {
                                                    if (order.getProductsList().get(k).getProductType().equalsIgnoreCase("reservation")) {
                                                        // Works only on the first reservation of each
                                                        // reservation product. Example: "A,B,C" with B
                                                        // cancelled is written back as "A,C".
                                                        ArrayList<String> myList = new ArrayList<>(Arrays.asList(order.getProductsList().get(k).getReservationList().get(0).getBookingIDs().split("\\s*,\\s*")));
                                                        int index = myList.indexOf(refreshedList.get(j));
                                                        if (index >= 0) {
                                                            myList.remove(index);
                                                            String json = myList.stream()
                                                                    .map(Object::toString)
                                                                    .collect(Collectors.joining(","));
                                                            order.getProductsList().get(k).getReservationList().get(0).setBookingIDs(json);
                                                        }
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                // Stored as already synced; updatePaymentDetails then runs with
                                // isVoided true, so it neither stores the record again nor starts
                                // sync.
                                VoidOrderStore.storeInDBSyncWithSyncTrue(jsonOp, order.getOrderID(), record.getRefundSettledTime(), record.getVoidAmount(), record.getOrderSource());
                                updatePaymentDetails(record, jsonOp, true);
                            } else if (ErrorHelper.getStatusCode(urlResponseMap) == 422) {
                                JSONObject errorMsgJson =
                                        ErrorHelper.stringToJson(urlResponseMap.get(ErrorHelper.getStatusCode(urlResponseMap)));
                                if (errorMsgJson.has("message")) {
                                    new GenericDialog().showAlertDialog(getActivity(), errorMsgJson.getString("message"));
                                } else if (errorMsgJson.has("orderUpdationReport")) {
                                    JSONObject updationJson = errorMsgJson.getJSONObject("orderUpdationReport");
                                    if (updationJson.has("orderId")) {
                                        new GenericDialog().showAlertDialog(getActivity(), updationJson.getString("orderId"));
                                    }
                                } else {
                                    CommonUtils.showToast(getString(R.string.something_went_wrong));
                                }
                                // After a failure the working items are cloned again from the
                                // originals, so a retry starts from those copies.
                                orderItems = cloneList(originalOrderItems);
                            } else if (ErrorHelper.getStatusCode(urlResponseMap) == 404) {
                                orderItems = cloneList(originalOrderItems);
                                CommonUtils.showToast(getString(R.string.no_internet));
                            } else {
                                orderItems = cloneList(originalOrderItems);
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }

                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }

                    @Override
                    public void taskCompletedWithMultipleResponse(boolean b, HashMap<String,
                            HashMap<Integer, String>> hashMap, HashMap<String, String> hashMap2) {
                    }

                }, getString(R.string.submitting_order), true);
        postDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[]{urlMap, params});
    }

    public void hideKeyBoard() {
        // Called from a delayed Runnable, so it checks that the fragment is still attached and has
        // a view.
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    /**
     * Shows the customer's first name; the add-customer icon is hidden in both branches.
     */
    public void updateCustomerName(Customer customer) {
        if (customer != null) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);

            tvHeaderCustomerName.setText(customer.getFirstName());
        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            ivAddCustomer.setVisibility(View.GONE);

        }
    }

    /**
     * Public entry for a chosen customer list: sets hasCustomer, shows the first customer and
     * rebuilds the credit note. The list must not be empty, because its first element is read.
     */
    public void setCustomer(List<Customer> customerList) {
        hasCustomer = true;
        customers = customerList;
        updateCustomerName(customerList.get(0));
        rebuildCreditNotePayment();

    }

    /**
     * Sum of the refund entry amounts; 0 when there are none.
     */
    public double totalRefundAmount() {
        double amount = 0;
        for (OrderPayment orderPayment : orderPayments) {
            amount += orderPayment.getAmount();
        }
        return amount;
    }

    /**
     * Replaces all refund entries with one credit note for the whole amount. Example: with 300
     * left and a 100 entry, the amount becomes 400 and the note is 400; setAmountDetails then
     * zeroes it, and the confirm button shows.
     */
    private void rebuildCreditNotePayment() {
        if (orderPayments != null && orderPayments.size() > 0) {
            for (OrderPayment payment : orderPayments) {
                maxRefundAmount += payment.getAmount();
            }
            orderPayments.clear();
        }
        layoutIssueNote2.setVisibility(View.GONE);

        OrderPayment orderPayment = new OrderPayment();
        AccountInfo accountInfo = GlobalTypeParser.getPaymentAccountItem("CREDIT_NOTE");
        if (accountInfo != null) {
            orderPayment.setAccountName(accountInfo.getAccountName());
            orderPayment.setAmount(maxRefundAmount);
            orderPayment.setAccountId(accountInfo.getAccountID());
            // The -1 is overwritten by nextPaymentSubId below.
            orderPayment.setPaymentSubID(-1);
            orderPayment.setPaymentType("PAYMENT_CREDIT_NOTE");
            orderPayment.setAccountType(accountInfo.getAccountType());
            orderPayment.setCardType("");
            orderPayment.setTransactionID("");
            orderPayment.setReferenceID("");
            orderPayment.setLastFourDigits("");
            orderPayment.setPaymentSubID(nextPaymentSubId());

            orderPayments.add(orderPayment);
            setAmountDetails(maxRefundAmount, "", "", "", "");
        } else {
            CommonUtils.showToast(getActivity(), "No account available");
        }
    }

    // One past the sub id of the last existing payment, -1 when there is none
    private int nextPaymentSubId() {
        // Example: existing sub IDs 2 and 0, in list order, give 1, because the last one is used
        // rather than the largest.
        int subId = -1;
        for (OrderPayment op : existingPayments) {
            subId = op.getPaymentSubID() + 1;
        }
        return subId;
    }

    // Make void request using pos app
    public void MakePinelabssVoid(OrderPayment orderPayment) {
        // Sends a void request to the terminal app through the app-wide server Messenger. The
        // reply goes to a new VoidResponseHandler created on the calling thread, and its approved
        // case builds the refund.
        Message msgObj = null;
        try {
            msgObj = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject Header = new JSONObject();
            Header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            Header.put("UserId", "SamplePos");
            Header.put("MethodId", "1001");
            Header.put("VersionNo", "1.0");
            JSONObject request = new JSONObject();
            request.put("Header", Header);
            JSONObject Detail = new JSONObject();
            // PAYMENT_CARD and PAYMENT_SODEXO each get their own transaction type code; any other
            // payment type is sent without one.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                Detail.put("TransactionType", "4006");
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_SODEXO")) {
                Detail.put("TransactionType", "5107");
            }
            Detail.put("BillingRefNo", orderPayment.getReferenceID());
            Detail.put("InvoiceNo", orderPayment.getTransactionID());
            Detail.put("BankCode", orderPayment.getAcquiringBankCode());
            // The amount is sent in hundredths as a whole number. Example: 12.50 is sent as 1250.
            Detail.put("PaymentAmount", Math.round(orderPayment.getAmount() * 100));

            request.put("Detail", Detail);
            bundle.putString(QBApp.masterAppRequest, request.toString());//set data in bundle
            msgObj.setData(bundle);
            msgObj.replyTo = new Messenger(new VoidPaymentFragment.VoidResponseHandler());

            // A missing messenger or a failed send is caught and only logged, and the user sees no
            // message.
            QBApp.getInstance().getmServerMessenger().send(msgObj);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same request as MakePinelabssVoid, with the UPI transaction type fixed; it is used for
     * PINELABS_UPI payments. Example: 99.99 is sent as 9999.
     */
    public void MakePinelabssVoidUPI(OrderPayment orderPayment) {
        Message msgObj = null;
        try {
            msgObj = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject Header = new JSONObject();
            Header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            Header.put("UserId", "SamplePos");
            Header.put("MethodId", "1001");
            Header.put("VersionNo", "1.0");
            JSONObject request = new JSONObject();
            request.put("Header", Header);
            JSONObject Detail = new JSONObject();
            Detail.put("TransactionType", "5121");
            Detail.put("BillingRefNo", orderPayment.getReferenceID());
            Detail.put("InvoiceNo", orderPayment.getTransactionID());
            Detail.put("BankCode", orderPayment.getAcquiringBankCode());
            Detail.put("PaymentAmount", Math.round(orderPayment.getAmount() * 100));

            request.put("Detail", Detail);
            bundle.putString(QBApp.masterAppRequest, request.toString());//set data in bundle
            msgObj.setData(bundle);
            msgObj.replyTo = new Messenger(new VoidPaymentFragment.VoidResponseHandler());

            QBApp.getInstance().getmServerMessenger().send(msgObj);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    private Handler messageHandler;

    /**
     * General form of the two requests above: the caller supplies the transaction type, and the
     * header's UserId differs.
     */
    public void pineLabsVoidByTxnType(OrderPayment payment, String transactionType){
        try {
            Message request = Message.obtain(null, QBApp.requestCode);
            Bundle requestBundle = new Bundle();
            JSONObject requestBody = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            requestBody.put("Header", header);
            JSONObject detail = new JSONObject();
            detail.put("TransactionType", transactionType);
            detail.put("BillingRefNo", payment.getReferenceID());
            detail.put("InvoiceNo", payment.getTransactionID());
            detail.put("BankCode", payment.getAcquiringBankCode());
            // Amount in minor units as a whole number, e.g. 250.75 becomes 25075.
            detail.put("PaymentAmount", Math.round(payment.getAmount() * 100));
            requestBody.put("Detail", detail);
            requestBundle.putString(QBApp.masterAppRequest, requestBody.toString());
            request.setData(requestBundle);
            request.replyTo = new Messenger(new VoidResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(request);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    /**
     * When any payment on the order went through a named terminal while cash-refund settlement is
     * off, or when isEnableMySquare is on, the whole order is refunded. Every payment becomes a
     * refund entry right away, and the second credit-note row is shown.
     */
    public void completeVoid() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && !payment.getPaymentTerminal().equalsIgnoreCase("None") && !AppPreferences.getEnableCashRefundSettlement()) {
                this.isProcessing = true;
            }
        }
        if (AppPreferences.isEnableMySquare()) {
            this.isProcessing = true;
        }
        if(this.isProcessing) {
            layoutIssueNote2.setVisibility(View.VISIBLE);
            setCompleteVoidPayments();
        }
    }

    /**
     * selectedPayment is set before each call because addRefundPayment copies its fields from it;
     * afterwards it holds the last payment. Example: card 300 and cash 200 on a 500 refund leave
     * maxRefundAmount at 200 and then 0.
     */
    public void setCompleteVoidPayments() {
        Iterator<OrderPayment> iterator = order.getPaymentList().iterator();
        while (iterator.hasNext()) {
            OrderPayment payment = iterator.next();
            selectedPayment = payment;
            addRefundPayment(payment.getAmount());
        }
    }

    /**
     * Every terminal finder has this shape: it returns the first payment in the full list, zero
     * amounts included, whose terminal matches ignoring case. Null or empty terminals are skipped,
     * and null means no match.
     */
    private OrderPayment findPineLabsPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPaytmPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PAYTM")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPhonePePayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PHONE_PE")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findGalnevexPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            // Two terminal names count as Galnevex.
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && (payment.getPaymentTerminal().equalsIgnoreCase("GALNEVEX") || payment.getPaymentTerminal().equalsIgnoreCase("GalneVex USB"))) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabBluetoothPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINE_LAB_BLUETOOTH")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPayphiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PAYPHI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findMySquarePayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            // Matched by payment type, not by terminal.
            if(payment.getPaymentType() != null && payment.getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findRennetixUpiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("RENNETIX_UPI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findRennetixBharatQrPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("RENNETIX_BHARAT_QR")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findMswipePayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("mswipe")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findDqrTerminalPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0  && payment.getPaymentTerminal().equalsIgnoreCase("PAYMENT_DQR")) {
                return payment;
            }
        }
        return null;
    }
    private OrderPayment findPayuSmsLinkPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            // Exact, case-sensitive payment type match.
            if(payment.getPaymentType().equals("PAYMENT_PAYU_SMS_LINK")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findDqrPaymentType() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentType().equals("PAYMENT_DQR")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("ePOS")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposUpiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("EPOS_UPI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposAirtelMoneyPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("EPOS_AIRTEL_MONEY")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEposWalletPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("EPOS_WALLET")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsWalletPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS_WALLET")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsUpiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS_UPI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsEmiPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS_EMI")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findWatchDataPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("WatchData")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findRennetixPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            // A cash payment on this terminal is left out.
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("Rennetix") && !payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPayswiffPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("Payswiff")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findEzetapPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("Ezetap")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPoyntPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("POYNT")) {
                return payment;
            }
        }
        return null;
    }

    private OrderPayment findPineLabsCloudPayment() {
        for(OrderPayment payment: order.getPaymentList()) {
            if(payment.getPaymentTerminal() != null && payment.getPaymentTerminal().length() > 0 && payment.getPaymentTerminal().equalsIgnoreCase("PINELABS-CLOUD")) {
                return payment;
            }
        }
        return null;
    }

    /**
     * True when every cloned item is fully voided. The counts must match, and each cloned item
     * whose sub ID matches an order item must void exactly that item's ordered quantity. Example:
     * ordered 3 and 1 with void quantities 3 and 1 is complete; 3 and 0 is not. Cloned items
     * without a matching sub ID are not checked.
     */
    public boolean checkForCompleteVoid() {
        if (this.orderItems.size() != this.order.getProductsList().size()) {
            return false;
        }
        for (OrderItem orderItem : this.orderItems) {
            for (OrderItem itemToVoid : this.order.getProductsList()) {
                if (orderItem.getOrderSubID() == itemToVoid.getOrderSubID() && itemToVoid.getQuantityOrdered() != orderItem.getVoidQuantity()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A card refund through a terminal needs a complete void, an order not already partly
     * cancelled, and no cash-settlement entry (cash with sub ID -1) among the refund entries.
     * Example: entries [] or [cash with sub ID 2] allow it, while [cash with sub ID -1] does not.
     */
    public boolean shouldRefundViaCard() {
        if (this.orderItems.size() != this.order.getProductsList().size()) {
            return false;
        }
        for (OrderItem orderItem : this.orderItems) {
            for (OrderItem itemToVoid : this.order.getProductsList()) {
                if (orderItem.getOrderSubID() == itemToVoid.getOrderSubID() && itemToVoid.getQuantityOrdered() != orderItem.getVoidQuantity()) {
                    return false;
                }
            }
        }
        if (this.order.getStatus().equalsIgnoreCase("ORST_PARTIAL_CANCELLED")) {
            return false;
        }
        Boolean refundByCash = true;
        for(OrderPayment payment: this.orderPayments) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && payment.getPaymentSubID() == -1) {
                refundByCash = false;
            }
        }

        return orderPayments.stream().noneMatch(payment -> isCashPayment(payment)) || refundByCash;
    }

    private static boolean isCashPayment( OrderPayment payment) {
        return payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH");
    }


    /**
     * Progress is shown only for the three known host activities. The Rennetix user name comes
     * from preferences, and the userName and password arguments are passed alongside it.
     */
    public void makingPaymentByRennetix(String amount, String userName, String password) {
        if(getActivity() instanceof OrderHistoryActivity){
            ((OrderHistoryActivity)getActivity()).showProgress("Wait...", false);
        } else if(getActivity() instanceof CustomerListActivity){
            ((CustomerListActivity)getActivity()).showProgress("Wait...", false);
        } else if(getActivity() instanceof CreditInvoiceHistory){
            ((CreditInvoiceHistory)getActivity()).showProgress("Wait...", false);
        }

        RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
        rennetixPaymentManager.setContext(getActivity());
        // The confirm handler passes the transaction ID in amount. The integration's UI is placed
        // in frameContainer inside this fragment's view; setData below accepts a ResultData and
        // builds the refund on success.
        rennetixPaymentManager.startProcessForVoid(getActivity(), rootView.findViewById(R.id.frameContainer), order.getOrderID(), AppPreferences.getRennetixUserName(getActivity()), amount, userName, password);
    }

    /**
     * A null result only hides the progress. Otherwise a worker thread posts to mainHandler, so
     * the UI work runs on the main thread: a true result builds the refund, and any other result
     * shows its reason or a generic message.
     */
    public void setData(final ResultData result) {
        if (result == null) {
            hideProgress();
        } else {
            Runnable task = new Runnable() {
                public void run() {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            hideProgress();
                            if (result.getResult()) {

                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());

                            } else if (result.getReason() != null){
                                Toast.makeText(getActivity(), result.getReason(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.unable_to_void), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            };
            new Thread(task).start();
        }
    }

    /**
     * Prints the command on the main thread through mainHandler; nothing else changes.
     */
    public void setCommand(final String command) {
        Runnable task = new Runnable() {
            public void run() {
                mainHandler.post(new Runnable() {
                    public void run() {
                        System.out.println("-textView.setText(command)---------------------" + command);
                    }
                });
            }
        };
        new Thread(task).start();
    }

    /**
     * Progress is handled only for three hosts; an AdvanceSearchActivity host gets none.
     */
    public void hideProgress(){
        if(getActivity() instanceof OrderHistoryActivity){
            ((OrderHistoryActivity)getActivity()).hideProgress();
        } else if(getActivity() instanceof CustomerListActivity){
            ((CustomerListActivity)getActivity()).hideProgress();
        } else if(getActivity() instanceof CreditInvoiceHistory){
            ((CreditInvoiceHistory)getActivity()).hideProgress();
        }
    }

    public void showProgress(String message){
        if(getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).showProgress(message, false);
        } else if(getActivity() instanceof CustomerListActivity){
            ((CustomerListActivity)getActivity()).showProgress(message, false);
        } else if(getActivity() instanceof CreditInvoiceHistory){
            ((CreditInvoiceHistory)getActivity()).showProgress(message, false);
        }
    }

    /**
     * Bridges the loader callbacks of the cloud integration to the host's progress display.
     */
    public void showLoader(boolean show, String message) {
        if(show){
            showProgress(message);
        } else {
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A response extra carrying an error object with a code stops here, after a toast for one
        // specific code. A reply without an error key throws, is logged, and falls through to the
        // request-code check.
        if (data != null) {
            if(data.hasExtra("response")) {
                try {
                    JSONObject response = new JSONObject(data.getStringExtra("response"));
                    JSONObject errorObject = new JSONObject(response.getString("error"));
                    if (errorObject.has("code")) {
                        if (errorObject.getString("code").equalsIgnoreCase("EZECLI_323030")) {
                            CommonUtils.showToast(getActivity(), getString(R.string.error_in_void_transaction));
                        }
                        return;
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }

                ErrorHelper.LogI("SampleAppLogs", data.getStringExtra("response"));
            }
        }
        // Request code 10011 with RESULT_OK builds the refund.
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            createRefundOrderList(this.orderItems, this.tvSelectedRemarks.getText().toString());

        }
    }

    /**
     * Public hook that builds the refund directly.
     */
    public void onEzswypeVoidTransaction() {
        createRefundOrderList(this.orderItems, this.tvSelectedRemarks.getText().toString());
    }

    /**
     * Starts a cloud void with the logged-in employee, the amount, the order ID as transaction
     * number and the stored reference ID. Response code 0 opens a dialog that can check the status
     * or cancel; any other code does nothing further.
     */
    private void startPineLabsCloudVoid(String transactionReferenceId, String Amount){
        PineLabCloudPayment.getInstance().setLoader(new PineLabCloudPayment.Loader() {
            @Override
            public void onLoading(boolean isloading) {

            }
        })
                .withErrorListener(CommonUtils::showToast)
                .voidBuilder()
                .setUserName(EmployeeStore.getLoggedInEmployee().getUserName())
                .setAmount(Amount)
                .setTransactionNumber(order.getOrderID())
                .setPlutusTransactionReferenceID(transactionReferenceId)
                .voidBilledTransaction(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        ErrorHelper.LogD(TAG, "onResponse: "+response);
                        int onResponseCode = response.get("ResponseCode").getAsInt();
                        // The reply's own reference is used for cancelling, while the original
                        // reference is used for status checks.
                        String onPlutusTransactionReferenceId = response.get("PlutusTransactionReferenceID").getAsString();
                        if(onResponseCode == 0){
                            showPineLabCloudDialog(transactionReferenceId, onPlutusTransactionReferenceId, Amount);
                        }
                    }
                });

    }

    /**
     * The remaining SelectionDialog callbacks are not used by this screen and do nothing.
     */
    @Override
    public void onCategorySelection(int id, String categoryName) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit unit) {

    }

    @Override
    public void onTaxSelection(List<Tax> tax) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroup) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean showCardNo) {

    }

    @Override
    public void onEmployeeSelection(int employeeId, String employeeName) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroup) {

    }

    /**
     * Checks the void by the original reference. A message of TXN APPROVED only shows a toast,
     * response code 1008 builds the refund and closes the dialog, and any other reply shows its
     * message. Replies without ResponseMessage are ignored.
     */
    private void checkPineLabVoidStatus(String checkReference, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(VoidPaymentFragment.this::showUploadLoader)
                .statusBuilder()
                .setUserName(EmployeeStore.getLoggedInEmployee().getUserName())
                .setPlutusTransactionReferenceID(checkReference)
                .getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        if (response.has("ResponseMessage")) {

                            int responseCode = response.get("ResponseCode").getAsInt();
                            String message = response.get("ResponseMessage").getAsString();
                            if (message.equalsIgnoreCase("TXN APPROVED")) {
                                CommonUtils.showToast(message);
                            } else if (responseCode == 1008) {
                                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                                dialog.dismiss();
                            } else {
                                CommonUtils.showToast(message);
                            }
                        }
                    }
                });
    }

    private void showUploadLoader(boolean isShow) {
        showLoader(isShow, "Uploading...");
    }

    /**
     * Cancels with the reference from the void reply; the message is shown and the dialog closed
     * whatever the message says.
     */
    private void cancelPineLabTransaction(String cancelReference, String amount, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(CommonUtils::showToast)
                .setLoader(VoidPaymentFragment.this::showCancelLoader)
                .cancelBuilder()
                .setAmount(amount)
                .setPlutusTransactionReferenceID(cancelReference)
                .cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String message) {
                        CommonUtils.showToast(message);
                        dialog.dismiss();
                    }
                });
    }

    private void showCancelLoader(boolean isShow) {
        showLoader(isShow, "Cancelling...");
    }

    private void showPineLabCloudDialog(String checkReference, String cancelReference, String amount) {
        GenericDialog.showPineLabCloudPaymentDialog(getContext(), amount, checkReference, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabVoidStatus(checkReference, dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabTransaction(cancelReference, amount, dialog);
            }
        });
    }

    /**
     * Reads a callback URI. For host payment it takes amount, orderId, status, txnId, cardType and
     * cardNo, and a missing cardType becomes QR. A status of SUCCESS, in any case, applies the
     * amount through setAmountDetails, which adds no refund entry. Another host ends in the
     * failure toast, and a URI without a host ends in the catch.
     */
    public void parsePaytmJson(String responseData) {
        try {
            Uri data = Uri.parse(responseData);
            String host = data.getHost();
            String amount = "", orderID = "", respCode, txnId, cardType, cardNo;
            switch (host) {
                case "payment":
                    respCode = "";
                    amount = data.getQueryParameter("amount");
                    orderID = data.getQueryParameter("orderId");
                    respCode = data.getQueryParameter("status");
                    txnId = data.getQueryParameter("txnId");
                    cardType = data.getQueryParameter("cardType");
                    cardNo = data.getQueryParameter("cardNo");
                    cardType = (cardType == null) ? "QR" : cardType;
                    break;
                default:
                    respCode = "";
                    amount = "";
                    orderID = "";
                    txnId = "";
                    cardType = "";
                    cardNo = "";
            }

            if (respCode.equalsIgnoreCase("SUCCESS")) {
                setAmountDetails(StringUtils.parseDouble(amount), orderID, cardType, txnId, cardNo);
            } else {
                CommonUtils.showToast(getString(R.string.unable_to_void));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Lets the host ask whether the success screen is showing on an attached fragment.
     */
    public boolean isSuccessScreenShowing() {
        return isAdded() && !isRemoving() && rlSuccessOrder.getVisibility() == View.VISIBLE;
    }

    /**
     * Updates the stored-value card with an ORDER_RETURN for the refund total, using the payment's
     * last four digits as card number and the first customer's phone when there is one. Only a
     * successful update stores the new balance on the order and builds the refund; a failed update
     * does nothing.
     */
    public void updateMySquareCardDetails(OrderPayment payment) {
        JsonObject cardDetail = new JsonObject();
        cardDetail.addProperty("cardNumber", payment.getLastFourDigits());
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
            cardDetail.addProperty("mysquareCustomerPhone", order.getCustomerList().get(0).getPhone());
        }
        cardDetail.addProperty("transactionType", "ORDER_RETURN");
        cardDetail.addProperty("transactionAmount", totalRefundAmount());
        cardDetail.addProperty("transactionUser", order.getUserName());
        cardDetail.addProperty("transactionID", order.getOrderID());
        cardDetail.addProperty("transactionTime", CommonUtils.getCurrentDate());
        cardDetail.addProperty("chainID", ChainReceiptSync.getChainInfo().getChainID());
        cardDetail.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());

        MySquarePay.with(getActivity())
                .setCardNumber("").updateCardInfo(cardDetail)
                .setPaymentListener(new MySquarePay.PaymentListener() {
                    @Override
                    public void onCardResponse(CardDetails cardDetails) {

                    }

                    @Override
                    public void setQueueNumber(int count) {
                    }

                    @Override
                    public void onUpdateCard(boolean success, double newBalance) {
                        if (success) {
                            order.setCardBalance(newBalance);
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        }
                    }
                });
    }

    /**
     * Any JSON containing a CallFrom key builds the refund; the key's value is not examined.
     * Malformed JSON is only logged.
     */
    public void handleOnGoVoidResponse(String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            if (object.has("CallFrom")) {
                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Uses the installed terminal app when either package is present, preferring the PAX one when
     * both are; the action is that package name plus .REFUND, and the amount is sent as text. The
     * confirm handler passes the transaction ID in orderId.
     */
    public void initiateGalnevexPayment(double amount, String orderId) {
        if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
            Intent intent = new Intent();
            intent.setAction(isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) ? GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME + ".REFUND" : GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME + ".REFUND");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(amount));
            intent.putExtra("CUSTOMER_RECEIPT_FLAG", true);
            intent.putExtra("HOME_BUTTON_STATUS", true);
            intent.setType("text/plain");
            Intent chooser = Intent.createChooser(intent, null);
            // Started from the activity with REQUEST_CODE, so the result goes to the host
            // activity; parseGalnevexJson is the public method that reads that kind of result
            // intent.
            getActivity().startActivityForResult(chooser, REQUEST_CODE);
        } else {
            // No Galnevex app on the device: refund through the USB integration
            BusyDialog bsyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    final Bundle bundle = msg.getData();
                    if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                        try {
                            JSONObject object = new JSONObject(bundle.getString("data"));
                            CommonUtils.showToast(object.toString());
                            parseGalnevexUSBJson(object);
                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        } finally {
                            CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                        }

                    } else {
                        CommonUtils.showToast(bundle.getString("Error"));
                        CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                    }
                }
            };
            // The USB refund reports through the main-looper handler above. Success data is shown
            // and passed to parseGalnevexUSBJson, and the dialog closes in every case.
            GalneVexPaymentIntegration.INSTANCE.refundTransaction(amount, orderId, true, handler);
        }
    }

    /**
     * The task is built with the void type and this handler. A Success status shows strCSV and
     * passes the object to parsePineLabBluetoothJson, and the dialog closes either way.
     */
    public void initiatePineLabBluetoothPayment(double amount, String orderId, String username, String password) {
        BusyDialog bsyDialog = CommonUtils.showProgressDialog(getActivity(), "Processing Request . . .");

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                final Bundle bundle = msg.getData();
                if (bundle.getString("Status").equalsIgnoreCase("Success")) {
                    try {
                        JSONObject object = new JSONObject(bundle.getString("data"));
                        CommonUtils.showToast(object.getString("strCSV"));
                        parsePineLabBluetoothJson(object);
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } finally {
                        CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                    }
                } else {
                    CommonUtils.showToast(bundle.getString("Error"));
                    CommonUtils.hideProgressDialog(getActivity(), bsyDialog);
                }
            }
        };
        new PineLabBluetoothPaymentTask(PineLabBluetoothTransactionTypes.VOID_TRANSACTION, orderId, amount, handler, username, password);
    }

    /**
     * Asks the package manager for the package; NameNotFoundException means it is not installed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Approved with a result JSON builds the refund, and Declined shows the unable-to-void
     * message. Other statuses show the reason extra, and a missing status or result does nothing.
     */
    public void parseGalnevexJson(Intent data) {
        if (data.hasExtra("status")) {
            String status = data.getStringExtra("status");
            if (status.equals("Approved") || status.equals("Declined")) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("rrn"))
                            jsonObject.optString("rrn");
                        if (jsonObject.has("card_scheme"))
                            jsonObject.optString("card_scheme");
                        if (jsonObject.has("pan"))
                            jsonObject.optString("pan");
                        if (jsonObject.has("stan"))
                            jsonObject.optString("stan");
                        if (jsonObject.has("entry_mode"))
                            jsonObject.optString("entry_mode");
                        if (jsonObject.has("app_version"))
                            jsonObject.optString("app_version");
                        if (jsonObject.has("resp_code"))
                            jsonObject.optString("resp_code");
                        if (jsonObject.has("acq_id"))
                            jsonObject.optString("acq_id");
                        if (jsonObject.has("terminal_id"))
                            jsonObject.optString("terminal_id");
                        if (jsonObject.has("amount"))
                            jsonObject.optString("amount");
                        if (jsonObject.has("auth_code"))
                            jsonObject.optString("auth_code");
                        if (jsonObject.has("res_desc"))
                            jsonObject.optString("res_desc");
                        if (status.equals("Approved")) {
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        } else {
                            CommonUtils.showToast(getString(R.string.unable_to_void));
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            } else {
                CommonUtils.showToast(data.getStringExtra("reason"));
            }
        }
    }

    /**
     * Same rules as parseGalnevexJson, applied to the USB reply object. A missing result key
     * throws JSONException to the caller, whose catch logs it.
     */
    public void parseGalnevexUSBJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("status")) {
            String status = jsonObject.getString("status");
            if (status.equals("Approved") || status.equals("Declined")) {
                String result = jsonObject.getString("result");
                if (result != null) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        if (jsonObject1.has("rrn"))
                            jsonObject1.optString("rrn");
                        if (jsonObject1.has("card_scheme"))
                            jsonObject1.optString("card_scheme");
                        if (jsonObject1.has("pan"))
                            jsonObject1.optString("pan");
                        if (jsonObject1.has("stan"))
                            jsonObject1.optString("stan");
                        if (jsonObject1.has("entry_mode")) jsonObject1.optString("entry_mode");
                        if (jsonObject1.has("app_version"))
                            jsonObject1.optString("app_version");
                        if (jsonObject1.has("resp_code"))
                            jsonObject1.optString("resp_code");
                        if (jsonObject1.has("acq_id"))
                            jsonObject1.optString("acq_id");
                        if (jsonObject1.has("terminal_id"))
                            jsonObject1.optString("terminal_id");
                        if (jsonObject1.has("amount"))
                            jsonObject1.optString("amount");
                        if (jsonObject1.has("auth_code"))
                            jsonObject1.optString("auth_code");
                        if (jsonObject1.has("res_desc"))
                            jsonObject1.optString("res_desc");
                        if (status.equals("Approved")) {
                            createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
                        } else {
                            CommonUtils.showToast(getString(R.string.unable_to_void));
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            } else {
                CommonUtils.showToast(jsonObject.getString("reason"));
            }
        }
    }

    /**
     * Only strCSV equal to APPROVED, in exact case, builds the refund; anything else is shown as
     * it is.
     */
    public void parsePineLabBluetoothJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("strCSV")) {
            String resultData = jsonObject.getString("strCSV");
            if (resultData.equals("APPROVED")) {
                createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
            } else {
                CommonUtils.showToast(jsonObject.getString("strCSV"));
            }
        }
    }

    /**
     * Launches the payment app by package with a void deeplink. The amount is sent in hundredths
     * as an int, so 45.50 becomes 4550, and the reference ID is sent as the order ID. If the
     * package has no launch intent, nothing happens.
     */
    private void launchPaytmVoid(OrderPayment payment) {
        try {
            String deeplinkUriWithCallback = "paytmedc://voidV2?callbackAction=com.paytm.pos.payment.CALL_BACK_RESULT&stackClear=true&callbackPkg=com.ixvefen.application.mpos&callbackDl=sampledeeplink://void" +
                    "&amount=" + (int) Math.round(payment.getAmount() * 100.0);
            String finalUri = deeplinkUriWithCallback + "&orderId=" + payment.getReferenceID();
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.paytm.pos");
            if (intent != null) {
                ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + finalUri);
                intent.putExtra("deeplink", finalUri);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            CommonUtils.showToastLong(getActivity(), "No application can handle this request."
                    + " Please install a webbrowser");
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
