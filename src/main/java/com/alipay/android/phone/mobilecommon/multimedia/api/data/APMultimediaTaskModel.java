/*
 * Tracks one file task for callers: its id, the cloud id, the save path, a status code and a byte
 * count of progress against a total, all set through plain setters. getPercent derives a whole
 * percentage from the two sizes, and toString prints every field except the lock flag.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

/**
 * State of one file task as callers see it. Status: 0 waiting, 1 running, 2 cancelled, 3 failed,
 * 4 finished.
 */
public class APMultimediaTaskModel {
    /** Set while the task holds its record; a finished cached task clears it. */
    public boolean cLock = true;

    private String taskId;
    private String cloudId;
    private String destPath;
    private int status;
    private long currentSize;
    private long totalSize;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getDestPath() {
        return destPath;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** Percent done, 0-100. */
    public int getPercent() {
        // A total of zero or less gives 0 rather than dividing by zero; otherwise integer division
        // truncates, e.g. 512 of 2048 bytes gives 512*100/2048 = 25, and 1 of 3 gives 33.
        return totalSize <= 0 ? 0 : (int) (currentSize * 100 / totalSize);
    }

    @Override
    public String toString() {
        return "APMultimediaTaskModel{taskId='" + taskId + "', cloudId='" + cloudId + "', status=" + status
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", destPath='" + destPath + "'}";
    }
}
