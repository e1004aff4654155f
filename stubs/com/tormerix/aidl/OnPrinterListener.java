// Stand-in for the tormerix terminal SDK's aidl.OnPrinterListener: told when a print job starts, finishes or fails
// (with the printer's error code and its description).
package com.tormerix.aidl;

public interface OnPrinterListener {
    void onStart();

    void onFinish();

    void onError(int error, String description);
}
