/*
 * Callbacks for USB attach, detach, service binding, and errors reported with a code.
 */
package galnevex.net.terminal_comm_api;

public interface USBConnectionListener {
    void onUSBConnected();
    void onUSBDisconnected();
    void onUSBServiceConnected();
    void onError(int errorCode, String error);
}
