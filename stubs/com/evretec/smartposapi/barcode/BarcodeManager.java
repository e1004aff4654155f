// Stand-in for com.evretec.smartposapi.barcode.BarcodeManager of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.barcode;

public class BarcodeManager {
}
