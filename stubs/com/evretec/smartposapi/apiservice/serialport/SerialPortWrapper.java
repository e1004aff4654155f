// Stand-in for com.evretec.smartposapi.apiservice.serialport.SerialPortWrapper of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.apiservice.serialport;

public class SerialPortWrapper {
}
