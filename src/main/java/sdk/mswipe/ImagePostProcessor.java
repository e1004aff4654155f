/*
 * Applies the display options' post-processor to an already loaded bitmap, then wraps the result
 * in a DisplayBitmapTask marked as loaded from the memory cache. DisplayHelper.runTask decides
 * from isSyncLoading whether that task runs directly or through the given handler.
 */
package sdk.mswipe;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.utils.L;

final class ImagePostProcessor implements Runnable {

	private final LoadInfo loadInfo;
	private final Bitmap bitmap;
	private final ImageAware imageAware;
	private final Handler handler;

	public ImagePostProcessor(ImageAware imageAware, Bitmap bitmap, LoadInfo loadInfo, Handler handler) {
		this.imageAware = imageAware;
		this.bitmap = bitmap;
		this.loadInfo = loadInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		L.d("PostProcess image before displaying [%s]", loadInfo.memoryCacheKey);
		// Processing runs on whichever thread runs this Runnable, before any display work is
		// handed off.
		Bitmap processedBitmap = loadInfo.options.getPostProcessor().process(bitmap);
		DisplayBitmapTask displayBitmapTask = new DisplayBitmapTask(processedBitmap, loadInfo, imageAware, LoadedFrom.MEMORY_CACHE);
		DisplayHelper.runTask(displayBitmapTask, loadInfo.options.isSyncLoading(), handler, imageAware);
	}
}
