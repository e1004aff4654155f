/*
 * Receives Firebase data messages and, depending on the notificationType field, either shows a
 * notification that opens a screen or starts a background sync. onMessageReceived reads each field
 * from the data map with empty-string defaults and maps the message field to a screen resource id.
 * It then makes sure the notification channel exists before anything is shown. A Normal push goes
 * to one of the two notification builders, and both open HomeActivity with either the screen id or
 * the url as an extra. A SYNC push instead starts SetupDataTask or InventoryLevelSyncTask on the
 * thread-pool executor, in some cases only when the push names this store or device.
 */
package com.ixvefen.application.mpos.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.HomeActivity
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.InventoryLevelSyncTask
import com.ixvefen.application.mpos.connections.ApiUrls
import com.ixvefen.application.mpos.connections.SetupDataTask
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.database.StoreDbUtils
import com.ixvefen.application.mpos.error.ErrorHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.URL

import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        super.onMessageReceived(remoteMessage)

        // Missing keys fall back to an empty string, so later comparisons work on non-null values
        // and an absent field matches no branch.
        val notificationType = remoteMessage.data["notificationType"] ?: ""
        val title = remoteMessage.data["title"] ?: ""
        val message = remoteMessage.data["message"] ?: ""
        val body = remoteMessage.data["body"] ?: ""
        val imageUrl = remoteMessage.data["imageUrl"] ?: ""
        val url = remoteMessage.data["url"] ?: ""
        val storeList = remoteMessage.data["storeList"] ?: ""
        val deviceID = remoteMessage.data["deviceID"] ?: ""
        // The id is the title's hash plus a random value from 0 to 1000 inclusive; an empty title
        // hashes to 0, so a draw of 42 gives 42. It is both the notification id and the
        // PendingIntent request code, so two pushes with the same title usually still show as
        // separate notifications with separate intents.
        val number = (0..1000).random()
        val uniqueID = title.hashCode() + number

        // Maps the message field to the screen passed on to HomeActivity: 0 marks a URL push,
        // known screen names give a string resource id, and any other text, including every SYNC
        // message name, gives 1. Only the Normal branch uses this value.
        val screenMessage = when (message) {
            "URL" -> 0
            "KHATA" -> R.string.khata
            "PRODUCTUPDATES" -> R.string.product_updated
            "BILLING" -> R.string.billing
            "INVENTORY" -> R.string.inventory
            "CATALOG" -> R.string.catalogue
            "REPORTS" -> R.string.reports
            "ESTORE" -> R.string.qb_estore
            else -> 1
        }
        // Runs before either branch so the channel exists on Android 8.0 and later before notify
        // is called; calling it again with the same id does not add a second channel.
        createNotificationChannel2("testNotification", applicationContext);

        // notificationType and the SYNC message names are compared ignoring case, so NORMAL or
        // sync also match.
        if (notificationType.equals("Normal", true)) {
            if (imageUrl.length > 0)
                // Picture pushes pass priority 0, the value of
                // NotificationCompat.PRIORITY_DEFAULT, while text-only pushes use PRIORITY_HIGH.
                showBigPictureNotification(applicationContext, "testNotification", uniqueID, title, body, imageUrl, screenMessage, url, 0)
            else
                showNotification("testNotification", uniqueID, applicationContext, title, body, screenMessage, url, NotificationCompat.PRIORITY_HIGH)
        } else if (notificationType.equals("SYNC", true)) {
            if (message.equals("discounts", true)) {
                if (storeList.isNotEmpty()) {
                    // For example, storeList "12, 7" splits to "12" and " 7"; with storeID 7 the
                    // trimmed second entry matches and the discount fetch starts.
                    val items = storeList.split(",")
                    if (items.isNotEmpty()) {
                        val store = StoreDbUtils.getStoreInfo();
                        // If no store record is returned, the push is dropped without fetching.
                        if (store != null) {
                            // Every comma-separated entry is examined, and each is matched
                            // by equality with this store's ID.
                            if (items.any { it.trim() == "" + store.storeID }) {
                                // THREAD_POOL_EXECUTOR lets this task run alongside other
                                // AsyncTasks instead of waiting in the default serial queue.
                                SetupDataTask(this).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    ApiUrls.getDiscountURLMap()
                                )
                            }

                        }
                    }
                }
            } else if (message.equals("getAppSettings", true)) {
                // SetupDataTask receives the URL under the key Data in a one-entry map, the same
                // shape the getUnits, getLoyaltySettings, getStoreInfo and productUpdates branches
                // use.
                val mapData = HashMap<String, String>()
                mapData.put(
                    "Data",
                    ApiUrls.getAppSettingUrl()
                )
                if (deviceID.isNotEmpty()) {
                    // A targeted push runs only when its deviceID equals this install's stored
                    // device ID, ignoring case; any other device ignores it.
                    if (deviceID.equals(DatabaseHelper.getsInstance(QBApp.getInstance()).deviceID,true)) {
                        SetupDataTask(this).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            mapData
                        )
                    }
                } else {
                    //Not requesting device specific data
                    SetupDataTask(this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        mapData
                    )
                }
            } else if (message.equals("getUnits", true)) {
                val mapData = HashMap<String, String>()
                mapData.put(
                    "Data",
                    ApiUrls.getMeasurementUnitUrl()
                )
                SetupDataTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    mapData
                )
            } else if (message.equals("users", true)) {

            } else if (message.equals("getLoyaltySettings", true)) {
                val mapData = HashMap<String, String>()
                mapData.put(
                    "Data",
                    ApiUrls.getStoreInfoURL()
                )
                // This fetches the same store-info URL as the getStoreInfo branch below.
                SetupDataTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    mapData
                )
            } else if (message.equals("getStoreInfo", true)) {
                val mapData = HashMap<String, String>()
                mapData.put(
                    "Data",
                    ApiUrls.getStoreInfoURL()
                )
                SetupDataTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    mapData
                )

            } else if (message.equals("productUpdates", true)) {
                val mapData = HashMap<String, String>()
                mapData.put(
                    "Data",
                    ApiUrls.getStoreProductUpdateURL()
                )
                SetupDataTask(this).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    mapData
                )
            } else if (message.equals("stockLevel", true)) {
                try {
                    // Unlike the discounts branch, storeList must equal this store's ID as a whole
                    // string, so a comma-separated list does not match here. getStoreInfo() is not
                    // null-checked; a null result throws and is caught below.
                    if (storeList.equals("" + StoreDbUtils.getStoreInfo().storeID, true)) {
                        // For store 7 the request body holds sourceID 7 and sourceType STORE, and
                        // it is sent with the inventory-level path.
                        val jsonObject = JSONObject()
                        jsonObject.put("sourceID", StoreDbUtils.getStoreInfo().storeID)
                        jsonObject.put("sourceType", "STORE")
                        InventoryLevelSyncTask(this).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            ApiUrls.getPathInventoryLevel(),
                            jsonObject.toString()
                        )
                    }
                } catch (e: java.lang.Exception) {
                    // Any failure while checking or starting the sync is only logged, and the push
                    // is dropped.
                    ErrorHelper.LogD("Exception", e.message)
                }
            }
        }
    }

    /**
     * Builds a channel with default importance for the given id; below Android 8.0 there are no
     * channels and nothing is done.
     */
    private fun createNotificationChannel2(channelId: String, applicationContext: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, "Test Notification", importance).apply {
                description = "Notification Description"
            }

            // Add the channel
            val notificationManager: NotificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Shows a text notification that expands to the full body and opens HomeActivity when tapped.
     * On Android 8.0 and later, channelId must name a channel already created by
     * createNotificationChannel2.
     */
    private fun showNotification(
        channelId: String,
        uniqueID: Int,
        applicationContext: Context,
        title: String,
        body: String,
        message: Int,
        url: String,
        priority:Int
    ) {

        // The screen code is put as "message", except 0 for URL pushes, which attach the url
        // as "URL" instead.
        val intent = Intent(this, HomeActivity::class.java);
        if (message != 0) {
            intent.putExtra(
                "message",
                message
            )
        } else {
            intent.putExtra(
                "URL",
                url
            )
        }

        // In the PendingIntent built next, the request code uniqueID keeps it apart from other
        // intents. FLAG_UPDATE_CURRENT replaces the extras of a matching one, and FLAG_ONE_SHOT
        // lets it fire only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // Clears activities above HomeActivity in the task

        // Create a PendingIntent from the Intent
        val pendingIntent = PendingIntent.getActivity(
            this,
            uniqueID,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Build the notification
        var notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            channelId
        )
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setColor(getApplicationContext().getColor(R.color.blue_900))
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(priority)
            .setContentIntent(pendingIntent) // Set the PendingIntent here

        // Show the notification
        with(NotificationManagerCompat.from(applicationContext)) {
            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            notify(uniqueID, notificationBuilder.build())
        }
    }


    /**
     * Has the same tap behavior as showNotification, but first downloads imageUrl and shows it as
     * the expanded picture; Normal pushes that carry an image use this path.
     */
    private fun showBigPictureNotification(
        applicationContext: Context,
        channelId: String,
        uniqueID: Int,
        title: String,
        body: String,
        imageUrl: String,
        message: Int,
        url: String,
        priority:Int
    ) {
        // Create the large icon
        // The image is downloaded and decoded before the notification is built. decodeStream
        // returns null for data it cannot decode, which leaves the notification without a picture.
        // A failed download also leaves the notification without a picture.
        val largeIcon = try {
            // The download blocks this call until the stream is read, and use closes the stream
            // even if decoding throws.
            URL(imageUrl).openConnection().getInputStream().use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } catch (e: java.lang.Exception) {
            ErrorHelper.LogD("Exception", e.message)
            null
        }

        var pendingIntent: PendingIntent? = null

            // intent is assigned in both branches below, so it is always set before addFlags reads
            // it.
            lateinit var  intent:Intent
        if(message != 0) {
            intent = Intent(this, HomeActivity::class.java);
            intent.putExtra(
                "message",
                message
            )
        }
        else {
            intent = Intent(this, HomeActivity::class.java);
            intent.putExtra(
                "URL",
                url
            )

        }

        // The PendingIntent below uses the same request code and flags as in showNotification, so
        // a later push with the same uniqueID updates this intent's extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // Clears activities above HomeActivity in the task

        // Create a PendingIntent from the Intent
        pendingIntent = PendingIntent.getActivity(
            this,
            uniqueID,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Build the notification
        var notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            channelId
        )
            .setColor(getApplicationContext().getColor(R.color.blue))
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.notification_icon)
            .setLargeIcon(largeIcon)
            .setAutoCancel(true) // The notification will be automatically removed when the user taps it.
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000))
            .setOnlyAlertOnce(true)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(largeIcon).bigLargeIcon(null))
            .setPriority(priority)
            .setContentIntent(pendingIntent) // Set the PendingIntent here


        // bigLargeIcon(null) hides the large icon while the notification is expanded, so the
        // picture is not shown twice. The vibrate pattern alternates 1000 ms pauses with 1000 ms
        // buzzes and applies only below Android 8.0, where the channel does not control vibration.
        // setOnlyAlertOnce keeps a re-post with the same id silent.
        with(NotificationManagerCompat.from(applicationContext)) {
            notify(uniqueID, notificationBuilder.build())
        }


    }
}
