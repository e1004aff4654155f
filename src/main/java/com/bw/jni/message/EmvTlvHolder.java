package com.bw.jni.message;

import com.bw.jni.util.BcdUtils;
import com.bw.jni.util.tlv.BerTlv;
import com.bw.jni.util.tlv.BerTlvs;
import com.bw.jni.util.tlv.TlvParser;
import com.bw.jni.util.tlv.TlvTag;

/**
 * Data tool class that manages EMV related tlv data
 * 
 *  
 */
public class EmvTlvHolder {

	private OutcomeParameterSet outcomeParamRecord;

	private boolean outcomeSet = false;
	private boolean piccDataSet = false;
	private BerTlvs tlvData;

	/**
	 * Get specified TLV data value, usually used in transaction logic process
	 * 
	 * @param strTag
	 *            : specified TLV tag
	 * @return null if no data exists, otherwise actual TLV data
	 */
	public byte[] EmvGetTlvData(String strTag) {
		// Until setPiccDataRecord has parsed something, every lookup yields null.
		if (tlvData == null)
			return null;

		// The tag string is read as hex, and only the first match is returned.
		BerTlv f = tlvData.find(new TlvTag(strTag));
		if (f != null) {
			System.out.println("BerTlv{theTag=" + f.getTag() + ", theValue=" + f.getHexValue() + "}");
		}

		return (f != null ? f.getBytesValue() : null);
	}


	public String getDataTlv(String tag) {
		if (tlvData == null) {
			return null;
		}

		BerTlv f = tlvData.find(new TlvTag(tag));
		if (f != null) {
			System.out.println("BerTlv{theTag=" + f.getTag() + ", theValue=" + f.getHexValue() + "}");
			// The value comes back as its hex digits, two per byte, e.g. bytes 09 78 give "0978".
			return BcdUtils.bcdToString(f.getBytesValue(), 0,
					f.getBytesValue().length);
		}

		return null;
	}

	public void setOutcomeParamRecord(OutcomeParameterSet outcomeParamRecord) {
		this.outcomeParamRecord = outcomeParamRecord;
	}

	/**
	 * Each call replaces any previously parsed data.
	 */
	public void setPiccDataRecord(byte[] data, byte[] loggedMsg) {
		piccDataSet = false;
		TlvParser tlvParser = new TlvParser();
		tlvData = tlvParser.parse(data);

	}

}
