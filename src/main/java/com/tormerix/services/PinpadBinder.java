package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tormerix.aidl.OnPinInputListener;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.define.GlobalDef;
import com.tormerix.utils.HexUtil2;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.KeyStore2;
import com.tormerix.utils.RadioManager;
import com.tormerix.utils.CardReaderHelper;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class PinpadBinder extends BaseBinder  {
    private static final String TAG = "AIDLPinpad";
	private OnPinInputListener pinpad_listener = null;
    private CardReaderHelper spdev = new CardReaderHelper();
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();
    private GlobalConfig mPosApp = GlobalConfig.getInstance();
    private PinEventListener pinEventListener = new PinEventListener();
    private int keyBoardMode = 1;
    private byte[] randomKeys = null;
    public static final int MODE_FIXED = 0;
    public static final int MODE_RANDOM = 1;
    public static final int ONLINE_PIN = 0x83;
    public static final int OFFLINE_PIN = 0x86;
    public static final int OFFLINE_EN_PIN = 0x87;
    private PinpadBroadcastReceiver pinpadBroadcastReceiver = null;
    private boolean beep = true;
    private int SpButtonNum = 0;
    private boolean ListenerLock = false;
    private boolean isDukptKey = false;
    private sensorBroadcastReceiver receiver =null;
    private boolean ifDebufSN =false;
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private String AlgPaddingMode="RSA/ECB/PKCS1Padding";

    private int ONEROW =6;  //1行6个key
    private int MAXINDEX =64;
    private int  MAXROWS=(MAXINDEX/ONEROW);
    private int currentArea = 0;
    private int currentIndex = 0;
    private byte currentKeyExit = 0x00;
    public PinpadBinder(Context context) {
        binding = context;
        spdev.PedSetIntervaltime(10);
        SdkLog.si(getClass(), "获取PinpadBinder");
        SdkLog.si(getClass(), "Get the PinpadBinder");
        keyBoardMode = GlobalConfig.getInstance().getPinpadMode();
        try {
            KeyStore2.createEncFile();
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.si(getClass(), "创建Enc文件失败 " + e.getMessage());
            SdkLog.si(getClass(), "Failed to create Enc file " + e.getMessage());
        }
        receiver=new sensorBroadcastReceiver();
        IntentFilter filter=new IntentFilter ("com.pos.action.HW_SENSOR_TRIGGERED");
        binding.registerReceiver(receiver, filter);
        RadioManager.getInstance().InitRadio();
        initKey();
    }

    private byte[] DukptBDK2IPEK(byte[] tik,byte[] ksn){
        try {
            int ret=0;
            byte[] xormask = HexUtil2.StrToBCD("C0C0C0C000000000C0C0C0C000000000");
            byte[] ksnmask = HexUtil2.StrToBCD("FFFFFFFFFFFFFFE0");
            byte[] defaultKsn = HexUtil2.StrToBCD("0000000000000000");
            PosByteArray posByteArray3 = new PosByteArray();
            PosByteArray posByteArray31 = new PosByteArray();
            byte[] ipek=new byte[16];
            if (ksn.length < 8) {
                throw new Exception("ksn length error，must > 8");
            }
            if (!(tik.length == 8 || tik.length == 16)) {
                throw new Exception("tikvalue length error，must be 8 or 16");
            }
            byte[] newKsn = new byte[16];
            for (int i = 0; i < 8; ++i) {
                newKsn[i] = (byte) (ksnmask[i] & ksn[i]);
            }
            SdkLog.si(getClass(), "tempKsn:" + HexUtil2.bcdToString(newKsn, 0, 16));
            byte[] bdk = new byte[16];
            for (int i = 0; i < tik.length; ++i) {
                bdk[i] =  (byte)(tik[i] ^ xormask[i]);
            }
            // left half of the IPEK from the key itself, right half from the masked key
            ret=mPosSecManager.PedCalcDesEx(3, tik, newKsn, defaultKsn, posByteArray3);
            SdkLog.si(getClass(), "ret:" + ret);
            if (ret != 0) {
                return null;
            }
            ret = mPosSecManager.PedCalcDesEx(3, bdk, newKsn, defaultKsn, posByteArray31);
            SdkLog.si(getClass(), "ret:" + ret);
            if (ret != 0) {
               return null;
            }
            if (posByteArray31.len < 8 || posByteArray3.len < 8) {
                return null;
            }
            System.arraycopy(posByteArray3.buffer, 0, ipek, 0, 8);
            System.arraycopy(posByteArray31.buffer, 0, ipek, 8, 8);
            return ipek;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // TAK is stored encrypted under the area's TMK (slot 62)
    private boolean LoadTakOfArea(int area,int mkid) throws Exception
    {
        if(area==0) return false;
        if(getPedKeyExist(area,mkid,4)) return true;
        if(!LoadTmkOfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tak = KeyStore2.GetKeyString(getKeyIndex(area,4,mkid),4);
        if(tak.isEmpty()) return false;
        byte[] takBytes = HexUtil2.stringToBcd(tak, tak.length());
        LoadKey(2, 62, 5, 57, takBytes.length, takBytes, 0, new byte[5]);
        if(LoadKey(2, 62, 4, 60, takBytes.length, takBytes, 0, new byte[5])) {
            setAreaIndex(area,mkid,4);
            return true;
        }
        return false;
    }

    private boolean LoadTakSM4OfArea(int area,int mkid) throws Exception
    {
        if(!LoadTmkSM4OfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tak = KeyStore2.GetKeyString(getKeyIndex(area,4,mkid),4);
        byte[] takBytes = HexUtil2.stringToBcd(tak, tak.length());
        LoadKeySM4(2, 62, 5, 57, takBytes.length, takBytes, 0, new byte[5]);
        if(LoadKeySM4(2, 62, 4, 60, takBytes.length, takBytes, 0, new byte[5])) {
            return true;
        }
        return false;
    }

    private boolean LoadTekOfArea(int area,int mkid) throws Exception
    {
        if(area==0) return false;
        if(getPedKeyExist(area,mkid,6)) return true;
        if(!LoadTmkOfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tek = KeyStore2.GetKeyString(getKeyIndex(area,6,mkid),6);
        if(tek.isEmpty()) return false;
        byte[] tekBytes = HexUtil2.stringToBcd(tek, tek.length());
        LoadKey(2, 62, 5, 56, tekBytes.length, tekBytes, 0, new byte[5]);
        if(LoadKey(2, 62, 6, 59, tekBytes.length, tekBytes, 0, new byte[5])) {
            setAreaIndex(area,mkid,6);
            return true;
        }
        return false;
    }

    private boolean LoadTekSM4OfArea(int area,int mkid) throws Exception
    {
        if(!LoadTmkSM4OfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tek = KeyStore2.GetKeyString(getKeyIndex(area,6,mkid),6);
        byte[] tekBytes = HexUtil2.stringToBcd(tek, tek.length());
        LoadKeySM4(2, 62, 5, 56, tekBytes.length, tekBytes, 0, new byte[5]);
        if(LoadKeySM4(2, 62, 6, 59, tekBytes.length, tekBytes, 0, new byte[5])) {
            return true;
        }
        return false;
    }

    // TLK goes into slot 61 in plain form
    private boolean LoadTlkOfArea(int area)
    {
        if(area==0) return false;
        if(getPedKeyExist(area,0,1)) return true;
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        String tlk = KeyStore2.GetKeyString(area,1);
        if(tlk!=null) {
            byte[] tlkBytes = HexUtil2.stringToBcd(tlk, tlk.length());
            if(LoadKey(0, 0, 2, 61, tlkBytes.length, tlkBytes, 0, new byte[5])) {
                setAreaIndex(area,0,1);
                return true;
            }
        }
        return false;
    }

    private boolean LoadTlkSM4OfArea(int area)
    {
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        String tlk = KeyStore2.GetKeyString(area,1);
        SdkLog.si(getClass(), area + "区域TLK = " + (tlk == null ? "null" : "******"));
        SdkLog.si(getClass(), area + "Regional TLK = " + (tlk == null ? "null" : "******"));
        if(tlk!=null) {
            byte[] tlkBytes = HexUtil2.stringToBcd(tlk, tlk.length());
            if(LoadKeySM4(0, 0, 2, 61, tlkBytes.length, tlkBytes, 0, new byte[5])) {
                return true;
            }
        }
        return false;
    }

    // a stored TMK is either plain, or "havetlk&<key>[&<check value>]" encrypted under the TLK
    private boolean LoadTmkOfArea(int area,int mkid)
    {
        if(area==0) return false;
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkid,"mkid",1);
        validateMaxNumber(mkid,"mkid",1000);
        if(getPedKeyExist(area,mkid,2)) return true;
        String tmk = KeyStore2.GetKeyString(getKeyIndex(area,2,mkid),2);
        if(tmk!=null) {
            if(tmk.startsWith("havetlk")) {
                LoadTlkOfArea(area);
                String[] parts = tmk.split("&");
                if(parts.length==3) {
                    byte[] tmkBytes = HexUtil2.stringToBcd(parts[1], parts[1].length());
                    byte[] checkValue = HexUtil2.stringToBcd(parts[2], parts[2].length());
                    if(LoadKey(2, 61, 2, 62, tmkBytes.length, tmkBytes, 1, checkValue)) {
                        setAreaIndex(area,mkid,2);
                        return true;
                    }
                } else {
                    if(parts.length!=2) return false;
                    byte[] tmkBytes = HexUtil2.stringToBcd(parts[1], parts[1].length());
                    if(LoadKey(2, 61, 2, 62, tmkBytes.length, tmkBytes, 0, new byte[5])) {
                        setAreaIndex(area,mkid,2);
                        return true;
                    }
                }
            } else {
                byte[] tmkBytes = HexUtil2.stringToBcd(tmk, tmk.length());
                if(LoadKey(0, 0, 2, 62, tmkBytes.length, tmkBytes, 0, new byte[5])) {
                    setAreaIndex(area,mkid,2);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean LoadTmkSM4OfArea(int area,int mkid)
    {
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkid,"mkid",1);
        validateMaxNumber(mkid,"mkid",1000);
        String tmk = KeyStore2.GetKeyString(getKeyIndex(area,2,mkid),2);
        SdkLog.si(getClass(), area + "区域TMK = " + (tmk == null ? "null" : "******"));
        SdkLog.si(getClass(), area + "Regional TMK = " + (tmk == null ? "null" : "******"));
        if(tmk!=null) {
            if(tmk.startsWith("havetlk")) {
                LoadTlkSM4OfArea(area);
                String[] parts = tmk.split("&");
                if(parts.length==3) {
                    byte[] tmkBytes = HexUtil2.stringToBcd(parts[1], parts[1].length());
                    byte[] checkValue = HexUtil2.stringToBcd(parts[2], parts[2].length());
                    if(LoadKeySM4(2, 61, 2, 62, tmkBytes.length, tmkBytes, 1, checkValue)) {
                        return true;
                    }
                } else {
                    if(parts.length!=2) return false;
                    byte[] tmkBytes = HexUtil2.stringToBcd(parts[1], parts[1].length());
                    if(LoadKeySM4(2, 61, 2, 62, tmkBytes.length, tmkBytes, 0, new byte[5])) {
                        return true;
                    }
                }
            } else {
                byte[] tmkBytes = HexUtil2.stringToBcd(tmk, tmk.length());
                if(LoadKeySM4(0, 0, 2, 62, tmkBytes.length, tmkBytes, 0, new byte[5])) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean LoadTpkOfArea(int area,int mkid)
    {
        try {
            if(area==0) return false;
            if(getPedKeyExist(area,mkid,3)) return true;
            if(!LoadTmkOfArea(area,mkid)) {
                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                throw new Exception("Failed to load TMK");
            }
            String tpk = KeyStore2.GetKeyString(getKeyIndex(area,3,mkid),3);
            if(tpk.isEmpty()) return false;
            byte[] tpkBytes = HexUtil2.stringToBcd(tpk, tpk.length());
            LoadKey(2, 62, 5, 58, tpkBytes.length, tpkBytes, 0, new byte[5]);
            if(LoadKey(2, 62, 3, 63, tpkBytes.length, tpkBytes, 0, new byte[5])) {
                setAreaIndex(area,mkid,3);
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private boolean LoadTpkSM4OfArea(int area,int mkid) throws Exception
    {
        if(!LoadTmkSM4OfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tpk = KeyStore2.GetKeyString(getKeyIndex(area,3,mkid),3);
        byte[] tpkBytes = HexUtil2.stringToBcd(tpk, tpk.length());
        LoadKeySM4(2, 62, 5, 58, tpkBytes.length, tpkBytes, 0, new byte[5]);
        if(LoadKeySM4(2, 62, 3, 63, tpkBytes.length, tpkBytes, 0, new byte[5])) {
            return true;
        }
        return false;
    }

    private int getKeyIndex(int area,int type,int mkid)
    {
        int index=area;
        validateInclude(type,"keyType",GlobalDef.KEY_TYPES);
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkid,"mkid",1);
        validateMaxNumber(mkid,"mkid",1000);
        if(type!=1)
        {
            index=((area-1)*1000)+mkid;
        }
        return index;
    }
    private  boolean getPedKeyExist(int area,int mkid,int type)
    {
        boolean ret=false;
        switch (type){
            case 1:
                if((byte)(currentKeyExit&0x10)==0x10&&(area==currentArea))
                    ret=true;
                break;
            case 2:
                if(area==currentArea&&mkid==currentIndex&&(byte)(currentKeyExit&0x20)==0x20)
                    ret=true;
                break;
            case 3:
                if(area==currentArea&&mkid==currentIndex&&(byte)(currentKeyExit&0x02)==0x02)
                    ret=true;
                break;
            case 4:
                if(area==currentArea&&mkid==currentIndex&&(byte)(currentKeyExit&0x01)==0x01)
                    ret=true;
                break;
            case 6:
                if(area==currentArea&&mkid==currentIndex&&(byte)(currentKeyExit&0x04)==0x04)
                    ret=true;
                break;
                default:
        }
        return ret;
    }
    private void initKey()
    {
        currentArea=0;
        currentIndex=0;
        currentKeyExit=0x00;
        try{
            String keyAreaIndex = GlobalConfig.getInstance().getKeyAreaIndex();
            SdkLog.si(getClass(),"initKey:" + keyAreaIndex);
            if(keyAreaIndex==null) return;
            if(keyAreaIndex.length()!=6) return;
            String keyArea = keyAreaIndex.substring(0,2);
            currentArea = Integer.valueOf(keyArea);
            String keyIndex = keyAreaIndex.substring(2,6);
            currentIndex=Integer.valueOf(keyIndex);
            if(currentArea==0||currentIndex==0) return;
            LoadTlkOfArea(currentArea);
            if(LoadTmkOfArea(currentArea,currentIndex))
            {
                LoadTakOfArea(currentArea,currentIndex);
                LoadTpkOfArea(currentArea,currentIndex);
                LoadTekOfArea(currentArea,currentIndex);
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public class sensorBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.si(getClass(), "进入sensorBroadcastReceiver");
            SdkLog.si(getClass(), "Enter the sensorBroadcastReceiver");
            int state=intent.getIntExtra("state",-1);
            if(state==1){
                try{
                    if (KeyStore2.GetKeyString(1, 16) != null) {
                        validateSdkVersion("2.1.26_20170608");
                        mPosSecManager.PedSetWriteKeyResult(1,0);
                    }
                    KeyStore2.deleteAllPersistFiles();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    private PublicKey getPublicKey(byte[] key) {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    private PrivateKey getPrivateKey(byte[] key) {
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey=keyFactory.generatePrivate(keySpec);
            return privateKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String  encryptDataByindex(int index, String innerHexData) throws Exception {
        String outerHexData;
        if (innerHexData == null) {
            throw new Exception("Data should not be null");
        }
        byte[] inputData = new byte[innerHexData.length()/2 + innerHexData.length()%2];
        byte[] data = HexUtil2.stringToBcd(innerHexData, innerHexData.length());
        SdkLog.si(getClass(), "bcdData[" + data.length + "] :"+ HexUtil2.hex2DebugHexString(data, data.length));
        int len = data.length;
        byte[] outData = new byte[len];
        spdev.PedDes(index, data.length, data, outData, 1);
        SdkLog.si(getClass(),"加密后的数据:"+HexUtil2.hex2DebugHexString(outData, len));
        SdkLog.si(getClass(),"Encrypted data:" + HexUtil2.hex2DebugHexString(outData, len));
        outerHexData = HexUtil2.bcdToString(outData, 0, len);
        return outerHexData;
    }
    private byte[] encryptByRSA(Key key, byte[] plainBytes) {
        byte[] encryptedBytes = null;
        if ((key == null) || (plainBytes == null)) {
            SdkLog.se(PinpadBinder.class,"encryptByRSA:: invalid parameters!");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AlgPaddingMode);
            cipher.init(Cipher.ENCRYPT_MODE , key);
            encryptedBytes = cipher.doFinal(plainBytes, 0, plainBytes.length);

            String testStringEncrypted = PosUtils.bytesToHexString(encryptedBytes);
            SdkLog.si(PinpadBinder.class, "encryptByRSA: encryptBytes: " + testStringEncrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedBytes;
    }

    private byte[] decryptByRSA(Key key, byte[] encryptedBytes) {
        byte[] plainBytes = null;
        if ((key == null) || (encryptedBytes == null)) {
            SdkLog.se(PinpadBinder.class,"encryptByRSA:: invalid parameters!");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(AlgPaddingMode);
            cipher.init(Cipher.DECRYPT_MODE, key);
            plainBytes = cipher.doFinal(encryptedBytes, 0, encryptedBytes.length);
            String testStringEncrypted = PosUtils.bytesToHexString(encryptedBytes);
            SdkLog.si(PinpadBinder.class, "decryptByRSA: encryptBytes: " + testStringEncrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainBytes;
    }
    private boolean loadSnk() {
        SdkLog.si(getClass(),"loadSnk");
        String aidlkey = KeyStore2.GetKeyString(1,0x10);
        validateNull(aidlkey, "key");
        byte[] snk = HexUtil2.stringToBcd(aidlkey, aidlkey.length());
        if(LoadKeySM4(0, 0, 6, 64, snk.length, snk,0, new byte[5])){
            SdkLog.si(getClass(),"序列号密钥载入成功！");
            SdkLog.si(getClass(),"Serial number key loaded successfully!");
            try {
                validateSdkVersion("2.1.26_20170608");
                mPosSecManager.PedSetWriteKeyResult(1,0);
            }catch (Exception e){
            }
            return true;
        }
        SdkLog.se(getClass(),"序列号密钥载入失败！");
        SdkLog.se(getClass(),"Serial number key load failed!");
        return false;
    }
}
