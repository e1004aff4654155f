/*
 * Keeps one shared client for the MICR interface of the POS control service. Each connect or
 * disconnect callback replaces the stored service, clears the cached interface and then calls each
 * listener in the order it was added. getInterface lazily obtains the MICR interface from the
 * current service and returns null while no service is connected.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class MicrClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();
    private static MicrClient instance = null;

    private IPOSControlSrv service = null;
    private IMICR micr = null;

    private MicrClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // Clearing the cached MICR interface ensures the next request goes to this newly
            // connected service.
            this.micr = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        this.micr = null;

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
        // Only the first matching entry is removed when a listener was added more than once.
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
            if (micr == null) {
                try {
                    // A RemoteException is caught and leaves the field null, so null is returned.
                    micr = currentService.getIMICR();
                } catch (RemoteException e) { }
            }

            return micr;
        }
    }

    /**
     * Creates the instance once, on the first call, and returns it thereafter.
     */
    public static MicrClient createClient() {
        if (instance == null) {
            instance = new MicrClient();
        }
        return instance;
    }
}
