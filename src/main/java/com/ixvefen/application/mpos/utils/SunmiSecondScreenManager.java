/*
 * Drives the customer display on Sunmi terminals, choosing what to do by matching the manufacturer
 * and model string against T1-G, T1mini-G and T2mini-G. One shared instance keeps the first
 * context it was given and a DSKernel that initialize creates, so initialize must run before the
 * other public methods. T1-G is driven with DSKernel packets, and the mini models with the printer
 * service's LCD calls. For media, the stored transfer task id is checked on the display and
 * replayed if its files remain; otherwise the local media folder is sent again and the new id is
 * stored.
 */
package com.ixvefen.application.mpos.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.ICheckFileCallback;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.callback.ISendFilesCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;
import sunmi.ds.data.DataPacket;

public class SunmiSecondScreenManager {

    private static final String TAG = "SunmiSecondScreen";
    /**
     * Preference key that holds the task id of the last media transfer to the display; the default
     * 0 means no transfer is recorded.
     */
    private final String videosKey = "VIDEOS";
    private static SunmiSecondScreenManager _instance;
    private Context context;
    /**
     * Null until initialize runs; clearViceScreenCache, playVideos and sendMenuVideos use it
     * without a null check.
     */
    private DSKernel mDSKernel;

    public static SunmiSecondScreenManager with(Context context) {
        if (_instance == null) {
            _instance = new SunmiSecondScreenManager(context);
        }
        return _instance;
    }

    private SunmiSecondScreenManager(Context context) {
        this.context = context;
    }

    /**
     * The order matters: the media folders are created before anything reads them, and the kernel
     * is built before the stored id is checked, because checkVideosFileExist needs the kernel.
     */
    public void initialize() {
        createFiles();
        mDSKernel = DSKernel.newInstance();
        mDSKernel.init(context, connectionCallback);
        mDSKernel.addReceiveCallback(iReceiveCallback);

        // here we have to get the key we have initially saved while sending the videos
        long videoKey = (long) PreferenceHelper.getParam(context, videosKey, 0L);
        // With the 0L default, a first run reads 0, which leads straight to sending the local
        // media folder.
        checkVideosFileExist(videoKey);
        // The mini models show the store name at start-up; for T2mini-G this is the only start-up
        // output, because sendMenuVideos ignores that model.
        if (CommonUtils.getManufacturerAndModelName().contains("T1mini-G") || CommonUtils.getManufacturerAndModelName().contains("T2mini-G")) {
            showWelcomeText();
        }
    }

    /**
     * T1-G is updated through DSKernel packets and T1mini-G through the printer LCD; any other
     * model, T2mini-G included, gets no update. "T1mini-G" does not contain "T1-G", so the two
     * checks never both match.
     */
    public void showBackScreenAmount(String text, double amount) {
        if (CommonUtils.getManufacturerAndModelName().contains("T1-G")) {
            setSunmiT1Screen(text, amount);
        } else if (CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            setSunmiT1Mini(text, amount);
        }
    }

    /**
     * T1-G returns to the welcome text, T1mini-G shows "Total:" with 0, and any other model is
     * left as it is.
     */
    public void clearScreen() {
        if (CommonUtils.getManufacturerAndModelName().contains("T1-G")) {
            showWelcomeText();
        } else if (CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            setSunmiT1Mini("Total:", 0);
        }
    }

    public void clearViceScreenCache() {
        // The folder removed is HCService/ under external storage plus the package name with its
        // dots turned into underscores, so com.example.pos becomes com_example_pos.
        DataPacket cmdBinding
                = SunmiCommandBuilder.remove_folders(
                DSKernel.getDSDPackageName(),
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/HCService/"
                        + context.getPackageName().replace(".", "_"), new ISendCallback() {
                    @Override
                    public void onSendSuccess(long l) {

                    }

                    @Override
                    public void onSendFail(int i, String s) {

                    }

                    @Override
                    public void onSendProcess(long l, long l1) {

                    }
                });

        // sending the request to second screen to remove its all cached data
        mDSKernel.sendCMD(cmdBinding);
        // now setting up the initial value back to 0 as although we have cached data on second screen but its now empty
        PreferenceHelper.setParam(context, videosKey, 0L);
    }

    /**
     * Reached only for T1-G; any exception, such as a JSON error, is caught and logged instead of
     * thrown.
     */
    private void setSunmiT1Screen(String text, double amount) {
        // a zero amount sends the command to show the second screen's cached media
        try {
            // Only an exact 0.0 takes this branch; an amount of 0.3 goes to the text branch and
            // shows a rounded 0.
            if (amount == 0) {
                if (CommonUtils.getManufacturerAndModelName().contains("T1-G")
                        || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
                    // here we have to get the key we have initially saved while sending the videos
                    long videoKey = (long) PreferenceHelper.getParam(context, videosKey, 0L);
                    checkVideosFileExist(videoKey);
                }
            } else {
                // otherwise we directly update the second screen
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("title", text);
                // The amount is rounded to a whole number, so 12.5 shows as 13 and 12.4 as 12.
                jsonObject.put("content", QBApp.getInstance().getCurrencySymbol() + " " + Math.round(amount));
                String jsonStr = jsonObject.toString();
                DataPacket cmdBinding = SunmiCommandBuilder.buildShowText(DSKernel.getDSDPackageName(), jsonStr, iSendCallback);
                if (mDSKernel != null) {
                    mDSKernel.sendData(cmdBinding);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * If the printer service is not bound, the user gets a toast and nothing is sent.
     */
    private void setSunmiT1Mini(String text, double amount) {
        if (PrinterManager.getInstance().getPrinterService() == null) {
            CommonUtils.showToast(context, "Service not ready");
            return;
        }
        try {
            // The first line carries the store name; the second carries the label, a space and the
            // rounded amount formatted for QBApp.countryCode.
            PrinterManager.getInstance().getPrinterService()
                    .sendLCDDoubleString(StoreDbUtils.getStoreInfo().getStoreName(), text + " " + StringUtils.getCurrencyFormate(Math.round(amount), QBApp.countryCode), null);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Drops this object's reference to the receive callback and calls the disconnect handler
     * directly; the kernel itself is not told to disconnect here.
     */
    public void destroy() {
        if (iReceiveCallback != null) {
            iReceiveCallback = null;
        }

        if (connectionCallback != null) {
            connectionCallback.onDisConnect();
        }
    }

    private IConnectionCallback connectionCallback =
            new IConnectionCallback() {
                @Override
                public void onDisConnect() {

                }

                @Override
                public void onConnected(IConnectionCallback.ConnState connState) {
                }
            };


    private IReceiveCallback iReceiveCallback = new IReceiveCallback() {
        @Override
        public void onReceiveData(DSData dsData) {
        }

        @Override
        public void onReceiveFile(DSFile dsFile) {
        }

        @Override
        public void onReceiveFiles(DSFiles dsFiles) {
        }

        @Override
        public void onReceiveCMD(DSData dsData) {
        }
    };

    private ISendCallback iSendCallback = new ISendCallback() {
        @Override
        public void onSendSuccess(long taskId) {
        }

        @Override
        public void onSendFail(int i, String s) {
        }

        @Override
        public void onSendProcess(long l, long l1) {
        }
    };

    /**
     * A task id of 0 or less goes straight to sending. Otherwise the display is asked whether that
     * task's files still exist. Only a positive answer replays them, while a negative answer or a
     * failed check sends them again. If the kernel is null, nothing happens.
     */
    private void checkVideosFileExist(final long taskID) {
        if (taskID <= 0)
            sendMenuVideos();
        else {
            // so we just send a command to sunmi t1 second screen
            if (mDSKernel != null) {
                mDSKernel.checkFileExist(taskID, new ICheckFileCallback() {
                    @Override
                    public void onResult(boolean b) {
                        if (b) { // b has the status that if the video file exist in second screen path or not
                            ErrorHelper.LogD(TAG, "onResult: --------->file is exist");
                            playVideos(taskID);
                        } else {
                            sendMenuVideos();
                        }
                    }

                    @Override
                    public void onCheckFail() {
                        ErrorHelper.LogD(TAG, "onCheckFail: ------------>file not exist");
                        sendMenuVideos();
                    }
                });
            }
        }
    }

    /**
     * Stores the id first, so the next initialize asks the display about the same files. It then
     * sends a play command for videos or images, chosen by the same preference that picked the
     * folder in sendMenuVideos.
     */
    private void playVideos(long taskID) {
        PreferenceHelper.setParam(context, videosKey, taskID);
        ErrorHelper.LogD(TAG, "playvideos: ------------>" + taskID);
        if (AppPreferences.getSunmiMediaFormatVideo(context)) {
            String jsonCMD = SunmiCommandBuilder.createJson(DataModel.VIDEOS, "true");
            mDSKernel.sendCMD(DSKernel.getDSDPackageName(), jsonCMD, taskID, null);
        } else {
            String jsonCMD = SunmiCommandBuilder.createJson(DataModel.IMAGES, "true");
            mDSKernel.sendCMD(DSKernel.getDSDPackageName(), jsonCMD, taskID, null);
        }
    }

    /**
     * Only T1-G and T1mini-G are handled. Every entry of QueueBuster/Images/, or of
     * QueueBuster/Videos/ when the video preference is set, goes out in one transfer.
     */
    private void sendMenuVideos() {

        if (CommonUtils.getManufacturerAndModelName().contains("T1-G")
                || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            String directoryPath = Environment.getExternalStorageDirectory().toString() + "/QueueBuster/Images/";
            if (AppPreferences.getSunmiMediaFormatVideo(context))
                directoryPath = Environment.getExternalStorageDirectory().toString() + "/QueueBuster/Videos/";
            List<String> filesList = new ArrayList<>();

            File directory = new File(directoryPath);
            File[] files = directory.listFiles();

            // listFiles returns null for a missing folder, so a missing folder and an empty one
            // both end in the welcome text.
            if (files != null && files.length > 0) {
                for (int index = 0; index < files.length; index++) {
                    filesList.add(directoryPath + files[index].getName());
                }

                // Here you have files list which you have to send to sunmi t1 second screen
                mDSKernel.sendFiles(DSKernel.getDSDPackageName(), "", filesList, new ISendFilesCallback() {
                    @Override
                    public void onSendSuccess(String fileName, long taskId) {
                        // Both per-file success and all-file success call playVideos, so with
                        // several files the id is stored and the play command sent more than once.
                        playVideos(taskId);
                    }

                    @Override
                    public void onSendFaile(int errorCode, String reason) {
                        // A failed transfer falls back to the welcome text, while one file's
                        // failure in onSendFileFaile is ignored.
                        showWelcomeText();
                    }

                    @Override
                    public void onSendProcess(String fileName, long totalSize, long sendSize) {
                        ErrorHelper.LogD(TAG, "onSendProcess: " + fileName + " " + sendSize + "/" + totalSize);
                    }

                    @Override
                    public void onAllSendSuccess(long taskId) {
                        playVideos(taskId);
                    }

                    @Override
                    public void onSendFileFaile(String fileName, int errorCode, String reason) {
                    }
                });
            } else {
                // No files are their to send to Second screen
                showWelcomeText();
            }
        }
    }

    /**
     * The mini models return early after the LCD call, so the T1-G branch is never reached for
     * them. A null printer service or null store info ends in the catch and is only logged.
     */
    private void showWelcomeText() {
        if (CommonUtils.getManufacturerAndModelName().contains("T2mini-G")
                || CommonUtils.getManufacturerAndModelName().contains("T1mini-G")) {
            try {
                PrinterManager.getInstance().getPrinterService().sendLCDString(StoreDbUtils.getStoreInfo().getStoreName(), null);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return;
        }

        if (CommonUtils.getManufacturerAndModelName().contains("T1-G")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("content", "");
                jsonObject.put("title", "Welcome to " + StoreDbUtils.getStoreInfo().getStoreName());
                String jsonStr = jsonObject.toString();
                DataPacket cmdBinding = SunmiCommandBuilder.buildShowText(DSKernel.getDSDPackageName(), jsonStr, iSendCallback);
                if (mDSKernel != null) {
                    mDSKernel.sendData(cmdBinding);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

    }

    /**
     * 创建目录
     */
    private void createFiles() {
        // The folders are created only when both storage permissions are granted; otherwise
        // nothing is made, and sendMenuVideos may later find no folder and show the welcome text.
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};


        if (!MainActivity.hasPermissions(context, permissions)) {
        } else {
            File foldersDir = new File(Environment.getExternalStorageDirectory().getPath(), "QueueBuster/Videos");
            if (!foldersDir.exists()) {
                foldersDir.mkdirs();
            }

            File foldersDir2 = new File(Environment.getExternalStorageDirectory().getPath(), "QueueBuster/Images");
            foldersDir2.exists();
            foldersDir2.mkdirs();
        }
    }
}
