// Stand-in for the Newland N-series SDK's printer ErrorCode: why a print job failed.
package com.newland.sdk.module.printer;

public enum ErrorCode {
    PAPER_OUT, DEVICE_BUSY, OTHER
}
