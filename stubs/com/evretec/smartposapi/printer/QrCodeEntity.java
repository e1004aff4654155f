// Stand-in for com.evretec.smartposapi.printer.QrCodeEntity of the evretec smart-POS SDK: one QR code to print, kept
// as given.
package com.evretec.smartposapi.printer;

public class QrCodeEntity {
    public String barcode;
    public int width;
    public int height;
    public int leftOffset;
    public int errorCorrectionLevel;
}
