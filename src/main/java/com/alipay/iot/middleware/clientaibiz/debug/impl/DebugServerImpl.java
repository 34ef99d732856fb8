/*
 * Runs an embedded NanoHTTPD web server that exposes debugging endpoints for the client AI layer.
 * The endpoints list installed modules and registered module descriptions, download and start
 * Python module scripts, create AI contexts and ask them for operations, inject mock external
 * events, and return collected call records. Each request path is prefixed with a fixed content
 * authority and matched by a static Android UriMatcher, and serve switches on the resulting code
 * to pick a handler. Most handlers expect a POST whose raw JSON body NanoHTTPD's parseBody stores
 * under the "postData" key, then read fields from it with fastjson. The handlers keep no instance
 * state; they reach the rest of the system through singletons such as ClientAIManager,
 * AIModuleManager, the resource registries and MockExternalInfoProvider.
 */
package com.alipay.iot.middleware.clientaibiz.debug.impl;

import app.text.LogHelper2;

import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientai.api.IClientAIOperation;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.ClientAIModuleDescription;
import com.alipay.iot.middleware.clientaibiz.base.ScreenDisplay;
import com.alipay.iot.middleware.clientaibiz.debug.DebugRecordCollector;
import com.alipay.iot.middleware.clientaibiz.debug.MockExternalInfoProvider;
import com.alipay.iot.middleware.clientaibiz.impl.PythonRuntimeImpl;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.PythonBackedAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.pythonadapter.PythonAIContextImpl;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.RefCountedContextWrapper;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.IDPResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.ModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.SimpleLocalResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.impl.refcounted.IRefCountedContext;
import com.alipay.iot.middleware.clientaibiz.store.PelsafenAIData;
import com.alipay.mobile.framework.MpaasClassInfo;

import fi.iki.elonen.NanoHTTPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
public class DebugServerImpl extends NanoHTTPD {
    /**
     * Log tag used by most handlers; the reference-counting and context-store handlers log under
     * their own method names instead.
     */
    private static final String TAG = "DebugServerImpl";

    /**
     * Built once in the static block and shared by serve and handleDefault; any path it was not
     * taught yields UriMatcher.NO_MATCH (-1), which serve sends to handleDefault.
     */
    public static final UriMatcher sUriMatcher;
    /**
     * Joined to every incoming HTTP path so the path can be matched as a content URI; it must
     * equal the authority used in each addURI call, or no request path matches.
     */
    public static final String sAuthorityPlaceHolder = "clientAI.debug";

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "业务组件", Level = "product")
    public interface Uris {
        /**
         * Codes returned by sUriMatcher and switched on in serve; each value must stay distinct,
         * since two paths sharing a code would reach the same handler.
         */
        int URI_DEFAULT = 1000;
        int URI_initClientAI = 1001;
        int URI_aimodules = 1002;
        int URI_prepareAIContext = 1004;
        int URI_queryAIContext = 1005;
        int URI_downloadPyScripts = 1006;
        int URI_mockDataHubEvent = 1007;
        int URI_runPyScripts = 1008;
        int URI_contexts = 1009;
        int URI_contexts_query = 1010;
        int URI_contexts_add = 1011;
        int URI_record_lists = 1012;
        int URI_registry_scene = 1013;
        int URI_multi_thread = 1014;
    }

    static {
        // The constructor argument is the code of the root node only; request URIs always carry
        // the authority, so unmatched paths give NO_MATCH rather than this value.
        sUriMatcher = new UriMatcher(Uris.URI_DEFAULT);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "initClientAI", Uris.URI_initClientAI);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "aimodules", Uris.URI_aimodules);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "prepareAIContext", Uris.URI_prepareAIContext);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "queryAIContext", Uris.URI_queryAIContext);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "downloadPyScripts", Uris.URI_downloadPyScripts);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "mockDataHubEvent", Uris.URI_mockDataHubEvent);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "runPyScripts", Uris.URI_runPyScripts);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "contexts", Uris.URI_contexts);
        // Any single segment after "contexts/" matches this wildcard, for example
        // "/contexts/refCounted" gives 1010, and handleContextsQuery then branches on that
        // segment.
        sUriMatcher.addURI(sAuthorityPlaceHolder, "contexts/*", Uris.URI_contexts_query);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "contexts/add", Uris.URI_contexts_add);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "records", Uris.URI_record_lists);
        sUriMatcher.addURI(sAuthorityPlaceHolder, "multiThread", Uris.URI_multi_thread);
    }

    /**
     * Renders one map entry as an HTML list item with the key in bold; the value is appended
     * through its own toString, so a list value prints as e.g. "[a, b]".
     */
    private void listItem(StringBuilder sb, Map.Entry<String, ? extends Object> entry) {
        sb.append("<li><code><b>").append(entry.getKey()).append("</b> = ").append(entry.getValue()).append("</code></li>");
    }

    /**
     * An empty map yields an empty string, so handleDefault shows the section heading with no list
     * instead of an empty ul element.
     */
    private String toString(Map<String, ? extends Object> map) {
        return map.size() == 0 ? "" : unsortedList(map);
    }

    /**
     * Wraps every entry, in the map's iteration order, in one unordered list, starting from the
     * builder LogHelper2.create returns for the opening tag.
     */
    private String unsortedList(Map<String, ? extends Object> map) {
        StringBuilder sb = LogHelper2.create("<ul>");
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            listItem(sb, entry);
        }
        sb.append("</ul>");
        return sb.toString();
    }

    /**
     * Binds the server to the given host name and port; like any NanoHTTPD server it only listens
     * once start is called.
     */
    public DebugServerImpl(String hostname, int port) {
        super(hostname, port);
    }

    /**
     * Listens on all interfaces at the given port.
     */
    public DebugServerImpl(int port) {
        super(port);
    }

    /**
     * Uses the fixed port 8282, so a request for /aimodules on that port reaches handleAIModules.
     */
    public DebugServerImpl() {
        super(8282);
    }

    /**
     * Only logs the request and returns null, which serve passes on unchanged.
     */
    private Response handleInitClientAI(IHTTPSession info) {
        AI_LOG.i(TAG, "InitClientAI");
        return null;
    }

    /**
     * Sends 50 mock external events on one fixed path through MockExternalInfoProvider, each
     * carrying the current time in whole seconds, e.g. 1700000123456 ms becomes 1700000123.
     * Returns a "success" response, "fail" if any send throws, or null when no ClientAIManager
     * instance exists; handleQueryAIContext calls it only for the events and ignores what it
     * returns.
     */
    private Object EventOperation() {
        AI_LOG.i(TAG, "EventOperation");
        ClientAIManager clientAIManager = ClientAIManager.getInstance();
        if (clientAIManager == null) {
            return null;
        }
        try {
            MockExternalInfoProvider mockInfo = MockExternalInfoProvider.getInstance();
            for (int i = 0; i < 50; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", (int) ((System.currentTimeMillis()) / 1000));
                mockInfo.mockExternalEvent("weChatEaster", jsonObject);
            }
            return newFixedLengthResponse("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("fail");
    }

    /**
     * Lists all installed AI modules.
     */
    private Response handleAIModules(IHTTPSession session) {
        // Builds the reply in LinkedHashMaps so the JSON keeps the order retCode, message, data,
        // with data holding count and the module list, e.g.
        // {"retCode":1000,"message":"success","data":{"count":2,"modules":[...]}}. The list comes
        // from a fresh scan of installed modules on each request.
        AI_LOG.i(TAG, "handleGetAIModules");
        AIModuleManager aiModuleManager = AIModuleManager.getInstance();
        List<IModuleManager.AIModuleInfo> moduleInfos = aiModuleManager.scanAllInstalledModules();
        Map<String, Object> jsonMap = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", moduleInfos.size());
        data.put("modules", moduleInfos);
        jsonMap.put("retCode", 1000);
        jsonMap.put("message", "success");
        jsonMap.put("data", data);

        return newFixedLengthResponse(JSONObject.toJSONString(jsonMap));
    }

    /**
     * Downloads the module described by the posted componentId/version
     * and initialises its Python object.
     */
    private Response handleDownloadPyScripts(IHTTPSession session) {
        // Expects a body like {"componentId":"x","version":3}; fastjson's getIntValue gives 0 when
        // "version" is missing, so the lookup then searches for version 0. The description must be
        // known to ModuleResourceRegistry, otherwise the reply is "can't find description".
        AI_LOG.i(TAG, "DownloadPyScripts");
        Map<String, String> postData = new HashMap<>();
        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String componentId = postDataObj.getString("componentId");
            int Version = postDataObj.getIntValue("version");
            String versionName = postDataObj.getString("versionName");

            ModuleResourceRegistry moduleResourceRegistry = ModuleResourceRegistry.getInstance();
            ClientAIModuleDescription clientAIModuleDescription = moduleResourceRegistry.searchModuleDescription(componentId, Version);
            if (clientAIModuleDescription == null) {
                return newFixedLengthResponse("can't find description");
            }
            // Python initialisation below uses the module and class names from the latest target
            // module info for the component, not from the description just looked up.
            AIModuleManager.getInstance().downloadModuleFile(clientAIModuleDescription, null, null);

            String pyobjId = "";
            AIModuleManager aiModuleManager = AIModuleManager.getInstance();
            IModuleManager.AIModuleInfo latestTargetModuleInfo = aiModuleManager.queryLastestTargetModuleInfo(componentId);
            pyobjId = PythonRuntimeImpl.getInstance().initPy(latestTargetModuleInfo.getPythonModuleName(), latestTargetModuleInfo.getPythonClassName());
            // TextUtils.isEmpty treats both null and "" from initPy as failure. Any exception from
            // parsing, downloading or initialising falls through to the "error" reply.
            if (TextUtils.isEmpty(pyobjId)) {
                return newFixedLengthResponse("init PyObjId fail!");
            } else {
                return newFixedLengthResponse("init PyObjId success!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("error");
    }

    /**
     * Initialises the module's Python object, feeds it mock events
     * and returns the operations it suggests.
     */
    private Response handleRunPyScripts(IHTTPSession session) {
        // No download is done here; the Python object is created from what
        // queryLastestTargetModuleInfo reports for the component. Returns null when no
        // ClientAIManager instance exists or when any step throws.
        AI_LOG.i(TAG, "RunPyScripts");
        ClientAIManager clientAIManager = ClientAIManager.getInstance();
        if (clientAIManager == null) {
            return null;
        }

        Map<String, String> postData = new HashMap<>();
        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String componentId = postDataObj.getString("componentId");
            int Version = postDataObj.getIntValue("version");
            String versionName = postDataObj.getString("versionName");

            AIModuleManager aiModuleManager = AIModuleManager.getInstance();
            IModuleManager.AIModuleInfo latestTargetModuleInfo = aiModuleManager.queryLastestTargetModuleInfo(componentId);
            String pyObjId = PythonRuntimeImpl.getInstance().initPy(latestTargetModuleInfo.getPythonModuleName(), latestTargetModuleInfo.getPythonClassName());
            // Counting from 1 while below 200 feeds 199 events, each through a new
            // PythonAIContextImpl but with the same Python object id.
            for (int i = 1; i < 200; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", (int) ((System.currentTimeMillis()) / 1000));
                new PythonAIContextImpl().feedInfo(pyObjId, "weChatEaster", jsonObject);
            }
            JSONObject params = new JSONObject();
            params.put("time", (int) ((System.currentTimeMillis()) / 1000));   // 时间
            // The Python result of beforeOperation for a fixed operation name is converted into
            // operation objects, and the reply is the list's toString rather than JSON.
            List<IClientAIOperation> iClientAIOperations = PythonBackedAIContext.createOperationsFromPythonAIContextResult(
                    new PythonAIContextImpl().beforeOperation(pyObjId, "showWeChatEaster", new JSONObject()));
            return newFixedLengthResponse(iClientAIOperations.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
       create AI context -> beforeOperation(operationType)
    */
    private Response handleQueryAIContext(IHTTPSession session) {
        // Body fields are componentId, version, operationType and isEvent. isEvent is read as a
        // Boolean and unboxed, so a missing key throws, is caught, and the handler returns null.
        AI_LOG.i(TAG, "queryAIContext");
        ClientAIManager clientAIManager = ClientAIManager.getInstance();
        if (clientAIManager == null) {
            return null;
        }
        Map<String, String> postData = new HashMap<>();
        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String componentId = postDataObj.getString("componentId");
            int Version = postDataObj.getIntValue("version");
            String operationType = postDataObj.getString("operationType");
            boolean isEvent = postDataObj.getBoolean("isEvent");


            IClientAIContext iClientAIContext = clientAIManager.createAIContext(componentId, Version);
            {
                HashMap<String, Object> params = new HashMap<>();
                params.put("time", (int) ((System.currentTimeMillis()) / 1000));   // 时间
                // The first query runs before any mock event. When isEvent is true, EventOperation
                // injects 50 events and the query is repeated with the same params, so the reply
                // is the second result, taken after those events, and the first result is dropped.
                List<IClientAIOperation> iClientAIOperations = iClientAIContext.beforeOperation(operationType, params);
                if (isEvent) {
                    EventOperation();
                    return newFixedLengthResponse(JSONObject.toJSONString(iClientAIContext.beforeOperation(operationType, params)));
                } else {
                    return newFixedLengthResponse(JSONObject.toJSONString(iClientAIOperations));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
        Save the posted initJson through the module manager
     */
    private Response handlePrepareAIContext(IHTTPSession session) {
        // The posted "initJson" field is itself a JSON string, so it is parsed twice: e.g.
        // {"initJson":"{\"a\":1}"} yields the object {"a":1}, which is passed to
        // AIModuleManager.saveJson, whose boolean result picks the reply text. Exceptions return
        // null.
        AI_LOG.i(TAG, "prepareAIContext");
        Map<String, String> postData = new HashMap<>();
        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String jsonStr = postDataObj.getString("initJson");
            final JSONObject jsonObject = JSONObject.parseObject(jsonStr);

            AIModuleManager aiModuleManager = AIModuleManager.getInstance();
            boolean ret = aiModuleManager.saveJson(jsonObject);
            if (ret) {
                return newFixedLengthResponse("save JSON success!");
            } else {
                return newFixedLengthResponse("save JSON fail!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Response handleMockDataHubEvent(IHTTPSession session) {
        // Forwards one mock external event: the body's "path" names the event and "info" is its
        // JSON payload, e.g. {"path":"p","info":{"k":1}}. A missing "info" reaches
        // mockExternalEvent as null, since fastjson's getJSONObject returns null for an absent
        // key.
        AI_LOG.d(TAG, "handleMockDataHubEvent() called with: session = [" + session + "]");
        Map<String, String> postData = new HashMap<>();
        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String path = postDataObj.getString("path");
            JSONObject info = postDataObj.getJSONObject("info");
            MockExternalInfoProvider mockInfo = MockExternalInfoProvider.getInstance();
            mockInfo.mockExternalEvent(path, info);
            return newFixedLengthResponse("external event sent!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("error");
    }

    /**
     * Registers a module name under a scene in IDPResourceRegistry from the body's "scene" and
     * "module" fields. Exceptions are only printed, so the reply is "success" whenever the body
     * carried postData and the registry instance was not null.
     */
    private Response handleResourceRegistry(IHTTPSession session) {
        ClientAIManager clientAIManager = ClientAIManager.getInstance();
        Map<String, String> postData = new HashMap<>();
        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String scene = postDataObj.getString("scene");
            String module = postDataObj.getString("module");
            IDPResourceRegistry moduleResourceRegistry = IDPResourceRegistry.getInstance();
            if (moduleResourceRegistry == null) {
                return newFixedLengthResponse("moduleResourceRegistry is null");
            }
            moduleResourceRegistry.registryModule(scene, module);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("success");
    }

    /*
    perflevel config
     */
    private Response handlePerfContext(IHTTPSession session) {
        // Needs a ScreenDisplay instance, otherwise replies "fail". It creates a context for the
        // fixed component "perflevel_downgrade" at version 0 and asks it for "perf" operations
        // with perfLevel 1; those operations are not sent back, and the reply is "success" once
        // the call returns.
        AI_LOG.d(TAG, "enter handlePerfContext");
        ScreenDisplay screenInstance = ScreenDisplay.getInstance();
        if (screenInstance == null) {
            return newFixedLengthResponse("fail");
        }
        ClientAIManager clientAIManager = ClientAIManager.getInstance();
        AIModuleManager aiModuleManager = AIModuleManager.getInstance();
        List<IModuleManager.AIModuleInfo> iModuleInfos = aiModuleManager.queryAllInstalledModuleInfo();
        IClientAIContext iClientAIContext = clientAIManager.createAIContext("perflevel_downgrade", 0);

        HashMap<String, Object> params = new HashMap<>();
        params.put("perfLevel", 1);
        List<IClientAIOperation> iClientAIOperations = iClientAIContext.beforeOperation("perf", params);

        return newFixedLengthResponse("success");
    }

    // refCounted
    private Response handleContextAI(IHTTPSession session) {
        // Registers the posted description in SimpleLocalResourceRegistry, then creates two
        // contexts for the same moduleId and version. If the first is a RefCountedContextWrapper
        // around a PythonBackedAIContext, it logs that real context's ref count and pyObjId before
        // and after finishing each wrapper. Registration comes first so the description is in the
        // registry when the contexts are created.
        AI_LOG.d("handleContextAI", "enter handleContextAI");
        Map<String, String> postData = new HashMap<>();
        ClientAIManager clientAIManager = ClientAIManager.getInstance();

        try {

            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String type = postDataObj.getString("scene");
            String mock_scene = postDataObj.getString("module");
            String componentId = postDataObj.getString("moduleId");
            // getInteger returns an Integer, so a missing "version" throws on unboxing; the catch
            // prints it and the reply is still "success".
            int version = postDataObj.getInteger("version");

            // The whole body is also mapped onto ClientAIModuleDescription, so the same JSON
            // carries both the lookup keys above and the description fields.
            ClientAIModuleDescription clientAIModuleDescription = JSONObject.parseObject(postDataStr, ClientAIModuleDescription.class);
            SimpleLocalResourceRegistry simpleLocalResourceRegistry = SimpleLocalResourceRegistry.getInstance();
            simpleLocalResourceRegistry.addModuleDescription(clientAIModuleDescription);

            IClientAIContext wrapContext = clientAIManager.createAIContext(componentId, version);
            IClientAIContext wrapContext2 = clientAIManager.createAIContext(componentId, version);
            IRefCountedContext realContext;

            AI_LOG.d("handleContextAI", "wrapContext Type: " + (wrapContext instanceof RefCountedContextWrapper));
            if (wrapContext instanceof RefCountedContextWrapper) {
                realContext = ((RefCountedContextWrapper) wrapContext).getRealContext();

                // Only the first wrapper's real context is inspected; both finish calls are logged
                // against it, which shows how the count moves across both wrappers if they share
                // one real context.
                if (realContext instanceof PythonBackedAIContext) {
                    PythonBackedAIContext pythonBackedAIContext = (PythonBackedAIContext) realContext;
                    AI_LOG.d("handleContextAI", "before RefCount is " + pythonBackedAIContext.getRefCount());
                    AI_LOG.d("handleContextAI", "before pyObjId is " + pythonBackedAIContext.pyObjId);
                    wrapContext.finish();
                    AI_LOG.d("handleContextAI", "after RefCount is " + pythonBackedAIContext.getRefCount());
                    AI_LOG.d("handleContextAI", "after pyObjId is " + pythonBackedAIContext.pyObjId);
                    wrapContext2.finish();
                    AI_LOG.d("handleContextAI", "after RefCount is " + pythonBackedAIContext.getRefCount());
                    AI_LOG.d("handleContextAI", "after pyObjId is " + pythonBackedAIContext.pyObjId);
                } else {
                    AI_LOG.d("handleContextAI", "IContext is not instance of RefCountedBaseClientAIContext");
                }
            } else {
                AI_LOG.d("handleContextAI", "wrapContext is not instance of RefCountedContextWrapper");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("success");
    }

    // refCounted
    private Response handleContextStore(IHTTPSession session) {
        // Creates a context for the posted moduleId and version and feeds it one "Pelsafen" event
        // built from a fresh PelsafenAIData.
        AI_LOG.d("handleContextStore", "enter handleContextStore");
        Map<String, String> postData = new HashMap<>();
        ClientAIManager clientAIManager = ClientAIManager.getInstance();

        try {

            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            JSONObject postDataObj = JSONObject.parseObject(postDataStr);
            String componentId = postDataObj.getString("moduleId");
            int version = postDataObj.getInteger("version");

            IClientAIContext wrapContext = clientAIManager.createAIContext(componentId, version);
            {
                // Serialising the bean and parsing the text back turns it into the JSONObject
                // handed to feedInfo. Any failure is logged through AI_LOG and answered with
                // "fail".
                String data = JSON.toJSONString(new PelsafenAIData());
                JSONObject dataObj = JSONObject.parseObject(data);
                wrapContext.feedInfo("Pelsafen", dataObj);
            }

        } catch (Exception e) {
            AI_LOG.e("handleContextStore", AI_LOG.getStackTraceString(e));
            return newFixedLengthResponse("fail");
        }
        return newFixedLengthResponse("success");
    }

    /**
     * The body is mapped directly onto ClientAIModuleDescription and added to
     * SimpleLocalResourceRegistry; retCode 1000 means it was added, 1001 that parsing gave null.
     * Malformed JSON that throws is answered with "error".
     */
    private Response handleContextsAdd(IHTTPSession session) {
        AI_LOG.i(TAG, "handleContextsAdd");
        Map<String, String> postData = new HashMap<>();

        try {
            session.parseBody(postData);
            if (!postData.containsKey("postData")) {
                return newFixedLengthResponse("wrong input params");
            }
            String postDataStr = (String) postData.get("postData");
            // parse ClientAIModuleDescription
            ClientAIModuleDescription clientAIModuleDescription = JSONObject.parseObject(postDataStr, ClientAIModuleDescription.class);
            JSONObject ret = new JSONObject();
            if (clientAIModuleDescription != null) {
                SimpleLocalResourceRegistry simpleLocalResourceRegistry = SimpleLocalResourceRegistry.getInstance();
                simpleLocalResourceRegistry.addModuleDescription(clientAIModuleDescription);
                ret.put("retCode", 1000);
                ret.put("message", "success");
            } else {
                ret.put("retCode", 1001);
                ret.put("message", "failed to parse");
            }
            return newFixedLengthResponse(ret.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("error");
    }

    private Response handleContextsQuery(IHTTPSession session, Uri uri) {
        // With a path like "/contexts/refCounted" the segments are ["contexts","refCounted"], so
        // index 1 is the part after "contexts"; the wildcard match only sends paths with exactly
        // two segments here.
        String pathSegment = uri.getPathSegments().get(1);
        AI_LOG.d(TAG, "handleContextsQuery called with path segs " + pathSegment);
        // Names are compared ignoring case, so "/contexts/contextstore" also reaches
        // handleContextStore. Any other segment is searched as a module name in each registry from
        // ClientAIManager and answered with a fixed text; a null registry list answers "failed to
        // list ".
        if ("add".equalsIgnoreCase(pathSegment)) {
            return handleContextsAdd(session);
        } else if ("refCounted".equalsIgnoreCase(pathSegment)) {
            return handleContextAI(session);
        } else if ("ContextStore".equalsIgnoreCase(pathSegment)) {
            return handleContextStore(session);
        } else if ("PerfContext".equalsIgnoreCase(pathSegment)) {
            return handlePerfContext(session);
        } else {
            ClientAIManager clientAIManager = ClientAIManager.getInstance();
            List<IModuleResourceRegistry> moduleResourceRegistries = clientAIManager.getModuleResourceRegistries();
            if (moduleResourceRegistries == null) {
                return newFixedLengthResponse("failed to list ");
            }
            for (IModuleResourceRegistry registry : moduleResourceRegistries) {
                List<ClientAIModuleDescription> description = registry.searchModuleDescription(pathSegment);
            }
        }
        return newFixedLengthResponse("handleContextsQuery called");
    }

    /**
     * Collects the descriptions of every registry returned by ClientAIManager into one list and
     * replies with the same retCode, message and data layout as handleAIModules, with the list
     * under "contexts".
     */
    private Response handleGetAIContextList(IHTTPSession info) {
        AI_LOG.i(TAG, "handleGetAIContextList");
        ClientAIManager clientAIManager = ClientAIManager.getInstance();
        List<IModuleResourceRegistry> moduleResourceRegistries = clientAIManager.getModuleResourceRegistries();
        Map<String, Object> jsonMap = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        List<ClientAIModuleDescription> descs = new ArrayList<ClientAIModuleDescription>();
        for (IModuleResourceRegistry registry : moduleResourceRegistries) {
            descs.addAll(registry.getDescriptions());
        }
        data.put("count", descs.size());
        data.put("contexts", descs);
        jsonMap.put("retCode", 1000);
        jsonMap.put("message", "success");
        jsonMap.put("data", data);

        return newFixedLengthResponse(JSONObject.toJSONString(jsonMap));
    }

    /**
     * Replies with every call record held by DebugRecordCollector, converted by JSONObject.toJSON,
     * plus their count, under the same retCode and message keys.
     */
    private Response handleRecordLists(IHTTPSession session, Uri uri) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("retCode", 1000);
        jsonObject.put("message", "success");
        JSONObject data = new JSONObject();
        List<DebugRecordCollector.CallRecord> allRecords = DebugRecordCollector.getInstance().getAllRecords();
        data.put("count", allRecords.size());
        data.put("records", JSONObject.toJSON(allRecords));
        jsonObject.put("data", data);
        return newFixedLengthResponse(jsonObject.toJSONString());
    }

    /**
     * Replies with a fixed "success!" without reading the request body.
     */
    private Response handleMultiThread(IHTTPSession info) {
        AI_LOG.d(TAG, "handleMultiThread() called with: session = [" + info + "]");
        Map<String, String> postData = new HashMap<>();
        try {

            return newFixedLengthResponse("success!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse("error");
    }

    /**
     * Echoes the request as an HTML page: path, method, the content URI built from it and the code
     * sUriMatcher gives it, headers, parameters and whatever parseBody returns. Parameters appear
     * twice: getParms keeps one value per name, while decodeParameters of the query string keeps
     * every value in a list, so "a=1&a=2" shows both values only in the second section.
     */
    private Response handleDefault(IHTTPSession session) {
        Map<String, List<String>> parms = NanoHTTPD.decodeParameters(session.getQueryParameterString());
        Uri androidUri = Uri.parse(LogHelper2
                .create("content://" + sAuthorityPlaceHolder).append(session.getUri()).toString());
        int uriCode = sUriMatcher.match(androidUri);

        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<head><title>Debug Server</title></head>");
        sb.append("<body>");
        sb.append("<h1>Debug Server</h1>");
        sb.append("<p><blockquote><b>URI</b> = ").append(session.getUri()).append("<br />");
        sb.append("<b>Method</b> = ").append(session.getMethod()).append("</blockquote></p>");
        sb.append("<b>androidUri</b> = ").append(androidUri.toString()).append("</blockquote></p>");
        sb.append("<b>uriCode</b> = ").append("" + uriCode).append("</blockquote></p>");
        sb.append("<h3>Headers</h3><p><blockquote>").append(toString(session.getHeaders())).append("</blockquote></p>");
        sb.append("<h3>Parms</h3><p><blockquote>").append(toString(session.getParms())).append("</blockquote></p>");
        sb.append("<h3>Parms (multi values?)</h3><p><blockquote>").append(toString(parms)).append("</blockquote></p>");
        try {
            Map<String, String> files = new HashMap<String, String>();
            // For a POST body that is not form data, parseBody places the raw text under
            // "postData", and multipart uploads appear as temporary file paths. Parse errors are
            // printed and the Files section is then left out.
            session.parseBody(files);
            sb.append("<h3>Files</h3><p><blockquote>").append(toString(files)).append("</blockquote></p>");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("</body>");
        sb.append("</html>");
        return newFixedLengthResponse(sb.toString());
    }

    @Override
    public Response serve(IHTTPSession session) {
        Uri androidUri = Uri.parse(LogHelper2
                .create("content://" + sAuthorityPlaceHolder).append(session.getUri()).toString());
        int uriCode = sUriMatcher.match(androidUri);
        Response response;
        switch (uriCode) {
            case Uris.URI_initClientAI:
                response = handleInitClientAI(session);
                break;
            case Uris.URI_aimodules:
                response = handleAIModules(session);
                break;
            case Uris.URI_downloadPyScripts:
                response = handleDownloadPyScripts(session);
                break;
            case Uris.URI_prepareAIContext:
                response = handlePrepareAIContext(session);
                break;
            case Uris.URI_queryAIContext:
                response = handleQueryAIContext(session);
                break;
            case Uris.URI_mockDataHubEvent:
                response = handleMockDataHubEvent(session);
                break;
            case Uris.URI_runPyScripts:
                response = handleRunPyScripts(session);
                break;
            case Uris.URI_contexts:
                response = handleGetAIContextList(session);
                break;
            case Uris.URI_contexts_query:
                response = handleContextsQuery(session, androidUri);
                break;
            case Uris.URI_record_lists:
                response = handleRecordLists(session, androidUri);
                break;
            case Uris.URI_registry_scene:
                response = handleResourceRegistry(session);
                break;
            case Uris.URI_multi_thread:
                response = handleMultiThread(session);
                break;
            case Uris.URI_DEFAULT:
                response = handleDefault(session);
                break;
            default:
                response = handleDefault(session);
                break;
        }

        return response;
    }

}
