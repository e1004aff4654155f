/*
 * Stores chat messages in the chatMessage table and reads them back as Message objects.
 * insertMessage adds a row whose sendStatus comes from the message. updateMessageStatus later sets
 * that flag for one row by ID, and getUnsyncMessageList returns the rows whose flag is still
 * false. Together these three methods track each message's send state.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ChatMessageStore {

    /**
     * Returns every row in query order as Message objects. On an error it logs and returns the
     * messages read so far; the list is never null.
     */
    public static List<Message> getMessageList() {
        List<Message> orderList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chatMessage", null, null, null, null);
            List<String> column_lList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chatMessage");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    for (String temp : column_lList) {
                        message.setField(temp, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(temp))));
                    }
                    orderList.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseChatMessage", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orderList;
    }

    public static List<Message> getUnsyncMessageList() {
        List<Message> orderList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // All rows are fetched and filtered in memory, so the cost grows with the whole table
            // rather than with the number of unsent rows.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("chatMessage", null, null, null, null);
            List<String> column_lList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("chatMessage");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    Message message = new Message();
                    for (String temp : column_lList) {
                        message.setField(temp, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(temp))));
                    }
                    // Only messages whose send status is false are kept.
                    if (!message.isSendStatus())
                        orderList.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseChatMessage", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orderList;
    }

    /*for insert the Message in table*/
    public static void insertMessage(Message msg) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("message", msg.getMessage());
            cv.put("creationTime", msg.getCreatedAt());
            cv.put("userID", msg.getUserID());
            // The user name is stored Java-escaped, so a name with a quote or a newline is saved
            // with backslash sequences; a newline, for example, becomes the two characters \ and
            // n.
            cv.put("userName", StringEscapeUtils.escapeJava(msg.getUserName()));
            cv.put("sendStatus", msg.isSendStatus());
            // New messages are always written as active.
            cv.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("chatMessage", cv);
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller gets no signal that the message was
            // not stored.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Unlike insertMessage, this lets database errors reach the caller. msgId + "" gives the text
     * form used to match the ID column, e.g. 7 becomes "7".
     */
    public static void updateMessageStatus(boolean sendStatus, int msgId) throws Exception {
        ContentValues cv = new ContentValues();
        cv.put("sendStatus", sendStatus);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("chatMessage", cv,
                "ID = ? ", new String[]{msgId + ""});
    }
}
