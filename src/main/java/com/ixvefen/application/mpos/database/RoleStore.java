/*
 * Mirrors server role data into the local "roles" and "rolePermissionsMapping" tables and reads
 * active roles back as Role objects. storeInDB empties both tables first, then storeRole writes
 * each role row and hands its nested "permissions" array to storePermissions, keyed by the role's
 * roleID. Readers query only rows whose isActive is "1" and fill Role through setField, one call
 * per table column. updateRole writes back the three editable text fields.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Role;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleStore {
    public static void storeInDB(JSONObject response) throws Exception {
        // Both tables are emptied before "data" is checked, so a response without "data" leaves
        // them empty.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("roles");
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("rolePermissionsMapping");
        JSONArray jsonArray = response.optJSONArray("data");
        if (jsonArray != null) {
            storeRole(jsonArray);
        } else {
            ErrorHelper.JsonMissing("ParseEmployeeRole", "data");
        }
    }

    public static void storeRole(JSONArray jsonArray) throws Exception {
        List<String> roleColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("roles");
        for (int i = 0; i < jsonArray.length(); i++) {
            // The cast needs every element to be a JSON object; any other element throws, which
            // stops the remaining roles while rows already inserted stay.
            JSONObject role = (JSONObject) jsonArray.get(i);
            ContentValues values = new ContentValues();
            for (String roleColumn : roleColumns) {
                if (role.has(roleColumn)) {
                    values.put(roleColumn, role.getString(roleColumn));
                }
            }
            // Mappings are written before the role row. getInt accepts a number or a numeric
            // string but throws when roleID is missing, which aborts this role and those after it.
            if (role.has("permissions")) {
                storePermissions(role.getJSONArray("permissions"), role.getInt("roleID"));
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("roles", values);
        }
    }

    public static void storePermissions(JSONArray jsonArray, int roleId) {
        // Errors are logged. A bad entry is skipped and the remaining mappings for this role are
        // still written, while the role row is still inserted by the caller.
        try {
            List<String> permissionColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("rolePermissionsMapping");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject permission = (JSONObject) jsonArray.get(i);
                    ContentValues values = new ContentValues();
                    for (String permissionColumn : permissionColumns) {
                        if (permission.has(permissionColumn)) {
                            values.put(permissionColumn, permission.getString(permissionColumn));
                        }
                    }
                    // Set after the column copy, so the parent role's ID overrides any roleID
                    // present in the permission entry.
                    values.put("roleID", Integer.valueOf(roleId));
                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert("rolePermissionsMapping", values);
                } catch (Exception e) {
                    ErrorHelper.LogW("ParseEmployeeRole", e);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseEmployeeRole", e);
        }
    }

    public static Role getUserRole(int roleId) throws Exception {
        Role role = null;
        // Arguments bind as strings: roleId 7 gives {"7", "1"}. No matching active row leaves the
        // result null.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("roles", null, "roleID = ? AND isActive = ?", new String[]{"" + roleId, "1"}, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                List<String> roleColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("roles");
                // Only the first matching row is used.
                cursor.moveToNext();
                Role userRole = new Role();
                for (String roleColumn : roleColumns) {
                    // Values here go through checkNull, while the list reader below stores raw
                    // cursor strings.
                    userRole.setField(roleColumn, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(roleColumn))));
                }
                role = userRole;
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return role;
    }

    public static List<Role> getEmployeeRolesList() {
        List<Role> roleList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("roles", null, "isActive = ?", new String[]{"1"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> roleColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("roles");
                while (cursor.moveToNext()) {
                    // Rows already filtered to isActive "1" are checked again through
                    // StringUtils.parseBoolean, so the kept rows are those that method treats as
                    // true.
                    if (StringUtils.parseBoolean(cursor.getString(cursor.getColumnIndex("isActive")))) {
                        Role tempRole = new Role();
                        for (String roleColumn : roleColumns) {
                            tempRole.setField(roleColumn, cursor.getString(cursor.getColumnIndex(roleColumn)));
                        }
                        roleList.add(tempRole);
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseEmployeeRole", e);
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            // Any other Throwable closes the cursor and propagates; ordinary Exceptions are
            // logged, and the roles gathered so far are returned.
            throw throwable;
        }
        return roleList;
    }

    public static void updateRole(Role role) {
        try {
            ContentValues values = new ContentValues();
            values.put("roleName", role.getName());
            values.put("displayName", role.getDisplayName());
            values.put("roleDescription", role.getDescription());
            // Only roleName, displayName and roleDescription change; the row is matched by roleID
            // rendered as a string.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("roles", values, "roleID = ? ", new String[]{"" + role.getRoleID()});
        } catch (Exception e) {
        }
    }
}
