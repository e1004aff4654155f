/*
 * Mutable holder for one string, which starts as null.
 */
package com.zalnetor;

public class StringHolder {
    String value;

    public StringHolder() {
        value = null;
    }
}
