/*
 * Gathers all table families into one serializable value: two rows of sixteen TBoxRow tables, two
 * byte-table groups, ten by sixteen grids of primary and secondary 256-long tables, ten by eight
 * mix-table triples, and an enabled flag. The arrays are allocated with null slots, so callers
 * must fill them. equals and hashCode walk every nested array and also the flag, so two instances
 * match only when all tables and the flag agree.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A class for the WhiteBoxAES tables
 */
public class WhiteBoxAesTables implements Serializable {
    // state index permutation of the row shift
    private static final int[] SHIFT_ROWS = {0, 1, 2, 3, 5, 6, 7, 4, 10, 11, 8, 9, 15, 12, 13, 14};
    // state index permutation of the inverse row shift
    private static final int[] SHIFT_ROWS_INVERSE = {0, 1, 2, 3, 7, 4, 5, 6, 10, 11, 8, 9, 13, 14, 15, 12};
    public TBoxRow[][] tboxes = new TBoxRow[2][16];
    public ByteTableGroup[] groups = new ByteTableGroup[2];
    /**
     * Indexed as [10][16]; deepEquals and deepHashCode accept null slots, so partly filled
     * instances still compare without error.
     */
    public LongTablePrimary[][] tboxesPrimary = new LongTablePrimary[10][16];
    public LongTableSecondary[][] tboxesSecondary = new LongTableSecondary[10][16];
    public ByteTableTriple[][] mixTables = new ByteTableTriple[10][8];
    /**
     * Starts true and takes part in equals and hashCode like the tables do.
     */
    public boolean enabled = true;

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 89 * hash + Arrays.deepHashCode(this.tboxes);
        hash = 89 * hash + Arrays.deepHashCode(this.groups);
        hash = 89 * hash + Arrays.deepHashCode(this.tboxesPrimary);
        hash = 89 * hash + Arrays.deepHashCode(this.tboxesSecondary);
        hash = 89 * hash + Arrays.deepHashCode(this.mixTables);
        hash = 89 * hash + (this.enabled ? 1 : 0);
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
        final WhiteBoxAesTables other = (WhiteBoxAesTables) obj;
        if (!Arrays.deepEquals(this.tboxes, other.tboxes)) {
            return false;
        }
        if (!Arrays.deepEquals(this.groups, other.groups)) {
            return false;
        }
        if (!Arrays.deepEquals(this.tboxesPrimary, other.tboxesPrimary)) {
            return false;
        }
        if (!Arrays.deepEquals(this.tboxesSecondary, other.tboxesSecondary)) {
            return false;
        }
        if (!Arrays.deepEquals(this.mixTables, other.mixTables)) {
            return false;
        }
        if (this.enabled != other.enabled) {
            return false;
        }
        return true;
    }

}
