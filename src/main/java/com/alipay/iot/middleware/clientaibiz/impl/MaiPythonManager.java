/*
 * Owns the process-wide embedded Python environment through MaiPythonAPI. createInstance must run
 * first: it stores the context and extension, resolves the environment path and prepares the
 * Python libraries. The interpreter itself starts lazily, because each synchronized call to
 * create, call or clear a Python object first runs initializePython. Python objects are referred
 * to by string ids that initPyClsObj hands out and the other calls take back.
 */
package com.alipay.iot.middleware.clientaibiz.impl;

import android.content.Context;

import com.alipay.iot.component.alg.api.IPythonExtension;
import com.alipay.iot.component.alg.api.MaiPythonAPI;
import com.alipay.iot.middleware.clientaibiz.PythonPkgInit;
import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Python基础环境管理
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
public class MaiPythonManager {
    private static final String TAG = "MaiPythonManager";

    private static MaiPythonManager sInstance;

    private final Context context;
    private String mEnvPath;
    /**
     * Cached result of the last native initialize call; isInitialized also asks the native side
     * before trusting it.
     */
    private boolean mInitStatus = false;
    private final IPythonExtension mModuleExtension;

    private MaiPythonManager(Dependency dependency) {
        this.context = dependency.context;
        this.mModuleExtension = dependency.mModuleExtension;
    }

    /**
     * 创建Python核心环境管理者
     */
    public static void createInstance(Dependency dependency) {
        // Only the first call has effect. Later calls, even with a different dependency, keep the
        // first instance and do not prepare the libraries again.
        if (sInstance == null) {
            sInstance = new MaiPythonManager(dependency);

            PythonPkgInit pkgInit = new PythonPkgInit();
            sInstance.mEnvPath = pkgInit.getPythonEnvPath(sInstance.context);
            pkgInit.prepareMaiPythonLibs(sInstance.context);
        }
    }


    /**
     * Returns null, after logging, when createInstance has not run.
     */
    public static MaiPythonManager getInstance() {
        if (sInstance == null) {
            AI_LOG.i(TAG, "please create instance first");
        }
        return sInstance;
    }

    /**
     * 获取唯一Id
     *
     * @param name name
     * @return String uniqueId
     */
    private String getUniqueId(String name) {
        // Example: name "detector" at time 123456 ms gives "detector_123456".
        return name + "_" + System.currentTimeMillis();
    }

    /**
     * python环境初始化
     *
     * @return boolean
     */
    private boolean initializePython() {
        if (isInitialized()) {
            return true;
        }
        try {
            // A native status of 1 means success. A thrown error is logged and leaves the flag
            // unchanged, so the next call tries again while it is still false.
            mInitStatus = ((MaiPythonAPI.initializePython(mEnvPath, mModuleExtension) == 1));
        } catch (Throwable t) {
            AI_LOG.e(TAG, t.toString());
        }

        if (mInitStatus) {
            AI_LOG.i(TAG, " MaiPythonManager::initializePython >> " + getEnvPath());
        }
        return mInitStatus;
    }

    /**
     * 调用实例的方法
     *
     * @param id     id
     * @param method method
     * @param params params
     * @return 方法执行结果
     */
    public synchronized Object callPyClsObj(String id, String method, Object[] params) {
        // A null id means there is no object, so no native call is made. The call goes ahead
        // whether or not initializePython succeeded, and any exception is printed and turns into a
        // null result.
        if (id == null) {
            return null;
        }
        Object res = null;
        try {
            initializePython();
            res = MaiPythonAPI.callPyClsObj(id, method, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 清空实例对象
     *
     * @param id id
     * @return 是否成功
     */
    public synchronized boolean clearPyClsObj(String id) {
        // A null id counts as already cleared. Only a native result of 1 gives true; an exception
        // leaves res at 0 and so gives false.
        if (id == null) {
            return true;
        }
        int res = 0;
        try {
            initializePython();
            res = MaiPythonAPI.clearPyClsObj(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (res == 1 ? true : false);
    }

    /**
     * 获取Python包环境路径
     *
     * @return string
     */
    public String getEnvPath() {
        // Reads the path from the native side rather than returning mEnvPath, and gives null if
        // that call throws.
        String envPath = null;
        try {
            envPath = MaiPythonAPI.getEnvPath();
        } catch (Throwable t) {
            AI_LOG.e(TAG, t.toString());
        }
        return envPath;
    }

    /**
     * create class instance, which is referenced by a unique id
     *
     * @param moduleName module name
     * @param className  class name
     * @param params     method params
     * @return id
     */
    public synchronized String initPyClsObj(String moduleName, String className, Object[] params) {
        if (moduleName == null || className == null) {
            return null;
        }

        try {
            initializePython();
            String id = getUniqueId(moduleName);

            // The id is made here and handed to the native side along with the class. Only a
            // status of 1 returns the id; any other status, or an exception, returns null.
            int status = MaiPythonAPI.initPyClsObj(moduleName, className, id, params);
            AI_LOG.i(TAG, "MaiPythonManager::initPyClsObj >> " + status + "," + id);
            return status == 1 ? id : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * python环境是否已初始化
     *
     * @return boolean initStatus
     */
    public boolean isInitialized() {
        // The cached flag and the native check must both be true, so a runtime never started here,
        // or one the native side reports as not running, gives false.
        if (!mInitStatus) {
            return false;
        }
        boolean res = false;
        try {
            res = MaiPythonAPI.isInitialized() == 1;
        } catch (Throwable t) {
            AI_LOG.e(TAG, t.toString());
        }
        return res;
    }

    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
    public static class Dependency {
        private final Context context;
        private final IPythonExtension mModuleExtension;

        private Dependency(Context context, IPythonExtension mModuleExtension) {
            this.context = context;
            this.mModuleExtension = mModuleExtension;
        }

        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Product = "\u4e1a\u52a1\u7ec4\u4ef6", Level = "product")
        public static class Builder {
            private final Context context;
            private final IPythonExtension pythonExtension;

            public Builder(Context context, IPythonExtension pythonExtension) {
                this.context = context;
                this.pythonExtension = pythonExtension;
            }

            public Dependency build() {
                Dependency dependency = new Dependency(context, pythonExtension);
                return dependency;
            }
        }
    }

}
