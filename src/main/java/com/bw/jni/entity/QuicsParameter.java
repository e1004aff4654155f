/*
 * Holds a kernel's eleven flags and a default risk object, and converts them to and from a BER-TLV
 * byte string. build writes the flags into 9F01 as "01" or "00" pairs in declaration order and the
 * risk object's build output into 9F02, then logs the result. parser reads both tags back,
 * replacing the risk object.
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
 * QUICS setting parameter
 */


public class QuicsParameter implements IKernel,Serializable
{
	private boolean flagBit1=false;
	private boolean flagBit2=true;
	private boolean flagBit3=false;
	private boolean flagBit4=false;
	private boolean flagBit5=true;
	private boolean flagBit6=true;
	private boolean flagBit7=false;
	private boolean flagBit8=true;
	private boolean flagBit9=true;
	private boolean flagBit10=true;
	private boolean flagBit11=true;

	/**
	 * Starts non-null so build can always emit 9F02; the getter returns this same instance, so
	 * edits through it reach the next build.
	 */
	private QvsdcRiskParam riskParamDefault = new QvsdcRiskParam();

	private void appendFlag(boolean flag, StringBuilder sb){
		sb.append(flag?"01":"00");
	}

	public QuicsParameter()
	{
		
	}
	@Override
	public byte[] build() {
		BerTlvBuilder builder = new BerTlvBuilder();
		StringBuilder sb=new StringBuilder();
		// With the defaults, the 22 digits start "0001000001010001" for flagBit1 to flagBit8.
		appendFlag(flagBit1,sb);
		appendFlag(flagBit2,sb);
		appendFlag(flagBit3,sb);
		appendFlag(flagBit4,sb);
		appendFlag(flagBit5,sb);
		appendFlag(flagBit6,sb);
		appendFlag(flagBit7,sb);
		appendFlag(flagBit8,sb);
		appendFlag(flagBit9,sb);
		appendFlag(flagBit10,sb);
		appendFlag(flagBit11,sb);
		builder.addBerTlv(new BerTlv(new TlvTag("9F01"),BcdUtils.StrToBCD(sb.toString())));
		builder.addBerTlv(new BerTlv(new TlvTag("9F02"),riskParamDefault.build()));
		byte[] rValue=builder.buildArray();
		SdkLog.info2(getClass(),"QpbocParameter:"+ BcdUtils.bcdToString(rValue,0,rValue.length));
		return rValue;
	}

	public QvsdcRiskParam getM_RiskParam_Default() {
		return riskParamDefault;
	}

	@Override
	public void parser(String value) {
		BerTlvs berTlvs=new TlvParser().parse(BcdUtils.StrToBCD(value));
		// Both 9F01, with at least 11 bytes, and 9F02 must be present, since find returns null for
		// absent tags and neither result is checked.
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
		flagBit10=str9F01.substring(18,20).equals("01");
		flagBit11=str9F01.substring(20,22).equals("01");
		riskParamDefault=new QvsdcRiskParam();
		riskParamDefault.parser(berTlvs.find(new TlvTag("9F02")).getHexValue());
	}
	public void setM_RiskParam_Default(QvsdcRiskParam mRiskParamDefault) {
		this.riskParamDefault = mRiskParamDefault;
	}

}
