/*
 * Client for a remote magnetic-stripe card-reader service. It keeps a Binder token and a local
 * opened flag, and the flag must be set by a successful open before detect, info or track-data
 * calls reach the service. Both open variants pass an open flag, track, encryption, LCD and beep
 * settings and an optional timeout array to openWithParams, which makes the single remote open
 * call. Track-data getters return byte arrays straight from the service, or null when the reader
 * is closed or the call fails.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.SdkLog;

import java.util.Objects;

public class MagCardReader {
    private static final String TAG = "PosMagCardReader";
    private MagCardReaderService cardReader;
    private boolean opened;
    private IBinder token;

    /**
     * Public constants for callers; none of them is read inside this class.
     */
    public static final int TRACK_OPTION_1 = 1;
    public static final int TRACK_OPTION_2 = 2;
    public static final int TRACK_OPTION_3 = 3;
    public static final int TRACK_OPTION_4 = 4;
    public static final int ENCRYPT_OPTION_1 = 1;
    public static final int ENCRYPT_OPTION_2 = 2;
    public static final int ENCRYPT_OPTION_3 = 3;
    public static final int ENCRYPT_OPTION_4 = 4;
    public static final int ENCRYPT_OPTION_5 = 5;
    public static final int OUTPUT_OPTION_1 = 1;
    public static final int OUTPUT_OPTION_2 = 2;
    public static final int OUTPUT_OPTION_0 = 0;
    public static final int OUTPUT_OPTION_1_ALT = 1;
    public static final int OUTPUT_OPTION_2_ALT = 2;
    public static final int OUTPUT_OPTION_3 = 3;

    protected MagCardReader(IBinder binder) {
        this.cardReader = MagCardReaderService.Stub.asInterface(binder);
        this.opened = false;
        this.token = new Binder();
    }

    public int open() {
        // Uses open flag 1 with -1 for the track, encryption and LCD settings, a fixed beep byte
        // of 48, and a null timeout array.
        return openWithParams(1, -1, -1, -1, (byte) 48, (byte[]) null);
    }

    /**
     * Uses open flag 2 and passes the caller's track, encryption, LCD, beep and timeout values
     * through unchecked.
     */
    public int openWithSettings(int trackFlag, int encFlag, int lcdFlag, byte beepFlag, byte[] timeout) {
        return openWithParams(2, trackFlag, encFlag, lcdFlag, beepFlag, timeout);
    }

    /**
     * The one place that calls the service's open. The already-opened check here guards both
     * public open variants.
     */
    public int openWithParams(int openFlag, int trackFlag, int encFlag, int lcdFlag, byte beepFlag, byte[] timeout) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (this.opened) {
            SdkLog.log(TAG, "open:: device is already opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.open(openFlag, trackFlag, encFlag, lcdFlag, beepFlag,
                    timeout, this.token);
            // Only 0 marks the reader open; a RemoteException leaves the flag false and returns
            // -1.
            this.opened = (result == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int detect() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "detect:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.detect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public CardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "getCardReaderInfo:: device is not opened!");
            return null;
        }

        try {
            return this.cardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * trackNo is passed through unchecked. null means the reader is closed or the remote call
     * failed, and the two cases cannot be told apart.
     */
    public byte[] getTraceData(int trackNo) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "getTraceData:: device is not opened!");
            return null;
        }

        try {
            return this.cardReader.getTraceData(trackNo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same gating and null handling as getTraceData, but reads the service's KSN data for the
     * track.
     */
    public byte[] getTraceDataKsn(int trackNo) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "getTraceDataKsn:: device is not opened!");
            return null;
        }

        try {
            return this.cardReader.getTraceDataKsn(trackNo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same gating and null handling as getTraceData, but reads masked data for the track.
     */
    public byte[] getTraceMaskData(int trackNo) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "getTraceMaskData:: device is not opened!");
            return null;
        }

        try {
            return this.cardReader.getTraceMaskData(trackNo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int close() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "close:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.closeReader(this.token);
            // The flag is cleared only when closeReader returns 0. Any other result, or a
            // RemoteException, keeps the reader marked open so close() can be called again.
            this.opened = (result != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }
}
