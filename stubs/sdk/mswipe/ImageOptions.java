// Stand-in for the WisePad SDK's copy of Universal Image Loader's DisplayImageOptions (the served UIL keeps
// isSyncLoading package-private): the served options, whose post-processor and displayer it hands out, plus whether
// the image is loaded synchronously.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public final class ImageOptions {
    private final DisplayImageOptions options;
    private final boolean syncLoading;

    public ImageOptions(DisplayImageOptions options, boolean syncLoading) {
        this.options = options;
        this.syncLoading = syncLoading;
    }

    public BitmapProcessor getPostProcessor() {
        return options.getPostProcessor();
    }

    public BitmapDisplayer getDisplayer() {
        return options.getDisplayer();
    }

    public boolean isSyncLoading() {
        return syncLoading;
    }
}
