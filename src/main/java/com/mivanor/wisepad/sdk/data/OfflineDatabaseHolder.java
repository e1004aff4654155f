/*
 * Holds a reference to the shared OfflineDatabaseHelper singleton, obtained with the given
 * context.
 */
package com.mivanor.wisepad.sdk.data;

import android.content.Context;

public class OfflineDatabaseHolder {

    OfflineDatabaseHelper helper = null;

    public OfflineDatabaseHolder(Context context) {
        this.helper = OfflineDatabaseHelper.getInstance(context);
    }
}
