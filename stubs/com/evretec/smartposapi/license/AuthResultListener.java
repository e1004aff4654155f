// Stand-in for com.evretec.smartposapi.license.AuthResultListener of the evretec smart-POS SDK (not served by any registry).
package com.evretec.smartposapi.license;

public interface AuthResultListener {
    void onVerified(int resultCode);
}
