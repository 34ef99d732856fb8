/*
 * Provides one process-wide instance whose implementation,
 * com.alipay.iot.dcpc.biz.DCPCInstanceAPIImpl, is loaded by reflection and built with the
 * application context. getInstance(Context) must succeed before getInstance() returns anything
 * other than null.
 */
package com.alipay.iot.dcpc.api;

import android.content.Context;

import com.alipay.iot.dcpc.api.config.ConfigService;
import com.alipay.iot.dcpc.api.event.IDCPEventReporter;
import com.alipay.iot.dcpc.api.log.IDCPLogger;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.api.resource.ResourceService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Constructor;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public abstract class DCPCInstanceAPI {

    private static final String TAG = "DCPCInstanceApi";
    /**
     * Volatile so that the reference written under the lock is seen by the unlocked null checks in
     * both getInstance overloads.
     */
    private static volatile DCPCInstanceAPI sInstance;

    public static DCPCInstanceAPI getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DCPCInstanceAPI.class) {
                try {
                    // The implementation class needs a public constructor taking a Context, and it
                    // receives the application context rather than the caller's context.
                    Class<?> clazz = Class.forName("com.alipay.iot.dcpc.biz" + ".DCPCInstanceAPIImpl");
                    Constructor<?> constructor = clazz.getConstructor(Context.class);
                    DCPCInstanceAPI instance = (DCPCInstanceAPI) constructor.newInstance(context.getApplicationContext());
                    if (sInstance == null) {
                        sInstance = instance;
                    }
                } catch (Throwable t) {
                    t.getMessage();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null until getInstance(Context) has succeeded once.
     */
    public static DCPCInstanceAPI getInstance() {
        return sInstance;
    }

    /**
     * 获取动态发布服务
     */
    public abstract ResourceService getResourceService();

    /**
     * 获取动态资源管理器
     */
    public abstract ResourceManager getResourceManager();

    /**
     * 日志系统对接
     */
    public abstract void setDCPLogger(IDCPLogger logger);

    /**
     * 事件上报对接
     */
    public abstract void setDCPEventReporter(IDCPEventReporter logger);

    public abstract int initialize(String dcpAppKey);

    public abstract ConfigService getConfigService();

    public abstract String getDcpAppKey();

}
