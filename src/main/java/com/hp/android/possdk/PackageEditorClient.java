/*
 * Keeps the package editor handle for the current control service connection and forwards connect
 * and disconnect events to registered JPOS listeners. The service arrives through
 * onServiceConnected. getInterface fetches the editor from it on demand and caches it, and both
 * callbacks clear the cache so that a reconnect fetches it again. The constructor is public, so
 * instances other than the one from createClient can exist, and those receive a service only if a
 * caller hands it to them.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jpos.JposServiceListener;

public class PackageEditorClient
    implements POSServiceConnection
{

    public PackageEditorClient() {
        listeners = new ArrayList<JposServiceListener>();
        service = null;
        packageEditor = null;
    }

    public void onServiceConnected(IPOSControlSrv ipc) {
        synchronized(this) {
            Log.e("POSSDK_PackageEditorC", "service connected");
            service = ipc;
            // Resetting the cached editor makes the next getInterface ask the new service instead
            // of reusing a stale handle.
            packageEditor = null;
        }
        for(int i = 0; i < listeners.size(); i++)
            listeners.get(i).onServiceConnected();

    }

    public void onServiceDisconnected() {
        Log.e("POSSDK_PackageEditorC", "service disconnected");
        service = null;
        packageEditor = null;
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
        IInterface iInterface;
        synchronized(this) {
            if(service == null)
                iInterface = null;
            else
            if(packageEditor == null) {
                try {
                    packageEditor = service.getPackageEditor();
                }
                catch(RemoteException e) {
                }
                iInterface = packageEditor;
            }
            else {
                iInterface = packageEditor;
            }
        }
        return iInterface;
    }

    public static PackageEditorClient createClient() {
        if(instance == null)
            instance = new PackageEditorClient();
        return instance;
    }

    private List<JposServiceListener> listeners;
    private IPOSControlSrv service;
    private IPackageEditor packageEditor;
    private static PackageEditorClient instance = null;
}
