package com.bellevan.library.smartpos.nfcreader;

/**
 * Holds only the key type enum; the class has no fields or methods of its own.
 */
public class MifareKey {
	/**
	 * Type of mifare classic key
	 *
	 */
	public enum MifareKeyType {
		MifareKey_A,
		MifareKey_B,
	}
}
