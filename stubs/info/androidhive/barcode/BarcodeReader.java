// Stand-in for the androidhive barcode reader (info.androidhive.barcode, not served): a camera-scanner fragment
// that reports to its host's BarcodeReaderListener. As a device stand-in it has no camera attached: it asks for the
// camera permission as the reader does, and with the permission reports onScanError because no camera is present.
package info.androidhive.barcode;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * Asks for the camera permission on start and, once it is granted, reports a scan error to the
 * listener, which is the host context unless setListener replaces it.
 */
public class BarcodeReader extends Fragment {
    private static final int CAMERA_PERMISSION_REQUEST = 2;
    private BarcodeReaderListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) listener = (BarcodeReaderListener) context;
    }

    public void setListener(BarcodeReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startCamera();
        else if (listener != null) listener.onCameraPermissionDenied();
    }

    /**
     * Reports an error instead of opening a camera, so onScanned is never called here.
     */
    private void startCamera() {
        if (listener != null) listener.onScanError("No camera available");
    }

    public void playBeep() {
        ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        tone.startTone(ToneGenerator.TONE_CDMA_PIP, 150);
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(tone::release, 300);
    }

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }
}
