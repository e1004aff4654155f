// Stand-in for the tormerix terminal SDK's utils.StringUtil2: string tests.
package com.tormerix.utils;

public class StringUtil2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
