/*
 * Routes thread work from the classes named in its annotations onto shared ThreadUtils executors.
 * Two methods have bodies: a() returns ThreadUtils' executor, and execute hands a task to
 * ThreadUtils.executeSerially. The other methods are empty or return null, so only their
 * annotations carry meaning: each names a target class, the type to replace and what replaces it.
 * Both bodied methods first consult the shared quickRedirect hook and return its result when it
 * reports support.
 */
package com.alipay.iot.middleware.device.biz.lancet;

import android.content.Context;

import com.alipay.deviceid.apdid.network.model.report.ReportRequest;
import com.alipay.deviceid.apdid.network.service.ReportServiceIoT;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.android.lancet.base.annotations.AOPInsert;
import com.alipay.iot.android.lancet.base.annotations.AOPReplaceInvoke;
import com.alipay.iot.android.lancet.base.annotations.AOPReplaceNewInvoke;
import com.alipay.iot.android.lancet.base.annotations.MatchClassName;
import com.alipay.iot.android.lancet.base.annotations.MatchMethodName;
import com.alipay.iot.android.lancet.base.annotations.ScopeWidthClass;
import com.alipay.iot.android.lancet.base.annotations.Weaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 将部分设备算法的线程转至全局进行管理
 */
@Weaver
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api,biz", Level = "framework", Product = "基础组件")
public class ThreadWeaver {

    /**
     * Read by a() and execute before their own code; while it is null, both run their bodies
     * unchanged.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Unless the hook handles the call, this logs under the IoTLancet tag and returns the executor
     * from ThreadUtils.getExecutor() instead of building a new one.
     */
    @AOPInsert
    @ScopeWidthClass("com.ta.audid.g.j")
    public static ScheduledExecutorService a() {
        if (quickRedirect != null) {
            // This is a static method, so PatchProxy gets null as the receiver and true as the
            // static flag; proxy.result is used only when isSupported is set.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, quickRedirect,
                    true, "a()", new Class[]{},
                    ScheduledExecutorService.class);
            if (proxy.isSupported) {
                return (ScheduledExecutorService) proxy.result;
            }
        }
        BioLog.d("IoTLancet", "device utdid scheduled executor");
        return ThreadUtils.getExecutor();
    }

    @AOPInsert
    @ScopeWidthClass("com.alipay.deviceid.tool.other.SingleThreadPool")
    public void execute(Runnable task) {
        if (quickRedirect != null) {
            if (PatchProxy.proxy(new Object[]{task}, this, quickRedirect,
                    false, "execute(java.lang.Runnable)", new Class[]{Runnable.class},
                    Void.TYPE).isSupported) {
                return;
            }
        }
        BioLog.d("IoTLancet", "device apdid execute task");
        // Passes the task to ThreadUtils.executeSerially under the fixed strings deviceid_execute
        // and deviceid_apdid, with no further handling here.
        ThreadUtils.executeSerially(task, "deviceid_execute", "deviceid_apdid");
    }

    /**
     * The body is empty. The annotations pair java.lang.Thread as the before type with
     * LogUploaderThread as the after type, limited to the class given in MatchClassName, with
     * matchInstance off. The four hooks below use the same pattern for other classes.
     */
    @AOPReplaceNewInvoke(before = "java.lang.Thread", after = "com.alipay.iot.middleware.device.biz.lancet.LogUploaderThread", matchInstance = false)
    @MatchClassName("com.alipay.deviceid.apdid.logger.LogUploader")
    public void uploadLog(Context context) {}

    @AOPReplaceNewInvoke(before = "java.lang.Thread", after = "com.alipay.iot.middleware.device.biz.lancet.RpcServiceThread" , matchInstance = false)
    @MatchClassName("com.alipay.deviceid.apdid.network.service.impl.RpcService")
    public void hookRpcService_upload(ReportServiceIoT target, ReportRequest request) {}

    @AOPReplaceNewInvoke(before = "java.lang.Thread", after = "com.alipay.iot.middleware.device.biz.lancet.EdgeClientThread" , matchInstance = false)
    @MatchClassName("com.alipay.deviceid.edge.EdgeClient")
    public void hookEdgeClient_init() {}

    @AOPReplaceNewInvoke(before = "java.lang.Thread", after = "com.alipay.iot.middleware.device.biz.lancet.StunClientThread", matchInstance = false)
    @MatchClassName("com.alipay.deviceid.apdid.common.stun.StunClient")
    public void hookStunClient_getMappedAddressAsync() {}

    @AOPReplaceNewInvoke(before = "java.lang.Thread", after = "com.alipay.iot.middleware.device.biz.lancet.ApdidTokenClientThread" , matchInstance = false)
    @MatchClassName("com.alipay.deviceid.apdid.apdid.ApdidTokenClient")
    public void init() {}

    /**
     * The annotations name the static ResourceDataControllerExecutors.newFixedThreadPool as the
     * replacement for Executors.newFixedThreadPool calls inside any method of
     * ResourceDataController, since desc and value are both *. The body only returns null.
     */
    @AOPReplaceInvoke(isStatic = true, replaceClassName = "com.alipay.iot.middleware.device.biz.lancet.ResourceDataControllerExecutors", replaceMethodName = "newFixedThreadPool", targetMethodName = "newFixedThreadPool")
    @MatchClassName("com.alipay.iot.sdk.lite.resource.ResourceDataController")
    @MatchMethodName(desc = "*", value = "*")
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookResourceDataController_newFixedThreadPool(int nThreads) {
        return null;
    }
}
