/*
 * Process-wide holder for one Volley RequestQueue and one ImageLoader. getInstance creates the
 * instance on the first call and returns it after that, so only the first caller's Context is
 * kept. The queue is built from that context's application context, and the loader caches bitmaps
 * in memory keyed by URL. addToRequestQueue hands requests to the shared queue.
 */
package com.paytm.paytmqrdisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

class ImageRequestManager {


    private static ImageRequestManager instance;
    private RequestQueue requestQueue;
    /**
     * This is static and set by the constructor; getRequestQueue needs it to be non-null.
     */
    private static Context appContext;
    private ImageLoader imageLoader;

    private ImageRequestManager(Context context){
        appContext = context;
        requestQueue = getRequestQueue();

         // LruCache with the default sizeOf counts entries, so 20 means twenty bitmaps whatever
         // their byte size.
         imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance; the context
     * arguments of later calls are ignored.
     */
    public static synchronized ImageRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageRequestManager(context);
        }
        return instance;
    }

    /**
     * Creates the queue if it is absent; the constructor already calls this, so after construction
     * it returns the existing queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
