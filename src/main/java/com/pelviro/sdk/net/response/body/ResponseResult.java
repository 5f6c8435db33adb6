/*
 * Failure details: the request URL, a code and a message. HttpsUtils sets the code to the HTTP
 * status, or to -1 for connection and read errors.
 */
package com.pelviro.sdk.net.response.body;

/**
 * 请求失败的结果
 */
public class ResponseResult {

    private String url;
    private int code;
    private String message;

    public ResponseResult(String url, int code, String message) {
        this.url = url;
        this.code = code;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
