package com.belrivio.interfac;

import android.content.Intent;

/**
 * Callback asking to confirm the card read (its number and data) before the transaction goes on.
 */
public interface OnConfirmCardInfo {
	public abstract void confirmCardInfo(Intent cardInfo);
}
