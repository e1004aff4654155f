// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
package sunmi.ds.callback;

public interface ISendFilesCallback {
    void onAllSendSuccess(long taskId);

    void onSendSuccess(String path, long taskId);

    void onSendFaile(int errorCode, String errorInfo);

    void onSendFileFaile(String path, int errorCode, String errorInfo);

    void onSendProcess(String path, long totalLength, long sendedLength);
}
