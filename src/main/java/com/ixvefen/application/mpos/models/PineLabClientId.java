/*
 * Holds a client id together with a flag telling whether it was entered manually, and can be
 * passed around through Java serialization.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;

public class PineLabClientId implements Serializable {

    private String clientId;
    private Boolean isManual;

    public PineLabClientId(String clientId, Boolean isManual) {
        this.clientId = clientId;
        this.isManual = isManual;
    }

    /**
     * The one-argument form marks the id as not manual.
     */
    public PineLabClientId(String clientId) {
        this.clientId = clientId;
        this.isManual = false;
    }

    public String getClientId() {
        return clientId;
    }

    public Boolean getManualStatus() {
        return isManual;
    }
}
