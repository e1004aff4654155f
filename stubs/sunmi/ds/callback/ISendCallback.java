// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
package sunmi.ds.callback;

public interface ISendCallback {
    void onSendSuccess(long taskId);

    void onSendFail(int errorCode, String errorInfo);

    void onSendProcess(long totalLength, long sendedLength);
}
