package com.belrivio.interfac;

/**
 * Callback asking for the cardholder's PIN: online or offline, and the tries left.
 */
public interface OnRequestInputPIN {
	public abstract void requestInputPIN(boolean onlinePin, int tryCount);
}
