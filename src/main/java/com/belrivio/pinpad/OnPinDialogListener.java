/*
 * Callback for a PIN dialog: once when creation ends, then per input state.
 */
package com.belrivio.pinpad;

public interface OnPinDialogListener {
	public abstract void OnCreateOver();

	public abstract void OnPinInput(int state);
}
