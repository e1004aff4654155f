// Stand-in for the bellevan smart-POS library's ServiceManagerUtil: finds the POS service. No
// bellevan service is installed here, so there is no service manager and the device model is 0
// (neither of the two models the library serves).
package com.bellevan.library.smartpos.servicemanager;

import android.content.Context;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;

public class ServiceManagerUtil {

    public static boolean checkServiceManager(Context context) {
        return false;
    }

    public static int getDeviceModel() {
        return 0;
    }

    public static IServiceManager getServiceManager(Context context) {
        return null;
    }

    public static IServiceManagerF100 getServiceManagerF100(Context context) {
        return null;
    }
}
