/*
 * Receives a compressed image file from an RxJava stream, shows it in the fragment's image view
 * without Picasso caching, and decodes it into photoBitmap, which the fragment encodes when
 * saving. The fragment field must be set before accept runs.
 */
package com.ixvefen.application.mpos.fragments;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.ixvefen.application.mpos.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;

import java.io.File;

class CompressedImageConsumer implements Consumer<File> {
    AddEditProductFragment fragment;

    @Override
    public void accept(File compressedImage) {
        Picasso.with(fragment.getActivity()).load(Uri.fromFile(new File(compressedImage.getAbsolutePath()))).fit().centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .into((ImageView) fragment.rootView.findViewById(R.id.imageview));
        fragment.photoBitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
    }
}
