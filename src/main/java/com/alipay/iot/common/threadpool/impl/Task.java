/*
 * Mutable record of one task held by the runner: its name, group, wrapped callable, callback and
 * handler, priority, ordering sequence, timing values, and the attached future and thread. clear()
 * resets every field to its default so an instance can be reused.
 */
package com.alipay.iot.common.threadpool.impl;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.threadpool.Priority;
import com.alipay.zoloz.common.threadpool.ResultCallback;

import java.util.concurrent.Future;

@MpaasClassInfo(BundleName = "iot-common-common",ExportJarName = "unknown",Level = "lib",Product = "库")

public class Task {
public String name;
public String groupName;
public RealCallable callable;
public ResultCallback callback;
public Handler callbackHandler;
public Priority priority;

public boolean isCancelled;
public int stats;
/**
 * Tie-breaker read by TaskComparator when priorities are equal or both absent; the lower value
 * sorts first.
 */
public int prioritySequence;
public long startTime;
public long beforeTime;

public long delayMillis;

public Future<?> future;


// 上一次警告堵塞的时间
public long lastBlockedWarningTime;

public Thread attachThread;

public void clear() {
name = null;
groupName = null;
callable = null;
callbackHandler = null;
callback = null;
future = null;
priority = null;
isCancelled = false;
stats = 0;
prioritySequence = 0;
startTime = 0;
beforeTime = 0;
delayMillis = 0;
lastBlockedWarningTime = 0;
attachThread = null;
}

public Object getRealCallable(){


            // Unwraps the task held inside the RealCallable, or returns null when none is set,
            // such as after clear().
            if (callable != null) {

            return callable.getRealCallable();
        }
        return null;
    }
}
