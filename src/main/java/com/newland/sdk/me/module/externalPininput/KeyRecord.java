package com.newland.sdk.me.module.externalPininput;

/**
 * The working keys loaded under one master key index, each kept as the hex string it was loaded
 * with (DES and SM4 variants apart). KeyFileStore persists a map of these by master key index.
 */
public class KeyRecord {

    String masterKeyIndex;
    String pinKey;
    String pinSm4Key;
    String trackKey;
    String trackSm4Key;
    String macKey;
    String macSm4Key;
    String dataEncryptKey;
    String dataEncryptSm4Key;

    public void setMasterKeyIndex(String masterKeyIndex) {
        this.masterKeyIndex = masterKeyIndex;
    }

    public String getPinKey() {
        return pinKey;
    }

    public void setPinKey(String pinKey) {
        this.pinKey = pinKey;
    }

    public String getPinSm4Key() {
        return pinSm4Key;
    }

    public void setPinSm4Key(String pinSm4Key) {
        this.pinSm4Key = pinSm4Key;
    }

    public String getTrackKey() {
        return trackKey;
    }

    public void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    public String getTrackSm4Key() {
        return trackSm4Key;
    }

    public void setTrackSm4Key(String trackSm4Key) {
        this.trackSm4Key = trackSm4Key;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public void setMacSm4Key(String macSm4Key) {
        this.macSm4Key = macSm4Key;
    }

    public String getDataEncryptKey() {
        return dataEncryptKey;
    }

    public void setDataEncryptKey(String dataEncryptKey) {
        this.dataEncryptKey = dataEncryptKey;
    }

    public String getDataEncryptSm4Key() {
        return dataEncryptSm4Key;
    }

    public void setDataEncryptSm4Key(String dataEncryptSm4Key) {
        this.dataEncryptSm4Key = dataEncryptSm4Key;
    }
}
