package com.ixvefen.application.mpos.fragments;
import static com.ixvefen.application.mpos.error.StringUtils.parseDouble;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.EposPayment;
import com.ixvefen.application.mpos.EzetapPayment;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.WorldLinePayment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.PineLabCloudPayment;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.interfaces.TransactionHandler;

import j$.util.Collection$_EL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
        SelectionDialog.onSelectionListener {


    public static String TAG = "NewPaymentFragment";
    private Employee employee;
    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;
    @BindView(R.id.layout_normal_card_payment)
    LinearLayout layoutNormalCardPayment;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_transaction_number)
    EditText etTransactionNo;
    @BindView(R.id.et_last_digit)
    EditText etLastFourDigit;
    @BindView(R.id.tv_selected_card_type)
    TextView tvCardType;
    double cashAmount;
    Bitmap bitmap;
    boolean isProcessing;
    List<PaymentConfig> paymentDetails;
    double changeAmount;
    private PaymentTypeInfo selectedPaymentType;
    PaymentDialogs paymentDialog;
    Dialog dialog;
    @BindView(R.id.tv_manualDetails)
    TextView tvManualDetails;
    @BindView(R.id.layout_manual_card)
    RelativeLayout rlManuaCardDettails;
    boolean finishOnExit;
    String billingUserName;
    public boolean isPaymentInProgress;
    private int callbackCount;
    private String eWayBillNumber;
    private boolean awaitingInvoice;
    static Handler handler2;
    Runnable pendingRunnable;
    List<PaymentTypeInfo> paymentModes;

    private void startPayment2() {

        if(Collection$_EL.stream(paymentDetails).anyMatch(NewPaymentFragment::isCardPaymentMode2)){
            // get() throws NoSuchElementException if no config has payment mode PAYMENT_CARD.
            PaymentConfig  paymentConfig = Collection$_EL.stream(paymentDetails).filter(NewPaymentFragment::isCardPaymentMode).findFirst().get();
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The first matching branch wins, so a configured PAYMENT_CARD aggregator overrides
            // every device-model check and terminal preference below it.
            switch (paymentConfig.getPaymentAggregator()){
                case "PINE_LAB_BLUETOOTH":
                    processPineLabPayment(""+System.currentTimeMillis(), parseDouble(etAmount.getText().toString()), PineLabBluetoothTransactionTypes.CARD_TRANSACTION);
                    break;
                case "PAYPHI":
                   startWorldLinePayment(paymentConfig);
                    break;
            }

        } else if( CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")
        ) {
            if(!setManualCardEntryProcess()) {
                if (StringUtils.isPinePos())
                    MakePinelabPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, parseDouble(etAmount.getText().toString()),
                            "4001");
                else
                    makePaytmEdcPayment("" + System.currentTimeMillis(), parseDouble(etAmount.getText().toString()),
                        "4001");
            }
        } else if ( ((CommonUtils.getManufacturerAndModelName().contains("tormerix P1000") && CurrencyChangeCalculator.getSystemIntegrated())) ||
               isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || (isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) && CurrencyChangeCalculator.getSystemIntegrated())

        ){

            // The Galnevex apps are tested first, so on a P1000 that also has a Galnevex app
            // installed, Galnevex handles the payment.
            if (isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME)|| (isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME) && CurrencyChangeCalculator.getSystemIntegrated()) ) {
                initiateGalnevexPayment(""+System.currentTimeMillis(),parseDouble(etAmount.getText().toString()));
            }else if( (CommonUtils.getManufacturerAndModelName().contains("tormerix P1000") && CurrencyChangeCalculator.getSystemIntegrated())){

                if(!setManualCardEntryProcess()) {
                    MakeBaseBinP1000Payment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, parseDouble(etAmount.getText().toString()));

                }
            }

        } else if(CommonUtils.getManufacturerAndModelName().contains("tormerix") && CurrencyChangeCalculator.getSystemIntegrated()){

            if(!setManualCardEntryProcess())
                launchPrinterPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, parseDouble(etAmount.getText().toString()));

        }
        else if ((CommonUtils.getManufacturerAndModelName().contains("newland N910")) && CurrencyChangeCalculator.getSystemIntegrated()) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // Anything other than digits and dots is stripped before parsing, so "Rs 1,250.00"
            // becomes "1250.00".
            makePaymentWithPaynear("" + System.currentTimeMillis(), parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")));
        }
        else if (CommonUtils.getManufacturerAndModelName().contains("Vertex") ||
                CommonUtils.getManufacturerAndModelName().contains("SPP") ||
                CommonUtils.getManufacturerAndModelName().contains("MF9")
        ) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), false);
        }
        else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Rennetix")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            payThroughRennetix(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),false);
        }else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("PineLabs")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            startPineLabCloudPayment(etAmount.getText().toString().replaceAll("[^0-9.]", ""), CommonUtils.generateNextOrderID(getContext()));
        }else if(AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("Ezetap")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            // The amount is stored before the Bluetooth check, so it is set whether the payment
            // starts now or Bluetooth is requested first.
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            if(EzetapPayment.isBluetoothEnable())startEzetapPayment(cashAmount);
            else EzetapPayment.enableBluetooth(this, 111);
        } else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("ePOS")) {
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            startEposPayment(CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount, cashAmount, 1, 5561);
        } else if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X")||
                CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")
        ) {
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            CommonUtils.generateNextOrderID(getActivity());

            if(!setManualCardEntryProcess()) {
                MSwipePayment.with(getActivity())
                        .setAmount(cashAmount)
                        .processCardPayment();
            }
        }else if (AppPreferences.getPaymentTerminal(getActivity()).equalsIgnoreCase("GalneVex USB")) {
            layoutNormalCardPayment.setVisibility(View.GONE);
            layoutMachineCardPayment.setVisibility(View.VISIBLE);
            initiateGalnevexPayment(""+System.currentTimeMillis(),parseDouble(etAmount.getText().toString()));
        } else {
            layoutNormalCardPayment.setVisibility(View.VISIBLE);
            layoutMachineCardPayment.setVisibility(View.GONE);
            if (AppPreferences.isEnableMySquare()) {
                // With MySquare enabled, the trace number must be exactly 6 characters and the
                // last-digits field at least 4. Only the first failing field gets an error, and
                // nothing is recorded until all checks pass.
                if (etTransactionNo.getText().length() == 0) {
                    etTransactionNo.setError("Enter 6 digit trace No.");
                } else if (etTransactionNo.getText().length() < 6) {
                    etTransactionNo.setError("Length should be 6 digit long");
                } else if (etTransactionNo.getText().length() > 6) {
                    etTransactionNo.setError("Length should be 6 digit long");
                } else if (etLastFourDigit.getText().length() == 0) {
                    etLastFourDigit.setError("Enter Last 4 Digit");
                } else if (etLastFourDigit.getText().length() < 4) {
                    etLastFourDigit.setError("Card no should be 4 digit long");
                } else {
                    String cardType = CommonUtils.getGlobalEnumValues(getActivity(), tvCardType.getText().toString());
                    String transactionNo = etTransactionNo.getText().toString();
                    String lastFourDigit = etLastFourDigit.getText().toString();
                    setAmountDetails(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), "", cardType, transactionNo, lastFourDigit, "", "", "", "", false, false, "", false, "",false);
                }
            }else {
                String cardType = CommonUtils.getGlobalEnumValues(getActivity(), tvCardType.getText().toString());
                String transactionNo = etTransactionNo.getText().toString();
                String lastFourDigit = etLastFourDigit.getText().toString();
                setAmountDetails(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")),"",cardType,transactionNo,lastFourDigit,"","","","",false,false,"",false,"",false);

            }
        }

    }

    private static boolean isCardPaymentMode(PaymentConfig paymentConfig) {
        // The match ignores case, so "payment_card" also counts.
        return  paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_CARD");
    }

    private void startWorldLinePayment(PaymentConfig paymentConfig) {
        try {
            cashAmount = parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", ""));
            String billingRefNo=CommonUtils.generateNextOrderID(getActivity()) + "-" + callbackCount;
            String invoiceNo = ""+System.currentTimeMillis();
            // The first customer's phone is used, or an empty string when there is no customer
            // list.
            String customerNumber = QBApp.getInstance().getCustomerList()!= null && QBApp.getInstance().getCustomerList().size() >0 ? QBApp.getInstance().getCustomerList().get(0).getPhone():"";
            WorldLinePayment.with(getActivity(),
                    String.valueOf(cashAmount),
                    billingRefNo.replace("-", "") + invoiceNo.substring(invoiceNo.length() / 2),
                    customerNumber,
                    CurrencyChangeCalculator.getKey(), billingRefNo.replace("-", ""),
                    new WorldLinePayment.WorldLIneInterface() {

                        @Override
                        public void CheckStatusForWorldLine(double transactionAmount, String cardTransactionNo, String invoiceNo, String bankRefNumber, String transactionType, String modeOfPayment, String terminalID, String transactionStatus, boolean paymentCompleteStatus) {
                            // After a completed payment, selectedPaymentType becomes the
                            // PAYMENT_UPI mode if the list has one; otherwise it keeps its earlier
                            // value. The update below runs whether or not the payment completed.
                            if (paymentCompleteStatus) {
                                for (PaymentTypeInfo paymentType : paymentModes) {
                                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                                        selectedPaymentType = paymentType;
                                        break;
                                    }
                                }
                            }
                            updatePineLabsCardPayments(transactionAmount, cardTransactionNo, invoiceNo, bankRefNumber, transactionType, modeOfPayment, terminalID, transactionStatus, "");
                        }

                        @Override
                        public void CreateInvoiceSuccess(Handler handler, Runnable pendingRunnable) {
                            // The handler and runnable are kept so later code can post or cancel
                            // the pending status step; handler2 is static and is shared by every
                            // instance of this fragment.
                            handler2 = handler;
                            NewPaymentFragment.this.pendingRunnable = pendingRunnable;
                            // The partial order is stored under the same invoice number sent to
                            // WorldLine, so the two records share one reference.
                            putPartiallyPaidOrder(billingRefNo.replace("-", "") + invoiceNo.substring(invoiceNo.length() / 2), 84450, 0, cashAmount);
                        }

                        @Override
                        public void failureStatus() {

                        }
                    },paymentConfig).createInvoiceOrder();

        }catch (Exception exception ){
            exception.printStackTrace();
        }
    }

    /**
     * Returns true when the manual card form was visible and allowed. It then either marks the
     * missing transaction number or records the payment with the manual flag set, and callers skip
     * launching the terminal. Otherwise it switches to the machine layout and returns false.
     */
    public boolean setManualCardEntryProcess() {

        // The manual form is processed only while the normal card layout is visible. The first
        // call hides that layout, so it returns false and the terminal starts.
        if(layoutNormalCardPayment.getVisibility() == View.VISIBLE &&
                AppPreferences.getEnableManualCardPayment() &&
                CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)
        ){

            if (etTransactionNo.getText().length() == 0) {
                etTransactionNo.setError("Enter Transaction/Invoice No.");
            }
            else {
                String cardType = CommonUtils.getGlobalEnumValues(getActivity(), tvCardType.getText().toString());
                String transactionNo = etTransactionNo.getText().toString();
                String lastFourDigit = etLastFourDigit.getText().toString();
                setAmountDetails(parseDouble(etAmount.getText().toString().replaceAll("[^0-9.]", "")), "", cardType, transactionNo, lastFourDigit, "", "", "", "", false, false, "", true,"",false);
            }

            return true;
        }else if(AppPreferences.getEnableManualCardPayment() && CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", employee)){

            tvManualDetails.setVisibility(View.VISIBLE);
            rlManuaCardDettails.setVisibility(View.VISIBLE);
        }
        layoutNormalCardPayment.setVisibility(View.GONE);
        layoutMachineCardPayment.setVisibility(View.VISIBLE);
        rlManuaCardDettails.setVisibility(View.GONE);
        return false;
    }

    private void startBharatQrPayment() {

        // The amount text is passed as entered, without stripping non-numeric characters.
        TransactionHandler transactionHandler = new TransactionHandler(getActivity());
        transactionHandler.bharatQRTransation(etAmount.getText().toString(), true);
    }

    public void MakeBaseBinP1000Payment(String billingRefNo, double amount) {


        TransactionHandler transactionHandler = new TransactionHandler(getActivity());
        transactionHandler.sale(String.valueOf(amount),"0","", true);
    }

    private void startEposPayment(String billingRefNumber, double amount, int bankCode, int transactionType) {

        EposPayment eposPayment = new EposPayment.EposPaymentBuilder()
                .setApplicationID(ChainReceiptSync.getChainInfo().getPineLabsApiKey())
                .setUserID("Queuebuster")
                .setTransactionType(transactionType)
                .setBillingRefNo(billingRefNumber)
                .setBankCode(bankCode)
                .setPaymentAmount(amount).create();
        eposPayment.setListener(new EposPayment.Listener() {
            @Override
            public void onResponse(String s, int code, String message) {
                if (code == 100) {
                    // --- here, we need to parse the response
                    if (awaitingInvoice) {
                        putPartiallyPaidOrder(billingRefNumber, transactionType, bankCode, amount);
                        try {
                            String data = new JSONObject(s).getJSONObject("Detail").getString("InvoiceNumber");
                            eWayBillNumber = data;
                        } catch (JSONException je) {
                            ErrorHelper.LogD("Exception", je.getMessage());
                        }
                        awaitingInvoice = false;
                    }
                    // The dialog is created on first use and shown only if it is not already
                    // showing, so repeated responses reuse one dialog. Done asks the terminal for
                    // status again, and Cancel only closes the dialog.
                    if (paymentDialog == null)
                        paymentDialog = new PaymentDialogs();
                    if (!paymentDialog.isShowing())
                        paymentDialog.show(getContext(), String.valueOf(amount), "", new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                eposPayment.checkStatus();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                } // waiting for terminal result
                else if (code == 0) {
                    // This is the final result, so the waiting dialog is closed before the
                    // response is parsed.
                    if (paymentDialog != null && paymentDialog.isShowing())
                        paymentDialog.dismiss();
                    ParseJSON(s);

                } // this means the result for transaction
                else
                    CommonUtils.showToast(message);
                // Every response is logged, whatever its code.
                ErrorHelper.LogD(TAG, s);
            }

            @Override
            public void onError(String s, int i) {
                CommonUtils.showToast(s);
            }
        });
        eposPayment.initiate();
    }

    /**
     * Showing is posted to the UI thread, while hiding runs on the calling thread. Both casts need
     * the host activity to be MainActivity.
     */
    private void setProgressVisible(boolean show) {
        if (show)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).showProgress("Please Wait..", false);
                }
            });
        else
            ((MainActivity) getActivity()).hideProgress();
    }

    /**
     * The billing is uploaded first, and the card payment starts only from the upload response,
     * using the original amount string. callbackCount is sent as the sequence number.
     */
    private void startPineLabCloudPayment(String amount, String billingRefNo) {
        PineLabCloudPayment.getInstance()
                .withErrorListener(message -> CommonUtils.showToast(message))
                .setLoader(state -> setProgressVisible(state))
                .createBilling()
                .setUserName(employee.getUserName())
                .setTransactionNumber(billingRefNo)
                .setSequenceNumber(String.valueOf(callbackCount))
                .setAmount(amount)
                .setMerchantID(PineLabCloudPayment.MERCHANT_ID)
                .setSecurityToken(PineLabCloudPayment.SECURITY_TOKEN)
                .setMerchantStorePosCode(PineLabCloudPayment.STORE_POST_CODE)
                .uploadBilledTransaction(new PineLabCloudPayment.ApiResponse<String>() {
                    @Override
                    public void onResponse(String response) {
                        startPineLabsCardPayment(response, amount);
                    }
                });

    }

    /**
     * The remark list is read off the main thread, and the view is updated in onPostExecute, which
     * runs on the UI thread.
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
        protected void onPostExecute(Void param) {
            // The first remark is filled in only when default order remarks are enabled and at
            // least one remark exists.
            if(AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0){
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(param);
        }
    }

    /**
     * The fragment field must be set before execute(); onPreExecute reads its activity and throws
     * a NullPointerException if it is null.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }
}
