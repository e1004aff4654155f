// Stand-in for the Morefun demo library's FileUtils: cache paths and copying an asset to a file.
package com.rennetix.lib.morefun;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static String getExternalCacheDir(Context context, String name) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, name).getAbsolutePath();
    }

    public static String createTmpDir(Context context) {
        File dir = new File(context.getCacheDir(), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean copyFromAssets(AssetManager assets, String assetName, String target, boolean overwrite)
            throws IOException {
        File out = new File(target);
        if (out.exists() && !overwrite) {
            return true;
        }
        try (InputStream in = assets.open(assetName); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        }
    }
}
