package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadExtParams;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.DeviceRTException;
import com.newland.sdk.mtype.ProcessTimeoutException;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtype.util.InnerUtils;
import com.newland.sdk.mtypex.AbstractDeviceModule;
import com.newland.sdk.utils.ISOUtils;
import java.util.Arrays;

public class ExternalPinpadInput extends AbstractDeviceModule implements ExtPinpadModule {
    private Context context;
    private static int defaultKeyIndex = 0;//工作密钥索引;
    private PinpadModel model = PinpadModel.SP;
    private PinpadTransport transport;
    private PinpadExtParams extParams;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
    private int cachedKeyIndex = -1;
    private int cachedKeyIndex2 = -1 ;
    private int cachedCipherIndex = -1 ;
    private WorkingKeyType cachedWorkingKeyType = null;

    private boolean activateAndLoadKey(int desMode, int nGroupNo, int nSerialNo) {

        logger.debug("[activeAndLoadWK] desMode:"+desMode+";nGroupNo:"+nGroupNo+";nSerialNo:"+nSerialNo);
        if (desMode == 49){
            if (nSerialNo == 199){
                activeWorkingKey(desMode,nGroupNo,defaultKeyIndex);
            }else {
                activeWorkingKey(desMode,nGroupNo,nSerialNo);
            }

        }else if (desMode == 50) {
            if (nSerialNo == 199) {
                activeWorkingKey(desMode, nGroupNo, defaultKeyIndex);
            } else {
                activeWorkingKey(desMode, nGroupNo, nSerialNo);
            }

        }
        if (nSerialNo == 199) {
            //获取密钥密文
            logger.debug("[activeAndLoadWK] load DATAENCRY Workingkey begin");
            String keyStr = getWorkingKeyHex(nGroupNo, desMode == 49 ? "DATAENCRY" : "DATAENCRY_SM4");
            //获取到加密后的工作密钥
            if (keyStr == null || keyStr.length() == 0) {
                logger.error("Don`t exist the workingkey");
                return false;
            }
            if (!loadWorkingKeyIfChanged(desMode, nGroupNo, defaultKeyIndex, InnerUtils.hex2byte(keyStr), WorkingKeyType.TRACK)) {
                logger.error("[activeAndLoadWK] Encryption failure. Don`t exist the workingkey");
                return false;
            }
            logger.debug("[activeAndLoadWK] loadWorkingkey end");
        }else if (nSerialNo == defaultKeyIndex) {
            logger.debug("[activeAndLoadWK] loadWorkingkey begin");
            String keyStr = getWorkingKeyHex(nGroupNo, desMode == 49 ? "TRACK" : "TRACK_SM4");
            //获取到加密后的工作密钥
            if (keyStr == null || keyStr.length() == 0) {
                logger.error("[activeAndLoadWK] Don`t exist the workingkey");
                return false;
            }
            if (!loadWorkingKeyIfChanged(desMode, nGroupNo, defaultKeyIndex, InnerUtils.hex2byte(keyStr), WorkingKeyType.TRACK)) {
                logger.error("[activeAndLoadWK] Encryption failure. Don`t exist the workingkey");
                return false;
            }
            logger.debug("[activeAndLoadWK] loadWorkingkey end");
        }
        return activeWorkingKey(desMode,nGroupNo,nSerialNo == 199 ? defaultKeyIndex : nSerialNo);
    }

    private byte[] encryptDukptOverseas(int nSerialNo, byte[] decryptData, byte[] ksn, boolean reset) {
        logger.debug("[encryptDukptOverseas] dukptIndex:" + nSerialNo + ";input len:" + (decryptData == null ? null : decryptData.length) + ";cbcInit：" + (ksn == null ? null : ISOUtils.hexString(ksn)));
        byte Command_Group[] = {55, 101};//dukpt
        byte data[] = new byte[decryptData.length + 5];
        if (ksn != null) {
            data = new byte[decryptData.length + 5 +ksn.length];
        }
        byte[] nKeyId = new byte[1];
        nKeyId[0] = (byte)nSerialNo;
        System.arraycopy(nKeyId, 0, data, 0,1);
        nKeyId[0] =  4; //dukpt
        System.arraycopy(nKeyId, 0, data, 1,1);
        if (reset) {
            if (ksn == null) {
                nKeyId[0] = 2;
            }else{
                nKeyId[0] = 1;
            }
        }else{
            if (ksn != null) {
                nKeyId[0] = 3;
            }else{
                nKeyId[0] = 4;
            }
        }
        System.arraycopy(nKeyId, 0, data, 2,1);
        nKeyId  = InnerUtils.intToBytes(decryptData.length,2,true);
        System.arraycopy(nKeyId, 0, data, 3,nKeyId.length);
        System.arraycopy(decryptData, 0, data, 5, decryptData.length);
        if (ksn != null) {
            System.arraycopy(ksn, 0, data,5 + decryptData.length, ksn.length);
        }
        byte[] rsp = transport.exchange(Command_Group,data,4000,true);
        //判断是否能够获取rsp电响应数据，获取不到报错
        if (rsp == null || rsp[0] == 21){
            throw new DeviceRTException(-103, "dukpt Encryption data failure,res="+(rsp==null?"null": InnerUtils.hexString(rsp)));
        }
        transport.close();
        logger.debug("[encryptDukptOverseas]dukpt encry/decry rspCode:"+(rsp == null ? null : ISOUtils.hexString(rsp)));
        byte command_rsp[] = {55, 102};
        byte[] rspCode = {rsp[0], rsp[1]};
        if (!Arrays.equals(rspCode, command_rsp)) {
            throw new DeviceRTException(-103, "Encrypt data failure,res="+(rsp==null?"null": InnerUtils.hexString(rsp)));
        }
        byte[] answerCode = {rsp[3],rsp[4]};
        if (!Arrays.equals(answerCode, new byte[]{'0','0'} )) {
            logger.error("dukpt Enctyption data error.");
            String str = new String(new byte[]{rsp[3],rsp[4]});
            String errorInfo;
            if ("02".equals(str)) {
                errorInfo = "General error";
            } else if ("03".equals(str)) {
                errorInfo = " Invalid param error";
            } else if ("01".equals(str)) {
                errorInfo = "bad key index";
            } else if ("04".equals(str)) {
                errorInfo = " Data len error";
            }else {
                errorInfo = "Error";
            }
            logger.error("[encryptDukptOverseas]errorInfo:"+errorInfo);
            throw new DeviceRTException(-103, "Encrypt data failure: AnswerCode = " + str
                    +"ERROR = " + errorInfo + ",res="+(rsp==null?"null": InnerUtils.hexString(rsp)));
        }
        byte[] len  = new byte[2];
        System.arraycopy(rsp, 5, len, 0, 2);
        byte[] finalData = new byte[InnerUtils.bytesToInt(len,0,2,true)];
        System.arraycopy(rsp, 7, finalData, 0, InnerUtils.bytesToInt(len,0,2,true));

        return finalData;
    }

    private byte[] encryptSm4Overseas(int nSerialNo, byte[] decryptData, byte[] ksn, boolean reset) {
        byte Command_Group[] = {55, 109};//sm4
        byte data[] = new byte[decryptData.length + 4];
        if (ksn != null) {
            data = new byte[decryptData.length + 4 +ksn.length];
        }
        byte[] nKeyId = new byte[1];
        nKeyId[0] = (byte)nSerialNo;
        System.arraycopy(nKeyId, 0, data, 0,1);
        if (reset) {
            if (ksn == null) {
                nKeyId[0] = 2;
            }else{
                nKeyId[0] = 1;
            }
        }else{
            if (ksn != null) {
                nKeyId[0] = 3;
            }else{
                nKeyId[0] = 4;
            }
        }
        System.arraycopy(nKeyId, 0, data, 1,1);
        nKeyId  = InnerUtils.intToBytes(decryptData.length,2,true);
        System.arraycopy(nKeyId, 0, data, 2,nKeyId.length);
        System.arraycopy(decryptData, 0, data, 4, decryptData.length);
        if (ksn != null) {
            System.arraycopy(ksn, 0, data,4 + decryptData.length, ksn.length);
        }
        byte[] rsp = transport.exchange(Command_Group,data,4000,true);
        //判断是否能够获取rsp电响应数据，获取不到报错
        if (rsp == null || rsp[0] == 21){
            throw new DeviceRTException(-103, "Encryption data failure,res="+(rsp==null?"null": InnerUtils.hexString(rsp)));
        }
        transport.close();
        byte command_rsp[] = {55, 110};
        byte[] rspCode = {rsp[0], rsp[1]};
        if (!Arrays.equals(rspCode, command_rsp)) {
            throw new DeviceRTException(-103, "Encrypt data failure,res="+(rsp==null?"null": InnerUtils.hexString(rsp)));
        }
        byte[] answerCode = {rsp[3],rsp[4]};
        if (!Arrays.equals(answerCode, new byte[]{'0','0'} )) {
            logger.error("[encryptSm4Overseas]Enctyption data error.");
            String str = new String(new byte[]{rsp[3],rsp[4]});
            String errorInfo;
            if ("02".equals(str)) {
                errorInfo = "General error";
            } else if ("03".equals(str)) {
                errorInfo = "Invalid param error tag";
            } else if ("01".equals(str)) {
                errorInfo = "bad key index";
            } else if ("04".equals(str)) {
                errorInfo = "bad data length ";
            }else {
                errorInfo = "Error";
            }
            logger.error("[encryptSm4Overseas] errorInfo:"+errorInfo);
            throw new DeviceRTException(-103, "Encrypt data failure: AnswerCode = " + str
                    + "ERROR = " + errorInfo + ",res=" + (rsp == null ? "null" : InnerUtils.hexString(rsp)));
        }
        byte[] len  = new byte[2];
        System.arraycopy(rsp, 5, len, 0, 2);
        byte[] finalData = new byte[InnerUtils.bytesToInt(len,0,2,true)];
        System.arraycopy(rsp, 7, finalData, 0, InnerUtils.bytesToInt(len,0,2,true));
        return finalData;
    }

    public String getSn(){
        try {
            String data = "";
            if (model == PinpadModel.SP){
                byte[] cmd = new byte[]{};
                byte[] rsp = transport.exchange(null,cmd,2000,true);
                if (rsp == null) {
                    logger.error("[getSn] Serial port communication failure");
                    return null;
                }
                rsp = transport.receive(new byte[]{},2000);
                byte[] start = new byte[]{rsp[rsp.length - 1]};
                if (!Arrays.equals(start, new byte[]{2})) {  //验证消息起始位
                    logger.error("[getSn]The format is wrong. Not end with 02");
                } else {
                    rsp = transport.receive(new byte[]{},2000);
                    int len = rsp[rsp.length-1];
                    byte[] lenBuf = PinpadTransport.toLengthBytes(len);
                    rsp = transport.receive(new byte[]{(byte) 0xC0, 2, (byte) 0, 0x0A, lenBuf[0], lenBuf[1]},2000);
                    byte[] response = new byte[len];
                    System.arraycopy(rsp, rsp.length - len, response, 0, len);
                    byte[] finalSn = transport.unpack(response, len);
                    logger.debug("[getSn]finalSn:" + (finalSn == null ? null : InnerUtils.hexString(finalSn)));
                    if (finalSn != null) {
                        data = new String(finalSn, "");
                    }
                    return data;
                }
            }else if (model == PinpadModel.SP_OVERSEAS){
                byte Command_Group[] = {54, 52};//查询密码键盘SN命令码
                byte[] rsp = transport.exchange(Command_Group, null, 2000,true);
                if (rsp == null || rsp[0] == 21){
                    logger.error("[getSn] Serial port communication failure.res="+(rsp==null?"null":InnerUtils.hexString(rsp)));
                    return null;
                }
                transport.close();
                byte command_rsp[] = {};//查询密码键盘SN响应码：无
                byte[] rspCode = {rsp[0], rsp[1]};
                if (Arrays.equals(rspCode, command_rsp)) {
                    byte[] snByte = new byte[16];
                    System.arraycopy(rsp, 3, snByte, 0, 16);
                    data = new String(snByte,"").trim();
                    logger.debug(data+"");
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    public void startExternalPinInput2(int nKeyDesMode, int nMasterGroup, int nGroupNo, int handleNo, String agcodePan, int timeoutInSec, PinInputListener listener) {
        String key = getWorkingKeyHex(handleNo, nKeyDesMode == 49 ? "PIN" : "PIN_SM4");
        if (key == null || key.length() == 0) {
            listener.onError(-1, "Don`t exist pin key");
            return;
        }
        //1.加载密钥
        if (!loadWorkingKeyIfChanged(nKeyDesMode, handleNo, defaultKeyIndex, InnerUtils.hex2byte(key), WorkingKeyType.PIN)) {
            listener.onError(-1, "Don`t exist pin key");
            return;
        }

        this.cachedKeyIndex = -1;
        this.cachedKeyIndex2 = -1;
        this.cachedCipherIndex = -1;
        this.cachedWorkingKeyType = null;
        //2.激活密钥
        boolean result= activeWorkingKey(nKeyDesMode, handleNo, defaultKeyIndex);
        //3.设置密码长度

        boolean result2 = setPinLength(nMasterGroup,nGroupNo);

        if (!result) {
            listener.onError(-1, "Activation pin key failure.");
            return;
        }else if (!result2){
            listener.onError(-1, "Set pin length failure.");
            return;
        }
        if (handleNo >= 0 && handleNo <= 167) {
            if (agcodePan == null || "".equals(agcodePan)) {
                //卡号为空
                logger.debug("[startExternalPinInput]Don't have pan.");
                agcodePan = "0000000000000000";
            }
            logger.debug("[startExternalPinInput]All pan："+agcodePan);
            //pan
            String pan = agcodePan.substring(agcodePan.length() - 13,agcodePan.length() - 1);
            logger.debug("[startExternalPinInput]The part of pan："+pan);

            //数据域
            byte[] data = new byte[17];
            //控制符ESC=0x1B,X=0x58,0=0x30
            data[0] = 0x1B;
            data[1] = 0x58;
            data[2] = 0x30;
            //传参PAN
            byte[] panBytes = pan.getBytes();
            System.arraycopy(panBytes, 0, data, 3, 12);
            //控制符CR=0x0D,LF=0x0A
            data[15] = 0x0D;
            data[16] = 0x0A;

            //发送
            byte[] rsp = transport.exchange(null,data,timeoutInSec*1000 + 1000,true);
            if (rsp == null){
                listener.onError(-1,"Serial port communication failure.");
                return;
            }
            //获取超时时间
            byte[] timeBuf = PinpadTransport.toLengthBytes(timeoutInSec);
            try {
                rsp = transport.receive(new byte[]{(byte) 0xC0, 2, timeBuf[0], timeBuf[1], 0, 1},timeoutInSec*1000 + 1000);
                logger.debug("[startExternalPinInput]Get pin，response:" + (rsp == null ? "null" : InnerUtils.hexString(rsp)));
                if (rsp != null && !Arrays.equals(new byte[]{rsp[rsp.length - 1]}, new byte[]{0x55})) {//判断是否遇到取消按键,按下取消键：0x55，按下确认键86
                    if(Arrays.equals(new byte[]{rsp[rsp.length - 1]}, new byte[]{0x56})) {
                        logger.debug("[startExternalPinInput]Press confirmation key");
                        //客户确认按键56，代表用户确认，回调返回给用户成功
                        listener.onFinish(0, new byte[0], null);
                    } else if (Arrays.equals(new byte[]{rsp[rsp.length - 1]}, new byte[]{2})) { //获取响应中起始段
                        rsp = transport.receive(new byte[]{(byte) 0xC0, 2, timeBuf[0], timeBuf[1], 0, 1},2000); //获取响应中的密码长度
                        int len = rsp[rsp.length - 1];
                        logger.debug("[startExternalPinInput]Password length" + len);
                        byte[] lenBuf = PinpadTransport.toLengthBytes(len);
                        rsp = transport.receive(new byte[]{(byte) 0xC0, 2, timeBuf[0], timeBuf[1], lenBuf[0], lenBuf[1]},2000); //根据response里面的长度字节获取密码密文
                        logger.debug("[startExternalPinInput]Get pin，response length:" + (rsp == null ? "null" : String.valueOf(rsp.length)));
                        byte[] response = new byte[len];
                        System.arraycopy(rsp, rsp.length - len, response, 0, len);
                        //成功，返回密文
                        listener.onFinish(len/2, transport.unpack(response,len), null);
                        logger.debug("[startExternalPinInput]Pin：" + (transport.unpack(response, len) == null ? "null" : "******"));
                    } else  if (Arrays.equals(new byte[]{rsp[rsp.length - 1]}, new byte[]{0})) {
                        //调用设备的取消接口
                        logger.debug("[startExternalPinInput]Invoke cancel interface");
                        listener.onCancel();
                    } else { //终止获取结果
                        listener.onError(-1, "The format is wrong.");
                    }
                } else {
                    logger.debug("[startExternalPinInput]Press cancel key");
                    listener.onCancel();

                }
            }catch (Exception e){
                e.printStackTrace();
                e.getCause();
                boolean isTimeout = e.fillInStackTrace() instanceof ProcessTimeoutException;
                resetPinpad();
                if(isTimeout){
                    listener.onTimeout();
                }else {
                    listener.onError(-1,e.getMessage());
                }
            }
        } else {
            listener.onError(-1, "master key is beyond the scope of 0-167.");
        }
    }


}
