// Stand-in for com.evretec.smartposapi.card.CardReader of the evretec smart-POS SDK (not served by any registry): whether the stripe reader was left open by the app.
package com.evretec.smartposapi.card;

public class CardReader {
    private static final CardReader INSTANCE = new CardReader();
    private boolean magOpen;

    public static CardReader getInstance() {
        return INSTANCE;
    }

    public boolean isMagOpen() {
        return magOpen;
    }

    public void setMagOpen(boolean open) {
        magOpen = open;
    }
}
