/*
 * Finds Service objects that stay reachable after the framework has destroyed them, by hooking two
 * framework points through reflection. Construction, via install on the main thread, reads
 * ActivityThread's mServices map, wraps the callback of the main-thread handler mH in
 * ProxyCallback, and replaces the activity manager singleton with a dynamic proxy. On a
 * STOP_SERVICE message, ProxyCallback looks up the service by its IBinder token and records it
 * weakly. When serviceDoneExecuting later passes through the proxy with that token, the entry is
 * removed and the still-living service goes to RefWatcher.watch. Each hook that throws prints its
 * exception and is skipped.
 */
package com.alipay.iot.barreleye.ptrace.leakcanary;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alipay.iot.barreleye.ptrace.APMConfigs;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class ServiceWatcher {

    private static final String TAG = ServiceWatcher.class.getSimpleName();
    /**
     * Weak keys and weak values keep pending entries from holding the token or the service alive.
     * An entry whose service has already been collected yields null and is skipped.
     */
    private final WeakHashMap<IBinder, WeakReference<Service>> servicesToBeDestroyed = new WeakHashMap();
    /**
     * This is the map read from ActivityThread's mServices field, or null if reflection failed.
     * ProxyCallback looks services up in it by message token.
     */
    final Map<IBinder, Service> activityThreadServices;
    private final Application application;
    private final RefWatcher refWatcher;

    /**
     * Runs from ProxyCallback on the main thread. A second stop for the same token replaces the
     * earlier entry.
     */
    public final void onServicePreDestroy(IBinder token, Service service) {
        if (APMConfigs.DEBUG) {
            Log.d(TAG, "onServicePreDestroy: " + service.getClass().getName());
        }
        servicesToBeDestroyed.put(token, new WeakReference<>(service));
    }

    /**
     * Removing the entry means a token is watched at most once per recorded stop. Tokens with no
     * entry are ignored, so serviceDoneExecuting calls not preceded by a stop message do nothing.
     */
    public final void onServiceDestroyed(IBinder token) {
        WeakReference<Service> serviceWeakReference = servicesToBeDestroyed.remove(token);
        if (serviceWeakReference != null) {
            Service service = serviceWeakReference.get();
            if (service != null) {
                if (APMConfigs.DEBUG) {
                    Log.d(TAG, "onServiceDestroyed: " + service.getClass().getName());
                }
                refWatcher.watch(service, service.getClass().getName());
            }
        }
    }

    /**
     * The map is read before the hooks are installed, because ProxyCallback uses it. The instance
     * stays reachable after install discards it: the installed inner-class callback and proxy
     * handler both hold ServiceWatcher.this.
     */
    private ServiceWatcher(Application application, RefWatcher refWatcher) {
        this.application = application;
        this.refWatcher = refWatcher;
        activityThreadServices = getActivityThreadServices();
        hookActivityThreadHandler();
        swapActivityManager();
    }

    /**
     * Returns null if any reflective step throws.
     */
    private Map<IBinder, Service> getActivityThreadServices() {
        Map<IBinder, Service> map = null;
        try {
            Class<?> _ActivityThread = Class.forName("android.app.ActivityThread");

            Method _currentActivityThread = _ActivityThread.getDeclaredMethod("currentActivityThread");
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object currentActivityThread = _currentActivityThread.invoke(null);

            Field _mServices = _ActivityThread.getDeclaredField("mServices");
            _mServices.setAccessible(true);
            map = (Map<IBinder, Service>) _mServices.get(currentActivityThread);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return map;
    }

    /**
     * Wraps the existing mH callback rather than dropping it, so the framework's own handling
     * still runs. Returns false if any step throws.
     */
    private boolean hookActivityThreadHandler() {
        try {
            Class<?> _ActivityThread = Class.forName("android.app.ActivityThread");
            Method _currentActivityThread = _ActivityThread.getDeclaredMethod("currentActivityThread");

            // 1. 获取当前的 ActivityThread 对象
            Object activityThread = _currentActivityThread.invoke(null);

            // 2. 拿到原始的 mH 字段
            Field _mH = _ActivityThread.getDeclaredField("mH");
            _mH.setAccessible(true);

            Object mH = _mH.get(activityThread);

            // 3. 替换 mH 的 Callback 属性
            Field _mCallback = Handler.class.getDeclaredField("mCallback");
            _mCallback.setAccessible(true);

            Handler.Callback callback = (Handler.Callback) _mCallback.get(mH);
            // The existing callback may be null; ProxyCallback handles that case.
            _mCallback.set(mH, new ProxyCallback(callback));
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return false;
        }

        return true;
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Throws IllegalStateException off the main thread. The application context must be an
     * Application, or the cast fails.
     */
    public static void install(Context context, RefWatcher refWatcher) {
        if (!isMainThread()) {
            throw new IllegalStateException("Should be called from the main thread, not " + Thread.currentThread());
        }

        Context application = context.getApplicationContext();
        new ServiceWatcher((Application) application, refWatcher);
    }

    /**
     * The proxy is stored only in the final step, so any failure leaves the original manager in
     * place and returns false.
     */
    private boolean swapActivityManager() {
        // 1. 拿到原始的 mInstance 字段
        Field mInstance;

        try {
            Class<?> _Singleton = Class.forName("android.util.Singleton");
            mInstance = _Singleton.getDeclaredField("mInstance");
            mInstance.setAccessible(true);

            // 2. 拿到 ActivityManager 或 ActivityManagerNative 的 gDefault 字段
            String _fieldName;
            String _className;
            // From API 26 the singleton is read from ActivityManager.IActivityManagerSingleton; on
            // earlier levels it comes from ActivityManagerNative.gDefault.
            if (Build.VERSION.SDK_INT >= 26) {
                _fieldName = "IActivityManagerSingleton";
                _className = "android.app.ActivityManager";
            } else {
                _fieldName = "gDefault";
                _className = "android.app.ActivityManagerNative";
            }
            Class<?> _ActivityManagerNative = Class.forName(_className);

            Field _gDefault = _ActivityManagerNative.getDeclaredField(_fieldName);
            _gDefault.setAccessible(true);

            // 3. 拿到原始的 gDefault
            Object gDefault = _gDefault.get(_ActivityManagerNative);

            // 4. 拿到 gDefault.mInstance
            Method get = _Singleton.getDeclaredMethod("get");
            // The current manager instance becomes the delegate that the proxy forwards every call
            // to.
            Object mInstanceValue = get.invoke(gDefault);

            // 5. 生成一个 IActivityManager 接口的动态代理
            Class<?> IActivityManager = Class.forName("android.app.IActivityManager");
            ProxyInvokeHandler proxyInvokeHandler = new ProxyInvokeHandler(mInstanceValue);
            Object newActivityManager = Proxy.newProxyInstance(IActivityManager.getClassLoader(),
                    new Class[]{IActivityManager}, proxyInvokeHandler);

            // 6. 将动态代理生成的对象, set到 mInstance 上
            mInstance.set(gDefault, newActivityManager);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return false;
        }

        return true;
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
            ExportJarName = "api",
            Level = "lib",
            Product = "IoTSDK-Base")
    final class ProxyInvokeHandler implements InvocationHandler {
        private final Object am;
        private static final String SERVICE_DONE_EXECUTING = "serviceDoneExecuting";

        ProxyInvokeHandler(Object am) {
            this.am = am;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Every call is forwarded to am unchanged. serviceDoneExecuting first triggers the
            // leak check, using args[0] as the service token.
            if (method.getName().equals(SERVICE_DONE_EXECUTING)) {
                IBinder token = (IBinder) args[0];
                if (token != null) {
                    ServiceWatcher.this.onServiceDestroyed(token);
                }
            }

            return method.invoke(am, args);
        }
    }

    @MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
            ExportJarName = "api",
            Level = "lib",
            Product = "IoTSDK-Base")
    final class ProxyCallback implements Handler.Callback {
        final Handler.Callback mH;
        public static final int STOP_SERVICE = 116;

        ProxyCallback(Handler.Callback callback) {
            this.mH = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Only STOP_SERVICE messages are inspected. The lookup happens before the message
            // reaches the original callback or the handler's own handleMessage.
            if (msg.what == STOP_SERVICE) {
                IBinder token = (IBinder) msg.obj;
                Service service = ServiceWatcher.this.activityThreadServices.get(token);
                if (service != null) {
                    ServiceWatcher.this.onServicePreDestroy(token, service);
                }
            }

            // Returning false makes Handler fall through to its own handleMessage, just as when no
            // callback is set. So the original message handling is kept whether or not a callback
            // existed.
            return mH != null  && mH.handleMessage(msg);
        }
    }
}
