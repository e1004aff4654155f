package com.gardazo.august.common.wbaes;

/**
 * Defines utility bit functions or operations that use bit
 * manipulation/operators.
 */
public class BitUtils {

    /**
     * Returns floored logarithm to base 2.
     */
    public static int floorLog2(int arg) {
        int offset = 0;

        // Search for the highest bit set
        if((arg & 0xFFFF0000) != 0) {
            arg >>>= 16;
            offset = 16;
        }

        if(arg >= (1 << 8)){
            arg >>>= 8;
            offset += 8;
        }

        if(arg >= (1 << 4)) {
            arg >>>= 4;
            offset += 4;
        }

        if(arg >= (1 << 2)) {
            arg >>>= 2;
            offset += 2;
        }

        // For example, 40 ends as 2 with offset 4, giving 5. Input 0 gives 0, and negative inputs
        // give 31 because the shifts are unsigned.
        return ((arg >>> 1) + offset);
    }
}
