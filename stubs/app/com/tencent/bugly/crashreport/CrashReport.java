// Plain stand-in for the Bugly crash-report client (a crash-report service, not rebuilt): the
// served client contacts its server at init. It records what it is given and logs it. See README.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String sAppId;
    private static String sUserId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        sAppId = appId;
        Log.i("CrashReport", "init (stand-in, nothing is sent): appId=" + appId + " debug=" + debug);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
        Log.i("CrashReport", "user id (stand-in): " + userId);
    }
}
