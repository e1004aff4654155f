// Stand-in for com.evretec.smartposapi.card.RFSearchResult of the evretec smart-POS SDK (not served by any registry): what a contactless search found, kept as given.
package com.evretec.smartposapi.card;

public class RFSearchResult {
    private final int caryType;
    private final byte[] snr;
    private final byte[] atqa;
    private final byte[] info;

    public RFSearchResult(int caryType, byte[] snr, byte[] atqa, byte[] info) {
        this.caryType = caryType;
        this.snr = snr;
        this.atqa = atqa;
        this.info = info;
    }

    public int getCaryType() {
        return caryType;
    }

    public byte[] getSNR() {
        return snr;
    }

    public byte[] getATQA() {
        return atqa;
    }

    public byte[] getInfo() {
        return info;
    }
}
