/*
 * Provides the one shared client for signature capture on the POS service. getInterface returns
 * null until a service has been connected, then requests the signature capture binder once and
 * reuses it; each new connection or disconnect discards it. Listeners are notified of every
 * connection change after the stored references have been updated, so a listener that calls
 * getInterface sees the new state.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class SignatureCaptureClient implements POSServiceConnection {
	private static SignatureCaptureClient instance;
	
	private List<jpos.JposServiceListener> listeners = new ArrayList<jpos.JposServiceListener>();
	private IPOSControlSrv service = null;
	private ISignatureCapture signatureCapture = null;

	private SignatureCaptureClient() {

	}

	@Override
	public void onServiceConnected(IPOSControlSrv service) {
		synchronized (this) {
			this.service = service;
			signatureCapture = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		signatureCapture = null;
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

			// If the request throws RemoteException, the field stays null and a later call asks
			// again.
			if (signatureCapture == null) {
				try {
					signatureCapture = service.getISignatureCapture();
				} catch (RemoteException e) {
					
				}
			}
			return signatureCapture;
		}
	}

	public static SignatureCaptureClient createClient() {
		if (instance == null) {
			instance = new SignatureCaptureClient();
		}
		return instance;
	}

}
