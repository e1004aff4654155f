/*
 * Runs the add-balance flow for a customer's credit note account. The customer comes from the
 * fragment arguments, payment types load in the background, and picking one opens an amount sheet.
 * Accepting either starts an OTP round trip through PostDataAsyncTask and taskCompleted, or calls
 * initiatePayment, which routes card and integrated wallet payments to a device or terminal path.
 * Recording paths go through setPaymentInfo, which appends to paymentList and posts a
 * CreditSettlement via SubmitPaymentTask. A valid reply updates local orders, shows the success
 * view and prints. The host activity is cast to CustomerListActivity throughout.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.CardTransactionInfo;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.ServerResponseWrapper;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.ScanActivity;
import com.ixvefen.application.mpos.adapter.PaymentTypeAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.CreditSettlement;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.utils.SpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Screen for adding balance to a customer's credit note account.
public class ReceiveCreditNoteFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted,SelectionDialog.onSelectionListener {
    public static String TAG = "ReceiveCreditNoteFragment";
    @BindView(R.id.iv_back)
    ImageView ivPaymentBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintBill;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.ll_billing_user)
    LinearLayout llBillingUser;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    @BindView(R.id.ll_remarks)
    LinearLayout llRemarks;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.layout_amount_header)
    RelativeLayout amountHeader;
    @BindView(R.id.payment_container)
    ConstraintLayout paymentContainer;
    @BindView(R.id.sc_payment_view)
    NestedScrollView scPaymentView;
    // bottom view 
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.rv_payment_type)
    RecyclerView rvPayemntTypes;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;
    @BindView(R.id.ll_added_payment_container)
    LinearLayout llAddedPaymentType;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_order_creation_label)
    TextView tvOrderCreationLabel;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    // Input Sheet Code 
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;
    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;
    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.layout_card_type)
    RelativeLayout layoutCardType;
    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    @BindView(R.id.et_transaction_number)
    EditText etTransactionNo;
    @BindView(R.id.layout_wallet_type)
    RelativeLayout layoutWalletType;
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;
    @BindView(R.id.et_voucher_code)
    EditText etVoucher;
    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;
    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;
    @BindView(R.id.et_last_digit)
    EditText etLastFourDigit;
    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;
    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    /**
     * Status line for terminal payments, written by device callbacks, onActivityResult and
     * ProcessingTextRunnable.
     */
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    /**
     * Shown by payThroughRennetix and hidden again by the result handlers, ivCancelTransaction and
     * any activity result.
     */
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    @BindView(R.id.rlUploadImage)
    RelativeLayout uploadImage;

    /**
     * Set when a payment type is tapped. initiatePayment, addPaymentEntry and the receipt request
     * all read it, so none of them may run before a type has been chosen.
     */
    PaymentTypeInfo selectedPaymentType;
    /**
     * Grows by one OrderPayment for each recorded payment and is never cleared here. The whole
     * list is therefore sent with each settlement and printed on the receipt.
     */
    private List<OrderPayment> paymentList = new ArrayList<>();
    /**
     * Email receipt dialog. SendReceiptTask reaches back into it to restore the button row and
     * hide its spinner.
     */
    Dialog receiptDialog;
    /**
     * Last HTTP reply from SendReceiptTask, keyed by status code like every HttpClient map result
     * here.
     */
    HashMap<Integer, String> lastResponse;
    private View rootView;
    /**
     * Current OTP dialog. taskCompleted checks whether it is showing to decide whether the amount
     * field stays locked.
     */
    Dialog otpDialog;
    private LayoutInflater layoutInflater;
    /**
     * Dialog from showProgress. It is replaced on each call, so hideProgress only dismisses the
     * newest one.
     */
    ProgressDialog progressDialog;
    // global stored variable 
    double pendingCardAmount = 0.0;
    /**
     * Shown as the change-back figure on the success view.
     */
    private double changeAmount;
    private StringBuilder messageBuilder = new StringBuilder();
    private boolean isPaymentPending = false;
    private final Handler emptyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

    private Unbinder unbinder;
    /**
     * Filtered payment types for the list. LoadPaymentTypesTask replaces it on a worker thread,
     * and setPaymentAdapter reads it on the main thread after that task finishes.
     */
    List<PaymentTypeInfo> paymentTypes = new ArrayList<>();
    /**
     * Amount of the latest recorded payment, set in addPaymentEntry. It is sent as totalAmountDue
     * and shown on the success view.
     */
    double totalAmount;
    /**
     * Customer from the fragment arguments. updateCustomerName, requestOtp, submitCreditPayment
     * and the receipt request all dereference it, so the CUSTOMER argument must be present.
     */
    Customer customer;

    /**
     * Static so ProcessingTextRunnable can post to it without a fragment reference. It is created
     * in onCreateView on the main thread, so posted work runs there, and it stays null until the
     * first view is created.
     */
    static Handler uiHandler;

    /**
     * Opts in to options menu callbacks. onPrepareOptionsMenu is overridden to add nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The payment layout is inflated and then adapted: the title becomes add balance, the
        // amount header and image upload are hidden, and the print view is shown.
        rootView = inflater.inflate(R.layout.fragment_new_payment2, container, false);
        layoutInflater = inflater;
        // Binding must happen before any @BindView field is touched below. The returned handle is
        // kept in unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        uiHandler = new Handler();
        tvTitle.setText(getString(R.string.add_balance));
        amountHeader.setVisibility(View.GONE);
        // The tv_print_kot view is relabelled Print and shown. setListener makes it reprint the
        // credit note receipt.
        tvPrintBill.setText("Print");
        tvPrintBill.setVisibility(View.VISIBLE);
        uploadImage.setVisibility(View.GONE);
        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Starts the payment according to the selected payment type
    public void initiatePayment() {
        // Reads et_amount directly with Double.parseDouble, so the field must hold a plain number;
        // the accept button only checks that it is non-empty. The parsed value is used only by the
        // makePayment branches, while the device paths reparse the field themselves.
        double amount = Double.parseDouble(((EditText) rootView.findViewById(R.id.et_amount)).getText().toString());
        // Card payments always go to handleCardPayment, whatever their integration flag.
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            handleCardPayment();
            //if wallet paymentType is not systwm intgrated then direct make a payment without code run .  
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && selectedPaymentType.getSystemIntegrated()) {
            // When StringUtils.isPinePos() is true, an integrated wallet goes through
            // MakePinelabPayment with its own transaction-type code. Otherwise it is recorded at
            // once, the same way as cash.
            if (StringUtils.isPinePos()) {
                MakePinelabPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), "5102");
            } else {
                makePayment(amount);
            }
        } else {
            // for remaining transactuon make payment
            makePayment(amount);
        }

    }

    private void handleCardPayment() {
        // Checks run in a fixed order and the first match wins: the isPinePos device, device model
        // substrings, terminal preferences and more model substrings, then manual entry as the
        // fallback. Reordering them changes which path a device uses. Each non-manual branch swaps
        // the manual card form for the machine-processing view.
        layoutCardDetails.setVisibility(View.VISIBLE);
        if (StringUtils.isPinePos()) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            MakePinelabPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), "4001");
        } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            startSaleTransaction("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()));
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Payswiff")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // replaceAll keeps only digits and dots before parsing, so an entry like 1,250.50
            // becomes 1250.50. The two branches above parse the raw text instead.
            makePaymentWithPaynear("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Rennetix")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        } else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The cleaned amount is stored in pendingCardAmount before the bluetooth check. If
            // bluetooth is off, only the enable request with code 111 is issued and no payment
            // starts here.
            pendingCardAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            if (EzetapPayment.isBluetoothEnable()) {
                startEzetapPayment(pendingCardAmount);
            } else {
                EzetapPayment.enableBluetooth(this, 111);
            }
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // Both arguments are strings: the cleaned amount, and a millisecond timestamp used as
            // the billing transaction number.
            startPineLabBilling(etAmount.getText().toString().replaceAll("[^0-9.]", ""), String.valueOf(System.currentTimeMillis()));
        } else {
            // Manual card entry records the form as typed. The transaction number fills the
            // transaction slot and the typed digits go in as the fourth argument, which
            // addPaymentEntry stores as the last four digits. The reference argument is left
            // empty.
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            layoutMachineCardPayment.setVisibility(View.GONE);
            String typeOfCard = tvCardType.getText().toString() != null &&
                    !tvCardType.getText().toString().isEmpty() ? tvCardType.getText().toString() : "";
            String cardTxnNumber = etTransactionNo.getText().toString();
            String lastDigit = etLastFourDigit.getText().toString();
            setPaymentInfo(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),
                    "", "", lastDigit, cardTxnNumber, typeOfCard);
        }
    }

    private void startEzetapPayment(double amount) {
        // Configures the EzetapPayment builder with the stored API key and username, using a
        // millisecond timestamp as the payment reference, then connects. Device progress messages
        // go straight to tvProcessing and the final response goes to handleEzetapResponse.
        EzetapPayment.with(getActivity())
                .setAppKey(AppPreferences.getEzeTapApiKey(QBApp.getInstance()))
                .setLoginInfo(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "LOGIN")
                .setPayment(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "SALE",
                        amount, String.valueOf(System.currentTimeMillis()))
                .setPaymentListener(new EzetapPayment.PaymentListener() {
                    @Override
                    public void onDeviceResponse(String code, String message) {
                        tvProcessing.setText(message);
                    }

                    @Override
                    public void onFinalPaymentResonse(String s) {
                        handleEzetapResponse(s);
                    }

                    @Override
                    public void onTransactionFailed(String errorCode, String errorDetails) {
                    }
                })
                .connect();
    }

    private void handleEzetapResponse(String responseString) {
        try {
            // Parses the final response with Gson into ServerResponseWrapper. Any parse failure or
            // missing field lands in the catch, which re-enables the controls and shows a generic
            // error toast.
            ServerResponseWrapper responseWrapper = new Gson().fromJson(responseString, ServerResponseWrapper.class);

            if (responseWrapper != null) {
                CardTransactionInfo responseInfo = responseWrapper.getServerResp();
                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);
                // The external reference number goes in as the reference, the card's last four
                // digits as the fourth argument and txnId as the transaction ID. The amount is
                // reread from etAmount.
                setPaymentInfo(StringUtils.parseDouble(etAmount.getText().toString()),
                        responseInfo.getExternalRefNumber(), "", responseInfo.getCardLastFourDigit(), responseInfo.getTxnId(), responseInfo.getCardType());
            }

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
            paymentProgressBar.setVisibility(View.GONE);
            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);
            CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
        }

    }


    public void payThroughRennetix(double amount) {
        // Puts the sheet in a busy state: the progress bar is shown and both the accept and close
        // controls are disabled. ivCancelTransaction or a result handler undoes this. The method
        // then reads the first customer's phone and email when the app-wide customer list is
        // non-empty.
        paymentProgressBar.setVisibility(View.VISIBLE);
        tvAcceptAmount.setEnabled(false);
        ivAmountViewCross.setEnabled(false);
        RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
        tvProcessing.setText(R.string.transaction);
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            String mobileNo = QBApp.getInstance().getCustomerList().get(0).getPhone();
            String email = QBApp.getInstance().getCustomerList().get(0).getEmail();
        }
    }


    /**
     * Records a payment with no card, reference or transaction data. This is the path for cash and
     * other non-device payments.
     */
    public void makePayment(double amount) {
        setPaymentInfo(amount, "", "", "", "", "");
    }


    public void makePaymentWithPaynear(String paymentId, double amount) {
    }

    public void setPaymentInfo(double paymentAmount, String lastFourDigit, String
            walletName, String expiryDate, String transactionID, String cardType) {
        // Records the payment, submits the settlement immediately, then resets the quick-amount
        // labels. Argument positions matter: lastFourDigit ends up as the reference ID and
        // expiryDate as the last four digits. walletName is not forwarded, because addPaymentEntry
        // reads the wallet type from tvWalletType.
        addPaymentEntry(paymentAmount, lastFourDigit, expiryDate, transactionID, cardType);
        submitCreditPayment();
        // Resetting with 0 gives the labels 100, 500 and 1000, which stay hidden.
        setNearestNumber(0);
    }

    private void addPaymentEntry(double paymentAmount, String lastFourDigit, String expiryDate, String
            transactionID, String cardType) {
        OrderPayment payment = new OrderPayment();
        // Account name, ID and type come from the selected payment type's account, so
        // selectedPaymentType and its account must both be set.
        payment.setAccountName(selectedPaymentType.getAccount().getAccountName());
        payment.setAmount(paymentAmount);
        // totalAmount is overwritten, not summed: after payments of 200 and then 300 it holds 300.
        totalAmount = paymentAmount;
        payment.setAccountId(selectedPaymentType.getAccount().getAccountID());
        payment.setAccountType(selectedPaymentType.getAccount().getAccountType());
        // The parameter named lastFourDigit is stored as the reference ID, and expiryDate is
        // stored as the last four digits.
        payment.setReferenceID(lastFourDigit);
        payment.setCardType(CommonUtils.getCardTypeString(cardType));
        payment.setTransactionID(transactionID);
        payment.setLastFourDigits(expiryDate);
        payment.setPaymentType(selectedPaymentType.getKey());
        // Sub IDs are 1-based and follow insertion order: the first payment gets 1, the second
        // gets 2.
        payment.setPaymentSubID(paymentList.size() + 1);
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            // Only card payments record which terminal preference was active.
            payment.setPaymentTerminal(AppPreferences.getPaymentTerminal(getActivity()));
        }
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            // Wallet payments carry the wallet name chosen in the selection dialog, which may be
            // empty.
            if (tvWalletType.getText().toString() != null) {
                payment.setWalletType(tvWalletType.getText().toString());


            }
        }
        paymentList.add(payment);
    }


    private void showPaymentSuccess() {
        // The total is rounded with CommonUtils.ROUNDING_NUMBER and formatted for
        // QBApp.countryCode. The order ID line is hidden, and the new-sale button becomes Back,
        // whose click leaves the fragment.
        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon) + StringUtils.getCurrencyFormate(StringUtils.roundDouble
                (totalAmount,CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));
        tvOrderID.setVisibility(View.GONE);
        tvOrderCreationLabel.setText(getString(R.string.payment_compelte));
        tvChangeAmount.setText(getString(R.string.change_back) + " " + StringUtils.getCurrencyFormate(changeAmount, QBApp.countryCode));
        tvNewSale.setText(getString(R.string.back));
        layoutViewOrderDetails.setVisibility(View.GONE);
    }

    public void setNearestNumber(double amount) {
        // Example: an amount of 1234 gives first = 1200, which is not below 500, so j = 2 and the
        // labels become 1000, 1500 and 2000. Any amount under 500, including 0, gives 100, 500 and
        // 1000. The cast truncates, so 499.99 gives first = 400 and falls in the low case.
        int first = (int) (amount / 100) * 100;
        int two = 500;
        int three;
        if (first < 500) {
            first = 100;
            two = 500;
            three = 1000;

        } else {
            // j counts the whole 500s in the amount, so the first label is the amount rounded down
            // to a multiple of 500.
            int j = (int) (amount / 500);
            first = j * 500;
            two = first + 500;
            three = two + 500;
        }

        ((TextView) rootView.findViewById(R.id.tv_input_first)).setText("" + first);
        ((TextView) rootView.findViewById(R.id.tv_input_second)).setText("" + two);
        ((TextView) rootView.findViewById(R.id.tv_input_third)).setText("" + three);
        // the quick amount options stay hidden
        rootView.findViewById(R.id.tv_input_first).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_input_second).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_input_third).setVisibility(View.GONE);

    }

    /**
     * The body is empty, so this fragment changes nothing in the menu despite setHasOptionsMenu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    public void sendReceiptDialog() {
        // Builds a full-width dialog anchored to the bottom with a transparent window background.
        // It holds an email token field that suggests saved addresses, plus send and cancel
        // buttons. Sending posts the receipt details through SendReceiptTask.
        receiptDialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        receiptDialog.getWindow().setGravity(Gravity.BOTTOM);
        receiptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        receiptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View promoView = layoutInflater.inflate(R.layout.dialog_report_email, null);
        receiptDialog.setContentView(promoView);
        receiptDialog.setCanceledOnTouchOutside(true);
        // name of the dialog 
        TextView tvMessage = (TextView) receiptDialog.findViewById(R.id.tv_report_header);
        tvMessage.setText(layoutInflater.getContext().getString(R.string.send_receipt));
        ContactsCompletionView editText = (ContactsCompletionView) receiptDialog.findViewById(R.id.et_email_address);
        List<String> allEmails = new ArrayList<>();
        // Suggestions come from the email addresses stored in preferences.
        List allPerson = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(getActivity()));
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, allPerson);
        editText.setAdapter(adapter);
        receiptDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                receiptDialog.show();
            }
        });
        receiptDialog.findViewById(R.id.tv_send_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation fails when no token has been added and the typed text is empty or not
                // an email. A single valid typed address can pass without any tokens.
                if (editText.getObjects().isEmpty() && (editText.getText().length() == 0 || !isValidEmail(editText.getText()))) {
                    editText.setError(getString(R.string.enter_email_id));
                } else {
                    // Tokens are deduplicated before their patterns are checked, and the same
                    // deduplicated list is joined with semicolons for the request.
                    if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(editText.getObjects()), getActivity())) {
                        try {
                            // Swaps the button row for a spinner until SendReceiptTask's
                            // onPostExecute swaps them back.
                            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                            JSONObject params = new JSONObject();
                            // Tokens take priority over the raw text. When any token exists, their
                            // semicolon-joined string is sent; otherwise the typed text is sent.
                            if (!editText.getObjects().isEmpty()) {
                                String allEmails = CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(editText.getObjects()));
                                params.put("email", allEmails);
                            } else {
                                params.put("email", editText.getText().toString());
                            }
                            params.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                            params.put("phoneCode", 91);
                            // Mobile, amount and payment key come from customer, the amount field
                            // and selectedPaymentType, so a payment type must have been chosen.
                            params.put("mobile", customer.getPhone());
                            params.put("amount", etAmount.getText().toString());
                            params.put("paymentMode",selectedPaymentType.getKey());
                            params.put("paymentTime", CommonUtils.getCurrentDateTime());
                            new SendReceiptTask().execute(params.toString());
                        } catch (Exception e) {
                        }
                    } else {
                        editText.setError(getString(R.string.err_msg_email));
                    }
                }

            }
        });
        receiptDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receiptDialog.dismiss();
            }
        });
        receiptDialog.show();
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            receiptDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(receiptDialog, getActivity(), 0.60));
        }
        receiptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the dialog by any route hides the soft keyboard.
                hideKeyBoard();
            }
        });
    }

    class SendReceiptTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            // Posts the JSON to the credit note acknowledge URL. On a 401 or 403 it refreshes the
            // OAuth token and retries once, returning the second reply whatever it is. The reply
            // is also kept in lastResponse.
            String billMaster = params[0];
            lastResponse = HttpClient.postRequestForMap(ApiUrls.getCreditNoteAcknoweledgeUrl(), null, ApiUrls.getHeaders(), billMaster);
            if (ErrorHelper.getStatusCode(lastResponse) == 403 || ErrorHelper.getStatusCode(lastResponse) == 401) {
                ApiUrls.setOAuthToken();
                lastResponse = HttpClient.postRequestForMap(ApiUrls.getCreditNoteAcknoweledgeUrl(), null, ApiUrls.getHeaders(), billMaster);
            }
            return lastResponse;

        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            super.onPostExecute(response);
            // The button row and spinner are restored before the result is checked, so the user
            // can retry after a failure. Only a valid reply closes the dialog.
            receiptDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            receiptDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
            if (ErrorHelper.isResponseValid(response)) {
                receiptDialog.dismiss();
                // The isAdded check guards getActivity, which returns null once the fragment is
                // detached.
                if (isAdded()) {
                    a_2.make(getActivity(), getActivity().getString(R.string.receipt_sent), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));

                }

            } else {
                if (isAdded()) {
                    a_2.make(getActivity(), getActivity().getString(R.string.receipt_failed), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                }
            }

        }


    }

    public static boolean isValidEmail(CharSequence target) {
        // Null is rejected. Otherwise the whole text must match Patterns.EMAIL_ADDRESS, not merely
        // contain an address.
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public void submitCreditPayment() {
        // Packs the settlement from the local store record, device ID, chain ID, local time, POS
        // date, the customer's account and ID, the logged-in user and the whole paymentList. It
        // then serializes it with GsonFactory's Gson and posts it on SubmitPaymentTask.
        CreditSettlement creditSettlement = new CreditSettlement();
        String deviceID = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        Store deviceInfo = StoreDbUtils.getStoreInfo();
        // The store ID and timezone are skipped when no store record exists. getChainID below
        // still dereferences deviceInfo, so a store record is required.
        if (deviceInfo != null) {
            creditSettlement.setStoreID(deviceInfo.getStoreID());
            creditSettlement.setTimezone(deviceInfo.getTimezone());
        }
        creditSettlement.setDeviceID(deviceID);
        int chainID = deviceInfo.getChainID();
        creditSettlement.setChainID(chainID);
        creditSettlement.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        // No order IDs are attached; the settlement is identified by the customer account and
        // customer ID.
        creditSettlement.setOrderIDArray(null);
        // The due total is totalAmount, the latest payment's amount, while every entry in
        // paymentList is sent.
        creditSettlement.setTotalAmountDue(totalAmount);
        creditSettlement.setCustomerAccountID(customer.getCustomerAccountID());
        creditSettlement.setPaymentList(paymentList);
        creditSettlement.setCustomerID(customer.getCustomerID());
        creditSettlement.setPosDate(CommonUtils.getCurrentDate());
        creditSettlement.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        creditSettlement.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        String data = GsonFactory.getGson().toJson(creditSettlement);
        new SubmitPaymentTask().execute(data);
    }

    class SubmitPaymentTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks input until onPostExecute hides it.
            showProgress(getString(R.string.submit_payments), false);
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {

            HashMap<Integer, String> response = new HashMap<>();
            try {
                // Uses the same one-time token refresh and retry on 401 or 403 as SendReceiptTask.
                // An exception returns null instead of a map.
                response = HttpClient.postRequestForMap(ApiUrls.getAdvancePaymentURl(), null, ApiUrls.getHeaders(), params[0]);
                if (ErrorHelper.getStatusCode(response) == 403 || ErrorHelper.getStatusCode(response) == 401) {
                    ApiUrls.setOAuthToken();
                    response = HttpClient.postRequestForMap(ApiUrls.getAdvancePaymentURl(), null, ApiUrls.getHeaders(), params[0]);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                return null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            // The progress dialog is hidden first, so it closes on both success and failure.
            hideProgress();
            try {
                if (ErrorHelper.isResponseValid(response)) {
                    // Payment types are read from the DAO here so that inserted payments can be
                    // mapped back to their accounts.
                    List<PaymentTypeInfo> paymentTypeInfoList = PaymentTypeDao.getPaymentTypes();
                    a_2.make(getActivity(), getActivity().getString(R.string.payment_success), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                    // The reply body is the map value stored under its own status code.
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    JSONObject updateAccount = null;
                    if (jsonObject.has("updateCustomerAccount")) {
                        updateAccount = jsonObject.getJSONObject("updateCustomerAccount");
                    }

                    // Each summary row updates one stored order's payment status. amountDue is
                    // optional, and an empty string is passed when it is absent.
                    if (jsonObject.has("orderSummaryUpdateArray")) {
                        JSONArray orderSummaryArray = jsonObject.getJSONArray("orderSummaryUpdateArray");
                        for (int i = 0; i < orderSummaryArray.length(); i++) {
                            JSONObject billingSummary = orderSummaryArray.getJSONObject(i);
                            String orderID = billingSummary.getString("orderID");
                            String paymentStatus = billingSummary.getString("paymentStatus");
                            String amountDue = "";
                            if (billingSummary.has("amountDue"))
                                amountDue = billingSummary.getString("amountDue");

                            OrderRepository.updatePaymentStatus(paymentStatus, amountDue, orderID);

                        }
                    }

                    PaymentTypeInfo paymentTypeInfo = null;
                    List<String> paymentFieldList = null;
                    Order order = new Order();
                    // For each updated payment, the entry with the matching sub ID in the
                    // in-memory order's payment list gets the new amount, and the same change is
                    // written to the database. Orders not found locally are skipped.
                    if (jsonObject.has("orderPaymentUpdateArray")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orderPaymentUpdateArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject paymentSettleInfo = (JSONObject) jsonArray.get(i);
                            String orderID = paymentSettleInfo.getString("orderID");
                            String paymentSubID = paymentSettleInfo.getString("paymentSubID");
                            String amountDue = paymentSettleInfo.getString("amount");
                            order = OrderRepository.getOrder(orderID);
                            if (order != null) {
                                for (OrderPayment orderPayment : order.getPaymentList()) {
                                    // paymentSubID arrives as a string and is parsed to an int
                                    // before it is compared with the stored sub ID.
                                    if (orderPayment.getPaymentSubID().equals(com.ixvefen.application.mpos.error.StringUtils.parseInt(paymentSubID))) {
                                        orderPayment.setAmount(com.ixvefen.application.mpos.error.StringUtils.parseDouble(amountDue));
                                    }
                                }
                                OrderRepository.updatePaymentAfterSettlement(orderID, paymentSubID, amountDue);
                            }
                        }
                    }

                    // Inserted payments are rebuilt field by field from the OrderPayment column
                    // names. A JSON value is copied whenever the row has a key with that column's
                    // exact name.
                    if (jsonObject.has("orderPaymentInsertArray")) {

                        paymentFieldList = OrderPayment.getColumsNames();
                        JSONArray jsonArray = jsonObject.getJSONArray("orderPaymentInsertArray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject paymentSettleInfo = (JSONObject) jsonArray.get(i);
                            String orderID = paymentSettleInfo.getString("orderID");
                            String orderTimeLocal = paymentSettleInfo.getString("orderTimeLocal");

                            OrderPayment orderPaymentFields = new OrderPayment();

                            for (String paymentField : paymentFieldList) {
                                // When the loop reaches the accountName column, the account ID,
                                // name and type, plus today's POS date, are filled from the
                                // payment type whose key matches the row's paymentType. setField
                                // can then overwrite the account name from the JSON.
                                if (paymentField.equalsIgnoreCase("accountName")) {
                                    for (PaymentTypeInfo paymentTypeInfoo : paymentTypeInfoList) {
                                        if (paymentTypeInfoo.getKey().equalsIgnoreCase(paymentSettleInfo.getString("paymentType"))) {
                                            paymentTypeInfo = paymentTypeInfoo;
                                            orderPaymentFields.setAccountId(paymentTypeInfo.getAccount().getAccountID());
                                            orderPaymentFields.setAccountName(paymentTypeInfo.getAccount().getAccountName());
                                            orderPaymentFields.setAccountType(paymentTypeInfo.getAccount().getAccountType());
                                            orderPaymentFields.setPosDate(CommonUtils.getCurrentDate());
                                            break;
                                        }
                                    }
                                }
                                if (paymentSettleInfo.has(paymentField))
                                    orderPaymentFields.setField(paymentField, paymentSettleInfo.getString(paymentField));
                            }
                            // The payment is added to the in-memory order and inserted under the
                            // logged-in employee's user name. Rows for orders not found locally
                            // are dropped.
                            order = OrderRepository.getOrder(orderID);
                            if (order != null) {
                                order.getPaymentList().add(orderPaymentFields);
                                OrderRepository.insertPayment(orderPaymentFields, orderID, orderTimeLocal, EmployeeStore.getLoggedInEmployee().getUserName());
                            }
                        }
                    }

                    // The success view appears only after all local updates. printReceipt can
                    // throw, and that exception is caught below and only logged.
                    rlSuccessOrder.setVisibility(View.VISIBLE);
                    showPaymentSuccess();
                    printReceipt();

                } else {
                    // A rejected submission shows an error and leaves through the host's back
                    // handling. The recorded payment stays in paymentList.
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.error_in_submit_payment_type));
                    ((CustomerListActivity) getActivity()).onBackPressed();

                }
            } catch (Exception ex) {
                // Any JSON or database error here is only logged; the progress dialog has already
                // been hidden.
                ErrorHelper.LogD("Exception", ex.getMessage());
            }


        }
    }

    public class LoadPaymentTypesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads and filters the payment types off the main thread. On an exception,
                // paymentTypes keeps its previous value, which is an empty list the first time.
                paymentTypes = getPaymentTypes(PaymentTypeDao.getPaymentTypes());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter is set on the main thread after the background read.
            setPaymentAdapter();
        }
    }

    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> tempPaymentTypes) {
        List<PaymentTypeInfo> paymentTypes = new ArrayList<>();
        for (PaymentTypeInfo paymentTypeInfo : tempPaymentTypes) {

            // Keeps only the cash, card, wallet and UPI keys, compared without regard to case, in
            // their original order. Any other type, such as voucher or cheque, is left out.
            if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CASH") || paymentTypeInfo.getKey().equalsIgnoreCase
                    ("PAYMENT_CARD") || paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET") || paymentTypeInfo
                    .getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                paymentTypes.add(paymentTypeInfo);
            }
        }
        return paymentTypes;
    }

    public void setPaymentAdapter() {
        // A new adapter is built from paymentTypes on each call, and taps go to
        // onPaymentTypeSelected.
        PaymentTypeAdapter paymentTypeAdapter = new PaymentTypeAdapter(getContext(), paymentTypes, getLayoutInflater(), null, new PaymentTypeAdapter.OnPaymentTypeClick() {
            @Override
            public void paymentClick(PaymentTypeInfo paymentTypeInfo) {
                onPaymentTypeSelected(paymentTypeInfo);
            }
        });

        rvPayemntTypes.setAdapter(paymentTypeAdapter);
    }

    /**
     * This is for when payment type item is clicked
     */

    private void onPaymentTypeSelected(PaymentTypeInfo paymentTypeInfo) {
        // Stored before the sheet opens, because the accept flow reads selectedPaymentType.
        selectedPaymentType = paymentTypeInfo;
        showPaymentSheet(paymentTypeInfo);

    }

    /**
     * This is for show bottom Sheet for payment.
     */
    private void showPaymentSheet(PaymentTypeInfo paymentTypeInfo) {
        // hideAllPaymentDetails runs before the section for this type is opened, so switching
        // types never leaves another type's fields visible. Cash and UPI show no detail section at
        // all.
        rlPaymentProcessSheet.setVisibility(View.VISIBLE);
        tvAcceptAmount.setText(getString(R.string.receive) + " ");
        tvSelectedPaymentType.setText(getString(R.string.pay_via) + " " + CommonUtils.getPaymentNameNew(getActivity(), paymentTypeInfo.getPaymentTypeDisplayName()));
        // Focus goes to the amount field, and then the keyboard is hidden straight away.
        focusAndShowKeyboard(etAmount);
        hideSoftKeyboard();
        hideAllPaymentDetails();
        if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutCardDetails.setVisibility(View.VISIBLE);
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            // Integrated wallets on an isPinePos device are paid through MakePinelabPayment, so no
            // wallet detail fields are offered. In every other case the wallet selector is shown.
            if (StringUtils.isPinePos() && selectedPaymentType.getSystemIntegrated()) {
                tvAdditionalDetails.setVisibility(View.GONE);
                layoutWalletDetails.setVisibility(View.GONE);
            } else {
                tvAdditionalDetails.setVisibility(View.VISIBLE);
                layoutWalletDetails.setVisibility(View.VISIBLE);
            }
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutVoucherCode.setVisibility(View.VISIBLE);
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            tvAdditionalDetails.setVisibility(View.VISIBLE);
            layoutCheque.setVisibility(View.VISIBLE);
        }

    }

    private void hideAllPaymentDetails() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
        layoutVoucherCode.setVisibility(View.GONE);
        layoutCheque.setVisibility(View.GONE);
    }

    private void focusAndShowKeyboard(View view) {
        // Soft input is set to always visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the amount field's window token to dismiss the keyboard.
        imm.hideSoftInputFromWindow(rootView.findViewById(R.id.et_amount).getWindowToken(), 0);
    }

    public boolean hideInputSheet() {
        // Returns true only when it closed a visible sheet. It returns false when the fragment is
        // not added or the sheet was already hidden.
        if (isAdded()) {
            if (rlPaymentProcessSheet.getVisibility() == View.VISIBLE) {
                rlPaymentProcessSheet.setVisibility(View.GONE);
                return true;
            }
        }


        return false;
    }

    @Override
    public void taskCompleted(boolean status, HashMap<Integer, String> response, String url) {
        try {
            // Callback for PostDataAsyncTask, which requestOtp starts. The progress dialog is
            // hidden first. A 404 or 500 shows a toast, a 422 shows the server message for the
            // voucher or OTP URL, and a valid OTP reply opens the OTP dialog.
            toggleProgress(false);
            if (ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            }
            if (ErrorHelper.getStatusCode(response) == 500) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
            }
            if (ErrorHelper.getStatusCode(response) == 422) {
                // A 422 from voucher validation with status false shows the server's message.
                if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");
                        CommonUtils.showToast(getActivity(), message);
                    }
                }
                if (url.equalsIgnoreCase(ApiUrls.getCreditNoteOtpUrl())) {
                    // On a 422 for the OTP URL, any open OTP dialog is closed before the message
                    // is shown. That lets the amount field be re-enabled at the end of this
                    // method.
                    if (otpDialog != null && otpDialog.isShowing()) {
                        otpDialog.dismiss();
                    }
                    JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                    if (jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("false")) {
                        String message = jsonObject.getString("message");
                        CommonUtils.showToast(getActivity(), message);
                    }
                }

            }
            if (ErrorHelper.isResponseValid(response) && url.equalsIgnoreCase(ApiUrls.getCreditNoteOtpUrl())) {
                JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                // The OTP from the reply is handed to the dialog, which compares the typed code
                // against it. Without an OTP, the server message or a generic error is shown
                // instead.
                if (jsonObject.has("OTP")) {
                    showOtpDialog(jsonObject.getString("OTP"), jsonObject.getString("message"));
                } else if (jsonObject.has("message")) {
                    CommonUtils.showToast(jsonObject.getString("message"));
                } else {
                    CommonUtils.showToast(getString(R.string.something_went_wrong));

                }
            }
        } catch (Exception e) {
            // Errors are only logged. The amount unlock below still runs, because it sits outside
            // the try.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        // Without an OTP dialog to verify, the amount locked by requestOtp is given back.
        if (ApiUrls.getCreditNoteOtpUrl().equalsIgnoreCase(url) && (otpDialog == null || !otpDialog.isShowing())) {
            etAmount.setEnabled(true);
        }

    }


    @Override
    public void taskCompletedWithMultipleResponse(boolean status, HashMap<String, HashMap<Integer, String>> mapped, HashMap<String, String> requestUrls) {

    }

    /**
     * This and the neighbouring empty callbacks are SelectionDialog events that this screen
     * ignores; only onCardTypeSelection acts.
     */
    @Override
    public void onTaxSelection(List<Tax> taxIds) {

    }

    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String employeeName) {


    }

    @Override
    public void onBrandSelection(Brand brandID) {

    }

    @Override
    public void onRemarksSelection(Remark remarks) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {
    }

    @Override
    public void onCardTypeSelection(String cardType, boolean isWallet) {
        // SelectionDialog reports both card and wallet choices here, and isWallet picks which
        // label receives the value. A wallet choice also clears any error on its label.
        if (!isWallet) {
            tvCardType.setText(cardType);
        } else {
            tvWalletType.setError(null);
            tvWalletType.setText(cardType);
        }
    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> selectedCustomerGroups) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> selectedModifierGroups) {

    }

    public void printReceipt() throws Exception {
        // Prints through PrintDispatcher2 using the amount reparsed from et_amount rather than
        // totalAmount, together with every payment in paymentList and the customer. Exceptions
        // propagate to the caller.
        new PrintDispatcher2(getActivity()).printCreditNote(StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_amount)).getText().toString()), paymentList, customer);
    }

    // Reads the customer passed in the fragment arguments
    private void loadCustomerFromArguments() {
        // The customer must be passed as a Parcelable under CUSTOMER. Without arguments, customer
        // stays null.
        if (getArguments() != null) {
            customer = getArguments().getParcelable("CUSTOMER");

        }
    }

    public void parseWatchDataResponse(int RequestCode, Intent intent) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the customer is loaded before updateCustomerName reads it. The payment
        // types load on the thread-pool executor, so this task does not queue behind other
        // AsyncTasks on the default serial executor.
        super.onActivityCreated(savedInstanceState);
        loadCustomerFromArguments();
        // Seeds the quick-amount labels with 100, 500 and 1000 and hides them.
        setNearestNumber(0);
        setListener();
        updateCustomerName();
        hideUnusedViews();

        try {
            rvPayemntTypes.addItemDecoration(new SpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.medium), false));
            new LoadPaymentTypesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void hideUnusedViews() {
        // These views stay hidden for the life of the fragment; nothing in this class makes them
        // visible again.
        llBillingUser.setVisibility(View.GONE);
        llRemarks.setVisibility(View.GONE);
        ivAddCustomer.setVisibility(View.GONE);
        layoutViewOrderDetails.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
        llExtraFields.setVisibility(View.GONE);
    }

    public void updateCustomerName() {
        tvHeaderCustomerName.setVisibility(View.VISIBLE);
        ivAddCustomer.setVisibility(View.GONE);
        // Only the first name is shown, and customer must already be loaded.
        tvHeaderCustomerName.setText(customer.getFirstName());
    }

    public void setListener() {
        // Wires the screen's clicks; most of them either change the amount sheet or hand off to
        // the CustomerListActivity host. Print reprints the credit note receipt from the current
        // state and only logs a failure.
        tvPrintBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    printReceipt();
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
        ivPaymentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerListActivity) getActivity()).onBackPressed();
            }
        });
        llBillingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        llRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Closing the sheet also clears the typed amount.
        ivAmountViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText("");
                rlPaymentProcessSheet.setVisibility(View.GONE);
            }
        });
        tvAcceptAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The OTP path locks the amount field before
                // sending, so the verified amount is the one later paid.
                if (etAmount.getText().length() > 0) {
                    if (AppPreferences.getSendOtpOnCreditNotePayment()) {
                        requestOtp(getString(R.string.sending_otp));
                    } else {
                        initiatePayment();
                    }
                } else {
                    etAmount.setError(getString(R.string.enter_amount));
                }

            }
        });
        // Each quick amount copies its label into the amount field; setNearestNumber keeps these
        // labels hidden.
        tvInputFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText(tvInputFirst.getText());
            }
        });
        tvInputSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText(tvInputSecond.getText());
            }
        });
        tvInputThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText(tvInputThird.getText());
            }
        });

        // Both the success cross and the Back button refresh the customer in the host before
        // removing this fragment.
        ivSuccessCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerListActivity) getActivity()).fetchCustomer();
                ((CustomerListActivity) getActivity()).removeAddmoneyFragment();
            }
        });
        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CustomerListActivity) getActivity()).fetchCustomer();
                ((CustomerListActivity) getActivity()).removeAddmoneyFragment();
            }
        });

        // Opens card type selection. The false flag routes the choice to tvCardType through
        // onCardTypeSelection, and the wallet selector below passes true to reach tvWalletType.
        layoutCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new SelectionDialog(ReceiveCreditNoteFragment.this).showCardTypeDialog(getActivity(), layoutInflater, false);
            }
        });
        layoutWalletType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectionDialog(ReceiveCreditNoteFragment.this).showCardTypeDialog(getActivity(), layoutInflater, true);
            }
        });
        ivQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ScanActivity.class), 1001);
            }
        });
        ivCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local busy state is undone: the progress bar is hidden and the accept
                // and close controls are re-enabled.
                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);


            }
        });
        rlSendOrderReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReceiptDialog();

            }
        });
    }


    /**
     * Hands the sale to the host activity's doSaleTxn, passing a millisecond reference from the
     * caller.
     */
    private void startSaleTransaction(String refNumber, double amount) {
        ((CustomerListActivity) getActivity()).doSaleTxn(refNumber, amount);
    }

    public void hideProgress() {
        // Does nothing when no dialog exists or the current one is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String text, boolean isCancelable) {
        // A new dialog is created on each call and replaces the stored one. It is shown only while
        // the fragment is added.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(isCancelable);
        progressDialog.setMessage(text);
        if (!progressDialog.isShowing()) {
            if (isAdded()) progressDialog.show();
        }
    }

    /**
     * Boolean adapter used as the loader callback for PineLabCloudPayment and for the OTP request.
     */
    private void toggleProgress(boolean show) {
        if (show) {
            showProgress("Please Wait..", false);
        } else {
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result while the fragment is added hides the progress bar first. Missing or
        // unreadable response extras fall into the catches and are ignored or logged.
        if (isAdded()) {
            paymentProgressBar.setVisibility(View.GONE);
            // On status Success, the amount is reparsed and passed to the host's doSaleTxn with a
            // new millisecond reference. Any other status that carries an error object shows the
            // declined message.
            if (requestCode == 10001) {
                try {
                    JSONObject response = new JSONObject(intent.getStringExtra("response"));
                    paymentProgressBar.setVisibility(View.GONE);
                    if (response.has("status")) {
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("Success")) {
                            paymentProgressBar.setVisibility(View.GONE);
                            double payment = Double.parseDouble(etAmount.getText().toString());
                            ((CustomerListActivity) getActivity()).doSaleTxn("" + System.currentTimeMillis(), payment);
                        } else {
                            JSONObject error = response.getJSONObject("error");
                            if (error != null) {
                                tvProcessing.setText(getString(R.string.transaction_declined));
                                paymentProgressBar.setVisibility(View.GONE);
                            }


                        }


                    }
                } catch (Exception ignore) {

                }
            } else if (requestCode == 10002) {
                // The success case makes the same hand-off to doSaleTxn; other statuses are
                // ignored.
                try {
                    JSONObject response = new JSONObject(intent.getStringExtra("response"));
                    if (response.has("status")) {
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("Success")) {
                            double payment = Double.parseDouble(etAmount.getText().toString());
                            ((CustomerListActivity) getActivity()).doSaleTxn("" + System.currentTimeMillis(), payment);
                        }
                    }

                } catch (Exception ignore) {

                }

            } else if (requestCode == 10006) {
                try {
                    paymentProgressBar.setVisibility(View.GONE);
                    JSONObject response = new JSONObject(intent.getStringExtra("response"));
                    // An error object stops processing: its message is shown and the method
                    // returns before any status check.
                    if (response.has("error")) {
                        try {

                            JSONObject errorObject = response.getJSONObject("error");
                            if (errorObject != null) {
                                tvProcessing.setText(errorObject.getString("message"));
                                return;
                            }
                        } catch (JSONException ignore) {

                        }

                    }
                    if (response.has("status")) {
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("Success")) {
                            // A successful result must carry txn, references and cardDetails; a
                            // missing one throws and is logged below. reference1 becomes the
                            // payment reference and maskedCardNo the last-four value. The recorded
                            // amount comes from etAmount.
                            JSONObject result = response.getJSONObject("result");
                            JSONObject txn = result.getJSONObject("txn");
                            JSONObject references = result.getJSONObject("references");
                            String refNumber = references.getString("reference1");
                            double amount1 = txn.getDouble("amount");
                            String txnId = txn.getString("txnId");
                            JSONObject cardDetails = result.getJSONObject("cardDetails");
                            String cardType = cardDetails.getString("cardBrand");
                            String maskedCard = cardDetails.getString("maskedCardNo");

                            setPaymentInfo(StringUtils.parseDouble(etAmount.getText().toString()), refNumber, "", maskedCard, txnId, cardType);
                            // The keyboard is hidden half a second later; hideKeyBoard rechecks
                            // the fragment's state when it runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyBoard();
                                }
                            }, 500);

                            tvProcessing.setText(getString(R.string.transaction_completed));

                        } else if (status.equalsIgnoreCase("fail")) {
                            // A fail status shows the server message and records nothing.
                            tvProcessing.setText(response.getString("message"));
                        }
                    }

                } catch (Exception ex) {

                    ErrorHelper.LogD("Exception", ex.getMessage());
                }

            }
        }

    }

    private void startPineLabBilling(String amount, String orderId) {
        // Uploads a billed transaction with the logged-in user's name, orderId as the transaction
        // number, a fresh millisecond sequence number and the merchant constants. Errors are
        // toasted, and the loader shows or hides the progress dialog. The returned reference ID
        // opens the confirmation dialog, and the sequence number is later recorded as the payment
        // reference.
        String sequenceNumber = String.valueOf(System.currentTimeMillis());
        PineLabCloudPayment.getInstance().withErrorListener(CommonUtils ::showToast).
                setLoader(this::toggleProgress).
                createBilling().
                setUserName(EmployeeStore.getLoggedInEmployee().getUserName()).
                setTransactionNumber(orderId).
                setSequenceNumber(sequenceNumber).
                setAmount(amount).
                setMerchantID(PineLabCloudPayment.MERCHANT_ID).
                setSecurityToken(PineLabCloudPayment.SECURITY_TOKEN).
                setMerchantStorePosCode(PineLabCloudPayment.STORE_POST_CODE).
                uploadBilledTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String plutusTransactionReferenceID) {
                        showPineLabDialog(plutusTransactionReferenceID, amount, sequenceNumber);
                    }
                });
    }

    private void checkPineLabStatus(String plutusReference, Dialog dialog, String externalReference) {
        PineLabCloudPayment.getInstance().withErrorListener(CommonUtils::showToast).
                setLoader(this::toggleProgress).
                statusBuilder().
                setUserName(EmployeeStore.getLoggedInEmployee().getUserName()).
                setPlutusTransactionReferenceID(plutusReference).
                getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        // A reply without ResponseMessage is ignored, and only ResponseCode 0
                        // records a payment. TransactionData is a list of Tag/Value pairs searched
                        // by tag name, ignoring case. Any other code shows the message, and this
                        // code leaves the dialog open.
                        if (jsonObject.has("ResponseMessage")) {
                            int responseCode = jsonObject.get("ResponseCode").getAsInt();
                            String responseMsg = jsonObject.get("ResponseMessage").getAsString();
                            if (responseCode == 0) {
                                JsonArray transactionDataArray = jsonObject.get("TransactionData").getAsJsonArray();
                                if (transactionDataArray != null) {
                                    String cardNumber = "";
                                    String cardType = "";
                                    String expiryDate = "";
                                    String acquirerID = externalReference;
                                    String acquringBankCode = "";
                                    String approvalCode = "";

                                    for (int i = 0; i < transactionDataArray.size(); i++) {
                                        JsonObject valuesObject = transactionDataArray.get(i).getAsJsonObject();
                                        if (valuesObject.get("Tag").getAsString().equalsIgnoreCase("Card Number")) {
                                            cardNumber = valuesObject.get("Value").getAsString();
                                        }
                                        if (valuesObject.get("Tag").getAsString().equalsIgnoreCase("Card Type")) {
                                            cardType = valuesObject.get("Value").getAsString();
                                        }
                                        if (valuesObject.get("Tag").getAsString().equalsIgnoreCase("Expiry Date")) {
                                            expiryDate = valuesObject.get("Value").getAsString();
                                        }
                                        if (valuesObject.get("Tag").getAsString().equalsIgnoreCase("Acquirer Id")) {
                                            acquirerID = valuesObject.get("Value").getAsString();
                                        }
                                        if (valuesObject.get("Tag").getAsString().equalsIgnoreCase("ApprovalCode")) {
                                            approvalCode = valuesObject.get("Value").getAsString();

                                        }
                                    }

                                    paymentProgressBar.setVisibility(View.GONE);
                                    tvAcceptAmount.setEnabled(true);
                                    ivAmountViewCross.setEnabled(true);
                                    // The sequence number passed in as externalReference becomes
                                    // the reference, the reference ID becomes the transaction ID,
                                    // and the card type is taken from the tags. The last-four
                                    // value is left empty.
                                    setPaymentInfo(StringUtils.parseDouble(etAmount.getText().toString()), externalReference, "", "", plutusReference, cardType);
                                    dialog.dismiss();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideKeyBoard();
                                        }
                                    }, 500);
                                }
                            } else {
                                CommonUtils.showToast(responseMsg);
                            }
                        }
                    }
                });
    }

    private void cancelPineLabTransaction(String plutusReference, String amount, Dialog dialog) {
        // Cancels by reference ID and amount. The returned string is toasted and the dialog is
        // closed, and nothing is added to paymentList.
        PineLabCloudPayment.getInstance().withErrorListener(CommonUtils::showToast).
                setLoader(this::toggleProgress).
                cancelBuilder().
                setAmount(amount).
                setPlutusTransactionReferenceID(plutusReference).
                cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String plutusTransactionReferenceID) {
                        CommonUtils.showToast(plutusTransactionReferenceID);
                        dialog.dismiss();
                    }
                });
    }

    private void showPineLabDialog(String plutusTransactionReferenceID, String amount, String externalRefernce) {
        // Done checks the transaction status, and Cancel cancels the transaction.
        GenericDialog.showPineLabCloudPaymentDialog(getContext(), amount, plutusTransactionReferenceID, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabStatus(plutusTransactionReferenceID, dialog, externalRefernce);
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabTransaction(plutusTransactionReferenceID, amount, dialog);
            }
        });
    }

    private class ParseResponseHandler extends Handler {


        @Override
        public void handleMessage(Message msg) {
            // Receives replies sent back to the Messenger built in MakePinelabPayment, with the
            // JSON string stored under QBApp.masterAppResponse. It is built with the no-argument
            // Handler constructor, so it runs on the looper of the thread that created it.
            Bundle bundle = msg.getData();
            String response = bundle.getString(QBApp.masterAppResponse);
            ParseJSON(response);
        }
    }

    public void MakePinelabPayment(String referenceId, double amount, String transactionType) {
        try {
            // Sends a JSON request with Header and Detail objects to the app's server Messenger,
            // with what set to QBApp.requestCode and the reply routed to a new
            // ParseResponseHandler. Failures while building or sending are only logged.
            Message message = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            //header object
            JSONObject headerObject = new JSONObject();
            // ApplicationId is the chain's stored API key from ChainReceiptSync.
            headerObject.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "ShopCounter");
            headerObject.put("MethodId", "1001");
            headerObject.put("VersionNo", "1.0");

            JSONObject merchantInfo = new JSONObject();
            merchantInfo.put("Header", headerObject);
            //body objects
            JSONObject detailsObject = new JSONObject();
            // PaymentAmount below is Math.round(amount * 100), so 250.75 becomes 25075. Rounding
            // also turns 0.29 * 100, which is 28.999999999999996 as a double, into 29.
            detailsObject.put("TransactionType", transactionType);
            detailsObject.put("BillingRefNo", referenceId);
            // amount sent in the smallest currency unit
            detailsObject.put("PaymentAmount", Math.round(amount * 100));

            merchantInfo.put("Detail", detailsObject);

            bundle.putString(QBApp.masterAppRequest, merchantInfo.toString());
            message.setData(bundle);
            message.replyTo = new Messenger(new ReceiveCreditNoteFragment.ParseResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(message);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


    }

    public void ParseJSON(String response) {
        try {
            // Only a ResponseMsg of APPROVED, in any case, records a payment; any other message is
            // toasted while the fragment is added. Detail fields are optional and default to empty
            // strings.
            JSONObject jObj = new JSONObject(response);
            JSONObject responseObject = jObj.getJSONObject("Response");
            String responseMessage = responseObject.getString("ResponseMsg");
            if (responseMessage.equalsIgnoreCase("APPROVED")) {
                JSONObject detailsObject = jObj.getJSONObject("Detail");

                String cardNumber = "";
                if (detailsObject.has("CardNumber"))
                    cardNumber = detailsObject.getString("CardNumber");

                String cardType = "";
                if (detailsObject.has("CardType"))
                    cardType = detailsObject.getString("CardType");

                String instrumentNo = "";
                if (detailsObject.has("InvoiceNumber"))
                    instrumentNo = detailsObject.getString("InvoiceNumber");

                String transactionId = "";
                if (detailsObject.has("BillingRefNo"))
                    transactionId = detailsObject.getString("BillingRefNo");

                String acquiringBankCode = "";
                if (detailsObject.has("AcquiringBankCode"))
                    acquiringBankCode = detailsObject.getString("AcquiringBankCode");

                String approvalCode = "";
                if (detailsObject.has("ApprovalCode"))
                    approvalCode = detailsObject.getString("ApprovalCode");

                // InvoiceNumber becomes the reference, CardNumber the last-four value and
                // BillingRefNo the transaction ID. The amount comes from etAmount.
                setPaymentInfo(StringUtils.parseDouble(etAmount.getText().toString()), instrumentNo, "", cardNumber, transactionId, cardType);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyBoard();
                    }
                }, 500);

            } else {
                if (isAdded()) {
                    CommonUtils.showToast(getActivity(), responseObject.getString("ResponseMsg"));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void hideKeyBoard() {
        // Checks isAdded and getView because it also runs from delayed runnables and dismiss
        // listeners, when the fragment may already have been detached.
        if (isAdded() && getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    private void requestOtp(String message) {
        try {
            // Locks the amount field before the request so the amount cannot change between
            // sending and verifying. The lock is released by taskCompleted when no OTP dialog
            // appears, by the dialog's close or cancel, or here on an exception.
            toggleProgress(true);
            ((EditText) rootView.findViewById(R.id.et_amount)).setEnabled(false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", customer.getPhone());
            jsonObject.put("email", customer.getEmail());
            jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject.put("amount", ((EditText) rootView.findViewById(R.id.et_amount)).getText().toString());
            // PostDataAsyncTask takes a URL map and a body map keyed alike, and the shared Credit
            // key pairs the OTP URL with its JSON body.
            HashMap<String, String> saleOrderURL = new HashMap<>();
            saleOrderURL.put("Credit", ApiUrls.getCreditNoteOtpUrl());
            HashMap<String, String> mergedOrderJson = new HashMap<>();
            mergedOrderJson.put("Credit", jsonObject.toString());
            // The task reports back through taskCompleted, which matches on the OTP URL.
            new PostDataAsyncTask(getActivity(), ReceiveCreditNoteFragment.this, message, true).execute(saleOrderURL, mergedOrderJson);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            etAmount.setEnabled(true);
        }

    }

    private void showOtpDialog(String verificationOtp, String verificationMsg) {
        // Closes any dialog still open, so a resend leaves a single dialog holding the new OTP.
        if (otpDialog != null && otpDialog.isShowing()) {
            otpDialog.dismiss();
        }
        View dialogView = layoutInflater.inflate(R.layout.dialog_otp, null);
        otpDialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        otpDialog.getWindow().setGravity(Gravity.BOTTOM);
        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        otpDialog.setContentView(dialogView);
        otpDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                otpDialog.show();
            }
        });
        otpDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        otpDialog.show();
        final EditText verificationCode = (EditText) dialogView.findViewById(R.id.et_verification_code);
        TextView verificationText = (TextView) dialogView.findViewById(R.id.verification_text);
        verificationText.setText(verificationMsg);
        otpDialog.findViewById(R.id.bt_verify_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed code is checked locally against verificationOtp, ignoring case. Only a
                // match dismisses the dialog and runs initiatePayment.
                if (verificationCode.getText().length() == 0) {
                    verificationCode.setError("Enter OTP");

                } else if (!verificationCode.getText().toString().equalsIgnoreCase(verificationOtp)) {
                    verificationCode.setError("Invalid OTP");

                } else {
                    otpDialog.dismiss();
                    initiatePayment();
                    hideKeyBoard();
                }
            }
        });
        // Close re-enables the amount field. A back-press cancel goes through the cancel listener
        // below, which does the same.
        otpDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAmount.setEnabled(true);
                otpDialog.dismiss();
            }
        });
        // Resend runs requestOtp again, and its reply replaces this dialog through showOtpDialog.
        otpDialog.findViewById(R.id.bt_resend_otp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOtp(getString(R.string.resending_otp));
            }
        });
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            otpDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(otpDialog, getActivity(), 0.60));
        }
        otpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyBoard();
            }
        });
        otpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                etAmount.setEnabled(true);
            }
        });
    }
}
