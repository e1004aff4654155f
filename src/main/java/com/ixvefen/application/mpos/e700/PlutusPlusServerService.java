/*
 * Runs a bound service that answers activation requests over a Messenger. onBind hands out the
 * Messenger's binder, and each incoming Message goes to IncomingHandler, which logs its bundle and
 * passes it to processRequest. A request carrying a MASTERAPPREQUEST string is answered by
 * handleActivationRequestDemo, which sends a JSON ActivationResponse to msg.replyTo under
 * MASTERAPPRESPONSE. The reply's content does not depend on the request text.
 */
package com.ixvefen.application.mpos.e700;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class PlutusPlusServerService extends Service {

    /**
     * Handler() binds to the looper of the thread constructing the service, so requests are
     * processed one at a time on that thread.
     */
    final Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private class IncomingHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (isHandled(msg)) {
                ErrorHelper.LogD("plutusHandler", msg.getData().toString());
                processRequest(msg);
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * A missing or non-string MASTERAPPREQUEST value makes getString return null, so no reply is
     * sent; an exception while replying is only logged and never reaches the handler.
     */
    private void processRequest(Message msg) {

        Bundle bundle = msg.getData();
        bundle.getByteArray("MASTERAPPREQUEST");
        String plutusJson = bundle.getString("MASTERAPPREQUEST");
        if (plutusJson != null) {
            ErrorHelper.LogD("plutusJson", plutusJson.toString());
            try {
                handleActivationRequestDemo(msg, new byte[]{0, 0});
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }
    }

    private boolean isHandled(Message msg) {
        return true;
    }

    /**
     * The reply reuses the request's what so the client can match it, and is sent only when the
     * request supplied a replyTo Messenger; send throws RemoteException if the client's process is
     * gone.
     */
    public void handleActivationRequestDemo(Message msg, byte[] bytes) throws RemoteException {
        ActivationResponse response = new ActivationResponse();
        response.setOperationType(PlutusOperationType.ACTIVATION.getValue());
        response.setResponseCode(ResponseStatus.SUCCESS.getValue());
        response.setResponseMessage("Success");
        response.setAppVersion(CommonUtils.getVersion(getApplicationContext()));
        response.setAppStatus(0);
        String responseJson = JsonUtils.fromJsonToString(response);
        if (msg.replyTo != null) {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putString("MASTERAPPRESPONSE", responseJson);
            message.setData(bundle);
            msg.replyTo.send(message);
        }
    }
}
