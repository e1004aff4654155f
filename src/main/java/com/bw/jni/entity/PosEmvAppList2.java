/*
 * Plain data record for one application entry: public fixed-size byte arrays plus numeric flags
 * and limits, which callers fill and read directly, and a toString that renders every field on one
 * line. Nothing in the class validates or links the fields, so a flag and the value beside it,
 * such as useTtq and ttq, are stored and printed independently. The arrays are allocated at their
 * declared sizes and start zero-filled, and the numeric fields start at 0.
 */
package com.bw.jni.entity;

import com.pos.sdk.utils.PosUtils;

public class PosEmvAppList2 {

	/**
	 * Builds the text by repeated string concatenation. Each array is passed whole to
	 * bytesToHexString, so unused trailing bytes, such as most of the 256-byte dDol, are included
	 * in the output.
	 */
	@Override
	public String toString() {
		String info = "";
		info += "AppName= " + PosUtils.bytesToHexString(appName) + ", " ;
		info += "AID= " + PosUtils.bytesToHexString(aid) + ", "  ;
		info += "AidLen= " + aidLen + ", " ;
		info += "SelFlag= " + selFlag + ", ";
		info += "Priority= " + priority + ", "      ;
		info += "TargetPer= " + targetPer + ", "     ;
		info += "MaxTargetPer= " + maxTargetPer + ", "  ;
		info += "FloorLimitCheck= " + floorLimitCheck  + ", ";
		info += "RandTransSel= " + randTransSel + ", "  ;
		info += "VelocityCheck= " + velocityCheck + ", "    ;
		info += "FloorLimit= " + floorLimit + ", "  ;
		info += "Threshold= " + threshold + ", " ;
		info += "TACDenial= " + PosUtils.bytesToHexString(tacDenial) + ", "       ;
		info += "TACOnline= " + PosUtils.bytesToHexString(tacOnline) + ", "         ;
		info += "TACDefault= " + PosUtils.bytesToHexString(tacDefault) + ", "       ;
		// Some labels differ from the field names (AcquierId, ucECTSIFlg, ulECTTLVal), so search
		// logs by the label text rather than the field name.
		info += "AcquierId= " + PosUtils.bytesToHexString(acquirerId) + ", "       ;
		info += "dDOL= " + PosUtils.bytesToHexString(dDol) + ", "             ;
		info += "tDOL= " + PosUtils.bytesToHexString(tDol) + ", "             ;
		info += "Version= " + PosUtils.bytesToHexString(version)+ ", "         ;
		info += "RiskManData= " + PosUtils.bytesToHexString(riskManData) + ", "     ;
		info += "OnlinePinSpt= " + onlinePinSpt + ", "      ;
		info += "ucECTSIFlg= " + ecTsiFlag + ", "  ;
		info += "ucECTSIVal= " + ecTsiValue+ ", "    ;
		info += "ucECTTLFlg= " + ecTtlFlag + ", "   ;
		info += "ulECTTLVal= " + ecTtlValue+ ", "   ;
		info += "IfContactlessTransMoneyLimitExist= " + ifContactlessTransMoneyLimitExist + ", "   ;
		info += "ContactlessTransMoneyLimit= " + contactlessTransMoneyLimit + ", "  ;
		info += "IfTermDoCvmMoneyLimitExist= " + ifTermDoCvmMoneyLimitExist + ", "  ;
		info += "TermDoCvmMoneyLimit= " + termDoCvmMoneyLimit+ ", "  ;
		info += "IfContactlessOfflineTransMoneyLimitExist= " + ifContactlessOfflineTransMoneyLimitExist + ", "  ;
		info += "ContactlessOfflineTransMoneyLimit= " + contactlessOfflineTransMoneyLimit + ", "  ;

		info += "TermLeastTransLimit= " + termLeastTransLimit + ", "      ;

		info += "Capability= " + PosUtils.bytesToHexString(capability) + ", "      ;
		info += "useTC= " + useTc + ", "      ;
		info += "ExCapability= " + PosUtils.bytesToHexString(exCapability) + ", "      ;
		info += "useATC= " + useAtc + ", "      ;
		info += "TMRD= " + PosUtils.bytesToHexString(tmrd) + ", "               ;
		info += "useTMRD= " +  useTmrd + ", "              ;
		info += "TTQ= " + PosUtils.bytesToHexString(ttq) + ", "              ;
		info += "useTTQ= " +  useTtq + ", "             ;
		// DF8B02 and its flag are printed before NoCVM, the reverse of their declaration order.
		info += "DF8B02= " + PosUtils.bytesToHexString(df8b02) + ", "            ;
		info += "useDF8B02= " +  useDf8b02 + ", "            ;
		info += "NoCVM= " + PosUtils.bytesToHexString(noCvm) + ", "                ;
		// The last entry has no trailing separator.
		info += "useNoCVM= " +   useNoCvm            ;

		// The prefix is "PosEmvAppList:", without the 2 in the class name.
		return "PosEmvAppList:" + info;
	}

	/**
	 * Because the fields are public, callers can replace these arrays with ones of any length; the
	 * sizes here are only the initial allocation.
	 */
	public byte[] appName = new byte[33];// BYTE[33]
	public byte[] aid = new byte[17];// BYTE[17]
	public byte aidLen = 0;// 0: term send partial Aid, 1: Exactly Match
	public byte selFlag = 0;// Select Flag
	public byte priority = 0;// Priority of App
	public byte targetPer = 0;// Target Percentage
	public byte maxTargetPer = 0;// Maximum Target Percentage
	public byte floorLimitCheck = 0;// Floor Limit Checking Flag
	public byte randTransSel = 0;// Random Transaction Selection Flag
	public byte velocityCheck = 0;// Velocity Checking Flag
	/**
	 * Amounts and limits are held as long, so values beyond the int range fit; this class does not
	 * fix their units.
	 */
	public long floorLimit = 0;// Floor Limit
	public long threshold = 0;// Threshold
	public byte[] tacDenial = new byte[6];// BYTE[6]; Terminal Action Code --
											// Denial
	public byte[] tacOnline = new byte[6];// BYTE[6]; Terminal Action Code --
											// Online
	public byte[] tacDefault = new byte[6];// BYTE[6]; Terminal Action Code --
											// Default
	public byte[] acquirerId = new byte[6];// BYTE[6]
	public byte[] dDol = new byte[256];// BYTE[256]; Default dDOL
	public byte[] tDol = new byte[256];// BYTE[256]; Default tDOL
	public byte[] version = new byte[3];// BYTE[3] Application Version
	public byte[] riskManData = new byte[10];// BYTE[10]
	public byte onlinePinSpt = 0;// if support online pin
	/**
	 * The ec fields are stored as two flag/value pairs; nothing here requires a flag to be set
	 * before its value is read.
	 */
	public byte ecTsiFlag = 0;
	public byte ecTsiValue = 0;
	public byte ecTtlFlag = 0;
	public long ecTtlValue = 0;
	/**
	 * Each limit below has its own existence byte beside it, except termLeastTransLimit, which has
	 * none.
	 */
	public byte ifContactlessTransMoneyLimitExist = 0;//非接触交易限额是否存在（1 存在）
	public long  contactlessTransMoneyLimit = 0;//非接触交易限额
	public byte ifTermDoCvmMoneyLimitExist = 0;//终端执行持卡人验证方法交易限额是否存在（1 存在）
	public long   termDoCvmMoneyLimit = 0;//终端执行持卡人验证方法交易限额
	public byte ifContactlessOfflineTransMoneyLimitExist = 0;//非接触脱机交易限额是否有效（1 存在）
	public long   contactlessOfflineTransMoneyLimit=0;//非接触脱机交易限额
	public long   termLeastTransLimit = 0;//终端最低限额

	/**
	 * capability, exCapability, tmrd, ttq, noCvm and df8b02 each sit beside a use byte; the class
	 * only stores both and never checks one against the other.
	 */
	public byte[] capability = new byte[3];// BYTE[3]
	public byte useTc = 0;
	public byte[] exCapability = new byte[5];// BYTE[5]
	public byte useAtc = 0;
	public byte[] tmrd = new byte[8];// BYTE[8]

	public byte useTmrd = 0;
	public byte[] ttq = new byte[4];                //  BYTE[4]
	public byte useTtq = 0;                // whether to use ttq
	public byte[] noCvm = new byte[1];               //   BYTE[1]; 无持卡人认证
	public byte useNoCvm = 0;
	public byte[] df8b02 = new byte[4];              //  BYTE[4]
	public byte useDf8b02 = 0;

}
