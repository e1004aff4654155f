// Stand-in for com.evretec.exception.SDKException of the evretec smart-POS SDK (not served by any registry): an SDK error carrying a code and its message.
package com.evretec.exception;

public class SDKException extends Exception {
    public static final String[] TERMINAL_CMD_RSP_CODE_OK = {"00", "success"};
    public static final String[] TERMINAL_CMD_RSP_CODE_ERR_PARAM = {"02", "parameter error"};
    public static final String[] TERMINAL_CMD_RSP_CODE_ERR_TIMEOUT = {"03", "timeout"};
    public static final String[] TERMINAL_CMD_RSP_CODE_ERR_OTHER = {"FF", "other error"};
    public static final String[] SDK_CMD_ERROR_PARAM = {"E001", "SDK parameter error"};
    public static final String[] COMMUNICATE_ERROR_IO_ERROR = {"E101", "communication I/O error"};
    public static final String[] COMMUNICATE_ERROR_TIMEOUT = {"E102", "communication timeout"};
    public static final String[] COMMUNICATE_ERROR_STX_ERROR = {"E103", "STX error"};
    public static final String[] COMMUNICATE_ERROR_ETX_ERROR = {"E104", "ETX error"};
    public static final String[] COMMUNICATE_ERROR_BACK_CMD_ERROR = {"E105", "response command mismatch"};
    public static final String[] COMMUNICATE_ERR_RESULT_NULL = {"E106", "empty result"};
    public static final String[] COMMUNICATE_ERR_IMG_WIDTH = {"E107", "image too wide"};

    private final String errCode;
    private final String errMsg;

    public SDKException(String[] codeAndMessage) {
        super(codeAndMessage[0] + ": " + codeAndMessage[1]);
        this.errCode = codeAndMessage[0];
        this.errMsg = codeAndMessage[1];
    }

    public SDKException(String errCode) {
        super(errCode);
        this.errCode = errCode;
        this.errMsg = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
