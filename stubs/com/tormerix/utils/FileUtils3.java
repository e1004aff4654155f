// Stand-in for the tormerix terminal SDK's utils.FileUtils3: the folder the SDK writes its exception logs to, on
// external storage (made when missing).
package com.tormerix.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils3 {

    public static File getLogDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "com.android.cuppos_aidl/log");
        dir.mkdirs();
        return dir;
    }
}
