package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadExtParams;
import com.newland.sdk.module.pin.AccountInputType;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.PinConfirmType;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractModule;
import com.newland.sdk.utils.ISOUtils;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 功能: protal接口外置密码键盘实现 <br>
 */
public class ExternalPinpadInput extends AbstractModule
		implements ExtPinpadModule {

    private PinpadTransport transport;
    private PinpadExtParams extParams;
    private String pan;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
    private Context context;
    private PinpadModel model = PinpadModel.SP;
    private int cachedKeyIndex = -1;
    private static final int DEFAULT_FLAG = 1;

    /**
     * Returns at once. All work runs on a new thread, and results reach the caller only through
     * pinInputListener.
     */
    @Override
    public void startExternalPinInput(KeyManagement keyManagement, AlgorithmMode algorithmMode, int masterKeyIndex, int workingKeyIndex, String pan, int timeout, final PinInputListener pinInputListener, PinpadExtParams pinpadExtParams) {
        // The worker reads pan and extParams from these fields, not from the captured copies. The
        // defaults chosen below are written back here.
        this.extParams = pinpadExtParams;
        this.pan = pan;
        final KeyManagement keyManagement2 = keyManagement;
        final AlgorithmMode algorithmMode2 = algorithmMode;
        final int masterKeyIndex2 = masterKeyIndex;
        final int workingKeyIndex2 = workingKeyIndex;
        final String pan2 = pan;
        final int timeout2 = timeout;
        final PinInputListener pinInputListener2 = pinInputListener;
        final PinpadExtParams pinpadExtParams2 = pinpadExtParams;
        new Thread(new Runnable() {
            @Override
            public void run() {
                logger.debug("[startExternalPinInput] pinpadModel:" + model);
                logger.debug("[startExternalPinInput] keyManagement:" + keyManagement2 + "; algorithmMode:" + algorithmMode2 + "; masterKeyIndex:" + masterKeyIndex2 + "; workingKeyIndex:" + workingKeyIndex2);
                // Only the PAN length is logged, never the digits.
                logger.debug("[startExternalPinInput] extPanLen:" + (ExternalPinpadInput.this.pan == null ? "null" : String.valueOf(ExternalPinpadInput.this.pan.length())) + "; timeOut:" + timeout2 + ": pinInputListener:" + pinInputListener2 + "; pinpadExtParams:" + extParams);

                // Defaults use 0 and 6 as the length limits.
                if (extParams == null) {
                    // 未指定账号输入方式 如果有账号 走自动，如果账号为null 走手动方式
                    if (ExternalPinpadInput.this.pan == null) {
                        extParams = new PinpadExtParams(AccountInputType.UNUSE_ACCOUNT, 0, 6);
                    } else {
                        extParams = new PinpadExtParams(AccountInputType.USE_ACCOUNT, 0, 6);
                    }
                }

                if (model == PinpadModel.SP) {
                    // keyManagement and algorithmMode are the method arguments, which hold the
                    // same values as the copies.
                    if (keyManagement == KeyManagement.MKSK && algorithmMode == AlgorithmMode.DES) {
                        if (extParams.getAcctInputType() == AccountInputType.USE_ACCOUNT) {
                            try {
                                // Code 0x31 selects DES here; 0x32 is used for SM4 below.
                                startExternalPinInput2(0x31, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex2, ExternalPinpadInput.this.pan, timeout2, pinInputListener2);
                            } catch (Exception e) {
                                pinInputListener2.onError(-1, e.getMessage());
                            }
                        } else if (extParams.getAcctInputType() == AccountInputType.UNUSE_ACCOUNT) {
                            // 账号手动输入,不传卡号
                            try {
                                startExternalPinInput2(0x31, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex2, null, timeout2, pinInputListener2);
                            } catch (Exception e) {
                                pinInputListener2.onError(-1, e.getMessage());
                            }
                        } else {
                            logger.error("--------Don`t support this account type.----------");
                            pinInputListener2.onError(-1, "Don`t support this account type.");
                            return;
                        }
                    } else if (keyManagement == KeyManagement.MKSK && algorithmMode == AlgorithmMode.SM4) {
                        if (extParams.getAcctInputType() == AccountInputType.USE_ACCOUNT) {
                            try {
                                startExternalPinInput2(0x32, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex2, ExternalPinpadInput.this.pan, timeout2, pinInputListener2);
                            } catch (Exception e) {
                                pinInputListener2.onError(-1, e.getMessage());
                            }
                        } else if (extParams.getAcctInputType() == AccountInputType.UNUSE_ACCOUNT) {
                            // 账号手动输入,不传卡号
                            try {
                                startExternalPinInput2(0x32, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex2, null, timeout2, pinInputListener2);
                            } catch (Exception e) {
                                pinInputListener2.onError(-1, e.getMessage());
                            }
                        } else {
                            logger.error("--------Don`t support this account type.----------");
                            pinInputListener2.onError(-1, "Don`t support this account type.");
                            return;
                        }
                    } else {
                        throw new UnsupportedOperationException("Don`t support this key manage type or algorithm");
                    }
                } else if (model == PinpadModel.SP_OVERSEAS) { // 海外定制
                    if (extParams != null) {
                        byte[] pwdRange = extParams.getPwdRange();
                        if (pwdRange != null) {
                            byte[] startCode = {'B', 'H'};
                            // At most 12 range bytes are sent, after a length byte. A 15-byte
                            // range gives a 13-byte request starting with 12.
                            int len = pwdRange.length > 12 ? 12 : pwdRange.length;
                            byte[] reqData = new byte[1 + len];
                            reqData[0] = (byte) len;
                            System.arraycopy(pwdRange, 0, reqData, 1, len);
                            // The timeout is in seconds and converted to milliseconds with 1 s
                            // extra, so 60 becomes 61000.
                            byte[] res = transport.exchange(startCode, reqData, timeout2 * 1000 + 1000, true);
                            logger.debug("startExternalPinInput: reqData=" + InnerUtils.hexString(reqData));
                            // 0x15 is the ASCII NAK byte and ends the call.
                            if (res == null || res[0] == 0x15) {
                                logger.error("set pwd range,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                                pinInputListener2.onError(-1, "set pwd range,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                                return;
                            }
                            logger.debug("set pwdrange ....." + (res == null ? "null" : ISOUtils.hexString(res)));
                            // A range reply starts with "BI" and carries status '00' at bytes 3-4.
                            // A failure is only logged, and PIN entry still goes ahead.
                            byte[] tmp = new byte[2];
                            tmp[0] = res[0];
                            tmp[1] = res[1];
                            transport.reset();
                            if (Arrays.equals(tmp, new byte[]{'B', 'I'})) {
                                byte[] tmp1 = new byte[2];
                                tmp1[0] = res[3];
                                tmp1[1] = res[4];
                                if (Arrays.equals(tmp1, new byte[]{'0', '0'})) {
                                    logger.debug("set pwdrange succ");
                                } else {
                                    logger.debug("set pwdrange fail..");
                                }
                            } else {
                                logger.debug("set pwdrange fail");
                            }
                            try {
                                // Short pause between the range command and the PIN command.
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 默认pan为16个0
                    if (ExternalPinpadInput.this.pan == null || "".equals(ExternalPinpadInput.this.pan)) {
                        logger.debug("[startExternalPinInput] Don't have pan.");
                        ExternalPinpadInput.this.pan = "0000000000000000";
                    }
                    // pan少于13位左边补位
                    if (pan2 != null && !"".equals(pan2) && pan2.length() < 13) {
                        long tmpPan = Long.parseLong(pan2);
                        ExternalPinpadInput.this.pan = String.format(Locale.CHINA, "%013d", tmpPan);
                        logger.debug("[startExternalPinInput] padding pan, length: " + ExternalPinpadInput.this.pan.length());
                    }
                    // getBytes uses the platform charset. A PAN of digits yields one byte per
                    // digit.
                    byte[] cmd = ExternalPinpadInput.this.pan.getBytes();
                    byte[] cmdEndCode = {'3', '2'};

                    byte[] text1 = null;
                    byte[] text2 = null;
                    byte[] text3 = null;
                    byte[] text4 = null;
                    // Display text is sent as GB2312. If encoding fails, lines already converted
                    // keep their bytes and the rest stay null.
                    try {
                        // This reads the caller's object, not the defaulted extParams. If it is
                        // null, the NullPointerException is caught below and every display line
                        // stays empty.
                        if (pinpadExtParams2.getFirstLineMessage() != null) {
                            text1 = pinpadExtParams2.getFirstLineMessage().getBytes("GB2312");
                        }
                        if (pinpadExtParams2.getSecondLineMessage() != null) {
                            text2 = pinpadExtParams2.getSecondLineMessage().getBytes("GB2312");
                        }
                        if (pinpadExtParams2.getThirdLineMessage() != null) {
                            text3 = pinpadExtParams2.getThirdLineMessage().getBytes("GB2312");
                        }
                        if (pinpadExtParams2.getFourthLineMessage() != null) {
                            text4 = pinpadExtParams2.getFourthLineMessage().getBytes("GB2312");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int textCmdLen = 0;
                    if (text1 != null) {
                        textCmdLen += text1.length;
                    }
                    if (text2 != null) {
                        textCmdLen += text2.length;
                    }
                    if (text3 != null) {
                        textCmdLen += text3.length;
                    }
                    if (text4 != null) {
                        textCmdLen += text4.length;
                    }
                    // Request layout: key index, key type, 0x00, PAN digits, then 0x1c, 0x01,
                    // 0x00, max length, confirm flag, timeout, algorithm code, then four display
                    // lines each closed by 0x1c. The 14 fixed bytes are 3 header, 7 after the PAN
                    // and 4 separators. A 16-digit PAN with no text gives 30 bytes.
                    byte[] reqData = new byte[14 + cmd.length + textCmdLen];
                    reqData[0] = (byte) workingKeyIndex2;
                    switch (keyManagement2) {
                    case MKSK:
                    case IBM3624:
                        // Key type byte: 0x00 for MKSK/IBM3624 with DES or any other algorithm,
                        // 0x02 for AES, 0x03 for SM4, and 0x01 for DUKPT.
                        reqData[1] = 0x00;
                        switch (algorithmMode2) {
                        case AES:
                            reqData[1] = 0x02;
                            break;
                        case SM4:
                            reqData[1] = 0x03;
                            break;
                        }
                        break;
                    case DUKPT:
                        reqData[1] = 0x01;
                        break;
                    // By this point any password range command above has already been sent.
                    default:
                        logger.error("--------Don`t support this key manage type.---------");
                        pinInputListener2.onError(-1, "Don`t support this key manage type.");
                        return;
                    }
                    reqData[2] = 0x00;
                    logger.debug("[startExternalPinInput] panLen：" + cmd.length);
                    System.arraycopy(cmd, 0, reqData, 3, cmd.length);
                    reqData[3 + cmd.length] = 0x1c;
                    reqData[4 + cmd.length] = 0x01;
                    reqData[5 + cmd.length] = 0x00;
                    reqData[6 + cmd.length] = (byte) extParams.getInputMaxLen();
                    // The confirm byte is 1 only for DISABLE_ENTER.
                    if (extParams == null || extParams.getPinConfirmType() != PinConfirmType.DISABLE_ENTER) {
                        reqData[7 + cmd.length] = 0x0;
                    } else {
                        reqData[7 + cmd.length] = 0x1;
                    }
                    logger.debug("[startExternalPinInput] timeOut：" + timeout2);
                    // The timeout goes out in one byte in seconds, so only its low 8 bits are
                    // sent. It must be 0-255 for the pad to receive the requested value.
                    reqData[8 + cmd.length] = (byte) timeout2;
                    // Algorithm code: SM4 with IBM3624 is 8, other SM4 is 6, IBM3624 otherwise is
                    // 7, and everything else is 0.
                    switch (algorithmMode2) {
                    case SM4:
                        if (keyManagement2.equals(KeyManagement.IBM3624)) {
                            reqData[9 + cmd.length] = 8;
                        } else {
                            reqData[9 + cmd.length] = 6;
                        }
                        break;
                    default:
                        if (keyManagement2.equals(KeyManagement.IBM3624)) {
                            reqData[9 + cmd.length] = 7;
                        } else {
                            reqData[9 + cmd.length] = 0;
                        }
                        break;
                    }

                    // display lines, each terminated by 0x1c
                    int copyIndex = 0;
                    if (text1 != null) {
                        copyIndex = text1.length;
                        System.arraycopy(text1, 0, reqData, 10 + cmd.length, text1.length);
                    }
                    reqData[10 + copyIndex + cmd.length] = 0x1c;

                    if (text2 != null) {
                        System.arraycopy(text2, 0, reqData, 11 + copyIndex + cmd.length, text2.length);
                        copyIndex += text2.length;
                    }
                    reqData[11 + copyIndex + cmd.length] = 0x1c;

                    if (text3 != null) {
                        System.arraycopy(text3, 0, reqData, 12 + copyIndex + cmd.length, text3.length);
                        copyIndex += text3.length;
                    }
                    reqData[12 + copyIndex + cmd.length] = 0x1c;

                    if (text4 != null) {
                        System.arraycopy(text4, 0, reqData, 13 + copyIndex + cmd.length, text4.length);
                        copyIndex += text4.length;
                    }
                    reqData[13 + copyIndex + cmd.length] = 0x1c;

                    byte[] res = null;
                    // With key-press reporting, the pad is driven by a write and then polled key
                    // by key. Otherwise one exchange waits for the whole entry.
                    if (pinpadExtParams2 != null && pinpadExtParams2.isKeyPress()) {
                        try {
                            transport.write(cmdEndCode, reqData);

                            int count = 0;
                            byte[] res0 = new byte[1];
                            // Waits for ACK (0x06) to the PIN command: up to 20 reads of up to 2 s
                            // each plus 100 ms sleep, about 42 s at most. res0 starts at 0, so a
                            // read that fills nothing counts as a miss.
                            do {
                                count++;
                                transport.read(res0, 1, 2000);
                                TimeUnit.MILLISECONDS.sleep(100);
                            } while (res0[0] != 0x06 && count != 20);
                            if (res0[0] != 0x06) {
                                pinInputListener2.onError(-1, "Input pin failure,res1=" + ISOUtils.hexString(res0));
                                return;
                            }

                            // Polling round: send '6g' with 0x03 and wait for ACK before reading a
                            // key-event frame.
                            do {
                                cmdEndCode = new byte[]{'6', 'g'};
                                byte[] reqData1 = new byte[1];
                                reqData1[0] = 0x03;
                                transport.write(cmdEndCode, reqData1);
                                byte[] res1 = new byte[1];
                                count = 0;
                                boolean flag = false;
                                do {
                                    count++;
                                    transport.read(res1, 1, 2000);
                                    TimeUnit.MILLISECONDS.sleep(100);
                                } while (res1[0] != 0x06 && count != timeout2 / 2);
                                if (res1[0] != 0x06) {
                                    if (count == timeout2 / 2) {
                                        logger.debug("onTimeout");
                                        pinInputListener2.onTimeout();
                                    } else {
                                        pinInputListener2.onError(-1, "Input pin failure,res2=" + ISOUtils.hexString(res1));
                                    }
                                    return;
                                }
                                // A reply frame is 25 bytes. If it starts with a leftover ACK,
                                // that byte is dropped and one more byte is read, so the frame
                                // keeps its 25-byte alignment.
                                byte[] res3 = new byte[25];
                                transport.read(res3, 25, 3000);
                                if (res3[0] == 0x06) {
                                    logger.debug("respCode0: " + ISOUtils.hexString(res3));
                                    byte[] temp = new byte[25];
                                    System.arraycopy(res3, 1, temp, 0, 24);
                                    byte[] lastByte = new byte[1];
                                    transport.read(lastByte, 1, 3000);
                                    System.arraycopy(lastByte, 0, temp, 24, 1);
                                    res3 = temp;
                                }
                                logger.debug("respCode1: " + ISOUtils.hexString(res3));
                                // NAK repeats the poll instead of failing.
                                if (res3[0] == 0x15) {
                                    continue;
                                }
                                // A key-event frame carries '6h' at bytes 3-4 and the key code at
                                // byte 7.
                                if (!Arrays.equals(new byte[]{res3[3], res3[4]}, new byte[]{'6', 'h'}) || res3.length < 8) {
                                    pinInputListener2.onError(-1, "Input pin failure,res3=" + ISOUtils.hexString(res3));
                                    return;
                                }
                                // Enter, 'p' and Esc end polling. Key press and backspace are
                                // reported and polling continues. Other codes are ignored.
                                switch (res3[7]) {
                                case 0x0d: // enter
                                    flag = true;
                                    break;
                                case 'p':
                                    flag = true;
                                    break;
                                case '*': // keypress
                                    logger.debug("onKeyPress");
                                    pinInputListener2.onKeyPress();
                                    break;
                                case 0x08: // backspace
                                    logger.debug("onBackspace");
                                    pinInputListener2.onBackspace();
                                    break;
                                case 0x1b: // esc
                                    flag = true;
                                    break;
                                }
                                TimeUnit.MILLISECONDS.sleep(50);
                                if (flag) {
                                    break;
                                }
                            } while (true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            pinInputListener2.onError(-1, "Input pin failure, " + e.getMessage());
                            return;
                        }

                        // The final response is read with a 100 ms limit. Its first 3 bytes are
                        // dropped so the checks below find the '33' header at res[0..1].
                        byte[] res4 = new byte[32];
                        res = new byte[29];
                        transport.read(res4, 32, 100);
                        System.arraycopy(res4, 3, res, 0, 29);
                        logger.debug("respCode2: " + ISOUtils.hexString(Arrays.copyOf(res, 7)));
                    } else {
                        res = transport.exchange(cmdEndCode, reqData, timeout2 * 1000 + 1000, true);
                    }
                    // A missing reply or NAK ends the call before the transport is reset.
                    if (res == null || res[0] == 0x15) {
                        logger.error("Input pin failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        pinInputListener2.onError(-1, "Input pin failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        return;
                    }
                    transport.reset();
                    byte[] tmp3 = new byte[2];
                    tmp3[0] = res[0];
                    tmp3[1] = res[1];
                    // Success is header '33' with status '00' at bytes 3-4. res[5] then holds the
                    // key value: '6' means cancel, and '0' with length 0 means confirm with no
                    // digits.
                    if (Arrays.equals(tmp3, new byte[]{'3', '3'})) {
                        byte[] tmp4 = new byte[2];
                        tmp4[0] = res[3];
                        tmp4[1] = res[4];
                        if (Arrays.equals(tmp4, new byte[]{'0', '0'})) {
                            logger.debug("[startExternalPinInput] Input pin successful，key value" + res[5]);
                            tmp4 = new byte[1];
                            tmp4[0] = res[5];
                            if (Arrays.equals(tmp4, new byte[]{'6'})) {
                                logger.info("[startExternalPinInput] Press cancel key");
                                pinInputListener2.onCancel();
                                return;
                            } else if (Arrays.equals(tmp4, new byte[]{'0'}) && res[6] == 0x00) {
                                logger.debug("[startExternalPinInput] Press confirmation key");
                                pinInputListener2.onFinish(0, new byte[0], null);
                                return;
                            } else {
                                // The PIN block starts at byte 7: 8 bytes, or 16 for SM4. For
                                // DUKPT a 10-byte KSN follows it, so a DES DUKPT reply holds the
                                // PIN at 7..14 and the KSN at 15..24.
                                byte passLen = res[6];
                                logger.debug("[startExternalPinInput] Password length:" + passLen);
                                byte[] pin = null;
                                if (algorithmMode2 == AlgorithmMode.SM4) {
                                    pin = new byte[16];
                                } else {
                                    pin = new byte[8];
                                }
                                // passLen is a signed byte. Zero or negative yields an empty PIN.
                                if (passLen > 0) {
                                    System.arraycopy(res, 7, pin, 0, pin.length);
                                    logger.debug("[startExternalPinInput] Get pin，response length" + pin.length);
                                } else {
                                    pin = new byte[0];
                                }
                                byte[] ksn = null;
                                if (keyManagement2 == KeyManagement.DUKPT) {
                                    ksn = new byte[10];
                                    System.arraycopy(res, 7 + pin.length, ksn, 0, 10);
                                }
                                pinInputListener2.onFinish(pin.length, pin, ksn);
                                return;
                            }
                        }
                        // Status codes other than 01 and 04 end in onError(-103). Unlisted codes
                        // report "Error".
                        String errorInfo = "Error";
                        logger.error("[startExternalPinInput] Input pin failure");
                        String errorCode = new String(new byte[]{res[3], res[4]});
                        if ("02".equals(errorCode)) {
                            errorInfo = "General error";
                        } else if ("04".equals(errorCode)) {
                            // cancelled key pressed
                            pinInputListener2.onCancel();
                            return;
                        } else if ("42".equals(errorCode)) {
                            errorInfo = " Bad Key Tag";
                        } else if ("43".equals(errorCode)) {
                            errorInfo = "Bad Key Index";
                        } else if ("01".equals(errorCode)) {
                            // time out
                            pinInputListener2.onTimeout();
                            return;
                        }
                        logger.error("[startExternalPinInput] Input pin failure,errorInfo:" + errorInfo);
                        pinInputListener2.onError(-103, errorInfo);
                        return;
                    } else {
                        // Any reply not starting with '33' is reported as error -103.
                        logger.error("[startExternalPinInput] input pin  failed,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        pinInputListener2.onError(-103, "input pin  failed,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        return;
                    }
                }
            }
        }).start();
    }

}
