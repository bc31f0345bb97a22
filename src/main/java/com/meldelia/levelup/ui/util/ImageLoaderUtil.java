/*
 * Holds one Volley ImageLoader for the whole app. The synchronized getter builds it on the first
 * call, as a request queue over HurlStack plus a bitmap cache keyed by URL. Every later call
 * returns that same loader, whatever context is passed.
 */
package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Gives the app's one Volley {@link ImageLoader}, with an in-memory cache; it loads over
 * {@link HurlStack}, the platform's HTTP client.
 */
public final class ImageLoaderUtil {

    private static ImageLoader sImageLoader;

    /**
     * @return the app's image loader, made on the first call
     */
    @NonNull
    public static synchronized ImageLoader getImageLoader(@NonNull final Context context) {
        if (null == sImageLoader) {
            // The support LruCache counts entries by default, so it holds 20 bitmaps; the 21st put
            // evicts the least recently used.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            // The application context keeps the shared loader from holding on to the caller's
            // activity.
            sImageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext(),
                    (BaseHttpStack) new HurlStack()),
                    new ImageLoader.ImageCache() {
                        @Override
                        public Bitmap getBitmap(final String url) {
                            return cache.get(url);
                        }

                        @Override
                        public void putBitmap(final String url, final Bitmap bitmap) {
                            cache.put(url, bitmap);
                        }
                    });
        }
        return sImageLoader;
    }

    private ImageLoaderUtil() {
    }
}
