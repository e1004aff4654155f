/*
 * Plays repeated tones through a lazily created singleton that owns one worker thread. Either
 * startBeep overload saves the notification stream volume, sets a new level, cancels the pending
 * task and submits a BeepTask. That task plays the tone repeatCount times, waits on+off ms after
 * each play, and then restores the saved volume. stopBeep cancels the task and swaps in a fresh
 * executor, and the worker thread reads the volume fields that callers set.
 */
package com.evretec.smartposapi.device.beeper;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Beeper {
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static Beeper beeper = null;
    /**
     * One worker thread, so each beep task runs only after the previous one ends. After stopBeep
     * shuts it down, a new executor takes its place.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();;
    /**
     * Result of the most recently submitted BeepTask; null before any submit and after stopBeep.
     */
    private Future future;
    /**
     * Volume handed to the latest BeepTask to restore, kept so that overlapping calls pass on the
     * first saved level.
     */
    private int mSavedVolume;

    private Beeper(){}

    public static Beeper getInstance(){
        if (beeper ==null) {
            beeper = new Beeper();
        }
        return beeper;
    }

    /**
     * Reads the current STREAM_NOTIFICATION volume through AudioManager.
     */
    private int getVolume(Context context){
        int volume =0;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        return  volume;
    }

    private void setVolume(Context context, int volume){
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flags of 0 change the volume without showing the system volume UI.
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
    }

    /**
     * 蜂鸣器
     * @param runningContext
     * @param freq 频率
     * @param repeatedTimes 重复次数
     * @param on 开启时长
     * @param off 关闭时长
     */
    public void startBeep(Context runningContext, int freq, int repeatedTimes, long on, long off){
        // Tone length is raised to at least 100 ms, and a negative gap becomes 0.
        if(on<100){
            on = 100;
        }
        if(off<0){
            off = 0;
        }

        // Scales the tone length against 800 ms: on = 400 gives 0.5, and the 100 ms floor gives
        // 0.125. The value is passed to AudioTrackManager.start together with the frequency.
        float multiple = (float)on/800;
        Log.i("", "multiple:" + multiple);

        // The notification volume from before any pending beep's override is saved, and BeepTask
        // restores it when it ends.
        int volume = (future != null && !future.isDone()) ? mSavedVolume : getVolume(runningContext);
        mSavedVolume = volume;
        // Level 3 is set before the previous task is cancelled, so it is already in effect when
        // the next task plays.
        setVolume(runningContext, 3);

        if (future != null) {
            // cancel(false) does not interrupt a task that is already running, so that task
            // finishes its loop and the new one waits behind it on the single thread.
            future.cancel(false);
            future = null;
        }

        future = mExecutor.submit(new BeepTask(runningContext, repeatedTimes, volume, on, off, freq, multiple));
    }

    /**
     * 停止蜂鸣器
     */
    public void  stopBeep(){
        if (future !=null) {
            future.cancel(false);
            future = null;
        }

        if (mExecutor != null) {
            // shutdownNow interrupts a running BeepTask, and its sleep then throws, so it still
            // stops the player and restores the volume. The new executor lets later startBeep
            // calls submit again.
            mExecutor.shutdownNow();
            mExecutor = Executors.newSingleThreadExecutor();

        }

    }

    /**
     * 蜂鸣器
     * @param runningContext
     * @param freq 频率
     * @param repeatedTimes 重复次数
     * @param on 开启时长
     * @param off 关闭时长
     * @param volumeLevel 蜂鸣器音量
     */
    public void startBeep(Context runningContext, int freq, int repeatedTimes, long on, long off, int volumeLevel){
        // Same flow as the other overload, except that volumeLevel replaces the fixed level 3.
        if(on<100){
            on = 100;
        }
        if(off<0){
            off = 0;
        }

        float multiple = (float)on/800;
        Log.i("", "multiple:" + multiple);

        int volume = (future != null && !future.isDone()) ? mSavedVolume : getVolume(runningContext);
        mSavedVolume = volume;
        setVolume(runningContext, volumeLevel);

        if (future != null) {
            future.cancel(false);
            future = null;
        }

        future = mExecutor.submit(new BeepTask(runningContext, repeatedTimes, volume, on, off, freq, multiple));
    }

    /**
     * Runs on the executor thread, and all of its timing and volume come from the values given to
     * the constructor.
     */
    class BeepTask implements Runnable{
        int repeatCount = 0;
        Context context = null;
        int savedVolume = 0;
        long gap = 0,duration = 0;
        int frequency;
        float multiple;

        public BeepTask(Context context, int repeatCount,int savedVolume,long duration,long gap,int frequency,float multiple){
            this.repeatCount = repeatCount;
            this.context = context;
            this.savedVolume = savedVolume;
            this.gap = gap;
            this.duration = duration;
            this.frequency = frequency;
            this.multiple = multiple;
        }
        @Override
        public void run(){
            // Each task builds its own player; start runs once before the loop and stop runs once
            // after it.
            AudioTrackManager mPlayer = new AudioTrackManager();
            mPlayer.start(frequency, multiple);
            for (int i = 0; i < repeatCount; ++i) {
                mPlayer.play();
                try {
                    // Each repeat takes duration+gap ms, so on=200 and off=300 give 500 ms per
                    // play and about 1.5 s for 3 repeats. A repeatCount of 0 or less skips the
                    // loop.
                    Thread.sleep(duration+gap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the loop early but falls through to the cleanup below.
                    break;
                }
            }
            mPlayer.stop();
            // Restores the volume that startBeep captured before it changed the level.
            setVolume(context, savedVolume);
        }
    }
}
