/*
 * Hands out dynamic proxies for service interfaces, each backed by an IpcProxy invocation handler,
 * and caches one proxy per interface name or per interface-and-channel pair so repeat lookups
 * return the same object. Both getService overloads share the lazily built cache and are
 * synchronized on the class. It also holds one process-wide Context, set once by init or found on
 * demand through reflection. The channel helpers look a channel up through ClientChannelManager
 * and then query it or change its listeners.
 */
package com.alipay.iot.framework.okipc.api;

import android.content.Context;

import com.alipay.iot.framework.okipc.api.channel.ClientChannelManager;
import com.alipay.iot.framework.okipc.api.channel.IpcChannel;
import com.alipay.iot.framework.okipc.api.channel.IpcListener;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.proxy.IpcProxy;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public class OkIpc {

    /**
     * Read only when sServerMap is first built, so a change made after the first getService call
     * has no effect on the existing map.
     */
    private static int INITIAL_CAPACITY = 2;

    /**
     * Proxy cache shared by both getService overloads, keyed by the interface name alone or by
     * "name:channel"; it stays null until the first cache miss.
     */
    private static Map<String, Object> sServerMap;

    private static Context sContext;

    /**
     * Set initial capacity of the service map, default is 2. Non-positive values are ignored.
     */
    public static void setInitialCapacity(int initialCapacity) {
        // Example: 0 or -5 keep the current value, while 10 replaces it.
        INITIAL_CAPACITY = initialCapacity <= 0 ? INITIAL_CAPACITY : initialCapacity;
    }

    public static synchronized <T> T getService(Class<T> iClass) {
        if(iClass == null) {
            throw new RuntimeException("getService class must not null");
        }
        String serviceName = iClass.getName();
        Object proxy;
        // A hit returns the proxy stored earlier, so each key maps to one proxy and one IpcProxy
        // handler for the life of the process.
        if(sServerMap != null && sServerMap.containsKey(serviceName)) {
            proxy = sServerMap.get(serviceName);
        } else {
            InvocationHandler  invocationHandler = new IpcProxy(iClass);
            proxy = Proxy.newProxyInstance(iClass.getClassLoader(),
                    new Class[] { iClass }, invocationHandler);

            if(sServerMap == null) {
                sServerMap = new HashMap<>(INITIAL_CAPACITY);
            }
            sServerMap.put(serviceName, proxy);
        }
        return (T) proxy;
    }

    public static synchronized <T> T getService(Class<T> iClass, String channelName) {
        if(iClass == null) {
            throw new RuntimeException("getService class must not null");
        }
        // Example: interface a.b.Foo on channel "x" gives the key "a.b.Foo:x"; a null channelName
        // gives "a.b.Foo:null". Neither can match the channel-less key "a.b.Foo".
        String serviceName = iClass.getName() + ':' + channelName;
        Object proxy;
        if(sServerMap != null && sServerMap.containsKey(serviceName)) {
            proxy = sServerMap.get(serviceName);
        } else {
            IpcProxy invocationHandler = new IpcProxy(iClass);
            // Unlike the one-argument overload, this handler is tied to the named channel before
            // the proxy is built.
            invocationHandler.setChannelName(channelName);
            proxy = Proxy.newProxyInstance(iClass.getClassLoader(),
                    new Class[] { iClass }, invocationHandler);

            if(sServerMap == null) {
                sServerMap = new HashMap<>(INITIAL_CAPACITY);
            }
            sServerMap.put(serviceName, proxy);
        }
        return (T) proxy;
    }

    public static synchronized void init(Context context) {
        // Only the first call takes effect. The application context is preferred so the static
        // field does not keep a short-lived context alive, and the given context is used if that
        // is null.
        if(sContext == null) {
            Context appContext = context.getApplicationContext();
            sContext = appContext == null ? context : appContext;
        }
    }

    public static Context getContext() {
        // If init has not run, the current Application is fetched by reflection through
        // ActivityThread's currentActivityThread and getApplication. On failure the error is
        // logged and null is returned, and the next call tries again.
        if(sContext == null) {
            try {
                // Main程序反射获取Application
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
                sContext = (Context) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
                IpcLogger.d(TAG, "invoke getContext success");
            } catch (Throwable e) {
                IpcLogger.e(TAG, "getContext error", e);
            }
        }
        return sContext;
    }

    private static final String TAG = "OkIpc";

    /**
     * 判断通道是否已连接
     *
     * @param channel 通道名称
     * @return true连接成功
     */
    public static boolean isChannelConnected(String channel) {
        boolean isConnected = false;
        // The channel is looked up through createClientChannel with a null second argument; a null
        // result is logged and reported as not connected.
        IpcChannel ipcChannel = ClientChannelManager.getInstance().createClientChannel(channel, null);
        if (ipcChannel == null) {
            IpcLogger.e(TAG, "isChannelConnected fail, channel not found " + channel);
        } else {
            isConnected = ipcChannel.isConnected();
        }
        return isConnected;
    }

    /**
     * 监听状态
     *
     * @param channel  通道名称
     * @param listener 监听
     * @return true注册成功
     */
    public static boolean registerChannelListener(String channel, IpcListener listener) {
        boolean isAdd = false;
        if (listener == null) {
            IpcLogger.e(TAG, "addIpcListener fail, listener null");
        } else {
            IpcChannel ipcChannel = ClientChannelManager.getInstance().createClientChannel(channel, null);
            if (ipcChannel == null) {
                IpcLogger.e(TAG, "addIpcListener fail, channel not found " + channel);
            } else {
                // true only means a channel was found; how duplicate listeners are handled is left
                // to the channel's addListener.
                isAdd = true;
                ipcChannel.addListener(listener);
            }
        }
        return isAdd;
    }

    /**
     * 取消监听状态
     *
     * @param channel  通道名称
     * @param listener 监听
     * @return true取消成功
     */
    public static boolean unregisterChannelListener(String channel, IpcListener listener) {
        boolean isRemove = false;
        if (listener == null) {
            IpcLogger.e(TAG, "removeIpcListener fail, listener null");
        } else {
            IpcChannel ipcChannel = ClientChannelManager.getInstance().createClientChannel(channel, null);
            if (ipcChannel == null) {
                IpcLogger.e(TAG, "removeIpcListener fail, channel not found " + channel);
            } else {
                // As with registration, true reports that the channel was found, not that the
                // listener had been registered before.
                isRemove = true;
                ipcChannel.removeListener(listener);
            }
        }
        return isRemove;
    }
}
