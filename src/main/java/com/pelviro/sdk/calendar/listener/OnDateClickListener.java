package com.pelviro.sdk.calendar.listener;

import org.joda.time.DateTime;

/**
 * 周历点击监听
 */
public interface OnDateClickListener {

    /**
     * 点击某一天
     * @param dateTime 该天零点（设备时区）
     */
    void onDateClick(DateTime dateTime);
}
