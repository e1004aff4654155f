/*
 * Wraps a drawable that this resource does not own, so recycle leaves it alone and the size is
 * only an estimate.
 */
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class NonOwnedDrawableResource extends DrawableResource<Drawable> {
    static Resource<Drawable> newInstance(Drawable drawable) {
        // A null drawable gives null, so a missing drawable decodes to no resource.
        return drawable != null ? new NonOwnedDrawableResource(drawable) : null;
    }

    private NonOwnedDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Allows four bytes per intrinsic pixel, e.g. 100x50 gives 20000. With no intrinsic size
        // (-1) the product can be 4 or negative, and the floor keeps it at least 1.
        return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
    }
}
