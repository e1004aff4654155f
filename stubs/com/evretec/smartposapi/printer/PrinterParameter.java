// Stand-in for com.evretec.smartposapi.printer.PrinterParameter of the evretec smart-POS SDK: one printer setting
// (type and value), kept as given.
package com.evretec.smartposapi.printer;

public class PrinterParameter {
    public int parameterType;
    public int parameterNumber;
}
