/*
 * An abstract Android activity base binds to a card-reader controller service and installs one
 * response listener in it. The listener turns the reader's connection, card-check, PIN, display,
 * error and NFC callbacks into calls on empty hook methods that subclasses override to update
 * their screens. The lifecycle drives the binding: onCreate reads the intent flags and builds the
 * listener, onStart schedules the bind one second later, and onStop cancels that pending bind and
 * unbinds. Once the service connects, the controller is initialised with the listener and the
 * connect and check-card flags, and the device type decides whether tapping is allowed. Subclasses
 * then call request methods that forward to the controller. The PIN-bypass flag is state shared
 * across callbacks: it is cleared when a card check starts, set on a bypass result, and read when
 * card data arrives to decide how the transaction continues.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.WisepadTransactionStateListener;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.mivanor.wisepad.sdk.data.CardData;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.device.WisePadTransactionState;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Subclasses extend this activity and override the empty hooks near the end. The public fields
 * give subclasses and the inner listener one shared view of the reader session.
 */
public abstract class MSWisepadView extends androidx.fragment.app.FragmentActivity {

    /**
     * processDeviceConnetionWithAutoInitiation tests only for CHECKCARD. START and DEVICE_INFO
     * both end in a device-info request.
     */
    public enum AutoInitiationDevice {
        CHECKCARD,
        START,
        DEVICE_INFO
    }

    /**
     * This is null until onServiceConnected runs and again after onServiceDisconnected, which is
     * why most callers check it before use.
     */
    public MSWisepadDeviceController mMSWisepadDeviceController = null;
    /**
     * Set in onServiceConnected and cleared on unbind or disconnect. Together with
     * mIsBindRequested it decides whether unbindService may be called.
     */
    public boolean mIsMSWisepasConnectionServiceBound;
    /**
     * Created in onCreate and handed to the controller during initialisation. onCreate runs before
     * onStart schedules the bind, so the listener exists by the time the service connects.
     */
    public MSWisepadView.WisepadResponseObserver mMSWisepadDeviceObserver = null;
    protected com.ixvefen.application.mpos.views.MessageProgressDialog mProgressActivity = null;
    /**
     * Replaced by the "cardData" entry of the result map each time the reader asks for online
     * processing. showCardDetails overrides can read it.
     */
    public CardData mCardData = new CardData();
    public WisepadTransactionStateListener mWisepadStateListner = null;
    /**
     * Title for the connection dialogs in processDeviceConnetionWithAutoInitiation. It stays empty
     * unless a subclass sets it.
     */
    public String mCardSaleDlgTitle = "";
    /**
     * The field default is false, but onCreate overwrites it from the "autoconnect" extra, which
     * itself defaults to true when absent.
     */
    public boolean mAutoConnect = false;
    /**
     * Overwritten in onCreate from the "checkcardAfterConnection" extra, defaulting to true. It is
     * passed to the controller so a card check can follow the connection.
     */
    public boolean mCallCheckCardAfterConnection = true;
    /**
     * Passed unchanged to initMswipeWisepadDeviceController. A subclass must set it before the
     * delayed bind completes for it to take effect.
     */
    public boolean mAllowFirmwareUpdatge = false;
    /**
     * Once true, initiateWisepadConnection does nothing more. It also makes onServiceConnected
     * re-read the two intent flags.
     */
    protected boolean isConnetCalled = false;
    /**
     * Holds the paired reader's Bluetooth name, captured when the CONNECTED state arrives. It
     * stays empty until then.
     */
    protected String mBlueToothMcId = "";
    /**
     * Created with the activity, so it posts to the thread that builds the activity. onStop clears
     * it to drop a bind that has not run yet.
     */
    private final Handler suspendHandler = new Handler();
    /**
     * Records whether bindService accepted the request. This lets onStop unbind even when
     * onServiceConnected has not yet been called.
     */
    private boolean mIsBindRequested = false;
    /**
     * Cleared whenever a new card wait or card check starts and set by a PIN_BYPASS result. It is
     * read when the reader requests online processing.
     */
    public boolean mIsPinBypassed = false;

    /**
     * Each SDK callback maps to one or more hook calls on the enclosing activity. For status and
     * error texts it picks a string resource or literal, then hands it to setWisePadStateInfo or
     * setWisePadStateErrorInfo.
     */
    class WisepadResponseObserver implements MSWisepadDeviceControllerResponseListener {

        @Override
        public void onReturnWisepadConnection(WisePadConnection wisePadState, BluetoothDevice bluetoothDevice) {
            if (wisePadState == WisePadConnection.WisePadConnection_CONNECTED) {
                // Any exception from the name lookup is swallowed so the connected state is still
                // reported. mBlueToothMcId then keeps its previous value.
                try {
                    mBlueToothMcId = bluetoothDevice.getName();
                } catch (Exception e) {
                }
                setWisepadAmount();
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_CONNECTED);
            } else if (wisePadState == WisePadConnection.WisePadConnection_CONNECTING) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_CONNECTING);
            } else if (wisePadState == WisePadConnection.WisePadConnection_DEVICE_DETECTED) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_DEVICE_DETECTED);
            } else if (wisePadState == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_DEVICE_NOTFOUND);
            } else if (wisePadState == WisePadConnection.WisePadConnection_NOT_CONNECTED) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_NOT_CONNECTED);
            } else if (wisePadState == WisePadConnection.WisePadConnection_DIS_CONNECTED) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_DIS_CONNECTED);
            } else if (wisePadState == WisePadConnection.WisePadConnection_FAIL_TO_START_BT) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_FAIL_TO_START_BT);
            } else if (wisePadState == WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED);
            } else if (wisePadState == WisePadConnection.WisePadConnection_BLUETOOTH_SWITCHEDOFF) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_BLUETOOTH_SWITCHEDOFF);
                // The platform shows its own enable-Bluetooth prompt. Request code 0 is used, and
                // this class handles no activity result for it.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 0);
            } else if (wisePadState == WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND);
            } else if (wisePadState == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND) {
                setWisePadConnectionStateResult(WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND);
            }
        }

        @Override
        public void onRequestWisePadCheckCardProcess(CheckCardProcess checkCardProcess, ArrayList<String> appNameList) {

            // The callback only says a card is awaited; the exact prompt comes from the
            // controller's current check-card process, which names the allowed entry methods. If
            // that process matches none of the seven waits, no prompt is set.
            if (checkCardProcess == MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_WAITING_FOR_CARD) {
                // A new card wait starts a fresh transaction, so a bypass left over from an
                // earlier card must not carry into this one.
                mIsPinBypassed = false;
                setWisepadWaitingForCardResult();
                if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE) {
                    setWisePadStateInfo("please swipe card");
                } else if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_INSERT) {
                    setWisePadStateInfo("please insert card");
                } else if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_TAP) {
                    setWisePadStateInfo("please tap card");
                } else if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT) {
                    setWisePadStateInfo("please swipe or insert card");
                } else if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_TAP) {
                    setWisePadStateInfo("please swipe or tap card");
                } else if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_INSERT_OR_TAP) {
                    setWisePadStateInfo("please insert or tap card");
                } else if (mMSWisepadDeviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT_OR_TAP) {
                    setWisePadStateInfo("please swipe or insert or tap card");
                }

            } else if (checkCardProcess == MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_SET_AMOUNT) {
                // The amount hook runs before the processing text so the subclass can show the
                // amount while the reader works.
                setWisepadAmount();
                setWisePadStateInfo(getString(R.string.processing));
            } else if (checkCardProcess == MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_PIN_ENTRY_MAG_CARD) {
                setWisePadStateInfo(getString(R.string.please_enter_pin_on_wisepad_or_press_enter_green_key_to_bypass_pin));
            } else if (checkCardProcess == MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_PIN_ENTRY_ICC_CARD) {
                setWisePadStateInfo(getString(R.string.please_enter_pin_on_wisepad_or_press_enter_green_key_to_bypass_pin));
            } else if (checkCardProcess == MSWisepadDeviceControllerResponseListener.CheckCardProcess.CheckCardProcess_SELECT_APPLICATION) {
                setWisePadStateInfo(getString(R.string.please_select_app));
                // With exactly one application the reader is told to use index 0 and no dialog
                // appears. Any other size, including zero, shows the chooser.
                if (appNameList.size() == 1) {
                    if (mMSWisepadDeviceController != null) {
                        mMSWisepadDeviceController.selectApplication(0);
                    }
                } else {
                    final Dialog dialogApp = AlertDialogWindow.showAppCustomDialog(MSWisepadView.this, MSWisepadView.this.getResources().getString(R.string.please_select_app));
                    String[] listAtApplication = new String[appNameList.size()];
                    for (int i = 0; i < listAtApplication.length; i++) {
                        listAtApplication[i] = appNameList.get(i);
                    }
                    ListView lstApplications = (ListView) dialogApp.findViewById(R.id.customapplicationdlg_LST_applications);
                    // The adapter shows appNameList in its own order, so a tapped list position is
                    // exactly the index passed to selectApplication.
                    final com.mivanor.wisepad.sdk.data.StringListAdapter applistItems = new com.mivanor.wisepad.sdk.data.StringListAdapter(
                            MSWisepadView.this, appNameList);
                    lstApplications.setAdapter(applistItems);
                    lstApplications.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The dialog closes before the selection is sent. The controller is
                            // checked again because the tap can come after the service
                            // disconnects.
                            dialogApp.dismiss();

                            if (mMSWisepadDeviceController != null) {
                                mMSWisepadDeviceController.selectApplication(position);
                            }
                        }
                    });

                    Button btnAtAppCancel = (Button) dialogApp.findViewById(R.id.customapplicationdlg_BTN_cancel);
                    // Cancel only closes the dialog. No selection is sent to the controller.
                    btnAtAppCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogApp.dismiss();
                        }
                    });
                    dialogApp.show();
                }
            }
        }

        @Override
        public void onError(Error errorState, String errorMessage) {
            String errorString = "";
            if (errorState == Error.UNKNOWN) {
                errorString = getString(R.string.unknown_error);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.CMD_NOT_AVAILABLE) {
                errorString = getString(R.string.command_not_available);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.TIMEOUT) {
                errorString = getString(R.string.device_no_response);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.DEVICE_BUSY) {
                errorString = getString(R.string.device_busy);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.INPUT_OUT_OF_RANGE) {
                errorString = getString(R.string.out_of_range);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.INPUT_INVALID_FORMAT) {
                errorString = getString(R.string.invalid_format);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.INPUT_INVALID) {
                errorString = getString(R.string.input_invalid);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.CASHBACK_NOT_SUPPORTED) {
                errorString = getString(R.string.cashback_not_supported);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.CRC_ERROR) {
                errorString = getString(R.string.crc_error);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.COMM_ERROR) {
                errorString = getString(R.string.comm_error);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.FAIL_TO_START_BT) {
                errorString = getString(R.string.fail_to_start_bluetooth_v2);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.FAIL_TO_START_AUDIO) {
                errorString = getString(R.string.fail_to_start_audio);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.COMM_LINK_UNINITIALIZED) {
                errorString = getString(R.string.comm_link_uninitialized);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE) {
                errorString = getString(R.string.invalid_function);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.BTV4_NOT_SUPPORTED) {
                errorString = getString(R.string.bluetooth_4_not_supported);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.FAIL_TO_START_SERIAL) {
                errorString = "Fail to start serial";
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.USB_DEVICE_NOT_FOUND) {
                errorString = "Usb device not found";
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.USB_DEVICE_PERMISSION_DENIED) {
                errorString = "Usb device permission denied";
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.USB_NOT_SUPPORTED) {
                errorString = "Usb device not supported";
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.CHANNEL_BUFFER_FULL) {
                errorString = getString(R.string.channel_buffer_full);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.BLUETOOTH_PERMISSION_DENIED) {
                errorString = getString(R.string.bluetooth_permission_denied);
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.HARDWARE_NOT_SUPPORTED) {
                errorString = "Harware not supported";
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.TAMPER) {
                errorString = "Device tampered";
            } else if (errorState == MSWisepadDeviceControllerResponseListener.Error.PCI_ERROR) {
                errorString = "Pci error";
            } else {
                errorString = getString(R.string.unknown_error);
            }
            setWisePadStateErrorInfo(errorString);
        }

        @Override
        public void onReturnWisePadOfflineCardTransactionResults(MSWisepadDeviceControllerResponseListener.CheckCardProcessResults checkCardProcessResults, Hashtable<String, Object> returnObject) {
            if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.ON_REQUEST_ONLINEPROCESS) {
                mCardData = (CardData) returnObject.get("cardData");
                // For a chip card with PIN bypassed, the online step is completed at once with a
                // null result. Without bypass, the subclass shows the card details.
                if (mCardData.getCardSchemeResults() == CARDSCHEMERRESULTS.ICC_CARD) {
                    if (mIsPinBypassed) {
                        if (mMSWisepadDeviceController != null) {
                            mMSWisepadDeviceController.sendOnlineProcessResult(null);
                        }
                    } else {
                        showCardDetails();
                    }

                } else if (mCardData.getCardSchemeResults() == CARDSCHEMERRESULTS.MAG_CARD) {
                    // For a magnetic card, bypass is reported as an error. Otherwise the card
                    // details are shown.
                    if (mIsPinBypassed) {
                        setWisePadStateErrorInfo(getString(R.string.creditsale_swiperview_pin_bypass_disabled));
                    } else {
                        showCardDetails();
                    }

                } else if (mCardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.MAG_AMEXCARD) {
                    // For the AMEX magnetic scheme, PIN entry is shown only when not bypassed.
                    // With bypass, nothing happens here.
                    if (!mIsPinBypassed) {
                        showAmexPinEntry();
                    }
                }
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.NO_CARD) {
                setWisePadStateErrorInfo(getString(R.string.no_card_detected));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.NOT_ICC) {
                setWisePadStateErrorInfo(getString(R.string.card_inserted));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.BAD_SWIPE) {
                setWisePadStateErrorInfo(getString(R.string.bad_swipe));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.MAG_HEAD_FAIL) {
                setWisePadStateErrorInfo(getString(R.string.mag_head_fail));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.USE_ICC_CARD) {
                setWisePadStateErrorInfo(getString(R.string.please_use_chip_card));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_ENTERED) {
                setWisePadStateInfo(getString(R.string.pin_entered));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_BYPASS) {
                // Setting the flag here affects the next ON_REQUEST_ONLINEPROCESS result for the
                // same card.
                mIsPinBypassed = true;
                setWisePadStateInfo(getString(R.string.bypass));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_CANCEL) {
                setWisePadStateErrorInfo(getString(R.string.pin_canceled));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_TIMEOUT) {
                setWisePadStateErrorInfo(getString(R.string.pin_timeout));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_UNKNOWN_ERROR) {
                setWisePadStateErrorInfo(getString(R.string.key_error));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_Asterisk) {
                // The "key" entry of the map is shown as-is as an info message while the PIN is
                // typed.
                String key = (String) returnObject.get("key");
                setWisePadStateInfo(key);
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_WRONG_PIN_LENGTH) {
                setWisePadStateErrorInfo(getString(R.string.pin_wrong_pin_length));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.PIN_INCORRECT_PIN) {
                setWisePadStateErrorInfo(getString(R.string.no_pin));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_TERMINATED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_terminated));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_DECLINED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_declined));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_CANCELED_OR_TIMEOUT) {
                setWisePadStateErrorInfo(getString(R.string.transaction_cancel));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_CAPK_FAIL) {
                setWisePadStateErrorInfo(getString(R.string.transaction_capk_fail));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_NOT_ICC) {
                setWisePadStateErrorInfo(getString(R.string.transaction_not_icc));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_SELECT_APP_FAIL) {
                setWisePadStateErrorInfo(getString(R.string.transaction_app_fail));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_DEVICE_ERROR) {
                setWisePadStateErrorInfo(getString(R.string.transaction_device_error));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_APPLICATION_BLOCKED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_application_blocked));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_ICC_CARD_REMOVED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_icc_card_removed));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_CARD_BLOCKED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_card_blocked));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_CARD_NOT_SUPPORTED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_card_not_supported));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_CONDITION_NOT_SATISFIED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_condition_not_satisfied));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_INVALID_ICC_DATA) {
                setWisePadStateErrorInfo(getString(R.string.transaction_invalid_icc_data));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_MISSING_MANDATORY_DATA) {
                setWisePadStateErrorInfo(getString(R.string.transaction_missing_mandatory_data));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_NO_EMV_APPS) {
                setWisePadStateErrorInfo(getString(R.string.transaction_no_emv_apps));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.CANCEL_CHECK_CARD) {
                setWisePadStateErrorInfo(getString(R.string.canceled_please_try_again));
            } else if (checkCardProcessResults == MSWisepadDeviceControllerResponseListener.CheckCardProcessResults.TRANSACTION_FAILED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_failed));
            } else {
                setWisePadStateErrorInfo(getString(R.string.unknown_error));
            }
        }

        @Override
        public void onReturnWispadNetwrokSettingInfo(MSWisepadDeviceControllerResponseListener.WispadNetwrokSetting networkSettingStatus, boolean ipType, Hashtable<String, Object> returnObject) {

        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> returnObject) {
            // The device-info map goes to the subclass hook untouched.
            setWisepadDeviceInfo(returnObject);
        }

        @Override
        public void onRequestDisplayWispadStatusInfo(MSWisepadDeviceControllerResponseListener.DisplayText displayText) {
            if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.NOT_ICC_CARD) {
                setWisePadStateErrorInfo(getString(R.string.card_inserted));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.NO_EMV_APPS) {
                setWisePadStateErrorInfo(getString(R.string.card_inserted));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.APPROVED) {
                setWisePadStateInfo(getString(R.string.approved));
            } else if (displayText == DisplayText.CALL_YOUR_BANK) {
                setWisePadStateErrorInfo(getString(R.string.call_your_bank));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.DECLINED) {
                setWisePadStateErrorInfo(getString(R.string.decline));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.ENTER_PIN_BYPASS) {
                setWisePadStateInfo(getString(R.string.please_enter_pin_on_wisepad_or_press_enter_green_key_to_bypass_pin));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.ENTER_PIN) {
                setWisePadStateInfo(getString(R.string.enter_pin));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.INCORRECT_PIN) {
                setWisePadStateErrorInfo(getString(R.string.incorrect_pin));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.INSERT_CARD) {
                setWisePadStateErrorInfo(getString(R.string.insert_card));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.NOT_ACCEPTED) {
                setWisePadStateErrorInfo(getString(R.string.not_accepted));
            } else if (displayText == DisplayText.PIN_OK) {
                setWisePadStateInfo(getString(R.string.pin_ok));
            } else if (displayText == DisplayText.PLEASE_WAIT) {
                // During the PIN-entry-results state the wait text is skipped, so the PIN message
                // already showing is not replaced.
                if (getWisePadTranscationState() != WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results) {
                    setWisePadStateInfo(getString(R.string.wait));
                }

            } else if (displayText == DisplayText.REMOVE_CARD) {
                setWisePadStateInfo(getString(R.string.remove_card));
            } else if (displayText == DisplayText.USE_MAG_STRIPE) {
                setWisePadStateErrorInfo(getString(R.string.use_mag_stripe));
            } else if (displayText == DisplayText.TRY_AGAIN) {
                setWisePadStateErrorInfo(getString(R.string.try_again));
            } else if (displayText == DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE) {
                setWisePadStateErrorInfo(getString(R.string.refer_payment_device));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.TRANSACTION_TERMINATED) {
                setWisePadStateErrorInfo(getString(R.string.transaction_terminated));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.PROCESSING) {
                setWisePadStateInfo(getString(R.string.processing));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.LAST_PIN_TRY) {
                setWisePadStateErrorInfo(getString(R.string.last_pin_try));
            } else if (displayText == MSWisepadDeviceControllerResponseListener.DisplayText.SELECT_ACCOUNT) {
                setWisePadStateInfo(getString(R.string.select_account));
            } else if (displayText == DisplayText.LOW) {
                setWisePadStateErrorInfo(getString(R.string.battery_low));
            } else if (displayText == DisplayText.CRITICALLY_LOW) {
                setWisePadStateErrorInfo(getString(R.string.battery_critically_low));
            }
        }

        @Override
        public void onReturnFunctionKeyResult(MSWisepadDeviceControllerResponseListener.FunctionKeyResult functionKeyResult) {
            // The function-key result goes to the subclass hook unchanged.
            setFunctionKeyInfo(functionKeyResult);
        }

        @Override
        public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcOperatingStatus, Hashtable<String, Object> returnObject) {
            String log = "";

            log = log.concat("nfcDetectCardResult ");
            if (nfcOperatingStatus == NfcDetectCardResult.NFC_WAITING_FOR_CARD) {
                log = log.concat(getString(R.string.nfc_waiting_for_card));
            } else if (nfcOperatingStatus == NfcDetectCardResult.NFC_WAITING_CARD_REMOVAL) {
                log = log.concat(getString(R.string.nfc_waiting_for_card_removal));
            } else if (nfcOperatingStatus == NfcDetectCardResult.NFC_CARD_REMOVED) {
                log = log.concat(getString(R.string.nfc_card_removed));
            } else if (nfcOperatingStatus == NfcDetectCardResult.NFC_TIMEOUT) {
                log = log.concat(getString(R.string.nfc_timeout));
            } else if (nfcOperatingStatus == NfcDetectCardResult.NFC_CARD_NOT_SUPPORTED) {
                log = log.concat(getString(R.string.nfc_card_not_supported));
            } else if (nfcOperatingStatus == NfcDetectCardResult.NFC_MULTIPLE_CARD_DETECTED) {
                log = log.concat(getString(R.string.nfc_multiple_card_detected));
            } else if (nfcOperatingStatus == NfcDetectCardResult.NFC_CARD_DETECTED) {
                log = log.concat(getString(R.string.nfc_card_detected));

                log = log.concat("\nnfc_tag_information " + returnObject.get("nfcTagInfo"));
                log = log.concat("\nnfc_card_uid " + returnObject.get("nfcCardUID"));
                log = log.concat("\nnfc_card_id " + returnObject.get("nfcCardID"));
                // The UID is also shown byte-reversed as a number through getCardId. This is 0
                // when the UID is missing or cannot be parsed.
                log = log.concat("\nnfc_card_id_rev " + getCardId((String) returnObject.get("nfcCardUID")));
            }
            // An error entry is appended for any status, not only for failures.
            if (returnObject.containsKey("errorMessage")) {
                log = log.concat("\nError " + returnObject.get("errorMessage"));
            }
            setNFCDeviceStatusInfo(log);
        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean whetherDataExchangeWasSuccessful, Hashtable<String, String> dataExchangeResult) {

            // On success only the "ndefRecord" entry is passed on. On failure the error entry is
            // wrapped in a status text for the NFC status hook.
            if (whetherDataExchangeWasSuccessful) {
                String ndefRecord = dataExchangeResult.get("ndefRecord");
                setNFCReadResult(ndefRecord);
            } else {
                String errorMessage = dataExchangeResult.get("errorMessage");
                String log = "nfc_data_exchange_fail \nError " + errorMessage;
                setNFCDeviceStatusInfo(log);
            }
        }

        @Override
        public void onPrintResult(PrintResult printDataResult) {

        }
    }

    /**
     * Missing intent extras default to true for both flags. The listener is built here, before
     * onStart can schedule a bind.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoConnect = getIntent().getBooleanExtra("autoconnect", true);
        mCallCheckCardAfterConnection = getIntent().getBooleanExtra("checkcardAfterConnection", true);

        // Keeping the screen on is best effort; a failure to add the flag is ignored.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception ex) {
        }
        mMSWisepadDeviceObserver = new WisepadResponseObserver();
    }

    protected void onStart() {
        // The bind runs one second after start instead of immediately. Exceptions from it are only
        // logged, so the activity keeps running without a controller.
        suspendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    doBindMswipeWisepadDeviceService();
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        }, 1000);
        // The bind is scheduled before the superclass start. It cannot run until this callback
        // returns and the delay passes.
        super.onStart();
    }

    protected void onStop() {
        // Clears every callback on this handler, which here is only the pending delayed bind.
        suspendHandler.removeCallbacksAndMessages(null);
        try {
            // A pending delayed bind is dropped, and a bind already requested is undone even when
            // the service has not connected yet.
            doUnbindMswipeWisepadDeviceService();
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        super.onStop();
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. A true return means a connection callback
     * will follow, and the flag records this for unbinding.
     */
    void doBindMswipeWisepadDeviceService() {
        Intent i = new Intent(this, MSWisepadDeviceController.class);
        mIsBindRequested = bindService(i, mMSWisepadDeviceControllerService, BIND_AUTO_CREATE);

    }

    public void doUnbindMswipeWisepadDeviceService() {
        // unbindService throws for a connection that was never bound, so it is called only when a
        // bind was requested or completed. Both flags are cleared, so a second call does nothing.
        if (mIsMSWisepasConnectionServiceBound || mIsBindRequested) {
            mIsBindRequested = false;
            unbindService(mMSWisepadDeviceControllerService);
            mIsMSWisepasConnectionServiceBound = false;
        }
    }

    /**
     * The connection hands the service's local binder to this activity. It then initialises the
     * controller once per connection.
     */
    private ServiceConnection mMSWisepadDeviceControllerService = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {

                // The cast works because the controller service runs in this app's process and
                // returns its LocalBinder.
                MSWisepadDeviceController.LocalBinder binder = (MSWisepadDeviceController.LocalBinder) service;
                mMSWisepadDeviceController = binder.getService();
                mIsMSWisepasConnectionServiceBound = true;

                // After initiateWisepadConnection has run, the flags are read again from the
                // intent so that values changed meanwhile by a subclass are reset.
                if (isConnetCalled) {
                    mAutoConnect = getIntent().getBooleanExtra("autoconnect", true);
                    mCallCheckCardAfterConnection = getIntent().getBooleanExtra("checkcardAfterConnection", true);
                }
                if (mMSWisepadDeviceController != null) {
                    // WISEPOS_PLUS and WISEPOS_NEO are set up for swipe, insert or tap. Every
                    // other type gets swipe or insert, with USB connection mode switched off.
                    if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS || MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                        mMSWisepadDeviceController.initMswipeWisepadDeviceController(mMSWisepadDeviceObserver, mAutoConnect, false, mCallCheckCardAfterConnection, mAllowFirmwareUpdatge, MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                    } else {
                        mMSWisepadDeviceController.initMswipeWisepadDeviceController(mMSWisepadDeviceObserver, mAutoConnect, false, mCallCheckCardAfterConnection, mAllowFirmwareUpdatge, MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT);
                        mMSWisepadDeviceController.setUSBConnectionMode(false);
                    }
                }
            } catch (Exception e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Clearing the controller makes the guarded request methods do nothing until the
            // service binds again.
            mIsMSWisepasConnectionServiceBound = false;
            mMSWisepadDeviceController = null;
        }
    };


    /**
     * Only the first call has any effect. The flag is set even when the controller is still null,
     * so a call made before binding connects nothing and later calls are skipped.
     */
    public void initiateWisepadConnection() {
        if (!isConnetCalled) {
            if (mMSWisepadDeviceController != null) {
                mMSWisepadDeviceController.connect();
            }
            isConnetCalled = true;
        }
    }

    public void disConnect() {
        // Calls the controller directly, so it must only be used while the service is bound.
        mMSWisepadDeviceController.disconnect();
    }

    /**
     * Empty hook for status text. The listener calls it for prompts, progress and PIN-entry
     * messages.
     */
    public void setWisePadStateInfo(String message) {
    }

    /**
     * Empty hook for error text, called for every mapped error, failed card result and negative
     * display message.
     */
    public void setWisePadStateErrorInfo(String message) {
    }

    /**
     * Empty hook, called when the reader starts waiting for a card, before the prompt text is set.
     */
    public void setWisepadWaitingForCardResult() {
    }

    /**
     * Empty hook, called on connection and when the reader asks for the amount.
     */
    public void setWisepadAmount() {
    }

    /**
     * Empty hook, called with each connection state the listener recognises.
     */
    public void setWisePadConnectionStateResult(WisePadConnection wisePadConnection) {
    }

    /**
     * Empty hook for the AMEX magnetic-card PIN step when PIN is not bypassed.
     */
    public void showAmexPinEntry() {
    }

    /**
     * Empty hook for choosing among several paired readers.
     */
    public void showMultiplePairedDeviceDialog() {
    }

    /**
     * Empty hook, called once mCardData holds card data and the PIN was not bypassed.
     */
    public void showCardDetails() {
    }

    /**
     * Empty hook receiving the device-info map.
     */
    public void setWisepadDeviceInfo(Hashtable<String, String> deviceInfo) {
    }

    /**
     * Empty hook receiving a function-key result.
     */
    public void setFunctionKeyInfo(MSWisepadDeviceControllerResponseListener.FunctionKeyResult functionKeyResult) {
    }

    /**
     * Empty hook receiving the NFC status text built by the listener.
     */
    public void setNFCDeviceStatusInfo(String detecCardInfo) {
    }

    /**
     * Empty hook receiving the NDEF record of a successful NFC exchange.
     */
    public void setNFCReadResult(String message) {
    }

    /**
     * The background step does no work. onPostExecute runs on the UI thread and builds a dialog
     * that lists paired readers and connects to the one tapped. The controller must be bound when
     * the task finishes.
     */
    public class PairedDevicesDialogTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        protected void onPostExecute(String msgResult) {
            final Dialog dialogDevice = AlertDialogWindow.showAppCustomDialog(MSWisepadView.this, MSWisepadView.this.getResources().getString(R.string.mswisepadview_select_wisepad));
            dialogDevice.setCancelable(true);

            // Names are copied in the same order as the devices, so a list position indexes both
            // lists.
            final ArrayList mswipePairedDevices = mMSWisepadDeviceController.getMswipeWisepadPairedDevices();
            ArrayList<String> pairedDevices = new ArrayList<String>();
            for (int i = 0; i < mswipePairedDevices.size(); i++) {
                BluetoothDevice d = (BluetoothDevice) mswipePairedDevices.get(i);
                pairedDevices.add(d.getName());
            }

            ListView wisepadList = (ListView) dialogDevice.findViewById(R.id.customapplicationdlg_LST_applications);
            final com.mivanor.wisepad.sdk.data.StringListAdapter applistItems = new com.mivanor.wisepad.sdk.data.StringListAdapter(
                    MSWisepadView.this, pairedDevices);
            wisepadList.setAdapter(applistItems);

            wisepadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mMSWisepadDeviceController != null) {
                        // Connects to the chosen device object, then closes the dialog. The
                        // controller is checked again because the tap comes later.
                        mMSWisepadDeviceController.connect((BluetoothDevice) mswipePairedDevices.get(position));
                    }
                    dialogDevice.dismiss();
                }
            });


            // Cancel only closes the dialog, and setCancelable lets back or outside taps close it
            // too.
            View btnAtCancel = dialogDevice.findViewById(R.id.customapplicationdlg_BTN_cancel);
            btnAtCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogDevice.dismiss();
                }
            });

            dialogDevice.show();
        }
    }

    /**
     * There are three outcomes. If the controller is missing or still connecting, an info dialog
     * asks the user to wait or restart the reader. If the reader is absent, a dialog offers to
     * connect. Otherwise the requested action starts. A null controller takes the first branch,
     * not the absent-reader one.
     */
    public void processDeviceConnetionWithAutoInitiation(final AutoInitiationDevice autoInitiationDevice) {
        if (mMSWisepadDeviceController != null && mMSWisepadDeviceController.getWisepadConnectionState() != WisePadConnection.WisePadConnection_CONNECTING) {
            if (mMSWisepadDeviceController != null && !mMSWisepadDeviceController.isDevicePresent()) {
                String alertMessage = getString(R.string.mswisepadview_wisepad_not_connected_please_make_sure_that_the_wisepad_is_switched_on);
                // The confirmation dialog's yes button is labelled connect and its no button
                // close.
                final Dialog dialog = AlertDialogWindow.showDialog(this, mCardSaleDlgTitle, alertMessage, Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_CONFIRMATION, getString(R.string.connect), getString(R.string.close));

                Button yesBtn = (Button) dialog.findViewById(R.id.customdlg_BTN_yes);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Checked again because the button can be pressed after the service has
                        // disconnected.
                        if (mMSWisepadDeviceController != null) {
                            mMSWisepadDeviceController.connect();
                        }

                    }
                });

                Button noBtn = (Button) dialog.findViewById(R.id.customdlg_BTN_no);
                noBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } else {
                if (mMSWisepadDeviceController != null) {
                    // Only CHECKCARD starts a card check, always in swipe-or-insert mode. START
                    // and DEVICE_INFO both request device info.
                    if (autoInitiationDevice == AutoInitiationDevice.CHECKCARD) {
                        mMSWisepadDeviceController.checkCard(MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT);
                    } else {
                        mMSWisepadDeviceController.getDeviceInfo();
                    }
                }
            }
        } else {
            final Dialog dialog = AlertDialogWindow.showDialog(this, mCardSaleDlgTitle, this.getResources().getString(R.string.mswisepadview_connecting_to_wisepad_if_its_taking_longer_than_usual_please_restart_the_wisepad_and_try_reconnecting), Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_SHOW_DLG_INFO);
            Button yesBtn = (Button) dialog.findViewById(R.id.customdlg_BTN_yes);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * The bypass flag is cleared before a new check so an earlier bypass cannot decide the new
     * card's flow. The mode is swipe-or-insert whatever the device type.
     */
    public void requestCheckCard() {
        if (mMSWisepadDeviceController != null) {
            mIsPinBypassed = false;
            mMSWisepadDeviceController.checkCard(MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT);
        }
    }

    public void requestCancelOnlineProcess() {
        if (mMSWisepadDeviceController != null) {
            mMSWisepadDeviceController.cancelOnlineProcess();
        }
    }

    public void requestDeviceInfo() {
        if (mMSWisepadDeviceController != null) {
            mMSWisepadDeviceController.getDeviceInfo();
        }
    }

    public void requestDisconnect() {
        if (mMSWisepadDeviceController != null) {
            mMSWisepadDeviceController.disconnect();
        }
    }

    /**
     * NOT_CONNECTED is returned while no controller is bound.
     */
    public WisePadConnection getWisePadConnectionState() {
        if (mMSWisepadDeviceController != null) {
            return mMSWisepadDeviceController.getWisepadConnectionState();
        } else {
            return WisePadConnection.WisePadConnection_NOT_CONNECTED;
        }
    }

    /**
     * Ready is returned while no controller is bound, so a PLEASE_WAIT display is then shown
     * normally.
     */
    public WisePadTransactionState getWisePadTranscationState() {
        if (mMSWisepadDeviceController != null) {
            return mMSWisepadDeviceController.getWisePadTransactionState();
        } else {
            return WisePadTransactionState.WisePadTransactionState_Ready;
        }
    }

    /**
     * The NFC methods pass the map straight to the controller without a null check. They need a
     * bound controller.
     */
    public void startNfcDetection(Hashtable<String, Object> returnObject) {
        mMSWisepadDeviceController.startNfcDetection(returnObject);
    }

    public void stopNfcDetection(Hashtable<String, Object> returnObject) {
        mMSWisepadDeviceController.stopNfcDetection(returnObject);
    }

    public void nfcDataExchange(Hashtable<String, Object> returnObject) {
        mMSWisepadDeviceController.nfcDataExchange(returnObject);
    }

    // Reverses the byte order of a hex UID and parses the result as a hex number; 0 on failure.
    private long getCardId(String atr) {
        long cardId = 0;
        try {
            StringBuilder sb = new StringBuilder(atr.length());
            // Hex digit pairs are copied from the end toward the start. For example, "04A1B2C3"
            // becomes "C3B2A104", which parses to 3283263748. A null input, non-hex text, or a
            // value too large for a signed long throws inside the try, and the method returns 0.
            for (int i = atr.length(); i > 1; i -= 2) {
                sb.append(atr.substring(i - 2, i));
            }
            String val = sb.toString();
            cardId = Long.parseLong(val, 16);
        } catch (Exception e) {
        }
        return cardId;
    }
}
