/*
 * Holds one set of per-date task statistics as plain mutable values: five integer scores, an
 * expected and an actual tomato count, and a string named ytd. There is no logic. Callers fill it
 * through the setters and read it back through the getters, and it implements Serializable so it
 * can be passed around in that form.
 */
package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;

/**
 * Only the default no-argument constructor exists, so every int field starts at 0 and ytd starts
 * as null until a setter is called.
 */
public class DateTaskCountEntity implements Serializable {

    private int score;
    private int efficiency;
    private int focus;
    private int liveness;
    private int keepRate;
    /**
     * The expected and actual tomato counts are stored separately and nothing links them, so
     * actual may exceed expected and either may be negative.
     */
    private int expectedTomatoCount;
    private int actualTomatoCount;
    private String ytd;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(int efficiency) {
        this.efficiency = efficiency;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getLiveness() {
        return liveness;
    }

    public void setLiveness(int liveness) {
        this.liveness = liveness;
    }

    public int getKeepRate() {
        return keepRate;
    }

    public void setKeepRate(int keepRate) {
        this.keepRate = keepRate;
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

    public String getYtd() {
        return ytd;
    }

    public void setYtd(String ytd) {
        this.ytd = ytd;
    }
}
