/*
 * Holds focus totals as five plain ints: focus time, tomato count, break count, abolished tomato
 * count and focus count. It has only getters and setters. Every value starts at 0, and no relation
 * between the counts is enforced.
 */
package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

public class TaskTotalEntity implements Serializable {

    /**
     * No unit is applied to this value here; it is stored exactly as set.
     */
    private int focusTime;
    private int tomatoCount;
    private int breakCount;
    private int abolishTomatoCount;
    private int focusCount;

    public int getFocusTime() {
        return focusTime;
    }

    public void setFocusTime(int focusTime) {
        this.focusTime = focusTime;
    }

    public int getTomatoCount() {
        return tomatoCount;
    }

    public void setTomatoCount(int tomatoCount) {
        this.tomatoCount = tomatoCount;
    }

    public int getBreakCount() {
        return breakCount;
    }

    public void setBreakCount(int breakCount) {
        this.breakCount = breakCount;
    }

    public int getAbolishTomatoCount() {
        return abolishTomatoCount;
    }

    public void setAbolishTomatoCount(int abolishTomatoCount) {
        this.abolishTomatoCount = abolishTomatoCount;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(int focusCount) {
        this.focusCount = focusCount;
    }
}
