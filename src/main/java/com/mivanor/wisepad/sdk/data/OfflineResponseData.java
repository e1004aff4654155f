/*
 * Adds nothing to MSDataStore and carries only the shared response status and error fields.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

public class   OfflineResponseData extends MSDataStore implements Serializable {

    public OfflineResponseData() {
    }
}
