// Stand-in for the CipherLab barcode reader SDK's Enable_State.
package com.cipherlab.barcode.decoder;

public enum Enable_State {
    FALSE, TRUE
}
