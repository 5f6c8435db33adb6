package com.pelviro.hrouter.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 创建目录并返回其中的文件，已有的旧文件会被删除
     */
    public static File crateFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
