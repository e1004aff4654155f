package com.bw.jni.util.tlv;

import java.io.ByteArrayOutputStream;

/**
 * Writes TLV entries one after another in BER form: the tag bytes, the length (one byte below
 * 128, otherwise 0x81..0x84 followed by that many length bytes) and the value.
 */
public class BerTlvBuilder {

	private final ByteArrayOutputStream out;

	public BerTlvBuilder() {
		this(1024);
	}

	/** @param size the initial buffer size; the buffer grows when more is written */
	public BerTlvBuilder(int size) {
		out = new ByteArrayOutputStream(size);
	}

	public BerTlvBuilder addBerTlv(BerTlv tlv) {
		byte[] value = tlv.getBytesValue();
		byte[] tag = tlv.getTag().bytes;
		out.write(tag, 0, tag.length);
		writeLength(value.length);
		out.write(value, 0, value.length);
		return this;
	}

	/**
	 * Adds the decimal digits of the number as hex digits (BCD), left-padded with a zero to a
	 * whole byte: 1500 gives 15 00, so reading the value's hex digits as decimal gives 1500 back.
	 */
	public BerTlvBuilder addIntAsHex(TlvTag tag, int number) {
		String digits = String.valueOf(number);
		if (digits.length() % 2 != 0) {
			digits = "0" + digits;
		}
		return addBerTlv(new BerTlv(tag, HexUtil2.parseHex(digits)));
	}

	private void writeLength(int length) {
		if (length < 0x80) {
			out.write(length);
			return;
		}
		int n = length > 0xFFFFFF ? 4 : length > 0xFFFF ? 3 : length > 0xFF ? 2 : 1;
		out.write(0x80 | n);
		for (int i = n - 1; i >= 0; i--) {
			out.write((length >>> (8 * i)) & 0xFF);
		}
	}

	public byte[] buildArray() {
		return out.toByteArray();
	}
}
