/*
 * Sends the cash or bank sale screen's error handler two messages whose "httperror" text is empty,
 * and checks that the activity is not finishing afterwards.
 */
package com.mivanor.wisepad.sdk.view.cashorbanksale;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cash or bank sale: gateway errors with empty text leave the sale screen open. */
@RunWith(RobolectricTestRunner.class)
public class SaleActivityBaseTest {

    @Test
    public void secondEmptyErrorKeepsTheScreenOpen() {
        // Only create() is run, so the handler is exercised without the screen being started or
        // resumed.
        SaleActivityBase activity = Robolectric.buildActivity(SaleActivityBase.class).create().get();

        for (int i = 0; i < 2; i++) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putString("httperror", "");
            message.setData(data);
            // handleMessage is called directly rather than posted, so each message is fully
            // handled before the next one and before the assertion.
            activity.threadErrorHandler.handleMessage(message);
        }

        assertFalse(activity.isFinishing());
    }
}
