package galnevex.net.terminal_comm_api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for USB system broadcasts from {@link USBService} and
 * dispatches them to the manager's USB event handler.
 */
public final class UsbBroadcastReceiver extends BroadcastReceiver {

    /** The owning {@link UsbServiceManager} whose listeners are notified. */
    public final UsbServiceManager manager;

    /**
     * Creates a broadcast receiver bound to the given manager.
     *
     * @param manager Used to look up the current error listener.
     */
    public UsbBroadcastReceiver(UsbServiceManager manager) {

        // errorListener is read from the manager on every broadcast, so a later change to it takes
        // effect.
        this.manager=manager;
    }

    /**
     * Handles USB events broadcast by {@link USBService}:
     * permission granted/denied, no USB attached, unsupported device,
     * and disconnection. A granted permission is reported to the handler
     * as such; every other event is reported with an error code and
     * description.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions other than the five below are ignored, and a null action throws. Error codes are
        // 1 for permission denied, 2 for no device, 4 for unsupported and 5 for detached.
        switch (intent.getAction()) {
            case "com.felhr.usbservice.USB_PERMISSION_GRANTED": // USB PERMISSION GRANTED
                // errorListener must be a TerminalResponder.UsbEventHandler. Another type throws a
                // ClassCastException out of onReceive.
                if (this.manager.errorListener!=null){
                    ((TerminalResponder.UsbEventHandler) this.manager.errorListener).onPermissionGranted();

                }

                break;
            case "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED": // USB PERMISSION NOT GRANTED

                if (this.manager.errorListener!=null){
                    (( TerminalResponder.UsbEventHandler ) this.manager.errorListener).onURBError(1, "USB Permission not granted");

                }


                break;
            case "com.felhr.usbservice.NO_USB": // NO USB CONNECTED

                if (this.manager.errorListener!=null){
                    ((TerminalResponder.UsbEventHandler) this.manager.errorListener).onURBError(2, "No USB Attached");
                }


                break;
            case "com.felhr.usbservice.USB_DISCONNECTED": // USB DISCONNECTED


                if (this.manager.errorListener!=null){
                    ((TerminalResponder.UsbEventHandler) this.manager.errorListener).onURBError(5,"USB Detached");
                }


                break;
            case "com.felhr.usbservice.USB_NOT_SUPPORTED": // USB NOT SUPPORTED

                if (this.manager.errorListener!=null){
                    ((TerminalResponder.UsbEventHandler) this.manager.errorListener).onURBError(4,"USB device not supported");
                }


                break;
        }
    }

}
