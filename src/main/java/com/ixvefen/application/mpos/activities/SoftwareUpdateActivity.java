/*
 * Shows the installed app version, asks the update server whether a newer build exists, and lets
 * the user install it. onCreate reads the version, then CheckUpdateTask posts the app name and
 * that version to the update endpoint and shows the install button when the reply's status is
 * true. Tapping install either opens the store listing or, once storage permissions are granted,
 * runs DownloadUpdateTask, which streams the APK into app-private storage, reports percentage
 * progress and starts the system installer. The isDownloading flag, set around the download, makes
 * back navigation ask for confirmation.
 */
package com.ixvefen.application.mpos.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SoftwareUpdateActivity extends BaseSessionActivity {

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_add_new)
    TextView ivPlus;
    @BindView(R.id.tv_new_version)
    TextView tvNewVersion;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_release_date)
    TextView tvReleaseDate;
    @BindView(R.id.tv_last_release_date)
    TextView tvLastReleaseDate;
    @BindView(R.id.tv_install)
    TextView tvInstall;
    @BindView(R.id.tv_update_msg)
    TextView tvUpdateMsg;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    /**
     * Filled by setVersion and sent as appVersion in the update check; stays empty if the package
     * lookup fails.
     */
    String currentVersion = "";
    /**
     * Set true when a DownloadUpdateTask is constructed and false when it finishes or fails; read
     * by onBackPressed.
     */
    boolean isDownloading;
    private int maxProgress = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must be bound before setupToolbar touches them, and setVersion
        // must run before checkForUpdate because the request body uses currentVersion.
        setContentView(R.layout.activity_software_update);
        ButterKnife.bind(this);
        setupToolbar();
        progressBar.setProgress(0);
        progressBar.setMax(100);
        setVersion();
        checkForUpdate();
        tvInstall.setOnClickListener(view -> onUpdateClicked(view));
    }

    private void onUpdateClicked(View view) {
        installUpdate();
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The shared toolbar layout has an add-new label that this screen does not use, so it is
        // hidden.
        ivPlus.setVisibility(View.GONE);
        tvHeaderTitle.setText(getString(R.string.software_update));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here because the icon was set on the previous line.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Builds the JSON body and starts the check only when a connection is present; offline,
     * nothing is sent and no message is shown.
     */
    private void checkForUpdate() {
        try {
            if (CommonUtils.isConnectedToInternet(this)) {
                JSONObject jsonObject = new JSONObject();
                // The app name is upper-cased before sending, so a name of "Pay" goes out as
                // "PAY".
                jsonObject.put("appName", getString(R.string.app_name).toUpperCase());
                jsonObject.put("appVersion", currentVersion);
                CheckUpdateTask checkUpdateTask = new CheckUpdateTask();
                checkUpdateTask.execute(jsonObject.toString());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Any failure is swallowed, leaving the version label unchanged and currentVersion empty.
     */
    public void setVersion() {
        try {
            PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
            tvCurrentVersion.setText(getString(R.string.version) + " " + pInfo.versionName);
            currentVersion = pInfo.versionName;
        } catch (Exception e) {
        }
    }

    /**
     * Picks the install route. The store listing opens only when the store package exists and the
     * SDK level is strictly above N; for example a device at SDK 26 with the store opens the
     * listing, while one at SDK 24 (N itself) or one without the store downloads the APK directly.
     */
    private void installUpdate() {
        if (isPackageInstalled("com.android.vending")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

                } catch (android.content.ActivityNotFoundException anfe) {
                    // If the market scheme cannot be handled, the https listing page is opened
                    // only when at least one activity resolves it; with none, the tap does
                    // nothing.
                    List<String> packageName = getListOfBrowser(this, "https://play.google.com/store/apps/details?id=" + appPackageName);
                    if (packageName.size() > 0) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            } else {
                requestPermissionsAndDownload();
            }
        } else {
            requestPermissionsAndDownload();
        }
    }

    private void requestPermissionsAndDownload() {
        // Storage permissions are requested first; the download starts only when both are granted,
        // and a denial leaves the screen unchanged with no message.
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            new DownloadUpdateTask(SoftwareUpdateActivity.this, getString(R.string.app_name)).execute(ApiUrls.getDownloadUpdateUrl());

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request straight away instead of showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Treats a package as installed exactly when PackageManager can return its info;
     * NameNotFoundException means absent.
     */
    protected final boolean isPackageInstalled(String packageName) {
        PackageManager pm = getApplication().getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the package name of each activity that can view the URL; on any exception the list
     * built so far, possibly empty, is returned.
     */
    public List<String> getListOfBrowser(Context context, String url) {
        List<String> packageNames = new ArrayList<>();
        try {
            final Intent webBrowserIntent = new Intent(Intent.ACTION_VIEW);
            webBrowserIntent.setData(Uri.parse(url));

            PackageManager pm = context.getPackageManager();
            // MATCH_ALL asks for every matching activity, not only the default ones.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(webBrowserIntent, PackageManager.MATCH_ALL);
            for (ResolveInfo resolveInfo : resolveInfos) {
                packageNames.add(resolveInfo.activityInfo.packageName);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return packageNames;
    }

    @Override
    public void onBackPressed() {
        // While a download runs, exit needs confirmation, and finish is called only when the
        // dialog reports a positive choice; otherwise normal back handling applies.
        if (isDownloading) {
            GlobalDialog globalDialog = new GlobalDialog();
            globalDialog.openDialog(this, getString(R.string.download_in_progress_still_want_to_exit), 1, new GlobalDialog.ItemSelectedListener() {
                @Override
                public void onActionSelected(boolean status, int position) {
                    if (status) {
                        finish();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Async Task to check an application update
     */
    class CheckUpdateTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        /**
         * Busy dialog shown for the length of the check and hidden in onPostExecute.
         */
        BusyDialog progressDialog;


        @Override
        protected void onPreExecute() {
            progressDialog = CommonUtils.showProgressDialog(SoftwareUpdateActivity.this, getString(R.string.checking_for_update));
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... strings) {
            HashMap<Integer, String> map = null;
            try {
                String content = strings[0];
                // A 401 or 403 reply triggers one token refresh and a single retry with fresh
                // headers; a second failure is passed on as it is.
                map = HttpClient.postRequestForMap(ApiUrls.getAppUpdateUrl(), null, ApiUrls.getHeaders(), content);
                if (ErrorHelper.getStatusCode(map) == 403 || ErrorHelper.getStatusCode(map) == 401) {
                    ApiUrls.setOAuthToken();
                    map = HttpClient.postRequestForMap(ApiUrls.getAppUpdateUrl(), null, ApiUrls.getHeaders(), content);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // Returns null if the request threw, which onPostExecute treats as an invalid
            // response.
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> map) {
            super.onPostExecute(map);
            CommonUtils.hideProgressDialog(SoftwareUpdateActivity.this, progressDialog);
            if (ErrorHelper.isResponseValid(map)) {
                try {
                    // The result map is keyed by HTTP status code, so the response body is the
                    // value stored under the map's own status code.
                    JSONObject jsonObject = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                    // A missing or false status hides the install button; releaseDate and
                    // appVersion are shown whenever they are present, whatever the status.
                    if (jsonObject.has("status") && jsonObject.getBoolean("status")) {
                        tvInstall.setVisibility(View.VISIBLE);
                        tvUpdateMsg.setText(getString(R.string.new_update_available));
                    } else {
                        tvInstall.setVisibility(View.GONE);
                    }
                    if (jsonObject.has("releaseDate")) {
                        tvReleaseDate.setText(getString(R.string.release_date) + jsonObject.getString("releaseDate"));
                    }
                    if (jsonObject.has("appVersion")) {
                        tvNewVersion.setText(getString(R.string.latest_version) + jsonObject.getString("appVersion"));
                    }
                } catch (Exception e) {
                    CommonUtils.showToastLong(SoftwareUpdateActivity.this, getString(R.string.something_went_wrong));
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } else {
                CommonUtils.showToastLong(SoftwareUpdateActivity.this, getString(R.string.something_went_wrong));
            }
        }
    }

    /**
     * Downloads the APK on a background thread and hands it to the installer; only failures are
     * reported back through onPostExecute.
     */
    public class DownloadUpdateTask extends AsyncTask<String, Integer, Boolean> {

        String fileName;
        Context context;
        /**
         * Progress is published only when the computed percentage exceeds this value.
         */
        int lastProgress;

        /**
         * Runs on the calling thread, not in doInBackground, so the view changes and the
         * isDownloading flag take effect as soon as the task is created, before execute.
         */
        public DownloadUpdateTask(Context context, String filename) {
            this.fileName = filename;
            this.context = context;
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            tvUpdateMsg.setText(getString(R.string.downloading_update));
            tvInstall.setVisibility(View.GONE);
            isDownloading = true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressBar.setProgress(values[0]);
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            if (CommonUtils.isConnectedToInternet(context)) {
                try {
                    URL url = new URL(arg0[0]);
                    ErrorHelper.LogI("URL:", "" + url);

                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // The APK is stored under an apk folder in app-private storage, so no shared
                    // storage path is used.
                    File path = new File(context.getFilesDir(), "/apk/");
                    if (!path.exists())
                        path.mkdirs();

                    // Any earlier download with the same name is deleted first so the new bytes
                    // are not appended to or mixed with old ones.
                    File file = new File(path, fileName + ".apk");

                    if (file.exists()) {
                        file.delete();
                    }

                    // getContentLength returns -1 when the server sends no length; the progress
                    // formula below then yields 0.
                    int lengthOfFile = connection.getContentLength();
                    ErrorHelper.LogI("LENGTHOFDATA", "" + lengthOfFile);
                    // The first connection is used only for its length; the bytes come from a
                    // second stream opened by openStream, and try-with-resources closes both
                    // streams even when a read fails.
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // updating progress bar
                        int currentProgress = lengthOfFile > 0 ? (int) ((total * 100) / lengthOfFile) : 0;
                        if (lastProgress < currentProgress) {
                            publishProgress((int) ((total * 100) / lengthOfFile));
                        }
                        // writing data to file
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    }
                    isDownloading = false;
                    Uri path2 = null;
                    // From N onward a file Uri cannot be shared with another app, so a
                    // FileProvider content Uri is used with read permission granted; the authority
                    // string must match the one the provider is registered under. Older versions
                    // pass a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path2 = FileProvider.getUriForFile(SoftwareUpdateActivity.this, "com.ixvefen.application.mpos.provider", file);
                        Intent promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        promptInstall.setData(path2);
                        promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(promptInstall);
                    } else {
                        path2 = Uri.fromFile(file);
                        final Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(path2, "application/vnd.android.package-archive");
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(install);
                    }

                } catch (Exception e) {
                    ErrorHelper.LogI("Error", "" + e);
                    ErrorHelper.LogD("Exception", e.getMessage());
                    return false;
                }
                // True only after the file is fully written and the installer intent has been
                // started; no connection returns false.
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean value) {
            // On failure the install button and update message are restored and the progress bar
            // is hidden so the user can retry; on success the UI is left as it is.
            if (!value) {
                CommonUtils.showToast(SoftwareUpdateActivity.this, getString(R.string.error_in_downloading_update));
                progressBar.setVisibility(View.GONE);
                tvInstall.setVisibility(View.VISIBLE);
                tvUpdateMsg.setText(getString(R.string.new_update_available));
                isDownloading = false;
            }
        }
    }
}
