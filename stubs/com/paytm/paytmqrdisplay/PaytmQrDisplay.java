// Stand-in for the Paytm QR display library's PaytmQrDisplay: drives a customer-facing QR display over a serial
// port (port name, baud rate, flow control, data bits, stop bits, parity). No display is attached here, so
// nothing is shown and every call returns without effect.
package com.paytm.paytmqrdisplay;

import android.content.Context;

public class PaytmQrDisplay {
    public PaytmQrDisplay(Context context) {
    }

    public void showHomeScreen(String imageUrl, String port, int baudRate, int flowControl, int dataBits,
                               int stopBits, int parity, String deviceId, Context context) {
    }

    public void displayTxnQr(String qrValue, String port, int baudRate, int flowControl, int dataBits, int stopBits,
                             String orderId, String merchantMid, String amount, String currencySymbol,
                             int decimalPlaces, String deviceId, Context context) {
    }

    public void showSuccessScreen(String heading, String port, int baudRate, int flowControl, int dataBits,
                                  int stopBits, String message, String amount, String currencySymbol,
                                  int decimalPlaces, String deviceId, Context context) {
    }

    public void downloadHomeScreen(String imageUrl, String port, int baudRate, int flowControl, int dataBits,
                                   int stopBits, int parity, String deviceId, String storeId, Context context) {
    }
}
