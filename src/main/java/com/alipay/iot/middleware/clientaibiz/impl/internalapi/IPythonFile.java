/*
 * Treats one Python file as an object that processes a named operation with JSONObject parameters
 * and takes info fed under a key.
 */
package com.alipay.iot.middleware.clientaibiz.impl.internalapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Python的每一个文件，在运行时看都是一个对象
 */
@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IPythonFile {
    Object process(String operationName, JSONObject parameters);
    void feedInfo(String key, String info, JSONObject jsonObject);
}
