package com.pelviro.module.sprint.bean.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成任务，按完成日期分组
 */
public class CompleteTaskEntity implements Serializable {

    private String days;                    //完成日期 yyyy-MM-dd
    private List<FinalTasksBean> finalTasks;

    public String getDays() {
        return days;
    }

    public List<FinalTasksBean> getFinalTasks() {
        return finalTasks;
    }

    public static class FinalTasksBean implements Serializable {

        private String dateTime;            //完成时间 yyyy-MM-dd HH:mm:ss
        private String taskName;
        private int expectedtomatocount;
        private int actualtomatocount;

        public String getDateTime() {
            return dateTime;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getExpectedtomatocount() {
            return expectedtomatocount;
        }

        public int getActualtomatocount() {
            return actualtomatocount;
        }
    }
}
