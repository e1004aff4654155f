package com.belrivio.interfac;

import android.content.Intent;

/**
 * Callback for an error of the card transaction, with its data.
 */
public interface OnError {
	public abstract void onError(Intent intent);
}
