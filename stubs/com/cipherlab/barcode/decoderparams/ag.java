// Stand-in for the CipherLab barcode reader SDK's output configuration under its obfuscated name ag:
// the same as ReaderOutputConfiguration.
package com.cipherlab.barcode.decoderparams;

public class ag extends ReaderOutputConfiguration {
}
