/*
 * Sets up the Python-backed AI runtime once and then builds AI contexts by name. init stores the
 * module manager and creates the Python manager, screen display, store, data collection, pelsafen,
 * Python runtime and module registry singletons. createContext maps a known context name to a
 * fixed context class and asks the module manager for the matching module version. It then has the
 * Python runtime create the backing object, whose id is put on the context. Unknown names give
 * null, and a context can come back without a Python object when no module or id is found.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import android.content.Context;

import com.alipay.iot.middleware.clientai.api.IClientAIContext;
import com.alipay.iot.middleware.clientaibiz.IClientAIContextFactory;
import com.alipay.iot.middleware.clientaibiz.api.IModuleManager;
import com.alipay.iot.middleware.clientaibiz.api.IModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.base.Checker;
import com.alipay.iot.middleware.clientaibiz.base.ScreenDisplay;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.CaptureWorkSpaceContextAI;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.ErrorDetectAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.PerfDegradationAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.PythonBackedAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.PelsafenAIContext;
import com.alipay.iot.middleware.clientaibiz.impl.aicontext.pythonadapter.PythonAIContextImpl;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.registry.ModuleResourceRegistry;
import com.alipay.iot.middleware.clientaibiz.internalapi.DataCollectionManager;
import com.alipay.iot.middleware.clientaibiz.store.StoreManager;
import com.alipay.iot.middleware.clientaibiz.store.PelsafenAIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class DefaultContextFactory implements IClientAIContextFactory {
    private static final String TAG = "ContextFactory";

    /**
     * Set only after every singleton in init has been created, so a second init call skips the
     * setup.
     */
    private boolean inited = false;
    private IModuleManager moduleManager;
    private List<IModuleResourceRegistry> moduleRegistries;

    @Override
    public String getName() {
        return "DefaultContextFactory";
    }

    @Override
    public boolean init(Context applicationContext, List<IModuleResourceRegistry> moduleRegistries,
                        IModuleManager thirdPartyModuleManager) {
        // A repeated call trips the debug check but still reports success, leaving the first setup
        // in place.
        if (inited) {
            Checker.AI_DEBUG_CHECK(false, "DefaultContextFacotry init called more than once");
            return true;
        }

        moduleManager = thirdPartyModuleManager;
        this.moduleRegistries = moduleRegistries;

        // The Python manager gets the application context and a fresh PythonExtension, which it
        // later passes to the native initializer.
        MaiPythonManager.createInstance(
                new MaiPythonManager.Dependency.Builder(applicationContext, new PythonExtension()).build());
        ScreenDisplay.createInstance(applicationContext);
        StoreManager.createInstance(applicationContext);
        // 默认的 Factory 里初始化这2个单例类
        DataCollectionManager.createInstance();
        PelsafenAIManager.createInstance();

        PythonRuntimeImpl.createInstance();

        // The registry is created before getInstance is used, so init runs on the new instance.
        ModuleResourceRegistry.createInstance();
        ModuleResourceRegistry.getInstance().init();

        inited = true;
        return true;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    /**
     * Synchronized so concurrent requests do not interleave module lookup and Python object
     * creation.
     */
    @Override
    public synchronized IClientAIContext createContext(String contextName, int expectVersion, Object optionalArg) {
        PythonBackedAIContext context = null;
        String pyClsObjId = null;

        int nativeAiId = -1;

        // 根据名字选择预置的 AIContext 类型
        switch (contextName) {
            case "captureWorkSpace_timeout":
                nativeAiId = 0;
                break;
            case "perflevel_downgrade":
                nativeAiId = 1;
                break;
            case "error_detect":
                nativeAiId = 2;
                break;
            case "clientai_pelsafen":
                nativeAiId = 3;
                break;
            default:
                break;
        }

        switch (nativeAiId) {
            case 0:
                context = new CaptureWorkSpaceContextAI(null, new PythonAIContextImpl());
                break;
            case 1:
                context = new PerfDegradationAIContext(null, new PythonAIContextImpl());
                break;
            case 2:
                context = new ErrorDetectAIContext(null, new PythonAIContextImpl());
                break;
            case 3:
                context = new PelsafenAIContext(null, new PythonAIContextImpl());
                break;
            default:
                break;
        }

        if (context == null) {
            AI_LOG.i(TAG, "failed to createAIContext " + contextName + "_" + expectVersion);
        } else {
            // 版本为0时查询最新的目标模块，否则查询指定版本的已安装模块
            IModuleManager.AIModuleInfo moduleInfo = null;
            if (moduleManager != null) {
                // Example: createContext("error_detect", 0, x) asks
                // queryLastestTargetModuleInfo("error_detect"), while
                // createContext("error_detect", 3, x) asks for installed version 3. With no module
                // manager the lookup is skipped.
                if (0 == expectVersion) {
                    moduleInfo = moduleManager.queryLastestTargetModuleInfo(contextName);
                } else {
                    moduleInfo = moduleManager.queryInstalledModuleInfo(contextName, expectVersion);
                }
            }

            // 找到模块信息时，由 Python 初始化对应的类实例
            if (moduleInfo != null) {
                pyClsObjId = PythonRuntimeImpl.getInstance().initPy(moduleInfo.getPythonModuleName(),
                        moduleInfo.getPythonClassName());
                // Returning here skips the pyObjId assignment, so the context keeps whatever
                // pyObjId it was constructed with.
                if (pyClsObjId == null) {
                    AI_LOG.i(TAG, "failed to init pyObjId for " + contextName);
                    return context;
                }
            } else {
                AI_LOG.i(TAG, "failed to find moduleInfo for " + contextName);
            }
        }

        if (context != null) {
            context.pyObjId = pyClsObjId;
            AI_LOG.i(TAG, "createAIContext " + contextName + "_" + expectVersion);
        }
        return context;
    }
}
