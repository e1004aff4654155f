package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Table of 256 long values
 */
public class LongTable256 implements Copyable, Serializable{
    protected long[] values = null;

    public LongTable256(){
        this.init();
    }

    /**
     * deep=false shares the caller's array, so later writes to it show in this table.
     */
    public LongTable256(long[] table, boolean deep){
        this.setTable(table, deep);
    }

    public long[] getValues() {
        return values;
    }

    public final void setTable(long[] vals, boolean deep){
        // Exactly 256 values are required. A null array throws NullPointerException here.
        if (vals.length != 256){
            throw new IllegalArgumentException("Table has to have exactly 256 rows");
        }

        if (deep){
            this.values = Arrays.copyOf(vals, 256);
        } else {
            this.values = vals;
        }
    }

    /**
     * Creates a new array with 256 entries
     * @return the new array
     */
    public static long[] newLongArray(){
        return new long[256];
    }

    public final void init(){
        this.values = newLongArray();
    }

    /**
     * Does deep clone of the table.
     * Object internals are reallocated to avoid data overwritting.
     *
     * @return new deep copy of this object
     */
    @Override
    public Copyable copy() {
        // The copy is always a plain LongTable256, so for a subclass it is not equal to the
        // original because equals compares classes.
        return new LongTable256(this.getValues(), true);
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 97 * hash + Arrays.hashCode(this.values);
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
        final LongTable256 other = (LongTable256) obj;
        // Two tables with null values compare equal here.
        if (!Arrays.equals(this.values, other.values)) {
            return false;
        }

        return true;
    }
}
