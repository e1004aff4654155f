// Stand-in for com.evretec.smartposapi.printer.PrintRespCode of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.printer;

public enum PrintRespCode {
}
