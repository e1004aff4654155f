package com.ixvefen.application.mpos.fragments;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.d_2;
import butterknife.BindView;
import com.ixvefen.application.mpos.MSwipePayment;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentCallback;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentHandler;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.MswipeQrGenration;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Fragment that takes payments: the Phone Pe dynamic QR, Mswipe QR, Pine Labs QR and
// payment-link flows, with their status polling.
public class NewPaymentFragment extends d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = "NewPaymentFragment";
    @BindView(R.id.et_amount)
    EditText etAmount;
    double changeAmount;
    private Order order;
    private Chain chain;
    Dialog dialog;
    List<PaymentConfig> paymentDetails;
    Bitmap bitmap;
    PaymentDialogs paymentDialog;
    private double payableAmount;
    /**
     * Static handlers are shared by every instance of this fragment, so a poll posted by one
     * instance can be removed by another.
     */
    static Handler handler2;
    Runnable pendingRunnable;
    /**
     * Must be assigned before showMswipeQr runs, because it posts to this handler without a null
     * check.
     */
    private static Handler backgroundHandler;
    private int callbackCount;
    int billCount;
    boolean isPaymentLocked;
    public boolean isProcessingPayment;
    DatePickerDialog datePickerDialog;
    String paymentReference;

    PhonePeDynamicQrPaymentHandler phonePeIntegration;


    /**
     * Starts a dynamic QR payment for the entered amount. The handler drives the QR display, the
     * status checks and the final callbacks.
     */
    private void startPhonePePayment(PaymentConfig paymentConfig) {

        setProgressVisible(true);


        // The amount is read once here. Editing the field later does not change the QR amount or
        // the amount recorded on completion.
        Double amount =StringUtils.parseDouble(etAmount.getText().toString());


        // The single-element array lets the anonymous callbacks store the cancel-confirmation
        // dialog, which a captured local cannot be reassigned to.
        final Dialog[] dialog1 = {null};
        // The handler is built on the calling thread's Looper, so this must run on a thread that
        // has one.
        phonePeIntegration = new PhonePeDynamicQrPaymentHandler(Looper.myLooper(), getContext(), paymentConfig, amount, new PhonePeDynamicQrPaymentCallback() {
            @Override
            public void exit() {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

                setProgressVisible(false);
            }

            @Override
            public void success() {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

            }

            @Override
            public void completed(String paymentUID, String txnUID) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

                setProgressVisible(false);

                // On completion the handler's payment and transaction UIDs go into the reference
                // slots of the card-payment update, together with the amount captured at start.
                updatePineLabsCardPayments(amount, "", "", "", paymentUID, txnUID, "", "", "");


            }

            @Override
            public void showQr(Bitmap bitmap) {

                setProgressVisible(false);

                // Only one dynamic QR dialog is kept. A new QR replaces any dialog still showing.
                if(dialog !=null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                PaymentDialogs paymentDialogs = new PaymentDialogs();

                dialog =paymentDialogs.showDynamicQrDialog(getContext(), bitmap, amount+"", new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialog) {

                        phonePeIntegration.checkStatus();

                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                         // Cancel only opens a confirmation. The returned dialog is kept so that
                         // exit, success, completed and error can close it.
                         dialog1[0] = phonePeIntegration.showCancelConfirmationDialog();

                    }
                });

            }

            @Override
            public void error(String errorMessage) {


                if(dialog1[0] !=null){
                    dialog1[0].dismiss();
                }

                setProgressVisible(false);

                CommonUtils.showToast(errorMessage);

            }


        });

    }

    /**
     * Shows the QR for qrData and checks its status every 5 seconds until the dialog is cancelled.
     */
    private void showMswipeQr(final JsonObject qrData) {
        // Both keys are required. Without either one, no QR is shown and no polling starts.
        if (qrData.has("qrstring") && qrData.has("qrid")) {
            new PaymentDisplayHelper(getActivity(), "", "");
            bitmap = PaymentDisplayHelper.generateQrCodeForViewDisplay(qrData.get("qrstring").getAsString(), etAmount.getText().toString());
            if (paymentDialog == null) {
                paymentDialog = new PaymentDialogs();
            }
            // Checks the QR transaction status again every 5 seconds until cancelled
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reposting before the check keeps the 5-second chain going whatever the check
                    // returns. Only removeCallbacks(pendingRunnable) ends it.
                    backgroundHandler.postDelayed(pendingRunnable, 5000);
                    checkMswipeStatus(qrData.get("qrid").getAsString(), false);
                }
            };
            // The first automatic status check runs 5 seconds after the QR is generated.
            backgroundHandler.postDelayed(pendingRunnable, 5000);
            // If a QR dialog is already showing, no second one opens, but polling is still
            // scheduled.
            if (!paymentDialog.isQrDialogShowing()) {
                paymentDialog.showQrDialogForMswipe(getActivity(), bitmap, etAmount.getText().toString(), new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialog) {
                        checkMswipeStatus(qrData.get("qrid").getAsString(), false);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // Removing the queued runnable stops the repeating status checks before
                        // the dialog closes.
                        backgroundHandler.removeCallbacks(pendingRunnable);
                        paymentDialog.qrDialogDismiss();
                    }
                });
            }
        }
    }

    /**
     * isTransActionWarning is true only when a toast should report a non-approved status. The
     * automatic polls and the Done button both pass false.
     */
    private void checkMswipeStatus(String qrId, boolean isTransActionWarning) {
        MSwipePayment.with(getActivity()).setAmount(payableAmount).mswipeBqrTransactionStatusCheck(new MswipeQrGenration() {
            @Override
            public void displayQrDialog(JsonObject qrData) {
            }

            @Override
            public void checkTransactionStatus(JsonObject transactionStatusData) {
                // A payment counts as approved only when status is "1" and Tx_Status is
                // "approved", both compared ignoring case.
                if (transactionStatusData.has("status") && transactionStatusData.get("status").getAsString().equalsIgnoreCase("1") && transactionStatusData.has("Tx_Status") &&
                        transactionStatusData.get("Tx_Status").getAsString().equalsIgnoreCase("approved")) {
                    // An approved response without both mqR_Id and rrN_No records nothing.
                    if (transactionStatusData.has("mqR_Id") && transactionStatusData.has("rrN_No")) {
                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), "", "", "", transactionStatusData.get("mqR_Id").getAsString(), transactionStatusData.get("rrN_No").getAsString(), "", "", "");
                        putPartiallyPaidOrder(etAmount.getText().toString());
                    }
                } else {
                    if (isTransActionWarning && transactionStatusData.has("rsp_desc")) {
                        CommonUtils.showToast(transactionStatusData.get("rsp_desc").getAsString());
                    }
                }
            }
        }, qrId, isTransActionWarning);
    }

    /**
     * Creates a payment link for the entered amount, records the order as partially paid, and
     * polls the link status until it is captured or cancelled.
     */
    private void generatePaymentLink() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                ((MainActivity) getActivity()).showProgress("Generating SMS Link\nPlease wait . . .", false);
                // The invoice number is "C", the chain ID, "-QB", then characters 5 to 8 of the
                // millisecond clock. For example, chain 12 at millis 1234567890123 gives
                // "C12-QB6789". These four digits change every 10 seconds and repeat about every
                // 27.8 hours.
                String invoiceNumber = "C" + AppPreferences.getChainID(getActivity()) + "-QB" + String.valueOf(System.currentTimeMillis()).substring(5, 9);
                JsonObject jsonObject = new JsonObject();
                // A blank or non-numeric amount throws here. The catch below logs it and no
                // request is sent.
                jsonObject.addProperty("amount", Double.parseDouble(etAmount.getText().toString()));
                jsonObject.addProperty("invoiceNumber", invoiceNumber);
                jsonObject.addProperty("productDescription", "Payment Link");
                // This reads the first customer; an empty list throws and ends up in the same
                // catch.
                jsonObject.addProperty("customerId", QBApp.getInstance().getCustomerList().get(0).getCustomerID());
                jsonObject.addProperty("customerEmail", QBApp.getInstance().getCustomerList().get(0).getEmail());
                jsonObject.addProperty("customerMobile", QBApp.getInstance().getCustomerList().get(0).getPhone());
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                ApiServiceFactory2.getClientAPIService().genratePluralPaymentLink(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ((MainActivity) getActivity()).hideProgress();
                        // Only an exact 200 is handled as success; other 2xx codes show the
                        // generic error.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                                String paymentLinkId = "";
                                if (response.body().has("paymentLinkID")) {
                                    paymentLinkId = response.body().get("paymentLinkID").getAsString();
                                }
                                callbackCount++;
                                putPartiallyPaidOrder(invoiceNumber, 2001, 0, Double.parseDouble(etAmount.getText().toString()));
                                // Polls the payment-link status until it is captured or cancelled
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // This flag is set on every poll tick, not once when
                                        // polling starts.
                                        isPaymentLocked = true;
                                        // The poll delay in milliseconds is billCount, so the
                                        // interval follows that field's value at each tick.
                                        handler2.postDelayed(pendingRunnable, billCount);
                                        checkPaymentStatus(invoiceNumber, false);
                                    }
                                };
                                handler2.postDelayed(pendingRunnable, billCount);
                                if (paymentDialog == null) {
                                    paymentDialog = new PaymentDialogs();
                                }
                                if (!paymentDialog.isShowing()) {
                                    // Copied into a local because the anonymous cancel callback
                                    // can only capture an effectively final value.
                                    String paymentLinkIdForCancel = paymentLinkId;
                                    paymentDialog.showStatusDialogForPineLabs(getContext(), String.valueOf(StringUtils.parseDouble(etAmount.getText().toString())), invoiceNumber, new GenericDialog.DialogClick() {
                                        @Override
                                        public void onDone(Dialog dialog) {
                                            checkPaymentStatus(invoiceNumber, true);
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            paymentDialog.showTransActionWarningDialog(getActivity(), new GenericDialog.DialogClick() {
                                                @Override
                                                public void onDone(Dialog dialog) {
                                                    // Confirming closes both dialogs before the cancel
                                                    // request. Polling stops only if that request later
                                                    // succeeds.
                                                    paymentDialog.dismiss();
                                                    dialog.dismiss();
                                                    cancelPaymentLink(paymentLinkIdForCancel);
                                                }

                                                @Override
                                                public void onCancel(Dialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                if (response.body().has("message")) {
                                    try {
                                        // When message is a plain string, getAsJsonObject throws.
                                        // The catch then shows the exception text instead.
                                        if (response.body().get("message").getAsJsonObject().has("error_message")) {
                                            CommonUtils.showToast(response.body().get("message").getAsJsonObject().get("error_message").getAsString());
                                        }
                                    } catch (Exception e) {
                                        CommonUtils.showToast(e.getMessage());
                                    }
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((MainActivity) getActivity()).hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * showProgress is true for the user's Done press and false for background polls, which stay
     * silent apart from errors.
     */
    private void checkPaymentStatus(String invoiceNumber, boolean showProgress) {
        try {
            if (CommonUtils.isConnectedToInternet(getActivity())) {
                if (showProgress) {
                    ((MainActivity) getActivity()).showProgress("Fetching Details \nPlease wait . . .", false);
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("invoiceNumber", invoiceNumber);
                ApiServiceFactory2.getClientAPIService().checkPaymentStatusForPluralIntegration(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (showProgress) {
                            ((MainActivity) getActivity()).hideProgress();
                        }
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                // Only "captured", ignoring case, completes the payment. Any other
                                // status leaves polling running.
                                if (response.body().has("paymentStatus") && response.body().get("paymentStatus").getAsString().equalsIgnoreCase("captured")) {
                                    if (response.body().has("pluralOrderID") && response.body().has("pluralPaymentID")) {
                                        updatePineLabsCardPayments(StringUtils.parseDouble(etAmount.getText().toString()), response.body().get("pluralOrderID").getAsString(), "", "", invoiceNumber, response.body().get("pluralPaymentID").getAsString(), "", "", "");
                                        if (paymentDialog != null && paymentDialog.isShowing()) {
                                            paymentDialog.dismiss();
                                            // The poll is removed together with the status dialog,
                                            // so a captured payment is recorded once by this path.
                                            handler2.removeCallbacks(pendingRunnable);
                                        }
                                    }
                                }
                            } else {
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
                        if (showProgress) {
                            ((MainActivity) getActivity()).hideProgress();
                        }
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } else {
                CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Cancels the payment link server-side. Polling stops only on a success response.
     */
    private void cancelPaymentLink(String paymentLinkId) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
            jsonObject.addProperty("paymentLinkID", paymentLinkId);
            ApiServiceFactory2.getClientAPIService().cancelPluralPayment(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            if (response.body().has("message")) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            }
                            // handler2 is static and may not be assigned, so it is checked before
                            // removing the poll.
                            if (handler2 != null) {
                                handler2.removeCallbacks(pendingRunnable);
                            }
                        } else {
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
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Requires order and chain to be set before it is called.
     */
    private void fetchOrderInvoice() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderID", order.getOrderID());
        jsonObject.addProperty("chainID", chain.getChainID());
        QBApp.loginManagerInstance().getOrderInvoice(getContext(), jsonObject);
    }

    /**
     * Builds the QR request parameters in a sorted map, signs them, and sends them with the
     * signature. It needs an internet connection.
     */
    private void createPineLabsDqr() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            // A TreeMap iterates keys in String order, so the signature is computed over the
            // parameters sorted by name, whatever order they are put in.
            TreeMap<String, Object> input = new TreeMap<>();
            try {
                // The amount is converted to paise, and rounding matters. For example, 199.99 *
                // 100 is 19998.999999999996, which rounds to 19999; a plain (int) cast would give
                // 19998. Above 2147483647 paise the long-to-int cast wraps.
                input.put("AmountPaise", (int) Math.round(Double.parseDouble(etAmount.getText().toString()) * 100));
                input.put("ClientID", AppPreferences.getClientIdForPineLabsDqr());
                // Without a customer, email and mobile are sent as empty strings rather than left
                // out.
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    input.put("CustomerEmail", QBApp.getInstance().getCustomerList().get(0).getEmail());
                    input.put("CustomerMobile", QBApp.getInstance().getCustomerList().get(0).getPhone());
                } else {
                    input.put("CustomerEmail", "");
                    input.put("CustomerMobile", "");
                }
                // The invoice number, link mode, callback URL and QR type are fixed values sent
                // with every request.
                input.put("InvoiceNumber", "IN016072001");
                input.put("LinkMode", "1");
                input.put("MerchantCallbackURL", "test");
                input.put("MerchantID", AppPreferences.getMerchantIdForPineLabsDqr());
                input.put("QRType", "UPI");
                input.put("StoreID", AppPreferences.getStoreIdForPineLabsDqr());
                // The signature must be computed only after every parameter is in the map;
                // anything added afterwards is not covered by it.
                String signKey = signPineLabsParams(input);
                requestPineLabsQr(input, signKey);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connnection");
        }
    }

    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The remark list is loaded off the main thread, and the view is only touched in
            // onPostExecute on the main thread.
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only the first stored remark is applied, and only when the default-remarks
            // preference is on.
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(aVoid);
        }
    }


    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        /**
         * Must be assigned before execute(), because onPreExecute dereferences it on the UI
         * thread.
         */
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
