// Stand-in for com.evretec.smartposapi.apiservice.serialport.SerialPortService of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.apiservice.serialport;

public class SerialPortService {
}
