/*
 * Holds a kernel configuration and converts it to and from a TLV block. build writes a seven-flag
 * bitmap under 9F01, four limit amounts under 9F02 to 9F05 and the recovery time under 9F07. It
 * adds the aid under 9F06 only when set, and each service entry under 9F08 to 9F1B only when that
 * entry has a service ID. parser reads the same layout from hex text, treating the seventh flag,
 * 9F06 and 9F07 as optional, and creates a fresh RuPayServicesParam for every service slot.
 */
package com.bw.jni.entity;

import com.tormerix.log.SdkLog;
import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class RuPayParameter implements IKernel, Serializable{
    /**
     * Each flag becomes one two-character entry of the 9F01 bitmap, in the order of the trailing
     * comments, 01 for true and 00 for false. Only bitmapFlag5 starts as true.
     */
    private boolean enabled = false;                 // 位图标志0
    private boolean activeCtlCheck;                  // 位图标志1
    private boolean activeCvmCheck;                  // 位图标志2
    private boolean activeCflCheck;                  // 位图标志3
    private boolean contactlessFloorLimitExist;      // 位图标志4
    private boolean bitmapFlag5 = true;              // 位图标志5 (默认1)
    private boolean bitmapFlag6;                     //位图标志6
    /**
     * Amounts and the recovery time are sent as the int's decimal digits passed through StrToBCD,
     * and parser reads the value's hex text back as a decimal number. For example, 1000 becomes
     * the digit string 1000 and returns as 1000.
     */
    private int contactlessTransLimit;              // T9F02
    private int contactlessCvmLimit;                // T9F03
    private int contactlessFloorLimit;              // T9F04
    private int floorLimit;                         // T9F05
    private byte[] aid;							   //T9F06
    private int recoveryTimeLimit = 0;              // T9F07

    /**
     * There are twenty service slots, with slot k mapped to tag 0x9F08 + k (9F08 to 9F1B).
     */
    private RuPayServicesParam[] ruPayServices = new RuPayServicesParam[20]; // T9F08-T9F1B

    private void appendFlag(boolean flag, StringBuilder bitmap) {
        bitmap.append(flag ? "01" : "00");
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        StringBuilder bitmap = new StringBuilder();

        // 构建位标志字符串
        appendFlag(enabled, bitmap);
        appendFlag(activeCtlCheck, bitmap);
        appendFlag(activeCvmCheck, bitmap);
        appendFlag(activeCflCheck, bitmap);
        appendFlag(contactlessFloorLimitExist, bitmap);
        appendFlag(bitmapFlag5, bitmap);
        appendFlag(bitmapFlag6, bitmap);

        // T9F01: 位标志
        TlvTag tag9F01 = new TlvTag("9F01");
        byte[] bitmapBytes = BcdUtils.StrToBCD(bitmap.toString());
        builder.addBerTlv(new BerTlv(tag9F01, bitmapBytes));

        // T9F02: 最大无CVM交易金额
        TlvTag tag9F02 = new TlvTag("9F02");
        // String.valueOf gives plain decimal digits with no padding, so the encoded length depends
        // on the size of the number.
        String sLimitStr = String.valueOf(contactlessTransLimit);
        byte[] sLimitBytes = BcdUtils.StrToBCD(sLimitStr);
        builder.addBerTlv(new BerTlv(tag9F02, sLimitBytes));

        // T9F03: 最大无CVM要求交易金额
        TlvTag tag9F03 = new TlvTag("9F03");
        String sCvmLimitStr = String.valueOf(contactlessCvmLimit);
        byte[] sCvmLimitBytes = BcdUtils.StrToBCD(sCvmLimitStr);
        builder.addBerTlv(new BerTlv(tag9F03, sCvmLimitBytes));

        // T9F04: 脱机底限
        TlvTag tag9F04 = new TlvTag("9F04");
        String sLowLimitStr = String.valueOf(contactlessFloorLimit);
        byte[] sLowLimitBytes = BcdUtils.StrToBCD(sLowLimitStr);
        builder.addBerTlv(new BerTlv(tag9F04, sLowLimitBytes));

        // T9F05: 联机底限
        TlvTag tag9F05 = new TlvTag("9F05");
        String sHighLimitStr = String.valueOf(floorLimit);
        byte[] sHighLimitBytes = BcdUtils.StrToBCD(sHighLimitStr);
        builder.addBerTlv(new BerTlv(tag9F05, sHighLimitBytes));
        
        // T9F07: 恢复时间
        TlvTag tag9F07 = new TlvTag("9F07");
        String sSTimeLimitStr = String.valueOf(recoveryTimeLimit);
        byte[] sSTimeLimitBytes = BcdUtils.StrToBCD(sSTimeLimitStr);
        builder.addBerTlv(new BerTlv(tag9F07, sSTimeLimitBytes));
        
        // 9F06 is written after 9F07, and only when an aid is set. parser looks tags up by value,
        // so this order does not matter when reading it back.
        if(aid != null){
        	builder.addBerTlv(new BerTlv(new TlvTag("9F06"),aid));
        }

        // T9F08-T9F1B: 服务参数 (20个)
        for (int i = 1; i <= ruPayServices.length; i++) {
            // A slot is skipped when it is null or its service ID is null, which leaves a gap in
            // the tag sequence rather than writing an empty entry.
            if(ruPayServices[i - 1] != null && ruPayServices[i - 1].getM_ServiceID() != null){
	            // 创建TLV标签 (9F08 + i)
	            TlvTag tag = new TlvTag(new byte[]{(byte) 0x9F, (byte) (8 + i - 1)});
	            byte[] value = ruPayServices[i - 1].build();
	            builder.addBerTlv(new BerTlv(tag, value));
            }
        }

        byte[] array = builder.buildArray();
        SdkLog.info2(this.getClass(), "RuPayParameter:" + BcdUtils.bcdToString(array, 0,array.length));
        return array;
    }


	@Override
	public void parser(String jsonStr) {

        TlvParser parser = new TlvParser();
        // The argument is hex text of a TLV block despite its name. 9F01 to 9F05 are dereferenced
        // without null checks, so they must be present, while 9F06 and 9F07 are optional.
        BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(jsonStr));
        BerTlv tlv9F01 = berTlvs.find(new TlvTag("9F01"));
        
        byte[] valueByte = tlv9F01.getBytesValue();
        String valueStr = BcdUtils.bcdToString(valueByte, 0, valueByte.length);
        enabled = valueStr.substring(0, 2).equals("01");
        activeCtlCheck = valueStr.substring(2, 4).equals("01");
        activeCvmCheck = valueStr.substring(4, 6).equals("01");
        activeCflCheck = valueStr.substring(6, 8).equals("01");
        contactlessFloorLimitExist = valueStr.substring(8, 10).equals("01");
        bitmapFlag5 = valueStr.substring(10, 12).equals("01");
        // The first six flags are always read, so the bitmap text needs at least 12 characters.
        // The seventh flag is read only when the text has 14 or more characters; otherwise it
        // keeps its current value.
        if(valueStr.length() >= 14){
        	bitmapFlag6 = valueStr.substring(12, 14).equals("01");
        }

        // 解析T9F02: 最大无CVM交易金额
        BerTlv tlv9F02 = berTlvs.find(new TlvTag("9F02"));
        // Integer.parseInt works on this hex text only when every nibble is a decimal digit; a
        // value containing A to F throws NumberFormatException.
        contactlessTransLimit = Integer.parseInt(tlv9F02.getHexValue());

        // 解析T9F03: 最大无CVM要求交易金额
        BerTlv tlv9F03 = berTlvs.find(new TlvTag("9F03"));
        contactlessCvmLimit = Integer.parseInt(tlv9F03.getHexValue());

        // 解析T9F04: 脱机底限
        BerTlv tlv9F04 = berTlvs.find(new TlvTag("9F04"));
        contactlessFloorLimit = Integer.parseInt(tlv9F04.getHexValue());

        // 解析T9F05: 联机底限
        BerTlv tlv9F05 = berTlvs.find(new TlvTag("9F05"));
        floorLimit = Integer.parseInt(tlv9F05.getHexValue());
        
        //解析T9F06：AID
        if(berTlvs.find(new TlvTag("9F06")) != null){
        	aid = berTlvs.find(new TlvTag("9F06")).getBytesValue();
        }
        //解析T9F07：恢复时间
        if(berTlvs.find(new TlvTag("9F07")) != null){
        	recoveryTimeLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F07")).getHexValue());
        }

        // 解析T9F08-T9F1B: 服务参数
        for (int i = 1; i <= ruPayServices.length; i++) {
            TlvTag tag = new TlvTag(new byte[]{(byte) 0x9F, (byte) (8 + i - 1)});
            BerTlv tlv = berTlvs.find(tag);
            // Every slot gets a new object, so after parser no slot is null. Slots with no
            // matching tag keep the object's initial state.
            ruPayServices[i - 1] = new RuPayServicesParam();
            if (tlv != null) {
                ruPayServices[i - 1].parser(tlv.getHexValue());
            }
        }
    }

    public void setM_ActiveCFLCheck(boolean activeCFLCheck) {
        this.activeCflCheck = activeCFLCheck;
    }
    public void setM_ActiveCTLCheck(boolean activeCTLCheck) {
        this.activeCtlCheck = activeCTLCheck;
    }
    public void setM_ActiveCVMCheck(boolean activeCVMCheck) {
        this.activeCvmCheck = activeCVMCheck;
    }
    public void setM_ContactlessCVMLimit(int contactlessCVMLimit) {
        this.contactlessCvmLimit = contactlessCVMLimit;
    }
    public void setM_ContactlessFloorLimit(int contactlessFloorLimit) {
        this.contactlessFloorLimit = contactlessFloorLimit;
    }
    public void setM_ContactlessFloorLimitExist(boolean contactlessFloorLimitExist) {
        this.contactlessFloorLimitExist = contactlessFloorLimitExist;
    }
    
    public void setM_FloorLimit(int floorLimit) {
        this.floorLimit = floorLimit;
    }
    public void setM_RecoveryTimelimit(int recoveryTimelimit) {
        this.recoveryTimeLimit = recoveryTimelimit;
    }
    /**
     * The caller's array is stored as is. build and parser loop over its length, so its size sets
     * how many service tags are written and read.
     */
    public void setM_RuPayServicesParams(RuPayServicesParam[] ruPayServicesParams) {
        this.ruPayServices = ruPayServicesParams;
    }
}
