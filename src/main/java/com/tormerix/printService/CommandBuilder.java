/*
 * Wraps print bytes in a frame: start byte 0x02, a big-endian two-byte length, command bytes, the
 * data, end byte 0x03 and a one-byte XOR check. getCmd adds a line-count byte, counting the data
 * in 48-byte rows; getCmdGray leaves that byte out.
 */
package com.tormerix.printService;

public class CommandBuilder {
    public static byte[] getCmd(byte format, byte[] data, byte addFont) {
        byte[] out = null;

        int dataLine = data.length / 48;
        // The length counts the data plus the three command bytes. For 96 data bytes the length is
        // 99 (0x00, 0x63), byte 5 is 0x82, and the frame is 104 bytes long.
        int thisBufLen = data.length + 3;
        out = new byte[6 + data.length + 1 + 1];
        // 起始符
        out[0] = 0x02;
        // 长度
        out[1] = (byte) (thisBufLen >> 8);
        out[2] = (byte) thisBufLen;
        // 命令码
        out[3] = addFont;
        out[4] = format;
        out[5] = (byte) (0x80 | dataLine);
        // 打印数据
        System.arraycopy(data, 0, out, 5 + 1, data.length);
        // 结束符
        out[5 + 1 + data.length] = 0x03;
        // LRC校验
        out[5 + 1 + data.length + 1] = getLRC(out, 1, out.length - 1);

        return out;
    }

    public static byte[] getCmdGray(byte format, byte[] data, byte addFont) {
        byte[] out = null;

        int thisBufLen = data.length + 2;
        out = new byte[4 + 1 + data.length + 1 + 1];
        // 起始符
        out[0] = 0x02;
        // 长度
        out[1] = (byte) (thisBufLen >> 8);
        out[2] = (byte) thisBufLen;
        // 命令码
        out[3] = addFont;
        out[4] = format;
        // 打印数据
        System.arraycopy(data, 0, out, 5, data.length);
        // 结束符
        out[5 + data.length] = 0x03;
        // LRC校验
        out[5 + data.length + 1] = getLRC(out, 1, out.length - 1);

        return out;
    }

    /**
     * Both start and end are inclusive. Callers pass the last index, which is the check slot and
     * is still zero, so it adds nothing to the XOR.
     */
    public static byte getLRC(byte[] data, int start, int end) {
        byte lrc = 0;
        byte[] checkData = new byte[end - start + 1];
        System.arraycopy(data, start, checkData, 0, checkData.length);
        for (int i = 0; i < checkData.length; i++) {
            lrc = (byte) (lrc ^ checkData[i]);
        }
        return lrc;
    }
}
