/*
 * Static entry point that sets up the service framework and routes service requests to the service
 * centers. init stores the application context once, installs loggers and starts an
 * InitializeTask, and repeat calls do nothing. setAuthPk records an auth key, starts an
 * RpcAuthTask and wakes every thread blocked in waitForAuth; all auth state is guarded by the
 * sAuthPkSet monitor. startSoldeTecService and invoke register a known official app if it is
 * missing, parse the rule string and tag extInfo. startSoldeTecService then hands off to
 * ServiceCenter, while invoke hands off to LocalServiceCenter through TaskCenter. Every method
 * except getsAuthPk first lets a non-null 支Asm redirect take over the call.
 */
package com.alipay.iot.framework.soldetec.biz;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.common.ECode;
import com.alipay.iot.framework.soldetec.biz.app.AppCeneter;
import com.alipay.iot.framework.soldetec.biz.app.AppModel;
import com.alipay.iot.framework.soldetec.biz.log.SoldeTecApiLogger;
import com.alipay.iot.framework.soldetec.biz.monitor.LogContext;
import com.alipay.iot.framework.soldetec.biz.monitor.LoggerFactory;
import com.alipay.iot.framework.soldetec.biz.rule.ServiceCodeRule;
import com.alipay.iot.framework.soldetec.biz.service.LocalServiceCenter;
import com.alipay.iot.framework.soldetec.biz.service.ServiceCenter;
import com.alipay.iot.framework.soldetec.biz.task.AppConfigTask;
import com.alipay.iot.framework.soldetec.biz.task.InitializeTask;
import com.alipay.iot.framework.soldetec.biz.task.RpcAuthTask;
import com.alipay.iot.framework.soldetec.biz.task.TaskCenter;
import com.alipay.iot.framework.soldetec.biz.utils.AppSignWhiteList;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SoldeTec {
    public static final String TAG = SoldeTec.class.getSimpleName();
    public static final String PRODUCT_KEY = "Smile_FacePay";

    // hot patch redirect, set by the patch framework
    public static ChangeQuickRedirect 支Asm;

    /**
     * Written only by setContext, and only while still null, so the first non-null context stays
     * for the life of the class.
     */
    private static Context sContext;
    /**
     * Flipped to true by the first init call that passes the compareAndSet, and never reset in
     * this class, so the setup in init runs at most once.
     */
    private static final AtomicBoolean sInit = new AtomicBoolean(false);
    /**
     * Also serves as the lock object for sAuthPk and sLockList as well as its own flag. Once set
     * to true, nothing here clears it.
     */
    private static final AtomicBoolean sAuthPkSet = new AtomicBoolean(false);
    private static String sAuthPk;
    /**
     * Holds the latches of threads waiting in waitForAuth. It is touched only under the sAuthPkSet
     * lock and is emptied by setAuthPk.
     */
    private static final List<CountDownLatch> sLockList = new ArrayList<>();


    /**
     * Init the soldetec with application's context.<br>
     * 初始化BPaaS体系，传入Application 的 Context
     *
     * @param context Application Context<br>Application 的Context
     */
    public static void setContext(Context context) {
        // For void methods, a supported redirect simply ends the call. Methods with a result
        // instead cast and return the redirect's result.
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                "setContext(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }

        if (sContext != null) {
            return;
        }

        if (context == null) {
            LogUtils.e(TAG, "init with null context");
        } else {
            // Keeping the application context instead of the given one avoids holding a
            // short-lived component such as an Activity in a static field. The given context is
            // used only when getApplicationContext returns null.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }


    /**
     * Init the soldetec service.
     *
     * @param context .
     */
    public static void init(final Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                "init(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }

        // setContext is called first, so init works without an earlier setContext call. If the
        // context is null and none was stored before, init returns before touching sInit, so a
        // later call can still succeed.
        setContext(context);
        final Context ctx = sContext;
        if (ctx == null) {
            return;
        }

        LogUtils.log(TAG, "init start=" + sInit.get() + ", context=" + ctx);
        // The compareAndSet lets exactly one caller through, even when several threads call init
        // at once. The log line above still prints for every call.
        if (!sInit.compareAndSet(false, true)) {
            return;
        }

        // SoldeTecApi SDK log设置
        SoldeTecApi.setLogger(new SoldeTecApiLogger());

        // The LogContext captures the local ctx, so it keeps returning the context that was
        // current when init ran.
        LoggerFactory.init(new LogContext() {
            @Override
            public Context getContext() {
                return ctx;
            }

            @Override
            public String getLogType() {
                return "IOT_SOLDETEC";
            }
        });

        new InitializeTask().start();
    }

    /**
     * Reports only that init got past its guard, not that InitializeTask has finished, because
     * sInit is set before the task is started.
     */
    public static boolean isInited() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "isInited()", new Class[0],
                    boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sInit.get();
    }

    public static void setAuthPk(String authPk) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{authPk}, null, 支Asm, true,
                "setAuthPk(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        // Holding the same monitor as waitForAuth makes the update and the latch release atomic: a
        // waiter either sees the flag already set or has its latch counted down.
        synchronized (sAuthPkSet) {
            // A repeat of the current key is ignored, so RpcAuthTask runs only when the key
            // changes. For example, setAuthPk("a") twice starts one task, and a following
            // setAuthPk("b") starts another. A null key is accepted on every call, because sAuthPk
            // == null holds, and it still sets the flag.
            if (sAuthPk == null || !TextUtils.equals(authPk, sAuthPk)) {
                sAuthPk = authPk;
                LogUtils.d(TAG, "setAuthPk=" + authPk);

                sAuthPkSet.set(true);

                new RpcAuthTask().start();

                // Each waiting latch is counted down and removed, so each waiter wakes once and
                // the list is empty afterwards.
                Iterator<CountDownLatch> iterator = sLockList.iterator();
                LogUtils.d(TAG, "auth lock size " + sLockList.size());
                while (iterator.hasNext()) {
                    CountDownLatch latch = iterator.next();
                    latch.countDown();
                    LogUtils.d(TAG, "start countDown " + latch);
                    iterator.remove();
                }
            } else {
                LogUtils.d(TAG, "setAuthPk ignore " + authPk);
            }
        }

    }

    /**
     * Blocks for up to timeout seconds until setAuthPk has run, then reports the flag. It returns
     * true at once if a key was already set, and false at once when timeout <= 0.
     */
    public static boolean waitForAuth(int timeout) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{timeout}, null, 支Asm, true, "waitForAuth(int)",
                    new Class[]{int.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        CountDownLatch latch;
        synchronized (sAuthPkSet) {
            if (sAuthPkSet.get()) {
                return true;
            }

            if (timeout <= 0) {
                return false;
            }

            // The latch is registered under the lock but awaited outside it, so setAuthPk can take
            // the lock and release it. Awaiting inside the lock would block setAuthPk until the
            // timeout ran out.
            latch = new CountDownLatch(1);
            sLockList.add(latch);
        }

        try {
            LogUtils.d(TAG, "start waitForAuth " + latch);
            // The await result is not used; the flag is read again afterwards, so a key set just
            // after the timeout still yields true. A latch that timed out stays in sLockList until
            // the next accepted setAuthPk removes it.
            latch.await(timeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.e(TAG, "waitForAuth error " + latch, e);
        }

        return sAuthPkSet.get();
    }

    public static boolean isAuthPkSet() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "isAuthPkSet()", new Class[0],
                    boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        synchronized (sAuthPkSet) {
            return sAuthPkSet.get();
        }
    }

    /**
     * Reads under the same lock that setAuthPk writes under. It has no redirect check, unlike the
     * other methods.
     */
    public static String getsAuthPk() {
        synchronized (sAuthPkSet) {
            return sAuthPk;
        }
    }

    public static Context getContext() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getContext()", new Class[0],
                    Context.class);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }

        // Until a context has been stored, every call asks ServiceManager for the application
        // context and does not cache it. That value may be null, in which case it is logged and
        // returned as null.
        if (sContext == null) {
            Context context = ServiceManager.getInstance().getApplicationContext();
            if (context == null) {
                LogUtils.e(TAG, "ServiceManager.getInstance().getApplicationContext() is null!!!");
            }

            return context;
        }

        return sContext;
    }

    /**
     * Acts only for an appId that AppCeneter does not yet contain. If AppSignWhiteList has an
     * official model for it, the app is registered and an AppConfigTask is started; otherwise the
     * method only logs. The caller name only labels the log lines.
     */
    private static void checkOfficialAppAndRegister(final String caller, final String appId) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{caller, appId}, null, 支Asm, true,
                "checkOfficialAppAndRegister(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }

        if (!AppCeneter.ins().contain(appId)) {
            AppModel appModel = AppSignWhiteList.getOfficialAppModel(appId);
            if (appModel != null) {  //是官方的APP，再次拉取APP CONFIGURATION
                LogUtils.log(TAG, caller + ", but app not register, start get config task " + appId);

                AppCeneter.ins().register(appModel.appId, appModel.packageName, appModel.version, appModel.sign, appModel.innerApp, appModel.os);
                new AppConfigTask(appModel, 120000L, true).start();

            } else {
                LogUtils.log(TAG, caller + ", but app not register " + appId);
            }
        }
    }

    /**
     * A non-null extInfo is modified in place, so the caller's Bundle gains these keys. Existing
     * "soldetecRule" and "serviceCode" entries are overwritten. A null extInfo becomes a new Bundle.
     */
    private static Bundle extInfoWrapper(Bundle extInfo, @NonNull ServiceCodeRule scr) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{extInfo, scr}, null, 支Asm, true,
                    "extInfoWrapper(android.os.Bundle,com.alipay.iot.framework.soldetec.biz.rule.ServiceCodeRule)",
                    new Class[]{Bundle.class, ServiceCodeRule.class}, Bundle.class);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }

        if (extInfo == null) {
            extInfo = new Bundle();
        }

        extInfo.putString("soldetecRule", scr.rule);
        extInfo.putString("serviceCode", scr.serviceCode);

        return extInfo;
    }

    /**
     * The app check runs first, so a known official app is registered in AppCeneter before
     * ServiceCenter.execute is reached. The rule is parsed once and passed both as the scr object
     * and inside extInfo. A null bundle is replaced with an empty one.
     */
    public static void startSoldeTecService(@NonNull final String appId, @NonNull String soldetecServiceRule, Bundle bundle,
                                         Bundle extInfo, final SoldeTecServiceCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, soldetecServiceRule, bundle, extInfo, callback}, null, 支Asm, true,
                "startSoldeTecService(java.lang.String,java.lang.String,android.os.Bundle,android.os.Bundle,com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback)",
                new Class[]{String.class, String.class, Bundle.class, Bundle.class, SoldeTecServiceCallback.class},
                void.class).isSupported) {
            return;
        }

        checkOfficialAppAndRegister("startSoldeTecService", appId);

        // service
        ServiceCodeRule scr = ServiceCodeRule.parse(soldetecServiceRule);
        Bundle extInfoFinal = extInfoWrapper(extInfo, scr);

        if (bundle == null) {
            bundle = new Bundle();
        }

        ServiceCenter.ins().execute(getContext(), appId, scr, bundle, extInfoFinal, callback);
    }

    public static void invoke(@NonNull final String appId, @NonNull String soldetecServiceRule, Bundle bundle,
                              Bundle extInfo, final SoldeTecServiceCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, soldetecServiceRule, bundle, extInfo, callback}, null, 支Asm, true,
                "invoke(java.lang.String,java.lang.String,android.os.Bundle,android.os.Bundle,com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback)",
                new Class[]{String.class, String.class, Bundle.class, Bundle.class, SoldeTecServiceCallback.class},
                void.class).isSupported) {
            return;
        }

        checkOfficialAppAndRegister("invoke", appId);

        // Parsing and extInfo tagging run on the caller's thread. Merging the rule and making the
        // local call run inside the Runnable given to TaskCenter.executeSerially.
        final ServiceCodeRule scr = ServiceCodeRule.parse(soldetecServiceRule);
        final Bundle extInfoFinal = extInfoWrapper(extInfo, scr);

        if (bundle == null) {
            bundle = new Bundle();
        }

        // bundle is reassigned above, so it is not effectively final. This final copy is what lets
        // the anonymous Runnable capture it.
        final Bundle bundleFinal = bundle;
        // The monitor id is read now, before the task runs, so later changes to the caller's
        // extInfo do not change the value passed to merge.
        final String soldeTecMonitorId = extInfoFinal.getString("soldeTecMonitorId");
        TaskCenter.executeSerially(new Runnable() {
            @Override
            public void run() {
                scr.merge(getContext(), appId, bundleFinal, soldeTecMonitorId);

                LocalServiceCenter.ins().invokeLocalService(scr.serviceCode, bundleFinal, extInfoFinal, new LocalServiceCenter.ServiceCallback() {
                    @Override
                    public boolean isPersist() {
                        return false;
                    }

                    @Override
                    public void onResult(String serviceId, Bundle result) {
                        LogUtils.log(TAG, "onResult serviceCode=" + serviceId);
                        if (callback != null) {
                            // A local result always maps to RESULT_CODE_SUCCESS with sub-code
                            // ECODE_SUCCESS and the result Bundle attached. With a null callback,
                            // the result is only logged.
                            ServiceResult sr = new ServiceResult.Build().code(ECode.RESULT_CODE_SUCCESS).subCode(ECode.ECODE_SUCCESS).result(result).build();
                            callback.onResponse(sr);
                        }
                    }

                    @Override
                    public void onEvent(String serviceId, String event, Bundle bundle) {
                        if (callback != null) {
                            callback.onEvent(serviceId, event, bundle);
                        }
                    }

                    @Override
                    public void onSysEvent(String serviceId, EventMessage event, Bundle bundle) {
                    }

                    @Override
                    public void onFail(String serviceId, Bundle input, int errorCode, String errorMsg) {
                        LogUtils.e(TAG, "onFail serviceCode=" + serviceId + ",errorCode=" + errorCode);
                        if (callback != null) {
                            // A failure always maps to RESULT_CODE_FAIL with
                            // ECODE_LOCAL_SERVICE_FAIL. The local errorCode reaches only the log,
                            // and neither it, errorMsg nor input is put into the ServiceResult.
                            ServiceResult sr = new ServiceResult.Build().code(ECode.RESULT_CODE_FAIL).subCode(ECode.ECODE_LOCAL_SERVICE_FAIL).build();
                            callback.onResponse(sr);
                        }
                    }
                });
            }
        });

    }

    /**
     * Unlike startSoldeTecService and invoke, this does no app registration check. extInfo is passed
     * unwrapped and bundle may be null.
     */
    public static void cancelService(@NonNull String appId, @NonNull String serviceCode, @NonNull String soldetecServiceRule, Bundle bundle,
                                     Bundle extInfo, final SoldeTecServiceCallback callback) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{appId, serviceCode, soldetecServiceRule, bundle, extInfo, callback}, null, 支Asm, true,
                "cancelService(java.lang.String,java.lang.String,java.lang.String,android.os.Bundle,android.os.Bundle,com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback)",
                new Class[]{String.class, String.class, String.class, Bundle.class, Bundle.class,
                        SoldeTecServiceCallback.class}, void.class).isSupported) {
            return;
        }

        // The rule is parsed on the caller's thread, and ServiceCenter.cancel is called directly,
        // with no TaskCenter step as in invoke. The separate serviceCode argument and the parsed
        // rule are both passed on.
        ServiceCodeRule scr = ServiceCodeRule.parse(soldetecServiceRule);
        ServiceCenter.ins().cancel(appId, serviceCode, scr, bundle, extInfo, callback);
    }

}
