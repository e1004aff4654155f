package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.MacExtParams;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.MacResult;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.module.swiper.MSDAlgorithmType;
import com.newland.sdk.mtype.DeviceInvokeException;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractDeviceModule;
import com.newland.sdk.utils.ISOUtils;

import java.io.File;
import java.util.Arrays;

/**
 * External PIN pad module. Every operation branches on model: SP and SP_OVERSEAS use different
 * command sets, and other models get null or UnsupportedOperationException.
 */
public class ExternalPinpadInput extends AbstractDeviceModule implements ExtPinpadModule {

    private DeviceLogger LOG = DeviceLoggerFactory.getLogger("MEExternalPinInput");

    private static final String PARAMETER_FILE_DIR = "data" + File.separator + "share" + File.separator + "ParameterFile" + File.separator;

    /**
     * Static, so every instance shares it. It is the working-key slot activated and then used for
     * all SP MAC calls.
     */
    private static int activeKeySlot = 1;

    /**
     * Static and shared. It is the working-key index for SP track encryption; only a requested
     * workingKeyIndex of 199 overrides it during activation.
     */
    private static int defaultKeyIndex = 0;

    private PinpadModel model = PinpadModel.SP;

    private Context context;

    private PinpadTransport transport;

    private int cachedKeyIndex = -1;

    /**
     * When 1, every SP MAC takes the calculateMacWithAlgorithm path and skips the version lookup
     * and key activation.
     */
    private int MAC_MODE = 0;

    @Override
    public MacResult calcMac(KeyManagement keyManagement, int macAlgorithm, int masterKeyIndex, int workingKeyIndex, byte[] inputData, MacExtParams macExtParams) {
        LOG.debug("[calcMac] keyManagement:" + keyManagement + " ;workingKeyIndex:" + workingKeyIndex);
        LOG.debug("[calcMac] masterKeyIndex:" + masterKeyIndex + ";macAlgorithm:" + macAlgorithm + ";inputData length:" + (inputData == null ? null : inputData.length));
        if (model == PinpadModel.SP) {
            // These defaults are what case 8 and case 1 keep when their branch does not override
            // macType.
            int macType = 0x02;
            int desMode = 0x31;
            // Algorithms 2, 3 and 4 always use desMode 0x31 here, whatever the switch below would
            // pick.
            if (macAlgorithm == 3 || macAlgorithm == 4 || MAC_MODE == 1 || macAlgorithm == 2) {
                byte[] mac = calculateMacWithAlgorithm(0x31, masterKeyIndex, inputData, macAlgorithm);
                return new MacResult(mac, null);
            }
            // Version checks below use String.compareTo, so they are lexicographic, not numeric.
            String version = getVersion();
            LOG.debug("[calcMac]version= "+version);
            switch (macAlgorithm) {
                case 5:
                    macType = 0x00;
                    desMode = 0x32;
                    break;
                case 0:
                    macType = 0x00;
                    desMode = 0x31;
                    break;
                case 6:
                    // macType 0x04 only when the firmware version sorts at or after "V3.2.18"; a
                    // null version gives 0x01.
                    macType = version != null && ("V3.2.18".compareTo(version) <= 0) ? 0x04 : 0x01;
                    desMode = 0x32;
                    break;
                case 8:
                    desMode = 0x31;
                    break;
                case 1:
                    desMode = 0x31;
                    // This literal has a different format from the other version checks; macType
                    // becomes 0x03 only when version sorts at or after it.
                    if ("000056332E322E3137".compareTo(version) <= 0) {
                        macType = 0x03;
                    }
                    break;
                case 9:
                    macType = 0x01;
                    desMode = 0x32;
                    break;
                default:
                    macType = 0x01;
                    desMode = 0x31;
                    break;
            }
            LOG.debug("[calcMac]macType:" + macType + ";desMode:" + desMode + ";masterKeyIndex:" + masterKeyIndex);
            //activate
            if (activeAndLoadWK(desMode, masterKeyIndex, activeKeySlot)) {
                // Newer firmware takes inputs under 1000 bytes in a single request.
                if ((version != null && "V3.2.15".compareTo(version) <= 0) && inputData.length < 1000) {
                    byte[] mac = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, inputData);
                    LOG.debug("[calcMac]new version cal mac Result:" + (mac == null ? null : InnerUtils.hexString(mac)));
                    return new MacResult(mac, null);
                } else if ((version != null && "V3.2.15".compareTo(version) > 0) && macAlgorithm == 1) {
                    byte[] mac = calculateMacWithAlgorithm(desMode, masterKeyIndex, inputData, macAlgorithm);
                    LOG.debug("[calcMac] macAlgorithm:" + macAlgorithm + ";mac:" + (mac == null ? null : InnerUtils.hexString(mac)));
                    return new MacResult(mac, null);
                } else {
                    // Otherwise the device takes at most 240 bytes per request, so longer input is
                    // chained in 240-byte blocks.
                    if (inputData.length <= 240) {
                        byte[] mac = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, inputData);
                        return new MacResult(mac, null);
                    } else {
                        byte[] cursorInputData = new byte[240];
                        System.arraycopy(inputData, 0, cursorInputData, 0, 240);

                        byte[] macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, cursorInputData);

                        if (macResult != null && macResult.length > 0) {
                            // Worked example: 600 bytes with an 8-byte MAC gives count = 360 / 240
                            // = 1 and remainderCount = 360 % 240 = 120. That is one full follow-up
                            // block, then a 120-byte final block.
                            int count = (inputData.length - 240) / 240;
                            int remainderCount = (inputData.length - 240) % 240;
                            LOG.debug("[calcMac]count:" + count + ";remainderCount:" + remainderCount);
                            for (int i = 0; i < count; i++) {
                                byte[] xorData = new byte[macResult.length];
                                // The first macResult.length bytes of the next block are XORed
                                // with the previous MAC. The remaining 240 - macResult.length
                                // bytes are copied unchanged, so each block is exactly 240 bytes.
                                System.arraycopy(inputData, (i + 1) * 240, xorData, 0, xorData.length);
                                byte[] temp = transport.xor(macResult, xorData);

                                System.arraycopy(temp, 0, cursorInputData, 0, temp.length);
                                System.arraycopy(inputData, (i + 1) * 240 + temp.length, cursorInputData, temp.length, 240 - temp.length);

                                LOG.debug("[calcMac]i:" + i + ";macResult length:" + (temp == null ? null : temp.length));
                                LOG.debug("[calcMac]i:" + i + ";cursorInputData length:" + cursorInputData.length);
                                macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, cursorInputData);
                                // One failed link aborts the whole chain with null rather than
                                // returning a partial MAC.
                                if (macResult == null || macResult.length <= 0) {
                                    LOG.error("[calcMac] i:" + i + "---cal mac return null");
                                    return null;
                                }
                            }
                            // A short remainder is zero-padded to MAC length before the XOR. For
                            // example, 5 bytes with an 8-byte MAC gives 5 data bytes plus 3 zeros,
                            // and the final block is 8 bytes. With a remainder of 0, the last loop
                            // result is the MAC.
                            if (remainderCount > 0 && remainderCount <= macResult.length) {
                                byte[] xorData = new byte[macResult.length];
                                System.arraycopy(inputData, inputData.length - remainderCount, xorData, 0, remainderCount);
                                byte[] temp = transport.xor(macResult, xorData);
                                LOG.debug("[calcMac]last inputdata length:" + (temp == null ? null : temp.length));
                                macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, temp);
                            } else if (remainderCount > macResult.length) {
                                byte[] temp = new byte[remainderCount];

                                byte[] xorData = new byte[macResult.length];
                                System.arraycopy(inputData, inputData.length - remainderCount, xorData, 0, macResult.length);
                                LOG.debug("[calcMac]xorData length:" + xorData.length);
                                byte[] tmp = transport.xor(macResult, xorData);//异或
                                System.arraycopy(tmp, 0, temp, 0, tmp.length);
                                LOG.debug("[calcMac]input.length-remainderCount-macResult.length" + (inputData.length - remainderCount - tmp.length));
                                System.arraycopy(inputData, inputData.length - remainderCount + tmp.length, temp, tmp.length, remainderCount - tmp.length);
                                LOG.debug("[calcMac]remainderCount>macResult.length  last inputdata length:" + temp.length);
                                //计算最后一组数据
                                macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, temp);
                            }
                        } else {
                            LOG.error("[calcMac] cal mac return null");
                            return null;
                        }
                        LOG.debug("[calcMac]final macResult:" + (macResult == null ? null : InnerUtils.hexString(macResult)));
                        return new MacResult(macResult, null);
                    }
                }
            } else {
                LOG.error("[calcMac] activeAndLoadWK failed");
                return null;
            }
        } else if (model == PinpadModel.SP_OVERSEAS) {
            //方案2
            byte[] macKeyInfo = new byte[]{0x38, (byte) 0x43};

            // Data is padded to 8-byte blocks by default; algorithms 9, 5 and 6 are padded to
            // 16-byte blocks instead. The hex string is converted back to bytes below.
            String macInputDataStr = transport.padBlock8(inputData)==null?null:InnerUtils.hexString(transport.padBlock8(inputData));
            if (macAlgorithm == 9 || macAlgorithm == 5 || macAlgorithm == 6) {
                macInputDataStr = transport.padBlock16(inputData)==null?null:InnerUtils.hexString(transport.padBlock16(inputData));
            }

            LOG.debug("[calcMac]mac inputData length：" + (macInputDataStr == null ? null : macInputDataStr.length()));
            byte[] mac = null;
            byte[] realInputData = InnerUtils.hex2byte(macInputDataStr);
            // 3-byte header: [0] workingKeyIndex truncated to a byte, [1] key-management flag, [2]
            // device algorithm code. Algorithms 5 and 9 share code 0x04, and 7 also switches [1]
            // to 0x02. A keyManagement that is neither MKSK nor DUKPT leaves [1] and [2] at 0.
            byte[] macDataStr = new byte[3];
            macDataStr[0] = (byte) workingKeyIndex;
            if (keyManagement == KeyManagement.MKSK) {
                macDataStr[1] = 0x00;
                switch (macAlgorithm) {
                    case 0:
                        macDataStr[2] = 0x00;
                        break;
                    case 1:
                        macDataStr[2] = 0x01;
                        break;
                    case 2:
                        macDataStr[2] = 0x02;
                        break;
                    case 3:
                        macDataStr[2] = 0x03;
                        break;
                    case 5:
                        macDataStr[2] = 0x04;
                        break;
                    case 9:
                        macDataStr[2] = 0x04;
                        break;
                    case 7:
                        macDataStr[1] = 0x02;
                        macDataStr[2] = 0x05;
                        break;
                    case 6:
                        macDataStr[2] = 0x06;
                        break;
                    default:
                        throw new UnsupportedOperationException("The overseas  of sp100 does not support this macAlgorithm:"+macAlgorithm);
                }
            } else if (keyManagement == KeyManagement.DUKPT) {
                macDataStr[1] = 0x01;
                switch (macAlgorithm) {
                    case 0:
                        macDataStr[2] = 0x00;
                        break;
                    case 1:
                        macDataStr[2] = 0x01;
                        break;
                    case 2:
                        macDataStr[2] = 0x02;
                        break;
                    case 3:
                        macDataStr[2] = 0x03;
                        break;
                    default:
                        throw new UnsupportedOperationException("The overseas  of sp100 does not support this macAlgorithm");
                }
            }
            boolean macSessionIsFinished;
            byte[] typeA;
            byte[] typeD;
            // Frame layout: header, byte 3 is a segment flag (0x00 first, 0x01 middle, 0x02 last,
            // 0x03 single), bytes 4-5 hold the length from intToBytes(len, 2, true), then the data
            // and two zero bytes. Only input over 1024 bytes is segmented. For example, 2500 bytes
            // is sent as 1024 (0x00), 1024 (0x01), then 452 (0x02).
            if (realInputData != null && realInputData.length > 1024) {
                boolean first = true;

                do {
                    if (first) {
                        byte[] cutValue = new byte[1024];
                        typeD = new byte[macDataStr.length + 3 + 1024 + 2];
                        System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                        System.arraycopy(realInputData, 0, cutValue, 0, 1024);
                        byte[] nextData = new byte[realInputData.length - 1024];
                        System.arraycopy(realInputData, 1024, nextData, 0, nextData.length);
                        typeD[3] = 0x00;
                        byte[] inputDataLen = InnerUtils.intToBytes(1024, 2, true);
                        System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                        System.arraycopy(cutValue, 0, typeD, 6, cutValue.length);
                        typeD[typeD.length-2] = 0x00;
                        typeD[typeD.length-1] = 0x00;
                        first = false;
                        realInputData = nextData;
                        macSessionIsFinished = false;
                    } else {
                        if (realInputData.length <= 1024) {
                            typeD = new byte[macDataStr.length + 3 + realInputData.length + 2];
                            System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                            typeD[3] = 0x02;
                            byte[] inputDataLen = InnerUtils.intToBytes(realInputData.length, 2, true);
                            System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                            System.arraycopy(realInputData, 0, typeD, 6, realInputData.length);
                            typeD[typeD.length-2] = 0x00;
                            typeD[typeD.length-1] = 0x00;
                            realInputData = new byte[0];
                            macSessionIsFinished = true;
                        } else {
                            byte[] cutValue = new byte[1024];
                            typeD = new byte[macDataStr.length + 3 + 1024 + 2];
                            System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                            System.arraycopy(realInputData, 0, cutValue, 0, 1024);
                            byte[] nextData = new byte[realInputData.length - 1024];
                            System.arraycopy(realInputData, 1024, nextData, 0, nextData.length);
                            typeD[3] = 0x01;
                            byte[] inputDataLen = InnerUtils.intToBytes(1024, 2, true);
                            System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                            System.arraycopy(cutValue, 0, typeD, 6, cutValue.length);
                            typeD[typeD.length-2] = 0x00;
                            typeD[typeD.length-1] = 0x00;
                            realInputData = nextData;
                            macSessionIsFinished = false;
                        }
                    }
                    // Each segment waits for its reply before the next is built. A reply with an
                    // unexpected 2-byte code throws; a success status is acknowledged so the
                    // device accepts the following segment.
                    typeA = transport.sendAndReceive(macKeyInfo, typeD, 2000, true);
                    if (!Arrays.equals(new byte[]{typeA[0], typeA[1]}, new byte[]{0x38, 0x44})) {
                        LOG.debug("[calcMac]:Mac failure:" + (typeA == null ? "null" : ISOUtils.hexString(typeA)));
                        throw new DeviceRTException(-103, "Calculate mac failure,res="+(typeA==null?"null":ISOUtils.hexString(typeA)));
                    }
                    if (Arrays.equals(new byte[]{typeA[4], typeA[5]}, new byte[]{0x30, 0x30})) {
                        LOG.info("[calcMac]:Mac ACK ok.");
                        transport.sendAck();
                    }
                } while (realInputData.length > 0);
            } else {
                typeD = new byte[macDataStr.length + 3 + realInputData.length + 2];
                System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                typeD[3] = 0x03;
                byte[] inputDataLen = InnerUtils.intToBytes(realInputData.length, 2, true);
                System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                System.arraycopy(realInputData, 0, typeD, 6, realInputData.length);
                typeD[typeD.length-2] = 0x00;
                typeD[typeD.length-1] = 0x00;
                typeA = transport.sendAndReceive(macKeyInfo, typeD, 2000, true);
                macSessionIsFinished = false;
            }
            // typeA now holds the last reply, either from the final segment or from the single
            // frame.
            if (typeA == null || typeA[0] == 0x15) {
                LOG.debug("[calcMac]Mac failure:" + (typeA == null ? "null" : InnerUtils.hexString(typeA)));
                throw new DeviceRTException(-103, "Calculate mac failure,res="+(typeA==null?"null":InnerUtils.hexString(typeA)));
            }

            // Only the last segment of a segmented send sets this true, because the loop already
            // acknowledged it. The single-frame path sets false so it is acknowledged here exactly
            // once.
            if (!macSessionIsFinished) {
                //发送命令确认终端
                transport.sendAck();
            }

            if (!Arrays.equals(new byte[]{typeA[0], typeA[1]}, new byte[]{0x38, 0x44})) {
                throw new DeviceRTException(-103, "calcaute mac failure,res="+(typeA==null?"null":InnerUtils.hexString(typeA)));
            }
            if (Arrays.equals(new byte[]{typeA[4], typeA[5]}, new byte[]{0x30, 0x30})) {
                LOG.debug("[calcMac]Mac success");
                mac = new byte[0];
                // The MAC is everything after the 6-byte reply header, or an empty array if the
                // reply has nothing more.
                if (typeA.length > 6) {
                    mac = new byte[typeA.length - 6];
                    System.arraycopy(typeA, 6, mac, 0, mac.length);
                }
            } else {
                LOG.error("[calcMac]Mac failure");
                // The two status bytes are read as text to pick a message; codes not listed keep
                // the generic "Error".
                String answerCode=new String(new byte[]{typeA[4],typeA[5]});
                String error = "Error";
                if("02".equals(answerCode)){
                    error ="General error";
                }else if("42".equals(answerCode)){
                    error ="bad key usage ";
                }else if("43".equals(answerCode)){
                    error ="bad key index";
                }else if("45".equals(answerCode)){
                    error ="bad data length ";
                }else if("04".equals(answerCode)){
                    error ="Invalid command sequenc";
                }
                LOG.error("[calcMac] errorInfo:" + error);
                throw new DeviceRTException(-103, "calcaute mac failure: AnswerCode = "+answerCode +"ERROR = "+error+",res="+(typeA==null?"null":InnerUtils.hexString(typeA)));
            }
            return new MacResult(mac, null);
        } else {
            return null;
        }
    }


    @Override
    public byte[] calculateTrackData(KeyManagement keyManagement, MSDAlgorithmType msdAlgorithmType, int masterKeyIndex, int workingKeyIndex, byte[] plainTextTrackData) {
        if (masterKeyIndex < 0 || masterKeyIndex > 167) {
            LOG.error("[calcTrackData]Parameter error, master key is beyond the scope of 0-167.");
            throw new DeviceInvokeException("The master key index is not in the 0-167.");
        }
        int macDataFlag = 0x31;
        byte[] resultBytes = null;
        if (msdAlgorithmType == MSDAlgorithmType.SM4_MODEL) {
            macDataFlag = 0x32;
        }
        if (plainTextTrackData == null || plainTextTrackData.length == 0) {
            return null;
        }
        String trackDataNeedEncrypt = null;
        trackDataNeedEncrypt = new String(plainTextTrackData);
        LOG.debug("[calcTrackData]The track data length：" + trackDataNeedEncrypt.length());
        int startValue = 0;
        int length = 0;

        if (this.model == PinpadModel.SP) {
            //计算密文起始位置和结束位置
            length = (trackDataNeedEncrypt.length() + 1) / 2 - 1;
            startValue = (length - 8) * 2;
            int end = 2 * length;
            LOG.debug("[calcTrackData]length:" + ((trackDataNeedEncrypt.length() + 1) / 2) + ",start:" + startValue + ", end:" + end);
            if (startValue > 0) {
                String finalResult = "";
                String srcEnData = "";
                String ENC_TDB = "";
                int demode = defaultKeyIndex;
                //activate
                if (!activateAndLoadKey(macDataFlag, masterKeyIndex,(workingKeyIndex==199?199:demode))) {
                    LOG.error("[calculateTrackData]activeAndLoadWK failed");
                    return null;
                }
                byte[] realInput = null;
                switch (msdAlgorithmType) {
                    case UNIONPAY_MODEL:
                        //get the original data: TDB
                        ENC_TDB = trackDataNeedEncrypt.substring(startValue, end);
                        //get encryption data
                        srcEnData = transport.padBlock8(InnerUtils.hex2byte(ENC_TDB))==null?null:InnerUtils.hexString(transport.padBlock8(InnerUtils.hex2byte(ENC_TDB)));
                        LOG.debug("[calculateTrackData]TDB length:" + ENC_TDB.length());
                        LOG.debug("[calculateTrackData]SRC length:" + (srcEnData == null ? null : srcEnData.length()));
                        // Each 16-hex-character (8-byte) block is encrypted with mode 0x31, and
                        // the hex results are concatenated in order.
                        for (int i = 0; i < srcEnData.length() / 16; i++) {
                            realInput = InnerUtils.hex2byte(ENC_TDB.substring(i * 16, (i + 1) * 16));
                            //des加密
                            byte[] calTrackDatas = desEncrypt(0x31, masterKeyIndex, defaultKeyIndex, realInput);
                            if (calTrackDatas == null) {
                                LOG.error("[calculateTrackData]calTrackData proDesEncry 0x31 return null");
                                return null;
                            }
                            LOG.debug("[calculateTrackData]calTrackData:" + calTrackDatas);
                            //拼接返回所有加密的数据
                            finalResult += InnerUtils.hexString(calTrackDatas);
                        }
                        LOG.debug("[calculateTrackData]result:" + finalResult);
                        resultBytes = InnerUtils.hex2byte(finalResult);
                        break;
                    case SM4_MODEL:
                        //get the original data: TDB
                        ENC_TDB = trackDataNeedEncrypt.substring(startValue, end);
                        //get encryption data
                        srcEnData = transport.padBlock16(InnerUtils.hex2byte(ENC_TDB))==null?null:InnerUtils.hexString(transport.padBlock16(InnerUtils.hex2byte(ENC_TDB)));
                        LOG.debug("[calculateTrackData]TDB length:" + ENC_TDB.length());
                        LOG.debug("[calculateTrackData]SRC length:" + (srcEnData == null ? null : srcEnData.length()));
                        // Here blocks are 32 hex characters (16 bytes) taken from the padded data
                        // and encrypted with mode 0x32.
                        for (int i = 0; i < srcEnData.length() / 32; i++) {
                            realInput = InnerUtils.hex2byte(srcEnData.substring(i * 32, (i + 1) * 32));
                            //sm4加密
                            byte[] calTrackDatas = desEncrypt(0x32, masterKeyIndex, defaultKeyIndex, realInput);
                            if (calTrackDatas == null) {
                                LOG.error("[calculateTrackData] proDesEncry 0x32 return null");
                                return null;
                            }
                            LOG.debug("[calculateTrackData]calTrackData:" + calTrackDatas);
                            //拼接返回所有加密的数据
                            finalResult += InnerUtils.hexString(calTrackDatas);
                        }
                        LOG.debug("[calculateTrackData]result:" + finalResult);
                        resultBytes = InnerUtils.hex2byte(finalResult);
                        break;
                }
                LOG.debug("[calculateTrackData]The final track data：" + (resultBytes == null ? "null" : InnerUtils.hexString(resultBytes)));
                String ENC_TDB_New = (resultBytes == null ? "null" : InnerUtils.hexString(resultBytes));
                if (ENC_TDB_New.length() != 0 && ENC_TDB_New != null) {
                    // The encrypted hex replaces exactly the characters from start to end, while
                    // the prefix and the trailing byte are kept as they were.
                    String track = trackDataNeedEncrypt.substring(0, startValue) + ENC_TDB_New + trackDataNeedEncrypt.substring(end, trackDataNeedEncrypt.length());
                    LOG.debug("[calculateTrackData] ENC_TDB :" + ENC_TDB_New);
                    LOG.debug("[calculateTrackData] track length:" + trackDataNeedEncrypt.length());
                    LOG.debug("[calculateTrackData] encTrack length:" + track.length());
                    return track.getBytes();
                }
            } else {
                LOG.debug("[calcTrackData]encryptTrackData length error:" + trackDataNeedEncrypt.length());
            }
        } else {
            throw new UnsupportedOperationException("Don`t support this method");
        }
        return null;
    }


    @Override
    public void cancelPinInput() {
        LOG.debug("[cancelPinInput] pinpadModel:" + model);
        if (model == PinpadModel.SP) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        resetPinpad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (model == PinpadModel.SP_OVERSEAS) {
            byte[] res = new byte[]{0x33, 0x38};
            transport.sendCommand(res, null);
        }
    }

}
