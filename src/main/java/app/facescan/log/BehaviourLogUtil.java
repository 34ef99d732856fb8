/*
 * Builds the string map for a face-scan behaviour log from merchant info, device and camera
 * identifiers, the pay amount, the group search outcome and per-candidate comparison scores. It
 * also builds a face token string, reads a group id from a parameter map, and submits a
 * local-verify sequence log. buildBehaviourLog delegates to buildBehaviourLogFull with a null
 * bizId and null envParams. Nested structures (deviceInfo, searchResult, searchItems) are stored
 * as JSON text, so every value the map holds is a String. The class keeps no state of its own; it
 * reads shared singletons such as UiConfig.instance, BizLocalConfig.instance, the merchant info
 * and FeatureStorage.
 */
package app.facescan.log;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.UiConfig;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.api.ZIMMetaInfo;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.eagle.feature.FaceSDKInfoWrapper;
import com.alipay.zoloz.eagle.feature.FeatureStorage;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFeatureLibInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown",Product = "业务组件", Level = "product", BundleName = "iot-component-scanfaceui")
public class BehaviourLogUtil {
    private static final String TAG = "BehaviourLogUtil";

    /**
     * Passes a null bizId, so bizid falls back to the remote log id, and null envParams, so no
     * extra keys are merged over the result.
     */
    public static Map<String, String> buildBehaviourLog(Context context, boolean localVerify,
                                                        String ftoken, String offlineBarcode, @Nullable GroupResult groupResult, String extras) {
        return buildBehaviourLogFull(context, localVerify, ftoken, null, offlineBarcode, groupResult, null, extras);
    }

    /**
     * 构造行为日志参数
     *
     * @param context        上下文环境
     * @param bizId          为空时使用远程日志 id
     * @param offlineBarcode 非空时写入 searchResult
     * @param groupResult    为 null 时 searchStatus 上报 2
     * @param envParams      其中值非空的项写入结果
     * @param extras         非空时作为 extras 上报
     * @return mapParams
     */
    public static Map<String, String> buildBehaviourLogFull(Context context, boolean
            localVerify, String ftoken, String bizId, String offlineBarcode, @Nullable GroupResult groupResult, @Nullable Map<String, String> envParams,
                                                            String extras) {
        // Later puts overwrite earlier ones with the same key, so the order of the steps below
        // decides which value is reported.
        HashMap<String, String> mapParams = new HashMap<>(8);
        // bizId
        mapParams.put("bizid", TextUtils.isEmpty(bizId) ? AlipayLoggerFactory.getRemoteLogId() : bizId);
        // pid uses the ISV pid and falls back to the partner id when the ISV pid is null or empty.
        String isvPid = SmileMetaInfoHelper.getMerchantInfo().getIsvPid();
        mapParams.put("pid", TextUtils.isEmpty(isvPid) ? SmileMetaInfoHelper.getMerchantInfo().getPartnerId() : isvPid);
        mapParams.put("orgId", SmileMetaInfoHelper.getMerchantInfo().getMerchantId());
        mapParams.put("merchantPayPid", SmileMetaInfoHelper.getMerchantInfo().getMerchantPayPid());
        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        String faceMode = quavoRioProviderService.getFaceMode();
        mapParams.put("facemode", faceMode);
        HashMap<String, String> deviceInfoMap = new HashMap<>(4);
        deviceInfoMap.put("deviceSN", DeviceInfo.getInstance().getSn());
        deviceInfoMap.put("deviceNum", SmileMetaInfoHelper.getMerchantInfo().getDeviceNum());
        // Camera params are read for index 1; a null serial number is replaced by the text "null",
        // so cameraSN always carries a string.
        String cameraSN = CameraInterface.getInstance().getCameraParams(1).cameraSN;
        if (cameraSN == null) {
            cameraSN = "null";
        }
        deviceInfoMap.put("cameraSN", cameraSN);
        deviceInfoMap.put("biztid", DeviceInfo.getInstance().getBizTid());
        deviceInfoMap.put("apdidToken", DeviceInfo.getInstance().getApdidToken());
        // deviceInfo is stored as the JSON text of the five device fields, not as a nested map.
        mapParams.put("deviceInfo", new JSONObject(deviceInfoMap).toString());

        // Stored under the key "payMount" as written, with the float turned to text; for example
        // 12.5f becomes "12.5".
        float payAmount = UiConfig.instance.payAmount;
        mapParams.put("payMount", payAmount + "");

        // A non-null groupResult produces a full searchResult plus a searchItems key. A null
        // groupResult takes the else branch, which writes a reduced searchResult with status 2 and
        // no searchItems key.
        if (groupResult != null) {
            int retValue;
            FeatureVerifyResult verifyResult = groupResult.featureVerifyResult;
            if (verifyResult != null) {
                retValue = verifyResult.retValue;// 底层返回的结果
            } else {
                // 没有比对结果时按活体结果取默认值
                if (groupResult.livenessResult == 0) {
                    // With no verify result, a liveness result of 0 gives -1000, which the switch
                    // below reports as -1000. Any other liveness value gives 100, which is
                    // reported unchanged.
                    retValue = -1000;
                } else {
                    retValue = 100;
                }
            }
            //构造SearchResult部分
            HashMap<String, Object> searchResultMap = new HashMap<>(10);
            String groupId = FeatureStorage.getGroupId();
            searchResultMap.put("groupId", groupId);
            if (SmileMetaInfoHelper.getMerchantInfo() != null) {
                searchResultMap.put("logicGroupId", SmileMetaInfoHelper.getMerchantInfo().getLogicGroupId());
            }
            // 底层返回值映射为上报的 searchStatus
            int searchStatus;
            // Maps the raw return value to the reported status. 0 becomes 101 for local
            // verification and 0 otherwise; 1, 2 and 3 pass through; 5 becomes 4; 100 stays 100.
            // Anything else, including 4 and -1000, becomes -1000. For example, retValue 5 is
            // reported as searchStatus 4.
            switch (retValue) {
                case 0:
                    if (localVerify) {
                        searchStatus = 101;
                    } else {
                        searchStatus = 0;
                    }
                    break;
                case 1:
                    searchStatus = 1;
                    break;
                case 2:
                    searchStatus = 2;
                    break;
                case 3:
                    searchStatus = 3;
                    break;
                case 5:
                    searchStatus = 4;
                    break;
                case 100:
                    searchStatus = 100;
                    break;
                default:
                    searchStatus = -1000;
                    break;
            }
            searchResultMap.put("searchStatus", searchStatus);
            // The search end time is concatenated into text.
            searchResultMap.put("searchTime", groupResult.featureSearchEndTime + "");
            // If the version map has no feature_version entry, the concatenation below stores the
            // text "null" rather than dropping the key.
            Map<String, String> versionInfo = FeatureStorage.getFeatureVersion(context);
            String groupVersion = versionInfo.get("feature_version");
            searchResultMap.put("groupVersion", groupVersion + "");

            // groupSize stays 0 when there is no library info, and the same size is reported for
            // each of the three bio types.
            int groupSize = 0;
            PelsafenFeatureLibInfo featureLibInfo = groupResult.featureLibInfo;
            if (featureLibInfo != null) {
                groupSize = featureLibInfo.libSize;
            }

            List<HashMap<String, Object>> groupInfoList = new ArrayList<>(3);

            // Builds one groupInfo entry each for BIO_2D, BIO_3D and BIO_IR. featureVersion is
            // omitted from all three when the SDK info is null.
            FaceSDKInfo sdkInfo = FaceSDKInfoWrapper.getInstance().getSDKInfo();
            HashMap<String, Object> group2DMap = new HashMap<>(3);
            group2DMap.put("bioType", "BIO_2D");
            group2DMap.put("groupSize", groupSize);
            if (sdkInfo != null) {
                group2DMap.put("featureVersion", sdkInfo.working2DModelVersion);
            }
            groupInfoList.add(group2DMap);
            HashMap<String, Object> group3DMap = new HashMap<>(3);
            group3DMap.put("bioType", "BIO_3D");
            group3DMap.put("groupSize", groupSize);
            if (sdkInfo != null) {
                group3DMap.put("featureVersion", sdkInfo.working3DModelVersion);
            }
            groupInfoList.add(group3DMap);
            HashMap<String, Object> groupIrMap = new HashMap<>(3);
            groupIrMap.put("bioType", "BIO_IR");
            groupIrMap.put("groupSize", groupSize);
            if (sdkInfo != null) {
                groupIrMap.put("featureVersion", sdkInfo.modelIRVersion);
            }
            groupInfoList.add(groupIrMap);
            searchResultMap.put("groupInfo", groupInfoList);

            searchResultMap.put("ftoken", ftoken);
            // offlineBarcode is added only when it is non-empty.
            if (!TextUtils.isEmpty(offlineBarcode)) {
                searchResultMap.put("offlineBarcode", offlineBarcode);
            }
            mapParams.put("searchResult", new JSONObject(searchResultMap).toString());

            //构造SearchItems部分
            String strSearchItems = "";

            verifyResult = groupResult.featureVerifyResult;
            if (verifyResult != null) {
                if (verifyResult.listVerifyInfo != null && verifyResult.listVerifyInfo.size() > 0) {
                    int search_size = verifyResult.listVerifyInfo.size();
                    List<HashMap<String, Object>> listSearchItems = new ArrayList<>(search_size);
                    // One search item is built per candidate, in list order.
                    for (int index = 0; index < search_size; index++) {
                        HashMap<String, Object> searchIndexMap = new HashMap<>(6);
                        FeatureVerifyResult.FeatureVerifyInfo verifyInfo = (FeatureVerifyResult.FeatureVerifyInfo) verifyResult.listVerifyInfo.get(index);
                        searchIndexMap.put("faceId", verifyInfo.faceID);// 人脸id 信息
                        // zid falls back to an empty string when extraInfo is null or has no zid
                        // key.
                        searchIndexMap.put("zid", (verifyInfo.extraInfo != null && verifyInfo.extraInfo.containsKey("zid")) ? (String) verifyInfo.extraInfo.get("zid") : "");
                        // isDuplicate is added only when present and non-null, written as its
                        // String.valueOf text; for example Boolean true becomes "true".
                        if (verifyInfo.extraInfo != null && verifyInfo.extraInfo.containsKey("isDuplicate")) {
                            Object isDuplicate = verifyInfo.extraInfo.get("isDuplicate");
                            if (isDuplicate != null) {
                                searchIndexMap.put("isDuplicate", String.valueOf(isDuplicate));
                            }
                        }
                        searchIndexMap.put("uid", verifyInfo.uid);
                        // isRisk is always empty, and securitylevel is the security level
                        // concatenated into text.
                        searchIndexMap.put("isRisk", "");
                        searchIndexMap.put("securitylevel", verifyInfo.securityLevel + "");

                        // Six comparison entries (2D, 3D, IR, iris, HS, PO) are added per
                        // candidate, each with its score and an empty feature string. The list
                        // simply grows past its initial capacity of 4.
                        List<HashMap<String, Object>> compareInfoList = new ArrayList<>(4);
                        HashMap<String, Object> compare_map = new HashMap<>(3);
                        compare_map.put("bioType", "BIO_2D");
                        compare_map.put("compScore", verifyInfo.compScore);
                        compare_map.put("feature", "");
                        compareInfoList.add(compare_map);
                        compare_map = new HashMap<>(3);
                        compare_map.put("bioType", "BIO_3D");
                        compare_map.put("compScore", verifyInfo.compScore3D);
                        compare_map.put("feature", "");
                        compareInfoList.add(compare_map);
                        compare_map = new HashMap<>(3);
                        compare_map.put("bioType", "BIO_IR");
                        compare_map.put("compScore", verifyInfo.compScoreIr);
                        compare_map.put("feature", "");
                        compareInfoList.add(compare_map);
                        compare_map = new HashMap<>(3);
                        compare_map.put("bioType", "BIO_IRIS");
                        compare_map.put("compScore", verifyInfo.compScoreIris);
                        compare_map.put("feature", "");
                        compareInfoList.add(compare_map);
                        compare_map = new HashMap<>(3);
                        compare_map.put("bioType", "BIO_HS");
                        compare_map.put("compScore", verifyInfo.compScoreHs);
                        compare_map.put("feature", "");
                        compareInfoList.add(compare_map);
                        compare_map = new HashMap<>(3);
                        compare_map.put("bioType", "BIO_PO");
                        compare_map.put("compScore", verifyInfo.compScorePo);
                        compare_map.put("feature", "");
                        compareInfoList.add(compare_map);

                        searchIndexMap.put("compareInfo", compareInfoList);
                        BioLog.d(TAG, "verify item index: " + index + " face id: " + verifyInfo.faceID);
                        listSearchItems.add(searchIndexMap);
                    }
                    BioLog.d(TAG, "verify size: " + verifyResult.listVerifyInfo.size());
                    // The candidate list is serialized to a JSON array string.
                    strSearchItems = new JSONArray(listSearchItems).toString();
                }
            }

            mapParams.put("searchItems", strSearchItems);
        } else {
            // The reduced searchResult carries only groupId, logicGroupId, a fixed status,
            // groupVersion and ftoken. It has no searchTime, groupInfo or offlineBarcode.
            HashMap<String, Object> searchResultMap = new HashMap<>(1);
            String groupId = FeatureStorage.getGroupId();
            searchResultMap.put("groupId", groupId);
            if (SmileMetaInfoHelper.getMerchantInfo() != null) {
                searchResultMap.put("logicGroupId", SmileMetaInfoHelper.getMerchantInfo().getLogicGroupId());
            }
            searchResultMap.put("searchStatus", 2);
            Map<String, String> versionInfo = FeatureStorage.getFeatureVersion(context);
            String groupVersion = versionInfo.get("feature_version");
            searchResultMap.put("groupVersion", groupVersion + "");
            searchResultMap.put("ftoken", ftoken);
            mapParams.put("searchResult", new JSONObject(searchResultMap).toString());
        }
        mapParams.put("appVersion", ZIMMetaInfo.getInstance().getAppVersion());
        // extras is first taken from the solutionExt entry of the local verify data. The value
        // stored can be null when that entry is missing.
        if (null != groupResult) {
            LocalVerifyData verifyData = groupResult.localVerifyData;
            if (null != verifyData) {
                Map<String, String> extPair = verifyData.extParams;
                if (null != extPair) {
                    String solutionExt = extPair.get("solutionExt");
                    BioLog.i(TAG, "solutionExt==:" + solutionExt);
                    mapParams.put("extras", solutionExt);
                }
            }
        }
        // A non-empty extras argument replaces the solutionExt value written just above.
        if (!TextUtils.isEmpty(extras)) {
            mapParams.put("extras", extras);
        }
        mapParams.put("uiMode", BizLocalConfig.instance.getUiMode());

        // Non-empty envParams values are written last, so they override any earlier key, including
        // bizid or extras. Null or empty values are skipped and cannot erase an existing entry.
        if (envParams != null) {
            Set<String> keySet = envParams.keySet();
            for (String key : keySet) {
                String value = envParams.get(key);
                if (!TextUtils.isEmpty(value))
                    mapParams.put(key, value);
            }
        }

        // 只在测试环境打印
        if (AppInfo.getInstance().isDebuggable()) {
            // The full map is printed only when the app is debuggable.
            BioLog.d(TAG, "behaviourLog: " + com.alibaba.fastjson.JSON.toJSONString(mapParams));
        }
        return mapParams;
    }

    /**
     * Starts from FACE_<bizTid>_<time>. When the new format is enabled and code is longer than 2
     * characters, the last two characters of code (subCode) are used. The token gains the first 4
     * characters of the MD5 of bizTid + time + subCode + time, followed by subCode. For example,
     * with code "123456" and time 1000, subCode is "56" and the result is FACE_<bizTid>_1000_<md5
     * prefix>_56. A code of exactly 2 characters keeps the base form.
     */
    public static String generateFToken(long currentTime, String code) {
        String bizTid = DeviceInfo.getInstance().getBizTid();
        String ftokenTime = String.valueOf(currentTime);
        String ftoken = String.format("%s_%s_%s", "FACE", bizTid, ftokenTime);
        // The config defaults to TRUE when unset, so the longer format is used unless it is turned
        // off.
        boolean ftokenEncrypt = (Boolean) BizConfig.getInstance().getConfig("business", "enableFaceFtokenNewFormat", Boolean.TRUE);
        if (ftokenEncrypt && !TextUtils.isEmpty(code) && code.length() > 2) {
            String subCode = code.substring(code.length() - 2);
            String encryptContent = String.format("%s%s%s", bizTid, ftokenTime, subCode);
            encryptContent = encryptContent + ftokenTime;
            String encodeMD5 = MD5Util.getMD5String(encryptContent);
            // The suffix is appended only when the MD5 string has more than 4 characters;
            // otherwise the base token is returned.
            if (!TextUtils.isEmpty(encodeMD5) && encodeMD5.length() > 4) {
                ftoken = String.format("%s_%s_%s", ftoken, encodeMD5.substring(0, 4), subCode);
            }

            // Logs the hashed content alongside the token.
            BioLog.d("BehaviourLogUtil", "encrypt content:" + encryptContent + " fToken:" + ftoken + " encodeMD5:" + encodeMD5);
        }

        return ftoken;
    }

    /**
     * Prefers the "groupID" key over "groupId" and returns "" when neither exists. A present key
     * mapped to null returns null, and params must be non-null.
     */
    public static String getGroupId(Map params) {
        String groupId = "";
        if (params.containsKey("groupID")) {
            groupId = (String) params.get("groupID");
        } else if (params.containsKey("groupId")) {
            groupId = (String) params.get("groupId");
        }
        return groupId;
    }

    /**
     * Maps retValue 0 to resultCode 1005, 1 to 1007, 3 to 1008 and anything else to 1006. The
     * candidate list is added as JSON under scores when it is non-null.
     */
    public static void logLocalVerify(FeatureVerifyResult featureVerifyResult) {
        Map<String, String> params = new HashMap();
        if (featureVerifyResult != null) {
            if (featureVerifyResult.retValue == 0) {
                params.put("resultCode", "1005");
            } else if (featureVerifyResult.retValue == 1) {
                params.put("resultCode", "1007");
            } else if (featureVerifyResult.retValue == 3) {
                params.put("resultCode", "1008");
            } else {
                params.put("resultCode", "1006");
            }
            List<FeatureVerifyResult.FeatureVerifyInfo> scores = featureVerifyResult.listVerifyInfo;
            if (scores != null) {
                params.put("scores", com.alibaba.fastjson.JSON.toJSONString(scores));
            }
        }
        // The stored group id is added only when non-empty.
        String groupId = FeatureStorage.getGroupId();
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        // Nothing is submitted when the result is null and there is no group id, since params
        // stays empty.
        if (!params.isEmpty()) {
            AlipayLoggerFactory.getSequenceLogger().add("localVerify").params(params).submit();
        }
    }
}
