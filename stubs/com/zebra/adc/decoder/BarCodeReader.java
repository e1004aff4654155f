// TODO-STANDIN
package com.zebra.adc.decoder;

public class BarCodeReader {
}
