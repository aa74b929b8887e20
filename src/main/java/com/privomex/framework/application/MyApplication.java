/*
 * Sets up the shared ImageLoader once, when the process starts, so every screen can load images
 * through ImageLoader.getInstance() with memory and disk caching on by default.
 */
package com.privomex.framework.application;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Base application. It sets up the image loader, whose disk cache lives in the cache directory
 * under getCacheName().
 */
public abstract class MyApplication extends Application {

    /**
     * Subclasses name the cache folder, which is resolved inside getCacheDir(), so the system may
     * clear it when storage runs low.
     */
    public abstract String getCacheName();

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
    }

    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The disk cache has no size cap, so files stay until removed.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(new File(getCacheDir(), getCacheName())))
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
