/*
 * Stores magnetic or chip card details (PAN, masked PAN, track 2, expiry, sequence number) as
 * string extras on the intent passed to the superclass, so each getter reads back only what its
 * matching setter wrote under the same key.
 */
package com.tormerix.define;

import android.content.Intent;

public class CardDataIntent extends IntentWrapper {

    public CardDataIntent(Intent intent) {
        super(intent);
    }

    public void setMaskedPAN(String maskedPan) {
        intent.putExtra("maskedPAN", maskedPan);
    }

    public String getMaskedPAN() {
        return intent.getStringExtra("maskedPAN");
    }

    public void setPAN(String pan) {
        intent.putExtra("PAN", pan);
    }

    public String getPAN() {
        return intent.getStringExtra("PAN");
    }

    public void setTrack(String track) {
        intent.putExtra("track2", track);
    }

    public String getTrack() {
        return intent.getStringExtra("track2");
    }

    /**
     * Written under "track2Ex"; no getter in this class reads that key back.
     */
    public void setTrackHexString(String trackHexString) {
        intent.putExtra("track2Ex", trackHexString);
    }
    public void  setExpiredDate(String expiredDate){
        intent.putExtra("expiredDate",expiredDate);
    }
    public void  setCardSN(String cardSN){
        intent.putExtra("cardSequenceNumber",cardSN);
    }
}
