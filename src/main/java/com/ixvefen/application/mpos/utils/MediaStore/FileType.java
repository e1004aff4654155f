package com.ixvefen.application.mpos.utils.MediaStore;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The MediaStore collection a stored file belongs to.
 */
public enum FileType {
    IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    private final Uri collectionUri;

    FileType(Uri collectionUri) {
        this.collectionUri = collectionUri;
    }

    /**
     * The collection's own URI (no row id), into which new files are inserted and in which files
     * are looked up by name.
     */
    public static Uri getCorrespondedDefaultEmptyUri(FileType directory) {
        return directory.collectionUri;
    }
}
