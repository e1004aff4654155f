// Stand-in for the galnevex terminal API's SendReportListener: told how an upload of the log reports goes.
package galnevex.net.terminal_comm_api.repository;

public interface SendReportListener {
    void onStart();

    void onProgress(int percent);

    void onSuccess();

    void onFailed(int code, String message);
}
