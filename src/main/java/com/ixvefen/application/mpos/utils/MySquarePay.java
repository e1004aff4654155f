/*
 * Reads a card number from a magnetic stripe swipe or from manual entry, looks the card up on a
 * server and hands usable cards to a PaymentListener; it also updates a card balance and fetches a
 * queue number. Callers chain with(activity), the setters and scanNewCard(). scanNewCard() opens
 * the swipe popup and then picks one reader path by the device's manufacturer and model name: a
 * mag-reader callback, a JPOS MSR listener, a ReadCardOptV2 check, or a bound card service. Each
 * reader path turns track 1 into the static cardNumber on the UI thread and calls getCardInfo().
 * getCardInfo() shows progress and queries the server, and checkCardDetails() then warns about bad
 * statuses or passes the card on. cardNumber and isVoidOperation are static, so every instance
 * shares them.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CardDetails;
import com.bellevan.library.smartpos.magreader.OnMagReadCallback;
import com.google.gson.JsonObject;
import com.sunmi.aidl.MSCardService;
import com.sunmi.aidl.callback;
import com.sunmi.pay.hardware.aidl.AidlConstants;
import com.sunmi.pay.hardware.aidlv2.readcard.CheckCardCallbackV2;
import com.sunmi.pay.hardware.aidlv2.readcard.ReadCardOptV2;

import jpos.MSR;
import jpos.events.DataEvent;
import jpos.events.DataListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MySquarePay {
    /**
     * Recreated on each scanNewCard(). The mag-reader and ReadCardOptV2 callbacks check
     * isShowing() on it, so they ignore swipes once the popup has closed.
     */
    Dialog swipeDialog;
    private MSCardService sendservice;
    private ReadCardOptV2 mReadCardOptV2;
    /**
     * Static, so the last setVoidOperation() call applies to every instance; it is read when the
     * Manual link is tapped.
     */
    private static boolean isVoidOperation;
    /**
     * Passed to bindService() in scanNewCard() and to unbindService() in releaseReader().
     */
    CardServiceConnection secondCardReaderService;
    /**
     * Set from the result of bindService(). releaseReader() clears it before unbinding, so a
     * second release does not unbind again.
     */
    private boolean isCardServiceBound;
    /**
     * Receives raw track bytes from the bound card service after sendable starts a read.
     */
    private CardInfoCallback cardReaderService = new CardInfoCallback();
    public static boolean isMSRPortopen = false;
    private MSR mMSRDevice;
    private DataListener dataListener = null;
    private PaymentListener paymentListener;
    /**
     * Static and shared by all instances. Each reader path and the manual entry overwrite it, and
     * getCardInfo() sends whatever it holds at call time.
     */
    private static String cardNumber;
    /**
     * Started on a new thread from onServiceConnected(), which runs the remote read call off the
     * main thread; Cancel sets this field to null.
     */
    Runnable sendable = new Runnable() {
        @Override
        public void run() {
            try {

                MySquarePay.this.sendservice.readRawMSCard(20000, MySquarePay.this.cardReaderService);
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());

            }
        }
    };
    /**
     * Only magnetic results are acted on, because checkCard() asks for the MAGNETIC type. onError
     * passes null, which handleResult() ignores, so the popup stays open for Manual, Retry or
     * Cancel.
     */
    private CheckCardCallbackV2 mCheckCardCallback = new CheckCardCallbackV2.Stub() {
        @Override
        public void findMagCard(Bundle info) throws RemoteException {
            ErrorHelper.LogD("INSIDE_CARD1", "YES");
            handleResult(info);

        }

        @Override
        public void findICCard(String atr) throws RemoteException {

        }

        @Override
        public void findRFCard(String uuid) throws RemoteException {

        }

        @Override
        public void onError(int code, String message) throws RemoteException {
            handleResult(null);
        }
    };
    private Activity activity;


    /**
     * Private so that instances come from with(); the service connection created here is reused
     * for both bind and unbind.
     */
    private MySquarePay(Activity activity) {
        this.activity = activity;
        secondCardReaderService = new CardServiceConnection();
    }

    public static MySquarePay with(Activity activity) {
        return new MySquarePay(activity);
    }

    public MySquarePay setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public MySquarePay setVoidOperation(boolean isVoidOperation) {
        this.isVoidOperation = isVoidOperation;
        return this;
    }


    public MySquarePay setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = null;
        this.paymentListener = paymentListener;
        return this;
    }

    /**
     * The popup is shown first because the mag-reader and ReadCardOptV2 callbacks only accept a
     * swipe while it is showing. The model-name checks run in order, so a name containing both
     * "F20" and "HP" takes the first path, and a name matching none binds the card service.
     */
    public MySquarePay scanNewCard() {
        showSwipePopup();
        if (CommonUtils.getManufacturerAndModelName().contains("F20")) {
            QBApp.getInstance().getMagReader().readMagCard(10, 0, new OnMagReadCallback() {
                @Override
                public void onTrackData(com.bellevan.library.smartpos.magreader.MagTrackData magTrackData) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!swipeDialog.isShowing()) {
                                return;
                            }
                            // Drops the first four characters and the last one: for the 10 bytes
                            // "ABCD12345X" it keeps "12345". The end index uses the byte count,
                            // which equals the string length for single-byte characters.
                            cardNumber = new String(magTrackData.getmTrack1Data()).substring(4, magTrackData.getmTrack1Data().length - 1);
                            getCardInfo();
                        }
                    });
                }

                @Override
                public void onError(int i) {
                    // The error code is shown in hex, so 16 appears as 0x10.
                    CommonUtils.showToast("readMagCard failed" + String.format(" errCode = 0x%x\n", i));
                }
            });
        } else if (CommonUtils.getManufacturerAndModelName().contains("HP")) {
            try {
                mMSRDevice = QBApp.getInstance().getmMSRDevice();
                // If the app holds no MSR yet, it connects one and fetches it again; if that is
                // still null, the catch in setListner() logs the failure.
                if (mMSRDevice == null) {
                    QBApp.getInstance().connectMSR();
                    mMSRDevice = QBApp.getInstance().getmMSRDevice();
                }
                setListner();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else if (CommonUtils.getManufacturerAndModelName().contains("P1") || CommonUtils.getManufacturerAndModelName().contains("SUNMI P2-EU")) {
            // Uses the shared ReadCardOptV2 from QBApp, and checkCard() then waits for a magnetic
            // card.
            mReadCardOptV2 = QBApp.readCardOpt;
            checkCard();
        } else {
            // Binds by package and action; the read starts only once onServiceConnected() runs,
            // not here.
            Intent intent = new Intent();
            intent.setPackage("com.sunmi.mscardservice");
            intent.setAction("com.sunmi.mainservice.MainService");
            isCardServiceBound = activity.bindService(intent, this.secondCardReaderService, 1);
            scanCard();
        }
        return this;
    }


    /**
     * The device and its data events are enabled before the listener is added. A listener is
     * removed when the popup closes.
     */
    private void setListner() {
        try {
            ErrorHelper.LogD("JPOS ", "INIT");
            mMSRDevice.setDeviceEnabled(true);
            mMSRDevice.setDataEventEnabled(true);
            dataListener = new DataListener() {


                @Override
                public void dataOccurred(DataEvent dataEvent) {
                    try {
                        String track1DataByteArray = null;
                        // Card holder and track data are not written to the log
                        ErrorHelper.LogD("JPOS", "_ Data is here  ");
                        ErrorHelper.LogD("JPOS First Name", "_ Data is here  ");
                        ErrorHelper.LogD("JPOS Card Type", "_ Data is here  " + mMSRDevice.getCardType());
                        ErrorHelper.LogD("JPOS Sir Name", "_ Data is here  ");
                        track1DataByteArray = new String(mMSRDevice.getTrack1Data());
                        // Copied into a final local because the Runnable can only capture
                        // effectively final variables, and track1DataByteArray is assigned twice.
                        String finalTrack1DataByteArray = track1DataByteArray;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!StringUtils.isEmpty(finalTrack1DataByteArray)) {
                                        // Drops the first two characters and the last one, so
                                        // "AB12345X" becomes "12345". An empty track leaves
                                        // cardNumber unchanged and sends no request.
                                        cardNumber = finalTrack1DataByteArray.substring(2, finalTrack1DataByteArray.length() - 1);
                                        getCardInfo();
                                    }
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }

                            }
                        });


                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            };
            mMSRDevice.addDataListener(dataListener);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void releaseReader() {
        // Checking the flag avoids calling unbindService() on a connection that is not bound,
        // which the platform rejects with an exception.
        if (isCardServiceBound) {
            isCardServiceBound = false;
            activity.unbindService(secondCardReaderService);
        }
        // Only the JPOS listener is removed here; the device itself is not disabled.
        if (mMSRDevice != null && dataListener != null) {
            mMSRDevice.removeDataListener(dataListener);
        }
    }

    /**
     * Needs cardNumber to be set first. A non-successful HTTP reply neither dismisses the popup
     * nor calls releaseReader(), so the user can retry. Success and network failure both close the
     * popup and release the reader.
     */
    public void getCardInfo() {
        showDialog(activity.getString(R.string.fetching));
        ApiServiceFactory2.getAPIServiceMySquuare().getMySquareCardDetails(cardNumber).enqueue(new Callback<CardDetails>() {
            @Override
            public void onResponse(Call<CardDetails> call, Response<CardDetails> response) {
                hideDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (swipeDialog != null) {
                        swipeDialog.dismiss();
                    }
                    releaseReader();
                    CardDetails cardDetails = response.body();
                    getMySqureCardStatus(cardDetails);
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<CardDetails> call, Throwable t) {
                hideDialog();
                if (swipeDialog != null) {
                    swipeDialog.dismiss();
                }
                releaseReader();
                CommonUtils.handleError(t, -1, true);
            }
        });
    }

    public void getMySqureCardStatus(CardDetails cardDetails) {
        int cardStatus = cardDetails.getCardStatus();
        checkCardDetails(cardDetails, cardStatus);
    }

    /**
     * Statuses 0, 2, 3, 4 and 5 only show a warning and stop. Any other value, such as 1 or -1,
     * reaches paymentListener.onCardResponse(), so the listener must be set by then, since it is
     * called without a null check.
     */
    public void checkCardDetails(CardDetails cardDetails, int status) {
        if (status == 5) {
            AlertDialogWindow.showAppAlertDialog(activity, "Warning", "This card has been expired.", R.drawable.ic_info);
        } else if (status == 4) {
            AlertDialogWindow.showAppAlertDialog(activity, "Warning", "This card has been blocked.", R.drawable.ic_info);
        } else if (status == 3) {
            AlertDialogWindow.showAppAlertDialog(activity, "Warning", "This card has been damaged.", R.drawable.ic_info);
        } else if (status == 2) {
            AlertDialogWindow.showAppAlertDialog(activity, "Warning", "This card has been lost.", R.drawable.ic_info);
        } else if (status == 0) {
            AlertDialogWindow.showAppAlertDialog(activity, "Warning", "This is a new Card", R.drawable.ic_info);
        } else {
            paymentListener.onCardResponse(cardDetails);

        }
    }


    public void showSwipePopup() {
        swipeDialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        swipeDialog.setContentView(R.layout.dialog_swipe_card);
        // With back presses and outside taps disabled, the popup closes only through Retry, Cancel
        // or getCardInfo().
        swipeDialog.setCanceledOnTouchOutside(false);
        swipeDialog.setCancelable(false);
        swipeDialog.show();
        // The Manual link is made visible only when the preference allows it, but its click
        // handler is attached either way.
        if (AppPreferences.getEnableManualCardPayment()) {
            swipeDialog.findViewById(R.id.tv_manual).setVisibility(View.VISIBLE);
        }
        swipeDialog.findViewById(R.id.tv_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In void mode, manual entry needs the ENABLE_MANUAL_CARD_PAYMENT permission on
                // the logged-in employee, with a login prompt as the fallback; otherwise it opens
                // directly.
                if (isVoidOperation) {
                    if (CommonUtils.checkPermissions("ENABLE_MANUAL_CARD_PAYMENT", EmployeeStore.getLoggedInEmployee())) {
                        swipeDialog.findViewById(R.id.layoutManual).setVisibility(View.VISIBLE);
                    } else {
                        new UserLoginDialog(activity, "ENABLE_MANUAL_CARD_PAYMENT", new UserLoginDialog.onSuccessPermissions() {
                            @Override
                            public void successPermission(boolean success, String f) {
                                if (success) {
                                    swipeDialog.findViewById(R.id.layoutManual).setVisibility(View.VISIBLE);
                                }
                            }
                        }).showUserLoginDialog();
                    }
                } else {
                    swipeDialog.findViewById(R.id.layoutManual).setVisibility(View.VISIBLE);
                }
            }
        });
        swipeDialog.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((EditText) swipeDialog.findViewById(R.id.et_transaction_number)).getText().length() == 0) {
                    ((EditText) swipeDialog.findViewById(R.id.et_transaction_number)).setError("Enter Card No");
                } else {
                    // The full number is the fixed prefix from tv_fixed_no plus the typed digits.
                    // For example, a 4-character prefix with 12 typed digits makes 16 and passes,
                    // while 11 typed digits make 15 and are rejected.
                    cardNumber = ((TextView) swipeDialog.findViewById(R.id.tv_fixed_no)).getText().toString()
                            + ((EditText) swipeDialog.findViewById(R.id.et_transaction_number)).getText().toString();
                    if (cardNumber.length() < 16) {
                        AlertDialogWindow.showAppAlertDialog(activity, "Warning", "Card Number should be 16 digits.", R.drawable.ic_info);
                    } else {
                        getCardInfo();
                    }
                }
            }
        });
        swipeDialog.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the current reader and dismisses this popup before scanNewCard() builds
                // a new popup and starts a fresh read.
                releaseReader();
                swipeDialog.dismiss();
                scanNewCard();
            }
        });
        swipeDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeDialog.dismiss();
                // After this, MSCardInfo ignores results and the card service is unbound.
                sendable = null;
                releaseReader();

            }
        });
        swipeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the soft keyboard left by the manual-entry field, when some view still
                // holds focus.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Progress is shown only when the host is MainActivity or OrderHistoryActivity; other
     * activities get none, and hideDialog() follows the same rule.
     */
    public void showDialog(String text) {
        if (activity instanceof MainActivity)
            ((MainActivity) activity).showProgress(text, false);
        else if (activity instanceof OrderHistoryActivity)
            ((OrderHistoryActivity) activity).showProgress(text, false);
    }


    public void hideDialog() {
        if (activity instanceof MainActivity)
            ((MainActivity) activity).hideProgress();
        if (activity instanceof OrderHistoryActivity)
            ((OrderHistoryActivity) activity).hideProgress();
    }

    /**
     * onCardResponse is called from checkCardDetails(), setQueueNumber from getQueueNumber(), and
     * onUpdateCard from updateCardInfo(), which only ever passes true.
     */
    public interface PaymentListener {
        void onCardResponse(CardDetails cardDetailsResponse);

        void setQueueNumber(int queueNumber);

        void onUpdateCard(boolean isCardUpdated, double balance);
    }


    public void scanCard() {
    }


    /**
     * Sends the given JSON as the request body. The update counts only when the reply's status
     * field reads as the string "true"; its newBalance is then passed on. Otherwise any message
     * field is shown as a toast.
     */
    public MySquarePay updateCardInfo(JsonObject addOnLabelWiseItemCount) {
        showDialog(activity.getString(R.string.updating));
        ApiServiceFactory2.getAPIServiceMySquuareHeader().updateCardBalance(addOnLabelWiseItemCount).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().has("status") && response.body().get("status").getAsString().equals("true")) {
                        double newBalance = response.body().get("newBalance").getAsDouble();
                        paymentListener.onUpdateCard(true, newBalance);
                        hideDialog();
                    } else {
                        if (response.body().has("message")) {
                            CommonUtils.showToast(response.body().get("message").getAsString());
                        }
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideDialog();
                CommonUtils.handleError(t, -1, true);
            }
        });
        return this;
    }

    public void checkCard() {
        try {

            ErrorHelper.LogD("INSIDE_CARD", "YES");
            // Asks only for magnetic cards, passing 60, with results going to mCheckCardCallback.
            // A null mReadCardOptV2 or a remote error is caught and logged.
            mReadCardOptV2.checkCard(AidlConstants.CardType.MAGNETIC.getValue(), mCheckCardCallback, 60);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Posted to the UI thread because getCardInfo() shows dialogs. A result counts only while the
     * popup is showing and track 1 holds '>' after its two-character prefix. For "AB12345>CD" it
     * becomes "12345".
     */
    private void handleResult(Bundle bundle) {
        activity.runOnUiThread(() -> {
            ErrorHelper.LogD("INSIDE_CARD2", "YES");
            if (bundle != null && swipeDialog.isShowing()) {
                String track1 = bundle.getString("TRACK1");
                if (track1 != null && track1.indexOf(">") >= 2) {
                    track1.substring(2, track1.indexOf(">")).toLowerCase();
                    // The card number sits in track 1 between the two-character prefix and '>'
                    cardNumber = track1.substring(2, track1.indexOf(">")).toLowerCase();
                    getCardInfo();
                }
            }
        });
    }


    /**
     * Requests a queue number for CommonUtils.getCurrentDate(). A reply without queueNumber shows
     * its message, if it has one, and the listener is not called.
     */
    public MySquarePay getQueueNumber() {
        showDialog(activity.getString(R.string.updating));
        ApiServiceFactory2.getAPIServiceMySquuareHeader().generateQueueNumber(CommonUtils.getCurrentDate()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                hideDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().has("queueNumber"))  {
                        int queueNo = response.body().get("queueNumber").getAsInt();
                        paymentListener.setQueueNumber(queueNo);
                        hideDialog();
                    } else {
                        if (response.body().has("message")) {
                            CommonUtils.showToast(response.body().get("message").getAsString());
                        }
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                hideDialog();
                CommonUtils.handleError(t, -1, true);
            }
        });
        return this;
    }

    /**
     * Binder callback from the card service. It arrives on a binder thread, so parsing is posted
     * to the UI thread, where getCardInfo() can show dialogs.
     */
    class CardInfoCallback extends callback.Stub {
        public CardInfoCallback() {
        }

        @Override
        public void MSCardInfo(boolean isSuccess, byte[] track1, byte[] track2, byte[] track3) throws RemoteException {
            MySquarePay.this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // A cleared runnable means the swipe popup was cancelled
                        if (MySquarePay.this.sendable != null) {
                            String hex = new String(track1, "US-ASCII");

                            // Keeps only the text before the first NUL character, dropping any
                            // zero padding in the byte buffer.
                            String track1Data = hex.split("\0")[0];
                            CommonUtils.showDebugToast(track1Data);
                            // Accepts track 1 only if it starts with '%', has a '?' and has no
                            // '^'. For "%AB12345>?", the substring from index 3 up to the '>' at
                            // index 8 gives "12345". Without a '>', the substring throws and the
                            // catch logs it.
                            if (track1Data.startsWith("%") && track1Data.contains("?") && !track1Data.contains("^")) {
                                cardNumber = track1Data.substring(3, track1Data.indexOf(">")).toLowerCase();
                                getCardInfo();
                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    return;
                }
            });
        }
    }

    private class CardServiceConnection implements ServiceConnection {
        public CardServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Stores the remote interface before starting the read thread, because sendable calls
            // through sendservice.
            MySquarePay.this.sendservice = MSCardService.Stub.asInterface(iBinder);
            (new Thread(MySquarePay.this.sendable)).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }
}
