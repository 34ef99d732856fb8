/*
 * Adapts IPythonAIContext calls into calls on Python objects for PythonBackedAIContext. The class
 * holds no state besides its log tag, so one instance can serve any number of Python objects.
 * Every method first rejects a null pyObjId by logging and returning null without reaching the
 * Python manager, then passes its arguments in a fixed order and checks the reply type.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext.pythonadapter;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.MaiPythonManager;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * AiContext的Python侧实现，负责将Java侧的功能调用，进行Python中转
 */
@MpaasClassInfo(BundleName="iot-middleware-clientai", ExportJarName="unknown", Level="product", Product="业务组件")
public class PythonAIContextImpl implements IPythonAIContext {
    /**
     * Each method calls the method of the same name on the Python object whose id is pyObjId, through
     * MaiPythonManager. JSON arguments are sent as text. A non-String result, including null, is
     * logged and turned into null, which PythonBackedAIContext then reads as an empty list.
     */
    private static final String TAG = "PythonAIContextImpl";

    @Override
    public String afterOperation(String pyObjId, String operationName, JSONObject result) {
        if (pyObjId == null) {
            AI_LOG.i(TAG, "failed to be Called by afterOperation, pyObjId is null");
            return null;
        }
        // Arguments are passed as (name, JSON text). result must not be null, because
        // toJSONString is called on it directly.
        Object callPyClsObj = MaiPythonManager.getInstance().callPyClsObj(pyObjId, "afterOperation", new Object[]{operationName, result.toJSONString()});
        if (callPyClsObj instanceof String) {
            return (String) callPyClsObj;
        }
        AI_LOG.i(TAG, "result of MaiPython must be String");
        return null;
    }

    @Override
    public String beforeOperation(String pyObjId, String operationName, JSONObject parameterMap) {
        if (pyObjId == null) {
            AI_LOG.i(TAG, "failed to be Called by beforeOperation, pyObjId is null");
            return null;
        }
        // As with afterOperation, parameterMap must be non-null since its text form is taken
        // directly; PythonBackedAIContext passes a freshly built JSONObject here, which is never
        // null.
        Object callPyClsObj = MaiPythonManager.getInstance().callPyClsObj(pyObjId, "beforeOperation", new Object[]{operationName, parameterMap.toJSONString()});
        if (callPyClsObj instanceof String) {
            return (String) callPyClsObj;
        }
        AI_LOG.i(TAG, "result of MaiPython must be String");
        return null;
    }

    @Override
    public String feedInfo(String pyObjId, String key, JSONObject info) {
        if (pyObjId == null) {
            AI_LOG.i(TAG, "failed to be Called by feedInfo, pyObjId is null");
            return null;
        }
        // The key goes first as plain text and info second as JSON text; info must be non-null for
        // the same reason as above.
        Object callPyClsObj = MaiPythonManager.getInstance().callPyClsObj(pyObjId, "feedInfo", new Object[]{key, info.toJSONString()});
        if (callPyClsObj instanceof String) {
            return (String) callPyClsObj;
        }
        AI_LOG.i(TAG, "result of MaiPython must be String");
        return null;
    }

    @Override
    public String getExternalInfoRequirements(String pyObjId) {
        if (pyObjId == null) {
            AI_LOG.i(TAG, "failed to be Called by getExternalInfoRequirements, pyObjId is null");
            return null;
        }
        // No arguments are sent, so pyObjId alone selects what is asked for.
        Object callPyClsObj = MaiPythonManager.getInstance().callPyClsObj(pyObjId, "getExternalInfoRequirements", new Object[0]);
        if (callPyClsObj instanceof String) {
            return (String) callPyClsObj;
        }
        AI_LOG.i(TAG, "result of MaiPython must be String");
        return null;
    }

    @Override
    public String queryInfo(String pyObjId, String key) {
        if (pyObjId == null) {
            AI_LOG.i(TAG, "failed to be Called by queryInfo, pyObjId is null");
            return null;
        }
        // The key is sent as a plain string, not JSON, and the reply is passed back unchanged, so
        // the caller receives the raw Python text.
        Object callPyClsObj = MaiPythonManager.getInstance().callPyClsObj(pyObjId, "queryInfo", new Object[]{key});
        if (callPyClsObj instanceof String) {
            return (String) callPyClsObj;
        }
        AI_LOG.i(TAG, "result of MaiPython must be String");
        return null;
    }
}
