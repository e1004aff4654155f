/*
 * Callback through which a contactless card type is reported as an int.
 */
package com.belrivio.interfac;

public interface OnContactlessCardType {
	public abstract void contactlessCardType(int type);
}
