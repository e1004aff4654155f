// Stand-in for the BBPOS SimplyPrint SDK's SimplyPrintController: a Bluetooth receipt printer. The
// stand-in printer does what it is told: startBTv2 connects to the given device, startPrinting asks
// the listener for each block of printer data, and the blocks of the last job stay in LAST_DATA
// (raw printer bytes) before the job is reported printed.
package com.bbpos.simplyprint;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SimplyPrintController {
    public static final List<byte[]> LAST_DATA = new ArrayList<>();

    public enum BatteryStatus { LOW, CRITICALLY_LOW }

    public enum PrinterResult { SUCCESS, NO_PAPER, WRONG_CMD, OVERHEAT }

    public enum Error {
        UNKNOWN, CMD_NOT_AVAILABLE, TIMEOUT, DEVICE_BUSY, INPUT_OUT_OF_RANGE, INPUT_INVALID, CRC_ERROR,
        FAIL_TO_START_BTV2, COMM_LINK_UNINITIALIZED, BTV2_ALREADY_STARTED
    }

    public interface SimplyPrintControllerListener {
        void onBTv2Detected();

        void onBTv2DeviceListRefresh(List<BluetoothDevice> devices);

        void onBTv2Connected(BluetoothDevice device);

        void onBTv2Disconnected();

        void onBTv2DeviceNotFound();

        void onBTv2ScanStopped();

        void onBTv2ScanTimeout();

        void onBTv4DeviceListRefresh(List<BluetoothDevice> devices);

        void onBTv4Connected();

        void onBTv4Disconnected();

        void onBTv4ScanStopped();

        void onBTv4ScanTimeout();

        void onReturnDeviceInfo(Hashtable<String, String> deviceInfo);

        void onReturnPrinterResult(PrinterResult result);

        void onReturnGetDarknessResult(int darkness);

        void onReturnSetDarknessResult(boolean success);

        void onRequestPrinterData(int index, boolean isReprint);

        void onPrinterOperationEnd();

        void onBatteryLow(BatteryStatus status);

        void onError(Error error);
    }

    private final SimplyPrintControllerListener listener;
    private BluetoothDevice device;
    private List<byte[]> job;

    public SimplyPrintController(Context context, SimplyPrintControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onBTv2Connected at once, inside this call, with no Bluetooth link made, where the
     * SDK connects to the device asynchronously.
     */
    public void startBTv2(BluetoothDevice device) {
        if (this.device != null) {
            listener.onError(Error.BTV2_ALREADY_STARTED);
            return;
        }
        this.device = device;
        listener.onBTv2Connected(device);
    }

    public void stopBTv2() {
        if (device != null) {
            device = null;
            listener.onBTv2Disconnected();
        }
    }

    public boolean isDevicePresent() {
        return device != null;
    }

    public void getDeviceInfo() {
        if (device == null) {
            listener.onError(Error.COMM_LINK_UNINITIALIZED);
            return;
        }
        Hashtable<String, String> info = new Hashtable<>();
        info.put("bluetoothAddress", device.getAddress());
        listener.onReturnDeviceInfo(info);
    }

    /**
     * Both timeouts are ignored and SUCCESS is always reported. The SDK sends each block to the
     * printer and reports the printer's own result. Here every block is requested in one
     * synchronous loop, so a listener must call sendPrinterData inside onRequestPrinterData; a
     * later call finds job null and gets CMD_NOT_AVAILABLE.
     */
    public void startPrinting(int numOfData, int reprintTimeout, int printTimeout) {
        if (device == null) {
            listener.onError(Error.COMM_LINK_UNINITIALIZED);
            return;
        }
        job = new ArrayList<>();
        for (int i = 0; i < numOfData; i++) {
            listener.onRequestPrinterData(i, false);
        }
        synchronized (SimplyPrintController.class) {
            LAST_DATA.clear();
            LAST_DATA.addAll(job);
        }
        job = null;
        listener.onReturnPrinterResult(PrinterResult.SUCCESS);
        listener.onPrinterOperationEnd();
    }

    public void sendPrinterData(byte[] data) {
        if (job == null) {
            listener.onError(Error.CMD_NOT_AVAILABLE);
            return;
        }
        job.add(data);
    }
}
