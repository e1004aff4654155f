/*
 * Downloads an APK from the URL passed to execute into a fixed Download folder while a horizontal
 * progress dialog is shown, then hands the file to the package installer. onPreExecute shows the
 * dialog on the UI thread. doInBackground streams the bytes and publishes percentages, which
 * onProgressUpdate applies to the dialog. onPostExecute dismisses the dialog and reports the
 * outcome. The background result is null both on success and when there is no connection, and the
 * exception text on failure. The connected flag tells onPostExecute which of the two a null result
 * meant.
 */
package com.ixvefen.application.mpos.connections;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Async task that downloads an apk from the given URL and opens its installer
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Set only after the connectivity check passes, so onPostExecute can tell a download that was
     * never tried from one that finished.
     */
    boolean connected = false;
    int lastProgress;
    String fileName;
    Context context;
    boolean downloaded;
    private ProgressDialog progressDialog;
    private boolean upToDate = false;

    /**
     * The context supplies strings and the dialog, and is later cast to Activity to launch the
     * installer, so it must be an Activity.
     */
    public ApkDownloadTask(Context context, String fileName) {
        this.fileName = fileName;
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage(context.getString(R.string.downloading_application));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        downloaded = false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected String doInBackground(String... url) {
        // Without a connection nothing is attempted, and null is returned with connected still
        // false.
        if (CommonUtils.isConnectedToInternet(context)) {
            connected = true;
            try {
                URL myFileUrl = new URL(url[0]);
                ErrorHelper.LogI("URL:", "" + myFileUrl);
                URLConnection ucon = myFileUrl.openConnection();
                ucon.connect();
                File apkStorage = new File("/mnt/sdcard/Download/");
                apkStorage.mkdirs();
                File outputFile = new File(apkStorage, fileName + ".apk");
                // An earlier file with the same name is removed, so the download starts from an
                // empty file.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // getContentLength gives -1 when the server sends no length, and the percent step
                // below then reports 0.
                int length = ucon.getContentLength();
                ErrorHelper.LogI("LENGTHOFDATA", "" + length);

                // The bytes come from a second openStream call rather than from ucon.
                // Try-with-resources closes both streams even when a read or write fails.
                try (InputStream input = new BufferedInputStream(myFileUrl.openStream());
                     OutputStream output = new FileOutputStream(outputFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // total is a long, so total * 100 cannot overflow. For example, with a
                        // length of 2048, one 1024-byte read gives 1024 * 100 / 2048 = 50.
                        int progress = length > 0 ? (int) ((total * 100) / length) : 0;
                        // A percentage is published only when it is above lastProgress.
                        if (lastProgress < progress)
                            publishProgress(progress);

                        output.write(data, 0, count);
                    }
                    output.flush();
                }

                CommonUtils.getPackageNameByAPK("/mnt/sdcard/Download/" + fileName + ".apk", context);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The ACTION_VIEW intent points at the saved file with the package-archive MIME
                // type, which opens the installer. Request code 101 identifies the result in the
                // Activity.
                intent.setDataAndType(Uri.fromFile(new File("/mnt/sdcard/Download/" + fileName + ".apk")), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity)context).startActivityForResult(intent, 101);
                downloaded = true;

            } catch (Exception e) {
                // Any failure here, such as a bad URL, an I/O error or a failed cast, ends the
                // task with the exception text as its result.
                ErrorHelper.LogD("Exception", e.getMessage());
                return e.toString();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // The dialog is dismissed only if it is still showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (connected) {
            // A non-null result after a connected run means the download or the installer launch
            // threw.
            if (s != null) {
                CommonUtils.showToast(context, context.getString(R.string.download_failed));
            }
            if (upToDate) {
                CommonUtils.showToast(context, context.getString(R.string.app_already_updated));
            }
        } else {
            // The no-connection message is passed with colorPrimary for both colour arguments.
            com.h.a.a.a.a_2.make(context, context.getString(R.string.no_internet), context.getResources().getColor(R.color.colorPrimary),
                    context.getResources().getColor(R.color.colorPrimary));
        }
    }

}
