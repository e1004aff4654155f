/*
 * Holds the point card reader/writer handle for the current control service connection and relays
 * connect and disconnect events to registered JPOS listeners. onServiceConnected stores the
 * service. getInterface lazily requests the device interface from it and caches the result, and
 * both callbacks wipe that cache. createClient supplies the one shared instance, building it on
 * first use.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class PointCardRWClient
    implements POSServiceConnection
{

    private PointCardRWClient() {
        listeners = new ArrayList<JposServiceListener>();
        service = null;
        pointCardRW = null;
    }

    public void onServiceConnected(IPOSControlSrv service) {
        synchronized(this) {
            this.service = service;
            // Wiping the cached handle forces getInterface to fetch from the service just
            // connected.
            pointCardRW = null;
        }
        for(int i = 0; i < listeners.size(); i++)
            listeners.get(i).onServiceConnected();

    }

    public void onServiceDisconnected() {
        service = null;
        pointCardRW = null;
        for(int i = 0; i < listeners.size(); i++)
            listeners.get(i).onServiceDisconnected();

    }

    public void addListener(JposServiceListener listener) {
        if(listener != null)
            listeners.add(listener);
    }

    public void removeListener(JposServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every return happens inside the synchronized block, so the null check and the lazy fetch run
     * under one lock on this instance.
     */
    public IInterface getInterface() {
        synchronized(this) {
            if(service == null)
                return null;
            else
            if(pointCardRW == null) {
                try {
                    // If the fetch throws, pointCardRW stays null, null is returned, and the next
                    // call attempts the fetch again.
                    pointCardRW = service.getIPointCardRW();
                }
                catch(RemoteException e) { }
                return pointCardRW;
            }
            else {
                return pointCardRW;
            }
        }
    }

    public static PointCardRWClient createClient() {
        if(instance == null)
            instance = new PointCardRWClient();
        return instance;
    }

    private List<JposServiceListener> listeners;
    private IPOSControlSrv service;
    private IPointCardRW pointCardRW;
    private static PointCardRWClient instance = null;
}
