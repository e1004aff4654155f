/*
 * Receives decode results from a Zebra BarCodeReader and forwards them to a single static
 * ScanCallback. onDecodeComplete rebuilds fragmented packets and appends each result to a running
 * buffer. When pendingScanCount says more results belong to the same scan, it keeps appending with
 * a " ; " separator instead of clearing. Failures become onScanError messages, and onEvent only
 * counts and formats reader events.
 */
package com.mivanor.wisepad.sdk.device;

import android.media.ToneGenerator;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;

import com.zebra.adc.decoder.BarCodeReader;

public class ZebraBarcodeController implements BarCodeReader.DecodeCallback, BarCodeReader.ErrorCallback{

    private BarCodeReader reader;

    private boolean beepEnabled;
    private ToneGenerator toneGenerator;

    private int scanMode;
    private int motionEventCount;
    private int scanModeChangeCount;


    private int scanState;

    /**
     * Static, so every instance shares it; it counts how many more results should be joined into
     * the current buffer.
     */
    private static int pendingScanCount;

    private int scanSequence;
    private String decodedData = "";
    private String decodedHeader = "";


    static {

        // On P1000 or WiseposPlus models no native libraries are loaded. Elsewhere the decoder
        // library is chosen by API level: one for 19 and up, one for 18, and one for older levels.
        boolean ISWISEPOSPLUS = android.os.Build.MODEL.equalsIgnoreCase("P1000") || (android.os.Build.MODEL.equalsIgnoreCase("WiseposPlus"));
        if (!ISWISEPOSPLUS) {
            System.loadLibrary("IAL");
            System.loadLibrary("SDL");
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                System.loadLibrary("barcodereader44");
            } else if (android.os.Build.VERSION.SDK_INT >= 18) {
                System.loadLibrary("barcodereader43");
            } else {
                System.loadLibrary("barcodereader");
            }
        }

        pendingScanCount = 0;
    }

    public interface ScanCallback{
        public void onIdle();

        public void onScanData(String result);

        public void onReset();

        public void onScanError(String message);

    }

    /**
     * Shared by all instances; while it is null, results and errors are dropped.
     */
    static ScanCallback callback;


    private void notifyScanData(String result){
        // Empty results are not forwarded, so the notifyScanData("") call in the failure branch
        // never reaches the callback.
        if(TextUtils.isEmpty(result)){
            return;
        }
        if(callback != null){
            callback.onScanData(result);
        }
    }

    private void notifyError(String message){
        if(callback != null){
            callback.onScanError(message);
        }
    }

    @Override
    public void onError(int arg0, BarCodeReader arg1) {
        if(callback != null){
            callback.onScanError("unknown error");
        }
    }

    @Override
    public void onDecodeComplete(int symType, int dataLen, byte[] rawData, BarCodeReader reader) {

        final String BARCODE_DATA_SEPARATOR = " ; ";

        // Leave the scanning state
        if (scanState == 1) {
            scanState = 0;
        }
        // Check for error
        if (dataLen == -3) {
            // A dataLen of -3 stores symType as the pending result count. That same call then
            // falls into the failure branch and reports "scan failed".
            ZebraBarcodeController.pendingScanCount = symType;
        }
        // If the decode was successful
        if (dataLen > 0) {

            // Stop decoding except in scan modes 7 and 9
            if ((scanMode != 7) && (scanMode != 9)) {
                reader.stopDecode();
            }

            ++scanSequence;

            byte dataBytes[] = rawData;

            // Symbol type 105 is not reported
            if (symType != 105) {
                if (symType == 153) {
                    // Re-align the data packet, dropping the fragment headers
                    symType = dataBytes[0];
                    // After the type byte, byte 1 is the fragment count. Each fragment then has a
                    // 3-byte header whose third byte is its length, masked to 0..255, followed by
                    // its data. With lengths 4 and 2, data is copied from offsets 5 to 8 and 12 to
                    // 13, giving 6 bytes.
                    byte fragmentCount = dataBytes[1];
                    byte[] remvPacket = new byte[dataBytes.length];
                    int remvPacketsize = 0;
                    int cptr = 2;
                    int fragmentIndex = 0;
                    while (fragmentIndex < fragmentCount) {
                        int dataSize = dataBytes[cptr + 2] & 0xFF;
                        System.arraycopy(dataBytes, cptr + 3, remvPacket, remvPacketsize, dataSize);
                        remvPacketsize += dataSize;
                        fragmentIndex += 1;
                        cptr += dataSize + 3;
                    }
                    dataBytes = Arrays.copyOf(remvPacket, remvPacketsize);
                }

                String dataLenHeaderText = "[" + scanSequence + "] type: " + symType + " len: " + dataLen;
                this.decodedHeader = decodedHeader + (new String(dataLenHeaderText));
                // The bytes are turned into text with the platform default charset.
                String decodeDataText = new String(dataBytes);
                decodedData += decodeDataText;

                logEvent(this.decodedHeader);

                notifyScanData(this.decodedData);

                // With pendingScanCount 3 and results a, b and c, the callback receives "a", then
                // "a ; b", then "a ; b ; c", after which both buffers are cleared.
                if (ZebraBarcodeController.pendingScanCount > 1) {
                    this.decodedHeader = this.decodedHeader + (new String(BARCODE_DATA_SEPARATOR));
                    this.decodedData = this.decodedData + (new String(BARCODE_DATA_SEPARATOR));
                    --ZebraBarcodeController.pendingScanCount;
                } else {
                    this.decodedData = new String("");
                    this.decodedHeader = new String("");
                }
            }

            // The tone plays for any positive dataLen, including symbol type 105 results that are
            // otherwise not reported.
            if (beepEnabled) {
                if(toneGenerator != null){toneGenerator.startTone(43);}
            }
        } else {

            notifyScanData("");

            // Only -1 and 0 get specific messages; every other non-positive length is reported as
            // "scan failed".
            switch (dataLen) {
                case -1:
                    notifyError("scan cancelled");
                    break;
                case 0:
                    notifyError("scan timed out");
                    break;
                default:
                    notifyError("scan failed");
                    break;
            }

        }
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
        String eventText;

        // Only events 5, 6 and 7 are handled, and other codes are ignored. The counters just
        // number the messages passed to logEvent.
        switch (event) {
            case 5:
                ++scanModeChangeCount;
                eventText = "Scan Mode Changed Event (#" + scanModeChangeCount + ')';
                logEvent(eventText);
                break;
            case 6:
                ++motionEventCount;
                eventText = "Motion Detect Event (#" + motionEventCount + ')';
                logEvent(eventText);
                break;
            case 7:
                logEvent("Reset Event");
                break;
        }
    }

    private void logEvent(String s) {
        // Events are not logged.
    }
}
