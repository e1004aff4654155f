// Stand-in for the tormerix terminal SDK's zxing.utils.BeepManager: beeps and vibrates on a scan. No buzzer or
// vibrator is attached here, so a scan is silent.
package com.tormerix.zxing.utils;

import android.app.Activity;

public class BeepManager {

    public BeepManager(Activity activity) {
    }

    public void playBeepSoundAndVibrate() {
    }

    public void close() {
    }
}
