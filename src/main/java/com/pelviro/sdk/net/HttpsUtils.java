/*
 * Sends JSON GET and POST requests through one OkHttpClient and delivers results on the main
 * thread. execute runs the call and parses a 2xx body into the type that resultType reads from the
 * callback's generic superclass. It then routes the outcome through onSuccess or onFailed, and
 * each of these posts the callback and then onFinished. DownloadFiles and UploadFiles reuse
 * newRequest, the client and these posting helpers.
 */
package com.pelviro.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * JSON 请求：OkHttp 在后台线程执行，结果在主线程回调。
 * 2xx 的响应体按回调的泛型参数解析；网络错误、非 2xx 或解析失败都回调 onFailed，随后 onFinished
 */
public class HttpsUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpsUtils INSTANCE = new HttpsUtils();
    /**
     * Bound to the main looper, so every callback below runs on the UI thread in the order it was
     * posted.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * A timeout reaches onFailure as an IOException and is reported with code -1.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static HttpsUtils getInstance() {
        return INSTANCE;
    }

    OkHttpClient getClient() {
        return mClient;
    }

    public void getJson(String url, HttpRequestCallback callback) {
        getJson(url, null, null, callback);
    }

    /**
     * json 中的字段作为查询参数
     */
    public void getJson(String url, Map<String, String> headers, String json, HttpRequestCallback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        // A null, empty or unparsable json string gives null, and the URL then gets no extra
        // parameters. Otherwise each value is added with getAsString, so {"page":2} adds page=2.
        JsonObject params = JsonUtils.fromJson(json, JsonObject.class);
        if (params != null) {
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue().getAsString());
            }
        }
        execute(newRequest(urlBuilder.build().toString(), headers).get().build(), callback);
    }

    public void postJson(String url, HttpRequestCallback callback) {
        postJson(url, null, "{}", callback);
    }

    public void postJson(String url, Map<String, String> headers, String json, HttpRequestCallback callback) {
        // A null json is sent as an empty object.
        RequestBody body = RequestBody.create(JSON, json == null ? "{}" : json);
        execute(newRequest(url, headers).post(body).build(), callback);
    }

    /**
     * 空值的请求头不发送
     */
    static Request.Builder newRequest(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return builder;
    }

    void execute(Request request, final HttpRequestCallback callback) {
        // Captured before the call so that every ResponseResult can carry the request URL.
        final String url = request.url().toString();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onFailed(callback, url, -1, "网络连接失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        onFailed(callback, url, response.code(), "服务器错误：" + response.code());
                        return;
                    }
                    // JsonUtils returns null for an empty or malformed body, so a 200 response
                    // with an empty body is reported as a parse failure carrying code 200.
                    Object result = JsonUtils.fromJson(body.string(), TypeToken.get(resultType(callback)));
                    if (result == null) {
                        onFailed(callback, url, response.code(), "数据解析失败");
                    } else {
                        onSuccess(callback, result);
                    }
                } catch (IOException e) {
                    // Reading the body can fail after the headers have arrived; that failure is
                    // reported like a connection failure, with code -1.
                    onFailed(callback, url, -1, "网络连接失败：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 回调类声明的泛型参数，如 new HttpRequestCallback&lt;BaseResult&gt;(){} 得到 BaseResult
     */
    static Type resultType(Object callback) {
        // Walks up from the callback's runtime class to the first generic superclass whose first
        // argument is a concrete class or a parameterized type. For new
        // HttpDownloadCallback<Foo>(file){} the anonymous class yields Foo. A type variable is
        // skipped and the search goes on, and a raw callback climbs to Object and falls back to
        // Object.class.
        for (Class<?> clz = callback.getClass(); clz != null; clz = clz.getSuperclass()) {
            Type type = clz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    static void onSuccess(final HttpRequestCallback callback, final Object result) {
        // onSuccess and onFinished run in one posted task, so onFinished always comes right after
        // the result.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
                callback.onFinished();
            }
        });
    }

    static void onFailed(final HttpRequestCallback callback, String url, int code, String message) {
        // Built on the calling thread; only the posted task touches the callback.
        final ResponseResult error = new ResponseResult(url, code, message);
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(error);
                callback.onFinished();
            }
        });
    }

    /**
     * Posts progress only, with no onFinished; the end of a request is signalled by onSuccess or
     * onFailed.
     */
    static void onProgress(final HttpRequestCallback callback, final long current, final long total, final boolean completed) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(current, total, completed);
            }
        });
    }
}
