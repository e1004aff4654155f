// Stand-in for com.pos.sdk.cardreader.PosCardReaderInfo of the smart-POS SDK: what a reader reports about the card it found.
package com.pos.sdk.cardreader;

public class PosCardReaderInfo {
    public byte[] mSerialNum;
}
