/*
 * Extends the barcode scanner's CaptureActivity without overriding or adding anything.
 */
package com.ixvefen.application.mpos.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActivity extends CaptureActivity{
}
