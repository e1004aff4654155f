/*
 * Sets an approved sale response on the EMI card sale screen, then pauses and stops it as a
 * screen-off would, and checks that no task is marked in progress.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import static org.junit.Assert.assertFalse;

import com.mivanor.wisepad.sdk.data.CardSaleResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An approved EMI card sale waits on its receipt for OK, even while the screen is off. */
@RunWith(RobolectricTestRunner.class)
public class MSEMICardSaleActivityTest {

    @Test
    public void screenOffOnTheApprovedReceiptStartsNoCancelExit() {
        ActivityController<MSEMICardSaleActivity> screen =
                Robolectric.buildActivity(MSEMICardSaleActivity.class).setup();
        CardSaleResponseData approved = new CardSaleResponseData();
        approved.setResponseStatus(true);
        // saleResponse is set directly, so the screen holds an approved result without a sale
        // being run.
        screen.get().saleResponse = approved;

        // Pause and then stop, the order Android uses when the screen turns off.
        screen.pause().stop();

        assertFalse(screen.get().taskInProgress);
    }
}
