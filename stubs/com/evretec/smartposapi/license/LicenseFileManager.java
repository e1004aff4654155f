// Stand-in for com.evretec.smartposapi.license.LicenseFileManager of the evretec smart-POS SDK (not served by any registry): where licence files live; it stores the licence data it is given.
package com.evretec.smartposapi.license;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LicenseFileManager {
    public static final String licensePath = "/data/license/license.dat";
    public static final String backupLicensePath = "/sdcard/license/license.dat";
    private static final LicenseFileManager INSTANCE = new LicenseFileManager();

    public static LicenseFileManager getInstance() {
        return INSTANCE;
    }

    public String getLicensePath(Context context) {
        return new File(context.getFilesDir(), "license.dat").getPath();
    }

    public String getLicenseFile(Context context, AuthType type) {
        return new File(context.getFilesDir(), "license_" + type.name().toLowerCase() + ".dat").getPath();
    }

    public boolean saveLicense(Context context, AuthType type, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(getLicenseFile(context, type))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
