// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
package sunmi.ds.data;

import sunmi.ds.callback.ISendCallback;

/** A message for the display: the receiving package, the data, and who hears how the send went. */
public class DataPacket {

    private final String recPackName;
    private final DSData data;
    private final ISendCallback callback;

    public DataPacket(String recPackName, DSData data, ISendCallback callback) {
        this.recPackName = recPackName;
        this.data = data;
        this.callback = callback;
    }

    public String getRecPackName() {
        return recPackName;
    }

    public DSData getData() {
        return data;
    }

    public ISendCallback getCallback() {
        return callback;
    }
}
