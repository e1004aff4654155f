// Stand-in for com.pos.sdk.printer.PosPrintStateInfo of the smart-POS SDK: the state PosPrinter.getPrintStateInfo fills in
// (1 = the last job has finished).
package com.pos.sdk.printer;

public class PosPrintStateInfo {
    public int mState;
}
