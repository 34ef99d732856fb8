/*
 * Answers requests that arrive by method name through IClientAIPythonDispatcherNode. Only
 * "NetworkLevel", matched without regard to case, is handled, and it returns the level from
 * DataCollectionManager as a decimal string. An empty name or any other name gives null.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import android.text.TextUtils;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonDispatcherNode;
import com.alipay.iot.middleware.clientaibiz.internalapi.DataCollectionManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Provide functions for algorithm to use, selected by method name.
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenAIManager implements IClientAIPythonDispatcherNode {
    private final static String TAG = "PelsafenAIManager";

    private volatile static PelsafenAIManager sInstance;

    /**
     * getInstance returns null until this has run; later calls keep the first instance.
     */
    public static void createInstance() {
        if (sInstance == null) {
            sInstance = new PelsafenAIManager();
        }
    }

    public static PelsafenAIManager getInstance() {
        return sInstance;
    }

    @Override
    public Object process(String methodName, Map params) { // Method name means which feature is needed
        if(TextUtils.isEmpty(methodName)) {
            AI_LOG.i(TAG, "methodName in PelsafenAIManager must be not empty");
            return null;
        }
        if("NetworkLevel".equalsIgnoreCase(methodName)) {
            // For example, a level of 3 is returned as the string "3".
            return String.valueOf(getNetworkLevel());
        }
        return null;
    }

    private int getNetworkLevel() {
        return DataCollectionManager.getInstance().getNetworkLevel();
    }
}
