/*
 * Keeps one shared client that tracks the current POS control service and lazily fetches the JPOS
 * entry populator interface from it. On connect it only logs, stores the service and drops the
 * cached interface; registered listeners are not told. On disconnect it clears both fields and
 * notifies each listener. getInterface returns null until a service is connected.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class JposEntryPopulatorClient implements POSServiceConnection {
    private static final String TAG = "POSSDK_JposEntryPopulatorClient";

    private List<JposServiceListener> listeners = new ArrayList<>();

    private IPOSControlSrv service = null;
    private IJposEntryPopulator jposEntryPopulator = null;

    private static JposEntryPopulatorClient instance = null;

    private JposEntryPopulatorClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        Log.i(TAG, "service connected");
        synchronized (this) {
            this.service = connection;
            // Resetting the interface here makes getInterface request it from the newly connected
            // service rather than keep one from an earlier connection.
            this.jposEntryPopulator = null;
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        this.jposEntryPopulator = null;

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
        // ArrayList.remove drops only the first matching entry, so a listener that was added twice
        // is still notified once.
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
            if (jposEntryPopulator == null) {
                try {
                    // A RemoteException is swallowed, leaving the field null so that the caller
                    // gets null.
                    jposEntryPopulator = currentService.getIJposEntryPopulator();
                } catch (RemoteException e) { }
            }

            return jposEntryPopulator;
        }
    }

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static JposEntryPopulatorClient createClient() {
        if (instance == null) {
            instance = new JposEntryPopulatorClient();
        }
        return instance;
    }
}
