/*
 * Keeps one shared client that tracks the current POS control service and hands out the item
 * dispenser interface obtained from it. The connect and disconnect callbacks replace the stored
 * service, drop the cached interface and pass the event to each registered listener. getInterface
 * then fetches the interface lazily from whichever service is current, and returns null while none
 * is connected.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class ItemDispenserClient implements POSServiceConnection {

    private List<JposServiceListener> listeners = new ArrayList<>();

    private IPOSControlSrv service = null;
    private IItemDispenser itemDispenser = null;

    private static ItemDispenserClient instance = null;

    private ItemDispenserClient() { }

    @Override
    public void onServiceConnected(IPOSControlSrv connection) {
        synchronized (this) {
            this.service = connection;
            // Clearing the cached interface makes the next getInterface call fetch it from this
            // new connection instead of reusing one from the previous service.
            this.itemDispenser = null;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected() {
        this.service = null;
        this.itemDispenser = null;

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onServiceDisconnected();
        }
    }

    @Override
    public void addListener(JposServiceListener listener) {
        // A null listener is ignored, and a listener added twice is notified twice.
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
            if (itemDispenser == null) {
                try {
                    // If this throws RemoteException, the field stays null and this call returns
                    // null.
                    itemDispenser = currentService.getIItemDispenser();
                } catch (RemoteException e) { }
            }

            return itemDispenser;
        }
    }

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static ItemDispenserClient createClient() {
        if (instance == null) {
            instance = new ItemDispenserClient();
        }
        return instance;
    }
}
