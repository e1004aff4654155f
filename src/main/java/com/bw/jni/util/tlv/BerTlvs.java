package com.bw.jni.util.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of TLV data and fetches entries from it
 * 
 */
public class BerTlvs {

	private final List<BerTlv> tags;

	protected BerTlvs(List<BerTlv> tlvs) {
		super();
		this.tags = tlvs;
	}

	/**
	 * Finds first TLV data for a given path
	 * 
	 * @return extracted <code>BerTLV</code>
	 */
	public BerTlv find(TlvTag path) {

		// Entries are tried in list order; the first non-null result wins, and null means none
		// matched.
		for (BerTlv tlv : tags) {
			BerTlv f = tlv.find(path);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Finds all TLV data for a given path
	 * 
	 * @param path
	 * @return list of TLV data
	 */
	public List<BerTlv> findAll(TlvTag path) {
		// Results keep list order, and the list is empty, never null, when nothing matches.
		List<BerTlv> all = new ArrayList<BerTlv>();
		for (BerTlv tlv : tags) {
			all.addAll(tlv.findAll(path));
		}
		return all;
	}

	/**
	 * Returns a list of TLV's
	 * 
	 * @return list of <code>BerTLV</code>
	 */
	public List<BerTlv> getList() {
		// This is the stored list itself, so changes through it affect later finds.
		return tags;
	}

}
