/*
 * Holds a kernel's settings, a default risk object, three optional byte values and nested
 * transaction parameter sets, and converts them to and from a BER-TLV byte string. build writes
 * twenty-one booleans into 9F01 as "01" or "00" pairs, nested risk settings into 9F02 and raw
 * bytes into 9F03 to 9F05. It puts each non-null PureDynamicTransParameter into its own tag from
 * 9F10 upward, and parser reverses this. Flag order must match between the two methods, and the
 * setters only store values for the next build.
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
 * Pure kernel setting parameter
 * 
 *
 */


public class PureParameter implements IKernel,Serializable {

	/**
	 * All twenty-one flags default to false and fill 9F01 in declaration order, one byte each, so
	 * supportContactLess sits at text offset 0 and rfuBits at offset 40.
	 */
	private boolean supportContactLess;
	private boolean supportContact;
	private boolean offlineOnly;
	private boolean onlineOnly;
	private boolean supportOnlinePin;
	private boolean supportSignature;
	private boolean supportOnlineTap;
	private boolean supportCdcvm;
	private boolean supportRecoverEcho;
	private boolean supportLongTap;
	private boolean supportAuthApp;
	private boolean supportBalance;
	private boolean supportDecline;
	private boolean supportOfflineCam;
	private boolean supportReliableTip;
	private boolean supportSda;
	private boolean supportDda;
	private boolean supportCvm;
	private boolean supportTrm;
	private boolean supportCda;
	private boolean rfuBits;

	/**
	 * Left out of build while null; parser always sets it to a new instance, filled only when 9F02
	 * is present.
	 */
	private PayWaveRiskParam riskParamDefault;
	/**
	 * Raw values sent as 9F03, 9F04 and 9F05 when non-null; parser overwrites each only when its
	 * tag is present.
	 */
	private byte[] impOptions;
	private byte[] aatTransType;
	private byte[] absentTag;
	/**
	 * Slot index selects the tag: index 0 goes to 9F10, index 3 to 9F13. Null slots are skipped
	 * without shifting the later ones.
	 */
	private PureDynamicTransParameter[] dynTransParamList;

	private void appendFlag(boolean flag,StringBuilder sb){
		sb.append(flag?"01":"00");
	}

	public PureParameter() {

	}

	@Override
	public byte[] build() {

		BerTlvBuilder builder = new BerTlvBuilder();
		StringBuilder sb=new StringBuilder();
		// With all flags false, the text is 42 zeros and 9F01 holds 21 zero bytes.
		appendFlag(supportContactLess,sb);
		appendFlag(supportContact,sb);
		appendFlag(offlineOnly,sb);
		appendFlag(onlineOnly,sb);
		appendFlag(supportOnlinePin,sb);
		appendFlag(supportSignature,sb);
		appendFlag(supportOnlineTap,sb);
		appendFlag(supportCdcvm,sb);
		appendFlag(supportRecoverEcho,sb);
		appendFlag(supportLongTap,sb);
		appendFlag(supportAuthApp,sb);
		appendFlag(supportBalance,sb);
		appendFlag(supportDecline,sb);
		appendFlag(supportOfflineCam,sb);
		appendFlag(supportReliableTip,sb);
		appendFlag(supportSda,sb);
		appendFlag(supportDda,sb);
		appendFlag(supportCvm,sb);
		appendFlag(supportTrm,sb);
		appendFlag(supportCda,sb);
		appendFlag(rfuBits,sb);
		builder.addBerTlv(new BerTlv(new TlvTag("9F01"), HexUtil2.parseHex(sb.toString())));
		if (riskParamDefault!=null)
			builder.addBerTlv(new BerTlv(new TlvTag("9F02"),riskParamDefault.build()));
		if (null!=impOptions)
			builder.addBerTlv(new BerTlv(new TlvTag("9F03"),impOptions));
		if (null!=aatTransType)
			builder.addBerTlv(new BerTlv(new TlvTag("9F04"),aatTransType));
		if (null!=absentTag)
			builder.addBerTlv(new BerTlv(new TlvTag("9F05"),absentTag));
		if (dynTransParamList!=null){
			// The second tag byte is 0x10 plus the zero-based index, e.g. i = 2 gives 0x11 and tag
			// 9F11; the array length is not limited here.
			for (int i=1;i<=dynTransParamList.length;i++){
				if (dynTransParamList[i-1]!=null)
					builder.addBerTlv(new BerTlv(new TlvTag(new byte[]{(byte)0x9F,(byte)(0x10+(i-1))}),dynTransParamList[i-1].build()));
			}
		}

		return builder.buildArray();
	}

	@Override
	public void parser(String value) {
		BerTlvs berTlvs=new TlvParser().parse(HexUtil2.parseHex(value));
		// 9F01 must be present with at least 21 bytes, else find returns null or substring throws;
		// any byte other than 01 reads as false.
		byte[] bytesValue=berTlvs.find(new TlvTag("9F01")).getBytesValue();
		String str9F01=HexUtil2.toHexString(bytesValue,0,bytesValue.length);
		supportContactLess=str9F01.substring(0,2).equals("01");
		supportContact=	str9F01.substring(2,4).equals("01");
		offlineOnly=str9F01.substring(4,6).equals("01");
		onlineOnly=str9F01.substring(6,8).equals("01");
		supportOnlinePin=str9F01.substring(8,10).equals("01");
		supportSignature=str9F01.substring(10,12).equals("01");
		supportOnlineTap=str9F01.substring(12,14).equals("01");
		supportCdcvm=str9F01.substring(14,16).equals("01");
		supportRecoverEcho=str9F01.substring(16,18).equals("01");
		supportLongTap=str9F01.substring(18,20).equals("01");
		supportAuthApp=str9F01.substring(20,22).equals("01");
		supportBalance=str9F01.substring(22,24).equals("01");
		supportDecline=str9F01.substring(24,26).equals("01");
		supportOfflineCam=str9F01.substring(26,28).equals("01");
		supportReliableTip=str9F01.substring(28,30).equals("01");
		supportSda=str9F01.substring(30,32).equals("01");
		supportDda=str9F01.substring(32,34).equals("01");
		supportCvm=str9F01.substring(34,36).equals("01");
		supportTrm=str9F01.substring(36,38).equals("01");
		supportCda=str9F01.substring(38,40).equals("01");
		rfuBits=str9F01.substring(40,42).equals("01");
		riskParamDefault=new PayWaveRiskParam();
		if (berTlvs.find(new TlvTag("9F02"))!=null)
			riskParamDefault.parser(berTlvs.find(new TlvTag("9F02")).getHexValue());
		if (berTlvs.find(new TlvTag("9F03"))!=null)
			impOptions=berTlvs.find(new TlvTag("9F03")).getBytesValue();
		if (berTlvs.find(new TlvTag("9F04"))!=null)
			aatTransType=berTlvs.find(new TlvTag("9F04")).getBytesValue();
		if (berTlvs.find(new TlvTag("9F05"))!=null)
			absentTag=berTlvs.find(new TlvTag("9F05")).getBytesValue();
		// The list is always rebuilt with four slots and only tags 9F10 to 9F13 are read, so
		// parser restores at most four entries and leaves null the slots whose tag is absent.
		dynTransParamList=new PureDynamicTransParameter[4];
		for(int i=1;i<=4;i++){
			BerTlv tlv=berTlvs.find(new TlvTag(new byte[]{(byte)0x9F,(byte)(0x10+(i-1))}));
			if (tlv!=null){
				dynTransParamList[i-1]=new PureDynamicTransParameter();
				// Each nested set gets the hex text of its tag value and parses its own inner
				// tags.
				dynTransParamList[i-1].parser(tlv.getHexValue());
			}
		}
	}

	public void setM_AATTransType(byte[] mAATTransType) {
		this.aatTransType = mAATTransType;
	}

	public void setM_AbsentTag(byte[] mAbsentTag) {
		this.absentTag = mAbsentTag;
	}

	/**
	 * Stores the array reference itself; the caller keeps the entries, and each is built again on
	 * every build call.
	 */
	public void setM_DynTransParamList(PureDynamicTransParameter[] mDynTransParamList) {
		this.dynTransParamList = mDynTransParamList;
	}

	public void setM_ImpOptions(byte[] mImpOptions) {
		this.impOptions = mImpOptions;
	}

	public void setM_OfflineOnly(boolean offlineOnly) {
		this.offlineOnly = offlineOnly;
	}

	public void setM_OnlineOnly(boolean onlineOnly) {
		this.onlineOnly = onlineOnly;
	}

	/**
	 * Passing null drops 9F02 from the next build.
	 */
	public void setM_RiskParamDefault(PayWaveRiskParam mRiskParamDefault) {
		this.riskParamDefault = mRiskParamDefault;
	}

	/**
	 * Sets the last 9F01 flag, at text offset 40.
	 */
	public void setM_SetRfuBits(boolean mSetRfuBits) {
		this.rfuBits = mSetRfuBits;
	}

	public void setM_SupportAuthApp(boolean mSupportAuthApp) {
		this.supportAuthApp = mSupportAuthApp;
	}

	public void setM_SupportBalance(boolean mSupportBalance) {
		this.supportBalance = mSupportBalance;
	}

	public void setM_SupportCDA(boolean mSupportCDA) {
		this.supportCda = mSupportCDA;
	}

	public void setM_SupportCDCVM(boolean mSupportCDCVM) {
		this.supportCdcvm = mSupportCDCVM;
	}

	public void setM_SupportCVM(boolean mSupportCVM) {
		this.supportCvm = mSupportCVM;
	}

	public void setM_SupportContact(boolean mSupportContact) {
		this.supportContact = mSupportContact;
	}

	public void setM_SupportContactLess(boolean mSupportContactLess) {
		this.supportContactLess = mSupportContactLess;
	}

	public void setM_SupportDDA(boolean mSupportDDA) {
		this.supportDda = mSupportDDA;
	}

	public void setM_SupportDecline(boolean mSupportDecline) {
		this.supportDecline = mSupportDecline;
	}

	public void setM_SupportLongTap(boolean mSupportLongTap) {
		this.supportLongTap = mSupportLongTap;
	}

	public void setM_SupportOfflineCAM(boolean mSupportOfflineCAM) {
		this.supportOfflineCam = mSupportOfflineCAM;
	}

	public void setM_SupportOnlinePIN(boolean mSupportOnlinePIN) {
		this.supportOnlinePin = mSupportOnlinePIN;
	}

	public void setM_SupportOnlineTap(boolean mSupportOnlineTap) {
		this.supportOnlineTap = mSupportOnlineTap;
	}

	public void setM_SupportRecoverECHO(boolean mSupportRecoverECHO) {
		this.supportRecoverEcho = mSupportRecoverECHO;
	}

	public void setM_SupportReliableTIP(boolean mSupportReliableTIP) {
		this.supportReliableTip = mSupportReliableTIP;
	}

	public void setM_SupportSDA(boolean mSupportSDA) {
		this.supportSda = mSupportSDA;
	}

	public void setM_SupportSignature(boolean mSupportSignature) {
		this.supportSignature = mSupportSignature;
	}

	public void setM_SupportTRM(boolean mSupportTRM) {
		this.supportTrm = mSupportTRM;
	}

	

}
