/*
 * Holds eleven terminal and merchant values as raw byte arrays and converts them to and from a
 * BER-TLV buffer for the IKernel interface. build writes each non-null field under its own tag,
 * 9F01 to 9F09 and then 9F10 and 9F11, and parser reads the same tags from a hex string back into
 * the fields. Every field starts null, so a fresh instance builds with no TLVs until setters or
 * parser supply values. These tag numbers overlap those that ConfigKernel uses for unrelated data,
 * so a buffer means something only to the class that built it.
 */
package com.bw.jni.entity;

import java.io.Serializable;

import com.tormerix.log.SdkLog;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

public class TerminalInfoKernel implements IKernel,Serializable {

	/**
	 * Each field holds the array reference it was given by a setter or by parser. Null means
	 * absent: build skips it and toString shows "null".
	 */
	private byte[] terminalId ;
	private byte[] terminalCountryCode ;
	private byte[] terminalEntryMode ;
	
	private byte[] merchantId ;//商户号 
	private byte[] merchantCategoryCode ;
	private byte[] merchantLocation;//商户名称
	private byte[] transCurrencyCode ;
	private byte[] transCurrencyExp ;
	private byte[] transRefCurrencyCode ;
	private byte[] transRefCurrencyExp ;
	private byte[] ifdSerialNumber;
	/**
	 * toString uses this so that a missing array prints as the text "null" instead of failing when
	 * its length is read.
	 */
	private String toBcdString(byte[] data){
		if(data==null)return "null";
		return com.bw.jni.util.BcdUtils.bcdToString(data, 0, data.length);
	}
	@Override
	public byte[] build() {
		BerTlvBuilder builder = new BerTlvBuilder();
		if(this.terminalId!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F01")   ,terminalId  ));
		if(this.terminalCountryCode!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F02")   ,terminalCountryCode  ));
		if(this.terminalEntryMode!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F03")   ,terminalEntryMode ));
		if(this.merchantId!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F04")   ,merchantId  ));
		if(this.merchantCategoryCode!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F05")   ,merchantCategoryCode  ));
		if(this.merchantLocation!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F06")   ,merchantLocation  ));
		if(this.transCurrencyCode!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F07")   ,transCurrencyCode  ));
		if(this.transCurrencyExp!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F08")   ,transCurrencyExp  ));
		if(this.transRefCurrencyCode!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F09")   ,transRefCurrencyCode  ));
		if(this.transRefCurrencyExp!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F10")   ,transRefCurrencyExp  ));
		if(this.ifdSerialNumber!=null)builder.addBerTlv(new BerTlv(new TlvTag("9F11")  ,ifdSerialNumber));
		byte[] out =builder.buildArray();
		SdkLog.si(this.getClass(),"TerminalInfoKernel:"+com.bw.jni.util.BcdUtils.bcdToString(out,0,out.length));
		return out;
	}

	@Override
	public void parser(String hexstring) {
		byte[] d = com.bw.jni.util.BcdUtils.StrToBCD(hexstring);
		TlvParser parser = new TlvParser();
		BerTlvs tlvs = parser.parse(d);
		if(tlvs.find(new TlvTag("9F01"))!=null)this.terminalId =  tlvs.find(new TlvTag("9F01")).getBytesValue();
		if(tlvs.find(new TlvTag("9F02"))!=null)this.terminalCountryCode = tlvs.find(new TlvTag("9F02")).getBytesValue();
		if(tlvs.find(new TlvTag("9F03"))!=null)this.terminalEntryMode = tlvs.find(new TlvTag("9F03")).getBytesValue();
		if(tlvs.find(new TlvTag("9F04"))!=null)this.merchantId =  tlvs.find(new TlvTag("9F04")).getBytesValue();
		if(tlvs.find(new TlvTag("9F05"))!=null)this.merchantCategoryCode=  tlvs.find(new TlvTag("9F05")).getBytesValue();	
		if(tlvs.find(new TlvTag("9F06"))!=null)this.merchantLocation = tlvs.find(new TlvTag("9F06")).getBytesValue();
		if(tlvs.find(new TlvTag("9F07"))!=null)this.transCurrencyCode =  tlvs.find(new TlvTag("9F07")).getBytesValue();
		if(tlvs.find(new TlvTag("9F08"))!=null)this.transCurrencyExp =  tlvs.find(new TlvTag("9F08")).getBytesValue();
		if(tlvs.find(new TlvTag("9F09"))!=null)this.transRefCurrencyCode =  tlvs.find(new TlvTag("9F09")).getBytesValue();
		// Tags are matched by their hex text, so 9F10 and 9F11 must be spelled the same way here
		// and in build.
		if(tlvs.find(new TlvTag("9F10"))!=null)this.transRefCurrencyExp =  tlvs.find(new TlvTag("9F10")).getBytesValue();	
		if(tlvs.find(new TlvTag("9F11"))!=null)this.ifdSerialNumber =  tlvs.find(new TlvTag("9F11")).getBytesValue();
	}
	/**
	 * Setters store the given array without copying, so later changes the caller makes to it show
	 * up in build and toString; passing null removes that field from the next build.
	 */
	public void setM_IFD_Serial_Number(byte[] m_IFD_Serial_Number) {
		this.ifdSerialNumber = m_IFD_Serial_Number;
	}

	public void setM_Merchant_Category_Code(byte[] m_Merchant_Category_Code) {
		this.merchantCategoryCode = m_Merchant_Category_Code;
	}

	public void setM_Merchant_ID(byte[] m_Merchant_ID) {
		this.merchantId = m_Merchant_ID;
	}

	public void setM_Merchant_Location(byte[] m_Merchant_Location) {
		this.merchantLocation = m_Merchant_Location;
	}

	public void setM_TerminalCountryCode(byte[] m_TerminalCountryCode) {
		this.terminalCountryCode = m_TerminalCountryCode;
	}

	public void setM_TerminalEntryMode(byte[] m_TerminalEntryMode) {
		this.terminalEntryMode = m_TerminalEntryMode;
	}

	public void setM_TerminalID(byte[] m_TerminalID) {
		this.terminalId = m_TerminalID;
	}

	public void setM_Trans_Currency_Code(byte[] m_Trans_Currency_Code) {
		this.transCurrencyCode = m_Trans_Currency_Code;
	}

	public void setM_Trans_Currency_Exp(byte[] m_Trans_Currency_Exp) {
		this.transCurrencyExp = m_Trans_Currency_Exp;
	}

	public void setM_Trans_Ref_Currency_Code(byte[] m_Trans_Ref_Currency_Code) {
		this.transRefCurrencyCode = m_Trans_Ref_Currency_Code;
	}

	public void setM_Trans_Ref_Currency_Exp(byte[] m_Trans_Ref_Currency_Exp) {
		this.transRefCurrencyExp = m_Trans_Ref_Currency_Exp;
	}

	@Override
	public String toString() {
		// Lists the fields in the same order as build, each rendered through toBcdString.
		return "TerminalInfoKernel [m_TerminalID="
				+ toBcdString(terminalId)
				+ ", m_TerminalCountryCode="
				+ toBcdString(terminalCountryCode)
				+ ", m_TerminalEntryMode=" + toBcdString(terminalEntryMode)
				+ ", m_Merchant_ID=" + toBcdString(merchantId)
				+ ", m_Merchant_Category_Code=" + toBcdString(merchantCategoryCode)
				+ ", m_Merchant_Location=" + toBcdString(merchantLocation)
				+ ", m_Trans_Currency_Code=" + toBcdString(transCurrencyCode)
				+ ", m_Trans_Currency_Exp=" + toBcdString(transCurrencyExp)
				+ ", m_Trans_Ref_Currency_Code=" + toBcdString(transRefCurrencyCode)
				+ ", m_Trans_Ref_Currency_Exp=" + toBcdString(transRefCurrencyExp)
				+ "], m_IFD_Serial_Number=" + toBcdString(ifdSerialNumber) + "]";
	}

}
