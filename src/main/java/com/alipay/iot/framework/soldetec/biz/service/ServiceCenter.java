/*
 * A single shared instance runs DSL services, one session per run. execute moves to a TaskCenter
 * thread. start checks the ids, the stored service item, the sign expiry and the DSL file, then
 * registers the session, schedules a timeout on the background handler and runs the start node. A
 * local node continues from LocalServiceCenter's callback and a remote node from a TaskCenter
 * task, so one flow moves across threads. Each node's result is stored in the session's values
 * under the node id, with the input under "input"; resolve reads from there. finish is the only
 * exit, and it removes the session and cancels the timeout.
 */
package com.alipay.iot.framework.soldetec.biz.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.schema.SoldetecServiceModel.SoldetecServiceRequest;
import com.alipay.android.iot.iotsdk.transport.schema.SoldetecServiceModel.SoldetecServiceResponse;
import com.alipay.iot.framework.soldetec.BuildConfig;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.dsl.Condition;
import com.alipay.iot.framework.soldetec.biz.dsl.ConditionValue;
import com.alipay.iot.framework.soldetec.biz.dsl.Function;
import com.alipay.iot.framework.soldetec.biz.dsl.InputParam;
import com.alipay.iot.framework.soldetec.biz.dsl.LocalServiceNode;
import com.alipay.iot.framework.soldetec.biz.dsl.Node;
import com.alipay.iot.framework.soldetec.biz.dsl.RemoteNode;
import com.alipay.iot.framework.soldetec.biz.dsl.RouteNode;
import com.alipay.iot.framework.soldetec.biz.dsl.ServiceModel;
import com.alipay.iot.framework.soldetec.biz.rule.ServiceCodeRule;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceDao;
import com.alipay.iot.framework.soldetec.biz.sqlite.ServiceItem;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.task.SoldeTecRpcFacade;
import com.alipay.iot.framework.soldetec.biz.task.TaskCenter;
import com.alipay.iot.framework.soldetec.biz.utils.FileUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs an app's service as its DSL (the file the app's config sync stored) orders it: from the
 * start node, route nodes pick the next node by their conditions, local nodes run a component
 * (LocalServiceCenter), remote nodes call the server; the last node's result is the service's.
 * Node input params take values by ref, a path such as "input.amount" or "node1.result.code"
 * into the service's input and the earlier nodes' results; a bare name is looked up in the input.
 */
public final class ServiceCenter {
    private static final String TAG = "ServiceCenter";
    /**
     * The service input is stored under this key in the session values. resolve also falls back to
     * this bundle when a ref's first segment is not a stored key.
     */
    private static final String KEY_INPUT = "input";
    private static final ServiceCenter INSTANCE = new ServiceCenter();

    /** Running services by session id. */
    private final Map<String, Session> mSessions = new ConcurrentHashMap<>();

    /**
     * values holds the input and the result of every node that has finished. subscribeId is set
     * while a local component is running and null otherwise; dismissCurrent relies on it.
     */
    private static final class Session {
        final RunningService service;
        final String appId;
        final Bundle values = new Bundle();
        String subscribeId;

        Session(RunningService service, String appId) {
            this.service = service;
            this.appId = appId;
        }
    }

    private ServiceCenter() {
    }

    public static ServiceCenter ins() {
        return INSTANCE;
    }

    /**
     * Returns at once. The callback is called later, from whichever thread finishes the run.
     */
    public void execute(final Context context, final String appId, final ServiceCodeRule scr, final Bundle params,
                        final Bundle extInfo, final SoldeTecServiceCallback callback) {
        TaskCenter.execute(new Runnable() {
            @Override
            public void run() {
                start(context, appId, scr, params, extInfo, callback);
            }
        });
    }

    private void start(Context context, String appId, ServiceCodeRule scr, Bundle params, Bundle extInfo,
                       SoldeTecServiceCallback callback) {
        // extInfo must not be null. A caller-supplied session id is reused so that cancel can find
        // the run by it; otherwise a new one is written back into the caller's extInfo bundle.
        String sessionId = extInfo.getString("soldetecSessionId");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
            extInfo.putString("soldetecSessionId", sessionId);
        }
        RunningService running = new RunningService(sessionId, appId, scr.serviceCode, callback);
        running.setParams(params);
        running.setExtInfo(extInfo);
        // The session is built before validation so early failures can report through finish. It
        // is not yet in mSessions, so cancel cannot find these runs.
        Session session = new Session(running, appId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(scr.serviceCode)) {
            finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_APPID_SERVICECODE_ERROR, null);
            return;
        }
        ServiceItem item = ServiceDao.ins(context).query(AppConfigTask.serviceKey(appId, scr.serviceCode));
        if (item == null) {
            finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_SERVICEID_ERROR, null);
            return;
        }
        if (item.isSignExpire()) {
            finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_SIGN_ERROR, null);
            return;
        }
        String path = FileUtils.getServiceFilePath(context, appId, item.appVersion, item.serviceCode);
        String dsl = path == null ? null : FileUtils.read(path);
        ServiceModel model = TextUtils.isEmpty(dsl) ? null : ServiceModel.parse(dsl);
        // A missing, empty or unparsable DSL gives ECODE_SERVICEID_ERROR. A model at or above
        // DSL_VERSION_JS, or one without a nodeMap, gives ECODE_ENGINE_NULL.
        if (model == null || model.dslVersion >= ServiceModel.DSL_VERSION_JS || model.nodeMap == null) {
            finish(session, ECode.RESULT_CODE_FAIL, model == null ? ECode.ECODE_SERVICEID_ERROR : ECode.ECODE_ENGINE_NULL, null);
            return;
        }
        scr.merge(context, appId, params, extInfo.getString("soldeTecMonitorId"));
        running.setServiceModel(model);
        // The params bundle is stored by reference as the "input" root that refs resolve against.
        session.values.putBundle(KEY_INPUT, params);
        // The session is registered before the timeout and the first node, so cancel can reach the
        // run from this point on.
        mSessions.put(sessionId, session);
        final Session timed = session;
        // Any running component is dismissed first, then the run finishes with
        // ECODE_SERVICE_TIMEOUT. If the run has already finished, finish returns without a second
        // response.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                dismissCurrent(timed);
                finish(timed, ECode.RESULT_CODE_FAIL, ECode.ECODE_SERVICE_TIMEOUT, null);
            }
        };
        running.setTimeoutTask(timeout);
        // postDelayed takes the delay in milliseconds.
        ThreadUtils.getBackgroundHandler().postDelayed(timeout, model.serviceDefaultTimeout);
        LogUtils.log(TAG, "start " + running);
        // If model.start names no node, runNode gets null and fails with ECODE_ROUTE_FAIL.
        runNode(session, model.nodeMap.get(model.start), null);
    }

    private void runNode(final Session session, Node node, Bundle lastResult) {
        final RunningService running = session.service;
        // Once the run has finished, through timeout, cancel or a failure, a late callback stops
        // here and no further nodes start.
        if (!running.isRunning()) {
            return;
        }
        running.setCurrentNode(node);
        // Route nodes are followed by a direct recursive call on the same thread. lastResult
        // passes through unchanged, so a route to an unknown node fails carrying the previous
        // node's result.
        if (node instanceof RouteNode) {
            String next = route(session, (RouteNode) node);
            if (next == null) {
                finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_ROUTE_NOT_HIT, null);
            } else {
                runNode(session, running.getServiceModel().nodeMap.get(next), lastResult);
            }
        } else if (node instanceof LocalServiceNode) {
            runLocal(session, (LocalServiceNode) node);
        } else if (node instanceof RemoteNode) {
            runRemote(session, (RemoteNode) node);
        } else {
            // A null node, or a node of any other type, ends the run with ECODE_ROUTE_FAIL.
            finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_ROUTE_FAIL, lastResult);
        }
    }

    private void next(Session session, String nextId, Bundle result) {
        // An empty next id marks the last node, and that node's result becomes the service's
        // result with ECODE_SUCCESS.
        if (TextUtils.isEmpty(nextId)) {
            finish(session, ECode.RESULT_CODE_SUCCESS, ECode.ECODE_SUCCESS, result);
        } else {
            runNode(session, session.service.getServiceModel().nodeMap.get(nextId), result);
        }
    }

    private void runLocal(final Session session, final LocalServiceNode node) {
        final String componentId = node.getLocalComponentId();
        Bundle input = buildInput(session, node.function);
        if (input == null) {
            finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_PARAMS_ERROR, null);
            return;
        }
        final RunningService running = session.service;
        // The subscribe id is kept so that a timeout or cancel can dismiss the running component.
        session.subscribeId = LocalServiceCenter.ins().invokeLocalService(componentId, input, running.getExtInfo(),
                new LocalServiceCenter.ServiceCallback() {
                    @Override
                    public boolean isPersist() {
                        return false;
                    }

                    @Override
                    public void onResult(String serviceId, Bundle result) {
                        // The component has answered, so there is nothing left to dismiss.
                        session.subscribeId = null;
                        session.values.putBundle(node.id, result);
                        // A component that reports no success ends the flow with its result.
                        if (result != null && !result.getBoolean("success", true)) {
                            // The code is still RESULT_CODE_SUCCESS; the component's failure
                            // travels inside result.
                            finish(session, ECode.RESULT_CODE_SUCCESS, ECode.ECODE_SUCCESS, result);
                        } else {
                            // A null result, or one with no "success" key, counts as success (the
                            // default is true), and the flow continues.
                            next(session, node.next, result);
                        }
                    }

                    @Override
                    public void onEvent(String serviceId, String event, Bundle bundle) {
                        // Component events reach the caller only while the run is still going.
                        if (running.isRunning() && running.getCallback() != null) {
                            running.getCallback().onEvent(serviceId, event, bundle);
                        }
                    }

                    @Override
                    public void onSysEvent(String serviceId, EventMessage event, Bundle bundle) {
                    }

                    @Override
                    public void onFail(String serviceId, Bundle in, int errorCode, String errorMsg) {
                        LogUtils.e(TAG, "local node fail " + serviceId + " " + errorCode + " " + errorMsg);
                        session.subscribeId = null;
                        // Both connect and invoke failures map to ECODE_LOCAL_SERVICE_FAIL;
                        // errorCode appears only in the log.
                        finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_LOCAL_SERVICE_FAIL, null);
                    }
                });
    }

    private void runRemote(final Session session, final RemoteNode node) {
        final Bundle input = buildInput(session, node.function);
        // The function is required here because function.method is the server's service code. For
        // a null function, buildInput would still return a copy of the input.
        if (input == null || node.function == null) {
            finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_PARAMS_ERROR, null);
            return;
        }
        // The network call runs on a TaskCenter thread, and the flow continues on that thread.
        TaskCenter.execute(new Runnable() {
            @Override
            public void run() {
                AppModel app = AppCeneter.ins().getAppModel(session.appId);
                SoldetecServiceRequest.Builder builder = SoldetecServiceRequest.newBuilder()
                        .setServiceCode(node.function.method)
                        .setServiceVersion(node.function.version == null ? "" : node.function.version)
                        .setSdkVersion(BuildConfig.BUNDLE_VERSION)
                        .setBizContent(Converter.bundle2Json(input).toJSONString());
                // Without an app model, the request goes out with no app id, app version or ext
                // params.
                if (app != null) {
                    builder.setAppId(app.appId).setAppVersion(app.appVersion == null ? "" : app.appVersion)
                            .putAllExtParams(app.buildExtParams());
                }
                // bizParams gets only the flat scalar values. For example, input {amount: 100,
                // user: Bundle} gives bizParams {amount: "100"}, and the nested bundle appears
                // only in the bizContent JSON.
                for (String key : input.keySet()) {
                    Object value = input.get(key);
                    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                        builder.putBizParams(key, String.valueOf(value));
                    }
                }
                SoldetecServiceResponse res;
                try {
                    res = SoldeTecRpcFacade.get().invokeService(builder.build());
                } catch (Throwable t) {
                    LogUtils.e(TAG, "remote node error " + node.id, t);
                    finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_NET_ERROR, null);
                    return;
                }
                boolean success = "SUCCESS".equalsIgnoreCase(res.getCode());
                // A remote node's answer holds the server's data as it came, a JSON string under "result".
                Bundle result = LocalService.buildResult(success, res.getSubCode(), res.getSubMessage(), null);
                result.putString("result", res.getData());
                // resolve descends only into Bundles, so a ref such as "node1.result" reaches the
                // JSON string but not fields inside it.
                session.values.putBundle(node.id, result);
                if (success) {
                    next(session, node.next, result);
                } else {
                    // A failed remote call still hands the caller a result carrying the server's
                    // subCode and subMessage.
                    finish(session, ECode.RESULT_CODE_FAIL, ECode.ECODE_REMOTE_SERVICE_ERROR, result);
                }
            }
        });
    }

    /** The first condition whose values all hold names the next node. */
    private String route(Session session, RouteNode node) {
        // With no conditions, route returns null and runNode ends with ECODE_ROUTE_NOT_HIT.
        if (node.conditions == null) {
            return null;
        }
        for (Condition condition : node.conditions) {
            // A null condition never hits. A condition with null or empty values always hits, so
            // it acts as a catch-all.
            boolean hit = condition != null;
            for (int i = 0; hit && condition.values != null && i < condition.values.size(); i++) {
                ConditionValue value = condition.values.get(i);
                // Both sides go through String.valueOf. A ref resolving to the integer 5 matches
                // the value "5", and a missing ref (null) matches a value "null" or a null value.
                hit = TextUtils.equals(String.valueOf(resolve(session.values, value.ref)), String.valueOf(value.value));
            }
            if (hit) {
                return condition.next;
            }
        }
        return null;
    }

    /** The node's input: the function's context, then each param by ref or default; null when a required one is missing. */
    private Bundle buildInput(Session session, Function function) {
        Bundle input = new Bundle();
        if (function == null || function.input == null || function.input.params == null
                || function.input.params.isEmpty()) {
            input.putAll(session.service.getParams());
            return input;
        }
        if (function.input.context != null) {
            input.putAll(function.input.context);
        }
        for (InputParam param : function.input.params) {
            // The default is used only when the ref is absent or resolves to null; an empty string
            // counts as present.
            Object value = param.ref == null ? null : resolve(session.values, param.ref);
            if (value == null) {
                value = param.defVal;
            }
            if (value == null && param.required) {
                LogUtils.e(TAG, "required param missing " + param.name);
                return null;
            }
            // The param's name, not its ref, is the key the node receives.
            Converter.putBundle(input, param.name, value);
        }
        return input;
    }

    private static Object resolve(Bundle values, String ref) {
        if (ref == null) {
            return null;
        }
        // For "input.amount", path is ["input", "amount"]; values contains "input", so the walk
        // starts at values, then reads input, then amount. For "amount", values has no such key,
        // so the walk starts at the input bundle and reads amount from it. If the input is missing
        // or a step is not a Bundle, the result is null.
        String[] path = ref.split("\\.");
        Object current = values.containsKey(path[0]) ? values : values.getBundle(KEY_INPUT);
        for (String key : path) {
            if (!(current instanceof Bundle)) {
                return null;
            }
            current = ((Bundle) current).get(key);
        }
        return current;
    }

    private void dismissCurrent(Session session) {
        String subscribeId = session.subscribeId;
        Node node = session.service.getCurrentNode();
        // A dismiss is sent only while a local component is running. It passes the service params,
        // not the node's built input.
        if (subscribeId != null && node != null) {
            LocalServiceCenter.ins().dismiss(node.getLocalComponentId(), session.service.getParams(), subscribeId);
        }
    }

    private void finish(Session session, int code, String subCode, Bundle result) {
        RunningService running = session.service;
        // The check and the state change share one lock on the RunningService, so two threads
        // finishing the same run at once (timeout, cancel, node callback) cannot both pass it.
        synchronized (running) {
            if (!running.canResponse()) {
                return;
            }
            running.response();
            running.finish();
        }
        // Once removed, cancel can no longer find the run, and removing the timeout stops it from
        // firing after a normal end.
        mSessions.remove(running.getSessionId());
        if (running.getTimeoutTask() != null) {
            ThreadUtils.getBackgroundHandler().removeCallbacks(running.getTimeoutTask());
        }
        LogUtils.log(TAG, "finish " + running + " code=" + code + " subCode=" + subCode);
        if (running.getCallback() != null) {
            // The subMessage is looked up from the subCode.
            running.getCallback().onResponse(new ServiceResult.Build().code(code).subCode(subCode)
                    .subMessage(ECode.getMessage(subCode)).result(result).build());
        }
    }

    /** Stops a running service (by the session id in extInfo, else the app's run of the service). */
    public void cancel(String appId, String serviceCode, ServiceCodeRule scr, Bundle bundle, Bundle extInfo,
                       SoldeTecServiceCallback callback) {
        // A session-id match wins. Otherwise the first session with the same app id and service
        // code in the map's iteration order is used, and that order is unspecified when several
        // match.
        String sessionId = extInfo == null ? null : extInfo.getString("soldetecSessionId");
        Session found = sessionId == null ? null : mSessions.get(sessionId);
        for (Session session : mSessions.values()) {
            if (found == null && TextUtils.equals(session.service.getServiceCode(), scr.serviceCode)
                    && TextUtils.equals(session.appId, appId)) {
                found = session;
            }
        }
        ServiceResult.Build result = new ServiceResult.Build();
        // With no matching run, only the cancel caller hears back, with ECODE_STOP_FAIL.
        if (found == null) {
            result.code(ECode.RESULT_CODE_FAIL).subCode(ECode.ECODE_STOP_FAIL);
        } else {
            // The run's own callback gets ECODE_CANCEL through finish, then the cancel caller gets
            // a success response.
            dismissCurrent(found);
            finish(found, ECode.RESULT_CODE_FAIL, ECode.ECODE_CANCEL, null);
            result.code(ECode.RESULT_CODE_SUCCESS).subCode(ECode.ECODE_SUCCESS);
        }
        if (callback != null) {
            callback.onResponse(result.build());
        }
    }
}
