// Stand-in for the Newland N-series SDK's LoadMKExtParams: extra parameters of a master key load.
package com.newland.sdk.module.pin;

public class LoadMKExtParams {
    private int kekIndex;

    public int getKekIndex() {
        return kekIndex;
    }
}
