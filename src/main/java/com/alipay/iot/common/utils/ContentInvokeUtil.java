/*
 * Passes a success flag and content to a callback, doing nothing when the callback is null.
 */
package com.alipay.iot.common.utils;

import com.alipay.iot.common.api.ContentInvokeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class ContentInvokeUtil {

    public static void report(ContentInvokeCallback callback, boolean succeed, String content) {
        if (callback != null) {
            callback.onComplete(succeed, content);
        }
    }

}
