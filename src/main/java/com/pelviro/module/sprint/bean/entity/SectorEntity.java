/*
 * Describes one drawable sector: a radius type, a start angle, a sweep angle, an int colour and
 * the name of the task it belongs to. The constructor sets all five values and the setters can
 * change them later. Nothing here checks ranges, so negative angles or sweeps beyond 360 are kept
 * unchanged.
 */
package com.pelviro.module.sprint.bean.entity;

/**
 * Unlike the other entities in this package, it is not Serializable and has no no-argument
 * constructor, so every instance must be built with all five values.
 */
public class SectorEntity {

    private int radiusType; //半径类型

    private float startDegree;//开始角度
    /**
     * The sector ends at startDegree + angles; for example, a start of 90 with angles 45 covers 90
     * to 135.
     */
    private float angles;//旋转角度

    private int sectorColor;//颜色
    private String taskName;//任务名

    public int getRadiusType() {
        return radiusType;
    }

    public void setRadiusType(int radiusType) {
        this.radiusType = radiusType;
    }

    public float getStartDegree() {
        return startDegree;
    }

    public void setStartDegree(float startDegree) {
        this.startDegree = startDegree;
    }

    public float getAngles() {
        return angles;
    }

    public void setAngles(float angles) {
        this.angles = angles;
    }

    public int getSectorColor() {
        return sectorColor;
    }

    public void setSectorColor(int sectorColor) {
        this.sectorColor = sectorColor;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * angles is the sweep from startDegree, not an end angle; toString still labels it endDegree.
     */
    public SectorEntity(int radiusType, float startDegree, float angles, int sectorColor, String taskName) {
        this.radiusType = radiusType;
        this.startDegree = startDegree;
        this.angles = angles;
        this.sectorColor = sectorColor;
        this.taskName = taskName;
    }

    @Override
    public String toString() {
        return "SectorEntity{" +
                "radiusType=" + radiusType +
                ", startDegree=" + startDegree +
                ", endDegree=" + angles +
                ", sectorColor=" + sectorColor +
                ", taskName='" + taskName + '\'' +
                '}';
    }
}
