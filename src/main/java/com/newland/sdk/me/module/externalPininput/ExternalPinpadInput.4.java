package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceInvokeException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.BaseDeviceModule;
import com.newland.sdk.utils.ISOUtils;
import java.util.Arrays;

public class ExternalPinpadInput extends BaseDeviceModule implements ExtPinpadModule {

    /**
     * Work key index passed when loading the work key and encrypting
     */
    private static int pinpadWKIndex = 1;
    /**
     * Fourth byte of the decrypt command
     */
    private static int decryptModeFlag = 0;
    /**
     * Pinpad model
     */
    private PinpadModel pinpadModel = PinpadModel.SP;
    /**
     * logger
     */
    private DeviceLogger logger = DeviceLoggerFactory
            .getLogger("MEExternalPinInput");
    private int activeKeySlot = -1;
    /**
     * MAC mode used for the 16 byte block algorithm, 0 or 1
     */
    private int macMode = 0;
    private Context context;
    /**
     * Pinpad transport
     */
    private PinpadTransport transport;

    /**
     * DES encryption through the pinpad
     */
    public byte[] proDesEncry(int desMode, int nGroupNo, int nSerialNo, byte[] srcValue) {
        logger.debug("[proDesEncry]" + " desMode:" + desMode + ";nGroupNo:" + nGroupNo + ";nSerialNo:" + nSerialNo + ";srcValue:" + (srcValue == null ? null : ISOUtils.hexString(srcValue)));
        byte[] reqData = new byte[4 + srcValue.length * 2 + 2];
        reqData[0] = 0x1B;
        reqData[1] = 0x48;
        reqData[2] = (byte) (0x31);
        reqData[3] = (byte) (srcValue.length * 2);
        byte[] temp = this.transport.splitBytes(srcValue, (srcValue.length));
        System.arraycopy(temp, 0, reqData, 4, srcValue.length * 2);
        reqData[reqData.length - 2] = 0x0D;
        reqData[reqData.length - 1] = 0x0A;
        byte[] receiveData = this.transport.transceive(null, reqData, 2000, true);
        if (receiveData == null) {
            logger.error("[proDesEncry]Serial port communication failure");
            return null;
        }
        byte[] desDataReady = this.transport.exchange(new byte[]{}, 2000);
        if (Arrays.equals(new byte[]{desDataReady[desDataReady.length - 1]},
                new byte[]{(byte) 0x02})) {
            byte[] desDataLenReady = this.transport.exchange(new byte[]{}, 2000);
            byte desDataLen = desDataLenReady[desDataLenReady.length - 1];
            byte[] lenData = PinpadTransport.lengthToBytes(desDataLen);
            receiveData = this.transport.exchange(new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, lenData[0], lenData[1]}, 2000);
            byte[] resultDes = new byte[desDataLen];
            System.arraycopy(receiveData, receiveData.length - desDataLen, resultDes, 0, desDataLen);
            logger.debug("[proDesEncry]the result：" + (this.transport.mergeBytes(resultDes,
                    resultDes.length) == null ? "null" : InnerUtils.hexString(this.transport.mergeBytes(
                    resultDes, resultDes.length))));
            return this.transport.mergeBytes(resultDes, resultDes.length);
        } else {
            logger.error("[proDesEncry]The format is wrong. Not end with 02");
            return null;
        }
    }

    /***
     *
     * DES calculated MAC
     */
    public byte[] calMac(int desMode, int nGroupNo, byte[] srcValue, int isMac) {
        byte[] cursorSourceBytes = srcValue;
        if (!activeAndLoadWK(desMode, nGroupNo, pinpadWKIndex)) {
            logger.error("[calMac]activeAndLoadWK failed");
            return null;
        }
        if (nGroupNo < 0 || nGroupNo > 167) {
            logger.error("[calMac]Parameter error, master key is beyond the scope of 0-167.");
            throw new DeviceInvokeException("The master key index is not in the 0-167.");
        }
        // 16 byte block MAC
        if (isMac == 0x05) {
            String cursorSource;
            if (this.transport.padMacDataDouble(srcValue) == null) {
                cursorSource = null;
            } else {
                cursorSource = InnerUtils.hexString(this.transport.padMacDataDouble(srcValue));
            }
            logger.debug("[calMac]cursorSourceBytessrc" + cursorSource);
            cursorSourceBytes = InnerUtils.hex2byte(cursorSource);
            if (macMode == 0) {
                byte[] tempBlock = new byte[16];
                System.arraycopy(cursorSourceBytes, 0, tempBlock, 0, 16);// the first block
                tempBlock = proDesEncry(desMode, nGroupNo, pinpadWKIndex,
                        tempBlock);
                if (tempBlock == null) {
                    return null;
                }
                logger.debug("[calMac]cursorSourceBytes-des" + InnerUtils.hexString(tempBlock) + cursorSourceBytes.length);
                if (cursorSourceBytes.length > 16) {
                    //To check whether there are more than a data block length
                    for (int i = 0; i < (cursorSourceBytes.length / 16 - 1); i++) {
                        byte[] tempBytes = new byte[16];
                        System.arraycopy(cursorSourceBytes, (i + 1) * 16, tempBytes, 0, 16);
                        byte[] xor = this.transport.xor(tempBlock,
                                tempBytes);
                        logger.debug("[calMac]cursorSourceBytes-xor" + InnerUtils.hexString(xor));
                        tempBlock = proDesEncry(desMode, nGroupNo, pinpadWKIndex, xor);
                        if (tempBlock == null) {
                            logger.error("[calMac]proDesEncry return null");
                            return null;
                        }
                        logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(tempBlock));
                    }
                }
                logger.debug("[calMac]cursorSourceBytes" + (tempBlock == null ? null : InnerUtils.hexString(tempBlock)));

                if (tempBlock != null) {
                    byte[] returnMacvalue = new byte[16];
                    System.arraycopy(tempBlock, 0, returnMacvalue, 0, 16);
                    return returnMacvalue;
                }
                return null;
            }
            if (macMode == 1) {
                byte[] tempBlock = new byte[16];
                System.arraycopy(cursorSourceBytes, 0, tempBlock, 0, 16);// the first block
                logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(tempBlock) + cursorSourceBytes.length);
                if (cursorSourceBytes.length > 16) {
                    // To check whether there are more than a data block length
                    for (int i = 0; i < (cursorSourceBytes.length / 16 - 1); i++) {
                        byte[] tempBytes = new byte[16];
                        System.arraycopy(cursorSourceBytes, (i + 1) * 16, tempBytes, 0, 16);
                        tempBlock = this.transport.xor(tempBlock,
                                tempBytes);
                        logger.debug("[calMac]cursorSourceBytes-xor" + InnerUtils.hexString(tempBlock));
                    }
                }

                logger.debug("[calMac]cursorSourceBytes" + (tempBlock == null ? null : InnerUtils.hexString(tempBlock)));
                /**
                 * To split the hex text of "tempBlock" into two data blocks encryption_block and last_enc_block every 16 bytes
                 * */
                byte[] hex32 = InnerUtils.hexString(tempBlock).getBytes();
                logger.debug("[calMac]cursorSourceBytes 32hex:" + (hex32 == null ? null : InnerUtils.hexString(hex32)));
                byte[] encryption_block = new byte[16];
                byte[] last_enc_block = new byte[16];
                System.arraycopy(hex32, 0, encryption_block, 0, 16);
                System.arraycopy(hex32, 16, last_enc_block, 0, 16);

                logger.debug("" + InnerUtils.hexString(encryption_block));
                logger.debug("" + InnerUtils.hexString(last_enc_block));

                /**
                 *  to encrypt the first data block
                 */
                byte[] isthis_first = proDesEncry(desMode, nGroupNo, pinpadWKIndex,
                        encryption_block);
                if (isthis_first == null) {
                    logger.error("[calMac]encBlock return null");
                    return null;
                }
                logger.debug("" + (isthis_first == null ? null : InnerUtils.hexString(isthis_first)));
                byte[] encBlock = this.transport.xor(isthis_first,
                        last_enc_block);
                logger.debug("[calMac]tempBlock" + (encBlock == null ? null : InnerUtils.hexString(encBlock)));
                /**
                 *  r encryption
                 */
                byte[] desRet = proDesEncry(desMode, nGroupNo, pinpadWKIndex,
                        encBlock);
                logger.debug("" + (desRet == null ? null : InnerUtils.hexString(desRet)));
                if (desRet != null) {
                    hex32 = InnerUtils.hexString(desRet).getBytes();
                    byte[] returnMacvalue = new byte[16];
                    System.arraycopy(hex32, 0, returnMacvalue, 0, 16);// the first block
                    return returnMacvalue;
                }
                return null;
            }
        }
        //MAC type processing begin
        String cursorSource;
        if (this.transport.padMacData(cursorSourceBytes) == null) {
            cursorSource = null;
        } else {
            cursorSource = InnerUtils.hexString(this.transport.padMacData(cursorSourceBytes));
        }
        logger.debug("[calMac]cursorSourceBytessrc" + cursorSource);
        if (cursorSource != null) {
            byte[] sourceBytes = InnerUtils.hex2byte(cursorSource);
            byte[] tempBlock = new byte[8];
            System.arraycopy(sourceBytes, 0, tempBlock, 0, 8);// the first block
            if (isMac == 0x01)//X9.19
            {
                if (sourceBytes.length > 8) {// the end 8 bytes data
                    byte[] last_eight_data = new byte[8];
                    int aheadLength = sourceBytes.length - 8;
                    byte[] ahead_data = new byte[aheadLength];
                    System.arraycopy(sourceBytes, sourceBytes.length - 8, last_eight_data, 0, 8);
                    System.arraycopy(sourceBytes, 0, ahead_data, 0, sourceBytes.length - 8);
                    logger.debug("[calMac]cursorSourceBytes, the end 8 bytes data:" + InnerUtils.hexString(last_eight_data));
                    logger.debug("[calMac]cursorSourceBytes the begin data" + InnerUtils.hexString(ahead_data));
                    logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(tempBlock));
                    byte[] desBlock = proDesEncry(48, nGroupNo, pinpadWKIndex, tempBlock);
                    if (desBlock == null) {
                        logger.error("[calMac]X919-cursorSourceBytes return null");
                        return null;
                    }
                    logger.debug("[calMac]cursorSourceBytes----des--" + InnerUtils.hexString(desBlock));
                    for (int i = 0; i < aheadLength / 8 - 1; i++) {
                        byte[] tempBytes = new byte[8];
                        System.arraycopy(ahead_data, (i + 1) * 8, tempBytes, 0, 8);
                        logger.debug("[calMac]cursorSourceBytes-tempBytes--" + InnerUtils.hexString(tempBytes));
                        byte[] xor = this.transport.xor(desBlock, tempBytes);
                        logger.debug("[calMac]cursorSourceBytes--xor-" + InnerUtils.hexString(xor));
                        desBlock = proDesEncry(48, nGroupNo, pinpadWKIndex, xor);
                        if (desBlock == null) {
                            logger.error("[calMac]cursorSourceBytes return null");
                            return null;
                        }
                        logger.debug("[calMac]cursorSourceBytes----des--" + InnerUtils.hexString(desBlock));
                    }
                    byte[] lastXor = this.transport.xor(desBlock, last_eight_data);
                    byte[] lastBlock = proDesEncry(desMode, nGroupNo, pinpadWKIndex, lastXor);
                    logger.debug("[calMac]the end 8 bytes encryption result:" + (lastBlock == null ? "null" : InnerUtils.hexString(lastBlock)));
                    return lastBlock;
                }
                return proDesEncry(desMode, nGroupNo, pinpadWKIndex, tempBlock);
            }
            if (isMac == 0x00)//X9.9
            {
                if (sourceBytes.length > 8) {
                    logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(tempBlock));
                    tempBlock = proDesEncry(desMode, nGroupNo,
                            pinpadWKIndex, tempBlock);
                    if (tempBlock == null) {
                        logger.error("[calMac]X99-cursorSourceBytes return null");
                        return null;
                    }
                    logger.debug("[calMac]cursorSourceBytes----des--" + InnerUtils.hexString(tempBlock));
                    for (int i = 0; i < sourceBytes.length / 8 - 1; i++) {
                        byte[] tempBytes = new byte[8];
                        System.arraycopy(sourceBytes, (i + 1) * 8, tempBytes, 0, 8);
                        logger.debug("[calMac]cursorSourceBytes-tempBytes--" + InnerUtils.hexString(tempBytes));
                        byte[] xor = this.transport.xor(tempBlock,
                                tempBytes);
                        logger.debug("[calMac]cursorSourceBytes--xor-" + InnerUtils.hexString(xor));
                        tempBlock = proDesEncry(desMode, nGroupNo,
                                pinpadWKIndex, xor);
                        if (tempBlock == null) {
                            logger.error("[calMac]proDesEncry--cursorSourceBytes return null");
                            return null;
                        }
                        logger.debug("[calMac]cursorSourceBytes----des--" + InnerUtils.hexString(tempBlock));
                    }
                    return tempBlock;
                }
                return proDesEncry(desMode, nGroupNo, pinpadWKIndex, tempBlock);
            }

            if (sourceBytes.length > 8) {
                for (int i = 0; i < (sourceBytes.length / 8 - 1); i++) {
                    byte[] tempBytes = new byte[8];
                    System.arraycopy(sourceBytes, (i + 1) * 8, tempBytes, 0,
                            8);
                    tempBlock = this.transport.xor(tempBlock,
                            tempBytes);
                }
            }
            logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(tempBlock)
                    + "cursorSourceByteslen" + tempBlock.length);
            if (isMac == 0x03) {
                return proDesEncry(desMode, nGroupNo,
                        pinpadWKIndex, tempBlock);
            }

            /*
             * To split the hex text of "tempBlock" into two data blocks
             * encryption_block and last_enc_block every 8 bytes
             */
            byte[] hex32 = InnerUtils.hexString(tempBlock).getBytes();
            logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(hex32));

            byte[] encryption_block = new byte[8];
            byte[] last_enc_block = new byte[8];

            System.arraycopy(hex32, 0, encryption_block, 0, 8);
            System.arraycopy(hex32, 8, last_enc_block, 0, 8);

            logger.debug("" + InnerUtils.hexString(encryption_block));
            logger.debug("" + InnerUtils.hexString(last_enc_block));

            /*
             *  to encrypt the first data block
             */
            byte[] isthis_first = proDesEncry(desMode, nGroupNo, pinpadWKIndex,
                    encryption_block);
            if (isthis_first == null) {
                logger.error("[calMac]proDesEncry--encBlock return null");
                return null;
            }
            logger.debug("" + (isthis_first == null ? null : InnerUtils.hexString(isthis_first)));
            /**
             * rXOR
             */
            byte[] encBlock = this.transport.xor(isthis_first,
                    last_enc_block);
            logger.debug("[calMac]tempBlock" + (encBlock == null ? null : InnerUtils.hexString(encBlock)));

            /*
             *  r encryption
             */
            byte[] desRet = proDesEncry(desMode, nGroupNo, pinpadWKIndex,
                    encBlock);
            logger.debug("" + (desRet == null ? null : InnerUtils.hexString(desRet)));
            if (desRet != null) {
                hex32 = InnerUtils.hexString(desRet).getBytes();
                byte[] returnMacvalue = new byte[8];
                System.arraycopy(hex32, 0, returnMacvalue, 0, 8);// the first block
                return returnMacvalue;
            }
        }
        return null;
    }

    /**
     * DES or SM4 decryption through the pinpad
     */
    public byte[] proDesDecrypt(AlgorithmMode mode, int keyIndex, byte[] srcValue) {
        byte[] hexData = this.transport.splitBytes(srcValue, srcValue.length);
        byte[] reqData = new byte[hexData.length + 6];
        reqData[0] = 0x1B;
        if (mode == AlgorithmMode.DES) {
            reqData[1] = 0x6B;
        } else if (mode == AlgorithmMode.SM4) {
            reqData[1] = 0x61;
        }
        reqData[2] = (byte) keyIndex;
        reqData[3] = (byte) decryptModeFlag;
        System.arraycopy(hexData, 0, reqData, 4, hexData.length);
        reqData[hexData.length + 4] = 0x0D;
        reqData[hexData.length + 5] = 0x0A;
        logger.debug("[proDesdecrypt]payload:" + InnerUtils.hexString(reqData));
        byte[] receiveData = this.transport.transceive(null, reqData, 2000, true);
        if (receiveData != null && receiveData.length >= 1) {
            byte[] rspDecryKeyCode = this.transport.exchange(new byte[]{}, 2000);
            logger.debug("[proDesdecrypt] rspDecryKeyCode:" + (receiveData == null ? null : InnerUtils.hexString(rspDecryKeyCode)));
            if (Arrays.equals(new byte[]{rspDecryKeyCode[rspDecryKeyCode.length - 1]},
                    new byte[]{(byte) 0x02})) {
                byte[] decDataLenReady = this.transport.exchange(new byte[]{}, 2000);
                byte decDataLen = decDataLenReady[decDataLenReady.length - 1];
                logger.debug("[proDesdecrypt] Decryption len:" + (int) decDataLen);
                byte[] lenData = PinpadTransport.lengthToBytes(decDataLen);
                byte[] decData = this.transport.exchange(new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, lenData[0], lenData[1]}, 2000);
                logger.debug("[proDesdecrypt]Decryption result:" + (decData == null ? "null" : InnerUtils.hexString(decData)));
                byte[] resultDec = new byte[decDataLen];
                System.arraycopy(decData, decData.length - decDataLen, resultDec, 0, decDataLen);
                logger.debug("[proDesdecrypt] Decryption result2:" + InnerUtils.hexString(resultDec));
                logger.debug("[proDesdecrypt] Decryption result3:" + (this.transport.mergeBytes(resultDec, decDataLen) != null
                        ? InnerUtils.hexString(this.transport.mergeBytes(resultDec, decDataLen)) : "null"));
                return this.transport.mergeBytes(resultDec, decDataLen);
            }
            logger.error("The format is wrong. Not end with 02");
        } else {
            logger.error("[proDesdecrypt] decrypt() Serial port communication failure");
        }
        return null;
    }

    public boolean resetPinpad() {
        if (pinpadModel == PinpadModel.SP) {
            logger.debug("[reset]");
            this.transport.write(null, new byte[]{});
            return true;
        }
        try {
            logger.debug("[cancelCardReader]");
            byte[] cmd = {0x42, 0x46};
            this.transport.write(cmd, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Encryption through the pinpad using the framed (STX ... ETX) protocol
     */
    public byte[] proEncry(int desMode, int nGroupNo, int nSerialNo, byte[] srcValue) {
        logger.debug("[proEncry] desMode:" + desMode + ";nGroupNo:" + nGroupNo + ";nSerialNo:" + nSerialNo);
        int reqLength = srcValue.length + 5 + 2;
        byte[] reqData = new byte[reqLength];
        reqData[0] = 0x02;
        byte[] lenBytes = InnerUtils.intToBytes(srcValue.length + 2, 2, true);
        logger.error("[proEncry] len:" + (lenBytes == null ? "null" : ISOUtils.hexString(lenBytes)));
        reqData[1] = lenBytes[0];
        reqData[2] = lenBytes[1];
        reqData[3] = 0x36;
        reqData[4] = 0x01;
        System.arraycopy(srcValue, 0, reqData, 5, srcValue.length);
        reqData[reqLength - 2] = calcChecksum(reqData, 3, reqLength - 3);
        reqData[reqLength - 1] = 0x03;
        logger.debug("[proEncry] reqData[reqData.length-1]:" + (int) reqData[reqLength - 1]);
        logger.debug("[proEncry] reqData[reqData.length-2]:" + (int) reqData[reqLength - 2]);
        logger.debug("[proEncry] reqData[reqData.length-3]:" + (int) reqData[reqLength - 3]);
        logger.debug("[proEncry] reqData:" + reqLength);
        byte[] rspData = this.transport.transceiveFrame(null, reqData, 2000);
        if (rspData == null) {
            logger.error("[proEncry] Serial port communication failure");
            return null;
        }
        byte frameHead = rspData[0];
        byte[] dataLen = {rspData[1], rspData[2]};
        logger.debug("[proEncry] dataLen:" + ISOUtils.hexString(dataLen));
        int receiveLen = InnerUtils.bytesToInt(dataLen, 0, 2, true);
        logger.debug("[proEncry] receiveLen:" + receiveLen);
        byte[] repCode = {rspData[3], rspData[4]};
        logger.info("[proEncry] repCode:" + ISOUtils.hexString(repCode));
        if (Arrays.equals(repCode, new byte[]{0, 0})) {
            int dataLength = receiveLen - 2;
            byte[] data = new byte[dataLength];
            System.arraycopy(rspData, 5, data, 0, dataLength);
            logger.info("[proEncry] data:" + ISOUtils.hexString(data));
            return data;
        }
        if (Arrays.equals(repCode, new byte[]{0, 1})) {
            logger.error("[proEncry] encrypt failed.");
            return null;
        }
        if (Arrays.equals(repCode, new byte[]{0, 6})) {
            logger.error("[proEncry] params error.");
        }
        return null;
    }

    @Override
    public void backToMainScreen() {
        logger.debug("[backToMainScreen]");
        if (pinpadModel == PinpadModel.SP_OVERSEAS) {
            byte[] cmd = {0x38, 0x38};
            byte[] rsp = this.transport.transceive(cmd, null, 2000, true);
            // 0x15 (NAK) means the pinpad refused the command
            if (rsp == null || rsp[0] == 21) {
                logger.error("[backToMainScreen] failure.res=" + (rsp == null ? "null" : InnerUtils.hexString(rsp)));
                throw new DeviceInvokeException("Return to main screen failure.");
            }
            this.transport.clearBuffer();
        }
    }

    public PinpadModel queryPinpadModel() {
        logger.debug("[getPinpadModel]pinpadModel:" + this.pinpadModel);
        PinpadModel model = this.pinpadModel;
        return model == null ? this.transport.detectPinpadModel() : model;
    }
}
