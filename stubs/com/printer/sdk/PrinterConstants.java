// Stand-in for the SPRT printer SDK's PrinterConstants: image alignment.
package com.printer.sdk;

public class PrinterConstants {

    public enum PAlign { START, CENTER, END, NONE }
}
