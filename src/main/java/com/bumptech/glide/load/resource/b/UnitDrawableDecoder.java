/*
 * Passes a drawable through unchanged as a non-owned resource, accepting every source and ignoring
 * the requested width, height and options.
 */
package com.bumptech.glide.load.resource.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class UnitDrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public boolean handles(Drawable drawable, Options options) {
        return true;
    }

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
        // A null source yields a null resource.
        return NonOwnedDrawableResource.newInstance(source);
    }
}
