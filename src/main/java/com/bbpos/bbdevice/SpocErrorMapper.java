/*
 * Turns an int result code into a BBDeviceController.SPoCError value through one static method
 * that keeps no state. The method starts from UNKNOWN and walks a nested if-else chain. The first
 * constant equal to the input overwrites that default, and the value is returned once at the end.
 * Codes group by their hundreds (21xx, 22xx, 23xx, 24xx, and 26xx to 31xx), and most groups map to
 * one category, with a few single codes inside a group sent elsewhere. Codes 0, 2, 2001, 2002 and
 * 2900 are tested explicitly but left at UNKNOWN, the same result as any code not listed.
 */
package com.bbpos.bbdevice;

// Maps a numeric SPoC result code to its SPoCError category; unlisted codes give UNKNOWN
final class SpocErrorMapper {
    /**
     * Accepts any int, including negatives; no input throws, and every input yields one non-null
     * category because the default is set before any test. Each compared constant appears exactly
     * once in the chain, so test order does not change the result, and a new code can be added as
     * another else-if without reordering. Example: 2245 is not 0, 1, 2, 2000, 2001 or 2002, so it
     * enters the inner chain and stops at the DEBUG_MODE_IS_ENABLED branch.
     */
    static BBDeviceController.SPoCError toSpocError(int errorCode) {
        // This default survives whenever no branch below assigns, for example for -1, 2301 or
        // 9999.
        BBDeviceController.SPoCError error = BBDeviceController.SPoCError.UNKNOWN;
        // Zero skips the whole chain and returns UNKNOWN.
        if (errorCode != 0) {
            if (errorCode == 1) {
                // Among codes 0 to 6, only 0 and 2 leave the default in place.
                error = BBDeviceController.SPoCError.REQUIRED_SDK_UPDATE;
            } else if (errorCode != 2) {
                // Reached only for codes other than 0, 1 and 2; code 2 is excluded by the
                // enclosing test and so also returns UNKNOWN.
                if (errorCode == 3) {
                    // Codes 3, 4, 5 and 6 each map to their own category, one to one.
                    error = BBDeviceController.SPoCError.SCRP_DEVICE_TAMPERED;
                } else if (errorCode == 4) {
                    error = BBDeviceController.SPoCError.REQUIRED_FIRMWARE_UPDATE;
                } else if (errorCode == 5) {
                    error = BBDeviceController.SPoCError.SCRP_DEVICE_AND_APP_PAIR_NOT_MATCH;
                } else if (errorCode == 6) {
                    error = BBDeviceController.SPoCError.APP_DECOMMISSIONED;
                } else if (errorCode == 2000) {
                    // 2000 and 2500 are the only two codes that give PINPAD_LOST_FOCUS.
                    error = BBDeviceController.SPoCError.PINPAD_LOST_FOCUS;
                } else if (errorCode != 2001 && errorCode != 2002) {
                    // Entered for every code except 0 to 6 and 2000 to 2002; 2001 and 2002 are
                    // filtered out by the test just above and return UNKNOWN.
                    if (errorCode == 2100) {
                        // 2100 and 2101 both give NO_NETWORK_CONNECTION.
                        error = BBDeviceController.SPoCError.NO_NETWORK_CONNECTION;
                    } else if (errorCode == 2101) {
                        error = BBDeviceController.SPoCError.NO_NETWORK_CONNECTION;
                    } else if (errorCode == 2102) {
                        // SERVER_COMM_ERROR covers the contiguous run 2102 to 2108; 2109 is not
                        // listed and returns UNKNOWN.
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2103) {
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2104) {
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2105) {
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2106) {
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2107) {
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2108) {
                        error = BBDeviceController.SPoCError.SERVER_COMM_ERROR;
                    } else if (errorCode == 2200) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2201) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2202) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2203) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2204) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2205) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2206) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2207) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2208) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2209) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2210) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2211) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2212) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2213) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2214) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2215) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2216) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2217) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2220) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2221) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2222) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2223) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2224) {
                        error = BBDeviceController.SPoCError.COTS_DEVICE_NOT_SUPPORTED;
                    } else if (errorCode == 2225) {
                        error = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED;
                    } else if (errorCode == 2226) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2227) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2228) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2240) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2241) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2242) {
                        error = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED;
                    } else if (errorCode == 2243) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2244) {
                        error = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED;
                    } else if (errorCode == 2245) {
                        error = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED;
                    } else if (errorCode == 2246) {
                        error = BBDeviceController.SPoCError.DEBUG_MODE_IS_ENABLED;
                    } else if (errorCode == 2247) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2248) {
                        error = BBDeviceController.SPoCError.COTS_DEVICE_NOT_SUPPORTED;
                    } else if (errorCode == 2249) {
                        error = BBDeviceController.SPoCError.COTS_DEVICE_NOT_SUPPORTED;
                    } else if (errorCode == 2250) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2300) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2302) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2303) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2304) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2305) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2306) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2307) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2308) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2309) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2310) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2311) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2312) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2313) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2400) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2401) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2402) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2403) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2404) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2405) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2406) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2407) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2408) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2409) {
                        error = BBDeviceController.SPoCError.SETUP_ERROR;
                    } else if (errorCode == 2500) {
                        error = BBDeviceController.SPoCError.PINPAD_LOST_FOCUS;
                    } else if (errorCode == 2600) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2601) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2602) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2603) {
                        error = BBDeviceController.SPoCError.ATTESTATION_FAILED;
                    } else if (errorCode == 2700) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2701) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2702) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2703) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2704) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2801) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2802) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2803) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2804) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2805) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2806) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2807) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode == 2808) {
                        error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                    } else if (errorCode != 2900) {
                        // 2900 is excluded by the enclosing test and returns UNKNOWN; every other
                        // remaining code, from 3000 onward, is checked inside.
                        if (errorCode == 3000) {
                            // 3000 to 3010 give SECURE_CHANNEL_ERROR.
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3001) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3002) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3003) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3004) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3005) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3006) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3007) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3008) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3009) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3010) {
                            error = BBDeviceController.SPoCError.SECURE_CHANNEL_ERROR;
                        } else if (errorCode == 3100) {
                            // 3100 and 3101 close the chain with SETUP_ERROR; any higher code,
                            // such as 3102, keeps the default.
                            error = BBDeviceController.SPoCError.SETUP_ERROR;
                        } else if (errorCode == 3101) {
                            error = BBDeviceController.SPoCError.SETUP_ERROR;
                        }
                    }
                }
            }
        }
        // Single exit point: whichever branch ran, or none, the value held in error is returned,
        // and it is never null.
        return error;
    }
}
