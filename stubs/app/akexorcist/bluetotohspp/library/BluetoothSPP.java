// Stand-in for BluetoothSPP (app.akexorcist.bluetotohspp.library, not served): a Bluetooth serial-port-profile
// link over the platform's RFCOMM sockets. It listens for or opens one connection, reports state changes
// (0 none, 1 listen, 2 connecting, 3 connected) and delivers received text line by line (split at '\n', '\r'
// dropped). Callbacks run on the main thread. With no Bluetooth adapter present it reports unavailable.
package app.akexorcist.bluetotohspp.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Starting to listen or connecting first closes any earlier sockets, then blocks on a worker
 * thread; once a socket connects, that same thread runs the read loop until the stream ends or
 * fails. The read loop reports a disconnect only while its socket is still the current one, and
 * disconnect() clears the socket before closing it, so onDeviceDisconnected fires once for a
 * deliberate disconnect. A change to the state the link already has posts no callback. This stub
 * has no methods to send data, unlike the library, which offers send methods.
 */
public class BluetoothSPP {
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private static final UUID UUID_ANDROID_DEVICE = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    private static final UUID UUID_OTHER_DEVICE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothConnectionListener connectionListener;
    private BluetoothStateListener stateListener;
    private OnDataReceivedListener dataListener;
    private volatile int state = STATE_NONE;
    private boolean isAndroid;
    private boolean serviceSetUp;
    private BluetoothServerSocket serverSocket;
    private BluetoothSocket socket;

    public BluetoothSPP(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothAvailable() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isServiceAvailable() {
        return serviceSetUp;
    }

    public void setupService() {
        serviceSetUp = true;
        setState(STATE_NONE);
    }

    /** Waits for an incoming connection; isAndroid picks the Android-to-Android UUID instead of the SPP one. */
    public void startService(boolean isAndroid) {
        if (!serviceSetUp || !isBluetoothEnabled()) return;
        this.isAndroid = isAndroid;
        closeSockets();
        setState(STATE_LISTEN);
        new Thread(() -> {
            try {
                serverSocket = adapter.listenUsingRfcommWithServiceRecord("Bluetooth Secure", uuid());
                BluetoothSocket accepted = serverSocket.accept();
                serverSocket.close();
                connected(accepted);
            } catch (IOException | SecurityException e) {
                if (state == STATE_LISTEN) setState(STATE_NONE);
            }
        }, "BluetoothSPP-accept").start();
    }

    public void connect(String address) {
        if (!isBluetoothEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            post(() -> { if (connectionListener != null) connectionListener.onDeviceConnectionFailed(); });
            return;
        }
        closeSockets();
        setState(STATE_CONNECTING);
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        new Thread(() -> {
            try {
                BluetoothSocket s = device.createRfcommSocketToServiceRecord(uuid());
                s.connect();
                connected(s);
            } catch (IOException | SecurityException e) {
                setState(STATE_NONE);
                post(() -> { if (connectionListener != null) connectionListener.onDeviceConnectionFailed(); });
            }
        }, "BluetoothSPP-connect").start();
    }

    public void disconnect() {
        boolean wasConnected = state == STATE_CONNECTED;
        closeSockets();
        setState(STATE_NONE);
        if (wasConnected) post(() -> { if (connectionListener != null) connectionListener.onDeviceDisconnected(); });
    }

    public void stopService() {
        closeSockets();
        serviceSetUp = false;
        setState(STATE_NONE);
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListener listener) {
        stateListener = listener;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    public int getServiceState() {
        return state;
    }

    private UUID uuid() {
        return isAndroid ? UUID_ANDROID_DEVICE : UUID_OTHER_DEVICE;
    }

    private void connected(BluetoothSocket s) {
        socket = s;
        setState(STATE_CONNECTED);
        String name, address;
        try {
            name = s.getRemoteDevice().getName();
            address = s.getRemoteDevice().getAddress();
        } catch (SecurityException e) {
            name = null;
            address = null;
        }
        final String deviceName = name, deviceAddress = address;
        post(() -> { if (connectionListener != null) connectionListener.onDeviceConnected(deviceName, deviceAddress); });
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try (InputStream in = s.getInputStream()) {
            int b;
            while ((b = in.read()) != -1) {
                if (b == '\n') {
                    final byte[] data = line.toByteArray();
                    line.reset();
                    post(() -> { if (dataListener != null) dataListener.onDataReceived(data, new String(data)); });
                } else if (b != '\r') {
                    line.write(b);
                }
            }
        } catch (IOException ignored) {
            // connection lost
        }
        if (socket == s) {
            socket = null;
            setState(STATE_NONE);
            post(() -> { if (connectionListener != null) connectionListener.onDeviceDisconnected(); });
        }
    }

    private void closeSockets() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        BluetoothSocket s = socket;
        socket = null;
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
            // already closed
        }
        serverSocket = null;
    }

    private void setState(final int newState) {
        if (state == newState) return;
        state = newState;
        post(() -> { if (stateListener != null) stateListener.onServiceStateChanged(newState); });
    }

    private void post(Runnable r) {
        main.post(r);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    public interface BluetoothStateListener {
        void onServiceStateChanged(int state);
    }

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }
}
