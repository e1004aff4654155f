// Stand-in for the Newland N-series SDK's ExtCashBoxModule: an external cash drawer.
package com.newland.sdk.module.cashbox;

public interface ExtCashBoxModule {
    void OpenCashBox();
}
