/*
 * Models a row of a sectioned, multi-layout list built on the library's SectionMultiEntity. A row
 * is either a header with a title, an item count and a header type, or a content row wrapping a
 * TaskEntity. The base class holds the header flag, but the layout type comes from itemTye, which
 * only the task constructor sets.
 */
package com.pelviro.module.sprint.bean.entity;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

public class SectionTaskEntity extends SectionMultiEntity<TaskEntity> {

    private TaskEntity taskEntity;

    private int itemCount;

    /**
     * getItemType returns this value, so for header rows it is 0 unless setItemTye is called.
     */
    private int itemTye;

    private boolean isExpand = true;

    /**
     * Stays 0 unless the four-argument header constructor or setHeaderType sets it.
     */
    private int headerType = 0;

    /**
     * The task goes to super and is also kept in taskEntity, so getTaskEntity works without going
     * through the base class.
     */
    public SectionTaskEntity(TaskEntity taskEntity,int type){
        super(taskEntity);
        this.taskEntity = taskEntity;
        this.itemTye = type;
    }

    public SectionTaskEntity(boolean isHeader, String header,int count) {
        super(isHeader, header);
        this.itemCount = count;
    }

    public SectionTaskEntity(boolean isHeader, String header,int count, int headerType) {
        super(isHeader, header);
        this.itemCount = count;
        this.headerType = headerType;
    }

    public TaskEntity getTaskEntity() {
        return taskEntity;
    }

    public void setTaskEntity(TaskEntity taskEntity) {
        this.taskEntity = taskEntity;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemTye() {
        return itemTye;
    }

    public void setItemTye(int itemTye) {
        this.itemTye = itemTye;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public int getHeaderType() {
        return headerType;
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    @Override
    public int getItemType() {
        return itemTye;
    }

    /**
     * isHeader and header are fields inherited from SectionMultiEntity and are printed next to
     * this class's own fields.
     */
    @Override
    public String toString() {
        return "SectionTaskEntity{" +
                "taskEntity=" + taskEntity +
                ", itemCount=" + itemCount +
                ", itemTye=" + itemTye +
                ", isHeader=" + isHeader +
                ", header='" + header + '\'' +
                '}';
    }

}
