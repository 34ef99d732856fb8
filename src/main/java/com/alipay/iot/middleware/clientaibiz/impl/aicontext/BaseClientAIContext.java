/*
 * Base client AI context without reference counting: it holds user data, a component id and
 * version, and callbacks queued for the end of its life. finish runs onFinish once per call and
 * uses the superCalled flag to require overrides to call super.onFinish(). External info changes
 * reach feedInfo through onChange.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientaibiz.api.deps.IExternalInfoProvider;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IExternalInfoRequester;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

@MpaasClassInfo(
    BundleName = "iot-middleware-clientai",
    ExportJarName = "unknown",//未指定
    Level = "product",
    Product = "业务组件")
public abstract class BaseClientAIContext
        implements IClientAIContext, IExternalInfoRequester, IExternalInfoProvider.Callback {
    private static final String TAG = "BaseClientAIContext";

    private Object userData;

    /**
     * Created lazily by addOnFinishCallback, so it stays null when no callback is queued.
     */
    private ArrayList<Runnable> onFinishTasks = null;

    public String componentId;

    public int versionCode;

    public BaseClientAIContext() {}

    public BaseClientAIContext(Object userData) {
        this.userData = userData;
    }

    public void setComponentInfo(String id, int ver) {
        componentId = id;
        versionCode = ver;
    }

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
            // remove(0) before run keeps first-in, first-out order, and callbacks added by a
            // running task also run.
            while (!onFinishTasks.isEmpty()) {
                onFinishTasks.remove(0).run();
            }
        }
    }

    /**
     * Cleared by finish and set by the base onFinish; finish reads it to detect overrides that
     * skip super.onFinish().
     */
    public boolean superCalled;

    @Override
    public void finish() {
        // Reset first so a true left from an earlier finish cannot hide a missing super call this
        // time. If an override skips super, the flag stays false, the queued tasks do not run, and
        // the exception below is thrown.
        superCalled = false;
        onFinish();
        if (!superCalled) {
            throw new RuntimeException("onFinish must call super.onFinish()");
        }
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
