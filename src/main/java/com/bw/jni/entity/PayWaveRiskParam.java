/*
 * Holds nine risk-check switches and four amount limits and converts them to and from TLV bytes
 * with HexUtil2. build() packs the nine booleans in a fixed order into one value under 9F01, then
 * adds the limits under 9F02 to 9F05 with BerTlvBuilder.addIntAsHex. parser(hex) cuts the hex text
 * of 9F01 into two-character slots in that same order and reads each limit with Integer.parseInt
 * on the tag's hex text. The flag order in build() and the substring offsets in parser() must stay
 * aligned, and parser() requires all five tags.
 */
package com.bw.jni.entity;

import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.HexUtil2;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

import java.io.Serializable;

public class PayWaveRiskParam implements Serializable {
	/**
	 * The nine flags below all share the single 9F01 value, in the order build() appends them.
	 */
	private boolean ctlCheck; //9f01
	private boolean cvmCheck; //9f01
	private boolean cflCheck; //9f01
	private boolean contactlessFloorLimitExist; //9f01
	private boolean floorLimitCheck; //9f01
	private boolean activeStatusCheck; //9f01
	private boolean activeDeclineCheck; //9f01
	private boolean activeZeroAmtCheck; //9f01
	private boolean zeroAmtPath; //9f01
	private int contactlessTransLimit; //9f02
	private int contactlessCVMLimit; //9f03
	private int contactlessFloorLimit; //9f04
	private int floorLimit; //9f05
	
	
	public PayWaveRiskParam() {
	}
	
	/**
	 * Appends "01" or "00", so each flag takes exactly two characters; for flags true, false,
	 * true, false, true and four more false, the nine calls give "010001000100000000".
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
		// The order of these calls fixes each flag's slot: ctlCheck takes characters 0-1 and
		// zeroAmtPath takes characters 16-17, matching the substring offsets in parser().
		appendFlag(ctlCheck, sBuilder);
		appendFlag(cvmCheck, sBuilder);
		appendFlag(cflCheck, sBuilder);
		appendFlag(contactlessFloorLimitExist, sBuilder);
		appendFlag(floorLimitCheck, sBuilder);
		appendFlag(activeStatusCheck, sBuilder);
		appendFlag(activeDeclineCheck, sBuilder);
		appendFlag(activeZeroAmtCheck, sBuilder);
		appendFlag(zeroAmtPath, sBuilder);
		
		
		
		BerTlv bertlv = new BerTlv(new TlvTag("9F01"), HexUtil2.parseHex(sBuilder.toString()));
		builder.addBerTlv(bertlv);
		// Limits are always added as ints whatever their value; unlike ContactlessParam, no value
		// here marks a limit as absent.
		builder.addIntAsHex(new TlvTag("9F02"), contactlessTransLimit);
		builder.addIntAsHex(new TlvTag("9F03"), contactlessCVMLimit);
		builder.addIntAsHex(new TlvTag("9F04"), contactlessFloorLimit);
		builder.addIntAsHex(new TlvTag("9F05"), floorLimit);
		return builder.buildArray();
	}
	
	
	public void parser(String hex){
		
		TlvParser parser = new TlvParser();
		byte[] data = HexUtil2.parseHex(hex);
		BerTlvs berTlvs = parser.parse(data);
		// 9F01 must exist and its hex text must be at least 18 characters long, or the substring
		// calls below throw StringIndexOutOfBoundsException.
		byte[] tmp = berTlvs.find(new TlvTag("9F01")).getBytesValue();
		String sresult = HexUtil2.toHexString(tmp, 0, tmp.length);
		// Only the exact pair "01" sets a flag; any other pair, such as "02", clears it.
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
	    
		// Each limit tag must be present; its hex text is parsed as a decimal int, so text holding
		// the letters A to F makes Integer.parseInt throw NumberFormatException.
		contactlessTransLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F02")).getHexValue());
		contactlessCVMLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F03")).getHexValue());
		contactlessFloorLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F04")).getHexValue());
		floorLimit = Integer.parseInt(berTlvs.find(new TlvTag("9F05")).getHexValue());

	}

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

	public void setM_FloorLimitCheck(boolean floorLimitCheck) {
		this.floorLimitCheck = floorLimitCheck;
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

	

	public void setM_ContactlessTransLimit(int contactlessTransLimit) {
		this.contactlessTransLimit = contactlessTransLimit;
	}

	

	public void setM_ContactlessCVMLimit(int contactlessCVMLimit) {
		this.contactlessCVMLimit = contactlessCVMLimit;
	}

	

	public void setM_ContactlessFloorLimit(int contactlessFloorLimit) {
		this.contactlessFloorLimit = contactlessFloorLimit;
	}

	

	public void setM_FloorLimit(int floorLimit) {
		this.floorLimit = floorLimit;
	}
	
}
