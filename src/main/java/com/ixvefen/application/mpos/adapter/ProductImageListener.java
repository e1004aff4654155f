/*
 * Fresco controller listener that resizes view through adapter.resizeImage when an intermediate or
 * final image arrives. Both fields must be set before it is attached, and null image info changes
 * nothing.
 */
package com.ixvefen.application.mpos.adapter;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import javax.annotation.Nullable;

class ProductImageListener extends BaseControllerListener<ImageInfo> {
    SimpleDraweeView view;
    ProductAdapter adapter;

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo info) {
        adapter.resizeImage(info, view);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo != null) {
            adapter.resizeImage(imageInfo, view);
        }
    }
}
