/*
 * WorkManager task that starts the SyncAdapter service in the foreground through CommonUtils. It
 * then checks whether BackGroundAppKillService and SyncAdapter appear among the running services.
 * Any exception is logged and returned as a failed result; otherwise the work succeeds.
 */
package com.ixvefen.application.mpos;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class WorkManagerForBackgroundTask extends Worker {

    private Context context;
    public WorkManagerForBackgroundTask(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {
        try{
            getInputData().getString("isStarted");
            //for SyncAdapter
            CommonUtils.startServiceForeground(context,new Intent(context, SyncAdapter.class));

            //for background services
            isServiceRunning(context,BackGroundAppKillService.class);
            isServiceRunning(context,SyncAdapter.class);
            return Result.success();
        }
        catch (Exception e){
            ErrorHelper.LogD("Exceptions",e);
            return Result.failure();
        }
    }


    /**
     * Scans the services reported by ActivityManager, logging each class name, and returns true on
     * the first exact match with the given class's name. Since API 26 the list holds only the
     * caller's own services, so an empty list returns false.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
            ErrorHelper.LogD("TEST",String.format("Service:%s",service.service.getClassName()));
            if (service.service.getClassName().equals(serviceClass.getName())){
                return true;
            }
        }
        return false;
    }
}
