package com.belrivio.interfac;

/**
 * Callback for the card asking for the cardholder's signature.
 */
public interface OnRequestSinature {
	public abstract void requestSinature();
}
