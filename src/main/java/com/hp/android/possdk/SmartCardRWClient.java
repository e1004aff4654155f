/*
 * Keeps a single shared client for the ISmartCardRW interface of the POS service. The service
 * handle is stored when onServiceConnected runs and cleared on disconnect. getInterface turns that
 * handle into the ISmartCardRW binder on first demand and caches it under the instance lock.
 * Registered listeners are told about each connection change after the handle has been updated.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class SmartCardRWClient implements POSServiceConnection {
	
	private static SmartCardRWClient instance;
	
	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private ISmartCardRW smartCardRW = null;

	private SmartCardRWClient() {

	}

	@Override
	public void onServiceConnected(IPOSControlSrv service) {
		synchronized (this) {
			this.service = service;
			smartCardRW = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		smartCardRW = null;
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

			// A RemoteException leaves nothing cached, so null is returned now and the fetch is
			// retried next time.
			if (smartCardRW == null) {
				try {
					smartCardRW = service.getISmartCardRW();
				} catch (RemoteException e) {
					
				}
			}
			return smartCardRW;
		}
	}
	
	public static SmartCardRWClient createClient() {
		if (instance == null) {
			instance = new SmartCardRWClient();
		}
		return instance;
	}

}
