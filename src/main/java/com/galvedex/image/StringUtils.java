/*
 * Parses a string into a non-negative int: null or empty text gives 0, and text with any non-digit
 * character gives 22.
 */
package com.galvedex.image;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String num) {
        return null == num || num.length() == 0 || num.equals("");
    }

    public static int getNumber(String number) {
        if (StringUtils.isEmpty(number)) {
            return 0;
        } else {
            //数字的验证
            Pattern pt = Pattern.compile("[0-9]*");
            Matcher mc = pt.matcher(number);
            if (!mc.matches()) {
                return 22;
            } else {
                try {
                    return Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    // A digit-only string past the int range, such as 9999999999, passes the
                    // pattern but fails parseInt, so it also yields 22.
                    return 22;
                }
            }
        }
    }
}
