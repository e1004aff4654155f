/*
 * Holds a fixed 8 by 256 grid of bytes that starts zero-filled, and compares and hashes it by
 * content, so two tables are equal exactly when every byte matches.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A table of size 8 x 256.
 */
public class ByteTable8x256 implements Serializable {
    protected byte[][] rows = null;

    public ByteTable8x256(){
        this.init();
    }

    /**
     * Replaces rows with a fresh zeroed array, so any reference taken earlier to the old rows
     * stops reflecting this table.
     */
    public final void init(){
        this.rows = new byte[8][256];
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 53 * hash + Arrays.deepHashCode(this.rows);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ByteTable8x256 other = (ByteTable8x256) obj;
        if (!Arrays.deepEquals(this.rows, other.rows)) {
            return false;
        }
        return true;
    }
}
