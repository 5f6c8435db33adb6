/*
 * Relays image download progress from the reporting thread to the thread that created the
 * listener, and keeps a url-to-listener registry so a loader can look up who wants progress for a
 * url. onSendProgress packs the values into a Bundle and posts it through the internal handler;
 * the handler unpacks them and calls onResponseHandler, which invokes the subclass's onProgress
 * and may drop the url from the registry. The registry is one static map shared by every instance.
 */
package com.pelviro.sdk.image.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class ImageLoadListener {

    private static final String CURRENT_PROGRESS = "current_Progress";
    private static final String TOTAL_PROGRESS = "total_progress";
    private static final String LOADING = "loading";
    private static final String LOAD_URL = "load_url";
    private static final int MSG_TYPE_LOADING = 0;
    /**
     * Static, so all instances read and write the same map; a second put for the same url replaces
     * the earlier listener.
     */
    private static final HashMap<String, ImageLoadListener> LISTENER_MAP = new HashMap<>();

    private ImageLoadHandler mLoadHandler;

    public ImageLoadListener() {
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // listener must be created on a thread with a Looper, and onProgress later runs on that
        // thread.
        mLoadHandler = new ImageLoadHandler(this);
    }

    /**
     * Although an instance method, it writes the shared static map; a null listener is ignored,
     * leaving any existing entry for the url.
     */
    public void addImageLoadListener(String url, ImageLoadListener loadListener) {
        if (loadListener != null) {
            LISTENER_MAP.put(url, loadListener);
        }
    }

    public void removeImageLoadListener(String url) {
        LISTENER_MAP.remove(url);
    }

    /**
     * Returns null when nothing is registered for the url.
     */
    public static ImageLoadListener getImageLoadListener(String url) {
        return LISTENER_MAP.get(url);
    }

    /**
     * May be called from any thread; the values travel in a message, so onProgress runs later on
     * the handler's thread, not on the caller's stack.
     */
    public void onSendProgress(long currentProgress, long totalProgress, boolean loading, String url) {
        Bundle bundle = new Bundle();
        bundle.putLong(CURRENT_PROGRESS, currentProgress);
        bundle.putLong(TOTAL_PROGRESS, totalProgress);
        bundle.putBoolean(LOADING, loading);
        bundle.putString(LOAD_URL, url);

        Message msg = mLoadHandler.obtainMessage(MSG_TYPE_LOADING);
        msg.setData(bundle);
        mLoadHandler.sendMessage(msg);
    }

    public void onResponseHandler(long currentProgress, long totalProgress, boolean loading, String url) {
        onProgress(currentProgress, totalProgress, loading);

        // The flag marks a finished load, so the listener is no longer needed
        if (loading) {
            removeImageLoadListener(url);
        }
    }

    public abstract void onProgress(long currentProgress, long totalProgress, boolean loading);

    static class ImageLoadHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the listener reachable; if it has been
         * collected, handleData drops the message.
         */
        private WeakReference<ImageLoadListener> mImageLoad;

        public ImageLoadHandler(ImageLoadListener imageLoad) {
            mImageLoad = new WeakReference<ImageLoadListener>(imageLoad);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only MSG_TYPE_LOADING is handled; any other what value is ignored.
            switch (msg.what) {
                case MSG_TYPE_LOADING:
                    handleData(msg);
                    break;
                default:
                    break;
            }
        }

        private void handleData(@NonNull Message msg) {
            ImageLoadListener imageLoad = mImageLoad.get();
            if (imageLoad != null) {
                Bundle bundle = msg.getData();
                long currentProgress = bundle.getLong(CURRENT_PROGRESS);
                long totalProgress = bundle.getLong(TOTAL_PROGRESS);
                boolean loading = bundle.getBoolean(LOADING);
                String url = bundle.getString(LOAD_URL);

                imageLoad.onResponseHandler(currentProgress, totalProgress, loading, url);
            }
        }
    }
}
