// Stand-in for the bellevan smart-POS library's printer status (obfuscated name a_2), filled in by
// printer.b_2.getStatus.
package com.bellevan.library.smartpos.printer;

public class a_2 extends PrinterStatus {
}
