// TODO-STANDIN
package com.cipherlab.barcode;

public class ReaderManager {
}
