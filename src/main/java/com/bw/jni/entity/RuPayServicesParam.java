/*
 * Holds one service entry plus up to ten nested RuPayPRMacqParam entries and converts them to and
 * from TLV. build() writes the active flag and the optional ID, qualifier and data, then writes
 * each nested entry's own build() output as the value of tags 5F01 to 5F0A, one tag per slot.
 * parser(hex) reads the same tags and puts a fresh RuPayPRMacqParam in every slot, filling it from
 * its 5F tag when that tag is present.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class RuPayServicesParam implements Serializable {
	
	private boolean m_Active; //9f01
	private String m_ServiceID; //9f02
	private byte[] m_ServiceQualifier; //9f03
	private byte[] m_ServiceData; //9f04
	/**
	 * Fixed at ten slots; build() skips empty slots and slots whose key is null, so an entry
	 * holding only an index or a KCV is never sent.
	 */
	private RuPayPRMacqParam[] m_PRMacqParams = new RuPayPRMacqParam[10]; //5f01..5f0a
	
	public RuPayServicesParam() {
	}
	
	private String bcdToText(byte[] param){
		if (param == null) {
			return null;
		}
		return BcdUtils.bcdToString(param, 0, param.length);
	}
	
	public byte[] build(){
		BerTlvBuilder builder = new BerTlvBuilder();
		if (m_Active) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F01"), BcdUtils.StrToBCD("01"));
			builder.addBerTlv(bertlv);
		}else{
			BerTlv bertlv = new BerTlv(new TlvTag("9F01"), BcdUtils.StrToBCD("00"));
			builder.addBerTlv(bertlv);
		}
		if (m_ServiceID!=null) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F02"), m_ServiceID.getBytes());
			builder.addBerTlv(bertlv);
		}
		if (m_ServiceQualifier!=null) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F03"), m_ServiceQualifier);
			builder.addBerTlv(bertlv);
		}
		if (m_ServiceData!=null) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F04"), m_ServiceData);
			builder.addBerTlv(bertlv);
		}
		// i runs from 1 so that the second tag byte is 0x00+i: slot 0 gets 5F01 and slot 9 gets
		// 5F0A.
		for (int i = 1; i <= m_PRMacqParams.length; i++) {
			if (m_PRMacqParams[i-1]!=null && m_PRMacqParams[i-1].getM_PRMacqKey()!=null) {
				// The nested entry is encoded on its own first, and that whole byte array becomes
				// this tag's value.
				BerTlv bertlv = new BerTlv(new TlvTag(new byte[]{(byte)0x5f,(byte)(0x00+i)}), m_PRMacqParams[i-1].build());
				
				builder.addBerTlv(bertlv);
			}
		}
		return builder.buildArray();
	}
	
	public void parser(String hex){
		TlvParser parser = new TlvParser();
		byte[] data = BcdUtils.StrToBCD(hex);
		BerTlvs berTlvs = parser.parse(data);
		// 9F01 is required here; input without it fails before any other field is read.
		byte[] tmp = berTlvs.find(new TlvTag("9F01")).getBytesValue();
		if(BcdUtils.bcdToString(tmp, 0, tmp.length).substring(0, 2).equals("01")){
			m_Active = true;
		}else{
			m_Active = false;
		}
		if(berTlvs.find(new TlvTag("9F02"))!=null){
			m_ServiceID = berTlvs.find(new TlvTag("9F02")).getTextValue();
		}
		if(berTlvs.find(new TlvTag("9F03"))!=null){
			m_ServiceQualifier = berTlvs.find(new TlvTag("9F03")).getBytesValue();
		}
		if(berTlvs.find(new TlvTag("9F04"))!=null){
			m_ServiceData = berTlvs.find(new TlvTag("9F04")).getBytesValue();
		}
		// Every slot gets a new object even when its tag is missing, so entries held before this
		// call are dropped; a slot without a tag keeps every field empty, and build() then skips
		// it.
		for (int i = 1; i <= m_PRMacqParams.length; i++) {
			BerTlv berTlv = berTlvs.find(new TlvTag(new byte[]{(byte)0x5f,(byte)(0x00+i)}));
			m_PRMacqParams[i-1] = new RuPayPRMacqParam();
			if (berTlv!=null) {
				// The nested value's hex text goes back through the child's parser(), reversing
				// the nesting done in build().
				m_PRMacqParams[i-1].parser(berTlv.getHexValue());
			}
		}
	}

	public void setM_Active(boolean active) {
		m_Active = active;
	}

	
	public String getM_ServiceID() {
		return m_ServiceID;
	}

	public void setM_ServiceID(String serviceID) {
		m_ServiceID = serviceID;
	}

	@Override
	public String toString() {
		return "RuPayServicesParam [m_Active=" + m_Active
				+ ", m_ServiceID=" + m_ServiceID
				+ ", m_ServiceQualifier=" + bcdToText(m_ServiceQualifier)
				+ ", m_ServiceData=" + bcdToText(m_ServiceData) + "]";
	}
	
	
}
