// Stand-in for com.pos.sdk.cardreader.CardReaderInfo of the smart-POS SDK: what a reader service reports about the
// card it found.
package com.pos.sdk.cardreader;

public class CardReaderInfo {
    public int mCardType;
    public byte[] mSerialNum;
}
