/*
 * Carries a client id and secret pair between Android components as a Parcelable. The only
 * constructor reads from a Parcel, so writeToParcel must keep the field order, secret then id, or
 * the two values come back swapped.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientInfo implements Parcelable {

    private String client_secret;
    private String client_id;

    @Override
    public String toString() {
        return "ClientInfo{" +
                "client_secret='" + client_secret + '\'' +
                ", client_id='" + client_id + '\'' +
                '}';
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }


    /**
     * Protected and Parcel-based; other code obtains instances through CREATOR.createFromParcel.
     */
    protected ClientInfo(Parcel in) {
        client_secret = in.readString();
        client_id = in.readString();
    }

    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(client_secret);
        dest.writeString(client_id);
    }
}
