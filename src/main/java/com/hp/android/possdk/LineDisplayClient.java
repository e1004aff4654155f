/*
 * Keeps one shared client for the line display interface of the POS control service. The service
 * callbacks update the stored connection, discard any cached interface and notify each registered
 * listener. getInterface returns null without a connection; otherwise it fetches the line display
 * interface on first use and keeps returning that cached object until the next connect or
 * disconnect.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class LineDisplayClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();
    private static LineDisplayClient instance = null;

    private IPOSControlSrv service = null;
    private ILineDisplay lineDisplay = null;

    private LineDisplayClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // Discarding the cached interface here forces getInterface to fetch one from this
            // connection instead of returning a stale one.
            this.lineDisplay = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        // After this, getInterface returns null until onServiceConnected supplies a new service.
        this.lineDisplay = null;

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
            if (lineDisplay == null) {
                try {
                    // If the remote call throws RemoteException, nothing is cached and null is
                    // returned.
                    lineDisplay = currentService.getILineDisplay();
                } catch (RemoteException e) { }
            }

            return lineDisplay;
        }
    }

    /**
     * The first call creates the instance, and every later call returns that same one.
     */
    public static LineDisplayClient createClient() {
        if (instance == null) {
            instance = new LineDisplayClient();
        }
        return instance;
    }
}
