/*
 * Task record: the id, name, current status and result URL are strings that start empty, and the
 * creation time is a long that starts at 0. The class only stores these values; it neither parses
 * the status nor checks the URL.
 */
package com.evdarex.firstlite.dto;

/**
 * Description 任务信息
 */
public class TaskInfo {
    //任务id
    private String taskId = "";

    //任务名称
    private String taskName = "";

    //任务当前状态
    private String taskStatus = "";

    //创建时间
    private long createTime;

    //结果地址
    private String resultUrl = "";


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }
}
