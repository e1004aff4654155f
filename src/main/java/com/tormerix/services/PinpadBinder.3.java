package com.tormerix.services;
import android.webkit.JavascriptInterface;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.define.GlobalDef;
import com.tormerix.utils.AsciiBcdUtil;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.DesHelper;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.KeyStore2;
import com.tormerix.utils.Beeper;
import com.tormerix.utils.Sm4Helper;
import com.tormerix.utils.CardReaderHelper;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

public class PinpadBinder extends BaseBinder {
    private CardReaderHelper spdev = new CardReaderHelper();
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();

    private boolean ifDebufSN = false;


    @JavascriptInterface
    public boolean LoadKey(int keyIndex, int keyID, int ukeyIndex, int ukeyID, int keyLength, byte[] sourcKey, int crcSendMode, byte[] crcBuf) {
        // 首字节为校验数据长度，其后为校验数据
        byte[] aucCheckBufIn = new byte[crcBuf.length + 1];
        validateInclude(keyIndex, "srcKeyType", GlobalDef.KEY_TYPES);
        validateInclude(ukeyIndex, "dstKeyType", GlobalDef.KEY_TYPES);

        if (crcBuf != null) {
            aucCheckBufIn[0] = (byte) (crcBuf.length);
            System.arraycopy(crcBuf, 0, aucCheckBufIn, 1, crcBuf.length);
        }
        int ret = spdev.PedWriteKey(keyIndex, keyID, ukeyIndex, ukeyID, 0, keyLength, sourcKey, crcSendMode, aucCheckBufIn);

        if (ret == 0)
            return true;
        return false;

    }

    @JavascriptInterface
    public int LoadKeyI(int keyIndex, int keyID, int ukeyIndex, int ukeyID, int keyLength, byte[] sourcKey, int crcSendMode, byte[] crcBuf) {
        byte[] aucCheckBufIn = new byte[crcBuf.length + 1];
        SdkLog.si(this.getClass(), "LoadKey:");
        SdkLog.si(this.getClass(), "srcKeyType:" + keyIndex + " srcKeyIdx:" + keyID + " dstKeyType:" + ukeyIndex + " dstKeyIdx:" + ukeyID + " dstKeyLen:" + keyLength + " bufIn:" + HexUtil2.hex2DebugHexString(sourcKey, sourcKey.length));
        SdkLog.si(this.getClass(), "mode:" + crcSendMode);
        validateInclude(keyIndex, "srcKeyType", GlobalDef.KEY_TYPES);
        validateInclude(ukeyIndex, "dstKeyType", GlobalDef.KEY_TYPES);

        if (crcBuf != null) {
            SdkLog.si(this.getClass(), "aucCheckBufIn:" + HexUtil2.hex2DebugHexString(crcBuf, crcBuf.length));
            aucCheckBufIn[0] = (byte) (crcBuf.length);
            System.arraycopy(crcBuf, 0, aucCheckBufIn, 1, crcBuf.length);
        }
        int ret = spdev.PedWriteKey(keyIndex, keyID, ukeyIndex, ukeyID, 0, keyLength, sourcKey, crcSendMode, aucCheckBufIn);


        return ret;
    }


    //SM4算法使用
    @JavascriptInterface
    public boolean LoadKeySM4(int keyIndex, int keyID, int ukeyIndex, int ukeyID, int keyLength, byte[] sourcKey, int crcSendMode, byte[] crcBuf) {
        byte[] aucCheckBufIn = new byte[crcBuf.length + 1];
        SdkLog.si(this.getClass(), "LoadKey:");
        SdkLog.si(this.getClass(), "srcKeyType:" + keyIndex + " srcKeyIdx:" + keyID + " dstKeyType:" + ukeyIndex + " dstKeyIdx:" + ukeyID + " dstKeyLen:" + keyLength + " bufIn:" + HexUtil2.hex2DebugHexString(sourcKey, sourcKey.length));
        SdkLog.si(this.getClass(), "mode:" + crcSendMode);
        validateInclude(keyIndex, "srcKeyType", GlobalDef.KEY_TYPES);
        validateInclude(ukeyIndex, "dstKeyType", GlobalDef.KEY_TYPES);

        if (crcBuf != null) {
            SdkLog.si(this.getClass(), "aucCheckBufIn:" + HexUtil2.hex2DebugHexString(crcBuf, crcBuf.length));
            aucCheckBufIn[0] = (byte) (crcBuf.length);
            System.arraycopy(crcBuf, 0, aucCheckBufIn, 1, crcBuf.length);
        }
        int ret = 0;
        if (ifDebufSN) {
            ret = spdev.PedWriteKey(keyIndex, keyID, ukeyIndex, ukeyID, 0, keyLength, sourcKey, crcSendMode, aucCheckBufIn);
        } else {
            ret = spdev.PedWriteKey(keyIndex, keyID, ukeyIndex, ukeyID, 32, keyLength, sourcKey, crcSendMode, aucCheckBufIn);
        }


        if (ret == 0) {
            SdkLog.si(this.getClass(), "LoadKey:true");
            return true;
        } else {
            SdkLog.si(this.getClass(), "LoadKey:false " + ret);
            return false;
        }
    }


    @JavascriptInterface
    public boolean OwnerPermission(int area, int mkid, int keyME) {

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        validateInclude(keyME, "keyType", GlobalDef.KEY_TYPES);

        // 设置了owner列表时，当前调用方须在列表中
        List<Object> list = KeyStore2.GetKeyOwnerStringList(getKeyIndex(area, keyME, mkid), keyME);
        if (list != null && list.size() > 0) {
            if (!list.contains(GlobalConfig.getInstance().authCode)) {
                SdkLog.si(getClass(), "[area] " + area + " [mkid] " + mkid + " [keyType] " + keyME + "Key owner setup，exclude" + GlobalConfig.getInstance().authCode);
                return false;
            }
        }
        return true;

    }


    @JavascriptInterface
    public void PinBeepStart() {
        Beeper.getInstance().beep();
    }

    /**
     * 用已加载的原TMK明文解密新的TMK（DES_3_ECB）后重新加载，
     * TMK须先用loadMainKeyByArea接口加载
     *
     * @param area 密钥的索引
     * @param mkid     TMK的索引值
     */
    @JavascriptInterface
    public boolean UpdateMainKeyByArea(int area, int mkid, String key) throws Exception {
        SdkLog.si(getClass(), "UpdateMainKeyByArea");
        validateNull(key, "key");
        String oldKey = KeyStore2.GetKeyString(getKeyIndex(area, 2, mkid), 2);
        if (oldKey == null)
            throw new Exception("The main key is not loaded,unable to update,use the loadMainKeyByArea interface for the first time");

        SdkLog.si(getClass(), "待更新key为 " + key);
        SdkLog.si(getClass(), "To update key for  " + key);
        // 带上级TLK的TMK以havetlk开头
        if (oldKey.startsWith("havetlk")) {
            throw new Exception("This interface cannot support TMK updates with top-level TLK");

        } else {
            key = DesHelper.DES_3_ECB(key, oldKey, 1);

        }
        return loadMainKeyByArea(area, mkid, key);
    }

    /**
     * 用已加载的原TMK明文以SM4解密新的TMK后重新加载，
     * TMK须先用loadMainKeyByArea接口加载
     *
     * @param area 密钥的索引
     * @param mkid     TMK的索引值
     */
    @JavascriptInterface
    public boolean UpdateMainKeySM4ByArea(int area, int mkid, String key) throws Exception {
        SdkLog.si(getClass(), "UpdateMainKeySM4ByArea");
        validateNull(key, "key");
        validateEqual(key.length(), "key.length()", 32);
        String oldKey = KeyStore2.GetKeyString(getKeyIndex(area, 2, mkid), 2);
        if (oldKey == null)
            throw new Exception("The main key is not loaded,unable to update,use the loadMainKeyByArea interface for the first time");

        SdkLog.si(getClass(), "待更新key为 " + key);
        SdkLog.si(getClass(), "To update key for  " + key);

        if (oldKey.startsWith("havetlk")) {
            throw new Exception("This interface cannot support TMK updates with top-level TLK");
        } else {
            byte[] temp = Sm4Helper.decodeSMS4(HexUtil2.stringToBcd(key, key.length()), HexUtil2.stringToBcd(oldKey, oldKey.length()));
            return loadMainKeySM4ByArea(area, mkid, HexUtil2.bcdToString(temp, 0, temp.length));
        }
    }


    @JavascriptInterface
    public boolean addKeyOwner(int area, int mkid, int pintype, String authcode) {
        validateNull(authcode, "ownerPackName");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        validateInclude(pintype, "keyType", GlobalDef.KEY_TYPES);

        List<Object> list = KeyStore2.GetKeyOwnerStringList(getKeyIndex(area, pintype, mkid), pintype);
        if (list != null) {
            if (!list.contains(authcode))
                list.add(authcode);
        } else {
            list = new ArrayList<>();
            list.add(authcode);
        }
        return KeyStore2.SaveKeyOwner(getKeyIndex(area, pintype, mkid), pintype, list);
    }


    @JavascriptInterface
    public int calDesForDukpt(int keyType, int keyIndex, byte[] data, int mod, byte[] iv, PosByteArray rspData, PosByteArray rspKsn) {
        SdkLog.si(getClass(), "进入calDesForDukpt:" + HexUtil2.bcdToString(iv, 0, iv.length));
        if (data == null)
            data = new byte[16];
        return mPosSecManager.PedDukptDes(keyType, keyIndex, data, mod, iv, rspKsn, rspData);
    }

    @JavascriptInterface
    public int calMacForDukpt(int keyType, int keyIndex, byte[] data, PosByteArray rspData, PosByteArray rspKsn) {
        SdkLog.si(getClass(), "进入calMacForDukpt:" + HexUtil2.bcdToString(data, 0, data.length));
        return mPosSecManager.PedGetMacDukpt(keyType, keyIndex, data, rspData, rspKsn);
    }

    /**
     * @param area 密钥的索引
     * @param mkid     TMK的索引值
     */
    @JavascriptInterface
    public String calcKcvForMainKeyByArea(int area, int mkid) throws Exception {
        byte[] data = new byte[9];
        data[0] = (byte) 8;
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (!LoadTmkOfArea(area, mkid))
            throw new Exception("Failed to load TMK");
        String ret = spdev.PedGetKcv(2, 62, 0, data);
        return ret;
    }

    @JavascriptInterface
    public String calcKcvForProtectKeyByArea(int area) throws Exception {
        byte[] data = new byte[9];
        data[0] = (byte) 8;
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        if (!LoadTlkOfArea(area))
            throw new Exception("Failed to load TLK");
        String ret = spdev.PedGetKcv(2, 61, 0, data);
        return ret;
    }

    @JavascriptInterface
    public String calcKcvForWorkKeyByArea(int area, int mkid, int pintype) throws Exception {
        byte[] data = new byte[9];
        data[0] = (byte) 8;
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (!OwnerPermission(area, mkid, pintype)) {
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }

        switch (pintype) {
            case 3:
                if (!LoadTakOfArea(area, mkid))
                    return null;
                return spdev.PedGetKcv(2, 60, 0, data);
            case 2:
                if (!LoadTekOfArea(area, mkid))
                    return null;
                return spdev.PedGetKcv(2, 59, 0, data);
            case 1:
                if (!LoadTpkOfArea(area, mkid)) {
                    return null;
                }
                return spdev.PedGetKcv(2, 63, 0, data);
            default:
                throw new Exception("KeyType does not exist");
        }
    }

    /**
     * @param area 密钥的索引
     * @param macin 待计算MAC的数据
     * @param mac  MAC模式，取值0~4
     */
    @JavascriptInterface
    public String calcMACByArea(int area, int mkid, String macin, int mac) throws Exception {
        validateNull(macin, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (mac != 0 && mac != 1 && mac != 2 && mac != 3 && mac != 4) {
            SdkLog.se(getClass(), new Exception("MAC加密模式错误"));
            SdkLog.se(getClass(), new Exception("MAC encryption mode error"));
            throw new Exception("MAC encryption mode error");

        }

        if (!OwnerPermission(area, mkid, 4)) {
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        if (!LoadTakOfArea(area, mkid)) {
            throw new Exception("Failed to load TAK");
        }
        int macmode;
        if (mac == 3) {
            try {
                byte[] mack = mac(macin, 57);
                return HexUtil2.bcdToString(mack, 0, mack.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {

            // 模式4按模式3交给设备计算
            if (mac == 4)
                macmode = 3;
            else
                macmode = mac;

        }

        byte[] macout = new byte[16];
        byte[] tempkey = new byte[8];

        byte[] macInasc = new byte[macin.length() / 2 + macin.length() % 2];
        byte[] macinBCD = macin.toString().getBytes();
        macinBCD = AsciiBcdUtil.fromASCIIToBCD(macinBCD, 0, macinBCD.length, false);

        spdev.PedGetMac(60, macinBCD.length, macinBCD, macout, macmode);
        System.arraycopy(macout, 0, tempkey, 0, 8);
        SdkLog.si(getClass(), "计算MAC后的数据：" + HexUtil2.hex2DebugHexString(tempkey, 8));
        SdkLog.si(getClass(), "Calculate the data after the MAC：" + HexUtil2.hex2DebugHexString(tempkey, 8));
        return HexUtil2.bcdToString(tempkey, 0, tempkey.length);
    }

    //SM4算法使用
    @JavascriptInterface
    public String calcMACSM4ByArea(int area, int mkid, String macin, int mac) throws Exception {
        validateNull(macin, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (mac != 0 && mac != 1 && mac != 2 && mac != 3 && mac != 4) {
            SdkLog.se(getClass(), new Exception("MAC加密模式错误"));
            SdkLog.se(getClass(), new Exception("MAC encryption mode error"));
            throw new Exception("MAC encryption mode error");

        }

        if (!OwnerPermission(area, mkid, 4)) {
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }
        if (!LoadTakSM4OfArea(area, mkid)) {
            throw new Exception("Failed to load TAK");
        }
        int macmode;
        if (mac == 3) {
            try {
                byte[] mack = macSM4(macin, 57);
                return HexUtil2.bcdToString(mack, 0, mack.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {

            if (mac == 4)
                macmode = 3;
            else
                macmode = mac;

        }

        byte[] macout = new byte[16];
        byte[] tempkey = new byte[8];

        byte[] macInasc = new byte[macin.length() / 2 + macin.length() % 2];
        byte[] macinBCD = macin.toString().getBytes();
        macinBCD = AsciiBcdUtil.fromASCIIToBCD(macinBCD, 0, macinBCD.length, false);

        spdev.PedGetMac(60, macinBCD.length, macinBCD, macout, macmode);
        System.arraycopy(macout, 0, tempkey, 0, 8);
        SdkLog.si(getClass(), "计算MAC后的数据：" + HexUtil2.hex2DebugHexString(tempkey, 8));
        SdkLog.si(getClass(), "Calculate the data after the MAC：" + HexUtil2.hex2DebugHexString(tempkey, 8));
        return HexUtil2.bcdToString(tempkey, 0, tempkey.length);
    }

    // 由十六进制的模数和指数生成X.509编码的RSA公钥
    public byte[] covertPublicKey(String modulus, String exponent) {
        try {
            BigInteger mod = new BigInteger(modulus, 16);
            BigInteger exp = new BigInteger(exponent, 16);
            return ((RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(mod, exp))).getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] covertPublicKey(byte[] modulus, byte[] exponent) {
        try {
            BigInteger mod = new BigInteger(modulus);
            BigInteger exp = new BigInteger(exponent);
            return ((RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(mod, exp))).getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return null;
        }
    }


    @JavascriptInterface
    public byte[] decryptByRsaPri(int rsaindex, byte[] keybuf) {
        try {
            validateMinNumber(rsaindex, "rsa index", 0);
            validateMaxNumber(rsaindex, "rsa index", 20);
            Key key = getPrivateKey(KeyStore2.GetKeyBytes(rsaindex, 18));
            return decryptByRSA(key, keybuf);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @JavascriptInterface
    public boolean decryptByRsaPriAndLoadProtectKeyByArea(int rsaindex, byte[] deckey, int keyIndex) {
        SdkLog.si(this.getClass(), "decryptByRsaPriAndLoadProtectKeyByArea");
        SdkLog.si(this.getClass(), "rsaIndex=" + rsaindex + " encryptedData=" + HexUtil2.bcdToString(deckey, 0, deckey.length) + " area=" + keyIndex);
        validateMinNumber(rsaindex, "rsa index", 0);
        validateMinNumber(keyIndex, "area", 0);
        validateNull(deckey, "encryptedData");
        byte[] data = decryptByRsaPri(rsaindex, deckey);
        validateNull(data, "decryptByRsaPri data");
        return loadProtectKeyByArea(keyIndex, HexUtil2.bcdToString(data, 0, data.length));
    }

    @JavascriptInterface
    public boolean decryptByRsaPriAndLoadProtectKeyByArea(int rsaindex, byte[] deckey, int keyIndex, int decryptedIndexStart, int decryptedIndexEnd) {
        SdkLog.si(this.getClass(), "decryptByRsaPriAndLoadProtectKeyByArea");
        SdkLog.si(this.getClass(), "rsaIndex=" + rsaindex + " encryptedData=" + HexUtil2.bcdToString(deckey, 0, deckey.length) + " area=" + keyIndex + " decryptedIndexStart=" + decryptedIndexStart + " decryptedIndexEnd=" + decryptedIndexEnd);
        validateMinNumber(rsaindex, "rsa index", 0);
        validateMinNumber(keyIndex, "area", 0);
        validateNull(deckey, "encryptedData");
        validateMinNumber(decryptedIndexStart, "decryptedIndexStart", 0);
        validateMinNumber(decryptedIndexEnd, "decryptedIndexEnd", 0);
        validateMinNumber(decryptedIndexEnd, "decryptedIndexEnd", decryptedIndexStart);
        // 只取解密结果中[start, end)的部分作为密钥
        byte[] pindecdata = new byte[decryptedIndexEnd - decryptedIndexStart];
        byte[] data = decryptByRsaPri(rsaindex, deckey);
        validateNull(data, "decryptByRsaPri data");
        System.arraycopy(data, decryptedIndexStart, pindecdata, 0, pindecdata.length);

        return loadProtectKeyByArea(keyIndex, HexUtil2.bcdToString(pindecdata, 0, pindecdata.length));
    }


    @JavascriptInterface
    public byte[] decryptByRsaPub(int rsaindex, byte[] keybuf) {
        try {
            validateMinNumber(rsaindex, "rsa index", 0);
            validateMaxNumber(rsaindex, "rsa index", 20);
            Key key = getPublicKey(KeyStore2.GetKeyBytes(rsaindex, 17));
            return decryptByRSA(key, keybuf);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


}
