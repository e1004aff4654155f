/*
 * An empty serializable type with no fields. Unlike the response classes, it does not extend
 * MSDataStore.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public class PreAuthData implements Serializable {
    public PreAuthData() {
    }
}
