/*
 * Shows a camera preview on this SurfaceView and looks for QR codes in its frames with ZXing. The
 * camera opens once both startCamera has been called and the surface exists, whichever comes
 * second, and is released by stopCamera or when the surface goes. One frame at a time is handed to
 * a single background decoder, and a hit is posted back to the main thread with its finder points
 * mapped into view coordinates. While the camera is open, a repeating main-thread task asks it to
 * autofocus.
 */
package com.ixvefen.application.mpos.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview that decodes QR codes from its frames. Each decoded code is passed to the
 * listener on the main thread with the finder points in this view's coordinates. The camera runs
 * between startCamera and stopCamera while the surface exists.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRCodeReaderView";

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    /**
     * Listener calls and autofocus requests are posted here, so they run on the main thread
     * whatever thread produced them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread only, so frames are decoded one after another and the shared reader is never used
     * by two decodes at once.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final QRCodeReader reader = new QRCodeReader();

    private OnQRCodeReadListener listener;
    private Camera camera;
    /**
     * An index for Camera.open; it starts as the CAMERA_FACING_BACK constant, and setBackCamera
     * replaces it with the index of the first back-facing camera found.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int displayOrientation;
    /**
     * Delay in milliseconds before the first focus request and between later ones; it is read at
     * each repost, so a change applies from the next round.
     */
    private long autofocusIntervalMs = 5000L;
    private boolean torchEnabled;
    private boolean started;
    private boolean surfaceReady;
    /**
     * Volatile because onPreviewFrame sets it and the decoder thread clears it; while it is true,
     * new frames are skipped.
     */
    private volatile boolean decoding;

    /**
     * Asks for one focus pass and reposts itself; it stops when releaseCamera removes it or when
     * it finds no camera. A failing autoFocus is only logged, so scanning goes on.
     */
    private final Runnable autofocus = new Runnable() {
        @Override
        public void run() {
            if (camera == null) return;
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                Log.w(TAG, "autofocus failed", e);
            }
            mainHandler.postDelayed(this, autofocusIntervalMs);
        }
    };

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public void setAutofocusInterval(long intervalMs) {
        this.autofocusIntervalMs = intervalMs;
    }

    public void setBackCamera() {
        setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * The lowest index whose facing matches wins; if none matches, cameraId is left as it was. An
     * open camera is not switched; the choice applies at the next openCamera.
     */
    private void setCameraId(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                return;
            }
        }
    }

    public void setTorchEnabled(boolean enabled) {
        // The choice is kept even with no camera, and openCamera applies it once a camera is open.
        torchEnabled = enabled;
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        // A null list means the camera offers no flash modes, so its parameters are left
        // untouched.
        if (parameters.getSupportedFlashModes() == null) return;
        parameters.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public void startCamera() {
        started = true;
        // If the surface is not ready yet, surfaceCreated opens the camera later, because started
        // is now true.
        if (surfaceReady) openCamera();
    }

    public void stopCamera() {
        started = false;
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (started) openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // started is left as it is, so a started view reopens the camera when the surface is
        // created again.
        releaseCamera();
    }

    private void openCamera() {
        // Both startCamera and surfaceCreated can lead here; this check stops a second open.
        if (camera != null) return;
        try {
            camera = Camera.open(cameraId);
            displayOrientation = cameraDisplayOrientation();
            camera.setDisplayOrientation(displayOrientation);
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Applies the torch flag that setTorchEnabled may have stored before the camera
            // existed.
            setTorchEnabled(torchEnabled);
            mainHandler.postDelayed(autofocus, autofocusIntervalMs);
        } catch (IOException | RuntimeException e) {
            // A failure part way leaves a half-set-up camera, so it is released and camera goes
            // back to null; the view then shows no preview.
            Log.e(TAG, "camera could not be opened", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        // The focus task is removed first, even with no camera, so no pending request outlives the
        // camera.
        mainHandler.removeCallbacks(autofocus);
        if (camera == null) return;
        // Clearing the callback before stopping keeps further frames from reaching onPreviewFrame.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** Rotation of the preview so it stands upright on the current display. */
    private int cameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras mirror, so the sum is taken and inverted. Example: sensor orientation
            // 270 on a display turned 90 gives (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: sensor orientation 90 gives 90 on an upright display and 0 on one
        // turned 90 degrees.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // A frame that comes while a decode is running, or with no listener, is dropped rather
        // than queued.
        if (decoding || listener == null) return;
        // The size is read before handing off, so the decoder task works from this frame's size
        // and never touches the camera.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole frame is read unrotated and unmirrored; only the result points are
                    // turned, later, in toViewPoints.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    final Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                    final PointF[] points = toViewPoints(result.getResultPoints(), size.width, size.height);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread: if the listener was cleared or the
                            // camera stopped while the decode ran, the result is dropped.
                            if (listener != null && camera != null) listener.onQRCodeRead(result.getText(), points);
                        }
                    });
                } catch (ReaderException e) {
                    // no QR code in this frame
                } finally {
                    // Runs after every frame, found or not: reset clears the reader's state, and
                    // clearing decoding lets the next frame in.
                    reader.reset();
                    decoding = false;
                }
            }
        });
    }

    /** Maps points of the camera frame onto this view, turned as the preview is. */
    private PointF[] toViewPoints(ResultPoint[] resultPoints, int frameWidth, int frameHeight) {
        // With no points, the listener receives an empty array, not null.
        if (resultPoints == null) return new PointF[0];
        // When the preview is turned a quarter, the frame's height spans the view's width.
        // Example: a 640x480 frame at 90 degrees in a 1080x1440 view gives scaleX 1080/480 = 2.25
        // and scaleY 1440/640 = 2.25.
        boolean turned = displayOrientation == 90 || displayOrientation == 270;
        float scaleX = getWidth() / (float) (turned ? frameHeight : frameWidth);
        float scaleY = getHeight() / (float) (turned ? frameWidth : frameHeight);
        PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            float x = resultPoints[i].getX();
            float y = resultPoints[i].getY();
            float rx, ry;
            switch (displayOrientation) {
                // Example at 90 degrees in a 640x480 frame: the point (100, 50) becomes (480 - 50,
                // 100) = (430, 100) before scaling.
                case 90: rx = frameHeight - y; ry = x; break;
                case 180: rx = frameWidth - x; ry = frameHeight - y; break;
                case 270: rx = y; ry = frameWidth - x; break;
                default: rx = x; ry = y; break;
            }
            points[i] = new PointF(rx * scaleX, ry * scaleY);
        }
        return points;
    }
}
