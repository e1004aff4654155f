package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.ParameterSet;

import java.util.Objects;

/**
 * Client-side wrapper for one SID reader session. Every call except open needs a successful open
 * first. opened changes only on the service's return code, never on a RemoteException.
 */
public class SidCardReader {
    private static final String TAG = "PosSidCardReader";

    private AppConstants cardReader;
    private boolean opened;
    /**
     * Identifies this instance to the service. The same object is passed to open and close.
     */
    private IBinder token;

    protected SidCardReader(IBinder service) {
        // Stub.asInterface returns null for a null binder. Each method's requireNonNull then
        // throws NullPointerException on first use.
        this.cardReader = AppConstants.Stub.asInterface(service);
        this.opened = false;
        this.token = new Binder();
    }

    /**
     * Open the SID reader
     *
     * @return
     *  0 --- success <br>
     *  -1 --- already opened <br>
     */
    public int open() {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (opened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        int ret = -1;
        try {
            ret = cardReader.open(token);
            // A non-zero result leaves opened false so open can be retried. -1 means either
            // already opened or a remote failure, unless the service itself returned it.
            opened = (ret == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Detect if the card is inserted
     *
     * @return -1 if the device is not opened
     */
    public int detect() {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "detect:: device is not opened!");
            return -1;
        }

        try {
            return cardReader.detect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Get current card reader info
     *
     * @return null if the device is not opened
     */
    public CardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "getCardReaderInfo:: device is not opened!");
            return null;
        }

        try {
            return cardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Send APDU commands
     *
     * @param cmd
     *  APDU to send <br>
     * @param rsp
     *  APDU to receive
     *
     * @return<br>
     *  -1 --- generic error <br>
     */
    public int transmitCmd(byte[] cmd, ApduCallback rsp) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "transmitCmd:: device is not opened!");
            return -1;
        }

        try {
            // -1 can come from the opened check, a RemoteException, or the service itself.
            return cardReader.transmitCmd(cmd, rsp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Send APDU commands by the RAW format
     *
     * @param cmd
     *  RAW APDU format commands to send <br>
     * @param rsp
     *  RAW APDU format response to receive <br>
     *
     * @return <br>
     *  -1 --- generic error <br>
     */
    public int transmitRawCmd(byte[] cmd, ApduCallback rsp) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }

        try {
            return cardReader.transmitRawCmd(cmd, rsp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * remove SID card when the inserted card is unused
     */
    public int removeCard() {
        // -1 stands for each parameter that is not given and is passed to the service unchanged.
        return removeCard(-1, -1);
    }

    /**
     * remove SID card with one parameter
     */
    public int removeCard(int param) {
        return removeCard(param, -1);
    }

    /**
     * remove SID card with two parameters
     * @return -1 if the device is not opened
     */
    public int removeCard(int param, int param2) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "removeCard:: device is not opened!");
            return -1;
        }

        try {
            return cardReader.removeCard(param, param2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * close the reader
     * @return
     * -1 --- generic error <br>
     * 0 --- success <br>
     */
    public int close() {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "close:: device is not opened!");
            return -1;
        }

        int ret = -1;
        try {
            ret = cardReader.close(token);
            // A non-zero result keeps opened true so close can be retried. A RemoteException also
            // leaves it true.
            opened = (ret != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Set sid reader parameters
     *
     * @param param
     *  @see SidParameters
     */
    public int setParameters(SidParameters param) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "setParameters:: device is not opened!");
            return -1;
        }

        try {
            // flatten() runs only after the opened check. A null param therefore returns -1 when
            // not opened, but throws an uncaught NullPointerException when opened.
            return cardReader.setParameters(param.flatten());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Get sid reader parameters
     *
     * @return
     *  null if failed
     * @see SidParameters
     */
    public SidParameters getParameters() {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "getParameters:: device is not opened!");
            return null;
        }

        try {
            // A fresh set is filled from the service's flattened form. A RemoteException yields
            // null rather than an empty set.
            SidParameters parameters = new SidParameters();
            parameters.unflatten(cardReader.getParameters());
            return parameters;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Typed accessors over ParameterSet. Each setter and getter pair shares one key constant, so a
     * value set with one is read back by the other. setParameters sends the whole set through
     * flatten().
     */
    public static class SidParameters extends ParameterSet  {
        /*
         * Parameter keys
         */
        public static final String KEY_TYPE = "sid-type";
        public static final String KEY_READER_RATE = "sid-reader-rate";
        public static final String KEY_CARD_RATE = "sid-card-rate";
        public static final String KEY_FRAME_MODE = "sid-frame-mode";
        public static final String KEY_FRAME_WAIT_TIME = "sid-frame-wait-time";
        public static final String KEY_FRAME_GUARD_TIME = "sid-frame-guard-time";
        public static final String KEY_FRAME_SIZE = "sid-frame-size";
        /**
         * This key holds a boolean and is read with getBoolean, while every other key holds an
         * int.
         */
        public static final String KEY_CRC_ENABLE = "sid-crc-enable";

        /**
         * Set sid type
         */
        public void setType(int type) {
            set(KEY_TYPE, type);
        }

        /**
         * Get sid type
         */
        public int getType() {
            return getInt(KEY_TYPE);
        }

        /**
         * Set sid reader rate
         */
        public void setReaderRate(int rate) {
            set(KEY_READER_RATE, rate);
        }

        /**
         * Get reader rate
         */
        public int getReaderRate() {
            return getInt(KEY_READER_RATE);
        }

        /**
         * Set sid card rate
         */
        public void setCardRate(int rate) {
            set(KEY_CARD_RATE, rate);
        }

        /**
         * Get card rate
         */
        public int getCardRate() {
            return getInt(KEY_CARD_RATE);
        }

        /**
         * Set sid frame mode
         */
        public void setFrameMode(int mode) {
            set(KEY_FRAME_MODE, mode);
        }

        /**
         * Get frame mode
         */
        public int getFrameMode() {
            return getInt(KEY_FRAME_MODE);
        }

        /**
         * Set sid frame wait time
         */
        public void setFrameWaitTime(int time) {
            set(KEY_FRAME_WAIT_TIME, time);
        }

        /**
         * Get frame wait time
         */
        public int getFrameWaitTime() {
            return getInt(KEY_FRAME_WAIT_TIME);
        }

        /**
         * Set sid frame guard time
         */
        public void setFrameGuardTime(int time) {
            set(KEY_FRAME_GUARD_TIME, time);
        }

        /**
         * Get frame guard time
         */
        public int getFrameGuardTime() {
            return getInt(KEY_FRAME_GUARD_TIME);
        }

        /**
         * Set sid frame size
         */
        public void setFrameSize(int size) {
            set(KEY_FRAME_SIZE, size);
        }

        /**
         * Get frame size
         */
        public int getFrameSize() {
            return getInt(KEY_FRAME_SIZE);
        }

        /**
         * Set CRC enable
         */
        public void setCrcEnable(boolean enable) {
            set(KEY_CRC_ENABLE, enable);
        }

        /**
         * Get CRC enable
         */
        public boolean getCrcEnable() {
            return getBoolean(KEY_CRC_ENABLE);
        }
    }

}
