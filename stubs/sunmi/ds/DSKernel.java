// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
// It answers as a terminal with no second display attached: it never connects, every send fails
// through its callback, and no file is found on the display.
package sunmi.ds;

import android.content.Context;

import java.util.List;

import sunmi.ds.callback.ICheckFileCallback;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DataPacket;

public class DSKernel {

    /** The error code every send reports: there is no display to send to. */
    public static final int ERROR_NOT_CONNECTED = -1;
    private static final String NOT_CONNECTED = "no second display connected";

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    /** The package of the display's service that packets are addressed to. */
    public static String getDSDPackageName() {
        return "sunmi.dsd";
    }

    public void init(Context context, IConnectionCallback callback) {
        if (callback != null) {
            callback.onDisConnect();
        }
    }

    public void addReceiveCallback(IReceiveCallback callback) {
        // nothing is ever received from a display that is not there
    }

    public void sendData(DataPacket packet) {
        fail(packet);
    }

    public void sendCMD(DataPacket packet) {
        fail(packet);
    }

    public void sendCMD(String recPackageName, String json, long fileId, ISendCallback callback) {
        if (callback != null) {
            callback.onSendFail(ERROR_NOT_CONNECTED, NOT_CONNECTED);
        }
    }

    public void sendFiles(String recPackageName, String msg, List<String> paths, ISendFilesCallback callback) {
        if (callback != null) {
            callback.onSendFaile(ERROR_NOT_CONNECTED, NOT_CONNECTED);
        }
    }

    public void checkFileExist(long fileId, ICheckFileCallback callback) {
        if (callback != null) {
            callback.onCheckFail();
        }
    }

    private static void fail(DataPacket packet) {
        if (packet != null && packet.getCallback() != null) {
            packet.getCallback().onSendFail(ERROR_NOT_CONNECTED, NOT_CONNECTED);
        }
    }
}
