/*
 * Robolectric tests of UsersActivity's user and role screens. Each test sets up the device with
 * JobState.setUpDevice and stores the roles it needs through RoleStore before building the
 * activity, because the screens read those stores as they open. The add and edit tests point the
 * app at a local HTTP server. The add test captures raw requests in a StringBuilder and returns a
 * fixed reply, while the edit test runs a record-keeping backend. Both then poll the device store,
 * draining the main looper between sleeps, until the server's answer has been applied. The other
 * tests check layout at phone size, survival of a rotation, closing the role picker, field labels
 * and saving a role's permissions.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.fragments.AddUserFragment;
import com.ixvefen.application.mpos.fragments.PermissionFragment;
import com.ixvefen.application.mpos.models.Employee;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A user added in AddUserFragment with a role is posted to the server and, once created, stored. */
@RunWith(RobolectricTestRunner.class)
public class AddUserTest {

    @Test
    public void addedUserIsPostedAndStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Stores one active role, ID 4, the same ID the form is told was picked at 216.
        RoleStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("roleID", 4).put("roleName", "Cashier").put("displayName", "Cashier").put("isActive", 1))));
        StringBuilder received = new StringBuilder();
        // The local server appends each request it receives to received and answers with this
        // body. The user ID 7 in the reply is the ID the loop below waits for, so the stored
        // employee is looked up under the server's ID.
        HttpServer server = JobState.serve(received, "{\"user\":7,\"password\":\"stored-hash\"}");
        try {
            UsersActivity activity = Robolectric.buildActivity(UsersActivity.class,
                    new Intent(app, UsersActivity.class)).setup().get();
            // Passing null opens an empty form for a new user; the edit test passes a stored
            // employee instead.
            activity.showAddUserFragment(null);
            ShadowLooper.idleMainLooper();
            // The form is reached through its fragment's tag, because the test needs the fragment
            // itself to call onCategorySelection.
            AddUserFragment fragment = (AddUserFragment) activity.getSupportFragmentManager().findFragmentByTag("AddUserFragment");
            View form = fragment.requireView();
            ((EditText) form.findViewById(R.id.et_user_name)).setText("ravi");
            ((EditText) form.findViewById(R.id.et_first_name)).setText("Ravi");
            ((EditText) form.findViewById(R.id.et_user_email)).setText("ravi@example.com");
            ((EditText) form.findViewById(R.id.et_user_mobile)).setText("9812345678");
            ((EditText) form.findViewById(R.id.et_password)).setText("secret12");
            ((EditText) form.findViewById(R.id.et_confirm_password)).setText("secret12");
            fragment.onCategorySelection(4, "Cashier"); // what the role picker reports
            form.findViewById(R.id.user_save).performClick();
            // The post runs on an AsyncTask; its answer comes back through the main looper.
            for (int i = 0; i < 600 && EmployeeStore.getSelectedEmployeeByUserID(7) == null; i++) {
                // Up to 600 rounds of 50 ms, about 30 s. Each round idles the main looper so the
                // task's result callback can run and store the employee.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            // received holds the raw request text, so the path and the JSON fields are matched as
            // plain substrings.
            assertTrue(received.toString(), received.toString().contains("/addUser"));
            assertTrue(received.toString(), received.toString().contains("\"userName\":\"ravi\""));
            // No gender was tapped: the form starts at Male, as setSelectedGender("") means.
            assertTrue(received.toString(), received.toString().contains("\"gender\":\"Male\""));
            // The stored row must carry the user name typed into the form and the role ID passed
            // at 216.
            Employee stored = EmployeeStore.getSelectedEmployeeByUserID(7);
            assertNotNull(stored);
            assertEquals("ravi", stored.getUserName());
            assertEquals(4, stored.getRoleID());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running for the
            // tests that follow.
            JobState.stop(server);
        }
    }

    /**
     * At phone size (real fonts) the user list under the Users/Roles rows has room for two users' rows (it had 23 px),
     * and the Roles and permissions row, tapped as a finger does, opens the roles page (the list lay over the row and
     * took the tap).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userListHasRoomOnAPhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        RoleStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("roleID", 1).put("roleName", "Admin").put("displayName", "Admin").put("isActive", 1))));
        // Only one role, Admin, is stored for this test.
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class, new Intent(app, UsersActivity.class)).setup().get();
        activity.showUserListFragment();
        ShadowLooper.idleMainLooper();
        // Lays the activity out at phone size with JobState.layOutOnPhone, so the heights compared
        // below come from a real layout pass.
        JobState.layOutOnPhone(activity);
        android.widget.ListView users = activity.findViewById(R.id.modifier_listview);
        // Needs at least one row in the list, since getChildAt(0) returns null otherwise. The list
        // must be at least twice that row's height.
        assertTrue(users.getHeight() >= 2 * users.getChildAt(0).getHeight());
        // The tap goes through JobState.tapOnPhone, not performClick, so the view lying on top at
        // that spot takes the touch, as it would with a finger.
        JobState.tapOnPhone(activity, activity.findViewById(R.id.layout_roles));
        ShadowLooper.idleMainLooper();
        // The roles page counts as open when a fragment tagged RolesListFragment is present.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RolesListFragment"));
    }

    /** The roles page survives the screen turning and still lists the role (its search field, restoring its text, threw). */
    @Test
    public void rolesPageSurvivesARotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        RoleStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("roleID", 1).put("roleName", "Admin").put("displayName", "Admin").put("isActive", 1))));
        ActivityController<UsersActivity> controller = Robolectric.buildActivity(UsersActivity.class,
                new Intent(app, UsersActivity.class)).setup();
        controller.get().showRolesListFragment();
        ShadowLooper.idleMainLooper();
        // recreate tears down the activity and rebuilds it from its saved state, and
        // controller.get() then returns the new instance.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        // The fragment is looked up again by tag because the one from before recreate is gone.
        android.widget.ListView roles = controller.get().getSupportFragmentManager().findFragmentByTag("RolesListFragment")
                .requireView().findViewById(R.id.modifier_listview);
        // One entry, the Admin role stored at 265.
        assertEquals(1, roles.getAdapter().getCount());
    }

    /** The role picker's Done closes it, keeping the role shown (it had no tap target). */
    @Test
    public void rolePickerDoneCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class, new Intent(app, UsersActivity.class)).setup().get();
        activity.showAddUserFragment(null);
        ShadowLooper.idleMainLooper();
        // Tapping the roles row on the empty form opens the role picker as a dialog, which
        // getLatestDialog then returns.
        activity.getSupportFragmentManager().findFragmentByTag("AddUserFragment").requireView().findViewById(R.id.layout_roles).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.filter_done).performClick();
        assertFalse(picker.isShowing());
    }

    /** Each boxed field of the empty form shows one label ("Name" lay over "Last name", "Mobile" over "User mobile", ...). */
    @Test
    public void eachFieldShowsOneLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class, new Intent(app, UsersActivity.class)).setup().get();
        activity.showAddUserFragment(null);
        ShadowLooper.idleMainLooper();
        // JobState.doubleLabels gives an empty string when no field shows two labels. Anything
        // else fails the assertion and shows the offending text.
        assertEquals("", JobState.doubleLabels(activity.getSupportFragmentManager().findFragmentByTag("AddUserFragment").requireView()));
    }

    /** An edited user is saved by the server (the replacement backend), then on the device. */
    @Test
    public void editedUserIsSavedByTheServerThenStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The helper is kept so the owner can be marked logged in at 317.
        DatabaseHelper helper = JobState.setUpDevice(app);
        RoleStore.storeInDB(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("roleID", 1).put("roleName", "Admin").put("displayName", "Admin").put("isActive", 1))
                .put(new JSONObject().put("roleID", 4).put("roleName", "Cashier").put("displayName", "Cashier").put("isActive", 1))));
        // This employee is stored on the device and also given to the backend, so both sides start
        // from the same record.
        JSONObject ravi = new JSONObject().put("ID", 2).put("userName", "ravi").put("firstName", "Ravi").put("lastName", "")
                .put("phone", "9812345678").put("phoneCode", "91").put("email", "ravi@example.com").put("gender", "Male")
                .put("roleID", 4).put("chainID", 1).put("storeList", "1").put("isActive", 1).put("permissions", "");
        EmployeeStore.storeInDB(new JSONObject().put("employeesList", new JSONArray().put(new JSONObject()
                .put("ID", 1).put("userName", "owner").put("firstName", "Asha").put("roleID", 1).put("chainID", 1)
                .put("storeList", "1").put("isActive", 1).put("permissions", "")).put(ravi)));
        // Same call TestDevice.setUp makes when loggedIn is true, for the owner user.
        helper.updateUserStatus("owner");
        server.Backend backend = new server.Backend();
        // The backend gets a separate object parsed from ravi's text, so its record and the
        // device's JSON never share one instance.
        backend.records.put("employees", new JSONObject(ravi.toString()), "ID");
        // The value start returns is set as HttpClient.SERVER_PROPERTY, so the app's requests
        // reach this backend for the rest of the test.
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        try {
            UsersActivity activity = Robolectric.buildActivity(UsersActivity.class,
                    new Intent(app, UsersActivity.class)).setup().get();
            // Passing the stored employee opens the form already filled, so saving it edits that
            // user rather than adding a new one.
            activity.showAddUserFragment(EmployeeStore.getSelectedEmployeeByUserID(2));
            ShadowLooper.idleMainLooper();
            View form = activity.getSupportFragmentManager().findFragmentByTag("AddUserFragment").requireView();
            ((EditText) form.findViewById(R.id.et_last_name)).setText("Kumar");
            form.findViewById(R.id.user_save).performClick();
            // The loop polls the device copy until its last name reads Kumar, at most 600 rounds
            // of 50 ms.
            for (int i = 0; i < 600 && !"Kumar".equals(EmployeeStore.getSelectedEmployeeByUserID(2).getLastName()); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            // The backend's record is checked first, to show the server saved the change and not
            // only the device.
            assertEquals("Kumar", backend.records.first("employees", "ID", 2).getString("lastName"));
            assertEquals("Kumar", EmployeeStore.getSelectedEmployeeByUserID(2).getLastName());
        } finally {
            // The property is cleared in finally so later tests do not send requests to a stopped
            // backend.
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /** A role's permissions, saved and accepted by the server, are still the role's on the device. */
    @Test
    public void savedRolePermissionsStayOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Role 4 carries two nested permissions, IDs 11 and 12, so the count expected afterwards
        // is 2.
        RoleStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("roleID", 4).put("roleName", "Cashier").put("displayName", "Cashier").put("isActive", 1)
                .put("permissions", new JSONArray()
                        .put(new JSONObject().put("permissionID", 11).put("permissionName", "REFUND").put("isActive", 1))
                        .put(new JSONObject().put("permissionID", 12).put("permissionName", "VOID").put("isActive", 1))))));
        UsersActivity activity = Robolectric.buildActivity(UsersActivity.class,
                new Intent(app, UsersActivity.class)).setup().get();
        // The role is read back with RoleStore.getUserRole(4) and handed to the permission screen.
        activity.showPermissionFragment(RoleStore.getUserRole(4));
        // Idling commits the fragment transaction, so the PermissionFragment tag lookup that
        // follows finds it.
        ShadowLooper.idleMainLooper();
        // what UsersActivity does once the server accepts the role's permissions
        ((PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionFragment")).updatePermissionInDB();
        // old: the role's rows were removed and then only updated, so none were left
        assertEquals(2, PermissionDao.getPermissionsForRole(4).size());
    }
}
