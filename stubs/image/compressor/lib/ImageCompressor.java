// Stand-in for the private image.compressor.lib.ImageCompressor module (not served): hands on to the served
// id.zelory compressor 2.1.1, which scales an image to fit the bounds and re-encodes it.
package image.compressor.lib;

import android.content.Context;
import android.graphics.Bitmap;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

public class ImageCompressor {
    private final Compressor compressor;

    public ImageCompressor(Context context) {
        compressor = new Compressor(context);
    }

    public ImageCompressor setMaxWidth(int maxWidth) {
        compressor.setMaxWidth(maxWidth);
        return this;
    }

    public ImageCompressor setMaxHeight(int maxHeight) {
        compressor.setMaxHeight(maxHeight);
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        compressor.setQuality(quality);
        return this;
    }

    public ImageCompressor setCompressFormat(Bitmap.CompressFormat format) {
        compressor.setCompressFormat(format);
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        return compressor.compressToFile(imageFile);
    }
}
