/*
 * Runs a client AI context's lifetime on a reference count. incRef and decRef change the count,
 * and when decRef brings it to zero, onFinish runs the queued finish callbacks in order. onFinish
 * then clears the context's Python object through PythonRuntimeImpl. finish releases one reference
 * instead of ending the context outright. External info changes arrive through onChange and are
 * passed to feedInfo.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.api.deps.ExternalInfoRequirement;
import com.alipay.iot.middleware.clientaibiz.api.deps.IExternalInfoProvider;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.impl.refcounted.IRefCountedContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(
    BundleName = "iot-middleware-clientai",
    ExportJarName = "unknown",
    Level = "product",
    Product = "业务组件")
public abstract class RefCountedBaseClientAIContext
        implements IRefCountedContext, IExternalInfoProvider.Callback {
    private static final String TAG = "RefCountedBaseClientAIContext";

    private Object userData;

    /**
     * Created on first addOnFinishCallback; stays null if none are added.
     */
    private ArrayList<Runnable> onFinishTasks = null;

    /**
     * Starts at zero, so a holder must incRef before its matching decRef or finish.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    public String componentId;

    public int versionCode;

    /**
     * When non-null at finish, this id is cleared from PythonRuntimeImpl.
     */
    public String pyObjId;

    public RefCountedBaseClientAIContext() {}

    public RefCountedBaseClientAIContext(Object userData) {
        this.userData = userData;
    }

    public void setComponentInfo(String id, int ver) {
        componentId = id;
        versionCode = ver;
    }

    /**
     * 由子类实现，返回外部信息依赖
     */
    public abstract List<ExternalInfoRequirement> getExternalInfoRequirements();

    @Override
    public void onChange(String infoName, JSONObject infoData) {
        feedInfo(infoName, infoData);
    }

    public void addOnFinishCallback(Runnable callback) {
        if (onFinishTasks == null) {
            onFinishTasks = new ArrayList<>();
        }
        onFinishTasks.add(callback);
    }

    public void onFinish() {
        superCalled = true;
        if (onFinishTasks != null) {
            // remove(0) before run gives first-in, first-out order and runs each task once. A task
            // that adds another callback gets it run in the same loop.
            while (!onFinishTasks.isEmpty()) {
                onFinishTasks.remove(0).run();
            }
        }
        if (pyObjId != null) {
            // Needs PythonRuntimeImpl.createInstance to have run, since getInstance returns null
            // otherwise.
            PythonRuntimeImpl.getInstance().clearPy(pyObjId);
        }
    }

    public boolean superCalled;

    @Override
    public int incRef() {
        return refCount.addAndGet(1);
    }

    @Override
    public int decRef() {
        // Going from 1 to 0 runs onFinish once; going from 2 to 1 only returns 1.
        Checker.AI_DEBUG_CHECK(refCount.get() > 0, "decRef called on already released context");
        int newRefCount = refCount.decrementAndGet();
        if (newRefCount == 0) {
            onFinish();
        }
        return newRefCount;
    }

    @Override
    public int getRefCount() {
        return refCount.get();
    }

    @Override
    public void finish() {
        decRef();
    }

    @Override
    public Object getUserData() {
        return userData;
    }

    @Override
    public String getName() {
        return componentId;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public void setUserData(Object data) {
        this.userData = data;
    }
}
