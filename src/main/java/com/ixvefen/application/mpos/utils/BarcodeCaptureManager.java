package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rennetix.lib.ScanDataInterface;

/**
 * The camera scanner embedded in a screen (a panel or dialog holding a DecoratedBarcodeView).
 * Unlike the library's CaptureManager, a scan does not end the host activity: the code read goes to
 * the activity's handleScannedData (the same entry the hardware scanners use) and scanning goes on
 * after a short pause, until the screen calls onPause/onDestroy. A camera that cannot be opened is
 * reported with a toast and leaves the screen open.
 */
public class BarcodeCaptureManager extends CaptureManager {

    private static final String TAG = "BarcodeCaptureManager";

    /**
     * Pause after a scan before the next one is read, so one code held in front of the camera is
     * not read twice at once.
     */
    static final long RESCAN_DELAY_MS = 1500;

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed;

    public BarcodeCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    @Override
    protected void returnResult(BarcodeResult rawResult) {
        String text = rawResult == null ? null : rawResult.getText();
        if (text != null && !text.isEmpty()) {
            if (activity instanceof ScanDataInterface) {
                ((ScanDataInterface) activity).handleScannedData(text);
            } else {
                ErrorHelper.LogD(TAG, "no scan receiver for " + activity);
            }
        }
        handler.postDelayed(() -> {
            if (!closed && !activity.isFinishing()) {
                barcodeView.resume();
                decode();
            }
        }, RESCAN_DELAY_MS);
    }

    /**
     * The library finishes the activity here (after a result or a timeout); an embedded scanner
     * only stops the camera.
     */
    @Override
    protected void closeAndFinish() {
        barcodeView.pause();
    }

    @Override
    protected void displayFrameworkBugMessageAndExit(String message) {
        CommonUtils.showToast(activity, message == null || message.isEmpty() ? "Camera not available" : message);
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
