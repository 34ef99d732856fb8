/*
 * Looks up media services registered with AppUtils and registers optional modules by reflection.
 * The cache service and task manager getters throw NullPointerException when nothing is
 * registered, while parseException falls back to 0. The two register methods load a class by name
 * and call its static no-argument register method, logging how long the call took.
 */
package com.alipay.xmedia.apmutils.cache;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.api.APMCacheService;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.except.APMExceptionParser;
import com.alipay.xmedia.serviceapi.task.APMTaskManager;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ServiceUtils {
    private ServiceUtils() {
    }

    private static final String TAG = "ServiceUtils";

    private static final String TASK_MANAGER = "com.alipay.xmedia.task.manager.TaskManager";

    private static final String HTTP_CLIENT_SERVICE = "com.alipay.xmedia.httpclient.HttpClientService";

    private static final String DB_USER_SERVICE = "com.alipay.xmedia.dbuser.DbUserService";


    public static APMCacheService getCacheService() {
        APMCacheService cacheService = AppUtils.getMediaService(APMCacheService.class);
        // Fails fast instead of returning null, so callers need no null check but must run after
        // the service is registered.
        if (cacheService == null) {
            throw new NullPointerException("cache service hasn't been registered");
        }
        return cacheService;
    }

    public static APMTaskManager getTaskManager() {
        APMTaskManager taskManager = AppUtils.getMediaService(APMTaskManager.class);
        if (taskManager == null) {
            throw new NullPointerException("taskmanager  hasn't been registered");
        }
        return taskManager;
    }

    public static int parseException(Throwable e) {
        APMExceptionParser exceptionParser = AppUtils.getMediaService(APMExceptionParser.class);
        if (exceptionParser != null) {
            return exceptionParser.parseException(e);
        }
        // Result when no exception parser is registered.
        return 0;
    }


    /**
     * 注册HTTP
     */
    public static void registerHttpClient() {
        try {
            long begin = System.currentTimeMillis();
            // A missing class, a missing register method or an exception thrown by register is
            // caught and logged; nothing is rethrown.
            Class clazz = Class.forName(HTTP_CLIENT_SERVICE);
            Method method = clazz.getMethod("register");
            // The receiver is null because register is called as a static method.
            method.invoke(null);
            logger("registerHttpClient cost=" + (System.currentTimeMillis() - begin) + "ms");
        } catch (Exception e) {
            Logger.E(TAG, e, "registerHttpClient ");
        }
    }

    /**
     * DB
     */
    public static void registerDBUserService() {
        try {
            long begin = System.currentTimeMillis();
            // Same reflective pattern as registerHttpClient, aimed at the DB user service class.
            Class clazz = Class.forName(DB_USER_SERVICE);
            Method method = clazz.getMethod("register");
            method.invoke(null);
            logger("registerDBUserService cost=" + (System.currentTimeMillis() - begin) + "ms");
        } catch (Exception e) {
            Logger.E(TAG, e, "registerHttpClient ");
        }
    }

    private static void logger(String msg) {
        Logger.D(TAG, msg);
    }
}
