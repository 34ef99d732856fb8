/*
 * Relays a message from a plugin to its host through the host rocket's event channel.
 * sendMessageToHost dispatches under the action name sendMessageToHost. handleEvent runs the base
 * handling, then on a ThreadUtils worker validates the params, gets the host rocket from the
 * injected ICLRocket, fires a SubMessageListener event with a JSON body and answers through the
 * TinyBridgeContext. Errors are 101 for missing input, 103 when no host rocket is reachable and
 * 102 for any exception.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLRocket;
import com.alipay.iot.iotiny.cl.CLRocketPlugin;
import com.alipay.iot.iotiny.cl.ICLRocket;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

/**
 * 插件向Host发送消息
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class SendMessageToHostJSApi extends BaseCubeJsApi {
    private static String TAG = "tiny_SendMessageToHostJSApi";
    /**
     * Injected at construction and may be null; only a CLRocketPlugin instance can yield the host
     * rocket.
     */
    ICLRocket iclRocket ;

    public SendMessageToHostJSApi(ICLRocket iclRocket, JsApiEventDispatcher eventDispatcher) {
        super(eventDispatcher);
        this.iclRocket  = iclRocket;
    }
    /**
     * {
     * group:(string,mandatory): 分组名称
     * identify:(string,optional): 应用名称，缺省时使用当前appId
     * message:(string,mandatory): 具体消息
     * }
     */
    @CLJsApiAsync
    public void sendMessageToHost(String jsonParams, CLJsApiCallback callback) {
        dispatchEvent("sendMessageToHost", jsonParams, callback);
    }


    @Override
    protected void handleEvent(final TinyEvent event, final TinyBridgeContext context) {
        super.handleEvent(event, context);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Events with any other action name are ignored, and nothing is sent back from
                // this runnable.
                if (TextUtils.equals(event.action, "sendMessageToHost")) {
                    try {
                        String group = event.jsonParams.getString("group");
                        String identify = event.jsonParams.getString("identify");
                        String message = event.jsonParams.getString("message");
                        // Checks run in this order and stop at the first failure: identify, group,
                        // message, rocket. Example: an empty identify with an app id of unknown
                        // answers 101 get appId fail, even when group is empty too.
                        if (TextUtils.isEmpty(identify)) {
                            identify = getAppId();
                            // An app id that is empty or the literal unknown counts as missing.
                            if (TextUtils.isEmpty(identify) || TextUtils.equals("unknown", identify)) {
                                context.sendError(101, "get appId fail,need identify");
                                return;
                            }
                        }
                        if (TextUtils.isEmpty(group)) {
                            context.sendError(101, "need group");
                            return;
                        }
                        if (TextUtils.isEmpty(message)) {
                            context.sendError(101, "need message");
                            return;
                        }
                        if (iclRocket == null) {
                            context.sendError(103, "not have rocket");
                            return;
                        }
                        CLRocket rocket = null;
                        // Any other ICLRocket implementation leaves rocket null and ends in error
                        // 103 get hostRocket fail.
                        if (iclRocket instanceof CLRocketPlugin) {
                            rocket = ((CLRocketPlugin) (iclRocket)).getHostRocket();
                        }

                        if (rocket == null) {
                            context.sendError(103, "get hostRocket fail");
                            return;
                        }
                        // The host receives group, the sender as from (identify or the app id
                        // fallback) and message, e.g. group g, from app1, message hi.
                        JSONObject object = new JSONObject();
                        object.put("group", group);
                        object.put("from", identify);
                        object.put("message", message);
                        rocket.fireEvent("SubMessageListener", object.toJSONString());
                        // Success means fireEvent returned without throwing, not that the host
                        // handled the message.
                        context.sendSuccess();
                    } catch (Exception e) {
                        BioLog.e(TAG, e);
                        // Exceptions from reading the params, for example null jsonParams, or from
                        // fireEvent are logged and returned as 102 with the exception text.
                        context.sendError(102, e.toString());
                    }
                }
            }
        });
    }

}
