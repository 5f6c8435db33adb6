/*
 * Carries one day's focus statistics as plain mutable values: focus days, focus time, today's
 * completed and expected tomato counts, a progress string and today's count of finalized tasks.
 * Nothing here computes or checks these values. The int fields stay 0 and percentage stays null
 * until they are set.
 */
package com.pelviro.module.sprint.bean.entity;

/**
 * 每日专注统计
 */
public class DailyEntity  {

    /**
     * 专注天数
     */
    private int FocusDay;

    /**
     * 专注时长
     */
    private int focusTime;

    /**
     * manyTime has no documentation and is only stored and returned through getManyTime and
     * setManyTime.
     */
    private int manyTime;

    /**
     * 今天已完成番茄钟数
     */
    private int actualTomatoCount;

    /**
     * 今天预计番茄钟数
     */
    private int expectedTomatoCount;

    /**
     * 进度 完成度
     */
    private String percentage;

    /**
     今日已完成定稿任务数
     */
    private int todayFinalTaskCount;


    public int getTodayFinalTaskCount() {
        return todayFinalTaskCount;
    }

    public void setTodayFinalTaskCount(int todayFinalTaskCount) {
        this.todayFinalTaskCount = todayFinalTaskCount;
    }

    public int getFocusTime() {
        return focusTime;
    }

    public void setFocusTime(int focusTime) {
        this.focusTime = focusTime;
    }

    /**
     * Progress is kept as text, so whoever calls setPercentage decides its format.
     */
    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getActualTomatoCount() {
        return actualTomatoCount;
    }

    public void setActualTomatoCount(int actualTomatoCount) {
        this.actualTomatoCount = actualTomatoCount;
    }

    public int getExpectedTomatoCount() {
        return expectedTomatoCount;
    }

    public void setExpectedTomatoCount(int expectedTomatoCount) {
        this.expectedTomatoCount = expectedTomatoCount;
    }

    public int getManyTime() {
        return manyTime;
    }

    public void setManyTime(int manyTime) {
        this.manyTime = manyTime;
    }

    public int getFocusDay() {
        return FocusDay;
    }

    /**
     * The parameter is lower-case and the field is FocusDay, so the bare assignment needs no this
     * qualifier.
     */
    public void setFocusDay(int focusDay) {
        FocusDay = focusDay;
    }
}
