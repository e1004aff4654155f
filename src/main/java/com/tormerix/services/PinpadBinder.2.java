package com.tormerix.services;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.ByteUtils;
import com.tormerix.utils.CardReaderHelper;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.KeyStore2;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PinpadBinder extends BaseBinder {
    private CardReaderHelper spdev = new CardReaderHelper();
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();
    private int currentArea = 0;
    private int currentIndex = 0;
    private byte currentKeyExit = 0;

    private boolean loadTlk(int area, String key) {
        if (key == null) {
            return false;
        }
        validateNull(key, "key");
        byte[] keyBytes = HexUtil2.stringToBcd(key, key.length());
        int result = this.spdev.PedWriteTMK(keyBytes, 61, keyBytes.length);
        if (result != 0) {
            SdkLog.si(getClass(), "\u8f7d\u5165\u4e3b\u5bc6\u94a5\u5931\u8d25 " + result);
            SdkLog.si(getClass(), "Failed to load the main key " + result);
            try {
                this.mPosSecManager.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }
            return false;
        }
        setAreaIndex(area, 0, 1);
        KeyStore2.SaveKey(area, 1, key);
        try {
            this.mPosSecManager.SysSetWriteKeyResult(0);
        } catch (Exception ignored) {
        }
        KeyStore2.SaveUploadKeyFile(3, 1, area, 0, key, 1);
        sTlk();
        return true;
    }

    private boolean loadTlkSM4(int area, String key) {
        if (key == null) {
            return false;
        }
        validateNull(key, "key");
        byte[] keyBytes = HexUtil2.stringToBcd(key, key.length());
        int result = this.spdev.PedWriteTMKSM4(keyBytes, 61, keyBytes.length);
        if (result != 0) {
            SdkLog.si(getClass(), "\u8f7d\u5165\u4e3b\u5bc6\u94a5\u5931\u8d25 " + result);
            SdkLog.si(getClass(), "Failed to load the main key " + result);
            try {
                this.mPosSecManager.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }
            return false;
        }
        KeyStore2.SaveKey(area, 1, key);
        try {
            this.mPosSecManager.SysSetWriteKeyResult(0);
        } catch (Exception ignored) {
        }
        KeyStore2.SaveUploadKeyFile(3, 1, area, 0, key, 2);
        sTlk();
        return true;
    }

    private byte[] mac(String data, int index) throws Exception {
        if (data.length() % 2 != 0) {
            SdkLog.si(getClass(), "\u4f20\u5165\u8ba1\u7b97mac\u7684\u6570\u636e\u957f\u5ea6\u4e3a " + data.length() + "\u975e\u6574\u6570\uff0c\u9700\u8981\u8865\u9f50");
            SdkLog.si(getClass(), "The data length of the incoming calculation of MAC is " + data.length() + "noninteger\uff0cneed to be complemented");
            data = data + '0';
        }
        return mac(HexUtil2.stringToBcd(data, data.length()), index);
    }

    // XORs the data in 8-byte blocks, then encrypts the two hex halves of the result with the key at index
    private byte[] mac(byte[] data, int index) throws Exception {
        int blockCount = (data.length + 7) / 8;
        byte[] xored = null;
        int offset = 0;
        for (int i = 0; i < blockCount; i++) {
            byte[] block = new byte[8];
            if (i != blockCount - 1) {
                System.arraycopy(data, offset, block, 0, block.length);
                offset += 8;
            } else {
                System.arraycopy(data, offset, block, 0, data.length - offset);
            }
            if (i != 0) {
                xored = ByteUtils.XOR(xored, block);
            } else {
                xored = block;
            }
        }
        SdkLog.si(getClass(), "TM2--edate:" + ByteUtils.bytes2HexString(xored));
        String xoredHex = ByteUtils.bytes2HexString(ByteUtils.subByte(xored, xored.length - 8, xored.length));
        byte[] hexBytes = xoredHex.getBytes();
        SdkLog.si(getClass(), "TM2:" + ByteUtils.bytes2HexString(hexBytes));
        String leftHalf = ByteUtils.bytes2HexString(ByteUtils.subByte(hexBytes, 0, 8));
        SdkLog.si(getClass(), "TM3:" + leftHalf);
        SdkLog.si(getClass(), "encryptDataByindex:[index] = " + index + " [data] = " + leftHalf);
        String encrypted = encryptDataByindex(index, leftHalf);
        SdkLog.si(getClass(), "TM4--das:" + encrypted);
        byte[] encryptedBytes = ByteUtils.hexString2Bytes(encrypted);
        SdkLog.si(getClass(), "TM4:" + ByteUtils.bytes2HexString(encryptedBytes));
        String finalEncrypted = encryptDataByindex(index, ByteUtils.bytes2HexString(ByteUtils.XOR(encryptedBytes, ByteUtils.subByte(hexBytes, 8, 16))));
        SdkLog.si(getClass(), "TM5:" + finalEncrypted);
        return ByteUtils.subByte(finalEncrypted.getBytes(), 0, 8);
    }


    private byte[] macSM4(String data) {
        SdkLog.si(getClass(), "\u552f\u4e00\u6807\u8bc6\u8ba1\u7b97\u6570\u636e " + data);
        SdkLog.si(getClass(), "Unique identification of calculated data  " + data);
        return macSM4(data.getBytes());
    }

    private byte[] macSM4(String data, int index) throws Exception {
        if (data.length() % 2 != 0) {
            SdkLog.si(getClass(), "\u4f20\u5165\u8ba1\u7b97macSM4\u7684\u6570\u636e\u957f\u5ea6\u4e3a " + data.length() + "\u975e\u6574\u6570\uff0c\u9700\u8981\u8865\u9f50");
            SdkLog.si(getClass(), "The data length of the incoming calculation of macSM4 is " + data.length() + "noninteger\uff0cneed to be complemented");
            data = data + '0';
        }
        return macSM4(HexUtil2.stringToBcd(data, data.length()), index);
    }

    // Same scheme as mac, with 16-byte blocks and the SN key
    private byte[] macSM4(byte[] data) {
        SdkLog.si(getClass(), "\u552f\u4e00\u6807\u8bc6\u8ba1\u7b97\u6570\u636ebytes " + HexUtil2.bcdToString(data, 0, data.length));
        SdkLog.si(getClass(), "The unique identification of the calculated data bytes  " + HexUtil2.bcdToString(data, 0, data.length));
        int blockCount = (data.length + 15) / 16;
        byte[] xored = null;
        int offset = 0;
        for (int i = 0; i < blockCount; i++) {
            byte[] block = new byte[16];
            if (i != blockCount - 1) {
                System.arraycopy(data, offset, block, 0, block.length);
                offset += 16;
            } else {
                System.arraycopy(data, offset, block, 0, data.length - offset);
            }
            if (i != 0) {
                xored = ByteUtils.XOR(xored, block);
            } else {
                xored = block;
            }
        }
        SdkLog.si(getClass(), "TM2--edate:" + ByteUtils.bytes2HexString(xored));
        String xoredHex = ByteUtils.bytes2HexString(ByteUtils.subByte(xored, 0, 16));
        byte[] hexBytes = xoredHex.getBytes();
        SdkLog.si(getClass(), "TM2:" + ByteUtils.bytes2HexString(hexBytes));
        String leftHalf = ByteUtils.bytes2HexString(ByteUtils.subByte(hexBytes, 0, 16));
        SdkLog.si(getClass(), "TM3:" + leftHalf);
        String encrypted = encryptDataBySnKey(leftHalf);
        SdkLog.si(getClass(), "TM4--das:" + encrypted);
        byte[] encryptedBytes = ByteUtils.hexString2Bytes(encrypted);
        SdkLog.si(getClass(), "TM4:" + ByteUtils.bytes2HexString(encryptedBytes));
        String finalEncrypted = encryptDataBySnKey(ByteUtils.bytes2HexString(ByteUtils.XOR(encryptedBytes, ByteUtils.subByte(hexBytes, 16, 32))));
        SdkLog.si(getClass(), "TM5:" + finalEncrypted);
        return ByteUtils.subByte(finalEncrypted.getBytes(), 0, 8);
    }

    private byte[] macSM4(byte[] data, int index) throws Exception {
        SdkLog.si(getClass(), "\u552f\u4e00\u6807\u8bc6\u8ba1\u7b97\u6570\u636ebytes " + HexUtil2.bcdToString(data, 0, data.length));
        SdkLog.si(getClass(), "The unique identification of the calculated data bytes  " + HexUtil2.bcdToString(data, 0, data.length));
        int blockCount = (data.length + 15) / 16;
        byte[] xored = null;
        int offset = 0;
        for (int i = 0; i < blockCount; i++) {
            byte[] block = new byte[16];
            if (i != blockCount - 1) {
                System.arraycopy(data, offset, block, 0, block.length);
                offset += 16;
            } else {
                System.arraycopy(data, offset, block, 0, data.length - offset);
            }
            if (i != 0) {
                xored = ByteUtils.XOR(xored, block);
            } else {
                xored = block;
            }
        }
        SdkLog.si(getClass(), "TM2--edate:" + ByteUtils.bytes2HexString(xored));
        String xoredHex = ByteUtils.bytes2HexString(ByteUtils.subByte(xored, 0, 16));
        byte[] hexBytes = xoredHex.getBytes();
        SdkLog.si(getClass(), "TM2:" + ByteUtils.bytes2HexString(hexBytes));
        String leftHalf = ByteUtils.bytes2HexString(ByteUtils.subByte(hexBytes, 0, 16));
        SdkLog.si(getClass(), "TM3:" + leftHalf);
        String encrypted = encryptDataByindex(index, leftHalf);
        SdkLog.si(getClass(), "TM4--das:" + encrypted);
        byte[] encryptedBytes = ByteUtils.hexString2Bytes(encrypted);
        SdkLog.si(getClass(), "TM4:" + ByteUtils.bytes2HexString(encryptedBytes));
        String finalEncrypted = encryptDataByindex(index, ByteUtils.bytes2HexString(ByteUtils.XOR(encryptedBytes, ByteUtils.subByte(hexBytes, 16, 32))));
        SdkLog.si(getClass(), "TM5:" + finalEncrypted);
        return ByteUtils.subByte(finalEncrypted.getBytes(), 0, 8);
    }

    private void sTlk() {
        SdkLog.si(getClass(), "sTlk");
        this.binding.sendBroadcast(new Intent("com.pos.action.instrance.backup.upload.tlk"));
    }

    // mode 1: TLK loaded, 2: area/index selected, 3/4/6: mark further key kinds present for the current area/index
    private void setAreaIndex(int area, int index, int mode) {
        if (mode == 1) {
            this.currentArea = area;
            this.currentKeyExit = 16;
        } else if (mode != 2) {
            if (mode != 3) {
                if (mode != 4) {
                    if (mode == 6 && this.currentArea == area && this.currentIndex == index) {
                        this.currentKeyExit = (byte) (this.currentKeyExit | 4);
                    }
                } else if (this.currentArea == area && this.currentIndex == index) {
                    this.currentKeyExit = (byte) (this.currentKeyExit | 1);
                }
            } else if (this.currentArea == area && this.currentIndex == index) {
                this.currentKeyExit = (byte) (this.currentKeyExit | 2);
            }
        } else {
            if (this.currentArea == 0 || this.currentArea != area) {
                this.currentKeyExit = 0;
            }
            this.currentArea = area;
            this.currentIndex = index;
            this.currentKeyExit = (byte) (this.currentKeyExit | 0x20);
            this.currentKeyExit = (byte) (this.currentKeyExit & 240);
            String format = String.format("%02d%04d", Integer.valueOf(this.currentArea), Integer.valueOf(this.currentIndex));
            SdkLog.si(getClass(), "setAreaIndex str:" + format);
            GlobalConfig.getInstance().setKeyAreaIndex(format);
        }
    }

    private void switchFixToRandomBytes(byte[] target, byte[] fixedBytes, byte[] random) {
        SdkLog.si(getClass(), "switchFixToRandomBytes");
        SdkLog.si(getClass(), "random>>>" + HexUtil2.hex2DebugHexString(random, random.length));
        System.arraycopy(fixedBytes, 0, target, 0, fixedBytes.length);
        SdkLog.si(getClass(), "step1>>>" + HexUtil2.hex2DebugHexString(target, target.length));
        for (int i = 0; i < random.length; i++) {
            if (!(i == 9 || i > 10)) {
                SdkLog.si(getClass(), "i = " + i + " random[i] = " + ((int) random[i]));
                // digit '0' selects the block at offset 80, other digits select block (digit - 1)
                int pos = 80;
                if (random[i] - 48 != 0) {
                    pos = (random[i] - 48 - 1) * 8;
                }
                SdkLog.si(getClass(), "pos = " + ((random[i] - 48 - 1) * 8));
                System.arraycopy(fixedBytes, pos, target, i * 8, 8);
            }
        }
    }

    @JavascriptInterface
    public PosByteArray GM_RAW(byte[] data) {
        PosByteArray posByteArray = new PosByteArray();
        int result = -1;
        try {
            result = this.mPosSecManager.GmTransmitData(data, posByteArray);
        } catch (Exception ignored) {
            SdkLog.se(getClass(), "GM_RAW\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "GM_RAW interface does not support or exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result != 0) {
            return null;
        }
        return posByteArray;
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Decrypt(byte[] key, byte[] data) {
        PosByteArray posByteArray = new PosByteArray();
        int result = -1;
        try {
            result = this.mPosSecManager.GmSM2Decrypt(key, data, posByteArray);
        } catch (Exception ignored) {
            SdkLog.se(getClass(), "GM_SM2_Decrypt\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "GM_SM2_Decrypt interface does not support or does not exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result != 0) {
            return null;
        }
        return posByteArray;
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Digest(byte[] userId, byte[] publicKey, byte[] data) {
        PosByteArray posByteArray = new PosByteArray();
        int result = -1;
        try {
            result = this.mPosSecManager.GmSM2Digest(userId, publicKey, data, posByteArray);
        } catch (Exception ignored) {
            SdkLog.se(getClass(), "GM_SM2_Digest\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "The GM_SM2_Digest interface does not support or exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result != 0) {
            return null;
        }
        return posByteArray;
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Encrypt(byte[] key, byte[] data) {
        PosByteArray posByteArray = new PosByteArray();
        int result = -1;
        try {
            result = this.mPosSecManager.GmSM2Encrypt(key, data, posByteArray);
        } catch (Exception ignored) {
            SdkLog.se(getClass(), "GM_SM2_Encrypt\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "The GM_SM2_Encrypt interface does not support or does not exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result != 0) {
            return null;
        }
        return posByteArray;
    }

    @JavascriptInterface
    public PosByteArray GM_SM2_Sign(byte[] key, byte[] data) {
        PosByteArray posByteArray = new PosByteArray();
        int result = -1;
        try {
            result = this.mPosSecManager.GmSM2Sign(key, data, posByteArray);
        } catch (Exception ignored) {
            SdkLog.se(getClass(), "GM_SM2_Sign\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "The GM_SM2_Sign interface does not support or does not exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result != 0) {
            return null;
        }
        return posByteArray;
    }

    @JavascriptInterface
    public boolean GM_SM2_Verify(byte[] publicKey, byte[] data, byte[] signature) {
        int result;
        try {
            result = this.mPosSecManager.GmSM2Verify(publicKey, data, signature);
        } catch (Exception ignored) {
            result = -1;
            SdkLog.se(getClass(), "GM_SM2_Verify\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "The GM_SM2_Verify interface does not support or does not exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result == 0) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public PosByteArray GM_SM3_Digest(byte[] data) {
        PosByteArray posByteArray = new PosByteArray();
        int result = -1;
        try {
            result = this.mPosSecManager.GmSM3Digest(data, posByteArray);
        } catch (Exception ignored) {
            SdkLog.se(getClass(), "GM_SM3_Digest\u63a5\u53e3\u4e0d\u652f\u6301\u6216\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u8bbe\u5907\u662f\u5426\u6709\u56fd\u5bc6\u82af\u7247");
            SdkLog.se(getClass(), "GM_SM3_Digest interface does not support or exist\uff0cPlease confirm whether the device has a state chip");
        }
        if (result != 0) {
            return null;
        }
        return posByteArray;
    }

    @JavascriptInterface
    public void GenerateRsaKeyPair(int index) throws NoSuchAlgorithmException {
        validateMinNumber(index, "rsa index", 0);
        validateMaxNumber(index, "rsa index", 20);
        KeyPairGenerator instance = KeyPairGenerator.getInstance("RSA");
        instance.initialize(2048, new SecureRandom());
        KeyPair keyPair = instance.genKeyPair();
        byte[] publicKey = keyPair.getPublic().getEncoded();
        byte[] privateKey = keyPair.getPrivate().getEncoded();
        SdkLog.si(getClass(), "rsa publickey format:" + keyPair.getPublic().getFormat() + " alg:" + keyPair.getPublic().getAlgorithm());
        SdkLog.si(getClass(), "rsa privatekey format:" + keyPair.getPrivate().getFormat() + " alg:" + keyPair.getPrivate().getAlgorithm());
        SdkLog.si(getClass(), "generate rsa publickey:" + HexUtil2.bcdToString(publicKey, 0, publicKey.length));
        KeyStore2.SaveKey(index, 18, privateKey);
        KeyStore2.SaveKey(index, 17, publicKey);
    }

    public boolean KeyTlkExists(int area) {
        return KeyExists(area, 0, 1);
    }

    @JavascriptInterface
    public int IncreaseKsn(int index) {
        SdkLog.si(getClass(), "\u8fdb\u5165IncreaseKsn");
        return this.mPosSecManager.PedDukptIncreaseKsn(index);
    }

    @JavascriptInterface
    public void ClosePinpad() {
        this.mPosSecManager.PedCancelPinBlock();
    }

    public boolean KeyExists(int area, int index, int keyType) {
        String str;
        try {
            switch (keyType) {
                case 1:
                    str = KeyStore2.GetKeyString(area, 1);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                    str = KeyStore2.GetKeyString(getKeyIndex(area, keyType, index), keyType);
                    break;
                default:
                    str = null;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str != null;
    }

    public boolean DupkExists(int index) {
        if (index == 0) {
            if (this.mPosSecManager.PedGetKcv(1, 1, new PedKcvInfo(0, new byte[5]), new PosByteArray()) == 0) {
                return true;
            }
            return false;
        } else if (this.mPosSecManager.PedGetDukptKsn(index, new PosByteArray()) == 0) {
            return true;
        } else {
            return false;
        }
    }
}
