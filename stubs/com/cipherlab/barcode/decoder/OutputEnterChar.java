// Stand-in for the CipherLab barcode reader SDK's OutputEnterChar: the enter character sent after a
// scan.
package com.cipherlab.barcode.decoder;

public enum OutputEnterChar {
    None, Return, Tab, Space
}
