/*
 * Pairs an integer name ID with an enabled flag fixed at construction; the ID can be changed
 * later, but the flag has no setter.
 */
package com.ixvefen.application.mpos.models;

public class EnabledName {
    int nameID;
    boolean isEnabled;

    boolean isPro;

    public EnabledName(int nameID, boolean isEnabled) {
        this.nameID = nameID;
        this.isEnabled = isEnabled;
    }

    public int getNameID() {
        return nameID;
    }

    public void setNameID(int nameID) {
        this.nameID = nameID;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
