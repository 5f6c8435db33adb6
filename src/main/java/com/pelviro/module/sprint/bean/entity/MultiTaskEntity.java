/*
 * Wraps either a section header or a single TaskEntity as one row of a multi-layout list.
 * getItemType reports which kind it is, to meet the adapter library's MultiItemEntity contract.
 * Header constructors set the name and row count, plus a header type in the three-argument form.
 * Task constructors set the task and, in the two-argument form, a reset flag.
 */
package com.pelviro.module.sprint.bean.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Description: 列表多布局item
 */
public class MultiTaskEntity implements MultiItemEntity {

    /**
     * getItemType is the only thing that tells a header from a task row, so these two values must
     * stay distinct.
     */
    public static final int ITEM_TYPE_HEAD = 1;

    public static final int ITEM_TYPE_TASK = 2;

    private int itemType;

    private int itemCount;

    /**
     * Rows start expanded, but setExpand only records the flag and nothing in this class hides
     * rows.
     */
    private boolean isExpand = true;

    private String headName = "";

    private TaskEntity taskEntity;

    private boolean isReset = false;

    /**
     * headType stays 0 unless the three-argument header constructor or setHeadType sets it.
     */
    private int headType;

    public MultiTaskEntity(TaskEntity entity) {
        this.itemType = ITEM_TYPE_TASK;
        this.taskEntity = entity;
    }

    public MultiTaskEntity(String mHeadName, int mItemCount) {
        this.itemType = ITEM_TYPE_HEAD;
        this.headName = mHeadName;
        this.itemCount = mItemCount;
    }

    public MultiTaskEntity(String mHeadName, int mHeadType, int mItemCount) {
        this.itemType = ITEM_TYPE_HEAD;
        this.headName = mHeadName;
        this.itemCount = mItemCount;
        this.headType = mHeadType;
    }

    /**
     * For example, new MultiTaskEntity(true, task) gives a task row with isReset true, while the
     * one-argument form leaves it false.
     */
    public MultiTaskEntity(boolean isReset, TaskEntity entity) {
        this.isReset = isReset;
        this.itemType = ITEM_TYPE_TASK;
        this.taskEntity = entity;
    }

    /**
     * Changing itemType after construction leaves the other fields as they are, so a header
     * switched to ITEM_TYPE_TASK still has a null taskEntity.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    public void setTaskEntity(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The text leaves out headName, isReset and headType.
     */
    @Override
    public String toString() {
        return "MultiTaskEntity{" +
                "itemTye=" + itemType +
                ", itemCount=" + itemCount +
                ", isExpand=" + isExpand +
                ", taskEntity=" + taskEntity +
                '}';
    }
}
