package com.ixvefen.application.mpos.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;

/**
 * Shows a product's picture full size when its thumbnail is tapped.
 */
public class AlertImageDialog {

    /**
     * Opens a dialog titled with the product's name showing its stored image. A product with no
     * stored image opens nothing.
     */
    public static void showAlertBox(Context context, LayoutInflater inflater, int productID, String productName) {
        Uri imageUri;
        try {
            imageUri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(productID),
                    GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
        } catch (Exception e) {
            ErrorHelper.LogW("showAlertBox", e);
            return;
        }
        if (imageUri == null)
            return;
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setImageURI(imageUri);
        new AlertDialog.Builder(context)
                .setTitle(productName)
                .setView(imageView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
