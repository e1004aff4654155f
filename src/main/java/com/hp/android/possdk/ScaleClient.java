/*
 * Provides a single shared link between jpos service listeners and the scale interface of the POS
 * service. The service reference arrives through onServiceConnected. getInterface derives the
 * scale binder from it once and caches the result until the next connect or disconnect clears it.
 * While no service is connected, getInterface returns null.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ScaleClient implements POSServiceConnection {

	private static ScaleClient instance;
	
	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private IScale scale = null;

	private ScaleClient() {

	}

	@Override
	public void onServiceConnected(IPOSControlSrv service) {
		synchronized (this) {
			this.service = service;
			scale = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		scale = null;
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

			// A failed remote fetch keeps the cache empty, so a later call tries again.
			if (scale == null) {
				try {
					scale = service.getIScale();
				} catch (RemoteException e) {

				}
			}
			return scale;
		}
	}
	
	public static ScaleClient createClient() {
		if (instance == null) {
			instance = new ScaleClient();
		}
		return instance;
	}

}
