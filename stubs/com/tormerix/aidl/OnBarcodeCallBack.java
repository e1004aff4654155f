// Stand-in for the tormerix terminal SDK's aidl.OnBarcodeCallBack: receives a scanned code, or the scan's end with
// a non-zero result code.
package com.tormerix.aidl;

public interface OnBarcodeCallBack {
    void onScanResult(String code);

    void onFinish(int resultCode, String code);
}
