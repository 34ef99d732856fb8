/*
 * Handles a "subscribe" command. It validates the request, logs the outcome and parses params into
 * a TinySubscribeInfo. When the parsed info holds entries, it subscribes them in TopicManager
 * under "$TINY_COMMAND_CHANNEL" for this appId; otherwise it clears that appId's subscriptions on
 * the channel. The host mode is not checked here.
 */
package com.alipay.iot.framework.soldetec.biz.tinycommand.req;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.soldetec.biz.tinycommand.Sender;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinyCommandExt;
import com.alipay.iot.framework.soldetec.biz.tinycommand.model.TinySubscribeInfo;
import com.alipay.iot.framework.soldetec.biz.topic.TopicManager;
import com.alipay.iot.framework.soldetec.biz.utils.DeviceUtils;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public class SubscribeRequestEntity extends RequestEntity {

    public static ChangeQuickRedirect patchRedirect;

    public static final String METHOD = "subscribe";

    /**
     * Log tag used for the BioLog calls.
     */
    private static final String TAG = "SubscribeRequestEntity";

    /**
     * 订阅内容的自定义参数map
     */
    @JSONField(name = "params")
    public Map params;

    public SubscribeRequestEntity() {
        method = METHOD;
    }

    @Override
    public void invoke(Sender sender) {
        if (patchRedirect != null && PatchProxy.proxy(new Object[]{sender}, this, patchRedirect, false, "invoke(com.alipay.iot.framework.soldetec.biz.tinycommand.Sender)", new Class[]{Sender.class}, Void.TYPE).isSupported) {
            return;
        }
        // 使用拓展字段，source=subscribeResp，标识该回调是进行subscribe事件的回执
        TinyCommandExt ext = new TinyCommandExt(this);
        ext.source = "subscribeResp";
        // A false result from checkParamsInvalid sends invalid_params with the same tagged ext and
        // stops before TopicManager is touched.
        if (!checkParamsInvalid()) {
            LogUtils.e(getClass().getSimpleName(), "invalid params " + getInvalidMessage());
            sender.responseWithResult(1001, "invalid_params", getInvalidMessage(), null, ext);
            sender.getLogger()
                    .param("method", method)
                    .param("os", String.valueOf(os))
                    .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                    .param1(appId)
                    .param2(mid)
                    .param4(version)
                    .param5("FAIL")
                    .param7("invalid_params")
                    .param8(getInvalidMessage());

            // Returning here keeps the SUCCESS log and the TopicManager call from running for a
            // rejected request.
            return;
        }
        sender.getLogger()
                .param("method", method)
                .param("os", String.valueOf(os))
                .param("source", DeviceUtils.isDragonflyDevice() ? "dragonfly" : "pos")
                .param1(appId)
                .param2(mid)
                .param4(version)
                .param5("SUCCESS");
        // The parsed subscribeInfo may come back null or empty.
        TinySubscribeInfo info = TinySubscribeInfo.parse(params);
        // Both null and empty take the clear branch, so sending no entries removes every
        // subscription this appId holds on the channel.
        if (info.subscribeInfo != null && !info.subscribeInfo.isEmpty()) {
            BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"subscribe event, appId=", appId}));
            // Subscriptions are addressed by the fixed channel name together with the appId.
            TopicManager.getInstance().subscribe("$TINY_COMMAND_CHANNEL", appId, info.subscribeInfo);
        } else {
            BioLog.i(TAG, StringUtils.getAppendString(new Object[]{"subscribe event, clear all, appId=", appId}));
            TopicManager.getInstance().clear("$TINY_COMMAND_CHANNEL", appId);
        }
        // Success is sent after the TopicManager call, whichever branch ran.
        sender.responseWithResult(1000, "SUCCESS", "", null, ext);
    }

}
