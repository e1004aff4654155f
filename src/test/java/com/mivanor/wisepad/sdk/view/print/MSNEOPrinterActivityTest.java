/*
 * Starts the NEO print screen, taps print before any device service connection has been made, and
 * checks that the status text reads "device not connected".
 */
package com.mivanor.wisepad.sdk.view.print;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivanor.wisepad.sdk.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The WisePOS NEO print screen: print tapped before its device service has connected. */
@RunWith(RobolectricTestRunner.class)
public class MSNEOPrinterActivityTest {

    @Test
    public void printTappedBeforeTheServiceConnectsSaysNotConnected() {
        MSNEOPrinterActivity activity = Robolectric.buildActivity(MSNEOPrinterActivity.class)
                .create().start().resume().get();
        // Runs the main-thread work queued during create, start and resume, so the click is
        // handled after it.
        ShadowLooper.idleMainLooper();

        activity.findViewById(AppResources.IdRes.print_button).performClick();

        TextView status = activity.findViewById(AppResources.IdRes.status_text);
        assertEquals("device not connected", status.getText().toString());
    }
}
