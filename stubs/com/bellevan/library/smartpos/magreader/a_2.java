// Stand-in for the bellevan smart-POS library's magnetic card reader (obfuscated name a_2). No card is
// read unless one is handed to it with swipe(); the waiting callback then gets its tracks.
package com.bellevan.library.smartpos.magreader;

import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private OnMagReadCallback callback;

    public static synchronized a_2 getInstance(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void readMagCard(int displayTime, int message, OnMagReadCallback callback) {
        this.callback = callback;
    }

    /** Delivers the tracks of a swiped card to the read that is waiting, if any. */
    public void swipe(byte[] track1, byte[] track2, byte[] track3) {
        OnMagReadCallback c = callback;
        callback = null;
        if (c != null) {
            MagTrackData data = new MagTrackData();
            data.setmTrack1Data(track1);
            data.setmTrack2Data(track2);
            data.setmTrack3Data(track3);
            c.onTrackData(data);
        }
    }
}
