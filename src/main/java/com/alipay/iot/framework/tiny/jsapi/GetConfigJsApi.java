/*
 * Serves three configuration lookups to scripts, chosen by the event action that each async entry
 * point dispatches. They are a key lookup in RemoteConfigService, a group or item lookup in
 * ConfigService, and an asynchronous remote fetch that passes extra string parameters.
 * getYuPanConfigSync does the same key lookup synchronously and returns a JSON string instead of
 * using the bridge. Services are fetched from ServiceManager on each call, and a missing service
 * becomes an error reply, or an empty object for the sync call. Error code 11 covers lookup and
 * setup failures, and 12 covers a remote fetch that returns no item.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alipay.configservice.ConfigService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.iotiny.cl.CLJsApiSync;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigCallback;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigItem;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public class GetConfigJsApi extends BaseCubeJsApi {
    public GetConfigJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @Override
    protected void handleEvent(TinyEvent tinyEvent, TinyBridgeContext context) {
        super.handleEvent(tinyEvent, context);
        // An action that matches none of the branches below gets no reply from this method.
        if (TextUtils.equals(tinyEvent.action, "getYuPanConfig")) {
            try {
                RemoteConfigService remoteConifg = ServiceManager.getInstance().getService(RemoteConfigService.class);
                if (remoteConifg == null) {
                    context.sendError(11, "remoteConifg is null");
                    return;
                }
                // The value is returned under "result" exactly as getConfig gives it, with no
                // presence check.
                String config = remoteConifg.getConfig(tinyEvent.jsonParams.getString("key"));
                JSONObject ret = new JSONObject();
                ret.put("result", config);
                context.sendBridgeResult(ret);
            } catch (Exception e) {
                BioLog.e(TAG, e);
                context.sendError(11, e.toString());
            }
        } else if (TextUtils.equals("getRemoteConfig", tinyEvent.action)) {
            // Unlike the other two branches, this one has no try block, so an exception from
            // parsing or the service propagates out of handleEvent.
            String group = tinyEvent.getJsonParams().getString("group");
            String item = tinyEvent.getJsonParams().getString("item");
            Object def = tinyEvent.getJsonParams().get("defaultValue");
            ConfigService configService = ServiceManager.getInstance().getService(ConfigService.class);
            if (configService == null) {
                context.sendError();
                return;
            }
            // group is required: a missing service and an empty group both get the default error
            // reply.
            if (TextUtils.isEmpty(group)) {
                context.sendError();
                return;
            }
            String ret;
            // With no item, the whole group is serialized, so "result" holds JSON text; for
            // example, a group {a:"1"} gives the string {"a":"1"}. With an item, the value or def
            // is turned into text by String.valueOf, so a null becomes "null".
            if (TextUtils.isEmpty(item)) {
                ret = JSONObject.toJSONString(configService.getConfigGroup(group));
            } else {
                Object config = configService.getConfig(group, item, def);
                ret = String.valueOf(config);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", ret);
            context.sendBridgeResult(jsonObject);
        } else if (TextUtils.equals("fetchRemoteConfigAsyncWithExtInfo", tinyEvent.action)) {
            try {
                RemoteConfigService remoteConifg = ServiceManager.getInstance().getService(RemoteConfigService.class);
                if (remoteConifg == null) {
                    context.sendError(11, "remoteConfig is null");
                } else if (!tinyEvent.jsonParams.containsKey("params")) {
                    context.sendError(11, "params is null");
                } else {
                    String key = tinyEvent.jsonParams.getString("key");
                    BioLog.d(TAG, "fetchRemoteConfig, params:" + tinyEvent.jsonParams.toString());
                    // params is serialized and parsed again to obtain it as a Map<String, String>
                    // for the service call.
                    Map<String, String> map = JSON.parseObject(tinyEvent.jsonParams.getJSONObject("params").toJSONString(), new TypeReference<Map<String, String>>() {}, new Feature[0]);
                    // The reply is sent later from this callback. status and extInfoMap are only
                    // logged, and any non-null item is treated as success whatever the status.
                    remoteConifg.fetchRemoteConfigAsyncWithExtinfo(key, new RemoteConfigCallback() {
                        @Override
                        public void onResponse(RemoteConfigItem remoteConfigItem, Boolean status, Map<String, String> extInfoMap) {
                            BioLog.d(TAG, "fetchRemoteConfig, p0:" + remoteConfigItem + ",p1:" + status + ", p2:" + extInfoMap);
                            JSONObject ret = new JSONObject();
                            if (remoteConfigItem != null) {
                                ret.put("version", remoteConfigItem.version);
                                ret.put("content", remoteConfigItem.content);
                                ret.put("extInfo", remoteConfigItem.extInfo);
                                // version, content and extInfo are copied unchanged from the
                                // returned item.
                                context.sendBridgeResult(ret);
                            } else {
                                BioLog.d(TAG, "fetchRemoteConfig resp empty");
                                context.sendError(12, "getConfig empty please check params");
                            }
                        }
                    }, map);
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
                context.sendError(11, e.toString());
            }
        }
    }

    /**
     * Returns "{}" for empty params or a missing service, and {"result": value} otherwise. An
     * exception is logged, and obj is returned as it stands, which is still empty because the
     * single put is the last step before the normal return.
     */
    @CLJsApiSync
    public String getYuPanConfigSync(String params) {
        String result = "";
        JSONObject obj = new JSONObject();
        try {
            if (TextUtils.isEmpty(params)) {
                return obj.toJSONString();
            }
            JSONObject paramsObject = JSONObject.parseObject(params);
            String key = paramsObject.getString("key");
            RemoteConfigService configService = ServiceManager.getInstance().getService(RemoteConfigService.class);
            if (configService != null) {
                result = configService.getConfig(key);
                obj.put("result", result);
            }
            return obj.toJSONString();
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        return obj.toJSONString();
    }

    @CLJsApiAsync
    public void getYuPanConfig(String param, CLJsApiCallback callback) {
        dispatchEvent("getYuPanConfig", param, callback);
    }

    @CLJsApiAsync
    public void getRemoteConfig(String param, CLJsApiCallback callback) {
        dispatchEvent("getRemoteConfig", param, callback);
    }

    @CLJsApiAsync
    public void getYuPanConfigWithParams(String param, CLJsApiCallback callback) {
        // The script-facing name differs from the action name; handleEvent matches on
        // "fetchRemoteConfigAsyncWithExtInfo".
        dispatchEvent("fetchRemoteConfigAsyncWithExtInfo", param, callback);
    }
}
