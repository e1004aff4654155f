// Stand-in for the iMin device library's CashBoxDriver: drives the cash drawer port. No drawer is
// attached here; the stand-in counts the open pulses it was told to send.
package com.galvedex.device;

public class CashBoxDriver {
    private static final CashBoxDriver INSTANCE = new CashBoxDriver();
    private int openCount;

    public static CashBoxDriver getInstance() {
        return INSTANCE;
    }

    public synchronized void openCashBox() {
        openCount++;
    }

    public synchronized int getOpenCount() {
        return openCount;
    }
}
