package com.lordador.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** AID and CAPK records of the contactless kernel are read through TlvList. */
public class TlvListTest {

    @Test
    public void dataCutAfterATagKeepsTheEntriesBeforeIt() {
        TlvList list = new TlvList();
        // 9F06 (AID) with two value bytes, then a lone first byte of a two-byte tag.
        list.parse(new byte[]{(byte) 0x9F, 0x06, 0x02, (byte) 0xA0, 0x00, (byte) 0x9F});

        assertArrayEquals(new byte[]{(byte) 0xA0, 0x00}, list.find(0x9F06).getValue());
        assertNull(list.find(0x9F));
    }
}
