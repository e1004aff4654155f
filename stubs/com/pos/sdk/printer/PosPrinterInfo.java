// Stand-in for com.pos.sdk.printer.PosPrinterInfo of the smart-POS SDK: the description PosPrinter.getPrinterInfo fills in.
package com.pos.sdk.printer;

public class PosPrinterInfo {
    public int mType;
    public String mName;
    public String mAddress;
    public int mPixelX;
    public int mHavePaper;
}
