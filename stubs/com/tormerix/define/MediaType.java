// Stand-in for the tormerix terminal SDK's define.MediaType: how the card of a transaction was read.
package com.tormerix.define;

public class MediaType {
    public static final int DEFAULT = 0;
    public static final int ICC = 1;
    public static final int IC_CARD = ICC;
    public static final int PICC = 2;
}
