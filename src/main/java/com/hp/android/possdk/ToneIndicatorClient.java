/*
 * Holds the single shared client for the tone indicator interface of the POS service, returned by
 * createClient. Connection callbacks store or drop the service and the cached IToneIndicator
 * binder, then notify each listener. getInterface fetches the binder from the stored service the
 * first time it is needed and returns the same one after that, or null while disconnected.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class ToneIndicatorClient implements POSServiceConnection {
	private static ToneIndicatorClient instance;
	
	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private IToneIndicator toneIndicator = null;

	private ToneIndicatorClient() {

	}

	@Override
	public void onServiceConnected(IPOSControlSrv service) {
		synchronized (this) {
			this.service = service;
			toneIndicator = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}

	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		toneIndicator = null;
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

			// A failed remote fetch returns null and leaves the next call to try again.
			if (toneIndicator == null) {
				try {
					toneIndicator = service.getIToneIndicator();
				} catch (RemoteException e) {
					
				}
			}
			return toneIndicator;
		}
	}
	
	public static ToneIndicatorClient createClient() {
		if (instance == null) {
			instance = new ToneIndicatorClient();
		}
		return instance;
	}

}
