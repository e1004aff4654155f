/*
 * Holds a single shared client for the remote order display part of the POS service, obtained
 * through createClient. onServiceConnected swaps in the new service and drops the cached display
 * binder so that it is fetched again from that service. getInterface then fetches and caches it
 * lazily under the instance lock. Listeners hear of each connect and disconnect after the state
 * has changed.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class RemoteOrderDisplayClient implements POSServiceConnection {

	private static RemoteOrderDisplayClient instance;

	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private IRemoteOrderDisplay orderDisplay = null;

	private RemoteOrderDisplayClient() {

	}

	@Override
	public void onServiceConnected(IPOSControlSrv service) {
		synchronized (this) {
			this.service = service;
			orderDisplay= null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}

	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		orderDisplay = null;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceDisconnected();
		}

	}

	@Override
	public void addListener(jpos.JposServiceListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(jpos.JposServiceListener listener) {
		listeners.remove(listener);
	}

	@Override
	public IInterface getInterface() {
		synchronized (this) {
			if (service == null)
				return null;

			// If the remote call throws, null is returned and the fetch is retried on the next
			// call.
			if (orderDisplay == null) {
				try {
					orderDisplay = service.getIRemoteOrderDisplay();
				} catch (RemoteException e) {
					
				}
			}
			return orderDisplay;
		}
	}

	public static RemoteOrderDisplayClient createClient() {
		if (instance == null) {
			instance = new RemoteOrderDisplayClient();
		}
		return instance;
	}

}
