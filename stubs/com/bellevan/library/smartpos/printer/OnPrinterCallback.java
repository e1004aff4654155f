// Stand-in for the bellevan smart-POS library's OnPrinterCallback: result of a print job.
package com.bellevan.library.smartpos.printer;

public interface OnPrinterCallback {
    void onSuccess();

    void onError(int errCode);
}
