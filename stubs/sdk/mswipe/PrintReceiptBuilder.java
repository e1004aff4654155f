// Stand-in for the WisePad SDK's PrintReceiptBuilder, which renders the receipt the device controller prints as raster printer data. The SDK's
// receipt layout is not known: the stand-in prints the receipt kind and, when asked, the customer's signature.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;

public class PrintReceiptBuilder {
    public enum ReceiptType { CASH, CARD, EMI }

    private static final int WIDTH = 384;

    public PrintReceiptBuilder(Context context) {
    }

    public byte[] build(ReceiptData receipt, Bitmap signature, boolean signatureRequired, ReceiptType type, boolean customerCopy) {
        int signatureHeight = signatureRequired && signature != null
                ? signature.getHeight() * WIDTH / Math.max(signature.getWidth(), 1) : 0;
        Bitmap page = Bitmap.createBitmap(WIDTH, 40 + signatureHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(24);
        canvas.drawText(type + " SALE", 8, 28, text);
        if (signatureHeight > 0) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(signature, WIDTH, signatureHeight, true), 0, 40, null);
        }
        return MSWisepadDeviceController.getPrintData(page, 150);
    }
}
