// Stand-in for the Epson ePOS-Print SDK's StatusChangeEventListener: printer status changes.
package com.epson.eposprint;

public interface StatusChangeEventListener {
    void onStatusChangeEvent(String deviceName, int status);
}
