package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.ServerResponseWrapper;
import com.ixvefen.application.mpos.CardTransactionInfo;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Collects payment for one bill, possibly split over several calls. payableAmount holds the
 * balance still due, and each payment is applied to it by setAmountDetails.
 */
public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;

    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;

    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;

    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;

    @BindView(R.id.currencySummary)
    LinearLayout currencySummary;
    @BindView(R.id.tv_total_amount_label)
    TextView tvTotalAmountLabel;
    @BindView(R.id.mainAmountReceived)
    RelativeLayout mainAmountReceived;

    boolean isProcessing;
    Runnable pendingRunnable;

    private Chain chain;
    private Employee employee;
    
    /**
     * Incremented once per successful card callback. The value before the increment is what gets
     * sent, so the first card payment is reported as 0, the second as 1, and so on.
     */
    private int callbackCount;
    private double payableAmount;
    private PaymentTypeInfo selectedPaymentType;
    /**
     * Both values only grow with +=, so they add up across every cash payment made on this
     * fragment.
     */
    double convertedAmount, changeAmount;
    CurrencyChangeCalculator amountDetails;
    public boolean isPaymentInProgress;

    /**
     * This is a boxed Boolean that setAmountDetails unboxes, so it must hold a value before any
     * payment is applied. A null here throws NullPointerException.
     */
    Boolean amountConfirmed;

    List<PaymentConfig> paymentDetails;

    Dialog dialog;


    /**
     * Reads "ORDER" remarks off the UI thread, then fills the remark view on the UI thread. If
     * default remarks are off or the list is null or empty, the current text is kept.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            remarkList = RemarkStore.getRemarkList("ORDER");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(result);
        }
    }


    /**
     * onPreExecute reads fragment, so that field must be set before execute() is called.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity)fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Asks the payment service whether the transaction has finished. A payment is recorded only
     * when the response has ResponseMessage and ResponseCode is 0. For any other code the message
     * is shown and the dialog stays open, so Done or Cancel can be pressed again.
     */
    private void checkPineLabsPaymentStatus(String transactionId, Dialog dialog, double parsedAmount) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(errorId -> CommonUtils.showToast(errorId))
                .setLoader(e -> setProgressVisible(e))
                .statusBuilder()
                .setUserName(employee.getUserName())
                .setPlutusTransactionReferenceID(transactionId)
                .getStatus(new PineLabCloudPayment.ApiResponse<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {

                        if (response.has("ResponseMessage")) {
                            int responseCode = response.get("ResponseCode").getAsInt();
                            String ResponseMessage = response.get("ResponseMessage").getAsString();
                            String cardNumber, cardType, expiryDate, callbackCountStr, acquirerId, approvedCode;
                            callbackCountStr = "";
                            cardNumber = "";
                            cardType = "";
                            expiryDate = "";
                            acquirerId = "";
                            approvedCode = "";

                            if (responseCode == 0) {
                                JsonArray transactionData = response.get("TransactionData").getAsJsonArray();
                                if (transactionData != null) {
                                    // The count is captured before the increment below. With
                                    // callbackCount at 0, this payment is reported as "0" and the
                                    // next one as "1".
                                    callbackCountStr = String.valueOf(callbackCount);
                                    // Tags are matched without regard to case. If a tag appears
                                    // more than once, the last value wins. Tags that are missing
                                    // leave their field as "". Every entry must have Tag and Value
                                    // members.
                                    for (int i1 = 0; i1 < transactionData.size(); i1++) {
                                        JsonObject dataAsJsonObject = transactionData.get(i1).getAsJsonObject();
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Card Number")) {
                                            cardNumber = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Card Type")) {
                                            cardType = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Expiry Date")) {
                                            expiryDate = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("Acquirer Id")) {
                                            acquirerId = dataAsJsonObject.get("Value").getAsString();
                                        }
                                        if (dataAsJsonObject.get("Tag").getAsString().equalsIgnoreCase("ApprovalCode")) {
                                            approvedCode = dataAsJsonObject.get("Value").getAsString();
                                        }
                                    }
                                    callbackCount++;
                                    updatePineLabsCardPayments(parsedAmount, cardNumber, cardType, expiryDate, callbackCountStr, transactionId, acquirerId, approvedCode, "");
                                    // The dialog is closed only after the payment has been
                                    // applied. The keyboard is hidden 500 ms later through a
                                    // Handler on this thread, which is after dismiss() has
                                    // returned.
                                    dialog.dismiss();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideKeyBoard();
                                        }
                                    }, 500);
                                }
                            } else {
                                CommonUtils.showToast(ResponseMessage);
                            }
                        }
                    }
                });
    }
    /**
     * Shows whatever text the service returns and then closes the dialog, whatever the outcome.
     */
    private void cancelPineLabsPayment(String transactionId, String cartAmounts, Dialog dialog) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(errorId -> CommonUtils.showToast(errorId))
                .setLoader(e -> setProgressVisible(e))
                .cancelBuilder()
                .setAmount(cartAmounts)
                .setPlutusTransactionReferenceID(transactionId)
                .cancelTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String response) {
                        CommonUtils.showToast(response);
                        dialog.dismiss();
                    }
                });
    }

    private void startPineLabsCardPayment(String transactionId, String cartAmount) {
        // The order is stored as partially paid under this transaction id before the dialog opens.
        // The amount string is parsed here and for the status check, but cancel receives the raw
        // string.
        putPartiallyPaidOrder(transactionId, true, StringUtils.parseDouble(cartAmount), "", "");

        GenericDialog.showPineLabCloudPaymentDialog(getContext(), cartAmount, transactionId, new GenericDialog.DialogClick() {
            @Override
            public void onDone(Dialog dialog) {
                checkPineLabsPaymentStatus(transactionId, dialog, StringUtils.parseDouble(cartAmount));
            }

            @Override
            public void onCancel(Dialog dialog) {
                cancelPineLabsPayment(transactionId, cartAmount, dialog);
            }
        });
    }

    /**
     * The reference is the next order id plus "-" plus callbackCount, for example "<id>-0" for the
     * first card payment. Device progress messages are shown in tvProcessing.
     */
    private void startEzetapPayment(double parsedAmount) {
        EzetapPayment.with(getActivity()).setAppKey(AppPreferences.getEzeTapApiKey(QBApp.getInstance())).setLoginInfo(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "LOGIN").setPayment(AppPreferences.getEzeTapUsername(QBApp.getInstance()), "DEMO", "SALE", parsedAmount, CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount).setPaymentListener(new EzetapPayment.PaymentListener() {
            @Override
            public void onDeviceResponse(String code, String message) {
                tvProcessing.setText(message);
            }

            @Override
            public void onFinalPaymentResonse(String data) {
                handleEzetapFinalResponse(data);
            }

            @Override
            public void onTransactionFailed(String msg, String detailedMsg) {

            }

        }).connect();
    }

    /**
     * Turns the final device JSON into a recorded payment. The amount is re-read from etAmount
     * when the response arrives, so that field must still hold the amount that was charged. The
     * external ref number goes in the callback-count slot and txnId goes in the transaction-id
     * slot.
     */
    private void handleEzetapFinalResponse(String data) {
        try {
            ServerResponseWrapper wrapper = new Gson().fromJson(data, ServerResponseWrapper.class);

            if (wrapper != null) {
                CardTransactionInfo cardTransactionInfo = wrapper.getServerResp();
                callbackCount++;

                paymentProgressBar.setVisibility(View.GONE);
                tvAcceptAmount.setEnabled(true);
                ivAmountViewCross.setEnabled(true);

                updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()),
                        cardTransactionInfo.getCardLastFourDigit(), cardTransactionInfo.getCardType(), "",
                        cardTransactionInfo.getExternalRefNumber(), cardTransactionInfo.getTxnId(), "", "", "");
            }
        } catch (Exception e) {

        }
    }

    public void checkCardPaymentMode() {
        layoutCardDetails.setVisibility(View.VISIBLE);
            if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("None")) {
                layoutNormalCardPayment.setVisibility(View.VISIBLE);
                layoutMachineCardPayment.setVisibility(View.GONE);

            } else {
                layoutNormalCardPayment.setVisibility(View.VISIBLE);
                layoutMachineCardPayment.setVisibility(View.GONE);

            }
    }

    /**
     * Applies one payment of amount against payableAmount. There are three cases. Over: the
     * balance is closed and any cash excess becomes change. Equal: either the balance is closed
     * for confirmation, or the order is created and the method returns early. Under: the balance
     * is reduced and the payment is recorded.
     */
    public void setAmountDetails(double amount, String transactionId, String cardNumber, String cardType, String expDate,
                           String AquireAndCode, String approvalCode, String sRefCode, String paymentMode, boolean indirect, boolean is_easy_cash, String upi_id, boolean forceFlag, String extraInfoValues, boolean amountConfirmedOverride) {

        tvTotalAmountLabel.setText(getString(R.string.remaining));

        double remainingReceivedBack = 0.0;

            // Currency conversion applies only to cash, and amountConfirmedOverride skips it.
            if (AppPreferences.getEnableCurrencyConversion() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")  && !amountConfirmedOverride) {

                // When the amount is not yet confirmed, the calculator is reset to the base
                // currency for both received and return, the current payable is set to
                // payableAmount, and change back is set to 0.
                if (!amountConfirmed) {

                    amountDetails.setReceivedCurrency(amountDetails.getBaseCurrency());
                    amountDetails.setReturnCurrency(amountDetails.getBaseCurrency());
                    amountDetails.setMCurrentPayable(payableAmount);
                    amountDetails.setMCurrentChangeBack(0);
                }

                // The part paid above the payable amount is converted into the received currency
                if (amount > amountDetails.getMCurrentPayable()) {

                    if (amountDetails.getAmountReceived() == null)
                        amountDetails.setAmountReceived(amount);

                    // This only happens when the received currency differs from the chain's
                    // currency. The excess is converted, and amount is capped at the payable.
                    // Example: payable 100, amount 120 gives 20 converted, and amount becomes 100.
                    if (!amountDetails.getReceivedCurrency().getCurrencyCode().equalsIgnoreCase(chain.getCurrencyCode())) {

                        double changeConverted = amount - amountDetails.getMCurrentPayable();
                        convertedAmount += amountDetails.calculateCurrencyConversion(changeConverted, amountDetails.getBaseCurrency(), amountDetails.getReceivedCurrency());
                        amount = amountDetails.getMCurrentPayable();
                    }
                }

                // Converts any excess entered in the received currency back to base. Example at 1
                // base = 2 received: payable 100 is 200 received. Entering 250 leaves 50 received,
                // which is 25 base, so amount becomes 125.
                if (amount == amountDetails.getMCurrentPayable()) {
                    double amountCurrencyConverted = amountDetails.calculateCurrencyConversion(amount, amountDetails.getBaseCurrency(), amountDetails.getReceivedCurrency());

                    remainingReceivedBack = StringUtils.parseDouble(etAmount.getText().toString()) - amountCurrencyConverted;

                    double amountBaseConverted = amountDetails.calculateCurrencyConversion(remainingReceivedBack, amountDetails.getReceivedCurrency(), amountDetails.getBaseCurrency());

                    amount += amountBaseConverted;

                    if (amountDetails.getAmountReceived() == null)
                        amountDetails.setAmountReceived(amountDetails.getMCurrentPayable());

                }

               // From here on, amount is in the received currency and rounded. In the example, 125
               // base becomes 250.
               amount = StringUtils.roundDouble(amountDetails.calculateCurrencyConversion(amount, amountDetails.getBaseCurrency(), amountDetails.getReceivedCurrency()), CommonUtils.ROUNDING_NUMBER);
            }

            // Overpayment. For cash, the excess is added to the change totals before amount is
            // capped. Example: payable 100, amount 130, changeAmount 0 gives changeAmount 130 and
            // 30 added to convertedAmount. For other payment types no change is kept.
            if (amount > payableAmount) {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {

                    changeAmount += amount;
                    convertedAmount += (changeAmount - payableAmount);

                    if (AppPreferences.getEnableCurrencyConversion()) {
                        if (amountDetails.getAmountReceived() == null)
                            amountDetails.setAmountReceived(changeAmount);
                        amountDetails.setMCurrentChangeBack(amountDetails.getMCurrentChangeBack() + (changeAmount - payableAmount));
                    }
                }

                isPaymentInProgress = false;
                // amount is capped at the balance due, so the payment recorded below never exceeds
                // it.
                amount = payableAmount;
                payableAmount = 0;
                layoutPaymentTypes.setVisibility(View.GONE);
                tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                tvPrintBill.setVisibility(View.GONE);
                layoutCustomerAction.setVisibility(View.GONE);
                tvEwayBill.setVisibility(View.GONE);
                llExtraFields.setVisibility(View.VISIBLE);
            } else if (amount == payableAmount) {
               // Exact payment. When no listed device, terminal, QR/UPI mode or configured mode
               // applies, the balance is closed and the confirm button is shown instead of
               // creating the order here.
               if (!AppPreferences.isEnableMySquare() && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("PAX"))
                       && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro"))
               && !isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) && !isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("tormerix")) && !CommonUtils.isPoyntTerminal() && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("newland N910")) && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("Vertex")) &&

                        !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR") && !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") && !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR") && !selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("MF9")) && !AppPreferences.getPaymentTerminal(getActivity()).contains("Rennetix") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("LENOVO Lenovo TB-8504X")) && !(selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD") && CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("SPP") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && !(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) && !AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB") &&
                        (selectedPaymentType == null || !paymentDetails.stream().anyMatch(ci -> isSelectedMode(ci)))) {

                    payableAmount = 0;
                    isPaymentInProgress = false;
                    layoutPaymentTypes.setVisibility(View.GONE);
                    tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                    tvPrintBill.setVisibility(View.GONE);
                    layoutCustomerAction.setVisibility(View.GONE);
                    tvEwayBill.setVisibility(View.GONE);
                    llExtraFields.setVisibility(View.VISIBLE);
                } else if (AppPreferences.getShowBillingUserOnPayment(getActivity()) && tvBillingUser.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                    CommonUtils.showToast(getActivity(), getString(R.string.select_billing_user));
                    payableAmount = 0;
                    isPaymentInProgress = false;
                    layoutPaymentTypes.setVisibility(View.GONE);
                    tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                    tvPrintBill.setVisibility(View.GONE);
                    layoutCustomerAction.setVisibility(View.INVISIBLE);
                    tvEwayBill.setVisibility(View.GONE);
                   llExtraFields.setVisibility(View.VISIBLE);

                } else {
                    // Same as the billing-user check: the payment is still recorded below even
                    // though a remark is required.
                    if (AppPreferences.getMandatoryRemarksOnOrder() && tvSelectedRemarks.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
                        CommonUtils.showToast(getActivity(), getString(R.string.please_select_remark));
                        payableAmount = 0;
                        isPaymentInProgress = false;
                        layoutPaymentTypes.setVisibility(View.GONE);
                        tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                        tvPrintBill.setVisibility(View.GONE);
                        layoutCustomerAction.setVisibility(View.GONE);
                        tvEwayBill.setVisibility(View.GONE);
                      llExtraFields.setVisibility(View.VISIBLE);

                    } else {
                        // Shows the amount that was due before payableAmount is cleared on the
                        // next line.
                        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                        payableAmount = 0;
                        etAmount.setText("");
                        etAmount.setError(null);
                        tvCardType.setText("");
                        tvWalletType.setText("");
                        isPaymentInProgress = false;
                        layoutPaymentTypes.setVisibility(View.GONE);
                        tvConfirmPaymentButton.setVisibility(View.VISIBLE);
                        tvPrintBill.setVisibility(View.GONE);
                        layoutCustomerAction.setVisibility(View.GONE);
                        tvEwayBill.setVisibility(View.GONE);
                     llExtraFields.setVisibility(View.VISIBLE);

                        if (AppPreferences.getEnableCurrencyConversion() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") && amountDetails.getAmountReceived() == null)
                            amountDetails.setAmountReceived(amount);

                        // Records the payment with forceFlag false and with amountConfirmed as it
                        // was before the reset below.
                        recordPayment(amount, transactionId, cardNumber, cardType, expDate, AquireAndCode, approvalCode, sRefCode, paymentMode, indirect, is_easy_cash, upi_id, this.amountConfirmed, remainingReceivedBack, false, extraInfoValues);

                        if (amountConfirmed)
                            amountConfirmed = false;



                        // Clears the partially paid record and disables confirm before
                        // createOrder. This guards against a second tap while the order is being
                        // created.
                        putPartiallyPaidOrder("", false, 0.0, "", "");
                        tvConfirmPaymentButton.setEnabled(false);

                        createOrder();

                        // Returns early so the common steps below do not record this payment a
                        // second time.
                        return;


                    }

                }
            } else if (amount < payableAmount) {

                if (AppPreferences.getEnableCurrencyConversion() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") && amountDetails.getAmountReceived() == null)
                    amountDetails.setAmountReceived(amount);

                // Underpayment keeps the payment in progress. Example: payable 100 and amount 40
                // leave 60 due.
                isPaymentInProgress = true;
                payableAmount = StringUtils.roundDouble(payableAmount - amount, CommonUtils.ROUNDING_NUMBER);

            }
            // These common steps run for every case except an order that has been created.
            etAmount.setText("");
            etAmount.setError(null);
            tvTotalAmount.setText(
                    StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)
            );
            tvCardType.setText("");
            tvWalletType.setText("");

            // Passes forceFlag from the caller, and amountConfirmed before it is reset.
            recordPayment(amount, transactionId, cardNumber, cardType, expDate, AquireAndCode, approvalCode, sRefCode, paymentMode, indirect, is_easy_cash, upi_id, this.amountConfirmed, remainingReceivedBack, forceFlag, extraInfoValues);

            if (amountConfirmed) {
                amountConfirmed = false;
                currencySummary.setVisibility(View.GONE);
                mainAmountReceived.setVisibility(View.VISIBLE);
            }

            // Called after every payment that reaches this point, with an empty id, false, and
            // 0.0.
            putPartiallyPaidOrder("", false, 0.0, "", "");
    }


}
