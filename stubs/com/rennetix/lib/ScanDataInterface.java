// Stand-in for the rennetix SDK's ScanDataInterface: the receiver of barcodes read by the serial scanner.
package com.rennetix.lib;

public interface ScanDataInterface {
    void handleScannedData(String data);
}
