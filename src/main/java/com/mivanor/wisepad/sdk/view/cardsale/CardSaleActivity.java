/*
 * Provides an abstract base activity that runs a card sale through the MSWisepadDeviceController
 * service. One second after onStart it binds the service. On connection it initialises the
 * controller with an inner response listener, and onStop unbinds it. The response listener turns
 * connection states, errors, display texts and card-check results into localized strings and
 * passes them to callbacks the subclass implements, such as showMessage, showPrompt and
 * onConnectionStateChanged. performAction and startCardCheck start a card check or a device-info
 * request. Paired-device and card-application pickers share DeviceListAdapter, with a parallel
 * list of "yes"/"no" strings as single-selection state; deviceController is null until binding
 * completes and after a disconnect.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanor.wisepad.sdk.R;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.CardData;
import com.mivanor.wisepad.sdk.data.StringListAdapter;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.device.WisePadTransactionState;

import java.util.ArrayList;
import java.util.Hashtable;

import sdk.mswipe.MessageUtil;

public abstract class CardSaleActivity extends Activity {

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it stays null for at
     * least 1000 ms after onStart; every public entry point checks it before use.
     */
    public MSWisepadDeviceController deviceController = null;
    /**
     * Created in onCreate and handed to initMswipeWisepadDeviceController, so it must exist before
     * the service connects; the bind posted in onStart guarantees that ordering.
     */
    public CardSaleResponseListener responseListener = null;
    /**
     * performAction treats CHECKCARD as a card check and any other value, START or DEVICE_INFO, as
     * a device-info request.
     */
    public enum CardSaleAction{ CHECKCARD , START , DEVICE_INFO };

    /**
     * Replaced by the "cardData" entry of the response map when the device requests online
     * processing; its card scheme decides the branch taken there.
     */
    public CardData cardData = new CardData();
    /**
     * Filled only by the PIN dialog's OK button, after the entry is trimmed and checked to be
     * exactly 4 characters, just before onPinEntered is called.
     */
    public String pin;

    /**
     * Used as the title of the dialogs this activity builds through MessageUtil.
     */
    public String title = "";
    /**
     * These three flags are read only once, when onServiceConnected initialises the controller, so
     * a subclass must set them before binding completes for them to take effect.
     */
    public boolean autoConnect = false;
    public boolean swipeEnabled = true;
    public boolean insertEnabled = false;
    /**
     * Makes connectDevice one-shot: it becomes true on the first call even when deviceController
     * is still null, and then connect() is not attempted again from that method.
     */
    protected boolean connectStarted = false;
    /**
     * Taken from the BluetoothDevice reported with the CONNECTED state; it keeps its previous
     * value if getName throws.
     */
    protected String connectedDeviceName="";
    /**
     * Set by a PIN_BYPASS result and cleared by startCardCheck and by each WAITING_FOR_CARD event;
     * ON_REQUEST_ONLINEPROCESS reads it together with AppPreferences.isPinBypassAllowed.
     */
    public boolean pinBypassed = false;

    /**
     * Guards unbindService, which throws IllegalArgumentException for a connection that is not
     * registered. It becomes true once bindService succeeds.
     */
    public boolean serviceBound=false;

    /**
     * Holds the delayed bind posted in onStart; onStop clears all of its callbacks, so stopping
     * within the 1000 ms delay cancels the pending bind.
     */
    private final Handler serviceHandler = new Handler();

    /**
     * Receives the bound service. On connection it caches the controller and initialises it with
     * this activity's listener and flags; on disconnection it drops the controller so the null
     * checks elsewhere take their fallback paths.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            try {
                // Any exception here, such as a failed cast or a failure inside the init call, is
                // swallowed by the empty catch below, leaving deviceController possibly unset or
                // uninitialised.
                MSWisepadDeviceController.LocalBinder binder = (MSWisepadDeviceController.LocalBinder) iBinder;  // Binding Device Service
                deviceController = binder.getService();
                // Also set here, in addition to the value bindService returned, so
                // unbindDeviceService will unbind once a connection has been delivered.
                serviceBound=true;

                if (deviceController != null) {

                    // The WISEPOS_PLUS and WISEPOS_NEO device types are initialised with tap
                    // allowed; every other type gets swipe-or-insert and also receives the USB
                    // connection mode stored in AppPreferences.
                    if(MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS ||
                            MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO)
                    {
                        deviceController.initMswipeWisepadDeviceController(responseListener, autoConnect, false, swipeEnabled, insertEnabled,MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT_OR_TAP);
                    }
                    else {

                        deviceController.initMswipeWisepadDeviceController(responseListener, autoConnect, false, swipeEnabled, insertEnabled,MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT);
                        deviceController.setUSBConnectionMode(AppPreferences.getUSBConnectionMode());
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag here means a later onStop skips unbindService for this connection.
            serviceBound=false;
            deviceController = null;
        }
    };

    /**
     * bindService returns whether the bind was started; BIND_AUTO_CREATE creates the service if it
     * is not running.
     */
    void bindDeviceService() {
        serviceBound = bindService(new Intent(this, MSWisepadDeviceController.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The flag check keeps unbindService from being called when no bind was registered, and
     * resetting it makes a second call a no-op.
     */
    public void unbindDeviceService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /**
     * Reports WisePadConnection_NOT_CONNECTED while no controller is bound, instead of returning
     * null.
     */
    public WisePadConnection getConnectionState(){
        if(deviceController != null){
            return deviceController.getWisepadConnectionState();
        }
        else {
            return WisePadConnection.WisePadConnection_NOT_CONNECTED;
        }
    }

    /**
     * Reports WisePadTransactionState_Ready while no controller is bound; the PLEASE_WAIT handling
     * below relies on this method.
     */
    public WisePadTransactionState getTransactionState(){
        if(deviceController != null){
            return deviceController.getWisePadTransactionState();
        }else {
            return WisePadTransactionState.WisePadTransactionState_Ready;
        }
    }

    /**
     * The abstract callbacks are invoked from CardSaleResponseListener as device events arrive:
     * showMessage for results and failures, showPrompt for progress text, and the on... methods at
     * the matching card-sale steps.
     */
    public abstract void onConnectionStateChanged(WisePadConnection connectionState);
    public abstract void showMessage(String message);
    /**
     * The default does nothing; onReturnDeviceInfo forwards the device's info table here after a
     * DEVICE_INFO action.
     */
    public void onDeviceInfo(Hashtable<String, String> deviceInfo){};
    public abstract void showPrompt(String message);

    /**
     * Called after the PIN dialog accepts a 4-character entry, with pin already set.
     */
    public abstract void onPinEntered();
    public abstract void onAmountRequired();
    public abstract void onWaitingForCard();
    public abstract void onOnlineProcessRequested();

    /**
     * Starts a connection at most once per activity instance, because connectStarted is never
     * reset in this class.
     */
    public void connectDevice(){
        if(!connectStarted){
            if(deviceController != null){
                deviceController.connect();
            }
            connectStarted = true;
        }

    }

    /**
     * Does nothing while no controller is bound.
     */
    public void cancelProcess(){
        if(deviceController != null){
            deviceController.cancelOnlineProcess();
        }
    }

    /**
     * Clears pinBypassed first so a bypass from an earlier card does not affect this check; the
     * mode is always SWIPE_OR_INSERT, whatever mode the controller was initialised with.
     */
    public void startCardCheck(){
        if(deviceController != null){
            pinBypassed = false;

            deviceController.checkCard(MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT);
        }
    }

    /**
     * Shows the app's own PIN entry, used for MAG_AMEXCARD online requests. OK accepts only
     * exactly 4 characters after trimming: " 1234 " is stored as "1234", while "12345" shows a
     * toast and keeps the dialog open. Cancel closes it without calling onPinEntered.
     */
    public void showPinDialog(){
        final Dialog dialog = new Dialog(CardSaleActivity.this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.mswipe_pin_dialog);
        // Touching outside does not close the dialog, but the back key still cancels it, again
        // without calling onPinEntered.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        final EditText pinField = (EditText) dialog.findViewById(R.id.mswipe_pin);
        Button okBtn = (Button)dialog.findViewById(R.id.mswipe_pin_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pinField.getText().toString().trim().length() != 4) {
                    Toast.makeText(CardSaleActivity.this, getResources().getString(R.string.mswipe_please_enter_4_digit_pin), Toast.LENGTH_LONG).show();
                }
                else{
                    dialog.dismiss();
                    // Stored before the callback so onPinEntered can read the trimmed value.
                    pin = pinField.getText().toString().trim();
                    onPinEntered();
                }
            }
        });

        // Dismissing here leaves pin unchanged and triggers no callback.
        Button  cancelBtn = (Button)dialog.findViewById(R.id.mswipe_pin_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the one requestBluetoothEnable passes to startActivityForResult.
        if (requestCode == 0) {
            // On a cancel the dialog's button asks again, so the user is prompted until
            // Bluetooth is enabled. Any other result goes straight to connect().
            if ((resultCode == Activity.RESULT_CANCELED)) {
                final Dialog reconnectDlg = MessageUtil.createCustomDialog(CardSaleActivity.this, title, "bluetooth should be enabled to perform cardsale", MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO, getString(R.string.mswipe_cancel), "");

                // The dialog's return button is repurposed to repeat the enable request before
                // closing the dialog.
                Button btn = (Button) reconnectDlg.findViewById(R.id.custom_dialog_return_button);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestBluetoothEnable();
                        reconnectDlg.dismiss();
                    }
                });
                reconnectDlg.show();
            }
            else if (deviceController != null)
            {
                deviceController.connect();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps the screen on for the whole sale; any failure to set the flag is ignored.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch(Exception e){}

        // Created here, before onStart posts the bind, so onServiceConnected never initialises the
        // controller with a null listener.
        responseListener = new CardSaleResponseListener();
    }

    @Override
    protected void onStart() {
        // The Handler uses the main thread's looper, so the bind runs on the main thread 1000 ms
        // later.
        serviceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bindDeviceService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
        // The bind is posted before super.onStart, but it runs only after the 1000 ms delay on the
        // main thread.
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Passing null removes every pending callback and message on this handler, including a
        // bind that has not run yet.
        serviceHandler.removeCallbacksAndMessages(null);
        try {
            unbindDeviceService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Picks one of three branches. With no controller, or while the controller is CONNECTING, it
     * shows an invalid-device notice. With a controller but no device present, it offers a
     * reconnect dialog. Otherwise it runs the action.
     */
    public void performAction(CardSaleAction action){

        // A controller still connecting counts the same as a missing one, so a card check is never
        // issued mid-connect.
        if(deviceController == null ||
                deviceController.getWisepadConnectionState() == WisePadConnection.WisePadConnection_CONNECTING){

            Dialog message = 	MessageUtil.createMessageDialog(CardSaleActivity.this, title, getResources().getString(R.string.mswipe_invalid_device), MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
            Button btn = (Button)message.findViewById(R.id.custom_dialog_return_button);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    message.dismiss();
                }
            });
            message.show();
        }
        else if(deviceController != null && !deviceController.isDevicePresent()){
            String msg =  getString(R.string.mswipe_not_connected);
            final  Dialog  reconnectDlg = 	MessageUtil.createCustomDialog(CardSaleActivity.this, title, msg, MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO, getString(R.string.mswipe_cancel), "");

            Button btn = (Button)reconnectDlg.findViewById(R.id.custom_dialog_return_button);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again because the service can disconnect while the dialog is open,
                    // clearing deviceController before the button is pressed.
                    if(deviceController != null) {
                        deviceController.connect();
                    }
                    reconnectDlg.dismiss();
                }
            });
            reconnectDlg.show();
        }
        else{
            // Any action other than CHECKCARD requests device info.
            if(deviceController != null){
                if(action ==  CardSaleAction.CHECKCARD){
                    deviceController.checkCard(MSWisepadDeviceController.WisepadCheckCardMode.SWIPE_OR_INSERT);
                }else{
                    deviceController.getDeviceInfo();
                }
            }
        }
    }

    /**
     * Shown when the controller reports multiple paired devices. It lists their names with the
     * first one preselected, lets a tap move the single selection, and connects to the selected
     * device when the set button is pressed. It reads deviceController without a null check, so it
     * assumes a bound controller, as when called from the listener.
     */
    private void showPairedDevicePicker(){
        String deviceData = getResources().getString(R.string.mswipe_bluetooth_paired_devices);
        String btnTitle =getString(R.string.mswipe_set);
        String DEFAULT_DEVICE="";
        final Dialog dialog = MessageUtil.createSelectionDialog(CardSaleActivity.this, deviceData, btnTitle, DEFAULT_DEVICE);
        dialog.setCancelable(true);

        // The picker indexes pairedDevices and deviceNames in the same order, so position i in the
        // list is device i.
        final ArrayList<BluetoothDevice> pairedDevices =  deviceController.getMswipeWisepadPairedDevices();
        final ArrayList<String> deviceNames = new ArrayList<String>();
        // getName can return null; the adapter then leaves that row's text unchanged.
        for(int m=0;m<pairedDevices.size();m++ ) {
            deviceNames.add(pairedDevices.get(m).getName());
        }
        // Built in parallel with deviceNames: for three devices it is ["yes","no","no"], so the
        // first device is chosen when the user just presses set.
        final ArrayList<String> selectionStates = new ArrayList<String>();
        for(int j = 0;j<deviceNames.size();j++){
            if(j==0){
                selectionStates.add("yes");
            }
            else{
                selectionStates.add("no");
            }

        }

        final ListView deviceList = (ListView) dialog.findViewById(R.id.mswipe_devices_list);
        final DeviceListAdapter adapter = new DeviceListAdapter(CardSaleActivity.this,deviceNames,selectionStates);
        deviceList.setAdapter(adapter);

        // Single selection: after a tap on row 2 of three rows, the states become
        // ["no","no","yes"], and notifyDataSetChanged redraws the check marks.
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long arg) {
                for(int i=0;i<deviceNames.size();i++){
                    if(i == position){
                        selectionStates.set(position,"yes");
                    }else{
                        selectionStates.set(i,"no");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


        // The set button layout, not a Button, takes the click.
        RelativeLayout selectDevice = (RelativeLayout) dialog.findViewById(R.id.mswipe_set_button_layout);
        selectDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to the first device when no state is "yes", and stops at the first
                // "yes" found.
                int selectedItemPosition = 0;
                for (int i = 0; i < deviceNames.size(); i++) {
                    if (selectionStates.get(i).equalsIgnoreCase("yes")){
                        selectedItemPosition = i;
                        break;
                    }
                }
                // If the service disconnected while the dialog was open, nothing is connected and
                // the dialog just closes.
                if(deviceController != null){
                    deviceController.connect(pairedDevices.get(selectedItemPosition));
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the system prompt to turn Bluetooth on; the answer comes back in onActivityResult
     * under request code 0.
     */
    public void requestBluetoothEnable() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 0);
    }

    /**
     * Inner listener the controller calls back on. It maps every event onto the enclosing
     * activity's abstract callbacks and its dialogs, and it reads and writes the activity's
     * pinBypassed and cardData fields.
     */
    class CardSaleResponseListener implements  MSWisepadDeviceControllerResponseListener{

        @Override
        public void onReturnWisepadConnection(WisePadConnection connection, BluetoothDevice mBTDevice) {
            // Each recognised state is forwarded unchanged to onConnectionStateChanged. CONNECTED
            // also records the device name, BLUETOOTH_SWITCHEDOFF also asks the user to enable
            // Bluetooth, and MULTIPLE_PAIRED_DEVCIES_FOUND also opens the device picker; a state
            // not listed here is not forwarded.
            if(connection == WisePadConnection.WisePadConnection_CONNECTED){
                try{
                    // A failure reading the name, such as a null device, is ignored so the
                    // CONNECTED notification still goes out.
                    connectedDeviceName = mBTDevice.getName();
                }catch(Exception e){}
                onConnectionStateChanged(WisePadConnection.WisePadConnection_CONNECTED);
            }else if(connection == WisePadConnection.WisePadConnection_CONNECTING){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_CONNECTING);
            }else if(connection == WisePadConnection.WisePadConnection_DEVICE_DETECTED){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_DEVICE_DETECTED);
            }else if(connection == WisePadConnection.WisePadConnection_DEVICE_NOTFOUND){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_DEVICE_NOTFOUND);
            }else if(connection == WisePadConnection.WisePadConnection_NOT_CONNECTED){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_NOT_CONNECTED);
            }else if(connection == WisePadConnection.WisePadConnection_DIS_CONNECTED){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_DIS_CONNECTED);
            }else if(connection == WisePadConnection.WisePadConnection_FAIL_TO_START_BT){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_FAIL_TO_START_BT);
            }
            else if(connection == WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_BLUETOOTH_DISABLED);
            }
            else if(connection == WisePadConnection.WisePadConnection_BLUETOOTH_SWITCHEDOFF){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_BLUETOOTH_SWITCHEDOFF);
                // The subclass is notified first, then the system enable prompt is raised.
                requestBluetoothEnable();
            }
            else if(connection == WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_MULTIPLE_PAIRED_DEVCIES_FOUND);
                // The picker's set button then connects to the chosen device explicitly.
                showPairedDevicePicker();
            }
            else if(connection == WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND){
                onConnectionStateChanged(WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND);
            }
        }

        /**
         * These function-key, network-setting, print and NFC callbacks are accepted and produce no
         * action in this class.
         */
        @Override
        public void onReturnFunctionKeyResult(FunctionKeyResult functionKeyResult) {

        }

        @Override
        public void onReturnWispadNetwrokSettingInfo(WispadNetwrokSetting networkSetting, boolean success, Hashtable<String, Object> settingInfo) {

        }

        @Override
        public void onPrintResult(PrintResult printResult) {

        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean success, Hashtable<String, String> data) {

        }

        @Override
        public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> data) {

        }

        /**
         * Turns the error enum into a localized message and shows it through showMessage.
         */
        @Override
        public void onError(Error error, String errorMessage) {
            // The default value covers any Error not matched below, so every call shows some
            // message.
            String msg = getString(R.string.mswipe_unknown_error);

            if(error == Error.UNKNOWN){
                msg = getString(R.string.mswipe_unknown_error);
            }else if(error == Error.CMD_NOT_AVAILABLE){
                msg = getString(R.string.mswipe_cmd_not_available);
            }else if(error == Error.TIMEOUT){
                msg = getString(R.string.mswipe_timeout);
            }else if(error == Error.DEVICE_BUSY){
                msg = getString(R.string.mswipe_device_busy);
            }
            else if(error == Error.INPUT_OUT_OF_RANGE){
                msg = getString(R.string.mswipe_input_out_of_range);
            }
            else if(error == Error.INPUT_INVALID_FORMAT){
                msg = getString(R.string.mswipe_invalid_format);
            }
            else if(error == Error.INPUT_INVALID){
                msg = getString(R.string.mswipe_input_invalid);
            }
            else if(error == Error.CASHBACK_NOT_SUPPORTED){
                msg = getString(R.string.mswipe_cashback_not_supported);
            }
            else if(error == Error.CRC_ERROR){
                msg = getString(R.string.mswipe_crc_error);
            }
            else if(error == Error.COMM_ERROR){
                msg = getString(R.string.mswipe_communication_error);
            }
            else if(error == Error.FAIL_TO_START_BT){
                msg = getString(R.string.mswipe_fail_to_start_bluetooth);
            }
            else if(error == Error.FAIL_TO_START_AUDIO){
                msg = getString(R.string.mswipe_fail_to_start_audio);
            }
            else if(error ==Error.COMM_LINK_UNINITIALIZED){
                msg = getString(R.string.mswipe_communication_link_uninitialized);
            }
            // Exactly one showMessage call is made per error.
            showMessage(msg);
        }

        @Override
        public void onRequestDisplayWispadStatusInfo(DisplayText displayText) {

            // Maps device display texts to the UI: progress and instruction texts such as
            // APPROVED, ENTER_PIN or PROCESSING go to showPrompt, while outcomes and warnings such
            // as DECLINED or LOW go to showMessage. A text not listed shows nothing.
            if(displayText == DisplayText.APPROVED)
            {
                showPrompt(getString(R.string.mswipe_approved));
            }
            else if(displayText == DisplayText.CALL_YOUR_BANK)
            {
                showMessage(getString(R.string.mswipe_call_your_bank));
            }
            else if(displayText == DisplayText.DECLINED)
            {
                showMessage(getString(R.string.mswipe_declined));
            }
            else if(displayText == DisplayText.ENTER_PIN_BYPASS)
            {
                showPrompt(getString(R.string.mswipe_enter_pin_bypass));
            }
            else if(displayText == DisplayText.ENTER_PIN)
            {
                showPrompt(getString(R.string.mswipe_enter_pin));
            }
            else if(displayText == DisplayText.INCORRECT_PIN)
            {
                showMessage(getString(R.string.mswipe_incorrect_pin));
            }
            else if(displayText == DisplayText.INSERT_CARD)
            {
                showPrompt(getString(R.string.mswipe_insert_card));
            }
            else if(displayText == DisplayText.NOT_ACCEPTED)
            {
                showMessage(getString(R.string.mswipe_not_accepted));
            }
            else if(displayText == DisplayText.PIN_OK)
            {
                showPrompt(getString(R.string.mswipe_pin_ok));
            }
            else if(displayText == DisplayText.PLEASE_WAIT)
            {
                // Suppressed while the transaction is in the PIN entry results state, so a "please
                // wait" does not replace the PIN outcome on screen; with no controller the state
                // reads as Ready and the prompt is shown.
                if(getTransactionState() != WisePadTransactionState.WisePadTransactionState_Pin_Entry_Results){
                    showPrompt(getString(R.string.mswipe_please_wait));
                }
            }
            else if(displayText == DisplayText.REMOVE_CARD)
            {
                showPrompt(getString(R.string.mswipe_remove_card));
            }
            else if(displayText == DisplayText.USE_MAG_STRIPE)
            {
                showMessage(getString(R.string.mswipe_use_mag_stripe));
            }
            else if(displayText == DisplayText.TRY_AGAIN)
            {
                showMessage(getString(R.string.mswipe_try_again));
            }
            else if(displayText == DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE)
            {
                showMessage(getString(R.string.mswipe_refer_to_your_payment_device));
            }
            else if(displayText == DisplayText.TRANSACTION_TERMINATED)
            {
                showMessage(getString(R.string.mswipe_transaction_terminated));
            }
            else if(displayText == DisplayText.PROCESSING)
            {
                showPrompt(getString(R.string.mswipe_processing));
            }
            else if(displayText == DisplayText.LAST_PIN_TRY)
            {
                showMessage(getString(R.string.mswipe_last_pin_try));
            }
            else if(displayText == DisplayText.SELECT_ACCOUNT)
            {
                showPrompt(getString(R.string.mswipe_select_account));
            }
            else if(displayText == DisplayText.LOW)
            {
                showMessage(getString(R.string.mswipe_low));
            }
            else if(displayText == DisplayText.CRITICALLY_LOW)
            {
                showMessage(getString(R.string.mswipe_critically_low));
            }
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
            onDeviceInfo(deviceInfo);
        }

        @Override
        public void onRequestWisePadCheckCardProcess(CheckCardProcess state, ArrayList<String> list) {

            // Begins a new card read. It clears pinBypassed, notifies the subclass, and then picks
            // the prompt from the controller's current getCheckCardProcess rather than from the
            // state argument. These prompts are literal English strings, and no prompt appears
            // when no case matches.
            if(state == CheckCardProcess.CheckCardProcess_WAITING_FOR_CARD)
            {
                pinBypassed = false;
                onWaitingForCard();
                // deviceController is used here without a null check; these calls arrive from the
                // controller while it is bound.
                if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE)
                {
                    showPrompt("please swipe card");
                }
                else if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_INSERT)
                {
                    showPrompt("please insert card");
                }
                else if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_TAP)
                {
                    showPrompt("please tap card");
                }
                else if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT)
                {
                    showPrompt("please swipe or insert card");
                }
                else if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_TAP)
                {
                    showPrompt("please swipe or tap card");
                }
                else if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_INSERT_OR_TAP)
                {
                    showPrompt("please insert or tap card");
                }
                else if(deviceController.getCheckCardProcess() == CheckCardProcess.CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT_OR_TAP)
                {
                    showPrompt("please swipe or insert or tap card");
                }
            }
            else if(state == CheckCardProcess.CheckCardProcess_SET_AMOUNT)
            {
                // The subclass is asked for the amount first, then a processing prompt is shown.
                onAmountRequired();
                showPrompt(getString(R.string.mswipe_processing));
            }
            else if(state == CheckCardProcess.CheckCardProcess_PIN_ENTRY_MAG_CARD){
                showPrompt(getString(R.string.mswipe_enter_pin_bypass));
            }
            else if(state == CheckCardProcess.CheckCardProcess_PIN_ENTRY_ICC_CARD)
            {
                showPrompt(getString(R.string.mswipe_enter_pin_bypass));
            }
            else if(state == CheckCardProcess.CheckCardProcess_SELECT_APPLICATION)
            {
                // With one application it is selected at once as index 0; with several, the user
                // picks one from a dialog.
                showPrompt(getString(R.string.mswipe_select_application));

                //=> in case we have only one application we just keep the application 0

                if(list.size() == 1){
                    if(deviceController != null){
                        deviceController.selectApplication(0);
                    }
                }else {
                // A selection dialog, with the first application preselected, whose set button
                // sends the chosen index to the device.
                final Dialog dialog = MessageUtil.createSelectionDialog(CardSaleActivity.this,getResources().getString(R.string.mswipe_select_application), getString(R.string.mswipe_set),"");
                    final int size = list.size();
                    // This array copy becomes the names of ApplicationPickerListener, and its
                    // length bounds the toggle loop there.
                    String[] applicationList= new String[size];
                    for(int m=0;m<size;m++) {
                        applicationList[m] = list.get(m);
                    }
                    final ListView deviceList = (ListView) dialog.findViewById(R.id.mswipe_devices_list);

                    // Parallel to list, so the selection index is the application index expected
                    // by selectApplication.
                    final ArrayList<String> selectionStates = new ArrayList<String>();
                    for(int j = 0;j<list.size();j++){
                        if(j==0){
                            selectionStates.add("yes");
                        }
                        else{
                            selectionStates.add("no");
                        }

                    }

                    // The adapter holds list and selectionStates by reference, so the toggle
                    // listener's edits show after notifyDataSetChanged.
                    DeviceListAdapter adapter = new DeviceListAdapter(CardSaleActivity.this,list,selectionStates);
                    deviceList.setAdapter(adapter);
                    // The first tap on a row only installs ApplicationToggleListener on this list.
                    // Taps after that set the tapped row alone to "yes" and redraw the list.
                    deviceList.setOnItemClickListener(new ApplicationPickerListener(this,deviceList,applicationList,selectionStates,adapter));

                    RelativeLayout selectDevice = (RelativeLayout) dialog.findViewById(R.id.mswipe_set_button_layout);
                    selectDevice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls selectApplication for each index marked "yes"; with the
                            // single-selection states kept by the listeners that means one call,
                            // index 0 if the user changed nothing.
                            for(int i=0;i<selectionStates.size();i++){
                                if(selectionStates.get(i).equalsIgnoreCase("yes")){
                                    if(deviceController != null){
                                        deviceController.selectApplication(i);
                                    }
                                }
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        }

        @Override
        public void onReturnWisePadOfflineCardTransactionResults(CheckCardProcessResults results, Hashtable<String, Object> response) {
            //this delegate will fire when the checkcard process is complete

            if(results == CheckCardProcessResults.ON_REQUEST_ONLINEPROCESS)
            {
                // Fires when the card check ends. ON_REQUEST_ONLINEPROCESS takes the card from the
                // "cardData" entry and branches on its scheme; every other result is shown as a
                // prompt or message.
                cardData = (CardData) response.get("cardData");
                // For ICC and MAG cards, a bypassed PIN goes online only when AppPreferences
                // allows bypass. Otherwise an ICC card gets sendOnlineProcessResult(null) and a
                // MAG card gets a message asking to enable force bypass. Without a bypass, both go
                // online.
                if(cardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {
                    if(pinBypassed){
                        if(AppPreferences.isPinBypassAllowed()){
                            onOnlineProcessRequested();
                        }
                        else{
                            // The null result goes back to the device as the online process
                            // result.
                            if(deviceController != null){
                                deviceController.sendOnlineProcessResult(null);
                            }
                        }
                    }
                    else{
                        onOnlineProcessRequested();
                    }
                }
                else if(cardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.MAG_CARD)
                {

                    // Same bypass rule as for ICC cards, but a refusal only shows a message and
                    // sends nothing to the device.
                    if(pinBypassed){

                        if(AppPreferences.isPinBypassAllowed()){
                            onOnlineProcessRequested();
                        }
                        else{
                            // No online process runs in this branch.
                            showMessage(getString(R.string.mswipe_please_enable_force_bypass_in_preferenses));
                        }
                    }
                    else{
                        onOnlineProcessRequested();
                    }
                }
                else if(cardData.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.MAG_AMEXCARD)
                {
                   // MAG_AMEXCARD always takes the app-side PIN dialog, and onPinEntered follows
                   // only on a valid entry; any other scheme result does nothing here.
                   showPinDialog();
                }
            }
            else if(results == CheckCardProcessResults.NO_CARD)
            {
                // The following results each map to a single prompt or message with no change to
                // activity state.
                showMessage(getString(R.string.mswipe_no_card));
            }
            else if(results == CheckCardProcessResults.NOT_ICC)
            {
                showMessage(getString(R.string.mswipe_nt_icc));
            }
            else if(results == CheckCardProcessResults.BAD_SWIPE)
            {
                showMessage(getString(R.string.mswipe_bad_swipe));
            }
            else if(results == CheckCardProcessResults.MAG_HEAD_FAIL)
            {
                showMessage(getString(R.string.mswipe_mag_head_fail));
            }
            else if(results == CheckCardProcessResults.USE_ICC_CARD)
            {
                showMessage(getString(R.string.mswipe_use_icc_card));

            }
            else if(results == CheckCardProcessResults.PIN_ENTERED)
            {
                showPrompt(getString(R.string.mswipe_pin_entered));
            }
            else if(results == CheckCardProcessResults.PIN_BYPASS)
            {
               // The flag is read on the later ON_REQUEST_ONLINEPROCESS result for the same card,
               // and the prompt shown is the amount string.
               pinBypassed = true;
               showPrompt(getString(R.string.mswipe_amount));


            }
            else if(results == CheckCardProcessResults.PIN_CANCEL)
            {
                showMessage(getString(R.string.mswipe_pin_cancel));
            }
            else if(results == CheckCardProcessResults.PIN_TIMEOUT)
            {
                showMessage(getString(R.string.mswipe_pin_timeout));
            }
            else if(results == CheckCardProcessResults.PIN_UNKNOWN_ERROR)
            {
                showMessage(getString(R.string.mswipe_pin_unknown_error));
            }
            else if(results == CheckCardProcessResults.PIN_Asterisk)
            {
                // The device sends a "key" string in the response for each key press during PIN
                // entry, and it is shown as the prompt.
                String key = (String)response.get("key");
                showPrompt(key);
            }
            else if(results == CheckCardProcessResults.PIN_WRONG_PIN_LENGTH)
            {
                showMessage(getString(R.string.mswipe_pin_wrong_length));
            }
            else if(results == CheckCardProcessResults.PIN_INCORRECT_PIN)
            {
                showMessage(getString(R.string.mswipe_pin_incorrect));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_TERMINATED)
            {
                showMessage(getString(R.string.mswipe_transaction_terminated));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_DECLINED)
            {
                showMessage(getString(R.string.mswipe_transaction_declined));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_CANCELED_OR_TIMEOUT)
            {
                showMessage(getString(R.string.mswipe_transaction_cancelled_or_timeout));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_CAPK_FAIL)
            {
                showMessage(getString(R.string.mswipe_transaction_capk_fail));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_NOT_ICC)
            {
                showMessage(getString(R.string.mswipe_transaction_not_icc));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_SELECT_APP_FAIL)
            {
                showMessage(getString(R.string.mswipe_transaction_select_app_fail));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_DEVICE_ERROR)
            {
                showMessage(getString(R.string.mswipe_transaction_device_error));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_APPLICATION_BLOCKED)
            {
                showMessage(getString(R.string.mswipe_transaction_application_blocked));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_ICC_CARD_REMOVED)
            {
                showMessage(getString(R.string.mswipe_transaction_icc_card_removed));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_CARD_BLOCKED)
            {
                showMessage(getString(R.string.mswipe_transaction_card_blocked));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_CARD_NOT_SUPPORTED)
            {
                showMessage(getString(R.string.mswipe_transaction_card_not_supported));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_CONDITION_NOT_SATISFIED)
            {
                showMessage(getString(R.string.mswipe_transaction_condition_not_satisfied));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_INVALID_ICC_DATA)
            {
                showMessage(getString(R.string.mswipe_transaction_invalid_icc_data));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_MISSING_MANDATORY_DATA)
            {
                showMessage(getString(R.string.mswipe_transaction_missing_mandatory_data));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_NO_EMV_APPS)
            {
                showMessage(getString(R.string.mswipe_transaction_no_emv_apps));
            }
            else if(results == CheckCardProcessResults.CANCEL_CHECK_CARD)
            {
                showMessage(getString(R.string.mswipe_check_card_cancelled));
            }
            else if(results == CheckCardProcessResults.TRANSACTION_FAILED)
            {
                showMessage(getString(R.string.mswipe_transaction_failed));
            }
            else
            {
                // Any result not matched above shows the unknown-error message.
                showMessage(getString(R.string.mswipe_unknown_error));
            }
        }
    }

    /**
     * Renders each name with a selected or unselected image, taken from the parallel
     * selectionStates list. The lists are held by reference, so callers change the states and call
     * notifyDataSetChanged to redraw.
     */
    public class DeviceListAdapter extends BaseAdapter {

        ArrayList<String> deviceNames = null;
        ArrayList<String> selectionStates = null;
        Context context;

        public DeviceListAdapter(Context context,
                                 ArrayList<String> deviceNames,ArrayList<String> selectionStates) {
            this.deviceNames = deviceNames;
            this.selectionStates = selectionStates;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count comes from deviceNames, so selectionStates must be at least as long or
            // getView fails at the missing index.
            return (deviceNames.size());
        }

        @Override
        public Object getItem(int position) {
            // Items and ids are not exposed; click handlers work from the position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and fully reset below, except for the text of a null name.
            if (convertView == null) {
                LayoutInflater li = LayoutInflater.from(context);
                // Inflated without a parent, so the root layout parameters of the item layout are
                // not applied.
                convertView = li.inflate(R.layout.mswipe_layout_devices_list_item, null);
            }

            TextView item_name = (TextView) convertView.findViewById(R.id.mswipe_item_name);

            // A null name leaves the TextView as it was, which on a recycled row is the previous
            // row's text.
            if (deviceNames.get(position) != null) {
                item_name.setText(deviceNames.get(position));
            }

            ImageView selected = (ImageView)convertView.findViewById(R.id.mswipeimgSelected);

            // Only "no", in any letter case, shows the unselected image; "yes" or any other value
            // shows the selected one.
            if (selectionStates.get(position).equalsIgnoreCase("no")) {
                selected.setBackgroundResource(R.drawable.mswipe_unselected);
            } else {
                selected.setBackgroundResource(R.drawable.mswipe_selected);
            }
            return convertView;
        }

    }

    /**
     * A raw AsyncTask whose background step returns the string from runInBackground. onPostExecute
     * then shows the paired devices in a list dialog, and tapping a row connects to that device at
     * once.
     */
    public class DevicePickerTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            // The parameters array is cast to String[] before it is passed to runInBackground.
            return runInBackground((String[])objects);
        }

        /**
         * Returns an empty string unless a subclass overrides it; it runs on the background
         * thread.
         */
        protected String runInBackground(String... arg0) {
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so building the dialog here is allowed.
            showPairedDevices((String)o);
        }

        protected void showPairedDevices(String deviceString){

            final Dialog dialog = MessageUtil.createListDialog(CardSaleActivity.this,getResources().getString(R.string.mswipe_bluetooth_paired_devices));
            dialog.setCancelable(true);

            // Reads deviceController without a null check, so the task should run only while the
            // service is bound.
            final ArrayList<BluetoothDevice> pairedDevices =  deviceController.getMswipeWisepadPairedDevices();
            ArrayList<String> items = new ArrayList<String>();
            for(int m=0;m<pairedDevices.size();m++ ) {
                items.add(pairedDevices.get(m).getName());
            }

            ListView deviceList = (ListView) dialog.findViewById(R.id.mswipe_list_devices);
            deviceList.setAdapter(new StringListAdapter(CardSaleActivity.this, items));

            // Row position matches the index in pairedDevices, because the items were added in
            // that order.
            deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg2) {
                    if(deviceController != null){
                        deviceController.connect(pairedDevices.get(position));
                    }
                    dialog.dismiss();
                }
            });
            // The return button closes the dialog without connecting.
            dialog.findViewById(R.id.mswipe_btnReturn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }



}
