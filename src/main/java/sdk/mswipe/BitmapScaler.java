/*
 * Resizes a bitmap into a new ARGB_8888 bitmap by drawing a source rectangle onto a destination
 * rectangle with bitmap filtering. In CROP mode the source rectangle is a centered slice that
 * matches the target aspect ratio, and the output is exactly the target size. In FIT mode the
 * whole source is drawn, and the output shrinks on one side to keep the source aspect ratio.
 */
package sdk.mswipe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * Helper class to scale bitmaps.
 */
public class BitmapScaler {

    /**
     * Provides scaler constants for aspect ratio.
     */
    public enum ScaleMode {
        CROP,
        FIT
    }

    /**
     * Scales a bitmap to the size specified.
     *
     * @param bitmap The image to scale.
     * @param targetWidth The target width.
     * @param targetHeight The target height.
     * @param scaleMode How the aspect ratio is handled.
     * @return Returns the scaled image.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight, ScaleMode scaleMode) {

        // The two rectangles are computed separately, and each mode changes only one of them: CROP
        // trims the source and FIT shrinks the destination.
        Rect srcRect = calculateSrcRect(bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight, scaleMode);
        Rect dstRect = calculateDstRect(bitmap.getWidth(), bitmap.getHeight(), targetWidth, targetHeight, scaleMode);

        // The output takes its size from the destination rectangle, so in FIT mode it can be
        // smaller than the target on one side.
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(scaledBitmap);
        // FILTER_BITMAP_FLAG smooths the pixels when the source rectangle is stretched or shrunk
        // to fit the destination.
        canvas.drawBitmap(bitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Log.e("", "calculateSrcRect - srcWidth " + srcWidth + " srcHeight " +srcHeight+ " dstWidth " +dstWidth+ " dstHeight " +dstHeight);
        if (scaleMode == ScaleMode.CROP) {
            final float srcAspect = (float)srcWidth / (float)srcHeight;
            final float dstAspect = (float)dstWidth / (float)dstHeight;

            Log.e("", "srcAspect " + srcAspect + " dstAspect " +dstAspect);

            // When the source is wider than the target, keep the full height and cut a centered
            // strip; e.g. 400x200 into 100x100 gives width 200*1.0=200, left (400-200)/2=100, so
            // the rect is (100,0,300,200).
            if (srcAspect > dstAspect) {
                final int srcRectWidth = (int)(srcHeight * dstAspect);
                final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                Log.e("", "> - srcRectWidth " + srcRectWidth + " srcRectLeft " + srcRectLeft);
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                // When the source is taller or has the same shape, keep the full width and cut a
                // centered band of height srcWidth / dstAspect; equal aspects give the whole
                // image.
                final int srcRectHeight = (int)(srcWidth / dstAspect);
                final int scrRectTop = (srcHeight - srcRectHeight) / 2;
                Log.e("", "< - srcRectHeight " + srcRectHeight + " scrRectTop " +scrRectTop);
                return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
            }
        } else {
            // FIT always draws the whole source image.
            return new Rect(0, 0, srcWidth, srcHeight);
        }
    }

    public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Log.e("", "calculateDstRect - srcWidth " + srcWidth + " srcHeight " +srcHeight+ " dstWidth " +dstWidth+ " dstHeight " +dstHeight);
        if (scaleMode == ScaleMode.FIT) {
            final float srcAspect = (float)srcWidth / (float)srcHeight;
            final float dstAspect = (float)dstWidth / (float)dstHeight;

            Log.e("", "srcAspect " + srcAspect + " dstAspect " + dstAspect);

            if (srcAspect > dstAspect) {
                // A wider source fills the target width and its height shrinks; e.g. 400x200 into
                // 100x100 gives (0,0,100,50).
                return new Rect(0, 0, dstWidth, (int)(dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int)(dstHeight * srcAspect), dstHeight);
            }
        } else {
            // CROP fills the full target size.
            return new Rect(0, 0, dstWidth, dstHeight);
        }
    }
}
