// TODO-STANDIN
package com.cipherlab.barcode.decoder;

public enum OutputEnterWay {
}
