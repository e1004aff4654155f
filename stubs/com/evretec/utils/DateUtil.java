// Stand-in for com.evretec.utils.DateUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class DateUtil {
    public static String getCurDateStr(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date());
    }
}
