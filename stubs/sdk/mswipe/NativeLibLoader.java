// Stand-in for the WisePad SDK's loader of its native HSM library: loads it with System.loadLibrary and reports
// whether that worked (the library is not present on this host, so the failure is logged and false returned).
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.util.Log;

public class NativeLibLoader {
    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w("NativeLibLoader", "native library " + name + " not loaded: " + e.getMessage());
            return false;
        }
    }
}
