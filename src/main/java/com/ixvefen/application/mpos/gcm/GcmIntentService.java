/*
 * Runs GCM registration and topic work on the IntentService worker thread, one intent at a time,
 * with the intent's "key" extra choosing the job. "subscribe" fetches the instance token and
 * subscribes it to the topic named by the "topic" extra, and "unsubscribe" does nothing. Any other
 * value fetches the token and posts it with the stored user ID to the update endpoint. It also
 * posts device install details when the token is new, stores the outcome under "sentTokenToServer"
 * in default shared preferences, and then broadcasts "registrationComplete" locally. On API 26 and
 * later, onCreate puts the service in the foreground before any intent is handled.
 */
package com.ixvefen.application.mpos.gcm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    /**
     * The same ID is used to create the channel and to build the foreground notification, so the
     * notification is posted to this channel.
     */
    private String channelId = "CHANNEL_GCM_01";

    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, so no registration or subscription happens for it.
        if (intent != null) {
            // Only "subscribe" and "unsubscribe" are matched; any other value, for example
            // "register", falls to the default branch and runs token registration.
            String action = intent.getStringExtra("key");
            switch (action) {
                case "subscribe":
                    subscribeToTopic(intent.getStringExtra("topic"));
                    break;
                case "unsubscribe":
                    break;
                default:
                    registerToken();
                    break;
            }
        }
    }

    /**
     * The "registrationComplete" broadcast at the end is sent after both success and failure, so
     * listeners learn the outcome from the "sentTokenToServer" preference, not from the broadcast.
     */
    private void registerToken() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // InstanceID.getToken blocks while it contacts the GCM service, which is why it runs
            // here on the worker thread and not on the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            ErrorHelper.LogE(TAG, "GCM Registration Token received");

            boolean tokenSent = sendTokenToServer(token);

            // Install info is posted only when the fetched token differs from the stored one and
            // the insert-sent flag is false. For example, stored "A", fetched "B" and flag false
            // posts it. Because sendInstallInfo stores the token only after a valid response, a
            // later run with token "B" skips the post.
            if (!AppPreferences.getGcmToken(QBApp.getInstance()).equals(token) && !AppPreferences.getGcmInsertInfoSendStatus(QBApp.getInstance()))
                sendInstallInfo(token);

            // This is written as true only when sendTokenToServer reports success. A failed post
            // inside it and failures in this method, such as getToken, record false.
            sharedPreferences.edit().putBoolean("sentTokenToServer", tokenSent).apply();
        } catch (Exception e) {
            // Any exception from fetching or posting lands here, so the preference records false
            // and the broadcast below still goes out.
            com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "Failed to complete token refresh" + e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify listeners that registration has finished.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Sends the registration token to the app's server.
     *
     * @param token The new token.
     * @return false when the post fails
     */
    private boolean sendTokenToServer(String token) {
        // When no user ID is stored (the value is -1), nothing is posted and the method still
        // returns true.
        HashMap<Integer, String> responseMap = null;
        try {
            String url;
            JSONObject main = new JSONObject();

            if (AppPreferences.getGcmUserID(QBApp.getInstance()) != -1) {
                main.put("userID", String.valueOf(AppPreferences.getGcmUserID(QBApp.getInstance())));
                main.put("gcmRegistrationID", token);
                // Store ID and name are added only when a local store record exists; otherwise the
                // payload carries just the user ID and token.
                Store store = StoreDbUtils.getStoreInfo();
                if (store != null) {
                    main.put("storeID", store.getStoreID());
                    main.put("name", store.getStoreName());
                }

                url = ApiUrls.getGcmUpdateUrl();
                responseMap = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), main.toString());
                // On 401 or 403 the OAuth token is refreshed and the post is made once more with
                // freshly read headers so the new token is sent; a second failure is not retried.
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), main.toString());
                }

                com.ixvefen.application.mpos.error.ErrorHelper.stringToJson
                        (responseMap.get(ErrorHelper.getStatusCode(responseMap)));

                // "sentTokenToServer" is broadcast only for a valid response. On failure nothing
                // is broadcast and false is returned to the caller.
                if (com.ixvefen.application.mpos.error.ErrorHelper.isResponseValid(responseMap)) {
                    Intent registrationComplete = new Intent("sentTokenToServer");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(registrationComplete);
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "Failed to send token" + ex);
            return false;
        }
        return true;
    }

    /**
     * Posts the install details only when a Google account name is found. Every failure, including
     * a missing package or a JSON error, is logged and swallowed, so the token stays unstored and
     * the post is tried again on a later registration.
     */
    private void sendInstallInfo(String token) {
        // The token is stored only after the insert post succeeds, so a failed post is tried again
        // on a later registration.
        try {
            if (getAccount() != null && getAccount().length() > 0) {
                // Package info is read only for its versionName, sent below as "apkVersion".
                PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(QBApp.getInstance().getPackageName(), 0);
                JSONObject main = new JSONObject();
                main.put("email", getAccount());
                main.put("installTime", CommonUtils.getCurrentDateTime());
                main.put("gcmRegistrationID", token);

                main.put("manufacturer", CommonUtils.getDeviceManufacturer());
                // Concatenating with "" turns a null value into the text "null", so the key is
                // still sent; JSONObject.put with a null value would drop the key instead.
                main.put("modelNumber", "" + CommonUtils.getDeviceName());
                main.put("apkVersion", "" + pInfo.versionName);
                main.put("serialNumber", AppPreferences.getSerialNumber(QBApp.getInstance()));
                main.put("fingerPrint", "" + AppPreferences.getFingerPrint(QBApp.getInstance()));

                String url = ApiUrls.getGcmInsertUrl();
                HashMap<Integer, String> responseMap = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), main.toString());
                // Same single refresh-and-retry as in sendTokenToServer when the server answers
                // 401 or 403.
                if (ErrorHelper.getStatusCode(responseMap) == 403 || ErrorHelper.getStatusCode(responseMap) == 401) {
                    ApiUrls.setOAuthToken();
                    responseMap = HttpClient.postRequestForMap(url, null, ApiUrls.getHeaders(), main.toString());
                }

                if (ErrorHelper.isResponseValid(responseMap)) {
                    AppPreferences.setGcmToken(QBApp.getInstance(), token);
                }
            }
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Static and built on the application instance rather than the service, so it needs no service
     * context. It still blocks on getToken and must be called off the main thread. A topic "news"
     * becomes "/topics/news". A null token only logs, and an IOException is logged and shown as a
     * toast.
     */
    public static void subscribeToTopic(String topic) {
        GcmPubSub pubSub = GcmPubSub.getInstance(QBApp.getInstance());
        InstanceID instanceID = InstanceID.getInstance(QBApp.getInstance());
        String token;
        try {
            token = instanceID.getToken(QBApp.getInstance().getApplicationContext().getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            if (token != null) {
                pubSub.subscribe(token, "/topics/" + topic, null);
                com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "Subscribed to topic: " + topic);
            } else {
                com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "error: gcm registration id is null");
            }
        } catch (IOException e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogE(TAG, "Topic subscribe error. Topic: "
                    + topic + ", error: " + e.getMessage());
            CommonUtils.showToast(QBApp.getInstance().getApplicationContext(), "Topic subscribe error. Topic: "
                    + topic + ", error: " + e.getMessage());
        }
    }

    /**
     * Returns the name of the first account whose type is "com.google", ignoring case, or null
     * when there is none.
     */
    public String getAccount() {
        String emailid = null;
        Account[] accounts = ((AccountManager) getSystemService(ACCOUNT_SERVICE)).getAccounts();
        for (Account a : accounts) {
            if (a.type.equalsIgnoreCase("com.google")) {
                return a.name;
            }
        }
        return emailid;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 no channel is created and the service does not call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Example POS App";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);

            Notification notification = new Notification.Builder(this, channelId)
                    .setContentTitle(getText(R.string.app_name))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .build();
            // The notification is posted and made the foreground notification under the same ID
            // 10, so both refer to one notification entry.
            notificationManager.notify(10, notification);
            startForeground(10, notification);
        }
    }
}
