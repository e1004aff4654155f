/*
 * Binds at process start to an external adapter service over Messenger IPC, relays string requests
 * to it, and hands its replies to one stored callback. onCreate calls doBindEcrService. When
 * onServiceConnected delivers the binder, it builds the outgoing and reply messengers, marks
 * SemiLinkSession connected and sends an InitRequest. Replies reach EcrResponseHandler on the main
 * looper, are matched by package name, and the callback runs on a new thread. After a disconnect,
 * a background loop calls bindService every five seconds until serviceBound turns true again.
 */
package com.ixvefen.application.mpos;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.semilink.EcrAdapterServiceCallback;
import com.ixvefen.application.mpos.semilink.SemiLinkSession;

public class EcrBindingApplication extends Application {

    private static Context appContext;
    private static EcrBindingApplication instance;
    /**
     * Set from the binder in onServiceConnected and cleared on disconnect; while it is null,
     * sendRequestToECRAdapterService sends nothing.
     */
    private Messenger serviceMessenger;
    /**
     * Attached as replyTo on each outgoing message so the service answers into EcrResponseHandler.
     */
    private Messenger replyMessenger;
    private boolean serviceBound;
    /**
     * Holds a single callback: each request replaces it, so every reply goes to the callback of
     * the latest request, which is null after the automatic InitRequest.
     */
    private EcrAdapterServiceCallback callback;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        // Binding starts here, so the service is already connecting before any screen sends a
        // request.
        doBindEcrService();
    }


    public void sendRequestToECRAdapterService(String requestData,
                                               String requestType, EcrAdapterServiceCallback callback) {
        this.callback = callback;
        // The request travels in a Bundle under requestData, requestType and packageName; the
        // handler later accepts only replies that carry the same packageName.
        Bundle messageBundle = new Bundle();
        messageBundle.putString("requestData", requestData);
        messageBundle.putString("requestType", requestType);
        messageBundle.putString("packageName", "com.pinelabs.samplethirdpartyapp");
        Message msg = new Message();
        msg.what = 3;
        msg.setData(messageBundle);
        msg.replyTo = replyMessenger;
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
            }
            ErrorHelper.LogD("SemiLinkService", "Request sent : " + requestData);
        } catch (RemoteException remoteException) {
            ErrorHelper.LogD("Exception",remoteException.getMessage());
        }
    }

    public void doBindEcrService() {
        Intent eCRAdapterService_intent = new Intent(
                "com.pinelabs.ecradapterservice.ACTION_BIND");
        // Setting the package makes the intent explicit, which bindService requires from Android
        // 5.0 on; BIND_AUTO_CREATE starts the service if it is not running.
        eCRAdapterService_intent.setPackage("com.pinelabs.ecradapterservice");
        bindService(eCRAdapterService_intent, connection, BIND_AUTO_CREATE);
    }

    private void unbindEcrService() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag guards the call and is reset afterwards.
        if (serviceBound) {
            SemiLinkSession.INSTANCE.setConnected(false);
            unbindService(connection);
            serviceBound = false;
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ErrorHelper.LogD("SemiLinkService", "onTerminate");
        unbindEcrService();
    }

    private Thread reconnectThread = null;

    /**
     * Each call starts a new thread and replaces reconnectThread; the loop ends on its own once
     * serviceBound is true.
     */
    public void startEcrConnectThread() {

        reconnectThread = new Thread(() -> reconnectLoop());
        reconnectThread.start();
    }

    private void reconnectLoop() {
        // Only onServiceConnected sets serviceBound, so binding is retried every 5000 ms until the
        // service answers.
        while (!serviceBound) {
            doBindEcrService();
            sleepQuietly(5000);
        }
    }

    private void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            SemiLinkSession.INSTANCE.setConnected(true);
            // The order matters: serviceMessenger and replyMessenger must exist before the
            // InitRequest below, or that request would be skipped or sent with no reply target.
            serviceMessenger = new Messenger(iBinder);
            serviceBound = true;
            replyMessenger = new Messenger(new EcrResponseHandler());

            // With null data and a null callback, the reply to this request is logged by the
            // handler but reaches no callback.
            sendRequestToECRAdapterService(null, "InitRequest", null);
            reconnectThread = null;
        }

        public void onServiceDisconnected(ComponentName className) {
            SemiLinkSession.INSTANCE.setConnected(false);
            serviceMessenger = null;
            serviceBound = false;
            // Starts binding attempts again from a background thread.
            startEcrConnectThread();
        }

    };

    private class EcrResponseHandler extends Handler {

        public EcrResponseHandler() {
            // Using the main looper means handleMessage runs on the UI thread, whichever thread
            // created the handler.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            ErrorHelper.LogD("SemiLinkService", "handleMessage msg : " + msg.toString());
            Bundle reportBundle = msg.getData();
            if (reportBundle != null) {
                String packageName = reportBundle.getString("packageName");
                String requestType = reportBundle.getString("requestType");
                // Replies for other packages, and messages without data, fall through to Handler's
                // default handling.
                if (packageName != null
                        && packageName.equals("com.pinelabs.samplethirdpartyapp")) {
                    // An arg1 of 1 carries responseData and an arg1 of 0 carries an error; other
                    // values are ignored.
                    if (msg.arg1 == 1) {
                        final String responseData = reportBundle.getString("responseData");
                        ErrorHelper.LogD("SemiLinkService", "Received Response : " + responseData);


                        // The callback runs on a new thread, so its code runs off the UI thread.
                        new Thread(() -> {
                            if (callback != null) {
                                callback.onCallback(responseData, requestType);
                            }
                        }).start();

                    } else if (msg.arg1 == 0) {
                        // getInt returns 0 when errorID is absent; the ID is only logged, and the
                        // callback receives errorMessage in the data position.
                        int errorID = reportBundle.getInt("errorID");
                        String errorMessage = reportBundle
                                .getString("errorMessage");
                        ErrorHelper.LogD("SemiLinkService", "Received Error : " + errorID + " " + errorMessage);

                        new Thread(() -> {
                            if (callback != null) {
                                callback.onCallback(errorMessage, requestType);
                            }
                        }).start();
                    }
                } else {
                    super.handleMessage(msg);
                }

            } else {
                super.handleMessage(msg);
            }
        }
    }

}
