package com.belrivio.interfac;

/**
 * Callback for a printing error: the printer's error code and its description.
 */
public interface OnPrintError {
	public abstract void onError(int error, String detail);
}
