/*
 * Shows a ZXing camera scanner inside frameQRReader that decodes only QR codes. Decoded text goes
 * back under VoucherCode with RESULT_OK; an empty result shows a toast and returns
 * RESULT_CANCELED. The cameraStarted flag ties the lifecycle together: addScanner starts the
 * camera in onCreate and sets it, onResume starts the camera only while it is false, and onPause
 * and handleResult clear it after stopping the camera. releaseCamera also detaches the result
 * handler, and it runs on back, close, destroy and after each result.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BarcodeViewFinder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanQRCodeActivity extends BaseSessionActivity implements View.OnClickListener, ZXingScannerView.ResultHandler {


    private ZXingScannerView scannerView;
    FrameLayout qrFrameLayout;
    ImageView closeButton;
    /**
     * Stops onResume, which follows onCreate, from starting the camera a second time after
     * addScanner already did.
     */
    private boolean cameraStarted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        qrFrameLayout = findViewById(R.id.frameQRReader);
        closeButton = findViewById(R.id.ivClose);
        // The anonymous subclass swaps in BarcodeViewFinder as the overlay drawn over the camera
        // preview.
        scannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new BarcodeViewFinder(context);
            }
        };
        // When the manufacturer string equals Huawei, ignoring case, a wider aspect tolerance of
        // 0.5 is used for preview sizing.
        if(Build.MANUFACTURER.equalsIgnoreCase("Huawei")){
            scannerView.setAspectTolerance(0.5f);
        }
        // qrCodeFormats builds the format list, which holds only QR_CODE.
        scannerView.setFormats(qrCodeFormats());
        scannerView.setAutoFocus(true);
        qrFrameLayout.addView(scannerView);
        addScanner();

        closeButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the camera and clearing the flag here lets onResume start it again when the
        // screen returns.
        scannerView.stopCameraPreview();
        scannerView.stopCamera();
        cameraStarted = false;
    }

    @Override
    public void onBackPressed() {
        releaseCamera();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
    }

    private void releaseCamera() {
        if (scannerView != null) {
            scannerView.stopCameraPreview();
            // Clearing the handler keeps further decodes from reaching handleResult after release.
            scannerView.setResultHandler(null);
            scannerView.stopCamera();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!cameraStarted) {
            scannerView.startCamera(); // Start camera on resume
            cameraStarted = true;
        }
    }

    @Override
    public void handleResult(Result result) {

        // A null result, or one whose text is empty, counts as an invalid code.
        if ( result != null && !TextUtils.isEmpty(result.getText())) {
            scannerView.stopCamera();
            cameraStarted = false;
            Intent intent = new Intent();
            intent.putExtra("VoucherCode", result.getText());
            setResult(Activity.RESULT_OK, intent);
            releaseCamera();
            finish();
        } else {
            CommonUtils.showToast(this, getString(R.string.invalid_qr_code));
            setResult(Activity.RESULT_CANCELED);
            releaseCamera();
            finish();
        }

    }


    /**
     * Registers this activity for results before starting the camera, so the first decode reaches
     * handleResult.
     */
    public void addScanner() {

        if (scannerView != null) {
            scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            scannerView.startCamera(); // Start camera
        }
        cameraStarted = true;
    }

    private List<BarcodeFormat> qrCodeFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);//qr code support
        return formats;
    }


    @Override
    public void onClick(View view) {
        // The close icon acts like back: it releases the camera and finishes without setting a
        // result.
        if(view.getId() == R.id.ivClose) {
            onBackPressed();
        }
    }
}
