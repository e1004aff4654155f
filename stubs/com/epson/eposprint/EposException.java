// Stand-in for the Epson ePOS-Print SDK's EposException: a failed printer call, with the error and
// printer status codes.
package com.epson.eposprint;

public class EposException extends Exception {
    public static final int ERR_PARAM = 1;
    public static final int ERR_ILLEGAL = 5;

    private final int errorStatus;
    private final int printerStatus;

    public EposException(int errorStatus) {
        this(errorStatus, 0);
    }

    public EposException(int errorStatus, int printerStatus) {
        super("ePOS-Print error " + errorStatus);
        this.errorStatus = errorStatus;
        this.printerStatus = printerStatus;
    }

    public int getPrinterStatus() {
        return printerStatus;
    }
}
