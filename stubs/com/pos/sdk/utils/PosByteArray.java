// Stand-in for com.pos.sdk.utils.PosByteArray of the smart-POS SDK: an output buffer the SDK calls fill in.
package com.pos.sdk.utils;

public class PosByteArray {
    public byte[] buffer;
    public int len;

    public PosByteArray() {
    }

    public PosByteArray(byte[] buffer, int len) {
        this.buffer = buffer;
        this.len = len;
    }

    /** Stores a copy of data[0..len) (used by the stand-in devices to answer). */
    void set(byte[] data, int len) {
        this.buffer = data == null ? null : java.util.Arrays.copyOf(data, len);
        this.len = data == null ? 0 : len;
    }

    public static void fill(PosByteArray out, byte[] data) {
        if (out != null) out.set(data, data == null ? 0 : data.length);
    }
}
