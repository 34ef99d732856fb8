package com.alipay.mobile.quinox.utils;

import java.util.ArrayList;

/**
 * Reusable objects: obtain hands out a freed one or makes a new one; free keeps at most max of
 * them for later.
 */
public abstract class Pool<T> {
    private final ArrayList<T> freeObjects;
    private final int max;

    public Pool(int initialCapacity, int max) {
        this.freeObjects = new ArrayList<T>(initialCapacity);
        this.max = max;
    }

    protected abstract T newObject();

    public T obtain() {
        return freeObjects.isEmpty() ? newObject() : freeObjects.remove(freeObjects.size() - 1);
    }

    public void free(T object) {
        if (object != null && freeObjects.size() < max) {
            freeObjects.add(object);
        }
    }
}
