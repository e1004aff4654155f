// Stand-in for the HP Android POS SDK's IJPOSInitCompleteCallBack: told when the JavaPOS layer is
// ready.
package com.hp.android.possdk;

public interface IJPOSInitCompleteCallBack {
    void onComplete();
}
