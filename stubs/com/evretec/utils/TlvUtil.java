// Stand-in for com.evretec.utils.TlvUtil of the evretec smart-POS SDK (not served by any registry): BER-TLV to and from a map of hex tag to hex value.
package com.evretec.utils;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class TlvUtil {
    public static Map<String, String> tlvToMap(String hex) {
        return tlvToMap(StringUtil.hexStr2Bytes(hex));
    }

    public static Map<String, String> tlvToMap(byte[] data) {
        Map<String, String> map = new LinkedHashMap<>();
        int i = 0;
        while (data != null && i < data.length) {
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while (i < data.length && (data[i] & 0x80) != 0) i++;
                i++;
            }
            if (i >= data.length) break;
            String tag = StringUtil.byte2HexStr(java.util.Arrays.copyOfRange(data, start, i));
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < data.length; k++) len = (len << 8) | (data[i++] & 0xFF);
            }
            if (i + len > data.length) break;
            map.put(tag, StringUtil.byte2HexStr(java.util.Arrays.copyOfRange(data, i, i + len)));
            i += len;
        }
        return map;
    }

    public static byte[] mapToTlv(Map<String, String> map) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : map.entrySet()) {
            byte[] tag = StringUtil.hexStr2Bytes(e.getKey());
            byte[] value = e.getValue() == null ? new byte[0] : StringUtil.hexStr2Bytes(e.getValue());
            out.write(tag, 0, tag.length);
            if (value.length > 0xFF) {
                out.write(0x82);
                out.write(value.length >> 8);
            } else if (value.length > 0x7F) {
                out.write(0x81);
            }
            out.write(value.length & 0xFF);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }
}
