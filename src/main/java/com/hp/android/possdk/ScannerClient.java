/*
 * Acts as the one shared client for the scanner interface of the POS service. Connection events
 * set or clear the stored service and reset the cached scanner binder, then pass to each
 * registered listener in order. getInterface asks the service for the scanner lazily and keeps it.
 * Null listeners are ignored, and a listener added twice is kept twice.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ScannerClient implements POSServiceConnection {
	private static ScannerClient instance;
	
	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private IScanner scanner = null;

	private ScannerClient() {

	}

	@Override
	public void onServiceConnected(IPOSControlSrv service) {
		synchronized (this) {
			this.service = service;
			scanner = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		scanner = null;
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

			// On RemoteException nothing is cached, and this call returns null.
			if (scanner == null) {
				try {
					scanner = service.getIScanner();
				} catch (RemoteException e) {

				}
			}
			return scanner;
		}
	}
	
	public static ScannerClient createClient() {
		if (instance == null) {
			instance = new ScannerClient();
		}
		return instance;
	}

}
