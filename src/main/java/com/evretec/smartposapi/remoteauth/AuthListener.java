/*
 * Callback that reports either success, or failure with a code and a message.
 */
package com.evretec.smartposapi.remoteauth;

public interface AuthListener {
    public void onSuccess();

    public void onFailure(String code, String message);
}
