/*
 * Bundles three zero-filled 8 by 256 byte tables created in the constructor. Equality and hashing
 * walk the three tables in order through their own content-based equals and hashCode.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A triple of ByteTable8x256 tables.
 */
public class ByteTableTriple implements Serializable{
    protected ByteTable8x256[] tables = null;

    public ByteTableTriple(){
        this.tables = new ByteTable8x256[3];
        for(int i = 0; i < 3; i++) {
            this.tables[i] = new ByteTable8x256();
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 83 * hash + Arrays.deepHashCode(this.tables);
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
        // The cast is safe here because the getClass check above already rejected other types.
        final ByteTableTriple other = (ByteTableTriple) obj;
        if (!Arrays.deepEquals(this.tables, other.tables)) {
            return false;
        }
        return true;
    }
}
