/*
 * Drives an external PIN pad over a serial link. It turns PIN entry, key loading and deletion,
 * encryption, decryption, MAC, track data, display and device queries into byte commands, sends
 * them through the shared PinpadTransport, and turns the replies into return values or
 * PinInputListener callbacks. Almost all public methods branch on the model field: the SP branch
 * sends commands that start with 0x1B and then reads status bytes, while the SP_OVERSEAS branch
 * sends two-byte command codes whose replies carry a response code and a two-character answer
 * code. On SP, working keys are kept hex-encoded in a KeyFileStore keyed by master key index and
 * are loaded into the pad on demand by activateAndLoadKey, with the cached key fields skipping
 * repeated loads. init should run first, because it opens the transport, clears that cache and
 * refreshes model.
 */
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
import com.newland.sdk.module.pin.CipherMode;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.LoadKeyMode;
import com.newland.sdk.module.externalPin.MacExtParams;
import com.newland.sdk.module.pin.MacResult;
import com.newland.sdk.module.swiper.MSDAlgorithmType;
import com.newland.sdk.module.pin.KeyType;
import com.newland.sdk.me.utils.PropertiesUtils;
import com.newland.sdk.module.pin.LoadDuktpExtParams;
import com.newland.sdk.module.pin.LoadMKExtParams;
import com.newland.sdk.module.pin.TusnData;
import com.newland.sdk.module.serialport.Baudrate;
import com.newland.sdk.mtype.ModuleType;
import com.newland.sdk.module.externalPin.MessageExtParams;
import com.newland.sdk.module.font.FontUtils;
import java.util.List;
import java.util.Locale;
import com.newland.sdk.module.pin.AccountInputType;
import com.newland.sdk.module.pin.PinConfirmType;
import java.util.concurrent.TimeUnit;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.h.ST_SEC_RSA_KEY;

/**
 * External PIN pad module. Every operation branches on model: SP and SP_OVERSEAS use different
 * command sets, and other models get null or UnsupportedOperationException.
 *
 * 外接密码键盘密码输入模块，通过串口与密码键盘通信
 *
 * 功能: protal接口外置密码键盘实现 <br>
 */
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
    /**
     * Default key-encryption index for CUSTOM_ENCRYPT master key loads on SP when no
     * LoadMKExtParams is given, and the "plain" flag written as the first byte of the offline PIN
     * request in startOfflinePinInput.
     */
    private static final int DEFAULT_FLAG = 1;
    private static final int CHANNEL_AUX = 2;

    //数据块大小
    private static final int DATA_BLOCK_SIZE = 1024;

    private static final int KEY_SLOT_MAIN = 0;

    private static final int KEY_SLOT_SECONDARY = 1;

    private static final int KEY_SLOT_TERTIARY = 2;

    private static final int KEY_SLOT_QUATERNARY = 3;

    private static final int MAX_PAYLOAD_LENGTH = 7968;

    /**
     * Firmware version text that getVersion fills on first use and then reuses. calcMac, encrypt,
     * showMessage, getTusnData and startOfflinePinInput choose command variants from it. A null or
     * empty value makes getVersion query the transport again on the next call.
     */
    private String cachedVersion;

    /**
     * Parameters from the most recent init call, which also hands them to transport.open.
     * isRestructureCommand reads its flag and answers true when init has not stored anything.
     */
    private PinpadInitExtParams initParams;

    /**
     * startExternalPinInput sets this before it starts its worker thread. If the caller passed
     * null, the worker replaces it with default account-type parameters, so later reads of the
     * field see those defaults and not null.
     */
    private PinpadExtParams extParams;

    /**
     * Card number for the current startExternalPinInput call. The worker may replace it with
     * sixteen zeros or a 13-digit zero-padded form, and the rewritten value is what goes into the
     * PIN command.
     */
    private String pan;
    //文件路径：
    private static final String PARAMETER_FILE_DIR = "data" + File.separator + "share" + File.separator + "ParameterFile"
            + File.separator;
    /**
     * Chooses the command set in nearly every method. It starts as SP, takes the transport's model
     * in the two-argument constructor, and is refreshed again by init after the transport opens.
     */
    private PinpadModel model=PinpadModel.SP;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");
    /**
     * Working key slot for MAC keys: loadWorkingKey loads SP MAC keys into it, and calcMac
     * activates the same slot before it sends the MAC command. It is static, so all instances
     * share one value, and it starts at KEY_SLOT_SECONDARY, which is 1.
     */
    private static int activeKeySlot = KEY_SLOT_SECONDARY;
    /**
     * Together with the next three fields, this records the desMode, group, slot and key type of
     * the last non-MAC key that loadWorkingKeyIfChanged sent. A request that matches all four
     * returns true without sending a command. -1 and null mean nothing is cached. init,
     * loadMasterKey, loadWorkingKey, decrypt and startExternalPinInput2 reset the cache so that
     * the next request is sent to the pad.
     */
    private int cachedKeyIndex = -1;
    private int cachedKeyIndex2 = -1;
    private int cachedCipherIndex = -1;
    private WorkingKeyType cachedWorkingKeyType = null;
    /**
     * Slot 0, used on SP for TRACK, DATAENCRY and PIN working keys. It is static and shared across
     * instances. activateAndLoadKey treats a serial number equal to this value as a request to
     * load the TRACK key from the key file.
     */
    private static int defaultKeyIndex = 0;
    /**
     * Shared serial channel from PinpadTransport.getInstance; every device exchange in this class
     * goes through it. It stays null when the one-argument constructor is used.
     */
    private PinpadTransport transport;
    /**
     * Android context used to open the KeyFileStore for working keys and to render 16x16
     * dot-matrix text in showMessage.
     */
    private Context context;
    /**
     * calMac reads this on its 16-byte path (isMac 0x05). With 0 it chains an encryption over
     * every block; with 1 it XORs all blocks together and encrypts twice. Nothing in this class
     * assigns it after the initial 0.
     */
    private int macMode = 0;

    /**
     * Leaves transport and context unset, so only members that use neither can be called on an
     * instance built this way.
     */
    public ExternalPinpadInput(DeviceConnection ctx) {
        super(ctx);
    }
    /**
     * Takes the process-wide transport for this connection and context and copies its detected pad
     * model, so the model-dependent branches work before init is called.
     */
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
        // Seeds with the first byte and folds in the rest. For bytes {0x36, 0x01, 0x0F} with start
        // 0 and end 2: 0x36 ^ 0x01 = 0x37, then 0x37 ^ 0x0F = 0x38. proEncry uses this as the
        // frame checksum.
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
        // Width counts only chars that are actually kept: a narrow char is refused once 16 units
        // are used, a wide one once 15 are used, because it needs 2. Nine CJK chars keep 8 and
        // return code 16. Fifteen ASCII letters followed by a CJK char keep the 15 letters and
        // return code 15. showMessage sends the returned code as the line-length byte.
        int len = 0, pos = 0;
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A char needs more than 8 binary digits exactly when its value is 256 or more.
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

    /**
     * Software-driven SM4 CBC for newer SP firmware. It activates the TRACK key chosen by
     * defaultKeyIndex, zero-pads the data to a 16-byte multiple, and sends it through proEncry in
     * 4000-byte segments, each prefixed by the current IV. The index and details arguments serve
     * only to pick the IV source; the IV is taken from details.getCbcInit().
     */
    private CipherResult encryptSm4WithCbc(int keyType, int algorithmMode, int index, byte[] data,
                                           CipherExtParams details) {
        // Passing defaultKeyIndex makes activateAndLoadKey load the TRACK or TRACK_SM4 key from
        // the key file, not the DATAENCRY one.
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
        // Number of zero bytes needed to reach a 16-byte multiple. For 20 bytes: (16 - 4) % 16 =
        // 12, giving 32. For an exact multiple the outer % 16 makes it 0 rather than 16.
        int padLen = (iv - (textLen % iv)) % iv;
        byte[] tmp;
        byte[] inbuf;
        byte[] outputData;
        int textSegment = 4000;
        textLen += padLen;
        // For 8040 input bytes the padding is 8, so textLen is 8048: two full 4000-byte segments
        // (readSize 2) and a 48-byte remainder.
        int readSize = textLen / textSegment;
        int readRemainder = textLen % textSegment;
        logger.debug(readSize+"");
        long time0 = System.currentTimeMillis();
        // Inputs that fit in one segment take the else branch and go out as a single IV-plus-data
        // frame.
        if (readSize >= 1) {
            inbuf = new byte[textSegment + cbcIv.length];
            tmp = new byte[textLen];
            outputData = new byte[textLen];
            Arrays.fill(tmp, (byte) 0);
            System.arraycopy(data, 0, tmp, 0, data.length);
            for (int i = 0; i < readSize; i++) {
                logger.debug(i+"1");
                // Each segment is sent as IV followed by the data, so the pad receives textSegment
                // + 16 bytes per call.
                System.arraycopy(cbcIv, 0, inbuf, 0, cbcIv.length);
                System.arraycopy(tmp, i * textSegment, inbuf, cbcIv.length, textSegment);
                byte[] outputDataInner = proEncry(0x32, algorithmMode, keySlot, inbuf);
                System.arraycopy(outputDataInner, 0, outputData, i * textSegment, textSegment);
                // CBC chaining: the last 16 bytes of this segment's output become the IV that the
                // next segment carries.
                cbcIv = new byte[16];
                System.arraycopy(outputDataInner, outputDataInner.length - 16, cbcIv, 0, 16);
                logger.debug(""+ISOUtils.hexString(cbcIv));
            }
            // The remainder keeps the IV left by the last full segment, so the chain continues
            // across the segment boundary.
            if (readRemainder != 0) {
                logger.debug(readSize+"");
                inbuf = new byte[readRemainder + cbcIv.length];
                System.arraycopy(cbcIv, 0, inbuf, 0, cbcIv.length);
                System.arraycopy(tmp, readSize * textSegment, inbuf, cbcIv.length, readRemainder);
                byte[] tmpcryptograph = proEncry(0x32, algorithmMode, keySlot, inbuf);
                System.arraycopy(tmpcryptograph, 0, outputData, readSize * textSegment, readRemainder);
            }
            long time1 = System.currentTimeMillis();
            logger.debug(""+(time1 - time0)+""+ISOUtils.hexString(outputData));
            return new CipherResult(outputData, null);
        } else {
            // Sized for the padded length plus the IV and zero-filled, so the padding bytes after
            // the data are zeros.
            tmp = new byte[textLen + cbcIv.length];
            Arrays.fill(tmp, (byte) 0);
            System.arraycopy(cbcIv, 0, tmp, 0, cbcIv.length);
            System.arraycopy(data, 0, tmp, cbcIv.length , data.length);
            byte[] outputData1 = proEncry(0x32, algorithmMode, keySlot, tmp);

            long time1 = System.currentTimeMillis();
            logger.debug(""+(time1 - time0)+""+ISOUtils.hexString(outputData1));
            return new CipherResult(outputData1, null);
        }
    }

    /**
     * Reads the whole key file on every call and returns the hex key stored for masterKeyIndex
     * under the given type name. Accepted names are PIN, PIN_SM4, TRACK, TRACK_SM4, DATAENCRY and
     * DATAENCRY_SM4. A missing record or any other name, including the MAC names that writeKeyFile
     * stores, returns null.
     */
    private String readKeyFile(int masterKeyIndex,String type){
        logger.debug("[keyFileRead] masterKeyIndex"+masterKeyIndex+"wkType:"+type+"context:"+context.getPackageName());
        KeyFileStore keyFileStore=new KeyFileStore(this.context);
        String value=null;
        Map<String,KeyRecord> map=keyFileStore.readAll();
        // Records are keyed by the decimal text of the index, the same key that writeKeyFile uses.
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

    /**
     * Verifies a freshly loaded MAC key. It activates the key, encrypts an all-zero block of the
     * algorithm's size (8 bytes for DES, 16 for SM4) and checks that the hex result starts with
     * the hex check value. Both strings come from ISOUtils.hexString, so their letter case
     * matches. AES, activation failure and a null encryption result all return false.
     */
    private boolean checkMacKcv(int masterKeyIndex, int algorithmMode,AlgorithmMode algorithm, String mackcv){
        byte[] macResult = null;
        byte[] data;
        // The argument named algorithmMode is the working key slot and is passed in the
        // serial-number position; loadWorkingKey supplies activeKeySlot here.
        boolean b = activateAndLoadKey(algorithm== AlgorithmMode.SM4?0x32:0x31, masterKeyIndex, algorithmMode);
        if(b) {
            if (algorithm == AlgorithmMode.DES) {
                data = ISOUtils.hex2byte("0000000000000000");
                macResult = proDesEncry(0x31, masterKeyIndex, algorithmMode, data);
                this.logger.debug("" + (macResult != null ? ISOUtils.hexString(macResult) : "") + "" + mackcv);
                if(macResult!=null) {
                    String tmpcryptograph = ISOUtils.hexString(macResult);
                    // A prefix match, so a 3-byte check value (6 hex chars) is compared against
                    // the first 6 chars of the encrypted zero block.
                    return tmpcryptograph.startsWith(mackcv);
                }else {
                    this.logger.error("[checkMacKcv] 0x31 return null");
                    return false;
                }
            } else if (algorithm == AlgorithmMode.SM4) {
                data = ISOUtils.hex2byte("00000000000000000000000000000000");
                macResult = proDesEncry(0x32, masterKeyIndex, algorithmMode, data);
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

    /**
     * Read-modify-write of the whole key map. It loads every record, creates one for this index if
     * needed, sets the single field named by type, and writes the full map back. An unknown type
     * still rewrites the record with only its index refreshed. Returns what writeAll reports.
     */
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
        // The record stores its own index so that it still matches the map key after it is written
        // back.
        record.setMasterKeyIndex(String.valueOf(masterKeyIndex));
        map.put(String.valueOf(masterKeyIndex),record);
        return keyFileStore.writeAll(map);
    }

    /**
     * SP encrypted master key load. It checks the index (0-167), rejects AES with an exception,
     * clears the slot, activates it, and then sends 1B 6D with the key-usage byte, the index, a
     * fixed 16-byte block and the expanded key. Returns true only when the final status byte is
     * 0xAA.
     */
    private boolean loadMasterKeyByMk(AlgorithmMode datatype,byte[] password,int index,int keyUsage){
        if(index<0||index>167){
            logger.error("[loadMasterKeyByMk]key index error,not 0-167");
            throw new DeviceInvokeException("[loadMasterKeyByMk]key index error");
        }else if(datatype==AlgorithmMode.AES){
            throw new DeviceInvokeException("unsupport AES algorithm mode");
        }
        // The slot is cleared first, so when the later steps fail the index is left without a
        // master key.
        if(!clearMainKey(index)){
            logger.error("[loadMasterKeyByMk]clearMainKey failed----");
            return false;
        }
       // Uses desMode 0x32 for SM4 and 0x31 otherwise, with group 0 as the slot.
       boolean isActive= activeWorkingKey(datatype==AlgorithmMode.SM4?0x32:0x31, index, 0);
        if(!isActive){
            logger.error("[loadMasterKeyByMk]active failed");
            return false;
        }
        byte[] wentDate=new byte[16];
        // Sixteen bytes of value 56, the same bytes as the "8888888888888888" string that
        // writeMasterKey sends.
        Arrays.fill(wentDate, (byte) 56);
        // The size assumes expandBytes doubles its input: 4 header bytes + 32 + 2 per key byte + 2
        // trailer. For a 16-byte key that is 4 + 32 + 32 + 2 = 70.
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
        // As in the other SP commands, only the last byte of the status reply decides success, and
        // 0xAA means success.
        if (Arrays.equals(code, new byte[] {(byte) 0xAA})) {
            logger.debug("[loadMasterKeyByMk]装载秘文主密钥成功");
            return true;
        }else{
            logger.error(""+(resultData==null?"null":ISOUtils.hexString(resultData)));
            return  false;
        }
    }

    /**
     * SP decryption with a master key, returning the compressed result or null. It sends 1B 4B,
     * the key index, the data and CR LF, then uses the three-step read that proDesEncry also uses:
     * a status reply that must end in 0x02, a reply whose last byte is the length, and a C0 02 00
     * 3C frame that fetches that many bytes.
     */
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
            // keyLen is read as a signed byte, so this path assumes lengths of at most 127.
            byte  keyLen=resultData[resultData.length - 1];
            byte [] resultLen=PinpadTransport.toLengthBytes(keyLen);
            byte[] cmd=new byte[]{(byte) 0xC0,0x02,0x00,0x3c,resultLen[0],resultLen[1]};
            byte[] keyData=transport.exchange(cmd,2000);
            byte[] out=new byte[keyLen];
            // The requested bytes sit at the end of the reply, so the copy takes the last keyLen
            // bytes.
            System.arraycopy(keyData, keyData.length-keyLen, out, 0, keyLen);
            logger.debug("[mainKeyDecrypt] the result length: " + keyLen);
            return transport.compressBytes(out, keyLen);
        }else{
            logger.error("[mainKeyDecrypt]The format is wrong. Not end with 02");
            return null;
        }
    }

    /**
     * Builds an overseas message-type-80 command for a random-key operation. The layout is: key
     * mode, operation mode, two-byte key length, key, a data-present flag, checksum mode 0, then
     * the data. It throws DeviceRTException -103 when the reply is missing, NAK or non-"00", and
     * otherwise returns the length-prefixed data from offset 6.
     */
    private byte[] encryptOverseas(int randomKeyMode, byte[] randomKey, byte[] data, boolean needCrc) {
        int verificationMode = 0;//校验模式
        //返回的数据
        byte[] outBuffer;
        //发向SP的数据
        byte[] cmdBuffer;
        //Message type "80"
        byte[] msgType = {0x38, 0x30};

        // Six fixed bytes plus the key. For a 16-byte key and 8 bytes of data the command is 30
        // bytes, with the data starting at offset 22.
        int headerLen = 6 + randomKey.length;
        int cmdLen;
        cmdLen = data != null ? headerLen + data.length : headerLen;
        cmdBuffer = new byte[cmdLen];

        //随机密钥模式
        cmdBuffer[0] = (byte)randomKeyMode;
        //operation mode, from the checksum flag and whether data is present
        if (needCrc) {
            // Operation mode table: checksum with data gives 1, checksum without data 2, no
            // checksum with data 3, and no checksum without data 4.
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

        // 0x01 here marks a command without data and 0x00 one that has data, matching the data !=
        // null branch that appends it.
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
        // 0x15 as the first reply byte is the pad's refusal, as in backToMainScreen.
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
        // The two-character answer code sits at offsets 4-5, with "00" meaning success. The result
        // length is read from offsets 6-7 and the data copied from offset 8.
        responseData = new byte[]{resultData[4], resultData[5]};
        if (Arrays.equals(responseData, new byte[]{0x30, 0x30})) {
            byte[] dataLen = new byte[2];
            System.arraycopy(resultData, 6, dataLen, 0, dataLen.length);
            outBuffer = new byte[InnerUtils.bytesToInt(dataLen, 0, 2, true)];
            System.arraycopy(resultData, 8, outBuffer, 0, InnerUtils.bytesToInt(dataLen, 0, 2, true));
            return outBuffer;
        } else {
            logger.error("encryptOverseas Enctyption data error.");
            // The answer code is mapped to text only for the exception message; every non-"00"
            // code throws.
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

	/**
	 * Entry point for plain PIN input. A null listener only logs and returns, with no callback at
	 * all. SP goes to startSpPinInput and every other model to startPinInput. Any exception from
	 * either path is reported as onError(-1).
	 */
	@Override
	public void startPlainPinInput(int timeout, PinInputListener pinInputListener, PinpadExtParams pinpadExtParams) {
		logger.debug("[startPlainPinInput] pinpadModel:" + model + "; timeout:" + timeout + ";pinInputListener:" + pinInputListener + ";pinpadExtParams:" + pinpadExtParams);
		if (pinInputListener == null) {
			logger.error("[startPlainPinInput],paramas error,pinInputListener==null");
			return;
		}
		if (model == PinpadModel.SP) {
			try {
				startSpPinInput(timeout, pinInputListener, pinpadExtParams);
			} catch (Exception e) {
				e.printStackTrace();
				pinInputListener.onError(-1, "Exception:" + e);
			}
		} else {
			try {
				startPinInput(timeout, pinInputListener, pinpadExtParams);
			} catch (Exception e) {
				e.printStackTrace();
				pinInputListener.onError(-1, "Exception:" + e);
			}
		}

	}

    /**
     * SP plain PIN entry, running on the caller's thread. It sets the PIN length limits, starts
     * entry, waits for the pad's verdict byte, and on success reads the digits with the three-step
     * read. askPinRule is the timeout in seconds that startPlainPinInput passes in.
     */
    private void startSpPinInput(final int askPinRule, PinInputListener pinInputListener, PinpadExtParams params){
        PinpadExtParams tmp_params=params;
        // Without parameters, the limits default to a minimum of 0 and a maximum of 6.
        if(params==null){
            tmp_params=new PinpadExtParams(0,6);
        }
    if (model != PinpadModel.SP) {
        throw new UnsupportedOperationException("The overseas of sp100 does not support this method");
       }
        // A failed setPinLength reports an error and sends no entry command.
        boolean isSet = setPinLength(tmp_params.getInputMinLen(), tmp_params.getInputMaxLen());
        if (!isSet) {
            logger.error("[startExternalPlainPinInput]Set pin length failure");
            pinInputListener.onError(-1, "Set pin length failure.");
        } else {
            // The timeout gets one extra second on top of the caller's seconds: 30 becomes 31000
            // ms.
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
                // Verdict byte after entry: 0xAA means digits are ready to read, 0x55 the cancel
                // key, 0x00 the cancel interface, and anything else is an error.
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
                    // A 0x02 ending announces that a length reply follows, as in proDesEncry.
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
                        // The reported PIN length is half the raw byte count (12 raw bytes report
                        // 6 digits), and compressBytes packs the raw bytes before they are
                        // returned.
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
                // fillInStackTrace returns the exception itself, so this is a type test on e. The
                // pad is reset before either callback.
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

	/**
	 * Pairs a message text with a numeric code: the text to render and the code placed in that
	 * line's first frame byte.
	 */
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

		public int getCode() {
			return code;
		}

	}

    /**
     * Activates a working key on SP and, for two kinds of serial number, first reloads that key
     * from the key file. 199 means the DATAENCRY key and defaultKeyIndex means the TRACK key; in
     * both cases the key goes into slot defaultKeyIndex. Any other serial number, such as
     * activeKeySlot used for MAC, is only activated. Returns the result of the final activation.
     */
    private boolean activateAndLoadKey(int desMode, int nGroupNo, int nSerialNo) {

        logger.debug("[activeAndLoadWK] desMode:"+desMode+";nGroupNo:"+nGroupNo+";nSerialNo:"+nSerialNo);
        // 49 and 50 are 0x31 (DES) and 0x32 (SM4). This first activation's result is ignored; only
        // the activation at the end counts.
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
        // Any desMode other than 49 picks the SM4 entries from the key file.
        if (nSerialNo == 199) {
            //获取密钥密文
            logger.debug("[activeAndLoadWK] load DATAENCRY Workingkey begin");
            String keyStr = readKeyFile(nGroupNo, desMode == 49 ? "DATAENCRY" : "DATAENCRY_SM4");
            //获取到加密后的工作密钥
            if (keyStr == null || keyStr.length() == 0) {
                logger.error("Don`t exist the workingkey");
                return false;
            }
            // Loads through the cache, so a key that matches the last non-MAC load is not sent
            // again.
            if (!loadWorkingKeyIfChanged(desMode, nGroupNo, defaultKeyIndex, InnerUtils.hex2byte(keyStr), WorkingKeyType.TRACK)) {
                logger.error("[activeAndLoadWK] Encryption failure. Don`t exist the workingkey");
                return false;
            }
            logger.debug("[activeAndLoadWK] loadWorkingkey end");
        }else if (nSerialNo == defaultKeyIndex) {
            logger.debug("[activeAndLoadWK] loadWorkingkey begin");
            String keyStr = readKeyFile(nGroupNo, desMode == 49 ? "TRACK" : "TRACK_SM4");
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
        // Serial 199 is activated as slot defaultKeyIndex, because that is where the DATAENCRY key
        // was just loaded.
        return activeWorkingKey(desMode,nGroupNo,nSerialNo == 199 ? defaultKeyIndex : nSerialNo);
    }

    /**
     * Overseas DUKPT encrypt or decrypt of one chunk. The body is: DUKPT index, the fixed byte 4,
     * a mode flag, a two-byte length, the data, and an optional IV (named ksn here; callers pass
     * their CBC IV). It throws DeviceRTException -103 on a missing, NAK, wrong-code or non-"00"
     * reply, and returns the length-prefixed result from offset 7.
     */
    private byte[] encryptDukptOverseas(int nSerialNo, byte[] decryptData, byte[] ksn, boolean reset) {
        logger.debug("[encryptDukptOverseas] dukptIndex:" + nSerialNo + ";input len:" + (decryptData == null ? null : decryptData.length) + ";cbcInit：" + (ksn == null ? null : ISOUtils.hexString(ksn)));
        byte Command_Group[] = {55, 101};//dukpt
        // 5 header bytes plus data, plus the IV when one is given. 16 bytes of data with an 8-byte
        // IV makes a 29-byte body.
        byte data[] = new byte[decryptData.length + 5];
        if (ksn != null) {
            data = new byte[decryptData.length + 5 +ksn.length];
        }
        byte[] nKeyId = new byte[1];
        nKeyId[0] = (byte)nSerialNo;
        System.arraycopy(nKeyId, 0, data, 0,1);
        nKeyId[0] =  4; //dukpt
        System.arraycopy(nKeyId, 0, data, 1,1);
        // Mode flag: reset with an IV gives 1, reset without one 2, no reset with an IV 3, and no
        // reset without one 4. encrypt passes reset true and decrypt passes false.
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
        // The answer code is at offsets 3-4 and compared as the characters '0','0'. The length
        // follows at offsets 5-6 and the data at 7.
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

    /**
     * Overseas SM4 counterpart of encryptDukptOverseas. It has the same flag table and reply
     * parsing but no fixed byte 4, so the header is 4 bytes: index, flag, then a two-byte length.
     * encrypt, decrypt and getTusnData (with index 255) use it.
     */
    private byte[] encryptSm4Overseas(int nSerialNo, byte[] decryptData, byte[] ksn, boolean reset) {
        byte Command_Group[] = {55, 109};//sm4
        // 16 bytes of data with a 16-byte IV makes a 36-byte body: 4 header bytes + 16 + 16.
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
        // As in encryptDukptOverseas, the length at offsets 5-6 decides how many bytes from offset
        // 7 are returned.
        byte[] len  = new byte[2];
        System.arraycopy(rsp, 5, len, 0, 2);
        byte[] finalData = new byte[InnerUtils.bytesToInt(len,0,2,true)];
        System.arraycopy(rsp, 7, finalData, 0, InnerUtils.bytesToInt(len,0,2,true));
        return finalData;
    }

    /**
     * Reads the pad serial number. A communication failure in either model gives null; a malformed
     * reply, an unknown model or any exception gives an empty string.
     */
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
                // The SP reply must end in 2 before the length read and the C0 02 00 0A fetch are
                // attempted.
                byte[] start = new byte[]{rsp[rsp.length - 1]};
                if (!Arrays.equals(start, new byte[]{2})) {  //验证消息起始位
                    logger.error("[getSn]The format is wrong. Not end with 02");
                } else {
                    rsp = transport.receive(new byte[]{},2000);
                    // Length byte for the fetch below. The requested bytes are taken from the end
                    // of that reply and passed through unpack.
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
                    // The overseas serial is a fixed 16 bytes from offset 3, trimmed of padding
                    // spaces.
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



    /**
     * SP PIN entry with a working key from the key file. Callers pass the minimum and maximum PIN
     * lengths as nMasterGroup and nGroupNo and the master key index as handleNo. It loads and
     * activates the PIN key, sets the limits, sends the PAN command, then reports the pad's
     * verdict to the listener. It runs on the calling thread; startExternalPinInput calls it from
     * its worker.
     */
    public void startExternalPinInput2(int nKeyDesMode, int nMasterGroup, int nGroupNo, int handleNo, String agcodePan, int timeoutInSec, PinInputListener listener) {
        // nKeyDesMode 49 (0x31) picks the DES PIN key and any other value the SM4 one.
        String key = readKeyFile(handleNo, nKeyDesMode == 49 ? "PIN" : "PIN_SM4");
        if (key == null || key.length() == 0) {
            listener.onError(-1, "Don`t exist pin key");
            return;
        }
        //1.加载密钥
        if (!loadWorkingKeyIfChanged(nKeyDesMode, handleNo, defaultKeyIndex, InnerUtils.hex2byte(key), WorkingKeyType.PIN)) {
            listener.onError(-1, "Don`t exist pin key");
            return;
        }

        // Clearing the cache right after the load makes the next call of any kind, a repeat PIN
        // entry included, send its key again instead of relying on what the slot holds.
        this.cachedKeyIndex = -1;
        this.cachedKeyIndex2 = -1;
        this.cachedCipherIndex = -1;
        this.cachedWorkingKeyType = null;
        //2.激活密钥
        boolean result= activeWorkingKey(nKeyDesMode, handleNo, defaultKeyIndex);
        //3.设置密码长度

        boolean result2 = setPinLength(nMasterGroup,nGroupNo);

        // Activation and length setting both run before either result is checked; activation
        // failure is reported first.
        if (!result) {
            listener.onError(-1, "Activation pin key failure.");
            return;
        }else if (!result2){
            listener.onError(-1, "Set pin length failure.");
            return;
        }
        // The 0-167 range is checked only after the key has been loaded and activated.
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
                // Result byte: 0x55 is the cancel key, 0x56 confirmation with no digits, 2 means a
                // length and PIN follow, and 0 means the cancel interface was used. A null reply
                // also lands in the cancel branch.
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
                // A timeout exception ends in onTimeout and any other in onError; in both cases
                // the pad is reset first.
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

	/**
	 * Model read by resetPinpad, backToMainScreen and queryPinpadModel. It is initialized to SP
	 * and not reassigned in this class, unlike model.
	 */
	private PinpadModel pinpadModel = PinpadModel.SP;

	/**
	 * Overseas-style PIN entry reached from startPlainPinInput for non-SP models. It optionally
	 * loads keys, sets a password range, sends the '6','e' command with up to four display lines,
	 * and decrypts the returned block to give the listener the digits as text.
	 */
	public void startPinInput(int timeout, PinInputListener listener, PinpadExtParams keyCodeExtParams) {
		logger.debug("[startInputKeyCode] timeout:"+timeout+", pinInputListener:"+listener+", keyCodeExtParams:"+keyCodeExtParams);
		// A null parameter object or isNeedLoadKey() loads a master key and a TRACK working key at
		// index 0x81 first; if either load fails, the listener gets onError(-2).
		if (keyCodeExtParams == null||keyCodeExtParams.isNeedLoadKey()) {
			logger.debug("[startInputKeyCode] load key");
			if(!loadMasterKey(LoadKeyMode.PLAIN, AlgorithmMode.DES, 0x81, InnerUtils.hex2byte(""), null, null)) {
				listener.onError(-2, "[startInputKeyCode] load master key failed.");
				return;
			}
			logger.debug("[startInputKeyCode] load master key success");

			if(!loadWorkingKey(WorkingKeyType.TRACK, AlgorithmMode.DES, 0x81, 0x81, InnerUtils.hex2byte(""), InnerUtils.hex2byte(""))) {
				listener.onError(-2, "[startInputKeyCode] load track key failed.");
				return;
			}
			logger.debug("[startInputKeyCode] load key success");
		}

		// The timeout goes out as a single byte, so it is capped at 200 seconds.
		if(timeout > 200) {
			timeout = 200;// Set the maximum timeout to 200S
		}
		if (keyCodeExtParams == null) {
			keyCodeExtParams = new PinpadExtParams();
			keyCodeExtParams.setInputMinLen(1);// at least one digit must be entered
		}
		logger.debug("[startInputKeyCode] InputMode:" + keyCodeExtParams.getInputMode().getCode() + ", minLen:" + keyCodeExtParams.getInputMinLen() + ", maxLen:" + keyCodeExtParams.getInputMaxLen()+ ", message:"
				+ keyCodeExtParams.getMessage() );
		//设置密码范围
		if( keyCodeExtParams != null   ){
			// The password range is sent as a count followed by at most 12 bytes. Its reply is
			// only logged, and entry continues whether it reports "00" or not.
			byte[] pwdRange = keyCodeExtParams.getPwdRange();
			if (pwdRange != null) {

				byte[] setPwdRangeSendCmd = {'B','H'};
				int reqDatalen=12;
				if( pwdRange.length <=12)
					reqDatalen=pwdRange.length;
				byte[] reqData=new byte[1+reqDatalen];
				reqData[0] = (byte)reqDatalen;
				System.arraycopy(pwdRange, 0, reqData, 1, reqDatalen);
				// This wait uses the entry timeout in seconds plus one second, the same as the
				// entry command.
				byte[] retdata = transport.sendCommand(setPwdRangeSendCmd,  reqData,  1000 * timeout + 1000, true);

				logger.debug("startInputKeyCode: reqData=" + InnerUtils.hexString(reqData));
				if(retdata == null || retdata[0] ==  0x15){
					listener.onError(-1, "set pwd range failed");
					return ;
				}
				logger.debug("set pwdrange ....."+(retdata==null?"null":ISOUtils.hexString(retdata)));

				transport.clearBuffer();

				if (Arrays.equals(new byte[] { retdata[0], retdata[1] },
						new byte[] { (byte) 0x42, (byte) 0x49 })) {// BI
					// 成功
					if (Arrays.equals(new byte[] { retdata[3], retdata[4] },
							new byte[] { (byte) 0x30, (byte) 0x30 })) {// 00
						logger.debug("set pwdrange succ");
					}else{
						logger.debug("set pwdrange fail..");
					}
				}
				else{
					logger.debug("set pwdrange fail");
				}

				try {
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		byte[] line1 = null;
		byte[] line2 = null;
		byte[] line3 = null;
		byte[] line4 = null;
		try {
			if (keyCodeExtParams.getFirstLineMessage() != null) {
				line1 = keyCodeExtParams.getFirstLineMessage().getBytes("");
			}
			if (keyCodeExtParams.getSecondLineMessage() != null) {
				line2 = keyCodeExtParams.getSecondLineMessage().getBytes("");
			}
			if (keyCodeExtParams.getThirdLineMessage() != null) {
				line3 = keyCodeExtParams.getThirdLineMessage().getBytes("");
			}
			if (keyCodeExtParams.getFourthLineMessage() != null) {
				line4 = keyCodeExtParams.getFourthLineMessage().getBytes("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sum of the encoded line lengths. Each line is followed by a 0x1C separator even when it
		// is absent.
		int totalLen = 0;
		if (line1 != null) {
			totalLen += line1.length;
		}
		if (line2 != null) {
			totalLen += line2.length;
		}
		if (line3 != null) {
			totalLen += line3.length;
		}
		if (line4 != null) {
			totalLen += line4.length;
		}
		byte[] keyCodeKeyCode = new byte[]{'6', 'e'};
		// 7 header bytes, the message lines and one 0x1C separator after each of the four lines
		byte[] keyCodeCmd = new byte[(4 + 3 + totalLen) + 4];
		// The first byte is 0x00 only when no line is set and getMessage() is empty; otherwise it
		// is 0xFF.
		if (line1 == null && line2 == null && line3 == null && line4 == null && keyCodeExtParams.getMessage().equals("")) {
			keyCodeCmd[0] = 0x00;
		} else {
			keyCodeCmd[0] = (byte) 0xFF;
		}
		// Header bytes: 0x81 is the key index loaded above, then 0, the input mode code, the
		// minimum and maximum lengths, and the timeout in seconds.
		keyCodeCmd[1] = (byte) 0x81;
		keyCodeCmd[2] = (byte) 0x00;
		keyCodeCmd[3] = (byte) keyCodeExtParams.getInputMode().getCode();
		keyCodeCmd[4] = (byte) keyCodeExtParams.getInputMinLen();
		keyCodeCmd[5] = (byte) keyCodeExtParams.getInputMaxLen();
		keyCodeCmd[6] = (byte) timeout;// timeout
		int index = 7;
		int line1Len = 0;
		int line2Len = 0;
		int line3Len = 0;
		if (line1 != null) {
			System.arraycopy(line1, 0, keyCodeCmd, index, line1.length);
			index = 7 + line1.length;
			line1Len = line1.length;
		}
		keyCodeCmd[index++] = 0x1c;

		if (line2 != null) {
			// Offsets add the earlier lines' lengths and one separator per line already written,
			// so absent lines take only their separator.
			System.arraycopy(line2, 0, keyCodeCmd, 7 + 1 + line1Len, line2.length);
			index = 7 + 1 + line2.length + line1Len;
			line2Len = line2.length;

		}
		keyCodeCmd[index++] = 0x1c;

		if (line3 != null) {
			System.arraycopy(line3, 0, keyCodeCmd, 7 + 2 + (line1Len + line2Len), line3.length);
			index = 7 + 2 + line3.length + (line1Len + line2Len);
			line3Len = line3.length;

		}
		keyCodeCmd[index++] = 0x1c;

		if (line4 != null) {
			System.arraycopy(line4, 0, keyCodeCmd, 7 + 3 + (line1Len + line2Len + line3Len), line4.length);
			index = 7 + 3 + line4.length + (line1Len + line2Len + line3Len);
		}
		keyCodeCmd[index++] = 0x1c;

		// Waits five seconds beyond the entry timeout for the reply.
		byte[] res = transport.sendCommand(keyCodeKeyCode, keyCodeCmd, (5 + timeout) * 1000, true);
		String resultTxt = "";
		if (res != null && res[0] != 0x15) {
			transport.clearBuffer();
			byte[] pinPresenceFlag = new byte[] { res[0], res[1] };
			// Success needs response code 0x36 0x66 at offsets 0-1 and answer "00" at offsets 3-4.
			if (Arrays.equals(pinPresenceFlag, new byte[] { (byte) 0x36,
					(byte) 0x66 })) {// 6f
				if (Arrays.equals(new byte[] { res[3], res[4] },
						new byte[] { (byte) 0x30, (byte) 0x30 })) {
					// AnswerCode = 00
					resultTxt = "success，key value" + res[5];
					logger.debug("[startInputKeyCode] " + resultTxt);
					// res[5] is the number of digits entered and res[6] the length of the
					// encrypted block that starts at offset 7.
					byte length = res[5];
					logger.debug("[startInputKeyCode] length:" + length);

					byte pwdLength = res[6];
					logger.debug("[startInputKeyCode] encryptedLen:" + pwdLength);
					byte[] encPin = new byte[pwdLength];

					System.arraycopy(res, 7, encPin, 0, pwdLength);
					logger.debug("[startInputKeyCode] response:" + InnerUtils.hexString(encPin));
					byte[] finalKeyCode = null;
					if(length == 0){
						listener.onFinish(length, new byte[0], null);
						return;
					}else {
						// Decrypts with master key index 1 and working key 0x81, in DES ECB.
						CipherResult cipherResult = decrypt(KeyManagement.MKSK, AlgorithmMode.DES, CipherMode.ECB, 1, 0x81,
								encPin, null);
						byte[] decryptPinBytes;
						if (cipherResult != null) {
							decryptPinBytes = cipherResult.getData();
						} else {
							decryptPinBytes = new byte[0];
						}
						//截取需要的位数
						String pwdString = ISOUtils.hexString(decryptPinBytes);
						// Keeps the first `length` hex characters as ASCII bytes. A decrypted
						// block 12 34 56 FF FF FF FF FF with length 4 yields "1234".
						if(pwdString != null && pwdString.length()>=length){
							decryptPinBytes = pwdString.substring(0, length).getBytes();
						}
						finalKeyCode = decryptPinBytes;
					}
					logger.debug("[startInputKeyCode] finalKeyCode:" + (finalKeyCode==null?"null":new String(finalKeyCode)));
					listener.onFinish(length, finalKeyCode, null);

				} else {
					// AnswerCode != 00
					logger.debug("Input pin failure");
					byte[] instructionCode = new byte[] { res[3], res[4] };

					String errorMsg = null;
					// Answer "04" means cancel and "01" timeout; the other codes are errors
					// reported with -2.
					if ("02".equals(new String(instructionCode))) {
						errorMsg = "General error";
					} else if ("04".equals(new String(instructionCode))) {
						listener.onCancel();
						return;
					} else if ("05".equals(new String(instructionCode))) {
						errorMsg = "Invalid Parameter";
					} else if ("43".equals(new String(instructionCode))) {
						errorMsg = "Bad Key Index";
					} else if ("01".equals(new String(instructionCode))) {
						listener.onTimeout();
						return;
					} else {
						errorMsg = "Error";
					}
					resultTxt = "input pin failed: AnswerCode = " + new String(instructionCode) + "ERROR = " + errorMsg
							+",res=" + (res==null?"null":InnerUtils.hexString(res));
					listener.onError(-2 , resultTxt);
					return;
				}
			} else {
				resultTxt = "input pin  failed,res=" + (res==null?"null":InnerUtils.hexString(res));
				listener.onError(-2 , resultTxt);
				return;
			}

		} else {
			transport.clearBuffer();
			logger.error("[startInputKeyCode]  failed.,res="
					+ (res == null ? "null" :InnerUtils.hexString(res)));
			listener.onError(-2 , "[startInputKeyCode]  failed.,res="
					+ (res == null ? "null" :InnerUtils.hexString(res)));
		}

	}

	/**
	 * Clears one SP master key slot, or sends an empty command for a negative index, which
	 * deleteAllKeys uses. Success is a status reply whose last byte is 0xAA.
	 */
	public boolean clearMainKey(int i) {
		byte[] test;
		// Layout: 1B 52, then the index written as the two bytes splitBytes makes from it, then CR
		// LF.
		if (i >= 0) {
			test = new byte[6];
			test[0] = 0x1B;
			test[1] = 0x52;
			System.arraycopy(transport.splitBytes(new byte[] { (byte) i}, 1), 0, test,
					2, 2);
			test[4] = 0x0d;
			test[5] = 0x0a;
		}else {
			test = new byte[0];
		}
		byte[] res = new byte[0];
		byte[] res1 = transport.sendCommand(null, test, 2000, true);
		// response check
		if (res1 == null) {
			logger.error("[clearMainKey]Serial port communication failure");
			return false;
		}
		byte[] stauscmd = new byte[0];

		// The status reply is read with transceive and only its last byte is checked.
		if (!Arrays.equals(new byte[] { (res = transport.transceive(stauscmd, 2000))[res.length - 1] },
				new byte[] { (byte) 0xAA })) {
			logger.debug("[clearMainKey]clearMainKey failure，response:" + (res==null?"null":InnerUtils.hexString(res)));
			return false;
		}
		return true;
	}

	/**
	 * Sets the SP PIN length limits. Both values must be 0 to 30 (0x1E); min is not compared with
	 * max. The maximum is sent first (1B 4C) and the minimum second (1B 4E), each confirmed by a
	 * 0xAA status byte. It stops at the first failure, so a failed minimum leaves the new maximum
	 * in place.
	 */
	public boolean setPinLength(int minPinLen, int maxPinLen) {
		logger.debug("[setPinLen] minPinLen:"+minPinLen+"; maxPinLen:"+maxPinLen);
		if (minPinLen < 0 || minPinLen > 0x1e || maxPinLen < 0 || maxPinLen > 0x1e) {
			// Parameter check
			logger.error("[setPinLen] Parameters failure，the length of pin between 0x00 to 0x1E");
			return false;
		}
		// set maxpin length
		byte[] pinCmd = new byte[5];
		System.arraycopy(new byte[]{0x1B, 0x4C}, 0, pinCmd, 0, 2);
		pinCmd[2] = (byte)maxPinLen;

		System.arraycopy(new byte[]{}, 0, pinCmd,
				3, 2);
		// response check
		byte[] res = transport.sendCommand(null, pinCmd, 2000, true);
		if (res == null) {
			logger.error("[setPinLen]Serial port communication failure");
			return false;
		}
		byte[] stauscmd = new byte[0];

		if (!Arrays.equals(new byte[] { (res = transport.transceive(stauscmd, 2000))[res.length - 1] },
				new byte[] { (byte) 0xAA })) {
			logger.error("[setPinLen]Set pin max length failure，result" + (res==null?"null":InnerUtils.hexString(res)));
			return false;
		}

		// set minpin length
		pinCmd = new byte[5];
		System.arraycopy(new byte[]{0x1B, 0x4E}, 0, pinCmd, 0, 2);
		pinCmd[2] = (byte)minPinLen;

		System.arraycopy(new byte[]{}, 0, pinCmd,
				3, 2);
		// response check
		res = transport.sendCommand(null, pinCmd, 2000, true);
		if (res == null) {
			logger.error("[setPinLen]Serial port communication failure");
			return false;
		}
		stauscmd = new byte[0];

		if (!Arrays.equals(new byte[] { (res = transport.transceive(stauscmd, 2000))[res.length - 1] },
				new byte[] { (byte) 0xAA })) {
			logger.error("[setPinLen]Set pin min length failure，result" + (res==null?"null":InnerUtils.hexString(res)));
			return false;
		}

		return true;
	}

	/**
	 * Selects the SP working key used by later commands. Layout: 1B 41, then mkIndex (the master
	 * key group), group (the working slot), and workIndex, which callers fill with the desMode
	 * 0x31 or 0x32. Returns true only for a 0xAA status byte.
	 */
	public boolean activeWorkingKey(int workIndex, int mkIndex, int group) {
		logger.debug("[activeWorkingKey]:"+cachedKeyIndex +""+cachedKeyIndex2+""+cachedCipherIndex+":"+cachedWorkingKeyType);

		byte[] cmdByte = new byte[2 + 5];
		cmdByte[0] = 0x1B;
		cmdByte[1] = 0x41;
		cmdByte[2] = (byte) mkIndex;
		cmdByte[3] = (byte) group;
		cmdByte[4] = (byte) workIndex;
		byte[] pinputByte = new byte[]{};

		System
				.arraycopy(pinputByte, 0, cmdByte, 5, 2);
		byte[] res = transport.sendCommand(null, cmdByte, 2000, true);
		if (res == null) {
			logger.error("[activeWorkingKey] Serial port communication failure");
			return false;
		}
		byte[] bytes = new byte[0];
		res = transport.transceive(bytes, 2000);

		byte b = res[res.length - 1];
		if (Arrays.equals(new byte[] { b }, new byte[] { (byte) 0xAA })) {
			return true;
		}
		return false;
	}

	/**
	 * Loads an 8- or 16-byte working key into an SP slot unless it matches the cached last load.
	 * Callers pass the desMode as keyIndex, the master key group as keyGroup and the slot as
	 * algorithm. Non-MAC loads update the cache; MAC loads never touch it, so a MAC key is always
	 * sent.
	 */
	public boolean loadWorkingKeyIfChanged(int keyIndex, int keyGroup, int algorithm, byte[] workingKey, WorkingKeyType workingKeyType) {
		logger.debug("[loadWorkingKey] loadWorkingKey:" + cachedKeyIndex + "" + keyGroup + "" + algorithm + ":" + cachedWorkingKeyType);
		if(keyIndex == cachedKeyIndex
				&& keyGroup == cachedKeyIndex2
				&& algorithm == cachedCipherIndex
				&& workingKeyType.equals(cachedWorkingKeyType)) {
			logger.debug("[loadWorkingKey]The workingkey has been loaded.");
			return true;
		}
		if(workingKeyType != WorkingKeyType.MAC){
			cachedKeyIndex = keyIndex;
			cachedKeyIndex2 = keyGroup;
			cachedCipherIndex = algorithm;
			cachedWorkingKeyType = workingKeyType;
		}
		// Only 8- and 16-byte keys are accepted; any other length returns false without a command.
		if (workingKey.length == 8 || workingKey.length == 16) {
			// The slot is activated before the load. The activation result is not checked.
			activeWorkingKey(keyIndex, keyGroup, algorithm);

			// The length byte counts split characters: a 16-byte key gives 32, and the command is
			// 5 + 32 + 2 = 39 bytes.
			int iLen = workingKey.length * 2;
			byte[] commandByte = new byte[5 + iLen + 2];
			commandByte[0] = 0x1B;
			commandByte[1] = 0x53;
			commandByte[2] = (byte) keyGroup;
			commandByte[3] = (byte) algorithm;

			commandByte[4] = (byte) iLen;
			byte[] temByte = new byte[iLen];
			temByte = transport.splitBytes(workingKey, workingKey.length);
			System.arraycopy(temByte, 0, commandByte, 5, temByte.length);
			// 添加结束符 0D 0A
			commandByte[temByte.length + 5] = 0x0d;
			commandByte[temByte.length + 6] = 0x0a;
			int lenCmd = 2;
			byte[] resp = transport.sendCommand(null, commandByte, lenCmd * 1000, true);
			if (resp == null) {
				logger.error("[loadWorkingKey] Serial port communication failure");
				return false;
			}
			byte[] stauscmd = new byte[0];
			byte[] res = transport.transceive(stauscmd, lenCmd * 1000);

			byte state = res[res.length - 1];

			if (Arrays.equals(new byte[] { state }, new byte[] { (byte) 0xAA })) {
				logger.debug("[loadWorkingKey]Load workingkey success.");
				return true;
			} else {
				return false;
			}


		} else {
			logger.error("[loadWorkingKey] Parameter error,the length of key isn`t 8 or 16..");
			return false;
		}
	}

	/**
	 * Writes a plain SP master key after clearing its slot. Layout: 1B 4D, the index, the split
	 * "8888888888888888" block (32 bytes), the split key, and 2 trailer bytes. A 16-byte key gives
	 * 3 + 32 + 32 + 2 = 69 meaningful bytes inside the 72-byte buffer.
	 */
	public boolean writeMasterKey(byte[] mk, int mkIndex) {
		boolean clearResult = clearMainKey(mkIndex);
		if(!clearResult){
			return false;
		}
		byte[] keyByte = new byte[35 + mk.length * 2 + 2];
		keyByte[0] = 0x1B;
		keyByte[1] = 0x4D;
		keyByte[2] = (byte) mkIndex;
		byte[] temByte;
		String kcv = "8888888888888888";
		temByte = transport.splitBytes(kcv.getBytes(), kcv.getBytes().length);
		System.arraycopy(temByte, 0, keyByte, 3, temByte.length);
		int kcvLength = temByte.length;
		temByte = new byte[mk.length * 2];
		temByte = transport.splitBytes(mk, mk.length);
		System.arraycopy(temByte, 0, keyByte, 3 + kcvLength, temByte.length);

		System.arraycopy(new byte[]{}, 0,
				keyByte, 3 + kcvLength + temByte.length, 2);
		byte[] res = transport.sendCommand(null, keyByte, 2000, true);
		if (res == null) {
			logger.error("[loadMasterKey()]Serial port communication failure");
			return false;
		}
		byte[] stauscmd = new byte[0];
		res = transport.transceive(stauscmd, 2000);

		// As elsewhere on SP, the last status byte 0xAA is success.
		byte b = res[res.length - 1];
		if (Arrays.equals(new byte[] { b }, new byte[] { (byte) 0xAA })) {
			return true;
		}
		return false;
	}

	/**
	 * SP MAC command 1B 54 with the split input and CR LF. calcMac passes its chosen MAC type as
	 * keyIndex, the one parameter that goes into the command. The result comes back through the
	 * same three-step read as proDesEncry and is passed through mergeBytes.
	 */
	public byte[] calculateMac(byte keyIndex, int macKeyType, int algorithm,
							   int inMode, byte[] macIn) {

		// 3 header bytes + 2 bytes per input byte + CR LF: 240 input bytes make a 485-byte
		// command.
		byte[] macInOutBytes = new byte[3 + macIn.length * 2 + 2];
		macInOutBytes[0] = 0x1B;
		macInOutBytes[1] = 0x54;
		macInOutBytes[2] = keyIndex;
		byte[] temByte = new byte[macIn.length * 2];
		temByte = transport.splitBytes(macIn, macIn.length);
		System.arraycopy(temByte, 0, macInOutBytes, 3, temByte.length);
		macInOutBytes[3 + temByte.length] = 0x0d;
		macInOutBytes[3 + temByte.length + 1] = 0x0a;
		byte[] res = transport.sendCommand(null, macInOutBytes, 2000, true);
		if (res == null) {
			logger.error("[calcMacByPinpad]calcMacX919--Serial port communication failure");
			return null;
		}
		byte[] stauscmd = new byte[0];
		res = transport.transceive(stauscmd, 2000);
		logger.debug("[calcMacByPinpad]calcMacX919 response code:" + (res==null?"null":InnerUtils.hexString(res)));
		// A status reply ending in 0x02 announces the MAC; anything else returns null.
		if (Arrays.equals(new byte[] { res[res.length - 1] },
				new byte[] { (byte) 0x02 })) {
			byte res1[] = new byte[0];
			res1 = transport.transceive(res1, 2000);
			byte b = res1[res1.length - 1];
			int len = b;
			byte[] bLen = PinpadTransport.lengthToBytes(b);
			byte[] cmdByte = new byte[0];
			// 0x00 0x3C is the wait value carried in this frame, the same value that proDesEncry
			// and proDesDecrypt use.
			cmdByte = new byte[] { (byte) 0xC0, 0x02, 0x00, 0x3C, bLen[0],
					bLen[1] };
			res1 = transport.transceive(cmdByte, 2000);
			logger.debug("[calcMacByPinpad]calcMacX919 result:" + (res1==null?"null":InnerUtils.hexString(res1)));
			byte[] macBytes = new byte[len];

			System.arraycopy(res1, res1.length - len, macBytes, 0,
					macBytes.length);

			logger.debug("[calcMacByPinpad]The final mac："+(transport.mergeBytes(macBytes, macBytes.length)==null?"null":InnerUtils.hexString(transport
					.mergeBytes(macBytes, macBytes.length))));
			return transport.mergeBytes(macBytes, macBytes.length);
		} else {
			logger.error("[calcMacByPinpad]The format is wrong. Not end with 02");
		}
		return null;
	}

    /**
     * Work key index passed when loading the work key and encrypting
     */
    private static int pinpadWKIndex = 1;
    /**
     * Fourth byte of the decrypt command
     */
    private static int decryptModeFlag = 0;

    /**
     * DES encryption through the pinpad
     */
    public byte[] proDesEncry(int desMode, int nGroupNo, int nSerialNo, byte[] srcValue) {
        // desMode, nGroupNo and nSerialNo are only logged: the command always carries 0x31 in its
        // third byte, so the key used is whichever one the last activeWorkingKey call selected.
        // Callers must activate first.
        logger.debug("[proDesEncry]" + " desMode:" + desMode + ";nGroupNo:" + nGroupNo + ";nSerialNo:" + nSerialNo + ";srcValue:" + (srcValue == null ? null : ISOUtils.hexString(srcValue)));
        // 4 header bytes + 2 per data byte + CR LF; 8 bytes of data make a 22-byte command whose
        // length byte is 16.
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
        // First read: the status must end in 0x02.
        byte[] desDataReady = this.transport.exchange(new byte[]{}, 2000);
        if (Arrays.equals(new byte[]{desDataReady[desDataReady.length - 1]},
                new byte[]{(byte) 0x02})) {
            // Second read: its last byte is the result length that the C0 02 frame requests.
            byte[] desDataLenReady = this.transport.exchange(new byte[]{}, 2000);
            byte desDataLen = desDataLenReady[desDataLenReady.length - 1];
            byte[] lenData = PinpadTransport.lengthToBytes(desDataLen);
            receiveData = this.transport.exchange(new byte[]{(byte) 0xC0, 0x02, 0x00, 0x3C, lenData[0], lenData[1]}, 2000);
            byte[] resultDes = new byte[desDataLen];
            // The result is the last desDataLen bytes of the fetched reply, and mergeBytes packs
            // them before they are returned.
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
        // Software MAC on SP built from single-block proDesEncry calls on slot pinpadWKIndex.
        // isMac picks the scheme: 0x05 works on 16-byte blocks, 1 and 0 chain over 8-byte blocks,
        // 3 XORs all blocks and encrypts once, and any other value runs the XOR, then split-hex,
        // then two-encryption scheme. Any failed block returns null.
        byte[] cursorSourceBytes = srcValue;
        // With pinpadWKIndex (1) as the serial number, activateAndLoadKey only activates; it loads
        // nothing from the key file.
        if (!activateAndLoadKey(desMode, nGroupNo, pinpadWKIndex)) {
            logger.error("[calMac]activeAndLoadWK failed");
            return null;
        }
        // The range check runs after activation, so an out-of-range index may already have been
        // sent to the pad.
        if (nGroupNo < 0 || nGroupNo > 167) {
            logger.error("[calMac]Parameter error, master key is beyond the scope of 0-167.");
            throw new DeviceInvokeException("The master key index is not in the 0-167.");
        }
        // 16 byte block MAC
        if (isMac == 0x05) {
            // The 16-byte path pads with padMacDataDouble and then processes each 16-byte block.
            String cursorSource;
            if (this.transport.padMacDataDouble(srcValue) == null) {
                cursorSource = null;
            } else {
                cursorSource = InnerUtils.hexString(this.transport.padMacDataDouble(srcValue));
            }
            logger.debug("[calMac]cursorSourceBytessrc" + cursorSource);
            cursorSourceBytes = InnerUtils.hex2byte(cursorSource);
            // macMode 0 is plain CBC: encrypt block 1, then XOR each next block into the result
            // and encrypt again, returning the final 16 bytes.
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
            // macMode 1 first XORs all 16-byte blocks together. For 48 padded bytes that is block0
            // ^ block1 ^ block2.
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
                // The 16-byte XOR becomes 32 hex characters and so 32 ASCII bytes; the two 16-byte
                // halves go through encrypt, XOR, encrypt, and the first 16 hex characters of the
                // result are returned.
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
        // From here on, 8-byte padding with padMacData applies to every isMac other than 0x05; a
        // null pad result returns null.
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
                // X9.19 path: CBC over all blocks except the last, then the last block is XORed in
                // and encrypted with desMode. For 24 padded bytes, block 1 is encrypted, block 2
                // XORed and encrypted, then block 3 XORed and encrypted.
                if (sourceBytes.length > 8) {// the end 8 bytes data
                    byte[] last_eight_data = new byte[8];
                    int aheadLength = sourceBytes.length - 8;
                    byte[] ahead_data = new byte[aheadLength];
                    System.arraycopy(sourceBytes, sourceBytes.length - 8, last_eight_data, 0, 8);
                    System.arraycopy(sourceBytes, 0, ahead_data, 0, sourceBytes.length - 8);
                    logger.debug("[calMac]cursorSourceBytes, the end 8 bytes data:" + InnerUtils.hexString(last_eight_data));
                    logger.debug("[calMac]cursorSourceBytes the begin data" + InnerUtils.hexString(ahead_data));
                    logger.debug("[calMac]cursorSourceBytes" + InnerUtils.hexString(tempBlock));
                    // 48 is passed here where the last step uses desMode; proDesEncry sends the
                    // same command either way.
                    byte[] desBlock = proDesEncry(48, nGroupNo, pinpadWKIndex, tempBlock);
                    if (desBlock == null) {
                        logger.error("[calMac]X919-cursorSourceBytes return null");
                        return null;
                    }
                    logger.debug("[calMac]cursorSourceBytes----des--" + InnerUtils.hexString(desBlock));
                    // aheadLength/8 - 1 iterations cover the front blocks after the first. For
                    // aheadLength 16 that is one iteration.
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
                // A single 8-byte block needs only one encryption.
                return proDesEncry(desMode, nGroupNo, pinpadWKIndex, tempBlock);
            }
            if (isMac == 0x00)//X9.9
            {
                // X9.9 path: plain CBC over every 8-byte block, returning the last encryption.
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

            // The remaining schemes start by XORing every 8-byte block into the first.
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
            // isMac 3 encrypts the XOR once and returns it.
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

            // The 8-byte XOR becomes 16 hex characters, split into two 8-byte ASCII halves: the
            // first is encrypted, XORed with the second and encrypted again, and the first 8 hex
            // characters of that result are returned.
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
        // SP decryption of one block. Command 1B, then 0x6B for DES or 0x61 for SM4 (byte 1 stays
        // 0 for other modes), the key index, decryptModeFlag, the split data and CR LF. The result
        // comes back through the three-step read and mergeBytes.
        byte[] hexData = this.transport.splitBytes(srcValue, srcValue.length);
        // 4 header bytes + split data + CR LF: 8 bytes of input make 22 bytes.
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
        // The command takes effect only if the first exchange returns a non-empty reply; otherwise
        // null is returned.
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

    /**
     * Resets the pad. Because pinpadModel stays SP in this class, the first branch is the one
     * taken. startSpPinInput and startExternalPinInput2 call it after exceptions, and
     * cancelPinInput calls it on its own thread.
     */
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
        // Sends one framed request and returns the payload of a 00 00 reply or null. The three
        // number arguments are only logged.
        logger.debug("[proEncry] desMode:" + desMode + ";nGroupNo:" + nGroupNo + ";nSerialNo:" + nSerialNo);
        // Frame: STX 0x02, a two-byte length, 0x36 0x01, the data, a checksum, and ETX 0x03. For 4
        // data bytes reqLength is 11 and the length field is 6.
        int reqLength = srcValue.length + 5 + 2;
        byte[] reqData = new byte[reqLength];
        reqData[0] = 0x02;
        // The length field counts the two command bytes plus the data, not the framing bytes.
        byte[] lenBytes = InnerUtils.intToBytes(srcValue.length + 2, 2, true);
        logger.error("[proEncry] len:" + (lenBytes == null ? "null" : ISOUtils.hexString(lenBytes)));
        reqData[1] = lenBytes[0];
        reqData[2] = lenBytes[1];
        reqData[3] = 0x36;
        reqData[4] = 0x01;
        System.arraycopy(srcValue, 0, reqData, 5, srcValue.length);
        // The checksum XORs from the first command byte through the last data byte (offsets 3 to 8
        // for 4 data bytes).
        reqData[reqLength - 2] = xorBytes(reqData, 3, reqLength - 3);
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
        // The reply's length field also counts the two response-code bytes, so the payload at
        // offset 5 is receiveLen - 2 bytes long.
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
        // Code 00 01 means the encryption failed and 00 06 a parameter error; both, like any other
        // code, return null.
        if (Arrays.equals(repCode, new byte[]{0, 1})) {
            logger.error("[proEncry] encrypt failed.");
            return null;
        }
        if (Arrays.equals(repCode, new byte[]{0, 6})) {
            logger.error("[proEncry] params error.");
        }
        return null;
    }

    /**
     * Sends the return-to-main-screen command only when pinpadModel is SP_OVERSEAS; otherwise
     * nothing is sent. A missing or NAK reply throws DeviceInvokeException.
     */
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

    /**
     * Returns pinpadModel, falling back to the transport's detection only when that field is null.
     */
    public PinpadModel queryPinpadModel() {
        logger.debug("[getPinpadModel]pinpadModel:" + this.pinpadModel);
        PinpadModel model = this.pinpadModel;
        return model == null ? this.transport.detectPinpadModel() : model;
    }

    /**
     * Second logger under the same tag as logger; calcMac and calculateTrackData write to this
     * one.
     */
    private DeviceLogger LOG = DeviceLoggerFactory.getLogger("MEExternalPinInput");

    /**
     * When this equals 1, calcMac sends every algorithm to calMac. It is initialized to 0.
     */
    private int MAC_MODE = 0;

    /**
     * MAC entry point. On SP it either uses calMac or maps macAlgorithm to a MAC type and desMode
     * for the pad's MAC command, splitting long inputs into chained 240-byte pieces on older
     * firmware. On SP_OVERSEAS it pads the data, sends it with the '8','C' command in one frame or
     * in 1024-byte pieces, and returns the bytes after the "00" answer. Other models return null.
     */
    @Override
    public MacResult calcMac(KeyManagement keyManagement, int macAlgorithm, int masterKeyIndex, int workingKeyIndex, byte[] inputData, MacExtParams macExtParams) {
        LOG.debug("[calcMac] keyManagement:" + keyManagement + " ;workingKeyIndex:" + workingKeyIndex);
        LOG.debug("[calcMac] masterKeyIndex:" + masterKeyIndex + ";macAlgorithm:" + macAlgorithm + ";inputData length:" + (inputData == null ? null : inputData.length));
        if (model == PinpadModel.SP) {
            int macType = 0x02;
            int desMode = 0x31;
            // Algorithms 2, 3 and 4 are computed in software by calMac with DES, using
            // macAlgorithm as its isMac selector.
            if (macAlgorithm == 3 || macAlgorithm == 4 || MAC_MODE == 1 || macAlgorithm == 2) {
                byte[] mac = calMac(0x31, masterKeyIndex, inputData, macAlgorithm);
                return new MacResult(mac, null);
            }
            String version = getVersion();
            LOG.debug("[calcMac]version= "+version);
            // Mapping to (macType, desMode): 0 gives (0, 0x31), 5 gives (0, 0x32), 8 gives (2,
            // 0x31), 9 gives (1, 0x32), and the default is (1, 0x31). 6 and 1 also depend on the
            // firmware version.
            switch (macAlgorithm) {
                case 5:
                    macType = 0x00;
                    desMode = 0x32;
                    break;
                case 0:
                    macType = 0x00;
                    desMode = 0x31;
                    break;
                case 6:
                    // String.compareTo compares character by character, so a version such as
                    // "V3.2.20" counts as at least "V3.2.18" and gets type 0x04.
                    macType = version != null && ("V3.2.18".compareTo(version) <= 0) ? 0x04 : 0x01;
                    desMode = 0x32;
                    break;
                case 8:
                    desMode = 0x31;
                    break;
                case 1:
                    desMode = 0x31;
                    if ("000056332E322E3137".compareTo(version) <= 0) {
                        macType = 0x03;
                    }
                    break;
                case 9:
                    macType = 0x01;
                    desMode = 0x32;
                    break;
                default:
                    macType = 0x01;
                    desMode = 0x31;
                    break;
            }
            LOG.debug("[calcMac]macType:" + macType + ";desMode:" + desMode + ";masterKeyIndex:" + masterKeyIndex);
            //activate
            if (activateAndLoadKey(desMode, masterKeyIndex, activeKeySlot)) {
                // Firmware at or above V3.2.15 takes any input under 1000 bytes in a single MAC
                // command.
                if ((version != null && "V3.2.15".compareTo(version) <= 0) && inputData.length < 1000) {
                    byte[] mac = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, inputData);
                    LOG.debug("[calcMac]new version cal mac Result:" + (mac == null ? null : InnerUtils.hexString(mac)));
                    return new MacResult(mac, null);
                } else if ((version != null && "V3.2.15".compareTo(version) > 0) && macAlgorithm == 1) {
                    byte[] mac = calMac(desMode, masterKeyIndex, inputData, macAlgorithm);
                    LOG.debug("[calcMac] macAlgorithm:" + macAlgorithm + ";mac:" + (mac == null ? null : InnerUtils.hexString(mac)));
                    return new MacResult(mac, null);
                } else {
                    // Up to 240 bytes fit in one command; longer inputs are chained below.
                    if (inputData.length <= 240) {
                        byte[] mac = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, inputData);
                        return new MacResult(mac, null);
                    } else {
                        byte[] cursorInputData = new byte[240];
                        System.arraycopy(inputData, 0, cursorInputData, 0, 240);

                        byte[] macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, cursorInputData);

                        if (macResult != null && macResult.length > 0) {
                            // For 600 bytes and an 8-byte MAC: the first piece is 0-239, count =
                            // 360/240 = 1, and remainderCount = 120.
                            int count = (inputData.length - 240) / 240;
                            int remainderCount = (inputData.length - 240) % 240;
                            LOG.debug("[calcMac]count:" + count + ";remainderCount:" + remainderCount);
                            for (int i = 0; i < count; i++) {
                                byte[] xorData = new byte[macResult.length];
                                System.arraycopy(inputData, (i + 1) * 240, xorData, 0, xorData.length);
                                byte[] temp = transport.xor(macResult, xorData);

                                // Each further 240-byte piece gets the previous MAC XORed into its
                                // first bytes; the rest of the piece is copied unchanged.
                                System.arraycopy(temp, 0, cursorInputData, 0, temp.length);
                                System.arraycopy(inputData, (i + 1) * 240 + temp.length, cursorInputData, temp.length, 240 - temp.length);

                                LOG.debug("[calcMac]i:" + i + ";macResult length:" + (temp == null ? null : temp.length));
                                LOG.debug("[calcMac]i:" + i + ";cursorInputData length:" + cursorInputData.length);
                                macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, cursorInputData);
                                if (macResult == null || macResult.length <= 0) {
                                    LOG.error("[calcMac] i:" + i + "---cal mac return null");
                                    return null;
                                }
                            }
                            // A short remainder is XORed into a MAC-sized zero buffer, so it is
                            // zero-padded to the MAC length before the last command.
                            if (remainderCount > 0 && remainderCount <= macResult.length) {
                                byte[] xorData = new byte[macResult.length];
                                System.arraycopy(inputData, inputData.length - remainderCount, xorData, 0, remainderCount);
                                byte[] temp = transport.xor(macResult, xorData);
                                LOG.debug("[calcMac]last inputdata length:" + (temp == null ? null : temp.length));
                                macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, temp);
                            } else if (remainderCount > macResult.length) {
                                // A longer remainder keeps its full length, with the MAC XORed
                                // into its first bytes. In the 600-byte example this is bytes
                                // 480-599.
                                byte[] temp = new byte[remainderCount];

                                byte[] xorData = new byte[macResult.length];
                                System.arraycopy(inputData, inputData.length - remainderCount, xorData, 0, macResult.length);
                                LOG.debug("[calcMac]xorData length:" + xorData.length);
                                byte[] tmp = transport.xor(macResult, xorData);//异或
                                System.arraycopy(tmp, 0, temp, 0, tmp.length);
                                LOG.debug("[calcMac]input.length-remainderCount-macResult.length" + (inputData.length - remainderCount - tmp.length));
                                System.arraycopy(inputData, inputData.length - remainderCount + tmp.length, temp, tmp.length, remainderCount - tmp.length);
                                LOG.debug("[calcMac]remainderCount>macResult.length  last inputdata length:" + temp.length);
                                //计算最后一组数据
                                macResult = calculateMac((byte) macType, desMode, masterKeyIndex, activeKeySlot, temp);
                            }
                        } else {
                            LOG.error("[calcMac] cal mac return null");
                            return null;
                        }
                        LOG.debug("[calcMac]final macResult:" + (macResult == null ? null : InnerUtils.hexString(macResult)));
                        return new MacResult(macResult, null);
                    }
                }
            } else {
                LOG.error("[calcMac] activeAndLoadWK failed");
                return null;
            }
        } else if (model == PinpadModel.SP_OVERSEAS) {
            //方案2
            byte[] macKeyInfo = new byte[]{0x38, (byte) 0x43};

            // Pads to 8-byte blocks, or to 16-byte blocks for algorithms 9, 5 and 6.
            String macInputDataStr = transport.padBlock8(inputData)==null?null:InnerUtils.hexString(transport.padBlock8(inputData));
            if (macAlgorithm == 9 || macAlgorithm == 5 || macAlgorithm == 6) {
                macInputDataStr = transport.padBlock16(inputData)==null?null:InnerUtils.hexString(transport.padBlock16(inputData));
            }

            LOG.debug("[calcMac]mac inputData length：" + (macInputDataStr == null ? null : macInputDataStr.length()));
            byte[] mac = null;
            byte[] realInputData = InnerUtils.hex2byte(macInputDataStr);
            // Three descriptor bytes: working key index, key kind (0 MKSK, 1 DUKPT, 2 for MKSK
            // algorithm 7), and the algorithm code the pad expects. Other keyManagement values
            // leave the last two at 0.
            byte[] macDataStr = new byte[3];
            macDataStr[0] = (byte) workingKeyIndex;
            // MKSK codes: 0-3 pass through, 5 and 9 become 4, 7 becomes 5 with kind 2, and 6 stays
            // 6; anything else throws UnsupportedOperationException.
            if (keyManagement == KeyManagement.MKSK) {
                macDataStr[1] = 0x00;
                switch (macAlgorithm) {
                    case 0:
                        macDataStr[2] = 0x00;
                        break;
                    case 1:
                        macDataStr[2] = 0x01;
                        break;
                    case 2:
                        macDataStr[2] = 0x02;
                        break;
                    case 3:
                        macDataStr[2] = 0x03;
                        break;
                    case 5:
                        macDataStr[2] = 0x04;
                        break;
                    case 9:
                        macDataStr[2] = 0x04;
                        break;
                    case 7:
                        macDataStr[1] = 0x02;
                        macDataStr[2] = 0x05;
                        break;
                    case 6:
                        macDataStr[2] = 0x06;
                        break;
                    default:
                        throw new UnsupportedOperationException("The overseas  of sp100 does not support this macAlgorithm:"+macAlgorithm);
                }
            } else if (keyManagement == KeyManagement.DUKPT) {
                // DUKPT accepts only algorithms 0-3.
                macDataStr[1] = 0x01;
                switch (macAlgorithm) {
                    case 0:
                        macDataStr[2] = 0x00;
                        break;
                    case 1:
                        macDataStr[2] = 0x01;
                        break;
                    case 2:
                        macDataStr[2] = 0x02;
                        break;
                    case 3:
                        macDataStr[2] = 0x03;
                        break;
                    default:
                        throw new UnsupportedOperationException("The overseas  of sp100 does not support this macAlgorithm");
                }
            }
            boolean macSessionIsFinished;
            byte[] typeA;
            byte[] typeD;
            // Inputs over 1024 bytes go in pieces. 2500 bytes go as 1024 (flag 0), 1024 (flag 1)
            // and 452 (flag 2), each frame being 3 + 3 + piece + 2 bytes.
            if (realInputData != null && realInputData.length > 1024) {
                boolean first = true;

                do {
                    if (first) {
                        byte[] cutValue = new byte[1024];
                        typeD = new byte[macDataStr.length + 3 + 1024 + 2];
                        System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                        System.arraycopy(realInputData, 0, cutValue, 0, 1024);
                        byte[] nextData = new byte[realInputData.length - 1024];
                        System.arraycopy(realInputData, 1024, nextData, 0, nextData.length);
                        // The piece flag sits right after the descriptor: 0 first, 1 middle, 2
                        // last, and 3 for a single-frame message.
                        typeD[3] = 0x00;
                        byte[] inputDataLen = InnerUtils.intToBytes(1024, 2, true);
                        System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                        System.arraycopy(cutValue, 0, typeD, 6, cutValue.length);
                        typeD[typeD.length-2] = 0x00;
                        typeD[typeD.length-1] = 0x00;
                        first = false;
                        realInputData = nextData;
                        macSessionIsFinished = false;
                    } else {
                        if (realInputData.length <= 1024) {
                            typeD = new byte[macDataStr.length + 3 + realInputData.length + 2];
                            System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                            typeD[3] = 0x02;
                            byte[] inputDataLen = InnerUtils.intToBytes(realInputData.length, 2, true);
                            System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                            System.arraycopy(realInputData, 0, typeD, 6, realInputData.length);
                            typeD[typeD.length-2] = 0x00;
                            typeD[typeD.length-1] = 0x00;
                            realInputData = new byte[0];
                            macSessionIsFinished = true;
                        } else {
                            byte[] cutValue = new byte[1024];
                            typeD = new byte[macDataStr.length + 3 + 1024 + 2];
                            System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                            System.arraycopy(realInputData, 0, cutValue, 0, 1024);
                            byte[] nextData = new byte[realInputData.length - 1024];
                            System.arraycopy(realInputData, 1024, nextData, 0, nextData.length);
                            typeD[3] = 0x01;
                            byte[] inputDataLen = InnerUtils.intToBytes(1024, 2, true);
                            System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                            System.arraycopy(cutValue, 0, typeD, 6, cutValue.length);
                            typeD[typeD.length-2] = 0x00;
                            typeD[typeD.length-1] = 0x00;
                            realInputData = nextData;
                            macSessionIsFinished = false;
                        }
                    }
                    // Every piece's reply must carry response code 0x38 0x44 or the method throws;
                    // an "00" answer is acknowledged before the next piece.
                    typeA = transport.sendAndReceive(macKeyInfo, typeD, 2000, true);
                    if (!Arrays.equals(new byte[]{typeA[0], typeA[1]}, new byte[]{0x38, 0x44})) {
                        LOG.debug("[calcMac]:Mac failure:" + (typeA == null ? "null" : ISOUtils.hexString(typeA)));
                        throw new DeviceRTException(-103, "Calculate mac failure,res="+(typeA==null?"null":ISOUtils.hexString(typeA)));
                    }
                    if (Arrays.equals(new byte[]{typeA[4], typeA[5]}, new byte[]{0x30, 0x30})) {
                        LOG.info("[calcMac]:Mac ACK ok.");
                        transport.sendAck();
                    }
                } while (realInputData.length > 0);
            } else {
                typeD = new byte[macDataStr.length + 3 + realInputData.length + 2];
                System.arraycopy(macDataStr, 0, typeD, 0, macDataStr.length);
                // A single frame carries flag 3.
                typeD[3] = 0x03;
                byte[] inputDataLen = InnerUtils.intToBytes(realInputData.length, 2, true);
                System.arraycopy(inputDataLen, 0, typeD, 4, inputDataLen.length);
                System.arraycopy(realInputData, 0, typeD, 6, realInputData.length);
                typeD[typeD.length-2] = 0x00;
                typeD[typeD.length-1] = 0x00;
                typeA = transport.sendAndReceive(macKeyInfo, typeD, 2000, true);
                macSessionIsFinished = false;
            }
            // Missing or NAK replies throw DeviceRTException -103.
            if (typeA == null || typeA[0] == 0x15) {
                LOG.debug("[calcMac]Mac failure:" + (typeA == null ? "null" : InnerUtils.hexString(typeA)));
                throw new DeviceRTException(-103, "Calculate mac failure,res="+(typeA==null?"null":InnerUtils.hexString(typeA)));
            }

            // After a chunked session the finished flag is true, so only the single-frame path
            // acknowledges here.
            if (!macSessionIsFinished) {
                //发送命令确认终端
                transport.sendAck();
            }

            if (!Arrays.equals(new byte[]{typeA[0], typeA[1]}, new byte[]{0x38, 0x44})) {
                throw new DeviceRTException(-103, "calcaute mac failure,res="+(typeA==null?"null":InnerUtils.hexString(typeA)));
            }
            // The MAC is every byte after offset 6 of the final reply; a reply of only 6 bytes
            // gives an empty MAC.
            if (Arrays.equals(new byte[]{typeA[4], typeA[5]}, new byte[]{0x30, 0x30})) {
                LOG.debug("[calcMac]Mac success");
                mac = new byte[0];
                if (typeA.length > 6) {
                    mac = new byte[typeA.length - 6];
                    System.arraycopy(typeA, 6, mac, 0, mac.length);
                }
            } else {
                LOG.error("[calcMac]Mac failure");
                // Non-"00" answers map to text only for the thrown message.
                String answerCode=new String(new byte[]{typeA[4],typeA[5]});
                String error = "Error";
                if("02".equals(answerCode)){
                    error ="General error";
                }else if("42".equals(answerCode)){
                    error ="bad key usage ";
                }else if("43".equals(answerCode)){
                    error ="bad key index";
                }else if("45".equals(answerCode)){
                    error ="bad data length ";
                }else if("04".equals(answerCode)){
                    error ="Invalid command sequenc";
                }
                LOG.error("[calcMac] errorInfo:" + error);
                throw new DeviceRTException(-103, "calcaute mac failure: AnswerCode = "+answerCode +"ERROR = "+error+",res="+(typeA==null?"null":InnerUtils.hexString(typeA)));
            }
            return new MacResult(mac, null);
        } else {
            return null;
        }
    }


    /**
     * Encrypts the 8-byte block that sits near the end of a hex track string and splices the
     * result back in place. Only SP is supported; other models throw. Master index 0-167 is
     * checked first, and empty input returns null.
     */
    @Override
    public byte[] calculateTrackData(KeyManagement keyManagement, MSDAlgorithmType msdAlgorithmType, int masterKeyIndex, int workingKeyIndex, byte[] plainTextTrackData) {
        if (masterKeyIndex < 0 || masterKeyIndex > 167) {
            LOG.error("[calcTrackData]Parameter error, master key is beyond the scope of 0-167.");
            throw new DeviceInvokeException("The master key index is not in the 0-167.");
        }
        // 0x31 for DES, switched to 0x32 for the SM4_MODEL type.
        int macDataFlag = 0x31;
        byte[] resultBytes = null;
        if (msdAlgorithmType == MSDAlgorithmType.SM4_MODEL) {
            macDataFlag = 0x32;
        }
        if (plainTextTrackData == null || plainTextTrackData.length == 0) {
            return null;
        }
        String trackDataNeedEncrypt = null;
        trackDataNeedEncrypt = new String(plainTextTrackData);
        LOG.debug("[calcTrackData]The track data length：" + trackDataNeedEncrypt.length());
        int startValue = 0;
        int length = 0;

        if (this.model == PinpadModel.SP) {
            //计算密文起始位置和结束位置
            length = (trackDataNeedEncrypt.length() + 1) / 2 - 1;
            // For a 37-character track: length = 38/2 - 1 = 18, start = 20 and end = 36, so
            // characters 20-35 (8 bytes) are encrypted and the last character is kept.
            startValue = (length - 8) * 2;
            int end = 2 * length;
            LOG.debug("[calcTrackData]length:" + ((trackDataNeedEncrypt.length() + 1) / 2) + ",start:" + startValue + ", end:" + end);
            // The encrypted window needs a positive start, which means at least 19 characters;
            // shorter tracks are only logged and null is returned.
            if (startValue > 0) {
                String finalResult = "";
                String srcEnData = "";
                String ENC_TDB = "";
                int demode = defaultKeyIndex;
                //activate
                if (!activateAndLoadKey(macDataFlag, masterKeyIndex,(workingKeyIndex==199?199:demode))) {
                    LOG.error("[calculateTrackData]activeAndLoadWK failed");
                    return null;
                }
                // workingKeyIndex 199 makes activateAndLoadKey use the DATAENCRY key; any other
                // value uses the TRACK key.
                byte[] realInput = null;
                switch (msdAlgorithmType) {
                    case UNIONPAY_MODEL:
                        //get the original data: TDB
                        ENC_TDB = trackDataNeedEncrypt.substring(startValue, end);
                        //get encryption data
                        srcEnData = transport.padBlock8(InnerUtils.hex2byte(ENC_TDB))==null?null:InnerUtils.hexString(transport.padBlock8(InnerUtils.hex2byte(ENC_TDB)));
                        LOG.debug("[calculateTrackData]TDB length:" + ENC_TDB.length());
                        LOG.debug("[calculateTrackData]SRC length:" + (srcEnData == null ? null : srcEnData.length()));
                        // Each 16-hex-character block of the window is encrypted on its own and
                        // the hex results are concatenated.
                        for (int i = 0; i < srcEnData.length() / 16; i++) {
                            realInput = InnerUtils.hex2byte(ENC_TDB.substring(i * 16, (i + 1) * 16));
                            //des加密
                            byte[] calTrackDatas = proDesEncry(0x31, masterKeyIndex, defaultKeyIndex, realInput);
                            if (calTrackDatas == null) {
                                LOG.error("[calculateTrackData]calTrackData proDesEncry 0x31 return null");
                                return null;
                            }
                            LOG.debug("[calculateTrackData]calTrackData:" + calTrackDatas);
                            //拼接返回所有加密的数据
                            finalResult += InnerUtils.hexString(calTrackDatas);
                        }
                        LOG.debug("[calculateTrackData]result:" + finalResult);
                        resultBytes = InnerUtils.hex2byte(finalResult);
                        break;
                    case SM4_MODEL:
                        //get the original data: TDB
                        ENC_TDB = trackDataNeedEncrypt.substring(startValue, end);
                        //get encryption data
                        srcEnData = transport.padBlock16(InnerUtils.hex2byte(ENC_TDB))==null?null:InnerUtils.hexString(transport.padBlock16(InnerUtils.hex2byte(ENC_TDB)));
                        LOG.debug("[calculateTrackData]TDB length:" + ENC_TDB.length());
                        LOG.debug("[calculateTrackData]SRC length:" + (srcEnData == null ? null : srcEnData.length()));
                        // The SM4 path works on 32-hex-character (16-byte) blocks of the padded
                        // window.
                        for (int i = 0; i < srcEnData.length() / 32; i++) {
                            realInput = InnerUtils.hex2byte(srcEnData.substring(i * 32, (i + 1) * 32));
                            //sm4加密
                            byte[] calTrackDatas = proDesEncry(0x32, masterKeyIndex, defaultKeyIndex, realInput);
                            if (calTrackDatas == null) {
                                LOG.error("[calculateTrackData] proDesEncry 0x32 return null");
                                return null;
                            }
                            LOG.debug("[calculateTrackData]calTrackData:" + calTrackDatas);
                            //拼接返回所有加密的数据
                            finalResult += InnerUtils.hexString(calTrackDatas);
                        }
                        LOG.debug("[calculateTrackData]result:" + finalResult);
                        resultBytes = InnerUtils.hex2byte(finalResult);
                        break;
                }
                LOG.debug("[calculateTrackData]The final track data：" + (resultBytes == null ? "null" : InnerUtils.hexString(resultBytes)));
                String ENC_TDB_New = (resultBytes == null ? "null" : InnerUtils.hexString(resultBytes));
                if (ENC_TDB_New.length() != 0 && ENC_TDB_New != null) {
                    // The encrypted hex replaces the window, so the original prefix and suffix are
                    // kept unchanged.
                    String track = trackDataNeedEncrypt.substring(0, startValue) + ENC_TDB_New + trackDataNeedEncrypt.substring(end, trackDataNeedEncrypt.length());
                    LOG.debug("[calculateTrackData] ENC_TDB :" + ENC_TDB_New);
                    LOG.debug("[calculateTrackData] track length:" + trackDataNeedEncrypt.length());
                    LOG.debug("[calculateTrackData] encTrack length:" + track.length());
                    return track.getBytes();
                }
            } else {
                LOG.debug("[calcTrackData]encryptTrackData length error:" + trackDataNeedEncrypt.length());
            }
        } else {
            throw new UnsupportedOperationException("Don`t support this method");
        }
        return null;
    }


    /**
     * Returns at once. On SP the reset runs on its own thread and its exceptions are only printed;
     * SP_OVERSEAS sends its cancel code without a body; other models do nothing.
     */
    @Override
    public void cancelPinInput() {
        LOG.debug("[cancelPinInput] pinpadModel:" + model);
        if (model == PinpadModel.SP) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        resetPinpad();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else if (model == PinpadModel.SP_OVERSEAS) {
            byte[] res = new byte[]{0x33, 0x38};
            transport.sendCommand(res, null);
        }
    }
	/**
	 * Exposes the shared transport, so callers talk to the same channel this module uses.
	 */
	public PinpadTransport getSerialChannel(){
		return transport;
	}

	/**
	 * Asks an overseas pad whether a key exists; SP throws UnsupportedOperationException. The
	 * key-slot type is the key kind (0 master, 1 PIN, 2 MAC, 3 track) plus 4 for AES or 8 for SM4,
	 * so an SM4 MAC key is 10. Other algorithm values give 0.
	 */
	@Override
	public boolean checkKeyIsExist(KeyType keyType, AlgorithmMode algorithmMode, int keyIndex, byte[] checkValue) {
		this.logger.debug("[checkKeyIsExist] keyType:" + keyType + ";algorithmMode:" + algorithmMode + ";keyIndex:" + keyIndex + ";checkValue:" + (checkValue == null?null:ISOUtils.hexString(checkValue)));
		byte[] response;
		if(this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException("Don\'t support this method");
		} else {
			// key slot type sent to the pinpad
			int checkKeyIndex = 3;
			switch(keyType) {
				case PIN_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 1;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 9;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 5;
					} else {
						checkKeyIndex = 0;
					}
					break;
				case MAC_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 2;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 10;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 6;
					} else {
						checkKeyIndex = 0;
					}
					break;
				case TRACK_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 3;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 11;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 7;
					} else {
						checkKeyIndex = 0;
					}
					break;
				case MASTER_KEY:
					if(algorithmMode == AlgorithmMode.DES) {
						checkKeyIndex = 0;
					} else if(algorithmMode == AlgorithmMode.SM4) {
						checkKeyIndex = 8;
					} else if(algorithmMode == AlgorithmMode.AES) {
						checkKeyIndex = 4;
					} else {
						checkKeyIndex = 0;
					}
					break;
				default:
					throw new UnsupportedOperationException("Don\'t support this KeyType:" + keyType);
			}

			// Two-byte command code with a body of the key index and the computed slot type.
			response = new byte[]{53, 50};
			byte[] bodyData = new byte[]{(byte)keyIndex, (byte)checkKeyIndex};
			byte[] returnData = this.transport.sendCommand(response, bodyData, 2000, true);
			this.logger.debug("[checkKeyIsExist] check key is exist rspCode:" + (returnData == null?null:ISOUtils.hexString(returnData)));
			// A missing or NAK (21) reply throws DeviceRTException -103 instead of returning
			// false.
			if(returnData != null && (returnData[0] != 21)) {
				this.transport.reset();

				byte[] OK = new byte[]{returnData[0], returnData[1]};
				if(Arrays.equals(OK, new byte[0])) {
					if(returnData.length > 4) {
						return true;
					}

					this.logger.error("the key doesn\'t exist");
					return false;
				} else {
					this.logger.error("[checkKeyIsExist],message type error");
					return false;
				}
			} else {
				throw new DeviceRTException(-103, "check key is exist failure,res=" + (returnData == null?"null":InnerUtils.hexString(returnData)));
			}
		}
	}

	/**
	 * Clears the pad display. Exceptions and unknown models give false.
	 */
	@Override
	public boolean clearScreen() {
		try {
			if(this.model == PinpadModel.SP) {
				byte[] OK1 = new byte[0];
				if(null == this.transport.sendCommand(null, OK1, 2000, true)) {
					this.logger.error("[clearScreen] Serial port communication failure");
					return false;
				}

				byte[] e = this.transport.receive(new byte[0], 2000);
				// -86 is the signed byte value of 0xAA, the SP success status.
				if(e != null && Arrays.equals(new byte[]{e[e.length - 1]}, new byte[]{-86})) {
					return true;
				}
			} else if(this.model == PinpadModel.SP_OVERSEAS) {
				byte[] data = new byte[]{52, 101};
				byte[] response = this.transport.sendCommand(data, null, 2000, true);
				// The overseas pad accepts with a first byte of 6, after which the transport is
				// reset.
				if(response != null && response[0] == 6) {
					this.transport.reset();
					return true;
				}

				this.logger.error("[clearScreen] Clear screen failure,response code:" + (response == null?"null":InnerUtils.hexString(response)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Decryption entry point. On SP it runs ECB with the stored TRACK or DATAENCRY working key,
	 * decrypting block by block through proDesDecrypt. On SP_OVERSEAS it sends chunks of at most
	 * 7968 hex characters through the SM4, DES or DUKPT chunk commands with reset false. CBC is
	 * refused on SP. A zero IV of the algorithm's block size is supplied when none is given.
	 */
	@Override
	public CipherResult decrypt(KeyManagement keyManagement, AlgorithmMode algorithmMode, CipherMode cipherMode, int masterKeyIndex, int workingKeyIndex, byte[] inputData, CipherExtParams params) {
		this.logger.debug("[decrypt] keyManagement:" + keyManagement + ";algorithmMode:" + algorithmMode + ";cipherMode:" + cipherMode + ";masterKeyIndex:" + masterKeyIndex + ";workingKeyIndex:" + workingKeyIndex);
		this.logger.debug("[decrypt] params:" + params + "input:" + (inputData == null?null:ISOUtils.hexString(inputData)));
		if(params == null || params.getCbcInit() == null) {
			params = new CipherExtParams();
			switch (algorithmMode) {
				case SM4:
				case AES:
					params.setCbcInit(new byte[16]);
					break;
				case DES:
					params.setCbcInit(new byte[8]);
					break;
				default:
					break;
			}
		}

		if(this.model == PinpadModel.SP) {
			// CBC throws on SP before any key is loaded.
			if (cipherMode == CipherMode.CBC) {
				logger.error("");
				throw new UnsupportedOperationException(" Don`t support CBC way.");
			} else if (inputData != null && inputData.length >= 1) {
				String workingKeyData;
				// Starts at 50, the SM4 desMode, and is changed to 49 for DES.
				int switchW = 50;
				// working key index 199 selects the data encryption key, any other the track key
				if (algorithmMode == AlgorithmMode.DES) {
					this.activeWorkingKey(49, masterKeyIndex, defaultKeyIndex);
					workingKeyData = readKeyFile(masterKeyIndex, workingKeyIndex == 199 ? "DATAENCRY" : "TRACK");
					switchW = 49;
				} else if (algorithmMode == AlgorithmMode.SM4) {
					this.activeWorkingKey(50, masterKeyIndex, defaultKeyIndex);
					workingKeyData = readKeyFile(masterKeyIndex, workingKeyIndex == 199 ? "DATAENCRY_SM4" : "TRACK_SM4");
				} else {
					// Algorithms other than DES and SM4 end at the empty-key check below and
					// return null.
					workingKeyData = "";
					switchW = 49;
				}
				logger.debug("[decrypt]wkData:" + workingKeyData);
				if (workingKeyData == null || workingKeyData.length() == 0) {
					logger.error("Don`t exist the workingkey");
					return null;
				}
				if (!this.loadWorkingKeyIfChanged(switchW, masterKeyIndex, defaultKeyIndex, InnerUtils.hex2byte(workingKeyData), WorkingKeyType.TRACK)) {
					logger.error("[decrypt]Don`t exist the workingkey");
					return null;
				}

				// Clearing the cache after the load makes the next caller send its key again.
				cachedKeyIndex = -1;
				cachedKeyIndex2 = -1;
				cachedCipherIndex = -1;
				cachedWorkingKeyType = null;

				logger.debug("[decrypt]input length:" + inputData.length + "input data:" + (inputData == null ? null : InnerUtils.hexString(inputData)));
				String dataToDecry = transport.padDesData(inputData) == null ? null : InnerUtils.hexString(transport.padDesData(inputData));

				logger.debug("[decrypt]dataToDecry src:" + dataToDecry);
				String proDesEncry;
				if (algorithmMode == AlgorithmMode.DES) {
					proDesEncry = "";

					// DES works on 16 hex characters (8 bytes) per call; for 24 padded bytes that
					// is three calls.
					for (int outData = 0; outData < dataToDecry.length() / 16; ++outData) {
						byte[] input = InnerUtils.hex2byte(dataToDecry.substring(outData * 16, (outData + 1) * 16));
						logger.debug("[decrypt]input" + (input == null ? null : InnerUtils.hexString(input)));
						byte[] outData1 = this.proDesDecrypt(algorithmMode, masterKeyIndex, input);
						if (outData1 == null) {
							this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
							return null;
						}
						proDesEncry = proDesEncry + InnerUtils.hexString(outData1);
						this.logger.debug("[decrypt]outData" + proDesEncry);
					}

					if (proDesEncry != null && proDesEncry != "") {
						return new CipherResult(InnerUtils.hex2byte(proDesEncry), null);
					} else {
						return null;
					}
				} else if (algorithmMode == AlgorithmMode.SM4) {
					proDesEncry = "";

					// SM4 works on 32 hex characters (16 bytes) per call.
					for (int outData = 0; outData < dataToDecry.length() / 32; ++outData) {
						byte[] input = InnerUtils.hex2byte(dataToDecry.substring(outData * 32, (outData + 1) * 32));
						logger.debug("[decrypt]input" + (input == null ? null : InnerUtils.hexString(input)));
						byte[] outData1 = this.proDesDecrypt(algorithmMode, masterKeyIndex, input);
						if (outData1 == null) {
							this.logger.error("[decrypt]ECB proDesEncry 0x32 return null");
							return null;
						}
						proDesEncry = proDesEncry + InnerUtils.hexString(outData1);
						this.logger.debug("[decrypt]outData" + proDesEncry);
					}

					if (proDesEncry != null && proDesEncry != "") {
						return new CipherResult(InnerUtils.hex2byte(proDesEncry), null);
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				logger.error("[decrypt]inputData should not be null.");
				return null;
			}
		} else if (this.model == PinpadModel.SP_OVERSEAS) {
			String dataToDecry = transport.padDesData(inputData) == null ? null : InnerUtils.hexString(transport.padDesData(inputData));

			String dataToDecryBatch;
			byte[] cbcIv;
			byte[] temp;
			byte[] outData;
			if (algorithmMode == AlgorithmMode.SM4) {
				// SM4 on SP_OVERSEAS uses the SM4 padding instead of the DES padding computed just
				// above.
				dataToDecry = transport.padSm4Data(inputData) == null ? null : InnerUtils.hexString(transport.padSm4Data(inputData));
				switch (cipherMode) {
					case ECB:
						// 7968 hex characters are 3984 bytes. 10000 characters split into one full
						// chunk and a 2032-character remainder.
						if (dataToDecry.length() > 7968) {
							dataToDecryBatch = "";

							for (int i = 0; i < dataToDecry.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, null, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecry.length() / 7968 * 7968 != dataToDecry.length()) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(dataToDecry.length() / 7968 * 7968, dataToDecry.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, null, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecryBatch != null && dataToDecryBatch != "") {
								this.logger.debug("[decrypt]outData" + dataToDecryBatch);
								return new CipherResult(InnerUtils.hex2byte(dataToDecryBatch), null);
							}

							return null;
						} else {
							outData = this.encryptSm4Overseas( workingKeyIndex, inputData, null, false);
							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					case CBC:
						cbcIv = params.getCbcInit();
						if (dataToDecry.length() > 7968) {
							dataToDecryBatch = "";

							for (int i = 0; i < dataToDecry.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, cbcIv, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								// In CBC decryption the next chunk's IV is the last 16 ciphertext
								// bytes of the chunk just sent, so the chain continues across
								// chunks.
								cbcIv = new byte[16];
								System.arraycopy(temp, temp.length - 16, cbcIv, 0, 16);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecry.length() / 7968 * 7968 != dataToDecry.length()) {
								temp = InnerUtils.hex2byte(dataToDecry.substring(dataToDecry.length() / 7968 * 7968, dataToDecry.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								outData = this.encryptSm4Overseas( workingKeyIndex, temp, cbcIv, false);
								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecryBatch = dataToDecryBatch + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecryBatch.length());
							}

							if (dataToDecryBatch != null && dataToDecryBatch != "") {
								this.logger.debug("[decrypt]outData" + dataToDecryBatch);
								return new CipherResult(InnerUtils.hex2byte(dataToDecryBatch), null);
							} else {
								return null;
							}
						} else {
							outData = this.encryptSm4Overseas( workingKeyIndex, inputData, cbcIv, false);
							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					default:
						return null;
				}
			} else {
				// For DES and DUKPT the padded text is kept in dataToDecryBatch, and dataToDecry
				// is reused as the accumulator.
				dataToDecryBatch = dataToDecry;
				switch (cipherMode) {
					case ECB:
						if (dataToDecry.length() > 7968) {
							dataToDecry = "";

							for (int i = 0; i < dataToDecryBatch.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, null, false);
								} else {
									outData = this.encryptDesOverseas(workingKeyIndex, temp, null, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
							}

							if (dataToDecryBatch.length() / 7968 * 7968 != dataToDecryBatch.length()) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(dataToDecryBatch.length() / 7968 * 7968, dataToDecryBatch.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, null, false);
								} else {
									outData = this.encryptDesOverseas( workingKeyIndex, temp, null, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
							}

							if (dataToDecry != null && dataToDecry != "") {
								this.logger.debug("[decrypt]outData" + dataToDecry);
								return new CipherResult(InnerUtils.hex2byte(dataToDecry), null);
							}

							return null;
						} else {
							if (keyManagement == KeyManagement.DUKPT) {
								outData = this.encryptDukptOverseas(workingKeyIndex, inputData, null, false);
							} else {
								outData = this.encryptDesOverseas( workingKeyIndex, inputData, null, false);
							}

							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					case CBC:
						cbcIv = params.getCbcInit();
						if (dataToDecry.length() > 7968) {
							dataToDecry = "";

							for (int i = 0; i < dataToDecryBatch.length() / 7968; ++i) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(i * 7968, (i + 1) * 7968));
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, cbcIv, false);
								} else {
									outData = this.encryptDesOverseas(workingKeyIndex, temp, cbcIv, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
								cbcIv = new byte[8];
								System.arraycopy(outData, outData.length - 8, cbcIv, 0, 8);
								this.logger.debug("[decrypt]i:" + i + "--cbcIv:" + ISOUtils.hexString(cbcIv));
							}

							if (dataToDecryBatch.length() / 7968 * 7968 != dataToDecryBatch.length()) {
								temp = InnerUtils.hex2byte(dataToDecryBatch.substring(dataToDecryBatch.length() / 7968 * 7968, dataToDecryBatch.length()));
								this.logger.error("[decrypt]ECB---" + temp.length);
								this.logger.debug("[decrypt]input" + (temp == null ? null : InnerUtils.hexString(temp)));
								if (keyManagement == KeyManagement.DUKPT) {
									outData = this.encryptDukptOverseas( workingKeyIndex, temp, cbcIv, false);
								} else {
									outData = this.encryptDesOverseas(workingKeyIndex, temp, cbcIv, false);
								}

								if (outData == null) {
									this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
									return null;
								}

								dataToDecry = dataToDecry + InnerUtils.hexString(outData);
								this.logger.debug("[decrypt]outData" + dataToDecry.length());
							}

							if (dataToDecry != null && dataToDecry != "") {
								this.logger.debug("[decrypt]outData" + dataToDecry);
								return new CipherResult(InnerUtils.hex2byte(dataToDecry), null);
							} else {
								return null;
							}
						} else {
							if (keyManagement == KeyManagement.DUKPT) {
								outData = this.encryptDukptOverseas( workingKeyIndex, inputData, cbcIv, false);
							} else {
								outData = this.encryptDesOverseas( workingKeyIndex, inputData, cbcIv, false);
							}

							if (outData == null) {
								this.logger.error("[decrypt]ECB proDesEncry 0x31 return null");
								return null;
							}
							return new CipherResult(outData, null);
						}
					default:
						return null;
				}
			}
		} else {
			return null;
		}
	}


    @Override
    public boolean deleteAllKeys() {

        logger.debug("[deleteAllKeys]");
        if (model == PinpadModel.SP) {
            // On SP a negative index makes clearMainKey send an empty command.
            return clearMainKey(-1);
        } else {

            // Overseas delete-all code; success is response code 0x36 0x31, and a missing or NAK
            // reply gives false.
            byte[] cmd = {0x36, 0x30};
            byte[] res = transport.sendCommand(cmd, null, 2 * 1000, true);
            if (res == null || res[0] == 21) {
                logger.error("[deleteAllKeys] failure.res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                return false;
            }

            transport.completeCommand();
            byte[] deleteAll = {0x36, 0x31};
            if (Arrays.equals(new byte[]{res[0], res[1]}, deleteAll)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Deletes an overseas DUKPT key; SP throws. Index 1-250 and an algorithm with an overseas
     * index are required, otherwise it returns false. Body: index, key type 4, algorithm index.
     */
    @Override
    public boolean deleteDukpt(AlgorithmMode algorithmMode, int keyIndex) {
        logger.debug("[deleteDukpt] keyIndex: " + keyIndex + ", AlgorithmMode: " + algorithmMode);
        if (model == PinpadModel.SP) {
            throw new UnsupportedOperationException("Don't support this method");
        } else {
            if (keyIndex < 1 || keyIndex > 250) {
                logger.debug("unsupport this keyIndex");
                return false;
            }
            if (algorithmMode == null || algorithmMode.getOverseaIndex() == -1) {
                logger.debug("unsupport this algorithmMode");
                return false;
            }
            byte[] cmd = {0x42, 0x4a};
            byte[] body = {(byte) keyIndex, (byte) 0x04, (byte) algorithmMode.getOverseaIndex()};
            byte[] res = transport.sendCommand(cmd, body, 2 * 1000, true);
            logger.debug("[deleteDukpt] rspCode:" + (res == null ? null : ISOUtils.hexString(res)));
            if (res == null || res[0] == 21) {
                throw new DeviceRTException(-103, "deleteDukpt failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
            }
            transport.completeCommand();
            // Response code 0x42 0x4B with answer "00" is success. Another response code throws
            // UnsupportedOperationException.
            if (Arrays.equals(new byte[]{res[0], res[1]}, new byte[]{0x42, 0x4b})) {
                if (Arrays.equals(new byte[]{res[3], res[4]}, new byte[]{0x30, 0x30})) {
                    return true;
                }
            } else {
                throw new UnsupportedOperationException("Don't support this method");
            }
            return false;
        }
    }


    /**
     * Deletes one key. SP handles only master keys, through clearMainKey. The overseas pad takes
     * index, key type and algorithm indexes and answers as in deleteDukpt. Both models require
     * index 1-250.
     */
    @Override
    public boolean deleteKey(KeyType keyType, AlgorithmMode algorithmMode, int keyIndex) {
        logger.debug("[deleteKey] keyType:" + keyType + ",keyIndex: " + keyIndex + ", AlgorithmMode: " + algorithmMode);
        if (model == PinpadModel.SP) {
            if (keyIndex < 1 || keyIndex > 250) {
                logger.debug("unsupport this keyIndex");
                return false;
            }
            if (KeyType.MASTER_KEY == keyType) {
                return clearMainKey(keyIndex);
            }
            logger.debug("unsupport this keyType");
            return false;
        } else {
            if (keyIndex < 1 || keyIndex > 250) {
                logger.debug("unsupport this keyIndex");
                return false;
            }
            if (keyType == null || keyType.getOverseaIndex() == -1) {
                logger.debug("unsupport this keyType");
                return false;
            }

            if (algorithmMode == null || algorithmMode.getOverseaIndex() == -1) {
                logger.debug("unsupport this algorithmMode");
                return false;
            }
            byte[] cmd = {0x42, 0x4a};
            byte[] body = {(byte) keyIndex, (byte) keyType.getOverseaIndex(), (byte) algorithmMode.getOverseaIndex()};
            byte[] res = transport.sendCommand(cmd, body, 2 * 1000, true);
            logger.debug("[deleteKey] rspCode:" + (res == null ? null : ISOUtils.hexString(res)));
            if (res == null || res[0] == 21) {
                throw new DeviceRTException(-103, "deleteKey failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
            }
            transport.completeCommand();
            if (Arrays.equals(new byte[]{res[0], res[1]}, new byte[]{0x42, 0x4b})) {
                if (Arrays.equals(new byte[]{res[3], res[4]}, new byte[]{0x30, 0x30})) {
                    return true;
                }
            } else {
                throw new UnsupportedOperationException("Don't support this method");
            }
            return false;
        }
    }

    /**
     * Queries the version once and reuses it; a null or empty cache is queried again.
     */
    public String getVersion() {
        if (cachedVersion == null || "".equals(cachedVersion)) {
            cachedVersion = getInfo("VERSION");
        }
        return cachedVersion;
    }

    /**
     * Encryption entry point. On SP it uses the stored TRACK or DATAENCRY key and encrypts each
     * block through proDesEncry, doing CBC in software except for SM4 on newer firmware. On
     * SP_OVERSEAS it sends chunks of up to 7968 hex characters through the chunk commands with
     * reset true. Unsupported combinations return null.
     */
    @Override
    public CipherResult encrypt(KeyManagement keyManagement, AlgorithmMode algorithms,
                                CipherMode cipherMode, int masterKeyIndex,
                                int workingKeyIndex, byte[] input,
                                CipherExtParams params) {
        logger.debug("[encrypt] keyManagement:" + keyManagement + ";algorithms:" + algorithms + ";cipherMode:" + cipherMode
                + ";masterKeyIndex:" + masterKeyIndex + ";workingKeyIndex:" + workingKeyIndex);
        logger.debug("[encrypt] params:" + params + ";input:" + (input == null ? null : ISOUtils.hexString(input)));
        // 0x32 for SM4 and 0x31 for every other algorithm, matching the desMode that
        // activateAndLoadKey expects.
        int mainKeyType = 0;
        if (algorithms == AlgorithmMode.SM4) {
            mainKeyType = 0x32;
        } else {
            mainKeyType = 0x31;
        }
        // A zero IV is supplied per algorithm: 8 bytes for DES, 16 for SM4 and AES.
        if (params == null || params.getCbcInit() == null) {
            params = new CipherExtParams();
            switch (algorithms) {
                case DES:
                    params.setCbcInit(new byte[8]);
                    break;
                case SM4:
                case AES:
                    params.setCbcInit(new byte[16]);
                    break;
                default:
                    break;
            }
        }
        if (model == PinpadModel.SP) {
            // Only 199 is passed through, selecting the DATAENCRY key; every other working key
            // index becomes defaultKeyIndex and selects the TRACK key.
            int wkIndex = defaultKeyIndex;
            if (workingKeyIndex == 199) {
                wkIndex = 199;
            }
            if (!activateAndLoadKey(mainKeyType, masterKeyIndex, wkIndex)) {
                logger.error("[encrypt]activeAndLoadWK failed");
                return null;
            }

            String hexStr = null;
            if (transport.padData(input) != null) {
                hexStr = InnerUtils.hexString(transport.padData(input));
            }

            if (hexStr != null) {
                byte[] outKey = null;
                String outData = "";
                byte[] cbcInit = params.getCbcInit();
                switch (cipherMode) {
                    case CBC:
                        byte[] tmp = new byte[16];
                        switch (algorithms) {
                            case DES:
                                tmp = new byte[8];
                                // Software DES CBC: each 8-byte block is XORed with the previous
                                // ciphertext (the IV for block 1) and encrypted, and that
                                // ciphertext becomes the next IV.
                                for (int i = 0; i < hexStr.length() / 16; i++) {
                                    byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 16, (i + 1) * 16));
                                    for (int j = 0; j < 8; j++) {
                                        tmp[j] = (byte) (cbcInit[j] ^ keyIn[j]);
                                    }
                                    cbcInit = proDesEncry(mainKeyType, masterKeyIndex, defaultKeyIndex, tmp);
                                    if (cbcInit == null) {
                                        logger.error("[encrypt] CBC--proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    outData += InnerUtils.hexString(cbcInit);
                                }
                                if (outData != null && outData != "") {
                                    outKey = InnerUtils.hex2byte(outData);
                                    return new CipherResult(outKey, null);
                                }
                                break;
                            case SM4:
                                String version = getVersion();
                                logger.debug("[encrypt] version= " + version);
                                // Firmware at or above V3.2.18 hands SM4 CBC to encryptSm4WithCbc,
                                // which receives the unpadded input and pads it itself.
                                if (version != null && "V3.2.18".compareTo(version) <= 0) {
                                    return encryptSm4WithCbc(mainKeyType, masterKeyIndex, workingKeyIndex, input, params);
                                }

                                // Older firmware runs SM4 CBC in software on 16-byte blocks, the
                                // same way as the DES loop above.
                                for (int i = 0; i < hexStr.length() / 32; i++) {
                                    byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 32, (i + 1) * 32));
                                    for (int j = 0; j < 16; j++) {
                                        tmp[j] = (byte) (cbcInit[j] ^ keyIn[j]);
                                    }
                                    cbcInit = proDesEncry(mainKeyType, masterKeyIndex, defaultKeyIndex, tmp);
                                    if (cbcInit == null) {
                                        logger.error("[encrypt] CBC--proDesEncry 0x32 return null");
                                        return null;
                                    }
                                    outData += InnerUtils.hexString(cbcInit);
                                }
                                if (outData != null && outData != "") {
                                    outKey = InnerUtils.hex2byte(outData);
                                    return new CipherResult(outKey, null);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case ECB:
                        if (algorithms == AlgorithmMode.DES) {
                            byte[] backDesData;
                            // ECB encrypts each 8-byte block independently.
                            for (int i = 0; i < hexStr.length() / 16; i++) {
                                byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 16, (i + 1) * 16));
                                backDesData = proDesEncry(mainKeyType, masterKeyIndex, defaultKeyIndex, keyIn);
                                if (backDesData == null) {
                                    logger.error("[encrypt] ECB proDesEncry 0x31 return null");
                                    return null;
                                }
                                outData += InnerUtils.hexString(backDesData);
                            }
                            if (outData != null && outData != "") {
                                return new CipherResult(InnerUtils.hex2byte(outData), null);
                            }

                        } else if (algorithms == AlgorithmMode.SM4) {
                            byte[] backDesData;
                            for (int i = 0; i < hexStr.length() / 32; i++) {
                                byte[] keyIn = InnerUtils.hex2byte(hexStr.substring(i * 32, (i + 1) * 32));
                                backDesData = proDesEncry(mainKeyType, masterKeyIndex, defaultKeyIndex, keyIn);
                                if (backDesData == null) {
                                    logger.error("[encrypt] ECB proDesEncry 0x32 return null");
                                    return null;
                                }
                                outData += InnerUtils.hexString(backDesData);
                            }
                            if (outData != null && outData != "") {
                                return new CipherResult(InnerUtils.hex2byte(outData), null);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (model == PinpadModel.SP_OVERSEAS) {
            String hexStr = null;
            if (transport.padData(input) != null) {
                hexStr = InnerUtils.hexString(transport.padData(input));
            }

            // SM4 replaces the generic padding with SM4 padding before the data is converted to
            // bytes.
            switch (algorithms) {
                case SM4:
                    if (transport.padSm4Data(input) != null) {
                        hexStr = InnerUtils.hexString(transport.padSm4Data(input));
                    } else {
                        hexStr = null;
                    }
                    break;
                default:
                    break;
            }

            logger.debug("[encrypt] keyManagement:" + keyManagement + "Encryption data:" + hexStr);
            if (hexStr == null) {
                return null;
            }
            byte[] inData = InnerUtils.hex2byte(hexStr);
            byte[] outData = null;
            byte[] cbcInit = params.getCbcInit();
            if (cipherMode == CipherMode.CBC) {
                    switch (algorithms) {
                        case DES:
                            // 1992 * 4 = 7968 hex characters, or 3984 bytes, per chunk.
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt] 4000--len：" + hexStr.length());
                                logger.debug("[encrypt] 4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] CBC---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    // The last 8 ciphertext bytes of each chunk become the IV for
                                    // the next chunk.
                                    cbcInit = new byte[8];
                                    System.arraycopy(outData, outData.length - 8, cbcInit, 0, 8);
                                    logger.debug("[encrypt] i:" + i + "--cbcInit:" + ISOUtils.hexString(cbcInit));
                                }
                                // A remainder chunk carries the chained IV.
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB input.length" + tempData.length);
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                break;
                            }
                            if (keyManagement == KeyManagement.DUKPT) {
                                outData = encryptDukptOverseas(workingKeyIndex, inData, cbcInit, true);
                            } else {
                                outData = encryptDesOverseas(workingKeyIndex, inData, cbcInit, true);
                            }
                            if (outData == null) {
                                logger.error("[encrypt] ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return new CipherResult(outData, null);
                        case SM4:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt] 4000--len：" + hexStr.length());
                                logger.debug("[encrypt] 4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] CBC---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));

                                    logger.debug("[encrypt] 4000--len：" + tempData.length);
                                    logger.debug("[encrypt] cbcInit：" + ISOUtils.hexString(cbcInit));

                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, cbcInit, true);
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    // SM4 CBC copies the last 16 ciphertext bytes into cbcInit for
                                    // the next chunk.
                                    System.arraycopy(outData, outData.length - 16, cbcInit, 0, cbcInit.length);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB---" + tempData.length);
                                    logger.debug("[encrypt] cbcInit：" + ISOUtils.hexString(cbcInit));
                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, cbcInit, true);
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                break;
                            }
                            outData = encryptSm4Overseas(workingKeyIndex, inData, cbcInit, true);
                            if (outData == null) {
                                logger.error("[encrypt]ECB proDesEncry 0x31 return null");
                                return null;
                            }

                            return new CipherResult(outData, null);
                        default:
                            return null;
                    }
            } else {
                    switch (algorithms) {
                        case DES:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt]4000--len：" + hexStr.length());

                                logger.debug("[encrypt]4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] ECB---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));
                                    // In ECB the DUKPT command still receives cbcInit, while the
                                    // MKSK DES command receives null.
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, null, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB---" + tempData.length);
                                    if (keyManagement == KeyManagement.DUKPT) {
                                        outData = encryptDukptOverseas(workingKeyIndex, tempData, cbcInit, true);
                                    } else {
                                        outData = encryptDesOverseas(workingKeyIndex, tempData, null, true);
                                    }
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                return null;
                            }
                            if (keyManagement == KeyManagement.DUKPT) {
                                outData = encryptDukptOverseas(workingKeyIndex, inData, cbcInit, true);
                            } else {
                                outData = encryptDesOverseas(workingKeyIndex, inData, null, true);
                            }
                            if (outData == null) {
                                logger.error("[encrypt] ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return new CipherResult(outData, null);
                        case SM4:
                            if (hexStr.length() > 1992 * 4) {
                                logger.debug("[encrypt] 4000--len：" + hexStr.length());
                                logger.debug("[encrypt] 4000--len：" + hexStr.length() / (1992 * 4));
                                String temp = "";
                                for (int i = 0; i < hexStr.length() / (1992 * 4); i++) {
                                    logger.debug("[encrypt] ECB---");
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(i * (1992 * 4), (i + 1) * (1992 * 4)));

                                    logger.debug("[encrypt] 4000--len：" + tempData.length);
                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, null, true);
                                    if (outData == null) {
                                        logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                                        return null;
                                    }
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }
                                if (hexStr.length() / (1992 * 4) * (1992 * 4) != hexStr.length()) {
                                    byte[] tempData = InnerUtils.hex2byte(hexStr.substring(hexStr.length() / (1992 * 4) * (1992 * 4), hexStr.length()));
                                    logger.debug("[encrypt] ECB---" + tempData.length);
                                    outData = encryptSm4Overseas(workingKeyIndex, tempData, null, true);
                                    if (outData == null) {
                                        break;
                                    }
                                    logger.debug("[encrypt] outData:" + temp.length());
                                    temp += InnerUtils.hexString(outData);
                                    logger.debug("[encrypt] outData:" + temp.length());
                                }

                                if (temp != null && temp != "") {
                                    logger.debug("[encrypt] outData:" + temp);
                                    return new CipherResult(InnerUtils.hex2byte(temp), null);
                                }
                                return null;
                            }
                            outData = encryptSm4Overseas(workingKeyIndex, inData, null, true);
                            if (outData == null) {
                                logger.error("[encrypt]ECB proDesEncry 0x31 return null");
                                return null;
                            }
                            return new CipherResult(outData, null);
                        default:
                            return null;
                    }
                    // Reached only when the SM4 ECB remainder chunk returns null, because its
                    // break leaves the switch.
                    logger.debug("[encrypt] ECB proDesEncry 0x31 return null");
                    return null;
            }
        }
        return null;
    }

	/**
	 * Returns the flag from init's parameters, or true when init has not stored any.
	 */
	public boolean isRestructureCommand() {

		this.logger.info("[isRestructureCommand]" + "pinpadInitExtParams:"
				+ this.initParams);

		if (this.initParams != null) {
			boolean isRestructureCommand = this.initParams.isRestructureCommand();
			this.logger.debug("[isRestructureCommand]isRestructureCommand:"
					+ isRestructureCommand);
			return isRestructureCommand;
		} else {
			return true;
		}

	}

	/**
	 * Reads the 10-byte KSN of an overseas DUKPT key; SP throws. Command 0x33 0x34 with the index.
	 * A reply of 0x33 0x35 with answer "00" gives bytes 5-14. Failures, including the
	 * DeviceRTException thrown inside the try, end in the method's own catch and return null.
	 */
	@Override
	public byte[] getDukptKsn(int dukptKeyIndex) {

		this.logger.debug("" + dukptKeyIndex);

		if (this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException(
					"Don't support this method");
		}

		byte[] rspCode = null;
		try {
			byte[] reqCmd = { 0x33, 0x34 };
			byte[] reqData = new byte[1];
			reqData[0] = (byte) dukptKeyIndex;
			rspCode = transport.sendAndReceive(reqCmd, reqData, 2000, true);

			this.logger.debug(""
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"getDukptKsn failure,res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				// The reply is acknowledged before it is parsed.
				transport.sendAck();
			}

			byte[] successPackage = { 0x33, 0x35 };
			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {
					byte[] result = new byte[10];
					int ldl = 5;
					System.arraycopy(rspCode, ldl, result, 0, 10);

					this.logger.debug("" + ISOUtils.hexString(result));
					return result;
				} else {

					this.logger.error("[getDukptKsn] error code:"
							+ InnerUtils.hexString(new byte[] { rspCode[3],
									rspCode[4] }));
					return null;
				}

			} else {
				this.logger.error("[getDukptKsn] message type error-------");
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fixed type name for this module.
	 */
	@Override
	public String getExModuleType() {
		return "EXTERNAL_PINPAD";
	}

	/**
	 * Returns device information by key, case-insensitive. VERSION asks the transport. BAUDRATE
	 * and PORTTYPE read EXT_PARAM from the communication properties file: for a value a|b,
	 * BAUDRATE converts a through Baudrate and PORTTYPE returns b. Unknown keys give null.
	 */
	@Override
	public String getInfo(String infoValue) {

		/**
		 * 支持 VERSION、BAUDRATE、PORTTYPE 等
		 */

		this.logger.debug("[getInfo] key:" + infoValue);
		String key = infoValue.toUpperCase();

		// VERSION
		if ("VERSION".equals(key)) {
			return transport.queryVersion();
		} else

		if ("".equals(key)) {
			return getSn();
		}

		// BAUDRATE
		else if ("BAUDRATE".equals(key)) {
			try {
				String value = PropertiesUtils.getInstance(
						"",
						"/data/share/SDK_EXT_PINPAD/"
								+ "COMMParam.properties").getValue(
						"EXT_PARAM");

				// A missing EXT_PARAM or a failed conversion gives an empty string rather than
				// null.
				if (value != null)
					return String.valueOf(Baudrate.valueOf(//
							value.split("\\|")[0]) // ext param
									.toValue());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";

		} else

		// PORT_TYPE
		if ("PORTTYPE".equals(key)) {
			String value = PropertiesUtils.getInstance("",
					"/data/share/SDK_EXT_PINPAD/" + "COMMParam.properties")
					.getValue("EXT_PARAM");

			if (value != null)
				return value.split("\\|")[1]; // ext param

		}

		return null;
	}

	/**
	 * An external pad has no standard module type.
	 */
	@Override
	public ModuleType getStandardModuleType() {

		// 没有标准的模块类型
		return null;
	}

	/**
	 * Fetches the terminal serial (TUSN) from an overseas pad and derives an 8-hex-character value
	 * from it and randomNumber with two SM4 encryptions under key index 255. Any failure returns
	 * null. If only the first encryption fails, the TUSN is still returned without the derived
	 * value.
	 */
	@Override
	public TusnData getTusnData(String randomNumber) {

		try {
			this.logger.debug("[getTusnData] random: " + randomNumber);

			String code = getVersion();

			this.logger.debug("version: " + code);

			if (code == null
					|| !(code.startsWith("") || code
							.startsWith("") || code.startsWith("") || code
							.startsWith(""))) {
				return null;
			}

			byte[] reqCmd = new byte[2];
			reqCmd[0] = '6';
			reqCmd[1] = '6';

			byte[] rspCode = null;

			rspCode = transport.sendAndReceive(reqCmd, null, 2000, true);

			this.logger.debug("[getTusnData] respCode: "
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			// As in getDukptKsn, the thrown exception is caught below and turns into null.
			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"getTusnData failure, res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x36, 0x37 };

			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {

					// Offset 5 holds the TUSN length and the TUSN text starts at offset 6.
					byte[] data = new byte[rspCode[5]];
					System.arraycopy(rspCode, 6, data, 0, rspCode[5]);
					String tusn = new String(data);
					this.logger.debug("[getTusnData] tusn:" + tusn);
					if (randomNumber != null) {
						data = (tusn + randomNumber).getBytes("");
					} else {
						data = tusn.getBytes("");
					}
					// TUSN plus random number is copied into a 32-byte zero buffer; input longer
					// than 32 bytes fails the copy and ends in null. A 20-character TUSN with an
					// 8-character random fills 28 bytes, and the last 4 stay zero.
					byte[] tusnRan = new byte[32];
					int i = 0;
					System.arraycopy(data, 0, tusnRan, 0, data.length);
					byte[] temp = new byte[16];
					// XORs the two 16-byte halves into one block.
					for (i = 0; i < 16; i++) {
						temp[i] = (byte) (tusnRan[i] ^ tusnRan[i + 16]);
					}
					// The block becomes 32 hex characters: the first 16 are encrypted, and the
					// last 16 are XORed with that result below.
					byte[] xor = ISOUtils.hexString(temp).getBytes();
					byte[] tmp = new byte[16];
					System.arraycopy(xor, 0, tmp, 0, 16);
					byte[] encrypt;
					try {
						encrypt = encryptSm4Overseas(255, tmp, null, true);
					} catch (Exception e) {
						e.printStackTrace();
						return new TusnData("02", tusn, null);
					}
					Arrays.fill(temp, (byte) 0x00);
					for (i = 0; i < 16; i++) {
						temp[i] = (byte) (encrypt[i] ^ xor[i + 16]);
					}
					Arrays.fill(encrypt, (byte) 0x00);
					byte[] result = encryptSm4Overseas(255, temp, null, true);
					// Keeps the first 8 hex characters of the second encryption.
					String string = ISOUtils.hexString(result).substring(0, 8);

					this.logger.debug("[getTusnData] encryptData: " + string);

					return new TusnData("02", tusn, string);

				} else {
					this.logger
							.error("[getTusnData] error code:"
									+ InnerUtils.hexString(new byte[] {
											rspCode[3], rspCode[4] }));
				}

			} else {
				this.logger.error("[getTusnData] message type error-------");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * Must run before other operations. It clears the working key cache, stores the parameters,
	 * opens the transport and takes the model the transport reports. The model is refreshed even
	 * when opening fails.
	 */
	@Override
	public boolean init(PinpadInitExtParams params) {

		this.logger.debug("" + "[init] params:"
				+ (params == null ? "null" : params.toString()));

		// 清空所有缓存
		cachedKeyIndex = -1;
		cachedKeyIndex2 = -1;
		cachedCipherIndex = -1;
		cachedWorkingKeyType = null;

		// 缓存参数
		this.initParams = params;

		boolean isSuccess = transport.open(this.initParams,
				false);

		this.model = transport.getPinpadModel();

		return isSuccess;
	}

	/**
	 * An external pad is not a standard module.
	 */
	@Override
	public boolean isStandardModule() {

		// 外置的密码键盘 不是标准的模块
		return false;
	}

	/**
	 * Advances the KSN of an overseas DUKPT key; SP throws. Command 0x37 0x67 with the index. A
	 * reply of 0x37 0x68 with "00" gives true. Failures, including the thrown DeviceRTException,
	 * are caught and return false.
	 */
	@Override
	public boolean ksnIncrease(int dukptKeyIndex) {

		this.logger.debug("[ksnIncrease] " + "dukptKeyIndex:" + dukptKeyIndex);

		if (this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException(
					"Don't support this method");
		}

		byte[] rspCode = null;

		try {
			byte[] reqCmd = { 0x37, 0x67 };
			byte[] reqData = new byte[1];
			reqData[0] = (byte) dukptKeyIndex;
			rspCode = transport.sendAndReceive(reqCmd, reqData, 2000, true);

			this.logger.debug("[ksnIncrease] "
					+ "rspCode:"
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"ksnIncrease failure,res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x37, 0x68 };
			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {
					return true;
				} else {

					this.logger.error("[ksnIncrease] error code:"
							+ InnerUtils.hexString(new byte[] { rspCode[3],
									rspCode[4] }));
					return false;
				}

			} else {
				this.logger.error("[ksnIncrease] message type error-------");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Loads a DUKPT initial key on an overseas pad; SP throws. Body: encryption index (0 for
	 * PLAIN, else params' KEK index), target index, key count 1, two-byte key length, key, KSN.
	 * Null ksn, key or params (for non-PLAIN) end in the catch and return false.
	 */
	@Override
	public boolean loadIPEK(LoadKeyMode loadKeyMode, int ipekIndex,
			byte[] ksn, byte[] encryptedIPEK, LoadDuktpExtParams params) {

		this.logger.debug("[loadIPEK] " + "loadKeyMode:" + loadKeyMode
				+ ";ipekIndex:" + ipekIndex + ""
				+ (ksn == null ? null : ISOUtils.hexString(ksn)) + ";encryptedIPEK length:"
				+ (encryptedIPEK == null ? null : encryptedIPEK.length));

		if (this.model == PinpadModel.SP) {
			throw new UnsupportedOperationException(
					"Don't support this method");
		}

		byte[] rspCode = null;

		try {
			byte[] reqCmd = { 0x37, 0x63 };
			byte[] reqData;

			int offset = 0;
			// For a 16-byte key and a 10-byte KSN the body is 5 + 16 + 10 = 31 bytes.
			reqData = new byte[5 + encryptedIPEK.length + ksn.length];

			// 密钥加密方法
			if (loadKeyMode == LoadKeyMode.PLAIN) {
				reqData[offset++] = 0x00;
			} else {
				reqData[offset++] = (byte) params.getKekIndex();
			}

			// 目标密钥索引
			reqData[offset++] = (byte) ipekIndex;

			// 密钥数量
			reqData[offset++] = 0x01;

			// 加密密钥长度

			byte[] ekLen = InnerUtils.intToBytes(encryptedIPEK.length, 2,
					true);

			System.arraycopy(ekLen, 0, reqData, offset,
					ekLen.length);
			offset += ekLen.length;

			// 加密密钥
			System.arraycopy(encryptedIPEK, 0, reqData, offset,
					encryptedIPEK.length);
			offset += encryptedIPEK.length;

			// ksn
			System.arraycopy(ksn, 0, reqData, offset, ksn.length);
			offset += ksn.length;

			this.logger.debug("[loadIPEK]," + "reqData length:"
					+ reqData.length);
			rspCode = transport.sendAndReceive(reqCmd, reqData, 2000, true);

			this.logger.debug("[loadIPEK] rspCode:"
					+ (rspCode == null ? null : ISOUtils.hexString(rspCode)));

			// Missing or NAK replies throw inside the try and so return false.
			if (rspCode == null || rspCode[0] == FAILURE_CODE) {
				throw new DeviceRTException(-103,
						"loadIPEK failure,res="
								+ (rspCode == null ? "null" : InnerUtils
										.hexString(rspCode)));
			} else {
				transport.sendAck();
			}

			byte[] successPackage = { 0x37, 0x64 };
			if (Arrays.equals(new byte[] { rspCode[0], rspCode[1] },
					successPackage)) {
				if (Arrays.equals(new byte[] { rspCode[3], rspCode[4] },
						new byte[] { 0x30, 0x30 })) {
					return true;
				} else {

					this.logger.error("[loadIPEK]"
							+ "error code:"
							+ InnerUtils.hexString(new byte[] { rspCode[3],
									rspCode[4] }));
					return false;
				}

			} else {
				this.logger.error("[loadIPEK] message type error-------");
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Loads a master key. SP writes it in plain or through loadMasterKeyByMk for CUSTOM_ENCRYPT.
	 * SP_OVERSEAS sends command 0x35 0x30 with an algorithm code, key type 3, index, length, key
	 * and an optional 3-byte check value. Other models return true without sending anything.
	 */
	@Override
	public boolean loadMasterKey(LoadKeyMode mkMode,
			AlgorithmMode algorithmMode, int masterIndex, byte[] data,
			byte[] checkValue, LoadMKExtParams params) {

		this.logger.debug("[loadMasterKey] pinpadModel:" + this.model
				+ ";mkMode:" + mkMode + "; algorithmMode:" + algorithmMode
				+ ";loadMKExtParams:" + params);

		this.logger.debug("[loadMasterKey] " + "masterIndex:" + masterIndex
				+ ";inputData length:" + (data == null ? null : data.length) + "; checkValue:"
				+ (checkValue == null ? null : ISOUtils.hexString(checkValue)));

		// SP accepts only indexes 0-167 and non-null data.
		if (this.model == PinpadModel.SP) {
			if (masterIndex < 0
					|| masterIndex > 167) {
				this.logger
						.error("[loadMasterKey] Parameter error, master key is beyond the scope of 0-167.");
				return false;
			}

			if (data == null) {
				this.logger
						.error("[loadMasterKey] Parameter error, master key is null.");
				return false;
			}

			// A new master key clears the working key cache, so keys are sent again on next use.
			cachedKeyIndex = -1;
			cachedKeyIndex2 = -1;
			cachedCipherIndex = -1;
			cachedWorkingKeyType = null;

			switch (mkMode) {
			case PLAIN:
				if (writeMasterKey(data, masterIndex)) {
					return true;
				} else {
					this.logger
							.error("[loadMasterKey] load PLAIN master key failure.");
					return false;
				}
			// The KEK index defaults to DEFAULT_FLAG (1) and the algorithm to DES when not given.
			case CUSTOM_ENCRYPT:

				// 密钥加密索引
				int transKeyIndex = params == null ? DEFAULT_FLAG : params
						.getKekIndex();
				// 使用加密方法加载主密钥
				if (loadMasterKeyByMk(
						algorithmMode == null ? AlgorithmMode.DES : algorithmMode,
						data, masterIndex, transKeyIndex)) {
					return true;
				} else {
					this.logger
							.error("[loadMasterKey]load CUSTOM_ENCRYPT master key failure.");
					return false;
				}
			default:
				throw new UnsupportedOperationException(
						"Don`t support the loadkey mode");
			}

		} else if (this.model == PinpadModel.SP_OVERSEAS) {

			/**
			 * 如果校验值不为空，在密钥后面补充3字节校验值
			 */

			int offset = 0;
			byte[] result = null;
			byte[] reqCmd = { 0x35, 0x30 };
			switch (mkMode) {
			case PLAIN:

				// Six fixed bytes plus the key, plus 3 when the check value has at least 3 bytes.
				// A 16-byte key with a 4-byte check value gives 25, and only the first 3 check
				// bytes are sent.
				byte[] reqData = new byte[(data.length + 6) + (checkValue == null || checkValue.length < 3 ? 0 : 3)];

				offset = 0;
				if (mkMode == LoadKeyMode.PLAIN) {
					reqData[offset++] = 0x00;
				}

				// 设置算法
				if (algorithmMode == null) {
					// Algorithm code: SM4 3, AES 1, and DES, other values or null 2.
					reqData[offset++] = 0x02;
				} else {
					switch (algorithmMode) {
					case SM4:
						reqData[offset++] = 0x03;
						break;
					case AES:
						reqData[offset++] = 0x01;
						break;
					default:
						reqData[offset++] = 0x02;
						break;
					}
				}

				// 密钥索引
				reqData[offset++] = 0x03;
				// The 0x03 before this byte marks a master key, the same key-type position that
				// loadWorkingKey fills.
				reqData[offset++] = (byte) masterIndex;

				// 主密钥长度
				byte[] masterkeyLen = InnerUtils.intToBytes(data.length, 2,
						true);

				System.arraycopy(masterkeyLen, 0, reqData, offset,
						masterkeyLen.length);
				offset += masterkeyLen.length;

				// 主密钥
				System.arraycopy(data, 0, reqData, offset,
						data.length);
				offset += data.length;

				if (checkValue != null && checkValue.length >= 3) {
					System.arraycopy(checkValue, 0, reqData, offset,
						checkValue.length >= 3 ? 3 : checkValue.length);
					offset += checkValue.length >= 3 ? 3 : checkValue.length;
				}
				result = transport.sendAndReceive(reqCmd, reqData, 2000, true);

				if (result == null || result[0] == FAILURE_CODE) {
					this.logger
							.error("[loadMasterKey]load master key failed,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				} else {
					// The reply is acknowledged before its code is checked.
					transport.sendAck();

				}

				byte[] successPackage = {};
				if (Arrays.equals(new byte[] { result[0], result[1] },
						successPackage)) {
					if (Arrays.equals(new byte[] { result[3], result[4] },
							new byte[] { 0x30, 0x30 })) {

						this.logger.debug("[loadMasterKey] load master key success" );
						return true;

					} else {

						String answerCode = new String(new byte[] { result[3],
								result[4] });
						String error = "Error";
						if ("02".equals(answerCode)) {
							error = "General error";
						} else if ("42".equals(answerCode)) {
							error = "bad key tag";
						} else if ("43".equals(answerCode)) {
							error = "bad key index";
						} else if ("45".equals(answerCode)) {
							error = "bad data length ";
						} else if ("46".equals(answerCode)) {
							error = "Invalid block";
						}

						this.logger
								.error("[loadMasterKey]load master key failure: AnswerCode = "
										+ answerCode
										+ "ERROR = "
										+ error
										+ ",res="
										+ (result == null ? "null" : InnerUtils
												.hexString(result)));
						return false;
					}
				}

				else {
					this.logger
							.error("[loadMasterKey]load master key failure,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				}

			case CUSTOM_ENCRYPT:

				byte[] reqData2 = new byte[(data.length + 6) + (checkValue == null || checkValue.length < 3 ? 0 : 3)];
				offset = 0;

				// Unlike the PLAIN branch, this switch needs a non-null algorithmMode; switching
				// on a null enum throws NullPointerException.
				switch (algorithmMode) {
				case SM4:
					offset = 1;
					reqData2[offset] = 0x03;
					break;
				case AES:
					offset = 1;
					reqData2[offset] = 0x01;
					break;
				default:
					offset = 1;
					reqData2[offset] = 0x02;
					break;
				}
				// First byte is the KEK index, 1 when params is null.
				reqData2[0] = (byte) (params != null ? params.getKekIndex()
						: 1);
				reqData2[2] = 0x03;

				offset = 3;
				reqData2[offset++] = (byte) masterIndex;

				// 主密钥长度
				byte[] mkLen = InnerUtils.intToBytes(data.length, 2,
						true);

				System.arraycopy(mkLen, 0, reqData2, offset,
						mkLen.length);
				offset += mkLen.length;

				// 密钥
				System.arraycopy(data, 0, reqData2, offset, data.length);
				offset += data.length;


				if (checkValue != null && checkValue.length >= 3) {
					System.arraycopy(checkValue, 0, reqData2, offset,
						checkValue.length >= 3 ? 3 : checkValue.length);
					offset += checkValue.length >= 3 ? 3 : checkValue.length;
				}

				offset = 0;

				result = transport.sendAndReceive(reqCmd, reqData2, 2000, true);

				if (result == null || result[0] == FAILURE_CODE) {
					this.logger
							.error("[loadMasterKey]load encry master key failed,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				} else {
					transport.sendAck();

				}

				successPackage = new byte[] {};
				if (Arrays.equals(new byte[] { result[0], result[1] },
						successPackage)) {
					if (Arrays.equals(new byte[] { result[3], result[4] },
							new byte[] { 0x30, 0x30 })) {

						this.logger.debug("[loadMasterKey]" + "load master key success" );

						return true;

					} else {

						String answerCode = new String(new byte[] { result[3],
								result[4] });
						String error = "Error";
						if ("02".equals(answerCode)) {
							error = "General error";
						} else if ("42".equals(answerCode)) {
							error = "bad key tag";
						} else if ("43".equals(answerCode)) {
							error = "bad key index";
						} else if ("45".equals(answerCode)) {
							error = "bad data length ";
						} else if ("46".equals(answerCode)) {
							error = "Invalid block";
						}

						this.logger
								.error("[loadMasterKey]load master key failure: AnswerCode = "
										+ answerCode
										+ "ERROR = "
										+ error
										+ ",res="
										+ (result == null ? "null" : InnerUtils
												.hexString(result)));
						return false;
					}
				}

				else {
					this.logger
							.error("[loadMasterKey]load master key failure,res="
									+ (result == null ? "null" : InnerUtils
											.hexString(result)));
					return false;
				}

			default:
				throw new UnsupportedOperationException(
						"Don`t support the loadkey mode");

			}

		}

		else {
			return true;
		}

	}

    /**
     * @param rsaIndex      索引号
     * @param rsaModulus    modulus的二进制数据,
     * @param rsaExponent   exponent的二进制数据,
     */
    @Override
    public boolean loadRSA(int rsaIndex, int keyLength, byte[] rsaModulus, byte[] rsaExponent){
        //写入秘钥RSA索引
        byte cmdKeyIndex = (byte) rsaIndex;
        // rsaModulus and rsaExponent must be non-null; their lengths are read before either
        // branch. The three length fields are two bytes each.
        byte[] cmdKeyLength = InnerUtils.intToBytes(keyLength,2,true);
        logger.debug("[loadRSA] keyLength:"+ (cmdKeyLength == null?null: ISOUtils.hexString(cmdKeyLength)));
        byte[] cmdKeylenModulus = InnerUtils.intToBytes(rsaModulus.length,2,true);
        logger.debug("[loadRSA] moduleLen:"+ (cmdKeylenModulus == null?null:ISOUtils.hexString(cmdKeylenModulus)));
        byte[] cmdKeylenExponent = InnerUtils.intToBytes(rsaExponent.length,2,true);
        logger.debug("[loadRSA] exponentLen:"+ (cmdKeylenExponent == null?null:ISOUtils.hexString(cmdKeylenExponent)));
        if(model == PinpadModel.SP){
            try {
                // SP layout: 1B 67, index, key length, modulus length, modulus, exponent length,
                // exponent, 4 zero bytes, and 2 trailer bytes, which is 15 + modulus + exponent
                // bytes.
                byte[] sendData = new byte[1+1+1 + 2 +2 + rsaModulus.length + 2 + rsaExponent.length + 4+2];
                sendData[0] = 0x1b;

                //指令
                sendData[1] = 0x67;

                //索引号
                sendData[2] = cmdKeyIndex;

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
                // The second reply's last byte decides the result: 0xAA is success.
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
        // Overseas body: index, key length, modulus length, modulus, exponent length, exponent, 4
        // zero bytes. A 128-byte modulus with a 3-byte exponent gives 142 bytes.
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
        // The overseas pad must answer with a first byte of 0x06.
        if(rspCode == null || rspCode[0] != 0x06){
            logger.error("[loadRSA] load RSA failure,response code:" + (rspCode == null ? "null" : InnerUtils.hexString(rspCode)));
            return false;
        }
        transport.completeCommand();

        return true;
    }

    /**
     * Loads a working key. On SP only MAC keys go to the pad at once, into activeKeySlot, with an
     * optional check-value test; PIN and TRACK keys are only stored hex-encoded in the key file
     * for activateAndLoadKey and startExternalPinInput2 to load later. SP_OVERSEAS sends command
     * 0x35 0x30 with the master index, algorithm, key type, working index, key and optional check
     * value.
     */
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
            // Clearing the cache makes the next use send the stored key again, because the stored
            // value may have changed.
            cachedKeyIndex = -1;
            cachedKeyIndex2 = -1;
            cachedCipherIndex = -1;
            cachedWorkingKeyType = null;

                switch (wkType) {
                    case MAC:
                        switch (algorithmMode) {
                            case DES:
                                result = loadWorkingKeyIfChanged(0x31, masterKeyIndex, ExternalPinpadInput.activeKeySlot, workingKey, WorkingKeyType.MAC);
                                // When a check value is given, its result replaces the load
                                // result.
                                if (checkValue != null && checkValue.length > 0) {
                                    result = checkMacKcv(masterKeyIndex, ExternalPinpadInput.activeKeySlot, AlgorithmMode.DES, ISOUtils.hexString(checkValue));
                                }
                                // The MAC key is also stored; the result of that write is not
                                // checked.
                                writeKeyFile(masterKeyIndex, "MAC", InnerUtils.hexString(workingKey));
                                break;
                            case SM4:
                                result = loadWorkingKeyIfChanged(0x32, masterKeyIndex, ExternalPinpadInput.activeKeySlot, workingKey, WorkingKeyType.MAC);
                                if (checkValue != null && checkValue.length > 0) {
                                    result = checkMacKcv(masterKeyIndex, ExternalPinpadInput.activeKeySlot, AlgorithmMode.SM4, ISOUtils.hexString(checkValue));
                                }
                                writeKeyFile(masterKeyIndex, "MAC_SM4", InnerUtils.hexString(workingKey));
                                break;
                            default:
                                throw new UnsupportedOperationException("Don`t support the algorithmMode");
                        }
                        break;
                    case PIN:
                        switch (algorithmMode) {
                            case DES:
                                result = writeKeyFile(masterKeyIndex, "PIN", InnerUtils.hexString(workingKey));
                                break;
                            case SM4:
                                result = writeKeyFile(masterKeyIndex, "PIN_SM4", InnerUtils.hexString(workingKey));
                                break;
                            default:
                                throw new UnsupportedOperationException("Don`t support the algorithmMode");
                        }
                        break;
                    case TRACK:
                        switch (algorithmMode) {
                            case DES:
                                // Working key index 199 stores the key as the DATAENCRY key; every
                                // other index stores it as the TRACK key.
                                if(workingKeyIndex == 199){
                                    result = writeKeyFile(masterKeyIndex, "DATAENCRY", InnerUtils.hexString(workingKey));
                                }else {
                                    result = writeKeyFile(masterKeyIndex, "TRACK", InnerUtils.hexString(workingKey));
                                }
                                break;
                            case SM4:
                                if(workingKeyIndex == 199){
                                    result = writeKeyFile(masterKeyIndex, "DATAENCRY_SM4", InnerUtils.hexString(workingKey));
                                }else {
                                    result = writeKeyFile(masterKeyIndex, "TRACK_SM4", InnerUtils.hexString(workingKey));
                                }
                                break;
                            default:
                                throw new UnsupportedOperationException("Don`t support the algorithmMode");
                        }
                        break;
                    // Other key types make the SP branch return false.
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
            // Six fixed bytes plus the key, plus 3 for a check value of at least 3 bytes. A
            // 16-byte key with a check value gives 25.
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
            // Key type code: PIN 0, MAC 1, TRACK 2; others throw.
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

            // Missing or NAK replies return false.
            if (null == responData || (responData[0] == 0x15)) {
                logger.error("[loadWorkingKey]load working key failed,res=" + (null == responData ? "null" : InnerUtils.hexString(responData)));
                return false;
            }
            transport.completeCommand();

            if(!Arrays.equals(new byte[]{responData[0] ,responData[1]}, new byte[]{})){
                logger.error("[loadWorkingKey] load working key failed,res=" + (null == responData ? "null" : InnerUtils.hexString(responData)));
                return false;
            }

            // Non-"00" answers are mapped to text only for the log.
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

        // Models other than SP and SP_OVERSEAS also reach this line and return true.
        return true;
    }

    /**
     * @param plaintext RSA 加密/解密数据
     */
    @Override
    public byte[] rsaEncryDecry(int rsaIndex, byte[] plaintext){
        // Runs an RSA operation with a stored key. On SP it sends 1B 69 and parses a C0 02 reply
        // whose payload is itself length-prefixed. SP_OVERSEAS sends 0x37 0x6B and takes the
        // length-prefixed data after "00". A missing or NAK overseas reply throws.
        logger.debug("[rsaEncryDecry] index:"+rsaIndex+";data:"+ (plaintext==null?null:ISOUtils.hexString(plaintext)));
        // Only the SP branch checks for empty input.
        if(this.model == PinpadModel.SP){
            if(plaintext == null || plaintext.length < 1){
                logger.error("[rsaEncryDecry] input data shouldn't be null");
                return null;
            }
            logger.debug("[rsaEncryDecry] data.length:"+plaintext.length);
            // 1B 69, the key index, a two-byte length, the data, and 2 trailer bytes: 128 data
            // bytes make a 135-byte command.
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

            // The reply must start with C0 02 and have 00 00 at offsets 2-3.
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
                // The length at offsets 4-5 must equal everything after the 6 header bytes.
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
                    // A single-byte payload of 0x55 marks a failed operation.
                    if(Arrays.equals(result,bRsaU)){
                        // 加密失败,密文为U
                        result =  null;
                    }
                }

                // The payload carries its own two-byte length at offsets 1-2 and the RSA result
                // from offset 3. A 131-byte payload with length 128 returns 128 bytes.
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
            // Index, two-byte length, data. A null plaintext fails on this line, because only SP
            // checks it.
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
            // Response code 0x37 0x6C with answer "00" gives the result; its length is at offsets
            // 5-6 and the data starts at offset 7.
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

	/**
	 * Shows raw encoded lines on the pad. On SP it sends one 1B 'D' command per non-empty line and
	 * confirms each with a C0 02 frame. SP_OVERSEAS uses command 0x38 0x34 for up to two lines
	 * when the default locale is China, and 0x33 0x43 with all lines joined otherwise. Exceptions
	 * give false.
	 */
	@Override
	public boolean showMessage(List<byte[]> inputData) {
		boolean isShowMessadeSuccess = false;
		try {
			if (inputData == null || inputData.size() < 1) {
				logger.error("[showMessage] inputData should not be null");
				return false;
			}

			if (model == PinpadModel.SP) {
				// Line numbers count only the lines actually sent, so an empty first entry makes
				// the next line number 1.
				int index = 1;
				for (byte[] dataByte : inputData) {
					if (dataByte == null || dataByte.length <= 0) {
						continue;
					}

					// Confirmation frame that is sent after each line.
					byte[] order = new byte[]{(byte) 0xC0, (byte) 0x02,
							(byte) 0x00, (byte) 0x0A, (byte) 0x00,
							(byte) 0x01};
					// 显示
					byte[] message = new byte[dataByte.length + 5];
					message[0] = 0x1B;
					message[1] = 'D';
					// Only the first digit of the line number is sent.
					byte[] num = ("" + index).getBytes("gbk");
					message[2] = num[0];
					index++;
					System.arraycopy(dataByte, 0, message, 3, dataByte.length);
					message[message.length - 2] = 0x0D; // 回车
					message[message.length - 1] = 0x0A; // 换行

					// 向密码键盘发送要求显示信息的指令
					byte[] rspShowMsgEncode = transport.sendCommand(null, message, 2000, true);
					if (rspShowMsgEncode == null) {
						logger.error("[showMessage] Serial port communication failure");
						return false;
					}
					// 发送确认显示命令
					byte[] rspShowMsgCode = transport.sendRawCommand(order, 2000);
					logger.debug(
							"[showMessage] rspShowMsgCode=" + (rspShowMsgCode == null ? null : InnerUtils.hexString(rspShowMsgCode)));
					if (rspShowMsgCode == null) {
						continue;
					}
					// 应答最后一个字节为0xAA表示显示成功
					byte[] last = new byte[1];
					last[0] = rspShowMsgCode[rspShowMsgCode.length - 1];
					if (!Arrays.equals(last, new byte[]{(byte) 0xAA})) {
						return false;
					}
				}
				isShowMessadeSuccess = true;
			} else if (model == PinpadModel.SP_OVERSEAS) {
				// Only the default locale's country picks the command: "CN" in any case selects
				// the two-line form.
				boolean isCHina = Locale.getDefault().getCountry().equalsIgnoreCase("CN");
				if (isCHina) {
					// 国内版
					byte[] order = new byte[]{(byte) 0x38, (byte) 0x34};
					byte[] finalReqData = null;
					if (inputData == null) {
						return false;
					}
					// Layout: 01 00 00, a two-byte length, then the line bytes.
					if (inputData.size() == 1) {
						if ((inputData.get(0) == null) || inputData.get(0).length < 0) {
							return false;
						}
						byte[] finalReqData1 = new byte[5 + inputData.get(0).length];
						finalReqData1[0] = 0x01;
						finalReqData1[1] = 0x00;
						finalReqData1[2] = 0x00;
						byte[] b = InnerUtils.intToBytes(inputData.get(0).length, 2, true);
						System.arraycopy(b, 0, finalReqData1, 3, 2);
						System.arraycopy(inputData.get(0), 0, finalReqData1, 5, inputData.get(0).length);
						byte[] result = transport.sendCommand(order, finalReqData1, 2000, true);
						if (result != null && result[0] == 0x06) {
							return true;
						} else {
							logger.error("[showMessage] failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
							return false;
						}
					} else if (inputData.size() == 2) {
						// 两行之间以0x1C分隔
						if ((inputData.get(0) == null) || inputData.get(0).length < 0) {
							if ((inputData.get(1) == null) || inputData.get(1).length < 0) {
								return false;
							}
							// A null first line sends 0x1C followed by the second line; the length
							// counts the separator.
							finalReqData = new byte[5 + 1 + inputData.get(1).length];
							finalReqData[0] = 0x01;
							finalReqData[1] = 0x00;
							finalReqData[2] = 0x00;
							byte[] b = InnerUtils.intToBytes(inputData.get(1).length + 1, 2, true);
							System.arraycopy(b, 0, finalReqData, 3, 2);
							finalReqData[5] = 0x1c;
							System.arraycopy(inputData.get(1), 0, finalReqData, 5 + 1, inputData
									.get(1).length);
						} else {
							if ((inputData.get(1) == null) || inputData.get(1).length < 0) {
								finalReqData = new byte[5 + inputData.get(0).length];
								finalReqData[0] = 0x01;
								finalReqData[1] = 0x00;
								finalReqData[2] = 0x00;
								byte[] b = InnerUtils.intToBytes(inputData.get(0).length, 2, true);
								System.arraycopy(b, 0, finalReqData, 3, 2);
								System.arraycopy(inputData.get(0), 0, finalReqData, 5, inputData
										.get(0).length);
							} else {
								// Two lines are joined with one 0x1C between them; the length
								// counts both lines plus the separator.
								finalReqData = new byte[5 + inputData.get(0).length + 1 + inputData
										.get(1).length];
								finalReqData[0] = 0x01;
								finalReqData[1] = 0x00;
								finalReqData[2] = 0x00;
								byte[] b = InnerUtils.intToBytes(inputData.get(0).length + inputData.get(1).length + 1, 2, true);
								System.arraycopy(b, 0, finalReqData, 3, 2);
								System.arraycopy(inputData.get(0), 0, finalReqData, 5, inputData.get(0).length);
								finalReqData[5 + inputData.get(0).length] = 0x1c;
								System.arraycopy(inputData.get(1), 0, finalReqData, 5 + inputData.get(0).length + 1, inputData
										.get(1).length);
							}

						}
						byte[] result = transport.sendCommand(order, finalReqData, 2000, true);
						if (result != null && result[0] == 0x06) {
							return true;
						} else {
							logger.error("[showMessage] failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
							return false;
						}
					} else {
						return false;
					}
				} else {
					// More than two lines is allowed only in this form; the CN form returns false
					// for three or more.
					byte[] order = new byte[]{(byte) 0x33, (byte) 0x43};

					int bc = 0;
					byte[] finalReqData = null;
					// 每行数据后追加0x1C分隔符，依次拼接
					for (byte[] msg : inputData) {
						byte[] reqData = null;
						// An empty or null entry adds only its 0x1C, so ["AB", null] becomes
						// 'A','B',1C,1C.
						if (msg == null || msg.length <= 0) {
							reqData = new byte[]{0x1C};
							bc++;
						} else {
							reqData = new byte[msg.length + 1];
							System.arraycopy(msg, 0, reqData, 0, msg.length);
							bc += msg.length;
							byte[] b = new byte[]{0x1C};
							System.arraycopy(b, 0, reqData, msg.length, 1);
							bc += 1;
						}
						if (finalReqData == null || finalReqData.length <= 0) {
							logger.debug("[showMessage] offset2======" + bc);
							finalReqData = new byte[bc];
							System.arraycopy(reqData, 0, finalReqData, 0, reqData.length);
							logger.debug("[showMessage] finalReqData=" + InnerUtils.hexString(finalReqData));
						} else {
							logger.debug("[showMessage] offset2======" + bc);
							// The buffer is rebuilt at each step, keeping the earlier bytes and
							// appending the new line and its separator.
							byte[] lastData = new byte[finalReqData.length];
							System.arraycopy(finalReqData, 0, lastData, 0, finalReqData.length);
							logger.debug("[showMessage] lastData=" + InnerUtils.hexString(lastData));
							finalReqData = new byte[bc];
							System.arraycopy(lastData, 0, finalReqData, 0, lastData.length);
							logger.debug("[showMessage] finalReqData1=" + InnerUtils.hexString(finalReqData));
							System.arraycopy(reqData, 0, finalReqData, lastData.length, reqData.length);
							logger.debug("[showMessage] finalReqData2=" + InnerUtils.hexString(finalReqData));
						}
					}
					// A first reply byte of 0x06 is success.
					byte[] result = transport.sendCommand(order, finalReqData, 2000, true);
					if (result != null && result[0] == 0x06) {
						return true;
					} else {
						logger.error("[showMessage] Show message failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isShowMessadeSuccess;
	}

	/**
	 * Shows up to two lines as 16x16 dot-matrix text on an overseas pad of firmware V04.00.03 or
	 * later. On SP, and on older firmware, the exception thrown inside the try is caught and the
	 * method returns false. A list of more than two lines sends zero lengths and no bitmaps.
	 */
	@Override
	public boolean showMessage(List<String> messageList,
	                           MessageExtParams messageExtParams) {
		boolean isShowMessadeSuccess = false;

		try {
			if (messageList == null || messageList.size() < 1) {
				logger.error("[showMessage] inputData should not be null.");
				return false;
			}
			if (model == PinpadModel.SP) {

				throw new UnsupportedOperationException("Don't support this method [showMessage2].");

			} else if (model == PinpadModel.SP_OVERSEAS) {

				String version = getVersion();
				if (version != null
						&& "V04.00.03".compareTo(version) > 0) {
					throw new UnsupportedOperationException(
							"Don't support this method [showMessage2], the version must be greater than or equal to V04.00.03.");
				}

				byte[] order = new byte[]{(byte) 0x33, (byte) 0x36};
				byte[] finalReqData;
				byte[] lineArr1 = new byte[0];
				byte[] lineArr2 = new byte[0];
				int line1Len = 0;
				int line2Len = 0;
				FontUtils fontUtils = new FontUtils();
				// Each line is first cut to 16 width units by splitByBinaryLength; its width count
				// becomes the line's length byte.
				if (messageList.size() == 1) {
					if ((messageList.get(0) == null) || (messageList.get(0).length() <= 0)) {
						line1Len = 0;
						line2Len = 0;
						lineArr1 = new byte[0];
					} else {
						CodedMessage pr = splitByBinaryLength(messageList.get(0));
						lineArr1 = fontUtils.getDot_16x16(context, pr.getText());
						line1Len = pr.getCode();
						logger.debug("[showMessage] line1Len:" + line1Len + ", line1:" + pr.getText() + ", dot:" + ISOUtils.hexString(lineArr1));
					}
				} else if (messageList.size() == 2) {

					if ((messageList.get(0) == null) || (messageList.get(0).length() <= 0)) {
						line1Len = 0;
						lineArr1 = new byte[0];
					} else {
						CodedMessage pr = splitByBinaryLength(messageList.get(0));
						lineArr1 = fontUtils.getDot_16x16(context, pr.getText());
						line1Len = pr.getCode();
						logger.debug("[showMessage] line1Len:" + line1Len + ", line1:" + pr.getText() + ", dot:" + ISOUtils.hexString(lineArr1));
					}

					if ((messageList.get(1) == null) || (messageList.get(1).length() <= 0)) {
						line2Len = 0;
						lineArr2 = new byte[0];
					} else {
						CodedMessage pr = splitByBinaryLength(messageList.get(1));
						lineArr2 = fontUtils.getDot_16x16(context, pr.getText());
						line2Len = pr.getCode();
						logger.debug("[showMessage] line2Len:" + line2Len + ", line2Len:" + pr.getText() + ", dot:" + ISOUtils.hexString(lineArr2));
					}
				} else {
					line1Len = 0;
					line2Len = 0;
				}

				// 格式：行1长度 行2长度 行1点阵 0x1C 行2点阵 0x1C
				finalReqData = new byte[1 + 1 + lineArr1.length + 1 + lineArr2.length + 1];
				finalReqData[0] = (byte) line1Len;
				finalReqData[1] = (byte) line2Len;

				if (lineArr1.length == 0) {
					finalReqData[2] = 0x1C;
				} else {
					System.arraycopy(lineArr1, 0, finalReqData, 2, lineArr1.length);
					finalReqData[2 + lineArr1.length] = 0x1C;
				}
				if (lineArr2.length == 0) {
					finalReqData[2 + lineArr1.length + 1 + lineArr2.length] = 0x1C;
				} else {
					System.arraycopy(lineArr2, 0, finalReqData, 2 + lineArr1.length + 1, lineArr2.length);
					finalReqData[2 + lineArr1.length + 1 + lineArr2.length] = 0x1C;
				}

				// A 0x06 first byte is success and resets the transport.
				byte[] result = transport.sendCommand(order, finalReqData, 2000, true);
				if (result == null || result[0] != 0x06) {
					logger.error("[showMessage] Show message failure, the result:" + (result == null ? "null" : InnerUtils.hexString(result)));
					return false;
				} else {
					transport.reset();
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isShowMessadeSuccess;
	}

    /**
     * Starts PIN entry with a key on a worker thread and returns at once. SP with MKSK and DES or
     * SM4 goes to startExternalPinInput2. SP_OVERSEAS builds the '3','2' command with PAN, limits,
     * block selector and display lines, then reads the result either in one exchange or key by
     * key. Results arrive through the listener. Exceptions thrown on the worker thread outside the
     * try blocks produce no callback.
     */
    @Override
    public void startExternalPinInput(KeyManagement keyManagement, AlgorithmMode algorithmMode, int masterKeyIndex, int workingKeyIndex, String pan, int timeout, final PinInputListener pinInputListener, PinpadExtParams pinpadExtParams) {
        // The worker reads these fields as well as the parameters. The defaults chosen below are
        // written back to extParams.
        this.extParams = pinpadExtParams;
        // Both fields are written before the thread starts, and the worker reads them, not the
        // parameters.
        this.pan = pan;
        new Thread(new Runnable() {
            @Override
            public void run() {
                logger.debug("[startExternalPinInput] pinpadModel:" + model);
                logger.debug("[startExternalPinInput] keyManagement:" + keyManagement + "; algorithmMode:" + algorithmMode + "; masterKeyIndex:" + masterKeyIndex + "; workingKeyIndex:" + workingKeyIndex);
                logger.debug("[startExternalPinInput] extPanLen:" + (ExternalPinpadInput.this.pan == null ? "null" : String.valueOf(ExternalPinpadInput.this.pan.length())) + "; timeOut:" + timeout + ": pinInputListener:" + pinInputListener + "; pinpadExtParams:" + extParams);

                // Default parameters with limits 0-6: UNUSE_ACCOUNT when no PAN is given and
                // USE_ACCOUNT otherwise.
                if (extParams == null) {
                    // 未指定账号输入方式 如果有账号 走自动，如果账号为null 走手动方式
                    if (ExternalPinpadInput.this.pan == null) {
                        extParams = new PinpadExtParams(AccountInputType.UNUSE_ACCOUNT, 0, 6);
                    } else {
                        extParams = new PinpadExtParams(AccountInputType.USE_ACCOUNT, 0, 6);
                    }
                }

                if (model == PinpadModel.SP) {
                    if (keyManagement == KeyManagement.MKSK && algorithmMode == AlgorithmMode.DES) {
                        // USE_ACCOUNT passes the PAN; UNUSE_ACCOUNT passes null, which makes
                        // startExternalPinInput2 use its all-zero PAN.
                        if (extParams.getAcctInputType() == AccountInputType.USE_ACCOUNT) {
                            try {
                                startExternalPinInput2(0x31, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex, ExternalPinpadInput.this.pan, timeout, pinInputListener);
                            } catch (Exception e) {
                                pinInputListener.onError(-1, e.getMessage());
                            }
                        } else if (extParams.getAcctInputType() == AccountInputType.UNUSE_ACCOUNT) {
                            // 账号手动输入,不传卡号
                            try {
                                startExternalPinInput2(0x31, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex, null, timeout, pinInputListener);
                            } catch (Exception e) {
                                pinInputListener.onError(-1, e.getMessage());
                            }
                        } else {
                            logger.error("--------Don`t support this account type.----------");
                            pinInputListener.onError(-1, "Don`t support this account type.");
                            return;
                        }
                    } else if (keyManagement == KeyManagement.MKSK && algorithmMode == AlgorithmMode.SM4) {
                        if (extParams.getAcctInputType() == AccountInputType.USE_ACCOUNT) {
                            try {
                                startExternalPinInput2(0x32, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex, ExternalPinpadInput.this.pan, timeout, pinInputListener);
                            } catch (Exception e) {
                                pinInputListener.onError(-1, e.getMessage());
                            }
                        } else if (extParams.getAcctInputType() == AccountInputType.UNUSE_ACCOUNT) {
                            // 账号手动输入,不传卡号
                            try {
                                startExternalPinInput2(0x32, extParams.getInputMinLen(), extParams.getInputMaxLen(), masterKeyIndex, null, timeout, pinInputListener);
                            } catch (Exception e) {
                                pinInputListener.onError(-1, e.getMessage());
                            }
                        } else {
                            logger.error("--------Don`t support this account type.----------");
                            pinInputListener.onError(-1, "Don`t support this account type.");
                            return;
                        }
                    } else {
                        // Other key management or algorithm choices throw on the worker thread,
                        // and no callback is made.
                        throw new UnsupportedOperationException("Don`t support this key manage type or algorithm");
                    }
                } else if (model == PinpadModel.SP_OVERSEAS) { // 海外定制
                    if (extParams != null) {
                        byte[] pwdRange = extParams.getPwdRange();
                        if (pwdRange != null) {
                            byte[] startCode = {'B', 'H'};
                            // The password range is capped at 12 bytes and prefixed by its count.
                            // As in startPinInput, a non-"00" reply is only logged.
                            int len = pwdRange.length > 12 ? 12 : pwdRange.length;
                            byte[] reqData = new byte[1 + len];
                            reqData[0] = (byte) len;
                            System.arraycopy(pwdRange, 0, reqData, 1, len);
                            byte[] res = transport.exchange(startCode, reqData, timeout * 1000 + 1000, true);
                            logger.debug("startExternalPinInput: reqData=" + InnerUtils.hexString(reqData));
                            if (res == null || res[0] == 0x15) {
                                logger.error("set pwd range,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                                pinInputListener.onError(-1, "set pwd range,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                                return;
                            }
                            logger.debug("set pwdrange ....." + (res == null ? "null" : ISOUtils.hexString(res)));
                            byte[] tmp = new byte[2];
                            tmp[0] = res[0];
                            tmp[1] = res[1];
                            transport.reset();
                            if (Arrays.equals(tmp, new byte[]{'B', 'I'})) {
                                byte[] tmp1 = new byte[2];
                                tmp1[0] = res[3];
                                tmp1[1] = res[4];
                                if (Arrays.equals(tmp1, new byte[]{'0', '0'})) {
                                    logger.debug("set pwdrange succ");
                                } else {
                                    logger.debug("set pwdrange fail..");
                                }
                            } else {
                                logger.debug("set pwdrange fail");
                            }
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 默认pan为16个0
                    if (ExternalPinpadInput.this.pan == null || "".equals(ExternalPinpadInput.this.pan)) {
                        // A missing PAN becomes sixteen zeros.
                        logger.debug("[startExternalPinInput] Don't have pan.");
                        ExternalPinpadInput.this.pan = "0000000000000000";
                    }
                    // pan少于13位左边补位
                    if (pan != null && !"".equals(pan) && pan.length() < 13) {
                        // A short PAN is left-padded to 13 digits: "12345" becomes
                        // "0000000012345". It must be all digits, since Long.parseLong throws
                        // otherwise.
                        long tmpPan = Long.parseLong(pan);
                        ExternalPinpadInput.this.pan = String.format(Locale.CHINA, "%013d", tmpPan);
                        logger.debug("[startExternalPinInput] padding pan, length: " + ExternalPinpadInput.this.pan.length());
                    }
                    // The PAN's ASCII bytes go into the command as they are.
                    byte[] cmd = ExternalPinpadInput.this.pan.getBytes();
                    byte[] cmdEndCode = {'3', '2'};

                    byte[] text1 = null;
                    byte[] text2 = null;
                    byte[] text3 = null;
                    byte[] text4 = null;
                    // A null pinpadExtParams makes these calls fail inside the try, so all four
                    // lines stay null.
                    try {
                        if (pinpadExtParams.getFirstLineMessage() != null) {
                            text1 = pinpadExtParams.getFirstLineMessage().getBytes("GB2312");
                        }
                        if (pinpadExtParams.getSecondLineMessage() != null) {
                            text2 = pinpadExtParams.getSecondLineMessage().getBytes("GB2312");
                        }
                        if (pinpadExtParams.getThirdLineMessage() != null) {
                            text3 = pinpadExtParams.getThirdLineMessage().getBytes("GB2312");
                        }
                        if (pinpadExtParams.getFourthLineMessage() != null) {
                            text4 = pinpadExtParams.getFourthLineMessage().getBytes("GB2312");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int textCmdLen = 0;
                    if (text1 != null) {
                        textCmdLen += text1.length;
                    }
                    if (text2 != null) {
                        textCmdLen += text2.length;
                    }
                    if (text3 != null) {
                        textCmdLen += text3.length;
                    }
                    if (text4 != null) {
                        textCmdLen += text4.length;
                    }
                    // 14 fixed bytes plus the PAN and the line text. A 16-digit PAN with no text
                    // gives 30 bytes, with separators at 26-29.
                    byte[] reqData = new byte[14 + cmd.length + textCmdLen];
                    reqData[0] = (byte) workingKeyIndex;
                    // Byte 1: MKSK and IBM3624 give 0, AES 2, SM4 3; DUKPT gives 1; other types
                    // report an error.
                    switch (keyManagement) {
                    case MKSK:
                    case IBM3624:
                        reqData[1] = 0x00;
                        switch (algorithmMode) {
                        case AES:
                            reqData[1] = 0x02;
                            break;
                        case SM4:
                            reqData[1] = 0x03;
                            break;
                        }
                        break;
                    case DUKPT:
                        reqData[1] = 0x01;
                        break;
                    default:
                        logger.error("--------Don`t support this key manage type.---------");
                        pinInputListener.onError(-1, "Don`t support this key manage type.");
                        return;
                    }
                    reqData[2] = 0x00;
                    logger.debug("[startExternalPinInput] panLen：" + cmd.length);
                    System.arraycopy(cmd, 0, reqData, 3, cmd.length);
                    reqData[3 + cmd.length] = 0x1c;
                    reqData[4 + cmd.length] = 0x01;
                    reqData[5 + cmd.length] = 0x00;
                    reqData[6 + cmd.length] = (byte) extParams.getInputMaxLen();
                    // 1 disables the enter key only for PinConfirmType.DISABLE_ENTER; every other
                    // case sends 0.
                    if (extParams == null || extParams.getPinConfirmType() != PinConfirmType.DISABLE_ENTER) {
                        reqData[7 + cmd.length] = 0x0;
                    } else {
                        reqData[7 + cmd.length] = 0x1;
                    }
                    logger.debug("[startExternalPinInput] timeOut：" + timeout);
                    reqData[8 + cmd.length] = (byte) timeout;
                    // Byte 9 + PAN length: with SM4, IBM3624 gives 8 and others 6; with other
                    // algorithms, IBM3624 gives 7 and others 0.
                    switch (algorithmMode) {
                    case SM4:
                        if (keyManagement.equals(KeyManagement.IBM3624)) {
                            reqData[9 + cmd.length] = 8;
                        } else {
                            reqData[9 + cmd.length] = 6;
                        }
                        break;
                    default:
                        if (keyManagement.equals(KeyManagement.IBM3624)) {
                            reqData[9 + cmd.length] = 7;
                        } else {
                            reqData[9 + cmd.length] = 0;
                        }
                        break;
                    }

                    // display lines, each terminated by 0x1c
                    int copyIndex = 0;
                    // Each line is followed by a 0x1C, and the offsets grow by the lengths of the
                    // lines already copied.
                    if (text1 != null) {
                        copyIndex = text1.length;
                        System.arraycopy(text1, 0, reqData, 10 + cmd.length, text1.length);
                    }
                    reqData[10 + copyIndex + cmd.length] = 0x1c;

                    if (text2 != null) {
                        System.arraycopy(text2, 0, reqData, 11 + copyIndex + cmd.length, text2.length);
                        copyIndex += text2.length;
                    }
                    reqData[11 + copyIndex + cmd.length] = 0x1c;

                    if (text3 != null) {
                        System.arraycopy(text3, 0, reqData, 12 + copyIndex + cmd.length, text3.length);
                        copyIndex += text3.length;
                    }
                    reqData[12 + copyIndex + cmd.length] = 0x1c;

                    if (text4 != null) {
                        System.arraycopy(text4, 0, reqData, 13 + copyIndex + cmd.length, text4.length);
                        copyIndex += text4.length;
                    }
                    reqData[13 + copyIndex + cmd.length] = 0x1c;

                    byte[] res = null;
                    // Key-press mode reads the pad byte by byte so it can report each key press
                    // and backspace.
                    if (pinpadExtParams != null && pinpadExtParams.isKeyPress()) {
                        try {
                            transport.write(cmdEndCode, reqData);

                            int count = 0;
                            byte[] res0 = new byte[1];
                            // Waits for a 0x06 acceptance for up to 20 reads of up to 2 seconds
                            // each, with a 100 ms pause between reads.
                            do {
                                count++;
                                transport.read(res0, 1, 2000);
                                TimeUnit.MILLISECONDS.sleep(100);
                            } while (res0[0] != 0x06 && count != 20);
                            if (res0[0] != 0x06) {
                                pinInputListener.onError(-1, "Input pin failure,res1=" + ISOUtils.hexString(res0));
                                return;
                            }

                            // Each round sends '6','g' with 0x03, waits for acceptance, and then
                            // reads a 25-byte key report.
                            do {
                                cmdEndCode = new byte[]{'6', 'g'};
                                byte[] reqData1 = new byte[1];
                                reqData1[0] = 0x03;
                                transport.write(cmdEndCode, reqData1);
                                byte[] res1 = new byte[1];
                                count = 0;
                                boolean flag = false;
                                do {
                                    count++;
                                    transport.read(res1, 1, 2000);
                                    TimeUnit.MILLISECONDS.sleep(100);
                                } while (res1[0] != 0x06 && count != timeout / 2);
                                // Running out of tries after timeout/2 reads counts as a timeout;
                                // any other failure is an error.
                                if (res1[0] != 0x06) {
                                    if (count == timeout / 2) {
                                        logger.debug("onTimeout");
                                        pinInputListener.onTimeout();
                                    } else {
                                        pinInputListener.onError(-1, "Input pin failure,res2=" + ISOUtils.hexString(res1));
                                    }
                                    return;
                                }
                                byte[] res3 = new byte[25];
                                transport.read(res3, 25, 3000);
                                // A leading 0x06 shifts the report by one byte, so the byte is
                                // dropped and one more is read to keep 25.
                                if (res3[0] == 0x06) {
                                    logger.debug("respCode0: " + ISOUtils.hexString(res3));
                                    byte[] temp = new byte[25];
                                    System.arraycopy(res3, 1, temp, 0, 24);
                                    byte[] lastByte = new byte[1];
                                    transport.read(lastByte, 1, 3000);
                                    System.arraycopy(lastByte, 0, temp, 24, 1);
                                    res3 = temp;
                                }
                                logger.debug("respCode1: " + ISOUtils.hexString(res3));
                                // A leading 0x15 repeats the round.
                                if (res3[0] == 0x15) {
                                    continue;
                                }
                                if (!Arrays.equals(new byte[]{res3[3], res3[4]}, new byte[]{'6', 'h'}) || res3.length < 8) {
                                    pinInputListener.onError(-1, "Input pin failure,res3=" + ISOUtils.hexString(res3));
                                    return;
                                }
                                // Byte 7 is the key: enter, 'p' and esc end the loop, '*' calls
                                // onKeyPress, and 0x08 calls onBackspace.
                                switch (res3[7]) {
                                case 0x0d: // enter
                                    flag = true;
                                    break;
                                case 'p':
                                    flag = true;
                                    break;
                                case '*': // keypress
                                    logger.debug("onKeyPress");
                                    pinInputListener.onKeyPress();
                                    break;
                                case 0x08: // backspace
                                    logger.debug("onBackspace");
                                    pinInputListener.onBackspace();
                                    break;
                                case 0x1b: // esc
                                    flag = true;
                                    break;
                                }
                                TimeUnit.MILLISECONDS.sleep(50);
                                if (flag) {
                                    break;
                                }
                            } while (true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            pinInputListener.onError(-1, "Input pin failure, " + e.getMessage());
                            return;
                        }

                        // After the loop the final result is read as 32 bytes, and the 29 from
                        // offset 3 become the reply parsed below.
                        byte[] res4 = new byte[32];
                        res = new byte[29];
                        transport.read(res4, 32, 100);
                        System.arraycopy(res4, 3, res, 0, 29);
                        logger.debug("respCode2: " + ISOUtils.hexString(Arrays.copyOf(res, 7)));
                    } else {
                        // Without key-press mode one exchange waits the entry timeout plus one
                        // second.
                        res = transport.exchange(cmdEndCode, reqData, timeout * 1000 + 1000, true);
                    }
                    if (res == null || res[0] == 0x15) {
                        logger.error("Input pin failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        pinInputListener.onError(-1, "Input pin failure,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        return;
                    }
                    transport.reset();
                    byte[] tmp3 = new byte[2];
                    tmp3[0] = res[0];
                    tmp3[1] = res[1];
                    // Response code '3','3' with answer "00" is a result. Byte 5 '6' means cancel;
                    // '0' with byte 6 zero means confirmation with no PIN.
                    if (Arrays.equals(tmp3, new byte[]{'3', '3'})) {
                        byte[] tmp4 = new byte[2];
                        tmp4[0] = res[3];
                        tmp4[1] = res[4];
                        if (Arrays.equals(tmp4, new byte[]{'0', '0'})) {
                            logger.debug("[startExternalPinInput] Input pin successful，key value" + res[5]);
                            tmp4 = new byte[1];
                            tmp4[0] = res[5];
                            if (Arrays.equals(tmp4, new byte[]{'6'})) {
                                logger.info("[startExternalPinInput] Press cancel key");
                                pinInputListener.onCancel();
                                return;
                            } else if (Arrays.equals(tmp4, new byte[]{'0'}) && res[6] == 0x00) {
                                logger.debug("[startExternalPinInput] Press confirmation key");
                                pinInputListener.onFinish(0, new byte[0], null);
                                return;
                            } else {
                                // The PIN block is 16 bytes for SM4 and 8 otherwise, starting at
                                // offset 7. A zero length gives an empty block.
                                byte passLen = res[6];
                                logger.debug("[startExternalPinInput] Password length:" + passLen);
                                byte[] pin = null;
                                if (algorithmMode == AlgorithmMode.SM4) {
                                    pin = new byte[16];
                                } else {
                                    pin = new byte[8];
                                }
                                if (passLen > 0) {
                                    System.arraycopy(res, 7, pin, 0, pin.length);
                                    logger.debug("[startExternalPinInput] Get pin，response length" + pin.length);
                                } else {
                                    pin = new byte[0];
                                }
                                byte[] ksn = null;
                                // DUKPT replies carry a 10-byte KSN right after the PIN block.
                                if (keyManagement == KeyManagement.DUKPT) {
                                    ksn = new byte[10];
                                    System.arraycopy(res, 7 + pin.length, ksn, 0, 10);
                                }
                                pinInputListener.onFinish(pin.length, pin, ksn);
                                return;
                            }
                        }
                        String errorInfo = "Error";
                        logger.error("[startExternalPinInput] Input pin failure");
                        String errorCode = new String(new byte[]{res[3], res[4]});
                        // Answer "04" means cancel and "01" timeout; other codes are reported as
                        // -103 with their text.
                        if ("02".equals(errorCode)) {
                            errorInfo = "General error";
                        } else if ("04".equals(errorCode)) {
                            // cancelled key pressed
                            pinInputListener.onCancel();
                            return;
                        } else if ("42".equals(errorCode)) {
                            errorInfo = " Bad Key Tag";
                        } else if ("43".equals(errorCode)) {
                            errorInfo = "Bad Key Index";
                        } else if ("01".equals(errorCode)) {
                            // time out
                            pinInputListener.onTimeout();
                            return;
                        }
                        logger.error("[startExternalPinInput] Input pin failure,errorInfo:" + errorInfo);
                        pinInputListener.onError(-103, errorInfo);
                        return;
                    } else {
                        logger.error("[startExternalPinInput] input pin  failed,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        pinInputListener.onError(-103, "input pin  failed,res=" + (res == null ? "null" : InnerUtils.hexString(res)));
                        return;
                    }
                }
            }
        }).start();
    }

	/**
	 * Offline PIN entry on a worker thread. Depending on the firmware version it sends either the
	 * 'd','A' command with an optional RSA modulus, exponent and tip message, or the 'd','8'
	 * command followed by a native verification step. Results arrive through the listener. On SP
	 * the exception is caught and reported as onError(-1); other non-overseas models return with
	 * no callback.
	 */
	@Override
	public void startOfflinePinInput(final int keyIndex,
                                     final AlgorithmMode algorithmMode, final int timeout,
                                     final byte[] modulus, final byte[] exponent,
                                     final PinInputListener pinInputListener, final PinpadExtParams pinpadExtParams) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					logger.debug("[startOfflinePinInput] algorithmMode:"+algorithmMode);
					logger.debug("[startOfflinePinInput],keyIndex:"+keyIndex+";timeout:"+timeout
							+";pinInputListener:"+pinInputListener+";pinpadExtParams:"+pinpadExtParams+";modulus:"
								+(modulus == null? null : ISOUtils.hexString(modulus)+";exponent:"+(exponent == null? null : ISOUtils.hexString(exponent))));
					if(model == PinpadModel.SP){
						logger.error("[startOfflinePinInput] unsupport this operation");
						throw new UnsupportedOperationException("unsupport this operation");
					}else if(model != PinpadModel.SP_OVERSEAS){
						return;
					}
					String version = getVersion();
					if(version != null && version.startsWith("") && "".compareTo(version) <= 0){
						logger.debug("[startOfflinePinInput]version:"+version);
						/**
						 * Subcode fixed to 64 ,'d'
						 */
						byte[] offlinePinExCode = {'d','A'};
						// Defaults: maximum length 12 and a 6-byte base body. A tip message adds
						// its length to that base.
						byte lenCipher = 0x01;
						byte maxLen = 12;
						byte[] tipMsg = null;
						int tipMsgLen = 6;
						if(pinpadExtParams!=null){
							if(pinpadExtParams.getTipMsg() != null){
								tipMsg = pinpadExtParams.getTipMsg();
								tipMsgLen = tipMsgLen + tipMsg.length;
							}
							/**
							 * The default maxLen is 0x0C
							 */
							if(pinpadExtParams.getInputMaxLen() > 0){
								maxLen = (byte) pinpadExtParams.getInputMaxLen();
							}
						}
						byte[] reqData = new byte[tipMsgLen];
						byte[] timeOutBytes = InnerUtils.intToBytes(timeout, 2, true);
						// Base body: maximum length, a two-byte timeout, and three zero bytes.
						reqData[0] = maxLen;
						System.arraycopy(timeOutBytes,0,reqData,1,2);
						reqData[3] = 0x00;
						reqData[4] = 0x00;
						reqData[5] = 0x00;
						logger.debug("[startOfflinePinInput] timeOutBytes:"+(timeOutBytes == null? null : ISOUtils.hexString(timeOutBytes)));
						logger.debug("[startOfflinePinInput] modulus:"+(modulus == null? null : ISOUtils.hexString(modulus))
								+"; exponent:"+(exponent == null ? null : ISOUtils.hexString(exponent)));
						//Both modulus and exponent are sent, each preceded by its length
						if(exponent != null && modulus != null){
							// With both keys: maximum length, timeout, modulus length, modulus,
							// exponent length, exponent, tip length and tip. A 128-byte modulus
							// with a 3-byte exponent and no tip gives 137 bytes.
							logger.debug("[startOfflinePinInput] modulus.length:"+modulus.length+"; exponent.length:"+exponent.length);
							lenCipher = (byte) modulus.length;
							byte lenExponent = (byte) exponent.length;
							reqData = new byte[tipMsgLen + modulus.length+ exponent.length];
							reqData[0] = maxLen;
							System.arraycopy(timeOutBytes, 0, reqData, 1, 2);
							reqData[3] = lenCipher;
							System.arraycopy(modulus, 0, reqData, 4, modulus.length);
							reqData[4+modulus.length] = lenExponent;
							System.arraycopy(exponent, 0, reqData, 5 + modulus.length, exponent.length);
							if(tipMsg != null && tipMsg.length>0){
								reqData[5+modulus.length+exponent.length] = (byte) tipMsg.length;
								System.arraycopy(tipMsg, 0, reqData, 6+ modulus.length + exponent.length, tipMsg.length);
							}else{
								reqData[5+modulus.length+exponent.length] = 0x00;
							}
						}else if(exponent != null && (modulus == null || (modulus != null&&modulus.length<=0))){
							// Exponent only: the modulus length byte is 0 and the exponent length
							// and bytes follow at offset 4.
							reqData = new byte[tipMsgLen + exponent.length];
							logger.debug("[startOfflinePinInput] exponent.length:"+exponent.length);
							lenCipher = (byte) exponent.length;
							reqData[0] = maxLen;
							System.arraycopy(timeOutBytes, 0, reqData, 1, 2);
							reqData[3] = 0x00;
							reqData[4] = lenCipher;
							System.arraycopy(exponent, 0, reqData, 5, exponent.length);
							if(tipMsg != null && tipMsg.length>0){
								reqData[exponent.length+5] = (byte) tipMsg.length;
								System.arraycopy(tipMsg, 0, reqData, 6+ exponent.length, tipMsg.length);
							}else{
								reqData[exponent.length+5] = 0x00;
							}
						}else if(modulus != null && (exponent == null|| (exponent!=null&&exponent.length <= 0))){
							// Modulus only: the exponent length byte after the modulus is 0.
							lenCipher = (byte) modulus.length;
							logger.debug("[startOfflinePinInput] modulus.length:"+modulus.length);
							reqData = new byte[tipMsgLen + modulus.length];
							reqData[0] = maxLen;
							System.arraycopy(timeOutBytes, 0, reqData, 1, 2);
							reqData[3] = lenCipher;
							System.arraycopy(modulus, 0, reqData, 4, modulus.length);
							reqData[4+modulus.length] = 0x00;
							if(tipMsg != null && tipMsg.length>0){
								reqData[modulus.length+5] = (byte) tipMsg.length;
								System.arraycopy(tipMsg, 0, reqData, 6+ modulus.length, tipMsg.length);
							}else{
								reqData[modulus.length+5] = 0x00;
							}
						}
						logger.debug("[startOfflinePinInput] reqData :"+ISOUtils.hexString(reqData));
						byte[] res = transport.transmit(offlinePinExCode, reqData,timeout*1000+1000,true);
						// Missing or NAK replies throw and are reported through the catch as
						// onError(-1).
						if (res == null ||res[0] == FAILURE_CODE) {
							throw new DeviceRTException(-103, "Input pin failure,res="+(res != null ? InnerUtils.hexString(res) : "null"));
						}
						transport.reset();
						if(Arrays.equals(new byte[]{res[0],res[1]},new byte[]{})){
							if (Arrays.equals(new byte[]{res[3],res[4]},new byte[]{0x30,0x30})){
								logger.debug("[startOfflinePinInput]Input pin successful，key value"+res[5]);
								// Byte 5 of 0x36 means cancel; 0x30 with byte 6 zero means
								// confirmation with no PIN.
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x36})){
									logger.info("[startOfflinePinInput]Press cancel key");
									pinInputListener.onCancel();
									return;
								}
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x30})){
									if(res[6] == 0x00){
										logger.debug("[startOfflinePinInput]Press confirmation key");
										byte[] pinblock = new byte[]{};
										pinInputListener.onFinish(0,pinblock, null);
										return;
									}
								}
								// Any other success returns the two bytes at offsets 5-6.
								byte pinblockLen = 2;
								logger.debug("[startOfflinePinInput]Password length:"+2);
								byte[] pinblock = new byte[pinblockLen];
								System.arraycopy(res,5,pinblock,0,pinblockLen);
								logger.debug("[startOfflinePinInput]Get pin，response"+InnerUtils.hexString(pinblock));
								pinInputListener.onFinish(pinblockLen,pinblock, null);
								return;
							}else{
								logger.debug("[startOfflinePinInput] Input pin failure");
								String errorInfo = "Error";
								String errorCode = new String(new byte[]{res[3],res[4]});
								// Answer "03" means timeout and "05" cancel in this command,
								// unlike the "01" timeout of the online commands.
								if("01".equals(errorCode)){
									errorInfo = "Parameter Error";
								}else if("03".equals(errorCode)){
									pinInputListener.onTimeout();;
									return;
								}else if("04".equals(errorCode)){
									errorInfo = "Other Error";
								}else if("05".equals(errorCode)){
									pinInputListener.onCancel();
									return;
								}else if("42".equals(errorCode)){
									errorInfo = " Bad Key Tag";
								}else if("43".equals(errorCode)){
									errorInfo = "Bad Key Index";
								}else if("45".equals(errorCode)){
									errorInfo = "Command Len Error";
								}
								logger.error("[startOfflinePinInput] errorInfo:"+errorInfo);
								pinInputListener.onError(-2, errorInfo);
								return;
							}
						}else{
							pinInputListener.onError(-2, "input pin  failed,res="+(res != null ? InnerUtils.hexString(res) : "null"));
							return;
						}
					}else{
						// The 'd','8' command carries this fixed 19-digit card number.
						String cardno= "1111111111111111111";
						byte[] cipherPan = cardno.getBytes();
						byte[] exCode = {'d','8'};
						byte[] firstLineMessage = null;
						byte[] secondLineMessage = null;
						byte[] thirdLineMessage = null;
						byte[] fourthLineMessage = null;
						try {
							if(pinpadExtParams != null && pinpadExtParams.getFirstLineMessage() != null){
								firstLineMessage  = pinpadExtParams.getFirstLineMessage().getBytes("");
							}
							if(pinpadExtParams != null && pinpadExtParams.getSecondLineMessage() != null){
								secondLineMessage = pinpadExtParams.getSecondLineMessage().getBytes("");
							}
							if(pinpadExtParams != null && pinpadExtParams.getThirdLineMessage() != null){
								thirdLineMessage = pinpadExtParams.getThirdLineMessage().getBytes("");
							}
							if(pinpadExtParams != null && pinpadExtParams.getFourthLineMessage() != null){
								fourthLineMessage = pinpadExtParams.getFourthLineMessage().getBytes("");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						int textLen = 0;
						if(firstLineMessage != null){
							textLen = textLen+firstLineMessage.length;
						}
						if(secondLineMessage != null){
							textLen = textLen+secondLineMessage.length;
						}
						if(thirdLineMessage != null){
							textLen = textLen+thirdLineMessage.length;
						}
						if(fourthLineMessage != null){
							textLen = textLen+fourthLineMessage.length;
						}
						logger.debug("[startOfflinePinInput] textLength:"+textLen);
						// 11 fixed bytes plus the card number and the lines; with no lines that is
						// 30 bytes.
						byte[] reqData = new byte[11+cipherPan.length + textLen];
						// 1 asks for plain entry; getUsePinKey switches it to 0 for cipher entry.
						reqData[0] = DEFAULT_FLAG; //plain
						if(pinpadExtParams != null && pinpadExtParams.getUsePinKey()){
							reqData[0] = 0x00; //cipher
						}
						reqData[1] = (byte) keyIndex;
						// Mode code DES 0, AES 1, SM4 2; other algorithms throw before anything is
						// sent. The same code goes to NDK_SecVerifyPIN.
						byte mode = -1;
						if(algorithmMode == AlgorithmMode.DES){
							mode = 0x00;
							reqData[2]  = mode;
						}else if(algorithmMode == AlgorithmMode.AES){
							mode = 0x01;
							reqData[2]  = mode;
						}else if(algorithmMode == AlgorithmMode.SM4){
							mode = 0x02;
							reqData[2]  = mode;
						}else{
							throw new UnsupportedOperationException("unsupport this AlgorithmMode");
						}
						reqData[3] = (byte) cipherPan.length;
						System.arraycopy(cipherPan, 0, reqData, 4, cipherPan.length);
						byte maxLen = 12;
						if(pinpadExtParams!=null && pinpadExtParams.getInputMaxLen() > 0){
							maxLen = (byte) pinpadExtParams.getInputMaxLen();
						}
						reqData[4+cipherPan.length] = maxLen;
						reqData[5+cipherPan.length] = 0x00;
						reqData[6+cipherPan.length] = (byte) timeout ;
						int textIndex = 0;
						int firstIndex = 0;
						int secondIndex = firstIndex;
						int thirdIndex = secondIndex;
						int fourthIndex = thirdIndex;
						// each display line is terminated by 0x1c
						if(firstLineMessage != null){
							// Lines follow the timeout, each closed by 0x1C, with offsets advanced
							// by the earlier lines' lengths.
							System.arraycopy(firstLineMessage,0,reqData,7+cipherPan.length,firstLineMessage.length);
							firstIndex = firstLineMessage.length;
						}
						textIndex = textIndex+firstIndex;
						reqData[7+cipherPan.length+textIndex] = 0x1c;
						if(secondLineMessage != null){
							System.arraycopy(secondLineMessage,0,reqData,8+cipherPan.length+textIndex,secondLineMessage.length);
							secondIndex = secondLineMessage.length;
						}
						textIndex = textIndex+secondIndex;
						reqData[8+cipherPan.length+textIndex] = 0x1c;
						if(thirdLineMessage != null){
							System.arraycopy(thirdLineMessage,0,reqData,9+cipherPan.length+textIndex,thirdLineMessage.length);
							thirdIndex = thirdLineMessage.length;
						}
						textIndex = textIndex+thirdIndex;
						reqData[9+cipherPan.length+textIndex] = 0x1c;
						if(fourthLineMessage != null){
							System.arraycopy(fourthLineMessage,0,reqData,10+cipherPan.length+textIndex,fourthLineMessage.length);
							fourthIndex = fourthLineMessage.length;
						}
						textIndex = textIndex+fourthIndex;
						reqData[10+cipherPan.length+textIndex] = 0x1c;
						logger.debug("[startOfflinePinInput] reqData:"+ISOUtils.hexString(reqData));

						byte[] res = transport.transmit(exCode, reqData,timeout*1000+1000,true);
						if (res == null || res[0] == FAILURE_CODE) {
							throw new DeviceRTException(-103, "Input pin failure,res="+(res != null ? InnerUtils.hexString(res) : "null"));
						}
						transport.reset();
						if(Arrays.equals(new byte[]{res[0],res[1]},new byte[]{})){

							if (Arrays.equals(new byte[]{res[3],res[4]},new byte[]{0x30,0x30})){
								logger.debug("[startOfflinePinInput]Input pin successful，key value"+res[5]);
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x36})){
									logger.info("[startOfflinePinInput]Press cancel key");
									pinInputListener.onCancel();
									return;
								}
								if(Arrays.equals(new byte[]{res[5]},new byte[]{0x30})){
									if(res[6] == 0x00){
										logger.debug("[startOfflinePinInput]Press confirmation key");
										byte[] pinblock = new byte[]{};
										pinInputListener.onFinish(0,pinblock, null);
										return;
									}
								}
								byte pinblockLen = res[6];
								logger.debug("[startOfflinePinInput]Password length:"+pinblockLen);
								// The PIN block is 8 bytes, or 16 for AES and SM4, starting at
								// offset 7.
								byte[] pinblock = new byte[8];
								if(algorithmMode != null && 
										(algorithmMode == AlgorithmMode.AES || algorithmMode ==AlgorithmMode.SM4)){
									pinblock = new byte[16];
								}
								System.arraycopy(res,7,pinblock,0,pinblock.length);
								logger.debug("[startOfflinePinInput]Get pin，response"+InnerUtils.hexString(pinblock));
								// The byte after the block gives the length of the encrypted PIN
								// key that follows it.
								byte encryptedPinKeyLen = res[7+pinblock.length];
								logger.debug("encryptedPinKeyLen:"+ (int) encryptedPinKeyLen);
								byte[] encryptedPinKey = new byte[encryptedPinKeyLen];
								System.arraycopy(res,8+pinblock.length,encryptedPinKey,0,encryptedPinKeyLen);
								logger.debug("[startOfflinePinInput]encryptedPinKey:"+ISOUtils.hexString(encryptedPinKey));
								ST_SEC_RSA_KEY rsaKey = null;
								int offlinePinType = 0;
								// When an exponent is given, an RSA key is built from modulus and
								// exponent and the verification type becomes 1. Its bit count is
								// the modulus length times 8: 128 bytes give 1024.
								if(exponent != null){
									offlinePinType = 1;
									rsaKey = new ST_SEC_RSA_KEY();
									rsaKey.usBits = modulus.length*8;
									rsaKey.sExponent = exponent;
									rsaKey.sModulus = modulus;

								}
								byte[] finalPinBlock = new byte[16];
								byte[] cipherPan2 = "".getBytes();
								logger.debug("[startOfflinePinInput] cipherPan:"+ISOUtils.hexString(cipherPan2)
								   		+";offlinePinType:"+offlinePinType);
								logger.debug("[startOfflinePinInput] rsaKey:"+rsaKey);
								// The native call verifies the entered PIN and writes a 16-byte
								// block into finalPinBlock.
								int ret = NdkApiManager.getNdkApiManager().getSecN().NDK_SecVerifyPIN((byte)keyIndex,mode,encryptedPinKeyLen,
												encryptedPinKey, cipherPan2,pinblock.length,pinblock, rsaKey,finalPinBlock,(byte)offlinePinType);
							
								// A return of 0 passes the first 8 bytes of the final block to
								// onFinish; any other value is reported as onError(-1).
								if(ret == 0){
									byte[] enPin = new byte[8];
									//result 8 bytes
									System.arraycopy(finalPinBlock,0,enPin,0,8);

									logger.debug("[startOfflinePinInput] finalPinBlock length:"+enPin.length);
									pinInputListener.onFinish(8, enPin, null);
									return;
								}else{
									logger.error("[startOfflinePinInput] NDK_SecVerifyPIN failed,ret="+ret);
									pinInputListener.onError(-1, "NDK_SecVerifyPIN failed,ret="+ret);
									return;
								}
							}else{
								logger.debug("[startOfflinePinInput] Input pin failure");
								String errorInfo = "Error";
								String errorCode = new String(new byte[]{res[3],res[4]});
								if("02".equals(errorCode)){
									errorInfo = "General error";
								}else if("04".equals(errorCode)){
									pinInputListener.onCancel();
									return;
								}else if("42".equals(errorCode)){
									errorInfo = " Bad Key Tag";
								}else if("43".equals(errorCode)){
									errorInfo = "Bad Key Index";
								}
								logger.error("[startOfflinePinInput] errorInfo:"+errorInfo);
								pinInputListener.onError(-2, errorInfo);
								return;
							}
						}else{
							pinInputListener.onError(-2, "input pin  failed,res="+(res != null ? InnerUtils.hexString(res) : "null"));
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					pinInputListener.onError(-1,
							e + "");
					return;
				}
			}
		}).start();
	}

}
