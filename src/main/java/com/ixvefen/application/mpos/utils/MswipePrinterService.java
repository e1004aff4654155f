/*
 * A bound service that drives a receipt printer. It finds a bonded Bluetooth printer and connects
 * through SimplyPrintController, or, on the WISEPOS_PLUS device type, prints through a Printer2
 * instance on a background task. Clients bind to get the service through LocalBinder, call
 * setPrinterListner (which starts a connection attempt), then call printReceipt. Connection and
 * print progress live in shared fields (wisePadDeviceConnecting, printerState,
 * bluetoothConnectionState, pairedDevicesFound) that both the public methods and the controller
 * callbacks in PrinterEventListener read and reset. Results, errors and state changes go to the
 * one client listener. The last connected printer address is kept in default shared preferences
 * and preferred on the next scan.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.bbpos.simplyprint.SimplyPrintController;
import com.ixvefen.application.mpos.MswipePrinterListner;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.evretec.smartposapi.printer.PrintRespCode;
import com.evretec.smartposapi.printer.Printer2;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class MswipePrinterService extends Service {

    private String log_tab = "MswipePrinterService=>";
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_GET_DEVICE_INFO_CLIENT = 3;
    public static final int MSG_PRINT_RECEIPT = 4;
    /**
     * Values stored in bluetoothConnectionState. The multiple-devices and no-paired-devices values
     * are mapped to listener errors by connectToDevice, reconnectToDevice and ConnectTask.
     */
    public static final int DEVCIE_NO_PAIRED_DEVICES = 2;
    public static final int DEVCIE_MULTIPLE_FRIENDLY_DEVICES_FOUND = 3;
    public static final int DEVICE_PAIREDDEVICE_MATCHING = 7;
    public static final int DEVICE_PAIREDDEVICE_MATCHING_MAC = 8;
    public static final int DEVICE_NO_PAIRED_DEVICES_CONNECTED = 9;
    public static final int DEVICE_BLUETOOTH_OFF = 10;

    /**
     * The same binder instance is returned to every client that binds.
     */
    private LocalBinder localBinder = new LocalBinder();
    private SimplyPrintController mSimplyPrintController;
    /**
     * Set when a print starts and cleared on completion, error, disconnect or end of operation.
     */
    private boolean isPrintStarted = false;
    private MswipePrinterListner mPrinterListner;
    /**
     * True from startBTv2 until onBTv2Connected, onBTv2Disconnected or a start or link error.
     * While it is true, printReceipt(byte[]) reports CONNECTING and connectToWisePad does not
     * queue another ConnectTask.
     */
    private boolean wisePadDeviceConnecting;
    /**
     * Receipt bytes kept by printReceipt(byte[]) and sent to the controller when it asks for them
     * in onRequestPrinterData.
     */
    byte[] data;
    /**
     * Reset to 0 at the start of each scan and on disconnect, then set to one of the constants
     * above.
     */
    private int bluetoothConnectionState;
    /**
     * Candidate printers from the latest scan. They are passed with every connection error so the
     * client can, for example, let the user choose when several are found.
     */
    ArrayList<BluetoothDevice> pairedDevicesFound = new ArrayList<BluetoothDevice>();
    Printer2 print;
    PrintRespCode mPrintRespCode;
    /**
     * Guards against overlapping prints. It becomes PRINTING when a print starts and goes back to
     * UNKNOWN or CONNECTED in the completion, error and end callbacks.
     */
    MswipePrinterListner.PRINTER_STATE printerState = MswipePrinterListner.PRINTER_STATE.UNKNOWN;

    public class LocalBinder extends Binder {
        public MswipePrinterService getService() {
            return MswipePrinterService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSimplyPrintController = new SimplyPrintController(getApplicationContext(), new PrinterEventListener());
        ErrorHelper.LogD(getPackageName(), "onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPrinterListner = null;
        ErrorHelper.LogD(getPackageName(), "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return localBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // When clients unbind, the Bluetooth link is stopped; a later setPrinterListner call has
        // to connect again.
        if (mSimplyPrintController != null)
            mSimplyPrintController.stopBTv2();
        return super.onUnbind(intent);
    }

    public void setPrinterListner(MswipePrinterListner printerListner) {
        this.mPrinterListner = printerListner;
        // The listener is stored first so that errors raised by this connection attempt reach it.
        connectToWisePad();
    }


    public void connectToDevice() {

        // Only the multiple-devices and no-paired-devices outcomes are reported here.
        // BLUETOOTH_OFF is already reported inside checkConnections, and a missing adapter is not
        // reported.
        if (!checkConnections()) {
            if (bluetoothConnectionState == DEVCIE_MULTIPLE_FRIENDLY_DEVICES_FOUND)
                setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.MULTIPLE_PAIRED_DEVICE);
            else if (bluetoothConnectionState == DEVCIE_NO_PAIRED_DEVICES)
                setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.NO_PAIRED_DEVICE_FOUND);
        }


    }


    public void reconnectToDevice() {

        connectToDevice();
        if (bluetoothConnectionState == DEVCIE_MULTIPLE_FRIENDLY_DEVICES_FOUND)
            setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.MULTIPLE_PAIRED_DEVICE);
        else if (bluetoothConnectionState == DEVCIE_NO_PAIRED_DEVICES)
            setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.NO_PAIRED_DEVICE_FOUND);
    }


    public void printReceipt(byte[] data) {
        this.data = data;
        // On WISEPOS_PLUS the bytes are only stored; printing on that device goes through
        // printReceipt(Printer2). Otherwise the checks run in order: a pending connection gives
        // CONNECTING, no device gives WISEPAD_SWITCHED_OFF, and a print already running gives
        // PRINTING_IN_PROGRESS.
        if (MSWisepadDeviceController.getDeviceType() != MSWisepadDeviceController.DeviceType.WISEPOS_PLUS) {
            if (!wisePadDeviceConnecting) {
                if (!mSimplyPrintController.isDevicePresent()) {
                    setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.WISEPAD_SWITCHED_OFF);
                } else {
                    if (printerState != MswipePrinterListner.PRINTER_STATE.PRINTING)
                        printReceipt();
                    else
                        setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.PRINTING_IN_PROGRESS);
                }
            } else {
                setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.CONNECTING);
            }
        }


    }

    public void printReceipt(Printer2 print) {
        this.print = print;
        // PRINTING is set before the task starts, so a second call while PrintTask runs gets
        // PRINTING_IN_PROGRESS. PrintTask sets CONNECTED when it finishes.
        if (printerState != MswipePrinterListner.PRINTER_STATE.PRINTING) {
            printerState = MswipePrinterListner.PRINTER_STATE.PRINTING;
            isPrintStarted = true;
            new PrintTask().execute("");
        } else
            setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.PRINTING_IN_PROGRESS);
    }


    public void connectToWisePad(BluetoothDevice bluetoothDevice) {
        // Connects straight to the given device without scanning the bonded list. The return value
        // is ignored, so only BLUETOOTH_OFF reaches the listener from this path.
        checkConnections(bluetoothDevice);
    }

    public void getDeviceInfo() {

        // The answer arrives asynchronously in PrinterEventListener.onReturnDeviceInfo.
        mSimplyPrintController.getDeviceInfo();
    }

    private void connectToWisePad() {
        // Skipped when a device is present or a connection is already under way, so repeated
        // listener registrations do not stack connection attempts.
        if (!mSimplyPrintController.isDevicePresent() && !wisePadDeviceConnecting) {
            new ConnectTask().execute();
        }
    }


    /**
     * Returns true when a connection has started or, on WISEPOS_PLUS, is treated as already
     * connected. The state and candidate list are cleared first so that they describe only this
     * scan.
     */
    private boolean checkConnections() {
        bluetoothConnectionState = 0;
        pairedDevicesFound.clear();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            return false;
        } else {
            /**
             * For WisePos Plus
             */
            if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS) {
                // WISEPOS_PLUS needs no Bluetooth pairing, so the listener is told CONNECTED at
                // once.
                setPriterState(MswipePrinterListner.PRINTER_STATE.CONNECTED);
                wisePadDeviceConnecting = false;
                return true;
            } else {
                /**
                 * For paired Bluetooth printers
                 */

                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    bluetoothConnectionState = DEVICE_BLUETOOTH_OFF;
                    setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.BLUETOOTH_OFF);
                    return false;
                }

                // This address is saved by onBTv2Connected, and a matching bonded printer takes
                // priority over every other match.
                String lastConnectedDevice = PreferenceManager.getDefaultSharedPreferences(MswipePrinterService.this).getString("bluetoothprinteraddress", "");

                Set<BluetoothDevice> s = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                if (s.size() > 0) {
                    for (BluetoothDevice device : s) {
                        // Only named bonded devices whose names start with one of three prefixes,
                        // in any letter case, count as printers. For example, "BTPTR-5" matches
                        // and "MyPrinter" does not.
                        if (device.getName() != null && (device.getName().toLowerCase().startsWith("btptr") || device.getName().startsWith("BTPTR") ||
                                device.getName().toLowerCase().startsWith("sim") || device.getName().startsWith("SIM") ||
                                device.getName().toLowerCase().startsWith("spr") || device.getName().startsWith("SPR"))) {
                            // Example: bonded A matches but is not the saved device, so it is
                            // added. Then the saved device B is found, the list is cut to [B] and
                            // the loop stops. If the saved device is not bonded, every match stays
                            // in the list.
                            if (lastConnectedDevice.equals(device.getAddress())) {
                                //clear all the devices found and add only last connected address. so that code which processes paired devices can accomodate it
                                pairedDevicesFound.clear();
                                pairedDevicesFound.add(device);
                                break;//if last connected address is found we will use it no need to loop any more
                            } else
                                pairedDevicesFound.add(device);
                        }
                    }

                }

                // Two or more matches start no connection, and the caller reports
                // MULTIPLE_PAIRED_DEVICE with the list. Exactly one match starts startBTv2, and
                // the outcome arrives in onBTv2Connected or onError.
                if (pairedDevicesFound.size() > 1) {
                    CommonUtils.showToast(MswipePrinterService.this, "More than one printer devices found");
                    bluetoothConnectionState = DEVCIE_MULTIPLE_FRIENDLY_DEVICES_FOUND;
                    return false;
                } else if (pairedDevicesFound.size() == 1) {
                    wisePadDeviceConnecting = true;
                    bluetoothConnectionState = DEVICE_PAIREDDEVICE_MATCHING;
                    mSimplyPrintController.startBTv2(pairedDevicesFound.get(0));
                    return true;
                } else {
                    CommonUtils.showToast(MswipePrinterService.this, "No paried device found");
                    bluetoothConnectionState = DEVCIE_NO_PAIRED_DEVICES;
                    return false;
                }
            }

        }

    }
    /**
     * Same Bluetooth checks as the scanning variant, but it connects to the given device directly
     * and skips both the WISEPOS_PLUS branch and the bonded-device scan.
     */
    private boolean checkConnections(BluetoothDevice bluetoothDevice) {
        bluetoothConnectionState = 0;
        pairedDevicesFound.clear();
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            return false;
        } else {
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    bluetoothConnectionState = DEVICE_BLUETOOTH_OFF;
                    setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.BLUETOOTH_OFF);
                    return false;
                }

                String lastConnectedDevice = PreferenceManager.getDefaultSharedPreferences(MswipePrinterService.this).getString("bluetoothprinteraddress", "");
                wisePadDeviceConnecting = true;
                bluetoothConnectionState = DEVICE_PAIREDDEVICE_MATCHING;
                mSimplyPrintController.startBTv2(bluetoothDevice);
                return true;

        }

    }

    /**
     * Starts a controller print job. The controller then calls onRequestPrinterData, where the
     * stored bytes are sent.
     */
    private void printReceipt() {
        if (printerState != MswipePrinterListner.PRINTER_STATE.PRINTING) {
            printerState = MswipePrinterListner.PRINTER_STATE.PRINTING;
            isPrintStarted = true;
            mSimplyPrintController.startPrinting(1, 120, 120);
        } else
            setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.PRINTING_IN_PROGRESS);
    }

    /**
     * Only notifies the listener. It does not change the printerState field.
     */
    private void setPriterState(MswipePrinterListner.PRINTER_STATE printerState) {
        if (mPrinterListner != null)
            mPrinterListner.onPrinterStateChanged(printerState);
    }

    /**
     * Every error is delivered together with the current pairedDevicesFound list.
     */
    private void setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR error) {
        if (mPrinterListner != null)
            mPrinterListner.onPrinterConnectionError(error, pairedDevicesFound);
    }

    /**
     * Runs Printer2.startPrint off the main thread. onPostExecute then reports on the main thread.
     */
    private class PrintTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        // starts printing with the Printer2 instance
        @Override
        protected String doInBackground(String... params) {
            isPrintStarted = true;
            mPrintRespCode = print.startPrint();
            return "";
        }

        // reports the print result to the listener
        @Override
        protected void onPostExecute(final String success) {
            isPrintStarted = false;
            // Response codes are compared by name. Paper lack reports NO_PAPER without ending the
            // operation, success reports SUCCESS and then operation end, and anything else reports
            // an UNKNOWN error. Every branch sets CONNECTED so the next print is allowed.
            if (mPrintRespCode.name().equals(PrintRespCode.Printer_PaperLack.name())) {
                printerState = MswipePrinterListner.PRINTER_STATE.CONNECTED;
                if (mPrinterListner != null)
                    mPrinterListner.onReturnPrinterResult(SimplyPrintController.PrinterResult.NO_PAPER);
            } else if (mPrintRespCode.name().equals(PrintRespCode.Print_Success.name())) {
                printerState = MswipePrinterListner.PRINTER_STATE.CONNECTED;
                if (mPrinterListner != null)
                    mPrinterListner.onReturnPrinterResult(SimplyPrintController.PrinterResult.SUCCESS);
                if (mPrinterListner != null)
                    mPrinterListner.onPrinterOperationEnd();
            } else {
                printerState = MswipePrinterListner.PRINTER_STATE.CONNECTED;
                if (mPrinterListner != null)
                    mPrinterListner.onError(SimplyPrintController.Error.UNKNOWN);
            }


        }
    }

    /**
     * The background step does nothing. The scan runs in onPostExecute on the main thread once
     * that empty step finishes, and it reports failures the same way connectToDevice does.
     */
    private class ConnectTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {

            if (!checkConnections()) {
                if (bluetoothConnectionState == DEVCIE_MULTIPLE_FRIENDLY_DEVICES_FOUND)
                    setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.MULTIPLE_PAIRED_DEVICE);
                else if (bluetoothConnectionState == DEVCIE_NO_PAIRED_DEVICES)
                    setPrinterConnectionError(MswipePrinterListner.PRINTER_CONNECTION_ERROR.NO_PAIRED_DEVICE_FOUND);
            }
        }


        @Override
        protected String doInBackground(String... params) {
            return "";
        }
    }

    /**
     * Receives the controller's callbacks, updates the service's shared fields and relays events
     * to the client listener.
     */
    class PrinterEventListener implements SimplyPrintController.SimplyPrintControllerListener {
        private String mBlueToothMcId;
        private boolean isonPrinterOperationEnd;


        /**
         * Sends the stored bytes each time the controller asks. Nothing is sent before
         * printReceipt(byte[]) has stored data. The bytes are not cleared, so a reprint request
         * sends the same receipt.
         */
        @Override
        public void onRequestPrinterData(int i, boolean b) {
            if (data != null) {
                setPriterState(MswipePrinterListner.PRINTER_STATE.PRINTING);
                mSimplyPrintController.sendPrinterData(data);
                if (b)
                    getString(R.string.request_reprint_data);
                else
                    getString(R.string.request_printer_data);
            }

        }

        @Override
        public void onError(SimplyPrintController.Error error) {
            // Any error ends the started flag and the PRINTING state. Only a start failure or an
            // uninitialised link also clears the connecting flag, which lets connectToWisePad try
            // again.
            isPrintStarted = false;
            printerState = MswipePrinterListner.PRINTER_STATE.UNKNOWN;

            if (mPrinterListner != null)
                mPrinterListner.onError(error);
            if (error == SimplyPrintController.Error.UNKNOWN)
                getString(R.string.unknown_error);
            else if (error == SimplyPrintController.Error.CMD_NOT_AVAILABLE)
                getString(R.string.command_not_available);
            else if (error == SimplyPrintController.Error.TIMEOUT)
                getString(R.string.device_no_response);
            else if (error == SimplyPrintController.Error.DEVICE_BUSY)
                getString(R.string.device_busy);
            else if (error == SimplyPrintController.Error.INPUT_OUT_OF_RANGE)
                getString(R.string.out_of_range);
            else if (error == SimplyPrintController.Error.INPUT_INVALID)
                getString(R.string.input_invalid);
            else if (error == SimplyPrintController.Error.CRC_ERROR)
                getString(R.string.crc_error);
            else if (error == SimplyPrintController.Error.FAIL_TO_START_BTV2) {
                wisePadDeviceConnecting = false;
                isPrintStarted = false;
                getString(R.string.fail_to_start_bluetooth);
            } else if (error == SimplyPrintController.Error.COMM_LINK_UNINITIALIZED) {
                wisePadDeviceConnecting = false;
                isPrintStarted = false;
                getString(R.string.comm_link_uninitialized);
            } else if (error == SimplyPrintController.Error.BTV2_ALREADY_STARTED)
                getString(R.string.bluetooth_already_started);
        }


        @Override
        public void onBatteryLow(SimplyPrintController.BatteryStatus batteryStatus) {
            if (mPrinterListner != null)
                mPrinterListner.onBatteryLow(batteryStatus);

            if (batteryStatus == SimplyPrintController.BatteryStatus.LOW)
                getString(R.string.battery_low);
            else if (batteryStatus == SimplyPrintController.BatteryStatus.CRITICALLY_LOW)
                getString(R.string.battery_critically_low);
        }

        @Override
        public void onReturnPrinterResult(SimplyPrintController.PrinterResult printerResult) {
            // The result is relayed before printerState returns to UNKNOWN, which allows printing
            // again.
            if (mPrinterListner != null)
                mPrinterListner.onReturnPrinterResult(printerResult);

            printerState = MswipePrinterListner.PRINTER_STATE.UNKNOWN;

            if (printerResult == SimplyPrintController.PrinterResult.SUCCESS)
                getString(R.string.printer_command_success);
            else if (printerResult == SimplyPrintController.PrinterResult.NO_PAPER)
                getString(R.string.no_paper);
            else if (printerResult == SimplyPrintController.PrinterResult.WRONG_CMD)
                getString(R.string.wrong_printer_cmd);
            else if (printerResult == SimplyPrintController.PrinterResult.OVERHEAT)
                getString(R.string.printer_overheat);
        }

        @Override
        public void onReturnGetDarknessResult(int i) {
        }

        @Override
        public void onReturnSetDarknessResult(boolean b) {
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
            if (mPrinterListner != null)
                mPrinterListner.onReturnDeviceInfo(hashtable);
        }


        /**
         * Clears every connection and print field so that the next connection attempt starts from
         * a fresh scan.
         */
        @Override
        public void onBTv2Disconnected() {
            setPriterState(MswipePrinterListner.PRINTER_STATE.DISCONNECTED);
            wisePadDeviceConnecting = false;
            isPrintStarted = false;
            printerState = MswipePrinterListner.PRINTER_STATE.UNKNOWN;
            bluetoothConnectionState = 0;
        }

        @Override
        public void onBTv4DeviceListRefresh(List<BluetoothDevice> list) {
        }

        @Override
        public void onBTv4Connected() {
        }

        @Override
        public void onBTv4Disconnected() {
        }

        @Override
        public void onBTv4ScanTimeout() {
        }

        @Override
        public void onBTv4ScanStopped() {
        }

        @Override
        public void onBTv2DeviceNotFound() {
        }

        @Override
        public void onBTv2ScanStopped() {
        }

        @Override
        public void onBTv2ScanTimeout() {
        }

        @Override
        public void onPrinterOperationEnd() {
            // The end is relayed first, then the print state is reset so that a new print can
            // start.
            if (mPrinterListner != null)
                mPrinterListner.onPrinterOperationEnd();

            printerState = MswipePrinterListner.PRINTER_STATE.UNKNOWN;
            isonPrinterOperationEnd = true;
            isPrintStarted = false;
        }

        @Override
        public void onBTv2Detected() {
        }

        @Override
        public void onBTv2Connected(BluetoothDevice bluetoothDevice) {
            // The address is saved so the next checkConnections scan prefers this printer. If
            // getAddress throws, the previously held value is written instead. Clearing
            // wisePadDeviceConnecting lets printReceipt(byte[]) proceed.
            setPriterState(MswipePrinterListner.PRINTER_STATE.CONNECTED);
            try {
                mBlueToothMcId = bluetoothDevice.getAddress();
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            PreferenceManager.getDefaultSharedPreferences(MswipePrinterService.this).
                    edit().
                    putString("bluetoothprinteraddress", mBlueToothMcId).commit();

            wisePadDeviceConnecting = false;
        }

        @Override
        public void onBTv2DeviceListRefresh(List<BluetoothDevice> list) {

        }
    }
}
