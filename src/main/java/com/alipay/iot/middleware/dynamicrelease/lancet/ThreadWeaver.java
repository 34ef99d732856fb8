/*
 * Declares Lancet weaving rules as annotated marker methods scoped to DefaultTaskService. The
 * new-instance rule turns HandlerThread constructions there into
 * DefaultTaskServiceHandlerThreadProxy constructions. The two invoke rules send
 * Executors.newSingleThreadExecutor and newCachedThreadPool calls to the same-named static methods
 * of DefaultTaskServiceExecutorsProxy. The method bodies are empty or return null; the annotation
 * values name the target class, the replaced call and its replacement.
 */
package com.alipay.iot.middleware.dynamicrelease.lancet;

import com.alipay.iot.android.lancet.base.annotations.AOPReplaceInvoke;
import com.alipay.iot.android.lancet.base.annotations.AOPReplaceNewInvoke;
import com.alipay.iot.android.lancet.base.annotations.MatchClassName;
import com.alipay.iot.android.lancet.base.annotations.MatchMethodName;
import com.alipay.iot.android.lancet.base.annotations.ScopeWidthClass;
import com.alipay.iot.android.lancet.base.annotations.Weaver;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;

/**
 *
 修改 DefaultTaskService 类中 HandlerThread 的创建以及 newSingleThreadExecutor 和  newCachedThreadPool 的调用，
 用其他类代理形式，先简单添加一条日志
 */
@Weaver
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ThreadWeaver {

    /**
     * 将 DefaultTaskService 类中创建 HandlerThread 的逻辑代理到 DefaultTaskServiceHandlerThreadProxy
     */
    @MatchClassName("com.alipay.xmedia.common.biz.thread.DefaultTaskService")
    @AOPReplaceNewInvoke(before = "android.os.HandlerThread", after = "com.alipay.iot.middleware.dynamicrelease.lancet.DefaultTaskServiceHandlerThreadProxy")
    public void hookDefaultTaskService_newHandlerThread(String name) {
    }

    /**
     * 将 DefaultTaskService 中对 Executors.newSingleThreadExecutor 的调用代理到 DefaultTaskServiceExecutorsProxy 去实现
     */
    @MatchClassName("com.alipay.xmedia.common.biz.thread.DefaultTaskService")
    @MatchMethodName(value = "*", desc = "*")
    @AOPReplaceInvoke(replaceClassName = "com.alipay.iot.middleware.dynamicrelease.lancet.DefaultTaskServiceExecutorsProxy", targetMethodName = "newSingleThreadExecutor", replaceMethodName = "newSingleThreadExecutor", isStatic = true)
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookDefaultTaskService_newSingleThreadExecutor() {
        // The ExecutorService return type matches the Executors method named in targetMethodName.
        // Because isStatic is true, the replacement is the static method of the same name in
        // DefaultTaskServiceExecutorsProxy.
        return null;
    }

    /**
     * 将 DefaultTaskService 中对 Executors.newCachedThreadPool 的调用代理到 DefaultTaskServiceExecutorsProxy 去实现
     */
    @MatchClassName("com.alipay.xmedia.common.biz.thread.DefaultTaskService")
    @AOPReplaceInvoke(replaceClassName = "com.alipay.iot.middleware.dynamicrelease.lancet.DefaultTaskServiceExecutorsProxy", targetMethodName = "newCachedThreadPool", replaceMethodName = "newCachedThreadPool", isStatic = true)
    @ScopeWidthClass("java.util.concurrent.Executors")
    public ExecutorService hookDefaultTaskService_newCachedThreadPool() {
        // This rule differs from the single-thread one in having no MatchMethodName annotation,
        // and it names newCachedThreadPool as both target and replacement method.
        return null;
    }
}
