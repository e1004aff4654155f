/*
 * Static helpers over the Android MediaStore content resolver, shared by storage managers such as
 * ImageStorageManager: permission checks, inserting a new row, finding rows by display name (exact
 * match, an IN list, or a prefix), reading the DATA column, and asking the media scanner to index
 * a file. The lookup helpers throw NoUriFoundException when their query returns no rows. A
 * subclass uses that exception as a signal: on a save it first looks the name up, creates a row
 * with createNewFileUri only when the lookup throws, writes the bytes to the returned Uri, and
 * then calls scanUri.
 */
package com.ixvefen.application.mpos.utils.MediaStore;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.ixvefen.application.mpos.error.CustomExceptions.NoUriFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MediaStoreBase {

    protected static Boolean canReadInMediaStore(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * On Q and above this returns true without checking anything; below Q it depends on
     * WRITE_EXTERNAL_STORAGE being granted.
     */
    protected static Boolean canWriteInMediaStore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true;
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The meaning of path depends on the SDK level. On Q and above it is a relative folder stored
     * in RELATIVE_PATH, such as Pictures/QueueBuster/<chain>/Product. Below Q it is a full file
     * path stored in DATA. The caller builds the matching form. The result of insert may be null,
     * and ImageStorageManager checks for that before writing.
     */
    protected static Uri createNewFileUri(Context context, String name, FileType directory, String path, String mimeType) {
        Uri uri = FileType.getCorrespondedDefaultEmptyUri(directory);
        ContentValues newFile = new ContentValues();
        newFile.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        newFile.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            newFile.put(MediaStore.Images.Media.RELATIVE_PATH, path);
        else
            newFile.put(MediaStore.MediaColumns.DATA, path);
        return context.getContentResolver().insert(uri, newFile);
    }

    /**
     * Results are aligned by position with fileNames, and any name without a matching row stays
     * null. For example, with names a, b and c where only b exists, the result is [null, uri_b,
     * null]. NoUriFoundException is thrown only when none of the names match.
     */
    protected static Uri[] getResourceListFromFileNames(Context context, FileType directory, String... fileNames) throws Exception {
        Uri uri = FileType.getCorrespondedDefaultEmptyUri(directory);

        Uri[] results = new Uri[fileNames.length];
        StringBuilder selectionInClauseQ = new StringBuilder();
        // Builds one placeholder per name, so three names produce "?,?,?" once the trailing comma
        // is removed. With no names the builder is empty, and deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException before the query runs.
        for (String ignored : fileNames) {
            selectionInClauseQ.append("?");
            selectionInClauseQ.append(",");
        }

        // remove last comma
        selectionInClauseQ.deleteCharAt(selectionInClauseQ.length() - 1);

        String selection = selectionInClauseQ.toString();

        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA
        };
        Cursor cursor = context.getContentResolver().query(
                uri,
                projection,
                MediaStore.Images.Media.DISPLAY_NAME + " IN (" + selection + ")",
                fileNames,
                null
        );

        try{
            if (cursor.moveToFirst()){
                do {
                    int columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    int columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    int id = cursor.getInt(columnIndexId);
                    String name = cursor.getString(columnIndexName);

                    // indexOf returns the first position holding this name. If fileNames contains
                    // the same name twice, only the earlier slot is filled.
                    int index = Arrays.asList(fileNames).indexOf(name);
                    if(index != -1)
                        results[index] = ContentUris.withAppendedId(uri, id);
                } while (cursor.moveToNext());
            } else {
                throw new NoUriFoundException();
            }
        } finally {
            cursor.close();
        }
        return results;
    }

    /**
     * Matches display names that start with fileName by appending % for LIKE. Any % or _ already
     * in fileName also act as LIKE wildcards. Every matching row is returned in cursor order, and
     * NoUriFoundException is thrown when nothing matches.
     */
    protected static Uri[] getAllResourceWithStringContainingInFileName(Context context, FileType directory, String fileName) throws Exception {
        Uri uri = FileType.getCorrespondedDefaultEmptyUri(directory);

        List<Uri> results = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA
        };
        Cursor cursor = context.getContentResolver().query(
                uri,
                projection,
                MediaStore.Images.Media.DISPLAY_NAME + " LIKE ? ",
                new String[]{fileName+"%"},
                null
        );

        try{
            if (cursor.moveToFirst()){
                do {
                    int columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                    results.add(ContentUris.withAppendedId(uri, cursor.getInt(columnIndexId)));
                } while (cursor.moveToNext());
            } else {
                throw new NoUriFoundException();
            }
        } finally {
            cursor.close();
        }
        return results.toArray(new Uri[0]);
    }

    /**
     * Requires an exact display-name match. No sort order is given, so if several rows share the
     * name, the id of whichever row the cursor returns first is used.
     */
    protected static Uri getResourceByFileName(Context context, String fileName, FileType directory) throws Exception {
        Uri uri = FileType.getCorrespondedDefaultEmptyUri(directory);
        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATA
        };
        Cursor cursor = context.getContentResolver()
                .query(
                        uri,
                        projection,
                        MediaStore.Images.Media.DISPLAY_NAME + " = ?", // selection
                        new String[]{ fileName }, // selectionArgs
                        null
                );
        try{
            if (cursor.moveToFirst()) {
                int columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int id = cursor.getInt(columnIndexId);
                return ContentUris.withAppendedId(uri, id);
            } else {
                throw new NoUriFoundException();
            }
        } finally {
            cursor.close();
        }

    }

    /**
     * Returns null for a missing cursor or an empty result, and closes the cursor on both paths.
     * Otherwise it reads the DATA column of the first row.
     */
    protected static String getMediaAbsolutePathFromUri(Context context, Uri contentUri){
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null)
                cursor.close();
            return null;
        }

        cursor.moveToFirst();
        String absolutePath = cursor.getString(cursor.getColumnIndex(projection[0]));
        cursor.close();
        return absolutePath;
    }

    /**
     * Turns the content Uri into a file path through DATA, then passes that path and the given
     * MIME type to MediaScannerConnection. The completion callback is empty, so the call returns
     * without waiting for the scan to finish. A Uri with no row leads to a plain Exception, which
     * the ImageStorageManager callers catch and log.
     */
    protected static void scanUri(Context context, Uri contentUri, String mimeType) throws Exception {
        String[] rowProjections = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(contentUri, rowProjections, null, null, null);
        if (cursor == null)
            throw new Exception("Uri " + contentUri + " could not be found");

        try {
            if (cursor.moveToFirst()) {
                int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = cursor.getString(columnIndexData);

                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, (path1, uri) -> {

                });
            } else {
                throw new Exception("Uri " + contentUri + " could not be found");
            }
        } finally {
            cursor.close();
        }
    }
}
