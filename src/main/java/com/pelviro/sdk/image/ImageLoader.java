/*
 * Static helpers that start a Glide load of a drawable resource or a URL into an ImageView, each
 * using a fresh LoaderConfig's options for centre crop, circle crop, or centre crop with rounded
 * corners.
 */
package com.pelviro.sdk.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelviro.sdk.image.config.LoaderConfig;

/**
 * 图片加载（Glide），在主线程调用
 */
public class ImageLoader {

    public static void loadCenterCrop(int resId, ImageView imageView) {
        // Glide.with(imageView) ties the request to the lifecycle of the view's host, so the load
        // stops when that host is destroyed.
        Glide.with(imageView).load(resId).apply(new LoaderConfig().getCenterCropOptions()).into(imageView);
    }

    public static void loadCircleCrop(String url, ImageView imageView) {
        Glide.with(imageView).load(url).apply(new LoaderConfig().getCircleCropOptions()).into(imageView);
    }

    public static void loadCenterCropRoundedCorners(int resId, int radius, ImageView imageView) {
        Glide.with(imageView).load(resId).apply(new LoaderConfig().getCenterCropRoundedCornersOptions(radius)).into(imageView);
    }
}
