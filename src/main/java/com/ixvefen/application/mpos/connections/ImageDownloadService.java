/*
 * Downloads every product image from the store's paged image endpoint and saves each as a PNG
 * named by its product ID, showing progress in a notification. onHandleIntent runs on the
 * IntentService worker thread. It opens the progress notice through showNotification and empties
 * the local product image folder. It then calls downloadImagePage once per 1000-product page, and
 * these calls share the progress, offset and hasMorePages fields so each page continues where the
 * last one stopped. onCreate puts the service in the foreground before any intent is handled, and
 * the app-wide image-syncing flag is raised at the start of a run and lowered on completion, on a
 * failed page and in onDestroy.
 */
package com.ixvefen.application.mpos.connections;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageDownloadService extends IntentService {

    /**
     * Number of image entries handled so far across all pages, failed downloads included; it
     * drives the notification's progress bar.
     */
    int progress = 0;
    /**
     * Offset header for the next page request; it advances by 1000 after each page whose response
     * carries a count.
     */
    int offset = 0;
    /**
     * Cleared by downloadImagePage when the server's count is below the offset just requested,
     * which skips the remaining page calls in onHandleIntent's loop.
     */
    boolean hasMorePages = true;
    boolean syncing;
    /**
     * Channel for the progress notice; it differs in case from the "TillFlow" channel used in
     * onCreate, so the two notices sit in separate channels.
     */
    String channelId = "Tillflow";
    String channelName = "Default";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Read from the application instance when the field is initialised, so the title stays fixed
     * for the service's lifetime.
     */
    private final String title = QBApp.getInstance().getString(R.string.downloading_images);

    public ImageDownloadService() {
        super(ImageDownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Raised first so the rest of the app can see a download is under way; on the zero-product
        // path it is lowered only by onDestroy.
        QBApp.getInstance().setImageSyncingIsRunning(true);

        if (!syncing) {
            syncing = true;
        }
        // Must run before anything below, because it creates notificationManager and
        // notificationBuilder, which this method and downloadImagePage both use.
        showNotification();
        try {
            int pageSize = 1000;
            int imageCount = ProductDao.allProductCount();

            // With zero products nothing is deleted or downloaded, and the progress notice is
            // removed.
            if (imageCount > 0) {
                // The product image folder is emptied before any page is fetched, so a run starts
                // from an empty folder rather than adding to old files.
                CommonUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory() + "/TillFlow/" + "Product"));
                // Number of pages, rounded up: 2500 products at 1000 per page gives ceil(2.5) = 3
                // calls, at offsets 0, 1000 and 2000.
                int time = (int) Math.ceil((double) imageCount / pageSize);
                for (int i = 0; i < time; i++) {
                    // The loop bound comes from the local product count, while hasMorePages comes
                    // from the server's count; either one can end the fetching first.
                    if (hasMorePages) {
                        downloadImagePage();
                    }
                }
                // onHandleIntent runs on a worker thread, so the toast is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(getString(R.string.download_complete));
                    }
                });
                QBApp.getInstance().setImageSyncingIsRunning(false);
                // setProgress(0, 0, false) removes the bar and leaves only the completion text.
                notificationBuilder.setContentText(getString(R.string.download_complete)).setProgress(0, 0, false);
                notificationManager.notify(0, notificationBuilder.build());
                QBApp.getInstance().setChanges(true);
            } else {
                // Removes the progress notice that showNotification posted under id 0.
                notificationManager.cancel(0);
            }
        } catch (Exception error) {
            // downloadImagePage rethrows a failed page as a RuntimeException, which ends up here
            // and stops the run with no further pages fetched.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast(getString(R.string.download_failed));
                }
            });
            notificationBuilder.setContentText(getString(R.string.download_failed)).setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());
        }
        // stopSelf without a start id stops the service even if more intents are queued, and it
        // leads to onDestroy.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lowers the flag on every stop path, including the zero-product path, where
        // onHandleIntent does not lower it.
        QBApp.getInstance().setImageSyncingIsRunning(false);
    }

    private void showNotification() {

        // Tapping the progress notice opens MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there; older versions get FLAG_UPDATE_CURRENT alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating a channel again with the same id on each
        // run does not add duplicates.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(getString(R.string.downloading_in_progress))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[0]);
        }

        // The bar starts with a maximum of 100 and the current progress; downloadImagePage later
        // replaces the maximum with the server's count.
        notificationBuilder.setProgress(100, progress, false);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Fetches one page of up to 1000 image entries at the current offset, then downloads and
     * stores each image and updates the progress notice after every entry. A failed request or an
     * unparseable page is logged, lowers the syncing flag, marks the notice as failed and is
     * rethrown as a RuntimeException so that onHandleIntent stops. A failure for a single image is
     * only logged, and the loop moves on to the next entry.
     */
    private void downloadImagePage() {
        int time;
        try {
            HashMap<String, String> header = ApiUrls.getHeaders();
            // Paging is passed in request headers, not in the URL.
            header.put("offset", "" + offset);
            int pageSize = 1000;
            header.put("limit", "" + pageSize);

            // The response map is keyed by HTTP status code, and the body is read back using that
            // same code as the key.
            HashMap<Integer, String> getProductUrlResponse = ServerSync.getRequestForMap(ApiUrls.getStoreProductsImageURL(), header);

            // Refresh the token and retry once when the server rejects the current one
            if (ErrorHelper.getStatusCode(getProductUrlResponse) == 403 || ErrorHelper.getStatusCode(getProductUrlResponse) == 401) {
                ApiUrls.setOAuthToken();
                header = ApiUrls.getHeaders();
                header.put("offset", "" + offset);
                header.put("limit", "" + pageSize);
                getProductUrlResponse = ServerSync.getRequestForMap(ApiUrls.getStoreProductsImageURL(), header);
            }

            if (ErrorHelper.isResponseValid(getProductUrlResponse)) {

                JSONObject object = ErrorHelper.stringToJson(getProductUrlResponse.get(ErrorHelper.getStatusCode(getProductUrlResponse)));
                if (object.has("count")) {
                    // time holds the server's total count and becomes the progress bar maximum;
                    // without a count it is 0.
                    time = object.getInt("count");
                    int count = object.getInt("count");
                    // The count is compared with the offset of the page just requested, before it
                    // advances: count 500 with offset 1000 stops paging, while count 2500 with
                    // offset 2000 continues.
                    if (count < offset) {
                        hasMorePages = false;
                    } else {
                        hasMorePages = true;
                    }
                    // The offset moves only when the response has a count, so after a page without
                    // one the next call requests the same offset again.
                    offset = offset + pageSize;
                } else {
                    time = 0;
                }

                // A missing "data" key makes getJSONArray throw, which fails the whole run through
                // the catch below.
                JSONArray itemArray = object.getJSONArray("data");

                if (itemArray != null && itemArray.length() > 0) {

                    for (int i = 0; i < itemArray.length(); i++) {

                        JSONObject itemObject = (JSONObject) itemArray.get(i);
                        int productId = itemObject.getInt("productID");

                        String imageLocation = itemObject.getString("imageLocation");

                        try {
                            // Each image is stored under its product ID as a PNG; an exception
                            // while opening, decoding or saving affects only this entry.
                            URL url = new URL(imageLocation);
                            InputStream inputStream = url.openConnection().getInputStream();
                            Bitmap image = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            ImageStorageManager.getInstance().saveImageInCustomDirectory(String.valueOf(productId), image, GlobalEnum.ImageTypesToStore.ProductImage, GlobalEnum.ImageExtensions.PNG);
                        } catch (Exception error) {
                            ErrorHelper.LogD("Exception", error.getMessage());
                        }

                        // Every entry counts, failed ones included, so the shown total reaches the
                        // number of entries returned.
                        progress++;
                        notificationBuilder.setProgress(time, progress, false);
                        notificationBuilder.setContentText(getString(R.string.progress) + progress + "/" + time);
                        notificationManager.notify(0, notificationBuilder.build());
                    }
                }
            } else {
                throw new Exception("Invalid image page response");
            }

        } catch (Exception error) {
            ErrorHelper.LogD("Exception", error.getMessage());
            // Lowered here because the rethrow below ends the run without reaching
            // onHandleIntent's success path.
            QBApp.getInstance().setImageSyncingIsRunning(false);
            notificationBuilder.setContentText(getString(R.string.download_failed)).setProgress(0, 0, false);
            notificationManager.notify(0, notificationBuilder.build());
            // Wrapping the error in a RuntimeException lets it leave this method, which declares
            // no checked exceptions, and reach onHandleIntent's catch.
            throw new RuntimeException(error);
        }
    }

    /**
     * On Android 8.0 and later, posts a low-importance notice with id 105 and calls
     * startForeground with it, so the download runs as a foreground service; on older versions
     * neither step happens.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("TillFlow", "TillFlow App", NotificationManager.IMPORTANCE_LOW);

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, "TillFlow")
                    .setContentTitle(getString(R.string.app_name))
                    .setTicker(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .setContentText("App running").build();

            notificationManager.notify(105, notification);
            startForeground(105, notification);
        }

    }

}
