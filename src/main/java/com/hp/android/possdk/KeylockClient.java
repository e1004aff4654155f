/*
 * Keeps one shared client for the keylock interface of the POS control service. Service callbacks
 * store or clear the connection, reset the cached interface and forward the event to each listener
 * in registration order. getInterface asks the current service for the keylock interface only when
 * none is cached, and returns null while there is no connection.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class KeylockClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();
    private static KeylockClient instance = null;

    private IPOSControlSrv service = null;
    private IKeylock keylock = null;

    private KeylockClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // Dropping the cached keylock here ensures the next getInterface call obtains it from
            // the service just connected.
            this.keylock = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        // With both fields cleared, getInterface returns null until the service connects again.
        this.service = null;
        this.keylock = null;

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void addListener(JposServiceListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    @Override
    public void removeListener(JposServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public IInterface getInterface() {
        synchronized (this) {
            IPOSControlSrv currentService = this.service;
            if (currentService == null) {
                return null;
            }
            // The interface may not be available yet, so it is requested again while still missing.
            if (keylock == null) {
                try {
                    // A RemoteException leaves the keylock null, and null is what this call
                    // returns.
                    keylock = currentService.getIKeylock();
                } catch (RemoteException e) { }
            }

            return keylock;
        }
    }

    /**
     * Lazily creates the one instance, then returns it on each later call.
     */
    public static KeylockClient createClient() {
        if (instance == null) {
            instance = new KeylockClient();
        }
        return instance;
    }
}
