// Stand-in for the rennetix payment SDK's MosCallback: one session with the card reader and the payment service
// behind it. Here no reader is attached and the service cannot be reached, so every operation reports a failed
// ResultData (result false, with the reason) to the TransactionResult given in initialise.
package com.rennetix.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class MosCallback {
    private TransactionResult listener;

    public MosCallback(Context context) {
    }

    public void initialise(String userName, String password, TransactionResult listener) {
        this.listener = listener;
    }

    public void setInternalUi(Activity activity, boolean internalUi) {
    }

    public void initializeSignatureView(FrameLayout signPad, String penColor, String backgroundColor) {
    }

    public void initialiseFields(String transactionType, String customerName, String apiKey, boolean sendReceipt,
                                 String mobile, String orderId, String email, String dateTime, String extra) {
    }

    public void setSleepTime(int millis) {
    }

    public void processTransaction(String userName, String orderId, double amount, double displayAmount,
                                   String terminalId, Currency currency) {
        // The stub only ever calls onResult, at once and on the calling thread, and never
        // onCommand, so none of the status texts that a reader reports through onCommand while a
        // sale runs arrive before the failure.
        fail(String.valueOf(amount), "No card reader connected", "NO_READER");
    }

    public void doChequeCash(String mode, double amount, String userName, String chequeNo, String orderId,
                             String terminalId, boolean sendReceipt) {
        fail(String.valueOf(amount), "Payment service not reachable", "NO_SERVICE");
    }

    public void doVoid(String transactionId) {
        fail(null, "Payment service not reachable", "NO_SERVICE");
    }

    public void getMetaData(String transactionId) {
        fail(null, "Payment service not reachable", "NO_SERVICE");
    }

    public void getReceipt(String transactionId) {
        fail(null, "Payment service not reachable", "NO_SERVICE");
    }

    public void generateBharatQR(double amount, String orderId, String mobile, boolean sendReceipt) {
        fail(String.valueOf(amount), "Payment service not reachable", "NO_SERVICE");
    }

    public void checkBharatQRStatus(double amount, String reference, String refId, String orderId) {
        fail(String.valueOf(amount), "Payment service not reachable", "NO_SERVICE");
    }

    public void callToUPI(String vpa, Double amount, String orderId, String remark) {
        fail(String.valueOf(amount), "Payment service not reachable", "NO_SERVICE");
    }

    public void checkUPIStatus(String transactionId) {
        fail(null, "Payment service not reachable", "NO_SERVICE");
    }

    public void getSettlementBatchDetails(int batchNo) {
        fail(null, "Payment service not reachable", "NO_SERVICE");
    }

    public void doSettlement() {
        fail(null, "Payment service not reachable", "NO_SERVICE");
    }

    /** Resets the reader; with none attached there is nothing to reset. */
    public void posReset() {
    }

    private void fail(String amount, String reason, String code) {
        if (listener == null) return;
        ResultData rd = new ResultData();
        rd.setResult(false);
        rd.setAmount(amount);
        rd.setReason(reason);
        rd.setReasonCode(code);
        listener.onResult(rd);
    }
}
