/*
 * Maps service names to classes, creates one instance per name on first lookup, and caches
 * reflected methods under keys of the form name.method#argCount. Registering a name discards any
 * existing instance and cached methods for it, so the next getServer builds a fresh object from
 * the new class. An instance comes from a static INSTANCE method if the class declares one,
 * otherwise from newInstance. The mServerObjectMap monitor is the lock for updates that span the
 * three maps.
 */
package com.alipay.iot.framework.okipc.biz.service;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.iot.framework.okipc.api.annotation.OkIpcMethod;
import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.iot.framework.okipc.api.util.StringUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 接口注册管理类
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc",
        ExportJarName = "unknown", Product = "容器", Level = "framework")
public class ServerRegistryManager {
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ServerRegistryManager sServerRegistryManager = null;
    private final Map<String, Class<?>> mServerClassMap = new ConcurrentHashMap<>();
    private final Map<String, Object> mServerObjectMap = new ConcurrentHashMap<>();
    /**
     * A plain HashMap; all its writes happen while holding the mServerObjectMap lock.
     */
    private final Map<String, Method> mMethodMap = new HashMap<>();

    private ServerRegistryManager() {
    }

    public static ServerRegistryManager getInstance() {
        if (sServerRegistryManager == null) {
            synchronized (ServerRegistryManager.class) {
                if (sServerRegistryManager == null) {
                    sServerRegistryManager = new ServerRegistryManager();
                }
            }
        }
        return sServerRegistryManager;
    }

    public void registerServer(Class<?> clazz) {
        if (clazz == null) {
            IpcLogger.w("registerServer fail clazz null");
            return;
        }
        // The simple name becomes the key; for example, com.x.PayService is registered as
        // "PayService".
        registerServer(clazz.getSimpleName(), clazz);
    }

    public void registerServer(String serverName, String className) {
        registerServer(serverName, className, null);
    }

    /**
     * The class is loaded through the given loader, or through Class.forName when it is null; any
     * loading error is swallowed and reported as class not found.
     */
    public void registerServer(String serverName, String className, ClassLoader loader) {
        if (TextUtils.isEmpty(className)) {
            IpcLogger.w("registerServer fail clazzName null");
        }
        Class<?> clazz = null;
        try {
            if (loader != null) {
                clazz = loader.loadClass(className);
            } else {
                clazz = Class.forName(className);
            }
        } catch (Throwable e) {
        }
        if (clazz == null) {
            IpcLogger.w("registerServer fail clazz not found " + className);
            return;
        }
        registerServer(serverName, clazz);
    }

    public void registerServer(String serverName, Class<?> clazz) {
        if (TextUtils.isEmpty(serverName)) {
            IpcLogger.w("registerServer fail empty name");
        } else if (clazz == null) {
            IpcLogger.w("registerServer fail clazz null");
        } else {
            boolean hasOldValue = false;
            synchronized (mServerObjectMap) {
                // The old instance is removed, so the next getServer creates one from the newly
                // registered class.
                hasOldValue = mServerObjectMap.remove(serverName) != null;
                mServerClassMap.put(serverName, clazz);
                // Cached methods of this name are cleared; for example, registering "Pay" drops
                // "Pay.query#2".
                String prefix = serverName + ".";
                Iterator<String> it = mMethodMap.keySet().iterator();
                while (it.hasNext()) {
                    if (it.next().startsWith(prefix)) {
                        it.remove();
                    }
                }
            }
            if (hasOldValue) {
                IpcLogger.w(StringUtils.getAppendString("registerServer name=", serverName, "; className=", clazz.getName(), "; remove old server object"));
            } else {
                IpcLogger.i(StringUtils.getAppendString("registerServer name=", serverName, "; className=", clazz.getName()));
            }
        }
    }

    public Object getServer(String serverName) {
        Object server = null;
        if (serverName != null) {
            synchronized (mServerObjectMap) {
                server = mServerObjectMap.get(serverName);
                if (server == null) {
                    Class<?> clazz = mServerClassMap.get(serverName);
                    if (clazz == null) {
                        // A dotted name such as "a.b.PayService" falls back to the class
                        // registered as "PayService", but the instance and method keys still use
                        // the full dotted name.
                        int lastIndex = serverName.lastIndexOf(".");
                        if (lastIndex != -1) {
                            clazz = mServerClassMap.get(serverName.substring(lastIndex + 1));
                        }
                        if (clazz == null) {
                            IpcLogger.w("getServer fail, class not found " + serverName);
                            return null;
                        }
                    }
                    String msg = "";
                    try {
                        // getDeclaredMethods includes private methods. A static INSTANCE method
                        // that needs arguments or fails makes invoke throw; the error is caught
                        // and creation falls back to newInstance.
                        for (Method m : clazz.getDeclaredMethods()) {
                            if ("INSTANCE".equals(m.getName()) && Modifier.isStatic(m.getModifiers())) {
                                server = m.invoke(null);
                                msg = " from INSTANCE";
                                break;
                            }
                        }
                    } catch (Throwable t) {
                        IpcLogger.e("create server from INSTANCE error, " + Log.getStackTraceString(t));
                    }
                    try {
                        if (server == null) {
                            server = clazz.newInstance();
                            msg = " from newInstance";
                        }
                        // If creation failed, server is null and ConcurrentHashMap.put throws,
                        // which the catch logs, so nothing is cached and the next call tries
                        // again.
                        mServerObjectMap.put(serverName, server);
                        Method[] methods = server.getClass().getMethods();
                        int methodCount = 0;
                        for (Method m : methods) {
                            // Only public methods carrying OkIpcMethod are cached ahead of use; a
                            // non-empty annotation name replaces the method name, giving keys such
                            // as "Pay.query#2".
                            OkIpcMethod ipcMethod = m.getAnnotation(OkIpcMethod.class);
                            // 只处理带有OkIpcMethod机制的方法
                            if (ipcMethod != null) {
                                String name = ipcMethod.name();
                                if (TextUtils.isEmpty(name)) {
                                    name = m.getName();
                                }
                                // 缓存n#m格式为key
                                String key = serverName + "." + name + "#" + m.getParameterTypes().length;
                                mMethodMap.put(key, m);
                                methodCount++;
                            }
                        }
                        IpcLogger.d("getServer create server " + serverName + msg + "; " + server +
                                "; OkIpcMethod count " + methodCount);
                    } catch (Throwable t) {
                        IpcLogger.w("getServer error, " + Log.getStackTraceString(t));
                    }
                }
            }
            if (server == null) {
                IpcLogger.e("getServer fail, server not found " + serverName);
            }
        } else {
            IpcLogger.e("getServer fail, serverName null");
        }
        return server;
    }

    /**
     * Null params count as zero arguments. On a cache miss, the first public method with the same
     * name and argument count is cached. An alias name from OkIpcMethod resolves only through the
     * keys cached in getServer.
     */
    public Method getMethod(Object server, String serverName, String methodName, List<Object> params) {
        int paramArraySizeCount = (params == null) ? 0 : params.size();

        // 缓存格式为n#m格式为key
        String key = serverName + "." + methodName + "#" + paramArraySizeCount;
        Method method = mMethodMap.get(key);
        if (method == null) {
            // getMethods returns methods in no particular order, so with several matching
            // overloads the one chosen is unspecified.
            for (Method m : server.getClass().getMethods()) {
                String name = m.getName();
                // 匹配方法名称
                if (TextUtils.equals(name, methodName)) {
                    // 匹配参数个数
                    if (m.getParameterTypes().length == paramArraySizeCount) {
                        IpcLogger.d("cache method " + key);
                        // The same lock as registration, so a put cannot overlap the prefix
                        // removal in registerServer.
                        synchronized (mServerObjectMap) {
                            method = m;
                            mMethodMap.put(key, method);
                        }
                        break;
                    } else {
                        IpcLogger.w("method params array size not match, " + serverName + "." + name);
                    }
                }
            }
            if (method == null) {
                IpcLogger.w("method not found " + key);
            }
        }
        return method;
    }
}
