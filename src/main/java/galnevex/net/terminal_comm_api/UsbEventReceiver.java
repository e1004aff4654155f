package galnevex.net.terminal_comm_api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

/**
 * Receives the system USB broadcasts for {@link USBService}: the answer to its permission
 * request, attach and detach. It opens the port once permission is granted and passes each
 * state on as the com.felhr.usbservice.* broadcasts that {@link UsbBroadcastReceiver} hears.
 */
public final class UsbEventReceiver extends BroadcastReceiver {

    public final USBService service;

    public UsbEventReceiver(USBService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.example.USB_PERMISSION".equals(action)) {
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                service.sendBroadcast(new Intent("com.felhr.usbservice.USB_PERMISSION_GRANTED"));
                service.connection = service.usbManager.openDevice(service.device);
                service.new SerialInitThread().start();
            } else {
                service.sendBroadcast(new Intent("com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED"));
            }
        } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // a device plugged in while no port is open is looked up and asked for permission
            if (!service.portOpen) service.findSerialPortDevice2();
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            service.sendBroadcast(new Intent("com.felhr.usbservice.USB_DISCONNECTED"));
            if (service.portOpen && service.serialPort != null) service.serialPort.close();
            service.portOpen = false;
            service.serialPort = null;
        }
    }
}
