package com.alipay.android.phone.mobilesdk.apm.postlaunch;

import java.util.LinkedList;

/** A queue that keeps only its last limit elements: adding past the limit drops the oldest. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) {
            super.remove();
        }
        return added;
    }
}
