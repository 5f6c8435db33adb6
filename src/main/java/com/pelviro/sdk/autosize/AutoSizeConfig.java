/*
 * Process-wide singleton that holds the design width read from the app's manifest meta-data and a
 * debug-log switch; AutoSize initializes it and reads the width on each conversion.
 */
package com.pelviro.sdk.autosize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 屏幕适配配置：设计图宽度取自 manifest 的 meta-data "design_width_in_dp"
 */
public class AutoSizeConfig {

    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private int mDesignWidthInDp;
    private boolean mLog;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // getInt returns 0 when the key is missing or not an integer, and a width of 0 turns
            // scaling off.
            mDesignWidthInDp = metaData == null ? 0 : metaData.getInt(KEY_DESIGN_WIDTH_IN_DP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            mDesignWidthInDp = 0;
        }
        // This line prints only if setLog(true) was called before init.
        log("design width in dp: " + mDesignWidthInDp);
    }

    /**
     * 0 表示未配置，此时不做适配
     */
    public int getDesignWidthInDp() {
        return mDesignWidthInDp;
    }

    public AutoSizeConfig setLog(boolean log) {
        mLog = log;
        return this;
    }

    void log(String msg) {
        if (mLog) {
            Log.d("AutoSize", msg);
        }
    }
}
