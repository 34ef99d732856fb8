/*
 * Wraps a Python-side AI context object, identified by pyObjId, behind the Java context API and
 * counts references to it. beforeOperation, afterOperation and feedInfo turn their arguments into
 * JSONObjects, hand them with pyObjId to the IPythonAIContext adapter, and parse the JSON reply
 * into operation objects. getExternalInfoRequirements parses its reply into requirement objects,
 * while queryInfo returns the reply text unparsed. Both parsers expect an envelope with retCode
 * and data and fall back to an empty list on an unexpected shape instead of returning null. When
 * the reference count reaches zero through decRef or finish, onFinish runs.
 */
package com.alipay.iot.middleware.clientaibiz.impl.aicontext;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.api.deps.ExternalInfoRequirement;
import com.alipay.iot.middleware.clientaibiz.api.operations.ChangeParameterOperation;
import com.alipay.iot.middleware.clientaibiz.api.operations.InterceptOriginalOperation;
import com.alipay.iot.middleware.clientaibiz.api.operations.NoopOperation;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IPythonAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.refcounted.IRefCountedContext;
import com.alipay.iot.middleware.clientaibiz.impl.refcounted.RefCountedBase;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 基于Python实现的AIContext外壳
 */
@MpaasClassInfo(BundleName="iot-middleware-clientai", ExportJarName="unknown", Level="product", Product="业务组件")
public class PythonBackedAIContext extends BaseClientAIContext implements IRefCountedContext {
    private static final String RESULT_KEY_REQUIREMENTS = "requirements";
    private static final String TAG = "PythonBackedAIContext";
    public boolean autoUpdate;
    public String lastPyObjId;
    /**
     * Id of the Python object every call targets; when null, each call skips the adapter and
     * returns an empty list, or null from queryInfo.
     */
    public String pyObjId;
    /**
     * Shared counter behind incRef, decRef and getRefCount; subclasses may register release hooks
     * on it.
     */
    public RefCountedBase refCounter;
    private final IPythonAIContext pythonAIContext;

    public PythonBackedAIContext(String str, IPythonAIContext iPythonAIContext) {
        this.autoUpdate = true;
        this.pyObjId = str;
        this.pythonAIContext = iPythonAIContext;
        this.refCounter = new RefCountedBase();
    }

    /**
     * Parses a reply like {"retCode":0,"data":{"requirements":[...]}} into a new list. A null or
     * empty string, text that parses to null, a non-zero retCode, or a missing data or
     * data.requirements key each yield an empty list; a missing retCode counts as 0 after a debug
     * check. Each array entry is re-serialized and bound to ExternalInfoRequirement, and entries
     * that bind to null are logged and skipped, so three entries with one failing give a list of
     * two.
     */
    public static List<ExternalInfoRequirement> createFromPythonExternalInfoRequirement(String str) {
        ArrayList<ExternalInfoRequirement> arrayList = new ArrayList<>();
        if (str != null && !str.equals("")) {
            JSONObject parseObject = JSONObject.parseObject(str);
            if (parseObject == null) {
                return arrayList;
            }
            int intValue = parseObject.containsKey("retCode") ? parseObject.getIntValue("retCode") : 0;
            if (!parseObject.containsKey("retCode")) {
                Checker.AI_DEBUG_CHECK_UNREACHED("python result must have retCode");
            }
            if (intValue != 0) {
                AI_LOG.e(TAG, "invalid result code " + intValue);
                return arrayList;
            } else if (!parseObject.containsKey("data")) {
                AI_LOG.e(TAG, "invalid result, missing data");
                return arrayList;
            } else {
                JSONObject jSONObject = parseObject.getJSONObject("data");
                if (!jSONObject.containsKey("requirements")) {
                    AI_LOG.e(TAG, "result json missing data.requirements");
                    return arrayList;
                }
                JSONArray jSONArray = jSONObject.getJSONArray("requirements");
                if (jSONArray == null) {
                    return arrayList;
                }
                for (int i = 0; i < jSONArray.size(); i++) {
                    ExternalInfoRequirement externalInfoRequirement = (ExternalInfoRequirement) JSONObject.parseObject(jSONArray.getJSONObject(i).toJSONString(), ExternalInfoRequirement.class);
                    if (externalInfoRequirement != null) {
                        arrayList.add(externalInfoRequirement);
                    } else {
                        AI_LOG.e(TAG, "failed to convert to java ExternalInfoRequirement");
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Same envelope rules as createFromPythonExternalInfoRequirement, but reads data.operations
     * and maps each entry through parseClientAIOperationFromJson. An entry without a type field
     * comes back null and is dropped with a log, so an operations array of two entries where one
     * lacks a type gives a one-element list.
     */
    public static List<IClientAIOperation> createOperationsFromPythonAIContextResult(String str) {
        ArrayList<IClientAIOperation> arrayList = new ArrayList<>();
        if (str != null && !str.equals("")) {
            JSONObject parseObject = JSONObject.parseObject(str);
            if (parseObject == null) {
                return arrayList;
            }
            int intValue = parseObject.containsKey("retCode") ? parseObject.getIntValue("retCode") : 0;
            if (!parseObject.containsKey("retCode")) {
                Checker.AI_DEBUG_CHECK_UNREACHED("python result must have retCode");
            }
            if (intValue != 0) {
                AI_LOG.e(TAG, "invalid result code " + intValue);
                return arrayList;
            } else if (!parseObject.containsKey("data")) {
                AI_LOG.e(TAG, "invalid result, missing data");
                return arrayList;
            } else {
                JSONObject jSONObject = parseObject.getJSONObject("data");
                if (!jSONObject.containsKey("operations")) {
                    AI_LOG.e(TAG, "result json missing data.operations");
                    return arrayList;
                }
                JSONArray jSONArray = jSONObject.getJSONArray("operations");
                if (jSONArray == null) {
                    return arrayList;
                }
                for (int i = 0; i < jSONArray.size(); i++) {
                    IClientAIOperation parseClientAIOperationFromJson = parseClientAIOperationFromJson(jSONArray.getJSONObject(i));
                    if (parseClientAIOperationFromJson != null) {
                        arrayList.add(parseClientAIOperationFromJson);
                    } else {
                        AI_LOG.e(TAG, "failed to convert to java operation");
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Maps the type string to an operation: the InterceptOriginalOperation name gives the shared
     * Interception instance, the ChangeParameter name builds a ChangeParameterOperation from the
     * whole entry, and any other string gives NOOP. Only a missing type returns null.
     */
    private static IClientAIOperation parseClientAIOperationFromJson(JSONObject jSONObject) {
        if (!jSONObject.containsKey("type")) {
            AI_LOG.e(TAG, "operationJson missing type field");
            return null;
        }
        String string = jSONObject.getString("type");
        if (IClientAIOperation.Type.InterceptOriginalOperation.name.equals(string)) {
            return InterceptOriginalOperation.Interception;
        }
        if (IClientAIOperation.Type.ChangeParameter.name.equals(string)) {
            ChangeParameterOperation createChangeParameterOperation = ChangeParameterOperation.createChangeParameterOperation(jSONObject);
            if (createChangeParameterOperation != null) {
                return createChangeParameterOperation;
            }
            // A failed creation is not fatal: after the debug check it falls through and returns
            // NOOP, so the entry still counts as an operation.
            Checker.AI_DEBUG_CHECK_UNREACHED("failed to create ChangeParameterOperation");
        }
        return NoopOperation.NOOP;
    }

    @Override
    public List<IClientAIOperation> afterOperation(String str, Object obj) {
        // Passing null to the parser is the shortcut for an empty list.
        if (this.pyObjId == null) {
            return createOperationsFromPythonAIContextResult(null);
        }
        // The round trip through a JSON string turns any object into a JSONObject for the Python
        // side; any other value (a string, number, boolean, array or null) goes under "result".
        Object json = JSONObject.parse(JSONObject.toJSONString(obj));
        return createOperationsFromPythonAIContextResult(this.pythonAIContext.afterOperation(this.pyObjId, str, json instanceof JSONObject ? (JSONObject) json : new JSONObject(Collections.singletonMap("result", json))));
    }

    @Override
    public List<IClientAIOperation> beforeOperation(String str, Map<String, Object> map) {
        if (this.pyObjId == null) {
            return createOperationsFromPythonAIContextResult(null);
        }
        // The map is wrapped in a JSONObject so the adapter can send it as JSON text.
        return createOperationsFromPythonAIContextResult(this.pythonAIContext.beforeOperation(this.pyObjId, str, new JSONObject(map)));
    }

    @Override
    public int decRef() {
        // Evaluated before the decrement, so it flags a decRef on a count that is already zero.
        Checker.AI_DEBUG_CHECK(this.refCounter.getRefCount() > 0, "defRef called after context finished");
        int decRef = this.refCounter.decRef();
        // superCalled is cleared before onFinish and checked after it, so onFinish must leave it
        // true; the thrown message names calling super.onFinish() as the way to do that.
        if (decRef == 0) {
            this.superCalled = false;
            onFinish();
            if (!this.superCalled) {
                throw new RuntimeException("onFinish must call super.onFinish()");
            }
        }
        return decRef;
    }

    @Override
    public List<IClientAIOperation> feedInfo(String str, JSONObject jSONObject) {
        if (this.pyObjId == null) {
            return createOperationsFromPythonAIContextResult(null);
        }
        return createOperationsFromPythonAIContextResult(this.pythonAIContext.feedInfo(this.pyObjId, str, jSONObject));
    }

    @Override
    public void finish() {
        // Finishing only drops one reference; onFinish runs only when this brings the count to
        // zero, so other holders keep the context alive.
        decRef();
    }

    @Override
    public List<ExternalInfoRequirement> getExternalInfoRequirements() {
        if (this.pyObjId == null) {
            return createFromPythonExternalInfoRequirement(null);
        }
        return createFromPythonExternalInfoRequirement(this.pythonAIContext.getExternalInfoRequirements(this.pyObjId));
    }

    public IPythonAIContext getPythonAIContext() {
        return this.pythonAIContext;
    }

    @Override
    public int getRefCount() {
        return this.refCounter.getRefCount();
    }

    @Override
    public int incRef() {
        return this.refCounter.incRef();
    }

    @Override
    public String queryInfo(String str) {
        // Unlike the other calls, the reply is returned as raw text without envelope parsing, and
        // a null pyObjId gives null instead of an empty value.
        if (this.pyObjId == null) {
            return null;
        }
        return this.pythonAIContext.queryInfo(this.pyObjId, str);
    }
}
