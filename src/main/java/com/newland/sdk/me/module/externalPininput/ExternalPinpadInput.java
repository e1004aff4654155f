package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadExtParams;
import com.newland.sdk.module.externalPin.PinpadInitExtParams;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.CipherExtParams;
import com.newland.sdk.module.pin.CipherResult;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceInvokeException;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.ProcessTimeoutException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractDeviceModule;
import com.newland.sdk.mtypex.DeviceConnection;
import com.newland.sdk.utils.ISOUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class ExternalPinpadInput extends AbstractDeviceModule implements ExtPinpadModule {
    // 请求报文
    private static final byte MSG_TYPE_REQUEST = 0x02;

    // 返回报文
    private static final byte MSG_TYPE_RESPONSE = 0x03;

    // failure flag
    private static final byte FAILURE_CODE = 0x15;

    // 子命令
    private static final byte SUB_CODE = 0x06;

    private static final int CHANNEL_MAIN = 0;
    private static final int DEFAULT_FLAG = 1;
    private static final int CHANNEL_AUX = 2;

    //数据块大小
    private static final int DATA_BLOCK_SIZE = 1024;

    private static final int KEY_SLOT_MAIN = 0;

    private static final int KEY_SLOT_SECONDARY = 1;

    private static final int KEY_SLOT_TERTIARY = 2;

    private static final int KEY_SLOT_QUATERNARY = 3;

    private static final int MAX_PAYLOAD_LENGTH = 7968;

    private String cachedVersion;

    private PinpadInitExtParams initParams;

    private PinpadExtParams extParams;

    private String pan;
    //文件路径：
    private static final String PARAMETER_FILE_DIR = "data" + File.separator + "share" + File.separator + "ParameterFile"
            + File.separator;
    private PinpadModel model=PinpadModel.SP;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
    private static int activeKeySlot = KEY_SLOT_SECONDARY;
    private int cachedKeyIndex = -1;
    private int cachedKeyIndex2 = -1;
    private int cachedCipherIndex = -1;
    private WorkingKeyType cachedWorkingKeyType = null;
    private static int defaultKeyIndex = 0;
    private PinpadTransport transport;
    private Context context;
    private int macMode = 0;

    public ExternalPinpadInput(DeviceConnection ctx) {
        super(ctx);
    }
    public ExternalPinpadInput(DeviceConnection ctx, Context mcontext) {
        super(ctx);
        this.context=mcontext;
        transport = PinpadTransport.getInstance(ctx,context);
        this.model=transport.getPinpadModel();
    }

    /**
     * XOR of the bytes from start to end, both inclusive.
     */
    private static final byte xorBytes(byte[] bytes, int start, int end) {
        byte xor = bytes[start];
        for (int i = start + 1; i <= end; i++) {
            xor = (byte) ((xor ^ bytes[i]) & 0xff);
        }
        return xor;
    }

    /**
     * Cuts the string to at most 16 width units; a character wider than 8 bits counts as 2.
     */
    private CodedMessage splitByBinaryLength(String string) {
        int len = 0, pos = 0;
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Integer.toBinaryString(chars[i]).length() > 8) {
                if (len >= 15) {
                    break;
                }
                len += 2;
            } else {
                if (len >= 16) {
                    break;
                }
                len++;
            }
            pos++;
        }
        string = string.substring(0, pos);
        return new CodedMessage(string, len);
    }

    private CipherResult encryptSm4WithCbc(int keyType, int algorithmMode, int index, byte[] data,
                                           CipherExtParams details) {
        int keySlot = defaultKeyIndex;
        // Activate master key
        boolean b = activateAndLoadKey(keyType, algorithmMode, keySlot);
        if(!b) {
            logger.error("[encryptSm4WithCBC] activeAndLoadWK failed");
            return null;
        }
        int iv = 16;
        String msg = transport.convertData(data) == null ? null : InnerUtils.hexString(transport.convertData(data));
        if (msg == null) {
            return null;
        }
        byte[] cbcIv = details.getCbcInit();
        int textLen = data.length;
        int padLen = (iv - (textLen % iv)) % iv;
        byte[] tmp;
        byte[] inbuf;
        byte[] outputData;
        int textSegment = 4000;
        textLen += padLen;
        int readSize = textLen / textSegment;
        int readRemainder = textLen % textSegment;
        logger.debug(readSize+"");
        long time0 = System.currentTimeMillis();
        if (readSize >= 1) {
            inbuf = new byte[textSegment + cbcIv.length];
            tmp = new byte[textLen];
            outputData = new byte[textLen];
            Arrays.fill(tmp, (byte) 0);
            System.arraycopy(data, 0, tmp, 0, data.length);
            for (int i = 0; i < readSize; i++) {
                logger.debug(i+"1");
                System.arraycopy(cbcIv, 0, inbuf, 0, cbcIv.length);
                System.arraycopy(tmp, i * textSegment, inbuf, cbcIv.length, textSegment);
                byte[] outputDataInner = encryptData(0x32, algorithmMode, keySlot, inbuf);
                System.arraycopy(outputDataInner, 0, outputData, i * textSegment, textSegment);
                cbcIv = new byte[16];
                System.arraycopy(outputDataInner, outputDataInner.length - 16, cbcIv, 0, 16);
                logger.debug(""+ISOUtils.hexString(cbcIv));
            }
            if (readRemainder != 0) {
                logger.debug(readSize+"");
                inbuf = new byte[readRemainder + cbcIv.length];
                System.arraycopy(cbcIv, 0, inbuf, 0, cbcIv.length);
                System.arraycopy(tmp, readSize * textSegment, inbuf, cbcIv.length, readRemainder);
                byte[] tmpcryptograph = encryptData(0x32, algorithmMode, keySlot, inbuf);
                System.arraycopy(tmpcryptograph, 0, outputData, readSize * textSegment, readRemainder);
            }
            long time1 = System.currentTimeMillis();
            logger.debug(""+(time1 - time0)+""+ISOUtils.hexString(outputData));
            return new CipherResult(outputData, null);
        } else {
            tmp = new byte[textLen + cbcIv.length];
            Arrays.fill(tmp, (byte) 0);
            System.arraycopy(cbcIv, 0, tmp, 0, cbcIv.length);
            System.arraycopy(data, 0, tmp, cbcIv.length , data.length);
            byte[] outputData1 = encryptData(0x32, algorithmMode, keySlot, tmp);

            long time1 = System.currentTimeMillis();
            logger.debug(""+(time1 - time0)+""+ISOUtils.hexString(outputData1));
            return new CipherResult(outputData1, null);
        }
    }

    private String readKeyFile(int masterKeyIndex,String type){
        logger.debug("[keyFileRead] masterKeyIndex"+masterKeyIndex+"wkType:"+type+"context:"+context.getPackageName());
        KeyFileStore keyFileStore=new KeyFileStore(this.context);
        String value=null;
        Map<String,KeyRecord> map=keyFileStore.readAll();
        KeyRecord record=map.get(String.valueOf(masterKeyIndex));
        if(record==null){
           return value;
        }
        else {
            if(type.equals("PIN")){
                value=record.getPinKey();
            }else if(type.equals("PIN_SM4")){
                value=record.getPinSm4Key();
            }else if(type.equals("TRACK")){
                value=record.getTrackKey();
            }else if(type.equals("TRACK_SM4")){
                value=record.getTrackSm4Key();
            }else if(type.equals("DATAENCRY")){
                value=record.getDataEncryptKey();
            }else if(type.equals("DATAENCRY_SM4")){
                value=record.getDataEncryptSm4Key();
            }
        }
        return  value;
    }

    private boolean checkMacKcv(int masterKeyIndex, int algorithmMode,AlgorithmMode algorithm, String mackcv){
        byte[] macResult = null;
        byte[] data;
        boolean b = activateAndLoadKey(algorithm== AlgorithmMode.SM4?0x32:0x31, masterKeyIndex, algorithmMode);
        if(b) {
            if (algorithm == AlgorithmMode.DES) {
                data = ISOUtils.hex2byte("0000000000000000");
                macResult = desEncrypt(0x31, masterKeyIndex, algorithmMode, data);
                this.logger.debug("" + (macResult != null ? ISOUtils.hexString(macResult) : "") + "" + mackcv);
                if(macResult!=null) {
                    String tmpcryptograph = ISOUtils.hexString(macResult);
                    return tmpcryptograph.startsWith(mackcv);
                }else {
                    this.logger.error("[checkMacKcv] 0x31 return null");
                    return false;
                }
            } else if (algorithm == AlgorithmMode.SM4) {
                data = ISOUtils.hex2byte("00000000000000000000000000000000");
                macResult = desEncrypt(0x32, masterKeyIndex, algorithmMode, data);
                this.logger.debug("" + (macResult != null ? ISOUtils.hexString(macResult) : "") + "" + mackcv);
                if(macResult!=null) {
                    String tmpcryptograph = ISOUtils.hexString(macResult);
                    return tmpcryptograph.startsWith(mackcv);
                }else {
                    this.logger.error("[checkMacKcv] 0x32 return null");
                    return false;
                }
            }
            return false;
        }else{
            this.logger.error("[checkMacKcv]activeAndLoadWK failed");
            return false;
        }

    }

    private boolean writeKeyFile(int masterKeyIndex,String type,String keyValue){
        logger.debug("[keyFileWriter] masterKeyIndex:"+masterKeyIndex+";wkType:"+type);
        KeyFileStore keyFileStore=new KeyFileStore(this.context);
        Map<String,KeyRecord> map=keyFileStore.readAll();
        KeyRecord record=map.get(String.valueOf(masterKeyIndex));
        if(record==null){
            record=new KeyRecord();
        }
        if(type.equals("PIN")){
            record.setPinKey(keyValue);
        }else if(type.equals("PIN_SM4")){
            record.setPinSm4Key(keyValue);
        }else if(type.equals("TRACK")){
            record.setTrackKey(keyValue);
        }else if(type.equals("TRACK_SM4")){
            record.setTrackSm4Key(keyValue);
        }else if(type.equals("MAC")){
            record.setMacKey(keyValue);
        }else if(type.equals("MAC_SM4")){
            record.setMacSm4Key(keyValue);
        }else if(type.equals("DATAENCRY")){
            record.setDataEncryptKey(keyValue);
        }else if(type.equals("DATAENCRY_SM4")){
            record.setDataEncryptSm4Key(keyValue);
        }
        record.setMasterKeyIndex(String.valueOf(masterKeyIndex));
        map.put(String.valueOf(masterKeyIndex),record);
        return keyFileStore.writeAll(map);
    }

    private boolean loadMasterKeyByMk(AlgorithmMode datatype,byte[] password,int index,int keyUsage){
        if(index<0||index>167){
            logger.error("[loadMasterKeyByMk]key index error,not 0-167");
            throw new DeviceInvokeException("[loadMasterKeyByMk]key index error");
        }else if(datatype==AlgorithmMode.AES){
            throw new DeviceInvokeException("unsupport AES algorithm mode");
        }
        if(!clearMainKey(index)){
            logger.error("[loadMasterKeyByMk]clearMainKey failed----");
            return false;
        }
       boolean isActive= activeWorkingKey(datatype==AlgorithmMode.SM4?0x32:0x31, index, 0);
        if(!isActive){
            logger.error("[loadMasterKeyByMk]active failed");
            return false;
        }
        byte[] wentDate=new byte[16];
        Arrays.fill(wentDate, (byte) 56);
        int count=4+wentDate.length*2+password.length*2+2;
        byte [] data=new byte[count];
        data[0]= (byte) 0x1b;
        data[1]= (byte) 0x6d;
        data[2]= (byte) keyUsage;
        data[3]= (byte) index;
        wentDate=transport.expandBytes(wentDate, wentDate.length);
        System.arraycopy(wentDate, 0, data, 4, wentDate.length);
        byte[] keyData=transport.expandBytes(password, password.length);
        System.arraycopy(keyData, 0, data, 4+wentDate.length, keyData.length);
        byte[] dataCheckValue=new byte[]{};
        System.arraycopy(dataCheckValue, 0, data, 4+wentDate.length+keyData.length, 2);
        byte[] result=transport.sendCommand(null,data,2000,true);
        if(result==null){
            logger.error("");
            return false;
        }
        byte[] resultData=transport.exchange(new byte[]{},2000);
        byte[] code = new byte[] {resultData[resultData.length - 1]};
        if (Arrays.equals(code, new byte[] {(byte) 0xAA})) {
            logger.debug("[loadMasterKeyByMk]装载秘文主密钥成功");
            return true;
        }else{
            logger.error(""+(resultData==null?"null":ISOUtils.hexString(resultData)));
            return  false;
        }
    }

    private byte[] mainKeyDecrypt(int mainKeyIndex,byte[] data){
        // request msg: 1B 4B | key index(1) | data | CR LF
        byte[] cmd1=new byte[1+2+data.length+2];
        cmd1[0]=0x1b;
        cmd1[1]=0x4b;
        cmd1[2]=(byte) mainKeyIndex;
        System.arraycopy(data, 0, cmd1, 3, data.length);
        cmd1[cmd1.length-2]=0x0d;
        cmd1[cmd1.length-1]=0x0a;
        byte[] result=transport.sendCommand(null,cmd1,2000,true);
        if(result==null){
            logger.error("[mainKeyDecrypt]Serial port communication failure");
            return null;
        }
        byte[] input=new byte[]{};
        byte[] resultData=transport.exchange(input,2000);
        logger.debug(ISOUtils.hexString(resultData));
        byte[] code = new byte[] {resultData[resultData.length - 1]};
        if (Arrays.equals(code, new byte[] {0x02})){
            //read the key data: C0 02 00 3C + len
            input=new byte[]{};
            resultData=transport.exchange(input,2000);
            byte  keyLen=resultData[resultData.length - 1];
            byte [] resultLen=PinpadTransport.toLengthBytes(keyLen);
            byte[] cmd=new byte[]{(byte) 0xC0,0x02,0x00,0x3c,resultLen[0],resultLen[1]};
            byte[] keyData=transport.exchange(cmd,2000);
            byte[] out=new byte[keyLen];
            System.arraycopy(keyData, keyData.length-keyLen, out, 0, keyLen);
            logger.debug("[mainKeyDecrypt] the result length: " + keyLen);
            return transport.compressBytes(out, keyLen);
        }else{
            logger.error("[mainKeyDecrypt]The format is wrong. Not end with 02");
            return null;
        }
    }

    private byte[] encryptOverseas(int randomKeyMode, byte[] randomKey, byte[] data, boolean needCrc) {
        int verificationMode = 0;//校验模式
        //返回的数据
        byte[] outBuffer;
        //发向SP的数据
        byte[] cmdBuffer;
        //Message type "80"
        byte[] msgType = {0x38, 0x30};

        int headerLen = 6 + randomKey.length;
        int cmdLen;
        cmdLen = data != null ? headerLen + data.length : headerLen;
        cmdBuffer = new byte[cmdLen];

        //随机密钥模式
        cmdBuffer[0] = (byte)randomKeyMode;
        //operation mode, from the checksum flag and whether data is present
        if (needCrc) {
            if (data == null) {
                cmdBuffer[1] = (byte) 2;
            } else {
                cmdBuffer[1] = (byte) 1;
            }
        } else {
            if (data != null) {
                cmdBuffer[1] = (byte) 3;
            } else {
                cmdBuffer[1] = (byte) 4;
            }
        }

        //length of random key
        byte[] randomKeyLenBytes = InnerUtils.intToBytes(randomKey.length, 2, true);
        System.arraycopy(randomKeyLenBytes, 0, cmdBuffer, 2, randomKeyLenBytes.length);

        //随机密钥
        System.arraycopy(randomKey, 0, cmdBuffer, 4, randomKey.length);

        if (data == null) {
            cmdBuffer[4 + randomKey.length] = 0x01;
        } else {
            cmdBuffer[4 + randomKey.length] = 0x00;
        }

        //Checksum algorithm
        cmdBuffer[5 + randomKey.length] = (byte) verificationMode;

        if (data != null) {
            int dataLeng = randomKey.length + data.length + 6;
            System.arraycopy(data, 0, cmdBuffer, dataLeng - data.length, data.length);
        }

        byte[] resultData;
        int timeout = 4 * 1000;
        resultData = transport.sendCommand(msgType, cmdBuffer, timeout,true);
        if (resultData == null || resultData[0] == FAILURE_CODE) {
            String tips = resultData == null ? "null" : InnerUtils.hexString(resultData);
            throw new DeviceRTException(-103, "Encryption data failure,res=" + tips);
        }

        transport.flush();

        byte[] responseData = new byte[]{resultData[0], resultData[1]};
        if (!Arrays.equals(responseData, new byte[]{})) {
            String tips = resultData == null ? "null" : InnerUtils.hexString(resultData);
            throw new DeviceRTException(-103, "Encrypt data failure,res=" + tips);
        }
        responseData = new byte[]{resultData[4], resultData[5]};
        if (Arrays.equals(responseData, new byte[]{0x30, 0x30})) {
            byte[] dataLen = new byte[2];
            System.arraycopy(resultData, 6, dataLen, 0, dataLen.length);
            outBuffer = new byte[InnerUtils.bytesToInt(dataLen, 0, 2, true)];
            System.arraycopy(resultData, 8, outBuffer, 0, InnerUtils.bytesToInt(dataLen, 0, 2, true));
            return outBuffer;
        } else {
            logger.error("encryptOverseas Enctyption data error.");
            String answerCode = new String(new byte[]{resultData[4], resultData[5]});
            String errorInfo;
            if ("02".equals(answerCode)) {
                errorInfo = "General error";
            } else if ("42".equals(answerCode)) {
                errorInfo = "bad key tag";
            } else if ("43".equals(answerCode)) {
                errorInfo = "bad key index";
            } else if ("45".equals(answerCode)) {
                errorInfo = "bad data length ";
            } else {
                errorInfo = "Error";
            }
            logger.error("[encryptOverseas] errorInfo:"+errorInfo);
            throw new DeviceRTException(-103,
                    "Encrypt data failure:" + " AnswerCode = " + answerCode
                            + "ERROR = " + errorInfo + ",res=" + (resultData == null ? "null" : InnerUtils.hexString(resultData)));
        }
    }


    private void startPlainPinInput(final int askPinRule, PinInputListener pinInputListener, PinpadExtParams params){
        PinpadExtParams tmp_params=params;
        if(params==null){
            tmp_params=new PinpadExtParams(0,6);
        }
    if (model != PinpadModel.SP) {
        throw new UnsupportedOperationException("The overseas of sp100 does not support this method");
       }
        boolean isSet = setPinLength(tmp_params.getInputMinLen(), tmp_params.getInputMaxLen());
        if (!isSet) {
            logger.error("[startExternalPlainPinInput]Set pin length failure");
            pinInputListener.onError(-1, "Set pin length failure.");
        } else {
            int timeout = 1000 + askPinRule * 1000;
            byte[] cmd1 = new byte[]{};
            byte[] in=null;
            byte[] result = transport.sendCommand(in, cmd1, timeout, true);
            if (result == null) {
                pinInputListener.onError(-1, "Serial port communication failure");
                return;
            }
            byte[] resultData = null;
            try {
                byte[] input = new byte[]{};
                resultData = transport.exchange(input, timeout);
                byte[] code = new byte[]{resultData[resultData.length - 1]};
                if (Arrays.equals(code, new byte[]{(byte) 0xAA})) {
                    byte[] cmd = new byte[]{};
                    result = transport.sendCommand(null, cmd, 2000, true);
                    if (result == null) {
                        pinInputListener.onError(-1, "Serial port communication failure");
                        return;
                    }
                    //Output of plaintext pin: C0 02 + 2 byte int(5000) + pin length
                    byte[] timeBytes = PinpadTransport.toTwoBytes(5000);
                    input = new byte[]{};
                    resultData = transport.exchange(input, 2000);
                    code = new byte[]{resultData[resultData.length - 1]};
                    if (Arrays.equals(code, new byte[]{0x02})) {
                        input = new byte[]{};
                        resultData = transport.exchange(input, 2000);
                        byte keyLen = resultData[resultData.length - 1];
                        logger.debug("[startExternalPlainPinInput]Password length:"+keyLen);
                        byte[] resultLen = PinpadTransport.toLengthBytes(keyLen);
                        byte[] cmd2 = new byte[]{(byte) 0xC0, 0x02, timeBytes[0], timeBytes[1], resultLen[0], resultLen[1]};
                        byte[] keyData = transport.exchange(cmd2, 2000);
                        logger.debug("[startExternalPlainPinInput]Get plain pin \uff0cresult length:"+(keyData==null? "null":String.valueOf(keyData.length)));
                        byte[] out = new byte[keyLen];
                        System.arraycopy(keyData, keyData.length - keyLen, out, 0, keyLen);
                        pinInputListener.onFinish(keyLen / 2, transport.compressBytes(out, keyLen), null);
                        logger.debug("[startExternalPlainPinInput]Plain pin length\uff1a"+(keyLen / 2));
                        return;

                    } else {
                        pinInputListener.onError(-1, "The format is wrong.");
                        return;
                    }
                } else if (Arrays.equals(code, new byte[]{0x55})) {
                    //Press the cancel button
                    logger.debug("[startExternalPlainPinInput]Press cancal key");
                    pinInputListener.onCancel();
                    return;
                } else if (Arrays.equals(code, new byte[]{0x00})) {
                    logger.debug("[startExternalPlainPinInput]Invoke cancel interface");
                    pinInputListener.onCancel();
                    return;
                } else {
                    pinInputListener.onError(-1, "Input pin failure.");
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                boolean isTimeout = e.fillInStackTrace() instanceof ProcessTimeoutException;
                this.resetPinpad();
                if (isTimeout) {
                    pinInputListener.onTimeout();
                    return;
                } else {
                    pinInputListener.onError(-1, "Input pin failure:" + e.getMessage());
                    return;
                }
            }
       }
    }


    private class CodedMessage {
        private String text;

        private int code;

        public CodedMessage(String text, int code) {
            this.text = text;
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public int getCode2() {
            return code;
        }
    }

}
