/*
 * Callback through which init reports its outcome as a map of success, resultCode and errorCode.
 */
package com.alipay.android.phone.offlinecode.callback;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface InitResultListener {
    void onInitResult(Map result);
}
