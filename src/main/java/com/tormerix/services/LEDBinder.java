/*
 * Drives device LEDs through the default PosAccessoryManager. Both enableLedIndex overloads check
 * idx against ledTypes, then either flash that LED with a brightness and duration or switch it on
 * or off. The scanner LED methods act only when SdkConfig reports isGetSpNumApiExist, using spNum
 * minus one as the index.
 */
package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.pos.sdk.accessory.PosAccessoryManager;

public class LEDBinder extends BaseBinder {

    public LEDBinder(Context context) {
        this.binding = context;
        this.mPosAccessoryManager = PosAccessoryManager.getDefault();
    }

    /**
     * The idx values passed to validateInclude as the allowed set.
     */
    private static final int[] ledTypes = new int[]{16, 32, 128, 64};
    private PosAccessoryManager mPosAccessoryManager;

    @JavascriptInterface
    public boolean enableLedIndex(int idx, int brightness, int ms) {
        SdkLog.info2(getClass(),"led");
        validateInclude(idx, "idx", ledTypes);
        mPosAccessoryManager.setLedFlash(idx, brightness, ms);
        // Returns true once the calls finish; nothing is read back from setLedFlash.
        return true;
    }

    @JavascriptInterface
    public boolean enableLedIndex(int idx, boolean open) {
        SdkLog.info2(getClass(),"led");
        validateInclude(idx, "idx", ledTypes);
        mPosAccessoryManager.setLed(idx, open);
        return true;
    }

    public void closeScannerLed(){
        if (SdkConfig.getInstance().isGetSpNumApiExist()) {
            // The index is spNum minus one, so spNum 1 gives index 0.
            PosAccessoryManager.getDefault().setScannerLed(SdkConfig.getInstance().spNum-1, false);
        }
    }

    public void openScannerLed(){
        if (SdkConfig.getInstance().isGetSpNumApiExist()) {
            PosAccessoryManager.getDefault().setScannerLed(SdkConfig.getInstance().spNum-1, true);
        }
    }
}
