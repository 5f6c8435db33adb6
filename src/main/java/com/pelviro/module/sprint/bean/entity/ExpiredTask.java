/*
 * Pairs two TaskEntity lists, the past tasks and the ones the field comment marks as expired
 * today, so they can travel together. Both stay null until set.
 */
package com.pelviro.module.sprint.bean.entity;

import java.util.List;

public class ExpiredTask {

    private List<TaskEntity> pastTasks;

    /**
     * 今日过期任务
     */
    private List<TaskEntity> todayFinalPastTasks;

    public List<TaskEntity> getTodayFinalPastTasks() {
        return todayFinalPastTasks;
    }

    public void setTodayFinalPastTasks(List<TaskEntity> todayFinalPastTasks) {
        this.todayFinalPastTasks = todayFinalPastTasks;
    }

    public List<TaskEntity> getPastTasks() {
        return pastTasks;
    }

    public void setPastTasks(List<TaskEntity> pastTasks) {
        this.pastTasks = pastTasks;
    }
}
