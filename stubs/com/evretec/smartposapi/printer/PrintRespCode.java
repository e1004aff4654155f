// Stand-in for com.evretec.smartposapi.printer.PrintRespCode of the evretec smart-POS SDK: printer result codes.
package com.evretec.smartposapi.printer;

public enum PrintRespCode {
    Print_Success, Print_NO_CONTENT, Printer_PaperLack, Printre_TooHot, Printer_Vol_TooLow, Printer_Vol_LowWarning,
    Printer_NO_TTF, Printer_Busy, Printer_Fail, Printer_Bitmap_TooWide, print_Unknow
}
