// Stand-in for com.pos.sdk.security.PedRsaPinKey of the smart-POS SDK: the card's RSA PIN-encipherment key the EMV
// kernel fills in.
package com.pos.sdk.security;

public class PedRsaPinKey {
    public byte[] modul;
    public int modulLen;
    public byte[] exp;
    public byte[] iccRandom;
}
