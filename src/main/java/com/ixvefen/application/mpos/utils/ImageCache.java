package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory bitmap cache of the app's image loader: at most an eighth of the heap, least
 * recently used pictures dropped first. One instance is shared by the app.
 */
public class ImageCache implements ImageLoader.ImageCache {
    private static ImageCache instance;
    private final LruCache<String, Bitmap> cache;

    public ImageCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        instance = this;
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    /** Drops every picture, so changed product images are loaded again. */
    public void clear() {
        cache.evictAll();
    }
}
