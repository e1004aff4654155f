/*
 * Tests the edit flow of RemarksActivity. One stored VOID remark is seeded, and a local server
 * answers the remark-list path with two remarks and every other path with status true. The test
 * adds a second remark row, saves, and waits until the store has held two remarks for a while. It
 * then checks what the server received for the update and the refetch, the store's count and the
 * list's children. TYPES is spliced into both the seed and the server reply so the remark type
 * matches in both.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Remarks: a remark added to a downloaded remark type in RemarksActivity is posted with the type's other
 * remarks; the remarks are then fetched again and stored, and the screen lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarksTest {

    /**
     * The JSON fragment has no outer braces; the callers wrap it with an opening brace and append
     * the data array.
     */
    private static final String TYPES = "\"remarkTypes\":[{\"value\":\"VOID\",\"printName\":\"Void reasons\"}]";

    @Test
    public void addedRemarkIsPostedAndRefetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        RemarkStore.storeInDB(new JSONObject("{" + TYPES + ",\"data\":[{\"remarkType\":\"Void reasons\","
                + "\"remarkTypeVal\":\"VOID\",\"remark\":\"Wrong item\",\"isActive\":1}]}"));
        StringBuilder received = new StringBuilder();
        // The reply depends on the path: the fetch ending in getRemarksApp gets both remarks, and
        // any other path, such as the update, gets status true.
        HttpServer server = JobState.serve(received, path -> path.endsWith("/getRemarksApp") ? "{" + TYPES + ",\"data\":["
                + "{\"remarkType\":\"Void reasons\",\"remarkTypeVal\":\"VOID\",\"remark\":\"Wrong item\",\"isActive\":1},"
                + "{\"remarkType\":\"Void reasons\",\"remarkTypeVal\":\"VOID\",\"remark\":\"Damaged\",\"isActive\":1}]}"
                : "{\"status\":true}");
        try {
            RemarksActivity activity = Robolectric.buildActivity(RemarksActivity.class,
                    new Intent(app, RemarksActivity.class)).setup().get();
            // The one downloaded type shows as one group.
            assertEquals("the downloaded type is listed", 1, list(activity).getGroupCount());
            // The method is called directly, the same way the group's edit icon calls it.
            activity.onEditClick("Void reasons", "VOID"); // the group's edit icon
            // Idling lets the edit form's fragment transaction finish before the form is looked
            // up.
            ShadowLooper.idleMainLooper();
            View form = activity.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
            ViewGroup rows = form.findViewById(R.id.edit_remarks_container);
            // The form opens with one row per stored remark, here one.
            assertEquals(1, rows.getChildCount());
            // Add on the first row appends the second row, which gets the new text.
            rows.getChildAt(0).findViewById(R.id.remarks_add).performClick();
            ((EditText) rows.getChildAt(1).findViewById(R.id.et_remarks)).setText("Damaged");
            form.findViewById(R.id.tv_save).performClick();
            // The save stores the remarks, then fetches them again (the store is emptied and refilled): wait until
            // the two hold for half a second.
            for (int i = 0, stable = 0; i < 200 && stable < 10; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                // The counter resets whenever the count is not 2, so a brief 2 while the store is
                // emptied and refilled cannot end the wait early; ten passes in a row means half a
                // second, and the loop stops after 200 passes either way.
                stable = RemarkStore.getRemarkList("VOID").size() == 2 ? stable + 1 : 0;
            }

            String sent = received.toString();
            // received records each path followed by a space and its body, which is the shape this
            // check looks for.
            assertTrue(sent, sent.contains("/updateRemarkApp {\"remarkList\":["));
            assertTrue(sent, sent.contains("\"remark\":\"Wrong item\"") && sent.contains("\"remark\":\"Damaged\""));
            assertTrue(sent, sent.contains("/getRemarksApp"));
            assertEquals(2, RemarkStore.getRemarkList("VOID").size());
            // Group 0 must now list both remarks.
            assertEquals(2, list(activity).getChildrenCount(0));
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * The adapter is looked up on each call so the check sees whatever the list holds after the
     * refresh.
     */
    private static ExpandableListAdapter list(RemarksActivity activity) {
        return ((ExpandableListView) activity.findViewById(R.id.remarks_list)).getExpandableListAdapter();
    }
}
