/*
 * Exposes a payment terminal's secure-module operations to app callers: it loads, stores and
 * checks master, work, DUKPT, serial-number and RSA keys, encrypts, decrypts and MACs data with
 * them, and drives PIN entry. Area keys are kept by KeyStore2 under an index built from area
 * (1-60) and mkid (1-1000), and are written back on demand into fixed device slots: 61 TLK, 62
 * TMK, 63/58 TPK, 60/57 TAK, 59/56 TEK and 64 SN key. The Load*OfArea helpers rebuild the chain
 * TLK, then TMK, then work key. currentArea, currentIndex and the currentKeyExit bit mask record
 * what the slots already hold, so repeated calls skip the writes. Data operations check the
 * caller's authCode against the key's owner list, load the key, then call the device, while PIN
 * entry registers PinEventListener, whose callbacks report to the EMV kernel and to the listener
 * set by setOnPinInputListener.
 */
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
import android.webkit.JavascriptInterface;
import com.tormerix.utils.ByteUtils;
import com.pos.sdk.security.PedKcvInfo;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import com.tormerix.utils.AsciiBcdUtil;
import com.tormerix.utils.DesHelper;
import com.tormerix.utils.Beeper;
import com.tormerix.utils.Sm4Helper;
import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import com.tormerix.utils.TlvUtil2;
import com.tormerix.utils.XorUtils;
import com.tormerix.utils.TimeUtils;
import android.os.Build;
import android.os.RemoteException;
import lombok.SneakyThrows;
import com.tormerix.define.SdkConfig;
import com.tormerix.utils.FileUtils2;
import java.io.File;
import java.io.IOException;
import com.tormerix.emv.PbocTransaction;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.SignatureException;

/**
 * @Description keyboard service 键盘服务
 */
public class PinpadBinder extends BaseBinder  {
    private static final String TAG = "AIDLPinpad";
	/**
	 * App callback that PinEventListener reports PIN results to. It stays null until
	 * setOnPinInputListener runs, and the callbacks catch the resulting exceptions, so a PIN entry
	 * started before that call delivers nothing to the app.
	 */
	private OnPinInputListener pinpad_listener = null;
    /**
     * Device wrapper used for most slot writes, DES, MAC and KCV calls and for erasing. The
     * constructor sets its interval time to 10 before anything else uses it.
     */
    private CardReaderHelper spdev = new CardReaderHelper();
    private PosSecurityManager mPosSecManager = PosSecurityManager.getDefault();
    private GlobalConfig mPosApp = GlobalConfig.getInstance();
    /**
     * One listener instance is registered with the security manager at the start of each PIN
     * entry, and onError or onPedPinBlockRet unregisters it when the entry ends.
     */
    private PinEventListener pinEventListener = new PinEventListener();
    /**
     * Keypad layout mode, read from GlobalConfig in the constructor and changed only through
     * setPinpadMode. Value 0 makes onKeyboardShow report a sequential keypad to the app, while
     * setPinpadLayout remaps the app's layout through randomKeys.
     */
    private int keyBoardMode = 1;
    /**
     * Key order the device reported in the last onKeyboardShow under mode 0. setPinpadLayout needs
     * it in that mode, so the keypad must already have been shown before the layout is set.
     */
    private byte[] randomKeys = null;
    public static final int MODE_FIXED = 0;
    public static final int MODE_RANDOM = 1;
    /**
     * PinEventListener compares arg1 with these PIN-type values as decimals: 0x83 is 131, 0x86 is
     * 134 and 0x87 is 135.
     */
    public static final int ONLINE_PIN = 0x83;
    public static final int OFFLINE_PIN = 0x86;
    public static final int OFFLINE_EN_PIN = 0x87;
    /**
     * Created anew for each PIN entry that goes through the system pinpad service and registered
     * for the "recvpinblock" broadcast.
     */
    private PinpadBroadcastReceiver pinpadBroadcastReceiver = null;
    /**
     * Read only as the "beep" extra sent to the system pinpad service; the native PIN path beeps
     * through PinBeepStart regardless of it.
     */
    private boolean beep = true;
    /**
     * Number of keys in the last onKeyboardShow, or 0 before any. setPinpadLayout uses it to
     * decide whether a 96-byte or a 104-byte layout is accepted.
     */
    private int SpButtonNum = 0;
    /**
     * Each PIN entry method clears this, so only the first onKeyboardShow of that entry is
     * processed and later show events are ignored.
     */
    private boolean ListenerLock = false;
    /**
     * inputOnlinePinDukpt sets this and the other entry methods clear it. onPedPinBlockRet uses it
     * to pass a DUKPT PIN block through unchanged instead of unpacking a length-prefixed block.
     */
    private boolean isDukptKey = false;
    private sensorBroadcastReceiver receiver =null;
    /**
     * When true, LoadKeySM4 passes 0 instead of 32 as the fifth PedWriteKey argument, matching
     * what LoadKey sends.
     */
    private boolean ifDebufSN =false;
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * Transformation string used by encryptByRSA and decryptByRSA for each cipher;
     * setRsaAlgPaddingMode replaces it for all later RSA calls on this binder.
     */
    private String AlgPaddingMode="RSA/ECB/PKCS1Padding";

    private int ONEROW =6;
    private int MAXINDEX =64;
    /**
     * Integer division, so 64 / 6 gives 10.
     */
    private int  MAXROWS=(MAXINDEX/ONEROW);
    /**
     * currentArea, currentIndex and currentKeyExit describe the slot contents. Bit 0x10 marks the
     * TLK of currentArea and 0x20 the TMK of currentArea/currentIndex. For that same pair, 0x02
     * marks the TPK, 0x01 the TAK and 0x04 the TEK. setAreaIndex sets the bits, getPedKeyExist
     * reads them, and LoadKeySM4 clears them.
     */
    private int currentArea = 0;
    private int currentIndex = 0;
    private byte currentKeyExit = 0x00;
    /**
     * Start-up runs in a fixed order: the PED interval is set and the keypad mode read, the
     * encryption file is created, the sensor receiver is registered, the radio is initialised, and
     * initKey runs last so the slots again hold the keys of the last used area and index.
     */
    public PinpadBinder(Context context) {
        binding = context;
        spdev.PedSetIntervaltime(10);
        SdkLog.si(getClass(), "获取PinpadBinder");
        SdkLog.si(getClass(), "Get the PinpadBinder");
        keyBoardMode = GlobalConfig.getInstance().getPinpadMode();
        try {
            // A failure to create the file is only logged; construction continues and key storage
            // is attempted later anyway.
            KeyStore2.createEncFile();
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.si(getClass(), "创建Enc文件失败 " + e.getMessage());
            SdkLog.si(getClass(), "Failed to create Enc file " + e.getMessage());
        }
        receiver=new sensorBroadcastReceiver();
        // The receiver reacts only to the hardware-sensor action; its handler removes stored keys
        // when the sensor state is 1.
        IntentFilter filter=new IntentFilter ("com.pos.action.HW_SENSOR_TRIGGERED");
        // The sensor broadcast comes from the platform, so the receiver is not open to other apps:
        // not exported from Android 13, and before it guarded by this app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            binding.registerReceiver(receiver, filter, binding.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        RadioManager.getInstance().InitRadio();
        initKey();
    }

    /**
     * Derives a 16-byte initial key from a base key and a KSN. The KSN's first 8 bytes are masked
     * into a 16-byte buffer, and the key is also XORed with the mask below. The plain key and the
     * masked key each process the masked KSN in a device DES call, giving the left and right
     * 8-byte halves.
     */
    private byte[] DukptBDK2IPEK(byte[] tik,byte[] ksn){
        try {
            int ret=0;
            // XOR mask for the right-half key; with an 8-byte key only its first 8 mask bytes are
            // used.
            byte[] xormask = HexUtil2.StrToBCD("C0C0C0C000000000C0C0C0C000000000");
            // ANDing with this clears the low five bits of KSN byte 7, so 0x3F becomes 0x20; bytes
            // 8-15 of newKsn stay zero.
            byte[] ksnmask = HexUtil2.StrToBCD("FFFFFFFFFFFFFFE0");
            byte[] defaultKsn = HexUtil2.StrToBCD("0000000000000000");
            PosByteArray posByteArray3 = new PosByteArray();
            PosByteArray posByteArray31 = new PosByteArray();
            byte[] ipek=new byte[16];
            // A KSN of exactly 8 bytes passes; bytes past the eighth are ignored by the masking
            // loop.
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
            // Only tik.length bytes are XORed, so for an 8-byte key the last 8 bytes of bdk stay
            // zero while bdk is still passed as 16 bytes.
            for (int i = 0; i < tik.length; ++i) {
                bdk[i] =  (byte)(tik[i] ^ xormask[i]);
            }
            // left half of the IPEK from the key itself, right half from the masked key
            ret=mPosSecManager.PedCalcDesEx(3, tik, newKsn, defaultKsn, posByteArray3);
            SdkLog.si(getClass(), "ret:" + ret);
            // A nonzero device result ends the derivation with null, which both loadDukptTIKByBDK
            // overloads turn into false.
            if (ret != 0) {
                return null;
            }
            ret = mPosSecManager.PedCalcDesEx(3, bdk, newKsn, defaultKsn, posByteArray31);
            SdkLog.si(getClass(), "ret:" + ret);
            if (ret != 0) {
               return null;
            }
            // Both outputs must hold at least 8 bytes, since the first 8 of each are copied into
            // the two halves.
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
        // Area 0 means no key context and fails at once. When the cache bits already show this TAK
        // for the same area and mkid, nothing is read or written.
        if(area==0) return false;
        if(getPedKeyExist(area,mkid,4)) return true;
        // The stored TAK is ciphertext under the TMK, so the TMK must be in slot 62 first. A
        // missing TMK is an exception, while a missing or empty TAK is a plain false.
        if(!LoadTmkOfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tak = KeyStore2.GetKeyString(getKeyIndex(area,4,mkid),4);
        if(tak==null || tak.isEmpty()) return false;
        byte[] takBytes = HexUtil2.stringToBcd(tak, tak.length());
        // The same ciphertext is written twice: the type-5 copy in slot 57 serves the software MAC
        // and PedDes calls, and the type-4 copy in slot 60 serves PedGetMac and KCV reads. Only
        // the second write decides the result and sets bit 0x01.
        LoadKey(2, 62, 5, 57, takBytes.length, takBytes, 0, new byte[5]);
        if(LoadKey(2, 62, 4, 60, takBytes.length, takBytes, 0, new byte[5])) {
            setAreaIndex(area,mkid,4);
            return true;
        }
        return false;
    }

    /**
     * SM4 counterpart of LoadTakOfArea with no area-0 or cache check, so both slots are rewritten
     * on each call that finds a stored TAK. LoadKeySM4 clears currentKeyExit after every write.
     */
    private boolean LoadTakSM4OfArea(int area,int mkid) throws Exception
    {
        if(!LoadTmkSM4OfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tak = KeyStore2.GetKeyString(getKeyIndex(area,4,mkid),4);
        // Only null is rejected here; an empty string still goes on to the device write.
        if(tak==null) return false;
        byte[] takBytes = HexUtil2.stringToBcd(tak, tak.length());
        LoadKeySM4(2, 62, 5, 57, takBytes.length, takBytes, 0, new byte[5]);
        if(LoadKeySM4(2, 62, 4, 60, takBytes.length, takBytes, 0, new byte[5])) {
            return true;
        }
        return false;
    }

    /**
     * Same flow as LoadTakOfArea for the data-encryption key: cache bit 0x04, TMK first, then the
     * type-5 copy in slot 56 and the type-6 copy in slot 59, with the second write deciding the
     * result.
     */
    private boolean LoadTekOfArea(int area,int mkid) throws Exception
    {
        if(area==0) return false;
        if(getPedKeyExist(area,mkid,6)) return true;
        if(!LoadTmkOfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tek = KeyStore2.GetKeyString(getKeyIndex(area,6,mkid),6);
        if(tek==null || tek.isEmpty()) return false;
        byte[] tekBytes = HexUtil2.stringToBcd(tek, tek.length());
        LoadKey(2, 62, 5, 56, tekBytes.length, tekBytes, 0, new byte[5]);
        if(LoadKey(2, 62, 6, 59, tekBytes.length, tekBytes, 0, new byte[5])) {
            setAreaIndex(area,mkid,6);
            return true;
        }
        return false;
    }

    /**
     * SM4 counterpart of LoadTekOfArea with no cache check or bit update; it rewrites slots 56 and
     * 59 whenever a TEK is stored.
     */
    private boolean LoadTekSM4OfArea(int area,int mkid) throws Exception
    {
        if(!LoadTmkSM4OfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tek = KeyStore2.GetKeyString(getKeyIndex(area,6,mkid),6);
        if(tek==null) return false;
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
        // A TLK belongs to an area, not an area/mkid pair, so the cache check compares currentArea
        // and bit 0x10 only.
        if(area==0) return false;
        if(getPedKeyExist(area,0,1)) return true;
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        // TLKs are stored under the area number itself; getKeyIndex gives type 1 the same index.
        String tlk = KeyStore2.GetKeyString(area,1);
        if(tlk!=null) {
            byte[] tlkBytes = HexUtil2.stringToBcd(tlk, tlk.length());
            // Source type 0 and slot 0 mean the key is written in clear. Success calls
            // setAreaIndex mode 1, which replaces the whole mask with 0x10, so a TMK bit cached
            // earlier is dropped.
            if(LoadKey(0, 0, 2, 61, tlkBytes.length, tlkBytes, 0, new byte[5])) {
                setAreaIndex(area,0,1);
                return true;
            }
        }
        return false;
    }

    /**
     * SM4 version of LoadTlkOfArea with no area-0 or cache check; the logs print asterisks in
     * place of the key value.
     */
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
        // Area 0 means no context; otherwise area must be 1-60 and mkid 1-1000, or the validate
        // calls reject the request before any store read.
        if(area==0) return false;
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkid,"mkid",1);
        validateMaxNumber(mkid,"mkid",1000);
        // Cache hit needs the same area and mkid plus bit 0x20; setAreaIndex mode 2 is the only
        // place that sets it.
        if(getPedKeyExist(area,mkid,2)) return true;
        String tmk = KeyStore2.GetKeyString(getKeyIndex(area,2,mkid),2);
        if(tmk!=null) {
            // A TLK-wrapped TMK is unwrapped by the device under slot 61, so the area's TLK is
            // loaded there before the write.
            if(tmk.startsWith("havetlk")) {
                LoadTlkOfArea(area);
                String[] parts = tmk.split("&");
                // "havetlk&K&C" has three parts: K is written with check mode 1 and C as its check
                // value. "havetlk&K" writes with mode 0, and any other part count returns false.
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
                // The plain form has no prefix: the whole stored string is the key, written in
                // clear into slot 62.
                byte[] tmkBytes = HexUtil2.stringToBcd(tmk, tmk.length());
                if(LoadKey(0, 0, 2, 62, tmkBytes.length, tmkBytes, 0, new byte[5])) {
                    // Mode 2 makes this pair current and stores it, so area 3 with mkid 12 is
                    // saved as "030012" for initKey.
                    setAreaIndex(area,mkid,2);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * SM4 version of LoadTmkOfArea: same stored formats and slot order, but no area-0 check, no
     * cache check and no setAreaIndex call, and key values are masked in the logs.
     */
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
            // This loader sits on the online-PIN path, so besides the usual checks a missing TMK
            // also reports -13 to the EMV kernel as the online PIN result before throwing.
            if(area==0) return false;
            if(getPedKeyExist(area,mkid,3)) return true;
            if(!LoadTmkOfArea(area,mkid)) {
                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                throw new Exception("Failed to load TMK");
            }
            String tpk = KeyStore2.GetKeyString(getKeyIndex(area,3,mkid),3);
            if(tpk==null || tpk.isEmpty()) return false;
            byte[] tpkBytes = HexUtil2.stringToBcd(tpk, tpk.length());
            // The type-5 copy in slot 58 is used by PedDes in the encrypt methods, and the type-3
            // copy in slot 63 is the key PedGetPinBlock uses; only the second write sets bit 0x02.
            LoadKey(2, 62, 5, 58, tpkBytes.length, tpkBytes, 0, new byte[5]);
            if(LoadKey(2, 62, 3, 63, tpkBytes.length, tpkBytes, 0, new byte[5])) {
                setAreaIndex(area,mkid,3);
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            // The try block routes checked exceptions through rethrow$, so this method can throw
            // without declaring them.
            throw rethrow$(thrown);
        }
    }

    /**
     * SM4 version of LoadTpkOfArea without the cache check or the EMV result; it writes slots 58
     * and 63 whenever a TPK is stored.
     */
    private boolean LoadTpkSM4OfArea(int area,int mkid) throws Exception
    {
        if(!LoadTmkSM4OfArea(area,mkid))
            throw new Exception("Failed to load TMK");
        String tpk = KeyStore2.GetKeyString(getKeyIndex(area,3,mkid),3);
        if(tpk==null) return false;
        byte[] tpkBytes = HexUtil2.stringToBcd(tpk, tpk.length());
        LoadKeySM4(2, 62, 5, 58, tpkBytes.length, tpkBytes, 0, new byte[5]);
        if(LoadKeySM4(2, 62, 3, 63, tpkBytes.length, tpkBytes, 0, new byte[5])) {
            return true;
        }
        return false;
    }

    private int getKeyIndex(int area,int type,int mkid)
    {
        // Store index for a key. A TLK (type 1) uses the area number itself, and any other type
        // uses (area - 1) * 1000 + mkid, so area 2 with mkid 5 gives 1005. The 1-60 and 1-1000
        // ranges give distinct indexes up to 60000, and mkid is validated even for type 1.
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
    // maps the 1/2/3 (TPK/TEK/TAK) selector to the stored key type
    private int storedKeyType(int keyType) {
        // Maps the public 1/2/3 selector (TPK, TEK, TAK) to the stored key types 3, 6 and 4 used
        // by owner lists; any other value passes through unchanged.
        switch (keyType) {
            case 1: return 3;
            case 2: return 6;
            case 3: return 4;
            default: return keyType;
        }
    }
    /**
     * Answers from the cached bit mask only, not from the device. Type 1 needs only the area to
     * match, types 2, 3, 4 and 6 need both area and mkid, and any other type gives false.
     */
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
    /**
     * Restores slot contents after start-up from the six-character string setAreaIndex writes:
     * "030012" gives area 3 and index 12. A null value, another length, or a zero part leaves the
     * cache empty. The TLK loads before the TMK so a wrapped TMK can be unwrapped, and the work
     * keys load only once the TMK succeeds.
     */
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
            // Non-digit text makes Integer.valueOf throw, and the catch below only prints the
            // stack trace.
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
    /**
     * Handles the hardware-sensor broadcast registered in the constructor. With extra "state" 1 it
     * reports the SN-key write result when an SN key is stored, then deletes the persisted key
     * files; any other state is ignored.
     */
    public class sensorBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            SdkLog.si(getClass(), "进入sensorBroadcastReceiver");
            SdkLog.si(getClass(), "Enter the sensorBroadcastReceiver");
            int state=intent.getIntExtra("state",-1);
            if(state==1){
                try{
                    if (KeyStore2.GetKeyString(1, 16) != null) {
                        // The comment in loadSnKey says the result is written only on SDK versions
                        // newer than this one; validateSdkVersion throwing is what skips it, and
                        // that exception also lands in the catch below.
                        TimeUtils.validateSdkVersion("2.1.26_20170608");
                        mPosSecManager.PedSetWriteKeyResult(1,0);
                    }
                    KeyStore2.deleteAllPersistFiles();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Parses X.509-encoded bytes, the format GenerateRsaKeyPair and loadRsaPublicKey store under
     * type 17; an invalid encoding is printed and gives null.
     */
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

    /**
     * Parses PKCS#8-encoded bytes, the format GenerateRsaKeyPair stores under type 18; an invalid
     * encoding is printed and gives null.
     */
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

    /**
     * Packs the hex string into bytes, runs PedDes on the given slot in mode 1, the mode the
     * encrypt methods use, and returns hex of an output buffer the same size as the input. The mac
     * and macSM4 overloads call it for both of their rounds.
     */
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
    /**
     * A null key or data gives null, and any cipher failure is printed and also gives null, so
     * callers cannot tell the two cases apart.
     */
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

    /**
     * Decrypts with either a public or a private key, whichever the caller parsed; a bad padding
     * or key is printed and gives null.
     */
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
    /**
     * Writes the SN key stored under (1, 0x10) by loadSnKey into slot 64 through LoadKeySM4;
     * validateNull rejects the call when no SN key was ever stored. getEncryptedUniqueCode runs it
     * before every MAC.
     */
    private boolean loadSnk() {
        SdkLog.si(getClass(),"loadSnk");
        String aidlkey = KeyStore2.GetKeyString(1,0x10);
        validateNull(aidlkey, "key");
        byte[] snk = HexUtil2.stringToBcd(aidlkey, aidlkey.length());
        if(LoadKeySM4(0, 0, 6, 64, snk.length, snk,0, new byte[5])){
            SdkLog.si(getClass(),"序列号密钥载入成功！");
            SdkLog.si(getClass(),"Serial number key loaded successfully!");
            try {
                TimeUtils.validateSdkVersion("2.1.26_20170608");
                mPosSecManager.PedSetWriteKeyResult(1,0);
            }catch (Exception e){
            }
            return true;
        }
        SdkLog.se(getClass(),"序列号密钥载入失败！");
        SdkLog.se(getClass(),"Serial number key load failed!");
        return false;
    }

    private boolean loadTlk(int area, String key) {
        // Writes the TLK in clear into slot 61 with PedWriteTMK, then in order sets cache bit
        // 0x10, stores the key under the area, reports write result 0, saves an upload file tagged
        // 1 and sends the sTlk broadcast. On a device failure only result 2 is reported and
        // nothing is stored.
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
        // SM4 twin of loadTlk: it uses PedWriteTMKSM4, tags the upload file 2 instead of 1, and
        // leaves the cache bits untouched.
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
        // Odd-length hex gets a trailing '0' before packing, so "ABC" becomes "ABC0", which packs
        // to two bytes.
        if (data.length() % 2 != 0) {
            SdkLog.si(getClass(), "\u4f20\u5165\u8ba1\u7b97mac\u7684\u6570\u636e\u957f\u5ea6\u4e3a " + data.length() + "\u975e\u6574\u6570\uff0c\u9700\u8981\u8865\u9f50");
            SdkLog.si(getClass(), "The data length of the incoming calculation of MAC is " + data.length() + "noninteger\uff0cneed to be complemented");
            data = data + '0';
        }
        return mac(HexUtil2.stringToBcd(data, data.length()), index);
    }

    // XORs the data in 8-byte blocks, then encrypts the two hex halves of the result with the key at index
    private byte[] mac(byte[] data, int index) throws Exception {
        // Ceiling division into 8-byte blocks, so 10 bytes make 2 blocks. The last block is copied
        // short and zero-filled, here 2 data bytes plus 6 zeros, and the blocks are XORed together
        // in order.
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
        // xored holds one 8-byte block, so this takes all of it. Its hex form is 16 ASCII
        // characters, and the two 8-character halves feed the two encryption rounds.
        String xoredHex = ByteUtils.bytes2HexString(ByteUtils.subByte(xored, xored.length - 8, xored.length));
        byte[] hexBytes = xoredHex.getBytes();
        SdkLog.si(getClass(), "TM2:" + ByteUtils.bytes2HexString(hexBytes));
        // The left half is re-encoded as hex of its ASCII codes, so the characters '1' and 'A'
        // become "3141", and 16 hex characters (8 bytes) go to the device.
        String leftHalf = ByteUtils.bytes2HexString(ByteUtils.subByte(hexBytes, 0, 8));
        SdkLog.si(getClass(), "TM3:" + leftHalf);
        SdkLog.si(getClass(), "encryptDataByindex:[index] = " + index + " [data] = " + leftHalf);
        String encrypted = encryptDataByindex(index, leftHalf);
        SdkLog.si(getClass(), "TM4--das:" + encrypted);
        byte[] encryptedBytes = ByteUtils.hexString2Bytes(encrypted);
        SdkLog.si(getClass(), "TM4:" + ByteUtils.bytes2HexString(encryptedBytes));
        // Second round: the first result is XORed with the ASCII bytes of the right half and
        // encrypted again with the same slot.
        String finalEncrypted = encryptDataByindex(index, ByteUtils.bytes2HexString(ByteUtils.XOR(encryptedBytes, ByteUtils.subByte(hexBytes, 8, 16))));
        SdkLog.si(getClass(), "TM5:" + finalEncrypted);
        // Returns the first 8 characters of the hex result as ASCII bytes, not 8 raw cipher bytes;
        // calcMACByArea hex-encodes these again.
        return ByteUtils.subByte(finalEncrypted.getBytes(), 0, 8);
    }


    private byte[] macSM4(String data) {
        // Passes the string's own character bytes, not a hex decoding, into the SN-key MAC;
        // getEncryptedUniqueCode uses it for the serial number followed by the TMK index.
        SdkLog.si(getClass(), "\u552f\u4e00\u6807\u8bc6\u8ba1\u7b97\u6570\u636e " + data);
        SdkLog.si(getClass(), "Unique identification of calculated data  " + data);
        return macSM4(data.getBytes());
    }

    private byte[] macSM4(String data, int index) throws Exception {
        // Same padding rule as mac(String, int): odd-length hex gets a trailing '0' before
        // packing.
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
        // Same scheme as mac with 16-byte blocks: 20 bytes make 2 blocks, the second holding 4
        // data bytes and 12 zeros.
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
        // The 16-byte result becomes 32 ASCII hex characters; the first 16 are encrypted in the
        // first round and the last 16 are XORed in before the second.
        byte[] hexBytes = xoredHex.getBytes();
        SdkLog.si(getClass(), "TM2:" + ByteUtils.bytes2HexString(hexBytes));
        String leftHalf = ByteUtils.bytes2HexString(ByteUtils.subByte(hexBytes, 0, 16));
        SdkLog.si(getClass(), "TM3:" + leftHalf);
        // Both rounds use the SN key in slot 64 through encryptDataBySnKey, so loadSnk must have
        // run first.
        String encrypted = encryptDataBySnKey(leftHalf);
        SdkLog.si(getClass(), "TM4--das:" + encrypted);
        byte[] encryptedBytes = ByteUtils.hexString2Bytes(encrypted);
        SdkLog.si(getClass(), "TM4:" + ByteUtils.bytes2HexString(encryptedBytes));
        String finalEncrypted = encryptDataBySnKey(ByteUtils.bytes2HexString(ByteUtils.XOR(encryptedBytes, ByteUtils.subByte(hexBytes, 16, 32))));
        SdkLog.si(getClass(), "TM5:" + finalEncrypted);
        // As in mac, the first 8 hex characters of the final cipher text are returned as ASCII
        // bytes.
        return ByteUtils.subByte(finalEncrypted.getBytes(), 0, 8);
    }

    private byte[] macSM4(byte[] data, int index) throws Exception {
        // Same 16-byte-block scheme as the SN-key overload, but both rounds use the slot passed
        // in, which calcMACSM4ByArea sets to the TAK copy in slot 57.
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
        // Sends a fixed broadcast action after loadTlk, loadTlkSM4 and the two loadMainKey*ByArea
        // methods have saved an upload file.
        SdkLog.si(getClass(), "sTlk");
        this.binding.sendBroadcast(new Intent("com.pos.action.instrance.backup.upload.tlk"));
    }

    // mode 1: TLK loaded, 2: area/index selected, 3/4/6: mark further key kinds present for the current area/index
    private void setAreaIndex(int area, int index, int mode) {
        // Mode 1 replaces the whole mask with 0x10 and sets only currentArea, so any TMK or
        // work-key bit cached before is lost.
        if (mode == 1) {
            this.currentArea = area;
            this.currentKeyExit = 16;
        } else if (mode != 2) {
            // Modes 3, 4 and 6 OR in their bit only when the pair is already current; for any
            // other pair they change nothing.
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
            // Mode 2: moving to another area, or starting from area 0, drops all bits, including
            // the TLK's; staying in the same area keeps the TLK bit.
            if (this.currentArea == 0 || this.currentArea != area) {
                this.currentKeyExit = 0;
            }
            this.currentArea = area;
            this.currentIndex = index;
            this.currentKeyExit = (byte) (this.currentKeyExit | 0x20);
            // AND with 240 (0xF0) clears work-key bits 0x01, 0x02 and 0x04 so the new TMK's work
            // keys are reloaded; a mask of 0x37 becomes 0x30.
            this.currentKeyExit = (byte) (this.currentKeyExit & 240);
            // Saved as a two-digit area and four-digit index: area 3 with index 12 gives "030012",
            // which initKey parses back at the next start.
            String format = String.format("%02d%04d", Integer.valueOf(this.currentArea), Integer.valueOf(this.currentIndex));
            SdkLog.si(getClass(), "setAreaIndex str:" + format);
            GlobalConfig.getInstance().setKeyAreaIndex(format);
        }
    }

    /**
     * Builds the device layout from the sequential layout the app supplied. fixedBytes holds
     * 8-byte key blocks in the order '1'-'9', then '0' in block 10. random holds the ASCII digit
     * the device put at each position, and each handled position takes the block of its digit.
     * Positions 9 and 11 onward keep the fixed block.
     */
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
                // random[0] = '5' (53) gives pos (5 - 1) * 8 = 32, so target bytes 0-7 take fixed
                // bytes 32-39; '0' maps to block 10, the position onKeyboardShow labels '0'.
                if (random[i] - 48 != 0) {
                    pos = (random[i] - 48 - 1) * 8;
                }
                SdkLog.si(getClass(), "pos = " + ((random[i] - 48 - 1) * 8));
                System.arraycopy(fixedBytes, pos, target, i * 8, 8);
            }
        }
    }

    /**
     * Sends raw data to the security chip's GM interface. An exception leaves result at -1, so a
     * missing interface and a device error both return null.
     */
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

    /**
     * SM2 decryption on the GM chip; returns null on a nonzero result or when the call throws.
     */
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

    /**
     * SM2 digest over userId, publicKey and data on the GM chip; null on any failure.
     */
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

    /**
     * SM2 encryption on the GM chip with the given key; null on any failure.
     */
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

    /**
     * SM2 signature on the GM chip; null on any failure, otherwise the filled PosByteArray.
     */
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

    /**
     * True only when the chip reports 0; a thrown exception is mapped to -1 and gives false, like
     * a failed check.
     */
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

    /**
     * SM3 digest on the GM chip; null on any failure.
     */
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
        // Each call creates a new 2048-bit pair and overwrites index 0-20: the PKCS#8 private key
        // goes to type 18 and the X.509 public key to type 17, the formats getPrivateKey and
        // getPublicKey parse. Only the public key is logged.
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

    /**
     * Passes mkid 0, which works because KeyExists reads a type-1 key by area and never builds an
     * index for it.
     */
    public boolean KeyTlkExists(int area) {
        return KeyExists(area, 0, 1);
    }

    /**
     * Steps the KSN of the given DUKPT index on the device and returns the device code unchanged.
     */
    @JavascriptInterface
    public int IncreaseKsn(int index) {
        SdkLog.si(getClass(), "\u8fdb\u5165IncreaseKsn");
        return this.mPosSecManager.PedDukptIncreaseKsn(index);
    }

    /**
     * Asks the device to cancel a running PIN entry; the outcome comes back through
     * PinEventListener.
     */
    @JavascriptInterface
    public void ClosePinpad() {
        this.mPosSecManager.PedCancelPinBlock();
    }

    /**
     * Checks the store only, not the device slots. Type 1 is read by area, types 2-6 and 9 through
     * getKeyIndex(area, type, index), and any other type is false. Range errors thrown inside
     * getKeyIndex are caught and also give false.
     */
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

    /**
     * Index 0 asks for the KCV of the type-1 key in slot 1, where loadDukptTLK writes. Any other
     * index asks for that group's KSN, and a readable KSN counts as present.
     */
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


    /**
     * Wraps PedWriteKey with a source type and slot (keyIndex, keyID) and a destination type and
     * slot (ukeyIndex, ukeyID), both checked against GlobalDef.KEY_TYPES. The DES loaders use
     * source 0/0 for clear keys, or 2/61 and 2/62 for keys wrapped by the TLK or TMK.
     */
    @JavascriptInterface
    public boolean LoadKey(int keyIndex, int keyID, int ukeyIndex, int ukeyID, int keyLength, byte[] sourcKey, int crcSendMode, byte[] crcBuf) {
        // 首字节为校验数据长度，其后为校验数据
        byte[] aucCheckBufIn = new byte[crcBuf == null ? 1 : crcBuf.length + 1];
        validateInclude(keyIndex, "srcKeyType", GlobalDef.KEY_TYPES);
        validateInclude(ukeyIndex, "dstKeyType", GlobalDef.KEY_TYPES);

        // crcBuf {0xAB, 0xCD} becomes {2, 0xAB, 0xCD}; a null crcBuf leaves a single zero byte.
        if (crcBuf != null) {
            aucCheckBufIn[0] = (byte) (crcBuf.length);
            System.arraycopy(crcBuf, 0, aucCheckBufIn, 1, crcBuf.length);
        }
        int ret = spdev.PedWriteKey(keyIndex, keyID, ukeyIndex, ukeyID, 0, keyLength, sourcKey, crcSendMode, aucCheckBufIn);

        if (ret == 0)
            return true;
        return false;

    }

    /**
     * Same write as LoadKey but returns the raw device code, so loadDukptTLK can tell code 65223
     * apart from other failures.
     */
    @JavascriptInterface
    public int LoadKeyI(int keyIndex, int keyID, int ukeyIndex, int ukeyID, int keyLength, byte[] sourcKey, int crcSendMode, byte[] crcBuf) {
        byte[] aucCheckBufIn = new byte[crcBuf == null ? 1 : crcBuf.length + 1];
        SdkLog.si(this.getClass(), "LoadKey:");
        SdkLog.si(this.getClass(), "srcKeyType:" + keyIndex + " srcKeyIdx:" + keyID + " dstKeyType:" + ukeyIndex + " dstKeyIdx:" + ukeyID + " dstKeyLen:" + keyLength);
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
        // Same check-buffer layout as LoadKey; the difference is the fifth PedWriteKey argument,
        // 32 instead of 0, unless ifDebufSN is set.
        byte[] aucCheckBufIn = new byte[crcBuf == null ? 1 : crcBuf.length + 1];
        SdkLog.si(this.getClass(), "LoadKey:");
        SdkLog.si(this.getClass(), "srcKeyType:" + keyIndex + " srcKeyIdx:" + keyID + " dstKeyType:" + ukeyIndex + " dstKeyIdx:" + ukeyID + " dstKeyLen:" + keyLength);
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
        // Clears the whole cache mask after each SM4 write, whatever its result, because these
        // writes reach the same slots the DES loaders cache. The next DES Load*OfArea call
        // therefore rewrites its keys.
        currentKeyExit = 0x00;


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

        // Grants access when no owner list exists or when it is empty; otherwise GlobalConfig's
        // authCode must be in the list stored for (area, mkid, keyME). keyME is a stored key type,
        // so callers with a 1/2/3 selector map it through storedKeyType first.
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
        // Delegates to the shared Beeper; PinEventListener calls it on key presses, confirmations
        // and cancels.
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
        // The old TMK must be in the store in plain form, because its hex value is used directly
        // as the decryption key.
        String oldKey = KeyStore2.GetKeyString(getKeyIndex(area, 2, mkid), 2);
        if (oldKey == null)
            throw new Exception("The main key is not loaded,unable to update,use the loadMainKeyByArea interface for the first time");

        SdkLog.si(getClass(), "待更新key为 " + key);
        SdkLog.si(getClass(), "To update key for  " + key);
        // 带上级TLK的TMK以havetlk开头
        if (oldKey.startsWith("havetlk")) {
            throw new Exception("This interface cannot support TMK updates with top-level TLK");

        } else {
            // Per the method's description, mode 1 of DES_3_ECB decrypts the new key under the old
            // one. The plain result is loaded as a fresh TMK, which also makes the pair current
            // and replaces the stored value.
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
        // The new key must be exactly 32 hex characters, which is 16 bytes.
        validateEqual(key.length(), "key.length()", 32);
        String oldKey = KeyStore2.GetKeyString(getKeyIndex(area, 2, mkid), 2);
        if (oldKey == null)
            throw new Exception("The main key is not loaded,unable to update,use the loadMainKeyByArea interface for the first time");

        SdkLog.si(getClass(), "待更新key为 " + key);
        SdkLog.si(getClass(), "To update key for  " + key);

        if (oldKey.startsWith("havetlk")) {
            throw new Exception("This interface cannot support TMK updates with top-level TLK");
        } else {
            // decodeSMS4 takes the new key bytes first and the old TMK bytes second; its plain
            // output is reloaded as a 32-character hex TMK, which loadMainKeySM4ByArea checks
            // again.
            byte[] temp = Sm4Helper.decodeSMS4(HexUtil2.stringToBcd(key, key.length()), HexUtil2.stringToBcd(oldKey, oldKey.length()));
            return loadMainKeySM4ByArea(area, mkid, HexUtil2.bcdToString(temp, 0, temp.length));
        }
    }


    @JavascriptInterface
    public boolean addKeyOwner(int area, int mkid, int pintype, String authcode) {
        // Appends authcode to the owner list of the key's store index unless it is already there,
        // and creates the list on first use. OwnerPermission later checks this list. The work-key
        // loaders call this with the loading app's own authCode.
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
        // Null data is replaced with 16 zero bytes. The device call takes rspKsn before rspData,
        // the reverse of this method's parameter order.
        SdkLog.si(getClass(), "进入calDesForDukpt:" + HexUtil2.bcdToString(iv, 0, iv.length));
        if (data == null)
            data = new byte[16];
        return mPosSecManager.PedDukptDes(keyType, keyIndex, data, mod, iv, rspKsn, rspData);
    }

    @JavascriptInterface
    public int calMacForDukpt(int keyType, int keyIndex, byte[] data, PosByteArray rspData, PosByteArray rspKsn) {
        // Passes straight to the device DUKPT MAC; the response data and the KSN used come back in
        // the two holders.
        SdkLog.si(getClass(), "进入calMacForDukpt:" + HexUtil2.bcdToString(data, 0, data.length));
        return mPosSecManager.PedGetMacDukpt(keyType, keyIndex, data, rspData, rspKsn);
    }

    /**
     * @param area 密钥的索引
     * @param mkid     TMK的索引值
     */
    @JavascriptInterface
    public String calcKcvForMainKeyByArea(int area, int mkid) throws Exception {
        // Check buffer is length-prefixed: byte 0 is 8, followed by 8 zero bytes. The TMK is
        // loaded into slot 62 first so the KCV belongs to this area and mkid.
        byte[] data = new byte[9];
        data[0] = (byte) 8;
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (!LoadTmkOfArea(area, mkid))
            throw new Exception("Failed to load TMK");
        return spdev.PedGetKcv(2, 62, 0, data);
    }

    @JavascriptInterface
    public String calcKcvForProtectKeyByArea(int area) throws Exception {
        // Loads the area's TLK into slot 61 and reads its KCV with the same 8-byte check buffer.
        byte[] data = new byte[9];
        data[0] = (byte) 8;
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        if (!LoadTlkOfArea(area))
            throw new Exception("Failed to load TLK");
        return spdev.PedGetKcv(2, 61, 0, data);
    }

    @JavascriptInterface
    public String calcKcvForWorkKeyByArea(int area, int mkid, int pintype) throws Exception {
        // Selector 1, 2 or 3 reads the KCV of the TPK in slot 63, the TEK in slot 59 or the TAK in
        // slot 60. The owner check uses the stored type, a missing key returns null, and an
        // unknown selector throws.
        byte[] data = new byte[9];
        data[0] = (byte) 8;
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (!OwnerPermission(area, mkid, storedKeyType(pintype))) {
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
        // Only modes 0-4 pass; the owner check and the TAK load run after this and before any MAC
        // is computed.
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
                // Mode 3 is done in software by mac() with the TAK copy in slot 57; its 8 ASCII
                // bytes come back as 16 hex characters.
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
        // AsciiBcdUtil packs the hex text into bytes, two characters per byte, before the device
        // MAC.
        macinBCD = AsciiBcdUtil.fromASCIIToBCD(macinBCD, 0, macinBCD.length, false);

        // The device MAC uses the type-4 TAK in slot 60; only the first 8 of the 16 output bytes
        // are returned, as 16 hex characters.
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
        // The SM4 TAK loader rewrites both TAK slots on each call, which also clears the DES cache
        // mask.
        if (!LoadTakSM4OfArea(area, mkid)) {
            throw new Exception("Failed to load TAK");
        }
        int macmode;
        if (mac == 3) {
            try {
                // Mode 3 here uses macSM4's 16-byte blocks with slot 57; the other modes reach the
                // device MAC on slot 60 exactly as in calcMACByArea.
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
        // Builds an X.509-encoded RSA public key from hex modulus and exponent, so exponent
        // "10001" means 65537. Bad key values give null, but non-hex text makes BigInteger throw
        // NumberFormatException before the catch blocks apply.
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
        // The arrays are read as signed two's-complement numbers, so a modulus whose first byte is
        // 0x80 or more needs a leading zero byte to stay positive.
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
        // Uses the private key stored under type 18 for index 0-20; any failure, including an
        // out-of-range index, is printed and gives null.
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
        // Decrypts an RSA-wrapped TLK with the private key at rsaindex and loads the whole
        // plaintext, as hex, as the TLK of area keyIndex. loadProtectKeyByArea then enforces the
        // 1-60 area range.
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
        // Same as the shorter overload, but only a slice of the plaintext becomes the key.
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
        // With 32 decrypted bytes, start 4 and end 20 take bytes 4-19 as a 16-byte key; an end
        // past the decrypted length makes arraycopy throw.
        System.arraycopy(data, decryptedIndexStart, pindecdata, 0, pindecdata.length);

        return loadProtectKeyByArea(keyIndex, HexUtil2.bcdToString(pindecdata, 0, pindecdata.length));
    }


    @JavascriptInterface
    public byte[] decryptByRsaPub(int rsaindex, byte[] keybuf) {
        // Uses the public key stored under type 17; failures are printed and give null.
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
        // The owner check uses the stored type: selector 2 becomes 6 (TEK) and selector 3 becomes
        // 4 (TAK).
        if(!OwnerPermission(area,mkidvalue,storedKeyType(keyType))){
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
        // Selector 1 is refused. Decryption uses the type-5 copies in slots 56 and 57 with PedDes
        // mode 0, and the output is as long as the input.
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

        // Runs PedDes in mode 2, then combines the result with the 8-byte IV through
        // XorUtils.XorBcd. iv must be exactly 16 hex characters and data at least 16.
        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        validateEqual(iv.length(),"iv", 16);
        validateMinNumber(data.length(),"data",16);
        if(!OwnerPermission(area,mkidvalue,storedKeyType(keyType))){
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

        // SM4 counterpart of decryptDataByArea; here a failed key load throws instead of returning
        // null.
        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,storedKeyType(keyType))){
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
        // Removing the last owner leaves an empty list, which OwnerPermission treats as open to
        // every caller; when no list exists, true is returned without saving.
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
            return KeyStore2.SaveKeyOwner(index, keyType, new ArrayList<Object>(oldOwnerList));
        }
        return  true;
    }

    @JavascriptInterface
    public byte[] encrypByRsaPri(int index , byte[] data){
        // Encrypts with the private key at index 0-20 using AlgPaddingMode; any failure gives
        // null.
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
        // Encrypts with the public key at index 0-20 using AlgPaddingMode; any failure gives null.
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
        if(!OwnerPermission(area,mkidvalue,storedKeyType(keyType))){
            SdkLog.se(getClass(), "用户非法，请添加owner列表");
            SdkLog.se(getClass(), "Users of illegal，please add the owner list");
            throw new Exception("Users of illegal，please add the owner list");
        }

        byte[] buf = new byte[data.length() / 2 + data.length() % 2];
        byte[] bcdData = HexUtil2.stringToBcd(data, data.length());
        SdkLog.si(getClass(), "bcdData[" + bcdData.length + "]");

        int outDataLen = bcdData.length;
        byte[] outData = new byte[outDataLen];

        // Unlike decryption, encryption also accepts the TPK through its type-5 copy in slot 58;
        // all three selectors use PedDes mode 1.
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
        // Encrypts hex data with the SN key in slot 64, PedDes mode 1; the device return code is
        // logged, not returned. macSM4 calls this for both of its rounds.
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
        // XORs the plaintext with the IV through XorUtils.XorBcd, then runs PedDes mode 3, the
        // reverse order of decryptDataCBCByArea's decrypt-then-XOR.
        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        validateEqual(iv.length(),"iv", 16);
        validateMinNumber(data.length(),"data",16);
        if(!OwnerPermission(area,mkidvalue,storedKeyType(keyType))){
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

        // SM4 counterpart of encryptDataByArea; a failed key load throws instead of returning
        // null.
        validateNull(data,"data");
        validateMinNumber(area,"area",1);
        validateMaxNumber(area,"area",60);
        validateMinNumber(mkidvalue,"mkid",1);
        validateMaxNumber(mkidvalue,"mkid",1000);
        if(!OwnerPermission(area,mkidvalue,storedKeyType(keyType))){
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

        // The owner check uses stored type 6, the TEK, because only the TEK copy in slot 56 is
        // used below.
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
        // '=' is not a hex digit, so it is replaced by 'D' before packing.
        String changedTrackValue = trackValue.replace('=', 'D');

        // The decimal length goes in front of the data: "1234=5678" has 9 characters and becomes
        // "91234D5678", while a 104-character track gets the prefix "0104".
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

        // Pads with '0' to a multiple of 16 hex characters (8 bytes): the 10-character example
        // gets 6 zeros, making 16 characters, 8 bytes.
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

        // A separate CardReaderHelper encrypts with the TEK copy in slot 56 in mode 1; the result
        // is returned as hex of the same length.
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
        // An odd character count gets a trailing '0' so the text packs into whole bytes.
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
            // With 20 bytes this copies bytes 3-18; with 10 bytes it copies bytes 0-8 and leaves
            // the last 7 bytes at 0xFF.
            System.arraycopy(bcdData, bcdData.length - 17, enctrack, 0, 16);
        }else{
            System.arraycopy(bcdData, 0, enctrack, 0, bcdData.length-1);
        }
        byte[] outData = new byte[16];

        // Exactly one 16-byte block is encrypted with slot 56, whatever the track length.
        cardReaderHelper.PedDes(56,16,enctrack,outData,1);
        SdkLog.si(getClass(), "enCodeTrack " + HexUtil2.bcdToString(outData,0, 16));

        return HexUtil2.bcdToString(outData, 0, 16);
    }

    /**
     * 格式化密钥
     */
    @JavascriptInterface
    public boolean format() {
        // Erases the device keys, clears the stored area and index, reports the SN-key write
        // result if one was stored, and deletes the stored key files. The store check comes before
        // the deletion because the deletion removes that entry. The return value reflects only
        // PedErase.
        int ret = spdev.PedErase();
        
        GlobalConfig.getInstance().setKeyAreaIndex("");
        if (KeyStore2.GetKeyString(1, 16) != null) {
            try {
                TimeUtils.validateSdkVersion("2.1.26_20170608");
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
        // Reads the certificate bytes that storeCertificate saved under type 19 for index 0-20.
        validateMinNumber(certIndex,"certIndex",0);
        validateMaxNumber(certIndex,"certIndex",20);
        
        byte[] keyEncode = KeyStore2.GetKeyBytes(certIndex,19);
        
        return  keyEncode;
    }

    public String getEncryptedUniqueCode(final String encryptType, final String tmkIndex) throws Exception {
        // Loads the SN key, then MACs the serial for encryptType followed by tmkIndex; serial
        // "ABC" with index "01" MACs the bytes of "ABC01". The result is macSM4's 8 hex
        // characters. MAC failures give null, and a missing SN key throws.
        if(encryptType == null || tmkIndex == null){
            SdkLog.se(getClass(),"getEncryptedUniqueCode数据不对");
            SdkLog.se(getClass(),"getEncryptedUniqueCode data is not correct");
            throw new Exception("getEncryptedUniqueCode data is not correct");
        }
        if(!loadSnk()){   //加载SN密钥
            throw new Exception("Load the sn key error");
        }
        String sn = TimeUtils.getFixedDeviceSn(encryptType);
        byte[] mac = null;
        try {
            mac = macSM4(sn + tmkIndex);
            SdkLog.si(getClass(),"计算MAC后的数据：" + HexUtil2.hex2DebugHexString(mac,mac.length));
            SdkLog.si(getClass(),"Calculate the data after the MAC："+HexUtil2.hex2DebugHexString(mac,mac.length));
            return new String(mac);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public int getKsnForNextTime(int length, PosByteArray byteArray) {
        // length is passed where DupkExists passes the DUKPT index; the device fills byteArray and
        // its code is returned.
        SdkLog.si(getClass(),"进入getKsnForNextTime");
        return mPosSecManager.PedGetDukptKsn(length,byteArray);
    }

    /*------------------------------MAC密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getMacKeyKcvBytesByArea(int area, int mkeyidx) {
        // Loads the TAK, then reads the KCV of the type-4 key in slot 60 using the 8-byte check
        // buffer. This version returns the whole output buffer, and the string version below
        // hex-encodes only out.len bytes. An exception in the load skips PedGetKcv, so null comes
        // back.
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTakOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(4, 60, info , out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getMacKeyKcvStringByArea(int area, int mkeyidx) {
        // String form of the TAK check value; null unless PedGetKcv returns 0.
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTakOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(4, 60, info , out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------MAC密钥检验值end-----------------------------------*/

    /*------------------------------主密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getMainKeyKcvBytesByArea(int area, int mkeyidx) {
        // Loads the TMK of area and mkeyidx into slot 62 and returns the raw KCV buffer of that
        // type-2 key.
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTmkOfArea(area,mkeyidx);
            ret = mPosSecManager.PedGetKcv(2, 62, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getMainKeyKcvStringByArea(int area, int mkeyidx) {
        // String form of the TMK check value, hex-encoded over out.len bytes.
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTmkOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(2, 62, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------主密钥检验值end-----------------------------------*/

    /*------------------------------PIN密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getPinKeyKcvBytesByArea(int area, int mkeyidx) {
        // Loads the TPK and reads the KCV of the type-3 key in slot 63.
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTpkOfArea(area,mkeyidx);
            ret = mPosSecManager.PedGetKcv(3, 63, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getPinKeyKcvStringByArea(int area, int mkeyidx) {
        // String form of the TPK check value; null when the device call fails or the load throws.
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTpkOfArea(area, mkeyidx);
            ret = mPosSecManager.PedGetKcv(3, 63, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------PIN密钥检验值end-----------------------------------*/

    /*------------------------------保护密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getProtectKeyKcvBytesByArea(int area) {
        // Loads the area's TLK into slot 61 and returns the raw KCV buffer.
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTlkOfArea(area);
            ret = mPosSecManager.PedGetKcv(2, 61, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getProtectKeyKcvStringByArea(int area) {
        // String form of the TLK check value.
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTlkOfArea(area);
            ret = mPosSecManager.PedGetKcv(2, 61, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------保护密钥检验值end-----------------------------------*/

    /*------------------------------TDK密钥检验值start-----------------------------------*/

    @JavascriptInterface
    public byte[] getTDKeyKcvBytesByArea(int area, int track) {
        // track is passed to LoadTekOfArea as the mkid; the KCV is read from the type-6 TEK in
        // slot 59.
        int ret = -1;
        byte[] ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTekOfArea(area, track);
            ret = mPosSecManager.PedGetKcv(6, 59, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = out.buffer;
        }
        return ret2;
    }

    @JavascriptInterface
    public String getTDKeyKcvStringByArea(int area, int track) {
        // String form of the TEK check value, with track again used as the mkid.
        int ret = -1;
        String ret2 = null;
        byte[] kcvBuf = new byte[9];
        kcvBuf[0] = (byte) 8;
        PedKcvInfo info = new PedKcvInfo(0, kcvBuf);
        PosByteArray out = new PosByteArray();
        try {
            LoadTekOfArea(area, track);
            ret = mPosSecManager.PedGetKcv(6, 59, info, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret == 0){
            ret2 = HexUtil2.bcdToString(out.buffer,0,out.len);
        }
        return ret2;
    }

    /*------------------------------TDK密钥检验值end-----------------------------------*/

    @JavascriptInterface
    public String getRandom(int byteLength) {
        // Returns 2 * byteLength hex characters from the start of the device buffer, so 4 bytes
        // give 8 characters; the whole buffer is logged.
        PosByteArray byteArray = spdev.getRandom(byteLength);   //调用实现类方法
        SdkLog.si(getClass(),"获取随机数byte为：" + HexUtil2.bcdToString(byteArray.buffer,0,byteArray.buffer.length));
        SdkLog.si(getClass(),"Get the random number byte is："+HexUtil2.bcdToString(byteArray.buffer,0,byteArray.buffer.length));
        return HexUtil2.bcdToString(byteArray.buffer,0,byteLength);
    }

    @JavascriptInterface
    public byte[] getRsaPublicKey(int rsaIndex) {
        // Returns the X.509 public key bytes stored under type 17, or null when the index is
        // outside 0-20.
        try {
            validateMinNumber(rsaIndex,"rsa index",0);
            validateMaxNumber(rsaIndex,"rsa index",20);
            return KeyStore2.GetKeyBytes(rsaIndex,17);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void inputOfflinePin(byte[] vlimit, int timeout){
        // The listener is registered and the flags reset before the device starts, so the first
        // onKeyboardShow of this entry is handled.
        mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener
        ListenerLock = false;
        isDukptKey = false;

        // Length limits are sent as a comma list, so {4, 6, 12} becomes "4,6,12".
        String limit = "";
        for (int i=0;i<vlimit.length;i++){
            limit += vlimit[i];
            if(i < vlimit.length - 1)
                limit += ',';
        }
        SdkLog.si(getClass(),"设置长度为 " + limit);
        SdkLog.si(getClass(),"Set length to  " + limit);

        SdkLog.si(getClass(),"卡槽为 " + 1);
        SdkLog.si(getClass(),"The slot for " + 1);

        SdkLog.si(getClass(),"timeout " + timeout);
        int ret=-1;
        int cardnomode = GlobalConfig.getInstance().getPinVerifyType();
        // A negative timeout means 300000 ms. Values above 1000 are milliseconds and the rest are
        // seconds: 60 gives 60000 and 1000 gives 1000000.
        if(timeout<0){
            // Verify type 1 checks a ciphered PIN using GlobalConfig's pinKey; any other type
            // checks a plain PIN. The result arrives in onPedVerifyPin.
            if(cardnomode == 1){
                ret = mPosSecManager.PedVerifyCipherPin(0, 0, 300000,limit,GlobalConfig.getInstance().pinKey);
            }else{
                ret = mPosSecManager.PedVerifyPlainPin(0, 0, 300000,limit);
            }

        }else{
            if(cardnomode == 1){
                ret = mPosSecManager.PedVerifyCipherPin(0, 0, timeout>1000?timeout:timeout*1000,limit,GlobalConfig.getInstance().pinKey);
            }else{
                ret = mPosSecManager.PedVerifyPlainPin(0, 0, timeout>1000?timeout:timeout*1000,limit);
            }
        }
        SdkLog.si(getClass(),"PedVerifyPlainPin iRet = " + ret);
    }

    public void inputOnlinePinByArea(int area, int mkeyidx, int timeout, String panBlock, byte[] vlimit){
        // Starts online PIN entry with the TPK of area and mkeyidx, either through the system
        // pinpad service or directly on the device; results come back through the broadcast
        // receiver or PinEventListener.
        try {
            validateMinNumber(area,"area",1);
            validateMaxNumber(area,"area",60);
            validateMinNumber(mkeyidx,"mkid",1);
            validateMaxNumber(mkeyidx,"mkid",1000);
            // A timeout of 0 or less means 60000 ms, below 1000 means seconds (30 gives 30000),
            // and anything else is milliseconds.
            if(timeout <= 0)
                timeout = 60000;
            else if(timeout < 1000)
                timeout = timeout * 1000;
            // Owner and TPK-load failures both report -13 to the EMV kernel before throwing, so
            // the kernel is not left waiting for a PIN result.
            if(!OwnerPermission(area,mkeyidx,3)){
                SdkLog.se(getClass(),"用户非法，请添加owner列表");
                SdkLog.se(getClass(),"Users of illegal，please add the owner list");
                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                throw new Exception("Users of illegal，please add the owner list");
            }
            if(!LoadTpkOfArea(area,mkeyidx)){
                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                throw new Exception("Load TPK failure");
            }
            SdkLog.si(getClass(),"进入inputOnlinePin");
            SdkLog.si(getClass(),"panBlock为 " + panBlock);
            SdkLog.si(getClass(),"timeout: " + timeout);

            String limit2 = "";
            for (int i=0;i<vlimit.length;i++){
                limit2 += vlimit[i];
                if(i < vlimit.length - 1)
                    limit2 += ',';
            }

            // When this system property is "true", PIN entry goes to the system service by
            // broadcast and returns at once; PinEventListener is not registered in that case.
            if(TlvUtil2.getProp("ro.scan.ifpinpadservicesupport","false").equals("true")){
                SdkLog.si(getClass(),"存在系统pinpad服务！！使用系统服务");
                SdkLog.si(getClass(),"Exist pinpad system service!Use system services");
                pinpadBroadcastReceiver = new PinpadBroadcastReceiver(pinpad_listener,binding);
                IntentFilter mIntentFilter = new IntentFilter("recvpinblock");
                binding.registerReceiver(pinpadBroadcastReceiver,mIntentFilter);
                Intent intent = new Intent("startgetpinblock");
                intent.putExtra("amount", GlobalConfig.getInstance().transInfo.getAmt());
                intent.putExtra("panblock", panBlock);
                intent.putExtra("timeout", String.valueOf(timeout));
                intent.putExtra("tpkindex",String.valueOf(63));
                intent.putExtra("lenlimit", limit2);
                intent.putExtra("format", "0");
                intent.putExtra("beep", beep);
                binding.sendBroadcast(intent);
                return;
            }
            // Direct path: the flags are reset and the listener registered before PedGetPinBlock
            // starts the entry.
            ListenerLock = false;
            isDukptKey = false;
            mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener

            SdkLog.si(getClass(),"设置长度为 " + limit2);
            SdkLog.si(getClass(),"Set length to " + limit2);

            SdkLog.si(getClass(),"设置卡号为 " + mPosApp.transInfo.getCardNumber());
            SdkLog.si(getClass(),"Set the card number as " + mPosApp.transInfo.getCardNumber());

            int ret = -1;
            // PIN block Calculation
            if (panBlock == null) {
                panBlock = "0000000000000000";
            } else if (panBlock.length() < 13) {
                // A short PAN is left-padded to 16 with zeros: "123456789" gets fillLen 7, the
                // format "%07d" of 0 gives "0000000", and the PAN becomes "0000000123456789".
                int fillLen = 16 - panBlock.length();
                StringBuilder panblockBuilder = new StringBuilder("%");
                panblockBuilder.append("0").append(fillLen).append("d");
                String mathString = String.format(panblockBuilder.toString(), 0);
                panBlock = mathString + panBlock;
            }

            // Takes the 12 digits before the last one: for "1234567890123456" this is substring(3,
            // 15), "456789012345".
            String pwdTmp = panBlock.substring(panBlock.length()-13, panBlock.length()-1);
            byte[] pwdBlock = new byte[24];
            // Left-pads those 12 digits to 16 with zeros, giving "0000456789012345" in the
            // example.
            int fillZeroSize = 16 - pwdTmp.length();
            for (int i = 0; i < fillZeroSize; i++) {
                pwdTmp = "0" + pwdTmp;
            }
            // The 16 digits go in as ASCII bytes, followed by 8 zero bytes, filling the 24-byte
            // buffer.
            System.arraycopy(pwdTmp.getBytes(), 0, pwdBlock, 0, 16);
            System.arraycopy(new byte[8], 0, pwdBlock, 16, 8);

            SdkLog.si(getClass(),"pinkeyindex = "+63);
            // Type 1 with slot 63 selects the TPK loaded above; the resulting PIN block arrives in
            // onPedPinBlockRet.
            ret = mPosSecManager.PedGetPinBlock(1, 63, 0, timeout, pwdBlock, limit2);
            SdkLog.si(getClass(),"setPinLengthLimit iRet = " + ret);
        }catch (Throwable thrown){
            throw sneakyRethrow(thrown);
        }
    }

    @JavascriptInterface
    public void inputOnlinePinByArea(int area, int mkid, String panBlock, byte[] vlimit){
        // Defaults the timeout to 60000 ms and delegates to the full overload.
        inputOnlinePinByArea(area, mkid,60000, panBlock, vlimit);
    }

    @JavascriptInterface
    public void inputOnlinePinDukpt(int grpid, int fmt, int timeout, String panBlock, byte[] lenLimit){
        // DUKPT online PIN entry for group grpid; unlike the area methods, timeout is always taken
        // as seconds and multiplied by 1000.
        SdkLog.si(getClass(),"进入inputOnlinePinDukpt");
        SdkLog.si(getClass(),"grpid " + grpid);
        SdkLog.si(getClass(),"fmt " + fmt);
        SdkLog.si(getClass(),"timeout " + timeout);
        SdkLog.si(getClass(),"panBlock " + panBlock);
        validateNull(lenLimit,"lenLimit");
        ListenerLock = false;
        // Marks the entry as DUKPT so onPedPinBlockRet passes the device's PIN block through
        // unchanged.
        isDukptKey = true;
        SdkLog.si(getClass(),"lenLimit " + HexUtil2.bcdToString(lenLimit,0,lenLimit.length));
        mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener
        String strlenLimit = "";
        for (int i = 0; i < lenLimit.length; i++) {
            strlenLimit += lenLimit[i];
            if (i < lenLimit.length - 1)
                strlenLimit += ',';
        }

        // PIN block Calculation
        String pwdTmp = null;
        // Same PAN handling as inputOnlinePinByArea: null becomes sixteen zeros, and a PAN under
        // 13 digits is left-padded to 16.
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            int fillLen = 16 - panBlock.length();
            StringBuilder panblockBuilder = new StringBuilder("%");
            panblockBuilder.append("0").append(fillLen).append("d");
            String mathString = String.format(panblockBuilder.toString(), 0);
            panBlock = mathString + panBlock;
        }
        pwdTmp = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);

        byte[] pwdBlock = new byte[24];
        int fillZeroSize = 16 - pwdTmp.length();
        for (int i = 0; i < fillZeroSize; i++) {
            pwdTmp = "0" + pwdTmp;
        }
        System.arraycopy(pwdTmp.getBytes(), 0, pwdBlock, 0, 16);
        System.arraycopy(new byte[8], 0, pwdBlock, 16, 8);

        int len = -1;
        // Type 2 with the group index and the caller's format replaces the fixed type 1, slot 63
        // and format 0 of the area path.
        len = mPosSecManager.PedGetPinBlock(2, grpid, fmt,timeout*1000, pwdBlock, strlenLimit);
        SdkLog.si(getClass(),"PedGetPinBlock iRet = " + len);
    }

    public void inputOnlinePinSM4ByArea(int area, int mkeyidx, int timeout, String panBlock, byte[] vlimit){
        // SM4 twin of inputOnlinePinByArea without the system-service path and without the EMV -13
        // reports. Here only a negative timeout becomes 60000, so 0 is multiplied to 0 ms.
        try {
            validateMinNumber(area,"area",1);
            validateMaxNumber(area,"area",60);
            validateMinNumber(mkeyidx,"mkid",1);
            validateMaxNumber(mkeyidx,"mkid",1000);
            if(timeout < 0)
                timeout = 60000;
            else if(timeout < 1000)
                timeout = timeout * 1000;
            if(!OwnerPermission(area,mkeyidx,3)){
                SdkLog.se(getClass(),"用户非法，请添加owner列表");
                SdkLog.se(getClass(),"Users of illegal，please add the owner list");
                throw new Exception("Users of illegal，please add the owner list");
            }
            if(!LoadTpkSM4OfArea(area,mkeyidx)){
                throw new Exception("Load TPK failure");
            }
            SdkLog.si(getClass(),"进入inputOnlinePinSM4ByArea");
            SdkLog.si(getClass(),"Enter the inputOnlinePinSM4ByArea");
            SdkLog.si(getClass(),"panBlock为 " + panBlock);
            SdkLog.si(getClass(),"panBlock is " + panBlock);
            SdkLog.si(getClass(),"timeout: " + timeout);
            ListenerLock = false;
            isDukptKey = false;

            mPosSecManager.registerListener(pinEventListener);     //注册PinpadListener

            String limit = "";
            for (int i=0;i<vlimit.length;i++){
                limit += vlimit[i];
                if(i < vlimit.length - 1)
                    limit += ',';
            }

            SdkLog.si(getClass(),"设置长度为 " + limit);
            SdkLog.si(getClass(),"Set length to " + limit);

            SdkLog.si(getClass(),"设置卡号为 " + mPosApp.transInfo.getCardNumber());
            SdkLog.si(getClass(),"Set the card number as " + mPosApp.transInfo.getCardNumber());

            int ret = -1;
            // PIN block Calculation
            if (panBlock == null) {
                panBlock = "0000000000000000";
            } else if (panBlock.length() < 13) {
                int fillLen = 16 - panBlock.length();
                StringBuilder panblockBuilder = new StringBuilder("%");
                panblockBuilder.append("0").append(fillLen).append("d");
                String mathString = String.format(panblockBuilder.toString(), 0);
                panBlock = mathString + panBlock;
            }

            String pwdTmp = panBlock.substring(panBlock.length()-13, panBlock.length()-1);
            byte[] pwdBlock = new byte[24];
            int fillZeroSize = 16 - pwdTmp.length();
            for (int i = 0; i < fillZeroSize; i++) {
                pwdTmp = "0" + pwdTmp;
            }
            System.arraycopy(pwdTmp.getBytes(), 0, pwdBlock, 0, 16);
            System.arraycopy(new byte[8], 0, pwdBlock, 16, 8);

            SdkLog.si(getClass(),"pinkeyindex = "+63);
            ret = mPosSecManager.PedGetPinBlock(1, 63, 0, timeout, pwdBlock, limit);
            SdkLog.si(getClass(),"setPinLengthLimit iRet = " + ret);
        }catch (Throwable thrown){
            throw sneakyRethrow(thrown);
        }
    }

    @JavascriptInterface
    public void inputOnlinePinSM4ByArea(int area, int mkid, String panBlock, byte[] vlimit){
        // Defaults the timeout to 60000 ms and delegates to the full SM4 overload.
        inputOnlinePinSM4ByArea(area, mkid,60000, panBlock, vlimit);
    }

    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptTIK(int groupIndex, byte[] tikValue, byte[] ksn, byte[] kcv) {
        // Writes a clear DUKPT initial key with its KSN into the given group and, on success,
        // stores "TIKHEX&KSNHEX" under type 21.
        SdkLog.si(this.getClass(), "loadDukptTIK");
        validateNull(tikValue, "tik");
        validateNull(ksn, "ksn");
        if (tikValue.length != 8 && tikValue.length != 16)
            throw new Exception("tikvalue length error，must be 8 or 16");
        int ret;
        PedKcvInfo kcvInfo = new PedKcvInfo();
        // Without a KCV, check mode 0 is sent with a 5-byte zero buffer; with one, mode 1 and a
        // length-prefixed copy are sent.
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
            // getKeyIndex(1, 21, groupIndex) equals groupIndex, so groupIndex must be 1-1000 or
            // the store step throws after the device write has succeeded.
            return KeyStore2.SaveKey(getKeyIndex(1, 21, groupIndex), 21, HexUtil2.bcdToString(tikValue, 0, tikValue.length) + "&" + HexUtil2.bcdToString(ksn, 0, ksn.length));
        }
        return false;
    }

    @SneakyThrows
    @JavascriptInterface
    public boolean loadDukptTIK(int groupIndex, String tikValue, String ksn, String kcv) {
        // String form of loadDukptTIK: hex inputs are packed, the key must pack to 8 or 16 bytes,
        // and the hex strings are stored as given.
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
        // Same as loadDukptTIK but passes 1 instead of 0 as PedWriteTIK's second argument and
        // stores the value with the "havetlk&" prefix, the marker used elsewhere for TLK-wrapped
        // keys.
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
        // String form of loadDukptEncTIK; the hex strings are stored after the "havetlk&" prefix.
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
        // Derives the initial key from the given base key and KSN with DukptBDK2IPEK, then writes
        // it without a KCV check. Unlike loadDukptTIK, nothing is stored in KeyStore2.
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
        // Byte-array form of loadDukptTIKByBDK; the same derivation and write, and nothing is
        // stored.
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
        // Decrypts the initial key with the RSA private key at rsaGroupIndex, then loads it in
        // clear with loadDukptTIK; a failed decryption or any exception gives false.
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
        // Writes the DUKPT TLK in clear into type 1, slot 1, the key DupkExists(0) checks, and
        // stores its hex under (1, 20) on success.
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
            // format() erases the device and deletes the stored key files before this retry, so
            // all area keys must be reloaded afterwards.
            return loadDukptTLK(tlk);
        }
        return false;
    }

    @JavascriptInterface
    public boolean loadDukptTLK(byte[] tlk) {
        // Byte form of loadDukptTLK with the same format-and-retry path for code 65223.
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

        // Loads an encrypted MAC key under the area's TMK. Its hex must have even length, and the
        // TMK must load first, or false is returned.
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
                // The type-4 copy in slot 60 is written first and the type-5 copy in slot 57
                // second; if either fails, nothing is cached or stored.
                if (!LoadKey(2, 62, 4, 60, encMacKey.length, encMacKey, 1, bKcv))
                    return res;
                if (!LoadKey(2, 62, 5, 57, encMacKey.length, encMacKey, 1, bKcv)) {
                    return res;
                }
                // Only after both writes is the TAK bit set, the caller added as owner and the
                // ciphertext hex saved for later LoadTakOfArea calls.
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
        // SM4 version of loadMacKeyByArea; it sets no cache bit, since LoadKeySM4 clears the mask
        // anyway.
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
        // Writes a clear TMK into slot 62, reports write result 0 or 2, and on success makes the
        // pair current, stores the hex, saves an upload file tagged 1 and sends the sTlk
        // broadcast.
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
        // Mode 2 both updates the cache and persists the "AAIIII" string, so initKey reloads this
        // pair after a restart.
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
        // SM4 version of loadMainKeyByArea: the key must be 32 hex characters, the upload file is
        // tagged 2, and no area/index is recorded.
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

	@JavascriptInterface
	public boolean loadMainKeyWithKcvByArea(int area, int mkid, String keyValue, String keyKcv) {
		// Loads a TMK encrypted under the area's TLK. The TLK is put into slot 61 first, and the
		// stored form "havetlk&K&C" or "havetlk&K" is what LoadTmkOfArea later parses to reload
		// it.
		SdkLog.si(getClass(), "loadMainKeyWithKcvByArea");
		validateNull(keyValue, "key");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "tmkid", 1);
		validateMaxNumber(mkid, "tmkid", 1000);
		LoadTlkOfArea(area);
		byte[] keyByte = new byte[keyValue.length() / 2 + keyValue.length() % 2];
		byte[] keyKcvByte = null;
		if (keyKcv != null) {
			keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
			byte[] t = new byte[keyKcvByte.length + 1];
			t[0] = (byte) keyKcvByte.length;
			System.arraycopy(keyKcvByte, 0, t, 1, keyKcvByte.length);
		}
		keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
		SdkLog.si(getClass(), "AIDL主密钥索引为:" + mkid);
		SdkLog.si(getClass(), "AIDL master key index is:" + mkid);
		SdkLog.si(getClass(), "AIDL主密钥kcv为:" + keyKcv);
		SdkLog.si(getClass(), "AIDL master key KCV is:" + keyKcv);
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "AIDL主密钥kcv byte为:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
			SdkLog.si(getClass(), "AIDL main key KCV byte is:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
		}
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "kcv不为null");
			SdkLog.si(getClass(), "KCV not null");
			// The check value goes to LoadKey unprefixed, since LoadKey adds the length byte
			// itself; mode 1 asks the device to verify it.
			if (LoadKey(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0001, keyKcvByte)) {
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0002);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue + "&" + keyKcv);
			} else {
				return false;
			}
		} else {
			SdkLog.si(getClass(), "kcv为null");
			SdkLog.si(getClass(), "KCV is null");
			if (LoadKey(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0000, new byte[5])) {
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0002);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue);
			} else {
				return false;
			}
		}
	}

	@JavascriptInterface
	public boolean loadMainKeyWithKcvSM4ByArea(int area, int mkid, String keyValue, String keyKcv) {
		// SM4 version of loadMainKeyWithKcvByArea: the key must be 32 hex characters and no
		// area/index is recorded.
		SdkLog.si(getClass(), "loadMainKeyWithKcvByArea");
		validateNull(keyValue, "key");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "tmkid", 1);
		validateMaxNumber(mkid, "tmkid", 1000);
		validateEqual(keyValue.length(), "key.length()", 8 * 4);
		LoadTlkSM4OfArea(area);
		byte[] keyByte = new byte[keyValue.length() / 2 + keyValue.length() % 2];
		byte[] keyKcvByte = null;
		if (keyKcv != null) {
			keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
			byte[] t = new byte[keyKcvByte.length + 1];
			t[0] = (byte) keyKcvByte.length;
			System.arraycopy(keyKcvByte, 0, t, 1, keyKcvByte.length);
		}
		keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
		SdkLog.si(getClass(), "AIDL主密钥索引为:" + mkid);
		SdkLog.si(getClass(), "AIDL master key index is:" + mkid);
		SdkLog.si(getClass(), "AIDL主密钥kcv为:" + keyKcv);
		SdkLog.si(getClass(), "AIDL master key KCV is:" + keyKcv);
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "AIDL主密钥kcv byte为:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
			SdkLog.si(getClass(), "AIDL master key KCV byte is:" + HexUtil2.bcdToString(keyKcvByte, 0, keyKcvByte.length));
		}
		if (keyKcvByte != null) {
			SdkLog.si(getClass(), "kcv不为null");
			SdkLog.si(getClass(), "KCV not null");
			if (LoadKeySM4(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0001, keyKcvByte)) {
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue + "&" + keyKcv);
			} else {
				return false;
			}
		} else {
			SdkLog.si(getClass(), "kcv为null");
			SdkLog.si(getClass(), "kcv is null");
			if (LoadKeySM4(0x0002, 61, 0x0002, 62, keyByte.length, keyByte, 0x0000, new byte[5])) {
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0002, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0002, "havetlk&" + keyValue);
			} else {
				return false;
			}
		}
	}

	@JavascriptInterface
	public boolean loadPinKeyByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		// Loads an encrypted PIN key under the area's TMK, writing the type-3 copy to slot 63 and
		// the type-5 copy to slot 58. Success sets bit 0x02, adds the caller as owner and saves
		// the ciphertext hex.
		SdkLog.si(getClass(), "loadPinKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		// The TMK is reloaded from the store or the cache before the work key, because the device
		// unwraps the new key under slot 62.
		boolean keylly = LoadTmkOfArea(area, mkid);
		//只有上次载主密钥成功才能载对应的工作密钥
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKey(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0003);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0003, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0003, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKey(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0003);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				int keyIndex = getKeyIndex(area, 0x0003, mkid);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(keyIndex, 0x0003, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public boolean loadPinKeySM4ByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		// SM4 version of loadPinKeyByArea; same two slots and owner step, with no cache bit.
		SdkLog.si(getClass(), "loadPinKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		boolean keylly = LoadTmkSM4OfArea(area, mkid);
		//只有上次载主密钥成功才能载对应的工作密钥
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0003, mkid), 0x0003, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				//调载密钥方法载入PIN工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0003, 63, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 58, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0003, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0003, mkid), 0x0003, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public boolean loadProtectKeyByArea(int area, String keyValue) {
		// Validates the area and key, then hands over to loadTlk, which writes, stores and
		// broadcasts the TLK.
		SdkLog.si(getClass(), "loadProtectKeyByArea");
		validateNull(keyValue, "keyValue");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		return loadTlk(area, keyValue);
	}

	@JavascriptInterface
	public boolean loadProtectKeySM4ByArea(int area, String keyValue) {
		// SM4 version; the TLK must be exactly 32 hex characters.
		SdkLog.si(getClass(), "loadProtectKeyByArea");
		validateNull(keyValue, "keyValue");
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateEqual(keyValue.length(), "The length of the keyValue ", 8 * 4);
		return loadTlkSM4(area, keyValue);
	}

	public boolean loadRsaPublicKey(int rsaIndex, byte[] byteKeyValue) {
		// Stores the bytes under type 0x11 (17) as given; getPublicKey expects them to be
		// X.509-encoded, such as covertPublicKey returns.
		validateMinNumber(rsaIndex, "rsa index", 0);
		validateMaxNumber(rsaIndex, "rsa index", 20);
		try {
			return KeyStore2.SaveKey(rsaIndex, 0x0011, byteKeyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean loadSnKey(java.lang.String keyValue) {
		try {
			byte[] keyByte = null;
			// The key must be a multiple of 16 hex characters (8 bytes), so 32 characters make a
			// 16-byte key; null is also rejected, and the throw is passed on through rethrow.
			if (keyValue == null || keyValue.length() % (8 * 2) != 0) {
				SdkLog.se(getClass(), "序列号密钥格式错误！");
				SdkLog.se(getClass(), "Key format error of serial number!");
				throw new Exception("Key format error of serial number!");
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				// The SN key goes in clear into type 6, slot 64, and is stored under (1, 0x10)
				// only after the device write succeeds, which is where loadSnk reads it back.
				if (LoadKeySM4(0x0000, 0x0000, 0x0006, 64, keyByte.length, keyByte, 0x0000, new byte[5])) {
					SdkLog.si(getClass(), "序列号密钥载入成功！");
					SdkLog.si(getClass(), "Serial number key loaded successfully!");
					try {
						//只在sdk版本大于2.1.26_20170608时才写入
						TimeUtils.validateSdkVersion("2.1.26_20170608");
						mPosSecManager.PedSetWriteKeyResult(1, 0);
					} catch (Exception e) {
					}
					KeyStore2.SaveKey(1, 0x0010, keyValue);
					return true;
				} else {
					SdkLog.se(getClass(), "序列号密钥载入失败！");
					SdkLog.se(getClass(), "Serial number key load failed!");
					return false;
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@JavascriptInterface
	public boolean loadTDKeyByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		// Loads an encrypted data key under the area's TMK, writing the type-6 copy to slot 59 and
		// the type-5 copy to slot 56. Success sets bit 0x04, adds the caller as owner and saves
		// the ciphertext hex.
		SdkLog.si(getClass(), "loadTDKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		//只有上次载主密钥成功才能载对应的工作密钥
		boolean keylly = LoadTmkOfArea(area, mkid);
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKey(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0006);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKey(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKey(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//记录密钥区域及密钥索引
				setAreaIndex(area, mkid, 0x0006);
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//取得区域及索引号对应的密钥存储索引
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public boolean loadTDKeySM4ByArea(int area, int mkid, String keyValue, String keyKcv) throws Exception {
		// SM4 version of loadTDKeyByArea; same two slots and owner step, with no cache bit.
		SdkLog.si(getClass(), "loadTDKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception("The length of keyValue cannot be divisible by 2");
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		//只有上次载主密钥成功才能载对应的工作密钥
		boolean keylly = LoadTmkSM4OfArea(area, mkid);
		if (keylly) {
			byte[] keyByte = null;
			byte[] keyKcvByte = null;
			if (keyKcv != null) {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());
				keyKcvByte = HexUtil2.stringToBcd(keyKcv, keyKcv.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0001, keyKcvByte);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			} else {
				keyByte = HexUtil2.stringToBcd(keyValue, keyValue.length());

				//调载密钥方法载入TD工作密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0006, 59, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//以类型5再载入同一密钥
				keylly = LoadKeySM4(0x0002, 62, 0x0005, 56, keyByte.length, keyByte, 0x0000, new byte[5]);
				if (!keylly) {
					return false;
				}
				//添加当前密钥的使用厂商
				addKeyOwner(area, mkid, 0x0006, GlobalConfig.getInstance().authCode);
				//载入成功后保存密钥值
				return KeyStore2.SaveKey(getKeyIndex(area, 0x0006, mkid), 0x0006, keyValue);
			}
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public void removeRSAKey(int rsaIndex) {
		// Deletes both halves of the RSA pair at this index: the private key type 0x12 (18) and
		// the public key type 0x11 (17).
		validateMinNumber(rsaIndex, "rsa index", 0);
		validateMaxNumber(rsaIndex, "rsa index", 20);
		KeyStore2.DeleteKey(rsaIndex, 0x0012);
		KeyStore2.DeleteKey(rsaIndex, 0x0011);
	}

	@JavascriptInterface
	public void setOnPinInputListener(OnPinInputListener listener) throws Exception {
		// A null listener is rejected, and a new listener replaces the old one for all later PIN
		// callbacks.
		SdkLog.si(getClass(), "setOnPinInputListener---0");
		if (listener == null) {
			throw new Exception("The OnPinInputListener cannot be null");
		}
		if (pinpad_listener == null) {
			SdkLog.si(getClass(), "pinpad_listener为空");
			SdkLog.si(getClass(), "Pinpad_listener is empty");
		} else {
			SdkLog.si(getClass(), "pinpad_listener不为空");
			SdkLog.si(getClass(), "Pinpad_listener isn't empty");
		}
		pinpad_listener = listener;
	}

	@JavascriptInterface
	public void setPinpadBeep(boolean isEn) {
		// Affects only the beep extra sent to the system pinpad service.
		this.beep = isEn;
	}

	@JavascriptInterface
	public void setPinpadClickBeepAssert(String assetsClickBeepPath) throws IOException {
		//将asset中的文件拷贝到sdcard中
		FileUtils2.copyFileToSD(binding, assetsClickBeepPath, "/sdcard/pinpadService/raw/", "beep.wav");
		//测试文件是是否存在
		SdkLog.si(getClass(), "Click文件是否存在" + new File("/sdcard/pinpadService/raw/" + "beep.wav").exists());
		SdkLog.si(getClass(), "Is it The Click file exists " + new File("/sdcard/pinpadService/raw/" + "beep.wav").exists());
	}

	public void setPinpadLayout(byte[] pinpadLayout) {
		// Defaults cancleMode to false.
		setPinpadLayout(pinpadLayout, false);
	}

	@JavascriptInterface
	public void setPinpadLayout(byte[] pinpadLayout, boolean cancleMode) {
		// Accepts a 96- or 104-byte layout depending on the key count from the last
		// onKeyboardShow, or on the SP version while that count is 0. A 96-byte layout turns
		// cancleMode off and is zero-filled to 104 when needed. In mode 0 the layout is remapped
		// through randomKeys before it reaches the device.
		try {
			byte[] formatPinpadLayout = null;
			if (SpButtonNum == 0) {
				//sp版本较低时只支持96字节的布局
				if (TlvUtil2.ifSpVersionDown356(mPosApp.lastValue)) {
					formatPinpadLayout = new byte[96];
					if (pinpadLayout.length != 96) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				} else {
					//支持96或104字节的布局
					formatPinpadLayout = new byte[104];
					if (pinpadLayout.length != 96 && pinpadLayout.length != 104) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				}
			} else if (SpButtonNum == 12) {
				//12个按键时只支持96字节的布局
				formatPinpadLayout = new byte[96];
				if (pinpadLayout.length != 96) {
					throw new Exception("SetPinpadLayout error of key-value length");
				}
			} else if (SpButtonNum == 13) {
				//13个按键时支持96或104字节的布局
				formatPinpadLayout = new byte[104];
				if (pinpadLayout.length != 96 && pinpadLayout.length != 104) {
					throw new Exception("SetPinpadLayout error of key-value length");
				}
			} else {
				//其他按键数时按sp版本判断
				if (TlvUtil2.ifSpVersionDown356(mPosApp.lastValue)) {
					formatPinpadLayout = new byte[96];
					if (pinpadLayout.length != 96) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				} else {
					formatPinpadLayout = new byte[104];
					if (pinpadLayout.length != 96 && pinpadLayout.length != 104) {
						throw new Exception("SetPinpadLayout error of key-value length");
					}
				}
			}
			SdkLog.si(getClass(), "layout.length:" + pinpadLayout.length);
			// A 96-byte layout has no room for the extra key, so cancel mode is forced off.
			if (pinpadLayout.length == 96) {
				cancleMode = false;
			}
			SdkLog.si(getClass(), "cancleMode:" + cancleMode);
			SdkLog.si(getClass(), "ifSupportPinPadCancleMode():" + SdkConfig.getInstance().ifSupportPinPadCancleMode());
			System.arraycopy(pinpadLayout, 0, formatPinpadLayout, 0, pinpadLayout.length);
			int iret = 0;
			// Mode 0 depends on randomKeys from onKeyboardShow, so the layout can only be set
			// after the keypad has been shown in this mode.
			if (keyBoardMode == 0) {
				byte[] randKey = new byte[formatPinpadLayout.length];
				switchFixToRandomBytes(randKey, formatPinpadLayout, randomKeys);
				SdkLog.si(getClass(), "inputOnlinePin:转换完成的乱序按键位置为 = " + HexUtil2.hex2DebugHexString(randKey, randKey.length));
				SdkLog.si(getClass(), "InputOnlinePin: the switch completes the chaotic sequence key position = " + HexUtil2.hex2DebugHexString(randKey, randKey.length));
				//设置PIN检测范围
				if (SdkConfig.getInstance().ifSupportPinPadCancleMode()) {
					iret = mPosSecManager.PedSetKeyLayoutEx(randKey, 0, cancleMode);
				} else {
					iret = mPosSecManager.PedSetKeyLayout(randKey, 0);
				}
			} else {
				//设置PIN检测范围
				if (SdkConfig.getInstance().ifSupportPinPadCancleMode()) {
					iret = mPosSecManager.PedSetKeyLayoutEx(formatPinpadLayout, 0, cancleMode);
				} else {
					iret = mPosSecManager.PedSetKeyLayout(formatPinpadLayout, 0);
				}
			}
			SdkLog.si(getClass(), "inputOnlinePin:PedSetKeyLayout iret = " + iret);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@JavascriptInterface
	public void setPinpadMode(int mode) throws Exception {
		// Only 0 and 1 are accepted; the mode is saved to GlobalConfig and applied in memory for
		// the next layout and keypad show.
		if (mode != 0 && mode != 1) {
			throw new Exception("The pinpad mode went wrong");
		}
		GlobalConfig.getInstance().setPinpadMode(mode);
		this.keyBoardMode = mode;
	}

	@JavascriptInterface
	public void setPinpadVoiceAssert(String assertsVoicePath) throws IOException {
		//将asset中的文件拷贝到sdcard中
		FileUtils2.copyFileToSD(binding, assertsVoicePath, "/sdcard/pinpadService/raw/", "voice.wav");
		//测试文件是是否存在
		SdkLog.si(getClass(), "Click文件是否存在" + new File("/sdcard/pinpadService/raw/" + "voice.wav").exists());
		SdkLog.si(getClass(), "Is it The Click file exists " + new File("/sdcard/pinpadService/raw/" + "voice.wav").exists());
	}

    @JavascriptInterface
    public void setRsaAlgPaddingMode(String algPaddingMode) {
        // Later encryptByRSA and decryptByRSA calls use this transformation; an unknown name is
        // printed by the cipher code and makes those calls return null.
        validateNull(algPaddingMode, "alg and padding mode");
        AlgPaddingMode = algPaddingMode;
    }

    public byte[] signBySha256WithRsa(int rsaIndex, String data) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // Signs the UTF-8 bytes of data with SHA256withRSA and the private key at rsaIndex;
        // exceptions go to the caller.
        validateMinNumber(rsaIndex, "rsa index", 0);
        validateMaxNumber(rsaIndex, "rsa index", 20);
        Signature signature = Signature.getInstance("SHA256withRSA");
        // key type 18 holds the RSA private key
        signature.initSign(getPrivateKey(KeyStore2.GetKeyBytes(rsaIndex, 18)));
        signature.update(data.getBytes("UTF-8"));
        return signature.sign();
    }

    @JavascriptInterface
    public boolean storeCertificate(int certIndex, byte[] certData) {
        // Stores raw certificate bytes under type 19 for index 0-20, where getCertificate reads
        // them.
        validateMinNumber(certIndex, "certIndex", 0);
        validateMaxNumber(certIndex, "certIndex", 20);
        validateNull(certData, "certData");
        return KeyStore2.SaveKey(certIndex, 19, certData);
    }

    public boolean verifySignBySha256WithRsa(int rsaIndex, byte[] sign, String data)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // Verifies a SHA256withRSA signature over the UTF-8 bytes of data with the public key at
        // rsaIndex.
        validateMinNumber(rsaIndex, "rsa index", 0);
        validateMaxNumber(rsaIndex, "rsa index", 20);
        Signature signature = Signature.getInstance("SHA256withRSA");
        // key type 17 holds the RSA public key
        signature.initVerify(getPublicKey(KeyStore2.GetKeyBytes(rsaIndex, 17)));
        signature.update(data.getBytes("UTF-8"));
        return signature.verify(sign);
    }

    /**
     * Receives the device's PIN events for one entry. onError ends an entry with a result code,
     * onPedPinBlockRet ends an online entry with a PIN block, and onPedVerifyPin reports offline
     * checks. Each turns the device outcome into an EMV kernel result and an OnPinInputListener
     * call.
     */
    private class PinEventListener implements PosSecurityManager.EventListener {
        /**
         * arg1 is the PIN type (131 online, 134 or 135 offline) and arg2 the device result. The
         * listener is unregistered and the transaction ended first, so no later event of this
         * entry is handled.
         */
        @Override
        public void onError(PosSecurityManager arg0, int arg1, int arg2) {
            SdkLog.si(this.getClass(), "onError:" + arg1 + " " + arg2);
            mPosSecManager.unregisterListener(pinEventListener);
            TlvUtil2.TransEnd();
            try {
                switch (arg2) {
                    // Result 2 counts as a finished entry: the online kernel result is set to 0,
                    // and the app gets onConfirm with no data.
                    case 2:
                        PinBeepStart();
                        if (arg1 == 131) {
                            SdkLog.si(this.getClass(), "联机密码输入完成，验证码0");
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                        }
                        pinpad_listener.onConfirm(null, true);
                        break;
                    // For these three results an offline entry reports -2 to the kernel's cipher
                    // or plain check, depending on verify type; the app then gets onError.
                    case 64519:
                    case 64520:
                    case 64522:
                        if (arg1 == 134 || arg1 == 135) {
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-2);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-2);
                            }
                        }
                        pinpad_listener.onError(arg2);
                        break;
                    //PIN输入直接取消
                    case 64524:
                    // Cancel results: the keypad beeps, and then the E-Data mode branch or the
                    // common branch below decides the kernel result.
                    case 65531:
                    case 65533:
                        PinBeepStart();
                        // In E-Data mode the kernel result follows the verify type (1 cipher, 0
                        // plain, 2 online) rather than arg1.
                        if(SdkConfig.getInstance().getPinPadEDataMode()){
                            //电子签字出现直接确认或取消，进行的操作
                            SdkLog.si(this.getClass(), "Pinpad input Cancel E-Data Mode, pin verify type--"+ GlobalConfig.getInstance().getPinVerifyType());
                            SdkLog.si(this.getClass(), "Pinpad input Cancel E-Data Mode, is support pin by pass--"+ SdkConfig.getInstance().isIfForceSupportPinByPass());
                            // With forced PIN bypass a cancel becomes a bypass: -14 for offline
                            // checks, 0 for online, then onConfirm, and the method returns.
                            if(SdkConfig.getInstance().isIfForceSupportPinByPass()){
                                // 强制支持pin by pass
                                if(GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                    SdkLog.si(this.getClass(), "脱机密文pin直接确认输入,强制pin by pass，验证码 -14");
                                    PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-14);
                                }else if(GlobalConfig.getInstance().getPinVerifyType() == 0) {
                                    SdkLog.si(this.getClass(), "脱机明文pin直接确认输入,强制pin by pass，验证码 -14");
                                    PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-14);
                                } else if(GlobalConfig.getInstance().getPinVerifyType() == 2) {
                                    SdkLog.si(this.getClass(), "联机pin直接确认输入,强制pin by pass，验证码 0");
                                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                                }
                                pinpad_listener.onConfirm(null, true);
                                return;
                            } else {
                                //电子签字出现直接取消时，SDK设置验证码为-7，
                                if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                    SdkLog.si(this.getClass(), "脱机密文pin取消，验证码 -7");
                                    PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-7);
                                }else if (GlobalConfig.getInstance().getPinVerifyType() == 0) {
                                    SdkLog.si(this.getClass(), "脱机明文pin取消，验证码 -7");
                                    PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-7);
                                }else if (GlobalConfig.getInstance().getPinVerifyType() == 2) {
                                    SdkLog.si(this.getClass(), "联机pin取消，验证码 -7");
                                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-7);
                                }
                            }
                            pinpad_listener.onCancel();// 表示没有输入pin
                            return;
                        }
                        SdkLog.si(this.getClass(), "Pinpad input Cancel common Mode");
                        // Common mode: an online cancel reports -7, an offline cancel reports -7
                        // to the check matching the verify type, and the app gets onCancel.
                        if (arg1 == 131) {
                            SdkLog.si(this.getClass(), "联机密码用户取消,验证码-7");
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-7);
                            // 脱机密码用户取消
                        } else if (arg1 == 134 || arg1 == 135) {
                            SdkLog.si(this.getClass(), "脱机密码用户取消,验证码-7");
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-7);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-7);
                            }
                        }
                        pinpad_listener.onCancel();// 表示没有输入pin
                        break;
                    // Passed to the app without any kernel result.
                    case 65229:
                        pinpad_listener.onError(arg2);
                        break;
                    // An online entry reports -7 to the kernel before the error reaches the app.
                    case 65230:
                        if (arg1 == 131) {
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-7);
                        }
                        pinpad_listener.onError(arg2);
                        break;
                    // 直接确定
                    case 65231:
                        // 支持pin by pass，直接返回0 ，否则确定错误
                        if (arg1 == 131) {
                            // A confirm with no digits: online gives 0 when bypass is forced and
                            // -14 otherwise, offline gives -14, and the app gets onConfirm without
                            // data.
                            if (SdkConfig.getInstance().forceSupportPinByPass) {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,强制pin by pass，验证码 0");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                            } else {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,验证码-14");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-14);
                            }
                        } else if (arg1 == 134 || arg1 == 135) {
                            SdkLog.si(this.getClass(), "脱机密码直接确认，验证码-14");
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-14);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-14);
                            }
                        }
                        pinpad_listener.onConfirm(null, true);
                        break;
                    //PIN输入直接确认
                    case 65532:
                        // Same as the case above for online entry, with a beep first and no
                        // offline kernel result.
                        PinBeepStart();
                        if (arg1 == 131) {
                            if (SdkConfig.getInstance().forceSupportPinByPass) {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,强制pin by pass，验证码 0");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                            } else {
                                SdkLog.si(this.getClass(), "联机密码直接确认输入,验证码-14");
                                PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-14);
                            }
                        }
                        pinpad_listener.onConfirm(null, true);// 表示没有输入pin
                        break;
                    case 65535:
                        // Timeout: online reports -14, and only type 134 among offline entries
                        // reports -14; the app then gets onError.
                        if (arg1 == 131) {
                            SdkLog.se(this.getClass(), "联机密码输入超时,验证码-14");
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-14);
                        } else if (arg1 == 134) {
                            SdkLog.se(this.getClass(), "脱机密码输入超时,验证码-14");
                            if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                                PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-14);
                            } else {
                                PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-14);
                            }
                        }
                        pinpad_listener.onError(arg2);
                        break;
                    default:
                        // 未定义的错误
                        if(arg1 == 131){
                            // Any other result reports -13 for an online entry and passes the code
                            // to the app.
                            PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(-13);
                        }
                        pinpad_listener.onError(arg2);
                        break;
                }
            } catch (Exception e) {
            }
        }


        @Override
        public void onHwSelfCheckRet(PosSecurityManager m, int i, int je) {
            // Self-check, sensor and info events are only logged here; the sensor case is handled
            // by sensorBroadcastReceiver.
            SdkLog.si(this.getClass(), "onHwSelfCheckRet:" + i);
        }

        @Override
        public void onHwSensorTriggered(PosSecurityManager m, int i, byte[] data1, byte[] data2) {
            SdkLog.si(this.getClass(), "onHwSensorTriggered:" + i);
        }

        @Override
        public void onInfo(PosSecurityManager arg0, int arg1, int arg2) {
            SdkLog.si(this.getClass(), "onKeyboardonInfo:" + arg1 + " " + arg2);
        }

        @Override
        public void onKeyboardInput(PosSecurityManager arg0, int arg1) {
            SdkLog.si(this.getClass(), "onKeyboardInput:" + arg1);
            // Only codes 0-36 beep and reach the app; anything outside is dropped.
            if (arg1 < 0 || arg1 > 36)// 异常
                return;
            PinBeepStart();
            try {
                pinpad_listener.onInput(arg1, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onKeyboardShow(PosSecurityManager arg0, byte[] arg1,
                                   int arg2) {
            SdkLog.si(this.getClass(), "onKeyboardShow: length = " + arg1.length
                    + " data = " + HexUtil2.hex2DebugHexString(arg1, arg1.length));
            SdkLog.si(this.getClass(), "onKeyboardShow: timeout = " + arg2);
            // The first show of an entry records the key count and sends the keypad to the app;
            // later shows are ignored until the next entry resets the lock.
            if (!ListenerLock) {
                try {
                    ListenerLock  = true;
                    SpButtonNum = arg1.length;
                    if (keyBoardMode == 0) {
                        /*****随机键盘处理方法*************************************/
                        randomKeys = new byte[arg1.length];
                        // Mode 0 keeps the device's shuffled order in randomKeys for
                        // setPinpadLayout, while the app receives a copy with sequential labels.
                        int length = arg1.length;
                        byte[] buttttt = new byte[length];
                        System.arraycopy(arg1, 0, randomKeys, 0, arg1.length);
                        System.arraycopy(arg1, 0, buttttt, 0, arg1.length);
                        // Indexes 0-8 become '1'-'9' and index 10 becomes '0', matching the
                        // positions switchFixToRandomBytes remaps; index 9 and those beyond 10
                        // keep the device's value. arg1 must hold at least 11 bytes.
                        buttttt[0] = 49;
                        buttttt[1] = 50;
                        buttttt[2] = 51;
                        buttttt[3] = 52;
                        buttttt[4] = 53;
                        buttttt[5] = 54;
                        buttttt[6] = 55;
                        buttttt[7] = 56;
                        buttttt[8] = 57;
                        buttttt[10] = 48;
                        SdkLog.si(this.getClass(), "onKeyboardShow: 乱序按键 " + HexUtil2.hex2DebugHexString(randomKeys, randomKeys.length));
                        SdkLog.si(this.getClass(), "onKeyboardShow: Random button " + HexUtil2.hex2DebugHexString(randomKeys, randomKeys.length));
                        SdkLog.si(this.getClass(), "onKeyboardShow: 顺序按键" + HexUtil2.hex2DebugHexString(buttttt, buttttt.length));
                        SdkLog.si(this.getClass(), "onKeyboardShow: Sequence button " + HexUtil2.hex2DebugHexString(buttttt, buttttt.length));
                        pinpad_listener.onPinpadShow(buttttt);
                    } else {//正常模式
					/*****正常键盘处理方法*************************************/
                        pinpad_listener.onPinpadShow(arg1);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPedKeyManageRet(PosSecurityManager m, int arg2) {
            SdkLog.si(this.getClass(), "onPedKeyManageRet:" + arg2);
        }

        @Override
        public void onPedPinBlockRet(PosSecurityManager m, int type, byte[] pinblock) {

            try {
                // Ends an online entry: the listener is unregistered, the kernel is told 0, and
                // the app gets the PIN data with onConfirm.
                SdkLog.si(this.getClass(), "onPedPinBlockRet:" + HexUtil2.hex2DebugHexString(pinblock, pinblock.length));
                if(!isDukptKey){
                    // Non-DUKPT blocks start with a length byte: {4, 0x12, 0x34, 0x56, 0x78} gives
                    // "12345678", whose ASCII bytes go to the app.
                    byte len = pinblock[0];//获取pin block密码的长度
                    byte[] pinData = new byte[len];
                    System.arraycopy(pinblock, 1, pinData, 0, len);
                    String pinPassword = HexUtil2.bcdToString(pinData, 0, len);
                    mPosSecManager.unregisterListener(pinEventListener);
                    TlvUtil2.TransEnd();
                    PinBeepStart();
                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                    pinpad_listener.onConfirm(pinPassword.getBytes(),false);
                }else{
                    // A DUKPT block goes to the app as received, length byte included if the
                    // device sends one.
                    mPosSecManager.unregisterListener(pinEventListener);
                    TlvUtil2.TransEnd();
                    PinBeepStart();
                    PosEmvCoreManager.getDefault().EmvSetOnlinePinResult(0);
                    pinpad_listener.onConfirm(pinblock, false);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onPedVerifyPin(PosSecurityManager m, int type, byte[] respdata) {
            try {
                SdkLog.si(this.getClass(), "onPedVerifyPin:" + type);
                if(respdata != null) {
                    SdkLog.si(this.getClass(), "onPedVerifyPin:" + HexUtil2.hex2DebugHexString(respdata, respdata.length));
                }
                int byte0, byte1;
                // respdata[1] and respdata[2] are the two status bytes; a missing or short
                // response leaves both at 0, which falls to the last branch.
                byte0 = (respdata == null || respdata.length < 3) ? 0 : (byte)((respdata[1]>=0) ? respdata[1] : 256+respdata[1]);
                byte1 = (respdata == null || respdata.length < 3) ? 0 : (byte)((respdata[2]>=0) ? respdata[2] : 256+respdata[2]);
                // Joins the two bytes into one code, so 0x63 and 0xC2 give 0x63C2, 25538, which is
                // what the app receives on failure.
                short error_code = (short)(((byte0&0xff)<<8) + (byte1&0xff));
                SdkLog.si(this.getClass(), "errorcode:" + error_code);
                // Status 90 00 means the PIN check passed: result 0 goes to the cipher or plain
                // check, depending on verify type, and the app gets onConfirm.
                if ((byte)byte0 == (byte)0x90 && (byte)byte1 == (byte)0x00) {
                    // 脱机密码输入验证通过
                    SdkLog.si(this.getClass(), "脱机密文验证成功!设置内核验证结果标志为0");
                    if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                        PosEmvCoreManager.getDefault().EmvSetEncryPinResult(0);
                    }else{
                        PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(0);
                    }
                    pinpad_listener.onConfirm(null, true);
                } else if ((byte)byte0 == (byte)0x63 && (byte)(byte1&0xc0) == (byte)0xc0) {
                    // Status 63 Cx: per the log, x is the number of tries left. x = 0 reports -22;
                    // otherwise a cipher check asks for a new random, and if that fails the code
                    // sent to the app becomes 27013.
                    SdkLog.si(this.getClass(), "脱机密文验证失败!还有"+(byte)(byte1-0xc0)+"次机会!");
                    if(byte1 == (byte)0xC0) {
                        SdkLog.si(this.getClass(), "设置-22验证码");
                        if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                            PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-22);
                        }else{
                            PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-22);
                        }
                    } else {
                        if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                            int r = PbocTransaction.getInstance().EmvGetEncPinRandom();
                            if(r != 0)
                            {
                               SdkLog.se(this.getClass(), "脱机密文随机码获取失败");
                                error_code = 27013;
                            }
                        }
                    }
                    pinpad_listener.onError(error_code);
                } else if ((byte) byte0 == (byte) 0x69 && ((byte) byte1 == (byte) 0x83 || (byte) byte1 == (byte) 0x84)) {
                    // Status 69 83 or 69 84 reports -22 to the kernel check that matches the
                    // verify type.
                    SdkLog.se(this.getClass(), "脱机密文验证失败!69或83错误,设置-22验证码");
                    if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                        PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-22);
                    }else{
                        PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-22);
                    }
                    pinpad_listener.onError(error_code);
                } else {
                    // 验证无法进行
                    SdkLog.se(this.getClass(), "脱机密文验证失败!设置-4验证码");
                    // Any other status, including a missing response, reports -4 and passes the
                    // joined code to the app.
                    if (GlobalConfig.getInstance().getPinVerifyType() == 1) {
                        PosEmvCoreManager.getDefault().EmvSetEncryPinResult(-4);
                    }else{
                        PosEmvCoreManager.getDefault().EmvSetPlainVerifyResult(-4);
                    }
                    pinpad_listener.onError(error_code);
                }
            } catch (Exception e) {
            }
        }
    }
}
