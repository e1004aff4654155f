package sdk.mswipe;

import android.graphics.Bitmap;

/**
 * Receives a decoded bitmap together with its decode options and load source.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap b, DecodeOptions options, LoadedFrom loadedFrom);
}
