package com.pelviro.hrouter.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储工具类
 */
public class SDCardUtils {

    /**
     * 外部存储根目录下的公共目录（如 Download），在 FileProvider 的 external-path 之下
     */
    public static File getPublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
