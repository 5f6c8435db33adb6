/*
 * Downloads a URL with GET on the shared client from HttpsUtils, appending any query parameters,
 * and streams the body into the file the callback names. Progress, success and failure go through
 * HttpsUtils, which posts them to the main thread. Every path ends with a completed progress
 * report before onSuccess or onFailed.
 */
package com.pelviro.sdk.net;

import com.pelviro.sdk.net.callback.HttpDownloadCallback;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：GET 写入回调给定的文件。每满一个百分点回调一次进度，结束时 completed 为 true，
 * 之后回调 onSuccess(文件) 或 onFailed
 */
public class DownloadFiles {

    private static final DownloadFiles INSTANCE = new DownloadFiles();

    public static DownloadFiles getInstance() {
        return INSTANCE;
    }

    public void downloadFile(final String url, Map<String, Object> params, final HttpDownloadCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf writes a null value as the text "null".
                urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        HttpsUtils.getInstance().getClient()
                .newCall(HttpsUtils.newRequest(urlBuilder.build().toString(), null).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        failed(-1, "下载失败：" + e.getMessage(), 0, 0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        long done = 0;
                        // Stays -1 until the body length is read, and contentLength is also -1
                        // when the server sends no length.
                        long total = -1;
                        try (ResponseBody body = response.body()) {
                            if (!response.isSuccessful()) {
                                failed(response.code(), "服务器错误：" + response.code(), 0, 0);
                                return;
                            }
                            total = body.contentLength();
                            File file = callback.getTargetFile();
                            // Creates any missing parent directories before the file is opened for
                            // writing.
                            file.getParentFile().mkdirs();
                            // Starts at -1 so that the first chunk always reports progress.
                            int percent = -1;
                            byte[] buffer = new byte[8192];
                            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                    done += read;
                                    // The cast truncates, so progress is reported once per whole
                                    // percent. With total 1000, done 150 gives 15, and the next
                                    // report waits until done reaches 160. When the length is
                                    // unknown, formatProgress returns 0, so only the first chunk
                                    // reports.
                                    int now = (int) callback.formatProgress(done, total);
                                    if (now != percent) {
                                        percent = now;
                                        HttpsUtils.onProgress(callback, done, total, false);
                                    }
                                }
                            }
                            // Runs after both streams are closed, so the file is complete by the
                            // time onSuccess arrives.
                            HttpsUtils.onProgress(callback, done, total, true);
                            HttpsUtils.onSuccess(callback, file);
                        } catch (IOException e) {
                            failed(-1, "下载失败：" + e.getMessage(), done, total);
                        }
                    }

                    // Reports a completed progress with the bytes written so far, then the
                    // failure, so progress listeners see an end on every path.
                    private void failed(int code, String message, long done, long total) {
                        HttpsUtils.onProgress(callback, done, total, true);
                        HttpsUtils.onFailed(callback, url, code, message);
                    }
                });
    }
}
