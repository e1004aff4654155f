package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.CipherExtParams;
import com.newland.sdk.module.pin.CipherMode;
import com.newland.sdk.module.pin.CipherResult;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.KeyType;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.BaseModule;
import com.newland.sdk.utils.ISOUtils;

import java.io.File;
import java.util.Arrays;

public class ExternalPinpadInput extends BaseModule
        implements ExtPinpadModule {
    private static int defaultKeyIndex = 0;
    private static final String PARAMETER_FILE_DIR = "data" + File.separator + "share" + File.separator + "ParameterFile" + File.separator;
    private PinpadModel model = PinpadModel.SP;
    private PinpadTransport transport;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
    private Context context;

    private int cachedKeyIndex = -1;
    private String cachedVersion;


    @Override
    public boolean deleteAllKeys() {

        logger.debug("[deleteAllKeys]");
        if (model == PinpadModel.SP) {
            return clearMainKey(-1);
        } else {

            byte[] cmd = {0x36, 0x30};
            byte[] res = transport.sendCommand(cmd, null, 2 * 1000, true);
            if (res == null || res[0] == 21) {
                logger.error("[deleteAllKeys] failure.res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                return false;
            }

            transport.completeCommand();
            byte[] deleteAll = {0x36, 0x31};
            if (Arrays.equals(new byte[]{res[0], res[1]}, deleteAll)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean deleteDukpt(AlgorithmMode algorithmMode, int keyIndex) {
        logger.debug("[deleteDukpt] keyIndex: " + keyIndex + ", AlgorithmMode: " + algorithmMode);
        if (model == PinpadModel.SP) {
            throw new UnsupportedOperationException("Don't support this method");
        } else {
            if (keyIndex < 1 || keyIndex > 250) {
                logger.debug("unsupport this keyIndex");
                return false;
            }
            if (algorithmMode == null || algorithmMode.getOverseaIndex() == -1) {
                logger.debug("unsupport this algorithmMode");
                return false;
            }
            byte[] cmd = {0x42, 0x4a};
            byte[] body = {(byte) keyIndex, (byte) 0x04, (byte) algorithmMode.getOverseaIndex()};
            byte[] res = transport.sendCommand(cmd, body, 2 * 1000, true);
            logger.debug("[deleteDukpt] rspCode:" + (res == null ? null : ISOUtils.hexString(res)));
            if (res == null || res[0] == 21) {
                throw new DeviceRTException(-103, "deleteDukpt failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
            }
            transport.completeCommand();
            if (Arrays.equals(new byte[]{res[0], res[1]}, new byte[]{0x42, 0x4b})) {
                if (Arrays.equals(new byte[]{res[3], res[4]}, new byte[]{0x30, 0x30})) {
                    return true;
                }
            } else {
                throw new UnsupportedOperationException("Don't support this method");
            }
            return false;
        }
    }


    @Override
    public boolean deleteKey(KeyType keyType, AlgorithmMode algorithmMode, int keyIndex) {
        logger.debug("[deleteKey] keyType:" + keyType + ",keyIndex: " + keyIndex + ", AlgorithmMode: " + algorithmMode);
        if (model == PinpadModel.SP) {
            if (keyIndex < 1 || keyIndex > 250) {
                logger.debug("unsupport this keyIndex");
                return false;
            }
            if (KeyType.MASTER_KEY == keyType) {
                return clearMainKey(keyIndex);
            }
            logger.debug("unsupport this keyType");
            return false;
        } else {
            if (keyIndex < 1 || keyIndex > 250) {
                logger.debug("unsupport this keyIndex");
                return false;
            }
            if (keyType == null || keyType.getOverseaIndex() == -1) {
                logger.debug("unsupport this keyType");
                return false;
            }

            if (algorithmMode == null || algorithmMode.getOverseaIndex() == -1) {
                logger.debug("unsupport this algorithmMode");
                return false;
            }
            byte[] cmd = {0x42, 0x4a};
            byte[] body = {(byte) keyIndex, (byte) keyType.getOverseaIndex(), (byte) algorithmMode.getOverseaIndex()};
            byte[] res = transport.sendCommand(cmd, body, 2 * 1000, true);
            logger.debug("[deleteKey] rspCode:" + (res == null ? null : ISOUtils.hexString(res)));
            if (res == null || res[0] == 21) {
                throw new DeviceRTException(-103, "deleteKey failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
            }
            transport.completeCommand();
            if (Arrays.equals(new byte[]{res[0], res[1]}, new byte[]{0x42, 0x4b})) {
                if (Arrays.equals(new byte[]{res[3], res[4]}, new byte[]{0x30, 0x30})) {
                    return true;
                }
            } else {
                throw new UnsupportedOperationException("Don't support this method");
            }
            return false;
        }
    }

    public String getVersion() {
        if (cachedVersion == null || "".equals(cachedVersion)) {
            cachedVersion = getInfo("VERSION");
        }
        return cachedVersion;
    }

    @Override
    public CipherResult encrypt(KeyManagement keyManagement, AlgorithmMode algorithms,
                                CipherMode cipherMode, int masterKeyIndex,
                                int workingKeyIndex, byte[] input,
                                CipherExtParams params) {
        logger.debug("[encrypt] keyManagement:" + keyManagement + ";algorithms:" + algorithms + ";cipherMode:" + cipherMode
                + ";masterKeyIndex:" + masterKeyIndex + ";workingKeyIndex:" + workingKeyIndex);
        logger.debug("[encrypt] params:" + params + ";input:" + (input == null ? null : ISOUtils.hexString(input)));
        int mainKeyType = 0;
        if (algorithms == AlgorithmMode.SM4) {
            mainKeyType = 0x32;
        } else {
            mainKeyType = 0x31;
        }
        if (params == null || params.getCbcInit() == null) {
            params = new CipherExtParams();
            switch (algorithms) {
                case DES:
                    params.setCbcInit(new byte[8]);
                    break;
                case SM4:
                case AES:
                    params.setCbcInit(new byte[16]);
                    break;
                default:
                    break;
            }
        }
        if (model == PinpadModel.SP) {
            int wkIndex = defaultKeyIndex;
            if (workingKeyIndex == 199) {
                wkIndex = 199;
            }
            if (!activateAndLoadKey(mainKeyType, masterKeyIndex, wkIndex)) {
                logger.error("[encrypt]activeAndLoadWK failed");
                return null;
            }

            String hexStr = null;
            if (transport.padData(input) != null) {
                hexStr = InnerUtils.hexString(transport.padData(input));
            }

            if (hexStr != null) {
                byte[] outKey = null;
                String outData = "";
                byte[] cbcInit = params.getCbcInit();
                switch (cipherMode) {
                    case CBC:
                        byte[] tmp = new byte[16];
                        switch (algorithms) {
                            case DES:
                                tmp = new byte[8];
                                for (int i = 0; i < hexStr.length() / 16; i++) {
                                    byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 16, (i + 1) * 16));
                                    for (int j = 0; j < 8; j++) {
                                        tmp[j] = (byte) (cbcInit[j] ^ keyIn[j]);
                                    }
                                    cbcInit = desEncrypt(mainKeyType, masterKeyIndex, defaultKeyIndex, tmp);
                                    if (cbcInit == null) {
                                        logger.error("[encrypt] CBC--proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    outData += InnerUtils.hexString(cbcInit);
                                }
                                if (outData != null && outData != "") {
                                    outKey = InnerUtils.hex2byte(outData);
                                    return new CipherResult(outKey, null);
                                }
                                break;
                            case SM4:
                                String version = getVersion();
                                logger.debug("[encrypt] version= " + version);
                                if (version != null && "V3.2.18".compareTo(version) <= 0) {
                                    return encryptWithWorkingKey(mainKeyType, masterKeyIndex, workingKeyIndex, input, params);
                                }

                                for (int i = 0; i < hexStr.length() / 32; i++) {
                                    byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 32, (i + 1) * 32));
                                    for (int j = 0; j < 16; j++) {
                                        tmp[j] = (byte) (cbcInit[j] ^ keyIn[j]);
                                    }
                                    cbcInit = desEncrypt(mainKeyType, masterKeyIndex, defaultKeyIndex, tmp);
                                    if (cbcInit == null) {
                                        logger.error("[encrypt] CBC--proDesEncry 0x32 return null");
                                        return null;
                                    }
                                    outData += InnerUtils.hexString(cbcInit);
                                }
                                if (outData != null && outData != "") {
                                    outKey = InnerUtils.hex2byte(outData);
                                    return new CipherResult(outKey, null);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case ECB:
                        if (algorithms == AlgorithmMode.DES) {
                            byte[] backDesData;
                            for (int i = 0; i < hexStr.length() / 16; i++) {
                                byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 16, (i + 1) * 16));
                                backDesData = desEncrypt(mainKeyType, masterKeyIndex, defaultKeyIndex, keyIn);
                                if (backDesData == null) {
                                    logger.error("[encrypt] ECB proDesEncry 0x31 return null");
                                    return null;
                                }
                                outData += InnerUtils.hexString(backDesData);
                            }
                            if (outData != null && outData != "") {
                                return new CipherResult(InnerUtils.hex2byte(outData), null);
                            }

                        } else if (algorithms == AlgorithmMode.SM4) {
                            byte[] backDesData;
                            for (int i = 0; i < hexStr.length() / 32; i++) {
                                byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 32, (i + 1) * 32));
                                backDesData = desEncrypt(mainKeyType, masterKeyIndex, defaultKeyIndex, keyIn);
                                if (backDesData == null) {
                                    logger.error("[encrypt] ECB proDesEncry 0x32 return null");
                                    return null;
                                }
                                outData += InnerUtils.hexString(backDesData);
                            }
                            if (outData != null && outData != "") {
                                return new CipherResult(InnerUtils.hex2byte(outData), null);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (model == PinpadModel.SP_OVERSEAS) {
            String hexStr = null;
            if (transport.padData(input) != null) {
                hexStr = InnerUtils.hexString(transport.padData(input));
            }

            switch (algorithms) {
                case SM4:
                    if (transport.padSm4Data(input) != null) {
                        hexStr = InnerUtils.hexString(transport.padSm4Data(input));
                    } else {
                        hexStr = null;
                    }
                    break;
                default:
                    break;
            }

            logger.debug("[encrypt] keyManagement:" + keyManagement + "Encryption data:" + hexStr);
            if (hexStr == null) {
                return null;
            }
            byte[] inData = InnerUtils.hex2byte(hexStr);
            byte[] outData = null;
            byte[] cbcInit = params.getCbcInit();
            if (cipherMode == CipherMode.CBC) {
                    switch (algorithms) {
                        case DES:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt] 4000--len：" + hexStr.length());
                                logger.debug("[encrypt] 4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] CBC---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    cbcInit = new byte[8];
                                    System.arraycopy(outData, outData.length - 8, cbcInit, 0, 8);
                                    logger.debug("[encrypt] i:" + i + "--cbcInit:" + ISOUtils.hexString(cbcInit));
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB input.length" + tempData.length);
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                break;
                            }
                            if (keyManagement == KeyManagement.DUKPT) {
                                outData = encryptDukptOverseas(workingKeyIndex, inData, cbcInit, true);
                            } else {
                                outData = encryptDesOverseas(workingKeyIndex, inData, cbcInit, true);
                            }
                            if (outData == null) {
                                logger.error("[encrypt] ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return new CipherResult(outData, null);
                        case SM4:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt] 4000--len：" + hexStr.length());
                                logger.debug("[encrypt] 4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] CBC---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));

                                    logger.debug("[encrypt] 4000--len：" + tempData.length);
                                    logger.debug("[encrypt] cbcInit：" + ISOUtils.hexString(cbcInit));

                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, cbcInit, true);
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    System.arraycopy(outData, outData.length - 16, cbcInit, 0, cbcInit.length);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB---" + tempData.length);
                                    logger.debug("[encrypt] cbcInit：" + ISOUtils.hexString(cbcInit));
                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, cbcInit, true);
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                break;
                            }
                            outData = encryptSm4Overseas(workingKeyIndex, inData, cbcInit, true);
                            if (outData == null) {
                                logger.error("[encrypt]ECB proDesEncry 0x31 return null");
                                return null;
                            }

                            return new CipherResult(outData, null);
                        default:
                            return null;
                    }
            } else {
                    switch (algorithms) {
                        case DES:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt]4000--len：" + hexStr.length());

                                logger.debug("[encrypt]4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] ECB---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, null, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB---" + tempData.length);
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, null, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                return null;
                            }
                            if (keyManagement == KeyManagement.DUKPT) {
                                outData = encryptDukptOverseas(workingKeyIndex, inData, cbcInit, true);
                            } else {
                                outData = encryptDesOverseas(workingKeyIndex, inData, null, true);
                            }
                            if (outData == null) {
                                logger.error("[encrypt] ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return new CipherResult(outData, null);
                        case SM4:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt] 4000--len：" + hexStr.length());
                                logger.debug("[encrypt] 4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] ECB---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));

                                    logger.debug("[encrypt] 4000--len：" + tempData.length);
                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, null, true);
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB---" + tempData.length);
                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, null, true);
                                    if (outData == null) {
                                        break;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                return null;
                            }
                            outData = encryptSm4Overseas(workingKeyIndex, inData, null, true);
                            if (outData == null) {
                                logger.error("[encrypt]ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return new CipherResult(outData, null);
                        default:
                            return null;
                    }
                    logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                    return null;
            }
        }
        return null;
    }
}
