/*
 * Keeps the POS printer handle for the current control service connection and forwards connect and
 * disconnect events to registered JPOS listeners. onServiceConnected records the service.
 * getInterface asks it for the printer interface on demand and caches the result until the next
 * connect or disconnect clears it. One shared instance comes from createClient.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class PrinterClient
    implements POSServiceConnection
{

    private PrinterClient() {
        listeners = new ArrayList<JposServiceListener>();
        service = null;
        printer = null;
    }

    public void onServiceConnected(IPOSControlSrv service) {
        synchronized(this) {
            this.service = service;
            // Clearing printer on connect keeps getInterface from handing out a handle tied to an
            // earlier connection.
            printer = null;
        }
        for(int i = 0; i < listeners.size(); i++)
            listeners.get(i).onServiceConnected();

    }

    public void onServiceDisconnected() {
        service = null;
        printer = null;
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

    public IInterface getInterface() {
        synchronized(this) {
            if(service == null) {
                return null;
            } else {
                // If getIPOSPrinter throws, printer stays null, null is returned, and the next
                // call retries.
                if(printer == null)
                    try {
                        printer = service.getIPOSPrinter();
                    }
                    catch(RemoteException e) { }
                return printer;
            }
        }
    }

    public static PrinterClient createClient() {
        if(instance == null)
            instance = new PrinterClient();
        return instance;
    }

    private List<JposServiceListener> listeners;
    private IPOSControlSrv service;
    private IPOSPrinter printer;
    private static PrinterClient instance = null;
}
