/*
 * Keeps one process-wide connection handle for the RFID scanner side of the POS service. The
 * connection callbacks store or clear the service and then tell every registered listener.
 * getInterface fetches the scanner binder on first use and caches it until the service changes.
 * Callers get null until onServiceConnected has supplied a service.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class RFIDScannerClient implements POSServiceConnection {

	private static RFIDScannerClient instance;
	
	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private IRFIDScanner scanner = null;

	private RFIDScannerClient() {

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

			// A RemoteException leaves the cache null, so the next call retries the fetch.
			if (scanner == null) {
				try {
					scanner = service.getIRFIDScanner();
				} catch (RemoteException e) {

				}
			}
			return scanner;
		}
	}
	
	public static RFIDScannerClient createClient() {
		if (instance == null) {
			instance = new RFIDScannerClient();
		}
		return instance;
	}

}
