/*
 * Carries one certification-authority public key entry (RID, key index, modulus, exponent,
 * checksum) and converts it to and from BER-TLV using tags 9F01 to 9F05. A compact form is marked
 * by the presence of tag 9F06; in that form only RID, index and modulus are written and read. The
 * flag that chooses the form is set only by parser, so an instance never passed to parser is
 * always built in the full form.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.HexUtil2;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class CapkKernel implements IKernel, Serializable {
    /**
     * 应用注册ID
     */
    private byte[] m_pRID;
    /**
     * 公钥索引
     */
    private byte[] m_pCapkIndex;

    /**
     * CAPKModules
     */
    private byte[] m_pModules;
    /**
     * CAPKExponent
     */
    private byte[] m_pExponents;
    /**
     * 校验码
     */
    private byte[] m_pChecksum;
    /**
     * 是否 5.0 标准
     */
    private boolean isM_bCompactFormat = false;

    public CapkKernel() {

    }

    /**
     * Each argument is a hex string turned into bytes by HexUtil2.parseHex, for example "0102"
     * becomes two bytes; the compact flag stays false.
     */
    public CapkKernel(String m_pRID, String m_pCapkIndex, String m_pModules, String m_pExponents, String m_pChecksum) {
        setM_pRID(HexUtil2.parseHex(m_pRID));
        setM_pCapkIndex(HexUtil2.parseHex(m_pCapkIndex));
        setM_pModules(HexUtil2.parseHex(m_pModules));
        setM_pExponents(HexUtil2.parseHex(m_pExponents));
        setM_pChecksum(HexUtil2.parseHex(m_pChecksum));
    }

    public byte[] getM_pCapkIndex() {
        return m_pCapkIndex;
    }

    public byte[] getM_pRID() {
        return m_pRID;
    }

    /**
     * 设置 Capk Index
     *
     * @param indexArray
     */
    public void setM_pCapkIndex(byte[] indexArray) {
        m_pCapkIndex = indexArray;
    }

    public void setM_pChecksum(byte[] checksum) {
        this.m_pChecksum = checksum;
    }

    public void setM_pExponents(byte[] exponents) {
        this.m_pExponents = exponents;
    }

    public void setM_pModules(byte[] modules) {
        this.m_pModules = modules;
    }

    /**
     * 设置应用注册 ID
     *
     * @param ridArray
     */
    public void setM_pRID(byte[] ridArray) {
        m_pRID = ridArray;
    }

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        // The compact marker is added first, so a compact entry starts with 9F06 ahead of the key
        // fields.
        if (isM_bCompactFormat) {
            builder.addBerTlv(new BerTlv(new TlvTag("9F06"), "01".getBytes()));
        }
        builder.addBerTlv(new BerTlv(new TlvTag("9F01"), m_pRID));
        builder.addBerTlv(new BerTlv(new TlvTag("9F02"), m_pCapkIndex));
        builder.addBerTlv(new BerTlv(new TlvTag("9F03"), m_pModules));
        // In full form the exponent and checksum arrays are written exactly as the setters stored
        // them.
        if (!isM_bCompactFormat) {
            builder.addBerTlv(new BerTlv(new TlvTag("9F04"), m_pExponents));
            builder.addBerTlv(new BerTlv(new TlvTag("9F05"), m_pChecksum));
        }
        return builder.buildArray();
    }

    @Override
    public void parser(String hexString) {
        byte[] bytes = BcdUtils.StrToBCD(hexString);
        TlvParser parser = new TlvParser();
        BerTlvs berTlvs = parser.parse(bytes);
        // The flag is set on every parse, so it does not carry over to later parses on the same
        // instance.
        isM_bCompactFormat = berTlvs.find(new TlvTag("9F06")) != null;
        // RID, index and modulus are required in both forms; find returns null for a missing tag,
        // so the parse throws before the remaining fields are set.
        setM_pRID(berTlvs.find(new TlvTag("9F01")).getBytesValue());
        setM_pCapkIndex(berTlvs.find(new TlvTag("9F02")).getBytesValue());
        setM_pModules(berTlvs.find(new TlvTag("9F03")).getBytesValue());
        // In compact form the exponent and checksum fields are not touched, so values from an
        // earlier full parse or setter call stay in the object, though build will not write them.
        if (!isM_bCompactFormat) {
            setM_pExponents(berTlvs.find(new TlvTag("9F04")).getBytesValue());
            setM_pChecksum(berTlvs.find(new TlvTag("9F05")).getBytesValue());
        }
    }
}
