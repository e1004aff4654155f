package com.ixvefen.application.mpos.models;

/**
 * A locality (housing society) the online store delivers to, from the store's locality list.
 */
public class LocalityItem {

    int localityID;
    String societyName;

    public int getLocalityID() {
        return localityID;
    }

    public void setLocalityID(int localityID) {
        this.localityID = localityID;
    }

    public String getSocietyName() {
        return societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }
}
