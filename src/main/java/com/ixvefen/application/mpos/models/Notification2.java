/*
 * Models a stored notification and loads every row of the notifications table into a list.
 * getNotificationList queries the table ordered by ID descending and asks DatabaseHelper for the
 * table's column names. For each row it then feeds every column's text through setField, which
 * converts ID and readStatus via StringUtils. Fields start with defaults, so a column that matches
 * no case in setField leaves them unchanged.
 */
package com.ixvefen.application.mpos.models;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Notification2 {

    /**
     * Defaults before any column is applied are ID -1, empty strings and readStatus false.
     */
    int ID = -1;
    String title = "";
    String message = "";
    Boolean readStatus = false;
    String creationTime = "";

    /**
     * Column names without a case are skipped, so extra table columns need no handling here.
     */
    public void setField(String fieldName, String value){

        switch (fieldName){

            case "ID":
                setID(StringUtils.parseInt(value));
                break;
            case "title":
                setTitle(value);
                break;

            case "message":
                setMessage(value);
                break;

            case "readStatus":
                setReadStatus(StringUtils.parseBoolean(value));
                break;

            case "creationTime":
                setCreationTime(value);
                break;
        }
    }
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(Boolean readStatus) {
        this.readStatus = readStatus;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Returns an empty list when the query yields null or no rows. On any exception it returns the
     * notifications already added before the failure.
     */
    public static List<Notification2> getNotificationList(){

        List<Notification2> notificationList = new ArrayList<>();

        Cursor notificationCursor = null;

        try {

            // The "ID DESC" clause puts the highest ID first; for example, IDs 3, 2 and 1 come
            // back in that order.
            notificationCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("notifications",
                    null,
                    null,
                    null,
                    "ID DESC");

            if (notificationCursor != null && notificationCursor.getCount() > 0){

                // The column names are fetched once per call, outside the row loop, and reused for
                // every row.
                List<String> colToFetch = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("notifications");

                while (notificationCursor.moveToNext()){

                    Notification2 notification = new Notification2();

                    for (String columnName: colToFetch) {

                        // Every value is read as text, so numeric and boolean columns depend on
                        // the StringUtils conversion inside setField.
                        notification.setField(columnName,
                                notificationCursor.getString(notificationCursor.getColumnIndex(columnName)));
                    }

                    notificationList.add(notification);
                }
            }
        }
        catch (Exception exp){
            // a failed read returns whatever was collected so far
        }
        finally {

            // Closing in finally releases the cursor whether the loop finished or threw.
            if(notificationCursor != null && !notificationCursor.isClosed()){

                notificationCursor.close();
            }
        }

        return notificationList;
    }
}
