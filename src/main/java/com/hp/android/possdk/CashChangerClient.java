/*
 * Keeps one shared client that holds the IPOSControlSrv given on connect and fetches the cash
 * changer interface from it on demand. Listeners hear each connect and disconnect, in the order
 * they were added, after the client has updated its own state.
 */
package com.hp.android.possdk;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import jpos.JposServiceListener;

public class CashChangerClient implements POSServiceConnection {
	private static CashChangerClient instance;
	private List<JposServiceListener> listeners = new ArrayList<JposServiceListener>();
	private IPOSControlSrv service = null;
	private ICashChanger cashChanger = null;

	private CashChangerClient() {

	}

	public static CashChangerClient createClient() {
		if (instance == null) {
			instance = new CashChangerClient();
		}
		return instance;
	}

	@Override
	public void onServiceConnected(IPOSControlSrv bpService) {
		synchronized (this) {
			this.service = bpService;
			// Clearing this forces the next getInterface to fetch from the new service instead of
			// the old one.
			this.cashChanger = null;
		}
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onServiceConnected();
		}
	}

	@Override
	public void onServiceDisconnected() {
		service = null;
		cashChanger = null;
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
			if (cashChanger == null) {
				try {
					// Fetched only once per connection; a RemoteException leaves the field null,
					// null is returned, and the next call retries.
					cashChanger = service.getICashChanger();
				} catch (RemoteException e) {
				}
			}
			return cashChanger;
		}
	}
}
