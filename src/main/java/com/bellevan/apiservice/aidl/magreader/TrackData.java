/*
 * Carries three optional byte arrays between processes as a Parcelable, writing them in a fixed
 * order and reading them back in the same order.
 */
package com.bellevan.apiservice.aidl.magreader;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackData implements Parcelable {
    /**
     * These fields are package-private and have no setters, so only this package or unparcelling
     * can fill them. The no-arg constructor leaves all three null.
     */
    byte[] track1Data;
    byte[] track2Data;
    byte[] track3Data;

    public static final Parcelable.Creator<TrackData> CREATOR = new Parcelable.Creator<TrackData>() {
        @Override
        public TrackData createFromParcel(Parcel in) {
            return new TrackData(in);
        }

        @Override
        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };

    public byte[] getmTrack1Data() {
        return this.track1Data;
    }

    public byte[] getmTrack2Data() {
        return this.track2Data;
    }

    public byte[] getmTrack3Data() {
        return this.track3Data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeByteArray accepts null and createByteArray returns null for it, so a missing track
        // survives the round trip.
        dest.writeByteArray(this.track1Data);
        dest.writeByteArray(this.track2Data);
        dest.writeByteArray(this.track3Data);
    }

    public TrackData() {
    }

    protected TrackData(Parcel in) {
        this.track1Data = in.createByteArray();
        this.track2Data = in.createByteArray();
        this.track3Data = in.createByteArray();
    }
}
