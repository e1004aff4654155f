// Stand-in for the brirara device service library's PackageTool: the installed version of the device
// service package, -1 when it is not installed.
package com.brirara.apiservice.limited.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageTool {

    public static int getUSDKVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.brirara.apiservice", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
