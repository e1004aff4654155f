package com.belrivio.interfac;

import android.content.Intent;

/**
 * Callback for the end of a card transaction: the result code and the data that came with it.
 */
public interface OnTransactionResult {
	public abstract void transactionResult(int result, Intent intent);
}
