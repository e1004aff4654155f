/*
 * Holds the AMEX contactless kernel settings and converts them to and from a BER-TLV byte string.
 * The settings are fifteen on/off flags, a default risk-limit block and up to seventeen
 * per-program limit blocks. build packs the flags into tag 9F01 as one BCD byte each (01 for on,
 * 00 for off), nests the default risk block's own encoding under 9F02, and adds each non-null
 * entry of the limit array under tags 9F06 through 9F16. parser reads the same layout back and
 * replaces every field it covers. Both methods share the flag order, so a flag added to one must
 * go in at the same position in the other.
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

public class AmexParameter implements IKernel, Serializable {
    //Cashback
    private boolean supportCashback = true;
    //Cashb
    private boolean supportCashbackReq = true;
    //ecmode
    private boolean supportEcMode = false;
    //Refundcapture
    private boolean supportRefundCapture = false;
    //Advice
    private boolean supportAdvice = true;
    private boolean supportPartialAuth = true;
    //强制联机
    private boolean supportForcedOnline = false;
    private boolean supportTerminalRisk = true;
    //在线pin
    private boolean supportOnlinePin = true;
    //支持签名
    private boolean supportSignature = true;
    //出行码标志
    private boolean supportMobileCvm = true;
    private boolean supportExpressPay = true;
    //AMEX默认请求Dol标志
    private boolean supportDefaultDdol = true;
    //是否支持非接触接口 DRL 标志。
    private boolean supportDrl = false;

    //?屏蔽不支持最终选择
    private boolean supportFlag15 = false;
    //AMEX 通用参数（所有 aid 通用部分）9F02 用删除风险管理部分<00><08><10><18><00>
//    一般取值为：9F0206<00><00><00><00><00>
    //非接触 DRL 限额参数 默认
    private QvsdcRiskParam m_RiskParam_Default = new QvsdcRiskParam();
    //非接触 DRL 限制参数 (9F06 - 9F16)
    private ContactlessParam[] m_DrlParams = new ContactlessParam[17];

    public QvsdcRiskParam getM_RiskParam_Default() {
        return m_RiskParam_Default;
    }

    /**
     * Replaces the block encoded under 9F02; build calls its build method, so it must not be null
     * when build runs.
     */
    public void setM_RiskParam_Default(QvsdcRiskParam m_RiskParam_Default) {
        this.m_RiskParam_Default = m_RiskParam_Default;
    }

    public void setM_Support_DRL(boolean supportDRL_3) {
        this.supportDrl = supportDRL_3;
    }

    public void setM_Support_Mobile_Cvm(boolean megBrush) {
        supportMobileCvm = megBrush;
    }

    public void setM_Support_Online_PIN(boolean supportOnlinePin) {
        this.supportOnlinePin = supportOnlinePin;
    }

    public void setM_Support_Signature(boolean supportSignature) {
        this.supportSignature = supportSignature;
    }

    //获取信息
    @Override
    public void parser(String hexString) {
        TlvParser parser = new TlvParser();
        BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(hexString));
        // The 9F01 value must exist and hold at least 14 bytes (28 hex digits); a missing tag
        // makes find return null, and a shorter value makes substring throw. Each flag is true
        // only for the exact byte 01, so 00, 02 or any other value gives false.
        byte[] value = berTlvs.find(new TlvTag("9F01")).getBytesValue();
        String paramterString = BcdUtils.bcdToString(value, 0, value.length);
        supportCashback = paramterString.substring(0, 2).equals("01");
        supportCashbackReq = paramterString.substring(2, 4).equals("01");
        supportEcMode = paramterString.substring(4, 6).equals("01");
        supportRefundCapture = paramterString.substring(6, 8).equals("01");
        supportAdvice = paramterString.substring(8, 10).equals("01");
        supportPartialAuth = paramterString.substring(10, 12).equals("01");
        supportForcedOnline = paramterString.substring(12, 14).equals("01");
        supportTerminalRisk = paramterString.substring(14, 16).equals("01");
        supportOnlinePin = paramterString.substring(16, 18).equals("01");
        supportSignature = paramterString.substring(18, 20).equals("01");
        supportMobileCvm = paramterString.substring(20, 22).equals("01");
        supportExpressPay = paramterString.substring(22, 24).equals("01");
        supportDefaultDdol = paramterString.substring(24, 26).equals("01");
        supportDrl = paramterString.substring(26, 28).equals("01");
        // Only the fifteenth flag is optional: data with exactly 14 flag bytes leaves
        // supportFlag15 at its current value instead of failing.
        if (paramterString.length() >= 30) {
            supportFlag15 = paramterString.substring(28, 30).equals("01");
        }
        // A fresh risk object is created before parsing, so nothing from an earlier 9F02 is merged
        // with the new data; the 9F02 tag itself is required.
        m_RiskParam_Default = new QvsdcRiskParam();
        m_RiskParam_Default.parser(berTlvs.find(new TlvTag("9F02")).getHexValue());
        //获取ContactlessParam
        for (int i = 1; i <= m_DrlParams.length; i++) {
            BerTlv find = berTlvs.find(new TlvTag(new byte[]{(byte) 0x9F, (byte) (5 + i)}));
            if (find != null) {
                m_DrlParams[i - 1] = new ContactlessParam();
                m_DrlParams[i - 1].parser(find.getHexValue());
            } else {
                m_DrlParams[i - 1] = null;
            }
        }
    }

    /**
     * Writes one flag as two hex digits, so each call adds one byte once the string is turned into
     * BCD.
     */
    private void appendBit(boolean support, StringBuilder st) {
        st.append(support ? "01" : "00");
    }

    //配置信息
    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        StringBuilder st = new StringBuilder();
        appendBit(supportCashback, st);
        appendBit(supportCashbackReq, st);
        appendBit(supportEcMode, st);
        appendBit(supportRefundCapture, st);
        appendBit(supportAdvice, st);
        appendBit(supportPartialAuth, st);
        appendBit(supportForcedOnline, st);
        appendBit(supportTerminalRisk, st);
        appendBit(supportOnlinePin, st);
        appendBit(supportSignature, st);
        appendBit(supportMobileCvm, st);
        appendBit(supportExpressPay, st);
        appendBit(supportDefaultDdol, st);
        appendBit(supportDrl, st);
        appendBit(supportFlag15, st);
        // Fifteen flags give a 30-digit string, which becomes a 15-byte 9F01 value; parser accepts
        // this length as well as the 14-byte form.
        builder.addBerTlv(new BerTlv(new TlvTag("9F01"), BcdUtils.StrToBCD(st.toString())));
        builder.addBerTlv(new BerTlv(new TlvTag("9F02"), m_RiskParam_Default.build()));
        for (int i = 1; i <= m_DrlParams.length; i++) {
            // Null slots are skipped, so they produce no tag, and parser sets such a slot back to
            // null.
            if (m_DrlParams[i - 1] != null) {
                builder.addBerTlv(new BerTlv(new TlvTag(new byte[]{(byte) 0x9F, (byte) (5 + i)}), m_DrlParams[i - 1].build()));
            }
        }
        byte[] array = builder.buildArray();
        SdkLog.si(getClass(), "AmexParameter:" + BcdUtils.bcdToString(array, 0, array.length));
        return array;

    }

    /**
     * Replaces the array reference itself; its length then decides how many tags build and parser
     * look at, and its entries may be null.
     */
    public void setmDrlParams(ContactlessParam[] paramList) {
        this.m_DrlParams = paramList;
    }
}
