/*
 * An IntentService that sends chat messages that are stored locally but not yet synced to the
 * server. onHandleIntent loads the unsynced list from ChatMessageStore and calls handleMessageSync
 * for each message. handleMessageSync builds a JSON body, posts it with one token-refresh retry
 * and, on a valid response, marks the message sent. It then broadcasts the message locally as a
 * type-7 "pushNotification" event and updates its status in the store. On API 26+ onCreate puts
 * the service in the foreground with a low-importance notification.
 */
package com.ixvefen.application.mpos.connections;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChatMessageStore;
import com.ixvefen.application.mpos.error.ErrorUtils;
import com.ixvefen.application.mpos.models.Message;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatMessageService extends IntentService {
    boolean started;
    private String channelId = "QueueBuster";

    public ChatMessageService() {
        super(ChatMessageService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!started) started = true;
        Bundle inBundle = new Bundle();
        List<Message> messageList = ChatMessageStore.getUnsyncMessageList();
        // A null or empty list means there is nothing to send, and the service stops straight
        // away.
        if (null != messageList && messageList.size() > 0) {
            try {
                // handleMessageSync catches its own exceptions, so one failed message does not
                // stop the loop over the rest.
                for (Message message : messageList) {
                    handleMessageSync(message);
                }
            } catch (Exception e) {

            }
        }
        stopSelf();
    }

    public void handleMessageSync(Message message) {
        try {
            ErrorUtils.LogE("MessageRequest", "" + System.currentTimeMillis());
            List<String> userID = new ArrayList<>();
            // -1 means no stored receiver, and in that case no recipient id is added. Otherwise
            // the list holds exactly one id.
            if (AppPreferences.getReceiverID(QBApp.getInstance()) != -1)
                userID.add(String.valueOf(AppPreferences.getReceiverID(QBApp.getInstance())));
            JSONObject sendMessageJson = new JSONObject();
            sendMessageJson.put("fromUserID", message.getUserID());
            // The joined list has at most one id. A receiver id of 0 is sent as an empty toUserIDs
            // string, and any other id is sent as is, e.g. "42".
            if (CommonUtils.joinList(userID, ",").equalsIgnoreCase("0")) {
                sendMessageJson.put("toUserIDs", "");
            } else {
                sendMessageJson.put("toUserIDs", CommonUtils.joinList(userID, ","));
            }
            sendMessageJson.put("message", message.getMessage());
            // The timezone field is a fixed value sent with the local creation time; it is not
            // read from the device.
            sendMessageJson.put("creationTimeLocal", CommonUtils.getCurrentDateTime());
            sendMessageJson.put("timezone", "Asia/Kolkata");
            HashMap<Integer, String> responseMap = HttpClient.postRequestForMap(ApiUrls.getSendMessageUrl(), null, ApiUrls.getHeaders(), sendMessageJson.toString());

            // On 401 or 403 the token is refreshed and the same JSON body is posted once more.
            if (ErrorUtils.getStatusCode(responseMap) == 403 || ErrorUtils.getStatusCode(responseMap) == 401) {
                ApiUrls.setOAuthToken();
                responseMap = HttpClient.postRequestForMap(ApiUrls.getSendMessageUrl(), null, ApiUrls.getHeaders(), sendMessageJson.toString());
            }

            ErrorUtils.LogE("MessageResponse", "" + System.currentTimeMillis());

            // Only a valid response changes the message: its in-memory flag, the broadcast and the
            // store update. Otherwise its stored status stays unsent.
            if (ErrorUtils.isResponseValid(responseMap)) {
                message.setSendStatus(true);
                Intent intent = new Intent("pushNotification");
                // Receivers of "pushNotification" tell this event apart by type 7.
                intent.putExtra("type", 7);
                intent.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                ChatMessageStore.updateMessageStatus(true, message.getId());
            }
        } catch (Exception e) {
            ErrorUtils.LogE("MessageSyncError", String.valueOf(e));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "QueueBuster App",
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(this, channelId).setContentTitle(getText(R.string.app_name))

                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .build();

            // Id 104 differs from AlertService's 103, so the two services' notifications on the
            // shared "QueueBuster" channel do not replace each other.
            int NOTIFICATION_ID = 104;
            notificationManager.notify(NOTIFICATION_ID, notification);
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
