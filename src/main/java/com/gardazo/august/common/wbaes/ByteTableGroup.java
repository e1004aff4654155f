/*
 * Bundles fifteen zero-filled 32 by 256 byte tables created in the constructor, and compares and
 * hashes them one by one through each table's own equals and hashCode.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A group of ByteTable32x256 tables (15x).
 */
public class ByteTableGroup implements Serializable{
    /**
     * Evaluates to 4: 16 has no upper-half bits and is below 256, then 16 >= 16 shifts it down to
     * 1 with offset 4, and 1 >>> 1 adds 0.
     */
    public static final int NIBBLE_BITS = BitUtils.floorLog2(16);

    protected ByteTable32x256[] tables = null;

    public ByteTableGroup(){
        this.tables = new ByteTable32x256[15];
        for(int i = 0; i < 15; i++) {
            this.tables[i] = new ByteTable32x256();
        }
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 67 * hash + Arrays.deepHashCode(this.tables);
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
        final ByteTableGroup other = (ByteTableGroup) obj;
        if (!Arrays.deepEquals(this.tables, other.tables)) {
            return false;
        }
        return true;
    }
}
