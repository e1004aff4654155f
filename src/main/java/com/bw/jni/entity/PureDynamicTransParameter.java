/*
 * Holds an optional set of byte values and nested risk settings, and converts them to and from a
 * BER-TLV byte string. build emits only the non-null fields: raw bytes under 9F01 to 9F08, and
 * each risk object's own build output under 9F09, 9F0A, 9F0B and 9F0D. parser fills the same
 * fields from such a string. PureParameter nests instances of this class inside its tags 9F10 to
 * 9F13.
 */
package com.bw.jni.entity;

import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.HexUtil2;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

/**
 * Pure dynamic transaction parameter
 */


public class PureDynamicTransParameter implements IKernel,Serializable
{
	private byte[] aid;
	/**
	 * Like aid and the rest, stays null and is left out of build until set or parsed; 9F02, 9F03
	 * and 9F08 have no setter here.
	 */
	private byte[] tagValue9F02;
	private byte[] tagValue9F03;
	private byte[] atol;
	private byte[] mtol;
	private byte[] atdtol;
	private byte[] terminalTransData;
	private byte[] tagValue9F08;

	/**
	 * Each is nested TLV: its build output becomes the value of one tag, and parser hands that
	 * tag's hex text to a fresh PayWaveRiskParam.
	 */
	private PayWaveRiskParam tagValue9F09;
	private PayWaveRiskParam tagValue9F0A;
	private PayWaveRiskParam tagValue9F0B;
	private PayWaveRiskParam tagValue9F0D;

	@Override
	public byte[] build() {
		BerTlvBuilder builder = new BerTlvBuilder();
		if (aid!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F01"),aid));
		if (tagValue9F02!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F02"),tagValue9F02));
		if (tagValue9F03!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F03"),tagValue9F03));
		if (atol!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F04"),atol));
		if (mtol!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F05"),mtol));
		if (atdtol!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F06"),atdtol));
		if (terminalTransData!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F07"),terminalTransData));
		if (tagValue9F08!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F08"),tagValue9F08));
		if (tagValue9F09!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F09"),tagValue9F09.build()));
		if (tagValue9F0A!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F0A"),tagValue9F0A.build()));
		if (tagValue9F0B!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F0B"),tagValue9F0B.build()));
		if (tagValue9F0D!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F0D"),tagValue9F0D.build()));
		return builder.buildArray();
	}

	@Override
	public void parser(String value) {
		// Any tag absent from the input leaves the matching byte field at its earlier value, so
		// parsing into a reused object can mix old and new data.
		BerTlvs berTlvs=new TlvParser().parse(HexUtil2.parseHex(value));
		BerTlv berTlv9F01 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F01")));
		if (berTlv9F01!=null)
			aid=berTlv9F01.getBytesValue();
		BerTlv berTlv9F02 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F02")));
		if (berTlv9F02 != null)
			tagValue9F02=berTlv9F02.getBytesValue();
		BerTlv berTlv9F03 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F03")));
		if (berTlv9F03 != null)
			tagValue9F03=berTlv9F03.getBytesValue();
		BerTlv berTlv9F04 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F04")));
		if (berTlv9F04!=null)
			atol=berTlv9F04.getBytesValue();
		BerTlv berTlv9F05 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F05")));
		if (berTlv9F05!=null)
			mtol=berTlv9F05.getBytesValue();
		BerTlv berTlv9F06 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F06")));
		if (berTlv9F06 != null)
			atdtol=berTlv9F06.getBytesValue();
		BerTlv berTlv9F07 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F07")));
		if (berTlv9F07!=null)
			terminalTransData=berTlv9F07.getBytesValue();
		BerTlv berTlv9F08 = berTlvs.find(new TlvTag(HexUtil2.parseHex("9F08")));
		if (berTlv9F08!=null)
			tagValue9F08=berTlv9F08.getBytesValue();
		// Unlike the byte fields, the four risk objects are always replaced with new instances,
		// even when their tag is absent, so after parser they are non-null and a later build emits
		// all four tags.
		tagValue9F09=new PayWaveRiskParam();
		if (berTlvs.find(new TlvTag("9F09"))!=null)
			tagValue9F09.parser(berTlvs.find(new TlvTag("9F09")).getHexValue());
		tagValue9F0A=new PayWaveRiskParam();
		if (berTlvs.find(new TlvTag("9F0A"))!=null)
			tagValue9F0A.parser(berTlvs.find(new TlvTag("9F0A")).getHexValue());
		tagValue9F0B=new PayWaveRiskParam();
		if (berTlvs.find(new TlvTag("9F0B"))!=null)
			tagValue9F0B.parser(berTlvs.find(new TlvTag("9F0B")).getHexValue());
		tagValue9F0D=new PayWaveRiskParam();
		if (berTlvs.find(new TlvTag("9F0D"))!=null)
			tagValue9F0D.parser(berTlvs.find(new TlvTag("9F0D")).getHexValue());
	}

	/**
	 * Stores the given array itself without copying, so later changes by the caller show up in
	 * build.
	 */
	public void setM_AID(byte[] aid) {
		this.aid = aid;
	}

	public void setM_ATDTOL(byte[] atdtol) {
		this.atdtol = atdtol;
	}

	public void setM_ATOL(byte[] atol) {
		this.atol = atol;
	}

	public void setM_MTOL(byte[] mtol) {
		this.mtol = mtol;
	}

	public void setM_TerminalTransData(byte[] terminalTransData) {
		this.terminalTransData = terminalTransData;
	}




}
