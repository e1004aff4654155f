package com.tormerix.services;

import android.os.RemoteException;
import android.webkit.JavascriptInterface;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.KeyStore2;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PosSecurityManager;
import lombok.SneakyThrows;

/**
 *@Description keyboard service 键盘服务
 */

public class PinpadBinder extends BaseBinder {

    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();   /* 核心密码服务 */

    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptTIK(int groupIndex, byte[] tikValue, byte[] ksn, byte[] kcv) {
        SdkLog.si(this.getClass(), "loadDukptTIK");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        if (tikValue.length != 8 && tikValue.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        int ret;
        PedKcvInfo kcvInfo = new PedKcvInfo();
        kcvInfo.checkMode = 0;
        kcvInfo.checkBuf = new byte[5];
        if (kcv == null) {
            SdkLog.si(this.getClass(), "不校验kcv");
            SdkLog.si(this.getClass(), "Don't check KCV");
            ret = mPosSecManager.PedWriteTIK(groupIndex, 0, tikValue.length, tikValue, ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        } else {
            SdkLog.si(this.getClass(), "校验kcv");
            SdkLog.si(this.getClass(), "Check KCV");
            kcvInfo.checkMode = 1;
            kcvInfo.checkBuf = new byte[kcv.length + 1];
            kcvInfo.checkBuf[0] = (byte) kcv.length;
            System.arraycopy(kcv, 0, kcvInfo.checkBuf, 1, kcv.length);
            ret = mPosSecManager.PedWriteTIK(groupIndex, 0, tikValue.length, tikValue, ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        }
        if (ret == 0) {
            return KeyStore2.SaveKey(getKeyIndex(1, 21, groupIndex), 21, HexUtil2.bcdToString(tikValue, 0, tikValue.length) + "&" + HexUtil2.bcdToString(ksn, 0, ksn.length));
        }
        return false;
    }

    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptTIK(int groupIndex, String tikValue, String ksn, String kcv) {
        SdkLog.si(this.getClass(), "loadDukptTIK");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        byte[] bytes = HexUtil2.stringToBcd(tikValue, tikValue.length());
        if (bytes.length != 8 && bytes.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        int ret;
        byte[] _ksn = HexUtil2.stringToBcd(ksn, ksn.length());
        PedKcvInfo kcvInfo = new PedKcvInfo();
        kcvInfo.checkMode = 0;
        kcvInfo.checkBuf = new byte[5];
        if (kcv == null) {
            SdkLog.si(this.getClass(), "不校验kcv");
            SdkLog.si(this.getClass(), "Don't check KCV");
            ret = mPosSecManager.PedWriteTIK(groupIndex, 0, bytes.length, bytes, _ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        } else {
            SdkLog.si(this.getClass(), "校验kcv");
            SdkLog.si(this.getClass(), "Check KCV");
            kcvInfo.checkMode = 1;
            byte[] _kcv = HexUtil2.stringToBcd(kcv, kcv.length());
            kcvInfo.checkBuf = new byte[_kcv.length + 1];
            kcvInfo.checkBuf[0] = (byte) _kcv.length;
            System.arraycopy(_kcv, 0, kcvInfo.checkBuf, 1, _kcv.length);
            ret = mPosSecManager.PedWriteTIK(groupIndex, 0, bytes.length, bytes, _ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        }
        if (ret == 0) {
            return KeyStore2.SaveKey(getKeyIndex(1, 21, groupIndex), 21, tikValue + "&" + ksn);
        }
        return false;
    }

    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptEncTIK(int groupIndex, byte[] tikValue, byte[] ksn, byte[] kcv) {
        SdkLog.si(this.getClass(), "loadDukptEncTIK");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        if (tikValue.length != 8 && tikValue.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        SdkLog.si(this.getClass(), "loadDukptEncTIK:" + HexUtil2.bcdToString(tikValue, 0, tikValue.length));
        int ret;
        PedKcvInfo kcvInfo = new PedKcvInfo();
        kcvInfo.checkMode = 0;
        kcvInfo.checkBuf = new byte[5];
        if (kcv == null) {
            SdkLog.si(this.getClass(), "不校验kcv");
            SdkLog.si(this.getClass(), "Don't check KCV");
            ret = mPosSecManager.PedWriteTIK(groupIndex, 1, tikValue.length, tikValue, ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        } else {
            SdkLog.si(this.getClass(), "校验kcv");
            SdkLog.si(this.getClass(), "Check KCV");
            kcvInfo.checkMode = 1;
            kcvInfo.checkBuf = new byte[kcv.length + 1];
            kcvInfo.checkBuf[0] = (byte) kcv.length;
            System.arraycopy(kcv, 0, kcvInfo.checkBuf, 1, kcv.length);
            ret = mPosSecManager.PedWriteTIK(groupIndex, 1, tikValue.length, tikValue, ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        }
        if (ret == 0) {
            return KeyStore2.SaveKey(getKeyIndex(1, 21, groupIndex), 21, "havetlk" + "&" + HexUtil2.bcdToString(tikValue, 0, tikValue.length) + "&" + HexUtil2.bcdToString(ksn, 0, ksn.length));
        }
        return false;
    }


    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptEncTIK(int groupIndex, String tikValue, String ksn, String kcv) {
        SdkLog.si(this.getClass(), "loadDukptEncTIK");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        byte[] bytes = HexUtil2.stringToBcd(tikValue, tikValue.length());
        if (bytes.length != 8 && bytes.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        SdkLog.si(this.getClass(), "loadDukptEncTIK:" + tikValue);
        int ret;
        byte[] _ksn = HexUtil2.stringToBcd(ksn, ksn.length());
        PedKcvInfo kcvInfo = new PedKcvInfo();
        kcvInfo.checkMode = 0;
        kcvInfo.checkBuf = new byte[5];
        if (kcv == null) {
            SdkLog.si(this.getClass(), "不校验kcv");
            SdkLog.si(this.getClass(), "Don't check KCV");
            ret = mPosSecManager.PedWriteTIK(groupIndex, 1, bytes.length, bytes, _ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        } else {
            SdkLog.si(this.getClass(), "校验kcv");
            SdkLog.si(this.getClass(), "Check KCV");
            kcvInfo.checkMode = 1;
            byte[] _kcv = HexUtil2.stringToBcd(kcv, kcv.length());
            kcvInfo.checkBuf = new byte[_kcv.length + 1];
            kcvInfo.checkBuf[0] = (byte) _kcv.length;
            System.arraycopy(_kcv, 0, kcvInfo.checkBuf, 1, _kcv.length);
            ret = mPosSecManager.PedWriteTIK(groupIndex, 1, bytes.length, bytes, _ksn, kcvInfo);
            SdkLog.si(this.getClass(), "ret = " + ret);
        }
        if (ret == 0) {
            return KeyStore2.SaveKey(getKeyIndex(1, 21, groupIndex), 21, "havetlk" + "&" + tikValue + "&" + ksn);
        }
        return false;
    }

    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptTIKByBDK(int groupIndex, final String tikValue, final String ksn) {
        SdkLog.si(this.getClass(), "loadDukptTIKByBDK str");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        int ret;
        byte[] bytes = HexUtil2.stringToBcd(tikValue, tikValue.length());
        if (bytes.length != 8 && bytes.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        byte[] _ksn = HexUtil2.stringToBcd(ksn, ksn.length());
        PedKcvInfo kcvInfo = new PedKcvInfo();
        kcvInfo.checkMode = 0;
        kcvInfo.checkBuf = new byte[5];
        //DUKPT BDK TO IPEK
        byte[] ipekKey = DukptBDK2IPEK(bytes, _ksn);
        if (ipekKey == null)
            return false;
        SdkLog.si(this.getClass(), "Don't check KCV");
        // write TIK IPEK
        ret = mPosSecManager.PedWriteTIK(groupIndex, 0, ipekKey.length, ipekKey, _ksn, kcvInfo);
        SdkLog.si(this.getClass(), "ret = " + ret);
        return ret == 0;
    }

    @SneakyThrows
    public boolean loadDukptTIKByBDK(int groupIndex, byte[] tikValue, byte[] ksn) {
        SdkLog.si(this.getClass(), "loadDukptTIKByBDK byte[]");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        int ret;
        if (tikValue.length != 8 && tikValue.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        PedKcvInfo kcvInfo = new PedKcvInfo();
        kcvInfo.checkMode = 0;
        kcvInfo.checkBuf = new byte[5];
        //DUKPT BDK TO IPEK
        byte[] ipekKey = DukptBDK2IPEK(tikValue, ksn);
        if (ipekKey == null)
            return false;
        SdkLog.si(this.getClass(), "Don't check KCV");
        // write TIK IPEK
        ret = mPosSecManager.PedWriteTIK(groupIndex, 0, ipekKey.length, ipekKey, ksn, kcvInfo);
        SdkLog.si(this.getClass(), "ret = " + ret);
        return ret == 0;
    }

    public boolean loadDukptTIKByRsaEnc(int rsaGroupIndex, int dukptGroupIndex, byte[] encTik, byte[] ksn, byte[] kcv) {
        boolean flag = false;
        byte[] tik = decryptByRsaPri(rsaGroupIndex, encTik);
        if (tik == null)
            return flag;
        try {
            flag = loadDukptTIK(dukptGroupIndex, tik, ksn, kcv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @JavascriptInterface
    public boolean loadDukptTLK(String tlk) {
        SdkLog.si(this.getClass(), "loadDukptTLK");
        validateNull(tlk, "tlk");
        byte[] bytes = HexUtil2.stringToBcd(tlk, tlk.length());
        //load dukpt TLK
        int ret = LoadKeyI(0, 0, 1, 1, bytes.length, bytes, 0, new byte[5]);
        SdkLog.si(this.getClass(), "loadDukptTLK [ret] = " + ret);
        if (ret == 0) {
            return KeyStore2.SaveKey(1, 20, tlk);
        } else if (ret == 65223) {
            // a TLK already exists: format the device and load again
            SdkLog.si(this.getClass(), "原来设备存在TLK，准备执行format操作");
            SdkLog.si(this.getClass(), "The original device has TLK，prepare to perform the format operation");
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                format();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return loadDukptTLK(tlk);
        }
        return false;
    }

    @JavascriptInterface
    public boolean loadDukptTLK(byte[] tlk) {
        SdkLog.si(this.getClass(), "loadDukptTLK");
        validateNull(tlk, "tlk");
        //load dukpt TLK
        int ret = LoadKeyI(0, 0, 1, 1, tlk.length, tlk, 0, new byte[5]);
        SdkLog.si(this.getClass(), "loadDukptTLK [ret] = " + ret);
        if (ret == 0) {
            return KeyStore2.SaveKey(1, 20, HexUtil2.bcdToString(tlk, 0, tlk.length));
        } else if (ret == 65223) {
            // a TLK already exists: format the device and load again
            SdkLog.si(this.getClass(), "原来设备存在TLK，准备执行format操作");
            SdkLog.si(this.getClass(), "The original device has TLK，prepare to perform the format operation");
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                format();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return loadDukptTLK(tlk);
        }
        return false;
    }


    @JavascriptInterface
    public boolean loadMacKeyByArea(int groupIndex, int groupIndex2, String key, String kcv) throws Exception {
        SdkLog.si(this.getClass(), "loadWorkKey");

        validateNull(key, "keyValue");
        if (key.length() % 2 > 0)
            throw new Exception("The length of keyValue cannot be divisible by 2");

        validateMinNumber(groupIndex, "area", 1);
        validateMaxNumber(groupIndex, "area", 60);
        validateMinNumber(groupIndex2, "mkid", 1);
        validateMaxNumber(groupIndex2, "mkid", 1000);

        boolean res = false;
        if (LoadTmkOfArea(groupIndex, groupIndex2)) {
            if (kcv != null) {
                byte[] encMacKey = HexUtil2.stringToBcd(key, key.length());
                byte[] bKcv = HexUtil2.stringToBcd(kcv, kcv.length());
                if (!LoadKey(2, 62, 4, 60, encMacKey.length, encMacKey, 1, bKcv))
                    return res;
                if (!LoadKey(2, 62, 5, 57, encMacKey.length, encMacKey, 1, bKcv)) {
                    return res;
                }
                setAreaIndex(groupIndex, groupIndex2, 4);
                addKeyOwner(groupIndex, groupIndex2, 4, GlobalConfig.getInstance().authCode);
                res = KeyStore2.SaveKey(getKeyIndex(groupIndex, 4, groupIndex2), 4, key);
            } else {
                byte[] encMacKey = HexUtil2.stringToBcd(key, key.length());
                if (!LoadKey(2, 62, 4, 60, encMacKey.length, encMacKey, 0, new byte[5]))
                    return res;
                if (!LoadKey(2, 62, 5, 57, encMacKey.length, encMacKey, 0, new byte[5])) {
                    return res;
                }

                setAreaIndex(groupIndex, groupIndex2, 4);
                addKeyOwner(groupIndex, groupIndex2, 4, GlobalConfig.getInstance().authCode);
                res = KeyStore2.SaveKey(getKeyIndex(groupIndex, 4, groupIndex2), 4, key);
            }
        }
        return res;
    }

    @JavascriptInterface
    public boolean loadMacKeySM4ByArea(int groupIndex, int groupIndex2, String key, String kcv) throws Exception {
        SdkLog.si(this.getClass(), "loadWorkKey");
        validateNull(key, "keyValue");
        if (key.length() % 2 > 0)
            throw new Exception("The length of keyValue cannot be divisible by 2");
        validateMinNumber(groupIndex, "area", 1);
        validateMaxNumber(groupIndex, "area", 60);
        validateMinNumber(groupIndex2, "mkid", 1);
        validateMaxNumber(groupIndex2, "mkid", 1000);
        boolean res = false;
        if (LoadTmkSM4OfArea(groupIndex, groupIndex2)) {
            if (kcv != null) {
                byte[] encMacKey = HexUtil2.stringToBcd(key, key.length());
                byte[] bKcv = HexUtil2.stringToBcd(kcv, kcv.length());

                if (!LoadKeySM4(2, 62, 4, 60, encMacKey.length, encMacKey, 1, bKcv))
                    return res;
                if (!LoadKeySM4(2, 62, 5, 57, encMacKey.length, encMacKey, 1, bKcv))
                    return res;

                addKeyOwner(groupIndex, groupIndex2, 4, GlobalConfig.getInstance().authCode);
                res = KeyStore2.SaveKey(getKeyIndex(groupIndex, 4, groupIndex2), 4, key);
            } else {
                byte[] encMacKey = HexUtil2.stringToBcd(key, key.length());

                if (!LoadKeySM4(2, 62, 4, 60, encMacKey.length, encMacKey, 0, new byte[5]))
                    return res;
                if (!LoadKeySM4(2, 62, 5, 57, encMacKey.length, encMacKey, 0, new byte[5]))
                    return res;

                addKeyOwner(groupIndex, groupIndex2, 4, GlobalConfig.getInstance().authCode);
                res = KeyStore2.SaveKey(getKeyIndex(groupIndex, 4, groupIndex2), 4, key);
            }
        }
        return res;

    }

    @JavascriptInterface
    public boolean loadMainKeyByArea(int groupIndex, int groupIndex2, String src) {
        SdkLog.si(this.getClass(), "loadMainKeyByArea");
        validateMinNumber(groupIndex, "area", 1);
        validateMaxNumber(groupIndex, "area", 60);

        validateMinNumber(groupIndex2, "index", 1);
        validateMaxNumber(groupIndex2, "index", 1000);

        byte[] key = HexUtil2.stringToBcd(src, src.length());
        SdkLog.si(this.getClass(), "AIDL主密钥索引为:" + groupIndex2);
        SdkLog.si(this.getClass(), "AIDL master key index is:" + groupIndex2);
        boolean loadKeyRes = LoadKey(0, 0, 2, 62, key.length, key, 0, new byte[5]);
        if (loadKeyRes) {
            try {
                // report the key write result to the system
                mPosSecManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
        } else {
            try {
                mPosSecManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {

            }
            return false;
        }
        setAreaIndex(groupIndex, groupIndex2, 2);
        boolean res = KeyStore2.SaveKey(getKeyIndex(groupIndex, 2, groupIndex2), 2, src);
        if (res) {
            KeyStore2.SaveUploadKeyFile(3, 2, groupIndex, groupIndex2, src, 1);
            sTlk();
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean loadMainKeySM4ByArea(int groupIndex, int groupIndex2, String src) {
        SdkLog.si(this.getClass(), "loadMainKeySM4ByArea");
        validateMinNumber(groupIndex, "area", 1);
        validateMaxNumber(groupIndex, "area", 60);
        validateMinNumber(groupIndex2, "index", 1);
        validateMaxNumber(groupIndex2, "index", 1000);
        validateEqual(src.length(), "key.length()", 32);
        byte[] key = HexUtil2.stringToBcd(src, src.length());

        SdkLog.si(this.getClass(), "AIDL主密钥索引为:" + groupIndex2);
        SdkLog.si(this.getClass(), "AIDL master key index is:" + groupIndex2);

        boolean loadSm4KeyRes = LoadKeySM4(0, 0, 2, 62, key.length, key, 0, new byte[5]);
        if (loadSm4KeyRes) {
            try {
                mPosSecManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            boolean res = false;
            res = KeyStore2.SaveKey(getKeyIndex(groupIndex, 2, groupIndex2), 2, src);
            if (res) {
                KeyStore2.SaveUploadKeyFile(3, 2, groupIndex, groupIndex2, src, 2);
                sTlk();
                return true;
            }
        }
        return false;
    }
}
