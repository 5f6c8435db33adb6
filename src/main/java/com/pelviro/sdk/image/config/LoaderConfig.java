/*
 * Supplies the image cache location and ready-made Glide RequestOptions. getCachePath chooses
 * internal or external cache storage by the write-storage permission. Each options getter starts
 * from getDefaultOptions, which keeps memory caching on, caches source data on disk and applies
 * placeholder and error drawables, then adds one scaling or shape transform. Placeholder ids must
 * be set before a getter is called, because each call reads the current values.
 */
package com.pelviro.sdk.image.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载配置类
 *
 */
public class LoaderConfig {
    private static final String TAG = "Summ";

    // 缓存目录
    public static final String CACHE_DIR = "/images";
    // 缓存大小
    public static final int CACHE_SIZE = 250 * 1024 * 1024;

    /**
     * Zero means unset; initPlaceholder then falls back to a flat gray color drawable.
     */
    private int mErrorResId;
    private int mLoadingResId;

    public String getCachePath(@NonNull Context context) {
        // Same permission test as ImageModule.applyOptions, so the path matches the cache factory
        // Glide was given.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            return this.internalCache(context);
        } else {
            return this.diskCache(context);
        }
    }

    private String internalCache(Context context) {
        // CACHE_DIR begins with a slash, so plain concatenation gives a path such as
        // <cacheDir>/images.
        String path = context.getCacheDir().getAbsolutePath() + CACHE_DIR;
        Log.i(TAG, "Cache path " + path);
        return path;
    }

    private String diskCache(Context context) {
        // No external cache dir while external storage is unavailable.
        if (context.getExternalCacheDir() == null) {
            return internalCache(context);
        }
        String path = context.getExternalCacheDir().getAbsolutePath() + CACHE_DIR;
        Log.i(TAG, "Cache path " + path);
        return path;
    }

    /**
     * 设置加载中占位图
     */
    public void setLoadingResId(int loadingResId) {
        this.mLoadingResId = loadingResId;
    }

    /**
     * 设置加载错误占位图
     */
    public void setErrorResId(int errorResId) {
        this.mErrorResId = errorResId;
    }

    /**
     * 默认配置
     */
    public RequestOptions getDefaultOptions() {
        RequestOptions defaultOptions = new RequestOptions();
        defaultOptions.skipMemoryCache(false);
        // DATA stores the undecoded source bytes on disk, so transformed variants are rebuilt from
        // them rather than cached on disk separately.
        defaultOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        initPlaceholder(defaultOptions);
        return defaultOptions;
    }

    /**
     * 不拉伸图片截取中间位置
     */
    public RequestOptions getCenterCropOptions() {
        // Every getter builds a fresh defaults instance, so changing one returned options object
        // does not affect later ones.
        RequestOptions centerCropOptions = getDefaultOptions();
        centerCropOptions.centerCrop();
        return centerCropOptions;
    }

    /**
     * 等比缩小图片 使图片完整显示在控件内
     */
    public RequestOptions getCenterInsideOptions() {
        RequestOptions centerInsideOptions = getDefaultOptions();
        centerInsideOptions.centerInside();
        return centerInsideOptions;
    }

    /**
     * 等比缩放图片 使图片能显示完全
     */
    public RequestOptions getFitCenterOptions() {
        RequestOptions fitCenterOptions = getDefaultOptions();
        fitCenterOptions.fitCenter();
        return fitCenterOptions;
    }

    /**
     * 圆形裁剪配置
     */
    public RequestOptions getCircleCropOptions() {
        RequestOptions circleCorpOptions = getDefaultOptions();
        circleCorpOptions.circleCrop();
        return circleCorpOptions;
    }

    /**
     * 圆角配置
     * @param corners 圆角半径
     */
    public RequestOptions getRoundedCornersOptions(int corners) {
        RequestOptions radiusOptions = getDefaultOptions();
        radiusOptions.transform(new RoundedCorners(corners));
        return radiusOptions;
    }

    /**
     * 图片截取中间圆角配置
     * @param corners 圆角半径
     */
    public RequestOptions getCenterCropRoundedCornersOptions(int corners) {
        RequestOptions centerCropRadiusOptions = getDefaultOptions();
        // Transforms run in order: the bitmap is cropped to the target size first, then its
        // corners are rounded, so the radius applies to the cropped image.
        centerCropRadiusOptions.transforms(new CenterCrop(), new RoundedCorners(corners));
        return centerCropRadiusOptions;
    }

    /**
     * 添加默认颜色占位
     * @param defaultOptions
     */
    private void initPlaceholder(RequestOptions defaultOptions) {
        // The same check is repeated for the loading placeholder below; a resource id of 0 never
        // reaches Glide.
        if (mErrorResId == 0) {
            defaultOptions.error(new ColorDrawable(Color.parseColor("#e6e6e6")));
        } else {
            defaultOptions.error(mErrorResId);
        }

        if (mLoadingResId == 0) {
            defaultOptions.placeholder(new ColorDrawable(Color.parseColor("#e6e6e6")));
        } else {
            defaultOptions.placeholder(mLoadingResId);
        }
    }
}
