/*
 * Waits for a card on up to four readers taken from the platform PosCardReaderManager (magnetic
 * stripe, ICC contact, PICC contactless, and the M1 flag paired with the Mifare reader), and
 * exchanges APDUs with ICC and PICC cards. The reader flags are set through a constructor or the
 * setters. detect or detect_new then opens each selected reader and starts a background thread
 * that polls the readers in turn until one reports a card, the timeout passes, or ifStop is
 * raised. The winning reader stays open, the others are closed, and the outcome reaches the caller
 * only through the EventListener passed to detect. The same flags decide which readers stopDetect
 * and the stop methods close, so they should not change between detect and stopDetect.
 */
package com.tormerix.services;

import com.tormerix.define.ByteArrayPair;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.bw.jni.LedController;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosIccCardReader;
import com.pos.sdk.cardreader.PosMagCardReader;
import com.pos.sdk.cardreader.PosMifareCardReader;
import com.pos.sdk.cardreader.PosPiccCardReader;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.utils.PosByteArray;

/**
 * An instance runs one detection session at a time. Each detect call overwrites listener,
 * beginTime and ifStop, and the polling thread reads the shared flags and reader fields.
 */
public class CardReader {
    /**
     * Reader selection flags: detect opens and polls only the readers whose flag is true, and the
     * stop methods close only those.
     */
    private boolean ifMagCard = false;
    private boolean ifIccCard = false;
    private boolean ifPiccCard = false;
    private boolean ifM1Card = false;
    private long beginTime = 0;
    /**
     * Detection timeout in seconds. The polling thread multiplies it by 1000 before comparing it
     * with elapsed milliseconds, and 0 disables the limit in detect.
     */
    private int timeout = 0;
    private PosMagCardReader magCardReader = null;
    private PosIccCardReader iccCardReader = null;
    private PosPiccCardReader piccCardReader = null;
    private PosMifareCardReader mifareCardReader = null;
    private PosEmvCoreManager.EventListener listener = null;
    /**
     * Volatile because remove and stopDetect set it from the caller's thread while the polling
     * thread reads it.
     */
    private volatile boolean ifStop = false;

    /**
     * Leaves all four flags false, so detect falls back to mag, ICC and PICC unless a setter
     * chooses readers first.
     */
    public CardReader() {
        timeout = 60;
        ifStop = false;
        // All four readers are fetched here from the manager for GlobalConfig's context, whatever
        // flags are chosen later.
        magCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getMagCardReader();
        iccCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getIccCardReader();
        piccCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getPiccCardReader();
        mifareCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getMifareCardReader();
    }

    public CardReader(boolean ifMagCard, boolean ifIccCard, boolean ifPiccCard, boolean ifM1Card) {
        timeout = 60;
        this.ifMagCard = ifMagCard;
        this.ifIccCard = ifIccCard;
        this.ifPiccCard = ifPiccCard;
        this.ifM1Card = ifM1Card;
        ifStop = false;
        magCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getMagCardReader();
        iccCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getIccCardReader();
        piccCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getPiccCardReader();
        mifareCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getMifareCardReader();
    }

    /**
     * Unlike the other constructors, this one takes the timeout as given, including 0.
     */
    public CardReader(boolean ifMagCard, boolean ifIccCard, boolean ifPiccCard, boolean ifM1Card, int timeout) {
        this.ifMagCard = ifMagCard;
        this.ifIccCard = ifIccCard;
        this.ifPiccCard = ifPiccCard;
        this.ifM1Card = ifM1Card;
        this.timeout = timeout;
        ifStop = false;
        magCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getMagCardReader();
        iccCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getIccCardReader();
        piccCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getPiccCardReader();
        mifareCardReader = PosCardReaderManager.getDefault(GlobalConfig.getInstance().context).getMifareCardReader();
    }

    /**
     * Timeout is in milliseconds here, and 0 means no limit. With timeout 60000 and a start 60001
     * ms ago it returns true; at exactly 60000 ms it is still false because the test is strictly
     * greater.
     */
    private boolean isTimeout(long startTime, int timeout) {
        if (timeout == 0) {
            return false;
        } else {
            if ((System.currentTimeMillis() - startTime) > timeout) {
                return true;
            }
            return false;
        }
    }

    public byte[] EmvGetDataIcc(int tag) {
        byte[] cmd = new byte[4];

        // Builds the four-byte GET DATA command with the tag's high byte in P1 and its low byte in
        // P2. Tag 0x9F36 gives 80 CA 9F 36, and bits above 16 are dropped.
        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) 0xCA;
        cmd[2] = (byte) (tag >> 8);
        cmd[3] = (byte) tag;

        SdkLog.si(this.getClass(), "[EmvGetData]:cmdbuf " + HexUtil2.hex2DebugHexString(cmd, cmd.length));
        // Treats the second buffer of the pair (getRep) as the card response; null here means
        // transmitApdu returned non-zero.
        ByteArrayPair apduResult = transmitApduToIcc(cmd);
        if (apduResult != null) {
            SdkLog.si(this.getClass(), "[EmvGetData]:apduResult " + HexUtil2.hex2DebugHexString(apduResult.getRep().buffer, apduResult.getRep().len));
            // Expects the response to start with the two tag bytes, then one length byte, then the
            // value. For example, 9F 36 02 00 05 yields {00 05}. Returns null when the transmit
            // fails or the response is too short for its length byte.
            int len = apduResult.getRep().len < 3 ? -1 : apduResult.getRep().buffer[2] & 0xFF;
            if (len < 0 || apduResult.getRep().len < 3 + len) {
                return null;
            }
            byte[] data = new byte[len];
            System.arraycopy(apduResult.getRep().buffer, 3, data, 0, len);
            return data;
        } else {
            return null;
        }
    }

    /**
     * Same GET DATA request and response parsing as EmvGetDataIcc, but sent through piccCardReader
     * instead of iccCardReader.
     */
    public byte[] EmvGetDataPicc(int tag) {
        byte[] cmd = new byte[4];

        cmd[0] = (byte) 0x80;
        cmd[1] = (byte) 0xCA;
        cmd[2] = (byte) (tag >> 8);
        cmd[3] = (byte) tag;

        SdkLog.si(this.getClass(), "[EmvGetData]:cmdbuf " + HexUtil2.hex2DebugHexString(cmd, cmd.length));
        ByteArrayPair apduResult = transmitApduToPicc(cmd);
        if (apduResult != null) {
            SdkLog.si(this.getClass(), "[EmvGetData]:apduResult " + HexUtil2.hex2DebugHexString(apduResult.getRep().buffer, apduResult.getRep().len));
            int len = apduResult.getRep().len < 3 ? -1 : apduResult.getRep().buffer[2] & 0xFF;
            if (len < 0 || apduResult.getRep().len < 3 + len) {
                return null;
            }
            byte[] data = new byte[len];
            System.arraycopy(apduResult.getRep().buffer, 3, data, 0, len);
            return data;
        } else {
            return null;
        }

    }

    /**
     * Returns 0 at once. The outcome comes later on a background thread, either through
     * listener.onCardDetected with a type code (ICC 1, PICC 2, mag 4, M1 8) or through
     * listener.onError(null, 1, 1) on timeout, so callers must expect the callback off their own
     * thread.
     */
    public int detect(final PosEmvCoreManager.EventListener listener) {
        this.listener = listener;
        // With no reader chosen, mag, ICC and PICC are switched on, but not M1. The flags stay set
        // for later calls and for stopDetect.
        if (!ifMagCard && !ifIccCard && !ifPiccCard && !ifM1Card) {
            SdkLog.si(this.getClass(), "没有需要寻的卡，使用默认选项");
            SdkLog.si(this.getClass(), "There is no need to find the card，using default options");
            ifMagCard = true;
            ifIccCard = true;
            ifPiccCard = true;
        }
        // Clears any earlier stop request and starts the timeout clock before the readers are
        // opened.
        ifStop = false;
        beginTime = System.currentTimeMillis();
        if (ifMagCard) {
            SdkLog.si(this.getClass(), "打开mag");
            SdkLog.si(this.getClass(), "Open the mag");
            magCardReader.open();
        }
        if (ifIccCard) {
            SdkLog.si(this.getClass(), "打开icc");
            SdkLog.si(this.getClass(), "Open the ICC");
            iccCardReader.open();
        }
        if (ifPiccCard) {
            SdkLog.si(this.getClass(), "打开picc");
            SdkLog.si(this.getClass(), "Open the picc");
            // The LED call is made only when PICC is selected. LedController.closeAll runs on the
            // timeout path but not on detection or stop.
            LedController.EventNameReadyRead();
            piccCardReader.open();
        }
        if (ifM1Card) {
            SdkLog.si(this.getClass(), "打开m1");
            SdkLog.si(this.getClass(), "Open the m1");
            mifareCardReader.open();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass checks mag, then ICC, then PICC, then M1, so if two cards are present
                // in the same pass the earlier reader wins. The first detect() that returns 0
                // closes the other selected readers, leaves its own reader open for reading, and
                // ends the thread.
                while (true) {
                    if (ifMagCard) {
                        if (magCardReader.detect() == 0) {//检测到磁条卡
                            SdkLog.si(this.getClass(), "检测到磁条卡");
                            SdkLog.si(this.getClass(), "Detect the magnetic stripe card");
                            stopIcc();
                            stopM1();
                            stopPicc();
                            CardReader.this.listener.onCardDetected(null, 4);
                            break;
                        }
                    }
                    if (ifIccCard) {
                        if (iccCardReader.detect() == 0) {//检测到icc卡
                            SdkLog.si(this.getClass(), "检测到ICC卡");
                            SdkLog.si(this.getClass(), "Detect the ICC card");
                            stopMag();
                            stopM1();
                            stopPicc();
                            CardReader.this.listener.onCardDetected(null, 1);
                            break;
                        }
                    }
                    if (ifPiccCard) {
                        if (piccCardReader.detect() == 0) {//检测到picc卡
                            SdkLog.si(this.getClass(), "检测到PICC卡");
                            SdkLog.si(this.getClass(), "The PICC card is detected");
                            stopMag();
                            stopIcc();
                            stopM1();
                            CardReader.this.listener.onCardDetected(null, 2);
                            break;
                        }
                    }

                    if (ifM1Card) {
                        if (mifareCardReader.detect() == 0) {//检测到m1卡
                            SdkLog.si(this.getClass(), "检测到M1卡");
                            SdkLog.si(this.getClass(), "The M1 card is detected");
                            stopMag();
                            stopIcc();
                            stopPicc();
                            CardReader.this.listener.onCardDetected(null, 8);
                            break;
                        }
                    }
                    // Checked after the readers on each pass, so a card found on the last pass
                    // before the limit still wins. With timeout 0 the loop runs until a card
                    // appears or ifStop is raised.
                    if (isTimeout(beginTime, timeout * 1000)) {//超时
                        CardReader.this.listener.onError(null, 1, 1);
                        LedController.closeAll();
                        break;
                    }
                    // A stop request is seen only at the end of a full pass, after the detection
                    // and timeout checks, so one more card callback can still arrive after remove
                    // or stopDetect.
                    if (ifStop == true) {
                        break;
                    }

                }
            }

        }).start();
        return 0;
    }

    /**
     * Same flow as detect except for how a timeout of 0 is handled.
     */
    public int detect_new(final PosEmvCoreManager.EventListener listener) {
        this.listener = listener;
        if (!ifMagCard && !ifIccCard && !ifPiccCard && !ifM1Card) {
            SdkLog.si(this.getClass(), "没有需要寻的卡，使用默认选项");
            SdkLog.si(this.getClass(), "There is no need to find the card，using default options");
            ifMagCard = true;
            ifIccCard = true;
            ifPiccCard = true;
        }
        ifStop = false;
        beginTime = System.currentTimeMillis();
        if (ifMagCard) {
            SdkLog.si(this.getClass(), "打开mag");
            SdkLog.si(this.getClass(), "Open the mag");
            magCardReader.open();
        }
        if (ifIccCard) {
            SdkLog.si(this.getClass(), "打开icc");
            SdkLog.si(this.getClass(), "Open the ICC");
            iccCardReader.open();
        }
        if (ifPiccCard) {
            SdkLog.si(this.getClass(), "打开picc");
            SdkLog.si(this.getClass(), "Open the picc");
            LedController.EventNameReadyRead();
            piccCardReader.open();
        }
        if (ifM1Card) {
            SdkLog.si(this.getClass(), "打开m1");
            SdkLog.si(this.getClass(), "Open the m1");
            mifareCardReader.open();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    if (ifMagCard) {
                        if (magCardReader.detect() == 0) {//检测到磁条卡
                            SdkLog.si(this.getClass(), "检测到磁条卡");
                            SdkLog.si(this.getClass(), "Detect the magnetic stripe card");
                            stopIcc();
                            stopM1();
                            stopPicc();
                            CardReader.this.listener.onCardDetected(null, 4);
                            break;
                        }
                    }
                    if (ifIccCard) {
                        if (iccCardReader.detect() == 0) {//检测到icc卡
                            SdkLog.si(this.getClass(), "检测到ICC卡");
                            SdkLog.si(this.getClass(), "Detect the ICC card");
                            stopMag();
                            stopM1();
                            stopPicc();
                            CardReader.this.listener.onCardDetected(null, 1);
                            break;
                        }
                    }
                    if (ifPiccCard) {
                        if (piccCardReader.detect() == 0) {//检测到picc卡
                            SdkLog.si(this.getClass(), "检测到PICC卡");
                            SdkLog.si(this.getClass(), "The PICC card is detected");
                            stopMag();
                            stopIcc();
                            stopM1();
                            CardReader.this.listener.onCardDetected(null, 2);
                            break;
                        }
                    }

                    if (ifM1Card) {
                        if (mifareCardReader.detect() == 0) {//检测到m1卡
                            SdkLog.si(this.getClass(), "检测到M1卡");
                            SdkLog.si(this.getClass(), "The M1 card is detected");
                            stopMag();
                            stopIcc();
                            stopPicc();
                            CardReader.this.listener.onCardDetected(null, 8);
                            break;
                        }
                    }
                    // Here timeout 0 means fail at once: after one pass with no card,
                    // onError(null, 1, 1) is sent without calling LedController.closeAll.
                    if (timeout == 0) {//超时
                        CardReader.this.listener.onError(null, 1, 1);
                        break;
                    }
                    if (isTimeout(beginTime, timeout * 1000)) {//超时
                        CardReader.this.listener.onError(null, 1, 1);
                        LedController.closeAll();
                        break;
                    }
                    if (ifStop == true) {
                        break;
                    }

                }
            }

        }).start();
        return 0;
    }

    /**
     * Reads from the Mifare reader whatever the M1 flag holds.
     */
    public PosCardReaderInfo getM1cardinfo() {
        return mifareCardReader.getCardReaderInfo();
    }

    /**
     * The timeout argument goes straight to getTraceData and does not depend on the detection
     * timeout field.
     */
    public byte[] getMagData(int timeout) {
        byte[] trackData = magCardReader.getTraceData(timeout);
        return trackData;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Only raises the stop flag. Unlike stopDetect it closes no reader, so readers opened by
     * detect stay open.
     */
    public void remove() {
        ifStop = true;
    }

    /**
     * Clears the selection without closing anything. Because stopDetect closes by flag, calling
     * this before stopDetect leaves the opened readers open.
     */
    public void resetCards() {
        SdkLog.si(this.getClass(), "resetCards>>>");
        ifIccCard = false;
        ifM1Card = false;
        ifMagCard = false;
        ifPiccCard = false;
    }

    /**
     * Set before detect; the polling thread and the stop methods both read this flag.
     */
    public void setIcc(boolean isICC) {
        SdkLog.si(this.getClass(), "设置支持IC卡");
        SdkLog.si(this.getClass(), "Set up the support IC card");
        this.ifIccCard = isICC;
    }

    public void setM1(boolean isM1) {
        SdkLog.si(this.getClass(), "设置支持M1卡");
        SdkLog.si(this.getClass(), "Set up the M1 card");
        this.ifM1Card = isM1;
    }

    public void setMag(boolean isMag) {
        SdkLog.si(this.getClass(), "设置支持磁条卡");
        SdkLog.si(this.getClass(), "Set up the support magnetic stripe card");
        this.ifMagCard = isMag;
    }

    public void setPicc(boolean isPicc) {
        SdkLog.si(this.getClass(), "设置支持PICC卡");
        SdkLog.si(this.getClass(), "Set up support for PICC card");
        this.ifPiccCard = isPicc;
    }

    /**
     * Value is in seconds; a running detection thread reads the field on each timeout check.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Raises the stop flag and closes every selected reader, calling removeCard on the PICC reader
     * before closing it.
     */
    public void stopDetect() {
        ifStop = true;

        if (ifMagCard) {
            SdkLog.si(this.getClass(), "关闭mag");
            SdkLog.si(this.getClass(), "Close the mag");
            magCardReader.close();
        }
        if (ifIccCard) {
            SdkLog.si(this.getClass(), "关闭icc");
            SdkLog.si(this.getClass(), "Close the icc");
            iccCardReader.close();
        }
        if (ifPiccCard) {
            SdkLog.si(this.getClass(), "关闭picc");
            SdkLog.si(this.getClass(), "Close the picc");
            piccCardReader.removeCard();
            piccCardReader.close();
        }
        if (ifM1Card) {
            SdkLog.si(this.getClass(), "关闭m1");
            SdkLog.si(this.getClass(), "Close the m1");
            mifareCardReader.close();
        }
    }

    /**
     * Called by the polling thread when another reader wins. Each stop method closes a reader only
     * when its flag is set, so unselected readers are never touched.
     */
    public void stopIcc() {
        if (ifIccCard) {
            SdkLog.si(this.getClass(), "关闭icc");
            SdkLog.si(this.getClass(), "Close the icc");
            iccCardReader.close();
        }
    }

    public void stopM1() {
        if (ifM1Card) {
            SdkLog.si(this.getClass(), "关闭m1");
            SdkLog.si(this.getClass(), "Close the m1");
            mifareCardReader.close();
        }
    }

    public void stopMag() {
        if (ifMagCard) {
            SdkLog.si(this.getClass(), "关闭mag");
            SdkLog.si(this.getClass(), "Close the mag");
            magCardReader.close();
        }
    }

    public void stopPicc() {
        if (ifPiccCard) {
            SdkLog.si(this.getClass(), "关闭picc");
            SdkLog.si(this.getClass(), "Close the picc");
            piccCardReader.removeCard();
            piccCardReader.close();
        }
    }

    /**
     * Returns the two output buffers of transmitApdu wrapped in a ByteArrayPair when it reports 0,
     * and null otherwise. The EmvGetData methods read the response from the second buffer.
     */
    public ByteArrayPair transmitApduToIcc(byte[] cmdBytes) {
        PosByteArray resp = new PosByteArray();
        PosByteArray rep = new PosByteArray();
        int result = iccCardReader.transmitApdu(cmdBytes, resp, rep);
        SdkLog.i(this.getClass(), "transmitApduToCard = " + result);
        if (result == 0) {
            return new ByteArrayPair(resp, rep);
        } else {
            return null;
        }
    }

    /**
     * Same as transmitApduToIcc, but through the contactless reader.
     */
    public ByteArrayPair transmitApduToPicc(byte[] cmdBytes) {
        PosByteArray resp = new PosByteArray();
        PosByteArray rep = new PosByteArray();
        int result = piccCardReader.transmitApdu(cmdBytes, resp, rep);
        SdkLog.i(this.getClass(), "transmitApduToCard = " + result);
        if (result == 0) {
            return new ByteArrayPair(resp, rep);
        } else {
            return null;
        }
    }

}
