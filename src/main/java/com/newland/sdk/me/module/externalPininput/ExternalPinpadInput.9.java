package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractDeviceModule;
import com.newland.sdk.utils.ISOUtils;
import java.util.Arrays;

public class ExternalPinpadInput extends AbstractDeviceModule implements ExtPinpadModule{

    private static int activeKeySlot = 1 ;
    private Context context;
    private PinpadModel model = PinpadModel.SP;
    private PinpadTransport transport;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");

    private int cachedKeyIndex = -1;
    private int cachedKeyIndex2 = -1;
    private int cachedCipherIndex = -1;
    private WorkingKeyType cachedWorkingKeyType = null;

    /**
     * @param rsaIndex      索引号
     * @param rsaModulus    modulus的二进制数据,
     * @param rsaExponent   exponent的二进制数据,
     */
    @Override
    public boolean loadRSA(int rsaIndex, int keyLength, byte[] rsaModulus, byte[] rsaExponent){
        //写入秘钥RSA索引
        byte cmdKeyIndex = (byte) rsaIndex;
        byte[] cmdKeyLength = InnerUtils.intToBytes(keyLength,2,true);
        logger.debug("[loadRSA] keyLength:"+ (cmdKeyLength == null?null: ISOUtils.hexString(cmdKeyLength)));
        byte[] cmdKeylenModulus = InnerUtils.intToBytes(rsaModulus.length,2,true);
        logger.debug("[loadRSA] moduleLen:"+ (cmdKeylenModulus == null?null:ISOUtils.hexString(cmdKeylenModulus)));
        byte[] cmdKeylenExponent = InnerUtils.intToBytes(rsaExponent.length,2,true);
        logger.debug("[loadRSA] exponentLen:"+ (cmdKeylenExponent == null?null:ISOUtils.hexString(cmdKeylenExponent)));
        if(model == PinpadModel.SP){
            try {
                byte[] sendData = new byte[1+1+1 + 2 +2 + rsaModulus.length + 2 + rsaExponent.length + 4+2];
                sendData[0] = 0x1b;

                //指令
                sendData[1] = 0x67;

                //索引号
                sendData[2] = (byte)(cmdKeyIndex);

                //密钥长度
                System.arraycopy(cmdKeyLength,0,sendData,3,2);

                //密钥Modulus 长度
                System.arraycopy(cmdKeylenModulus,0,sendData,5,2);
                logger.debug("[loadRSA] sendData:"+ISOUtils.hexString(sendData));

                //密钥Modulus
                System.arraycopy(rsaModulus,0,sendData,7,rsaModulus.length);
                logger.debug("[loadRSA] sendData:"+ISOUtils.hexString(sendData));

                //密钥Exponent 长度
                System.arraycopy(cmdKeylenExponent,0,sendData,7+rsaModulus.length,2);
                logger.debug("[loadRSA] sendData:"+ISOUtils.hexString(sendData));

                //密钥Exponent
                System.arraycopy(rsaExponent,0,sendData,7+rsaModulus.length+2,rsaExponent.length);
                logger.debug("[loadRSA] sendData:"+ISOUtils.hexString(sendData));

                //保留的4字节
                byte[] reserve16byte = new byte[]{0x00,0x00,0x00,0x00};
                System.arraycopy(reserve16byte,0,sendData,7+rsaModulus.length+2+rsaExponent.length,4);

                byte[] reserve16byte1 = new byte[]{};
                System.arraycopy(reserve16byte1,0,sendData,7+rsaModulus.length+2+rsaExponent.length+4,2);
                logger.debug("[loadRSA] sendData:"+ISOUtils.hexString(sendData));
                byte[] respData = transport.sendCommand(null,sendData,2000, true);

                if (null == respData) {
                    logger.error("[loadRSA] oversea sp100 loadRSA()---Serial port communication failure");
                    return false;
                }
                byte[] respData2 = transport.readResponse(new byte[]{},2000);
                byte st = respData2[(respData2.length - 1)];
                byte[] b = new byte[]{st};
                if (Arrays.equals(b, new byte[]{(byte) 0xAA})) {
                    return true;
                } else {
                    return false;
                }
            }catch (Exception e){
                    e.printStackTrace();
                return false;
            }

        }
        byte[] cmdIndex = new byte[]{0x37,0x69};
        byte[] cmdData = new byte[1+2+2 + rsaModulus.length + 2 + rsaExponent.length + 4];
        // 写Index
        cmdData[0] = cmdKeyIndex;
        //密钥长度
        System.arraycopy(cmdKeyLength,0,cmdData,1,2);

        //密钥Modulus 长度
        System.arraycopy(cmdKeylenModulus,0,cmdData,3,2);
        logger.debug("[loadRSA] reqData:"+ISOUtils.hexString(cmdData));

        //密钥Modulus
        System.arraycopy(rsaModulus,0,cmdData,5,rsaModulus.length);
        logger.debug("[loadRSA] reqData:"+ISOUtils.hexString(cmdData));

        //密钥Exponent 长度
        System.arraycopy(cmdKeylenExponent,0,cmdData,5+rsaModulus.length,2);
        logger.debug("[loadRSA] reqData:"+ISOUtils.hexString(cmdData));

        //密钥Exponent
        System.arraycopy(rsaExponent,0,cmdData,7+rsaModulus.length,rsaExponent.length);
        logger.debug("[loadRSA] reqData:"+ISOUtils.hexString(cmdData));

        //保留的4字节
        byte[] reserve16byte = new byte[]{0x00,0x00,0x00,0x00};
        System.arraycopy(reserve16byte,0,cmdData,7+rsaModulus.length+rsaExponent.length,4);

        byte[] rspCode = transport.sendCommand(cmdIndex,cmdData, 2000, true);
        logger.debug("[loadRSA] load rsa rspCode:"+  (rspCode == null ?null:ISOUtils.hexString(rspCode)));
        if(rspCode == null && rspCode[0] != 0x06){
            logger.error("[loadRSA] load RSA failure,response code:" + (rspCode == null ? "null" : InnerUtils.hexString(rspCode)));
            return false;
        }
        transport.completeCommand();

        return true;
    }

    @Override
    public boolean loadWorkingKey(WorkingKeyType wkType, AlgorithmMode algorithmMode, int masterKeyIndex, int workingKeyIndex, byte[] workingKey, byte[] checkValue) {
        logger.debug("[loadWorkingKey] wkType:" + wkType + "; algorithmMode:" + algorithmMode + ";masterKeyIndex:" + masterKeyIndex + ";workingKeyIndex:" + workingKeyIndex);
        if(model == PinpadModel.SP){
            if ((masterKeyIndex < 0) || (masterKeyIndex > 167)) {
                logger.error("[loadWorkingKey] Parameter error, master key is beyond the scope of 0-167.");
                return false;
            }
            //可以加PIN工作密钥、MAC工作密钥
            boolean result = false;
            cachedKeyIndex = -1;
            cachedKeyIndex2 = -1;
            cachedCipherIndex = -1;
            cachedWorkingKeyType = null;

                switch (wkType) {
                    case MAC:
                        switch (algorithmMode) {
                            case DES:
                                result = loadWorkingKeyIfChanged(0x31, masterKeyIndex, ExternalPinpadInput.activeKeySlot, workingKey, WorkingKeyType.MAC);
                                if (checkValue != null && checkValue.length > 0) {
                                    result = verifyKeyCheckValue(masterKeyIndex, ExternalPinpadInput.activeKeySlot, AlgorithmMode.DES, ISOUtils.hexString(checkValue));
                                }
                                loadWorkingKeyByName(masterKeyIndex, "MAC", InnerUtils.hexString(workingKey));
                                break;
                            case SM4:
                                result = loadWorkingKeyIfChanged(0x32, masterKeyIndex, ExternalPinpadInput.activeKeySlot, workingKey, WorkingKeyType.MAC);
                                if (checkValue != null && checkValue.length > 0) {
                                    result = verifyKeyCheckValue(masterKeyIndex, ExternalPinpadInput.activeKeySlot, AlgorithmMode.SM4, ISOUtils.hexString(checkValue));
                                }
                                loadWorkingKeyByName(masterKeyIndex, "MAC_SM4", InnerUtils.hexString(workingKey));
                                break;
                            default:
                                throw new UnsupportedOperationException("Don`t support the algorithmMode");
                        }
                        break;
                    case PIN:
                        switch (algorithmMode) {
                            case DES:
                                result = loadWorkingKeyByName(masterKeyIndex, "PIN", InnerUtils.hexString(workingKey));
                                break;
                            case SM4:
                                result = loadWorkingKeyByName(masterKeyIndex, "PIN_SM4", InnerUtils.hexString(workingKey));
                                break;
                            default:
                                throw new UnsupportedOperationException("Don`t support the algorithmMode");
                        }
                        break;
                    case TRACK:
                        switch (algorithmMode) {
                            case DES:
                                if(workingKeyIndex == 199){
                                    result = loadWorkingKeyByName(masterKeyIndex, "DATAENCRY", InnerUtils.hexString(workingKey));
                                }else {
                                    result = loadWorkingKeyByName(masterKeyIndex, "TRACK", InnerUtils.hexString(workingKey));
                                }
                                break;
                            case SM4:
                                if(workingKeyIndex == 199){
                                    result = loadWorkingKeyByName(masterKeyIndex, "DATAENCRY_SM4", InnerUtils.hexString(workingKey));
                                }else {
                                    result = loadWorkingKeyByName(masterKeyIndex, "TRACK_SM4", InnerUtils.hexString(workingKey));
                                }
                                break;
                            default:
                                throw new UnsupportedOperationException("Don`t support the algorithmMode");
                        }
                        break;
                    default:
                        result = false;
                        break;
                }

                if (!result) {
                    logger.error("[loadWorkingKey] Load working key failure.");
                    return false;
                }

        }else if(model == PinpadModel.SP_OVERSEAS){
            //海外
            byte[] cmd = new byte[]{0x35, 0x30};
            //指令数据
            byte[] reqData = new byte[6+workingKey.length];
            if(checkValue != null && checkValue.length >= 3){
                reqData = new byte[6+workingKey.length+3];
            }

            //主密钥索引
            reqData[0] = (byte) masterKeyIndex;

            //算法模式
            byte algorithm;
            switch (algorithmMode){
                case DES:
                    algorithm = 0x02;
                    break;
                case AES:
                    algorithm = 0x01;
                    break;
                case SM4:
                    algorithm = 0x03;
                    break;
                    default:
                        algorithm = 0x02;
                        break;
            }
            reqData[1] = algorithm;

            //密钥类型
            byte keyType;
            switch (wkType){
                case PIN:
                    keyType = 0x00;
                    break;
                case MAC:
                    keyType = 0x01;
                    break;
                case TRACK:
                    keyType = 0x02;
                    break;
                default:
                    throw new UnsupportedOperationException("The overseas  of sp100 does not support this workingkey type");
            }
            reqData[2] = keyType;


            //密钥索引
            reqData[3] = (byte) workingKeyIndex;

            //密钥长度
            byte[] keyLen = InnerUtils.intToBytes(workingKey.length,2,true);
            System.arraycopy(keyLen,0,reqData,4,keyLen.length);

            //工作密钥
            System.arraycopy(workingKey,0,reqData,6,workingKey.length);

            if(checkValue != null && checkValue.length >= 3){
                //校验值
                System.arraycopy(checkValue,0,reqData,6+workingKey.length,3);
            }

            //发送指令
            byte[] responData = transport.sendCommand(cmd,reqData, 2000, true);

            if (null == responData || (responData[0] == 0x15)) {
                logger.error("[loadWorkingKey]load working key failed,res=" + (null == responData ? "null" : InnerUtils.hexString(responData)));
                return false;
            }
            transport.completeCommand();

            if(!Arrays.equals(new byte[]{responData[0] ,responData[1]}, new byte[]{})){
                logger.error("[loadWorkingKey] load working key failed,res=" + (null == responData ? "null" : InnerUtils.hexString(responData)));
                return false;
            }

            if(!Arrays.equals(new byte[]{responData[3] ,responData[4]}, new byte[]{0x30, 0x30})){
                logger.error("Load workingkey failure.");
                String ErrorCodeStr = new String(new byte[]{responData[3] ,responData[4]});
                String Error = "Error";
                if("02".equals(ErrorCodeStr)){
                    Error = "General error";
                }else if("42".equals(ErrorCodeStr)){
                    Error = "bad key tag";
                }else if("43".equals(ErrorCodeStr)){
                    Error = "bad key index";
                }else if("45".equals(ErrorCodeStr)){
                    Error = "bad data length ";
                }else if("46".equals(ErrorCodeStr)){
                    Error = "Invalid block";
                }
                logger.error("[loadWorkingKey] load working key failed: AnswerCode = " + ErrorCodeStr + "ERROR = "+Error+",res=" + (null == responData ? "null" : InnerUtils.hexString(responData)));
                return false;
            }
            logger.debug("[loadWorkingKey] Load workingkey success.");
        }

        return true;
    }

    /**
     * @param plaintext RSA 加密/解密数据
     */
    @Override
    public byte[] rsaEncryDecry(int rsaIndex, byte[] plaintext){
        logger.debug("[rsaEncryDecry] index:"+rsaIndex+";data:"+ (plaintext==null?null:ISOUtils.hexString(plaintext)));
        if(this.model == PinpadModel.SP){
            if(plaintext == null || plaintext.length < 1){
                logger.error("[rsaEncryDecry] input data shouldn't be null");
                return null;
            }
            logger.debug("[rsaEncryDecry] data.length:"+plaintext.length);
            byte[] reqData = new byte[1+1+1+2+plaintext.length+2];
            //指令
            reqData[0] = 0x1b;
            reqData[1] = 0x69;

            //SWKAdress
            reqData[2] = (byte)(rsaIndex);

            //data length
            byte[] NumBuf = InnerUtils.intToBytes(plaintext.length,2,true);
            System.arraycopy(NumBuf,0,reqData,3,2);

            //数据
            System.arraycopy(plaintext,0,reqData,3+2,plaintext.length);

            byte[] data2 = new byte[]{};
            System.arraycopy(data2,0,reqData,3+2+plaintext.length,2);
            logger.debug("[rsaEncryDecry] sendData:"+ISOUtils.hexString(reqData));
            byte[] respData = transport.sendCommand(null,reqData, 2000, true);

            if (null == respData) {
                logger.error("[rsaEncryDecry] Serial port communication failure");
                return null;
            }
            logger.debug("[rsaEncryDecry] rsa-respData1:"+ISOUtils.hexString(respData));
            //接收第2次响应数据
            byte[] respData2 = transport.readResponse(new byte[]{},2000);
            logger.debug("[rsaEncryDecry] rsa-respData2:"+ISOUtils.hexString(respData2));
            logger.debug("[rsaEncryDecry] the result："+( null == respData2?"null":InnerUtils.hexString(respData2)));
            if (null == respData2) {
                return null;
            }

            byte[] bRet = new byte[2];
            System.arraycopy(respData2,0,bRet,0,2);
            if(Arrays.equals(bRet, new byte[]{(byte) 0xC0, 0x02})){
                byte[] buf = new byte[2];
                System.arraycopy(respData2, 2, buf, 0, 2);
                if (!Arrays.equals(buf, new byte[]{0x00, 0x00})) {
                    logger.error("[rsaEncryDecry]  failed,status:" + ISOUtils.hexString(bRet));
                    return null;
                }

                System.arraycopy(respData2, 4, buf, 0, 2);
                int len = InnerUtils.bytesToInt(buf,0,2,true);
                byte[] result = new byte[len];
                if (respData2.length-2-2-2 != len) {
                    logger.error("[rsaEncryDecry] RSrspEncryDecryCode.lengthAEncryDecry failed,encrypt data length error,expected:" + len + ", " + "but received:" + (respData2.length - 6));
                    return null;
                }
                System.arraycopy(respData2, 6, result, 0, len);
                logger.debug("[rsaEncryDecry] the result："+InnerUtils.hexString(result));

                // 数据合法性判断
                if(len == 1){
                    //密文为 U
                    byte[] bRsaU = new byte[]{0x55};
                    if(Arrays.equals(result,bRsaU)){
                        // 加密失败,密文为U
                        result =  null;
                    }
                }

                byte[] buff= new byte[2];
                System.arraycopy(result, 1, buff, 0, 2);
                int rsalen = InnerUtils.bytesToInt(buff,0,2,true);
                byte[] rsaresult = new byte[rsalen];
                if (result.length-3 != rsalen) {
                    logger.error("[rsaEncryDecry] RSrspEncryDecryCode.lengthAEncryDecry failed, expected:" + rsalen + ", " + "but received:" + (respData2.length - 6));
                    return  null;
                }
                System.arraycopy(result, 3, rsaresult, 0, rsalen);
                logger.debug("[rsaEncryDecry] the result："+InnerUtils.hexString(rsaresult));
                return rsaresult;
            }
            return null;
        }

            byte[] cmdIndex = new byte[]{0x37,0x6b};
            byte[] data = new byte[1 + 2 + plaintext.length];
            //写Index
            data[0] = (byte) (rsaIndex);
            //写length
            byte[] lenBuf = InnerUtils.intToBytes(plaintext.length,2,true);
            System.arraycopy(lenBuf,0,data,1,2);
            System.arraycopy(plaintext, 0, data, 3, plaintext.length);
            logger.debug("[rsaEncryDecry] rsa encry reqData:"+ISOUtils.hexString(data));
            byte[] responData = transport.sendCommand(cmdIndex,data, 2000, true);

            logger.debug("[rsaEncryDecry] rsa encry rspCode:"+  (responData == null ?null:ISOUtils.hexString(responData)));
            if (null == responData || responData[0] == (byte) 0x15) {
                throw new DeviceRTException(-103,"RSA Encryption data failure,res=" + (null == responData ? "null" : InnerUtils.hexString(responData)));
            }
            transport.completeCommand();
            if (Arrays.equals(new byte[]{responData[0], responData[1]}, new byte[]{0x37,0x6c})) {
                if (Arrays.equals(new byte[]{responData[3], responData[4]}, new byte[]{0x30, 0x30})) {
                    int len = InnerUtils.bytesToInt(new byte[]{responData[5], responData[6]},0,2,true);
                    logger.debug("[rsaEncryDecry] rsa len :"+len);
                    byte[] result = new byte[len];
                    System.arraycopy(responData,7,result,0,result.length);
                    logger.debug("[rsaEncryDecry] rsa encry/decry result:"+ISOUtils.hexString(result));
                    return result;
                } else {
                    logger.error("[rsaEncryDecry] error code:" + ISOUtils.hexString(new byte[]{responData[3], responData[4]}));
                }
            } else {
                // 默认接收处理
                logger.error("[rsaEncryDecry] message type error---");
            }


        return null;
    }

}
