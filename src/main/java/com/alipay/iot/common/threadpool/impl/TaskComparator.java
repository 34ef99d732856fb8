/*
 * Orders Task objects by their priority field first and then by prioritySequence.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Comparator;

@MpaasClassInfo(BundleName = "iot-common-common",ExportJarName = "unknown",Level = "lib",Product = "库")

public class TaskComparator implements Comparator<Task> {
// Higher priority first; tasks without priority first; ties ordered by sequence
public int compare(Task task1, Task task2) {


            if (task1.priority == null && task2.priority == null) {
            // For example, sequences 3 and 5 give -2, so the task with sequence 3 sorts first.
            int ret = task1.prioritySequence - task2.prioritySequence;
            return ret;
        }
        if (task1.priority == null) {
            return -1;
        }
        if (task2.priority == null) {
            return 1;
        }
        // Enum compareTo follows declaration order, so the negation sorts the later-declared
        // Priority constant ahead of the earlier one.
        int ret = task1.priority.compareTo(task2.priority) * -1;
        if (ret == 0) {
            ret = task1.prioritySequence - task2.prioritySequence;

        }
        return ret;
    }
}
