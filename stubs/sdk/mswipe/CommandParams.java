// Stand-in for the parcelable the WisePad SDK's HSM client gets filled by the security service's info call: the
// reply's data bytes, read from (and written to) the parcel as one byte array.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandParams implements Parcelable {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void readFromParcel(Parcel in) {
        data = in.createByteArray();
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
