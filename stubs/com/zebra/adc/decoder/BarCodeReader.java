// Stand-in for the Zebra scan engine SDK's BarCodeReader and its decode/error callbacks. No scan
// engine is attached here, so nothing is decoded.
package com.zebra.adc.decoder;

public class BarCodeReader {

    public interface DecodeCallback {
        void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader);

        void onEvent(int event, int info, byte[] data, BarCodeReader reader);
    }

    public interface ErrorCallback {
        void onError(int error, BarCodeReader reader);
    }

    public void stopDecode() {
    }
}
