/*
 * Exposes the terminal beeper to a WebView bridge through PosAccessoryManager. It offers a single
 * beep, a background series of beeps, and storage of the success beep time and frequency in
 * SdkConfig. Building the binder also records the accessory's SP version in
 * GlobalConfig.lastValue.
 */
package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.SdkConfig;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.pos.sdk.accessory.PosAccessoryManager;

public class BeeperBinder extends BaseBinder {

    private PosAccessoryManager mPosAccessoryManager;

    public BeeperBinder(Context context) {
        SdkLog.si(getClass(), "获取BeeperBinder");
        SdkLog.si(getClass(), "Get BeeperBinder");
        binding = context;
        mPosAccessoryManager = PosAccessoryManager.getDefault();
        // Overwrites the shared GlobalConfig.lastValue each time a BeeperBinder is built.
        GlobalConfig.getInstance().lastValue =PosAccessoryManager.getDefault().getSpVersion();
        SdkLog.si(getClass(), "spVersion = " + GlobalConfig.getInstance().lastValue);
    }

    @JavascriptInterface
    public void beep(int mesc, int hz, int volume) {
        SdkLog.si(getClass(), "beep");
        validateMinNumber(mesc, "time", 0);
        validateMinNumber(hz, "frequency", 0);
        validateMinNumber(volume, "voice", 0);
        mPosAccessoryManager.setBeep(true, hz, mesc);

    }


    public void beep(final int ontime, final int offtime, final int nums, final int frequency, int voice) {
        SdkLog.si(getClass(), "beep");
        validateMinNumber(ontime, "ontime", 0);
        validateMinNumber(offtime, "offtime", 0);
        validateMinNumber(nums, "number", 0);
        validateMinNumber(frequency, "frequency", 0);
        validateMinNumber(voice, "voice", 0);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    for (int i = 0; i < nums; i++) {
                        mPosAccessoryManager.setBeep(true, frequency, ontime);
                        if (i < (nums - 1)) {
                            Thread.sleep(offtime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //设置提示音的时间和频率
    public void setSuccBeep(int mesc, int hz) {
        // Only stores the values in SdkConfig; no sound is played here.
        SdkConfig.getInstance().setBeepFreq(hz);
        SdkConfig.getInstance().setBeepTime(mesc);

    }

}
