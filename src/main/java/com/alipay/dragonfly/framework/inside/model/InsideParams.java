/*
 * Carries one request's settings as public, mutable fields that callers fill in directly, most of
 * them with initial values set here. getDisplayData copies the display-related fields into a new
 * DisplayData, and toString renders every instance field into one log line. The class has no
 * validation or synchronization, so values stay exactly as assigned. PayParam, InsidePayParams and
 * ThirdInsideParams build on it.
 */
package com.alipay.dragonfly.framework.inside.model;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class InsideParams {
    public boolean isFace = true;
    public String barToken;
    public String userId;
    /**
     * Default timeouts; this class reads them only in toString and never checks them, so any value
     * a caller sets is kept as it is.
     */
    public int payTimeOut = 30;
    public int resultTimeOut = 5;
    public boolean showLoading = true;
    public boolean doubleDisplays = false;
    public String appId = "";
    public int delayedTime = 500;
    public int mainDataId = 1;
    public int contentDataId = 1;
    public String uuid;
    public String subMsg;
    public String subCode;
    public String channel;
    public String ftoken = "";
    /**
     * Captured once when the instance is created, including instances of subclasses, and never
     * refreshed afterwards by this class.
     */
    public long timestamp = System.currentTimeMillis();
    public String tradeNo = "";
    public String data = null;
    public JSONObject debugData;
    /**
     * Candidate values for type; the field below defaults to 0, which equals TYPE_ENABLE_DF, and
     * nothing here rejects a value outside 0 to 6.
     */
    public static final int TYPE_ENABLE_DF = 0;
    public static final int TYPE_ENABLE_SMILE = 1;
    public static final int TYPE_ENABLE_OPEN_RESULT = 2;
    public static final int TYPE_ENABLE_OFFLINE_RESULT = 3;
    public static final int TYPE_ENABLE_OFFLINE_RESULT_Fail = 4;
    public static final int TYPE_ENABLE_SHOW_LOADING = 5;
    public static final int TYPE_ENABLE_SHOW_DEFAULT = 6;
    public int type = 0;
    public String btnName;
    public String btnAction;
    public boolean isFromPush = false;
    public String pushChannel = "";
    public String bizId;
    public String payTraceId;
    /**
     * The -1 and 0 defaults pass through getDisplayData unchanged; this class gives them no
     * special handling.
     */
    public int displayWidth = -1;
    public int displayHeight = -1;
    public int displayX = 0;
    public int displayY = 0;
    public boolean isFloat = false;
    public boolean enablePreBuildPayResult = false;
    public boolean isKeyForward = false;
    public boolean validateBarCode = true;
    public String dynamicIdType = null;
    public String dynamicId = null;
    public String source = null;
    public boolean isPolling = true;
    public String callFrom = null;
    public boolean online = true;
    public boolean enablePlayVoice = true;
    public boolean enableBackgroundForCountdown = true;
    public String userLogo = "";
    public String account = "";
    public String backgroudLogo = "";
    /**
     * Created empty for each instance, so callers can put entries without a null check.
     * InsidePayParams declares a String with the same name that hides this map rather than
     * replacing it.
     */
    public Map<String, String> extInfo = new HashMap<>();

    /**
     * Builds a fresh DisplayData on every call, so changing the returned object does not alter
     * these fields, and later edits here do not reach an earlier result.
     */
    public DisplayData getDisplayData() {
        DisplayData ret = new DisplayData();
        // 1 = double display, 0 = single display
        ret.displayMode = doubleDisplays ? 1 : 0;
        // Size, position and the float flag are copied as they are, including the -1 width and
        // height defaults.
        ret.displayWidth = displayWidth;
        ret.displayHeight = displayHeight;
        ret.displayX = displayX;
        ret.displayY = displayY;
        ret.isFloat = isFloat;
        return ret;
    }

    /**
     * Every instance field appears, in a fixed order that mostly follows declaration order but
     * puts delayedTime right after barToken. ThirdInsideParams repeats this list in its own
     * toString without calling this one, so field changes belong in both.
     */
    @Override
    public String toString() {
        StringBuilder sb = LogHelper2.newBuilder("InsideParams{isFace=");
        sb.append(isFace);
        sb.append(", barToken='");
        // Each helper call gets the value, the closing quote and the label of the next field, so
        // moving or adding a field also means editing the label in the preceding call.
        LogHelper2.appendSeparated2(sb, barToken, '\'', ", delayedTime=");
        sb.append(delayedTime);
        sb.append(", userId='");
        LogHelper2.appendSeparated2(sb, userId, '\'', ", btnName='");
        LogHelper2.appendSeparated2(sb, btnName, '\'', ", btnAction='");
        LogHelper2.appendSeparated2(sb, btnAction, '\'', ", payTimeOut=");
        sb.append(payTimeOut);
        sb.append(", resultTimeOut=");
        sb.append(resultTimeOut);
        sb.append(", showLoading=");
        sb.append(showLoading);
        sb.append(", doubleDisplays=");
        sb.append(doubleDisplays);
        sb.append(", uuid='");
        LogHelper2.appendSeparated2(sb, uuid, '\'', ", appId='");
        LogHelper2.appendSeparated2(sb, appId, '\'', ", mainDataId=");
        sb.append(mainDataId);
        sb.append(", contentDataId=");
        sb.append(contentDataId);
        sb.append(", subMsg='");
        LogHelper2.appendSeparated2(sb, subMsg, '\'', ", subCode='");
        LogHelper2.appendSeparated2(sb, subCode, '\'', ", channel='");
        LogHelper2.appendSeparated2(sb, channel, '\'', ", ftoken='");
        LogHelper2.appendSeparated2(sb, ftoken, '\'', ", timestamp=");
        sb.append(timestamp);
        sb.append(", tradeNo='");
        LogHelper2.appendSeparated2(sb, tradeNo, '\'', ", data='");
        LogHelper2.appendSeparated2(sb, data, '\'', ", debugData=");
        // debugData, like extInfo at the end, goes through StringBuilder.append(Object), which
        // writes null as the text null and otherwise uses the object's own toString.
        sb.append(debugData);
        sb.append(", type=");
        sb.append(type);
        sb.append(", isFromPush=");
        sb.append(isFromPush);
        sb.append(", pushChannel='");
        LogHelper2.appendSeparated2(sb, pushChannel, '\'', ", bizId='");
        LogHelper2.appendSeparated2(sb, bizId, '\'', ", payTraceId='");
        LogHelper2.appendSeparated2(sb, payTraceId, '\'', ", displayWidth=");
        sb.append(displayWidth);
        sb.append(", displayHeight=");
        sb.append(displayHeight);
        sb.append(", displayX=");
        sb.append(displayX);
        sb.append(", displayY=");
        sb.append(displayY);
        sb.append(", isFloat=");
        sb.append(isFloat);
        sb.append(", enablePreBuildPayResult=");
        sb.append(enablePreBuildPayResult);
        sb.append(", isKeyForward=");
        sb.append(isKeyForward);
        sb.append(", validateBarCode=");
        sb.append(validateBarCode);
        sb.append(", dynamicIdType='");
        LogHelper2.appendSeparated2(sb, dynamicIdType, '\'', ", dynamicId='");
        LogHelper2.appendSeparated2(sb, dynamicId, '\'', ", source='");
        LogHelper2.appendSeparated2(sb, source, '\'', ", isPolling=");
        sb.append(isPolling);
        sb.append(", callFrom='");
        LogHelper2.appendSeparated2(sb, callFrom, '\'', ", online=");
        sb.append(online);
        sb.append(", enablePlayVoice=");
        sb.append(enablePlayVoice);
        sb.append(", enableBackgroundForCountdown=");
        sb.append(enableBackgroundForCountdown);
        sb.append(", userLogo='");
        LogHelper2.appendSeparated2(sb, userLogo, '\'', ", account='");
        LogHelper2.appendSeparated2(sb, account, '\'', ", backgroudLogo='");
        LogHelper2.appendSeparated2(sb, backgroudLogo, '\'', ", extInfo=");
        // This resolves to the Map declared here even when the object is an InsidePayParams,
        // because fields are not overridden. HashMap entry order is not fixed, so the rendered
        // order of entries can vary.
        return sb.append(extInfo).append('}').toString();
    }
}
