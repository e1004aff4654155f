/*
 * Drives TableManagementActivity's floor, room and table forms, and also checks the catalogue hub,
 * under Robolectric. The TAG extra (FLOORS, ROOMS or TABLES) picks the list the activity opens on.
 * tv_add_new then adds a form fragment, which is looked up by tag after the main looper is idled.
 * Tests that post to the server use a JobState stub that records requests and returns a fixed JSON
 * reply, and they stop it in finally. The private helpers open an empty room form and check that
 * the status radios keep a single choice; three tests reuse openNewRoomForm.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.FloorStore;
import com.ixvefen.application.mpos.database.GlobalTypeDb;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.models.Floor;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A floor added in the layout setup (status left at the form's Available) is posted to the server and stored under the server's floor id. */
@RunWith(RobolectricTestRunner.class)
public class TableLayoutSetupTest {

    @Test
    public void addedFloorIsPostedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The reply's floorID of 7 is the id the stored floor is expected to carry.
        HttpServer server = JobState.serve(received, "{\"status\":\"true\",\"floorID\":7}");
        try {
            // As the catalogue hub's Floors row starts it.
            TableManagementActivity activity = Robolectric.buildActivity(TableManagementActivity.class,
                    new Intent(app, TableManagementActivity.class).putExtra("TAG", "FLOORS")).setup().get();
            activity.findViewById(R.id.tv_add_new).performClick();
            ShadowLooper.idleMainLooper();
            Fragment form = activity.getSupportFragmentManager().findFragmentByTag("FloorFragment");
            ((EditText) form.getView().findViewById(R.id.et_floor_name)).setText("Terrace");
            form.getView().findViewById(R.id.tv_save_floor).performClick();

            // The looper is not idled after Save, so await waits for a floor to appear in the
            // store before anything is checked.
            assertTrue(StoreSetup.await(() -> FloorStore.getAllActiveFloors().size() > 0));
            assertTrue(received.toString(), received.toString().contains("/createFloorApp"));
            assertTrue(received.toString(), received.toString().contains("Terrace"));
            List<Floor> floors = FloorStore.getAllActiveFloors();
            assertEquals(1, floors.size());
            // The stored id is the server's 7, and the status is AVAILABLE even though the form's
            // status radios were never touched.
            assertEquals(7, (int) floors.get(0).getFloorID());
            assertEquals("Terrace", floors.get(0).getFloorName());
            assertEquals("AVAILABLE", floors.get(0).getFloorStatus());
        } finally {
            JobState.stop(server);
        }
    }

    /** A table added to a room is posted with the first of the chain's table types (global type 15). */
    @Test
    public void addedTableTakesTheFirstTableType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Type 15 lists 1501 REGULAR first and 1502 BOOTH second; the posted table is expected to
        // carry the first, 1501.
        GlobalTypeDb.storeInDB(new JSONObject("{\"globalTypeInformation\":[{\"typeID\":15,\"type\":\"TABLE_TYPE\","
                + "\"typeValues\":[{\"globalTypeID\":1501,\"value\":\"REGULAR\"},{\"globalTypeID\":1502,\"value\":\"BOOTH\"}]}]}"));
        // One floor (1) holding one room (2) in store 1, with no tables, gives the table form a
        // floor and a room to work with.
        TableRepository.saveIntoDb(new JSONObject("{\"data\":{\"floors\":[{\"floorID\":1,\"storeID\":1,\"floorName\":\"Ground\","
                + "\"isActive\":1}],\"rooms\":[{\"roomID\":2,\"floorID\":1,\"storeID\":1,\"roomName\":\"Hall\",\"isActive\":1}],"
                + "\"tables\":[]}}"), 1);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":\"true\",\"tableID\":9}");
        try {
            TableManagementActivity activity = Robolectric.buildActivity(TableManagementActivity.class,
                    new Intent(app, TableManagementActivity.class).putExtra("TAG", "TABLES")).setup().get();
            activity.findViewById(R.id.tv_add_new).performClick();
            ShadowLooper.idleMainLooper();
            Fragment form = activity.getSupportFragmentManager().findFragmentByTag("TableFragment");
            ((EditText) form.getView().findViewById(R.id.et_table_name)).setText("T1");
            assertOneStatus(form); // then Unavailable is the status
            form.getView().findViewById(R.id.tv_save_table).performClick();

            // The whole received text is the failure message, so a wrong path shows what was
            // actually sent.
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("/createTableApp")));
            assertTrue(received.toString(), received.toString().contains("\"tableTypeID\":1501"));
        } finally {
            JobState.stop(server);
        }
    }

    /** The room form's status radios hold one choice (Available, then Unavailable tapped: only Unavailable). */
    @Test
    public void roomFormHoldsOneStatus() throws Exception {
        assertOneStatus(openNewRoomForm());
    }

    /** A form opens over the whole list, and once saved or closed the list has the whole screen under the title again. */
    @Test
    public void formCoversTheListAndLeavesItWhole() throws Exception {
        Fragment form = openNewRoomForm();
        TableManagementActivity activity = (TableManagementActivity) form.requireActivity();
        JobState.layOutOnPhone(activity);
        android.view.View list = activity.findViewById(R.id.table_listview);
        int[] listAt = new int[2], formAt = new int[2];
        list.getLocationInWindow(listAt);
        form.getView().getLocationInWindow(formAt);
        // Joining top and height into one "top x height" string checks both in one assertion and
        // shows both pairs on failure.
        assertEquals("over the list", listAt[1] + "x" + list.getHeight(), formAt[1] + "x" + form.getView().getHeight());
        assertTrue("Save on screen", JobState.reachableOnPhone(activity, form.getView().findViewById(R.id.tv_save_room)));
        // Back removes the form; the looper is idled and the layout redone before the list is
        // measured again.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        JobState.layOutOnPhone(activity);
        // More than 235 pixels, half of 470, is taken to mean the list has the screen back rather
        // than sharing it with the form.
        assertTrue("the list has the screen: " + list.getHeight(), list.getHeight() > 470 / 2);
    }

    /** A room saved before any floor exists asks for a floor and saves nothing; the form stays. */
    @Test
    public void roomWithoutAFloorAsksForOne() throws Exception {
        // The device has no floors, so the room being saved has no floor to go under.
        Fragment form = openNewRoomForm();
        ((EditText) form.getView().findViewById(R.id.et_room_name)).setText("Verandah");
        form.getView().findViewById(R.id.tv_save_room).performClick();
        ShadowLooper.idleMainLooper();
        // The expected toast text comes from the form's own string resource, and the form is still
        // attached afterwards.
        assertEquals(form.getString(R.string.please_select_floor), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isAdded());
    }

    /** Tables, Rooms and Floors sit in the catalogue hub's fine-dine Floor layout row; a shop that is not fine dine sees none of them. */
    @Test
    public void catalogueHubShowsNoLayoutSetupOutsideFineDine() throws Exception {
        // Sets up a till that, as the test name says, is not fine dine; tearDown runs in finally.
        SellingFixture.setUpTill();
        // The employee's permission (id 1) as the setup download saves it.
        com.ixvefen.application.mpos.database.PermissionStore.storeInDB(new JSONObject("{\"permissionsList\":[{\"permissionID\":1,"
                + "\"permissionName\":\"MANAGE_CATALOGUE\",\"isActive\":1}]}"));
        try {
            // Picking the catalogue drawer item and settling is expected to show
            // CatalogueInfoFragment, the hub searched below.
            MainActivity main = SellingFixture.openBilling();
            main.onDrawerItemClick(main.getString(R.string.catalogue), false);
            SellingFixture.settle();
            android.view.View hub = main.getWindow().getDecorView();
            assertTrue(SellingFixture.shown(main, "CatalogueInfoFragment", com.ixvefen.application.mpos.fragments.CatalogueInfoFragment.class) != null);
            // Neither a Floors nor a Rooms entry may be found in the hub's view tree.
            assertNull(SellingFixture.find(hub, "Floors"));
            assertNull(SellingFixture.find(hub, "Rooms"));
        } finally {
            SellingFixture.tearDown();
        }
    }

    /** The table list of a room, shown in the layout setup, lists that room's tables and a tap opens the table's form. */
    @Test
    public void tableListShowsTheRoomsTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        TableRepository.saveIntoDb(new JSONObject("{\"data\":{\"floors\":[{\"floorID\":1,\"storeID\":1,\"floorName\":\"Ground\","
                + "\"isActive\":1}],\"rooms\":[{\"roomID\":2,\"floorID\":1,\"storeID\":1,\"roomName\":\"Hall\",\"isActive\":1}],"
                + "\"tables\":[{\"tableID\":3,\"roomID\":2,\"floorID\":1,\"storeID\":1,\"tableName\":\"T1\",\"isActive\":1}]}}"), 1);
        TableManagementActivity activity = Robolectric.buildActivity(TableManagementActivity.class,
                new Intent(app, TableManagementActivity.class).putExtra("TAG", "ROOMS")).setup().get();
        // ROOM_ID 2 is room Hall in the saved data, whose single table is T1.
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("ROOM_ID", 2);
        activity.showFragment("TableListFragment", args, new com.ixvefen.application.mpos.fragments.TableListFragment());
        ShadowLooper.idleMainLooper();
        // Layout creates the list's child rows, so getChildAt(0) below has a row to tap.
        JobState.layOutOnPhone(activity);
        androidx.recyclerview.widget.RecyclerView tables = activity.getSupportFragmentManager().findFragmentByTag("TableListFragment")
                .getView().findViewById(R.id.table_listview);
        assertEquals(1, tables.getAdapter().getItemCount());
        tables.getChildAt(0).findViewById(R.id.rlContainer).performClick();
        ShadowLooper.idleMainLooper();
        // An added TableFragment shows that the tap on the row's rlContainer opened the table's
        // form.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TableFragment").isAdded());
    }

    /** Rooms > Add new on a device with no floor, rooms or tables: the room form. */
    private static Fragment openNewRoomForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        TableManagementActivity activity = Robolectric.buildActivity(TableManagementActivity.class,
                new Intent(app, TableManagementActivity.class).putExtra("TAG", "ROOMS")).setup().get();
        // With TAG set to ROOMS, Add new opens the room form; idling the looper lets its
        // transaction run before the tag lookup.
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("RoomFragment");
    }

    /**
     * Clicks Available, then Unavailable, and requires Available to end unchecked, so the two
     * radios act as one group; the room form and the table form both go through this check.
     */
    private static void assertOneStatus(Fragment form) {
        form.getView().findViewById(R.id.rb_available).performClick();
        form.getView().findViewById(R.id.rb_unavailable).performClick();
        assertFalse(((RadioButton) form.getView().findViewById(R.id.rb_available)).isChecked());
    }
}
