/*
 * Holds one terminal kernel configuration as 25 on/off options, two one-byte method codes and
 * three byte arrays, and converts it to and from a BER-TLV byte buffer. build packs all the
 * options into one value under tag 9F01 and writes the rest under 9F02 to 9F06. parser reads the
 * same tags back from a hex string and overwrites the fields. The two methods share only the field
 * order, so the position of each option in build must match its two-character slice in parser.
 * Defaults come from the field initialisers, so a fresh instance already builds a complete buffer.
 */
package com.bw.jni.entity;

import com.tormerix.log.SdkLog;
import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvBuilder;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

/**
 * The instance is mutable: setters and parser change it in place, and build encodes whatever state
 * is current when it is called.
 */
public class ConfigKernel {

	/**
	 * The 25 options below are serialised in declaration order, and their initial values are what
	 * build encodes when nothing has been set.
	 */
	private boolean pse = true;
	private boolean cardHolderConfirm = true;
	private boolean preferredDisplayOrder = false;
	private boolean languateSelect = true;
	private boolean revocationOfIssuerPublicKey = true;
	private boolean defaultDdol = true;
	private boolean bypassPinEntry = true;
	private boolean subsequentBypassPinEntry = true;
	private boolean getdataForPinTryCounter = true;
	private boolean floorLimitChecking = true;
	private boolean randomTransactionSelection = true;
	private boolean velocityChecking = true;
	private boolean transactionLog = true;
	private boolean exceptionFile = true;
	private boolean terminalActionCode = true;
	private boolean tacIacDefaultSkipedWhenUnableToGoOnline = false;
	private boolean cdaFailureDetectedPriorTerminalActionAnalysis = true;
	private boolean forcedOnline = false;
	private boolean forcedAcceptance = false;
	private boolean advices = true;
	private boolean issuerReferral = true;
	private boolean batchDataCapture = true;
	private boolean onlineDataCapture = false;
	private boolean defaultTdol = true;
	private boolean terminalSupportAccountTypeSelection = false;
	
	/**
	 * build encodes this as the decimal text of the byte, so the default 1 becomes the string "1"
	 * before conversion; parser restores it with getIntValue and a byte cast.
	 */
	private byte defaultActionCodeMethod = 1;
	private byte cdaMethod = 0;
	
	/**
	 * These arrays go into the buffer as they are, with no length check, and parser replaces them
	 * with whatever lengths the input carries.
	 */
	private byte[] terminalType = BcdUtils.StrToBCD("22");
	private byte[] terminalCapabilities  = BcdUtils.StrToBCD("E0E9C8");
	private byte[] additionalTerminalCapabilities = BcdUtils.StrToBCD("F000F0F001");
	
	// each flag is encoded as one BCD byte: "01" for true, "00" for false
	private void appendFlag(boolean flag,StringBuilder sb){
		sb.append(flag?"01":"00");
		
	}
	/**
	 * The 25 flags become a 50-character hex string, two characters per flag, converted as a
	 * single value for 9F01; 9F02 to 9F06 follow in that order.
	 */
	public byte[] build(){
		BerTlvBuilder builder = new BerTlvBuilder();
		StringBuilder sb = new StringBuilder();
		appendFlag(pse, sb);
		appendFlag(cardHolderConfirm, sb);
		appendFlag(preferredDisplayOrder, sb);
		appendFlag(languateSelect, sb);
		appendFlag(revocationOfIssuerPublicKey, sb);
		appendFlag(defaultDdol, sb);
		appendFlag(bypassPinEntry, sb);
		appendFlag(subsequentBypassPinEntry, sb);
		appendFlag(getdataForPinTryCounter, sb);
		appendFlag(floorLimitChecking, sb);
		appendFlag(randomTransactionSelection, sb);
		appendFlag(velocityChecking, sb);
		appendFlag(transactionLog, sb);
		appendFlag(exceptionFile, sb);
		appendFlag(terminalActionCode, sb);
		appendFlag(tacIacDefaultSkipedWhenUnableToGoOnline, sb);
		appendFlag(cdaFailureDetectedPriorTerminalActionAnalysis, sb);
		appendFlag(forcedOnline, sb);
		appendFlag(forcedAcceptance, sb);
		appendFlag(advices, sb);
		appendFlag(issuerReferral, sb);
		appendFlag(batchDataCapture, sb);
		appendFlag(onlineDataCapture, sb);
		appendFlag(defaultTdol, sb);
		appendFlag(terminalSupportAccountTypeSelection, sb);
		// Example: with all defaults the string starts 01010001, for pse true, cardHolderConfirm
		// true, preferredDisplayOrder false and languateSelect true.
		builder.addBerTlv(new BerTlv(new TlvTag("9F01")   ,BcdUtils.StrToBCD(sb.toString())  ));
		builder.addBerTlv(new BerTlv(new TlvTag("9F02")   ,BcdUtils.StrToBCD(defaultActionCodeMethod+"")  ));
		builder.addBerTlv(new BerTlv(new TlvTag("9F03")   ,BcdUtils.StrToBCD(cdaMethod+"") ));
		builder.addBerTlv(new BerTlv(new TlvTag("9F04")   ,terminalType   ));
		builder.addBerTlv(new BerTlv(new TlvTag("9F05")   ,terminalCapabilities  ));
		builder.addBerTlv(new BerTlv(new TlvTag("9F06")   ,additionalTerminalCapabilities   ));
		byte[] out = builder.buildArray();
		// Every call logs the whole encoded buffer in hex.
		SdkLog.si(this.getClass(),"ConfigKernel:"+BcdUtils.bcdToString(out,0,out.length));
		return out;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to it alter what build later
	 * writes.
	 */
	public byte[] getM_TerminalCapabilities() {
		return terminalCapabilities;
	}

	/**
	 * Tags 9F01 to 9F03 are optional and leave their fields untouched when absent; 9F04 to 9F06
	 * are read without a presence check, so the input is expected to contain them.
	 */
	public void parser(String hexstring){
		byte[] d = BcdUtils.StrToBCD(hexstring);
		TlvParser parser = new TlvParser();
		BerTlvs tlvs = parser.parse(d);
		if(tlvs.find(new TlvTag("9F01")) != null){
			byte[] x = tlvs.find(new TlvTag("9F01")).getBytesValue();
			// The 9F01 value must give at least 50 hex characters; a shorter one makes substring
			// throw StringIndexOutOfBoundsException part-way, after the earlier flags have already
			// been overwritten.
			String xstring = BcdUtils.bcdToString(x,0,x.length);
			// A flag is true only for the exact pair "01"; "00" or any other pair, such as "02",
			// gives false. Slice n covers characters 2n to 2n+2 and matches the nth appendFlag
			// call in build.
			pse = xstring.substring(0,2).equals("01")?true:false;
			cardHolderConfirm = xstring.substring(2,4).equals("01")?true:false;
			preferredDisplayOrder = xstring.substring(4,6).equals("01")?true:false;
			languateSelect = xstring.substring(6,8).equals("01")?true:false;
			revocationOfIssuerPublicKey = xstring.substring(8,10).equals("01")?true:false;
			defaultDdol = xstring.substring(10,12).equals("01")?true:false;
			bypassPinEntry = xstring.substring(12,14).equals("01")?true:false;
			subsequentBypassPinEntry = xstring.substring(14,16).equals("01")?true:false;
			getdataForPinTryCounter = xstring.substring(16,18).equals("01")?true:false;
			floorLimitChecking = xstring.substring(18,20).equals("01")?true:false;
			randomTransactionSelection = xstring.substring(20,22).equals("01")?true:false;
			velocityChecking = xstring.substring(22,24).equals("01")?true:false;
			transactionLog = xstring.substring(24,26).equals("01")?true:false;
			exceptionFile = xstring.substring(26,28).equals("01")?true:false;
			terminalActionCode = xstring.substring(28,30).equals("01")?true:false;
			tacIacDefaultSkipedWhenUnableToGoOnline = xstring.substring(30,32).equals("01")?true:false;
			cdaFailureDetectedPriorTerminalActionAnalysis = xstring.substring(32,34).equals("01")?true:false;
			forcedOnline = xstring.substring(34,36).equals("01")?true:false;
			forcedAcceptance = xstring.substring(36,38).equals("01")?true:false;
			advices = xstring.substring(38,40).equals("01")?true:false;
			issuerReferral = xstring.substring(40,42).equals("01")?true:false;
			batchDataCapture = xstring.substring(42,44).equals("01")?true:false;
			onlineDataCapture = xstring.substring(44,46).equals("01")?true:false;
			defaultTdol = xstring.substring(46,48).equals("01")?true:false;
			terminalSupportAccountTypeSelection = xstring.substring(48,50).equals("01")?true:false;
		}
		if(tlvs.find(new TlvTag("9F02")) != null){
			// The byte cast keeps only the low eight bits of the integer, so 257 becomes 1.
			defaultActionCodeMethod = (byte)tlvs.find(new TlvTag("9F02")).getIntValue();
		}
		if(tlvs.find(new TlvTag("9F03")) != null){
			cdaMethod = (byte)tlvs.find(new TlvTag("9F03")).getIntValue();
		}
		// Replaces the array references with the parsed values, which drops any arrays set earlier
		// through setters.
		terminalType = tlvs.find(new TlvTag("9F04")).getBytesValue();
		terminalCapabilities  = tlvs.find(new TlvTag("9F05")).getBytesValue();
		additionalTerminalCapabilities = tlvs.find(new TlvTag("9F06")).getBytesValue();
		
	}
	
	/**
	 * Stores the caller's array reference as given; toString reads its length without a null
	 * check, so it must not be null there.
	 */
	public void setM_AddtionalTerminalCapabilities(byte[] m_AddtionalTerminalCapabilities) {
		this.additionalTerminalCapabilities = m_AddtionalTerminalCapabilities;
	}

	/**
	 * forcedOnline is the only flag with a setter; the others change only through parser.
	 */
	public void setM_ForcedOnline(boolean m_ForcedOnline) {
		this.forcedOnline = m_ForcedOnline;
	}

	public void setM_TerminalCapabilities(byte[] m_TerminalCapabilities) {
		this.terminalCapabilities = m_TerminalCapabilities;
	}

	public void setM_TerminalType(byte[] m_TerminalType) {
		this.terminalType = m_TerminalType;
	}

	@Override
	public String toString() {
		// Arrays are rendered through bcdToString and shown under the older m_-prefixed labels.
		return "ConfigKernel [m_PSE="
				+ pse + ", m_CardHolderConfirm="
				+ cardHolderConfirm + ", m_PreferredDisplayOrder="
				+ preferredDisplayOrder + ", m_LanguateSelect="
				+ languateSelect + ", m_RevocationOfIssuerPublicKey="
				+ revocationOfIssuerPublicKey + ", m_Default_DDOL="
				+ defaultDdol + ", m_Bypass_PIN_Entry="
				+ bypassPinEntry + ", m_Subsequent_Bypass_PIN_Entry="
				+ subsequentBypassPinEntry + ", m_Getdata_For_PIN_Try_Counter="
				+ getdataForPinTryCounter + ", m_Floor_Limit_Checking="
				+ floorLimitChecking + ", m_Random_Transaction_Selection="
				+ randomTransactionSelection + ", m_Velocity_Checking="
				+ velocityChecking + ", m_TransactionLog=" + transactionLog
				+ ", m_Exception_File=" + exceptionFile
				+ ", m_TerminalActionCode=" + terminalActionCode
				+ ", m_TAC_IAC_Default_SkipedWhenUnableToGoOnline="
				+ tacIacDefaultSkipedWhenUnableToGoOnline
				+ ", m_CDA_FailureDetectedPriorTerminalActionAnalysis="
				+ cdaFailureDetectedPriorTerminalActionAnalysis
				+ ", m_ForcedOnline=" + forcedOnline + ", m_ForcedAcceptance="
				+ forcedAcceptance + ", m_Advices=" + advices
				+ ", m_Issuer_Referral="  + issuerReferral
				+ ", m_BatchDataCapture=" + batchDataCapture
				+ ", m_OnlineDataCapture=" + onlineDataCapture
				+ ", m_Default_TDOL=" + defaultTdol
				+ ", m_Terminal_SupportAccountTypeSelection="
				+ terminalSupportAccountTypeSelection
				+ ", m_DefaultActionCodeMethod=" + defaultActionCodeMethod
				+ ", m_CDA_Method=" + cdaMethod
				+ ", m_TerminalType="
				+ BcdUtils.bcdToString(terminalType, 0,terminalType.length)
				+ ", m_TerminalCapabilities="
				+ BcdUtils.bcdToString(terminalCapabilities, 0, terminalCapabilities.length)
				+ ", m_AddtionalTerminalCapabilities="
				+ BcdUtils.bcdToString(additionalTerminalCapabilities, 0,additionalTerminalCapabilities.length)
				+ "]";
	}

	
}
