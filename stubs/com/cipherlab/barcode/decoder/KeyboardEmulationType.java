// Stand-in for the CipherLab barcode reader SDK's KeyboardEmulationType: how scans are typed into
// the focused field (None: not typed, handed to the app instead).
package com.cipherlab.barcode.decoder;

public enum KeyboardEmulationType {
    None, InputMethod, TypeWedge
}
