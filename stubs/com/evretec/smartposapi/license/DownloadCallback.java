// Stand-in for com.evretec.smartposapi.license.DownloadCallback of the evretec smart-POS SDK (not served by any registry).
package com.evretec.smartposapi.license;

public interface DownloadCallback {
    void onResult(int resultCode, String request);
}
