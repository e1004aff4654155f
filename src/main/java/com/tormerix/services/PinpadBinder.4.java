package com.tormerix.services;

import android.webkit.JavascriptInterface;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.define.GlobalDef;
import com.tormerix.utils.CardReaderHelper;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.KeyStore2;
import com.tormerix.utils.TlvUtil2;
import com.tormerix.utils.XorUtils;
import com.pos.sdk.security.PosSecurityManager;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;

// PedDes key types: 56 = TEK, 57 = TAK, 58 = TPK, 64 = SN key.
// PedDes modes: 0 = decrypt, 1 = encrypt, 2 = CBC decrypt, 3 = CBC encrypt.
public class PinpadBinder extends BaseBinder {

    private CardReaderHelper spdev = new CardReaderHelper();
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();

    /**
     * 使用指定区域的TEK/TAK key解密数据
     *
     * @param area  区域
     * @param mkidvalue  mkid值
     * @param keyType     1是TPKkey，2是TEKKey，3是TAKKey
     * @param data     需要解密的数据
     * @return 解密后的数据
     * @throws Exception
     */
    @JavascriptInterface
    public String decryptDataByArea(int area, int mkidvalue, int keyType, String data) throws Exception {

        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,keyType)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
		byte[] buf = new byte[data.length() / 2 + data.length() % 2];

		byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
		SdkLog.si(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil2.hex2DebugHexString(bcdData, bcdData.length));

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];
        switch (keyType) {
            case 1: // TPK
                throw new Exception("KeyType.PIN_KEY cannot be used to decrypt");
            case 2: // TEK
                if(!LoadTekOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(56, bcdData.length,bcdData,outData,0);
                break;
            case 3: // TAK
                if(!LoadTakOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(57, bcdData.length,bcdData,outData,0);
                break;
			default:
                throw new Exception("KeyType does not exist");
		}

        SdkLog.si(getClass(), "解密后的数据长度:" + outDataLen);
        SdkLog.si(getClass(), "Decryption data length:" + outDataLen);

        return HexUtil2.bcdToString(outData, 0, outDataLen);

    }

    public String decryptDataCBCByArea(int area, int mkidvalue, int keyType, String data, String iv) throws Exception {

        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        validateEqual(iv.length(),"iv", 16);
        validateMinNumber(data.length(),"data",16);
        if(!OwnerPermission(area,mkidvalue,keyType)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        byte[] buf = new byte[data.length() / 2 + data.length() % 2];
        byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtil2.hex2DebugHexString(bcdData, bcdData.length));

        byte[] outData = new byte[bcdData.length];

        switch (keyType) {
            case 1: // TPK
                throw new Exception("KeyType.PIN_KEY cannot be used to decrypt");
            case 2: // TEK
                if(!LoadTekOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(56, bcdData.length, bcdData, outData, 2);
                break;
            case 3: // TAK
                if(!LoadTakOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(57, bcdData.length, bcdData, outData, 2);
                break;
            default:
                throw new Exception("KeyType does not exist");
        }
        //使用IV解密
        byte[] bcdIV = HexUtil2.stringToBcd(iv, iv.length());
        byte[] outData2;
        outData2 = XorUtils.XorBcd(outData, bcdIV, 8);
        SdkLog.si(getClass(), "解密后的数据长度:" + outData2.length);
        SdkLog.si(getClass(), "Decryption data length:" + outData2.length);

        return HexUtil2.bcdToString(outData2, 0, outData2.length);
    }

    @JavascriptInterface
    public String decryptDataSM4ByArea(int area, int mkidvalue, int keyType, String data) throws Exception {

        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,keyType)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        byte[] buf = new byte[data.length() / 2 + data.length() % 2];

        byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtil2.hex2DebugHexString(bcdData, bcdData.length));

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];
        switch (keyType) {
            case 1: // TPK
                throw new Exception("KeyType.PIN_KEY cannot be used to decrypt");
            case 2: // TEK
                if(!LoadTekSM4OfArea(area, mkidvalue)){
                    throw new Exception("Failed to load tek");
                }
                spdev.PedDes(56, bcdData.length,bcdData,outData,0);
                break;
            case 3: // TAK
                if(!LoadTakSM4OfArea(area, mkidvalue)){
                    throw new Exception("Failed to load tak");
                }
                spdev.PedDes(57, bcdData.length,bcdData,outData,0);
                break;
            default:
                throw new Exception("KeyType does not exist");
        }

        SdkLog.si(getClass(), "解密后的数据长度:" + outDataLen);
        SdkLog.si(getClass(), "Decryption data length:" + outDataLen);

        return HexUtil2.bcdToString(outData, 0, outDataLen);

    }
    
    @JavascriptInterface
    public boolean deleteKeyOwner(int area, int mkidvalue, int keyType,String ownerPackName){
        validateNull(ownerPackName,"ownerPackName");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        validateInclude(keyType,"keyType",GlobalDef.KEY_TYPES);
        int index = getKeyIndex(area, keyType, mkidvalue);
        List<String> oldOwnerList = KeyStore2.GetKeyOwnerStringList(index, keyType);

        if(oldOwnerList!=null) {
            SdkLog.si(getClass(), "删除之前的owner " + oldOwnerList.toString());
            SdkLog.si(getClass(), "Delete the previous owner " + oldOwnerList.toString());
            oldOwnerList.remove(ownerPackName);
            SdkLog.si(getClass(), "删除之后的owner " + oldOwnerList.toString());
            SdkLog.si(getClass(), "The owner after the deletion " + oldOwnerList.toString());
        }
        return  true;
    }

    @JavascriptInterface
    public byte[] encrypByRsaPri(int index , byte[] data){
        byte[] rsaData = null;
        try {
            validateMinNumber(index,"rsa index",0);
            validateMaxNumber(index,"rsa index",20);
            byte[] keyEncode = KeyStore2.GetKeyBytes(index, 18);
            PrivateKey privateKey = getPrivateKey(keyEncode);
            rsaData = encryptByRSA(privateKey,data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsaData;
    }

    @JavascriptInterface
    public byte[] encrypByRsaPub(int index,byte[] data){
        byte[] rsaData = null;
        try {
            validateMinNumber(index,"rsa index",0);
            validateMaxNumber(index,"rsa index",20);
            byte[] keyEncode = KeyStore2.GetKeyBytes(index, 17);
            PublicKey publicKey = getPublicKey(keyEncode);
            rsaData = encryptByRSA(publicKey,data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsaData;
    }

    /**
     * 使用指定区域的TPK/TEK/TAK key加密数据
     *
     * @param area  区域
     * @param mkidvalue  mkid值
     * @param keyType   1是TPKkey，2是TEKKey，3是TAKKey
     * @param data      需要加密的数据
     * @return 加密后的数据
     */
    @JavascriptInterface
    public String encryptDataByArea(int area, int mkidvalue,int keyType, String data) throws Exception{

        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,keyType)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }

        byte[] buf = new byte[data.length() / 2 + data.length() % 2];
        byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];

        switch (keyType) {
            case 1: // TPK
                if(!LoadTpkOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(58, bcdData.length,bcdData,outData,1);
                break;
            case 2: // TEK
                if(!LoadTekOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(56, bcdData.length,bcdData,outData,1);
                break;
            case 3: // TAK
                if(!LoadTakOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(57, bcdData.length,bcdData,outData,1);

                break;
            default:
                throw new Exception("KeyType does not exist");
        }

        SdkLog.si(getClass(), "加密后的数据:" + HexUtil2.hex2DebugHexString(outData, outDataLen));
        SdkLog.si(getClass(), "Encrypted data:" + HexUtil2.hex2DebugHexString(outData, outDataLen));

        return HexUtil2.bcdToString(outData, 0, outDataLen);
    }

    /**
     * 使用SnKey加密数据
     *
     * @param data      需要加密的数据
     * @return 加密后的数据
     */
    public String encryptDataBySnKey(String data) {
        byte[] buf = new byte[data.length() / 2 + data.length() % 2];

        byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];

        int ret  = spdev.PedDes(64, bcdData.length,bcdData,outData,1);
        SdkLog.si(getClass(), "加密返回值为 "+ret);
        SdkLog.si(getClass(), "The encrypted return value is "+ret);

        return HexUtil2.bcdToString(outData, 0, outDataLen);
    }

    public String encryptDataCBCByArea(int area, int mkidvalue,int keyType, String data, String iv) throws Exception{
        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        validateEqual(iv.length(),"iv", 16);
        validateMinNumber(data.length(),"data",16);
        if(!OwnerPermission(area,mkidvalue,keyType)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        byte[] buf = new byte[data.length() / 2 + data.length() % 2];

        byte[] bcdData2;
        //使用IV加密
        bcdData2 = HexUtil2.stringToBcd(data, data.length());
        byte[] bcdIV = HexUtil2.stringToBcd(iv, iv.length());
        byte[] outData2;
        outData2 = XorUtils.XorBcd(bcdData2, bcdIV, 8);
        byte[] bcdData = outData2;

        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];

        switch (keyType) {
            case 1: // TPK
                if(!LoadTpkOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(58, bcdData.length, bcdData, outData, 3);
                break;
            case 2: // TEK
                if(!LoadTekOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(56, bcdData.length, bcdData, outData, 3);
                break;
            case 3: // TAK
                if(!LoadTakOfArea(area, mkidvalue)){
                    return null;
                }
                spdev.PedDes(57, bcdData.length, bcdData, outData, 3);
                break;
            default:
                throw new Exception("KeyType does not exist");
        }

        SdkLog.si(getClass(), "加密后的数据:" + HexUtil2.hex2DebugHexString(outData, outDataLen));
        SdkLog.si(getClass(), "Encrypted data:" + HexUtil2.hex2DebugHexString(outData, outDataLen));

        return HexUtil2.bcdToString(outData, 0, outDataLen);
    }

    @JavascriptInterface
    public String encryptDataSM4ByArea(int area, int mkidvalue,int keyType, String data) throws Exception{

        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,keyType)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }

        byte[] buf = new byte[data.length() / 2 + data.length() % 2];
        byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];

        switch (keyType) {
            case 1: // TPK
                if(!LoadTpkSM4OfArea(area, mkidvalue)){
                    throw new Exception("Failed to load tpk");
                }
                spdev.PedDes(58, bcdData.length,bcdData,outData,1);
                break;
            case 2: // TEK
                if(!LoadTekSM4OfArea(area, mkidvalue)){
                    throw new Exception("Failed to load tek");
                }
                spdev.PedDes(56, bcdData.length,bcdData,outData,1);
                break;
            case 3: // TAK
                if(!LoadTakSM4OfArea(area, mkidvalue)){
                    throw new Exception("Failed to load tak");
                }
                spdev.PedDes(57, bcdData.length,bcdData,outData,1);

                break;
            default:
                throw new Exception("KeyType does not exist");
        }

        SdkLog.si(getClass(), "加密后的数据:" + HexUtil2.hex2DebugHexString(outData, outDataLen));
        SdkLog.si(getClass(), "Encrypted data:" + HexUtil2.hex2DebugHexString(outData, outDataLen));

        return HexUtil2.bcdToString(outData, 0, outDataLen);
    }

    /**
     * 使用指定区域的MK/TEK key加密2、3磁道磁条卡数据 mkid = [1..1000]
     *
     * @param area  区域
     * @param mkidvalue  mkid值
     * @param trackValue 需要加密的二、三磁道数据的字符串
     * @return 十六进制字符串
     */
    @JavascriptInterface
    public String encryptMagTrackByArea(int area, int mkidvalue, String trackValue)throws Exception{

        validateNull(trackValue,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,6)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        if(!LoadTekOfArea(area, mkidvalue)){
            throw new Exception("Failed to load TEK");
        }
        SdkLog.si(getClass(), "TrackValue length = " + trackValue.length());

        CardReaderHelper cardReaderHelper = new CardReaderHelper();
        String changedTrackValue = trackValue.replace('=', 'D');

        int trackLength = changedTrackValue.length();
        String dataAddLength = changedTrackValue;

        // 在数据前加上长度，长度大于50时左补0到4位
        if (trackLength > 50){
            String trackLengthHex = TlvUtil2.fillZeroLeft(""+trackLength, 4);
            dataAddLength = trackLengthHex+changedTrackValue;
        }else {
            dataAddLength = ""+trackLength+changedTrackValue;
        }
        SdkLog.si(getClass(), "len:" + trackLength);

        int restDataLength = dataAddLength.length()%16;
        if(restDataLength!=0){
            restDataLength = 16 - restDataLength;
            dataAddLength = dataAddLength + "0000000000000000".substring(0,restDataLength);
        }

        dataAddLength.getBytes();
        byte[] bcdData = new byte[dataAddLength.length() / 2 + dataAddLength.length() % 2];
        bcdData = HexUtil2.stringToBcd(dataAddLength, dataAddLength.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");

        int inDataLen = bcdData.length;
        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];

        cardReaderHelper.PedDes(56, inDataLen,bcdData,outData,1);
        SdkLog.si(getClass(), "磁道加密后的数据:" + new String(outData));
        SdkLog.si(getClass(), "Data after the magnetic track is encrypted:" + new String(outData));
        SdkLog.si(getClass(), HexUtil2.hex2DebugHexString(outData, outDataLen));

        return HexUtil2.bcdToString(outData, 0, outDataLen);
    }

    /**
     * 使用指定区域的MK/TEK key加密2、3磁道磁条卡数据
     * mkid = [1..1000]
     *
     * @param area  区域
     * @param mkidvalue  mkid值
     * @param trackValue 需要加密的二、三磁道数据的字符串
     * @return 十六进制字符串
     */
    @JavascriptInterface
    public String encryptMagTrackSM4ByArea(int area, int mkidvalue, String trackValue)throws Exception{

        validateNull(trackValue,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,6)){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        if(!LoadTekSM4OfArea(area, mkidvalue)){
            throw new Exception("Failed to load TEK");
        }
        SdkLog.si(getClass(), "TrackValue length = " + trackValue.length());

        CardReaderHelper cardReaderHelper = new CardReaderHelper();
        String changedTrackValue = trackValue.replace('=', 'D');

        int trackLength = changedTrackValue.length();
        if (trackLength % 2 != 0) {
            changedTrackValue = changedTrackValue + "0";
            trackLength = trackLength + 1;
        }

        SdkLog.si(getClass(), "len:" + trackLength);

        byte[] bcdData = HexUtil2.stringToBcd(changedTrackValue, changedTrackValue.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");
        byte[] enctrack = new byte[16];
        HexUtil2.memset(enctrack, (byte) 0xff, 16);

        // 取最后一个字节之前的最多16个字节，不足部分保留0xFF
        if (bcdData.length >= 17) {
            System.arraycopy(bcdData, bcdData.length - 17, enctrack, 0, 16);
        }else{
            System.arraycopy(bcdData, 0, enctrack, 0, bcdData.length-1);
        }
        byte[] outData = new byte[16];

        cardReaderHelper.PedDes(56,trackLength,enctrack,outData,1);
        SdkLog.si(getClass(), "enCodeTrack " + HexUtil2.bcdToString(outData,0, 16));

        return HexUtil2.bcdToString(outData, 0, 16);
    }

    /**
     * 格式化密钥
     */
    @JavascriptInterface
    public boolean format() {
        int ret = spdev.PedErase();
        
        GlobalConfig.getInstance().setKeyAreaIndex("");
        if (KeyStore2.GetKeyString(1, 16) != null) {
            try {
                validateSdkVersion("2.1.26_20170608");
                mPosSecManager.PedSetWriteKeyResult(1, 0);
            } catch (Exception e) {
            }
        }

        try {
            KeyStore2.deleteAllPersistFiles();
        } catch (Exception e) {

        }
        if (ret == 0) {
            SdkLog.si(getClass(), "format() sucess");
            return true;
        }
        return false;
    }
    
    @JavascriptInterface
    public byte[] getCertificate(int certIndex){
        validateMinNumber(certIndex,"certIndex",0);
        validateMaxNumber(certIndex,"certIndex",20);
        
        byte[] keyEncode = KeyStore2.GetKeyBytes(certIndex,19);
        
        return  keyEncode;
    }

}
