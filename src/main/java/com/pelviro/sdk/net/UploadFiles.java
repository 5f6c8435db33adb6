/*
 * Uploads one file as a multipart form POST through HttpsUtils.execute. The request body streams
 * the file and reports progress while OkHttp writes it. The server's response is then parsed into
 * the callback's generic type and delivered like any other JSON request.
 */
package com.pelviro.sdk.net;

import com.pelviro.sdk.net.callback.HttpUploadCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 文件上传：multipart POST，文件部分名为 "file"；进度与结果在主线程回调
 */
public class UploadFiles {

    private static final UploadFiles INSTANCE = new UploadFiles();
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public static UploadFiles getInstance() {
        return INSTANCE;
    }

    public void uploadFile(String url, Map<String, String> headers, final File file, final HttpUploadCallback callback) {
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return STREAM;
            }

            @Override
            public long contentLength() {
                // File.length returns 0 for a missing file, so the declared length is then 0.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long done = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    // Reads up to 8192 bytes into the sink and flushes each chunk before
                    // reporting. For a 20000-byte file, progress arrives at 8192, 16384 and 20000,
                    // and only the last report has completed set to true.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        done += read;
                        HttpsUtils.onProgress(callback, done, total, done == total);
                    }
                }
            }
        };
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        HttpsUtils.getInstance().execute(HttpsUtils.newRequest(url, headers).post(body).build(), callback);
    }
}
