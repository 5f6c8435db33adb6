/*
 * Configures Glide for the app: routes GlideUrl loads through OkHttpUrlLoader and sizes the memory
 * cache, bitmap pool and disk cache. Glide calls applyOptions when it initializes; it enlarges the
 * calculated memory sizes by 20% and picks the disk cache location and factory by whether
 * write-external-storage permission is granted.
 */
package com.pelviro.sdk.image.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.pelviro.sdk.image.okHttp.OkHttpUrlLoader;

import java.io.InputStream;

/**
 * 图片module类
 */
@GlideModule
public class ImageModule extends AppGlideModule {

    /**
     * 初始化组件
     * @param context
     * @param glide
     * @param registry
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops the loaders already registered for GlideUrl to InputStream, so network
        // fetches of a GlideUrl go through the OkHttp loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    /**
     * 初始化配置
     * @param context
     * @param builder
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 设定内存缓存大小
        memoryCacheSize(context, builder);

        // 如果没有磁盘写入权限 设定内部缓存
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Without the permission the cache sits under the app's internal cache directory, in a
            // subdirectory named by LoaderConfig.CACHE_DIR.
            internalCache(context, builder);
        } else {
            // 设置图片磁盘缓存大小
            String diskCacheDir = new LoaderConfig().getCachePath(context);
            // getCachePath checks the same permission again and returns the external cache path,
            // or the internal one when external storage is unavailable.
            diskCache(diskCacheDir, builder);
        }
    }

    /**
     * 设定内存缓存大小
     * @param context
     * @param builder
     */
    private void memoryCacheSize(Context context, GlideBuilder builder) {
        // The bitmap pool's base size is set to three screens' worth of pixels before the 20%
        // enlargement below.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(3)
                .build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // For example a calculated 40,000,000-byte cache becomes 48,000,000; the int cast drops
        // any fraction.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
    }

    /**
     * 设定内部存储缓存大小
     * @param context
     * @param builder
     */
    private void internalCache(Context context, GlideBuilder builder) {
        InternalCacheDiskCacheFactory internalCacheFactory = new InternalCacheDiskCacheFactory(context, LoaderConfig.CACHE_DIR, LoaderConfig.CACHE_SIZE);
        builder.setDiskCache(internalCacheFactory);
    }

    /**
     * 设置缓存大小
     * @param diskCacheDir
     * @param builder
     */
    private void diskCache(String diskCacheDir, GlideBuilder builder) {
        // DiskLruCacheFactory takes the absolute directory path; either factory caps the cache at
        // CACHE_SIZE, 250 MiB.
        DiskCache.Factory factory = new DiskLruCacheFactory(diskCacheDir, LoaderConfig.CACHE_SIZE);
        builder.setDiskCache(factory);
    }
}
