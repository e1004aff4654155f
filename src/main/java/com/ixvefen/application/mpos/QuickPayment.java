/*
 * Starts one payment for a chosen payment type and amount, and turns whatever that payment path
 * returns into an OrderPayment handed to a PaymentListener. A caller builds it with
 * with(activity), sets the amount, type and listener, and then calls setPaymentClick. That method
 * picks a path from the type key, any PaymentConfig with the same mode, and the device model or
 * installed packages. A path either records the payment at once or hands off to a terminal
 * service, an external app, a Bluetooth terminal or a dynamic QR flow, whose replies arrive later
 * through handlers, dialog callbacks, parseGalnevexJson or parsePaytmJson. The activity, amount,
 * payment type and listener are static, so those late replies use the values from the most recent
 * builder, as does the static setAccount they all end in.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothPaymentTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentCallback;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePeDynamicQrPaymentHandler;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.PaymentDialogs;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-instance state is only the config list, the dialog handles and the handlers, while the core
 * inputs are static. Creating a second instance therefore replaces the activity used by the first,
 * even before its setters run.
 */
public class QuickPayment {

    /**
     * Shared by every instance and by the static methods, and used for dialogs, toasts, intents
     * and startActivityForResult. Some branches cast it to MainActivity or BaseSessionActivity.
     */
    private static Activity activity;

    /**
     * Receives each OrderPayment that setAccount builds. setAccount calls it without a null check,
     * so it must be set before any path can reach setAccount.
     */
    private static PaymentListener paymentListener;

    /**
     * Passed unchanged to showCreditNotePaymentFragment. It starts at 1 and nothing in this class
     * assigns it.
     */
    private int creditNoteMode = 1;

    /**
     * Bill amount for the current payment. ParseJSON, parseGalnevexJson and parsePaytmJson record
     * this field, not an amount echoed back in the reply.
     */
    private static double amount;

    /**
     * Selected payment type. Its key drives routing in setPaymentClick and setAccount, and its
     * account supplies the account name, type and id of every OrderPayment.
     */
    private static PaymentTypeInfo paymentType;

    /**
     * Snapshot of all payment configs, taken in the constructor. setPaymentClick looks here for a
     * config whose mode equals the type key. The PhonePe completion and setAccountFromJson pass
     * this list to setAccount, so the terminal name comes from the config's aggregator.
     */
    private List<PaymentConfig> paymentConfigs = new ArrayList<>();

    // phonePe dQr
    Dialog qrDialog = null;
    /**
     * Reply handler of the Bluetooth terminal task. It is a field so the status-check dialog can
     * hand the same handler to a new task, and that reply then re-enters the same handleMessage.
     */
    Handler handler;
    /**
     * Kept so the QR dialog's buttons can still call checkStatus and showCancelConfirmationDialog
     * after startPhonePeDynamicQr has returned.
     */
    PhonePeDynamicQrPaymentHandler phonePeHandler = null;
    /**
     * Sent as the callbackAction parameter in both deep links built for the com.paytm.pos app.
     */
    private final String paytmCallbackResultAction = "com.paytm.pos.payment.CALL_BACK_RESULT";


    /**
     * Factory for the builder chain. Each call overwrites the shared static activity.
     */
    public static QuickPayment with(Activity activity) {
        return new QuickPayment(activity);
    }

    /**
     * Private, so instances come only from with(). addAll copies the configs present at
     * construction into this list, so configs added to the source list later are not seen by this
     * instance.
     */
    private QuickPayment(Activity bActivity) {
        activity = bActivity;
        paymentConfigs.addAll(PaymentConfig.Companion.getAllPaymentConfigs());
    }

    /**
     * Writes the static field, so it also changes the amount that any pending terminal reply will
     * record.
     */
    public QuickPayment setAmount(double bAmount) {
        amount = bAmount;
        return this;
    }

    /**
     * Although written with this, the assignment updates the static paymentType shared by all
     * instances and static methods.
     */
    public QuickPayment setPaymenttype(PaymentTypeInfo paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public QuickPayment setPaymentListener(PaymentListener bPaymentListener) {
        paymentListener = bPaymentListener;
        return this;
    }

    /**
     * Entry point. It must run after setPaymenttype, and after setPaymentListener for any branch
     * that can record, because both are read without null checks. Each key branch does one of
     * three things: it records at once through setAccount, it starts an asynchronous path that
     * records later, or it opens a MainActivity fragment that handles the payment itself.
     */
    public QuickPayment setPaymentClick() {

        // Keys are compared ignoring case, so a key of payment_card takes this branch as well.
        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            // anyMatch guards the findFirst().get() below. Both predicates test the same mode, so
            // get() always finds a config here.
            if (paymentConfigs.stream().anyMatch(QuickPayment::isCardMode)) {
                PaymentConfig paymentConfig = paymentConfigs.stream().filter(QuickPayment::isCardPaymentConfig).findFirst().get();
                // Only PINE_LAB_BLUETOOTH is handled. A card config with any other aggregator
                // matches no case, so nothing is started or recorded.
                switch (paymentConfig.getPaymentAggregator()) {
                    case "PINE_LAB_BLUETOOTH" -> {
                        // The billing reference is the current time in milliseconds written as
                        // decimal text. The same value is later reused for any UPI status check.
                        startPineLabBluetoothPayment("" + System.currentTimeMillis(), amount, PineLabBluetoothTransactionTypes.CARD_TRANSACTION);
                    }
                }
            } else {
                // Without a card config, the device decides. A PAX model with isPinePos uses the
                // terminal service, other PAX or lephone A920Pro models use makePaytmEdcPayment,
                // and a device with a GEIGEA package uses initiateGalnevexPayment. Any other
                // device records the card payment with no terminal details.
                if (CommonUtils.getManufacturerAndModelName().contains("PAX") && StringUtils.isPinePos()) {
                    // The billing reference is the next order id with -1 appended. The reply
                    // reaches ParseJSON through PineLabResponseHandler.
                    MakePinelabPayment(CommonUtils.generateNextOrderID(activity) + "-1", amount, "4001");
                } else if (CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) {
                    // makePaytmEdcPayment itself switches to initiateGalnevexPayment when a GEIGEA
                    // package is installed, so a PAX model can still end up on that path.
                    makePaytmEdcPayment("" + System.currentTimeMillis(), amount, "4001");
                } else if (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME)) {
                    initiateGalnevexPayment(CommonUtils.generateNextOrderID(activity) + "-1", amount);
                } else if (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME))) {
                    initiateGalnevexPayment("" + System.currentTimeMillis(), amount);
                } else {
                    // Records the full amount with empty details and null configs, so setAccount
                    // picks the terminal name from its device checks.
                    setAccount(amount, "", "", "", "", "", "", "", "", "", null);
                }
            }
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
            // Same guard-then-get pattern as the card branch. Only PINE_LAB_BLUETOOTH starts
            // anything; a UPI config with another aggregator does nothing.
            if (paymentConfigs.stream().anyMatch(QuickPayment::isUpiMode)) {
                PaymentConfig paymentConfig = paymentConfigs.stream().filter(QuickPayment::isUpiPaymentConfig).findFirst().get();

                switch (paymentConfig.getPaymentAggregator()) {
                    case "PINE_LAB_BLUETOOTH" -> {
                        startPineLabBluetoothPayment("" + System.currentTimeMillis(), amount, PineLabBluetoothTransactionTypes.UPI_TRANSACTION);
                    }
                }
            } else {
                // Integrated UPI on a PAX model with isPinePos goes to MakePinelabUPIPayment with
                // isBharatQR false. Integrated UPI on other PAX or lephone A920Pro models goes to
                // startPaytmUpiPayment. A non-integrated type is recorded directly.
                if (CommonUtils.getManufacturerAndModelName().contains("PAX") && paymentType.getSystemIntegrated() && (StringUtils.isPinePos())) {
                    MakePinelabUPIPayment("" + System.currentTimeMillis(), amount, false);
                } else if ((CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) && paymentType.getSystemIntegrated()) {
                    startPaytmUpiPayment("" + System.currentTimeMillis(), amount);
                } else {
                    setAccount(amount, "", "", "", "", "", "", "", "", "", null);
                }
            }

        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
            // Unlike the UPI branch, this test leaves out isPinePos. Any integrated PAX model
            // therefore goes to MakePinelabUPIPayment with isBharatQR true, and the next branch is
            // reached only by lephone A920Pro models.
            if (CommonUtils.getManufacturerAndModelName().contains("PAX") && paymentType.getSystemIntegrated()) {
                MakePinelabUPIPayment("" + System.currentTimeMillis(), amount, true);
            } else if ((CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) && paymentType.getSystemIntegrated()) {
                startPaytmUpiPayment("" + System.currentTimeMillis(), amount);
            } else {
                setAccount(amount, "", "", "", "", "", "", "", "", "", null);
            }

        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
            // The voucher dialog records the payment itself once a code is entered and, if
            // validation is enabled, accepted.
            showVoucherDialog();
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
            // The payment is recorded from the QR success callback, which supplies its own amount.
            startImarkDynamicQr();
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_STATIC_UPI")) {
            // Casts without an instanceof check, so this key only works when the activity is a
            // MainActivity.
            if (!StringUtils.isEmpty(((MainActivity) activity).getStoreInfo().getUpiID())) {
                // Appends the amount as Java prints a double, so 250.0 gives &am=250.0. The
                // payment is recorded when the cashier confirms the QR dialog with a transaction
                // id.
                showStaticQr(((MainActivity) activity).getStoreInfo().getUpiID() + "&am=" + amount);
            } else {
                // A blank UPI id only shows a toast, and nothing is recorded.
                CommonUtils.showToast("UPI payment address can not be blank");
            }
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            // Only onCardTypeSelection matters for wallets; the other callbacks of the shared
            // listener interface stay empty.
            SelectionDialog selectionDialog = new SelectionDialog(new SelectionDialog.onSelectionListener() {
                @Override
                public void onCategorySelection(int position, String name) {
                    //Not Implemented
                }

                @Override
                public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {
                    //Not Implemented
                }

                @Override
                public void onModifierGroupSelection(List<ModifierGroup> modifiers) {
                    //Not Implemented
                }

                @Override
                public void onBrandSelection(Brand brand) {
                    //Not Implemented
                }

                @Override
                public void onCustomerGroupSelection(List<CustomerGroup> customerGroups) {
                    //Not Implemented
                }

                @Override
                public void onEmployeeSelection(int position, String name) {
                    //Not Implemented
                }

                @Override
                public void onRemarksSelection(Remark remark) {
                    //Not Implemented
                }

                @Override
                public void onTaxSelection(List<Tax> taxList) {
                    //Not Implemented
                }

                @Override
                public void onCardTypeSelection(String cardType, boolean isDone) {
                    // Records only when the dialog reports it is done. The chosen name goes in as
                    // subType, which setAccount converts with getWalletType.
                    if (isDone) {
                        setAccount(amount, "", cardType, "", "", "", "", "", "", "", null);
                    }
                }
            });
            selectionDialog.showCardTypeDialog(activity, (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE), true);

        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
            // The fragment takes over the payment. On any other activity this key does nothing.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showCreditNotePaymentFragment(amount, creditNoteMode, new ArrayList<>());
            }
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
            // As with credit notes, the loyalty fragment handles the amount, and a
            // non-MainActivity host does nothing.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).showLoyaltyFragment(amount);
            }
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
            // An integrated type with a PAYMENT_DQR config whose aggregator is PHONE_PE starts the
            // dynamic QR flow. A config with another aggregator does nothing. A missing config or
            // a non-integrated type is recorded directly.
            if (paymentType.getSystemIntegrated()) {
                if (paymentConfigs.stream().anyMatch(QuickPayment::isDqrMode)) {
                    PaymentConfig paymentConfig = paymentConfigs.stream().filter(QuickPayment::isDqrPaymentConfig).findFirst().get();
                    switch (paymentConfig.getPaymentAggregator()) {
                        case "PHONE_PE" -> {
                            startPhonePeDynamicQr(paymentConfig, amount);
                        }
                    }
                } else {
                    setAccount(amount, "", "", "", "", "", "", "", "", "", null);
                }
            } else {
                setAccount(amount, "", "", "", "", "", "", "", "", "", null);
            }
        } else {
            // Any key not listed above is recorded straight away for the full amount with empty
            // details.
            setAccount(amount, "", "", "", "", "", "", "", "", "", null);
        }

        return this;
    }

    /**
     * Guard for the card branch. It tests the same condition as isCardPaymentConfig, which is what
     * keeps the later get() from failing.
     */
    private static boolean isCardMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_CARD");
    }

    private static boolean isCardPaymentConfig(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_CARD");
    }

    /**
     * UPI counterparts of the card predicates. Mode and key are compared ignoring case.
     */
    private static boolean isUpiMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }

    private static boolean isUpiPaymentConfig(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }


    /**
     * DQR counterparts, used by the PAYMENT_DQR branch in the same guard-then-get way.
     */
    private static boolean isDqrMode(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR");
    }

    private static boolean isDqrPaymentConfig(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_DQR");
    }

    /**
     * Runs a dynamic QR payment through PhonePeDynamicQrPaymentHandler and reacts to its
     * callbacks. showQr swaps in a new QR dialog, whose Done button asks for a status check and
     * whose Cancel button asks for a confirmation dialog. completed closes every dialog and
     * records the payment with the gateway's ids. exit, success and error only close dialogs, and
     * error also shows its message.
     */
    private void startPhonePeDynamicQr(PaymentConfig paymentConfig, Double amount) {

        // Shown until the first QR arrives or the flow ends. The callbacks check isShowing before
        // dismissing it, except showQr.
        Dialog progress = GenericDialog.progressDialog(activity);
        // One-element array, so the anonymous callbacks can store the cancel confirmation dialog
        // and later close it; a plain local would have to be effectively final.
        Dialog[] cancelProgress = {null};
        // Looper.myLooper() binds the handler to the looper of the thread that calls this method.
        phonePeHandler = new PhonePeDynamicQrPaymentHandler(Looper.myLooper(), activity, paymentConfig, amount, new PhonePeDynamicQrPaymentCallback() {
            @Override
            public void exit() {
                if (qrDialog != null) {
                    qrDialog.dismiss();
                }
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if (cancelProgress[0] != null) {
                    cancelProgress[0].dismiss();
                }
            }

            // Unlike completed, success records no payment and leaves the progress dialog as it
            // is.
            @Override
            public void success() {
                if (qrDialog != null) {
                    qrDialog.dismiss();
                }
                if (cancelProgress[0] != null) {
                    cancelProgress[0].dismiss();
                }
            }

            @Override
            public void completed(String transactionID, String referenceID) {
                if (qrDialog != null) {
                    qrDialog.dismiss();
                }
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                if (cancelProgress[0] != null) {
                    cancelProgress[0].dismiss();
                }
                // Passing paymentConfigs makes setAccount take the terminal name from the
                // PAYMENT_DQR config. Because of setAccount's parameter order, transactionID
                // becomes the reference id and referenceID the transaction id.
                setAccount(amount, transactionID, "", referenceID, "", "", "", "", "", "", paymentConfigs);
            }

            @Override
            public void showQr(Bitmap qrImage) {
                // The first QR ends the progress wait.
                progress.dismiss();
                // A new QR replaces any QR dialog still showing, so repeated showQr calls do not
                // stack dialogs.
                if (qrDialog != null && qrDialog.isShowing()) {
                    qrDialog.dismiss();
                }
                PaymentDialogs paymentDialogs = new PaymentDialogs();
                qrDialog = paymentDialogs.showDynamicQrDialog(activity, qrImage, String.valueOf(amount), new GenericDialog.DialogClick() {
                    @Override
                    public void onDone(Dialog dialog) {
                        phonePeHandler.checkStatus();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        // The returned confirmation dialog is stored so exit, success, completed
                        // and error can close it.
                        cancelProgress[0] = phonePeHandler.showCancelConfirmationDialog();
                    }
                });
            }

            @Override
            public void error(String message) {
                if (cancelProgress[0] != null) {
                    cancelProgress[0].dismiss();
                }
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // Errors show a toast but leave an open QR dialog in place.
                CommonUtils.showToast(message);
            }
        });
    }

    /**
     * Drives a PINE_LAB_BLUETOOTH card or UPI sale. The back button is disabled and a
     * PineLabBluetoothPaymentTask is started. Its results come back as Messages to the main-thread
     * handler below, which records an approved sale or offers a status check for a pending UPI
     * sale.
     */
    private void startPineLabBluetoothPayment(String billingRef, double amount, PineLabBluetoothTransactionTypes transactionTypes) {

        Dialog progress = GenericDialog.progressDialog(activity);
        if (activity instanceof BaseSessionActivity) {
            ((BaseSessionActivity) activity).disableBackButton();
        }
        // Set when the cashier cancels the status dialog. After that, later pending replies do not
        // reopen it and end with No Status Found! instead.
        boolean[] isCancelled = new boolean[]{false};
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Reads Status first, then the JSON string under data when Status is Success, or
                // the text under Error otherwise.
                Bundle data = message.getData();
                String status = data.getString("Status");

                if (status.equalsIgnoreCase("Success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getString("data"));
                        // Only an exact, case-sensitive APPROVED records the sale; the pending
                        // check below ignores case.
                        if (jsonObject.getString("strHostResponse").equals("APPROVED")) {
                            progress.dismiss();
                            String remark = jsonObject.getString("strRemark");
                            CommonUtils.showToast(remark);
                            setAccountFromJson(jsonObject, amount);

                        } else if (jsonObject.getString("strHostResponse").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")) {

                            // The retry dialog is offered only for UPI sales, only if the cashier
                            // has not cancelled, and only if no timeout dialog is already showing.
                            if (!isCancelled[0] && !GenericDialog.isPineTimeOutDialogShowing() && (transactionTypes == PineLabBluetoothTransactionTypes.UPI_TRANSACTION)) {
                                GenericDialog.pineLabTimeOutDialog(activity, String.valueOf(amount), new GenericDialog.DialogClick() {
                                    @Override
                                    public void onDone(Dialog dialog) {
                                        if (handler != null) {
                                            // The status check reuses the same billing reference
                                            // and handler, so its reply comes back into this
                                            // handleMessage and goes through the same rules.
                                            new PineLabBluetoothPaymentTask(PineLabBluetoothTransactionTypes.CHECK_UPI_STATUS, billingRef, amount, handler, null, null);
                                        }
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        // Cancelling only marks the flag and closes the dialog; no
                                        // payment is recorded.
                                        isCancelled[0] = true;
                                        dialog.dismiss();
                                    }
                                }, "UPI Payment", jsonObject.getString("strHostResponse") + "\n Trans ID: " + billingRef);

                            } else {
                                // Reached by a pending card reply, by a pending UPI reply after
                                // cancel, or by one that arrives while the timeout dialog is open.
                                progress.dismiss();
                                CommonUtils.showToastLong("No Status Found!");
                            }

                        } else {
                            // Both fields empty means the terminal gave nothing to show. Otherwise
                            // the remark is shown as the failure reason and any open timeout
                            // dialog is closed.
                            if (StringUtils.isEmpty(jsonObject.getString("strHostResponse")) && StringUtils.isEmpty(jsonObject.getString("strRemark"))) {
                                progress.dismiss();
                                CommonUtils.showToast("No Status Found!");
                            } else {
                                progress.dismiss();
                                CommonUtils.showToast("Payment Failed " + jsonObject.getString("strRemark"));
                                GenericDialog.closePineLabTimeOutDialog();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key in the reply throws and is only logged. The finally block
                        // still re-enables the back button and closes the progress dialog.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } finally {
                        // Runs for every Success message, including pending UPI ones, so the
                        // progress dialog is gone while the status dialog is open.
                        if (activity instanceof BaseSessionActivity) {
                            ((BaseSessionActivity) activity).enableBackButton();
                        }
                        progress.dismiss();
                    }
                } else {
                    // A non-success Status shows the Error text, with no retry offered.
                    CommonUtils.showToast(data.getString("Error"));
                    if (activity instanceof BaseSessionActivity) {
                        ((BaseSessionActivity) activity).enableBackButton();
                    }
                    progress.dismiss();
                }

            }
        };
        // Nothing is sent for a zero or negative amount.
        if (amount > 0) {
            new PineLabBluetoothPaymentTask(transactionTypes, billingRef, amount, handler, null, null);
        }
    }


    /**
     * Maps the terminal JSON onto setAccount's positional parameters, with optString giving an
     * empty string for absent keys. strTrackingID becomes the reference id, strCardType the
     * subType, strEDCROC the transaction id and strCardNumber the last four digits. paymentConfigs
     * makes the config's aggregator the terminal name.
     */
    private void setAccountFromJson(JSONObject transaction, double amount) {
        String edcROC = transaction.optString("strEDCROC");
        String cardType = transaction.optString("strCardType");
        String cardNumber = transaction.optString("strCardNumber");
        String acquiringBankCode = transaction.optString("strAcquiringBankCode");
        String approvalCode = transaction.optString("strApprovalCode");
        String expiryDate = transaction.optString("strExpirationDate");
        String remark = transaction.optString("strRemark");
        CommonUtils.showToast(remark);
        String trackingID = transaction.optString("strTrackingID");
        setAccount(amount, trackingID, cardType, edcROC, cardNumber, "", expiryDate, acquiringBankCode, approvalCode, "", paymentConfigs);
    }

    /**
     * Shows a full-width voucher dialog anchored at the bottom. Its apply button either validates
     * the code online or, with validation off, records the full amount with the code as the
     * transaction id.
     */
    private void showVoucherDialog() {
        final View voucherView = LayoutInflater.from(activity).inflate(R.layout.dialog_voucher, null);
        final Dialog voucherDialog = new Dialog(activity, R.style.AppTheme_Dialog_NoFloating);
        voucherDialog.getWindow().setGravity(Gravity.BOTTOM);
        voucherDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        voucherDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        voucherDialog.setContentView(voucherView);
        voucherDialog.show();
        // Outside touches are ignored, so the dialog closes only through the cross button or a
        // successful apply.
        voucherDialog.setCanceledOnTouchOutside(false);
        voucherDialog.show();
        // The scan icon is hidden, so the code can only be typed.
        voucherView.findViewById(R.id.iv_scan_voucher).setVisibility(View.GONE);

        final EditText voucherCode = (EditText) voucherView.findViewById(R.id.editText_voucherCode);

        voucherView.findViewById(R.id.iv_voucher_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voucherDialog.dismiss();
            }
        });

        voucherView.findViewById(R.id.tv_apply_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code only shows a toast and leaves the dialog open.
                if (voucherCode.getText().toString().isEmpty()) {
                    CommonUtils.showToast("Please enter voucher code");
                } else {
                    //Validate voucher and then add redeem amount into the payment list
                    if (AppPreferences.getEnableVoucherValidation(activity)) {
                        try {
                            // Request body for validateVoucher. orderID is the next order id at
                            // the time of apply, and amount is the full bill.
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                            jsonObject.put("deviceID", DatabaseHelper.getsInstance(activity).getDeviceID());
                            jsonObject.put("voucherCode", voucherCode.getText().toString());
                            jsonObject.put("userID", EmployeeStore.getLoggedInEmployee().getID());
                            jsonObject.put("orderID", CommonUtils.generateNextOrderID(activity));
                            jsonObject.put("amount", amount);

                            validateVoucher(voucherDialog, jsonObject, voucherCode.getText().toString());

                        } catch (JSONException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }

                    } else {
                        //Save amount without checking Voucher Amount
                        setAccount(amount, "", "", voucherCode.getText().toString(), "", "", "", "", "", "", null);
                        // Closed only after the payment has been recorded.
                        voucherDialog.dismiss();


                    }
                }
            }
        });
    }

    /**
     * Posts the voucher request through PostDataAsyncTask. Both maps use the same key, Order: one
     * holds the URL and the other the JSON body. The reply is checked for a 404 or 500, for a 422
     * with a false status and its message, and for a valid response whose true status carries the
     * voucher's value.
     */
    private void validateVoucher(Dialog voucherDialog, JSONObject requestJson, String voucherCode) {
        try {
            HashMap<String, String> postDataMap = new HashMap<>();
            postDataMap.put("Order", ApiUrls.getVoucherValidateUrl());

            HashMap<String, String> jsonDataMap = new HashMap<>();
            jsonDataMap.put("Order", requestJson.toString());

            new PostDataAsyncTask(activity, new PostDataAsyncTask.OnTaskCompleted() {
                @Override
                public void taskCompleted(boolean isError, HashMap<Integer, String> responseMap, String url) {
                    try {
                        // A 404 or 500 only shows a toast; no payment is recorded and the voucher
                        // dialog stays open.
                        if (ErrorHelper.getStatusCode(responseMap) == 404) {
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.no_internet));
                        } else if (ErrorHelper.getStatusCode(responseMap) == 500) {
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.something_went_wrong));
                        }
                        if (ErrorHelper.getStatusCode(responseMap) == 422) {
                            // The URL check ties the reply to the voucher request before its body
                            // is read.
                            if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                                JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                                if (jsonObject.has("status")) {
                                    if (jsonObject.getString("status").equalsIgnoreCase("false")) {
                                        CommonUtils.showToast(activity, jsonObject.getString("message"));
                                    }
                                }
                            }
                        } else if (ErrorHelper.isResponseValid(responseMap)) {
                            if (url.equalsIgnoreCase(ApiUrls.getVoucherValidateUrl())) {
                                JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                                if (jsonObject.has("status")) {
                                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                                        // A missing or non-numeric amount throws here, before the
                                        // dialog is closed, and the outer catch only logs it.
                                        double amountVoucher = jsonObject.getDouble("amount");

                                        if (voucherDialog != null) {
                                            voucherDialog.dismiss();
                                        }
                                        // The recorded amount is capped at the bill. With a bill
                                        // of 300, a voucher worth 500 records 300, and one worth
                                        // 200 records 200.
                                        if (amountVoucher > amount) {
                                            setAccount(amount, "", "", voucherCode, "", "", "", "", "", "", null);

                                        } else {
                                            setAccount(amountVoucher, "", "", voucherCode, "", "", "", "", "", "", null);

                                        }


                                    } else {
                                        // A false status, or no status at all, shows the
                                        // invalid-voucher text and leaves the dialog open.
                                        CommonUtils.showToast(activity.getResources().getString(R.string.invalid_voucher));
                                    }
                                } else {
                                    CommonUtils.showToast(activity.getResources().getString(R.string.invalid_voucher));
                                }

                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }

                // The request is sent as a single post, so the multi-response callback has nothing
                // to do.
                @Override
                public void taskCompletedWithMultipleResponse(boolean b, HashMap<String, HashMap<Integer, String>> responseMaps, HashMap<String, String> stringStringHashMap) {

                }
            }, "", true).execute(postDataMap, jsonDataMap);


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Builds the OrderPayment that every payment path ends in and hands it to paymentListener.
     * Watch the argument order: transactionID is stored as the reference id and refNo as the
     * transaction id. cardNumber goes to the last four digits, and subType becomes the card type
     * only for wallet and card keys. configs is null except on paths that take the terminal name
     * from a PaymentConfig.
     */
    public static void setAccount(double amount, String transactionID, String subType, String refNo, String cardNumber, String cardHolder, String expiryDate, String acquiringBankCode, String approvalCode, String bankRRN, List<PaymentConfig> configs) {
        OrderPayment payment = new OrderPayment();
        // paymentType and its account must be non-null here, since they are read without checks.
        payment.setAccountName(paymentType.getAccount().getAccountName());
        payment.setAccountType(paymentType.getAccount().getAccountType());
        payment.setAmount(amount);
        payment.setAccountId(paymentType.getAccount().getAccountID());
        payment.setReferenceID(transactionID);
        payment.setTransactionID(refNo);
        payment.setAcquiringBankCode(acquiringBankCode);
        payment.setApprovalCode(approvalCode);
        payment.setLastFourDigits(cardNumber);
        payment.setPaymentType(paymentType.getKey());
        payment.setPaymentSubID(1);
        payment.setCardHolderName(cardHolder);
        payment.setExpDate(expiryDate);
        payment.setBankRRN(bankRRN);

        // subType is converted by getWalletType for wallets and by getCardTypeString for cards;
        // for any other key it is ignored.
        if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            payment.setCardType(CommonUtils.getWalletType(subType));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
            payment.setCardType(CommonUtils.getCardTypeString(subType));
        }


        // A config whose mode equals the current key supplies the terminal name, such as
        // PINE_LAB_BLUETOOTH for a PAYMENT_CARD config. The guard again keeps get() from failing.
        if (configs != null && configs.stream().anyMatch(QuickPayment::matchesSelectedType)) {
            PaymentConfig paymentConfig = configs.stream().filter(QuickPayment::isSelectedTypeConfig).findFirst().get();
            payment.setPaymentTerminal(paymentConfig.getPaymentAggregator());
        } else {
            // With no matching config, card payments take the name from the first device check
            // that matches, in this order: isPinePos, an installed GEIGEA package, a PAX or
            // lephone A920Pro model, the two listed tablet models, then the stored terminal
            // preference and further model checks.
            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                if (StringUtils.isPinePos()) {
                    payment.setPaymentTerminal("PINELABS");
                } else if (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) || (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME))) {
                    payment.setPaymentTerminal("GALNEVEX");
                } else if (CommonUtils.getManufacturerAndModelName().contains("PAX") || CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) {
                    // isPinePos already failed the first test of this chain, so PAX and lephone
                    // A920Pro models here get PAYTM.
                    if (!StringUtils.isPinePos()) {
                        payment.setPaymentTerminal("PAYTM");
                    }
                } else if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("LENOVO Lenovo TB-8504X") || CommonUtils.getManufacturerAndModelName().contains("bbpos WiseposPlus")) {
                    payment.setPaymentTerminal("mswipe");
                } else {
                    // The preference is compared ignoring case, so a stored pinelabs also gives
                    // PINELABS-CLOUD. Any other stored value is used as it is, unless one of the
                    // next model checks matches first.
                    if (AppPreferences.getPaymentTerminal(activity).equalsIgnoreCase("PineLabs")) {
                        payment.setPaymentTerminal("PINELABS-CLOUD");
                    } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix") && paymentType.getSystemIntegrated()) {
                        payment.setPaymentTerminal("WatchData");
                    } else if (CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
                        payment.setPaymentTerminal("Payswiff");
                    } else if (CommonUtils.isPoyntTerminal()) {
                        payment.setPaymentTerminal("POYNT");
                    } else {
                        payment.setPaymentTerminal(AppPreferences.getPaymentTerminal(activity));
                    }
                }
            }
            // On Pine devices this block runs for every key when no config matched. Integrated UPI
            // and BharatQR become PINELABS_UPI. PAYMENT_EMI always becomes PINELABS_EMI, but
            // PAYMENT_BRAND_EMI only when integrated. Integrated Sodexo becomes PINELABS.
            if (StringUtils.isPinePos()) {
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") && paymentType.getSystemIntegrated()) {
                    payment.setPaymentTerminal("PINELABS_UPI");
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") && paymentType.getSystemIntegrated()) {
                    payment.setPaymentTerminal("PINELABS_UPI");
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI") || (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI") && paymentType.getSystemIntegrated())) {
                    payment.setPaymentTerminal("PINELABS_EMI");
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_SODEXO") && paymentType.getSystemIntegrated()) {
                    payment.setPaymentTerminal("PINELABS");
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET") && paymentType.getSystemIntegrated()) {

                }
            }
        }
        // Called once per setAccount call, and it throws if no listener was set.
        paymentListener.onPaymentSelected(payment);
    }

    /**
     * These compare config modes with the current static key, so they must run after paymentType
     * is set. The two are identical, which is why the filter in setAccount always finds the config
     * that anyMatch saw.
     */
    private static boolean matchesSelectedType(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(paymentType.getKey());
    }

    private static boolean isSelectedTypeConfig(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase(paymentType.getKey());
    }


    /**
     * Receives the terminal service's replies to MakePinelabPayment, PinelabPaymentStatus and
     * MakePinelabUPIPayment, then logs each response string and parses it with ParseJSON. The
     * no-argument Handler constructor binds it to the looper of the thread that creates it.
     */
    private static class PineLabResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            String response = msg.getData().getString(QBApp.masterAppResponse);
            ApiLogger.INSTANCE.printData("Pine Lab Payment Response", response);
            ParseJSON(response);
        }
    }

    /**
     * Sends a card sale to the terminal service as a Message, using the messenger held by QBApp.
     * Header carries the chain's key and fixed client fields, and Detail carries the transaction
     * type, billing reference and amount in hundredths, so 250.75 becomes 25075. The reply goes to
     * a new PineLabResponseHandler through replyTo.
     */
    public static void MakePinelabPayment(String OrderId, double amount, String type) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            Message mMessage = Message.obtain(null, QBApp.requestCode);
            Bundle b = new Bundle();
            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId", chainInfo.getPineLabsApiKey());
            headerObject.put("UserId", "PosClient");
            headerObject.put("MethodId", "1001");
            headerObject.put("VersionNo", "1.0");
            JSONObject paramRequest = new JSONObject();
            paramRequest.put("Header", headerObject);

            JSONObject detailObject = new JSONObject();
            detailObject.put("TransactionType", type);
            detailObject.put("BillingRefNo", OrderId);
            // Math.round rounds to the nearest hundredth instead of truncating, so a product that
            // lands just below a whole number still counts as that number.
            detailObject.put("PaymentAmount", Math.round(amount * 100));
            paramRequest.put("Detail", detailObject);

            // the header carries the API key, so only the details are logged
            ApiLogger.INSTANCE.printData("Pine Lab Payment Request", detailObject.toString());
            b.putString(QBApp.masterAppRequest, paramRequest.toString());
            mMessage.setData(b);
            mMessage.replyTo = new Messenger(new PineLabResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(mMessage);

        } catch (Exception e) {
            // Any exception is only logged, so no request goes out and the cashier sees nothing.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Billing reference of the last UPI or BharatQR request. ParseJSON's status dialog sends it to
     * PinelabPaymentStatus and shows it as Trans ID.
     */
    static String billingRefNo;
    /**
     * This and pineLabsRoc keep the values from the latest approved reply that carries them.
     */
    private static String batchNumber;
    private static String pineLabsRoc;


    /**
     * Asks the terminal service for the status of an earlier request by its billing reference,
     * with the same envelope and amount encoding as a sale. Its reply also goes through ParseJSON,
     * so an approval is recorded there.
     */
    public static void PinelabPaymentStatus(String billingRef, double amount) {
        try {
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            Message mMessage = Message.obtain(null, QBApp.requestCode);
            Bundle b = new Bundle();
            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId", chainInfo.getPineLabsApiKey());
            headerObject.put("UserId", "PosClient");
            headerObject.put("MethodId", "1001");
            headerObject.put("VersionNo", "1.0");
            JSONObject paramRequest = new JSONObject();
            paramRequest.put("Header", headerObject);

            JSONObject detailObject = new JSONObject();
            detailObject.put("TransactionType", "5122");
            detailObject.put("BillingRefNo", billingRef);
            detailObject.put("PaymentAmount", Math.round(amount * 100));
            paramRequest.put("Detail", detailObject);

            b.putString(QBApp.masterAppRequest, paramRequest.toString());
            mMessage.setData(b);
            mMessage.replyTo = new Messenger(new PineLabResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(mMessage);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Starts a UPI sale, or a BharatQR sale when the flag is set. It differs from
     * MakePinelabPayment in two ways: the flag chooses the transaction type, and the billing
     * reference is saved for a later status check.
     */
    public static void MakePinelabUPIPayment(String OrderId, double amount, boolean isBharatQR) {
        try {
            billingRefNo = OrderId;
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            Message mMessage = Message.obtain(null, QBApp.requestCode);
            Bundle b = new Bundle();
            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId", chainInfo.getPineLabsApiKey());
            headerObject.put("UserId", "PosClient");
            headerObject.put("MethodId", "1001");
            headerObject.put("VersionNo", "1.0");
            JSONObject paramRequest = new JSONObject();
            paramRequest.put("Header", headerObject);

            JSONObject detailObject = new JSONObject();
            detailObject.put("TransactionType", isBharatQR ? "5123" : "5120");
            detailObject.put("BillingRefNo", OrderId);
            detailObject.put("PaymentAmount", Math.round(amount * 100));
            paramRequest.put("Detail", detailObject);

            b.putString(QBApp.masterAppRequest, paramRequest.toString());
            mMessage.setData(b);
            mMessage.replyTo = new Messenger(new PineLabResponseHandler());
            QBApp.getInstance().getmServerMessenger().send(mMessage);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Handles every reply from the terminal service. APPROVED in Response.ResponseMsg records the
     * sale from Detail, with any missing key read as an empty string. Any other message is shown
     * as a toast. A pending message also opens a status dialog, unless one is already open, whose
     * Done asks for the status again.
     */
    public static void ParseJSON(String response) {
        try {
            String invoiceNumber = "";
            JSONObject jsonObject = new JSONObject(response);
            JSONObject responseObject = jsonObject.getJSONObject("Response");
            if (responseObject.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {

                JSONObject detailObject = jsonObject.getJSONObject("Detail");
                String cardNumber = detailObject.has("CardNumber") ? detailObject.getString("CardNumber") : "";
                String cardType = detailObject.has("CardType") ? detailObject.getString("CardType") : "";
                String expiryDate = detailObject.has("ExpiryDate") ? detailObject.getString("ExpiryDate") : "";
                invoiceNumber = detailObject.has("InvoiceNumber") ? detailObject.getString("InvoiceNumber") : "";
                String billingRef = detailObject.has("BillingRefNo") ? detailObject.getString("BillingRefNo") : "";
                String acquiringBankCode = detailObject.has("AcquiringBankCode") ? detailObject.getString("AcquiringBankCode") : "";
                String approvalCode = detailObject.has("ApprovalCode") ? detailObject.getString("ApprovalCode") : "";
                if (detailObject.has("BatchNumber")) {
                    batchNumber = detailObject.getString("BatchNumber");
                }
                if (detailObject.has("PineLabsRoc")) {
                    pineLabsRoc = detailObject.getString("PineLabsRoc");
                }
                // AcquirerName, when present, replaces CardType as the subType sent to setAccount.
                cardType = detailObject.has("AcquirerName") ? detailObject.getString("AcquirerName") : cardType;
                String RetrievalReferenceNumber = detailObject.has("RetrievalReferenceNumber") ? detailObject.getString("RetrievalReferenceNumber") : "";
                String BankerRatiralRefNumber = "";
                // For card keys, the bank RRN is PlutusTransactionLogID. For UPI and BharatQR, a
                // non-empty RetrievalReferenceNumber becomes both the bank RRN and the invoice
                // number, and setAccount stores the invoice number as the transaction id.
                if (detailObject.has("PlutusTransactionLogID") && paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                    BankerRatiralRefNumber = detailObject.getString("PlutusTransactionLogID");
                }
                if (!StringUtils.isEmpty(RetrievalReferenceNumber) && (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI") || paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR"))) {
                    BankerRatiralRefNumber = RetrievalReferenceNumber;
                    invoiceNumber = RetrievalReferenceNumber;
                }
                // Records the static amount, not an amount from the reply; billingRef becomes the
                // reference id.
                setAccount(amount, billingRef, cardType, invoiceNumber, cardNumber, "", expiryDate, acquiringBankCode, approvalCode, BankerRatiralRefNumber, null);
                // Closes a status dialog left open by an earlier pending reply.
                GenericDialog.closePineLabTimeOutDialog();
            } else {
                // getInt throws when ResponseCode is absent. That skips the dialog and the toast
                // below, and the error is only logged.
                int responseCode = responseObject.getInt("ResponseCode");
                if (responseObject.getString("ResponseMsg").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS") && !GenericDialog.isPineTimeOutDialogShowing()) {
                    GenericDialog.pineLabTimeOutDialog(activity, String.valueOf(amount), new GenericDialog.DialogClick() {
                        @Override
                        public void onDone(Dialog dialog) {
                            // The status request reads billingRefNo when Done is pressed, so it
                            // uses the latest UPI reference at that moment.
                            PinelabPaymentStatus(billingRefNo, amount);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR") ? "Bharat QR Payment" : "UPI Payment", responseObject.getString("ResponseMsg") + "\n Trans ID: " + billingRefNo);
                }
                // Shown for every non-approved reply, including the pending one that opened the
                // dialog.
                CommonUtils.showToast(activity, responseObject.getString("ResponseMsg"));
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Renders the UPI string as a QR bitmap and shows it unless a QR dialog is already up. Done
     * closes it and records the full amount with the typed transaction id, while Cancel only
     * closes it.
     */
    private void showStaticQr(String upiString) {
        PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(activity, "", "generateQr");
        Bitmap qr = paymentDisplayHelper.generateQrCodeForViewDisplay(upiString, "" + amount);
        PaymentDialogs paymentDialogs = new PaymentDialogs();
        if (!paymentDialogs.isQrDialogShowing()) {
            paymentDialogs.showStaticQrDialog(activity, qr, "" + amount, "", new GenericDialog.staticDialogClick() {
                @Override
                public void onDone(Dialog dialog, String transactionID) {
                    dialog.dismiss();
                    setAccount(amount, "", "", transactionID, "", "", "", "", "", "", null);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    paymentDialogs.dismiss();
                }
            });
        }
    }

    private void startImarkDynamicQr() {
        // A local handler, separate from the field used by the Bluetooth flow.
        Handler handler = new Handler();
        // Builds ImarkDynamicQR with a callback and this handler, and the static
        // createDynamicQrForImark below starts it. Only the success callback records anything; the
        // creation and failure callbacks do nothing here.
        ImarkDynamicQR imarkDynamicQR = new ImarkDynamicQR(activity, null, amount, new ImarkDynamicQR.imarkDqrStatusCheck() {
            @Override
            public void transactionSuccessString(String approvalCode, String refNo, String macID) {
                // The recorded amount is the third argument, macID, parsed as a double. refNo
                // becomes the reference id and approvalCode the transaction id.
                setAccount(StringUtils.parseDouble(macID), refNo, "", approvalCode, "", "", "", "", "", "", null);
            }

            @Override
            public void createdImarkQr(String qrString) {

            }

            @Override
            public void transactionFailure() {

            }
        }, handler, null);

        ImarkDynamicQR.createDynamicQrForImark();
    }

    /**
     * Launches the com.paytm.pos app, putting a deep link for a QR payment in the deeplink extra.
     * The amount goes in hundredths as an int, so 99.5 becomes 9950, and orderId is the given
     * transaction id. parsePaytmJson reads a callback URI whose host is payment.
     */
    private void startPaytmUpiPayment(String transactionID, double amount) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            String PAYTM_PACKAGE = "com.paytm.pos";
            Intent appIntent = packageManager.getLaunchIntentForPackage(PAYTM_PACKAGE);
            // With the app not installed, the launch intent is null and nothing happens, not even
            // a toast.
            if (appIntent != null) {
                String mPackageName = "com.ixvefen.application.mpos";
                String callbackDeeplink = "sampledeeplink://payment";
                String deepLink = "paytmedc://paymentV2?callbackAction=" + paytmCallbackResultAction + "&stackClear=false&callbackPkg=" + mPackageName + "&callbackDl=" + callbackDeeplink + "&amount=" + (int) Math.round(100 * amount);
                deepLink += "&orderId=" + transactionID;
                deepLink += "&requestPayMode=QR";
                if (!StringUtils.isEmpty("")) {
                    deepLink += "&subWalletInfo=" + "";
                }
                ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + deepLink);
                ApiLogger.INSTANCE.printData("Paytm UPI Payment Request", deepLink);
                appIntent.putExtra("deeplink", deepLink);
                activity.startActivity(appIntent);
            }

        } catch (Exception e) {
            // Any exception while launching shows this toast and is logged.
            CommonUtils.showToastLong(activity, "No application can handle this request. Please install a webbrowser");
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Card version of the same launch, with requestPayMode CARD. When a GEIGEA package is
     * installed, it hands off to initiateGalnevexPayment with the same id.
     */
    public void makePaytmEdcPayment(String transactionID, double amount, String type) {

        if (!CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) && !(CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME))) {
            try {
                PackageManager packageManager = activity.getPackageManager();
                String PAYTM_PACKAGE = "com.paytm.pos";
                Intent appIntent = packageManager.getLaunchIntentForPackage(PAYTM_PACKAGE);
                if (appIntent != null) {
                    String mPackageName = "com.ixvefen.application.mpos";
                    String callbackDeeplink = "sampledeeplink://payment";
                    String deepLink = "paytmedc://paymentV2?callbackAction=" + paytmCallbackResultAction + "&stackClear=false&callbackPkg=" + mPackageName + "&callbackDl=" + callbackDeeplink + "&amount=" + (int) Math.round(100 * amount);
                    deepLink += "&orderId=" + transactionID;
                    deepLink += "&requestPayMode=CARD";
                    ErrorHelper.LogI("SampleDeeplink", "Request Deeplink : " + deepLink);
                    ApiLogger.INSTANCE.printData("Paytm Card Payment Request", deepLink);
                    appIntent.putExtra("deeplink", deepLink);
                    activity.startActivity(appIntent);
                }

            } catch (Exception e) {
                CommonUtils.showToastLong(activity, "No application can handle this request. Please install a webbrowser");
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            initiateGalnevexPayment(transactionID, amount);
        }
    }

    public static String galnevexPackageName = "com.galnevex.meeza.smartpos";
    /**
     * Request code passed to startActivityForResult, so the activity can recognise this result and
     * pass its Intent to parseGalnevexJson.
     */
    public static int galnevexRequestCode = 7001;

    /**
     * Starts a purchase in the installed GEIGEA app through a PURCHASE action, preferring the PAX
     * package when both are present. A toast is shown instead when neither is installed.
     */
    public void initiateGalnevexPayment(String transactionID, double amount) {
        if (!CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME) && !(CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME))) {
            CommonUtils.showToast("MADA app is not installed ");
        } else {
            Intent intent = new Intent();
            if (CommonUtils.isPackageInstalled(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME)) {
                intent.setAction(GlobalEnum.GEIGEA_PAX_APP_PACKAGE_NAME + ".PURCHASE");
            } else {
                intent.setAction(GlobalEnum.GEIGEA_SUNMI_APP_PACKAGE_NAME + ".PURCHASE");
            }
            // The amount is sent as Java prints a double, so 150.0 is sent as the text 150.0.
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(amount));
            intent.putExtra("CUSTOMER_RECEIPT_FLAG", true);
            intent.putExtra("HOME_BUTTON_STATUS", true);
            intent.setType("text/plain");
            // Wrapped in a chooser, so the user may have to pick a handler if more than one app
            // matches.
            Intent chooser = Intent.createChooser(intent, null);
            activity.startActivityForResult(chooser, galnevexRequestCode);
        }
    }

    /**
     * Reads the purchase result. Approved records the static amount, with card_scheme as subType,
     * rrn as transaction id, pan as last four digits and auth_code as approval code. Declined
     * shows res_desc as a toast, and any other status shows the reason extra.
     */
    public QuickPayment parseGalnevexJson(Intent data) {
        String responseJSON = "";
        String status = data.getStringExtra("status");
        if (status.equals("Approved") || status.equals("Declined")) {
            responseJSON = data.getStringExtra("result");
            // A null result on Approved or Declined records nothing and shows nothing.
            if (responseJSON != null) {
                try {
                    String rrn = "";
                    String String_card_scheme  = "";
                    String pan = "";
                    JSONObject jsonObject = new JSONObject(responseJSON);
                    String res_desc = "", stan="", entry_mode="", app_version="", resp_code, authCode = "";
                    // This local amount string shadows the field, which is why the record below
                    // uses this.amount.
                    String acq_id = "", terminal_id = "", amount = "";
                    if (jsonObject.has("res_desc"))
                        res_desc = jsonObject.optString("res_desc");
                    if (jsonObject.has("rrn"))
                        rrn = jsonObject.optString("rrn");
                    if (jsonObject.has("card_scheme"))
                        String_card_scheme = jsonObject.optString("card_scheme");
                    if (jsonObject.has("pan"))
                        pan = jsonObject.optString("pan");
                    if (jsonObject.has("stan"))
                        stan = jsonObject.optString("stan");
                    if (jsonObject.has("entry_mode"))
                        entry_mode = jsonObject.optString("entry_mode");
                    if (jsonObject.has("app_version"))
                        app_version = jsonObject.optString("app_version");
                    if (jsonObject.has("resp_code"))
                        resp_code = jsonObject.optString("resp_code");
                    if (jsonObject.has("acq_id"))
                        acq_id = jsonObject.optString("acq_id");
                    if (jsonObject.has("terminal_id"))
                        terminal_id = jsonObject.optString("terminal_id");
                    if (jsonObject.has("amount"))
                        amount = jsonObject.optString("amount");
                    if (jsonObject.has("auth_code"))
                        authCode = jsonObject.optString("auth_code");
                    if (status.equals("Approved")) {
                        setAccount(this.amount, "", String_card_scheme, rrn, pan, "", "", "", authCode, "", null);
                    } else {
                        CommonUtils.showToast(res_desc);
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        } else {
            CommonUtils.showToast(data.getStringExtra("reason"));
        }
        return this;
    }

    /**
     * Parses a callback URI: only the host payment is read, and only status SUCCESS, ignoring
     * case, records the payment. The amount query parameter is declared inside the switch, so
     * setAccount records the static amount field. orderId becomes the reference id and txnId the
     * transaction id.
     */
    public void parsePaytmJson(String uri) {
        try {

            Uri responseuri = Uri.parse(uri);
            String action = responseuri.getHost();
            String status = "", orderId = "", txnId = "", cardType = "", cardNo = "";
            // A URI with no host makes action null, so the switch throws and the error is only
            // logged. Any other host leaves status empty, and nothing is recorded.
            switch (action) {
                case "payment":
                    String amount = responseuri.getQueryParameter("amount");
                    orderId = responseuri.getQueryParameter("orderId");
                    status = responseuri.getQueryParameter("status");
                    txnId = responseuri.getQueryParameter("txnId");
                    cardType = responseuri.getQueryParameter("cardType");
                    // A reply without cardType is treated as a QR payment and recorded with
                    // subType QR.
                    if (cardType == null) {
                        cardType = "QR";
                    }
                    cardNo = responseuri.getQueryParameter("cardNo");
                    break;
            }
            if (status.equalsIgnoreCase("SUCCESS")) {
                setAccount(amount, orderId, cardType, txnId, cardNo, "", "", "", "", "", null);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Implemented by the caller to receive the finished OrderPayment. setAccount may call it from
     * a handler, a dialog or a result callback, not only during setPaymentClick.
     */
    public interface PaymentListener {
        void onPaymentSelected(OrderPayment orderPayment);
    }
}
