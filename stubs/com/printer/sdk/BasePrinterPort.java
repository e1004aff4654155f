// Stand-in for the SPRT printer SDK's BasePrinterPort: a byte port to a printer (the tree's UsbPort
// and AIDLPort implement it).
package com.printer.sdk;

public interface BasePrinterPort {
    boolean open();

    boolean open(String address, int port);

    void close();

    int write(byte[] buffer);

    int read(byte[] buffer);
}
