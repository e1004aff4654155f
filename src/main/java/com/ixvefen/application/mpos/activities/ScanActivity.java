/*
 * Hosts a BarcodeReader fragment declared in the layout and returns the first single scanned
 * barcode to the caller. onScanned beeps and puts the barcode's displayValue under the key
 * VoucherCode. It then finishes with result code 1001. A scan error only shows a toast, while a
 * denied camera permission or the home button finishes without calling setResult.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

public class ScanActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {

    BarcodeReader barcodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // The reader fragment comes from the layout, so it is found by id rather than added here;
        // onScanned uses it for the beep.
        barcodeReader =
                (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (NullPointerException ex) {
            // ignored to avoid a crash while destroying the activity
        }
    }


    @Override
    public void onScanned(com.google.android.gms.vision.barcode.Barcode barcode) {
        try {
            barcodeReader.playBeep();
            final Bundle result = new Bundle();
            result.putString("VoucherCode",barcode.displayValue);
            final Intent resultIntent = new Intent();
            resultIntent.putExtras(result);
            // The result code is 1001 rather than RESULT_OK, so a caller has to compare against
            // 1001.
            setResult(1001, resultIntent);
            finish();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Multiple and bitmap scans are ignored; only onScanned produces a result.
     */
    @Override
    public void onScannedMultiple(List<com.google.android.gms.vision.barcode.Barcode> list) {

    }

    @Override
    public void onBitmapScanned(SparseArray<com.google.android.gms.vision.barcode.Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String s) {
        try {
            CommonUtils.showToast(getApplicationContext(),getString(R.string.error_occure_while_scanning)+" "+s);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        finish();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home button closes the screen, and the event is still passed on to the superclass.
        if (itemId == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
