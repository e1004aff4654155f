/*
 * Base class for terminal commands: it packs request fields into byte buffers, sends a command
 * through the shared Transfer, and reads typed fields back from the reply. translate() sends the
 * command, rejects any reply whose response code is not the OK code, and wraps the reply data in a
 * FrameCursor. The fetchAs* methods then read that data in order, each one moving the cursor's
 * offset forward. Fixed-length fields copy raw bytes, and LLVAR fields carry a two-byte length
 * prefix built and read through LengthUtil.
 */
package com.evretec.command;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.systemupdate.util.BytesUtil;
import com.evretec.utils.LengthUtil;
import com.evretec.utils.Log;
import com.evretec.utils.StringUtil;

import java.io.ByteArrayOutputStream;

/**
 * 该类为命令处理基类
 */
public abstract class BaseCommand {
    /**
     * 调试使用的LOG
     */
    protected final String TAG = "Command";
    /**
     * 探测卡命令
     */
    protected static final byte[] CMD_SEARCH_CARD = { 0x2E, 0x04 };

    /**
     * 获取卡片状态
     */
    protected static final byte[] CMD_GET_RF_CARD_STATUS = { (byte) 0xD1, 0x0A };

    /**
     * 发送APDU透传指令
     */
    protected static final byte[] CMD_COMMUNICATE = { 0x2E, 0x02 };

    /**
     * 返回参数Cursor
     */
    public static class FrameCursor {

        /**
         * 数据
         */
        public byte[] data;

        /**
         * 索引
         */
        public int offset;

        public FrameCursor(byte[] data) {
            this.data = data;
            this.offset = 0;
        }

        /**
         * Leaves data null, so a cursor built this way must get data assigned before any fetch.
         */
        public FrameCursor() {
        }
    }

    protected BaseCommand() {
    }

    /**
     * 检查应答码并把读取的数据转换为Cursor
     * 
     * @param response
     *            读取的数据
     * @return 转换后的Cursor
     */
    private FrameCursor checkRespResult(CommandResponse response)
            throws SDKException {
        // Only the first entry of TERMINAL_CMD_RSP_CODE_OK counts as success; any other code
        // becomes the exception's code.
        if (!SDKException.TERMINAL_CMD_RSP_CODE_OK[0].equals(response.getRespCode())) {
            throw new SDKException(response.getRespCode());
        }

        return new FrameCursor(response.getData());
    }

    /**
     * Copies source into dest at offset and returns the offset just after it; a null source writes
     * nothing and returns offset unchanged. dest must have room for source.length bytes from
     * offset.
     */
    protected int appandFIXEDBuffer(byte[] dest, int offset, byte[] source) {
        if (source == null) {
            return offset;
        }

        int index = offset;
        System.arraycopy(source, 0, dest, index, source.length);

        index += source.length;
        return index;
    }

    /**
     * Unlike the array overload above, a null source here is rejected with ERR_PARAM instead of
     * being skipped.
     */
    protected void appendFIXEDBuffer(ByteArrayOutputStream baos, byte[] source)
            throws SDKException {
        if (source == null) {
            throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
        }
        baos.write(source, 0, source.length);
    }

    /**
     * Writes a two-byte length from LengthUtil.len2LLVAR followed by the data and returns the next
     * free offset. A null source is written as length 0x00 0x00 with no data, so the field always
     * takes at least two bytes.
     */
    protected int appendLLVARBuffer(byte[] dest, int offset, byte[] source) {
        int index = offset;

        if (source != null) {
            byte[] length = LengthUtil.len2LLVAR(source.length);

            dest[index++] = length[0];
            dest[index++] = length[1];

            System.arraycopy(source, 0, dest, index, source.length);
            index += source.length;
        } else {
            dest[index++] = 0;
            dest[index++] = 0;
        }

        return index;
    }

    /**
     * 把byes除去首2个Length
     * 
     * @param var
     *            数据
     * @return 除去首2个长度后的数组
     */
    protected byte[] cutOffLLVARLength(byte[] var) {
        if (var == null) {
            return null;
        }

        // The first two bytes hold the payload length; the result holds exactly that many bytes
        // starting at index 2, and any bytes after them are dropped.
        int length = LengthUtil.llvar2Len(var[0], var[1]);

        byte[] result = new byte[length];

        System.arraycopy(var, 2, result, 0, length);

        return result;
    }

    protected String fetchAsAscii(FrameCursor cursor, int reqLen)
            throws SDKException {
        return fetchAsAscii(cursor, reqLen, "");
    }

    protected String fetchAsBcdStr(FrameCursor cursor, int reqLen)
            throws SDKException {
        return fetchAsBcdStr(cursor, reqLen, "");
    }

    protected byte fetchAsByte(FrameCursor cursor) throws SDKException {
        return fetchAsByteArray(cursor, 1)[0];
    }

    protected byte[] fetchAsByteArray(FrameCursor cursor, int reqLen)
            throws SDKException {
        return fetchAsByteArray(cursor, reqLen, false);
    }

    protected String fetchAsHexStr(FrameCursor cursor, int reqLen)
            throws SDKException {
        return fetchAsHexStr(cursor, reqLen, "");
    }

    protected String fetchAsStr(FrameCursor cursor, int reqLen)
            throws SDKException {
        return fetchAsStr(cursor, reqLen, "");
    }

    /**
     * Reads a fixed-size field from input at startPos; nextPos in the result is where the next
     * field starts, so calls can be chained through one buffer.
     */
    protected FieldResult getFIXBuffer(byte[] input, int length, int startPos) {
        FieldResult result = new FieldResult();
        int nextPos = startPos;
        byte[] tempArray = new byte[length];

        System.arraycopy(input, startPos, tempArray, 0, length);
        nextPos += tempArray.length;

        result.nextPos = nextPos;
        result.value = tempArray;

        return result;
    }

    /**
     * Reads the two-byte length at startPos, then that many bytes. nextPos skips both the prefix
     * and the payload, so with a decoded length of 5 read from startPos 10 the value covers
     * input[12..16] and nextPos is 17.
     */
    protected FieldResult getLLVARBuffer(byte[] input, int startPos) {
        int nextPos = startPos;
        byte temp1Byte = input[nextPos++];
        byte temp2Byte = input[nextPos++];

        int length = LengthUtil.llvar2Len(temp1Byte, temp2Byte);

        FieldResult result = new FieldResult();

        byte[] tempArray = new byte[length];
        System.arraycopy(input, nextPos, tempArray, 0, length);
        nextPos += tempArray.length;

        result.nextPos = nextPos;
        result.value = tempArray;

        return result;
    }

    /**
     * Both null and zero length count as empty, so the fetchAs* string methods return defValue in
     * either case.
     */
    protected boolean isEmpty(byte[] input) {
        return input == null || input.length == 0;
    }

    /**
     * 判断0位的数据（应答码是否为00）
     * 
     * @param cursor
     *            数据
     * @return 如果应答码为00则返回0-成功 非00则抛出异常-失败
     */
    protected byte throwErrIfRespCodeNotSuccess(FrameCursor cursor)
            throws SDKException {
        String respCode = fetchAsHexStr(cursor, 1);
        if (!"00".equals(respCode)) {
            Log.e("错误码：" + respCode);
            throw new SDKException(respCode);
        }
        return 0x00;
    }

    /**
     * Expects the response code as an eight-character string; only "00000000" passes.
     */
    protected byte throwErrIfTLVRespCodeNotSuccess(String respCode)
            throws SDKException {
        if (!"00000000".equals(respCode)) {
            Log.e("错误码：" + respCode);
            throw new SDKException(respCode);
        }
        return 0x00;
    }

    protected FrameCursor translate(byte[] commandCode) throws SDKException {
        return translate(commandCode, null);
    }

    protected String fetchAsAscii(FrameCursor cursor, int reqLen,
            String defValue) throws SDKException {
        return fetchAsAscii(cursor, reqLen, false, defValue);
    }

    protected String fetchAsBcdStr(FrameCursor cursor, int reqLen,
            String defValue) throws SDKException {
        return fetchAsBcdStr(cursor, reqLen, false, defValue);
    }

    protected String fetchAsHexStr(FrameCursor cursor, int reqLen,
            String defValue) throws SDKException {
        return fetchAsHexStr(cursor, reqLen, false, defValue);
    }

    protected String fetchAsStr(FrameCursor cursor, int reqLen, String defValue)
            throws SDKException {
        return fetchAsStr(cursor, reqLen, false, defValue);
    }

    /**
     * Uses a default timeout of 5000 ms.
     */
    protected FrameCursor translate(byte[] commandCode, byte[] params)
            throws SDKException {
        return translate(commandCode, params, 5 * 1000);
    }

    /**
     * Throwing counterpart of appandFIXEDBuffer: a null source fails with ERR_PARAM instead of
     * being skipped.
     */
    protected int appendFIXEDBuffer(byte[] dest, int offset, byte[] source)
            throws SDKException {
        if (source == null) {
            throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
        }

        int index = offset;
        System.arraycopy(source, 0, dest, index, source.length);

        index += source.length;

        return index;
    }

    protected String fetchAsAscii(FrameCursor cursor, int reqLen,
            boolean removeLeadingZeros, String defValue) throws SDKException {
        byte[] value = fetchAsByteArray(cursor, reqLen, removeLeadingZeros);
        if (isEmpty(value)) {
            return defValue;
        }

        return StringUtil.byteToGBK(value);
    }

    protected String fetchAsBcdStr(FrameCursor cursor, int reqLen,
            boolean removeLeadingZero, String defValue) throws SDKException {
        byte[] value = fetchAsByteArray(cursor, reqLen, removeLeadingZero);
        if (isEmpty(value)) {
            return defValue;
        }

        return BytesUtil.bcd2str(value);
    }

    protected String fetchAsHexStr(FrameCursor cursor, int reqLen,
            boolean removeLeadingZero, String defValue) throws SDKException {
        byte[] value = fetchAsByteArray(cursor, reqLen, removeLeadingZero);
        if (isEmpty(value)) {
            return defValue;
        }

        return StringUtil.byte2HexStr(value);
    }

    protected String fetchAsStr(FrameCursor cursor, int reqLen,
            boolean removeLeadingZero, String defValue) throws SDKException {
        byte[] value = fetchAsByteArray(cursor, reqLen, removeLeadingZero);
        if (isEmpty(value)) {
            return defValue;
        }

        return StringUtil.byteToStr(value);
    }

    /**
     * Mode 0 is the send-and-receive mode.
     */
    protected FrameCursor translate(byte[] commandCode, byte[] params,
            int timeOutMillis) throws SDKException {
        return translate(commandCode, params, timeOutMillis, 0);
    }

    /**
     * 向终端发送APDU指令
     * 
     * @param commandCode
     *            APDU指令命令码
     * @param params
     *            APDU指令数据域
     * @param timeOutMillis
     *            超时时长
     * @param hasReturn
     *            通信模式
     * @return 返回的数据
     */
    protected FrameCursor translate(byte[] commandCode, byte[] params,
            int timeOutMillis, int hasReturn) throws SDKException {
        // The send goes through the Transfer singleton; a non-OK response code throws from
        // checkRespResult before any field is read.
        CommandResponse response = Transfer.getInstance().translate(
                commandCode, params, timeOutMillis, hasReturn);

        return checkRespResult(response);
    }

    /**
     * reqLen selects how the field is read. 0 returns an empty array without touching the cursor.
     * A positive value reads that many bytes. A negative value reads a two-byte length prefix
     * whose hex digits are parsed as a decimal number, and -reqLen is the expected maximum. If the
     * offset is already past the end, null is returned.
     */
    protected byte[] fetchAsByteArray(FrameCursor cursor, int reqLen,
            boolean removeLeadingZeros) throws SDKException {
        if (reqLen == 0) {
            return new byte[0];
        }

        int offset = cursor.offset;
        byte[] resp = cursor.data;

        // An exhausted cursor yields null, which the string fetchers turn into defValue.
        if (offset > resp.length - 1) {
            return null;
        }

        int dataLen = 0;
        try {
            if (reqLen < 0) {
                byte[] lengths = new byte[2];
                lengths[0] = resp[offset];
                lengths[1] = resp[offset + 1];

                // Hex text parsed as decimal: bytes 0x01 0x23 give "0123" and a length of 123.
                // Digits A–F make valueOf throw, which ends in the catch below.
                dataLen = Integer.valueOf(StringUtil.byte2HexStr(lengths));

                // An over-long field is only logged; the full dataLen bytes are still read.
                if (dataLen > -reqLen) {
                    Log.e("可变数据长度超限(" + (-reqLen) + "): " + dataLen);
                }
                cursor.offset += 2;

                reqLen = dataLen;
            }

            byte[] data = new byte[reqLen];
            System.arraycopy(cursor.data, cursor.offset, data, 0, data.length);
            cursor.offset += data.length;

            // When removeLeadingZeros is set, the bytes go through StringUtil.formatWithZero
            // before they are returned.
            if (removeLeadingZeros) {
                return StringUtil.formatWithZero(data);
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, including a short buffer or a bad length, the offset goes back to
            // where this call started, undoing the +2 for a length prefix, and ERR_PARAM is
            // thrown.
            cursor.offset = offset;
            throw new SDKException(SDKException.TERMINAL_CMD_RSP_CODE_ERR_PARAM);
        }
    }

    /**
     * Stream form of the LLVAR writer: a null source still writes the two zero length bytes.
     */
    protected void appendLLVARBuffer(ByteArrayOutputStream baos, byte[] source) {
        byte[] length = null;

        if (source != null) {
            length = LengthUtil.len2LLVAR(source.length);

            baos.write(length, 0, length.length);
            baos.write(source, 0, source.length);
        } else {
            length = new byte[] { 0x00, 0x00 };

            baos.write(length, 0, length.length);
        }
    }

    /**
     * 提取的字段
     */
    public class FieldResult {
        // 下一个位置
        public int nextPos = 0;
        protected FieldResult() {
        }

        public byte[] value = new byte[0];
    }
}
