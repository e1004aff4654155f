/*
 * Keeps a private copy of a tag's bytes, parsed from hex text or cut from a buffer, so tags
 * compare and hash by content.
 */
package com.bw.jni.util.tlv;

import java.util.Arrays;

/**
 * Defines a byte array
 */
public class TlvTag {

	public final byte[] bytes;

	public TlvTag(String s) {
		// parseHex removes spaces and newlines and ignores case, so "9F 02" and "9f02" give equal
		// tags.
		this(HexUtil2.parseHex(s));
	}

	public TlvTag(byte[] buffer) {
		super();
		byte[] copy = new byte[buffer.length];
		System.arraycopy(buffer, 0, copy, 0, buffer.length);
		this.bytes = copy;

	}

	public TlvTag(byte[] buffer, int off, int len) {
		super();

		byte[] copy = new byte[len];
		System.arraycopy(buffer, off, copy, 0, len);
		this.bytes = copy;

	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		TlvTag tlvTag = (TlvTag) o;

		// Content equality, matching hashCode, so two tags built separately from the same hex are
		// equal.
		return Arrays.equals(bytes, tlvTag.bytes);

	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	// bit 0x20 of the first tag byte marks a constructed TLV
	public boolean isConstructed() {
		// An empty tag throws ArrayIndexOutOfBoundsException here.
		return ((bytes[0] & 0x20) != 0);
	}

	@Override
	public String toString() {
		// 0x6F has bit 0x20 set, so it prints as "+ 6F".
		StringBuilder s = new StringBuilder(isConstructed() ? "+ " : "- ");
		s.append(HexUtil2.toHexString(bytes));
		return s.toString();
	}
}
