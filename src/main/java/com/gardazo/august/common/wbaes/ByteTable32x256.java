/*
 * Holds a fixed 32 by 256 grid of bytes that starts zero-filled, and compares and hashes it by
 * content, so two tables are equal exactly when every byte matches.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Defines table of size 32x256
 */
public class ByteTable32x256 implements Serializable {
    protected byte[][] rows = null;

    public ByteTable32x256(){
        this.init();
    }

    /**
     * Replaces rows with a fresh zeroed array, so any reference taken earlier to the old rows
     * stops reflecting this table.
     */
    public final void init(){
        this.rows = new byte[32][256];
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 97 * hash + Arrays.deepHashCode(this.rows);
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
        final ByteTable32x256 other = (ByteTable32x256) obj;
        if (!Arrays.deepEquals(this.rows, other.rows)) {
            return false;
        }
        return true;
    }
}
