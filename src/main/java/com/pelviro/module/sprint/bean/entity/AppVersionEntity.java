package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * 版本信息
 */
public class AppVersionEntity implements Serializable {

    private int editionCode;  //版本号
    private String editionUrl;  //安装包下载地址

    public int getEditionCode() {
        return editionCode;
    }

    public String getEditionUrl() {
        return editionUrl;
    }
}
