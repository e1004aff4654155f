/*
 * Builds one print item from a JSON object and maps its settings to numeric codes. Each key is
 * read in its own try block, so a missing or mistyped key only leaves that field at its default
 * while the others still load. The getters then translate: content-type becomes a code from 0 to
 * 4, position becomes 5 to 7, and size becomes a font size or a pixel size depending on the
 * content type.
 */
package com.tormerix.printService;

import com.tormerix.log.SdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintElement {
    // content_type;
    private String contentType;
    private Integer size;
    private String content;
    private String position;
    private int bold;
    private int height;
    private int offset;
    private int italic;

    /**
     * When a key is absent, contentType, size, content and position stay null and the int fields
     * stay 0.
     */
    public PrintElement(JSONObject jsonObject) {
        try {
            String type = jsonObject.getString("content-type");
            contentType = type;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Integer s = jsonObject.getInt("size");
            size = s;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String c = jsonObject.getString("content");
            content = c;
            SdkLog.si(getClass(), SdkLog.logPrintEnabled, "获取的content为 = " + c);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String p = jsonObject.getString("position");
            position = p;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int o = jsonObject.getInt("offset");
            offset = o;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int b = jsonObject.getInt("bold");
            bold = b;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int i = jsonObject.getInt("italic");
            italic = i;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // contentType has already been read at this point, so a one-dimension height level is
        // converted here: 2 gives 90, 3 gives 110, and any other value, including -1, gives 70.
        try {
            int h = jsonObject.getInt("height");
            height = h;
            if ("one-dimension".equals(contentType)) {
                height = getBMPheight(height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "content_type:"+ contentType);
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "size:"+ size);
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "content:"+ content);
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "position:"+ position);
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "offset:"+ offset);
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "bold:"+ bold);
        SdkLog.si(getClass(), SdkLog.logPrintEnabled, "height:"+ height);
    }

    public boolean getBold() {
        // Only exactly 1 counts as bold.
        return bold == 1;
    }

    public String getContent() {
        return content;
    }

    /**
     * An unknown or absent content-type gives 0.
     */
    public int getContentType() {
        if ("txt".equals(contentType)) {
            return 1;
        } else if ("jpg".equals(contentType)) {
            return 2;
        } else if ("one-dimension".equals(contentType)) {
            return 3;
        } else if ("two-dimension".equals(contentType)) {
            return 4;
        } else return 0;
    }

    public int getHeight() {
        // Maps -1 to 50. One-dimension heights were already converted in the constructor, so for
        // those elements -1 never reaches this point.
        return height == -1 ? 50 : height;
    }

    /**
     * Matches by suffix, so any position ending in left, center or right works, and everything
     * else falls back to 5, the same code as left. position must have been present, because
     * endsWith on a null field throws.
     */
    public int getPosition() {
        if (position.endsWith("left")) {
            return 5;
        } else if (position.endsWith("center")) {
            return 6;
        } else if (position.endsWith("right")) {
            return 7;
        } else {
            return 5;
        }
    }

    /**
     * Requires both content-type and size to be present. Text sizes 1, 2 and 3 give 16, 24 and 36,
     * while other text sizes pass through unchanged. Sizes for types other than one-dimension and
     * two-dimension also pass through as they are.
     */
    public int getSize() {
        if (contentType.equals("txt")) {
            if (size == 1) {
                return 16;
            } else if (size == 2) {
                return 24;
            } else if (size == 3) {
                return 36;
            } else {
                return size;
            }
        } else if (contentType.equals("one-dimension")) {
            return getBMPsize(size);
        } else if (contentType.equals("two-dimension")) {
            return getBMPsize2(size);
        } else {
            return size;
        }
    }

    /**
     * Levels 1 to 3 give 128, 256 and 384, in steps of 128; any other level gives 128.
     */
    public int getBMPsize(int bmpsize) {
        switch (bmpsize) {
            case 1:
                return 128;
            case 2:
                return 256;
            case 3:
                return 384;
            default:
                return 128;
        }
    }

    public int getBMPheight(int bmpheight) {
        switch (bmpheight) {
            case 2:
                return 90;
            case 3:
                return 110;
            default:
                return 70;
        }

    }


    /**
     * Levels 1 to 8 rise from 118 to 384 in steps of 38; for example, level 5 gives 118 + 4 × 38 =
     * 270. Any other level gives 118.
     */
    public int getBMPsize2(int bmpsize) {
        switch (bmpsize) {
            case 1:
                return 118;
            case 2:
                return 156;
            case 3:
                return 194;
            case 4:
                return 232;
            case 5:
                return 270;
            case 6:
                return 308;
            case 7:
                return 346;
            case 8:
                return 384;
            default:
                return 118;
        }
    }
}
