/*
 * Defines a single operation that turns one bitmap into another.
 */
package sdk.mswipe;

import android.graphics.Bitmap;

public interface BitmapTransform {
    public Bitmap transform(Bitmap source);
}
