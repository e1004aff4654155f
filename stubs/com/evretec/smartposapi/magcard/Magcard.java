// Stand-in for com.evretec.smartposapi.magcard.Magcard of the evretec smart-POS SDK (not served by any registry): the card search over the stripe and card slots; nothing is presented, so every search times out.
package com.evretec.smartposapi.magcard;

import com.evretec.exception.SDKException;

public class Magcard {
    /** Search answer: nothing presented before the timeout. */
    public static final int SEARCH_TIMEOUT = -1;
    private static final Magcard INSTANCE = new Magcard();

    public static Magcard getInstance() {
        return INSTANCE;
    }

    public SearchResult searchCard(byte mode, int timeout) throws SDKException {
        return new SearchResult(SEARCH_TIMEOUT, null);
    }
}
