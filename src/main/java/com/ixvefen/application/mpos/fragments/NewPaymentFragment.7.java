package com.ixvefen.application.mpos.fragments;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.FonePayQrManager;
import com.ixvefen.application.mpos.ImarkDynamicQR;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.MswipeQrGenration;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.MySquarePay;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Payment entry screen. It handles back presses from MainActivity, results of PostDataAsyncTask
 * requests and choices made in SelectionDialog.
 */
public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = "NewPaymentFragment";

    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_upi_transaction_id)
    EditText etUpiTransactionID;
    @BindView(R.id.et_cheque_no)
    EditText etChequeNo;
    @BindView(R.id.etDate)
    TextView etDate;
    @BindView(R.id.et_upi)
    EditText etUpi;
    @BindView(R.id.et_voucher_code)
    EditText etVoucher;
    @BindView(R.id.etBankIfsc)
    EditText etBankIfsc;
    @BindView(R.id.etBankName)
    EditText etBankName;
    @BindView(R.id.spinner_bankList)
    Spinner spinnerBankList;

    Runnable pendingRunnable;
    /**
     * Static, so every instance of this fragment shares it. It is handed to ImarkDynamicQR
     * together with pendingRunnable.
     */
    static Handler handler2;
    @BindView(R.id.layoutManualUPI)
    LinearLayout layoutUPIManual;
    @BindView(R.id.text_upi)
    TextInputLayout textInputUPI;
    @BindView(R.id.tv_selected_wallet_type)
    TextView tvWalletType;


    Bitmap bitmap;


    /**
     * Public flag other components can read to tell whether a payment is underway.
     */
    public boolean isPaymentInProgress;
    private PaymentTypeInfo selectedPaymentType;
    private double payableAmount;
    private Employee employee;
    private int callbackCount;
    double cashAmount;


    int billCount;
    String reference;
    public boolean ewayBillEdited;
    DatePickerDialog datePickerDialog;

    String billingUserName;


    double longitude;
    double latitude;


    PaymentDialogs paymentDialog;

    List<PaymentConfig> paymentDetails;
    LoyaltyConfig loyaltyConfig;

    /**
     * Validates the fields required by the selected payment key, then routes it to a terminal, QR
     * or aggregator flow. Keys are compared case-insensitively. Any failed check returns before
     * dispatch, and a key with no matching branch ends in collectPaymentDetails().
     */
    private void startPayment() {
        if (selectedPaymentType == null) {
            CommonUtils.showToast("Payment key is Empty");
            return;
        }

        QBApp.getInstance().sendFirebaseEvent("PaymentPage", selectedPaymentType.getKey(), "Clicked on " + selectedPaymentType.getPaymentTypeDisplayName());


        // This first chain only validates. Cheque, DD and voucher inputs must pass here before the
        // dispatch chain starting at PAYMENT_CARD runs.
        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {

            if (AppPreferences.getEnablePunjabMunciple()) {
                if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    int bankItem = spinnerBankList.getSelectedItemPosition();
                    // Position 0 of the bank spinner counts as "no bank selected".
                    if (bankItem == 0) {
                        CommonUtils.showToast("Please Select Bank");
                        return;
                    }
                }
            }


            if (etChequeNo.getText().toString().trim().length() == 0) {
                etChequeNo.setError(getString(R.string.enter_cheque));

                return;
            }
            // Cheque numbers are trimmed and must be at least 6 characters; "12345" is rejected.
            if (etChequeNo.getText().toString().trim().length() < 6) {
                etChequeNo.setError(getString(R.string.enter_valid_cheque));
                return;
            }
            if (etDate.getText().toString().trim().length() == 0) {
                CommonUtils.showToast("Please Select Date");
                return;
            }


        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DD")) {

            if (AppPreferences.getEnablePunjabMunciple()) {
                if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    int bankItem = spinnerBankList.getSelectedItemPosition();
                    if (bankItem == 0) {
                        CommonUtils.showToast("Please Select Bank");
                        return;
                    }
                }
            }



            // Under the municipal setting with any type other than tamil_nadu, the IFSC code is
            // mandatory. tamil_nadu takes the bank from the spinner instead.
            if (AppPreferences.getEnablePunjabMunciple() && !AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") && etBankIfsc.getText().toString().trim().length() == 0) {
                etBankIfsc.setError(getString(R.string.enter_ifsc_code));
                return;
            }

            if (!AppPreferences.getEnablePunjabMunciple()) {
                etBankIfsc.setError(getString(R.string.enter_ifsc_code));
            }


            if (etChequeNo.getText().toString().trim().length() == 0) {
                etChequeNo.setError("Enter DD Number");

                return;
            }
            if (etChequeNo.getText().toString().trim().length() < 6) {
                etChequeNo.setError("Enter Valid DD Number");
                return;
            }
            if (!AppPreferences.getEnablePunjabMunciple() && !AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") && etBankName.getText().toString().trim().length() == 0) {
                etBankName.setError(getString(R.string.enter_bank_name));
                return;
            }
            if (etDate.getText().toString().trim().length() == 0) {
                CommonUtils.showToast("Please Select Date");
                return;
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            if (etVoucher.getText().toString().length() == 0) {

                etVoucher.setError(getString(R.string.enter_voucher_code));

                return;
            } else {
                if (AppPreferences.getEnableVoucherValidation(getActivity())) {
                    // The trimmed code is checked against vouchers already applied, so the same
                    // code cannot be added twice.
                    boolean flag = hasVoucherPayment(etVoucher.getText().toString().trim());
                    if(!flag){
                        validateVoucher();
                    }else {
                        CommonUtils.showToast("Voucher already applied");

                    }
                    // With voucher validation on, this branch returns whether or not
                    // validateVoucher() runs, so a voucher never reaches the dispatch below from
                    // here.
                    return;
                }
            }

        }


        if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            if (!setManualCardEntryProcess()) {
                startPayment2();
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
            // Manual UPI entry is used only when the layout is visible, the preference is on and
            // the employee holds ENABLE_MANUAL_UPI_CAPTURE. If any one is missing, the integrated
            // flows are tried.
            if (layoutUPIManual.getVisibility() == View.VISIBLE && AppPreferences.getEnableManualUPIDetailCapture() && CommonUtils.checkPermissions("ENABLE_MANUAL_UPI_CAPTURE", employee)) {
                if (etUpiTransactionID.getText().length() == 0) {
                    etUpiTransactionID.setError("Enter UPI TransactionID/RRN no");
                    return;
                }

                if (etUpi.getText().length() == 0) {
                    etUpi.setError("Enter UPI ID.");
                    return;
                }

                String str = etUpiTransactionID.getText().toString();
                String str2 = etUpi.getText().toString();
                setAmountDetails(
                        StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),
                        "",
                        str2,
                        str,
                        str2,
                        "",
                        "",
                        "",
                        "",
                        false,
                        false,
                        "",
                        true,
                        "",
                        false);



            } else {
                // A UPI aggregator configured for the store takes precedence over all device-based
                // UPI routing below. This branch always returns, so an aggregator other than
                // PAYPHI or PINE_LAB_BLUETOOTH starts nothing and never falls through to
                // collectPaymentDetails().
                if (paymentDetails.stream().anyMatch(NewPaymentFragment::isUpiPaymentMode)) {
                    // The filter uses the same PAYMENT_UPI test as the anyMatch check above, so
                    // get() always finds an element here. When several configs match, only the
                    // first one's aggregator is used.
                    final PaymentConfig upiPaymentConfig = paymentDetails.stream().filter(NewPaymentFragment::isUpiPaymentModeFor).findFirst().get();
                    textInputUPI.setVisibility(View.GONE);
                    switch (upiPaymentConfig.getPaymentAggregator()) {
                        case "PAYPHI":
                            startWorldLinePayment(upiPaymentConfig);
                            break;
                        case "PINE_LAB_BLUETOOTH":
                            // Every character except digits and '.' is stripped before parsing, so
                            // "₹1,250.50" becomes "1250.50".
                            cashAmount = StringUtils
                                    .parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                            // The reference is the next order id followed by "-" and
                            // callbackCount, so a retry with callbackCount 2 sends "<orderId>-2"
                            // instead of the bare order id.
                            processPineLabPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount,
                                    cashAmount, PineLabBluetoothTransactionTypes.UPI_TRANSACTION);
                            break;
                    }
                    return;
                }

                if ((CommonUtils.getManufacturerAndModelName().contains("PAX") ||
                        CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) && selectedPaymentType.getSystemIntegrated()) {

                    textInputUPI.setVisibility(View.GONE);


                    if (StringUtils.isPinePos()) {
                        // PAX terminals use the current time in milliseconds as the reference, not
                        // the generated order id.
                        MakePinelabUPIPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), false);
                    } else {
                        launchPaytmPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), false);
                    }


                } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS") && selectedPaymentType.getSystemIntegrated()) {
                    cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                    startEposPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, cashAmount, 2, 5120);
                } else {

                    collectPaymentDetails();
                }
            }
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") && StringUtils.isPinePos() && selectedPaymentType.getSystemIntegrated()) {

            MakePinelabPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), "5106");

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
            if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                CommonUtils.generateNextOrderID(getActivity());
                MSwipePayment.with(getActivity()).setAmount(payableAmount).generateMswipeDyanamicQr(new MswipeQrGenration() {
                    @Override
                    public void displayQrDialog(JsonObject qrDialogs) {
                        showMswipeQr(qrDialogs);
                    }

                    @Override
                    public void checkTransactionStatus(JsonObject JsonObj) {

                    }
                });
            } else if (CommonUtils.getManufacturerAndModelName().contains("PAX") && selectedPaymentType.getSystemIntegrated()) {

                textInputUPI.setVisibility(View.GONE);

                if (StringUtils.isPinePos()) {
                    MakePinelabUPIPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), true);
                } else {
                    MakePinelabUPIPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), true);
                }
            } else {
                collectPaymentDetails();
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
            if (requestStoragePermission(getActivity())) {
                // Only amounts above 0.99 pass, so 0.99 is rejected and 1.00 is accepted. The QR
                // is built only after storage permission is granted.
                if (Double.parseDouble(etAmount.getText().toString()) > 0.99) {
                    new ImarkDynamicQR(getContext(), paymentDialog, Double.parseDouble(etAmount.getText().toString()), new ImarkDynamicQR.imarkDqrStatusCheck() {
                        @Override
                        public void transactionSuccessString(String input, String vpa, String paymentJasonString) {
                            updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", vpa, input, "", "", "");

                            proceedCustomerDetails(paymentJasonString);

                        }

                        @Override
                        public void createdImarkQr(String orderID) {

                            putPartiallyPaidOrder(orderID, 1001, 0, Double.parseDouble(etAmount.getText().toString()));
                        }


                        @Override
                        public void transactionFailure() {


                        }
                    }, handler2, pendingRunnable);
                    ImarkDynamicQR.createDynamicQrForImark();


                } else {
                    CommonUtils.showToast("Amount should be greater than or equal to 1");
                }
            }


        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {


            if (requestStoragePermission(getActivity())) {
                if (Double.parseDouble(etAmount.getText().toString()) > 0.99) {

                    new FonePayQrManager(getActivity(), paymentDialog);
                    FonePayQrManager.createFonePayDyanamicQr(Double.parseDouble(etAmount.getText().toString()));


                } else {
                    CommonUtils.showToast("Amount should be greater than or equal to 1");
                }
            }


        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_PAYU_SMS_LINK")) {
            generatePaymentLink();
        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_STATIC_UPI")) {
            // Static UPI needs a UPI ID in the store info. A blank one only shows a toast.
            if (!StringUtils.isEmpty(((MainActivity) getActivity()).getStoreInfo().getUpiID())) {
                // The amount is appended as a double, so an entry of 150 produces
                // "<upiId>&am=150.0".
                showStaticQr(((MainActivity) getActivity()).getStoreInfo().getUpiID() + "&am=" + StringUtils.parseDouble(etAmount.getText().toString()));
            } else {
                CommonUtils.showToast("UPI payment address can not be blank");
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_DQR") && selectedPaymentType.getSystemIntegrated()) {
            if (paymentDetails.stream().anyMatch(NewPaymentFragment::isDqrPaymentMode)) {
                // The anyMatch and filter predicates are identical, so get() cannot come up empty.
                // Only a PHONE_PE aggregator starts a payment; any other value does nothing on
                // this path.
                final PaymentConfig upiPaymentConfig = paymentDetails.stream().filter(NewPaymentFragment::isDqrPaymentModeFor).findFirst().get();
                textInputUPI.setVisibility(View.GONE);
                cashAmount = StringUtils
                        .parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
                switch (upiPaymentConfig.getPaymentAggregator()) {
                    case "PHONE_PE":
                        startPhonePePayment(upiPaymentConfig);
                        break;
                }
            } else {
                // Without a configured DQR aggregator, the device decides the QR flow: Pine POS,
                // then tormerix P1000, then a generic dynamic QR.
                if (requestStoragePermission(getActivity())) {
                    if (Double.parseDouble(etAmount.getText().toString()) > 0.99) {
                        if (StringUtils.isPinePos()) {
                            createPineLabsDqr();
                        } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000")) {
                            startBharatQrPayment();
                        } else {
                            generateDynamicQr();
                        }
                    } else {
                        CommonUtils.showToast("Amount should be greater than or equal to 1");
                    }
                }
            }

        } else if (StringUtils.isPinePos() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_EMI") && selectedPaymentType.getSystemIntegrated()) {
            MakePinelabEMIPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), "5101");
        } else if (StringUtils.isPinePos() && selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") && selectedPaymentType.getSystemIntegrated()) {
            MakePinelabEMIPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, StringUtils.parseDouble(etAmount.getText().toString()), "5002");
        } else if ((selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET"))) {
            // An empty wallet label means no wallet was chosen, so the error is set on it and
            // nothing is started.
            if (tvWalletType.getText().toString().length() == 0) {
                tvWalletType.setError(getString(R.string.select_wallet));
                return;
            }
            // The PAX wallet flow is launched only when the entered amount equals the full payable
            // amount and the device is not a Pine POS. Partial wallet amounts are collected
            // manually.
            if (CommonUtils.getManufacturerAndModelName().contains("PAX") && payableAmount == StringUtils.parseDouble(etAmount.getText().toString()) && !StringUtils.isPinePos()) {
                launchPaytmPayment("" + System.currentTimeMillis(), StringUtils.parseDouble(etAmount.getText().toString()), true);
            } else {
                collectPaymentDetails();
            }

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
            MySquarePay.with(getActivity())
                    .setCardNumber("")
                    .scanNewCard()
                    .setVoidOperation(false)
                    .setPaymentListener(new MySquarePay.PaymentListener() {
                        @Override
                        public void setQueueNumber(int queueNumber) {

                        }

                        @Override
                        public void onCardResponse(CardDetails cardDetails) {
                            handleMySquareCardResponse(cardDetails);
                        }

                        @Override
                        public void onUpdateCard(boolean isSuccess, double response) {

                        }
                    });

        } else if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_ABPL") && AppPreferences.getPaymentTerminal(getContext()).equalsIgnoreCase("ePOS")) {
            cashAmount = StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            startEposPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, cashAmount, -1, 5127);
        } else {
            collectPaymentDetails();
        }
    }


    /**
     * Loads order remarks off the UI thread. onPostExecute runs on the UI thread, so the remark
     * view is updated there.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            remarkList = RemarkStore.getRemarkList("ORDER");


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Only the first remark is preselected, and only when default remarks are enabled. A
            // null or empty list leaves the current text unchanged.
            if (AppPreferences.getDefaultRemarksOnOrder()) {
                if (remarkList != null && remarkList.size() > 0)
                    tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }

            super.onPostExecute(aVoid);
        }
    }


    /**
     * The fragment field must be assigned before execute(), because onPreExecute dereferences it
     * to show the progress dialog.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }


    /**
     * This and isUpiPaymentModeFor apply the same test, so an anyMatch with one and a filter with
     * the other always agree.
     */
    private static boolean isUpiPaymentMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }
    private static boolean isUpiPaymentModeFor(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }

    /**
     * Pairs with isDqrPaymentModeFor; both accept PAYMENT_DQR case-insensitively.
     */
    private static boolean isDqrPaymentMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR");
    }

    private static boolean isDqrPaymentModeFor(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR");
    }
}
