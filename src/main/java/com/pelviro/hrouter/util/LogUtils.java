package com.pelviro.hrouter.util;

import android.util.Log;

/**
 * 日志工具类：i、d、e 同网络库的日志，另可记录异常
 */
public class LogUtils extends com.pelviro.sdk.net.LogUtils {

    public static void e(Throwable throwable) {
        Log.e("Sprint", String.valueOf(throwable), throwable);
    }
}
