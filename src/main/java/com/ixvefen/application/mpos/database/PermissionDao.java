/*
 * Reads and writes permission data in the local database through the DatabaseHelper singleton:
 * active role-to-permission mappings, active user-to-permission mappings and the permissions table
 * itself. The read methods query with placeholder arguments and copy every column of each row into
 * a Permission by column name. They always close the cursor in a finally block. Errors are logged
 * rather than thrown, so callers get an empty list, false or null instead of an exception.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Role Permission Mappings database
 */
public class PermissionDao
{
	/**
	 * Log tag for the warnings from the read methods; the write methods log under a fixed
	 * "Exception" tag instead.
	 */
	private static final String TAG = "com.ixvefen.application.mpos.database.bh";

	/**
	 * Get's permissions mapped to role id
	 * 
	 * @param roleID
	 * @return list of permissions
	 */
	public static List<Permission> getPermissionsForRole(int roleID)
	{
		Cursor cursor = null;
		List<Permission> permissions = new ArrayList<Permission>();
		try {
			// Both filters are bound as strings: a roleID of 5 becomes the arguments "5" and "1",
			// so only active mappings for role 5 match.
			cursor = DatabaseHelper
					.getsInstance(QBApp.getInstance())
					.query("rolePermissionsMapping", null,
							"roleID = ? AND " + "isActive = ?",
							new String[]{roleID + "", "1"}, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				// Column names are read from the table itself, so a column added to
				// rolePermissionsMapping is passed to setField without changes here.
				List<String> columnNames = DatabaseHelper
						.getsInstance(QBApp.getInstance()).getColumnNames(
								"rolePermissionsMapping");
				while (cursor.moveToNext()) {
					Permission permission = new Permission();
					for (String columnName : columnNames) {
						permission.setField(columnName, cursor.getString(
								cursor.getColumnIndex(columnName)));
					}
					permissions.add(permission);
				}
			}
		} catch (Exception e) {
			// An exception part way through the loop returns the rows already added, so a partial
			// list is possible.
			ErrorHelper.LogW(TAG, e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return permissions;
	}

	/**
	 * Has the given user an active mapping for the given "permissionID"
	 * 
	 * @param storeUserIDInt
	 * @param permissionID
	 * @return true for valid permission else false
	 */
	public static boolean isPermissionsForUserID(int storeUserIDInt,
			int permissionID)
	{
		boolean isPermissionAvailable = false;
		Cursor cursor = null;
		try {
			// Existence check only: any active row for this user and permission yields true,
			// including duplicates, and no columns are read.
			cursor = DatabaseHelper
					.getsInstance(QBApp.getInstance())
					.query("usersPermissionsMapping",
							null,
							"isActive = ? AND " + "userID = ? AND "
									+ "permissionID = ?",
							new String[]{"1", storeUserIDInt + "",
									permissionID + ""}, null);
			if (cursor != null && (cursor.getCount() > 0)) {
				isPermissionAvailable = true;
			}
		} catch (Exception e) {
			// A failed query leaves the flag false, so an error reads the same as having no
			// permission.
			ErrorHelper.LogW(TAG, e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isPermissionAvailable;
	}

	public static List<Permission> getPermissionsList()
	{
		Cursor cursor = null;
		List<Permission> permissions = new ArrayList<Permission>();
		try {
			// Returns every active permission regardless of role, unlike getPermissionsForRole.
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
					"permissions", null, "isActive = ? ",
					new String[]{"1"}, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				List<String> columnNames = DatabaseHelper.getsInstance(
						QBApp.getInstance()).getColumnNames(
						"permissions");
				while (cursor.moveToNext()) {
					Permission permission = new Permission();
					for (String columnName : columnNames) {
						permission.setField(columnName, cursor.getString(
								cursor.getColumnIndex(columnName)));
					}
					permissions.add(permission);
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW(TAG, e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return permissions;
	}

	/**
	 * Stores role-permission mapping to DB
	 * 
	 * @param roleID
	 */
	public static void insertRolePermissionMapping(int roleID, int permissionID,
			String permissionName, String displayName,
			String permissionDescription)
	{

		try {
			// No isActive value is put here, while getPermissionsForRole only matches isActive =
			// 1, so whether the new row is returned depends on how the table fills that column.
			ContentValues values = new ContentValues();
			values.put("permissionID", permissionID);
			values.put("roleID", roleID);
			values.put("permissionName", permissionName);
			values.put("displayName", displayName);
			values.put("permissionDescription", permissionDescription);

			DatabaseHelper.getsInstance(QBApp.getInstance()).insert(
					"rolePermissionsMapping", values);
		} catch (Exception e) {
			// Failures are logged with the message only and not rethrown, so the caller cannot
			// tell the insert failed.
			ErrorHelper.LogD("Exception", e.getMessage());
		}

	}

	/**
	 * removes role-permission mapping from DB
	 * 
	 * @param roleID
	 */
	public static void removeRolePermissionMapping(int roleID)
	{

		try {

			// Deletes every row for the role, active or not; calling this and then inserting each
			// mapping replaces the role's whole set.
			DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
					"rolePermissionsMapping",
					"roleID = ? ",
					new String[]{roleID + ""});

		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	public static Permission getPermission(String permissionName)
	{
		Cursor cursor = null;
		Permission permission = null;
		try {
			// Matches by name with no isActive filter, so an inactive permission is still
			// returned.
			cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
					"permissions", null, "permissionName = ?",
					new String[]{permissionName}, null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				List<String> columnNames = DatabaseHelper.getsInstance(
						QBApp.getInstance()).getColumnNames(
						"permissions");
				// Only the first matching row is read
				cursor.moveToNext();
				permission = new Permission();
				for (String columnName : columnNames) {
					// Unlike the list methods, each value passes through StringUtils.checkNull
					// before setField.
					permission.setField(columnName, StringUtils
							.checkNull(cursor.getString(cursor
									.getColumnIndex(columnName))));
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogW(TAG, e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Null when no row matches or the query fails, so callers must check for null.
		return permission;
	}
}
