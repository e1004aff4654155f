/*
 * Completes the receipt upload with the bare reply "false", and checks that the listener receives
 * a data store with status false and error number 100.
 */
package sdk.mswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mivanor.wisepad.sdk.data.MSDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The card sale receipt upload: how the gateway's reply reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardSaleReceiptTaskTest {

    @Test
    public void bareFalseReplyIsReportedAsTheServersRefusal() {
        // A one-element array lets the lambda record the result, since a lambda can capture only
        // effectively final locals.
        MSDataStore[] received = new MSDataStore[1];
        CardSaleReceiptTask task = new CardSaleReceiptTask(RuntimeEnvironment.getApplication(),
                data -> received[0] = data);

        task.onRequestComplete("false", "", "");
        // The main looper is idled so that any result posted to it reaches the listener before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(received[0].getResponseStatus());
        assertEquals(100, received[0].getErrorNo());
    }
}
