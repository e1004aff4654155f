/*
 * Binds to the POS control service once and fans its connection state out to every device client.
 * createClient builds the single instance and starts binding. When Android reports the connection,
 * the binder becomes an IPOSControlSrv, each client in the connections array receives it, and the
 * init callback fires once. On disconnect every client is told to drop the service, and a message
 * posted to a main-looper handler calls bind again.
 */
package com.hp.android.possdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class POSControlServiceClient
    implements ServiceConnection
{

    private POSControlServiceClient(Context context, IJPOSInitCompleteCallBack IJPOSInitCompleteCallBack) {
        bound = false;
        service = null;
        // Rebinds to the service on the main thread after a disconnect
        handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message msg) {
                bind();
            }
        };
        this.context = context;
        callback = IJPOSInitCompleteCallBack;
        // Each client comes from its own createClient factory. For factories that cache an
        // instance, this array and outside callers share the same object, so listeners registered
        // elsewhere hear about connections.
        connections = (new POSServiceConnection[] {
                JposEntryPopulatorClient.createClient(),
                BeltClient.createClient(),
                BillAcceptorClient.createClient(),
                BillDispenserClient.createClient(),
                BiometricsClient.createClient(),
                BumpBarClient.createClient(),
                CashChangerClient.createClient(),
                CashDrawerClient.createClient(),
                CatClient.createClient(),
                CheckScannerClient.createClient(),
                CoinAcceptorClient.createClient(),
                CoinDispenserClient.createClient(),
                ElectronicJournalClient.createClient(),
                ElectronicValueRWClient.createClient(),
                FiscalPrinterClient.createClient(),
                GateClient.createClient(),
                HardTotalsClient.createClient(),
                ImageScannerClient.createClient(),
                ItemDispenserClient.createClient(),
                KeylockClient.createClient(),
                LightsClient.createClient(),
                LineDisplayClient.createClient(),
                MicrClient.createClient(),
                MotionSensorClient.createClient(),
                MsrClient.createClient(),
                PINPadClient.createClient(),
                PointCardRWClient.createClient(),
                KeyboardClient.createClient(),
                PowerClient.createClient(),
                PrinterClient.createClient(),
                RemoteOrderDisplayClient.createClient(),
                RFIDScannerClient.createClient(),
                ScaleClient.createClient(),
                ScannerClient.createClient(),
                SignatureCaptureClient.createClient(),
                SmartCardRWClient.createClient(),
                ToneIndicatorClient.createClient(),
                PackageEditorClient.createClient()
        });
    }

    /**
     * Only the first call's context and callback are kept. Later calls return the existing
     * instance and ignore their arguments.
     */
    public static POSControlServiceClient createClient(Context context, IJPOSInitCompleteCallBack iJPOSInitCompleteCallBack) {
        if (instance == null) {
            instance = new POSControlServiceClient(context, iJPOSInitCompleteCallBack);
            instance.bind();
        }
        return instance;
    }

    private void bind() {
        boolean state = true;
        // The guard skips binding while a connection is live. After a disconnect bound is false,
        // so the handler's rebind goes through.
        if (!bound) {
            Intent intent = new Intent();
            intent.setPackage("com.hp.android.possdk");
            intent.setClassName("com.hp.android.possdk", "com.hp.android.possdk.POSControlSevice");
            // BIND_AUTO_CREATE starts the service if it is not running.
            state = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            // The result only says whether the bind request was accepted; the connection itself
            // arrives later through onServiceConnected.
            Log.i("POSControlSrvClient", "bindService return "+state);
        }
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        Log.i("POSControlSrvClient", "service connected");
        service = IPOSControlSrv.Stub.asInterface(ibinder);
        bound = true;
        // Clients are notified in array order and before the callback, so each one can serve
        // getInterface by the time onComplete runs.
        for (int i = 0; i < connections.length; i++) {
            connections[i].onServiceConnected(service);
        }
        if(callback != null) {
            callback.onComplete();
            // Clearing the callback means a reconnect after a disconnect does not signal
            // completion again.
            callback = null;
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
        Log.i("POSControlSrvClient", "service disconnected");
        bound = false;
        service = null;
        for (int i = 0; i < connections.length; i++) {
            connections[i].onServiceDisconnected();
        }
        // handleMessage ignores the message code, so this post simply schedules bind on a later
        // turn of the main looper.
        handler.obtainMessage(DISCONNECT_MSG, null).sendToTarget();
    }

    private Context context;
    private static POSControlServiceClient instance = null;
    POSServiceConnection connections[];
    private boolean bound;
    private IPOSControlSrv service;
    private IJPOSInitCompleteCallBack callback;
    private static int DISCONNECT_MSG = 100;
    private Handler handler;
}
