/*
 * Runs a full-screen camera scanner that returns the first decoded code to its caller. onCreate
 * inflates the base layout and, only when the camera permission is already held, adds the scanner
 * views and starts the camera. Otherwise it asks for the permission, and
 * onRequestPermissionsResult finishes the setup once it is granted. The scanner field stays null
 * until setUpCamera runs, which is why the resume and pause hooks check it. A successful read
 * hands the decoded text back as the result Intent's data URI and closes the activity.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.qrcodereaderview.QRCodeReaderView;
import com.ixvefen.application.mpos.utils.PointsOverlayView;
import com.google.android.material.snackbar.Snackbar;

public class DecoderActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback, QRCodeReaderView.OnQRCodeReadListener {
    /**
     * Root of activity_decoder; it anchors the snackbars and receives the scanner views that
     * setUpCamera inflates.
     */
    private ViewGroup mainLayout;
    private PointsOverlayView pointsOverlayView;
    private QRCodeReaderView qrCodeReaderView;
    private CheckBox flashlightCheckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_decoder);

        mainLayout = findViewById(R.id.main_layout);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setUpCamera();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null while the permission is missing, so the camera is only restarted once setup has
        // run.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 0 is the one requestCameraPermission uses on both of its paths.
            case 0:
                // An empty grantResults, as when the request is interrupted, falls to the denied
                // branch. Denial leaves the scanner unset, and nothing here asks again until
                // onCreate runs once more.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(mainLayout, getString(R.string.camera_permission_granted), Snackbar.LENGTH_SHORT).show();
                    setUpCamera();
                } else {
                    Snackbar.make(mainLayout, getString(R.string.camera_permission_denied), Snackbar.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The decoded text is parsed as a URI and returned as the Intent data with RESULT_OK, so a
        // caller reads it through getData. The activity closes after the first read.
        pointsOverlayView.setPoints(points);
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.parse(text));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void requestCameraPermission() {
        // When a rationale is due, the request waits until the user taps OK on a snackbar that
        // stays up until dismissed; otherwise the request is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Snackbar.make(mainLayout, getString(R.string.camera_access_required), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            }).show();

        } else {
            Snackbar.make(mainLayout, getString(R.string.permission_not_available_requesting), Snackbar.LENGTH_SHORT).show();
            // request the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void setUpCamera() {
        // With attachToRoot set, inflate returns mainLayout itself, so the lookups below search
        // the whole root, including the views just added.
        View view = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);
        qrCodeReaderView = view.findViewById(R.id.qrdecoderview);
        pointsOverlayView = view.findViewById(R.id.points_overlay_view);
        flashlightCheckbox = view.findViewById(R.id.flashlight_checkbox);
        qrCodeReaderView.setAutofocusInterval(2000L);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();
        qrCodeReaderView.setSoundEffectsEnabled(true);
        // The checkbox drives the torch directly, mirroring its checked state.
        flashlightCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setTorchEnabled(isChecked);
            }
        });
        qrCodeReaderView.startCamera();
    }
}
