// Stand-in for com.evretec.utils.HardWareInfoUtil of the evretec smart-POS SDK (not served by any registry): parses the terminal hardware-info record, "KEY=VALUE" entries separated by NUL, CR/LF or ';'.
package com.evretec.utils;

import java.util.HashMap;
import java.util.Map;

public class HardWareInfoUtil {
    private static final HardWareInfoUtil INSTANCE = new HardWareInfoUtil();
    private byte[] info;

    public static HardWareInfoUtil getInstance() {
        return INSTANCE;
    }

    public boolean init(byte[] info) {
        this.info = info;
        return info != null && info.length > 0;
    }

    public Map<String, Object> parse() {
        Map<String, Object> map = new HashMap<>();
        if (info == null) return map;
        for (String kv : new String(info).split("[\\u0000;\\r\\n]+")) {
            int i = kv.indexOf('=');
            if (i > 0) map.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
        }
        return map;
    }
}
