/*
 * Handles the attachment adapter's callbacks for a KhataTransactionActivity: an image click opens
 * its image source dialog while fewer than five URIs are attached, and a delete removes that
 * position's bitmap.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.net.Uri;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.khata.adapter.AttachmentAdapter;
import com.ixvefen.application.mpos.utils.CommonUtils;

class KhataImageListener implements AttachmentAdapter.onAdapterCLick {
    /**
     * Nothing in this class assigns this field, so it must be set before either callback runs.
     */
    KhataTransactionActivity activity;

    @Override
    public void onImageClick(Uri uri, int position) {
        if (activity.imageUris.size() < 5) {
            activity.showImageSourceDialog();
        } else {
            CommonUtils.showToast(activity.getString(R.string.max_image_error));
        }
    }

    @Override
    public void onDeleteImage(int position) {
        activity.imageBitmaps.remove(position);
    }
}
