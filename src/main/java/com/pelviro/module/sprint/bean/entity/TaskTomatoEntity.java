/*
 * Holds one tomato record of a day as a serializable value. The start and end time strings and the
 * task name are fixed at construction; the color and the end-hour flag are client-side values.
 */
package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * 某天的番茄记录
 */
public class TaskTomatoEntity implements Serializable {

    private String startTime;
    private String endTime;
    private String taskName;
    private int taskColor;  //客户端着色
    private boolean endHour;  //客户端标记

    public TaskTomatoEntity() {
    }

    public TaskTomatoEntity(String startTime, String endTime, String taskName, int taskColor, boolean endHour) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.taskName = taskName;
        this.taskColor = taskColor;
        this.endHour = endHour;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskColor() {
        return taskColor;
    }

    /**
     * This is the only setter, so the color can be assigned after the record is built, while the
     * times, name and flag stay as they were constructed.
     */
    public void setTaskColor(int taskColor) {
        this.taskColor = taskColor;
    }

    public boolean isEndHour() {
        return endHour;
    }
}
