// Stand-in for com.evretec.smartposapi.terminal.TerminalManager of the evretec smart-POS SDK (not served by any registry): the hardware-info record, built from android.os.Build as KEY=VALUE lines.
package com.evretec.smartposapi.terminal;

import android.os.Build;

public class TerminalManager {
    private static final TerminalManager INSTANCE = new TerminalManager();

    public static TerminalManager getInstance() {
        return INSTANCE;
    }

    public byte[] getHardwareInfo() {
        return ("M_B=" + Build.BOARD + "\nMODEL=" + Build.MODEL + "\nMANUFACTURER=" + Build.MANUFACTURER + "\n").getBytes();
    }
}
