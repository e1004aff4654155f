/*
 * Keeps a sticky service running and, once the user swipes the app's task away, launches the app's
 * launch activity again. On API 26 and later, onCreate registers a channel, builds a minimal
 * notification and promotes the service to the foreground. onTaskRemoved picks a phone or tablet
 * path from a boolean resource and relaunches the app, then stops the service. On tablets a second
 * launch is posted one second later through a Handler. The service cannot be bound.
 */
package com.ixvefen.application.mpos;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixvefen.application.mpos.error.ErrorHelper;

public class BackGroundAppKillService extends Service {
    /**
     * Set in onTaskRemoved to true whenever the process importance is anything other than
     * IMPORTANCE_FOREGROUND.
     */
    Boolean isAppInBackground;
    /**
     * Holds the same id that createNotificationChannel returns; onCreate reads the returned value
     * through a local of the same name, which shadows this field.
     */
    public String channelId = "QueueBuster";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ErrorHelper.LogD("ClearFromRecentService", "Service Started");
        // START_STICKY asks the system to recreate the service after its process is killed; the
        // restart delivers a null intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels and the foreground notification exist only from API 26, so on
        // older versions the service runs with no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = createNotificationChannel(notificationManager);
            Notification notification = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(getString(R.string.app_is_running))
                    .setGroup("com.ixvefen.application.mpos.connections.Services")
                    .build();
            // The same id, 101, goes to both notify and startForeground, so both calls address one
            // notification rather than posting two.
            notificationManager.notify(101, notification);
            // Foreground state makes the system less likely to kill the service while the app is
            // in the background, which is what lets onTaskRemoved still run.
            startForeground(101, notification);
        }
    }

    private String createNotificationChannel(NotificationManager notificationManager) {
        NotificationChannel channel = new NotificationChannel("QueueBuster",
                "QueueBuster App", NotificationManager.IMPORTANCE_HIGH);
        // setImportance runs before createNotificationChannel, so the channel is registered with
        // IMPORTANCE_NONE, not the HIGH value given to the constructor.
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);
        // The builder must use this same id for the notification to post to the channel registered
        // above.
        return "QueueBuster";
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public void onDestroy() {
        ErrorHelper.LogD("ClearFromRecentService", "Service Destroyed");
    }

    /**
     * Called when the user removes the app's task from recents while this service is still
     * running; both branches relaunch the app before stopSelf.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ErrorHelper.LogD("ClearFromRecentService", "END");
        // The resource value depends on which configuration qualifiers match the device, and that
        // decides whether one launch or two are made.
        boolean isTablet = getResources().getBoolean(R.bool.isTabLayout);
        if (!isTablet) {
            ErrorHelper.LogD("ClearFromRecentService", "Not Tab Layout");
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills the supplied object with this process's current state,
            // including its importance.
            ActivityManager.getMyMemoryState(myProcess);
            isAppInBackground = !(myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            Intent restartServiceIntent = getBaseContext().getPackageManager().
                    getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP removes
            // any activities above an existing instance of the launch activity.
            restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartServiceIntent);
        } else {
            ErrorHelper.LogD("ClearFromRecentService", "Launch On Tablet");
            ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(myProcess);
            isAppInBackground = !(myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            Intent restartServiceIntent = getBaseContext().getPackageManager().
                    getLaunchIntentForPackage(getBaseContext().getPackageName());
            restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(restartServiceIntent);
            // Launch the app once more after a short delay
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            Intent restartServiceIntent2 = getBaseContext().getPackageManager().
                                    getLaunchIntentForPackage(getBaseContext().getPackageName());
                            restartServiceIntent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            restartServiceIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(restartServiceIntent2);
                        }
                    },
                    1000);

        }
        // Reached in both branches, right after the first relaunch is requested.
        stopSelf();
    }
}
