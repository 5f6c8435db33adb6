package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * EventBus 消息
 */
public class MessageEvent implements Serializable {

    private String mMsg;

    public MessageEvent(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
