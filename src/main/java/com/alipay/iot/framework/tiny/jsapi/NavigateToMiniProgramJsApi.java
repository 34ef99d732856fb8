/*
 * Opens another mini program as a presentation at the request of script code. handleEvent reads
 * appId, extraData and controlData from the event. When controlData is present, it fills the
 * display geometry and title-bar options of a TinyStartupData, converting ratio strings to pixels
 * through transferSize and getPercentInfo. When it is absent, the display and control settings
 * carried by the event's TinyExtraData are reused. TinyService.startTinyPresentation then starts
 * the app, and its FlowListener turns the result code into success or error on the bridge context.
 * Any exception along the way, including a ratio string that getPercentInfo rejects, ends in
 * sendError with code 1.
 */
package com.alipay.iot.framework.tiny.jsapi;

import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.framework.tiny.api.jsapi.JsApiEventDispatcher;
import com.alipay.iot.framework.tiny.api.jsapi.TinyBridgeContext;
import com.alipay.iot.framework.tiny.api.jsapi.TinyEvent;
import com.alipay.iot.framework.tiny.api.model.TinyAppData;
import com.alipay.iot.framework.tiny.api.model.TinyExtraData;
import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.iotiny.cl.CLJsApiAsync;
import com.alipay.iot.iotiny.cl.CLJsApiCallback;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.flow.FlowListener;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-framework-tiny",
        ExportJarName = "api",Level = "container",Product = "容器")
public class NavigateToMiniProgramJsApi extends BaseCubeJsApi {
    public NavigateToMiniProgramJsApi(JsApiEventDispatcher jsApiEventDispatcher) {
        super(jsApiEventDispatcher);
    }

    @CLJsApiAsync
    public void navigateToMiniProgram(String param,
            CLJsApiCallback cubeCallback) {
        // Uses a literal event name, the same string toString returns.
        dispatchEvent("navigateToMiniProgram",param,cubeCallback);
    }

    @Override
    public String toString() {
        return "navigateToMiniProgram";
    }

    @Override
    protected void handleEvent(TinyEvent event,TinyBridgeContext context) {
        super.handleEvent(event,context);
        try {
            JSONObject jsonObject = event.jsonParams;
            String appId = jsonObject.getString("appId");
            String extraData = jsonObject.getString("extraData");
            String controlData = jsonObject.getString("controlData");
            // A missing or empty appId fails at once, before any display lookup or service call.
            if (TextUtils.isEmpty(appId)) {
                BioLog.e(TAG, "appId is empty");
                context.sendError();
                return;
            }
            // Empty or missing extraData becomes an empty JSON object string, so the startup
            // params handed on are never empty.
            if (TextUtils.isEmpty(extraData)) {
                extraData = "{}";
            }
            TinyStartupData tinyStartupData = new TinyStartupData();
            // controlData is a JSON string nested inside the params, so it is parsed separately;
            // an invalid string throws and reaches the catch.
            if (!TextUtils.isEmpty(controlData)) {
                JSONObject controlJson = JSONObject.parseObject(controlData);
                // This is set before the ratios because transferSize passes this same displayData
                // to getDisplay, so fields already set here are part of that lookup.
                if (controlJson.containsKey("displayMode")) {
                    tinyStartupData.displayData.displayMode = controlJson.getIntValue("displayMode");
                }
                if(controlJson.containsKey("displayXRatio")){
                    String displayXRatio = controlJson.getString("displayXRatio");
                    // If no display is found, position ratios fall back to 0 and size ratios fall
                    // back to -1; see transferSize.
                    tinyStartupData.displayData.displayX = transferSize(tinyStartupData.displayData,displayXRatio,0);
                }
                if(controlJson.containsKey("displayYRatio")){
                    String displayYRatio = controlJson.getString("displayYRatio");
                    tinyStartupData.displayData.displayY = transferSize(tinyStartupData.displayData,displayYRatio,0);
                }
                if(controlJson.containsKey("displayWidthRatio")){
                    String displayWidthRatio = controlJson.getString("displayWidthRatio");
                    tinyStartupData.displayData.displayWidth = transferSize(tinyStartupData.displayData,displayWidthRatio,-1);
                }
                if(controlJson.containsKey("displayHeightRatio")){
                    String displayHeightRatio = controlJson.getString("displayHeightRatio");
                    tinyStartupData.displayData.displayHeight = transferSize(tinyStartupData.displayData,displayHeightRatio,-1);
                }
                if (controlJson.containsKey("displayMode")) {
                    tinyStartupData.displayData.displayMode = controlJson.getIntValue("displayMode");
                }
                // isFloat, title and the background option are copied only when their keys are
                // present; otherwise TinyStartupData keeps its own defaults.
                if (controlJson.containsKey("isFloat")) {
                    tinyStartupData.displayData.isFloat = controlJson.getBooleanValue("isFloat");
                }
                if (controlJson.containsKey("isShowTitleBar")) {
                    tinyStartupData.mTinyControlData.isShowTitleBar = controlJson.getBooleanValue("isShowTitleBar");
                }
                if (controlJson.containsKey("title")) {
                    tinyStartupData.mTinyControlData.mTitleBarTitle = controlJson.getString("title");
                }
                if (controlJson.containsKey("isBackgroundRound")) {
                    tinyStartupData.mTinyControlData.isBackgroundRound = controlJson.getBooleanValue("isBackgroundRound");
                }
            } else {
                // Without controlData, settings come from the event's extra data when it is a
                // TinyExtraData. Its displayData object is used as is, and only isShowTitleBar and
                // isBackgroundRound are copied from its control data, so the title keeps its
                // default.
                if (event.extraData instanceof TinyExtraData) {
                    TinyExtraData tinyExtraData = (TinyExtraData)event.extraData;
                    if (tinyExtraData.displayData != null) {
                        BioLog.i(TAG, "reuse display data");
                        tinyStartupData.displayData = tinyExtraData.displayData;
                    }

                    if (tinyExtraData.controlData != null) {
                        tinyStartupData.mTinyControlData.isShowTitleBar = tinyExtraData.controlData.isShowTitleBar;
                        tinyStartupData.mTinyControlData.isBackgroundRound = tinyExtraData.controlData.isBackgroundRound;
                    }
                }
            }
            // A new TinyAppData is built on every call, replacing whatever the startup data held,
            // and extraData becomes its startup parameter string.
            tinyStartupData.mTinyAppData = new TinyAppData();
            tinyStartupData.mTinyAppData.mAppId = appId;
            tinyStartupData.mTinyAppData.mStartupParams = extraData;
            TinyService tinyService =
                    ServiceManager.getInstance().getService(TinyService.class);
            tinyService.startTinyPresentation(tinyStartupData, new FlowListener() {
                @Override
                public void onResult(int code, String subCode, String subMessage, Map<String, Object> data) {
                    BioLog.i(TAG, "code=" + code + ",subCode=" + subCode + ",subMessage=" + subMessage + ",data=" + data);
                    // Only code 1000 counts as success. Any other code is passed on with subCode
                    // and subMessage joined by a space; for example, code 2001 with "S1" and
                    // "busy" becomes sendError(2001, "S1 busy").
                    if (code == 1000) {
                        context.sendSuccess();
                    } else {
                        context.sendError(code, subCode+" "+subMessage);
                    }
                }

                // onEvent and onShow only log; they send nothing to the bridge.
                @Override
                public void onEvent(String eventName) {
                    BioLog.i(TAG, "onEvent eventName:" + eventName);
                }

                @Override
                public void onShow(String activityName, boolean lifeChange) {
                    BioLog.i(TAG, "startTinyPresentation onShow:" + activityName);
                }
            });

        } catch (Exception e) {
            BioLog.e("tiny_LogJsApi",e);
            context.sendError(1, "e");
        }
    }

    /**
     * Converts a ratio string to pixels on the display that getDisplay returns for displayData. It
     * uses screenPair.first for width-based ratios and screenPair.second otherwise, and the int
     * cast truncates the result. Example: with a pair of (1080, 1920), "50%w" gives 1080 * 0.5 =
     * 540, and "33.3%h" gives 1920 * 0.333 = 639.36, stored as 639. With no display, the default
     * is returned and the string is not parsed at all.
     */
    private int transferSize(DisplayData displayData, String displayPercentLayoutInfo, int defaultValue) {
        UIFlowService uiFlowService = ServiceManager.getInstance().getService(UIFlowService.class);
        Display display = uiFlowService.getDisplay(ServiceManager.getInstance().getApplicationContext(),displayData);
        if (display != null) {
            Pair<Integer, Integer> screenPair = SizeUtils.getScreenSizeFromDisplay(display);
            Pair<Float, PercentLayoutInfo.BASEMODE> tmp = getPercentInfo(displayPercentLayoutInfo);
            if (tmp.second == PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH) {
                return (int)(screenPair.first * tmp.first);
            } else {
                return (int)(screenPair.second * tmp.first);
            }
        }
        return defaultValue;
    }

    /**
     * Accepts an optional decimal number, then "%", then an optional "s" and an optional "w" or
     * "h", as in "50%w", "12.5%sh" or ".5%h". Group 1 captures the number part.
     */
    public static Pattern p = Pattern.compile("^(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)%([s]?[wh]?)$");

    private Pair<Float, PercentLayoutInfo.BASEMODE> getPercentInfo(String percent) {
        Pair<Float, PercentLayoutInfo.BASEMODE> PercentInfo
                = new Pair<>(0.0f, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
        Matcher matcher = p.matcher(percent);
        // A non-matching string such as "50" or "50px" throws RuntimeException, which reaches
        // handleEvent's catch.
        if (matcher.matches()) {
            int endIndex = percent.length();
            String retStr1 = matcher.group(1);
            String retStr2 = percent.substring(endIndex - 1);
            float val = 0.0f;
            try {
                // Divides by 100, so "50" becomes 0.5. When the number part is empty, as in "%w",
                // parseFloat throws, the error is ignored and val stays 0.
                val = Float.parseFloat(retStr1) / 100f;
            } catch (Throwable e) {

            }

            // Only the last character picks the base, so "50%sw" and "50%w" are treated alike. A
            // match ending in "%" or "s", such as "50%", throws IllegalArgumentException.
            if (percent.endsWith("w")) {
                PercentInfo = new Pair(val, PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH);
            } else if (percent.endsWith("h")) {
                PercentInfo = new Pair(val, PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT);
            } else {
                throw new IllegalArgumentException("the " + percent + " must be endWith [%|w|h|sw|sh]");
            }
        } else {
            throw new RuntimeException("the value of layout_xxxPercent invalid! ==>" + percent);
        }
        return PercentInfo;
    }
}
