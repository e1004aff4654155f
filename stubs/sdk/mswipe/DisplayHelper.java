// Stand-in for the WisePad SDK's copy of Universal Image Loader's task runner (package-private in the served UIL):
// a synchronous load runs the task at once; otherwise it is posted to the given handler, or to the main thread's
// when there is none. The target is the one the task displays into.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class DisplayHelper {
    public static void runTask(Runnable task, boolean sync, Handler handler, ImageAware target) {
        if (sync) {
            task.run();
        } else if (handler != null) {
            handler.post(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
