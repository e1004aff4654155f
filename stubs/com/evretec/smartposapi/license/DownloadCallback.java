// Stand-in for com.evretec.smartposapi.license.DownloadCallback of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.license;

public interface DownloadCallback {
}
