// TODO-STANDIN
package com.cipherlab.barcode;

public class a_2 {
}
