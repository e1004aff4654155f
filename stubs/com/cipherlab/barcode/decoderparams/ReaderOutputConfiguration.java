// TODO-STANDIN
package com.cipherlab.barcode.decoderparams;

public class ReaderOutputConfiguration {
}
