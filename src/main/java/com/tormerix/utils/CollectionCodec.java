/*
 * Encodes lists and maps, nested to any depth, as text and decodes that text back. A list is "L"
 * followed by each element and "#", and a map is "M" followed by key=value and "|" for each entry.
 * Decoding strips the leading tag, splits on the separator and recurses into pieces that start
 * with M or L, so plain values come back as strings.
 */
package com.tormerix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionCodec {
    /**
     * Null and empty lists give just "L"; ["a","b"] gives "La#b#", and null elements are dropped
     * without a separator.
     */
    public static String ListToString(List<?> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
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
        for (Object key : map.keySet()) {
            if (key != null && map.get(key) != null) {
                Object value = map.get(key);
                if (value instanceof List) {
                    stringBuffer.append(key.toString() + "=" + ListToString((List) value));
                } else if (value instanceof Map) {
                    stringBuffer.append(key.toString() + "=" + MapToString((Map) value));
                } else {
                    stringBuffer.append(key.toString() + "=" + value.toString());
                }
                stringBuffer.append("|");
            }
        }
        return "M" + stringBuffer.toString();
    }

    public static List<Object> StringToList(String str) {
        if (str != null && !str.equals("")) {
            String substring = str.substring(1);
            ArrayList arrayList = new ArrayList();
            // String.split drops trailing empty strings, so "La#b#" yields ["a","b"]; empty pieces
            // from doubled separators are skipped by the next check.
            String[] split = substring.split("#");
            for (String piece : split) {
                if (piece.length() == 0) {
                    continue;
                }
                // Any piece whose first character is 'M' or 'L' is decoded as a nested map or
                // list, including a plain string that happens to start with one of those letters.
                if (piece.charAt(0) == 'M') {
                    arrayList.add(StringToMap(piece));
                } else if (piece.charAt(0) == 'L') {
                    arrayList.add(StringToList(piece));
                } else {
                    arrayList.add(piece);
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
            for (String piece : substring.split("\\|")) {
                // Only the first two parts are used, so "k=a=b" maps k to "a", and a piece like
                // "k=" splits into one part and is skipped.
                String[] split = piece.split("=");
                if (split.length >= 2) {
                    String key = split[0];
                    String value = split[1];
                    if (value.charAt(0) == 'M') {
                        hashMap.put(key, StringToMap(value));
                    } else if (value.charAt(0) == 'L') {
                        hashMap.put(key, StringToList(value));
                    } else {
                        hashMap.put(key, value);
                    }
                }
            }
            // The result is a HashMap, so the entry order of the encoded text is not kept.
            return hashMap;
        }
        return null;
    }
}
