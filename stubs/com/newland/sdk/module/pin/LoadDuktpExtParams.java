// Stand-in for the Newland N-series SDK's LoadDuktpExtParams: extra parameters of an IPEK load.
package com.newland.sdk.module.pin;

public class LoadDuktpExtParams {
    private int kekIndex;

    public int getKekIndex() {
        return kekIndex;
    }
}
