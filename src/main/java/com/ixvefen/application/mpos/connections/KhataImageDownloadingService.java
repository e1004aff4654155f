/*
 * Runs as an IntentService that fetches the customer-ledger image list from the server, replaces
 * each transaction's locally stored images with the downloaded ones, and shows progress in a
 * notification. onCreate puts the service in the foreground on Android O and later. onHandleIntent
 * then builds the progress notification, which must exist before downloadKhataImages updates it,
 * runs the download and posts the final text and toast. The app-wide image-syncing flag on QBApp
 * is raised at the start and cleared on success, on failure and again in onDestroy. Download
 * errors are logged, shown and rethrown, so onHandleIntent takes its failure branch.
 */
package com.ixvefen.application.mpos.connections;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;

import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class KhataImageDownloadingService extends IntentService {

    /**
     * Read through QBApp because field initializers run before the service has a base context.
     */
    private final String downloadingTitle = QBApp.getInstance().getString(R.string.downloading_images);
    /**
     * Starts at 1 so the first notification shows a barely filled bar. Later it holds the 1-based
     * index of the transaction being saved.
     */
    int progress = 1;
    int pendingCount = 0;
    boolean notifyEnabled = true;
    /**
     * The progress notification uses this channel. It differs in case from the QueueBuster channel
     * created in onCreate, so the two are separate channels.
     */
    String channelId = "Queuebuster";
    String channelName = "Default";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    boolean syncing;

    public KhataImageDownloadingService() {
        super(KhataImageDownloadingService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // onHandleIntent runs on the IntentService worker thread, and the flag is raised before
        // any network work starts.
        QBApp.getInstance().setImageSyncingIsRunning(true);
        if (!syncing) {
            syncing = true;
        }
        try {
            startProgressNotification();
            downloadKhataImages();
            QBApp.getInstance().setImageSyncingIsRunning(false);
            // Toasts must be shown on the main thread, hence the post to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast(getString(R.string.download_complete));
                }
            });
            // setProgress(0, 0, false) removes the bar and leaves only the final text on
            // notification id 0.
            notificationBuilder.setContentText(getString(R.string.download_complete)).setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());
            QBApp.getInstance().setChanges(true);
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast(getString(R.string.download_failed));
                }
            });
            notificationBuilder.setContentText(getString(R.string.download_failed)).setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag even when the service is destroyed before onHandleIntent finishes.
        QBApp.getInstance().setImageSyncingIsRunning(false);
    }

    private void startProgressNotification() {

        Intent resultIntent = new Intent(this, MainActivity.class);
        PendingIntent pending;
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there. FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(
                    this,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pending = PendingIntent.getActivity(
                    this,
                    0,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on. Creating a channel again with the same id
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(downloadingTitle)
                .setContentText(getString(R.string.downloading_in_progress))
                .setContentIntent(pending)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[0]);
        }

        // The bar starts at progress out of 100, until the first saved image resets the maximum to
        // imageCount.
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void downloadKhataImages() {
        try {
            // On 403 or 401 the OAuth token is refreshed and the request is repeated once with new
            // headers. A second rejection falls through to the validity check.
            HashMap<String, String> headers = ApiUrls.getHeaders();
            HashMap<Integer, String> res = ServerSync.getRequestForMap(ApiUrls.getCustomerLedgerImagesUrl(), headers);
            if (ErrorHelper.getStatusCode(res) == HttpsURLConnection.HTTP_FORBIDDEN
                    || ErrorHelper.getStatusCode(res) == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                ApiUrls.setOAuthToken();
                headers = ApiUrls.getHeaders();
                res = ServerSync.getRequestForMap(ApiUrls.getCustomerLedgerImagesUrl(), headers);
            }
            if (ErrorHelper.isResponseValid(res)) {
                // The response map is keyed by status code, so the body is looked up with the code
                // itself.
                JSONObject response = ErrorHelper.stringToJson(res.get(ErrorHelper.getStatusCode(res)));
                JSONArray resultArray = response.getJSONArray("data");
                // imageCount counts transactions, not images, and serves as the progress maximum.
                int imageCount = resultArray.length();
                if (resultArray != null && resultArray.length() > 0) {
                    for (int innerIndex = 0; innerIndex < resultArray.length(); innerIndex++) {
                        JSONObject jsonObject = (JSONObject) resultArray.get(innerIndex);
                        String transactionID = jsonObject.getString("transactionID");
                        // The transaction's old images are deleted first so the saved set matches
                        // the server. A failure here is logged, and the new images are still
                        // saved.
                        try {
                            for (Uri uri : ImageStorageManager.getInstance().getAllKhataImagesForRespectiveTransactionId(transactionID)) {
                                ImageStorageManager.getInstance().deleteImageFromStorage(uri);
                            }
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        JSONArray resultArray1 = jsonObject.getJSONArray("imageLocation");
                        if (resultArray1 != null && resultArray1.length() > 0) {
                            for (int innerIndex1 = 0; innerIndex1 < resultArray1.length(); innerIndex1++) {
                                JSONObject jsonObject1 = (JSONObject) resultArray1.get(innerIndex1);
                                String imageChild = jsonObject1.getString("imageLocation");
                                // Each entry's imageLocation string is decoded and saved under the
                                // transaction ID.
                                CommonUtils.saveKhataBills(this, CommonUtils.decodeImage(imageChild), transactionID);
                                // progress follows the transaction index, so every image of one
                                // transaction shows the same count. For example, with 3
                                // transactions, both images of the second show 2/3.
                                progress = innerIndex + 1;
                                notificationBuilder.setProgress(imageCount, progress, false);
                                notificationBuilder.setContentText(getString(R.string.progress) + progress + "/" + imageCount);
                                notificationManager.notify(0, notificationBuilder.build());
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // The failure is recorded here and rethrown as a RuntimeException, so onHandleIntent
            // also shows its failure toast and notification.
            ErrorHelper.LogD("Exception", exception.getMessage());
            QBApp.getInstance().setImageSyncingIsRunning(false);
            notificationBuilder.setContentText(getString(R.string.download_failed)).setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());
            throw new RuntimeException(exception);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        String NOTIFICATION_CHANNEL_ID = "QueueBuster";
        // On O and later, the service calls startForeground with a low-importance notification on
        // its own channel under id 107. This is separate from progress notification id 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "ShopDesk App";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            service.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setTicker(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .setContentText("App running").build();
            notificationManager.notify(107, notification);
            startForeground(107, notification);
        }
    }
}
