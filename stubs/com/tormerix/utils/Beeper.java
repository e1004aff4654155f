// Stand-in for the tormerix terminal SDK's utils.Beeper: the terminal's buzzer. No buzzer is attached here, so a
// beep makes no sound.
package com.tormerix.utils;

import android.content.Context;

public class Beeper {
    private static final Beeper INSTANCE = new Beeper();

    public static Beeper getInstance() {
        return INSTANCE;
    }

    public void beep() {
    }

    public void startBeep(Context context, int frequency, int times, int duration, int interval) {
    }
}
