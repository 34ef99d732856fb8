/*
 * Wraps an IRefCountedContext as an IClientAIContext that holds one reference for its whole life.
 * The constructor increments the count, finish decrements it, and every other call passes straight
 * to the wrapped context.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.impl.refcounted.IRefCountedContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RefCountedContextWrapper implements IClientAIContext {
    /**
     * One context can back several wrappers, and each wrapper counts as one reference.
     */
    private final IRefCountedContext realContext;
    public RefCountedContextWrapper(IRefCountedContext realContext) {
        this.realContext = realContext;
        // The reference is taken here, so each wrapper that is created must be finished exactly
        // once to balance it. A second finish decrements the count again.
        realContext.incRef();
    }

    @Override
    public List<IClientAIOperation> afterOperation(String operationName, Object result) {
        return realContext.afterOperation(operationName, result);
    }

    @Override
    public List<IClientAIOperation> beforeOperation(String operationName, Map<String, Object> parameterMap) {
        return realContext.beforeOperation(operationName, parameterMap);
    }

    @Override
    public List<IClientAIOperation> feedInfo(String key, JSONObject info) {
        return realContext.feedInfo(key, info);
    }

    @Override
    public void finish() {
        // Releases this wrapper's reference. What happens when the count reaches zero is decided
        // by the wrapped context.
        realContext.decRef();
    }

    @Override
    public String getName() {
        return realContext.getName();
    }

    /**
     * Gives direct access to the wrapped context without changing its reference count.
     */
    public IRefCountedContext getRealContext() {
        return realContext;
    }

    @Override
    public Object getUserData() {
        return realContext.getUserData();
    }

    @Override
    public int getVersionCode() {
        return realContext.getVersionCode();
    }

    @Override
    public String queryInfo(String key) {
        return realContext.queryInfo(key);
    }

    @Override
    public void setUserData(Object o) {
        realContext.setUserData(o);
    }
}
