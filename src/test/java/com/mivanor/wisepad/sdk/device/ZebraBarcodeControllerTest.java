package com.mivanor.wisepad.sdk.device;

import static org.junit.Assert.assertEquals;

import com.zebra.adc.decoder.BarCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** A barcode read by the Zebra scan engine reaches the scan listener as read. */
@RunWith(RobolectricTestRunner.class)
public class ZebraBarcodeControllerTest {

    @After
    public void tearDown() {
        ZebraBarcodeController.callback = null;
    }

    @Test
    public void firstScanDeliversTheBarcodeAlone() {
        // On this model the class loads without the engine's native libraries.
        ShadowBuild.setModel("P1000");
        final List<String> scans = new ArrayList<>();
        ZebraBarcodeController.callback = new ZebraBarcodeController.ScanCallback() {
            @Override public void onIdle() { }
            @Override public void onScanData(String result) { scans.add(result); }
            @Override public void onReset() { }
            @Override public void onScanError(String message) { }
        };

        // Default scan mode, so decoding is stopped after the read.
        new ZebraBarcodeController().onDecodeComplete(1, 4, "8901".getBytes(), new BarCodeReader());

        assertEquals(List.of("8901"), scans);
    }
}
