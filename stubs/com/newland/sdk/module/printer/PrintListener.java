// Stand-in for the Newland N-series SDK's PrintListener: result of a print job.
package com.newland.sdk.module.printer;

public interface PrintListener {
    void onSuccess();

    void onError(ErrorCode errorCode, String message);
}
