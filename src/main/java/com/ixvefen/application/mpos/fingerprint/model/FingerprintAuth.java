/*
 * Serializable record of one fingerprint attendance entry: user ID, fingerprint bytes, sync flag,
 * device ID and punch time. It is built from an Employee, or filled column by column from a
 * database row through setFields, and equality compares only user IDs.
 */
package com.ixvefen.application.mpos.fingerprint.model;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintFeilds;
import com.ixvefen.application.mpos.models.Employee;

import java.io.Serializable;

public class FingerprintAuth implements FingerprintFeilds, Serializable {

    private int recordId;
    private int userId;
    private byte[] fingerprint;
    private int fingerSync;
    private String deviceId;
    private String lastPanchTime;

    /**
     * Copies the employee's ID and, when present, fingerprint; recordId and fingerSync stay 0 and
     * the string fields null.
     */
    public FingerprintAuth(Employee employee) {
        setUserID(employee.getID());
        if (employee.getFingerprint() != null)
            setFingerprint(employee.getFingerprint());
    }

    public FingerprintAuth() {
    }

    /**
     * Names are matched exactly against the FingerprintFeilds constants; any other name, including
     * deviceId, is ignored, and numeric values go through StringUtils.parseInt.
     */
    public void setFields(String fiedlName, String fieldValue) {
        switch (fiedlName) {
            case ID:
                setID(StringUtils.parseInt(fieldValue));
                break;
            case UserID:
                setUserID(StringUtils.parseInt(fieldValue));
                break;
            case FingerprintFeilds.fingerprint:
                // value is a bracketed, comma separated list of byte values
                String[] bytes = fieldValue.substring(1, fieldValue.length() - 1).split(",");
                byte[] val = new byte[bytes.length];
                int i = 0;
                // For example "[1, -2, 3]" is trimmed to "1, -2, 3", split into "1", " -2", " 3"
                // and parsed after removing spaces to {1, -2, 3}. Each value must fit a byte (-128
                // to 127), and "[]" yields one empty piece that Byte.parseByte rejects with
                // NumberFormatException.
                for (String s : bytes) {
                    val[i++] = Byte.parseByte(s.replace(" ", ""));
                }
                setFingerprint(val);
                break;
            case FingerprintFeilds.fingerSync:
                setFingerSync(StringUtils.parseInt(fieldValue));
                break;
            case FingerprintFeilds.lastPanchTime:
                setLastPanchTime(fieldValue);
                break;

        }
    }

    public int getID() {
        return recordId;
    }

    public void setID(int recordId) {
        this.recordId = recordId;
    }

    public int getUserID() {
        return userId;
    }

    public void setUserID(int userId) {
        this.userId = userId;
    }

    public byte[] getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(byte[] fingerprint) {
        this.fingerprint = fingerprint;
    }

    public int getFingerSync() {
        return fingerSync;
    }

    public void setFingerSync(int fingerSync) {
        this.fingerSync = fingerSync;
    }

    public String getLastPanchTime() {
        return lastPanchTime;
    }


    public void setLastPanchTime(String lastPanchTime) {
        this.lastPanchTime = lastPanchTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches another FingerprintAuth or an Employee with the same user ID; anything else
        // falls back to identity.
        if (obj instanceof FingerprintAuth) {
            return ((FingerprintAuth) obj).getUserID() != this.getUserID() ? false : true;
        } else if (obj instanceof Employee) {
            return ((Employee) obj).getID() != this.getUserID() ? false : true;
        }

        return super.equals(obj);
    }

}
