// Stand-in for com.evretec.utils.SdcardUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class SdcardUtil {
    /** Free bytes of external storage, 0 when it is not mounted. */
    public static long getSDAvailableSizeNumber(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return 0;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }
}
