/*
 * A last-in, first-out deque: offer pushes at the head, and poll and remove take from the head, so
 * the most recently offered element comes out first. Other inherited methods keep their normal
 * deque behaviour.
 */
package com.alipay.xmedia.task.taskqueue;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 栈队列
 * @param <T>
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {

    private static final long serialVersionUID = -4114786347960826192L;

    @Override
    public boolean offer(T e) {
        return super.offerFirst(e);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }

    @Override
    public T poll() {
        return super.pollFirst();
    }
}
