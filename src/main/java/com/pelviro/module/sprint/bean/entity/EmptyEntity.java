package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * 空数据页
 */
public class EmptyEntity implements Serializable {

    private int image;
    private String title;
    private String describe;

    public EmptyEntity(int image, String title, String describe) {
        this.image = image;
        this.title = title;
        this.describe = describe;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
