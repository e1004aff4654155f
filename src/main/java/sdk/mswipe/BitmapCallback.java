/*
 * Callback interface that receives a loaded Bitmap along with its ImageAware target and load
 * source.
 */
package sdk.mswipe;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface BitmapCallback {
    void onBitmap(Bitmap b, ImageAware options, LoadedFrom loadedFrom);
}
