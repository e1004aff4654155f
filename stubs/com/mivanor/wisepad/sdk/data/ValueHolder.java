// Stand-in for the WisePad SDK's ValueHolder: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class ValueHolder extends MSDataStore {
    private String value = "";
    public String getValue() { return value; }
}
