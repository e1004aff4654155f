// Stand-in for the WisePad SDK's copy of Universal Image Loader's DisplayBitmapTask (package-private in the served
// UIL): shows the bitmap in its target with the options' displayer, unless the target's view was already collected.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

public final class DisplayBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final LoadInfo loadInfo;
    private final ImageAware imageAware;
    private final LoadedFrom loadedFrom;

    public DisplayBitmapTask(Bitmap bitmap, LoadInfo loadInfo, ImageAware imageAware, LoadedFrom loadedFrom) {
        this.bitmap = bitmap;
        this.loadInfo = loadInfo;
        this.imageAware = imageAware;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        if (imageAware.isCollected()) {
            L.d("ImageAware was collected by GC. Task is cancelled. [%s]", loadInfo.memoryCacheKey);
        } else {
            loadInfo.options.getDisplayer().display(bitmap, imageAware, loadedFrom);
        }
    }
}
