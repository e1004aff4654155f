/*
 * Each createBaseAPI call returns a new BaseAPIImpl bound to the given Activity.
 */
package com.pax.fdms.opensdk.base24;

import android.app.Activity;

public class TransAPIFactory {
    private TransAPIFactory() {

    }

    public static IBaseAPI createBaseAPI(Activity mActivity) {
        return new BaseAPIImpl(mActivity);
    }
}
