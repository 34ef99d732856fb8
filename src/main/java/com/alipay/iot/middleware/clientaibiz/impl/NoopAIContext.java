/*
 * AI context that takes no part: every operation hook returns the shared
 * NoopOperation.ONE_LOOP_LIST and change notices are ignored. Both the external info requirements
 * and info queries answer null.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.api.deps.ExternalInfoRequirement;
import com.alipay.iot.middleware.clientaibiz.api.operations.NoopOperation;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.BaseClientAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class NoopAIContext extends BaseClientAIContext {
    public NoopAIContext() {
        super(null);
    }

    /**
     * The instance argument is passed unchanged to BaseClientAIContext, and the no-argument form
     * passes null.
     */
    public NoopAIContext(Object instance) {
        super(instance);
    }

    @Override
    public List<ExternalInfoRequirement> getExternalInfoRequirements() {
        // Returns null rather than an empty list, so callers gathering requirements have to handle
        // null.
        return null;
    }

    @Override
    public List<IClientAIOperation> beforeOperation(String method, Map<String, Object> params) {
        // Every call returns the same list object, not a fresh one.
        return NoopOperation.ONE_LOOP_LIST;
    }

    @Override
    public List<IClientAIOperation> afterOperation(String method, Object outputResult) {
        return NoopOperation.ONE_LOOP_LIST;
    }

    @Override
    public void onChange(String infoName, JSONObject infoValue) {
    }

    @Override
    public List<IClientAIOperation> feedInfo(String infoName, JSONObject infoValue) {
        return NoopOperation.ONE_LOOP_LIST;
    }

    @Override
    public String queryInfo(String infoName) {
        return null;
    }
}
