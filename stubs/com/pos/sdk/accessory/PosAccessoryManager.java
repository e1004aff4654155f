// Stand-in for com.pos.sdk.accessory.PosAccessoryManager of the smart-POS SDK: LEDs, beeper and the secure processor's
// raw command channel. It keeps the last LED/beep settings and the last raw command it was sent.
package com.pos.sdk.accessory;

import com.pos.sdk.utils.PosByteArray;

import java.util.ArrayList;
import java.util.List;

public class PosAccessoryManager {
    public interface EventListener {
    }

    private static PosAccessoryManager instance;
    private final List<EventListener> listeners = new ArrayList<>();
    private int ledState;
    private byte[] lastRawCmd;

    public static synchronized PosAccessoryManager getDefault() {
        if (instance == null) instance = new PosAccessoryManager();
        return instance;
    }

    public int setLed(int led, boolean on) {
        ledState = on ? (ledState | led) : (ledState & ~led);
        return 0;
    }

    public int setLedFlash(int led, int onTime, int offTime) {
        ledState |= led;
        return 0;
    }

    public int setBeep(boolean on, int duration, int frequency) {
        return 0;
    }

    public String getSpVersion() {
        return "";
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Takes the command and answers with an empty response. */
    public int transmitRawCmd(boolean wait, byte[] cmd, PosByteArray rsp) {
        lastRawCmd = cmd;
        PosByteArray.fill(rsp, new byte[0]);
        return 0;
    }

    public int transmitRawCmdEx(int sp, boolean wait, byte[] cmd, PosByteArray rsp) {
        return transmitRawCmd(wait, cmd, rsp);
    }
    private byte[] dateTime;
    private int scannerLedState;

    /** Version strings of the secure processor and firmware: this stand-in has none. */
    public String getVersion(int type) {
        return "";
    }

    public int setScannerLed(int sp, boolean on) {
        scannerLedState = on ? 1 : 0;
        return 0;
    }

    /** The time last set, else now, as BCD YYMMDDhhmmss. */
    public byte[] getDateTime() {
        if (dateTime != null) return dateTime.clone();
        String s = new java.text.SimpleDateFormat("yyMMddHHmmss", java.util.Locale.US).format(new java.util.Date());
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) out[i] = (byte) (((s.charAt(2 * i) - '0') << 4) | (s.charAt(2 * i + 1) - '0'));
        return out;
    }

    public int setDateTime(byte[] time) {
        dateTime = time == null ? null : time.clone();
        return 0;
    }

}
