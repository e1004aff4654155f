package com.bw.jni.util.tlv;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads BER-TLV data into a list of entries. A tag whose first byte has bit 0x20 set is
 * constructed, and its value is read as TLV entries in turn.
 */
public class TlvParser {

	public BerTlvs parse(byte[] buf) {
		return parse(buf, 0, buf.length);
	}

	/**
	 * @throws IllegalStateException when a tag, a length or a value runs past offset + len
	 */
	public BerTlvs parse(byte[] buf, int offset, int len) {
		return new BerTlvs(parseList(buf, offset, offset + len));
	}

	private List<BerTlv> parseList(byte[] buf, int pos, int end) {
		if (end > buf.length) {
			throw new IllegalStateException("TLV data ends at " + buf.length + ", not " + end);
		}
		List<BerTlv> list = new ArrayList<BerTlv>();
		while (pos < end) {
			// tag: one byte, or more when the low five bits are all set; then while bit 0x80 is set
			int tagStart = pos;
			if ((buf[pos++] & 0x1F) == 0x1F) {
				while (pos < end && (buf[pos] & 0x80) != 0) {
					pos++;
				}
				pos++;
			}
			if (pos >= end) {
				throw new IllegalStateException("TLV at " + tagStart + ": no length after the tag");
			}
			TlvTag tag = new TlvTag(buf, tagStart, pos - tagStart);

			// length: one byte below 0x80, otherwise its low bits count the length bytes that follow
			int length = buf[pos++] & 0xFF;
			if (length > 0x80) {
				int n = length & 0x7F;
				if (n > 4 || pos + n > end) {
					throw new IllegalStateException("TLV " + tag + ": bad length field at " + (pos - 1));
				}
				length = 0;
				for (int i = 0; i < n; i++) {
					length = (length << 8) | (buf[pos++] & 0xFF);
				}
			} else if (length == 0x80) {
				throw new IllegalStateException("TLV " + tag + ": indefinite length is not supported");
			}
			if (length < 0 || length > end - pos) {
				throw new IllegalStateException("TLV " + tag + ": length " + length + " runs past the data ("
						+ (end - pos) + " bytes left)");
			}

			if (tag.isConstructed()) {
				list.add(new BerTlv(tag, parseList(buf, pos, pos + length)));
			} else {
				byte[] value = new byte[length];
				System.arraycopy(buf, pos, value, 0, length);
				list.add(new BerTlv(tag, value));
			}
			pos += length;
		}
		return list;
	}
}
