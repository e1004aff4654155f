// Stand-in for com.evretec.smartposapi.device.beeper.AudioTrackManager of the evretec smart-POS SDK: the beeper's tone
// player. It builds a sine tone of the given frequency lasting multiple x 800 ms and plays it on an AudioTrack.
package com.evretec.smartposapi.device.beeper;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioTrackManager {
    private static final int RATE = 8000;
    private AudioTrack track;

    public void start(int frequency, float multiple) {
        int samples = Math.max(1, (int) (RATE * 0.8f * multiple));
        short[] tone = new short[samples];
        for (int i = 0; i < samples; i++) {
            tone[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE / 2);
        }
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, samples * 2, AudioTrack.MODE_STATIC);
        track.write(tone, 0, samples);
    }

    public void play() {
        if (track == null) return;
        track.stop();
        track.reloadStaticData();
        track.play();
    }

    public void stop() {
        if (track == null) return;
        track.stop();
        track.release();
        track = null;
    }
}
