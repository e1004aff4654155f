/*
 * Holds contactless settings and converts them to and from TLV bytes. build() adds one entry per
 * field under tags 9F01 to 9F09 through BerTlvBuilder, and parser(hex) reads the same tags back
 * through TlvParser, so any change to a tag or its encoding has to be made on both sides. The
 * three limits use -1 to mean absent: build() skips their tags for -1, and parser() stores -1 when
 * a tag is missing. The two flags 9F07 and 9F09 are written and read only behind their presence
 * tags 9F06 and 9F08.
 */
package com.bw.jni.entity;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class ContactlessParam implements Serializable {
	/**
	 * Always written as tag 9F01, with "01" for true and "00" for false; parser() needs this tag
	 * to be present.
	 */
	private boolean m_Active;  //9f01
	private String m_Data; //9f02
	/**
	 * A new instance starts at 0, not -1, so build() writes 9F03 unless a setter or parser() has
	 * stored -1.
	 */
	private int contactlessTransLimit; //9f03
	private int contactlessCVMLimit; //9f04
	private int contactlessFloorLimit; //9f05
	private boolean cvmFlagPresent; //9f06, 9f07
	/**
	 * Defaults to true, but it is written as 9F07 only when cvmFlagPresent is set.
	 */
	private boolean cvmFlag = true;
	private boolean statusFlagPresent; //9f08, 9f09
	private boolean statusFlag = true;
	
	
	public ContactlessParam() {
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
		if (m_Data!=null) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F02"), m_Data.getBytes());
			builder.addBerTlv(bertlv);
		}
		// The limit is written as the decimal string of the int, so 5000 gives "5000", and passed
		// to BcdUtils.StrToBCD; parser() turns the tag's hex text back into an int with
		// Integer.parseInt, which reads it as decimal.
		if (contactlessTransLimit!=-1) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F03"), BcdUtils.StrToBCD(String.valueOf(contactlessTransLimit)));
			builder.addBerTlv(bertlv);
		}
		if (contactlessCVMLimit!=-1) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F04"), BcdUtils.StrToBCD(String.valueOf(contactlessCVMLimit)));
			builder.addBerTlv(bertlv);
		}
		if (contactlessFloorLimit!=-1) {
			BerTlv bertlv = new BerTlv(new TlvTag("9F05"), BcdUtils.StrToBCD(String.valueOf(contactlessFloorLimit)));
			builder.addBerTlv(bertlv);
		}
		// The presence marker goes first, then the flag itself; parser() looks only for 9F06 to
		// decide whether to read 9F07.
		if(cvmFlagPresent){
			BerTlv bertlv = new BerTlv(new TlvTag("9F06"), BcdUtils.StrToBCD("01"));
			builder.addBerTlv(bertlv);
			if(cvmFlag){
				bertlv = new BerTlv(new TlvTag("9F07"), BcdUtils.StrToBCD("01"));
			}else{
				bertlv = new BerTlv(new TlvTag("9F07"), BcdUtils.StrToBCD("00"));
			}
			builder.addBerTlv(bertlv);
		}
		if(statusFlagPresent){
			BerTlv bertlv = new BerTlv(new TlvTag("9F08"), BcdUtils.StrToBCD("01"));
			builder.addBerTlv(bertlv);
			if(statusFlag){
				bertlv = new BerTlv(new TlvTag("9F09"), BcdUtils.StrToBCD("01"));
			}else{
				bertlv = new BerTlv(new TlvTag("9F09"), BcdUtils.StrToBCD("00"));
			}
			builder.addBerTlv(bertlv);
		}
		return builder.buildArray();
	}
	
	public void parser(String hex){
		TlvParser parser = new TlvParser();
		byte[] data = BcdUtils.StrToBCD(hex);
		BerTlvs berTlvs = parser.parse(data);
		// 9F01 is read without a null check, so input without it fails here; only the first two
		// characters of the value's text decide m_Active.
		byte[] tmp = berTlvs.find(new TlvTag("9F01")).getBytesValue();
		if(BcdUtils.bcdToString(tmp, 0, tmp.length).substring(0, 2).equals("01")){
			m_Active = true;
		}else{
			m_Active = false;
		}
		if(berTlvs.find(new TlvTag("9F02"))!=null){
			m_Data = berTlvs.find(new TlvTag("9F02")).getTextValue();
		}
		// A missing limit tag resets the field to -1 so that a later build() leaves it out,
		// whereas a missing 9F02 leaves m_Data as it was.
		if(berTlvs.find(new TlvTag("9F03"))!=null){
			contactlessTransLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F03")).getHexValue());
		}else{
			contactlessTransLimit = -1;
		}
		if(berTlvs.find(new TlvTag("9F04"))!=null){
			contactlessCVMLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F04")).getHexValue());

		}else{
			contactlessCVMLimit = -1;
		}
		if(berTlvs.find(new TlvTag("9F05"))!=null){
			contactlessFloorLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F05")).getHexValue());
		}else{
			contactlessFloorLimit = -1;
		}
		if(berTlvs.find(new TlvTag("9F06"))!=null){
			cvmFlagPresent = true;
			// Once 9F06 is found, 9F07 must also be present; any value other than 1 clears
			// cvmFlag.
			int flag = berTlvs.find(new TlvTag("9F07")).getIntValue();
			if (flag==1) {
				cvmFlag = true;
			}else{
				cvmFlag = false;
			}
		}else{
			cvmFlagPresent = false;
		}
		if(berTlvs.find(new TlvTag("9F08"))!=null){
			statusFlagPresent = true;
			int flag = berTlvs.find(new TlvTag("9F09")).getIntValue();
			if (flag==1) {
				statusFlag = true;
			}else{
				statusFlag = false;
			}
		}else{
			statusFlagPresent = false;
		}
	}

	public void setM_Active(boolean active) {
		this.m_Active = active;
	}

	

	public void setM_ContactlessTransLimit(int contactlessTransLimit) {
		this.contactlessTransLimit = contactlessTransLimit;
	}

	

	public void setM_ContactlessCVMLimit(int contactlessCVMLimit) {
		this.contactlessCVMLimit = contactlessCVMLimit;
	}

	
	public void setM_ContactlessFloorLimit(int contactlessFloorLimit) {
		this.contactlessFloorLimit = contactlessFloorLimit;
	}
}
