package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.PosLog;
import com.pos.sdk.utils.ApduCallback;
import com.pos.sdk.utils.TlvUtils;

import java.util.Objects;

/**
 * Client-side wrapper for one PSAM reader session. Every device call except getStatus needs a
 * successful open first. opened and slot change only on the service's return code, and a
 * RemoteException leaves both as they were.
 */
public class PsamCardReader {

    private static final String TAG = "PosPsamCardReader";

    /**
     * Default slot
     */
    public static final int DEFAULT_SLOT = 1;

    private MessageFormatter cardReader;
    private boolean opened;
    /**
     * One Binder per instance identifies this client to the service. The same object is passed to
     * openReader and close.
     */
    private IBinder token;
    private int slot;

    protected PsamCardReader(IBinder service) {
        // Stub.asInterface returns null for a null binder. Each method's requireNonNull then
        // throws NullPointerException on first use.
        this.cardReader = MessageFormatter.Stub.asInterface(service);
        this.opened = false;
        this.token = new Binder();
        // open() uses DEFAULT_SLOT until a successful open or switch changes it.
        this.slot = DEFAULT_SLOT;
    }

    /**
     * Get card status
     * @return status, -1 on remote error
     */
    public int getStatus() {
        // Unlike the other queries, there is no opened check here, so status can be read before
        // open.
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        try {
            return cardReader.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Open card reader on the current slot
     */
    public int open() {
        // Reuses the last slot that opened or switched successfully. After construction or a
        // successful close, that is DEFAULT_SLOT.
        return openReader(slot, null);
    }

    /**
     * Open card reader
     * @see #DEFAULT_SLOT
     */
    public int open(int slot) {
        return openReader(slot, null);
    }

    /**
     * Open reader with baudrate
     * @see #setBaudrate(int)
     */
    public int openWithBaudrate(int slot, int baudrate) {
        // Codes are checked before the service is contacted, so an invalid baudrate returns -1
        // whether or not the reader is open.
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "open:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        // TLV tag 65 carries the baudrate
        byte[] buff = TlvUtils.buildTlv(65, (byte) (baudrate & 0xFF));
        return openReader(slot, buff);
    }

    /**
     * Open PSAM reader with baudrate and voltage values
     * @see #setBaudrate(int) supported baudrates
     * @see #setPowerVol(int) supported vol values
     */
    public int open(int slot, int baudrate, int voltage) {
        if (!isValidBaudrate(baudrate) || !isValidPowerVol(voltage)) {
            PosLog.e(TAG, "open:: invalid parameters: baudrate= " + baudrate
                + ", voltage= " + voltage);
            return -1;
        }

        // Both values were validated above, so the low-byte mask never truncates them. For
        // example, 17 is sent as 0x11.
        byte[] tagBaud = TlvUtils.buildTlv(65, (byte)(baudrate & 0xFF));
        byte[] tagVol = TlvUtils.buildTlv(66, (byte)(voltage & 0xFF));
        // The baudrate TLV comes first, and the voltage TLV starts at offset tagBaud.length.
        byte[] buff = new byte[tagBaud.length + tagVol.length];
        System.arraycopy(tagBaud, 0, buff, 0, tagBaud.length);
        System.arraycopy(tagVol, 0, buff, tagBaud.length, tagVol.length);
        return openReader(slot, buff);
    }

    /**
     * Open reader with power voltage
     * @see #setPowerVol(int)
     */
    public int openWithPowerVol(int slot, int voltage) {
        if (!isValidPowerVol(voltage)) {
            PosLog.e(TAG, "openWithPowerVol:: invalid parameters: voltage= " + voltage);
            return -1;
        }

        // TLV tag 66 carries the power voltage
        byte[] buff = TlvUtils.buildTlv(66, (byte) (voltage & 0xFF));
        return openReader(slot, buff);
    }

    /**
     * Open reader with options
     */
    public int openWithOption(int slot, int option) {
        // option is not validated and only its low 8 bits are sent. For example, 0x1FF arrives as
        // 0xFF and 256 as 0.
        byte[] buff = TlvUtils.buildTlv(67, (byte) (option & 0xFF));
        return openReader(slot, buff);
    }

    /**
     * Open reader with specified parameters
     * @return 0 on success, -1 if already opened
     * @see #open(int, int, int)
     * @see #openWithBaudrate(int, int)
     * @see #openWithOption(int, int)
     * @see #openWithPowerVol(int, int)
     */
    public int openReader(int slot, byte[] buff) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (opened) {
            PosLog.e(TAG, "open:: device is already opened!");
            return -1;
        }

        // -1 is returned both when already opened and when the remote call throws. Any other value
        // comes from the service.
        int ret = -1;
        try {
            ret = cardReader.openReader(slot, buff, token);
            // A non-zero result leaves opened false so open can be retried, and slot is remembered
            // only when the service returns 0.
            opened = (ret == 0);
            if (opened) {
                this.slot = slot;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Detect if the card is inserted
     * @return -1 if the device is not opened
     * @see #getStatus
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
     * reset current card
     * @return -1 if the device is not opened
     * @see #openReader(int, byte[])
     */
    public int reset() {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "mIsOpened:: device is not opened!");
            return -1;
        }

        try {
            return cardReader.reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Get current card reader info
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
     * Set the APDU transmit timeout
     *
     * @param timeout
     *  timeout for APDU commands
     *
     * @see #transmitApdu
     */
    public void setTransmitApduTimeout(long timeout) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        // When not opened, the timeout is dropped with only a log line, since there is no return
        // value to report it.
        if (!opened) {
            PosLog.e(TAG, "setTransmitApduTimeout:: device is not opened!");
            return;
        }

        try {
            cardReader.setTransmitApduTimeout(timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the GET RESPONSE type used when transmitting APDUs
     *
     * @see #transmitApdu
     */
    public void setTransmitApduGetRspType(int type) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "setTransmitApduGetRspType:: device is not opened!");
            return;
        }

        try {
            cardReader.setTransmitApduGetRspType(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Send APDU commands to the PSAM card
     * @return <br>
     * -1 --- generic error <br>
     */
    public int transmitApdu(byte[] apdu, ApduCallback apduReq, ApduCallback apduRsp) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "transmitApdu:: device is not opened!");
            return -1;
        }

        try {
            return cardReader.transmitApdu(apdu, apduReq, apduRsp);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Close current card reader
     * @return 0 on success, -1 if the device is not opened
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
            // A non-zero result keeps opened true so close can be retried. slot goes back to
            // DEFAULT_SLOT only once the service returns 0.
            opened = (ret != 0);
            if (!opened) {
                slot = DEFAULT_SLOT;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * switch to another slot with the given baudrate
     * @return -1 on invalid parameters
     * @see #switchSlotRaw(int, byte[])
     */
    public int switchSlotWithBaudrate(int slot, int baudrate) {
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "switchSlot:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        byte[] buff = TlvUtils.buildTlv(65, (byte) (baudrate & 0xFF));
        return switchSlotRaw(slot, buff);
    }

    /**
     * switch to another slot with the given baudrate and voltage
     * @return -1 on invalid parameters
     * @see #switchSlotRaw(int, byte[])
     */
    public int switchSlotWithBaudrateAndPowerVol(int slot, int baudrate, int voltage) {
        if (!isValidBaudrate(baudrate) || !isValidPowerVol(voltage)) {
            PosLog.e(TAG, "switchSlot:: invalid parameters baudrate= " + baudrate
                    + ", voltage= " + voltage);
            return -1;
        }

        byte[] tagBaud = TlvUtils.buildTlv(65, (byte)(baudrate & 0xFF));
        byte[] tagVol = TlvUtils.buildTlv(66, (byte)(voltage & 0xFF));
        byte[] buff = new byte[tagBaud.length + tagVol.length];

        System.arraycopy(tagBaud, 0, buff, 0, tagBaud.length);
        System.arraycopy(tagVol, 0, buff, tagBaud.length, tagVol.length);
        return switchSlotRaw(slot, buff);
    }

    /**
     * switch to another slot with the given voltage
     * @return -1 on invalid parameters
     * @see #switchSlotRaw(int, byte[])
     */
    public int switchSlotWithPowerVol(int slot, int voltage) {
        if (!isValidPowerVol(voltage)) {
            PosLog.e(TAG, "switchSlotWithPowerVol:: invalid parameters: voltage= " + voltage);
            return -1;
        }
        byte[] buff = TlvUtils.buildTlv(66, (byte) (voltage & 0xFF));
        return switchSlotRaw(slot, buff);
    }

    /**
     * Switch to another slot with some specified parameters
     * @return result of the switch, -1 if the device is not opened
     */
    public int switchSlotRaw(int slot, byte[] param) {
        Objects.requireNonNull(cardReader, "mCardReader is null!!");
        if (!opened) {
            PosLog.e(TAG, "switchSlot:: device is not opened!");
            return -1;
        }

        int ret = -1;
        try {
            // slot changes only when the service returns 0. On any other result or a
            // RemoteException, the previous slot stays current.
            ret = cardReader.switchSlot(slot, param);
            //update slot if success
            if (ret == 0) {
                this.slot = slot;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Set baudrate of current slot
     * @see #openReader(int, byte[])
     * @see #switchSlotWithBaudrate(int, int)
     */
    public int setBaudrate(int baudrate) {
        if (!isValidBaudrate(baudrate)) {
            PosLog.e(TAG, "setBaudrate:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }
        byte[] buff = TlvUtils.buildTlv(65, (byte) (baudrate & 0xFF));
        // Re-switches to the current slot with a new baudrate, so it needs an open reader and
        // leaves slot unchanged.
        return switchSlotRaw(slot, buff);
    }


    /**
     * Set power voltage of current slot
     * @see #openWithPowerVol(int, int)
     * @see #switchSlotWithPowerVol(int, int)
     */
    public int setPowerVol(int vol) {
        if (!isValidPowerVol(vol)) {
            PosLog.e(TAG, "setPowerVol:: invalid parameters: voltage= " + vol);
            return -1;
        }
        byte[] buff = TlvUtils.buildTlv(66, (byte)(vol & 0xFF));
        // Like setBaudrate, this goes through switchSlotRaw on the current slot and returns -1
        // when not opened.
        return switchSlotRaw(slot, buff);
    }

    // Supported baudrate codes
    private static boolean isValidBaudrate(int baudrate) {
        // Only codes 17, 18 and 19 are accepted, and they become the TLV value unchanged.
        switch (baudrate) {
            case 17:
            case 18:
            case 19: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    // Supported power voltage codes
    private static boolean isValidPowerVol(int vol) {
        // Only 0, 1 and 2 are accepted, and they become the TLV value unchanged.
        return vol == 0 ||
                vol == 1 ||
                vol == 2;
    }

}
