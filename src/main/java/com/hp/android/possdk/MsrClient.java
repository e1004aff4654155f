/*
 * Keeps one shared client for the MSR interface of the POS control service. Connecting stores the
 * service and drops any cached interface, disconnecting clears both, and each event goes to every
 * registered listener. getInterface fetches the MSR interface from the current service on first
 * use and returns null when no service is connected.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class MsrClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();
    private static MsrClient instance = null;

    private IPOSControlSrv service = null;
    private IMSR msr = null;

    private MsrClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // The cached MSR interface is dropped here so that the next getInterface call obtains
            // one from the new connection.
            this.msr = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        this.msr = null;

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void addListener(JposServiceListener listener) {
        // A null listener is ignored, and a duplicate is kept and notified twice.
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
            if (msr == null) {
                try {
                    // A RemoteException is swallowed, so the field stays null and the caller gets
                    // null.
                    msr = currentService.getIMSR();
                } catch (RemoteException e) { }
            }

            return msr;
        }
    }

    /**
     * Creates the instance lazily on the first call and returns it on every call after that.
     */
    public static MsrClient createClient() {
        if (instance == null) {
            instance = new MsrClient();
        }
        return instance;
    }
}
