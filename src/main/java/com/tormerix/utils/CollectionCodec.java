package com.tormerix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionCodec {
    /**
     * Each kept element is followed by "#" and nested values are written inline, so ["a","b"]
     * becomes "La#b#". A null or empty list gives just "L".
     */
    public static String ListToString(List<?> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Null elements and the "" literal instance are skipped without a separator.
                if (list.get(i) != null && list.get(i) != "") {
                    if (list.get(i) instanceof List) {
                        stringBuffer.append(ListToString((List) list.get(i)));
                    } else if (list.get(i) instanceof Map) {
                        stringBuffer.append(MapToString((Map) list.get(i)));
                    } else {
                        stringBuffer.append(list.get(i));
                    }
                    stringBuffer.append("#");
                }
            }
        }
        return "L" + stringBuffer.toString();
    }

    public static String MapToString(Map<?, ?> map) {
        StringBuffer stringBuffer = new StringBuffer();
        // Each entry ends with "|" and null keys or values are skipped, so {k=v} becomes "Mk=v|".
        for (Object obj : map.keySet()) {
            if (obj != null && map.get(obj) != null) {
                Object obj2 = map.get(obj);
                if (obj2 instanceof List) {
                    stringBuffer.append(obj.toString() + "=" + ListToString((List) obj2));
                } else if (obj2 instanceof Map) {
                    stringBuffer.append(obj.toString() + "=" + MapToString((Map) obj2));
                } else {
                    stringBuffer.append(obj.toString() + "=" + obj2.toString());
                }
                stringBuffer.append("|");
            }
        }
        return "M" + stringBuffer.toString();
    }

    public static List<Object> StringToList(String str) {
        // Null or empty input returns null, while "L" decodes to an empty list.
        if (str != null && !str.equals("")) {
            String substring = str.substring(1);
            ArrayList arrayList = new ArrayList();
            // split drops trailing empty pieces. Any piece starting with 'M' or 'L' is decoded as
            // a nested map or list; any other piece stays a String.
            String[] split = substring.split("#");
            for (String str2 : split) {
                if (str2.length() == 0) {
                    continue;
                }
                if (str2.charAt(0) == 'M') {
                    arrayList.add(StringToMap(str2));
                } else if (str2.charAt(0) == 'L') {
                    arrayList.add(StringToList(str2));
                } else {
                    arrayList.add(str2);
                }
            }
            return arrayList;
        }
        return null;
    }

    public static Map<String, Object> StringToMap(String str) {
        if (str != null && !str.equals("")) {
            String substring = str.substring(1);
            HashMap hashMap = new HashMap();
            for (String str2 : substring.split("\\|")) {
                // Pieces without "=" are dropped, and text after a second "=" is ignored.
                String[] split = str2.split("=");
                if (split.length >= 2) {
                    String str3 = split[0];
                    String str4 = split[1];
                    if (str4.charAt(0) == 'M') {
                        hashMap.put(str3, StringToMap(str4));
                    } else if (str4.charAt(0) == 'L') {
                        hashMap.put(str3, StringToList(str4));
                    } else {
                        hashMap.put(str3, str4);
                    }
                }
            }
            return hashMap;
        }
        return null;
    }
}
