package com.ixvefen.application.mpos.fragments;

import android.accounts.Account;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.google.android.material.textfield.TextInputLayout;

import j$.util.Collection$_EL;
import java.util.List;

/**
 * Payment entry screen: handles mode selection and records each tender as an OrderPayment for the
 * order.
 */
public class NewPaymentFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = "NewPaymentFragment";

    @BindView(R.id.et_amount)
    EditText etAmount;


    @BindView(R.id.etBankName)
    EditText etBankName;

    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;

    @BindView(R.id.input_layout_BankCode)
    TextInputLayout input_layout_BankCode;


    @BindView(R.id.input_layout_BranchName)
    TextInputLayout input_layout_BranchName;


    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;


    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;


    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;


    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;


    @BindView(R.id.ll_BankList)
    LinearLayout llBankList;


    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;


    @BindView(R.id.spinner_bankList)
    Spinner spinnerBankList;


    @BindView(R.id.textInput_bankIfsc)
    TextInputLayout textInputBankIfsc;


    @BindView(R.id.text_upi)
    TextInputLayout textInputUPI;


    @BindView(R.id.textView_BankName)
    TextView textViewBankName;


    @BindView(R.id.textViewChequeNumber)
    TextView textViewChequeNumber;


    @BindView(R.id.textView_BankCode)
    TextView textView_BankCode;


    @BindView(R.id.textView_BankIfsc)
    TextView textView_BankIfsc;


    @BindView(R.id.textView_BranchName)
    TextView textView_BranchName;


    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;


    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;


    @BindView(R.id.tv_selected_payment_type)
    TextView tvSelectedPaymentType;




    CurrencyChangeCalculator amountDetails;
    List<CurrencyInfo> paymentList;
    private List<OrderPayment> orderPayments;
    private List<Remark> remarkList;
    double changeAmount;
    LoyaltyConfig loyaltyConfig;


    private PaymentTypeInfo selectedPaymentType;
    Account userAccount;
    Bitmap bitmap;
    boolean isProcessing;
    List<PaymentConfig> paymentDetails;


    Runnable pendingRunnable;
    Boolean enableFlag;
    private String couponCode;
    private String eWayBillNumber;
    private double payableAmount;


    String batchNumber;

    /**
     * Loads ORDER remarks off the main thread. When default remarks are enabled and the list is
     * non-empty, the first remark is shown after loading.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override
        protected Void doInBackground(Void... args) {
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
     * The fragment field must be assigned before execute(). onPreExecute casts its activity to
     * MainActivity to show progress.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }


    /**
     * selectedPaymentType must be non-null. The key is compared case-insensitively.
     */
    private boolean isSelectedMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }

    /**
     * Uses the last payment in the list, not the largest sub ID. Sub IDs 1, 2, 3 give 4, an empty
     * list gives 1, and an order of 1, 5, 2 gives 3.
     */
    public int setPaymentSubID() {
        int subId = 1;
        for (OrderPayment orderPayment : this.orderPayments) {
            subId = orderPayment.getPaymentSubID() + 1;
        }
        return subId;
    }

    /**
     * Builds one OrderPayment from the terminal or manual result for the selected mode and appends
     * it. It then clears the selection and closes the payment sheet.
     */
    private void recordPayment(double amount, String response, String cardType, String txnId, String cardNumber, String nameOnCard, String expirationDate, String rrn, String authCode, boolean signatureFlag, boolean receiptRequired, String autoOrderInvoiceNo, Boolean tipRequest, double tipAmount, boolean isSurChargePresent, String bankRrr) {
        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setAccountName(this.selectedPaymentType.getAccount().getAccountName());
        orderPayment.setAccountType(this.selectedPaymentType.getAccount().getAccountType());
        orderPayment.setAmount(amount);
        orderPayment.setAccountId(this.selectedPaymentType.getAccount().getAccountID());
        orderPayment.setReferenceID(response);
        orderPayment.setUniqueReferenceID(autoOrderInvoiceNo);
        orderPayment.setManualEntry(isSurChargePresent);
        // Wallet and card responses are mapped to type strings. Other modes leave the card type
        // unset.
        if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            orderPayment.setCardType(CommonUtils.getWalletType(cardType));
        } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            orderPayment.setCardType(CommonUtils.getCardTypeString(cardType));
            // A card type that cannot be mapped is stored as CARD_OTHER, never as an empty value.
            if (StringUtils.isEmpty(orderPayment.getCardType())) {
                orderPayment.setCardType("CARD_OTHER");
            }
        }
        // Tender and change details are recorded only for cash with currency conversion enabled
        // and a calculator present. Other modes leave them at their defaults.
        if (AppPreferences.getEnableCurrencyConversion() && this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CASH") && this.amountDetails != null) {
            orderPayment.setTenderAmount(this.amountDetails.getAmountReceived());
            orderPayment.setChangeAmount(this.amountDetails.getMCurrentChangeBack());
            orderPayment.setTenderAmountCurrency(this.amountDetails.getReceivedCurrency().getCurrencyCode());
            orderPayment.setTenderAmountCurrencyCF(this.amountDetails.getReceivedCurrency().getConversionFactor());
            orderPayment.setChangeAmountCurrency(this.amountDetails.getReturnCurrency().getCurrencyCode());
            orderPayment.setChangeAmountCurrencyCF(this.amountDetails.getReturnCurrency().getConversionFactor());
            // This clamps zero, negative and NaN values to 0.0 before rounding, because !(NaN > 0)
            // is true. For example, -3.5 is stored as 0.0.
            if (!(tipAmount > 0.0d)) {
                tipAmount = 0.0d;
            }
            orderPayment.setShortAmount(StringUtils.roundDouble(tipAmount, CommonUtils.ROUNDING_NUMBER));
        }
        orderPayment.setTransactionID(txnId);
        orderPayment.setAcquiringBankCode(rrn);
        orderPayment.setApprovalCode(authCode);
        orderPayment.setLastFourDigits(cardNumber);
        orderPayment.setPaymentType(this.selectedPaymentType.getKey());
        // The sub ID is computed before this payment is added to orderPayments, so it is the last
        // recorded sub ID plus one.
        orderPayment.setPaymentSubID(setPaymentSubID());
        orderPayment.setCardHolderName(nameOnCard);
        orderPayment.setExpDate(expirationDate);
        String str = this.couponCode;
        // The coupon code goes into the party name field, and a null code is stored as "".
        orderPayment.setPartyName(str == null ? "" : str);
        orderPayment.setBatchNo(this.batchNumber);
        orderPayment.setRoc(this.eWayBillNumber);
        orderPayment.setPinVerified(signatureFlag);
        orderPayment.setSignatureRequired(receiptRequired);
        orderPayment.setBankRRN(bankRrr);
        if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
            // With day and batch management on, the POS date comes only from the open day. If
            // there is no open day or it has no date, posDate is left unset rather than falling
            // back to today.
            if (!(StoreDayDb.getOpenDayInfo() == null || StoreDayDb.getOpenDayInfo().getPosDate() == null)) {
                orderPayment.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            }
        } else {
            orderPayment.setPosDate(CommonUtils.getCurrentDate());
        }
        // A configured aggregator for this mode wins; otherwise the terminal follows the device and settings
        if (Collection$_EL.stream(this.paymentDetails).anyMatch(paymentConfig -> hasSelectedMode(paymentConfig))) {
            // findFirst() picks the earliest matching config when several share a mode. get() is
            // reached only after anyMatch found one.
            orderPayment.setPaymentTerminal(Collection$_EL.stream(paymentDetails).filter(paymentConfig -> matchesSelectedMode(paymentConfig)).findFirst().get().getPaymentAggregator());
        } else {
            if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                if (StringUtils.isPinePos()) {
                    orderPayment.setPaymentTerminal("PINELABS");
                } else if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
                    orderPayment.setPaymentTerminal("GALNEVEX");
                } else if ((CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) && !StringUtils.isPinePos()) {
                    orderPayment.setPaymentTerminal("PAYTM");
                } else if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                    orderPayment.setPaymentTerminal("mswipe");
                } else if (AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("PineLabs")) {
                    orderPayment.setPaymentTerminal("PINELABS-CLOUD");
                } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("WatchData");
                } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                    orderPayment.setPaymentTerminal("Payswiff");
                } else if (CommonUtils.isPoyntTerminal()) {
                    orderPayment.setPaymentTerminal("POYNT");
                } else {
                    // This is the fallback when no device or setting rule above matches: the
                    // terminal configured in preferences.
                    orderPayment.setPaymentTerminal(AppPreferences.getPaymentTerminal(getActivity()));
                }
            } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                if (AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("ePOS")) {
                    orderPayment.setPaymentTerminal("EPOS_UPI");
                }
            } else if (!this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_ABPL")) {
                    if (AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("ePOS")) {
                        orderPayment.setPaymentTerminal("EPOS_AIRTEL_MONEY");
                    }
                } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
                    if (StringUtils.isPinePos()) {
                        orderPayment.setPaymentTerminal("PINELAB_DQR");
                    } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000")) {
                        orderPayment.setPaymentTerminal("ONGO_DQR");
                    } else {
                        orderPayment.setPaymentTerminal("PAYTM_DQR");
                    }
                }
            }
            // These Pine POS rules run after the key-based chain above, so whatever terminal that
            // chain set is overwritten when one of them matches.
            if (StringUtils.isPinePos()) {
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS_UPI");
                }
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS_UPI");
                }
                // Operator precedence matters here: && binds tighter than ||. PAYMENT_EMI
                // qualifies whether or not it is system integrated, while PAYMENT_BRAND_EMI needs
                // getSystemIntegrated() to be true.
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_EMI") || this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS_EMI");
                }
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") && this.selectedPaymentType.getSystemIntegrated().booleanValue()) {
                    orderPayment.setPaymentTerminal("PINELABS");
                }
                // The integrated Pine Labs wallet terminal is used only when the manual wallet
                // details panel is hidden.
                if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && this.selectedPaymentType.getSystemIntegrated().booleanValue() && this.layoutWalletDetails.getVisibility() == View.GONE) {
                    orderPayment.setPaymentTerminal("PINELABS_WALLET");
                }
            } else if (this.selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && this.layoutWalletDetails.getVisibility() == View.GONE) {
                orderPayment.setPaymentTerminal("EPOS_WALLET");
            }
        }
        if (Collection$_EL.stream(this.paymentDetails).anyMatch(paymentConfig -> isMatchingMode(paymentConfig))) {
            // get() cannot throw here because anyMatch has just found a config with the same mode.
            // The first match in list order supplies the aggregator.
            orderPayment.setPaymentTerminal(Collection$_EL.stream(paymentDetails).filter(paymentConfig -> isCurrentMode(paymentConfig)).findFirst().get().getPaymentAggregator());
        }
        if (this.selectedPaymentType.getKey().equals("PAYMENT_NO_CHARGE")) {
            // NO_CHARGE remarks replace the current remark list. They are loaded on the calling
            // thread, unlike the ORDER remarks in RemarkLoadTask.
            this.remarkList = com.ixvefen.application.mpos.database.RemarkStore.getRemarkList("NO_CHARGE");
        }
        this.orderPayments.add(orderPayment);
        // This must stay after every use of selectedPaymentType above. The mode-matching helpers
        // dereference it and would throw once it is null.
        this.selectedPaymentType = null;
        updatePaymentViews();
        this.rlPaymentProcessSheet.setVisibility(View.GONE);
        // The keyboard is hidden after a 500 ms delay, once the payment sheet has been set to
        // GONE.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        }, 500L);
    }
    private boolean hasSelectedMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    private boolean matchesSelectedMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    private boolean isMatchingMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    private boolean isCurrentMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(selectedPaymentType.getKey());
    }
    /**
     * Opens the payment sheet for the chosen mode, prefilled with the payable amount, and shows
     * only the detail fields that mode needs.
     */
    private void selectPaymentOption(PaymentTypeInfo paymentTypeInfo) {
        // This reads the wallet layout's visibility as it is before any layout is changed below.
        // It is true only for an integrated wallet whose details panel is already hidden.
        boolean isSystemIntegrated = paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET") && this.layoutWalletDetails.getVisibility() == View.GONE && paymentTypeInfo.getSystemIntegrated().booleanValue();
        EditText editText = this.etAmount;
        // The amount field is prefilled with the full payable amount, rounded to ROUNDING_NUMBER
        // places, so accepting it unchanged settles the balance.
        editText.setText("" + StringUtils.roundDouble(Double.valueOf(this.payableAmount), CommonUtils.ROUNDING_NUMBER));
        dismissSnackbars();
        this.selectedPaymentType = paymentTypeInfo;
        this.rlPaymentProcessSheet.setVisibility(View.VISIBLE);
        TextView textView = this.tvAcceptAmount;
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.accept));
        sb.append(" ");
        sb.append(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(this.payableAmount), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        textView.setText(sb.toString());
        TextView textView2 = this.tvSelectedPaymentType;
        StringBuilder sb2 = new StringBuilder();
        sb2.append(getString(R.string.pay_via));
        sb2.append(" ");
        sb2.append(CommonUtils.getPaymentNameNew(getActivity(), paymentTypeInfo.getPaymentTypeDisplayName()));
        textView2.setText(sb2.toString());
        this.etAmount.setHint(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(this.payableAmount), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        focusViewAndShowKeyboard(this.etAmount);
        hideSoftKeyboard();
        hideDetailLayouts();
        // The UPI input shows only for PAYMENT_UPI and is hidden for every other mode.
        this.textInputUPI.setVisibility(paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_UPI") ? View.VISIBLE : View.GONE);
        if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            checkCardPaymentMode();
            updateCardPaymentView();
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            // For an integrated wallet with the panel already hidden, no manual details are
            // requested.
            if (!isSystemIntegrated) {
                this.tvAdditionalDetails.setVisibility(View.VISIBLE);
                this.layoutWalletDetails.setVisibility(View.VISIBLE);
            }
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            this.tvAdditionalDetails.setVisibility(View.VISIBLE);
            this.layoutVoucherCode.setVisibility(View.VISIBLE);
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            // In tamil_nadu mode the free-text bank fields are replaced by a bank list spinner,
            // and loadBankList() fills it.
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                this.textViewBankName.setVisibility(View.GONE);
                this.input_layout_name.setVisibility(View.GONE);
                this.textInputBankIfsc.setVisibility(View.GONE);
                this.textView_BankIfsc.setVisibility(View.GONE);
                this.textView_BranchName.setVisibility(View.GONE);
                this.input_layout_BranchName.setVisibility(View.GONE);
                this.textView_BankCode.setVisibility(View.GONE);
                this.input_layout_BankCode.setVisibility(View.GONE);
                this.etBankName.setVisibility(View.GONE);
                this.llBankList.setVisibility(View.VISIBLE);
                this.spinnerBankList.setVisibility(View.VISIBLE);
                loadBankList();
            } else {
                this.textViewBankName.setVisibility(View.VISIBLE);
                this.input_layout_name.setVisibility(View.VISIBLE);
                this.etBankName.setVisibility(View.VISIBLE);
                this.textInputBankIfsc.setVisibility(View.VISIBLE);
                this.textView_BankIfsc.setVisibility(View.VISIBLE);
                this.textView_BranchName.setVisibility(View.VISIBLE);
                this.input_layout_BranchName.setVisibility(View.VISIBLE);
                this.textView_BankCode.setVisibility(View.VISIBLE);
                this.input_layout_BankCode.setVisibility(View.VISIBLE);
                this.llBankList.setVisibility(View.GONE);
                this.tvAdditionalDetails.setVisibility(View.VISIBLE);
                this.layoutCheque.setVisibility(View.VISIBLE);
            }
        } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_DD")) {
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                this.textViewBankName.setVisibility(View.GONE);
                this.input_layout_name.setVisibility(View.GONE);
                this.textInputBankIfsc.setVisibility(View.GONE);
                this.textView_BankIfsc.setVisibility(View.GONE);
                this.textView_BranchName.setVisibility(View.GONE);
                this.input_layout_BranchName.setVisibility(View.GONE);
                this.textView_BankCode.setVisibility(View.GONE);
                this.input_layout_BankCode.setVisibility(View.GONE);
                // DD reuses the cheque layout and relabels the number field, so both branches set
                // the DD label and hint.
                this.textViewChequeNumber.setText("DD Number");
                this.etChequeNo.setHint("Enter DD Number");
                this.etBankName.setVisibility(View.GONE);
                this.llBankList.setVisibility(View.VISIBLE);
                this.spinnerBankList.setVisibility(View.VISIBLE);
                loadBankList();
            } else {
                this.textViewBankName.setVisibility(View.VISIBLE);
                this.input_layout_name.setVisibility(View.VISIBLE);
                this.etBankName.setVisibility(View.VISIBLE);
                this.textInputBankIfsc.setVisibility(View.VISIBLE);
                this.textView_BankIfsc.setVisibility(View.VISIBLE);
                this.textView_BranchName.setVisibility(View.VISIBLE);
                this.input_layout_BranchName.setVisibility(View.VISIBLE);
                this.textView_BankCode.setVisibility(View.VISIBLE);
                this.input_layout_BankCode.setVisibility(View.VISIBLE);
                this.textViewChequeNumber.setText("DD Number");
                this.etChequeNo.setHint("Enter DD Number");
                this.llBankList.setVisibility(View.GONE);
                this.tvAdditionalDetails.setVisibility(View.VISIBLE);
                this.layoutCheque.setVisibility(View.VISIBLE);
            }
        }
        // This runs last, after all layout changes, using the same payable amount that was
        // prefilled above.
        setNearestNumber(this.payableAmount);
    }
}
