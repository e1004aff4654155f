package com.belrivio.interfac;

import java.util.List;

/**
 * Callback asking the cardholder to choose one of the card's applications by name.
 */
public interface OnSelectApplication {
	public abstract void selectApplication(List<String> aidList);
}
