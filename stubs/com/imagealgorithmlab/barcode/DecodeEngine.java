// TODO-STANDIN
package com.imagealgorithmlab.barcode;

public class DecodeEngine {
}
