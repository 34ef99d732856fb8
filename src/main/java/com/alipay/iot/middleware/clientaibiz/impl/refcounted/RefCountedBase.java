/*
 * Keeps an atomic reference count that starts at zero and runs the registered release callbacks
 * when a decrement brings it to zero. Callers pair incRef with decRef, and addOnRelease must come
 * before the final decRef for its callback to run.
 */
package com.alipay.iot.middleware.clientaibiz.impl.refcounted;

import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-middleware-clientai",  // 组件标识
        ExportJarName = "unknown",  // 变量 若是jar包，写jar包名; 若是aar格式，写unknown
        Level = "product",  // 若是外发版，写product, 若是内部版，写internal
        Product = "业务组件")
public class RefCountedBase implements IRefCounted {
    private final List<Runnable> onReleaseCbs = new ArrayList<>();
    private final AtomicInteger refCount = new AtomicInteger(0);

    public void addOnRelease(Runnable runnable) {
        onReleaseCbs.add(runnable);
    }

    @Override
    public int decRef() {
        // Debug-only check that the count is not already zero before decrementing.
        Checker.AI_DEBUG_CHECK(refCount.get() > 0, "decRef called on already released context");
        int ret = refCount.decrementAndGet();
        // Callbacks run, in registration order, on every transition to zero, so a count that rises
        // and falls again runs them again.
        if (ret == 0) {
            for (Runnable cb : onReleaseCbs) {
                cb.run();
            }
        }
        return ret;
    }

    @Override
    public int getRefCount() {
        return refCount.get();
    }

    @Override
    public int incRef() {
        return refCount.addAndGet(1);
    }
}
