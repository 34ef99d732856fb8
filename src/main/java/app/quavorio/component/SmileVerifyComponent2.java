/*
 * Base for components that turn a Smile2Pay verify response into a Bundle, send it as a
 * SMILE_VERIFY_RESULT event and then report a result built by LocalService.buildResult. Code 1000
 * copies tokens, ids, amounts and flags from the "result" JSON and the ext info, and reduces the
 * plugin data through convertPluginData. Other codes copy the sub-code, barcode and scan data, the
 * auth token and an autoFinish flag. A null response gives a failure result. parseExtInfo and
 * isShowPageInside read request maps.
 */
package app.quavorio.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import app.quavorio.alert.SmileDataManager;
import app.smile.live2pay.PayTraceLogger;
import app.text.LogHelper2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class SmileVerifyComponent2 extends SoldeTecComponent {
    /**
     * Taken from the runtime class, so logs name the concrete subclass rather than this base.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Accepts either a top-level JSON array or an object whose "data" string holds an array. Any
     * other shape, or any parse or cast error, returns "{}".
     */
    public final String convertPluginData(String jsonString, Object bizId) {
        BioLog.e(TAG, "start converterPluginData:" + jsonString);

        try {
            Object obj = JSON.parse(jsonString);
            if (obj instanceof JSONArray) {
                return convertPluginArray((JSONArray) obj, bizId);
            } else if (obj instanceof JSONObject) {
                JSONObject objectResult = (JSONObject) obj;
                if (objectResult.containsKey("data")) {
                    // A non-string "data" value throws ClassCastException here, which the catch
                    // below turns into "{}".
                    String data = (String) objectResult.get("data");
                    Object dataObject = JSON.parse(data);
                    BioLog.e(TAG, "dataObject:" + dataObject);
                    if (dataObject instanceof JSONArray) {
                        return convertPluginArray((JSONArray) dataObject, bizId);
                    }
                }
            }
        } catch (Exception t) {
            BioLog.e(TAG + "_converterPluginData", t);
        }

        return "{}";
    }

    /**
     * Example: [{"serviceId":"s1","smilePluginData":{"retCode":"OK","resultData":{...}}}] gives
     * {"s1":{"retCode":"OK","resultData":{...}}} and logs s1=OK. If a serviceId repeats, the later
     * entry overwrites the earlier one in both maps.
     */
    public final String convertPluginArray(JSONArray array, Object bizId) {
        HashMap<String, String> logMap = new HashMap<>();
        JSONObject result = new JSONObject();

        for (int i = 0; i < array.size(); i++) {
            JSONObject obj = (JSONObject) array.get(i);
            JSONObject data = (JSONObject) obj.get("smilePluginData");
            String ServiceId = (String) obj.get("serviceId");
            String retCode = (String) data.get("retCode");


            JSONObject paramsToLog = new JSONObject();
            paramsToLog.put("retCode", retCode);
            paramsToLog.put("resultData", (JSONObject) data.get("resultData"));

            // Entries with an empty serviceId or retCode are still put in the result but left out
            // of the event log.
            if (!TextUtils.isEmpty(ServiceId) && !TextUtils.isEmpty(retCode)){
                logMap.put(ServiceId, retCode);
            }
            result.put(ServiceId, paramsToLog);

        }

        // A non-null bizId alone makes logMap non-empty, so the event fires even when no service
        // code was logged.
        if(bizId != null) {
            logMap.put("bizid", bizId.toString());
        }
        PayTraceLogger traceLogger = PayTraceLogger.getInstance();
        // When nothing is logged, the trace id is left in place for a later report.
        if (logMap.size() > 0) {
            logMap.put("bpaastraceid", traceLogger.traceId);
            AlipayLoggerFactory.getEventLogger().event("10111151", "soldetec", logMap);
            // the trace id is reported once only
            traceLogger.traceId = null;
        }

        return result.toJSONString();
    }

    /**
     * Fills one Bundle, sends it as JSON in the event, then reports resultV2 with the same appId
     * and operationId.
     */
    public void onVerifyResult2(LocalService localService, Smile2PayResponse smile2PayResponse, String appId, String operationId) {
        BioLog.d(TAG, "onVerifyResult() called with: localService = [" + localService + "], smile2PayResponse = [" + smile2PayResponse + "], componentId = [" + appId + "], id = [" + operationId + "]");
        String eventType = "SMILE_VERIFY_RESULT";
        Bundle data = new Bundle();
        Bundle resultV2 = LocalService.buildResult(false, "Z1070", "调用失败", data);
        if (smile2PayResponse != null) {
            Map<String, Object> stringStringMap = smile2PayResponse.getExtInfo();
            int code = smile2PayResponse.getCode();
            LogHelper2.logInt("localService onResponse code=", code, TAG);
            // In this branch all extraction sits in one try. An exception partway keeps the fields
            // already put and still reports success.
            if (code == 1000) {
                try {
                    data.putInt("code", smile2PayResponse.getCode());
                    data.putString("subCode", smile2PayResponse.getSubCode());
                    data.putString("subMessage", smile2PayResponse.getSubMsg());
                    Object o1 = stringStringMap.get("bizId");
                    if (o1 != null) {
                        data.putString("bizId", o1.toString());
                    }
                    Object o2 = stringStringMap.get("resultFromRemote");
                    if (o2 != null) {
                        data.putString("resultFromRemote", o2.toString());
                    }
                    // If "result" is absent or parses to null, only code, sub-code, sub-message,
                    // bizId and resultFromRemote are sent.
                    JSONObject jsonObject = JSON.parseObject((String) stringStringMap.get("result"));
                    if (jsonObject != null) {
                        String barCode = jsonObject.getString("barCode");
                        String ftoken = smile2PayResponse.getFaceToken();
                        // The response's own face token is preferred, with "ftoken" from the
                        // result JSON as the fallback. This value also keys the avatar session
                        // lookup below.
                        if (TextUtils.isEmpty(ftoken)) {
                            ftoken = jsonObject.getString("ftoken");
                        }
                        String alipayUid = jsonObject.getString("alipayUid");
                        String accountList = jsonObject.getString("accountList");

                        if (jsonObject.containsKey("orderCreated")) {
                            // This has its own try, so a bad orderCreated value does not stop the
                            // remaining fields from being copied.
                            try {
                                data.putBoolean("orderCreated", jsonObject.getBoolean("orderCreated"));
                            } catch (Throwable t) {
                                BioLog.e(TAG, t);
                            }
                        }

                        if (jsonObject.containsKey("tradeAmount")) {
                            String tradeAmount = jsonObject.getString("tradeAmount");
                            if (!TextUtils.isEmpty(tradeAmount)) {
                                data.putString("tradeAmount", tradeAmount);
                            } else {
                                BioLog.w(TAG, "get tradeAmount empty");
                            }
                        }

                        if (jsonObject.containsKey("extParams")) {
                            data.putString("extParams", jsonObject.getString("extParams"));
                            // The bizId from the ext info is passed along so the plugin log event
                            // can carry it.
                            String pluginData = convertPluginData(jsonObject.getString("extParams"), o1);
                            BioLog.e(TAG, "pluginData:" + pluginData);
                            data.putString("pluginData", pluginData);
                        } else {
                            // With a parsed result, pluginData is always present, and "{}" stands
                            // for no plugin data.
                            data.putString("pluginData", "{}");
                        }

                        if (jsonObject.containsKey("zid")) {
                            data.putString("zid", jsonObject.getString("zid"));
                        }
                        if (jsonObject.containsKey("payRisk")) {
                            data.putString("payRisk", jsonObject.getString("payRisk"));
                        }
                        if (jsonObject.containsKey("outFaceId")) {
                            data.putString("outFaceId", jsonObject.getString("outFaceId"));
                        }

                        // These four keys are put even when their values are null.
                        data.putString("barCode", barCode);
                        data.putString("ftoken", ftoken);
                        data.putString("alipayUid", alipayUid);
                        data.putString("accountList", accountList);
                        data.putString("result", jsonObject.toJSONString());

                        if (stringStringMap.containsKey("clickChannel")) {
                            data.putString("clickChannel", (String) stringStringMap.get("clickChannel"));
                        }
                        if (stringStringMap.containsKey("isMask")) {
                            // A value that is not a Boolean throws here. The outer catch then
                            // drops every later field.
                            data.putBoolean("isMask", (Boolean) stringStringMap.get("isMask"));
                        }
                        if (stringStringMap.containsKey("avatarBase64")) {
                            data.putString("avatarBase64", (String) stringStringMap.get("avatarBase64"));
                        }
                        if (stringStringMap.containsKey("easterEgg")) {
                            // Expected as a string: only "true", in any case, gives true.
                            data.putBoolean("easterEgg", Boolean.parseBoolean((String) stringStringMap.get("easterEgg")));
                        }

                        if (jsonObject.containsKey("authToken")) {
                            data.putString("authToken", jsonObject.getString("authToken"));
                        }

                        if (jsonObject.containsKey("confirmPageType")) {
                            data.putString("confirmPageType", jsonObject.getString("confirmPageType"));
                        }
                        if (jsonObject.containsKey("isNeedAvatarResult")) {
                            boolean isNeedAvatarResult = jsonObject.getBoolean("isNeedAvatarResult");
                            // The avatar is attached only when it is requested and a session for
                            // this ftoken holds a crop.
                            if(isNeedAvatarResult) {
                                SmileDataManager.SmileSession2 session = SmileDataManager.getInstance().getSession(ftoken);
                                if(session != null) {
                                    Bitmap avatarCrop = session.avatarCrop;
                                    if(avatarCrop != null) {
                                        data.putString("avatarResult", encodeBitmap(avatarCrop));
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable error) {
                    BioLog.e(TAG, error);
                }

                resultV2 = LocalService.buildResult(true, smile2PayResponse.getSubCode(), "调用成功", data);
            } else {
                data.putInt("code", smile2PayResponse.getCode());
                data.putString("subCode", smile2PayResponse.getSubCode());
                data.putString("subMessage", smile2PayResponse.getSubMsg());
                // String.valueOf turns a missing phoneNum into the text "null", so this key is
                // always present on the failure path.
                data.putString("phoneNum", String.valueOf(stringStringMap.get("phoneNum")));
                if (stringStringMap.containsKey("isMask")) {
                    data.putBoolean("isMask", (Boolean) stringStringMap.get("isMask"));
                }
                if (stringStringMap.containsKey("reqId")) {
                    data.putString("reqId", (String) stringStringMap.get("reqId"));
                }
                if (stringStringMap.containsKey("bizId")) {
                    data.putString("bizId", (String) stringStringMap.get("bizId"));
                }
                // Only a barcode sub-code copies barCode and scanCode, and any error in that
                // copying is ignored.
                if ("SCAN_BAR_CODE".equals(smile2PayResponse.getSubCode())) {
                    try {
                        JSONObject jsonObject = JSON.parseObject((String) stringStringMap.get("result"));
                        if (jsonObject != null) {
                            if (jsonObject.containsKey("barCode")) {
                                String barCode = jsonObject.getString("barCode");
                                data.putString("barCode", barCode);
                            }
                        }
                        if (stringStringMap.containsKey("scanCode")) {
                            Object o = smile2PayResponse.getExtInfo().get("scanCode");
                            if (o != null) {
                                data.putString("scanCode", o.toString());
                            }
                        }

                    } catch (Throwable ignore) {
                    }
                }

                JSONObject jsonObject = JSON.parseObject((String) stringStringMap.get("result"));
                if (jsonObject != null) {
                    if (jsonObject.containsKey("authToken")) {
                        data.putString("authToken", jsonObject.getString("authToken"));
                    }
                }

                // The face token is sent as fTokenForUniqueId inside a JSON string under
                // "extInfo".
                if (!TextUtils.isEmpty(smile2PayResponse.getFaceToken())) {
                    JSONObject extInfoJson = new JSONObject();
                    extInfoJson.put("fTokenForUniqueId", smile2PayResponse.getFaceToken());
                    data.putString("extInfo", extInfoJson.toJSONString());
                }

                Object autoFinish = stringStringMap.get("autoFinish");
                // An absent value defaults to true. Any text other than "true", in any case, gives
                // false: "yes" gives false.
                data.putBoolean("autoFinish", autoFinish == null ? true : Boolean.parseBoolean(autoFinish.toString()));
                resultV2 = LocalService.buildResult(false, smile2PayResponse.getSubCode(), "调用成功", data);

            }
        } else {
            resultV2 = LocalService.buildResult(false, "Z1070", "smile2PayResponse is null", data);
        }
        // The event goes out before the result. If the Bundle converts to null, the event carries
        // null.
        JSONObject jsonObject = Converter.bundle2Json(data);
        localService.onEvent(appId, EventMessage.build(eventType, jsonObject != null ? jsonObject.toJSONString() : null), null, operationId);
        localService.onResult(appId, resultV2, operationId);
    }

    /** The avatar as JPEG (quality 70, as the face pages send it) in Base64 without line breaks. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Copies every key of the extInfo JSON string into params, then adds normalised forms. For
     * example, {"displayMode":"2","enableOffFtoken":"true"} adds displayMode "2", smile_mode 2 and
     * enableOffFtoken true. A non-string extInfo is logged, and keys copied before an error stay
     * in params.
     */
    public void parseExtInfo(Map<String, Object> params) {
        if (!params.containsKey("extInfo")) {
            return;
        }
        try {
            String extInfo = (String) params.get("extInfo");
            if (TextUtils.isEmpty(extInfo)) {
                return;
            }
            JSONObject extInfoJson = JSONObject.parseObject(extInfo);
            Set<String> keySet = extInfoJson.keySet();
            for (String key : keySet) {
                params.put(key, extInfoJson.get(key));
                if (TextUtils.equals("displayMode", key)) {
                    int intValue = extInfoJson.getIntValue("displayMode");
                    params.put("smile_mode", intValue);
                }
                if (TextUtils.equals("enableOffFtoken", key)) {
                    Object objEnableOfflineToken = extInfoJson.get("enableOffFtoken");
                    boolean enableOfflineToken = Boolean.parseBoolean(String.valueOf(objEnableOfflineToken));
                    params.put("enableOffFtoken", enableOfflineToken);
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * A Boolean value is used as is, and a String is true only for "true" in any case. A null map,
     * a missing key or any other type gives false.
     */
    public boolean isShowPageInside(Map map) {
        boolean isShow = false;
        if (map == null) {
            return isShow;
        }
        if (map.containsKey("KEY_INSIDE_SHOW_PAGE")) {
            Object showByManager = map.get("KEY_INSIDE_SHOW_PAGE");
            if (showByManager instanceof Boolean) {
                isShow = (Boolean) showByManager;
            } else if (showByManager instanceof String) {
                try {
                    isShow = Boolean.parseBoolean(String.valueOf(showByManager));
                } catch (Exception e) {
                    BioLog.w(TAG, e);
                }
            }
        }
        return isShow;
    }
}
