package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.manager;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The records of the file tasks of this process, by task id. */
public class APFileTaskManager {
    private static volatile APFileTaskManager instance;
    private final Map<String, APMultimediaTaskModel> records = new ConcurrentHashMap<String, APMultimediaTaskModel>();

    private APFileTaskManager() {
    }

    public static APFileTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (APFileTaskManager.class) {
                if (instance == null) {
                    instance = new APFileTaskManager();
                }
            }
        }
        return instance;
    }

    public APMultimediaTaskModel addTaskRecord(APMultimediaTaskModel task) {
        if (task != null && task.getTaskId() != null) {
            records.put(task.getTaskId(), task);
        }
        return task;
    }

    public APMultimediaTaskModel getTaskRecord(String taskId) {
        return taskId == null ? null : records.get(taskId);
    }

    /** The newest record of a file, by its cloud id. */
    public APMultimediaTaskModel getTaskRecordByCloudId(String cloudId) {
        for (APMultimediaTaskModel task : records.values()) {
            if (cloudId != null && cloudId.equals(task.getCloudId())) {
                return task;
            }
        }
        return null;
    }

    public APMultimediaTaskModel updateTaskRecord(APMultimediaTaskModel task) {
        return addTaskRecord(task);
    }

    public APMultimediaTaskModel delTaskRecord(String taskId) {
        return taskId == null ? null : records.remove(taskId);
    }
}
