/*
 * A lazily created singleton that asks the POS SDK's chip card reader whether a card is inserted.
 * setContext must be called first, because the reader manager is obtained from that context.
 */
package com.belrivio.codec;

import android.content.Context;

import com.pos.sdk.cardreader.PosCardReaderManager;

public class CardReaderHelper {

    private static CardReaderHelper instance;

    private boolean ready = false;
    private boolean busy = false;

    private Context context;

    private CardReaderHelper() {
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized CardReaderHelper getInstance() {
        if (instance == null) {
            instance = new CardReaderHelper();
        }
        return instance;
    }

    public boolean isCardAvailable() {
        try {
            // detect() returns 0 when a card is present
            return PosCardReaderManager.getDefault(context).getIccCardReader().detect() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from the reader counts as no card.
        return false;
    }

    public void setContext(Context context) {
        this.context = context;
    }

}
