// Stand-in for com.evretec.smartposapi.card.CardReader of the evretec smart-POS SDK (not served by any registry): the
// card-reader API. Nothing opens the stripe reader through it here (the sources call no open method), so it is closed.
package com.evretec.smartposapi.card;

public class CardReader {
    private static final CardReader INSTANCE = new CardReader();

    public static CardReader getInstance() {
        return INSTANCE;
    }

    public boolean isMagOpen() {
        return false;
    }
}
