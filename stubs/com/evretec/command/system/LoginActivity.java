// Stand-in for com.evretec.command.system.LoginActivity of the evretec smart-POS SDK (the name the sources use for the
// system-information command): RAM and storage figures of this machine, as "used/total" in MB.
package com.evretec.command.system;

import android.os.Environment;

import java.io.File;

public class LoginActivity {
    private static final LoginActivity INSTANCE = new LoginActivity();

    public static LoginActivity getInstance() {
        return INSTANCE;
    }

    public String getRamStatus() {
        Runtime rt = Runtime.getRuntime();
        return mb(rt.totalMemory() - rt.freeMemory()) + "/" + mb(rt.maxMemory());
    }

    public String getStorageSpace() {
        File dir = Environment.getDataDirectory();
        return mb(dir.getTotalSpace() - dir.getFreeSpace()) + "/" + mb(dir.getTotalSpace());
    }

    private static long mb(long bytes) {
        return bytes / (1024 * 1024);
    }
}
