/*
 * Holds one revocation entry made of three raw byte fields and converts it to and from a TLV
 * block. build writes the rid under 9F01, the capkIndex under 9F02 and the serialNo under 9F03,
 * and parser reads those same tags back.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class RevocationIPKKernel implements IKernel, Serializable{
    private byte[] rid;
    private byte[] capkIndex;
    private byte[] serialNo;

    @Override
    public byte[] build() {
        BerTlvBuilder builder = new BerTlvBuilder();
        // The byte arrays go in unchanged, always in the order 9F01, 9F02, 9F03.
        builder.addBerTlv(new BerTlv(new TlvTag("9F01"), rid));
        builder.addBerTlv(new BerTlv(new TlvTag("9F02"), capkIndex));
        builder.addBerTlv(new BerTlv(new TlvTag("9F03"),serialNo));
        return builder.buildArray();
    }

    public void setM_pCapkIndex(byte[] m_pCapkIndex) {
        this.capkIndex = m_pCapkIndex;
    }

    public void setM_pRID(byte[] m_pRID) {
        this.rid = m_pRID;
    }

    public void setM_pSerialNo(byte[] m_pSerialNo) {
        this.serialNo = m_pSerialNo;
    }

	@Override
	public void parser(String str) {
		TlvParser parser = new TlvParser();
		// Each of the three tags is dereferenced directly, so the input must contain all of them.
		// The extracted byte arrays replace the current fields.
		BerTlvs berTlvs = parser.parse(BcdUtils.StrToBCD(str));
		
		BerTlv _9f01 = berTlvs.find(new TlvTag("9F01"));
		setM_pRID(_9f01.getBytesValue());
		
		BerTlv _9f02 = berTlvs.find(new TlvTag("9F02"));
		setM_pCapkIndex(_9f02.getBytesValue());
		
		BerTlv _9f03 = berTlvs.find(new TlvTag("9F03"));
		setM_pSerialNo(_9f03.getBytesValue());
	}
}
