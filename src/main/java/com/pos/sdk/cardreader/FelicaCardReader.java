/*
 * Wraps a remote FeliCa card-reader service, reached through an IBinder, in a client with a local
 * open/closed flag. open() must succeed before any other call; every other operation checks the
 * flag and returns -1 or null without calling the service when it is false. Each call forwards its
 * arguments to the service proxy, turning byte-array lists into PosByteArray lists on the way, and
 * returns the service's result. A RemoteException is printed and the default result (-1 or null)
 * is returned. The nested FelicaParameters class holds reader settings as string-keyed values,
 * which are flattened for setParameters and unflattened from getParameters.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.SdkLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FelicaCardReader {
    private static final String TAG = "PosFelicaCardReader";
    /**
     * Proxy from Stub.asInterface in the constructor. Every public method checks it with
     * requireNonNull, so a null proxy throws NullPointerException rather than returning -1.
     */
    private FelicaCardReaderService cardReader;
    /**
     * Set only by open() and close(), from the service's return code. All other methods treat
     * false as "not opened" and return early.
     */
    private boolean opened;
    /**
     * A fresh Binder for each reader instance. The same object is passed to openReader and
     * closeReader, so both calls carry one identity.
     */
    private IBinder token;

    /**
     * Public constants for callers; no method in this class reads any of them.
     */
    public static final int MAX_WAIT_16 = 16;
    public static final int RATE_INDEX_1 = 1;
    public static final int RATE_INDEX_2 = 2;
    public static final int FRAME_SIZE_8 = 8;
    public static final int FRAME_SIZE_DEFAULT = 8;
    public static final int FRAME_MODE_2 = 2;
    public static final int CRC_OPTION_1 = 1;
    public static final int CRC_OPTION_1_ALT = 1;
    public static final int CARD_RATE_2 = 2;
    public static final int GUARD_TIME_2 = 2;
    public static final int WAIT_TIME_3 = 3;

    /**
     * Protected constructor, so instances are made from this package or by subclasses. The reader
     * starts closed.
     */
    protected FelicaCardReader(IBinder iBinder) {
        this.cardReader = FelicaCardReaderService.Stub.asInterface(iBinder);
        this.opened = false;
        this.token = new Binder();
    }

    /**
     * A second open() while already opened is refused with -1 and leaves the existing session
     * untouched.
     */
    public int open() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (this.opened) {
            SdkLog.log(TAG, "open:: device is already opened!");
            return -1;
        }

        // Stays -1 if the remote call throws, so a transport failure looks like any other error
        // code.
        int result = -1;
        try {
            result = this.cardReader.openReader(this.token);
            // Only a return value of 0 marks the reader open; any other code, including a positive
            // one, leaves it closed.
            this.opened = (result == 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The parameters are flattened before crossing the binder, so only the values set on the
     * PosParameters map are sent. A null argument throws NullPointerException from flatten(),
     * because only RemoteException is caught.
     */
    public int setParameters(FelicaParameters felicaParameters) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "setParameters:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.setParameters(felicaParameters.flatten());
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a new FelicaParameters and fills it by unflattening whatever the service returns.
     * Returns null when the reader is closed or the call fails, so callers must null-check.
     */
    public FelicaParameters getParameters() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "getParameters:: device is not opened!");
            return null;
        }

        FelicaParameters felicaParameters = null;
        try {
            felicaParameters = new FelicaParameters();
            felicaParameters.unflatten(this.cardReader.getParameters());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

        return felicaParameters;
    }

    /**
     * Same as detectCard(0); a timeout of 0 is passed to the service unchanged.
     */
    public int detectCard() {
        return detectCard(0);
    }

    public int detectCard(int timeOut) {
        // Uses a fixed two-byte system code, both bytes cast from 255 (each is -1 as a Java byte),
        // and request code 1. For other codes, call detect() directly.
        return detect(new byte[]{(byte) 255, (byte) 255}, 1, timeOut);
    }

    /**
     * systemCode, requestCode and timeOut go to the service unchecked; this class imposes no
     * length or range rules on them.
     */
    public int detect(byte[] systemCode, int requestCode, int timeOut) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "detect:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.detect(systemCode, requestCode, timeOut);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * null has two causes, a closed reader and a failed remote call, and the caller cannot tell
     * which occurred.
     */
    public CardReaderInfo getCardReaderInfo() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "getCardReaderInfo:: device is not opened!");
            return null;
        }

        CardReaderInfo info = null;
        try {
            info = this.cardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Each byte[] in serviceList is wrapped in a PosByteArray covering its full length, keeping
     * list order. A null list or a null element throws NullPointerException inside the try, which
     * is not caught. responseData is handed to the service with the call.
     */
    public int requestService(byte[] idm, List<byte[]> serviceList, PosByteArray responseData) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "requestService:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            List<PosByteArray> serviceCodeList = new ArrayList<>();
            for (byte[] sc : serviceList) {
                serviceCodeList.add(new PosByteArray(sc, sc.length));
            }
            result = this.cardReader.requestService(idm, serviceCodeList, responseData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The service-code list and the block list are converted separately, each keeping its own
     * order. They are passed in that order, serviceCodeList first and blockList second.
     */
    public int readNoSecure(byte[] idm, List<byte[]> serviceCodeList,
                            List<byte[]> blockList, PosByteArray responseData) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "readNoSecure:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            List<PosByteArray> serviceCodeDataList = new ArrayList<>();
            for (byte[] sc : serviceCodeList) {
                serviceCodeDataList.add(new PosByteArray(sc, sc.length));
            }

            List<PosByteArray> blockDataList = new ArrayList<>();
            for (byte[] bl : blockList) {
                blockDataList.add(new PosByteArray(bl, bl.length));
            }

            result = this.cardReader.readNoSecure(idm, serviceCodeDataList, blockDataList, responseData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Three parallel lists are wrapped in PosByteArray. blockDataList is built from
     * serviceCodeList, blockDataList2 from blockList, and writeList from writeDataList, and they
     * reach the service in that order. The lists are not checked against each other for size.
     */
    public int writeNoSecure(byte[] idm, List<byte[]> serviceCodeList,
                             List<byte[]> blockList, List<byte[]> writeDataList,
                             PosByteArray responseData) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "writeNoSecure:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            List<PosByteArray> blockDataList = new ArrayList<>();
            for (byte[] sc : serviceCodeList) {
                blockDataList.add(new PosByteArray(sc, sc.length));
            }

            List<PosByteArray> blockDataList2 = new ArrayList<>();
            for (byte[] bl : blockList) {
                blockDataList2.add(new PosByteArray(bl, bl.length));
            }

            List<PosByteArray> writeList = new ArrayList<>();
            for (byte[] wd : writeDataList) {
                writeList.add(new PosByteArray(wd, wd.length));
            }

            result = this.cardReader.writeNoSecure(idm, blockDataList, blockDataList2, writeList, responseData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * transmitCmd and transmitRawCmd are identical wrappers that differ only in which service
     * method they call. Both pass the command bytes through as given and return the service's
     * code.
     */
    public int transmitCmd(byte[] apduCmdData, PosByteArray apduRspData) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "transmitCmd:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.transmitCmd(apduCmdData, apduRspData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int transmitRawCmd(byte[] apduCmdData, PosByteArray apduRspData) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "transmitRawCmd:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.transmitRawCmd(apduCmdData, apduRspData);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public int removeCard() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "removeCard:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.removeCard();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Closing a reader that is not open returns -1 without calling the service.
     */
    public int close() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "close:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.closeReader(this.token);
            // A non-zero close result keeps opened true, so close() can be retried. A
            // RemoteException also leaves the flag true. For example, closeReader returning 0
            // gives opened = false, and returning 3 keeps it true.
            this.opened = (result != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Typed getters and setters over the string-keyed PosParameters map. Each setter/getter pair
     * shares one key constant, and renaming a key changes what is flattened and sent to the
     * service.
     */
    public static class FelicaParameters extends PosParameters {
        public static final String KEY_TYPE = "felica-type";
        public static final String READER_RATE_KEY = "felica-reader-rate";
        public static final String CARD_RATE_KEY = "felica-card-rate";
        public static final String FRAME_MODE_KEY = "felica-frame-mode";
        public static final String FRAME_WAIT_TIME_KEY = "felica-frame-wait-time";
        public static final String FRAME_GUARD_TIME_KEY = "felica-frame-guard-time";
        public static final String FRAME_SIZE_KEY = "felica-frame-size";
        public static final String CRC_ENABLE_KEY = "felica-crc-enable";

        public void setType(int type) {
            set(KEY_TYPE, type);
        }

        public int getType() {
            return getInt(KEY_TYPE);
        }

        public void setReaderRate(int readerRate) {
            set(READER_RATE_KEY, readerRate);
        }

        public int getReaderRate() {
            return getInt(READER_RATE_KEY);
        }

        public void setCardRate(int cardRate) {
            set(CARD_RATE_KEY, cardRate);
        }

        public int getCardRate() {
            return getInt(CARD_RATE_KEY);
        }

        public void setFrameMode(int frameMode) {
            set(FRAME_MODE_KEY, frameMode);
        }

        public int getFrameMode() {
            return getInt(FRAME_MODE_KEY);
        }

        public void setFrameWaitTime(int frameWaitTime) {
            set(FRAME_WAIT_TIME_KEY, frameWaitTime);
        }

        public int getFrameWaitTime() {
            return getInt(FRAME_WAIT_TIME_KEY);
        }

        public void setFrameGuardTime(int frameGuardTime) {
            set(FRAME_GUARD_TIME_KEY, frameGuardTime);
        }

        public int getFrameGuardTime() {
            return getInt(FRAME_GUARD_TIME_KEY);
        }

        public void setFrameSize(int frameSize) {
            set(FRAME_SIZE_KEY, frameSize);
        }

        public int getFrameSize() {
            return getInt(FRAME_SIZE_KEY);
        }

        /**
         * The only boolean-valued entry; every other accessor in this class stores an int.
         */
        public void setCrcEnable(boolean enable) {
            set(CRC_ENABLE_KEY, enable);
        }

        public boolean isCrcEnable() {
            return getBoolean(CRC_ENABLE_KEY);
        }
    }
}
