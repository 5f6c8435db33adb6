package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * 任务
 */
public class TaskEntity implements Serializable {

    private int id;  //任务编号
    private String taskName;  //任务名称
    private int expectedTomatoCount;  //预计番茄数
    private int actualTomatoCount;  //实际番茄数
    private int taskStatus;  //任务状态 1 未完成 2 已完成
    private int sortNum;  //排序号

    public int getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getExpectedTomatoCount() {
        return expectedTomatoCount;
    }

    public void setExpectedTomatoCount(int expectedTomatoCount) {
        this.expectedTomatoCount = expectedTomatoCount;
    }

    public int getActualTomatoCount() {
        return actualTomatoCount;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getSortNum() {
        return sortNum;
    }
}
