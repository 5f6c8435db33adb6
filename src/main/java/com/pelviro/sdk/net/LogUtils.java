/*
 * Writes info, debug and error lines to the Android log under one fixed tag; String.valueOf turns
 * a null message into "null".
 */
package com.pelviro.sdk.net;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "Sprint";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
