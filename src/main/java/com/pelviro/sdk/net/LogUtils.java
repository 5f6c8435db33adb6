package com.pelviro.sdk.net;

import android.util.Log;

/**
 * 网络库日志
 */
public class LogUtils {

    private static final String TAG = "SprintNet";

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
