/*
 * Static JNI bridge to the maipython-alg native library, loaded once when the class initializes.
 * Every entry point is native; most return an int, while executePythonFunction and callPyClsObj
 * return objects and getEnvPath a string. The same name string links initPyClsObj, callPyClsObj
 * and clearPyClsObj to one Python class object.
 */
package com.alipay.iot.component.alg.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MaiPythonAPI {

    static {
        // Any Throwable from loading, such as a missing library, is only printed, so the class
        // still initializes; a native call made afterwards then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("maipython-alg");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static native int initialize(boolean useFeature, boolean enableXnn, boolean enableXnnServer);

    public static native int initializeConfig(int[] configTypes, Object[] args);

    public static native int initializeXnn();

    public static native int isInitialized();

    public static native int isInitializedXnn();

    public static native int initializePython(String pyHome, IPythonExtension iPythonExtension);

    public static native int finalizePython();

    public static native int executePythonString(String codeString);

    public static native int importModule(String moduleName);

    public static native int removeModule(String moduleName);

    public static native int isModuleLoaded(String moduleName);

    public static native int reloadModule(String moduleName);

    public static native int reloadModules(String moduleName, String dependentModules);

    public static native Object executePythonFunction(String moduleName, String functionName, Object[] args);

    public static native int initPyClsObj(String moduleName, String className, String pyClsObjName, Object[] args);

    public static native Object callPyClsObj(String pyClsObjName, String functionName, Object[] args);

    public static native int clearPyClsObj(String pyClsObjName);

    public static native int gc();

    public static native String getEnvPath();
}
