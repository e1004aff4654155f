// Stand-in for the BBPOS device SDK's BBDeviceController: the SPoC error and currency character enums
// and the printer image command (an ESC/POS "GS v 0" raster image, a pixel printed where its
// luminance is below the threshold).
package com.bbpos.bbdevice;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BBDeviceController {

    public enum SPoCError {
        UNKNOWN, SETUP_ERROR, SECURE_CHANNEL_ERROR, SERVER_COMM_ERROR, ATTESTATION_FAILED, DEBUG_MODE_IS_ENABLED,
        COTS_DEVICE_NOT_SUPPORTED, NO_NETWORK_CONNECTION, PINPAD_LOST_FOCUS, REQUIRED_SDK_UPDATE,
        REQUIRED_FIRMWARE_UPDATE, SCRP_DEVICE_TAMPERED, SCRP_DEVICE_AND_APP_PAIR_NOT_MATCH, APP_DECOMMISSIONED
    }

    public enum CurrencyCharacter { RUPEE }

    public static byte[] getImageCommand(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] out = new byte[8 + bytesPerRow * height];
        out[0] = 0x1D;
        out[1] = 0x76;
        out[2] = 0x30;
        out[3] = 0x00;
        out[4] = (byte) (bytesPerRow & 0xFF);
        out[5] = (byte) (bytesPerRow >> 8);
        out[6] = (byte) (height & 0xFF);
        out[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = bitmap.getPixel(x, y);
                int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                if (Color.alpha(p) > 127 && lum < threshold) {
                    out[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
