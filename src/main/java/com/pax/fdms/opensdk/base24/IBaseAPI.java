package com.pax.fdms.opensdk.base24;

import android.content.Intent;

public interface IBaseAPI {
    /**
     * Starts the transaction described by the request; its outcome is read afterwards through
     * onResult.
     */
    String doTrans(Base24Request base24Request);

    /**
     * Turns the result delivered to the calling activity into a {@link Base24Response}.
     *
     * @param requestCode request code of the result
     * @param resultCode  result code of the result
     * @param data        intent carrying the result
     * @return {@link Base24Response} built from the result.
     */
    Base24Response onResult(int requestCode, int resultCode, Intent data);
}
