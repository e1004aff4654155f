package com.lordador.c;

/**
 * One TLV node of a {@link TlvList}: the tag number, the length of the value and the value bytes.
 */
public class Tlv {
    private final int tag;
    private final int len;
    private final byte[] value;

    public Tlv(int tag, int len, byte[] value) {
        this.tag = tag;
        this.len = len;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public int getLen() {
        return len;
    }

    public byte[] getValue() {
        return value;
    }
}
