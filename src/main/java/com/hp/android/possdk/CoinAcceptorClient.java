/*
 * Keeps one shared client that stores the IPOSControlSrv from connect and fetches the coin
 * acceptor interface from it on demand. Connect and disconnect reset that state first, then call
 * each listener in the order it was added.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import jpos.JposServiceListener;

public class CoinAcceptorClient implements POSServiceConnection {
	private static CoinAcceptorClient instance;
	private List<JposServiceListener> listeners = new ArrayList<JposServiceListener>();
	private IPOSControlSrv service = null;
	private ICoinAcceptor coinAcceptor = null;

	private CoinAcceptorClient() {

	}

	public static CoinAcceptorClient createClient() {
		if (instance == null) {
			instance = new CoinAcceptorClient();
		}
		return instance;
	}

	@Override
	public void onServiceConnected(IPOSControlSrv bpService) {
		synchronized (this) {
			this.service = bpService;
			// Cleared so getInterface fetches from the new service instead of returning one tied
			// to the old connection.
			this.coinAcceptor = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		coinAcceptor = null;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceDisconnected();
		}
	}

	@Override
	public void addListener(JposServiceListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(JposServiceListener listener) {
		listeners.remove(listener);
	}

	@Override
	public IInterface getInterface() {
		synchronized (this) {
			// return null if service is null
			if (service == null) {
				return null;
			}
			if (coinAcceptor == null) {
				try {
					// Runs only while nothing is cached; a RemoteException leaves the field null,
					// so null is returned and the next call retries.
					coinAcceptor = service.getICoinAcceptor();
				} catch (RemoteException e) {
				}
			}
			return coinAcceptor;
		}
	}
}
