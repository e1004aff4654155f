/*
 * Binds to the USB service through Messengers and turns its text replies into formatted responses
 * for a registered callback. The constructor builds the intent for USBService and a handler on the
 * main looper, so replies reach replyMessenger on the main thread. When the service connects,
 * serviceConnection stores its Messenger and tells connectionListener; a disconnect clears that
 * Messenger. Incoming text passes through formatCommand before it reaches messageCallback.
 */
package galnevex.net.terminal_comm_api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * @hide
 */
public final class UsbServiceManager {

    public static UsbServiceManager instance;

    public String tag = UsbServiceManager.class.getSimpleName();

    public Context context;

    public IncomingHandler handler;
    public Messenger replyMessenger;

    public Messenger serviceMessenger;
    public Intent serviceIntent;

    public ResponseHandler messageCallback;
    public UsbErrorListener errorListener;
    public USBConnectionListener connectionListener;
    public UsbBroadcastReceiver usbReceiver;

    public UsbServiceManager(Context context) {
        this.context = context;


        this.serviceIntent = new Intent(context.getApplicationContext(), USBService.class);
        // The handler always runs on the main looper, whichever thread builds the manager.
        this.handler = new IncomingHandler(Looper.getMainLooper());
        this.replyMessenger = new Messenger(this.handler);


    }

    //Handler of incoming messages from the USB service.
    public final class IncomingHandler extends Handler{

        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {



            // Only what 0 carries data here; 1 and 2 are consumed with no action, and other codes
            // go to the base Handler.
            switch (msg.what) {
                case 0:
                    // text received from the USB service
                    String bluetoothMessage = (String) msg.obj;

                    Log.e(tag,bluetoothMessage);
                    // messageCallback is cast to TerminalResponder.TcpResponseHandler. A failed
                    // cast or a formatting error is caught and printed, so the message is dropped
                    // without stopping the handler.
                    try {

                        if (UsbServiceManager.this.messageCallback!=null){
                            String resp = formatCommand(UsbServiceManager.this, bluetoothMessage);
                            ((TerminalResponder.TcpResponseHandler)UsbServiceManager.this.messageCallback).handleResponse(resp);



                        }
                        if (UsbServiceManager.this.errorListener!=null){



                            String resp = formatCommand(UsbServiceManager.this, bluetoothMessage);


                        }


                    }
                    catch (Exception e){
                        e.printStackTrace();

                    }


                    break;

                case 1:
                    break;

                case 2:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


    public static String formatCommand(UsbServiceManager manager, String command) throws Exception {
        String format="";
        // Locks on the manager, so concurrent calls for the same manager format one at a time.
        synchronized (manager) {
        // The token count, after trimming and splitting on single spaces, picks the rule. An empty
        // command gives one token and returns empty.
        String[] splt = command.trim().split(" ");

        if (splt.length == 1){
            format=command.trim();

        }
        else if (splt.length==6){
            format=command.trim();


        }
        else if (splt.length==5){
            // Five tokens get 01 appended, so 01 00 05 0A 03 becomes 01 00 05 0A 03 01.
            format=command.trim()+" 01";


        }
        else{

            // Text containing DF is returned trimmed and otherwise unchanged.
            String[] bufferCheck=command.trim().split("DF");

            if (bufferCheck.length>1){
                format=command.trim();


            }
            else{
                // Otherwise the text is kept from the last 01 00 onward, so AA 01 00 05 00 0A 03
                // becomes 01 00 05 00 0A 03. With no 01 00, the trimmed text is returned.
                String[] bffSplt = command.trim().split("01 00", -1);


                if (bffSplt.length > 1) {
                    format ="01 00" + bffSplt[bffSplt.length - 1];


                }
                else{
                    format=command.trim();
                }



            }




        }
        }


        return format;

    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.e(tag,"SERVICE CONNECTED");

            // serviceMessenger stays null until this callback runs and becomes null again after a
            // disconnect.
            serviceMessenger = new Messenger(service);

            if (connectionListener!=null){

                connectionListener.onUSBServiceConnected();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            serviceMessenger = null;
        }
    };

}
