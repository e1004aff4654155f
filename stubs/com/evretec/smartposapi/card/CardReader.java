// Stand-in for com.evretec.smartposapi.card.CardReader of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.card;

public class CardReader {
}
