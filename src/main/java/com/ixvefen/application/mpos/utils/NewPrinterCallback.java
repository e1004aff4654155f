/*
 * Declares three callbacks, named for a printed receipt, a void order and a void Kot order.
 */
package com.ixvefen.application.mpos.utils;

public interface NewPrinterCallback {

    void onReceiptSuccessfullyPrinted();

    void onVoidOrderSuccessfullyPrinted();

    void onVoidKotOrderSuccessfullyPrinted();
}
