/*
 * Holds one key entry, made of an index byte, key bytes and check-value bytes, and converts it to
 * and from TLV under tags 9F05, 9F06 and 9F07. build() leaves out each tag whose field is unset,
 * and parser(hex) fills only the fields whose tags it finds, keeping the rest as they were.
 * RuPayServicesParam nests the bytes built here inside its own 5F tags.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class RuPayPRMacqParam implements Serializable {
	private byte index; //9f05
	private byte[] macqKey; //9f06
	private byte[] macqKcv; //9f07

	public RuPayPRMacqParam() {
	}

	/**
	 * Returns null for a missing array so that toString() prints "null" instead of failing.
	 */
	private String bcdToText(byte[] param){
		if (param == null) {
			return null;
		}
		return BcdUtils.bcdToString(param, 0, param.length);
	}
	
	public byte[] build(){
		BerTlvBuilder builder = new BerTlvBuilder();

		// An index of 0 counts as unset and is not written, so 0 cannot be sent as a real index.
		if (index!=0) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F05"), new byte[]{index});
			builder.addBerTlv(bertlv);
		}
		
		if (macqKey!=null) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F06"), macqKey);
			builder.addBerTlv(bertlv);
		}
		if (macqKcv!=null) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F07"), macqKcv);
			builder.addBerTlv(bertlv);
		}

		return builder.buildArray();
	}
	
	public void parser(String hex){
		TlvParser parser = new TlvParser();
		byte[] data = BcdUtils.StrToBCD(hex);
		BerTlvs berTlvs = parser.parse(data);
		if(berTlvs.find(new TlvTag("9F05"))!=null){
			// Only the first byte of 9F05 is kept, and any further bytes are ignored.
			index = berTlvs.find(new TlvTag("9F05")).getBytesValue()[0];
		}
		if(berTlvs.find(new TlvTag("9F06"))!=null){
			macqKey = berTlvs.find(new TlvTag("9F06")).getBytesValue();
		}
		if(berTlvs.find(new TlvTag("9F07"))!=null){
			macqKcv = berTlvs.find(new TlvTag("9F07")).getBytesValue();
		}
	}
	
	/**
	 * RuPayServicesParam.build() checks this for null to decide whether the entry is written at
	 * all.
	 */
	public byte[] getM_PRMacqKey() {
		return macqKey;
	}

	@Override
	public String toString() {
		// The byte is widened to int, so values of 0x80 and above print as negatives; for example
		// 0x85 prints as -123.
		return "RuPayPRMacqParam [m_PRMacqIndex=" + (int) index
				+ ", m_PRMacqKey=" + bcdToText(macqKey)
				+ ", m_PRMacqKCV=" + bcdToText(macqKcv) + "]";
	}
}
