/*
 * Holds the shared string constants for talking to the detection service. The action names the
 * service to start, and the double-underscore keys label the type, extra, data, app id, method,
 * receiver and topic values. The METHOD values name the calls that can be requested.
 */
package com.alipay.iot.soldetec.api.app;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "\u5bb9\u5668", Level = "container", BundleName = "iot-framework-soldetec")
public interface Const {
    /**
     * start service
     */
    String ACTION_SOLDETEC_SERVICE = "com.alipay.iot.soldetec.api.SoldeTecService2";
    String KEY_TYPE = "__type__";
    String KEY_EXTRA = "__extra__";
    String KEY_DATA = "__data__";
    String KEY_APP_ID = "__appId__";
    String KEY_METHOD = "__method__";// sdk call method

    String KEY_RECEIVER = "__receiver__";
    String KEY_TOPIC = "__topic__";
    String METHOD_SUBSCRIBE = "subscribe";
    String RULE_SPLIT = ":";
    String METHOD_CONNECT = "connect";

    String METHOD_START_SERVICE = "startService";
    String METHOD_STOP_SERVICE = "stopService";
    String METHOD_INIT = "init";
    String SOLDETEC_PACKAGE_SDK = "com.alipay.zoloz.smile";
}
