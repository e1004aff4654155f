/*
 * Android Service that also acts as a ServiceConnection. Once bound to a remote service, it wraps
 * the binder in a Messenger and creates a reply Messenger backed by IncomingHandlerMpos. It then
 * sends a one-time InitRequest carrying this app's package name. After the send, both messengers
 * go to the registered sendRequest listener, so setListener must be called before the connection
 * comes up. Disconnection drops the service messenger and clears the bound flag, while the
 * initialized flag stays set.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;

/**
 * Class to initialize the messenger client.
 *
 * Replies from the bound service are handled by an IncomingHandlerMpos created on connection.
 */
public class ServiceConnections extends Service implements ServiceConnection {
    private Activity activity;
    private Messenger serviceMessenger;
    private Messenger clientMessenger;
    private boolean bound = false;
    private boolean initialized = false;
    sendRequest listener =null;
    private Context context;

    /**
     * The no-argument constructor lets the Android framework create the class as a Service;
     * context and activity stay null in that case.
     */
    public ServiceConnections() {

    }

    public ServiceConnections(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        this.serviceMessenger = new Messenger(service);

        this.bound = true;
        // A new reply messenger is made on every connection, so after a reconnect, replies go to a
        // fresh handler.
        this.clientMessenger = new Messenger(new IncomingHandlerMpos(this.context));

        // Once a send has succeeded, the InitRequest is not sent again for this object. A failed
        // send leaves the flag false, so the request is retried on the next connection.
        if (!this.initialized)
            sendInitRequest(this.serviceMessenger);
    }

    /**
     * Send the InitRequest to the service.
     */
    private void sendInitRequest(Messenger servMessenger) {
        Message msgToService = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "InitRequest");
        bundle.putString("packageName", "com.ixvefen.application.mpos");
        // The what code and bundle keys form the message contract with the bound service. replyTo
        // lets that service answer through clientMessenger.
        msgToService.what = 3;
        msgToService.setData(bundle);
        msgToService.replyTo = this.clientMessenger;

        try {
            servMessenger.send(msgToService);
            listener.onSendRequest(servMessenger,this.clientMessenger);
            this.initialized = true;
            // When an activity was supplied, an app-level customer request is issued right after
            // initialization. The no-argument constructor path skips this.
            if(activity!=null) {
                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
            }
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means other components cannot bind to this service.
        return null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceMessenger = null;
        this.bound = false;
    }
    public void setListener(sendRequest listener){
        this.listener = listener;
    }
    public interface sendRequest{
        void onSendRequest(Messenger serviceMessenger,Messenger messenger);
    }
}
