/*
 * Contract each device client implements: receive or lose the control service, manage JPOS
 * listeners, and expose its device interface.
 */
package com.hp.android.possdk;

import android.os.IInterface;

public interface POSServiceConnection
{
    public abstract void onServiceConnected(IPOSControlSrv service);

    public abstract void onServiceDisconnected();

    public abstract void addListener(jpos.JposServiceListener listener);

    public abstract void removeListener(jpos.JposServiceListener listener);

    public abstract IInterface getInterface();
}
