package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.TNMCBankModel;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.rennetix.lib.ResultData;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted
        , SelectionDialog.onSelectionListener
{
    public static String TAG = "NewPaymentFragment";
    private static Handler backgroundHandler;
    public static int PAYMENT_REQUEST_CODE = 7001;

    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;


    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.et_upi)
    EditText etUpi;
    Bitmap bitmap;
    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;

    String referenceNo;

    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;

    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;

    @BindView(R.id.layout_machine_card_process)
    RelativeLayout layoutMachineCardPayment;

    @BindView(R.id.tv_delivery_item_label)
    TextView tvDeliveryItemsLabel;

    @BindView(R.id.tv_delivery_address)
    TextView tvDeliveryAddress;

    @BindView(R.id.iv_remove_delivery_items)
    ImageView ivRemoveDeliveryItems;

    @BindView(R.id.iv_edit_delivery_items)
    ImageView ivEditDeliveryItems;

    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;


    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;


    private int retryCount;
    List<PaymentConfig> paymentDetails;
    Dialog dialog;
    private Dialog confirmDialog;
    private Dialog cancelDialog;
    private List<TNMCBankModel.BankItem> bankList;
    private List<OrderItem> orderItems;
    String pendingReference;
    double totalAmount;
    double cashAmount;
    double remainingAmount;
    Handler handler;

    public class RemarkLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The remark list is loaded off the UI thread. The text view is set in onPostExecute.
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The first remark is preselected only when default remarks are enabled and the list
            // is non-empty.
            if(AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText( remarkList.get(0).getRemark());
            }
            super.onPostExecute(result);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * This field must be assigned before execute(), because onPreExecute reads its activity.
         */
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
        protected Void doInBackground(Void... voids) {


            return null;
        }
    }


    public void setData(ResultData result) {
            setProgressVisible(false);

        // A null result means nothing completed. The controls are re-enabled and the retry count
        // is cleared.
        if (result == null) {
            tvProcessing.setText("");
            paymentProgressBar.setVisibility(View.GONE);
            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);
            retryCount = 0;
        } else {
            //handle transaction completion
            if(result.getResult()) {
                // transType decides the flow. BHARAT_QR shows a QR code and starts polling,
                // UPI_COLLECT shows a collect dialog, and the status types finish or retry. Any
                // other type goes to the general completion path.
                try {
                    JSONObject json = new JSONObject(result.getTransactionData());
                    String transactionType = json.getString("transType");
                    if(transactionType.equals("BHARAT_QR"))
                    {
                        String transactionId = result.getTransactionId();
                        String time = CommonUtils.getCurrentDate();
                        // The order is recorded as partially paid before the QR is shown, so a
                        // reference exists while the payment is still pending.
                        putPartiallyPaidOrder(transactionId,false,cashAmount,"", json.getString("message"));
                        Bitmap img = CommonUtils.StringToBitMap(json.getString("message"));
                        // poll the QR status every 10 seconds
                        handler2.postDelayed(pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The runnable re-posts itself before checking, so the QR
                                        // status is polled every 10 s until
                                        // removeCallbacks(pendingRunnable) stops it, either on
                                        // cancel or on a successful status.
                                        handler2.postDelayed(pendingRunnable,10000);
                                        RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                        qbManager.checkQrStatus(getActivity(),transactionId, String.valueOf(cashAmount), time);
                                    }
                                }, 10000);
                        cancelDialog = GenericDialog.qrDialog(getContext(), img, new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                setProgressVisible(true);
                                confirmDialog = dialog;
                                RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                qbManager.checkQrStatus(getActivity(),transactionId, String.valueOf(cashAmount),time);


                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                // Stops the 10 s polling. Without this the status check keeps
                                // running after the QR dialog is closed.
                                handler2.removeCallbacks(pendingRunnable);
                                layoutMachineCardPayment.setVisibility(View.GONE);
                                layoutCardDetails.setVisibility(View.GONE);
                                tvAcceptAmount.setEnabled(true);
                            }
                        });
                        // Returns early so the general completion path below does not treat the QR
                        // request itself as a finished payment.
                        return;
                    }
                    else if(transactionType.equals("UPI_COLLECT"))
                    {
                        String transactionId  = json.getString("transactionId");
                        // The order is recorded with the entered UPI id before the collect dialog
                        // opens.
                        putPartiallyPaidOrder(transactionId,false,cashAmount,etUpi.getText().toString(),"");
                        GenericDialog.upiDialog(getContext(), etUpi.getText().toString(), String.valueOf(cashAmount), new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                setProgressVisible(true);
                                confirmDialog = dialog;

                                RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                qbManager.checkUpiStatus(getActivity(),transactionId);


                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });


                        return;
                    }
                    else if(transactionType.equals("UPI_TXN_STATUS") || transactionType.equals("BHARAT_QR_CHECK_STATUS"))
                    {

                        // Every status response counts as a try, whether or not it reports
                        // success.
                        retryCount++;
                        tvAcceptAmount.setEnabled(true);
                        json.getString("message");

                        if(json.getString("result").equalsIgnoreCase("success")) {


                            if(confirmDialog!=null)
                                confirmDialog.dismiss();
                            if(cancelDialog!=null)
                                cancelDialog.dismiss();

                            handler2.removeCallbacks(pendingRunnable);

                            if(transactionType.equals("BHARAT_QR_CHECK_STATUS"))
                            {

                                handler2.removeCallbacks(pendingRunnable);
                                // The receipt is requested only when the status response includes
                                // transactionID, and the accept button stays disabled while it
                                // loads.
                                if(json.has("transactionID")) {
                                    String transactionId = json.getString("transactionID");
                                    tvAcceptAmount.setEnabled(false);
                                    RennetixPaymentManager qbManager = new RennetixPaymentManager();
                                    qbManager.getReceiptData(getActivity(), transactionId);
                                }
                            }else if(transactionType.equals("UPI_TXN_STATUS")) {

                                String transactionId = json.getString("transactionId");

                                setAmountDetails(cashAmount, "", transactionType, transactionId, "", "", "","","",false,false,"",false,"",
                                        false
                                        );
                            }


                        }
                        // The check is for exactly 3, so only the third status response updates
                        // the cancel dialog's button. retryCount is reset only by a null result or
                        // a successful completion further down.
                        if(retryCount ==3)
                        {
                            if(cancelDialog!=null)
                                GenericDialog.updateButtonStatus(cancelDialog);
                        }
                        return;
                    }

                }catch (JSONException e)
                {
                    ErrorHelper.LogD("Exception",e.getMessage());
                }




            }
            // The new thread only posts a task. The view updates inside it run on
            // backgroundHandler's looper, not on this thread.
            Runnable background = new Runnable() {

                public void run() {

                    backgroundHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            paymentProgressBar.setVisibility(View.GONE);
                            tvAcceptAmount.setEnabled(true);
            ivAmountViewCross.setEnabled(true);

                            if (result.getResult()) {
                                retryCount=0;
                                tvProcessing.setText("Transaction Successfully Completed");

                                try {
                                    JSONObject json = new JSONObject(result.getTransactionData());
                                    String transactionType = json.getString("transType");
                                    // Status responses are normally handled above. This return
                                    // also keeps them out of setAmountDetails if they reach this
                                    // path after a parse error.
                                    if(transactionType.equalsIgnoreCase("BHARAT_QR_CHECK_STATUS") || transactionType.equalsIgnoreCase("UPI_TXN_STATUS") )
                                        return;

                                    // Any missing key falls back to "", false or 0, so a partial
                                    // response still reaches setAmountDetails.
                                    String refNo = json.has("transactionId") ? json.getString("transactionId") : "";
                                    String armn       = json.has("retrievalReferenceNumber") ? json.getString("retrievalReferenceNumber") :"";
                                    String appCode = json.has("cardNumber") ? json.getString("cardNumber") :"";

                                    String cardtype = json.has("cardType") ? json.getString("cardType") :"";
                                    String retNo      = json.has("approvalCode") ? json.getString("approvalCode") :"";
                                    String payMethod   = json.has("transactionMode") ? json.getString("transactionMode") : "";
                                    String bankName    = json.has("acquirerName") ? json.getString("acquirerName") :"";

                                    boolean signatureRequired = json.has("isSignatureRequired") ? json.getBoolean("isSignatureRequired") : false;
                                    boolean isPinVerified = json.has("isPinVerified") ? json.getBoolean("isPinVerified") : false;
                                    double paymentAmount = json.has("amount") ? json.getDouble("amount") : 0;
                                    String tgTransactionId = json.has("tgTransactionID") ? json.getString("tgTransactionID") :"";

                                    // The merchant and terminal ids are saved whenever the
                                    // response includes them, and they overwrite earlier values.
                                    if(json.has("merchantId"))
                                        AppPreferences.setRennetixMID(json.getString("merchantId"));
                                    if(json.has("terminalId"))
                                        AppPreferences.setRennetixTID(json.getString("terminalId"));


                                    // If amount is missing or 0, the amount typed in etAmount is
                                    // used instead.
                                    if(paymentAmount==0)
                                        paymentAmount = StringUtils.parseDouble(etAmount.getText().toString());

                                    tvProcessing.setText("");
                                    setAmountDetails(paymentAmount, armn, cardtype, refNo, appCode, payMethod, "", bankName, retNo, isPinVerified, signatureRequired, tgTransactionId, false,"",
                                            false
                                            );



                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception",e.getMessage());
                                }
                            } else {
                                // A failed result also counts toward retryCount and updates the
                                // cancel dialog's button.
                                retryCount++;
                                if(cancelDialog!=null)
                                    GenericDialog.updateButtonStatus(cancelDialog);

                                if (result.getReason() != null) {
                                    tvProcessing.setText(result.getReason());
                                    CommonUtils.showToast(result.getReason());
                                } else {
                                    CommonUtils.showToast(result.getReason());
                                    tvProcessing.setText(R.string.transaction_declined);
                                }

                            }
                        }
                    });

                }
            };
            new Thread(background).start();
        }

    }

    /**
     * The message is shown through the same posting pattern as setData, via backgroundHandler.
     */
    public void setCommand(String message) {

        Runnable background = new Runnable() {

            public void run() {

                backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvProcessing.setVisibility(View.VISIBLE);
                        tvProcessing.setText(message);
                    }
                });

            }
        };
        new Thread(background).start();
    }

    /**
     * getActivity() and getView() are null once the fragment is detached, so nothing is done
     * unless both are available.
     */
    public void hideKeyBoard() {
        if (isAdded() && getView()!=null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    public void updatePineLabsCardPayments(double cashAmount,String refNo,String cardType,String orderNumber,String armn,String appCode,String payMethod,String bankName,String tgTransactionId)
    {
        setAmountDetails(cashAmount,armn, cardType, appCode, refNo,  "", orderNumber, payMethod, bankName,false,false,"",false,tgTransactionId,false);
    }

    public void MakePinelabPayment(String orderNumber, double cashAmount, String transactionType) {

        try {
            // When the BSES municipal type is enabled, the first BSES attribute replaces the order
            // number as the billing reference, so that list must not be empty.
            if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) {
                orderNumber = ((MainActivity)getActivity()).getBsesAttributeList().get(0);
            }
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            requestdata.put("TransactionType",transactionType);
            requestdata.put("BillingRefNo",orderNumber); //Order Number
            // The amount is sent multiplied by 100 as a double. For example, 125.50 is sent as
            // 12550.0.
            requestdata.put("PaymentAmount",cashAmount * 100);
            parent.put("Detail",requestdata);

            ApiLogger apiLogger = ApiLogger.INSTANCE;

            apiLogger.printData("Pine Lab Payment Request", parent.toString());
            data.putString(QBApp.messageKey, parent.toString());
            msg.setData(data);
            // The accept button is disabled before sending. The reply is delivered to the
            // PineLabResponseHandler set as replyTo.
            tvAcceptAmount.setEnabled(false);


            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;

            // Any exception, including a failed send, is only logged.
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * This handler is static, so it is shared by all instances of the fragment. pendingRunnable is
     * per instance.
     */
    static Handler handler2;
    Runnable pendingRunnable;


    public void MakePinelabUPIPayment(String orderNumber, double cashAmount, boolean isBharatQR) {
        String billingRefNo = orderNumber;
        try {
            if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) {
                billingRefNo = ((MainActivity)getActivity()).getBsesAttributeList().get(0);
            }
            // The billing reference actually sent is kept in pendingReference.
            pendingReference = billingRefNo;
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            // isBharatQR selects type "5123", otherwise "5120".
            requestdata.put("TransactionType",isBharatQR ?"5123" : "5120");
            requestdata.put("BillingRefNo",billingRefNo); //Order Number
            requestdata.put("PaymentAmount",cashAmount * 100);
            parent.put("Detail",requestdata);
            // The order is recorded as partially paid, tagged "BQR" or "UPI", before the request
            // is sent.
            putPartiallyPaidOrder(billingRefNo,true,cashAmount,isBharatQR ? "BQR" : "UPI","");
            data.putString(QBApp.messageKey, parent.toString());
            msg.setData(data);
            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;



            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }



    /**
     * Unlike the card and UPI requests, the order number is sent unchanged here, with no BSES
     * override.
     */
    public void MakePinelabEMIPayment(String orderNumber, double cashAmount, String transactionType) {

        try {
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            requestdata.put("TransactionType",transactionType);
            requestdata.put("BillingRefNo",orderNumber); //Order Number
            requestdata.put("PaymentAmount",cashAmount * 100);
            parent.put("Detail",requestdata);

            data.putString(QBApp.messageKey, parent.toString());
            msg.setData(data);
            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;

            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
    public void PinelabPaymentStatus(String orderNumber, double cashAmount) {

        try {
            Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();

            Message msg = Message.obtain(null, QBApp.requestCode);

            Bundle data = new Bundle();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "Queuebuster");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            JSONObject parent = new JSONObject();
            parent.put("Header",header);

            JSONObject requestdata = new JSONObject();
            // This request always uses the fixed type "5122" with the given reference and amount.
            requestdata.put("TransactionType","5122");
            requestdata.put("BillingRefNo",orderNumber); //Order Number
            requestdata.put("PaymentAmount",cashAmount * 100);
            parent.put("Detail",requestdata);

            data.putString(QBApp.messageKey, parent.toString());
            msg.setData(data);
            Messenger mClient = new Messenger(new PineLabResponseHandler());
            msg.replyTo = mClient;

            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch(Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void setDeliveryDetails(List<OrderItem> orderItemList,String deliveryDate)
    {
        // Only the first customer and that customer's first address are used. If either is
        // missing, the views stay unchanged. orderItemList must be non-null.
        if(QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            Customer customer = QBApp.getInstance().getCustomerList().get(0);
            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                CustomerAddress address = customer.getAddressList().get(0);
                tvDeliveryAddress.setText(formatAddress(address));
                tvDeliveryItemsLabel.setText("Delivering " + orderItemList.size() + " Items on " + deliveryDate);
                ivEditDeliveryItems.setVisibility(View.VISIBLE);
                ivRemoveDeliveryItems.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Non-empty parts are joined with ", " and the pin code is added with "-". For example, "12
     * Main St", "", "Pune", "MH", "India", "411001" gives "12 Main St, Pune, MH, India-411001". A
     * null address gives "".
     */
    private String formatAddress(CustomerAddress address)
    {
        String addressString = "";
        if(address != null)
        {
            if(!StringUtils.isEmpty(address.getAddressLine1()))
                addressString +=  address.getAddressLine1();
            if(!StringUtils.isEmpty(address.getAddressLine2()))
                addressString += ", " + address.getAddressLine2();
            if(!StringUtils.isEmpty(address.getCity()))
                addressString +=  ", " + address.getCity();
            if(!StringUtils.isEmpty(address.getState()))
                addressString +=  ", " + address.getState();

            if(!StringUtils.isEmpty(address.getCountry()))
                addressString +=  ", " + address.getCountry();
            if(!StringUtils.isEmpty(address.getPinCode()))
                addressString +=  "-" + address.getPinCode();
        }
        return addressString;
    }

    /**
     * Every item is marked ORST_DELIVERED with delivery quantity 0.0. orderItems must be set
     * before this is called.
     */
    private void markItemsDelivered()
    {
        for(OrderItem orderItem : orderItems)
        {
            orderItem.setDeliveryStatus("ORST_DELIVERED");
            orderItem.setDeliveryQuantity(0.0);
        }
    }

    public void removeCustomerName()
    {
        tvHeaderCustomerName.setVisibility(View.GONE);
        // The add-customer icon is hidden only for the Delhi and Uppcl municipal types. In every
        // other case it is shown.
        if(AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi")
                || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Uppcl")))
        {
            ivAddCustomer.setVisibility(View.GONE);
        }
        else
            ivAddCustomer.setVisibility(View.VISIBLE);
        // The e-way bill view is only ever shown here, never hidden.
        if(AppPreferences.getEnableGSTValidation())
        {

            tvEwayBill.setVisibility(View.VISIBLE);
        }
        tvHeaderCustomerName.setText("");
    }
}
