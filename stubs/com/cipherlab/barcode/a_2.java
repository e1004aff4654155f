// Stand-in for the CipherLab barcode reader SDK's ReaderManager under its obfuscated name a_2: the
// same as ReaderManager.
package com.cipherlab.barcode;

public class a_2 extends ReaderManager {
}
