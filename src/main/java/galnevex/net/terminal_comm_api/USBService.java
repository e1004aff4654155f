/*
 * Runs an Android Service that finds a supported USB serial device, asks the user for permission
 * to use it, opens it at 38400 baud, 8 data bits, 1 stop bit, no parity and no flow control, and
 * relays data in both directions with a bound client through Messengers. The client's messages
 * reach ServiceHandler, which picks an action by the what code: 2 searches for a device, 1 writes
 * a hex string to an open port, 3 closes the port. Each of these also stores msg.replyTo as the
 * target for replies. Bytes read from the port go back to that client as spaced uppercase hex.
 * SerialInitThread opens the port from the current device and connection fields and reports the
 * result as broadcast intents.
 */
package galnevex.net.terminal_comm_api;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.felhr.usbserial.CDCSerialDevice;
import com.felhr.usbserial.UsbSerialDevice;
import com.felhr.usbserial.UsbSerialInterface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Service that opens a USB serial port and relays data between the port
 * and a bound client through a Messenger.
 */
public class USBService extends Service {
    public static final String TAG = "USBService";
    public UsbSerialDevice serialPort;
    public UsbManager usbManager;
    public UsbDevice device;
    public UsbDeviceConnection connection;
    /**
     * Static, so it is shared by every instance; onBind sets it and onUnbind clears it.
     */
    public static boolean bound;
    /**
     * Messenger of the client that sent the latest handled message; while it is null,
     * sendToActivity sends nothing.
     */
    public Messenger replyTo;
    public Messenger messenger;

    public UsbEventReceiver usbReceiver;

    /**
     * Self reference set in onCreate; SerialInitThread sends its broadcasts through it.
     */
    public USBService service;
    /**
     * Set true only after open succeeds in SerialInitThread; case 1 writes only while it is true.
     */
    public boolean portOpen;
    /**
     * Last hex string forwarded to the client; a read that matches it exactly is dropped, so two
     * identical chunks in a row reach the client once.
     */
    public String lastData = "";

    /**
     * Sends a Message with what 0 and the data as obj; a RemoteException is printed and the
     * message is lost, with nothing retried.
     */
    public static void sendToActivity(USBService usbService, String data) {
        if (usbService.replyTo != null) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = data;
            try {
                usbService.replyTo.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final class ServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Clears portOpen and serialPort along with closing, so later case 1 writes
                    // are skipped until the port is opened again.
                    portOpen = false;
                    if (serialPort != null)
                        serialPort.close();
                    serialPort = null;
                    USBService.this.replyTo = msg.replyTo;
                    break;
                case 2:
                    // Only finds a device and requests permission; the port itself is opened later
                    // by SerialInitThread.
                    findSerialPortDevice2();
                    USBService.this.replyTo = msg.replyTo;
                    break;
                case 1:
                    // Writes arriving while no port is open are dropped without any reply.
                    if (serialPort != null && portOpen) {
                        String data = (String) (msg.obj);
                        sendData(data);
                    }
                    // replyTo is updated even when nothing was written, so replies follow the most
                    // recent sender.
                    USBService.this.replyTo = msg.replyTo;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    // Converts a hex string into bytes and writes them to the serial port
    private void sendData(String inp) {

        try {
            String decimalText = "";
            byte[] buffer = new byte[1000];
            int ctr = 0;
            // Each two characters become one byte, e.g. "0A1F" gives bytes 10 and 31; an odd
            // length makes substring throw, non-hex text makes parseInt throw, and more than 2000
            // characters overflows the 1000-byte buffer, and in each case nothing is written.
            for (int i = 0; i < inp.length(); i += 2) {
                String hexPair = inp.substring(i, i + 2);
                if (hexPair != "") {
                    int j = Integer.parseInt(hexPair, 16);
                    buffer[ctr] = (byte) j;
                    decimalText = decimalText + j;
                    ctr = ctr + 1;
                }
            }
            byte[] b = decimalText.getBytes();

            if (serialPort != null)
                serialPort.write(Arrays.copyOf(buffer, ctr));
        } catch (Exception e) {
            System.out.println(e);
            String message = e.getMessage();
        }
    }


    /*
     * Data received from the serial port is converted to a hex string and
     * sent to the bound client.
     */
    public UsbSerialInterface.UsbReadCallback dataCallback = new UsbSerialInterface.UsbReadCallback() {
        @Override
        public void onReceivedData(byte[] buffer) {
            String hexString = "";
            for (int i = 0; i < buffer.length; i++) {
                // Formatter turns each signed byte into two unsigned hex digits, so bytes 0x0A and
                // 0xFF give " 0A FF", with a leading space.
                String oneByteInHex = String.format("%02X", buffer[i]);
                hexString = hexString + " " + oneByteInHex;
            }

            // Suppresses only consecutive duplicates; a chunk that matches an earlier,
            // non-adjacent one is still sent.
            if (!hexString.equals(lastData)) {
                Log.e("DATA FROM USB", hexString);
                sendToActivity(USBService.this, hexString);
                lastData = hexString;
            }
        }
    };

    /*
     * State changes in the CTS line will be received here
     */
    public UsbSerialInterface.UsbCTSCallback ctsCallback = new UsbSerialInterface.UsbCTSCallback() {
        @Override
        public void onCTSChanged(boolean state) {
            // The line state is not forwarded; the client gets a what 0 message with null obj on
            // every CTS change.
            sendToActivity(USBService.this, null);
        }
    };

    /*
     * State changes in the DSR line will be received here
     */
    public UsbSerialInterface.UsbDSRCallback dsrCallback = new UsbSerialInterface.UsbDSRCallback() {
        @Override
        public void onDSRChanged(boolean state) {
            // As with CTS, only a null message is sent, and the new DSR state is dropped.
            sendToActivity(USBService.this, null);
        }
    };

    /*
     * onCreate will be executed when service is started. It configures an IntentFilter to listen for
     * incoming Intents (USB ATTACHED, USB DETACHED...).
     */
    @Override
    public void onCreate() {
        Log.e("USB Service", "Service started");
        this.service = this;
        // The Handler is built on the thread running onCreate, so client messages are handled on
        // that thread's looper, one at a time.
        messenger = new Messenger(new ServiceHandler());
        portOpen = false;

        usbReceiver = new UsbEventReceiver(USBService.this);
        IntentFilter filter = new IntentFilter();
        // This action must match the Intent in the PendingIntent built in findSerialPortDevice2,
        // or the receiver never sees the permission result.
        filter.addAction("com.android.example.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(usbReceiver, filter);
        // findSerialPortDevice2 reads the device list from usbManager, so it needs the value set
        // here.
        usbManager = (UsbManager) getSystemService( Context.USB_SERVICE );
    }

    @Override
    public void onDestroy() {
        Log.e("USB Service", "Service destroyed");
        super.onDestroy();
        portOpen = false;
        // Closes the port and unregisters the receiver, then nulls the fields so later code sees
        // no port, manager or receiver.
        if(serialPort!=null)serialPort.close();
        if(usbReceiver!=null)unregisterReceiver(usbReceiver);
        usbManager = null;
        serialPort = null;
        usbReceiver = null;
    }

    /*
     * Tries to find a supported serial port device and requests permission for it.
     */
    public final void findSerialPortDevice2(){

        HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();

        if(!usbDevices.isEmpty()) {

            // This logging loop also assigns device as it goes; the selection loop below sets it
            // again on every entry.
            for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDevices.entrySet())
                Log.d(TAG,String.format("USBDevice.HashMap (vid:pid) (%X:%X)-%b class:%X:%X name:%s",
                        (device = usbDeviceEntry.getValue()).getVendorId(),
                        device.getProductId(),
                        UsbSerialDevice.isSupported(device),
                        device.getDeviceClass(), device.getDeviceSubclass(),
                        device.getDeviceName()));

            // Picks the first supported device in HashMap iteration order, which is not defined,
            // asks for permission for it and stops; when several are attached, which one is chosen
            // can vary.
            for (Map.Entry<String, UsbDevice> usbDeviceEntry : usbDevices.entrySet()) {
                device = usbDeviceEntry.getValue();
                int deviceVID = device.getVendorId();
                int devicePID = device.getProductId();
                if (UsbSerialDevice.isSupported(device)) {
                    // There is a supported device connected - request permission to access it.
                    Log.d(TAG,String.format("requestUserPermission(%X:%X)",device.getVendorId(),device.getProductId()));
                    PendingIntent mPendingIntent = PendingIntent.getBroadcast(
                            this,
                            0,
                            new Intent("com.android.example.USB_PERMISSION"),
                            0);
                    usbManager.requestPermission(device, mPendingIntent );
                    break;
                }else {
                    // Unsupported entries clear device and connection, so device ends null when no
                    // entry is supported.
                    connection = null;
                    device = null;
                }
            }
            // NO_USB is broadcast both when no device is supported and when the list is empty.
            if(device == null) {
                sendBroadcast(new Intent("com.felhr.usbservice.NO_USB"));
            }
        }
        else{
            Log.d(TAG,"findSerialPortDevice() usbManager returned empty device list.");
            sendBroadcast(new Intent("com.felhr.usbservice.NO_USB"));
        }

    }
    @Override
    public IBinder onBind( Intent intent ) {
        Log.e("USBService", "SERVICE BOUNDED");
        // The binder returned here leads to messenger, so bound clients reach ServiceHandler.
        bound = true;
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        // With START_NOT_STICKY, the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("USBService", "SERVICE UNBOUNDED");
        bound = false;
        return super.onUnbind( intent );
    }

    /*
     * A simple thread to open a serial port.
     */
    public final class SerialInitThread extends Thread {
        @Override
        public void run() {
                // Uses the device and connection fields as they are when the thread runs; a null
                // result leads to the USB_NOT_SUPPORTED broadcast below.
                serialPort = UsbSerialDevice.createUsbSerialDevice(device, connection);
                if (serialPort != null )
                {
                    // Line settings and callbacks are applied only after open succeeds, and
                    // portOpen is set first so writes are allowed from then on.
                    if(serialPort.open()){
                        portOpen = true;
                        serialPort.setBaudRate(38400);
                        serialPort.setDataBits(UsbSerialInterface.DATA_BITS_8);
                        serialPort.setStopBits(UsbSerialInterface.STOP_BITS_1);
                        serialPort.setParity(UsbSerialInterface.PARITY_NONE);
                        serialPort.setFlowControl(UsbSerialInterface.FLOW_CONTROL_OFF);
                        // Registers dataCallback, so later reads arrive there and are forwarded as
                        // hex.
                        serialPort.read(dataCallback);
                        serialPort.getCTS(ctsCallback);
                        serialPort.getDSR(dsrCallback);

                        // Let listeners know that the serial port is ready
                        Intent intent = new Intent("com.felhr.connectivityservices.USB_READY");
                        service.sendBroadcast(intent);
                    }else{
                        // Serial port could not be opened
                        Intent intent;
                        // A CDC device that fails to open gets its own failure action, and any
                        // other device gets the generic one.
                        if(serialPort instanceof CDCSerialDevice){
                            intent = new Intent("com.felhr.connectivityservices.ACTION_CDC_DRIVER_NOT_WORKING");
                        }else{
                            intent = new Intent("com.felhr.connectivityservices.ACTION_USB_DEVICE_NOT_WORKING");
                        }
                        service.sendBroadcast(intent);
                    }
                }else{
                    // No driver for the given device
                    Intent intent = new Intent("com.felhr.usbservice.USB_NOT_SUPPORTED");
                    service.sendBroadcast(intent);
            }
        }
    }
}
