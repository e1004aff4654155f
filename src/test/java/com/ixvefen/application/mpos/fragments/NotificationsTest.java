/*
 * Drives a push message through the GCM listener service into the list read through Notification2,
 * then through the home screen's hand-off to the billing screen. There the notification inbox
 * lists the message and shows it in a dialog when its row is tapped. The first test pushes before
 * any screen exists and follows the intents the home screen starts. The second opens the inbox
 * while the list is empty, pushes afterwards and then calls the inbox's refresh itself. Each test
 * begins with SellingFixture.setUpTill, and tearDown runs after every test.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.gcm.GcmMessageListener;
import com.ixvefen.application.mpos.models.Notification2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A normal push is kept in the inbox; the billing screen opened from the notification shows it, and
 * opening it shows the message and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so whatever SellingFixture.setUpTill
        // prepared is undone before the next test's own setup.
        SellingFixture.tearDown();
    }

    @Test
    public void pushedMessageIsListedAndMarkedReadWhenOpened() throws Exception {
        SellingFixture.setUpTill();
        Bundle push = new Bundle();
        push.putString("notificationType", "NORMAL");
        push.putString("title", "Price update");
        push.putString("message", "Tea is 130 from Monday");
        // Builds and creates the listener as Android would start the service, then hands it the
        // bundle directly; afterwards exactly one entry must exist.
        Robolectric.buildService(GcmMessageListener.class).create().get().onMessageReceived("12345", push);
        assertEquals(1, Notification2.getNotificationList().size());
        // A freshly received message starts unread; the last assertion checks that this same entry
        // turns read once it is opened.
        assertFalse(Notification2.getNotificationList().get(0).getReadStatus());

        // The system notification opens the home screen with type 4, which hands it on to the billing screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra("message", "Tea is 130 from Monday").putExtra("type", 4)).setup().get();
        // Started activities queue up on the shadow, and this loop drains them one by one until
        // the billing screen's intent turns up. If none matches, next ends as null and the
        // assertion below fails with its message.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = Shadows.shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("the home screen opens no billing screen", next);
        // The intent the home screen built is handed on as is, so the billing screen starts with
        // the extras the home screen put on it.
        MainActivity activity = SellingFixture.openBilling(next);
        // The inbox opens 200 ms after start.
        SellingFixture.settle();
        // Looks the fragment up by the localized notifications title and casts it to the inbox
        // type; null means the inbox was never shown.
        NotificationFragment inbox = SellingFixture.shown(activity, activity.getString(R.string.notifications),
                NotificationFragment.class);
        assertNotNull(inbox);
        RecyclerView list = inbox.getView().findViewById(R.id.notification_listview);
        // A RecyclerView creates no row views until it is measured and laid out; an exact 800 by
        // 800 size gives room for the first row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        View row = list.getChildAt(0);
        assertEquals("Price update", ((TextView) row.findViewById(R.id.no_title)).getText().toString());
        // Tapping the row's content area opens the message; idling the main looper runs the posted
        // work, so the dialog exists before it is read.
        row.findViewById(R.id.content_layout).performClick();
        ShadowLooper.idleMainLooper();

        // Reads the most recent dialog Robolectric recorded, which is the one the tap opened.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tea is 130 from Monday", shadowMessage(shown));
        assertTrue(Notification2.getNotificationList().get(0).getReadStatus());
    }

    @Test
    public void messageArrivingInAnEmptyInboxIsListed() throws Exception {
        SellingFixture.setUpTill();
        // Opens the billing screen straight with type 4 and no message, so the inbox shows while
        // the notification list is still empty.
        MainActivity activity = SellingFixture.openBilling(new Intent().putExtra("type", 4));
        SellingFixture.settle();
        NotificationFragment inbox = SellingFixture.shown(activity, activity.getString(R.string.notifications),
                NotificationFragment.class);
        assertNotNull(inbox);

        Bundle push = new Bundle();
        push.putString("notificationType", "NORMAL");
        push.putString("title", "Price update");
        push.putString("message", "Tea is 130 from Monday");
        Robolectric.buildService(GcmMessageListener.class).create().get().onMessageReceived("12345", push);
        // Calls the inbox's refresh directly once the message is stored, then settles so any
        // adapter set during that refresh is attached before the checks.
        inbox.receivedNotifications();
        SellingFixture.settle();

        RecyclerView list = inbox.getView().findViewById(R.id.notification_listview);
        // An inbox that never had a message may hold no adapter at all, so its presence is
        // checked, with a message, before the count is read.
        assertNotNull("no list is shown for the new message", list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static String shadowMessage(AlertDialog dialog) {
        // String.valueOf turns a null message into the text "null", so a dialog without a message
        // fails the equality check with a readable value instead of throwing.
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
