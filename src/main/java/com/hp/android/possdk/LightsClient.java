/*
 * Keeps one shared client for the lights interface of the POS control service. Connecting stores
 * the service and clears the cached interface, disconnecting clears both, and each callback is
 * forwarded to every registered listener. getInterface fetches the lights interface from the
 * current service the first time it is needed and reuses it until the connection changes.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class LightsClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();
    private static LightsClient instance = null;

    private IPOSControlSrv service = null;
    private ILights lights = null;

    private LightsClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // The cached lights interface belongs to the old connection, so it is cleared here to
            // be refetched from the new one.
            this.lights = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        this.lights = null;

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void addListener(JposServiceListener listener) {
        // A null listener is skipped, and adding the same listener twice makes it receive each
        // event twice.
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
            if (lights == null) {
                try {
                    // On RemoteException the field stays null and the caller receives null.
                    lights = currentService.getILights();
                } catch (RemoteException e) { }
            }

            return lights;
        }
    }

    /**
     * Returns the single instance, creating it only on the first call.
     */
    public static LightsClient createClient() {
        if (instance == null) {
            instance = new LightsClient();
        }
        return instance;
    }
}
