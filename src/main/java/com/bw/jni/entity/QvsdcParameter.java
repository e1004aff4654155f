/*
 * Holds a kernel configuration and converts it to and from a BER-TLV byte block. build writes a
 * bitmap of boolean flags under 9F01, then four risk-parameter sub-blocks under 9F02 to 9F05, then
 * one sub-block per DRL slot starting at 9F06; each nested value is that object's own build
 * output. parser reads the same layout from hex text and replaces every risk-parameter and DRL
 * object with a freshly parsed one. build dereferences every risk block and DRL slot, so all of
 * them must be set first, either through the setters or by running parser.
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

public class QvsdcParameter implements IKernel, Serializable{
    /**
     * The four risk-parameter blocks are written as nested values under default 9F02, cash 9F03,
     * cashback 9F04 and purchase 9F05. Each stays null until a setter or parser assigns it.
     */
    private QvsdcRiskParam riskParamDefault;
    private QvsdcRiskParam riskParamCash;
    private QvsdcRiskParam riskParamCashback;
    private QvsdcRiskParam riskParamPurchase;
    
    // 位标志
    private boolean bitmapFlag0 = true; // 默认开启
    /**
     * Each flag becomes one two-character entry of the 9F01 bitmap, 01 when true and 00 when
     * false, at the position given by its number. There are no setters for the flags, so only
     * parser changes these initial values.
     */
    private boolean bitmapFlag1 = true; // 默认开启
    private boolean bitmapFlag2 = false;
    private boolean bitmapFlag3 = false;
    private boolean bitmapFlag4 = true; // 默认开启
    private boolean bitmapFlag5 = true; // 默认开启
    private boolean bitmapFlag6 = false;
    private boolean bitmapFlag7 = false;
    private boolean bitmapFlag8 = true;
    private boolean bitmapFlag9 = true;
    private boolean bitmapFlag10 = true;
    private boolean bitmapFlag11 = true;
    private boolean bitmapFlag12 = true;
    private boolean bitmapFlag13 = true;
    private boolean bitmapFlag14 = false;
    /**
     * bitmapFlag16 is declared before bitmapFlag15, but build and parser both handle the flags in
     * numeric order, so declaration order does not affect the layout.
     */
    private boolean bitmapFlag16 = false;
    private boolean bitmapFlag15 = false;
    private boolean bitmapFlag17 = true;
    private boolean bitmapFlag18 = true;
    /**
     * There are sixteen DRL slots, with slot k mapped to tag 0x9F06 + k. The array starts with
     * every entry null, so each slot must be filled by setDrlParams or parser before build runs.
     */
    private ContactlessParam[] drlParams = new ContactlessParam[16];

    /**
     * Flag n occupies characters 2n and 2n+1 of the bitmap string, which are the exact substring
     * offsets parser reads back.
     */
    private void appendFlag(boolean flag, StringBuilder bitmap) {
        bitmap.append(flag ? "01" : "00");
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        StringBuilder bitmap = new StringBuilder();

        // 构建位标志字符串
        appendFlag(bitmapFlag0, bitmap);
        appendFlag(bitmapFlag1, bitmap);
        appendFlag(bitmapFlag2, bitmap);
        appendFlag(bitmapFlag3, bitmap);
        appendFlag(bitmapFlag4, bitmap);
        appendFlag(bitmapFlag5, bitmap);
        appendFlag(bitmapFlag6, bitmap);
        appendFlag(bitmapFlag7, bitmap);
        appendFlag(bitmapFlag8, bitmap);
        appendFlag(bitmapFlag9, bitmap);
        appendFlag(bitmapFlag10, bitmap);
        appendFlag(bitmapFlag11, bitmap);
        appendFlag(bitmapFlag12, bitmap);
        appendFlag(bitmapFlag13, bitmap);
        appendFlag(bitmapFlag14, bitmap);
        appendFlag(bitmapFlag15, bitmap);
        appendFlag(bitmapFlag16, bitmap);
        appendFlag(bitmapFlag17, bitmap);
        appendFlag(bitmapFlag18, bitmap);

        // T9F01: 位标志
        TlvTag tag9F01 = new TlvTag("9F01");
        // Nineteen flags give a 38-character string. StrToBCD turns it into the 9F01 value, and
        // parser's bcdToString restores the same two-characters-per-flag text.
        byte[] bitmapBytes = BcdUtils.StrToBCD(bitmap.toString());
        builder.addBerTlv(new BerTlv(tag9F01, bitmapBytes));

        // T9F02: 风险参数 - 默认
        TlvTag tag9F02 = new TlvTag("9F02");
        // If the default block was never set this throws NullPointerException, and the same holds
        // for the cash, cashback and purchase blocks below.
        byte[] defaultParamBytes = riskParamDefault.build();
        builder.addBerTlv(new BerTlv(tag9F02, defaultParamBytes));
        
        // T9F03: 风险参数 - 现金
        TlvTag tag9F03 = new TlvTag("9F03");
        byte[] cashParamBytes = riskParamCash.build();
        builder.addBerTlv(new BerTlv(tag9F03, cashParamBytes));
        
        // T9F04: 风险参数 - 返现
        TlvTag tag9F04 = new TlvTag("9F04");
        byte[] cashbackParamBytes = riskParamCashback.build();
        builder.addBerTlv(new BerTlv(tag9F04, cashbackParamBytes));
        
        // T9F05: 风险参数 - 普通消费 (Purchase)
        TlvTag tag9F05 = new TlvTag("9F05");
        byte[] purchaseParamBytes = riskParamPurchase.build();
        builder.addBerTlv(new BerTlv(tag9F05, purchaseParamBytes));

        // T9F06-T9F15: DRL参数 (16个)
        for (int i = 1; i <= drlParams.length; i++) {
            TlvTag tag = new TlvTag(new byte[]{(byte) 0x9F, (byte) (5 + i)});
            byte[] value = drlParams[i - 1].build();
            builder.addBerTlv(new BerTlv(tag, value));
        }

        byte[] array = builder.buildArray();
        SdkLog.info2(this.getClass(), "QvsdcParameter:" + BcdUtils.bcdToString(array, 0,array.length));
        return array;
    }

    /**
     * Only the default risk block has a getter.
     */
    public QvsdcRiskParam getM_RiskParam_Default() {
		return riskParamDefault;
	}

	@Override
    public void parser(String str) {

        TlvParser parser = new TlvParser();
        // The input is hex text of a TLV block in the layout build produces. 9F01 through 9F05 are
        // dereferenced without null checks, so they must be present.
        BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(str));
        BerTlv _9f01 = berTlvs.find(new TlvTag("9F01"));

        byte[] valueByte = _9f01.getBytesValue();
        String valueStr = BcdUtils.bcdToString(valueByte, 0, valueByte.length);
        bitmapFlag0 = valueStr.substring(0, 2).equals("01");
        bitmapFlag1 = valueStr.substring(2, 4).equals("01");
        bitmapFlag2 = valueStr.substring(4, 6).equals("01");
        bitmapFlag3 = valueStr.substring(6, 8).equals("01");
        bitmapFlag4 = valueStr.substring(8, 10).equals("01");
        bitmapFlag5 = valueStr.substring(10, 12).equals("01");
        bitmapFlag6 = valueStr.substring(12, 14).equals("01");
        bitmapFlag7 = valueStr.substring(14, 16).equals("01");
        bitmapFlag8 = valueStr.substring(16, 18).equals("01");
        bitmapFlag9 = valueStr.substring(18, 20).equals("01");
        bitmapFlag10 = valueStr.substring(20, 22).equals("01");
        bitmapFlag11 = valueStr.substring(22, 24).equals("01");
        bitmapFlag12 = valueStr.substring(24, 26).equals("01");
        bitmapFlag13 = valueStr.substring(26, 28).equals("01");
        bitmapFlag14 = valueStr.substring(28, 30).equals("01");
        bitmapFlag15 = valueStr.substring(30, 32).equals("01");
        bitmapFlag16 = valueStr.substring(32, 34).equals("01");
        // Flags 0 to 16 are always read, so the bitmap text needs at least 34 characters. Flags 17
        // and 18 are read only when the text is longer; otherwise they keep their current values,
        // and any longer text must supply both.
        if(valueStr.length() > 34){
        	bitmapFlag17 = valueStr.substring(34, 36).equals("01");
        	bitmapFlag18 = valueStr.substring(36, 38).equals("01");
        }

        // 解析风险参数
        BerTlv _9f02 = berTlvs.find(new TlvTag("9F02"));
        // Each risk block is replaced by a new object parsed from that tag's hex value, discarding
        // any object set earlier through a setter.
        riskParamDefault = new QvsdcRiskParam();
        riskParamDefault.parser(_9f02.getHexValue());

        BerTlv _9f03 = berTlvs.find(new TlvTag("9F03"));
        riskParamCash = new QvsdcRiskParam();
        riskParamCash.parser(_9f03.getHexValue());

        BerTlv _9f04 = berTlvs.find(new TlvTag("9F04"));
        riskParamCashback = new QvsdcRiskParam();
        riskParamCashback.parser(_9f04.getHexValue());

        BerTlv _9f05 = berTlvs.find(new TlvTag("9F05"));
        riskParamPurchase = new QvsdcRiskParam();
        riskParamPurchase.parser(_9f05.getHexValue());

        // 解析DRL参数
        for (int i = 1; i <= drlParams.length; i++) {
            TlvTag tag = new TlvTag(new byte[]{(byte) 0x9F, (byte) (5 + i)});
            BerTlv tlv = berTlvs.find(tag);
            // A missing DRL tag still yields a new ContactlessParam, so after parser every slot is
            // non-null. build will then emit that default object's encoding under the tag.
            if (tlv != null) {
                drlParams[i - 1] = new ContactlessParam();
                drlParams[i - 1].parser(tlv.getHexValue());
            } else {
                drlParams[i - 1] = new ContactlessParam(); // 初始化为空对象
            }
        }
    }
    
	/**
	 * The caller's array is stored as is. build and parser both loop over its length, so its size
	 * sets how many DRL tags are written and read.
	 */
	public void setDrlParams(ContactlessParam[] m_DrlParams) {
		this.drlParams = m_DrlParams;
	}

	public void setM_RiskParam_Cash(QvsdcRiskParam m_RiskParam_Cash) {
		this.riskParamCash = m_RiskParam_Cash;
	}
	public void setM_RiskParam_Cashback(QvsdcRiskParam m_RiskParam_Cashback) {
		this.riskParamCashback = m_RiskParam_Cashback;
	}
	
	public void setM_RiskParam_Default(QvsdcRiskParam m_RiskParam_Default) {
		this.riskParamDefault = m_RiskParam_Default;
	}

	public void setM_RiskParam_Purchase(QvsdcRiskParam m_RiskParam_Purchase) {
		this.riskParamPurchase = m_RiskParam_Purchase;
	}
}
