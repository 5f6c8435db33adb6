package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * 帮助条目
 */
public class HelpEntity implements Serializable {

    private int id;
    private String title;
    private String content;
    private boolean expanded;  //是否展开，客户端状态

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
