package com.pelviro.hrouter.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储工具类
 */
public class SDCardUtils {

    public static File getPublicDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
