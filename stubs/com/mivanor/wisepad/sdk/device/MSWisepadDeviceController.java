// Stand-in for the WisePad SDK's card-reader controller (a bound service driving a Bluetooth WisePad reader),
// with no reader paired or attached: connecting reports that no paired device was found, the connection state
// stays "not connected", and every command for the reader (check card, amount, PIN pad, print, NFC, device
// info, ...) is answered through the registered listener with the reader's "not connected" error. No card is
// ever presented. getPrintData converts a bitmap into raster printer data. No registry serves this SDK;
// members are only those the sources call.
package com.mivanor.wisepad.sdk.device;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class MSWisepadDeviceController extends Service {
    public enum DeviceType { WISEPAD, WISEPOS_PLUS, WISEPOS_NEO }

    public enum Orientation { POTRAIT, LANDSCAPE }

    public enum WisepadCheckCardMode { SWIPE_OR_INSERT, SWIPE_OR_INSERT_OR_TAP }

    /** The service's binder (the SDK's obfuscated name for it). */
    public class a_2 extends Binder {
        public MSWisepadDeviceController getService() {
            return MSWisepadDeviceController.this;
        }
    }

    public class LocalBinder extends a_2 {
    }

    private static final String NOT_CONNECTED = "the card reader is not connected";

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MSWisepadDeviceControllerResponseListener listener;
    private WisePadConnection connectionState = WisePadConnection.WisePadConnection_NOT_CONNECTED;
    private boolean usbConnectionMode;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** A plain Bluetooth reader. */
    public static DeviceType getDeviceType() {
        return DeviceType.WISEPAD;
    }

    public void initMswipeWisepadDeviceController(MSWisepadDeviceControllerResponseListener listener,
            boolean autoConnect, boolean checkCardAfterConnection, boolean swipeEnabled, boolean insertEnabled,
            WisepadCheckCardMode checkCardMode) {
        this.listener = listener;
        connectionState = WisePadConnection.WisePadConnection_NOT_CONNECTED;
        if (autoConnect) connect();
    }

    public void setUSBConnectionMode(boolean usbConnectionMode) {
        this.usbConnectionMode = usbConnectionMode;
    }

    /** No reader is paired with this device. */
    public ArrayList<BluetoothDevice> getMswipeWisepadPairedDevices() {
        return new ArrayList<>();
    }

    public void connect() {
        connectionState = WisePadConnection.WisePadConnection_NOT_CONNECTED;
        report(WisePadConnection.WisePadConnection_NO_PAIRED_DEVICES_FOUND, null);
    }

    /** The given device does not answer as a reader. */
    public void connect(BluetoothDevice device) {
        connectionState = WisePadConnection.WisePadConnection_NOT_CONNECTED;
        report(WisePadConnection.WisePadConnection_DEVICE_NOTFOUND, device);
    }

    public void disconnect() {
        connectionState = WisePadConnection.WisePadConnection_NOT_CONNECTED;
    }

    public WisePadConnection getWisepadConnectionState() {
        return connectionState;
    }

    public WisePadTransactionState getWisePadTransactionState() {
        return WisePadTransactionState.WisePadTransactionState_Ready;
    }

    /** No card check is under way. */
    public MSWisepadDeviceControllerResponseListener.CheckCardProcess getCheckCardProcess() {
        return null;
    }

    public boolean isDevicePresent() {
        return false;
    }

    public void checkCard(WisepadCheckCardMode mode) {
        notConnected();
    }

    public void getDeviceInfo() {
        notConnected();
    }

    public void setAmount(String amount, MSWisepadDeviceControllerResponseListener.TransactionType type) {
        notConnected();
    }

    public void selectApplication(int index) {
        notConnected();
    }

    public void sendOnlineProcessResult(String tlv) {
        notConnected();
    }

    public void cancelOnlineProcess() {
        notConnected();
    }

    public void showPinPad(Orientation orientation, Activity activity) {
        notConnected();
    }

    public void print(ArrayList<byte[]> data) {
        notConnected();
    }

    public void startNfcDetection(Hashtable<String, Object> data) {
        notConnected();
    }

    public void stopNfcDetection(Hashtable<String, Object> data) {
        notConnected();
    }

    public void nfcDataExchange(Hashtable<String, Object> data) {
        notConnected();
    }

    /**
     * Raster image data (ESC/POS "GS v 0") for the bitmap: a pixel prints black when its luminance is below
     * the threshold (0-255).
     */
    public static byte[] getPrintData(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), rowBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(rowBytes & 0xFF);
        out.write((rowBytes >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < rowBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x >= width) continue;
                    int c = bitmap.getPixel(x, y);
                    int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                    if (Color.alpha(c) > 127 && luminance < threshold) b |= 0x80 >> bit;
                }
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    private void report(final WisePadConnection state, final BluetoothDevice device) {
        final MSWisepadDeviceControllerResponseListener l = listener;
        if (l != null) mainHandler.post(() -> l.onReturnWisepadConnection(state, device));
    }

    private void notConnected() {
        final MSWisepadDeviceControllerResponseListener l = listener;
        if (l != null) mainHandler.post(() -> l.onError(MSWisepadDeviceControllerResponseListener.Error.COMM_LINK_UNINITIALIZED, NOT_CONNECTED));
    }
}
