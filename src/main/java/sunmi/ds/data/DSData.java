/*
 * Message entity carrying a payload, its type and several ids; each new instance takes the current
 * millisecond time as its task ID.
 */
package sunmi.ds.data;

import sunmi.ds.util.IdGenerator;

/**
 * 数据消息实体类
 */
public class DSData {
    /** 消息体 */
    public String data;
    /** 消息类型 */
    public DataType dataType;
    /** 消息ID */
    public long taskId;
    /** 问询ID */
    public long queryId;
    /** 文件ID */
    public long fileId;
    /** 发送方身份id */
    public String sender;

    public DSData() {
        // Two messages built in the same millisecond get the same taskId.
        taskId = IdGenerator.getID();
    }

    public DataType getDataType() {
        return dataType;
    }

    public enum DataType {
        /**
         * Each kind carries a hex code; the last four kinds share the 0x04 high byte.
         */
        DATA(0x0100), FILE(0x0200), CMD(0x0300), CHECK_CONN(0x0400), OK_CONN(0x0401), PRE_FILES(
                0x0402), CHECK_FILE(0x0403);
        public int typeCode;

        private DataType(int typeCode) {
            this.typeCode = typeCode;
        }
    }
}
