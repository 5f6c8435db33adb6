/*
 * Holds four separate lists of TaskEntity in one serializable object: today's tasks, tasks not yet
 * started, past tasks and finalized tasks. Each list is set and read on its own through plain
 * accessors. No list gets a default, so any list left unset reads as null.
 */
package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 集合列表任务实体
 */
public class CollectTaskEntity implements Serializable {
    /**
     * 今日任务
     */
    private List<TaskEntity> todayTasks;
    /**
     * 未开始
     */
    private List<TaskEntity> notStartTasks;
    /**
     * 过期任务
     */
    private List<TaskEntity> pastTasks;

    /**
     * 已定稿任务
     */
    private List<TaskEntity> finalTasks;

    /**
     * Returns the stored list object itself, so changes the caller makes to it are seen through
     * this entity too.
     */
    public List<TaskEntity> getTodayTasks() {
        return todayTasks;
    }

    public void setTodayTasks(List<TaskEntity> todayTasks) {
        this.todayTasks = todayTasks;
    }

    public List<TaskEntity> getNotStartTasks() {
        return notStartTasks;
    }

    public void setNotStartTasks(List<TaskEntity> notStartTasks) {
        this.notStartTasks = notStartTasks;
    }

    public List<TaskEntity> getPastTasks() {
        return pastTasks;
    }

    public void setPastTasks(List<TaskEntity> pastTasks) {
        this.pastTasks = pastTasks;
    }

    public List<TaskEntity> getFinalTasks() {
        return finalTasks;
    }

    public void setFinalTasks(List<TaskEntity> finalTasks) {
        this.finalTasks = finalTasks;
    }
}
