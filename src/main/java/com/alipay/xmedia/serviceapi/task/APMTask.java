package com.alipay.xmedia.serviceapi.task;

import com.alipay.mobile.framework.MpaasClassInfo;

/** A unit of media work queued by priority; a LIFO task is served before older tasks of its priority. */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public abstract class APMTask {

    private int priority = APMTaskPriority.PRIORITY_MID;
    private boolean lifo;
    private String taskKey = toString();

    /** What a scheduler knows the task by. */
    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isLIFO() {
        return lifo;
    }

    public void setLIFO(boolean lifo) {
        this.lifo = lifo;
    }

    /** The task was queued. */
    public void onAddTask() {
    }

    /** Another task for the same work joins this one. */
    public void onMergeTask(APMTask mergeTask) {
    }

    public void cancel() {
    }
}
