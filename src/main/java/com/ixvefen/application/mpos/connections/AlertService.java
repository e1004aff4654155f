/*
 * A started service that draws a warning popup over other apps through WindowManager, and on API
 * 26+ runs in the foreground under a low-importance notification. onStartCommand reads the
 * "NotificationType" and "message" extras and passes them to showAlert. showAlert removes any
 * earlier popup, inflates the layout, fills its texts and adds it as an overlay window. The update
 * button starts UpdateDownloadTask, which streams the download URL into an APK file, feeds the
 * popup's progress bar and percent label, and opens the package installer. When the task finishes,
 * it hides the progress bar and removes the popup; dialogView and windowManager are the state
 * shared by all three.
 */
package com.ixvefen.application.mpos.connections;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AlertService extends Service {

    /**
     * The overlay view currently attached, or null when no popup is shown. dismissAlert checks it
     * before removing and clears it afterwards.
     */
    View dialogView;
    WindowManager windowManager;
    /**
     * These point into the current popup and are written from UpdateDownloadTask.onProgressUpdate,
     * which runs on the main thread.
     */
    ProgressBar downloadProgress;
    TextView percentageText;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A missing extra gives null. A null type makes showAlert throw at its
            // equalsIgnoreCase check before the view is added, and the exception is only logged
            // below.
            String alertType = intent.getStringExtra("NotificationType");
            String alertMessage = intent.getStringExtra("message");

            showAlert(alertType, alertMessage);

        } catch (Exception e) {
            ErrorUtils.LogD("Exception", e.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A notification channel must exist before posting on API 26+, so the channel is created
        // first. Below that version the service stays a plain started service with no
        // notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNELID ="QueueBuster";
            NotificationChannel channel = new NotificationChannel(
                    CHANNELID,
                    "QueueBuster App",
                    NotificationManager.IMPORTANCE_LOW
            );

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this,CHANNELID).setContentTitle(getString(R.string.app_name))
                    .setTicker(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .setContentText("App running")
                    .build();

            // The same id is passed to notify and startForeground, so both refer to one
            // notification. ChatMessageService uses 104 on the same channel.
            int NOTIFICATION_ID = 103;
            notificationManager.notify(NOTIFICATION_ID, notification);
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private void showAlert(String alertType, String message) {
        final PowerManager.WakeLock mWakeLock;
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        //Wakelock to wake up the device if asleep.
        WindowManager.LayoutParams showAlert;
        // A screen-dim lock with ACQUIRE_CAUSES_WAKEUP turns the screen on at the moment it is
        // acquired. It is released immediately, and the window flags below keep the screen on
        // while the popup is attached.
        mWakeLock = pm.newWakeLock
                (PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "AlertService");
        mWakeLock.acquire();
        mWakeLock.release();

        // Removes a popup left by an earlier call, so at most one overlay view is attached at a
        // time.
        dismissAlert();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        dialogView = View.inflate(getApplicationContext(), R.layout.dialog_warning, null);

        ((TextView) dialogView.findViewById(R.id.tv_header)).setText(getString(R.string.queuebuster));
        ((TextView) dialogView.findViewById(R.id.tv_message)).setText(message);
        ((TextView) dialogView.findViewById(R.id.bt_resume)).setText(QBApp.getInstance().getString(R.string.update));

        int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2;
        percentageText = (TextView) dialogView.findViewById(R.id.tv_percentage);
        downloadProgress = (ProgressBar) dialogView.findViewById(R.id.download_progress);
        int width = getResources().getDisplayMetrics().widthPixels;

        // For type NORMAL, in any letter case, the update button is hidden and only the discard
        // action remains. Every other type shows the button.
        if (alertType.equalsIgnoreCase("NORMAL")) {
            dialogView.findViewById(R.id.bt_resume).setVisibility(View.GONE);
        }

        dialogView.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the button row for the progress row before the download starts, so the bar
                // and label are visible when the first progress value arrives.
                dialogView.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                // This service is the task's context, and the app name becomes the APK file name,
                // e.g. "<app name>.apk" in the download folder.
                new UpdateDownloadTask(AlertService.this, getString(R.string.app_name)).execute(ApiUrls.getDownloadUpdateUrl());
            }
        });


        dialogView.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlert();
            }
        });

        // The window type is TYPE_APPLICATION_OVERLAY on API 26+ and TYPE_TOAST before that. The
        // flags dim what lies behind, keep the screen on, turn it on and show the popup over the
        // lock screen.
        showAlert = new WindowManager.LayoutParams
                (WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        0, 0,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                        PixelFormat.RGBA_8888);

        showAlert.dimAmount = 0.7f;
        // Width is 95% of the screen, e.g. 1080 px becomes 1080 - 54 = 1026 px. Height wraps the
        // content.
        showAlert.width = (int) (width - (0.05 * width));
        dialogView.setVisibility(View.VISIBLE);
        // An exception from addView propagates to onStartCommand's catch, where it is logged.
        windowManager.addView(dialogView, showAlert);

        windowManager.updateViewLayout(dialogView, showAlert);
    }


    // Dismiss the alert popup
    private void dismissAlert() {
        // Does nothing when no popup is attached. Setting dialogView to null afterwards makes any
        // later call a no-op until the next showAlert.
        if (dialogView != null && windowManager != null) {
            windowManager.removeView(dialogView);
            dialogView = null;
        }
    }

    /**
     * An inner, non-static class, so it can use the service's progress views, dismissAlert and
     * startActivity directly.
     */
    public class UpdateDownloadTask extends AsyncTask<String, Integer, String> {
        int lastProgress;
        String fileName;
        Context context;
        private boolean downloading = false;

        public UpdateDownloadTask(Context context, String fileName) {
            this.fileName = fileName;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] is a whole percent from 0 to 100, produced in doInBackground.
            downloadProgress.setProgress(values[0]);
            percentageText.setText(values[0]+"%");
        }

        @Override
        protected String doInBackground(String... params) {
            // Without connectivity nothing is fetched, and onPostExecute still runs and removes
            // the popup.
            if (CommonUtils.isConnectedToInternet(context)) {
                try {
                    URL url = new URL(params[0]);
                    ErrorUtils.LogI("URL:", "" + url);
                    // This connection is used only for getContentLength. The bytes come through a
                    // second stream opened with url.openStream below.
                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    File resultDir = new File("/mnt/sdcard/Download/");
                    resultDir.mkdirs();

                    File outputFile = new File(resultDir, fileName + ".apk");


                    // Deletes an older file with the same name, so the download always starts from
                    // an empty file.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    int lenghtOfFile = conexion.getContentLength();
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(outputFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    int progress = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percent comes from bytes read over total length, e.g. 512000 of
                        // 2048000 gives 25. When the server reports no length (-1), progress stays
                        // 0. total is a long, so total * 100 cannot overflow for normal file
                        // sizes.
                        progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                        // lastProgress is never changed from 0, so every chunk after the first
                        // whole percent is published.
                        if (lastProgress < progress) {
                            publishProgress(progress);
                        }

                        output.write(data, 0, count);
                    }

                    output.flush();
                    }

                    CommonUtils.getPackageNameByAPK("/mnt/sdcard/Download/" + fileName + ".apk", context);
                    downloading = false;
                    // NEW_TASK is required because the installer activity is started from a
                    // service context, not from an activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File("/mnt/sdcard/Download/" + fileName + ".apk")), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    // Any URL, I/O or installer launch failure is only logged. The task still
                    // returns null, so onPostExecute closes the popup in every case.
                    ErrorUtils.LogD("Exception", e.getMessage());
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            downloadProgress.setVisibility(View.GONE);
            dismissAlert();

        }

    }




}
