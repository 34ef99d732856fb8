/*
 * Turns a launch Bundle into JSON parameters for an authentication result page, and checks such a
 * Bundle for required fields. checkParameterValidity returns an empty string when the Bundle is
 * acceptable, or a Chinese message that names the first missing field. getResultPageParams maps
 * the incoming checkWay onto the page's own checkWay, certificate and code keys. Both methods
 * switch on the same checkWay values, so a new value needs a case in each. getResultPageEnv turns
 * the framework's environment name into the upper-case label the page receives.
 */
package com.alipay.iot.component.guard.verifyid;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Every member is static. TAG and ROCKET_SCHEMA are static fields read on each call, so assigning
 * to either one changes the log tag or the rocketSchema value of every later result.
 */
@MpaasClassInfo(BundleName = "iot-component-guard", ExportJarName = "unknown", Level = "product", Product = ":iot-component-guard")
public class ResultPageParamDataHelper {
    public static String TAG = "ResultPageParamDataHelper";
    /**
     * Copied unchanged into every result map under rocketSchema, whatever the checkWay.
     */
    public static String ROCKET_SCHEMA =
            "engine://platformapi/startapp?appId=YOUR_APP_ID&type=cube";

    /**
     * 根据scheme入参构建认证结果展示页的入参
     *
     * @param params  scheme入参
     * @param id_type 应用appId
     * @param need1v1 是否需要1v1认证
     * @return 认证结果展示页的入参
     */
    public static JSONObject getResultPageParams(Bundle params, String id_type, boolean need1v1) {
        String resultParams = params.getString("resultParams", "");
        BioLog.d(TAG, "origin resultParams：" + resultParams);
        // Every path, the default case included, puts env, appId, need1v1, rocketSchema and
        // originCheckWay. The other keys depend on the case. The method never returns null.
        JSONObject reusltDataMap = new JSONObject();
        //认证方式
        String checkWay = params.getString("checkWay");
        BioLog.d(TAG, "checkWay：" + checkWay);
        // A missing or empty checkWay is treated as quavoRio, so the output then carries checkWay
        // authCode and originCheckWay quavoRio.
        if (TextUtils.isEmpty(checkWay)) {
            checkWay = "quavoRio";
        }
        reusltDataMap.put("env", getResultPageEnv());
        reusltDataMap.put("appId", id_type);
        reusltDataMap.put("need1v1", need1v1);
        reusltDataMap.put("rocketSchema", ROCKET_SCHEMA);
        // checkWay cannot be null here because of the default above, so the String switch cannot
        // throw. An unlisted value falls to default and gets only the common keys.
        switch (checkWay) {
            // Both personCard and card are reported to the page as checkWay idCard. personCard
            // additionally starts certType at IDCARD and may carry a photo.
            case "personCard": // 身份证识别
                reusltDataMap.put("checkWay", "idCard");
                reusltDataMap.put("certName", params.getString("certName"));
                reusltDataMap.put("certNo", params.getString("certNo"));
                reusltDataMap.put("certType", "IDCARD");
                // Quality is copied only when the key is present and its value is non-empty, so an
                // empty string never reaches the page.
                if (params.containsKey("certPhotoQuality")) {
                    String certPhotoQuality = params.getString("certPhotoQuality");
                    if (!TextUtils.isEmpty(certPhotoQuality)) {
                        reusltDataMap.put("certPhotoQuality", certPhotoQuality);
                    }
                }
                if (params.containsKey("certPhotoBase64Str")) {
                    String certPhotoBase64Str = params.getString("certPhotoBase64Str");
                    if (!TextUtils.isEmpty(certPhotoBase64Str)) {
                        reusltDataMap.put("certPhotoBase64Str", certPhotoBase64Str);
                        // certType becomes IMAGE only when a non-empty photo is present and certNo
                        // or certName is empty. For example, a photo plus certNo but no certName
                        // gives IMAGE, while a photo plus both gives IDCARD.
                        if (TextUtils.isEmpty(params.getString("certNo")) ||
                                TextUtils.isEmpty(params.getString("certName"))) {
                            reusltDataMap.put("certType", "IMAGE");
                        }
                    }
                }
                break;
            // Capture is the only case that also sets faceMode.
            case "capture": // 拍照
                reusltDataMap.put("checkWay", "capture");
                reusltDataMap.put("faceMode", "capture");
                break;
            case "card": // 身份证号+姓名
                // card and qrCode put code 1000 and error puts 1001. personCard, capture, quavoRio
                // and quavoRio1V1 put no code key at all.
                reusltDataMap.put("code", 1000);
                reusltDataMap.put("checkWay", "idCard");
                reusltDataMap.put("certName", params.getString("certName"));
                reusltDataMap.put("certNo", params.getString("certNo"));
                break;
            case "quavoRio":
                reusltDataMap.put("checkWay", "authCode");
                break;
            case "qrCode":
                reusltDataMap.put("code", 1000);
                reusltDataMap.put("checkWay", "qrCode");
                // The Bundle's qrCode value is passed on under the key healthCode.
                reusltDataMap.put("healthCode", params.getString("qrCode"));
                break;
            case "error":
                reusltDataMap.put("code", 1001);
                reusltDataMap.put("checkWay", "error");
                break;
            case "quavoRio1V1":
                reusltDataMap.put("checkWay", "quavoRio1V1");
                // vid wins as soon as the key exists, even with an empty value. The certificate
                // fields are then ignored and certType is VID.
                if (params.containsKey("vid")) {//通过vid走个1v1认证
                    reusltDataMap.put("outFaceId", params.getString("vid"));
                    reusltDataMap.put("certType", "VID");
                } else {//通过证件照走1v1认证
                    // Without a certNo or certPhotoBase64Str key nothing cert-related is copied;
                    // a photo alone yields certType IMAGE.
                    if (params.containsKey("certNo") || params.containsKey("certPhotoBase64Str")) {
                        // certName and certNo are copied even when only the photo key triggered
                        // this branch, so they may be null.
                        reusltDataMap.put("certName", params.getString("certName"));
                        reusltDataMap.put("certNo", params.getString("certNo"));
                        reusltDataMap.put("certType", "IDCARD");
                        if (params.containsKey("certPhotoQuality")) {
                            String certPhotoQuality = params.getString("certPhotoQuality");
                            if (!TextUtils.isEmpty(certPhotoQuality)) {
                                reusltDataMap.put("certPhotoQuality", certPhotoQuality);
                            }
                        }
                        if (params.containsKey("certPhotoBase64Str")) {
                            String certPhotoBase64Str = params.getString("certPhotoBase64Str");
                            if (!TextUtils.isEmpty(certPhotoBase64Str)) {
                                reusltDataMap.put("certPhotoBase64Str", certPhotoBase64Str);
                                // Same rule as personCard: a non-empty photo with a missing number
                                // or name turns IDCARD into IMAGE.
                                if (TextUtils.isEmpty(params.getString("certNo")) ||
                                        TextUtils.isEmpty(params.getString("certName"))) {
                                    reusltDataMap.put("certType", "IMAGE");
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Records the value after the quavoRio default, not the raw input.
        reusltDataMap.put("originCheckWay", checkWay);
        BioLog.d(TAG, "transform resultParams：" + reusltDataMap.toJSONString());
        return reusltDataMap;
    }

    /**
     * A null or empty name gives PROD. Matching is case-sensitive, so dev, test and pre map to
     * DEV, TEST and PRE, while online, or anything else such as Dev or staging, gives PROD.
     */
    private static String getResultPageEnv() {
        String env = ServiceManager.getInstance().getEnv().name;
        if (TextUtils.isEmpty(env)) {
            return "PROD";
        } else {
            switch (env) {
                case "dev":
                    return "DEV";
                case "test":
                    return "TEST";
                case "pre":
                    return "PRE";
                case "online":
                    return "PROD";
                default:
                    return "PROD";
            }
        }
    }

    /**
     * The caller tells success by the empty string. Any other return value is the message to show
     * for the first failed check.
     */
    public static String checkParameterValidity(Bundle data, int curWorkingMode) {
        if (data == null) {
            return "入参为空，请重新检查";
        }
        //动作
        String action = data.getString("action", "");

        // A non-empty action skips every checkWay check and accepts the Bundle as it is.
        if (!TextUtils.isEmpty(action)) {
            return "";
        }

        //认证方式
        String checkWay = data.getString("checkWay");
        // A missing checkWay is an error here, while getResultPageParams quietly defaults it to
        // quavoRio.
        if (checkWay == null || checkWay.isEmpty()) {
            return "缺少必填参数：checkWay";
        }

        /*
         * 基础必填参数
         * 刷脸：无
         * 二维码：qrCode
         * 刷脸1:1：certPhotoBase64Str或vid或certNo+certName
         * 证件：certNo，certName
         * 身份证识别：certPhotoBase64Str或certNo+certName
         */
        switch (checkWay) {
            // A non-empty photo alone passes. Without one, certNo is checked before certName, so a
            // Bundle lacking both reports certNo.
            case "personCard":
                String certPhotoBase64Str = data.getString("certPhotoBase64Str");
                if (TextUtils.isEmpty(certPhotoBase64Str)) {
                    String certNo = data.getString("certNo");
                    if (TextUtils.isEmpty(certNo)) {
                        return "缺少必填参数：certNo";
                    }
                    String certName = data.getString("certName");
                    if (TextUtils.isEmpty(certName)) {
                        return "缺少必填参数：certName";
                    }
                }
                break;
            case "qrCode":
                String qrCode = data.getString("qrCode");
                if (TextUtils.isEmpty(qrCode)) {
                    return "缺少必填参数：qrCode";
                }
                break;
            // card has no photo alternative: both certNo and certName must be non-empty, with
            // certNo reported first.
            case "card":
                String certNo = data.getString("certNo");
                if (TextUtils.isEmpty(certNo)) {
                    return "缺少必填参数：certNo";
                }
                String certName = data.getString("certName");
                if (TextUtils.isEmpty(certName)) {
                    return "缺少必填参数：certName";
                }
                break;
            // quavoRio and error need nothing beyond checkWay itself.
            case "quavoRio":
                break;
            case "error":
                break;
            // Accepted in order: a non-empty photo, then a non-empty vid, then certName plus
            // certNo. Here vid counts only when its value is non-empty, whereas
            // getResultPageParams reacts to the vid key alone.
            case "quavoRio1V1":
                if (!TextUtils.isEmpty(data.getString("certPhotoBase64Str"))) {
                    break;
                }
                if (!TextUtils.isEmpty(data.getString("vid"))) {
                    break;
                }
                // Reached only when neither photo nor vid is given. One missing name or number is
                // enough to fail, with a single combined message.
                if (TextUtils.isEmpty(data.getString("certName")) || TextUtils.isEmpty(data.getString("certNo"))) {
                    return "缺少必填参数：vid或certNo或certName";
                }
            default:
                break;
        }

        return "";
    }

}
