/*
 * Callback for image download progress, reported together with the url being loaded.
 */
package com.pelviro.sdk.image.callback;

public interface ImageLoadProgress {
       void onImageLoadProgress(long currentProgress, long totalProgress, boolean loading, String url);
}
