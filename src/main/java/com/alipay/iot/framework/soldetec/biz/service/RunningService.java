/*
 * Holds the state of one running service request: the session, app and service identifiers, the
 * caller's callback, the current DSL model and node, request bundles, a timeout task and an
 * optional JS callback id. Two independent one-way flags track its lifecycle: responsed guards a
 * single reply through canResponse()/response(), and status marks the end of the run through
 * finish()/isRunning(). Both flags are volatile, so a change made on one thread is seen by readers
 * on another.
 */
package com.alipay.iot.framework.soldetec.biz.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.biz.dsl.Node;
import com.alipay.iot.framework.soldetec.biz.dsl.ServiceModel;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class RunningService {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These are the only values status is ever given, and isRunning() compares only against
     * STATUS_FINISH.
     */
    public static final int      STATUS_INIT   = 10000;
    public static final int      STATUS_FINISH = 10001;
    public        boolean        cancelResponse;
    private       ServiceModel   serviceModel;
    private       Node           currentNode;
    private       boolean        isPersist;
    private       String         sessionId;
    private       String         appId;
    private       String         serviceCode;
    /**
     * Starts false and is set true only by response(); nothing resets it.
     */
    private volatile boolean responsed;
    private SoldeTecServiceCallback callback;
    /**
     * Moves from STATUS_INIT to STATUS_FINISH only through finish() and never goes back.
     */
    private volatile int status   = STATUS_INIT;
    private          Runnable    timeoutTask;
    private          Bundle      params;
    private          Bundle      extInfo;
    // 以下为网页支持
    private String jsCallId; // js通道的callback

    public RunningService(String sessionId, String appId, String serviceCode, SoldeTecServiceCallback callback) {
        this.sessionId = sessionId;
        this.appId = appId;
        this.serviceCode = serviceCode;
        this.callback = callback;
    }

    public void setTimeoutTask(Runnable timeoutTask) {
        this.timeoutTask = timeoutTask;
    }

    public Runnable getTimeoutTask() {
        return timeoutTask;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public SoldeTecServiceCallback getCallback() {
        return callback;
    }

    public void setCallback(SoldeTecServiceCallback callback) {
        this.callback = callback;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public Node getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(Node currentNode) {
        this.currentNode = currentNode;
    }

    public void setPersist(boolean persist) {
        isPersist = persist;
    }

    public boolean isPersist() {
        return isPersist;
    }

    /**
     * Returns true until response() has been called once; after that every call returns false for
     * the rest of this object's life.
     */
    public boolean canResponse() {
        return !responsed;
    }

    public void response() {
        responsed = true;
    }

    /**
     * One-way: after this call isRunning() returns false permanently.
     */
    public void finish() {
        status = STATUS_FINISH;
    }

    public boolean isRunning() {
        return status != STATUS_FINISH;
    }

    @Override
    public String toString() {
        // When a patch redirect is installed and reports the call as supported, its result
        // replaces the built-in string.
        if (patchRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "toString()", new Class[0], String.class);
            if (localPatchProxyResult.isSupported) {
                return (String) localPatchProxyResult.result;
            }
        }
        // currentNode is printed by its id only, and a null node or null jsCallId prints as an
        // empty string instead of "null".
        return "RunningService{" +
                "sessionId='" + sessionId +
                "responsed='" + responsed +
                "status='" + status +
                ", appId='" + appId +
                ", serviceCode='" + serviceCode +
                ", isPersist='" + isPersist +
                ", callback=" + callback +
                ", currentNode=" + (currentNode != null ? currentNode.id : "") +
                ", jsCallId=" + (jsCallId != null ? jsCallId : "") +
                '}';
    }

    public String getJsCallId() {
        return jsCallId;
    }

    public void setJsCallId(String jsCallId) {
        this.jsCallId = jsCallId;
    }

    public boolean isJsRunningService() {
        // Same patch hook as toString(): a supported proxy result is returned as the boolean
        // answer.
        if (patchRedirect != null) {
            PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "isJsRunningService()", new Class[0], Boolean.TYPE);
            if (localPatchProxyResult.isSupported) {
                return ((Boolean) localPatchProxyResult.result).booleanValue();
            }
        }
        // A session counts as web-driven only when it carries a JS callback id; for example, a
        // null or zero-length jsCallId gives false.
        return !TextUtils.isEmpty(jsCallId);
    }

    public Bundle getParams() {
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Bundle extInfo) {
        this.extInfo = extInfo;
    }
}
