/*
 * Column names for the fingerprint table, shared by storage writes and FingerprintAuth.setFields
 * lookups.
 */
package com.ixvefen.application.mpos.fingerprint.presistance;

public interface FingerprintFeilds {

    String ID = "ID";
    String UserID = "UserID";
    String fingerprint = "fingerprint";
    String fingerSync = "fingerSync";
    String deviceId = "deviceId";
    String lastPanchTime = "lastPanchTime";
}
