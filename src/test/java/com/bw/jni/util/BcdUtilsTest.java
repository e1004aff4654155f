package com.bw.jni.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Amounts and PAN digits go to the EMV kernel packed as BCD. */
public class BcdUtilsTest {

    @Test
    public void oddLengthIsLeftPaddedAndPacksTwoDigitsPerByte() {
        byte[] packed = BcdUtils.StrToBCD("12345");
        assertArrayEquals(new byte[]{0x01, 0x23, 0x45}, packed);
        assertEquals("012345", BcdUtils.bcdToString(packed, 0, packed.length));
    }
}
