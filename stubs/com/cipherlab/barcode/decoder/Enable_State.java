// TODO-STANDIN
package com.cipherlab.barcode.decoder;

public enum Enable_State {
}
