// Stand-in for com.pos.sdk.utils.ParameterSet of the smart-POS SDK: a key=value set flattened as "k=v;k=v".
package com.pos.sdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterSet {
    private final Map<String, String> map = new LinkedHashMap<>();

    public void set(String key, int value) {
        map.put(key, Integer.toString(value));
    }

    public void set(String key, boolean value) {
        map.put(key, Boolean.toString(value));
    }

    public void set(String key, String value) {
        map.put(key, value);
    }

    public int getInt(String key) {
        String v = map.get(key);
        try {
            return v == null ? -1 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(map.get(key));
    }

    public String get(String key) {
        return map.get(key);
    }

    public String flatten() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) sb.append(';');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public void unflatten(String flattened) {
        map.clear();
        if (flattened == null) return;
        for (String kv : flattened.split(";")) {
            int i = kv.indexOf('=');
            if (i > 0) map.put(kv.substring(0, i), kv.substring(i + 1));
        }
    }
}
