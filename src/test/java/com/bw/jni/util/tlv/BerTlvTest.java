/*
 * Checks BerTlvBuilder and TlvParser against each other: built bytes parse back into the same
 * entries, tags nested inside a constructed tag are found by find, and a length longer than the
 * remaining data makes parsing throw.
 */
package com.bw.jni.util.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BerTlvTest {

	@Test
	public void buildThenParseGivesTheSameEntries() {
		// 300 is over 127, the most a single BER length byte can hold, so this value forces the
		// long length form; values 0 to 299 wrap when cast to bytes.
		byte[] longValue = new byte[300];
		for (int i = 0; i < longValue.length; i++) {
			longValue[i] = (byte) i;
		}
		BerTlvBuilder builder = new BerTlvBuilder(8);
		builder.addBerTlv(new BerTlv(new TlvTag("9F06"), HexUtil2.parseHex("A0000000031010")));
		builder.addIntAsHex(new TlvTag("9F02"), 1500);
		builder.addBerTlv(new BerTlv(new TlvTag("DF01"), longValue));
		byte[] data = builder.buildArray();

		// 1500 goes in as the digits 15 00; a 300-byte value takes the long length form 82 01 2C
		assertEquals("9F0607A0000000031010" + "9F02021500" + "DF0182012C", HexUtil2.toHexString(data, 0, 20));
		// 20 bytes of headers and short values (10 for 9F06, 5 for 9F02, 5 for the DF01 header)
		// plus the 300 value bytes.
		assertEquals(20 + 300, data.length);

		BerTlvs tlvs = new TlvParser().parse(data);
		assertEquals(3, tlvs.getList().size());
		assertEquals("A0000000031010", tlvs.find(new TlvTag("9F06")).getHexValue());
		assertEquals(1500, Integer.parseInt(tlvs.find(new TlvTag("9F02")).getHexValue()));
		assertArrayEquals(longValue, tlvs.find(new TlvTag("DF01")).getBytesValue());
		// A tag that was never added gives null rather than an exception.
		assertNull(tlvs.find(new TlvTag("9F03")));
	}

	@Test
	public void constructedTagsAreSearchedInside() {
		// 70 is constructed: it holds 5A (PAN) and 5F24 (expiry)
		BerTlvs tlvs = new TlvParser().parse(HexUtil2.parseHex("70 0D 5A 05 4761739001 5F24 03 251231"));
		assertEquals("4761739001", tlvs.find(new TlvTag("5A")).getHexValue());
		// getIntValue must read the three value bytes 25 12 31 as one big-endian number to equal
		// 0x251231.
		assertEquals(0x251231, tlvs.find(new TlvTag("5F24")).getIntValue());
		assertEquals("5A0547617390015F2403251231", tlvs.find(new TlvTag("70")).getHexValue());
	}

	@Test(expected = IllegalStateException.class)
	public void lengthRunningPastTheDataFails() {
		// 9F02 says six bytes, only three follow
		new TlvParser().parse(HexUtil2.parseHex("9F0206000000"));
	}
}
