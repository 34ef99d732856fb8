/*
 * Turns a postNotification JS call into an AdsPluginEvent tagged with the view id and posts it on
 * the default EventBus. It then answers the bridge with success, or with error if building or
 * posting throws.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.greenrobot.eventbus.EventBus;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class PostNotificationImpl {
    private static final String TAG = "PostNotificationImpl";

    /**
     * jsApiCallback must be non-null: both paths call it, and a null one would make sendError in
     * the catch throw out of this method.
     */
    public static void postNotification(int viewId, JSONObject params,TinyBridgeContext jsApiCallback) {
        BioLog.i(TAG, "[postNotification] params=" + params);
        try {
            AdsPluginEvent event = new AdsPluginEvent();
            event.action = "postNotification";
            event.eventParams = params;
            event.viewId = viewId;
            EventBus.getDefault().post(event);
            // Success is sent once post returns, and it says nothing about what subscribers did
            // with the event.
            jsApiCallback.sendSuccess();
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            jsApiCallback.sendError();
        }

    }

}
