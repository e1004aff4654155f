package com.belrivio.interfac;

import android.content.Intent;

/**
 * Callback for the card asking to go online (ARQC): the data for the host request.
 */
public interface OnAARequestOnlineProcess {
	public abstract void AARequestOnlineProcess(Intent intent);
}
