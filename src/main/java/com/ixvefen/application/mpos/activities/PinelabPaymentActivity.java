/*
 * Runs a single-tender payment screen that, on PinePOS devices, drives the card terminal through a
 * message channel. loadPaymentOptions builds a two-column grid of payment types whose key is one
 * of seven allowed keys; tapping one opens the amount sheet, and Accept validates the amount and
 * calls routePayment. routePayment either sends a JSON request through the application's server
 * Messenger, whose reply reaches ParseResponseHandler and then ParseJSON, or goes straight to
 * submitManualPayment. Both paths end in setAmountDetails and recordPayment, which build an
 * OrderPayment, append it to payments and show the success panel. selectedPaymentType links these
 * steps: it is set when a type is chosen and cleared after each recorded payment.
 */
package com.ixvefen.application.mpos.activities;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


/**
 * Implements SelectionDialog.onSelectionListener so the wallet-type dialog can report its choice
 * through onCardTypeSelection.
 */
public class PinelabPaymentActivity extends BaseSessionActivity implements SelectionDialog.onSelectionListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    @BindView(R.id.ll_right_payment_view)
    LinearLayout llRightPaymentOptions;
    @BindView(R.id.rl_send_order)
    RelativeLayout rlSendOrderReceipt;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.sc_payment_view)
    ScrollView scPaymentView;
    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;
    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.layout_wallet_type)
    RelativeLayout layoutWalletType;
    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;
    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;
    @BindView(R.id.et_voucher_code)
    EditText etVoucher;
    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.tv_manualDetails)
    TextView tvManualDetails;
    @BindView(R.id.layout_quick_input)
    LinearLayout layoutQuickInput;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    @BindView(R.id.layout_manual_card)
    RelativeLayout rlManuaCardDettails;
    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;
    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    @BindView(R.id.tv_order_creation_label)
    TextView tvOrderCreationLabel;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewOrderDetails;
    @BindView(R.id.tv_return_amount)
    TextView tvRetrunAmount;
    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;
    @BindView(R.id.text_upi)
    TextInputLayout textInputUPI;
    @BindView(R.id.viewLine)
    View viewLine;
    final Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
    /**
     * Country code passed to StringUtils.getCurrencyFormate for the sheet and success labels;
     * amountWatcher formats with QBApp.countryCode instead.
     */
    private String currencyCode = "IN";
    /**
     * Payments recorded on this screen, in recording order; recordPayment derives each payment's
     * sub ID from the list size, and showPaymentSuccess reads index 0.
     */
    private List<OrderPayment> payments = new ArrayList<>();
    /**
     * Set by showPaymentProcess and set back to null by recordPayment. While it is null,
     * routePayment shows a toast instead of paying, and the key check in amountWatcher throws into
     * that watcher's catch block.
     */
    private PaymentTypeInfo selectedPaymentType;
    /**
     * Amount the sheet is prefilled with, rounded to CommonUtils.ROUNDING_NUMBER before display.
     */
    private double orderTotal;
    private LayoutInflater inflater;
    private List<Remark> selectedRemarks = new ArrayList<>();
    double tipAmount = 0.00;
    double changeAmount = 0.00;
    /**
     * Appended as "-n" to each sale request's BillingRefNo. It starts at 1 and grows by one only
     * when ParseJSON sees an approval, so a declined try reuses the same suffix.
     */
    private int sequenceNumber = 1;
    LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    Account account = null;
    /**
     * Filled from the CouponCode of an approved response and copied into every payment recorded
     * after that; nothing on this screen resets it between payments.
     */
    private String partyName = "";
    /**
     * Amount read from the field when the terminal does not approve; the timeout dialog shows it
     * and the status request it triggers sends it.
     */
    double pendingAmount = 0.00;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinelab_payment);
        ButterKnife.bind(this);
        hideSoftKeyboard();
        viewLine.setVisibility(View.GONE);
        rlSendOrderReceipt.setVisibility(View.GONE);
        layoutQuickInput.setVisibility(View.GONE);
        tvChangeAmount.setVisibility(View.GONE);
        layoutViewOrderDetails.setVisibility(View.GONE);
        // The watcher rewrites the Accept label on every edit, including edits made by code such
        // as showPaymentProcess and setAmountDetails.
        etAmount.addTextChangedListener(amountWatcher);
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Needs the inflater from the line above, so this call must come after it.
        loadPaymentOptions();
        setupClickListeners();
        ivInfo.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftKeyboard();
    }


    /**
     * Keeps the Accept label in step with the typed amount.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Strips characters outside the class first, so "Rs 1,250.00" becomes "1250.00".
                // This parsed value only acts as a check, because the label below is built from
                // StringUtils.parseDouble of the raw text. An empty field makes parseDouble throw,
                // and the catch block still refreshes the label.
                double billRemaining = Double.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", ""));
                tvAcceptAmount.setText(getString(R.string.accept) + " " + StringUtils.getCurrencyFormate(StringUtils.parseDouble(etAmount.getText().toString()), QBApp.countryCode));
                etAmount.setError(null);
                // Any edit to a cash amount hides the return-amount view; with no type selected
                // this line throws and the catch block runs.
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                    tvRetrunAmount.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Builds the same label without the separating space; it is reached on a parse
                // failure or when selectedPaymentType is null.
                tvAcceptAmount.setText(getString(R.string.accept) + StringUtils.getCurrencyFormate(StringUtils.parseDouble(etAmount.getText().toString()), QBApp.countryCode));
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private void setupClickListeners() {

        ivBack.setOnClickListener(this::onBackClicked);

        tvNewSale.setOnClickListener(this::onNewSaleClicked);

        ivInfo.setOnClickListener(this::onInfoClicked);

        // Opens the type dialog with its flag set to true, which onCardTypeSelection treats as a
        // wallet choice.
        layoutWalletType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectionDialog dialog = new SelectionDialog(PinelabPaymentActivity.this);
                dialog.showCardTypeDialog(PinelabPaymentActivity.this, inflater, true);
            }
        });
        // Restores the sheet's controls locally only; no cancel request goes to the terminal from
        // here.
        ivCancelTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);
            }
        });
        // Clears the amount and closes the sheet; the keyboard is hidden 500 ms later, after the
        // sheet is gone.
        ivAmountViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAmount.setText("");
                rlPaymentProcessSheet.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 500);
            }
        });

        // Checks run before dispatch. An empty field, or a value of zero or less, sets an error on
        // the field and sends nothing. For example, "0.00" is rejected and "0.01" goes on to
        // routePayment.
        tvAcceptAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden on every tap before validation, so a rejected amount also clears it.
                tvRetrunAmount.setVisibility(View.GONE);
                if (StringUtils.isEmpty(etAmount.getText().toString())) {
                    etAmount.setError(getString(R.string.enter_amount));
                    return;
                } else if (StringUtils.parseDouble(etAmount.getText().toString()) <= 0.0) {
                    etAmount.setError(getString(R.string.zero_price_err));
                    return;
                } else {
                    routePayment();
                }
            }
        });

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onNewSaleClicked(View view) {
        finish();
    }


    /**
     * Shows a one-button note dialog whose result callback does nothing.
     */
    private void onInfoClicked(View view) {
        new GenericDialog().showDialogSingleButton(PinelabPaymentActivity.this, 0, "Note", getString(R.string.custom_item_msg), "", getString(R.string.close),
                (which, checked) -> onNoteDialogResult(which, checked));
    }

    private static void onNoteDialogResult(int which, boolean checked) {

    }


    /**
     * Branch order decides the route: card is tested first, then wallet on PinePOS, then UPI, then
     * the remaining keys. For example, "PAYMENT_CASH" sends transaction type 4507 on any device,
     * while "PAYMENT_SODEXO" off PinePOS falls through every test to submitManualPayment.
     */
    private void routePayment() {
        if (selectedPaymentType == null) {
            CommonUtils.showToast("Payment key is Empty");
        } else {
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                payByCard();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && StringUtils.isPinePos()) {
                // Wallet and UPI references are the millisecond clock followed by "-" and
                // sequenceNumber; the other terminal routes use the next order ID in place of the
                // clock.
                MakePinelabPayment(System.currentTimeMillis() + "-" + sequenceNumber, StringUtils.parseDouble(etAmount.getText().toString()), "5102");
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                if (StringUtils.isPinePos()) {
                    textInputUPI.setVisibility(View.GONE);
                    MakePinelabUPIPayment(System.currentTimeMillis() + "-" + sequenceNumber, StringUtils.parseDouble(etAmount.getText().toString()));
                } else {
                    submitManualPayment();
                }
            } else {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") && StringUtils.isPinePos()) {
                    MakePinelabPayment(CommonUtils.generateNextOrderID(this) + "-" + sequenceNumber, StringUtils.parseDouble(etAmount.getText().toString()), "5106");
                } else {
                    if (StringUtils.isPinePos() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                        MakePinelabEMIPayment(CommonUtils.generateNextOrderID(this) + "-" + sequenceNumber, StringUtils.parseDouble(etAmount.getText().toString()), "5101");
                    } else if (StringUtils.isPinePos() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                        MakePinelabEMIPayment(CommonUtils.generateNextOrderID(this) + "-" + sequenceNumber, StringUtils.parseDouble(etAmount.getText().toString()), "5002");
                    } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") &&
                            tvWalletType.getText().toString().length() == 0) {
                        tvWalletType.setError(getString(R.string.select_wallet));
                        return;
                    } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                        MakePinelabPayment(CommonUtils.generateNextOrderID(this) + "-" + sequenceNumber, StringUtils.parseDouble(etAmount.getText().toString()), "4507");
                    } else {
                        submitManualPayment();
                    }
                }

            }
        }
    }

    /**
     * Off PinePOS this does nothing, so a card accept there records no payment. The amount is
     * rounded before MakePinelabPayment scales it by 100.
     */
    private void payByCard() {
        if (StringUtils.isPinePos()) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            rlManuaCardDettails.setVisibility(View.GONE);
            MakePinelabPayment(CommonUtils.generateNextOrderID(this) + "-" + sequenceNumber, StringUtils.roundDouble
                    (StringUtils.parseDouble(etAmount.getText().toString()), CommonUtils.ROUNDING_NUMBER), "4001");
        }
    }


    /**
     * Builds a body with a Header object (ApplicationId, UserId, MethodId, VersionNo) and a Detail
     * object (TransactionType, BillingRefNo, PaymentAmount), using type 5120. It posts the body to
     * the server Messenger, and the reply goes to a new ParseResponseHandler.
     */
    public void MakePinelabUPIPayment(String orderID, double totalAmt) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            String MethodId = "1001";
            String Version = "1.0";
            // The message's what field is QBApp.requestCode, and the JSON travels under the
            // QBApp.masterAppRequest key.
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            jsonHeader.put("UserId", "MposUser");
            jsonHeader.put("MethodId", MethodId);
            jsonHeader.put("VersionNo", Version);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Header", jsonHeader);

            JSONObject jsonDetail = new JSONObject();

            jsonDetail.put("TransactionType", "5120");
            jsonDetail.put("BillingRefNo", orderID);
            // The amount goes in minor units, rounded. For example, 125.50 becomes 12550, and
            // 0.29, which is 28.999... after multiplying, still becomes 29.
            jsonDetail.put("PaymentAmount", Math.round(totalAmt * 100));
            jsonBody.put("Detail", jsonDetail);
            bundle.putString(QBApp.masterAppRequest, jsonBody.toString());
            msg.setData(bundle);
            // Reply target. The handler binds to the calling thread's looper, which is the UI
            // thread for these click-driven calls, so ParseJSON can update views.
            msg.replyTo = new Messenger(new PinelabPaymentActivity.ParseResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * Sends the same envelope as the UPI request, with the transaction type supplied by the
     * caller; routePayment and payByCard pass 4001, 4507, 5102 or 5106.
     */
    public void MakePinelabPayment(String orderID, double totalAmt, String transactionType) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            String MethodId = "1001";
            String Version = "1.0";
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            jsonHeader.put("UserId", "MposUser");
            jsonHeader.put("MethodId", MethodId);
            jsonHeader.put("VersionNo", Version);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Header", jsonHeader);

            JSONObject jsonDetail = new JSONObject();
            jsonDetail.put("TransactionType", transactionType);
            jsonDetail.put("BillingRefNo", orderID);
            jsonDetail.put("PaymentAmount", Math.round(totalAmt * 100));
            jsonBody.put("Detail", jsonDetail);
            bundle.putString(QBApp.masterAppRequest, jsonBody.toString());
            msg.setData(bundle);
            msg.replyTo = new Messenger(new PinelabPaymentActivity.ParseResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Same body as MakePinelabPayment; routePayment calls it with 5101 for PAYMENT_EMI and 5002
     * for PAYMENT_BRAND_EMI.
     */
    public void MakePinelabEMIPayment(String orderID, double totalAmt, String transactionType) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            String MethodId = "1001";
            String Version = "1.0";
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            jsonHeader.put("UserId", "MposUser");
            jsonHeader.put("MethodId", MethodId);
            jsonHeader.put("VersionNo", Version);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Header", jsonHeader);

            JSONObject jsonDetail = new JSONObject();
            jsonDetail.put("TransactionType", transactionType);
            jsonDetail.put("BillingRefNo", orderID);
            jsonDetail.put("PaymentAmount", Math.round(totalAmt * 100));
            jsonBody.put("Detail", jsonDetail);
            bundle.putString(QBApp.masterAppRequest, jsonBody.toString());
            msg.setData(bundle);
            msg.replyTo = new Messenger(new PinelabPaymentActivity.ParseResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * The flag picks the target label. False writes the card type; true writes the wallet type and
     * clears the error routePayment set when no wallet was chosen.
     */
    @Override
    public void onCardTypeSelection(String title, boolean isSelected) {
        if (!isSelected) {
            tvCardType.setText(title);
        } else {
            tvWalletType.setError(null);
            tvWalletType.setText(title);
        }

    }

    /**
     * Hold the values from the most recent approved response.
     */
    String batchNumber = "", pineLabsRoc = "";

    /**
     * Reads Response.ResponseMsg, and only "APPROVED" (in any case) records a payment. A reply
     * without a Response object, or an approval without Detail, throws here and is only logged.
     */
    public void ParseJSON(String PaymentResult) {
        try {
            JSONObject jsonDetail = new JSONObject(PaymentResult);
            JSONObject jsonObjectResponse = jsonDetail.getJSONObject("Response");
            String status = jsonObjectResponse.getString("ResponseMsg");

            if (status.equalsIgnoreCase("APPROVED")) {

                // Each field defaults to an empty string and is overwritten only when Detail
                // carries that key.
                String TransactionId = "", CardNumber = "", CardType = "", ExpiryDate = "", ApprovalCode = "", AcquiringBankCode = "", BillingRefNo = "";

                JSONObject jsonObjectDetail = jsonDetail.getJSONObject("Detail");
                if (jsonObjectDetail.has("CardNumber")) {
                    CardNumber = jsonObjectDetail.getString("CardNumber");
                }
                if (jsonObjectDetail.has("CardType")) {
                    CardType = jsonObjectDetail.getString("CardType");
                }
                if (jsonObjectDetail.has("ExpiryDate")) {
                    ExpiryDate = jsonObjectDetail.getString("ExpiryDate");
                }
                if (jsonObjectDetail.has("InvoiceNumber")) {
                    TransactionId = jsonObjectDetail.getString("InvoiceNumber");
                }
                if (jsonObjectDetail.has("BillingRefNo")) {
                    BillingRefNo = jsonObjectDetail.getString("BillingRefNo");
                }
                if (jsonObjectDetail.has("AcquiringBankCode")) {
                    AcquiringBankCode = jsonObjectDetail.getString("AcquiringBankCode");
                }
                if (jsonObjectDetail.has("ApprovalCode")) {
                    ApprovalCode = jsonObjectDetail.getString("ApprovalCode");
                }
                if (jsonObjectDetail.has("CouponCode")) {
                    partyName = jsonObjectDetail.getString("CouponCode");
                }
                if (jsonObjectDetail.has("BatchNumber")) {
                    batchNumber = jsonObjectDetail.getString("BatchNumber");
                }
                if (jsonObjectDetail.has("PineLabsRoc")) {
                    pineLabsRoc = jsonObjectDetail.getString("PineLabsRoc");
                }
                int transactionType = 0;
                String paymentPlutusTransId = "";
                if (jsonObjectDetail.has("TransactionType")) {
                    transactionType = jsonObjectDetail.getInt("TransactionType");
                }
                if (jsonObjectDetail.has("PlutusTransactionLogID")) {
                    paymentPlutusTransId = jsonObjectDetail.getString("PlutusTransactionLogID");
                }
                // Cash transactions are identified by the Plutus log ID instead of the invoice number
                if (transactionType == 4507) {
                    TransactionId = paymentPlutusTransId;
                }


                // Bumped before recording so the next sale request carries a new suffix, for
                // example "-1" then "-2".
                sequenceNumber       = sequenceNumber + 1;
                // The amount is read from the field here, before setAmountDetails clears it.
                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), CardNumber, CardType, ExpiryDate, BillingRefNo, TransactionId, AcquiringBankCode, ApprovalCode);
                // Closes the status dialog that the pending branch below may have opened for an
                // earlier reply.
                GenericDialog.closePineLabTimeOutDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSoftKeyboard();
                    }
                }, 500);

            } else {
                int statusCode = jsonObjectResponse.getInt("ResponseCode");
                // Uses a stricter strip than the watcher, keeping digits and dots only: "Rs
                // 1,250.00" gives 1250.0.
                pendingAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));

                // Only this exact message (in any case) offers a status check. No second dialog
                // opens while one is showing, and every non-approved reply still ends in the toast
                // below.
                if (jsonObjectResponse.getString("ResponseMsg").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")) {
                    if (!GenericDialog.isPineTimeOutDialogShowing()) {
                        GenericDialog.pineLabTimeOutDialog(PinelabPaymentActivity.this, String.valueOf(pendingAmount), new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                // Asks for the status with the next order ID (no sequence suffix)
                                // and pendingAmount; the reply returns through ParseJSON like any
                                // other.
                                PinelabPaymentStatus(CommonUtils.generateNextOrderID(PinelabPaymentActivity.this), pendingAmount);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, "UPI Payment", "");
                    }
                }
                CommonUtils.showToast(PinelabPaymentActivity.this, jsonObjectResponse.getString("ResponseMsg"));

            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sends the same envelope as the sale requests with type 5122; an approved reply is recorded
     * exactly like a direct approval.
     */
    public void PinelabPaymentStatus(String orderID, double totalAmt) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            String MethodId = "1001";
            String Version = "1.0";
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject jsonHeader = new JSONObject();
            jsonHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            jsonHeader.put("UserId", "MposUser");
            jsonHeader.put("MethodId", MethodId);
            jsonHeader.put("VersionNo", Version);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Header", jsonHeader);

            JSONObject jsonDetail = new JSONObject();
            jsonDetail.put("TransactionType", "5122");
            jsonDetail.put("BillingRefNo", orderID);
            jsonDetail.put("PaymentAmount", Math.round(totalAmt * 100));
            jsonBody.put("Detail", jsonDetail);
            bundle.putString(QBApp.masterAppRequest, jsonBody.toString());
            msg.setData(bundle);
            msg.replyTo = new Messenger(new ParseResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Arguments pass by position. BillingRefNo becomes the reference ID, CardType drives the card
     * type, and TransactionId becomes the payment's transaction ID. CardNumber fills the last-four
     * field, ApprovalCode the approval code, and the card holder name is left empty.
     */
    public void updatePineLabsCardPayments(double amount, String CardNumber, String CardType, String ExpiryDate, String BillingRefNo, String TransactionId, String AcquiringBankCode, String ApprovalCode) {
        setAmountDetails(amount, BillingRefNo, CardType, TransactionId,
                CardNumber, "", ExpiryDate, AcquiringBankCode, ApprovalCode);
    }

    /**
     * Hands the string stored under QBApp.masterAppResponse to ParseJSON, which logs any parse
     * failure.
     */
    private class ParseResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            String response = data.getString(QBApp.masterAppResponse);
            ParseJSON(response);
        }
    }

    /**
     * Sends the caller's JSON unchanged, with no header added here, and routes the reply to
     * PrintResponseHandler; a send failure propagates to the caller.
     */
    public void sendPrintData(JSONObject jsonBody) throws Exception {
        Message msg = Message.obtain(null, QBApp.requestCode);
        Bundle bundle = new Bundle();
        bundle.putString(QBApp.masterAppRequest, jsonBody.toString());
        msg.setData(bundle);
        msg.replyTo = new Messenger(new PrintResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(msg);
    }

    /**
     * Stays silent on "SUCCESS" and toasts any other ResponseMsg; a reply that cannot be parsed is
     * only logged.
     */
    private class PrintResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                Bundle data = message.getData();
                String response = data.getString(QBApp.masterAppResponse);
                JSONObject jsonObjectDetail = new JSONObject(response);
                JSONObject jsonObjectResponse = jsonObjectDetail.getJSONObject("Response");
                if (!jsonObjectResponse.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(PinelabPaymentActivity.this, jsonObjectResponse.getString("ResponseMsg"));
                }
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

    /**
     * Fills in one identifier per type and passes the rest as empty strings. A wallet supplies its
     * mapped wallet label as transactionID, and a cheque or voucher supplies its typed number as
     * chequeNo. An empty amount field records nothing.
     */
    private void submitManualPayment() {
        String referenceID = "", transactionID = "", validationCode = "", chequeNo = "";
        if (etAmount.getText().toString().length() > 0) {
            etAmount.clearFocus();
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                transactionID = CommonUtils.getGlobalEnumValues(PinelabPaymentActivity.this, tvWalletType.getText().toString());
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                chequeNo = etChequeNo.getText().toString();
            } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                chequeNo = etVoucher.getText().toString();
            }
            // Strips non-numeric characters as amountWatcher does; referenceID and validationCode
            // stay empty on this path.
            setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), referenceID, transactionID, chequeNo, validationCode, "", "", "", "");
        }
    }

    /**
     * Resets the sheet's inputs before recording. Clearing etAmount fires amountWatcher while
     * selectedPaymentType is still set, and recordPayment clears the type afterwards.
     */
    public void setAmountDetails(double userAcceptedAmount, String referenceID,
                                 String transactionID, String chequeNo,
                                 String validationCode, String cardHolderName, String expiryDate, String accquiringBankCode,
                                 String paymentPlutusTransId) {
        etAmount.setText("");
        etAmount.setError(null);
        tvCardType.setText("");
        tvWalletType.setText("");

        recordPayment(userAcceptedAmount, referenceID, transactionID,
                chequeNo, validationCode, cardHolderName, expiryDate, accquiringBankCode, paymentPlutusTransId);
    }

    private void recordPayment(double amount, String referenceID,
                               String transactionID, String chequeNo, String validationCode, String cardHolderName, String expiryDate,
                               String accquiringBankCode, String paymentPlutusTransId) {
        // Account name, type and ID come from the selected type's account, so selectedPaymentType
        // must still be set when this runs.
        OrderPayment payment = new OrderPayment();
        payment.setAccountName(selectedPaymentType.getAccount().getAccountName());
        payment.setAccountType(selectedPaymentType.getAccount().getAccountType());
        payment.setAmount(amount);
        payment.setAccountId(selectedPaymentType.getAccount().getAccountID());
        payment.setReferenceID(referenceID);
        // Wallet and card keys map transactionID to a card type; a card with no mapping falls back
        // to "CARD_OTHER".
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            payment.setCardType(CommonUtils.getWalletType(transactionID));
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            payment.setCardType(CommonUtils.getCardTypeString(transactionID));
            if (StringUtils.isEmpty(payment.getCardType())) {
                payment.setCardType("CARD_OTHER");
            }
        }

        // Positional mapping: chequeNo becomes the transaction ID, validationCode the last four
        // digits, and paymentPlutusTransId the approval code.
        payment.setTransactionID(chequeNo);
        payment.setAcquiringBankCode(accquiringBankCode);
        payment.setApprovalCode(paymentPlutusTransId);
        payment.setLastFourDigits(validationCode);
        payment.setPaymentType(selectedPaymentType.getKey());
        // Sub IDs count from 1 in recording order: the first payment gets 1, the second 2.
        payment.setPaymentSubID(payments.size() + 1);

        payment.setCardHolderName(cardHolderName);
        payment.setExpDate(expiryDate);

        payment.setPartyName(partyName == null ? "" : partyName);
        // With day management on, the open day's POS date is used, and no date is set when no day
        // is open; with it off, today's date is used.
        if (AppPreferences.getManageDayAndBatchStatus(PinelabPaymentActivity.this)) {
            if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                payment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            }
        } else {
            payment.setPosDate(CommonUtils.getCurrentDate());
        }

        // For cards, the terminal label is chosen by checking PinePOS first, then the stored
        // terminal preference, then the device's manufacturer and model string, then the Poynt
        // check. BHARATQR gets no label in this chain.
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            if (StringUtils.isPinePos()) {
                payment.setPaymentTerminal("PINELABS");
            } else if (AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("PineLabs")) {
                payment.setPaymentTerminal("PINELABS-CLOUD");
            } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                payment.setPaymentTerminal("WatchData");
            } else if ((CommonUtils.getManufacturerAndModelName().contains("newland N910"))) {
                payment.setPaymentTerminal("Payswiff");
            } else if (CommonUtils.isPoyntTerminal()) {
                payment.setPaymentTerminal("POYNT");
            } else {
                payment.setPaymentTerminal(AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this));
            }
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
            if (AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("ePOS")) {
                payment.setPaymentTerminal("EPOS_UPI");
            }
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_ABPL")) {
            if (AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("ePOS")) {
                payment.setPaymentTerminal("EPOS_AIRTEL_MONEY");
            }
        }

        /* For PinePOS*/
        if (StringUtils.isPinePos()) {
            // This block runs after the chain above, so on PinePOS its labels override earlier
            // ones; for example, an integrated UPI type ends as "PINELABS_UPI" even if the ePOS
            // test had set "EPOS_UPI".
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                if (selectedPaymentType.getSystemIntegrated()){
                    payment.setPaymentTerminal("PINELABS_UPI");
                }
            }
            // PAYMENT_EMI is always tagged, while PAYMENT_BRAND_EMI is tagged only when its type
            // is system-integrated.
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")
                    || (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") && selectedPaymentType.getSystemIntegrated())) {
                payment.setPaymentTerminal("PINELABS_EMI");
            }
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO")) {
                if (selectedPaymentType.getSystemIntegrated()){
                    payment.setPaymentTerminal("PINELABS");
                }
            }
            if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                if (selectedPaymentType.getSystemIntegrated()) {
                    // An integrated wallet is tagged only while the wallet details view is hidden;
                    // the ePOS branch below applies the same visibility test.
                    if (layoutWalletDetails.getVisibility() == View.GONE) {
                        payment.setPaymentTerminal("PINELABS_WALLET");
                    }
                }
            }
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            if (AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("ePOS")) {
                if (layoutWalletDetails.getVisibility() == View.GONE) {
                    payment.setPaymentTerminal("EPOS_WALLET");
                }
            }
        }

        // Recording ends the selection: the type is cleared, the sheet closed and the success
        // panel shown, so another payment needs a new type tap.
        payments.add(payment);
        selectedPaymentType = null;
        scPaymentView.fullScroll(View.FOCUS_UP);
        rlPaymentProcessSheet.setVisibility(View.GONE);

        showPaymentSuccess();
        rlSuccessOrder.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 500);
    }

    /**
     * Reads index 0, the first payment recorded on this screen, for both the total and the
     * "#"-prefixed transaction ID.
     */
    private void showPaymentSuccess() {
        tvOrderCreationLabel.setText(getString(R.string.payment_successful));
        tvSuccessTotalAmount.setText(getString(R.string.total) + ": " +
                StringUtils.getCurrencyFormate(StringUtils.roundDouble(payments.get(0).getAmount(),
                        CommonUtils.ROUNDING_NUMBER), currencyCode));
        tvOrderID.setText("#" + payments.get(0).getTransactionID());
    }

    /**
     * Tiles alternate between columns by position: index 0 goes left, 1 right, 2 left again. Icons
     * are set per key, and keys without a branch keep the layout's own image. An exception part
     * way through is logged and leaves the tiles added so far.
     */
    private void loadPaymentOptions() {
        llLeftPaymentOptions.removeAllViews();
        llRightPaymentOptions.removeAllViews();
        try {
            int i = 0;
            List<PaymentTypeInfo> paymentTypeInfoList = getPaymentTypes(PaymentTypeDao.getPaymentTypes());
            for (PaymentTypeInfo paymentType : paymentTypeInfoList) {
                ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.payment_options_view, null);
                ImageView ivIcon = (ImageView) viewGroup.findViewById(R.id.iv_payment_type);
                TextView tvPaymentTypeName = (TextView) viewGroup.findViewById(R.id.tv_payment_type);
                LinearLayout layoutPaymentType = (LinearLayout) viewGroup.findViewById(R.id.ll_payment_type);
                LinearLayout layoutDisabledLayout = (LinearLayout) viewGroup.findViewById(R.id.ll_disabled_layout);
                if (i % 2 == 0) {
                    llLeftPaymentOptions.addView(viewGroup);
                } else {
                    llRightPaymentOptions.addView(viewGroup);
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cash));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.card_01));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cheque_01));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cheque_02));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cheque_02));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wallet));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.credit));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.credit));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    ivIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.credit));
                }
                tvPaymentTypeName.setText(CommonUtils.getPaymentNameNew(this, paymentType.getPaymentTypeDisplayName()));
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tile's listener captures that iteration's type, so a tap passes the
                        // tile's own type.
                        onPaymentTypeSelected(paymentType);
                    }
                });
                i++;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Keeps the DAO order and only the seven listed keys, compared ignoring case; duplicates pass
     * through, and an empty input gives an empty list.
     */
    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> paymentTypes) {
        List<PaymentTypeInfo> paymentTypesResult = new ArrayList<>();
        for (PaymentTypeInfo paymentType : paymentTypes) {
            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") || paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") ||
                    paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") || paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") ||
                    paymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") || paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") ||
                    paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                paymentTypesResult.add(paymentType);

            }
        }
        return paymentTypesResult;
    }

    /**
     * Quick-input buttons are shown first, then hidden again for wallet and card, so only the
     * other types keep them. The wallet details view is hidden before showPaymentProcess, and
     * recordPayment later tests that view to tag the wallet terminal.
     */
    private void onPaymentTypeSelected(PaymentTypeInfo paymentType) {
        setInputButtonVisiblity(true);
        etAmount.setText("");
        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            layoutWalletDetails.setVisibility(View.GONE);
            setInputButtonVisiblity(false);
            updateCardPaymentView();
            showPaymentProcess(paymentType);
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            updateCardPaymentView();
            setInputButtonVisiblity(false);
            showPaymentProcess(paymentType);
        } else {
            showPaymentProcess(paymentType);
        }
    }

    public void setInputButtonVisiblity(boolean showable) {
        if (showable) {
            tvInputFirst.setVisibility(View.VISIBLE);
            tvInputSecond.setVisibility(View.VISIBLE);
            tvInputThird.setVisibility(View.VISIBLE);
        } else {
            tvInputFirst.setVisibility(View.GONE);
            tvInputSecond.setVisibility(View.GONE);
            tvInputThird.setVisibility(View.GONE);
        }
    }

    private void showPaymentProcess(PaymentTypeInfo paymentType) {
        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && layoutWalletDetails.getVisibility() == View.GONE) {
            paymentType.getSystemIntegrated().booleanValue();
        }
        // Setting the text fires amountWatcher before selectedPaymentType is updated below, so the
        // watcher sees the previous type; the Accept label written a few lines later replaces
        // whatever the watcher wrote.
        etAmount.setText("" + StringUtils.roundDouble(orderTotal, CommonUtils.ROUNDING_NUMBER));

        selectedPaymentType = paymentType;
        rlPaymentProcessSheet.setVisibility(View.VISIBLE);

        tvAcceptAmount.setText(getString(R.string.accept) + " " +
                StringUtils.getCurrencyFormate(StringUtils.roundDouble(orderTotal, CommonUtils.ROUNDING_NUMBER), currencyCode));
        tvSelectedPaymentType.setText(
                getString(R.string.pay_via) + " " + CommonUtils.getPaymentNameNew(this, paymentType.getPaymentTypeDisplayName()));
        etAmount.setHint(StringUtils.getCurrencyFormate(
                StringUtils.roundDouble(orderTotal, CommonUtils.ROUNDING_NUMBER), currencyCode));
        focusWithKeyboard(etAmount);
        hideSoftKeyboard();
        // Detail blocks are hidden before the card branch, so checkCardPaymentMode can show the
        // card details again afterwards.
        hideDetailViews();
        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            // checkCardPaymentMode shows the normal card layout and updateCardPaymentView may then
            // hide it, so this order lets the device and terminal check win.
            checkCardPaymentMode();
            updateCardPaymentView();
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
        }
    }


    /**
     * For any listed device model or stored terminal preference, both card layouts are hidden;
     * otherwise their visibility is left unchanged.
     */
    public void updateCardPaymentView() {
        if (StringUtils.isPinePos() || CommonUtils.getManufacturerAndModelName().contains("tormerix")
                || CommonUtils.isPoyntTerminal() || (CommonUtils.getManufacturerAndModelName().contains("newland N910"))
                || CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")
                || AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).contains("Rennetix")
                || AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("Ezetap")
                || AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("PineLabs")
                || AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("ePOS")) {

            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the card details and the normal card layout and hides the machine layout, whichever
     * terminal preference is stored.
     */
    public void checkCardPaymentMode() {
        layoutCardDetails.setVisibility(View.VISIBLE);
        if (AppPreferences.getPaymentTerminal(PinelabPaymentActivity.this).equalsIgnoreCase("None")) {
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            layoutMachineCardPayment.setVisibility(View.GONE);
        } else {
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            layoutMachineCardPayment.setVisibility(View.GONE);
        }


    }

    /**
     * Hides every optional detail block; showPaymentProcess calls it before any type-specific view
     * is shown again.
     */
    private void hideDetailViews() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
        layoutVoucherCode.setVisibility(View.GONE);
        layoutCheque.setVisibility(View.GONE);
    }

    private void focusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        View view = PinelabPaymentActivity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) PinelabPaymentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Back first closes an open amount sheet; only with the sheet closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (isAmountEnterViewShowing()) {
            hideBottomSheet();
        } else {
            finish();
        }
    }

    public boolean isAmountEnterViewShowing() {
        return rlPaymentProcessSheet.getVisibility() == View.VISIBLE;
    }

    /**
     * Keyboard hiding is posted 500 ms later, as in the other close paths.
     */
    public void hideBottomSheet() {
        rlPaymentProcessSheet.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSoftKeyboard();
            }
        }, 500);
    }


    /**
     * Left empty: of the selection callbacks, this screen acts only on onCardTypeSelection.
     */
    @Override
    public void onTaxSelection(List<Tax> taxes) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> selectedModifiers) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCategorySelection(int categoryID, String periodicityID) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String name) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroups) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

    }
}
