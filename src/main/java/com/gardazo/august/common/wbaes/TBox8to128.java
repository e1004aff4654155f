/*
 * Holds 256 state blocks, one slot per byte value, each starting as 16 zero bytes. Equality and
 * hashing walk every block's contents through StateBlock's own equals and hashCode.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 256-entry table of 128-bit state blocks (8 to 128 bit mapping)
 */
public class TBox8to128 implements Serializable {
    protected StateBlock[] entries = null;

    public TBox8to128(){
        this.init();
    }

    /**
     * newBlockArray only allocates 256 null slots, so this loop is what fills every slot before
     * any lookup, equals or hashCode.
     */
    public final void init(){
        this.entries = newBlockArray();
        for(int i = 0; i < 256; i++){
            this.entries[i] = new StateBlock();
        }
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 73 * hash + Arrays.deepHashCode(this.entries);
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
        final TBox8to128 other = (TBox8to128) obj;
        if (!Arrays.deepEquals(this.entries, other.entries)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Prints the array's identity rather than its contents, and -1 as size when entries is
        // null.
        return "TBox8to128{" + "tbl="
                + entries + "; size=" + ((entries!=null) ? entries.length : -1) + "}";
    }

    /**
     * Creates a new array with 256 entries
     * @return the new array
     */
    public static StateBlock[] newBlockArray(){
        return new StateBlock[256];
    }
}
