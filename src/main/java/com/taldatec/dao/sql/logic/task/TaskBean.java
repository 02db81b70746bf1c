/*
 * Holds one role's task row: task reference, progress, state and display state, content type, day,
 * activity links and a cached drop-group byte array. Each field has a getter and setter so the SQL
 * mapping and callers can read or fill it. The operator type that the providers read and reset is
 * not a field here; it comes from BaseBean.
 */
package com.taldatec.dao.sql.logic.task;

import com.taldatec.dao.BaseBean;

public class TaskBean extends BaseBean {

    /**
     * 所属角色编号
     */
    public long roleId;

    /**
     * 任务编号
     */
    public int taskRefId;

    /**
     * 任务总进度
     */
    public int progress;
    /**
     * 任务状态
     */
    public byte state;

    /**
     * 任务展示状态
     */
    public byte showState;

    /**
     * 任务类型
     */
    public byte contentType;

    /**
     * 任务天数
     */
    public int taskDay;
    /**
     * 活动编号
     */
    public int activityId;

    /**
     * 活动类型
     */
    public int activityType;
    /**
     * 任务掉落缓存数据
     */
    public byte[] droupGroupBytes;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public int getTaskRefId() {
        return taskRefId;
    }

    public void setTaskRefId(int taskRefId) {
        this.taskRefId = taskRefId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getShowState() {
        return showState;
    }

    public void setShowState(byte showState) {
        this.showState = showState;
    }

    public byte getContentType() {
        return contentType;
    }

    public void setContentType(byte contentType) {
        this.contentType = contentType;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getTaskDay() {
        return taskDay;
    }

    public void setTaskDay(int taskDay) {
        this.taskDay = taskDay;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /**
     * Returns the stored array itself, so a caller that edits its contents changes this bean's
     * cached data too.
     */
    public byte[] getDroupGroupBytes() {
        return droupGroupBytes;
    }

    /**
     * Stores the given reference as is, not a copy; null is kept as null.
     */
    public void setDroupGroupBytes(byte[] droupGroupBytes) {
        this.droupGroupBytes = droupGroupBytes;
    }

}
