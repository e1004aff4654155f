// Stand-in for the tormerix terminal SDK's utils.ResourceUtils: looks a resource id up by type and name in the
// app's package.
package com.tormerix.utils;

import android.content.Context;

public class ResourceUtils {

    /** 0 when there is no such resource. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
