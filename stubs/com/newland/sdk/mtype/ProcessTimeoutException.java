// Stand-in for the Newland N-series SDK's ProcessTimeoutException: a device call timed out.
package com.newland.sdk.mtype;

public class ProcessTimeoutException extends RuntimeException {

    public ProcessTimeoutException(String message) {
        super(message);
    }
}
