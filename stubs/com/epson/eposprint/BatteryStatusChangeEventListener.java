// Stand-in for the Epson ePOS-Print SDK's BatteryStatusChangeEventListener: printer battery changes.
package com.epson.eposprint;

public interface BatteryStatusChangeEventListener {
    void onBatteryStatusChangeEvent(String deviceName, int status);
}
