/*
 * Drives the queue display screen against a local ServerSocket that acts as the display device.
 * openQueueConnectedTo saves that socket's port through the settings screen. startDisplay accepts
 * a set number of connections on a background thread and records each UTF message in a shared
 * StringBuilder. The tests key digits, confirm dialogs and wait for the list to change. That
 * StringBuilder is written by the device thread under its own lock and read by the test thread,
 * which uses it both as the expected record and as the failure message. A third test checks the
 * drawer entry's height on a phone-sized layout.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The queue display's address is set on its settings screen; a token keyed in is sent to the display
 * device over a socket and, once the device takes it, listed in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueDisplayTest {

    @Test
    public void aTokenKeyedInGoesToTheDisplayAndIntoTheQueue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder shown = new StringBuilder();
        // Port 0 lets the system pick a free port on loopback, and the backlog is 1 for the single
        // expected connection; closing the socket at the end of the try makes a still-waiting
        // accept throw, which the device thread records in shown.
        try (ServerSocket display = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Exactly one message is expected, since one Add sends one token.
            Thread device = startDisplay(display, 1, shown);

            QueueDisplayActivity queue = openQueueConnectedTo(app, display);
            View root = queue.getWindow().getDecorView();

            // The two digit keys build the token 42 in the entry field, and Add sends it.
            SellingFixture.click(root, "4");
            SellingFixture.click(root, "2");
            SellingFixture.click(root, "Add");
            // Settling lets the confirmation dialog open before the test looks it up as the latest
            // dialog.
            SellingFixture.settle();
            SellingFixture.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
            ListView list = queue.findViewById(R.id.Orderqueuelist);
            // The wait polls until the list has one row; on timeout the message shows whatever the
            // device recorded so far, including any exception text.
            assertTrue(shown.toString(), StoreSetup.await(() -> list.getAdapter().getCount() == 1));

            // A single message means no ';' separator, so the record is just the ADDORDER- prefix
            // plus the token.
            assertEquals("ADDORDER-42", shown.toString());
            assertEquals("42", ((TextView) list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.Ordernumtextview)).getText().toString());
            // After a successful add, the entry field is expected to be cleared.
            assertEquals("", ((TextView) queue.findViewById(R.id.OrderNumberEditText)).getText().toString());
            // The join is bounded at five seconds so a stuck device thread cannot hang the run; by
            // now it has already read its one message.
            device.join(5000);
        }
    }

    /** Delivery confirmed for the first token goes out for that token, even when the list redraws meanwhile. */
    @Test
    public void deliveryIsSentForTheTokenWhoseDialogWasConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder shown = new StringBuilder();
        // Three connections are expected: two adds and one delivery.
        try (ServerSocket display = new ServerSocket(0, 3, InetAddress.getByName("127.0.0.1"))) {
            Thread device = startDisplay(display, 3, shown);

            QueueDisplayActivity queue = openQueueConnectedTo(app, display);
            View root = queue.getWindow().getDecorView();

            ListView list = queue.findViewById(R.id.Orderqueuelist);
            for (String token : new String[]{"42", "43"}) {
                // Each token is keyed digit by digit, so 43 becomes 4 then 3; this only works for
                // two-digit tokens.
                SellingFixture.click(root, token.substring(0, 1));
                SellingFixture.click(root, token.substring(1));
                SellingFixture.click(root, "Add");
                SellingFixture.settle();
                SellingFixture.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
                // The row count grows with each add: 1 after 42, 2 after 43.
                int count = token.equals("42") ? 1 : 2;
                assertTrue(shown.toString(), StoreSetup.await(() -> list.getAdapter().getCount() == count));
            }

            // A fresh view for row 0 is built from the adapter rather than taken from the
            // ListView's children; its status button opens the delivery confirmation.
            View first = list.getAdapter().getView(0, null, list);
            // The token is read from that row, so the final check does not depend on which token
            // the list puts first.
            String token = ((TextView) first.findViewById(R.id.Ordernumtextview)).getText().toString();
            first.findViewById(R.id.Orderstatusbutton).performClick();
            SellingFixture.settle();
            // The list draws its other row while the confirmation is open.
            list.getAdapter().getView(1, null, list);
            SellingFixture.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
            // The delete arrives on a later connection, so the test waits until it shows up in the
            // record.
            assertTrue(shown.toString(), StoreSetup.await(() -> shown.toString().contains("DELETEORDER")));

            // Messages are joined with ';', so the last one must be the delete for row 0's token;
            // for example, with 42 in row 0 the record would be
            // ADDORDER-42;ADDORDER-43;DELETEORDER-42.
            assertTrue(shown.toString(), shown.toString().endsWith("DELETEORDER-" + token));
            device.join(5000);
        }
    }

    /** The display device on this machine: it reads each of the given number of messages (kept in shown, ';' between) and answers that it has it. */
    private static Thread startDisplay(ServerSocket display, int messages, StringBuilder shown) {
        // Each pass accepts one connection, reads one writeUTF-encoded string, records it and
        // replies. A failure is recorded, and the loop moves on to the next accept.
        Thread device = new Thread(() -> {
            for (int i = 0; i < messages; i++) {
                try (Socket till = display.accept()) {
                    String message = new DataInputStream(till.getInputStream()).readUTF();
                    // StringBuilder is not thread-safe, and the test thread reads it while this
                    // thread writes.
                    synchronized (shown) {
                        // The ';' goes before every message but the first, giving A;B;C.
                        shown.append(shown.length() > 0 ? ";" : "").append(message);
                    }
                    // The reply is written only after the message is recorded, so once the app has
                    // the acknowledgement, the record already holds the message.
                    new DataOutputStream(till.getOutputStream()).writeUTF("MSGRECEIVED");
                } catch (Exception e) {
                    synchronized (shown) {
                        // The exception text goes in without a separator, so it surfaces in the
                        // assertion messages.
                        shown.append(e);
                    }
                }
            }
        });
        device.start();
        return device;
    }

    /** Opens the queue display as the drawer's Queue display item starts it and saves the display's address in its settings. */
    private static QueueDisplayActivity openQueueConnectedTo(Application app, ServerSocket display) {
        QueueDisplayActivity queue = Robolectric.buildActivity(QueueDisplayActivity.class,
                new Intent(app, QueueDisplayActivity.class)).setup().get();
        ArrayList<View> icons = new ArrayList<>();
        // The settings icon is found by its content description containing Setting, and the first
        // match is used.
        queue.getWindow().getDecorView().findViewsWithText(icons, "Setting", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icons.get(0).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // ConnectActivity from that intent itself.
        Intent started = shadowOf(queue).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), started.getComponent().getClassName());

        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, started).setup().get();
        ((EditText) connect.findViewById(R.id.addressedittext)).setText("127.0.0.1");
        ((EditText) connect.findViewById(R.id.portedittext)).setText(String.valueOf(display.getLocalPort()));
        // The save button's label turning to Change is what the test takes as the address having
        // been stored.
        SellingFixture.click(connect.getWindow().getDecorView(), "Save");
        assertEquals("Change", ((TextView) connect.findViewById(R.id.savebutton)).getText().toString());
        // Only the settings screen is finished; the queue activity stays open and is handed back
        // for the test to drive.
        connect.finish();
        return queue;
    }

    /** The drawer's Queue display entry, hidden while the queue display is off, takes no room (it left a 16 px gap). */
    @Test
    public void hiddenQueueDisplayEntryLeavesNoGap() throws Exception {
        SellingFixture.setUpTill();
        try {
            MainActivity main = SellingFixture.openBilling();
            JobState.layOutOnPhone(main);
            androidx.recyclerview.widget.RecyclerView drawer = main.findViewById(R.id.rv_drawer_list);
            View queue = null;
            // Only the children the RecyclerView has laid out are scanned, and the last one whose
            // name matches is kept; if none matches, queue stays null and the height check throws.
            for (int i = 0; i < drawer.getChildCount(); i++) {
                TextView name = drawer.getChildAt(i).findViewById(R.id.tv_nav_item_name);
                queue = name.getText().toString().equals(main.getString(R.string.queue_display)) ? drawer.getChildAt(i) : queue;
            }
            // A height of zero means the hidden entry takes no room in the drawer.
            assertEquals(0, queue.getHeight());
        } finally {
            SellingFixture.tearDown();
        }
    }
}
