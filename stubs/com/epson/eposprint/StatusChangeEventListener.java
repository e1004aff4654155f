// TODO-STANDIN
package com.epson.eposprint;

public interface StatusChangeEventListener {
}
