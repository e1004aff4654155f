/*
 * Adds magnetic-stripe fields to the intent-backed TrackData base: masked and full PAN, track 2
 * and track 3 as hex strings, service code and expiry.
 */
package com.tormerix.define;

import android.content.Intent;

public class TrackDataIntent extends TrackData {

    public TrackDataIntent(Intent intent) {
        super(intent);
    }

    public void setMaskedPAN(String maskedPan) {
        intent.putExtra("maskedPAN", maskedPan);
    }

    public String getMaskedPAN() {
        return intent.getStringExtra("maskedPAN");
    }

    public void setPAN(String pan) {
        // The full PAN uses the lowercase "pan" key, unlike "PAN" in CardDataIntent, so the two
        // wrappers do not read each other's value.
        intent.putExtra("pan", pan);
    }

    public String getPAN() {
        return intent.getStringExtra("pan");
    }

    public void setTrack2HexString(String track) {
        intent.putExtra("track2WithHexString", track);
    }

    public String getTrack2HexString() {
        return intent.getStringExtra("track2WithHexString");
    }

    public void setTrack3HexString(String trackHexString) {
        intent.putExtra("track3WithHexString", trackHexString);
    }

    public void setServiceCode(String serviceCode) {
        intent.putExtra("serviceCode", serviceCode);
    }

    public void setExpiredDate(String expiredDate) {
        intent.putExtra("expiredDate", expiredDate);
    }
}
