// Stand-in for com.evretec.smartposapi.magcard.CardInfo of the evretec smart-POS SDK (not served by any registry): the tracks of a swiped card, kept as given.
package com.evretec.smartposapi.magcard;

public class CardInfo {
    public String track1;
    public String track2;
    public String track3;
}
