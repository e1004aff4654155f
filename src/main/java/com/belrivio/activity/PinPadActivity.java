/*
 * Collects a card PIN through the pinpad service and returns the outcome to the caller as an
 * activity result. onCreate builds the message handler, then reads the intent and calls
 * startPinEntry. startPinEntry shows a PinPadDialog and, once that dialog reports it is built,
 * registers pinInputListener and starts online or offline PIN input. The service callbacks for key
 * display, digit input and cancel are forwarded through the handler to update or close the dialog.
 * The confirm and error callbacks finish the activity or restart entry directly. The dialog is
 * held in a static field shared by all of these paths.
 */
package com.belrivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.aidl.OnPinInputListener;
import com.tormerix.services.ServiceManager;
import com.belrivio.AppSession;
import com.belrivio.DeviceConfig;
import com.belrivio.pinpad.OnGetLayoutSucListener;
import com.belrivio.pinpad.OnPinDialogListener;
import com.belrivio.pinpad.PinPadDialog;
import com.belrivio.tradepaypw.view.dialog.CustomAlertDialog;
import com.zalnetor.AppResources;

public class PinPadActivity extends AppCompatActivity {
    /**
     * Callbacks check this for null because the confirm, error and cancel paths set it to null
     * after dismissing it.
     */
    public static PinPadDialog pinDialog;
    private Handler handler;
    /**
     * Message codes dispatched by the handler: key display, digit entered, entry cancelled.
     */
    private final int msgKeyShow = 0x01;
    private final int msgInput = 0x02;
    private final int msgCancel = 0x03;
    /**
     * The card number is passed to the online PIN calls, and the amount is shown in the dialog
     * text.
     */
    private String cardNumber = "";
    private String amount = "";
    /**
     * Read from the ifOnlinePin extra, defaulting to true, and used by startPinEntry to choose
     * online or offline input.
     */
    private boolean onlinePin = true;
    /**
     * Starts as a 96-byte buffer and is replaced by the dialog's layout once the pinpad reports
     * its key display.
     */
    private byte[] keyLayout = new byte[16 * 6];
    boolean processing = false;
    /**
     * Reported to the caller as isOfflineTransaction: YES for offline input, NO for online input
     * or a cancel.
     */
    String offlineTransaction;
    boolean cancelled = false;
    /**
     * Holds the latest digit count from onInput and is reset on each entry, so an empty confirm
     * can be treated as a cancel.
     */
    int pinLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(AppResources.LayoutIds.activity_pin_pad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.tormerix.log.SdkLog.openLog();
        // The handler must exist before startPinEntry runs, because the pinpad callbacks
        // registered there post to it.
        createHandler();
        initFromIntent();
    }

    private void initFromIntent() {
        // If the amount or cardno extras are missing these become null, and the dialog title then
        // reads "null".
        onlinePin = getIntent().getBooleanExtra("ifOnlinePin", true);
        amount = getIntent().getStringExtra("amount");
        cardNumber = getIntent().getStringExtra("cardno");
        startPinEntry();
    }

    private void startPinEntry() {
        // Each start or restart clears the digit count, so a retry after an error begins at zero.
        processing = true;
        pinLength = 0;
        try {
            ServiceManager.getInstence().getPinpad().setPinpadMode(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces any previous dialog. Input is requested only inside OnCreateOver, after the
        // dialog is built, because the pinpad callbacks update this dialog.
        pinDialog = new PinPadDialog(PinPadActivity.this, "Transaction Amount \u20b9" + amount, "Please enter the Bank card password", amount, new OnPinDialogListener() {

            @Override
            public void OnCreateOver() {
                try {
                    // Registered before the input request so that callbacks from that request
                    // reach this listener.
                    ServiceManager.getInstence().getPinpad().setOnPinInputListener(pinInputListener);
                    if (onlinePin) {
                        offlineTransaction = "NO";
                        cancelled=false;
                        // Only versions 3 and 4 request online input; 0 to 2 and any other value
                        // start nothing, so the dialog stays shown with no input request.
                        switch (DeviceConfig.getInstance().getPinpadVersion()) {
                            case 0: {
                                break;
                            }
                            case 1: {
                                break;
                            }
                            case 2: {
                                break;
                            }
                            case 3: {
                                ServiceManager.getInstence().getPinpad().inputOnlinePinByArea(2, 1, cardNumber, new byte[]{0, 4, 5, 6, 7, 8, 9, 10, 11, 12});
                                break;
                            }
                            case 4: {
                                ServiceManager.getInstence().getPinpad().inputOnlinePinDukpt(2, 0, 0x3c, cardNumber, new byte[]{0, 4, 5, 6, 7, 8, 9, 10, 11, 12});

                                 break;
                            }

                        }
                    } else {
                        cancelled=false;
                        offlineTransaction="YES";
                        ServiceManager.getInstence().getPinpad().inputOfflinePin(new byte[]{0, 4, 5, 6, 7, 8, 9, 10, 11, 12}, 0x3c);
                    }
                } catch (Exception e) {
                    // If any pinpad call throws, the caller gets result code 0 with the failure
                    // text and the activity closes.
                    cancelled= true;
                    Intent intent=new Intent();
                    intent.putExtra("Result",getString(AppResources.StringIds.pin_entry_failed));
                    setResult(0x0, intent);
                    finish();
                    e.printStackTrace();
                }

            }

            @Override
            public void OnPinInput(int len) {

            }

        });
    }

    private OnPinInputListener pinInputListener = new OnPinInputListener() {

        @Override
        public void onCancel() {
            cancelled=true;
            offlineTransaction="NO";
           handler.sendEmptyMessage(msgCancel);
        }


        @Override
        public void onConfirm(byte[] data, boolean isNonePin) {
            // Stores the pinpad's returned data on the shared session transaction before the
            // activity closes.
            AppSession.getInstance().transaction.pinBlock = data;
            Log.e("Message", "DATA : " + data);
            if (PinPadActivity.pinDialog != null) {
                pinDialog.dismiss();
                pinDialog=null;
            }
            // Confirming with no digits entered is reported to the caller as a cancel.
            if(pinLength==0){
                cancelled=true;
            }

            // Confirm always returns RESULT_OK, and the caller tells the outcomes apart by
            // isNonePin, isCancel and isOfflineTransaction.
            Intent intent=new Intent();
            intent.putExtra("isNonePin",isNonePin);
            intent.putExtra("isCancel",cancelled);
            intent.putExtra("isOfflineTransaction",offlineTransaction);
            setResult(RESULT_OK,intent);
            finish();

        }


        @Override
        public void onError(int errorCode) {
            Log.e("feeling","onError: "+errorCode);
            int number = 0x63c0;
            // 0x63c0 is 25536, so andi equals 25536 only when errorCode has all of those bits set.
            int andi = errorCode & number;
            Log.e("and op",String.valueOf(andi));
            Intent intent;
            // Codes 25536..25551 carry the number of remaining PIN attempts
            if (errorCode < 25536 || errorCode > 25551) {
                // Outside the attempts range, a code containing every 0x63c0 bit restarts entry;
                // for example 25552 (0x63d0) masks to 25536. Any other code clears the PIN block
                // and returns RESULT_OK with isNonePin false.
                if (andi == 25536) {
                    if (PinPadActivity.pinDialog != null) {
                        pinDialog.dismiss();
                    }
                    startPinEntry();
                } else {
                    AppSession.getInstance().transaction.pinBlock=null;
                    if (PinPadActivity.pinDialog != null) {
                        pinDialog.dismiss();
                        pinDialog=null;
                    }
                    intent=new Intent();
                    intent.putExtra("isNonePin",false);
                    intent.putExtra("isCancel",cancelled);
                    intent.putExtra("isOfflineTransaction",offlineTransaction);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            } else {
                // The offset from 25536 selects the case: 0 returns with no PIN block, 1 asks the
                // user to confirm before one more entry, and 2 to 15 restart entry directly. For
                // example, 25538 gives 2 and restarts.
                switch (errorCode - 25536) {
                    case 0: {
                        AppSession.getInstance().transaction.pinBlock=null;
                        if (PinPadActivity.pinDialog != null) {
                            pinDialog.dismiss();
                            pinDialog=null;
                        }
                        intent=new Intent();
                        intent.putExtra("isNonePin",false);
                        intent.putExtra("isCancel",cancelled);
                        intent.putExtra("isOfflineTransaction",offlineTransaction);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                    }
                    case 1: {
                        final CustomAlertDialog alertDialog = new CustomAlertDialog(PinPadActivity.this, 1);
                        alertDialog.setTitleText("One last attempt allowed to enter the PIN");
                        alertDialog.show();
                        alertDialog.showConfirmButton(true);
                        alertDialog.setConfirmClickListener(new CustomAlertDialog.OnCustomClickListener() {
                            @Override
                            public void onClick(CustomAlertDialog alertDialog1) {
                                alertDialog.dismiss();
                                if (PinPadActivity.pinDialog != null) {
                                    pinDialog.dismiss();
                                }
                                // Entry restarts only after the user presses confirm on the
                                // warning.
                                startPinEntry();
                            }
                        });
                        break;
                    }
                    default: {
                        if (PinPadActivity.pinDialog != null) {
                            pinDialog.dismiss();
                        }
                        startPinEntry();
                        break;
                    }
                }
            }

        }


        @Override
        public void onInput(int len, int key) {
            // Stored here on the callback's thread, while the dialog update goes through the
            // handler.
            pinLength=len;
            Message msg = new Message();
            msg.what = msgInput;
            Bundle b = new Bundle();
            b.putInt("len", len);
            b.putInt("key", key);
            msg.setData(b);
            handler.sendMessage(msg);
        }

        @Override
        public void onPinpadShow(byte[] data) {
            // Passes the pinpad's display data to the dialog through the handler.
            Message msg = new Message();
            msg.what = msgKeyShow;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    };

    private void createHandler() {
        // Created from onCreate, so the no-argument Handler uses the main thread's looper and
        // every dialog update in it runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case msgKeyShow:
                        // The dialog builds its key layout from the display data, and onSuc then
                        // sends that layout back to the pinpad service.
                        pinDialog.setKeyShow((byte[]) msg.obj, new OnGetLayoutSucListener() {

                            @Override
                            public void onSuc() {
                                keyLayout = pinDialog.getKeyLayout();
                                try {
                                    ServiceManager.getInstence().getPinpad().setPinpadLayout(keyLayout);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case msgInput:
                        // Digit updates that arrive after the dialog was closed are dropped.
                        if (pinDialog != null) {
                            Bundle b = msg.getData();
                            pinDialog.setPins(b.getInt("len"), b.getInt("key"));
                        }
                        break;

                    case msgCancel:

                        // A cancel sets a result only while a dialog exists; if the dialog is
                        // already gone, this message does nothing.
                        if (pinDialog != null) {
                            pinDialog.dismiss();
                            pinDialog = null;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent=new Intent();
                                    intent.putExtra("Result",getString(AppResources.StringIds.pin_entry_failed));
                                    // Result code 0 with the failure text, the same result as a
                                    // failed start in OnCreateOver.
                                    setResult(0x0, intent);
                                    finish();

                                }
                            });
                        }
                        break;
                }

            }
        };
    }


}
