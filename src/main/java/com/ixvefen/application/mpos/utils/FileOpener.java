package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Opens a file the app wrote (a PDF receipt or report) in a viewer app, shared through the app's
 * file provider. A missing file or no viewer is told on the anchor view.
 */
public class FileOpener {

    public static final String AUTHORITY = "com.ixvefen.application.mpos.provider";

    public static void openFile(Activity activity, File file, String mimeType, View anchorView) {
        if (file == null || !file.exists()) {
            Snackbar.make(anchorView, "File not found", Snackbar.LENGTH_LONG).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Snackbar.make(anchorView, "No app found to open this file", Snackbar.LENGTH_LONG).show();
        }
    }
}
