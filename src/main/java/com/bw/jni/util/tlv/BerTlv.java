package com.bw.jni.util.tlv;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One BER-TLV entry: a tag with either a primitive value (bytes) or, when the tag is
 * constructed, the list of TLV entries it holds.
 */
public class BerTlv {

	private final TlvTag tag;
	private final byte[] value;
	private final List<BerTlv> list;

	public BerTlv(TlvTag tag, byte[] value) {
		this.tag = tag;
		this.value = value;
		this.list = null;
	}

	public BerTlv(TlvTag tag, List<BerTlv> list) {
		this.tag = tag;
		this.value = null;
		this.list = list;
	}

	public TlvTag getTag() {
		return tag;
	}

	public boolean isConstructed() {
		return list != null;
	}

	/** First entry with the given tag: this one, or one held inside it. */
	public BerTlv find(TlvTag path) {
		if (path.equals(tag)) {
			return this;
		}
		if (list != null) {
			for (BerTlv tlv : list) {
				BerTlv f = tlv.find(path);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Every entry with the given tag, this one and those inside it, in order. */
	public List<BerTlv> findAll(TlvTag path) {
		List<BerTlv> all = new ArrayList<BerTlv>();
		if (path.equals(tag)) {
			all.add(this);
		}
		if (list != null) {
			for (BerTlv tlv : list) {
				all.addAll(tlv.findAll(path));
			}
		}
		return all;
	}

	public List<BerTlv> getValues() {
		return list != null ? list : Collections.<BerTlv>emptyList();
	}

	/** The value bytes; for a constructed entry, its entries encoded again. */
	public byte[] getBytesValue() {
		if (list != null) {
			BerTlvBuilder builder = new BerTlvBuilder();
			for (BerTlv tlv : list) {
				builder.addBerTlv(tlv);
			}
			return builder.buildArray();
		}
		return value;
	}

	public String getHexValue() {
		byte[] v = getBytesValue();
		return HexUtil2.toHexString(v, 0, v.length);
	}

	/** The value read as ASCII text. */
	public String getTextValue() {
		return new String(getBytesValue(), StandardCharsets.US_ASCII);
	}

	/** The value read as an unsigned big-endian number. */
	public int getIntValue() {
		int i = 0;
		for (byte b : getBytesValue()) {
			i = (i << 8) | (b & 0xFF);
		}
		return i;
	}

	@Override
	public String toString() {
		return "BerTlv{theTag=" + tag + (list != null ? ", theList=" + list : ", theValue=" + getHexValue()) + "}";
	}
}
