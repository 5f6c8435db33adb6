/*
 * Plugs OkHttp into Glide as the loader for GlideUrl models. The Factory hands Glide a loader that
 * shares one client, the loader wraps each URL in a fetcher, and the fetcher sends an asynchronous
 * request with the URL's headers and passes the response byte stream back to Glide. The fetcher
 * keeps the call and the body between calls: Glide later calls cleanup to close the body it read,
 * or cancel to stop a call that is still in flight.
 */
package com.pelviro.sdk.image.okHttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide 通过 OkHttp 获取网络图片
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient mClient;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.mClient = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
        // The GlideUrl itself serves as the cache key for this load.
        return new LoadData<>(url, new OkHttpStreamFetcher(mClient, url));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl unconditionally.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * One static client serves every loader that any Factory builds, so all image requests
         * share its connection pool and dispatcher.
         */
        private static final OkHttpClient CLIENT = new OkHttpClient();

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(CLIENT);
        }

        @Override
        public void teardown() {
        }
    }

    private static class OkHttpStreamFetcher implements DataFetcher<InputStream> {

        private final OkHttpClient mClient;
        private final GlideUrl mUrl;
        /**
         * Volatile because cancel may run on a different thread from the one that assigns the call
         * in loadData.
         */
        private volatile Call mCall;
        /**
         * Assigned on OkHttp's callback thread and closed by cleanup once Glide has consumed the
         * stream.
         */
        private ResponseBody mBody;

        OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.mClient = client;
            this.mUrl = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(mUrl.toStringUrl());
            // Copies the GlideUrl's headers onto the request, so headers attached to each image
            // reach the server.
            for (Map.Entry<String, String> header : mUrl.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            mCall = mClient.newCall(builder.build());
            // enqueue runs the request on OkHttp's dispatcher, and Glide learns the outcome only
            // through this callback.
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    mBody = response.body();
                    if (response.isSuccessful()) {
                        // The stream stays open after onDataReady; Glide reads it, and cleanup
                        // then closes it.
                        callback.onDataReady(mBody.byteStream());
                    } else {
                        callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            if (mBody != null) {
                mBody.close();
            }
        }

        @Override
        public void cancel() {
            if (mCall != null) {
                mCall.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
