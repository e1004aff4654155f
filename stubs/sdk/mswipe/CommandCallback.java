// Stand-in for the parcelable command the WisePad SDK's HSM client sends with a request to the security service:
// the command's data bytes, written to the parcel as one byte array.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandCallback implements Parcelable {
    private final byte[] data;

    public CommandCallback(byte[] data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
