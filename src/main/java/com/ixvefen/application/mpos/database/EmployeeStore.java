/*
 * Keeps a local copy of employees and their permission links in the users and
 * usersPermissionsMapping tables. storeInDB rebuilds both tables from a server JSON payload. The
 * read methods turn each users row into an Employee by looping over the users table's column
 * names, reading fingerprint as a blob and every other column as a string. Most readers also
 * attach the role through RoleStore. Every method is static and goes through the DatabaseHelper
 * singleton with no state of its own; all except storeInDB catch and log failures and return an
 * empty list, null, 0 or false.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeeStore {

    /**
     * Calls deleteTable on users first, then inserts one row per entry of employeesList plus one
     * mapping row per listed permission. If employeesList is missing, optJSONArray returns null
     * and eList.length() throws after deleteTable has run. Exceptions from getString on a missing
     * ID, isActive or permissions key leave this method, so later employees are skipped.
     */
    public static void storeInDB(JSONObject iObject) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("users");
        // Only keys that match a real column are copied, so extra JSON fields are ignored and
        // missing ones are left out of the insert.
        List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
        JSONArray eList = iObject.optJSONArray("employeesList");
        ContentValues values = new ContentValues();
        for (int i = 0; i < eList.length(); i++) {
            JSONObject object = ErrorHelper.getJsonObject(eList, i);
            for (String s : columns) {
                // the JSON payload uses a lowercase key for this column
                if (s.equalsIgnoreCase("photoLocation")) {
                    // Because s is replaced, the ContentValues key is also lowercase; SQLite
                    // matches column names without regard to case, so the insert still fills
                    // photoLocation.
                    s = "photolocation";
                }
                if (object.has(s)) {
                    values.put(s, StringUtils.checkNull(object.getString(s)));
                }
            }
          
            // Existing mapping rows for this ID are dropped before new ones are added, so
            // importing the same payload twice does not double the mappings. removePermission
            // catches its own errors, so this catch only sees getInt failing on a missing or
            // non-numeric ID.
            try {
                removePermission(object.getInt("ID"));
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
            values.containsKey("ID");
          
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("users", values);
            // values is reused for every employee, so clearing it stops one employee's fields from
            // carrying into the next when a key is absent.
            values.clear();

            // The permissions value is comma-separated: "3,7,12" yields three mapping rows. An
            // empty string splits into one empty element, giving one row with an empty
            // permissionID.
            List<String> permissionID = Arrays.asList(object.getString("permissions").split(","));

            ContentValues values1 = new ContentValues();
         
            // ID is read as a string here but as an int for removePermission; both read the same
            // JSON value.
            String userID = object.getString("ID");
            String isActive = object.getString("isActive");
            for (String pID : permissionID) {
                values1.clear();
                values1.put("userID", userID);
                values1.put("permissionID", pID);
                values1.put("isActive", isActive);
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("usersPermissionsMapping", values1);
            }
        }

    }

    /**
     * Returns active users only (isActive = "1"), each with its role attached. Rows with an empty
     * ID, userName or roleID are dropped. On an exception the rows gathered so far are returned.
     */
    public static List<Employee> getEmployeeList() {
        Cursor cursor = null;
        List<Employee> iEmpList = new ArrayList<Employee>();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "isActive = ?", new String[]{"1"}, null);


            if (cursor != null && cursor.getCount() > 0) {
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
                while (cursor.moveToNext()) {

                    Employee employee = new Employee();
                    for (String col : columns) {
                        int colIndex = cursor.getColumnIndex(col);
                        // fingerprint holds binary data, so it is the only column read with
                        // getBlob; all others go through setField by column name.
                        if (col.equalsIgnoreCase("fingerprint")) {
                            employee.setFingerprint(cursor.getBlob(cursor.getColumnIndex(col)));
                        } else {
                            employee.setField(col, StringUtils.checkNull(cursor.getString(colIndex)));
                        }
                    }
                    // The role lookup needs roleID, so it must follow the column loop that fills
                    // it.
                    employee.setUserRole(RoleStore.getUserRole(employee.getRoleID()));
                  
                    if (!StringUtils.isEmpty(employee.getID()) && !StringUtils.isEmpty(employee.getUserName()) && !StringUtils.isEmpty(employee.getRoleID()))
                        iEmpList.add(employee);
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseEmployees", ex);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return iEmpList;
    }

    /**
     * Joins permissions to usersPermissionsMapping to users, keeping active users who hold the
     * named permission. Unlike the other list method, it sets no role and drops no rows with empty
     * fields.
     */
    public static List<Employee> getEmployeeList(String permissionName) {
        Cursor cursor = null;
        List<Employee> iEmpList = new ArrayList<Employee>();
        List<String> permissionID = new ArrayList<String>();

        try {

            String sqlQuery = "Select * from permissions inner join usersPermissionsMapping on permissions.permissionID = usersPermissionsMapping.permissionID inner join users on usersPermissionsMapping.userID = users.ID where permissions.permissionName = ? And users.isActive = ? ";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).getReadableDatabase("queuebuster2015").rawQuery(sqlQuery, new String[]{permissionName, "1"});

            // SELECT * returns the columns of all three tables, but only the users column names
            // are looked up by name to fill each Employee.
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Employee employee = new Employee();
                        for (String col : columns) {
                            int colIndex = cursor.getColumnIndex(col);
                            if (col.equalsIgnoreCase("fingerprint")) {
                                employee.setFingerprint(cursor.getBlob(colIndex));
                            } else {
                                employee.setField(col, StringUtils.checkNull(cursor.getString(colIndex)));
                            }
                        }
                        iEmpList.add(employee);
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        if (cursor != null)
            cursor.close();

        return iEmpList;
    }

    /**
     * Returns the first row with loginStatus = "1", with its role attached, or null when none
     * matches or the query fails. The break ends the loop after one row, so any later matches are
     * ignored.
     */
    public static Employee getLoggedInEmployee() {
        Cursor cursor = null;
        Employee employee = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "loginStatus = ?", new String[]{"1"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
                while (cursor.moveToNext()) {
                    employee = new Employee();
                    for (String col : columns) {
                        int colIndex = cursor.getColumnIndex(col);
                        if (col.equalsIgnoreCase("fingerprint")) {
                            employee.setFingerprint(cursor.getBlob(cursor.getColumnIndex(col)));
                        } else {
                            employee.setField(col, StringUtils.checkNull(cursor.getString(colIndex)));
                        }
                    }
                    employee.setUserRole(RoleStore.getUserRole(employee.getRoleID()));
                    break;

                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseEmployees", ex);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return employee;
    }

    /**
     * Looks up by userName and returns the first match with its role, or null. Because of the "" +
     * concatenation, a null userName becomes the text "null" and is searched for literally.
     */
    public static Employee getSelectedEmployeeData(String userName) {
        Cursor cursor = null;
        Employee employee = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "userName = ?", new String[]{"" + userName}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
                while (cursor.moveToNext()) {
                    employee = new Employee();
                    for (String col : columns) {
                        int colIndex = cursor.getColumnIndex(col);
                        if (col.equalsIgnoreCase("fingerprint")) {
                            employee.setFingerprint(cursor.getBlob(colIndex));
                        } else {
                            employee.setField(col, StringUtils.checkNull(cursor.getString(colIndex)));
                        }
                    }
                    employee.setUserRole(RoleStore.getUserRole(employee.getRoleID()));
                    break;

                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseEmployees", ex);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return employee;
    }

    /**
     * Returns the raw storeList value of the first user with this userName, or an empty string
     * when none matches. A NULL column comes back from getString as null, and StringBuilder
     * appends it as the text "null".
     */
    public static String getEmployeeStoreList(String userName) {
        Cursor cursor = null;
        StringBuilder storeList = new StringBuilder();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "userName = ?", new String[]{"" + userName}, null);
            if (cursor != null && cursor.getCount() > 0) {
                DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
                while (cursor.moveToNext()) {
                    storeList.append(cursor.getString(cursor.getColumnIndex("storeList")));
                    break;
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseEmployees", ex);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return storeList.toString();
    }

    /**
     * Same mapping as getSelectedEmployeeData but keyed on the ID column; the int is turned into a
     * string for the bound argument.
     */
    public static Employee getSelectedEmployeeByUserID(int userID) {
        Cursor cursor = null;
        Employee employee = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "ID = ?", new String[]{"" + userID}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("users");
                while (cursor.moveToNext()) {
                    employee = new Employee();
                    for (String col : columns) {
                        int colIndex = cursor.getColumnIndex(col);
                        if (col.equalsIgnoreCase("fingerprint")) {
                            employee.setFingerprint(cursor.getBlob(colIndex));
                        } else {
                            employee.setField(col, StringUtils.checkNull(cursor.getString(colIndex)));
                        }
                    }
                    employee.setUserRole(RoleStore.getUserRole(employee.getRoleID()));
                    break;

                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseEmployees", ex);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return employee;
    }


    /**
     * Overwrites eight profile columns of the row whose ID matches. ID, userName and password are
     * not written, and permission mappings are left unchanged.
     */
    public static void updateEmployee(Employee employee) {

        ContentValues cv = new ContentValues();
        cv.put("firstName", employee.getFirstName());
        cv.put("lastName", employee.getLastName());
        cv.put("phoneCode", employee.getPhoneCode());
        cv.put("roleID", employee.getRoleID());
        cv.put("chainID", employee.getChainID());
        cv.put("phone", employee.getPhone());
        cv.put("email", employee.getEmail());
        cv.put("gender", employee.getGender());


        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("users", cv, "ID = ? ", new String[]{"" + employee.getID()});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Inserts a single users row from the Employee's fields. It adds no permission mappings and
     * sets no isActive, so the new row is only counted or listed by active-only queries if that
     * column gets "1" some other way.
     */
    public static void addEmployees(Employee employee) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("ID", employee.getID());
            cv.put("password", employee.getPassword());
            cv.put("firstName", employee.getFirstName());
            cv.put("lastName", employee.getLastName());
            cv.put("roleID", employee.getRoleID());
            cv.put("chainID", employee.getChainID());
            cv.put("phone", employee.getPhone());
            cv.put("phoneCode", employee.getPhoneCode());
            cv.put("email", employee.getEmail());
            cv.put("gender", employee.getGender());
            cv.put("userName", employee.getUserName());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("users", cv);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }


    /**
     * Adds one mapping row without an isActive value, unlike the rows written by storeInDB.
     */
    public static void insert(int employeeId, int permissionID) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("permissionID", permissionID);
            cv.put("userID", employeeId);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("usersPermissionsMapping", cv);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }


    /**
     * Deletes every mapping row for the user, whatever permission it names.
     */
    public static void removePermission(int userID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("usersPermissionsMapping", "userID = ? ", new String[]{"" + userID});
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());

        }

    }

    /**
     * Deletes only the users row; its mapping rows stay unless removePermission is also called.
     */
    public static void deleteUser(int userID) {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("users", "ID = ? ", new String[]{"" + userID});
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Counts active users from the row count of the cursor. The finally block still closes the
     * cursor after the return value is taken, and failures return 0.
     */
    public static int getEmployeeCount() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "isActive = ?", new String[]{"1"}, null);
            if (cursor != null)
                return cursor.getCount();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return 0;
    }

    /**
     * True when at least one row matches both userName and password exactly as given; both are
     * passed as bound arguments rather than built into the SQL text. Failures return false.
     */
    public static boolean isValidEmployee(String uname, String pword) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("users", null, "userName = ? AND password =? ", new String[]{uname, pword}, null);
            if (cursor != null && cursor.getCount() > 0)
                return true;

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return false;
    }
  
}
