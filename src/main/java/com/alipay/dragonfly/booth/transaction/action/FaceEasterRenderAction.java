/*
 * Validates a booth token and renders face-code easter-egg content for one transaction. call reads
 * the callback, token, trace id and optional soldetec strings from the param map, picks a display
 * mode, and consumes the token. BoothConfig then selects one of two paths. One path parses
 * ContentData, taken from local memory or fetched by RPC, and checks the first module's decoded
 * data for failure fields. The other path parses a BoothContentBean into a ContentModule and also
 * starts offscreen rendering. On success both paths reach showEaster, which either returns the
 * content to the callback in query mode or posts a view on the main looper; the "BoothController"
 * transaction is removed when call ends.
 */
package com.alipay.dragonfly.booth.transaction.action;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.BoothConst;
import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.booth.module.bean.BoothContentBean;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.facecode.BigFaceCodeEasterView;
import com.alipay.bizoperation.framework.booth.module.facecode.FaceCodeEasterView;
import com.alipay.bizoperation.framework.booth.module.facecode.OffscreenFaceCodeEasterView;
import com.alipay.bizoperation.framework.booth.module.facecode.bean.FaceCodeEasterBean;
import com.alipay.bizoperation.framework.replays.EventCommonExt;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.soldetec.payresult.impl.booth.BoothEntry;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalMemory;
import com.alipay.dragonfly.booth.manager.BoothRpcManager;
import com.alipay.dragonfly.booth.transaction.module.BoothTokenManager;
import com.alipay.dragonfly.booth.transaction.module.TransResponse;
import com.alipay.dragonfly.booth.transaction.module.TransSubscriber;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 人脸蛋渲染
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceEasterRenderAction extends BaseAction {

    /**
     * Only the context is kept here. The transaction ID goes to BaseAction, and the inherited
     * mTransactionID is what this class later checks and removes under "BoothController".
     */
    public FaceEasterRenderAction(Context context, Map<String, Object> param,
                                  TransSubscriber<TransResponse> subscriber, String transactionID) {
        super(transactionID);
        mContext = context;
    }

    /**
     * Runs synchronously on the caller's thread, including any RPC below. Success, validation
     * errors and view events all reach the caller through boothCallback, never through the
     * returned TransResponse.
     */
    @Override
    public TransResponse call(Map<String, Object> param) {
        // All keys are read as plain casts, so each value must already have the cast type. A
        // missing key yields null, which the TextUtils checks below treat as empty.
        final BoothCallback boothCallback = (BoothCallback) param.get("callback");
        String boothToken = (String) param.get("token");
        String boothTraceId = (String) param.get("soldeTecTraceId");
        String soldetecParams=(String) param.get("soldetecParams");
        String soldetecExtraParams=(String) param.get("soldetecExtraParams");

        /*
         * 1. 取Booth内容
         * 2. 检查Module字段
         */
        EventCommonExt eventCommonExt = new EventCommonExt.Builder().setParam1(boothTraceId).setParam2(boothToken).build();
        // The trace id and token are stored in SPM's event context before any report in this
        // action is sent.
        SpmReportUtils.setEventCommonExt(eventCommonExt);
        /*
         * ext：扩展字段json，用于构造FaceCodeEasterBean
         */
        FaceCodeEasterBean faceCodeEasterBean  = new FaceCodeEasterBean();
        // If ext is absent, empty or fails to parse, the default bean is kept. The assignment
        // happens only after the constructor succeeds, so faceCodeEasterBean is never null after
        // this block.
        if(param!=null && param.containsKey("ext")){
            try{
                String ext = (String)param.get("ext");
                if(!TextUtils.isEmpty(ext)){
                    faceCodeEasterBean = new FaceCodeEasterBean(ext);
                }
            }catch(Throwable throwable){
                BioLog.e(TAG, throwable);
            }
        }

        // The display mode defaults to 0. In big mode it comes from the bean's displayData and
        // stays 0 when that is absent. Otherwise it comes from SmileIdentifyManager, and only when
        // that service is registered.
        int displayMode = 0;
        if(faceCodeEasterBean.isBigMode()){
            if(faceCodeEasterBean.displayData!=null){
                displayMode = faceCodeEasterBean.displayData.displayMode;
            }
        }else{
            SmileIdentifyManager smileIdentifyManager = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
            if (smileIdentifyManager != null) {
                displayMode = smileIdentifyManager.getDisplayMode();
            }
        }
        // Tokens are single-use. An unknown token ends with Q70104. A known token is removed at
        // once, so a second call with the same token fails at this check.
        if (!BoothTokenManager.getInstance().contain(boothToken)) {

            String errorCode = "Q70104";
            String errorMsg = "token消费异常（Q70104）";
            boothCallback.onError(errorCode, errorMsg, null);
            SpmReportUtils.boothValidate(false, errorCode, errorMsg);
        } else {

            BoothTokenManager.getInstance().remove(boothToken);
            // The flag selects the path. When true, ContentData is rendered after a failure-field
            // check. When false, a BoothContentBean is parsed and offscreen rendering also starts.
            if (BoothConfig.getInstance().getCloseOffscreenBooth()) {

                // The entry is removed from local memory and may be null. An empty string then
                // fetches the default content by RPC, which is parsed like local content.
                BoothEntry boothEntry = BoothLocalMemory.getInstance().popUtilTimeout(boothToken);
                // The string starts empty rather than null, so TextUtils.isEmpty covers both a
                // missing entry and an entry with empty content.
                String contentDataStr = "";
                if (boothEntry != null) {

                    contentDataStr = boothEntry.boothContent;
                }
                if (TextUtils.isEmpty(contentDataStr)) {

                    // 开始获取默认数据
                    SpmReportUtils.queryDefaultAdsStart("SmileEaster");
                    // The RPC result is used directly, so call waits for it. Its start and end are
                    // both reported to SPM under "SmileEaster".
                    BoothResult boothResult = BoothRpcManager.getInstance().getBoothContent(boothToken, "smileScanEaster");
                    SpmReportUtils.queryDefaultAdsEnd("SmileEaster", boothResult);

                    contentDataStr = boothResult.content;
                }
                ContentData contentData = null;
                ContentModule contentModule = null;
                if (!TextUtils.isEmpty(contentDataStr)) {
                    try {
                        // Only the first module is used. A parse failure or an empty module list
                        // leaves contentData or contentModule null, and isValidataContent then
                        // reports Q70101.
                        contentData = JSON.parseObject(contentDataStr, ContentData.class);
                        if (contentData != null && contentData.contentModuleList != null && contentData.contentModuleList.size() > 0) {
                            contentModule = contentData.contentModuleList.get(0);
                        }
                    } catch (Exception e) {

                        BioLog.e(TAG, e);
                    }
                }

                // Returns true only when both objects parsed from the content string are non-null.
                if (isValidataContent(contentDataStr, boothCallback, contentData, contentModule, boothToken)) {

                    // soldetec values are added only when the string is non-empty and extraInfo
                    // already exists; this code never creates the map.
                    if (!TextUtils.isEmpty(soldetecParams) && contentData.extraInfo != null) {

                        contentData.extraInfo.put("soldetecParams", soldetecParams);
                    }

                    if (!TextUtils.isEmpty(soldetecExtraParams) && contentData.extraInfo != null) {

                        contentData.extraInfo.put("soldetecExtraParams", soldetecExtraParams);
                    }

                    // Failed contents are reported as an event before the module check. A
                    // non-empty failContentList is therefore sent even when rendering goes ahead.
                    sendEastEggEvent(boothCallback, contentData);

                    // isContainError returns true only after it has already sent an error to the
                    // callback, so nothing more is sent here in that case.
                    if (!isContainError(boothCallback, contentModule)) {
                        // hasData is false, so in query mode the original content string is
                        // returned unchanged.
                        showEaster(false, boothCallback, faceCodeEasterBean, displayMode, boothEntry, contentData, contentModule, contentDataStr, param);
                    }
                }
            } else {

                // This path also takes the entry's leftTime. Without an entry,
                // BoothConst.BOOTH_LEFT_TIME bounds the offscreen wait.
                BoothEntry boothEntry = BoothLocalMemory.getInstance().popUtilTimeout(boothToken);
                String contentStr = null;
                long leftTime = BoothConst.BOOTH_LEFT_TIME;
                if (boothEntry != null) {

                    contentStr = boothEntry.boothContent;
                    leftTime = boothEntry.leftTime;
                }

                // Offscreen handling starts before the main content is validated, so it runs even
                // when the content below turns out empty or invalid.
                handleOffscreenData(boothToken, leftTime);

                // isValidateData fills contentModule in place with timeout, url and data.
                // contentData stays a new ContentData, and its extraInfo is written only if the
                // constructor leaves it non-null.
                ContentData contentData = new ContentData();
                ContentModule contentModule = new ContentModule();
                // A null bean is passed in. isValidateData parses into its own parameter, so the
                // parsed bean is not visible here.
                if (isValidateData(boothCallback, contentStr, null, contentModule)) {

                    if (!TextUtils.isEmpty(soldetecParams) && contentData.extraInfo != null) {

                        contentData.extraInfo.put("soldetecParams", soldetecParams);
                    }

                    if (!TextUtils.isEmpty(soldetecExtraParams) && contentData.extraInfo != null) {

                        contentData.extraInfo.put("soldetecExtraParams", soldetecExtraParams);
                    }

                    // hasData is true with a null string. In query mode, showEaster serializes
                    // contentModule itself.
                    showEaster(true, boothCallback, faceCodeEasterBean, displayMode, boothEntry, contentData, contentModule, null, param);
                }
            }
        }

        // 移除事务
        com.alipay.zoloz.common.utils.ThreadUtils.removeTransaction(mTransactionID, "BoothController");
        // By this point the transaction has been removed. The showEaster check has already run
        // synchronously, and the views posted to the main looper do not check it again.
        return new TransResponse();
    }

    /**
     * If the transaction has already been removed, this method only logs: nothing is rendered and
     * the callback gets no response.
     */
    private void showEaster(Boolean hasData, BoothCallback boothCallback, FaceCodeEasterBean faceCodeEasterBean, int displayMode, BoothEntry boothEntry, ContentData contentData, ContentModule contentModule, String contentDataStr, Map<String, Object> param) {

        if (!com.alipay.zoloz.common.utils.ThreadUtils.hasTransaction(mTransactionID, "BoothController", false)) {
            BioLog.e(TAG, "Transaction is removed...");
        } else {
            // An "option" of "queryBoothData" returns the content through onResponse instead of
            // showing a view. Any other value, or no value, renders.
            String debugMode = param.containsKey("option") ? (String) param.get("option") : "";
            if (TextUtils.equals(debugMode, "queryBoothData")) {
                // When hasData is true, the single module is wrapped as the only entry of
                // contentModuleList and the whole ContentData is serialized. Any earlier list is
                // replaced.
                if (hasData) {
                    try {
                        List<ContentModule> contentModuleList = new ArrayList<ContentModule>();
                        contentModuleList.add(contentModule);
                        if (contentData == null) {
                            contentData = new ContentData();
                        }
                        contentData.contentModuleList = contentModuleList;
                        contentDataStr = JSONObject.toJSONString(contentData);
                    } catch (Exception e) {

                        BioLog.e(TAG, e);
                    }
                }
                // The string can only be null here if serialization threw on the hasData path, or
                // if a caller passed null with hasData false.
                if (contentDataStr == null) {
                    String errorCode = "Q70101";
                    String errorMsg = "展位内容格式异常" + "(" + errorCode + ")";
                    boothCallback.onError(errorCode, errorMsg, null);
                    SpmReportUtils.boothValidate(false, errorCode, errorMsg);
                } else {
                    // Example: content "{...}" yields code 1000, subCode Q30000, and ext set to
                    // the JSON text {"boothData":"{...}"}. The content is nested as a string
                    // inside ext.
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("subCode", "Q30000");
                    resultMap.put("subMsg", "调用成功");
                    resultMap.put("code", 1000);
                    Map map = new HashMap<>();
                    map.put("boothData", contentDataStr);
                    resultMap.put("ext", JSONObject.toJSONString(map));
                    boothCallback.onResponse(resultMap);
                }
            } else {

                // pushVersion is copied from the local entry. It is empty when there was no entry,
                // for example when the content came from the RPC.
                contentData.pushVersion = boothEntry != null ? boothEntry.pushVersion: "";
                showEasterView(displayMode, boothCallback, contentData, contentModule, faceCodeEasterBean);
            }

        }

    }

    /**
     * Reports Q70101 and returns false in two cases: an empty string, or when either parsed object
     * is null. The two cases use different messages. The same callback receives onError in both
     * cases.
     */
    private boolean isValidataContent(String contentDataStr, BoothCallback boothCallback, ContentData contentData, ContentModule contentModule, String boothToken) {

        boolean result = false;
        String errorMsg;
        String errorCode;
        if (TextUtils.isEmpty(contentDataStr)) {
            errorCode = "Q70101";
            errorMsg = "展位内容为空" + "(" + errorCode + ")";
            SpmReportUtils.boothValidate(false, errorCode, errorMsg);
            boothCallback.onError(errorCode, errorMsg, null);
            return result;
        }

        // Logs the whole content string at info level before the parse result is checked.
        BioLog.i(TAG, "contentDataStr:" + contentDataStr);
        if (contentData == null || contentModule == null) {

            errorCode = "Q70101";
            errorMsg = "展位内容格式异常" + "(" + errorCode + ")";
            boothCallback.onError(errorCode, errorMsg, null);
            SpmReportUtils.boothValidate(false, errorCode, errorMsg);
        } else {

            result = true;
        }

        return result;
    }

    /**
     * Returns true whenever the content parses and has a non-null modules list, even an empty one.
     * Fail modules are reported as an event but do not stop processing. Every module writes into
     * the same contentModule, so later modules overwrite earlier values. Example: display times
     * "3" then "abc" leave timeout at -1.
     */
    private boolean isValidateData(BoothCallback boothCallback, String contentDataStr, BoothContentBean boothContentBean, ContentModule contentModule) {

        boolean result;
        String errorMsg;
        String errorCode;
        if (TextUtils.isEmpty(contentDataStr)) {

            errorCode = "Q70101";
            errorMsg = "展位内容为空" + "(" + errorCode + ")";
            SpmReportUtils.boothValidate(false, errorCode, errorMsg);
            boothCallback.onError(errorCode, errorMsg, null);
            result = false;
        } else {

            try {
                // A parse failure is logged at info level and leaves the bean null, which is
                // reported as Q70101 just below.
                boothContentBean = BoothUtils.getInstance().getObject(contentDataStr, BoothContentBean.class);
            } catch (Throwable throwable) {
                BioLog.i(TAG, "throwable:" + throwable);
            }

            if (boothContentBean == null) {

                errorCode = "Q70101";
                errorMsg = "展位内容格式异常" + "(" + errorCode + ")";
                boothCallback.onError(errorCode, errorMsg, null);
                SpmReportUtils.boothValidate(false, errorCode, errorMsg);
                result = false;
            } else {

                // Fail modules become an onEvent map with subCode Q70120 and status
                // TINYAPP_CONFIG_FAIL. Their JSON goes in subMessage, or a fixed message when it
                // serializes empty.
                if (boothContentBean != null && boothContentBean.getFailModules() != null && boothContentBean.getFailModules().size() > 0) {
                    BioLog.i(TAG, "not have ads");

                    try {

                        String dataStr = BoothUtils.getInstance().toJSONString(boothContentBean.getFailModules());
                        String errorCodeFail = "Q70120";
                        String statusFail = "TINYAPP_CONFIG_FAIL";
                        if (!TextUtils.isEmpty(dataStr)) {

                            errorMsg = dataStr;
                        } else {

                            errorMsg = "数据格式异常";
                        }
                        Map errorMap = new HashMap<String, String>();
                        errorMap.put("subMessage", errorMsg);
                        errorMap.put("subCode", errorCodeFail);
                        errorMap.put("status", statusFail);
                        boothCallback.onEvent(errorMap);
                        SpmReportUtils.boothValidate(false, errorCodeFail, statusFail + dataStr);
                    } catch (Exception e) {

                        BioLog.e(TAG, e);
                        SpmReportUtils.boothValidate(false, "Q70120", "TINYAPP_CONFIG_FAIL Exception:" + e);
                    }
                }

                // An empty modules list still returns true and leaves contentModule at its
                // defaults.
                if (boothContentBean != null && boothContentBean.getModules() != null) {

                    for (int index = 0; index < boothContentBean.getModules().size(); index ++) {

                        try {
                            // A null or non-numeric displayTime throws and sets timeout to -1.
                            // Example: "5" gives 5, "" gives -1.
                            contentModule.timeout = Integer.parseInt(boothContentBean.getModules().get(index).getDisplayTime());
                        } catch (Throwable throwable) {
                            contentModule.timeout = -1;
                        }

                        String dataStr = boothContentBean.getModules().get(index).getData();
                        if (!TextUtils.isEmpty(dataStr)) {

                            // Only data that parses to a non-empty JSON object is kept. Its url is
                            // copied out, and the raw data string goes through BoothUtils.base64
                            // into contentModule.data.
                            JSONObject jsonObject = BoothUtils.getInstance().getJson(dataStr);
                            if (jsonObject != null && jsonObject.size() > 0) {

                                if (jsonObject.containsKey("url")) {

                                    contentModule.url = jsonObject.getString("url");
                                }

                                contentModule.data = BoothUtils.getInstance().base64(boothContentBean.getModules().get(index).getData());
                            }
                        }
                    }

                    result = true;
                } else {

                    errorCode = "Q70101";
                    errorMsg = "展位内容为空" + "(" + errorCode + ")";
                    SpmReportUtils.boothValidate(false, errorCode, errorMsg);
                    boothCallback.onError(errorCode, errorMsg, null);
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Sends the same event shape as isValidateData, built from contentData.failContentList.
     * Serialization or callback exceptions are logged and reported to SPM, never thrown.
     */
    private void sendEastEggEvent(BoothCallback boothCallback, ContentData contentData) {

        try{
            List<Object> failContentList = contentData.failContentList;
            if (failContentList != null && failContentList.size() > 0) {
                String dataStr = JSON.toJSONString(failContentList);
                String errorMsg;

                if(!TextUtils.isEmpty(dataStr)){
                    errorMsg = dataStr;
                }else{
                    errorMsg = "数据格式异常";
                }
                String errorCode = "Q70120";
                String status = "TINYAPP_CONFIG_FAIL";
                Map errorMap = new HashMap<String, String>();
                errorMap.put("subMessage", errorMsg);
                errorMap.put("subCode", errorCode);
                errorMap.put("status", status);
                boothCallback.onEvent(errorMap);
                SpmReportUtils.boothValidate(false, errorCode, status + dataStr);
            }
        }catch (Exception e){

            BioLog.e(TAG, e);
            SpmReportUtils.boothValidate(false, "Q70120", "TINYAPP_CONFIG_FAIL Exception:" + e);
        }
    }

    /**
     * Returns false only when the decoded data is a JSON object with neither failReasonCode nor
     * failReason. Example: {"failReasonCode":"X1"} sends onError("X1", null) and returns true.
     * Every true result has already sent onError.
     */
    private boolean isContainError(BoothCallback boothCallback, ContentModule contentModule) {

        boolean result = true;
        String errorMsg;
        String errorCode;
        String failReason = null;
        String failReasonCode = null;

        // contentModule.data is expected to be URL-safe Base64. Empty data or a decode failure
        // gives null, which is reported as Q70109.
        String dataDec = decodeModuleData(contentModule.data);

        if (TextUtils.isEmpty(dataDec)) {

            errorCode = "Q70109";
            errorMsg = "展位内容为空" + "(" + errorCode + ")";
            SpmReportUtils.boothValidate(false, errorCode, errorMsg);
            boothCallback.onError(errorCode, errorMsg, null);
        } else {

            try {
                // Data that decodes but is not a JSON object, either null or a parse exception, is
                // reported as Q70111.
                JSONObject jsonObject = JSONObject.parseObject(dataDec);
                if (jsonObject == null) {

                    errorCode = "Q70111";
                    errorMsg = "展位内容格式异常" + "(" + errorCode + ")";
                    SpmReportUtils.boothValidate(false, errorCode, errorMsg);
                    boothCallback.onError(errorCode, errorMsg, null);
                } else if (jsonObject.containsKey("failReasonCode") || jsonObject.containsKey("failReason")) {

                    if (jsonObject.containsKey("failReasonCode")) {
                        failReasonCode = jsonObject.getString("failReasonCode");
                    }

                    if (jsonObject.containsKey("failReason")) {
                        failReason = jsonObject.getString("failReason");
                    }

                    SpmReportUtils.boothValidate(false, failReasonCode, failReason);
                    boothCallback.onError(failReasonCode, failReason, null);
                } else {

                    result = false;
                }
            } catch (Throwable throwable) {

                BioLog.e(TAG, throwable);
                errorCode = "Q70111";
                errorMsg = "展位内容格式异常" + "(" + errorCode + ")";
                SpmReportUtils.boothValidate(false, errorCode, errorMsg);
                boothCallback.onError(errorCode, errorMsg, null);
            }
        }

        return result;
    }

    /**
     * Posts to the main looper. There it builds an IBoothCallback that translates view events into
     * BoothCallback calls. It shows BigFaceCodeEasterView in big mode and FaceCodeEasterView
     * otherwise.
     */
    private void showEasterView(final int displayMode, final BoothCallback boothCallback, final ContentData finalContentData, final ContentModule finalContentModule, final FaceCodeEasterBean faceCodeEasterBean) {

        ThreadUtils.runMainLooper(new Runnable() {

            @Override
            public void run() {

                // Mapping: a view error becomes Q30117 with the view's message under "reason".
                // Event 0 is a success only when closeEnableOnEvent is set. Event 3 is ignored.
                // Event 1001 forwards the bundle as strings. Event 1002 builds a full response.
                IBoothCallback eventCallback = new IBoothCallback() {

                    @Override
                    public void onError(int errorCode, String errorMessage, Bundle bundle) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("reason", errorMessage);
                        boothCallback.onError("Q30117", "彩蛋渲染失败(Q30117)", map);
                        SpmReportUtils.boothCreateFail("Q30117", "彩蛋渲染失败(Q30117)", errorMessage);
                    }

                    @Override
                    public void onEvent(int eventId, Bundle bundle) {

                        // A null bundle is replaced with an empty one, so the containsKey calls in
                        // the 1002 branch never see null.
                        if (bundle == null){
                            bundle = new Bundle();
                        }

                        if (eventId == 0) {

                            // With this flag off, event 0 sends nothing to the callback, and
                            // success is expected through event 1002 instead.
                            if (BoothConfig.getInstance().closeEnableOnEvent()) {

                                // 兼容onEvent传参的渲染回调
                                SpmReportUtils.reportRespose("smileEggbox", "Q30000", "调用成功");
                                Map<String, Object> resultMap = new HashMap<>();
                                resultMap.put("subCode", "Q30000");
                                resultMap.put("subMsg","调用成功");
                                boothCallback.onResponse(resultMap);
                            }
                        } else if (eventId == 3) {
                        } else if (eventId == 1001) {

                            // 兼容onEvent传参的渲染回调
                            if (bundle != null) {
                                // Every non-null bundle value is turned into text with
                                // String.valueOf, and null values are dropped. Example:
                                // {"k":5,"n":null} becomes {"k":"5"}.
                                Map<String, String> filterResultMap = new HashMap<>();
                                Set<String> eventKeySet = bundle.keySet();
                                for (String eventKey : eventKeySet) {
                                    Object eventValueOb = bundle.get(eventKey);
                                    if (eventValueOb != null) {
                                        filterResultMap.put(eventKey, String.valueOf(eventValueOb));
                                    }
                                }
                                boothCallback.onEvent(filterResultMap);
                            }
                        } else if (eventId == 1002) {
                            try {
                                SpmReportUtils.reportRespose("smileEggbox", "Q30000", "调用成功");
                                Map<String, Object> resultMap = new HashMap<>();

                                // code, subCode and subMsg are moved out of the bundle so ext
                                // holds only the remaining keys. Example: {code:1000, foo:"x"}
                                // gives code 1000, the default Q30000 and message, and ext
                                // {"foo":"x"}.
                                if (bundle.containsKey("code")) {

                                    // Bundle.getInt returns 0 when the stored value is not an int.
                                    resultMap.put("code", bundle.getInt("code"));
                                    bundle.remove("code");
                                }

                                if (bundle.containsKey("subCode")) {

                                    resultMap.put("subCode", bundle.getString("subCode"));
                                    bundle.remove("subCode");
                                } else {

                                    resultMap.put("subCode", "Q30000");
                                }

                                if (bundle.containsKey("subMsg")) {

                                    resultMap.put("subMsg", bundle.getString("subMsg"));
                                    bundle.remove("subMsg");
                                } else {

                                    resultMap.put("subMsg", "调用成功");
                                }

                                if (bundle != null) {
                                    JSONObject jsonObject = Converter.bundle2Json(bundle);
                                    resultMap.put("ext", jsonObject.toJSONString());
                                }

                                boothCallback.onResponse(resultMap);
                            } catch (Exception e) {

                                BioLog.e(TAG, e);
                            }
                        }
                    }

                    @Override
                    public IBinder asBinder() {
                        // No Binder backs this callback; it is passed straight to the view
                        // constructor below.
                        return null;
                    }
                };

                (faceCodeEasterBean != null && faceCodeEasterBean.isBigMode()
                        ? new BigFaceCodeEasterView(mContext, displayMode, finalContentData, finalContentModule, faceCodeEasterBean, eventCallback)
                        : new FaceCodeEasterView(mContext, displayMode, finalContentData, finalContentModule, faceCodeEasterBean, eventCallback)).show();
            }
        });
    }

    /**
     * Returns null for empty input or an invalid URL-safe Base64 string; the decode exception is
     * logged. The bytes become text with the platform default charset.
     */
    protected String decodeModuleData(String dataEncry) {

        String dataDec = null;

        if (!TextUtils.isEmpty(dataEncry)) {

            BioLog.i(TAG, "dataDecdata=" + dataEncry);
            try {
                byte[] dataByte = Base64.decode(dataEncry, Base64.URL_SAFE);
                if (dataByte != null) {

                    BioLog.i(TAG, "dataDec=" + dataByte.length);
                } else {

                    BioLog.i(TAG, "dataDec=null");
                }

                dataDec = new String(dataByte);
            } catch (Exception e) {

                BioLog.e(TAG, e);
            }
        }

        return dataDec;
    }

    /**
     * Every easter view is constructed with this context, including those posted later from the
     * offscreen loop.
     */
    private Context mContext;

    /**
     * Pops this token's offscreen entry. If the content is ready, it is handled at once on the
     * calling thread. Otherwise a background thread polls every 500 ms until content appears or
     * more than leftTime ms have passed. Example: with leftTime 3000 it gives up after about eight
     * checks.
     */
    private void handleOffscreenData(final String boothToken, final long leftTime) {

        BoothEntry boothEntry = BoothLocalMemory.getInstance().popOffscreen(boothToken);
        if (boothEntry == null || TextUtils.isEmpty(boothEntry.offscreenBoothContent)) {

            BioLog.i(TAG, "[handleOffscreenData] not have offscreenContent");
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the timeout.
            final long startTime = SystemClock.elapsedRealtime();
            ThreadUtils.execute(new Runnable() {

                @Override
                public void run() {
                    while (true) {

                        // Each poll pops the entry again. An entry with empty content keeps the
                        // loop going until the timeout.
                        BoothEntry boothEntry = BoothLocalMemory.getInstance().popOffscreen(boothToken);
                        if (boothEntry != null && !TextUtils.isEmpty(boothEntry.offscreenBoothContent)) {

                            String offscreenBoothContent = boothEntry.offscreenBoothContent;
                            handleOffscreen(offscreenBoothContent);
                            break;
                        }
                        long nowTime = SystemClock.elapsedRealtime();
                        long diff = nowTime - startTime;
                        BioLog.i(TAG, "[handleOffscreenData] diff=" + diff + ",leftTime=" + leftTime);
                        if (diff > leftTime) {

                            BioLog.e(TAG, "[handleOffscreenData] offscreen rpc timeout");
                            break;
                        }
                        try {
                            // An interrupt is logged and the loop continues; only content or the
                            // timeout ends it.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            BioLog.e(TAG, e);
                        }
                    }
                }
            }, "Offscreen_Render_Loop");
        } else {

            String offscreenBoothContent = boothEntry.offscreenBoothContent;
            handleOffscreen(offscreenBoothContent);
        }
    }

    /**
     * Errors on this path go only to SPM reports; there is no booth callback. A view is posted for
     * each module, with its own contentModule and contentData.
     */
    private void handleOffscreen(String offscreenBoothContent) {

        BoothContentBean boothContentBean = null;
        try {
            boothContentBean = JSON.parseObject(offscreenBoothContent, BoothContentBean.class);
        } catch (Throwable throwable) {
            BioLog.e(TAG, "throwable:" + throwable);
        }

        // An unparsable offscreen string ends here with only a log entry and no SPM report.
        if (boothContentBean == null) {
            return;
        }

        // Fail modules go only to an SPM report tagged OFFSCREEN_TINYAPP_CONFIG_FAIL. Valid
        // modules are still rendered after it.
        if (boothContentBean != null && boothContentBean.getFailModules() != null && boothContentBean.getFailModules().size() > 0) {
            String dataStr;
            try {
                dataStr = BoothUtils.getInstance().toJSONString(boothContentBean.getFailModules());
            } catch (Exception e) {
                dataStr = "exception:" + e;
            }
            BioLog.i(TAG, "[handleOffscreenData] not have  offScreenContent" + dataStr);
            SpmReportUtils.boothValidate(false, "Q70120", "OFFSCREEN_TINYAPP_CONFIG_FAIL " + dataStr);
        }

        if (boothContentBean != null && boothContentBean.getModules() != null) {

            for (int index = 0; index < boothContentBean.getModules().size(); ++ index) {

                // Each module gets its own objects, because each one is captured by a separate
                // posted view.
                final ContentData contentData = new ContentData();
                final ContentModule contentModule = new ContentModule();
                try {
                    // A null module makes this parse throw, which is caught as -1. The module is
                    // then skipped by the null check below.
                    contentModule.timeout = Integer.parseInt(boothContentBean.getModules().get(index).getDisplayTime());
                } catch (Throwable throwable) {
                    contentModule.timeout = -1;
                }

                if (boothContentBean.getModules().get(index) == null) {
                    continue;
                }

                String dataStr = boothContentBean.getModules().get(index).getData();
                if (!TextUtils.isEmpty(dataStr)) {

                    try {
                        // Unlike isValidateData, the url is read from any JSON object here, and a
                        // parse failure only skips the url.
                        JSONObject json = JSON.parseObject(dataStr);
                        if (json != null && json.containsKey("url")) {
                            contentModule.url = json.getString("url");
                            BioLog.i(TAG, "[handleOffscreenData] contentModule.url:" + contentModule.url);
                        }
                    } catch (Throwable throwable) {
                        BioLog.e(TAG, throwable);
                    }
                }
                // data is set for every non-null module, whether or not it parsed as JSON.
                contentModule.data = BoothUtils.getInstance().base64(boothContentBean.getModules().get(index).getData());
                // 离屏数据的pushVersion固定为2.0
                contentData.pushVersion = "2.0";

                // Each offscreen view gets a bean whose displayData is marked offscreen. The
                // display mode is looked up again for every module.
                FaceCodeEasterBean faceCodeEasterBean  = new FaceCodeEasterBean();
                DisplayData displayData = new DisplayData();
                displayData.offscreen = true;
                faceCodeEasterBean.displayData = displayData;
                int displayMode = 0;
                SmileIdentifyManager smileIdentifyManager = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
                if (smileIdentifyManager != null) {
                    displayMode = smileIdentifyManager.getDisplayMode();
                }
                // The callback is null, so offscreen views report nothing back to the booth
                // caller.
                showOffscreenEasterView(displayMode, null, contentData, contentModule, faceCodeEasterBean);
            }
        } else {

            SpmReportUtils.boothValidate(false, "Q70101", "离屏展位内容为空(Q70101)");
        }
    }

    /**
     * Runs on the main looper, so the count check and increment for successive posts do not
     * interleave. If the count is already above one, the view is dropped and Q70115 is reported.
     * Otherwise the view is shown and the count rises, so from here it can reach at most 2.
     */
    private void showOffscreenEasterView(final int displayMode, final BoothCallback boothCallback, final ContentData finalContentData, final ContentModule finalContentModule, final FaceCodeEasterBean faceCodeEasterBean) {
        ThreadUtils.runMainLooper(new Runnable() {

            @Override
            public void run() {

                if (BoothUtils.getInstance().getOffscreenEasterViewCount() > 1) {

                    int count = BoothUtils.getInstance().getOffscreenEasterViewCount();
                    BioLog.i(TAG, "[offscreenEasterViewCount] count" + count);
                    SpmReportUtils.boothValidate(true, "Q70115", "离屏彩蛋个数异常(Q70115)");
                    return;
                }

                // The view gets null for its event callback, so its events are not passed on
                // anywhere.
                OffscreenFaceCodeEasterView offscreenFaceCodeEasterView = new OffscreenFaceCodeEasterView(mContext, displayMode, finalContentData, finalContentModule, faceCodeEasterBean, null);
                offscreenFaceCodeEasterView.show();

                // 刷新计数
                BoothUtils.getInstance().addOffscreenEasterView();
            }
        });

    }
}
