/*
 * Serves the getSmileData JS API: a call logs its parameter and dispatches it as an event, and
 * handleEvent answers through the bridge context with one JSON object. That object merges ftoken
 * and bizId (from the constructor or, while still empty, from event parameters) with orientation,
 * account name, app version, device model, serial number and theme. It also takes whatever
 * QuavoRioComponent contributes and, when set, extInfo. The setters change theme, extInfo and
 * orientation for later responses.
 */
package com.alipay.iot.component.bizoperation.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class GetSmileDataJsApiInterface extends BaseCubeJsApi{

    public static final String TAG = GetSmileDataJsApiInterface.class.getSimpleName();
    private Context mContext;
    private String mFtoken;
    private  String mBizId;
    private String mAccountName;
    /**
     * Initialised from DeviceUtils in the constructor; setSceenLandscape can override it
     * afterwards.
     */
    private boolean isSceenLandscape;
    /**
     * Defaults to 0 and is sent as a string, so without setTheme the response holds "0".
     */
    private int theme;
    private String extInfo;

    public static final String JS_NAME = "getSmileData";

    public GetSmileDataJsApiInterface(JsApiEventDispatcher eventDispatcher) {
        // Passes null context, ftoken and account name, so DeviceUtils.isSceenLandscape receives a
        // null context.
        this(null, eventDispatcher, null ,null);
    }

    public GetSmileDataJsApiInterface(Context context, JsApiEventDispatcher eventDispatcher, String ftoken, String userAccName) {
        super(eventDispatcher);
        this.mContext = context;
        mFtoken = ftoken;
        mAccountName = userAccName;
        isSceenLandscape = DeviceUtils.isSceenLandscape(mContext);
    }

    /**
     * js get data
     * @param param
     * @param callback
     */
    @CLJsApiAsync
    public void getSmileData(String param, CLJsApiCallback callback) {
        // Only logs and dispatches under JS_NAME; the reply is built later in handleEvent.
        BioLog.i(TAG, "getSmileData params=" + param);
        dispatchEvent(JS_NAME, param, callback);
    }

    @Override
    protected void handleEvent(TinyEvent originEvent, TinyBridgeContext bridgeContext) {
        super.handleEvent(originEvent, bridgeContext);
        JSONObject smileData = new JSONObject();
        // The event is consulted only while mFtoken is null or empty, so a constructor value wins
        // and the first event's value sticks; a missing key stores "", which lets a later event
        // try again.
        if (TextUtils.isEmpty(mFtoken)) {
            if (originEvent.jsonParams.containsKey("ftoken")) {
                mFtoken = originEvent.jsonParams.getString("ftoken");
            } else {
                mFtoken = "";
            }
        }

        // mBizId has no constructor source, so its only source is the first event that carries
        // bizId.
        if (TextUtils.isEmpty(mBizId)) {
            if (originEvent.jsonParams.containsKey("bizId")) {
                mBizId = originEvent.jsonParams.getString("bizId");
            } else {
                mBizId = "";
            }
        }

        smileData.put("ftoken", mFtoken);
        // The response key is lowercase "bizid", whereas the event and extParams key is "bizId".
        smileData.put("bizid", mBizId);
        smileData.put("isSceenLandscape", isSceenLandscape);
        smileData.put("phoneNumber", mAccountName);
        smileData.put("clientVersion", AppInfo.getInstance().getVersionName());
        smileData.put("deviceModel", Build.MODEL);
        smileData.put("sn", DeviceInfo.getInstance().getSn());
        smileData.put("theme", String.valueOf(theme));
        // When the component lookup returns null, only the locally gathered fields are sent.
        QuavoRioComponent quavorioComponent = ServiceManager.getInstance().getComponent(QuavoRioComponent.class);
        if (quavorioComponent != null) {
            Map<String, Object> extParams = new HashMap<>();
            // Only non-empty values are passed on, so the component gets an empty map when neither
            // is known.
            if (!TextUtils.isEmpty(mFtoken)) {
                extParams.put("ftoken", mFtoken);
            }
            if (!TextUtils.isEmpty(mBizId)) {
                extParams.put("bizId", mBizId);
            }
            // putAll runs after the local puts, so matching keys from the component overwrite
            // them, e.g. a component "ftoken" replaces mFtoken.
            smileData.putAll(quavorioComponent.getSmileData(extParams));
        }
        // Added last, so a non-empty extInfo overrides any component-supplied extInfo; null or
        // empty leaves the component's value in place.
        if (!TextUtils.isEmpty(extInfo)) {
            smileData.put("extInfo", extInfo);
        }
        BioLog.i(TAG, "handleEvent smileDataJson=" + smileData);
        bridgeContext.sendBridgeResult(smileData);
    }

    /**
     * Read at response time, so it affects only later handleEvent calls.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setSceenLandscape(boolean sceenLandscape) {
        isSceenLandscape = sceenLandscape;
    }
}
