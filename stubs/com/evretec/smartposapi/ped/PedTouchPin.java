// Stand-in for com.evretec.smartposapi.ped.PedTouchPin of the evretec smart-POS SDK: switches the touch screen in and
// out of secure PIN-entry mode (the state is kept).
package com.evretec.smartposapi.ped;

import android.content.Context;

public class PedTouchPin {
    /** Receives the touch positions of the PIN keys. */
    public interface PickCallback {
    }

    private static boolean touchPinModel;

    public static void setTouchPinModel(Context context, boolean on) {
        touchPinModel = on;
    }
}
