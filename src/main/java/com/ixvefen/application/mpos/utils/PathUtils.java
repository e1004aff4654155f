package com.ixvefen.application.mpos.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the files it writes for the user (PDF receipts and reports): a folder of
 * the app's own external files area, made on first use.
 */
public class PathUtils {

    public static String actualPath(Context context, String folder, String fileName) {
        File base = context.getExternalFilesDir(null);
        if (base == null)
            base = context.getFilesDir();
        File dir = new File(base, folder);
        if (!dir.exists())
            dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
