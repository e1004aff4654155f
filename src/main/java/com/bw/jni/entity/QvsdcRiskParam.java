/*
 * Holds the same nine risk switches and four limits as PayWaveRiskParam, but with long limits and
 * BcdUtils for the byte conversion. build() packs the flags in a fixed order into 9F01, writes
 * each limit's decimal digits under 9F02 to 9F05, logs the result through SdkLog.info2 and returns
 * it. parser(hex) does the reverse: it cuts the 9F01 text into two-character slots in the same
 * order and reads each limit tag with Long.parseLong. All five tags are required on read.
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

public class QvsdcRiskParam implements Serializable {
	private boolean ctlCheck; //9f01
	private boolean cvmCheck; //9f01
	private boolean cflCheck; //9f01
	private boolean contactlessFloorLimitExist; //9f01
	/**
	 * Starts true, unlike the other flags, and no setter exists for it, so only parser() can
	 * change it.
	 */
	private boolean floorLimitCheck = true; //9f01
	private boolean activeStatusCheck; //9f01
	private boolean activeDeclineCheck; //9f01
	private boolean activeZeroAmtCheck; //9f01
	private boolean zeroAmtPath; //9f01
	private long contactlessTransLimit; //9f02
	private long contactlessCVMLimit; //9f03
	private long contactlessFloorLimit; //9f04
	private long floorLimit; //9f05
	
	
	public QvsdcRiskParam() {
	}
	
	/**
	 * Writes "01" for true and "00" for false, so each flag fills a fixed two-character slot of
	 * the 9F01 string.
	 */
	private void appendFlag(boolean flag, StringBuilder sBuilder){
		String flagStr = "00";
		if(flag){
			flagStr = "01";
		}
		sBuilder.append(flagStr);
	}
	
	public byte[] build(){
		
		BerTlvBuilder builder = new BerTlvBuilder();   
		StringBuilder sBuilder = new StringBuilder();
		// The order of these calls sets the slot offsets that parser() reads back; with only
		// floorLimitCheck true, its default, the string is "000000000100000000".
		appendFlag(ctlCheck, sBuilder);
		appendFlag(cvmCheck, sBuilder);
		appendFlag(cflCheck, sBuilder);
		appendFlag(contactlessFloorLimitExist, sBuilder);
		appendFlag(floorLimitCheck, sBuilder);
		appendFlag(activeStatusCheck, sBuilder);
		appendFlag(activeDeclineCheck, sBuilder);
		appendFlag(activeZeroAmtCheck, sBuilder);
		appendFlag(zeroAmtPath, sBuilder);
		
		
		BerTlv bertlv = new BerTlv(new TlvTag("9F01"), BcdUtils.StrToBCD(sBuilder.toString()));
		builder.addBerTlv(bertlv);
		// Every limit is always written, with no value that skips it; String.valueOf gives plain
		// decimal digits, so 100000 becomes "100000".
		bertlv = new BerTlv(new TlvTag("9F02"), BcdUtils.StrToBCD(String.valueOf(contactlessTransLimit)));
		builder.addBerTlv(bertlv);
		bertlv = new BerTlv(new TlvTag("9F03"), BcdUtils.StrToBCD(String.valueOf(contactlessCVMLimit)));
		builder.addBerTlv(bertlv);
		bertlv = new BerTlv(new TlvTag("9F04"), BcdUtils.StrToBCD(String.valueOf(contactlessFloorLimit)));
		builder.addBerTlv(bertlv);
		bertlv = new BerTlv(new TlvTag("9F05"), BcdUtils.StrToBCD(String.valueOf(floorLimit)));
		builder.addBerTlv(bertlv);
		
		byte[] data = builder.buildArray();
		
		// The whole encoded message is logged as text before it is returned, so each call to
		// build() has this side effect.
		SdkLog.info2(getClass(), "QvsdcRiskParam:" + BcdUtils.bcdToString(data, 0, data.length));
		return data;
	}
	
	public void parser(String hex){
		
		TlvParser parser = new TlvParser();
		byte[] data = BcdUtils.StrToBCD(hex);
		BerTlvs berTlvs = parser.parse(data);
		// 9F01 is required, and its text must be at least 18 characters long or a substring call
		// below throws.
		byte[] tmp = berTlvs.find(new TlvTag("9F01")).getBytesValue();
		String sresult = BcdUtils.bcdToString(tmp, 0, tmp.length);
		
		// Only "01" in a slot sets its flag; every other value clears it.
		if(sresult.substring(0, 2).equals("01")){
			ctlCheck = true;
		}else{
			ctlCheck = false;
		}
		
		if(sresult.substring(2, 4).equals("01")){
			cvmCheck = true;
		}else{
			cvmCheck = false;
		}
	    if(sresult.substring(4, 6).equals("01")){
	    	cflCheck = true;
		}else{
			cflCheck = false;
		}
	    if(sresult.substring(6, 8).equals("01")){
	    	contactlessFloorLimitExist = true;
		}else{
			contactlessFloorLimitExist = false;
		}
	    if(sresult.substring(8, 10).equals("01")){
	    	floorLimitCheck = true;
		}else{
			floorLimitCheck = false;
		}
	    if(sresult.substring(10, 12).equals("01")){
	    	activeStatusCheck = true;
		}else{
			activeStatusCheck = false;
		}
	    if(sresult.substring(12, 14).equals("01")){
	    	activeDeclineCheck = true;
		}else{
			activeDeclineCheck = false;
		}
	    if(sresult.substring(14, 16).equals("01")){
	    	activeZeroAmtCheck = true;
		}else{
			activeZeroAmtCheck = false;
		}
	    if(sresult.substring(16, 18).equals("01")){
	    	zeroAmtPath = true;
		}else{
			zeroAmtPath = false;
		}
	    
		// Parsed with Long.parseLong on the BCD digits, so read-back holds the full long range
		// of the fields.
		contactlessTransLimit = Long.parseLong(berTlvs.find(new TlvTag("9F02")).getHexValue());
		contactlessCVMLimit = Long.parseLong(berTlvs.find(new TlvTag("9F03")).getHexValue());
		contactlessFloorLimit = Long.parseLong(berTlvs.find(new TlvTag("9F04")).getHexValue());
		floorLimit = Long.parseLong(berTlvs.find(new TlvTag("9F05")).getHexValue());

	}
	
	/**
	 * Setters only store the value; nothing is encoded until build() is called.
	 */
	public void setM_ActiveCTLCheck(boolean ctlCheck) {
		this.ctlCheck = ctlCheck;
	}

	public void setM_ActiveCVMCheck(boolean cvmCheck) {
		this.cvmCheck = cvmCheck;
	}

	public void setM_ActiveCFLCheck(boolean cflCheck) {
		this.cflCheck = cflCheck;
	}

	public void setM_ContactlessFloorLimitExist(
			boolean contactlessFloorLimitExist) {
		this.contactlessFloorLimitExist = contactlessFloorLimitExist;
	}

	

	public void setM_ActiveStatusCheck(boolean activeStatusCheck) {
		this.activeStatusCheck = activeStatusCheck;
	}

	

	public void setM_ActiveZeroAmtCheck(boolean activeZeroAmtCheck) {
		this.activeZeroAmtCheck = activeZeroAmtCheck;
	}

	

	public void setM_ZeroAmtPath(boolean zeroAmtPath) {
		this.zeroAmtPath = zeroAmtPath;
	}

	

	public void setM_ContactlessTransLimit(long contactlessTransLimit) {
		this.contactlessTransLimit = contactlessTransLimit;
	}

	

	public void setM_ContactlessCVMLimit(long contactlessCVMLimit) {
		this.contactlessCVMLimit = contactlessCVMLimit;
	}

	

	public void setM_ContactlessFloorLimit(long contactlessFloorLimit) {
		this.contactlessFloorLimit = contactlessFloorLimit;
	}

	

	public void setM_FloorLimit(long floorLimit) {
		this.floorLimit = floorLimit;
	}
	
}
