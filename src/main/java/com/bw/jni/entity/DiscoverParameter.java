/*
 * Holds the Discover contactless kernel settings as twelve on/off flags plus one default
 * risk-limit block, and converts them to and from BER-TLV. build writes the flags under tag 9F01
 * as one BCD byte each (01 on, 00 off), in field order, and nests the risk block's encoding under
 * 9F02. parser reads those two tags back and overwrites all twelve flags and the risk block. Both
 * methods rely on the same flag order, so a flag added in one must be added at the same place in
 * the other.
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

/**
 * Field defaults apply until parser runs; the order of the flag fields matches the byte order
 * inside tag 9F01.
 */
public class DiscoverParameter implements IKernel, Serializable {
    private boolean supportCashback = true;
    private boolean supportCashbackReq = true;
    private boolean supportEcMode = true;
    private boolean supportRefundCapture = false;
    private boolean supportAdvice = true;
    private boolean supportPartialAuth = true;
    private boolean supportForcedOnline = true;
    private boolean supportTerminalRisk = true;
    private boolean supportOnlinePin = true;
    private boolean supportSignature = true;
    private boolean supportMobileCvm = true;
    private boolean supportExpressPay = true;

    //Discover 通用参数（所有 aid 通用部分）9F02 用删除风险管理部分<00><00><10><08><00>
    //非接触 DRL 限额参数 默认
    private QvsdcRiskParam m_RiskParam_Default = new QvsdcRiskParam();

    public QvsdcRiskParam getM_RiskParam_Default() {
        return m_RiskParam_Default;
    }

    public void setM_RiskParam_Default(QvsdcRiskParam m_RiskParam_Default) {
        this.m_RiskParam_Default = m_RiskParam_Default;
    }

    //获取信息
    @Override
    public void parser(String hexString) {
        TlvParser parser = new TlvParser();
        BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(hexString));
        // Tag 9F01 must be present and hold at least 12 bytes (24 hex digits), or else find
        // returns null or substring throws. Each flag is true only for the exact byte 01, and
        // bytes beyond the twelfth are ignored.
        byte[] value = berTlvs.find(new TlvTag("9F01")).getBytesValue();
        String parameters = BcdUtils.bcdToString(value, 0, value.length);
        supportCashback = parameters.substring(0, 2).equals("01");
        supportCashbackReq = parameters.substring(2, 4).equals("01");
        supportEcMode = parameters.substring(4, 6).equals("01");
        supportRefundCapture = parameters.substring(6, 8).equals("01");
        supportAdvice = parameters.substring(8, 10).equals("01");
        supportPartialAuth = parameters.substring(10, 12).equals("01");
        supportForcedOnline = parameters.substring(12, 14).equals("01");
        supportTerminalRisk = parameters.substring(14, 16).equals("01");
        supportOnlinePin = parameters.substring(16, 18).equals("01");
        supportSignature = parameters.substring(18, 20).equals("01");
        supportMobileCvm = parameters.substring(20, 22).equals("01");
        supportExpressPay = parameters.substring(22, 24).equals("01");
        // A new risk object replaces the old one, so nothing from a previous 9F02 survives; 9F02
        // is required.
        m_RiskParam_Default = new QvsdcRiskParam();
        m_RiskParam_Default.parser(berTlvs.find(new TlvTag("9F02")).getHexValue());
    }

    /**
     * Appends two hex digits per flag, giving a 24-digit string and a 12-byte 9F01 value for the
     * twelve flags.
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
        builder.addBerTlv(new BerTlv(new TlvTag("9F01"), BcdUtils.StrToBCD(st.toString())));
        // The default risk object must not be null here, because its build result becomes the 9F02
        // value; setM_RiskParam_Default can replace it.
        builder.addBerTlv(new BerTlv(new TlvTag("9F02"), m_RiskParam_Default.build()));
        byte[] array = builder.buildArray();
        // Logs the complete encoded hex through SdkLog before returning it.
        SdkLog.si(getClass(), "DiscoverParameter:" + BcdUtils.bcdToString(array, 0, array.length));
        return array;

    }
}
