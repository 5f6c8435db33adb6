/*
 * One row of a task timeline, which is either a date header or a task entry. The two-argument
 * constructor builds a date row from isDate and taskDate. The four- and six-argument constructors
 * build task rows with a time, a name and expected and actual tomato counts, and the six-argument
 * one also sets the headTask and lastTask flags. Fields that a constructor does not set keep their
 * initial values, so a date row reports empty task text and zero counts, and a task row reports an
 * empty date.
 */
package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

public class TaskTimeLineEntity implements Serializable {

    /**
     * Field initializers run before every constructor body, so these false, empty-string and zero
     * defaults hold for whichever fields the chosen constructor leaves out.
     */
    private boolean isDate = false;
    private boolean headTask = false;
    private boolean lastTask = false;//是否为最早的专注任务

    private String taskDate = "";
    private String taskName = "";
    private String taskTime = "";

    private int expectedTomatoCount = 0;
    private int actualTomatoCount = 0;

    /**
     * Leaves headTask and lastTask false, so the row is an ordinary task entry with neither flag
     * set.
     */
    public TaskTimeLineEntity(String taskTime, String taskName, int expectedTomatoCount, int actualTomatoCount) {
        this.taskTime = taskTime;
        this.taskName = taskName;
        this.expectedTomatoCount = expectedTomatoCount;
        this.actualTomatoCount = actualTomatoCount;
    }

    /**
     * Only the date and the flag are set here; the task name, time and both counts stay empty or
     * 0.
     */
    public TaskTimeLineEntity(boolean isDate, String taskDate) {
        this.isDate = isDate;
        this.taskDate = taskDate;
    }

    /**
     * The only constructor that can set both position flags together with the task data.
     */
    public TaskTimeLineEntity(boolean headTask, boolean lastTask, String taskTime, String taskName, int expectedTomatoCount, int actualTomatoCount) {
        this.headTask = headTask;
        this.lastTask = lastTask;
        this.taskTime = taskTime;
        this.taskName = taskName;
        this.expectedTomatoCount = expectedTomatoCount;
        this.actualTomatoCount = actualTomatoCount;
    }

    /**
     * The isDate field is exposed as isDate() and setDate(), while headTask and lastTask use
     * get-prefixed boolean getters.
     */
    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean date) {
        isDate = date;
    }

    public boolean getHeadTask() {
        return headTask;
    }

    public void setHeadTask(boolean headTask) {
        this.headTask = headTask;
    }

    public boolean getLastTask() {
        return lastTask;
    }

    public void setLastTask(boolean lastTask) {
        this.lastTask = lastTask;
    }

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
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

    public void setActualTomatoCount(int actualTomatoCount) {
        this.actualTomatoCount = actualTomatoCount;
    }

    /**
     * Prints every field, so date rows and task rows can be told apart in logs by isDate and by
     * which strings are empty.
     */
    @Override
    public String toString() {
        return "TaskTimeLineEntity{" +
                "isDate=" + isDate +
                ", headTask=" + headTask +
                ", lastTask=" + lastTask +
                ", taskDate='" + taskDate + '\'' +
                ", taskName='" + taskName + '\'' +
                ", taskTime='" + taskTime + '\'' +
                ", expectedTomatoCount=" + expectedTomatoCount +
                ", actualTomatoCount=" + actualTomatoCount +
                '}';
    }
}
