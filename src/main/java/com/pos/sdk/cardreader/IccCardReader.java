/*
 * Client for a remote ICC card-reader service, built the same way as the other readers here: an
 * IBinder proxy, a Binder token for open/close, and a local opened flag that gates every
 * operation. The open variants and the setters build a command byte array made of a leading 0 byte
 * followed by TLV-encoded values, using tag 65 for the baud rate and 66 for the voltage. The open
 * variants send it through openWithCommand, and setBaudrate/setPowerVol send it through
 * setParameters after the reader is open. Baud rate and voltage are validated against small fixed
 * sets before any bytes are built.
 */
package com.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.SdkLog;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.TlvUtils;

import java.util.Objects;

public class IccCardReader {
    private static final String TAG = "PosIccCardReader";
    private IccCardReaderService cardReader;
    private boolean opened;
    /**
     * The same Binder instance is passed to the service's open and closeReader, pairing the two
     * calls.
     */
    private IBinder token;

    protected IccCardReader(IBinder binder) {
        this.cardReader = IccCardReaderService.Stub.asInterface(binder);
        this.opened = false;
        this.token = new Binder();
    }

    /**
     * Sends a one-byte command holding only the leading 0, with no TLV values.
     */
    public int open() {
        byte[] command = {0};
        return openWithCommand(command);
    }

    /**
     * The baud rate is checked before the opened flag. An invalid value returns -1 even if the
     * reader is already open, and nothing is sent.
     */
    public int open(int baudrate) {
        if (!isValidBaudrate(baudrate)) {
            SdkLog.log(TAG, "open:: invalid parameters: baudrate= " + baudrate);
            return -1;
        }

        // A leading zero byte followed by the tagged values (65 = baudrate, 66 = voltage)
        byte[] command = TlvUtils.encode(65, (byte) (baudrate & 0xFF));
        // One extra slot for the leading 0 byte. If encode returns n bytes, the command is n + 1
        // bytes long.
        byte[] fullCommand = new byte[1 + command.length];
        fullCommand[0] = 0;
        System.arraycopy(command, 0, fullCommand, 1, command.length);
        
        return openWithCommand(fullCommand);
    }

    /**
     * Both values must pass validation, or nothing is sent and -1 is returned. For example,
     * baudrate 18 with voltage 1 gives 0, then the tag-65 TLV for byte 0x12, then the tag-66 TLV
     * for byte 0x01.
     */
    public int openWithBaudrateAndVoltage(int baudrate, int voltage) {
        if (!isValidBaudrate(baudrate) || !isValidVoltage(voltage)) {
            SdkLog.log(TAG, "open:: invalid parameters: baudrate= " + baudrate +
                    ", voltage= " + voltage);
            return -1;
        }

        byte[] baudrateCommand = TlvUtils.encode(65, (byte) (baudrate & 0xFF));
        byte[] voltageCommand = TlvUtils.encode(66, (byte) (voltage & 0xFF));
        
        byte[] fullCommand = new byte[1 + baudrateCommand.length + voltageCommand.length];
        fullCommand[0] = 0;
        System.arraycopy(baudrateCommand, 0, fullCommand, 1, baudrateCommand.length);
        // The voltage TLV is written right after the baud-rate TLV, at offset 1 +
        // baudrateCommand.length, so the baud rate always comes first.
        System.arraycopy(voltageCommand, 0, fullCommand, 1 + baudrateCommand.length, voltageCommand.length);
        
        return openWithCommand(fullCommand);
    }

    /**
     * Voltage-only variant: the command is the 0 byte followed by the tag-66 TLV.
     */
    public int openWithPowerVol(int voltage) {
        if (!isValidVoltage(voltage)) {
            SdkLog.log(TAG, "openWithPowerVol:: invalid parameters: voltage= " + voltage);
            return -1;
        }

        byte[] voltageCommand = TlvUtils.encode(66, (byte) (voltage & 0xFF));
        byte[] fullCommand = new byte[1 + voltageCommand.length];
        fullCommand[0] = 0;
        System.arraycopy(voltageCommand, 0, fullCommand, 1, voltageCommand.length);
        
        return openWithCommand(fullCommand);
    }

    /**
     * The one place that calls the service's open, so every open variant ends here and shares its
     * already-opened check. The command bytes are passed unchanged, which means a caller can send
     * any layout.
     */
    public int openWithCommand(byte[] command) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (this.opened) {
            SdkLog.log(TAG, "open:: device is already opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.open(command, this.token);
            // Only a result of 0 marks the reader opened; a RemoteException leaves it closed and
            // returns -1.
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

    public int reset() {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "reset:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.reset();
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

        // Returns null both when the reader is closed and when the remote call fails.
        try {
            return this.cardReader.getCardReaderInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Has no return value, so a closed reader or a failed remote call shows only in the log or the
     * printed stack trace.
     */
    public void setTransmitApduTimeout(long timeout) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "setTransmitApduTimeout:: device is not opened!");
            return;
        }

        try {
            this.cardReader.setTransmitApduTimeout(timeout);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setTransmitApduGetRspType(int rspType) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "setTransmitApduGetRspType:: device is not opened!");
            return;
        }

        try {
            this.cardReader.setTransmitApduGetRspType(rspType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command bytes, the response holder and extraInfo go straight to the service, and its code is
     * returned unchanged.
     */
    public int transmitApdu(byte[] apduCmdData, PosByteArray apduRspData, PosByteArray extraInfo) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "transmitApdu:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.transmitApdu(apduCmdData, apduRspData, extraInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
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
            // A non-zero result keeps opened true, so the caller can retry close(). Only a 0
            // result clears the flag.
            this.opened = (result != 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the same bytes as open(int) but sends them through setParameters. It therefore needs
     * an already-open reader and does not reopen it.
     */
    public int setBaudrate(int baudrate) {
        if (!isValidBaudrate(baudrate)) {
            SdkLog.log(TAG, "setBaudrate:: invalid parameters: voltage= " + baudrate);
            return -1;
        }

        byte[] baudrateCommand = TlvUtils.encode(65, (byte) (baudrate & 0xFF));
        byte[] fullCommand = new byte[1 + baudrateCommand.length];
        fullCommand[0] = 0;
        System.arraycopy(baudrateCommand, 0, fullCommand, 1, baudrateCommand.length);
        
        return setParameters(fullCommand);
    }

    public int setPowerVol(int voltage) {
        if (!isValidVoltage(voltage)) {
            SdkLog.log(TAG, "setPowerVol:: invalid parameters: voltage= " + voltage);
            return -1;
        }

        byte[] voltageCommand = TlvUtils.encode(66, (byte) (voltage & 0xFF));
        byte[] fullCommand = new byte[1 + voltageCommand.length];
        fullCommand[0] = 0;
        System.arraycopy(voltageCommand, 0, fullCommand, 1, voltageCommand.length);
        
        return setParameters(fullCommand);
    }

    /**
     * Raw parameter bytes are forwarded unvalidated; setBaudrate and setPowerVol are the checked
     * paths into this method.
     */
    public int setParameters(byte[] parameters) {
        Objects.requireNonNull(this.cardReader, "mCardReader is null!!");
        if (!this.opened) {
            SdkLog.log(TAG, "setParameters:: device is not opened!");
            return -1;
        }

        int result = -1;
        try {
            result = this.cardReader.setParameters(parameters);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static boolean isValidBaudrate(int baudrate) {
        // Only 17, 18 or 19 are accepted. After & 0xFF each fits in one byte unchanged, so 17 is
        // encoded as 0x11.
        return baudrate == 17 || baudrate == 18 || baudrate == 19;
    }

    private static boolean isValidVoltage(int voltage) {
        // Only 0, 1 or 2 are accepted, and each is sent as a single byte of the same value.
        return voltage == 0 || voltage == 1 || voltage == 2;
    }
}
