/*
 * Turns a chosen payment method into an OrderPayment for its ItemSelectedListener, either directly
 * through setAccount or after a Pine Labs terminal reply. The three request methods build the same
 * JSON envelope and send it through the app's server Messenger, with a PinelabResponseHandler as
 * replyTo. The envelope holds a Header with the chain's Pine Labs key and a Detail with the
 * transaction type, billing reference and amount in hundredths. ParseJSON handles each reply: it
 * records an approved transaction through setAccount or, for a pending one, offers a status check.
 * context, selectedMethod, amount, dialog and listener must be assigned before these methods run.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;

import org.json.JSONObject;

public class PaymentTypeDialog {

    Context context;
    PaymentTypeInfo selectedMethod;
    Double amount;
    Dialog dialog;
    /**
     * Both start empty and are overwritten only by approved replies that carry BatchNumber or
     * PineLabsRoc, so an earlier value survives a reply without them.
     */
    String batchNumber = "";
    String pineLabsRoc = "";
    private ItemSelectedListener listener;

    /**
     * Account name, type and ID and the payment key come from selectedMethod, and the amount comes
     * from this object; the payment sub-ID is always 1, and the result goes straight to the
     * listener.
     */
    public void setAccount(String referenceID,
                           String accountType,
                           String transactionID,
                           String lastFourDigits,
                           String cardHolderName,
                           String expDate,
                           String acquiringBankCode,
                           String approvalCode
    ) {
        OrderPayment orderPayment = new OrderPayment();
        orderPayment.setAccountName(selectedMethod.getAccount().getAccountName());
        orderPayment.setAccountType(selectedMethod.getAccount().getAccountType());
        orderPayment.setAmount(amount);
        orderPayment.setAccountId(selectedMethod.getAccount().getAccountID());
        orderPayment.setReferenceID(referenceID);
        orderPayment.setTransactionID(transactionID);
        orderPayment.setAcquiringBankCode(acquiringBankCode);
        orderPayment.setApprovalCode(approvalCode);
        orderPayment.setLastFourDigits(lastFourDigits);
        orderPayment.setPaymentType(selectedMethod.getKey());
        orderPayment.setPaymentSubID(1);
        orderPayment.setCardHolderName(cardHolderName);
        orderPayment.setExpDate(expDate);

        listener.onActionSelected(orderPayment);

    }

    /**
     * Amount is sent multiplied by 100 as a double, e.g. 12.5 becomes 1250.0; any exception,
     * including a missing chain or messenger, is only logged, so the caller gets no signal.
     */
    public void MakePinelabPayment(String BillingRefNo, double Amount, String TransactionType) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject obj = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "ExampleVendor");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            obj.put("Header", header);
            JSONObject detail = new JSONObject();
            detail.put("TransactionType", TransactionType);
            detail.put("BillingRefNo", BillingRefNo);
            detail.put("PaymentAmount", Amount * 100);
            obj.put("Detail", detail);
            bundle.putString(QBApp.masterAppRequest, obj.toString());
            msg.setData(bundle);
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // from a thread that has one, such as the main thread.
            msg.replyTo = new Messenger(new PinelabResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * ResponseMsg is compared ignoring case. On APPROVED, each absent Detail key becomes an empty
     * string, and the values are passed on with BillingRefNo as reference, InvoiceNumber as
     * transaction ID and CardNumber as last four digits.
     */
    public void ParseJSON(String strJSON) {
        try {
            JSONObject jsonObj = new JSONObject(strJSON);
            JSONObject jo = jsonObj.getJSONObject("Response");
            if (jo.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
                JSONObject jo1 = jsonObj.getJSONObject("Detail");
                String CardNumber = (jo1.has("CardNumber")) ? jo1.getString("CardNumber") : "";
                String CardType = (jo1.has("CardType")) ? jo1.getString("CardType") : "";
                String ExpiryDate = (jo1.has("ExpiryDate")) ? jo1.getString("ExpiryDate") : "";
                String InvoiceNumber = (jo1.has("InvoiceNumber")) ? jo1.getString("InvoiceNumber") : "";
                String BillingRefNo = (jo1.has("BillingRefNo")) ? jo1.getString("BillingRefNo") : "";
                String AcquiringBankCode = (jo1.has("AcquiringBankCode")) ? jo1.getString("AcquiringBankCode") : "";
                String ApprovalCode = (jo1.has("ApprovalCode")) ? jo1.getString("ApprovalCode") : "";
                if (jo1.has("BatchNumber")) {
                    batchNumber = jo1.getString("BatchNumber");
                }
                if (jo1.has("PineLabsRoc")) {
                    pineLabsRoc = jo1.getString("PineLabsRoc");
                }

                // AcquirerName is preferred as the account type, falling back to CardType when the
                // reply lacks it.
                setAccount(BillingRefNo, jo1.has("AcquirerName") ? jo1.getString("AcquirerName") : CardType, InvoiceNumber, CardNumber, "", ExpiryDate, AcquiringBankCode, ApprovalCode);

                GenericDialog.closePineLabTimeOutDialog();
            } else {
                // The value is discarded; a missing or non-numeric ResponseCode throws here, which
                // skips the rest of this branch, including the toast.
                jo.getInt("ResponseCode");
                if (jo.getString("ResponseMsg").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")) {
                    // Keeps a repeated pending reply from stacking a second timeout dialog.
                    if(!GenericDialog.isPineTimeOutDialogShowing()) {
                        GenericDialog.pineLabTimeOutDialog(context, String.valueOf(amount), new GenericDialog.DialogClick() {
                            @Override
                            public void onDone(Dialog dialog) {
                                // Queries status with a newly generated order ID as billing
                                // reference, without the -1 suffix the payment requests use; its
                                // reply also comes back through ParseJSON.
                                PinelabPaymentStatus(CommonUtils.generateNextOrderID(context), amount);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, "UPI Payment", "");
                    }
                }
                // Shown for every non-approved reply, the pending case included.
                CommonUtils.showToast(context, jo.getString("ResponseMsg"));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Same envelope as the payment request, with transaction type 5122 and the given billing
     * reference.
     */
    public void PinelabPaymentStatus(String BillingRefNo, double Amount) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject obj = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "ExampleVendor");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            obj.put("Header", header);
            JSONObject detail = new JSONObject();
            detail.put("TransactionType", "5122");
            detail.put("BillingRefNo", BillingRefNo);
            detail.put("PaymentAmount", Amount * 100);
            obj.put("Detail", detail);
            bundle.putString(QBApp.masterAppRequest, obj.toString());
            msg.setData(bundle);
            msg.replyTo = new Messenger(new PinelabResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * UPI variant of the payment request, identical except for transaction type 5120.
     */
    public void MakePinelabUPIPayment(String BillingRefNo, double Amount) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            Message msg = Message.obtain(null, QBApp.requestCode);
            Bundle bundle = new Bundle();
            JSONObject obj = new JSONObject();
            JSONObject header = new JSONObject();
            header.put("ApplicationId", chainInfo.getPineLabsApiKey());
            header.put("UserId", "ExampleVendor");
            header.put("MethodId", "1001");
            header.put("VersionNo", "1.0");
            obj.put("Header", header);
            JSONObject detail = new JSONObject();
            detail.put("TransactionType", "5120");
            detail.put("BillingRefNo", BillingRefNo);
            detail.put("PaymentAmount", Amount * 100);
            obj.put("Detail", detail);
            bundle.putString(QBApp.masterAppRequest, obj.toString());
            msg.setData(bundle);
            msg.replyTo = new Messenger(new PinelabResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(msg);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public interface ItemSelectedListener {
        void onActionSelected(OrderPayment orderPayment);
    }

    private class PinelabResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Reads the reply JSON string stored under QBApp.masterAppResponse; parse errors are
            // caught and logged inside ParseJSON.
            ParseJSON(msg.getData().getString(QBApp.masterAppResponse));
        }
    }
}
