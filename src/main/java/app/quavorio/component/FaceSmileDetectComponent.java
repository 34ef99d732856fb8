/*
 * Handles only requests for componentId SoldeTecFaceSmileEntryDetector; any other id is logged and
 * ignored. It builds a detect map from the request bundle, the app id and version, fixed flags,
 * merged extInfo JSON and the device serial, then starts Zoloz detection. Each detection callback
 * becomes an onResult or an onEvent on the caller's LocalService, tagged with the request id. The
 * request's mode, captured by the callbacks, decides how much face data filterByMode lets through.
 * onDismiss sends command code 0 to Zoloz unless the extras say cleanCallback.
 */
package app.quavorio.component;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.detect.FaceAttr;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.JsonUtils;
import com.alipay.iot.component.bpaasbox.biz.ExtraUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SoldeTec component for face detection. For SoldeTecFaceSmileEntryDetector it starts Zoloz detection
 * and relays face presence and tracking as events. Failures end as a result followed by a dismiss.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceSmileDetectComponent extends SoldeTecComponent {
    public static final String TAG = "SoldeTecFaceSmileDetectComponent";

    @Override
    public void onCreate(ServiceManager serviceManager) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDismiss(String componentId, Bundle extras, String soldeTecTraceId) {
        Map<String, Object> params = Converter.bundleToMap(extras);
        // Starts as false, so missing, empty or unreadable extras still lead to the stop command.
        boolean isCleanCallback = false;// 通知 zoloz 停止调用
        try {
            // Any exception here, such as from logging null extras, is caught below and leaves
            // isCleanCallback false.
            BioLog.e(TAG, "onDismiss" + " componentId:" + componentId + "extras:" + extras.toString() + "id:" + soldeTecTraceId);
            if (extras.containsKey("params")) {
                Bundle mParams = extras.getBundle("params");
                // Only whether the key is present matters; its value is never read.
                isCleanCallback = mParams.containsKey("cleanCallback");
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }
        if (isCleanCallback) {
            BioLog.e(TAG, "onDismiss" + " cleanCallback");
        } else {
            // The command map is the dismiss extras converted to a map, plus commandCode 0.
            params.put("commandCode", 0);
            BioLog.e(TAG, "onDismiss");
            Zoloz.getInstance(getContext()).command(params);
        }
    }

    @Override
    public void localService(final LocalService service, final String componentId, Bundle params, final String id, final Bundle extra, String soldeTecTraceId) {
        // Both params and extra must be non-null, because toString is called on them.
        BioLog.e(TAG, "componentId:" + componentId + "params:" + params.toString() + "id:" + id + "extra:" + extra.toString() + "soldeTecTraceId:" + soldeTecTraceId);
        if (TextUtils.equals(componentId, "SoldeTecFaceSmileEntryDetector")) {
            // The mode defaults to 1, the position-only filter, when the request gives none.
            final int mode = params.getInt("mode", 1);
            final boolean isFaceTracking = params.getBoolean("faceTracking", false);
            // These three values are added to the bundle before it is converted, so they end up in
            // detectParam.
            params.putString("appId", ExtraUtils.getAppId(extra));
            // The tracking flag is passed as the string "true" or "false".
            params.putString("callback_face_tracking", "" + isFaceTracking);
            params.putString("soldetecVersion", ExtraUtils.getAppVersion(extra));
            Map<String, Object> detectParam = Converter.bundleToMap(params);

            // These fixed flags are set before extInfo is merged, and putAll overwrites, so
            // extInfo keys of the same name win.
            detectParam.put("only_detect_entry", true);
            detectParam.put("ladyBirdEnable", true);
            String extInfo = params.getString("extInfo", "");
            // If parsing gives null, nothing is merged.
            JSONObject jsonObject = JSONObject.parseObject(extInfo);
            if (jsonObject != null) {
                detectParam.putAll(JsonUtils.json2Map(jsonObject));
            }
            params.remove("extInfo");
            if (AppInfo.getInstance().isDebuggable()) {
                // In debuggable builds this key becomes true exactly when it is already present,
                // with any value. A present false turns into true, and an absent key is added as
                // false.
                detectParam.put("ladybird_show_camera_preview", detectParam.containsKey("ladybird_show_camera_preview"));
            }
            // For example, mode 2 asks for age and gender, while mode 1 does not.
            if (mode >= 2) {
                detectParam.put("needPredictAgeAndGender", true);
            }
            // A deviceNum supplied by the caller, directly or through extInfo, takes precedence
            // over the device serial.
            if (!detectParam.containsKey("deviceNum")) {
                detectParam.put("deviceNum", DeviceInfo.getInstance().getSn());
            }

            // The callbacks capture mode, service, componentId, id and extra from this request.
            Zoloz.getInstance(getContext()).detect(detectParam, new DetectCallback() {
                @Override
                public void onError(String zcode, String msg) {
                    BioLog.e(TAG, "onError:" + zcode + " msg:" + msg);
                    // A detection error is reported as a failed result that carries the zcode and
                    // message.
                    Bundle result = LocalService.buildResult(false, zcode, msg, null);
                    service.onResult(componentId, result, id);
                }

                @Override
                public void onTriggerEvent(int eventCode, boolean hasFace, Map<String, Object> map) {
                    // Every face event carries code 1000 and the hasFace flag; face data is added
                    // only when a face is present.
                    Bundle result = new Bundle();
                    result.putInt("code", 1000);
                    result.putString("subCode", "");
                    result.putString("subMessage", "调用成功");
                    result.putBoolean("hasFace", hasFace);
                    if (hasFace) {
                        result.putString("extInfo", new JSONObject(filterByMode(mode, map)).toJSONString());
                    }
                    BioLog.e(TAG, "hasFace:" + hasFace);
                    // The request's extra bundle is passed as the display params of the event.
                    sendEvent(service, componentId, extra, result, id);
                }

                @Override
                public void onFaceTrack(List<FaceAttr> list, Map<String, Object> map) {
                    Bundle result = new Bundle();
                    result.putInt("code", 1000);
                    result.putString("subCode", "");
                    result.putString("subMessage", "调用成功");
                    result.putBoolean("hasFace", true);
                    // Only the first tracked face's ext info is sent. An empty list still sends
                    // hasFace true, with no extInfo.
                    if (list.size() > 0) {
                        result.putString("extInfo", new JSONObject(filterByMode(mode, list.get(0).getExtInfo())).toJSONString());
                    }
                    sendEvent(service, componentId, extra, result, id);
                }

                @Override
                public void onFaceVerify(Smile2PayResponse smile2PayResponse) {
                    if (null != smile2PayResponse) {
                        BioLog.e(TAG, "onFaceVerify:smile2PayResponse" + smile2PayResponse.toString());
                        // A response with code 1000 produces nothing here; only failures are
                        // reported and then dismissed.
                        if (smile2PayResponse.getCode() != 1000) {
                            Bundle result = new Bundle();
                            result.putInt("code", smile2PayResponse.getCode());
                            result.putString("subCode", smile2PayResponse.getSubCode());
                            result.putString("subMessage", smile2PayResponse.getSubMsg());
                            // The original code, sub code and sub message travel inside the result
                            // bundle built above.
                            Bundle bundle = LocalService.buildResult(false, smile2PayResponse.getSubCode(), "调用成功", result);
                            service.onResult(componentId, bundle, id);
                            // The empty Bundle has no cleanCallback, so the dismiss sends the stop
                            // command to Zoloz.
                            onDismiss(componentId, new Bundle(), id);
                        }
                    } else {
                        BioLog.e(TAG, "onFaceVerify:smile2PayResponse=null");
                        // A null response is reported as a failure with an empty sub code.
                        Bundle result = LocalService.buildResult(false, "", "调用失败", null);
                        service.onResult(componentId, result, id);
                        onDismiss(componentId, new Bundle(), id);
                    }
                }
            });
        }
    }

    private void sendEvent(LocalService service, String componentId, Bundle displayParams, Bundle result, String id) {
        try {
            // The event has a null name, and its payload is the result bundle as JSON. If building
            // or sending it throws, detection is dismissed.
            service.onEvent(componentId, EventMessage.build(null, Converter.bundle2Json(result).toJSONString()), displayParams, id);
        } catch (Exception e) {
            BioLog.e(TAG, e);
            onDismiss(componentId, new Bundle(), id);
        }
    }

    // mode 1 keeps only the face position keys, mode 2 passes everything, other modes pass nothing
    private Map filterByMode(int mode, Map smile2PayResponse) {
        // An unknown mode returns this empty map. In mode 1 only keys that are present are copied,
        // so {top, left, score} becomes {top, left}.
        Map filterMap = new HashMap();
        switch (mode) {
            case 1:
                if (smile2PayResponse.containsKey("top")) {
                    filterMap.put("top", smile2PayResponse.get("top"));
                }
                if (smile2PayResponse.containsKey("left")) {
                    filterMap.put("left", smile2PayResponse.get("left"));
                }
                if (smile2PayResponse.containsKey("bottom")) {
                    filterMap.put("bottom", smile2PayResponse.get("bottom"));
                }
                if (smile2PayResponse.containsKey("right")) {
                    filterMap.put("right", smile2PayResponse.get("right"));
                }
                if (smile2PayResponse.containsKey("watching")) {
                    filterMap.put("watching", smile2PayResponse.get("watching"));
                }
                if (smile2PayResponse.containsKey("pw_res")) {
                    filterMap.put("pw_res", smile2PayResponse.get("pw_res"));
                }
                break;
            case 2:
                // Mode 2 returns the caller's own map, not a copy.
                filterMap = smile2PayResponse;
                break;
            default:
                break;

        }
        return filterMap;
    }
}
