/*
 * Builds EMV terminal parameters from TLV byte buffers and hands them to the POS EMV core: CAPK
 * buffers become PosEmvCapk or PosEmvSmCapk records, and AID buffers become a contact
 * PosEmvAppList and a contactless PosEmvAppList2. Each loader walks the buffer one element at a
 * time, copies the values of recognised tags into the record, skips other tags, sets a few fixed
 * defaults and then submits the record. The static emvCoreManager is created and initialised in
 * getInstance, so the loader must be obtained there before any load or delete call. CAPKs from
 * LoadCAPKParam and contactless AIDs are also pushed to EmvParamManager when the SDK configuration
 * enables overseas cards. Each parse that reaches its end raises the AID or CAPK flag in
 * GlobalConfig.
 */
package com.tormerix.utils;

import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.bw.jni.EmvParamManager;
import com.bw.jni.entity.PosEmvAppList2;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCapk;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvSmCapk;

public class EmvParamLoader {
    /**
     * Shared loader returned by getInstance, created on its first call.
     */
    private static EmvParamLoader instance = null;
    /**
     * Used by every instance method; it stays null until getInstance runs, so a load or delete
     * reached before that dereferences null.
     */
    private static PosEmvCoreManager emvCoreManager = null;

    /**
     * Returns the shared loader and makes sure the core manager exists and its environment has
     * been initialised.
     */
    public static EmvParamLoader getInstance() {
        if (null == instance) {
            instance = new EmvParamLoader();
        }
        // Checked separately from instance so that EmvEnvInit runs once, on the first call that
        // finds the manager unset.
        if (null == emvCoreManager) {
            emvCoreManager = PosEmvCoreManager.getDefault();
            emvCoreManager.EmvEnvInit();
        }
        return instance;
    }

    /**
     * Removes every CAPK and then every supported application from the core. The CAPK deletion
     * status is dropped, and only the application deletion status is returned.
     */
    public int DeleteAllTerParamFile() {
        emvCoreManager.EmvDelAllCapk();
        return emvCoreManager.EmvDelAllTermSptApp();
    }

    /**
     * Passes an already built contact application record straight to the core and returns its
     * status, without setting the GlobalConfig flag.
     */
    public int LoadAIDParam(PosEmvAppList appParam) {
        return emvCoreManager.EmvAddTermSptApp(appParam);
    }

    /**
     * Feeds the same TLV buffer to both AID parsers. The contactless result is ignored, so a
     * buffer that fails there still reaches the contact parser, and the contact parser's status is
     * what this method returns.
     */
    public int LoadAIDParam(byte[] buffer, int len, byte[] capability, byte[] contactlessCapability, byte[] exCapability) {
        SdkLog.si(this.getClass(), "AID[" + len + "]" + HexUtil2.hex2DebugHexString(buffer, len));
        //加载非接AID
        LoadContactlessAIDParam(buffer, len, contactlessCapability);
        //加载接触式AID
        return LoadContactAIDParam(buffer, len, capability, exCapability);
    }

    /**
     * 加载公钥
     *
     * @param keyParam
     * @return
     */
    public int LoadCAPKParam(PosEmvCapk keyParam) {
        // Adds a ready-made CAPK record directly. It skips the GlobalConfig flag and the
        // overseas-card copy that the buffer overload performs.
        return emvCoreManager.EmvAddCapk(keyParam);
    }

    /**
     * 加载公钥参数
     *
     * @param buffer : TLV格式的公钥参数
     * @param len    : buffer的数据长度
     * @return 0 : 添加成功
     * < 0 : 添加失败
     */
    public int LoadCAPKParam(byte[] buffer, int len) {
        SdkLog.si(this.getClass(), "CAPK[" + len + "]" + HexUtil2.hex2DebugHexString(buffer, len));
        PosEmvCapk capkParam = new PosEmvCapk();
        new PosEmvCapk();
        int offset = 0;
        // The walk is bounded by len, while the overrun check below compares against
        // buffer.length.
        while (offset < len) {
            // TLVParse yields {tag, value offset, value length}, and the offset is absolute within
            // buffer. For example, {0x9F22, 3, 1} means the value is buffer[3], and the next
            // element starts at 3 + 1 = 4.
            short[] tlv = TlvUtil2.TLVParse(buffer, offset);

            if (tlv == null || tlv.length != 3) return -1;

            // Rejects an element whose value would run past the end of the array, failing the
            // whole load.
            if (buffer.length < (tlv[1] + tlv[2])) return -1;

            final short offset1 = tlv[1];
            final short len2 = tlv[2];
            byte[] buffer2 = new byte[len2];
            System.arraycopy(buffer, offset1, buffer2, 0, len2);


            // Tags come back as shorts, so two-byte tags above 0x7FFF arrive negative. Each case
            // constant is cast to short so that, for example, 0x9F06 matches its sign-extended
            // form. Unrecognised tags are skipped.
            switch (tlv[0]) {
                case (short) 0x9F06: //RID
                    System.arraycopy(buffer2, 0, capkParam.RID, 0, len2);
                    break;
                case (short) 0x9F22: //公钥索引
                    // Only the first byte is used, and a zero-length value throws
                    // ArrayIndexOutOfBoundsException.
                    capkParam.KeyID = buffer2[0];
                    break;
                case (short) 0xDF02: //公钥模
                    // A modulus longer than 248 bytes fails the whole load before anything is
                    // copied.
                    if (len2 > 248) return -1;

                    capkParam.ModulLen = (int) (tlv[2]);
                    System.arraycopy(buffer2, 0, capkParam.Modul, 0, len2);
                    break;
                case (short) 0xDF04: //公钥指数
                    capkParam.ExponentLen = (int) (tlv[2]);
                    System.arraycopy(buffer2, 0, capkParam.Exponent, 0, len2);
                    break;
                case (short) 0xDF03: //公钥校验值
                    System.arraycopy(buffer2, 0, capkParam.CheckSum, 0, len2);
                    break;
                case (short) 0xDF06: //哈希算法标识
                    capkParam.HashInd = buffer2[0];
                    break;
                case (short) 0xDF07: //公钥算法标识
                    capkParam.ArithInd = buffer2[0];
                    // 算法标识为4时按国密公钥加载
                    if (capkParam.ArithInd == 4) {
                        return LoadSm4CAPKParam(buffer, len);
                    }
                    break;
                case (short) 0xDF05: //有效期
                    // For an 8-byte value, the first two bytes are skipped and the remaining six
                    // ASCII characters are converted to BCD. For a 4-byte value, the first byte is
                    // skipped and the other three are copied unchanged. Any other length leaves
                    // ExpDate untouched.
                    if (tlv[2] == 8) {
                        byte[] date2 = new byte[6];
                        System.arraycopy(buffer2, 2, date2, 0, 6);
                        byte[] date3 = AsciiBcdUtil.fromASCIIToBCD(date2, 0, 6, false);
                        System.arraycopy(date3, 0, capkParam.ExpDate, 0, date3.length);

                    } else if (tlv[2] == 4) {
                        byte[] date2 = new byte[3];
                        System.arraycopy(buffer2, 1, date2, 0, 3);
                        System.arraycopy(date2, 0, capkParam.ExpDate, 0, 3);
                    }
                    break;
            }
            // The next element starts right after this value's last byte.
            offset = tlv[1];
            offset += tlv[2];
        }
        // Raised before the core call, so the flag is set even when EmvAddCapk fails.
        GlobalConfig.getInstance().setCapkInit(true);
        if (SdkConfig.getInstance().isIfSupportOverseaCards()) {
            SdkLog.si(this.getClass(), "capk结构数据:" + capkParam.toString());
            // The overseas copy's outcome is not checked; only the core's status is returned.
            EmvParamManager.getInstance().PiccAddCapk(capkParam);
        }
        int ret = emvCoreManager.EmvAddCapk(capkParam);
        SdkLog.si(this.getClass(), "mPosEmv.EmvAddCapk ret:" + ret);
        return ret;
    }

    /**
     * 加载AID参数
     *
     * @param buffer       : TLV格式的AID参数
     * @param len          : buffer数据长度
     * @param capability   : AID对应的Terminal Capabilities
     * @param exCapability : AID对应的Additional Terminal Capabilities
     * @return 0 : 添加成功
     * < 0 : 添加失败
     */
    public int LoadContactAIDParam(byte[] buffer, int len, byte[] capability, byte[] exCapability) {
        SdkLog.si(this.getClass(), "AID[" + len + "]" + HexUtil2.hex2DebugHexString(buffer, len));
        PosEmvAppList appParam = new PosEmvAppList();
        int offset = 0;
        while (offset < len) {
            // TLVParse_new returns ints, so tags compare without casts, and three-byte tags such
            // as 0xDF8B02 can be matched by the contactless parser.
            int[] tlv = TlvUtil2.TLVParse_new(buffer, offset);
            if (tlv == null || tlv.length != 3) return -1;
            if (buffer.length < (tlv[1] + tlv[2])) return -1;

            final int offset1 = tlv[1];
            final int len2 = tlv[2];

            byte[] buffer2 = new byte[len2];
            // The value is copied into its own array so that every case indexes it from 0.
            System.arraycopy(buffer, offset1, buffer2, 0, len2);

            String logStr = null;
            // Cases that set logStr get a single log line after the switch; unknown tags fall to
            // default and are skipped.
            switch (tlv[0]) {
                case 0x9F06:  //AID
                    // A value longer than the target field makes arraycopy throw. The same holds
                    // for every fixed-size field below that is copied with the full value length.
                    System.arraycopy(buffer2, 0, appParam.AID, 0, len2);
                    appParam.AidLen = (byte) len2;
                    break;

                case 0xDF01: //AID匹配方式
                    appParam.SelFlag = (byte) buffer2[0];
                    break;

                case 0x9F08:
                case 0x9F09://ver
                    System.arraycopy(buffer2, 0, appParam.Version, 0, len2);
                    break;

                case 0x9F1B: //终端最低限额
                    // The value bytes are turned into a digit string, read as hexadecimal and
                    // clamped to int range. If the string is "00002710", the limit becomes 0x2710
                    // = 10000. Characters that are not hex digits throw NumberFormatException.
                    long floorLimit = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 16);
                    if (floorLimit > Integer.MAX_VALUE) {
                        appParam.FloorLimit = Integer.MAX_VALUE;
                    } else {
                        appParam.FloorLimit = (int) (floorLimit);
                    }
                    logStr = "[0x9F1B]" + appParam.FloorLimit;
                    break;

                case 0xDF15: //偏置随机选择阀值
                    // Uses the same hexadecimal reading and clamp as the floor limit.
                    long threshold = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 16);
                    if (threshold > Integer.MAX_VALUE) {
                        appParam.Threshold = Integer.MAX_VALUE;
                    } else {
                        appParam.Threshold = (int) (threshold);
                    }
                    logStr = "[0xDF15]" + appParam.Threshold;
                    break;

                case 0xDF16://最大随机选择目标百分比
                    // Read as decimal into a byte, so "50" gives 50. Digits above 127, or any hex
                    // letter, throw NumberFormatException.
                    appParam.MaxTargetPer = Byte.parseByte(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    break;

                case 0xDF17: //随机选择的目标百分比
                    appParam.TargetPer = Byte.parseByte(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    break;

                case 0x9F33://终端性能
                    // The buffer's capability is used only when the SDK allows per-AID
                    // capabilities, and at most three bytes are kept; otherwise the tag is
                    // ignored. A valid capability argument applied after the loop overwrites it.
                    if (SdkConfig.getInstance().ifSupportSetAidCapability()) {
                        if (len2 > 3) {
                            System.arraycopy(buffer2, 0, appParam.Capability, 0, 3);
                        } else {
                            System.arraycopy(buffer2, 0, appParam.Capability, 0, len2);
                        }
                        appParam.useTC = 1;
                        logStr = "[0x9F33]" + HexUtil2.bcdToString(buffer2, 0, len2);
                        break;
                    }
                    break;
                case 0xDF13://AID缺省的TAC-denial
                    System.arraycopy(buffer2, 0, appParam.TACDenial, 0, len2);
                    break;

                case 0xDF12://AID缺省的TAC-online
                    System.arraycopy(buffer2, 0, appParam.TACOnline, 0, len2);
                    break;

                case 0xDF11://AID缺省的TAC-default
                    System.arraycopy(buffer2, 0, appParam.TACDefault, 0, len2);
                    break;

                case 0xDF14://默认DDOL
                    // DOLs are stored length-prefixed: byte 0 holds the length, and the DOL data
                    // starts at index 1.
                    appParam.dDOL[0] = (byte) len2;
                    System.arraycopy(buffer2, 0, appParam.dDOL, 1, len2);
                    break;

                case 0xDF18://是否支持联机PIN
                    appParam.OnlinePinSpt = buffer2[0];
                    break;

                case 0x9F7B://电子现金终端交易限额
                    String str = HexUtil2.bcdToString(buffer2, 0, len2);
                    appParam.ucECTSIFlg = 1;
                    appParam.ucECTSIVal = 1;
                    appParam.ucECTTLFlg = 1;
                    // Unlike 9F1B, this limit is read as decimal, so "000000010000" gives 10000.
                    // Storing it also raises the three electronic-cash flags set just above.
                    long ectLimit = Long.parseLong(str, 10);
                    if (ectLimit > Integer.MAX_VALUE) {
                        appParam.ulECTTLVal = Integer.MAX_VALUE;
                    } else {
                        appParam.ulECTTLVal = (int) (ectLimit);
                    }
                    logStr = "[0x9F7B]" + appParam.ulECTTLVal;
                    break;

                case 0x97:       //默认TDOL
                    appParam.tDOL[0] = (byte) len2;
                    System.arraycopy(buffer2, 0, appParam.tDOL, 1, len2);
                    break;

                case 0xDF19:///DF19
                    // DF19, DF20 and DF21 each set their exist flag and store a decimal amount
                    // clamped to Integer.MAX_VALUE.
                    appParam.IfContactlessOfflineTransMoneyLimitExist = 1;
                    long eclr = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    if (eclr > Integer.MAX_VALUE) {
                        appParam.ContactlessOfflineTransMoneyLimit = Integer.MAX_VALUE;
                    } else {
                        appParam.ContactlessOfflineTransMoneyLimit = (int) (eclr);
                    }
                    logStr = "[0xDF19]" + appParam.ContactlessOfflineTransMoneyLimit;
                    break;

                case 0xDF20:///DF20
                    appParam.IfContactlessTransMoneyLimitExist = 1;
                    long ecl2 = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 10);

                    if (ecl2 > Integer.MAX_VALUE) {
                        appParam.ContactlessTransMoneyLimit = Integer.MAX_VALUE;
                    } else {
                        appParam.ContactlessTransMoneyLimit = (int) (ecl2);
                    }
                    logStr = "[0xDF20]" + appParam.ContactlessTransMoneyLimit;
                    break;

                case 0xDF21: // DF21
                    appParam.IfTermDoCvmMoneyLimitExist = 1;
                    long te2 = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    if (te2 > Integer.MAX_VALUE) {
                        appParam.TermDoCvmMoneyLimit = Integer.MAX_VALUE;
                    } else {
                        appParam.TermDoCvmMoneyLimit = (int) (te2);
                    }
                    logStr = "[0xDF21]" + appParam.TermDoCvmMoneyLimit;
                    break;
                default:
                    break;


            }
            if (logStr != null) {
                SdkLog.si(this.getClass(), logStr);
            }

            offset = tlv[1];
            offset += tlv[2];
        }

        // Random selection, velocity checking and floor limit checking are always switched on
        // after parsing, whatever the buffer held.
        appParam.RandTransSel = 1;    /* bool, RandTransSel */
        appParam.VelocityCheck = 1;    /* bool, VelocityCheck */
        appParam.FloorLimitCheck = 1;    /* bool, FloorLimitCheck */

        // Fixed value, not taken from the buffer.
        appParam.TermLeastTransLimit = 10000;

        // Raised before EmvAddTermSptApp, so it is set even when the add fails.
        GlobalConfig.getInstance().setAidInit(true);
        // The additional-capabilities argument is applied only when it is exactly five bytes long
        // and the configuration allows it; otherwise it is ignored without any error.
        if (exCapability != null && exCapability.length == 5 && SdkConfig.getInstance().ifSupportSetAidExCapability()) {
            appParam.useATC = 1;
            System.arraycopy(exCapability, 0, appParam.ExCapability, 0, 5);
            SdkLog.si(this.getClass(), "appParam.useATC:" + (int) appParam.useATC);
            SdkLog.si(this.getClass(), "appParam.ExCapability:" + HexUtil2.bcdToString(appParam.ExCapability, 0, appParam.ExCapability.length));
        }
        // A three-byte capability argument overrides any 9F33 value read from the buffer.
        if (capability != null && capability.length == 3 && SdkConfig.getInstance().ifSupportSetAidCapability()) {
            appParam.useTC = 1;
            System.arraycopy(capability, 0, appParam.Capability, 0, 3);
            SdkLog.si(this.getClass(), "appParam.useTC:" + (int) appParam.useTC);
            SdkLog.si(this.getClass(), "appParam.Capability:" + HexUtil2.bcdToString(appParam.Capability, 0, appParam.Capability.length));
        }
        SdkLog.si(this.getClass(), "save aidParam");
        SdkLog.si(this.getClass(), "appParam contact:" + appParam.toString());
        return emvCoreManager.EmvAddTermSptApp(appParam);
    }


    /**
     * 加载非接AID参数
     *
     * @param buffer       : TLV格式的AID参数
     * @param len          : buffer数据长度
     * @param capability   : AID对应的Terminal Capabilities
     * @return 0 : 解析完成
     * < 0 : 解析失败
     */
    public int LoadContactlessAIDParam(byte[] buffer, int len, byte[] capability) {
        SdkLog.si(this.getClass(), "AID[" + len + "]" + HexUtil2.hex2DebugHexString(buffer, len));
        // PosEmvAppList2 holds amounts as long, so this parser stores them without the int clamp
        // used for the contact record.
        PosEmvAppList2 appParam = new PosEmvAppList2();
        int offset = 0;
        while (offset < len) {
            int[] tlv = TlvUtil2.TLVParse_new(buffer, offset);
            if (tlv == null || tlv.length != 3) return -1;
            if (buffer.length < (tlv[1] + tlv[2])) return -1;

            final int offset1 = tlv[1];
            final int len2 = tlv[2];

            byte[] buffer2 = new byte[len2];
            System.arraycopy(buffer, offset1, buffer2, 0, len2);

            String logStr = null;
            switch (tlv[0]) {
                case 0x9F06:  //AID
                    System.arraycopy(buffer2, 0, appParam.aid, 0, len2);
                    appParam.aidLen = (byte) len2;
                    break;

                case 0xDF01: //AID匹配方式
                    appParam.selFlag = (byte) buffer2[0];
                    break;

                case 0x9F08:
                case 0x9F09://ver
                    System.arraycopy(buffer2, 0, appParam.version, 0, len2);
                    break;

                case 0x9F1B: //终端最低限额
                    appParam.floorLimit = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 16);
                    logStr = "[0x9F1B]" + appParam.floorLimit;
                    break;

                case 0x9F1D: //终端风险管理数据
                    // Terminal risk management data is cut to at most eight bytes and flagged for
                    // use.
                    if (len2 > 8) {
                        System.arraycopy(buffer2, 0, appParam.tmrd, 0, 8);
                    } else {
                        System.arraycopy(buffer2, 0, appParam.tmrd, 0, len2);
                    }
                    appParam.useTmrd = 1;
                    logStr = "[0x9F1D]" + HexUtil2.bcdToString(buffer2, 0, len2);
                    break;

                case 0xDF15: //偏置随机选择阀值
                    appParam.threshold = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 16);
                    logStr = "[0xDF15]" + appParam.threshold;
                    break;

                case 0xDF16://最大随机选择目标百分比
                    appParam.maxTargetPer = Byte.parseByte(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    break;

                case 0xDF17: //随机选择的目标百分比
                    appParam.targetPer = Byte.parseByte(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    break;

                case 0x9F33://终端性能
                    if (SdkConfig.getInstance().ifSupportSetAidCapability()) {
                        if (len2 > 3) {
                            System.arraycopy(buffer2, 0, appParam.capability, 0, 3);
                        } else {
                            System.arraycopy(buffer2, 0, appParam.capability, 0, len2);
                        }
                        appParam.useTc = 1;
                        logStr = "[0x9F33]" + HexUtil2.bcdToString(buffer2, 0, len2);
                        break;
                    }
                    break;
                case 0xDF13://AID缺省的TAC-denial
                    System.arraycopy(buffer2, 0, appParam.tacDenial, 0, len2);
                    break;

                case 0xDF12://AID缺省的TAC-online
                    System.arraycopy(buffer2, 0, appParam.tacOnline, 0, len2);
                    break;

                case 0xDF11://AID缺省的TAC-default
                    System.arraycopy(buffer2, 0, appParam.tacDefault, 0, len2);
                    break;

                case 0xDF14://默认DDOL
                    appParam.dDol[0] = (byte) len2;
                    System.arraycopy(buffer2, 0, appParam.dDol, 1, len2);
                    break;

                case 0xDF18://是否支持联机PIN
                    appParam.onlinePinSpt = buffer2[0];
                    break;

                case 0x9F7B://电子现金终端交易限额
                    String str = HexUtil2.bcdToString(buffer2, 0, len2);
                    appParam.ecTsiFlag = 1;
                    appParam.ecTsiValue = 1;
                    appParam.ecTtlFlag = 1;
                    appParam.ecTtlValue = Long.parseLong(str, 10);
                    logStr = "[0x9F7B]" + appParam.ecTtlValue;
                    break;

                case 0x97:       //默认TDOL
                    appParam.tDol[0] = (byte) len2;
                    System.arraycopy(buffer2, 0, appParam.tDol, 1, len2);
                    break;

                case 0x9F66://终端交易属性
                    // Despite the local name, this array is the TTQ field. At most four bytes are
                    // copied, and useTtq is set.
                    byte[] tmrd=appParam.ttq;
                    if (len2>4) {
                        System.arraycopy(buffer2, 0, tmrd, 0, 4);
                    } else {
                        System.arraycopy(buffer2, 0, tmrd, 0, len2);
                    }
                    appParam.useTtq=1;
                    logStr = "[0x9F66]"+HexUtil2.bcdToString(buffer2,0,len2);
                    break;

                // A three-byte tag, reachable only because TLVParse_new returns ints. At most four
                // bytes are kept.
                case 0xDF8B02:
                    byte[] df8b02=appParam.df8b02;
                    if (len2>4) {
                        System.arraycopy(buffer2, 0, df8b02, 0, 4);
                    } else {
                        System.arraycopy(buffer2, 0, df8b02, 0, len2);
                    }
                    appParam.useDf8b02=1;
                    logStr = "[0xDF8B02]"+HexUtil2.bcdToString(buffer2,0,len2);
                    break;

                case 0xDF8119://non-CVM-Limit
                    byte[] noCvm=appParam.noCvm;
                    // Only the first byte of the value is kept.
                    if (len2>1) {
                        System.arraycopy(buffer2, 0, noCvm, 0, 1);
                    } else {
                        System.arraycopy(buffer2, 0, noCvm, 0, len2);
                    }
                    appParam.useNoCvm=1;
                    logStr = "[0xDF8119]"+HexUtil2.bcdToString(buffer2,0,len2);
                    break;

                case 0xDF19:///DF19
                    appParam.ifContactlessOfflineTransMoneyLimitExist = 1;
                    // DF19, DF20 and DF21 amounts are read as decimal and stored as long, without
                    // clamping.
                    appParam.contactlessOfflineTransMoneyLimit = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    logStr = "[0xDF19]" + appParam.contactlessOfflineTransMoneyLimit;
                    break;

                case 0xDF20:///DF20
                    appParam.ifContactlessTransMoneyLimitExist = 1;
                    appParam.contactlessTransMoneyLimit = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    logStr = "[0xDF20]" + appParam.contactlessTransMoneyLimit;
                    break;

                case 0xDF21: // DF21
                    appParam.ifTermDoCvmMoneyLimitExist = 1;
                    appParam.termDoCvmMoneyLimit = Long.parseLong(HexUtil2.bcdToString(buffer2, 0, len2), 10);
                    logStr = "[0xDF21]" + appParam.termDoCvmMoneyLimit;
                    break;
                default:
                    break;
            }
            if (logStr != null) {
                SdkLog.si(this.getClass(), logStr);
            }

            offset = tlv[1];
            offset += tlv[2];
        }

        appParam.randTransSel = 1;    /* bool, RandTransSel */
        appParam.velocityCheck = 1;    /* bool, VelocityCheck */
        appParam.floorLimitCheck = 1;    /* bool, FloorLimitCheck */

        // Fixed value, not taken from the buffer.
        appParam.termLeastTransLimit = 10000L;

        GlobalConfig.getInstance().setAidInit(true);

        // The record reaches EmvParamManager only when overseas cards are enabled. Otherwise it is
        // parsed and then discarded, yet the AID flag above is already set and 0 is still
        // returned.
        if (SdkConfig.getInstance().isIfSupportOverseaCards()) {
            // The capability argument takes effect only inside this branch.
            if (capability != null && capability.length == 3 && SdkConfig.getInstance().ifSupportSetAidCapability()) {
                appParam.useTc = 1;
                System.arraycopy(capability, 0, appParam.capability, 0, 3);
                SdkLog.si(this.getClass(), "appParam.useTC:" + (int) appParam.useTc);
                SdkLog.si(this.getClass(), "appParam.Capability:" + HexUtil2.bcdToString(appParam.capability, 0, appParam.capability.length));
            }

            SdkLog.si(this.getClass(), "save aidParam");
            SdkLog.si(this.getClass(), "appParam contactless:" + appParam.toString());
            EmvParamManager.getInstance().PiccAddAid(appParam);
        }
        // Always 0 after a full parse, whether or not the record was pushed; PiccAddAid's outcome
        // is not reported.
        return 0;
    }


    /**
     * Parses the same TLV layout into an SM CAPK record and adds it with EmvAddSmCapk.
     * LoadCAPKParam reaches it when the algorithm indicator is 4, and this record is never pushed
     * to EmvParamManager.
     */
    public int LoadSm4CAPKParam(byte[] buffer, int len) {
        SdkLog.si(this.getClass(), "LoadSm4CAPKParam[" + len + "]" + HexUtil2.hex2DebugHexString(buffer, len));
        PosEmvSmCapk capkParam = new PosEmvSmCapk();
        new PosEmvSmCapk();
        int offset = 0;
        while (offset < len) {
            short[] tlv = TlvUtil2.TLVParse(buffer, offset);
            // Each parse step is logged, including the tag, offset and length of the element.
            SdkLog.si(this.getClass(), "tagInfo.length=" + (tlv == null ? "null" : String.valueOf(tlv.length)));
            if (tlv == null || tlv.length != 3)
                return -1;

            if (buffer.length < (tlv[1] + tlv[2]))
                return -1;

            final short offset1 = tlv[1];
            final short len2 = tlv[2];
            SdkLog.si(this.getClass(), "TLVParse tagInfo[0]=" + ByteHexUtil.toHexString(TlvUtil2.shortToByte2(tlv[0]), false)
                    + " tagInfo[1]=" + (int) tlv[1] + " tagInfo[2]=" + (int) tlv[2]);
            byte[] buffer2 = new byte[len2];
            System.arraycopy(buffer, offset1, buffer2, 0, len2);
            SdkLog.si(this.getClass(), "TLVParse buffer[" + ByteHexUtil.toHexString(buffer2) + "]");

            switch (tlv[0]) {
                case (short) 0x9F06: //RID
                    System.arraycopy(buffer2, 0, capkParam.RID, 0, len2);
                    break;
                case (short) 0x9F22: //公钥索引
                    capkParam.KeyID = buffer2[0];
                    break;
                case (short) 0xDF02: //公钥坐标Px、Py
                    // The key value must be exactly 64 bytes: the first 32 become Px and the last
                    // 32 become Py. Any other length fails the load.
                    if (len2 != 32 * 2) return -1;
                    System.arraycopy(buffer2, 0, capkParam.Px, 0, 32);
                    System.arraycopy(buffer2, 32, capkParam.Py, 0, 32);
                    break;
                case (short) 0xDF04: //公钥指数
                    capkParam.ExponentLen = len2;
                    System.arraycopy(buffer2, 0, capkParam.Exponent, 0, len2);
                    break;
                case (short) 0xDF03: //公钥校验值
                    System.arraycopy(buffer2, 0, capkParam.checkSum, 0, len2);
                    break;
                case (short) 0xDF06: //哈希算法标识
                    capkParam.HashInd = buffer2[0];
                    break;
                case (short) 0xDF07: //公钥算法标识
                    // Unlike LoadCAPKParam, the indicator is only stored here, so a buffer with
                    // DF07 equal to 4 does not recurse again.
                    capkParam.ArithInd = buffer2[0];
                    break;
                // Expiry handling matches LoadCAPKParam: an 8-byte value is converted from ASCII
                // to BCD, a 4-byte value is copied raw, and other lengths are ignored.
                case (short) 0xDF05: //有效期
                    if (tlv[2] == 8) {
                        byte[] date2 = new byte[6];
                        System.arraycopy(buffer2, 2, date2, 0, 6);
                        byte[] date3 = AsciiBcdUtil.fromASCIIToBCD(date2, 0, 6, false);

                        System.arraycopy(date3, 0, capkParam.ExpDate, 0, date3.length);

                    } else if (tlv[2] == 4) {
                        byte[] date2 = new byte[3];
                        System.arraycopy(buffer2, 1, date2, 0, 3);

                        System.arraycopy(date2, 0, capkParam.ExpDate, 0, 3);
                    }
                    break;
            }
            offset = tlv[1];
            offset += tlv[2];
            SdkLog.si(this.getClass(), "TLVParse end i=" + offset);
        }

        // Raised whether or not EmvAddSmCapk succeeds; the core's status is returned as is.
        GlobalConfig.getInstance().setCapkInit(true);
        return emvCoreManager.EmvAddSmCapk(capkParam);
    }

}
