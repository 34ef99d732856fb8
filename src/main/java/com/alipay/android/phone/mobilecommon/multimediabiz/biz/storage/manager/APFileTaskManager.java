/*
 * Keeps the multimedia task records of this process in memory, keyed by task id, with a second map
 * that gives each id a sequence number the first time it is added. Adds and updates both go
 * through addTaskRecord. The cloud-id lookup scans every record and uses those numbers to pick the
 * latest match. Deletion clears both maps. One shared instance is created lazily under a class
 * lock.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.manager;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The records of the file tasks of this process, by task id. */
public class APFileTaskManager {
    /**
     * Must be volatile for the double-checked locking in getInstance, so no thread sees a
     * half-built instance.
     */
    private static volatile APFileTaskManager instance;
    private final Map<String, APMultimediaTaskModel> records = new ConcurrentHashMap<String, APMultimediaTaskModel>();
    /**
     * Filled with putIfAbsent, so an update keeps its first number. For example, add A (1), add B
     * (2), then update A: for a shared cloud id, B still wins.
     */
    private final ConcurrentHashMap<String, Long> order = new ConcurrentHashMap<String, Long>();
    private final AtomicLong sequence = new AtomicLong();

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
        // A null task or null id is not stored and is returned as given; ConcurrentHashMap takes
        // no null keys.
        if (task != null && task.getTaskId() != null) {
            records.put(task.getTaskId(), task);
            order.putIfAbsent(task.getTaskId(), sequence.incrementAndGet());
        }
        return task;
    }

    public APMultimediaTaskModel getTaskRecord(String taskId) {
        return taskId == null ? null : records.get(taskId);
    }

    /** The newest record of a file, by its cloud id. */
    public APMultimediaTaskModel getTaskRecordByCloudId(String cloudId) {
        APMultimediaTaskModel newest = null;
        long newestSeq = Long.MIN_VALUE;
        for (Map.Entry<String, APMultimediaTaskModel> entry : records.entrySet()) {
            APMultimediaTaskModel task = entry.getValue();
            if (cloudId != null && cloudId.equals(task.getCloudId())) {
                Long seq = order.get(entry.getKey());
                // A record with no sequence number ranks lowest.
                long s = seq == null ? Long.MIN_VALUE : seq;
                // The newest == null test makes the first match count even when its rank is
                // Long.MIN_VALUE.
                if (newest == null || s > newestSeq) {
                    newest = task;
                    newestSeq = s;
                }
            }
        }
        return newest;
    }

    public APMultimediaTaskModel updateTaskRecord(APMultimediaTaskModel task) {
        return addTaskRecord(task);
    }

    public APMultimediaTaskModel delTaskRecord(String taskId) {
        if (taskId == null) {
            return null;
        }
        APMultimediaTaskModel removed = records.remove(taskId);
        // Removing from both maps keeps order from holding ids that have no record.
        order.remove(taskId);
        return removed;
    }
}
