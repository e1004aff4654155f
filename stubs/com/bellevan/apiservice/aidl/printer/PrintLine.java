// Stand-in for the bellevan smart-POS service's PrintLine: one text cell of a multi-column printer
// line (text, size, alignment), carried over the binder.
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintLine implements Parcelable {
    public String content;
    public int size;
    public int position;

    public PrintLine() {
    }

    protected PrintLine(Parcel in) {
        content = in.readString();
        size = in.readInt();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(content);
        out.writeInt(size);
        out.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PrintLine> CREATOR = new Creator<PrintLine>() {
        @Override
        public PrintLine createFromParcel(Parcel in) {
            return new PrintLine(in);
        }

        @Override
        public PrintLine[] newArray(int size) {
            return new PrintLine[size];
        }
    };
}
