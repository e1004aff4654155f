// Stand-in for com.pos.sdk.card.PosCardInfo of the smart-POS SDK: the card-type/serial record a detect fills in.
package com.pos.sdk.card;

public class PosCardInfo {
    public int mCardType;
    public byte[] mSerialNum;
}
