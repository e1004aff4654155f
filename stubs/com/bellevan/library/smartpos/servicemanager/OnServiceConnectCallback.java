// Stand-in for the bellevan smart-POS library's OnServiceConnectCallback: result of binding the POS
// service.
package com.bellevan.library.smartpos.servicemanager;

public interface OnServiceConnectCallback {
    void onSuccess();

    void onFail(int errCode);
}
