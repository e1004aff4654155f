// TODO-STANDIN
package com.imagealgorithmlab.barcode.camera;

public class DecoderLibrary {
}
