/*
 * Turns booth request parameters into protobuf build requests. generateBoothParams packs caller
 * values into a Bundle and replaces null strings, apart from spaceCode, with empty strings.
 * bundle2BoothBuildReq and getBoothBuildReq read those same Bundle keys back. An absent key
 * becomes an empty string or false, each non-empty string entry of a JSON "ext" value is copied
 * into extInfo, and device details are added. bundle2BoothBuildReq returns an unbuilt BoothBuild
 * builder. getBoothBuildReq instead takes the Bundle and token from a BoothTokenResult, adds
 * polling, scene and sub-module fields, and returns a built AvailableBuildMessage request. All
 * methods are static and share no state.
 */
package com.alipay.soldetec.payresult.impl.booth;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.AvailableBuildMessage;
import com.alipay.android.iot.iotsdk.transport.schema.BoothBuild;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.dragonfly.booth.module.view.BoothTokenResult;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.sdk.APIManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BoothBuilder {
    /**
     * The keys written here are the ones both converters below look up. The purchase result is
     * stored under "appInfo", and activityIds stays one comma-separated string that the converters
     * split. No "ext" or "metaInfo" entry is written, so a request built from this Bundle alone
     * carries no caller ext entries and takes appInfo as its app info.
     */
    public static Bundle generateBoothParams(String spaceCode, String aliPurchaseResult, String ftoken, String barcode,
                                             String tradeNo, String merchantPlanId, String merchantId, String isvPid, boolean sync,
                                             String activityIds, String appid) {
        Bundle params = new Bundle();
        params.putString("spaceCode", spaceCode);
        params.putString("appInfo", null == aliPurchaseResult ? "" : aliPurchaseResult);
        params.putString("ftoken", null == ftoken ? "" : ftoken);
        params.putString("barcode", null == barcode ? "" : barcode);
        params.putString("tradeNo", null == tradeNo ? "" : tradeNo);
        params.putString("merchantPlanId", merchantPlanId == null ? "" : merchantPlanId);
        params.putString("merchantId", merchantId == null ? "" : merchantId);
        params.putString("isvPid", isvPid == null ? "" : isvPid);
        // sync is stored as a real boolean, while every other value is stored as a string.
        params.putBoolean("sync", sync);
        params.putString("appid", appid == null ? "" : appid);
        params.putString("activityIds", activityIds == null ? "" : activityIds);
        return params;
    }

    /**
     * bundle2BoothBuildReq
     * @param params params
     * @return BoothBuild.BoothBuildReq.Builder
     */
    public static BoothBuild.BoothBuildReq.Builder bundle2BoothBuildReq(Bundle params) {
        // A null Bundle yields an empty builder with no device entries. With a Bundle, every
        // scalar field below is set explicitly: to the Bundle value when the key exists, otherwise
        // to an empty string or false.
        BoothBuild.BoothBuildReq.Builder builder = BoothBuild.BoothBuildReq.newBuilder();
        if (params != null) {
            if (params.containsKey("spaceCode")) {
                builder.setSpaceCode(params.getString("spaceCode"));
            } else {
                builder.setSpaceCode("");
            }

            if (params.containsKey("ftoken")) {
                builder.setFtoken(params.getString("ftoken"));
            } else {
                builder.setFtoken("");
            }

            if (params.containsKey("barcode")) {
                builder.setBarcode(params.getString("barcode"));
            } else {
                builder.setBarcode("");
            }

            if (params.containsKey("tradeNo")) {
                builder.setTradeNo(params.getString("tradeNo"));
            } else {
                builder.setTradeNo("");
            }

            if (params.containsKey("appInfo")) {
                builder.setAppInfo(params.getString("appInfo"));
            } else {
                builder.setAppInfo("");
            }

            if (params.containsKey("merchantId")) {
                builder.setMerchantId(params.getString("merchantId"));
            } else {
                builder.setMerchantId("");
            }

            if (params.containsKey("merchantPlanId")) {
                builder.setMerchantPlanId(params.getString("merchantPlanId"));
            } else {
                builder.setMerchantPlanId("");
            }

            if (params.containsKey("isvPid")) {
                builder.setIsvPid(params.getString("isvPid"));
            } else {
                builder.setIsvPid("");
            }

            if (params.containsKey("sync")) {
                // Reading through get and String.valueOf accepts either a stored Boolean or a
                // string. Boolean.TRUE becomes "true" and then true, and "TRUE" also parses as
                // true because parseBoolean ignores case; any other text gives false.
                builder.setSync(Boolean.parseBoolean(String.valueOf(params.get("sync"))));
            } else {
                builder.setSync(false);
            }

            if (params.containsKey("activityIds")) {
                // The comma-separated list becomes repeated activity ids in order: "a1,a2" adds a1
                // then a2. String.split drops trailing empty pieces, so "a1,a2," adds the same
                // two. With the key absent, nothing is added.
                String activityIds = String.valueOf(params.get("activityIds"));
                if (!TextUtils.isEmpty(activityIds)) {
                    String[] splitStr = activityIds.split(",");
                    for (int i = 0; i < splitStr.length; i++) {
                        builder.addActivityIdList(splitStr[i]);
                    }
                }
            }

            if (params.containsKey("appid")) {
                builder.setAppId(String.valueOf(params.get("appid")));
            } else {
                builder.setAppId("");
            }

            if (params.containsKey("ext")) {
                // ext must be a JSON object string. Each key whose value, read as a string, is
                // non-empty is copied into extInfo, so {"k":"v","e":""} adds only k=v. A parse or
                // iteration failure is logged, and the builder is returned without the ext entries
                // not yet copied.
                String ext = params.getString("ext");
                if (!TextUtils.isEmpty(ext)) {
                    try {
                        JSONObject extJson = JSONObject.parseObject(ext);
                        Set<String> extKeySet = extJson.keySet();
                        Iterator<String> iterator = extKeySet.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = extJson.getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                builder.putExtInfo(key, value);
                            }
                        }
                    } catch (Exception e) {
                        BioLog.e("BoothConst", e);
                    }
                }
            }

            //设备信息
            String apdidToken = DeviceInfo.getInstance().getApdidToken();
            // Device entries are written after ext, so a non-empty device value replaces an ext
            // key of the same name (apdidToken or deviceModel). An empty device value leaves any
            // ext value under that key as it was.
            if(!TextUtils.isEmpty(apdidToken)) {
                builder.putExtInfo("apdidToken", apdidToken);
            }
            String model = DeviceInfo.getInstance().getDeviceModel();
            if(!TextUtils.isEmpty(model)) {
                builder.putExtInfo("deviceModel", model);
            }
        }
        // The builder is returned unbuilt so the caller can set further fields before building.
        return builder;
    }

    /**
     *
     * @param boothTokenResult boothTokenResult
     * @param loopIndex loopIndex
     * @param secCodeSubModuleStr secCodeSubModuleStr
     * @param autoActiveSubModuleStr autoActiveSubModuleStr
     * @return AvailableBuildMessage.BoothBuildReq
     */
    public static AvailableBuildMessage.BoothBuildReq getBoothBuildReq(BoothTokenResult boothTokenResult,
                                                                       int loopIndex,
                                                                       List<String> secCodeSubModuleStr,
                                                                       List<String> autoActiveSubModuleStr) {
        // Both the Bundle and the token come from boothTokenResult. With a null result the request
        // is still built, from device data, the fixed ext entries and the sub-module lists alone.
        String boothToken = null;
        Bundle boothParams = null;
        if (boothTokenResult != null) {
            boothParams = boothTokenResult.requestInfo;
        }
        if (boothTokenResult != null) {
            boothToken = boothTokenResult.boothToken;
        }

        AvailableBuildMessage.BoothBuildReq.Builder builder = AvailableBuildMessage.BoothBuildReq.newBuilder();
        if (boothParams != null) {
            // The field mapping matches bundle2BoothBuildReq, but it targets the
            // AvailableBuildMessage builder.
            if (boothParams.containsKey("spaceCode")) {
                builder.setSpaceCode(boothParams.getString("spaceCode"));
            } else {
                builder.setSpaceCode("");
            }

            if (boothParams.containsKey("ftoken")) {
                builder.setFtoken(boothParams.getString("ftoken"));
            } else {
                builder.setFtoken("");
            }

            if (boothParams.containsKey("barcode")) {
                builder.setBarcode(boothParams.getString("barcode"));
            } else {
                builder.setBarcode("");
            }

            if (boothParams.containsKey("tradeNo")) {
                builder.setTradeNo(boothParams.getString("tradeNo"));
            } else {
                builder.setTradeNo("");
            }

            if (boothParams.containsKey("appInfo")) {
                builder.setAppInfo(boothParams.getString("appInfo"));
            } else {
                builder.setAppInfo("");
            }

            if (boothParams.containsKey("merchantId")) {
                builder.setMerchantId(boothParams.getString("merchantId"));
            } else {
                builder.setMerchantId("");
            }

            if (boothParams.containsKey("merchantPlanId")) {
                builder.setMerchantPlanId(boothParams.getString("merchantPlanId"));
            } else {
                builder.setMerchantPlanId("");
            }

            if (boothParams.containsKey("isvPid")) {
                builder.setIsvPid(boothParams.getString("isvPid"));
            } else {
                builder.setIsvPid("");
            }

            if (boothParams.containsKey("sync")) {
                builder.setSync(Boolean.parseBoolean(String.valueOf(boothParams.get("sync"))));
            } else {
                builder.setSync(false);
            }

            // This second write lets metaInfo win over appInfo: with appInfo "A" and metaInfo "M"
            // the request carries "M". Without metaInfo it falls back to appInfo again, or to an
            // empty string.
            if (boothParams.containsKey("metaInfo")) {
                builder.setAppInfo(boothParams.getString("metaInfo"));
            } else {
                builder.setAppInfo(boothParams.containsKey("appInfo") ? boothParams.getString("appInfo") : "");
            }

            if (boothParams.containsKey("activityIds")) {
                String activityIds = String.valueOf(boothParams.get("activityIds"));
                if (!TextUtils.isEmpty(activityIds)) {
                    String[] splitStr = activityIds.split(",");
                    for (int i = 0; i < splitStr.length; i++) {
                        builder.addActivityIdList(splitStr[i]);
                    }
                }
            }

            if (boothParams.containsKey("appid")) {
                builder.setAppId(String.valueOf(boothParams.get("appid")));
            } else {
                builder.setAppId("");
            }

            // Unlike bundle2BoothBuildReq, no apdidToken or deviceModel entries are added after
            // the ext values here.
            if (boothParams.containsKey("ext")) {
                String ext = boothParams.getString("ext");
                if (!TextUtils.isEmpty(ext)) {
                    try {
                        JSONObject extJson = JSONObject.parseObject(ext);
                        Set<String> extKeySet = extJson.keySet();
                        Iterator<String> iterator = extKeySet.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = extJson.getString(key);
                            if (!TextUtils.isEmpty(value)) {
                                builder.putExtInfo(key, value);
                            }
                        }
                    } catch (Exception e) {
                        BioLog.e("BoothConst", e);
                    }
                }
            }
        } else {
            // Without a Bundle, the Bundle-backed fields stay at builder defaults, except tradeNo,
            // which is set to an empty string further down.
            BioLog.i("BoothServiceImpl", "[getBoothBuildReq] params is null");
        }

        // These ext entries go in after the caller's ext values, so they override keys of the same
        // name. queryCount is the decimal loop index (loopIndex 3 gives "3"), and smileVersion is
        // the running app's version name.
        builder.putExtInfo("sceneCode", "offscreen");
        builder.putExtInfo("queryCount", String.valueOf(loopIndex));
        builder.putExtInfo("smileVersion", AppUtils.getInstance().getAppVersionName(
                ServiceManager.getInstance().getApplicationContext()));

        // An empty or missing token leaves the boothToken field unset rather than setting it to an
        // empty string.
        if (!TextUtils.isEmpty(boothToken)) {
            builder.setBoothToken(boothToken);
        }

        builder.setDynamicIdType("security_code");
        // bizTid
        String bizTid = DeviceInfo.getInstance().getBizTid();
        // bizTid and the serial number fall back to empty strings when the device reports none.
        if (!TextUtils.isEmpty(bizTid)) {
            builder.setBizTid(bizTid);
        } else {
            builder.setBizTid("");
        }

        // deviceSn
        String deviceSn = APIManager.getInstance().getDeviceAPI().getDeviceSn();
        if (!TextUtils.isEmpty(deviceSn)) {
            builder.setSn(deviceSn);
        } else {
            builder.setSn("");
        }

        // tradeNo is written again so that it is an empty string even when there is no Bundle.
        // With a Bundle, this repeats the value already written above.
        if (boothParams != null && boothParams.containsKey("tradeNo")) {
            builder.setTradeNo(boothParams.getString("tradeNo"));
        } else {
            builder.setTradeNo("");
        }

        // Sub-module names are appended in list order; a null or empty list adds none.
        if (secCodeSubModuleStr != null && secCodeSubModuleStr.size() > 0) {
            for (int i = 0; i < secCodeSubModuleStr.size(); i++) {
                builder.addSubModules(secCodeSubModuleStr.get(i));
            }
        }

        if (autoActiveSubModuleStr != null && autoActiveSubModuleStr.size() > 0) {
            for (int i = 0; i < autoActiveSubModuleStr.size(); i++) {
                builder.addOffscreenSubModules(autoActiveSubModuleStr.get(i));
            }
        }

        return (AvailableBuildMessage.BoothBuildReq) builder.build();
    }
}
