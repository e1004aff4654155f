package com.belrivio.interfac;

import android.content.Intent;

/**
 * Callback for a card found by the reader: the card type code and the card's data.
 */
public interface OnFindingCard {
	public abstract void findingCard(int cardType, Intent cardInfo);
}
