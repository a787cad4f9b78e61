/*
 * onCreate stores the instance for getInstance and builds the Dagger application component that
 * activity components are built on. The class also lazily creates one Volley request queue, shared
 * by addToRequestQueue and the image loader.
 */
package com.norleto.learn.english.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norleto.learn.english.di.component.ApplicationComponent;
import com.norleto.learn.english.di.component.DaggerApplicationComponent;
import com.norleto.learn.english.di.module.ApplicationModule;

public class NEApplication extends Application {

    /**
     * Every request added through addToRequestQueue carries this tag.
     */
    public static final String TAG = NEApplication.class.getSimpleName();

    /**
     * Assigned in onCreate. getInstance returns null before that runs.
     */
    private static NEApplication mInstance;

    public ApplicationComponent applicationComponent;

    private RequestQueue mRequestQueue;

    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Must run before any activity builds its component from applicationComponent.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        applicationComponent.inject(this);
    }

    /**
     * Synchronized read of the instance stored in onCreate.
     */
    public static synchronized NEApplication getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        // Created on first use with the application context, so the queue does not hold an
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Overwrites any tag the caller set on the request.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Volley image loader over the shared queue, keeping the last 20 images in memory.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // LruCache's default size counts entries, so the limit is a number of bitmaps, not
            // bytes.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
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
        return mImageLoader;
    }
}
