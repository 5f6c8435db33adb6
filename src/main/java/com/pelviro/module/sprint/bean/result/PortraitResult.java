/*
 * Read-only result of a portrait upload: an error code, its message and the image URL. Nothing in
 * this class sets them.
 */
package com.pelviro.module.sprint.bean.result;

import java.io.Serializable;

/**
 * 头像上传结果
 */
public class PortraitResult implements Serializable {

    private int errorCode;
    private String errorMessage;
    private String IMGUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getIMGUrl() {
        return IMGUrl;
    }
}
