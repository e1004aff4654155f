/*
 * Holds a kernel's settings and converts them to and from a BER-TLV byte string. build packs
 * thirteen booleans into tag 9F01 as one "01" or "00" text pair each, writes six numbers under
 * 9F02 through 9F07, and adds the 9F08 bytes when set. parser reads such a string back into the
 * same fields, so the flag order in the two methods must match. Field initializers supply the
 * values build uses before any parser or setter call.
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
 * MIR kernel setting parameter
 */


public class MirParameter implements IKernel,Serializable
{
	/**
	 * The thirteen flags are written in declaration order, so each one's place fixes its two-digit
	 * slot in 9F01: flagBit1 at text offset 0, flagBit13 at offset 24.
	 */
	private boolean flagBit1=false;
	private boolean flagBit2=false;
	private boolean flagBit3=true;
	private boolean flagBit4=true;
	private boolean flagBit5=true;
	private boolean flagBit6=false;
	private boolean flagBit7=true;
	private boolean flagBit8=false;
	private boolean flagBit9;
	private boolean activeCvmCheck;
	private boolean activeCflCheck;
	private boolean contactlessFloorLimitExist;
	private boolean flagBit13=true;

	/**
	 * Each number goes under its own tag as its decimal text passed through StrToBCD, and parser
	 * reads the hex text of that tag back with Long.parseLong.
	 */
	private long tagValue9F02;
	private long tagValue9F03;
	private long tagValue9F04;
	private long tagValue9F05;
	private long tagValue9F06;
	private long tagValue9F07;

	/**
	 * Sent as 9F08 only while non-null; parser replaces it only when the input holds 9F08,
	 * otherwise the earlier bytes stay.
	 */
	private byte[] defaultTag9F08 = BcdUtils.StrToBCD("5A");
	
	public MirParameter()
	{
		
	}

	private void appendFlag(boolean flag, StringBuilder sb){
		// One text pair per flag; any value other than exactly "01" parses back as false.
		sb.append(flag?"01":"00");
	}

	@Override
	public byte[] build() {
		BerTlvBuilder builder = new BerTlvBuilder();
		StringBuilder sb=new StringBuilder();
		// Thirteen pairs give 26 digits; with the defaults, flagBit1 to flagBit7 yield
		// "00000101010001".
		appendFlag(flagBit1,sb);
		appendFlag(flagBit2,sb);
		appendFlag(flagBit3,sb);
		appendFlag(flagBit4,sb);
		appendFlag(flagBit5,sb);
		appendFlag(flagBit6,sb);
		appendFlag(flagBit7,sb);
		appendFlag(flagBit8,sb);
		appendFlag(flagBit9,sb);
		appendFlag(activeCvmCheck,sb);
		appendFlag(activeCflCheck,sb);
		appendFlag(contactlessFloorLimitExist,sb);
		appendFlag(flagBit13,sb);
		builder.addBerTlv(new BerTlv(new TlvTag("9F01"),BcdUtils.StrToBCD(sb.toString())));
		builder.addBerTlv(new BerTlv(new TlvTag("9F02"),BcdUtils.StrToBCD(tagValue9F02+"")));
		builder.addBerTlv(new BerTlv(new TlvTag("9F03"),BcdUtils.StrToBCD(tagValue9F03+"")));
		builder.addBerTlv(new BerTlv(new TlvTag("9F04"),BcdUtils.StrToBCD(tagValue9F04+"")));
		builder.addBerTlv(new BerTlv(new TlvTag("9F05"),BcdUtils.StrToBCD(tagValue9F05+"")));
		builder.addBerTlv(new BerTlv(new TlvTag("9F06"),BcdUtils.StrToBCD(tagValue9F06+"")));
		builder.addBerTlv(new BerTlv(new TlvTag("9F07"),BcdUtils.StrToBCD(tagValue9F07+"")));
		if (defaultTag9F08!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F08"),defaultTag9F08));
		byte[] rValue=builder.buildArray();
		// Logs the complete encoded output as text before returning it.
		SdkLog.info2(getClass(),"MirParameter:"+BcdUtils.bcdToString(rValue,0,rValue.length));
		return rValue;
	}

	@Override
	public void parser(String value) {
		BerTlvs berTlvs=new TlvParser().parse(BcdUtils.StrToBCD(value));
		// 9F01 must be present with at least 13 bytes: an absent tag makes find return null, as
		// the 9F08 check below relies on, and a shorter value makes substring throw.
		byte[] bytesValue=berTlvs.find(new TlvTag("9F01")).getBytesValue();
		String str9F01=BcdUtils.bcdToString(bytesValue,0,bytesValue.length);
		flagBit1=str9F01.substring(0,2).equals("01");
		flagBit2=str9F01.substring(2,4).equals("01");
		flagBit3=str9F01.substring(4,6).equals("01");
		flagBit4=str9F01.substring(6,8).equals("01");
		flagBit5=str9F01.substring(8,10).equals("01");
		flagBit6=str9F01.substring(10,12).equals("01");
		flagBit7=str9F01.substring(12,14).equals("01");
		flagBit8=str9F01.substring(14,16).equals("01");
		flagBit9=str9F01.substring(16,18).equals("01");
		activeCvmCheck=str9F01.substring(18,20).equals("01");
		activeCflCheck=str9F01.substring(20,22).equals("01");
		contactlessFloorLimitExist=str9F01.substring(22,24).equals("01");
		flagBit13=str9F01.substring(24,26).equals("01");
		// The hex digits are read back as a decimal number, reversing build: bytes 15 00 give
		// "1500" and then 1500. Parsing goes through long, so the full range of the fields reads
		// back; a value holding non-decimal digits throws NumberFormatException.
		tagValue9F02= Long.parseLong(berTlvs.find(new TlvTag("9F02")).getHexValue());
		tagValue9F03= Long.parseLong(berTlvs.find(new TlvTag("9F03")).getHexValue());
		tagValue9F04= Long.parseLong(berTlvs.find(new TlvTag("9F04")).getHexValue());
		tagValue9F05= Long.parseLong(berTlvs.find(new TlvTag("9F05")).getHexValue());
		tagValue9F06= Long.parseLong(berTlvs.find(new TlvTag("9F06")).getHexValue());
		tagValue9F07= Long.parseLong(berTlvs.find(new TlvTag("9F07")).getHexValue());
		// 9F08 is the only optional tag read; a missing 9F02 to 9F07 fails the same way as a
		// missing 9F01, and an absent 9F08 keeps the current bytes.
		if (berTlvs.find(new TlvTag("9F08"))!=null)
			defaultTag9F08=berTlvs.find(new TlvTag("9F08")).getBytesValue();
	}

	/**
	 * 1–support contactless floor limit check
	 * <p>
	 * 0–not support
	 *
	 * @param mActiveCFLCheck
	 */
	public void setM_ActiveCFLCheck(boolean mActiveCFLCheck) {
		this.activeCflCheck = mActiveCFLCheck;
	}

	/**
	 * 1–support CVM Limit Exist
	 * <p>
	 * 0–not support
	 *
	 * @param mActiveCVMCheck
	 */
	public void setM_ActiveCVMCheck(boolean mActiveCVMCheck) {
		this.activeCvmCheck = mActiveCVMCheck;
	}

	/**
	 * 1–support contactless transaction limit exceeded limit detection
	 * <p>
	 * 0–not support
	 *
	 * @param mContactlessFloorLimitExist
	 */
	public void setM_ContactlessFloorLimitExist(boolean mContactlessFloorLimitExist) {
		this.contactlessFloorLimitExist = mContactlessFloorLimitExist;
	}
}
