/*
 * Handles GCM downstream messages by reading their bundle fields and branching on
 * "notificationType", compared without regard to case. "Sync" starts background refresh tasks on
 * the thread pool, and "message" names the data to fetch; some of them are limited to matching
 * stores or devices. "NORMAL", "UPDATE" and "FORCEUPDATE" alert the user: a local
 * "pushNotification" broadcast with a sound when the app is in front, or a system notification
 * that opens HomeActivity when it is in the background. "CLOSE" and "OPEN" only save the chat
 * receiver ID. Any other type is handled as a chat message, stored locally and shown the same two
 * ways.
 */
package com.ixvefen.application.mpos.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.AlertService;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.InventoryLevelSyncTask;
import com.ixvefen.application.mpos.connections.SetupDataTask;
import com.ixvefen.application.mpos.database.ChatMessageStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Message;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.gms.gcm.GcmListenerService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class GcmMessageListener extends GcmListenerService {

    private static final String TAG = "b";
    /**
     * Replaced with a new NotificationHelper on every showNotification call; it holds only the
     * latest helper.
     */
    private NotificationHelper notifier;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String title = data.getString("title");
        String message = data.getString("message");
        String createdAt = data.getString("creationTimeLocal");
        String senderID = data.getString("senderID");
        String notificationType = data.getString("notificationType");
        // Boolean.valueOf(String) gives true only for "true" in any case; a missing or other value
        // gives false, and handleUserMessage then processes the message.
        Boolean is_background = Boolean.valueOf(data.getString("is_background"));
        String messageType = data.getString("flag");
        boolean isTopic = from.startsWith("/topics/");
        // For example, a type of "sync" also enters this branch because the match ignores case.
        if (notificationType.equalsIgnoreCase("Sync")) {

            if (message.equalsIgnoreCase("discounts")) {

                String storeList = data.getString("storeList");

                    if (storeList != null && storeList.length() > 0) {

                        // Entries are not trimmed, so "12, 34" yields " 34", which does not match
                        // store 34.
                        List<String> elephantList = Arrays.asList(storeList.split(","));
                        if (elephantList != null && elephantList.size() > 0) {
                            Store store = StoreDbUtils.getStoreInfo();
                            // Every entry of the comma-separated storeList is checked for an exact
                            // match. For example, list "12,34" matches stores 12 and 34 only.
                            if (store != null && elephantList.contains(String.valueOf(store.getStoreID()))) {

                                // THREAD_POOL_EXECUTOR lets this task run in parallel with other
                                // AsyncTasks instead of queuing behind them on the serial default
                                // executor.
                                new SetupDataTask(this).executeOnExecutor
                                        (AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.getDiscountURLMap());

                            }
                        }
                    }
                }
            else if (message.equalsIgnoreCase("getAppSettings")) {
                // SetupDataTask receives a single-entry map keyed "Data" holding the settings URL.
                HashMap<String, String> appSettingURL = new HashMap<>();
                appSettingURL.put("Data", ApiUrls.getAppSettingUrl());

                String deviceID = data.getString("deviceID");
                // An empty or missing deviceID makes every device refresh its settings; a present
                // one limits the refresh to the device whose stored ID matches, ignoring case.
                if (deviceID != null && deviceID.length() > 0) {

                    if(deviceID.equalsIgnoreCase(DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID())) {
                        new SetupDataTask(this).executeOnExecutor
                                (AsyncTask.THREAD_POOL_EXECUTOR, appSettingURL);
                    }
                }
                else {
                    new SetupDataTask(this).executeOnExecutor
                            (AsyncTask.THREAD_POOL_EXECUTOR, appSettingURL);
                }
            }
            else if (message.equalsIgnoreCase("getUnits")) {
                HashMap<String, String> unitsURL = new HashMap<>();
                unitsURL.put("Data", ApiUrls.getMeasurementUnitUrl());
                new SetupDataTask(this).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR, unitsURL);
            }
            else if (message.equalsIgnoreCase("users")) {
                // User sync messages are ignored.
            }
            else if (message.equalsIgnoreCase("getLoyaltySettings")) {
                // This uses the same store info URL as "getStoreInfo", so both messages start the
                // same request.
                HashMap<String, String> dataURL = new HashMap<>();
                dataURL.put("Data", ApiUrls.getStoreInfoURL());
                new SetupDataTask(this).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR, dataURL);
            }
            else if (message.equalsIgnoreCase("getStoreInfo")) {
                HashMap<String, String> dataURL = new HashMap<>();
                dataURL.put("Data", ApiUrls.getStoreInfoURL());
                new SetupDataTask(this).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR, dataURL);
            }

            else if (message.equalsIgnoreCase("productUpdates")) {

                 HashMap<String, String> dataURL = new HashMap<>();

                // A LinkedHashMap, so iterating it follows the order in which the URLs were
                // inserted.
                LinkedHashMap<String, String> dataURLMap = ApiUrls.getMasterDataSync();

                new SetupDataTask(this).executeOnExecutor
                        (AsyncTask.THREAD_POOL_EXECUTOR, dataURLMap);
            }
            else if (message.equalsIgnoreCase("stockLevel")) {
                // Unlike "discounts", storeList must equal this store's ID as a whole, ignoring
                // case. "12,34" does not match store 12. A missing storeList or store record
                // throws, and the catch below logs it.
                try {
                    String storeListData = data.getString("storeList");
                    Store store = StoreDbUtils.getStoreInfo();
                    if (storeListData.equalsIgnoreCase(store.getStoreID() + ""))
                    {
                        JSONObject main = new JSONObject();
                        // The inventory request body names this store as the source, with
                        // sourceType "STORE".
                        main.put("sourceID", StoreDbUtils.getStoreInfo().getStoreID());
                        main.put("sourceType", "STORE");

                        new InventoryLevelSyncTask(this).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, ApiUrls.getPathInventoryLevel(), main.toString());
                    }
                }
                catch (Exception e) {
                    com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        } else if (notificationType.equalsIgnoreCase("NORMAL")) {
            //Triggers Normal Push Notification.
            showNormalNotifications(title, notificationType, message);
            // Only NORMAL notifications are also saved to the notifications table; UPDATE and
            // FORCEUPDATE are shown but not stored.
            setNotification(title, message);
        } else if (notificationType.equalsIgnoreCase("UPDATE")) {
            showNormalNotifications(title, notificationType, message);
        } else if (notificationType.equalsIgnoreCase("FORCEUPDATE")) {
            // The force-update flag is saved in preferences before the notification is shown, so
            // it stays set after the notification is dismissed.
            AppPreferences.setForceUpdate(QBApp.getInstance(), true);
            showNormalNotifications(title, notificationType, message);
        } else if (notificationType.equalsIgnoreCase("CLOSE")) {
            // CLOSE clears the saved receiver to 0 and OPEN stores the parsed connectionUserID;
            // both return without showing anything.
            AppPreferences.saveReceiver(QBApp.getInstance(), 0);
            return;
        } else if (notificationType.equalsIgnoreCase("OPEN")) {
            String connectionUserId = data.getString("connectionUserID");
            AppPreferences.saveReceiver(QBApp.getInstance(), StringUtils.parseInt(connectionUserId));
            return;
        } else
            handleUserMessage(title, is_background, message, senderID, createdAt);

    }


    /**
     * Chat messages whose sender ID equals the stored user ID are skipped. Others are saved to the
     * chat store with the fixed sender name "POS Team". The message then goes to the open app as a
     * type 2 "pushNotification" broadcast with a sound, or, when the app is in the background, to
     * a system notification that opens MainActivity. Any exception, such as a null senderID, is
     * only logged.
     */
    private void handleUserMessage(String title, boolean is_background, String message, String senderID, String createdAt) {
        if (!is_background) {

            try {
                final Message chatMessageLocalSave = new Message();
                chatMessageLocalSave.setMessage(message);
                chatMessageLocalSave.setCreatedAt(createdAt);

                // The stored user ID is compared as text; for example, user 42 skips messages
                // whose senderID is "42".
                if (senderID.equals(String.valueOf(AppPreferences.getGcmUserID(QBApp.getInstance())))) {
                    com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "Skipping the push message as it belongs to same user");
                    return;
                }
                // The sender becomes the saved chat receiver before the message is stored or
                // shown.
                AppPreferences.saveReceiver(QBApp.getInstance(), StringUtils.parseInt(senderID));

                // This User object is only used for its name in the notification text built below.
                User user = new User();
                user.setId(senderID);
                user.setEmail("POS Team");
                user.setName("POS Team");

                chatMessageLocalSave.setUserID(StringUtils.parseInt(senderID));
                chatMessageLocalSave.setUserName("POS Team");
                ChatMessageStore.insertMessage(chatMessageLocalSave);

                if (!NotificationHelper.isAppIsInBackground(getApplicationContext())) {
                    Intent pushNotification = new Intent("pushNotification");
                    pushNotification.putExtra("type", 2);
                    pushNotification.putExtra("message", chatMessageLocalSave);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    NotificationHelper notificationHelper = new NotificationHelper();
                    notificationHelper.playNotificationSound();
                } else {
                    Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    resultIntent.putExtra("message", chatMessageLocalSave);
                    resultIntent.putExtra("type", 2);
                    // The notification body reads like "POS Team : hello".
                    showNotification(getApplicationContext(), title, (user.getName() + " : " + chatMessageLocalSave.getMessage()),
                            chatMessageLocalSave.getCreatedAt(), resultIntent);
                }
            } catch (Exception e) {
                com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    }

    /**
     * In the foreground the "type" extra is int 4 for Normal, the String "update" for UPDATE and
     * int 6 for FORCEUPDATE; in the background it is int 4, 5 or 6. Other types get no "type"
     * extra in either branch.
     */
    public void showNormalNotifications(String title, String notificationType, String message) {
        if (!NotificationHelper.isAppIsInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");
            if(notificationType.equalsIgnoreCase("Normal"))
            {
                pushNotification.putExtra("type", 4);
            }
            else if(notificationType.equalsIgnoreCase("UPDATE"))
            {
                pushNotification.putExtra("type", "update");
            }
            else if(notificationType.equalsIgnoreCase("FORCEUPDATE"))
            {
                pushNotification.putExtra("type", 6);
            }
            pushNotification.putExtra("message",message);
            pushNotification.putExtra("title", message);

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationHelper notificationHelper = new NotificationHelper();
            notificationHelper.playNotificationSound();

            // AlertService is started for every type here except FORCEUPDATE, which gets only the
            // broadcast and sound.
            if(!notificationType.equalsIgnoreCase("FORCEUPDATE")) {
                Intent serviceIntent = new Intent(QBApp.getInstance(), AlertService.class);
                serviceIntent.putExtra("NotificationType", notificationType);
                serviceIntent.putExtra("message", message);
                CommonUtils.startServiceForeground(this, serviceIntent);
            }
        } else {
            Intent resultIntent = new Intent(getApplicationContext(), HomeActivity.class);
            resultIntent.putExtra("message", message);
            if(notificationType.equalsIgnoreCase("NORMAL"))
            {
                resultIntent.putExtra("type", 4);
            }
            else if(notificationType.equalsIgnoreCase("UPDATE"))
            {
                resultIntent.putExtra("type", 5);
            }
            else if(notificationType.equalsIgnoreCase("FORCEUPDATE"))
            {
                resultIntent.putExtra("type", 6);
            }
            // An empty title falls back to "Example POS" so the notification always has a heading.
            String title_app = StringUtils.isEmpty(title) ? "Example POS" : title;
            showNotification(getApplicationContext(), title_app, message, CommonUtils.getCurrentTime(),
                    resultIntent);
        }
    }

    private void showNotification(Context context, String title, String message, String createdAt, Intent resultIntent) {
        notifier = new NotificationHelper(context);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // replaces any existing task so tapping opens a fresh stack.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notifier.showNotificationMessage(title, message, createdAt, resultIntent);
    }

    /**
     * Inserts an unread row stamped with the current date and time into the "notifications" table;
     * a failed insert is only logged.
     */
    public void setNotification(String title, String message) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        cv.put("message", message);
        cv.put("readStatus", false);
        cv.put("creationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("notifications", cv);
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
        }

    }
}
