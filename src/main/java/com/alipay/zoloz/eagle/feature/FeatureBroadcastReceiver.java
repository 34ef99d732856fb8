/*
 * Routes debug-only test broadcasts to the feature manager singleton by their action string. If
 * the app is not debuggable, nothing runs. The two feature-load actions resolve one or more file
 * paths into extInfo and then fall through to a shared tail. That tail adds encryption and version
 * extras and calls loadFeature. Every other action does its own work in its branch and returns:
 * biz info load, the two queries, storing the encrypt and ckey values, device control and report.
 * The only state shared between branches is the FeatureManager instance, its callback and the
 * extInfo map.
 */
package com.alipay.zoloz.eagle.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.eagle.EagleLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 供测试使用
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FeatureBroadcastReceiver extends BroadcastReceiver {
    private final static String TAG = "Feature";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action, including the ones that repeat this check later, is dropped here when the
        // app is not debuggable, so release builds ignore these broadcasts entirely.
        if (!AppInfo.getInstance().isDebuggable()) {
            return;
        }
        String action = intent.getAction();
        EagleLog.d(TAG, "FeatureBroadcastReceiver.onReceive() : action=" + action);
        FeatureManager featureManager = FeatureManager.getInstance();
        // Only the load branches write into this map; the shared tail at the end of the method
        // adds to it before handing it to loadFeature.
        Map<String, Object> extInfo = new HashMap<>(3);
        File externalDir = Environment.getExternalStorageDirectory();

        // Load Feature
        if (TextUtils.equals(action, "com.alipay.zoloz.load.feature")) {
            // 特征
            File featureFile = null;
            String featureFilePath = intent.getStringExtra("featureFile");
            if (!TextUtils.isEmpty(featureFilePath)) {
                featureFile = new File(featureFilePath);
            }
            // The path is resolved in three steps. First comes the "featureFile" extra, used only
            // if that file exists. Next, the "featureFileName" extra is resolved relative to
            // external storage, so "a.json" becomes <external>/a.json. If neither extra is usable,
            // the fixed features.json cache path is used.
            if (featureFile == null || !featureFile.exists()) {
                String featureFileName = intent.getStringExtra("featureFileName");
                if (TextUtils.isEmpty(featureFileName)) {
                    featureFile = new File(externalDir.getAbsolutePath() + "/Android/data/com.alipay.zoloz.smile/cache/features.json");
                } else {
                    featureFile = new File(externalDir, featureFileName);
                }
            }
            boolean exists = featureFile.exists();
            EagleLog.d(TAG, "file=" + featureFile + ", exists=" + exists);
            // A missing file ends the broadcast after logging, so loadFeature is never called with
            // a path that did not exist when checked.
            if (!exists) {
                return;
            }
            extInfo.put("feature_file_path", featureFile.getAbsolutePath());
        } else if (TextUtils.equals(action, "com.alipay.zoloz.load.bizInfo")) {
            // 业务
            if (!AppInfo.getInstance().isDebuggable()) {
                return;
            }
            File featureFile = null;
            String featureFilePath = intent.getStringExtra("featureFile");
            if (!TextUtils.isEmpty(featureFilePath)) {
                featureFile = new File(featureFilePath);
            }
            // Same three-step lookup as the feature branch, but the default file is bizInfo.json.
            if (featureFile == null || !featureFile.exists()) {
                String featureFileName = intent.getStringExtra("featureFileName");
                if (TextUtils.isEmpty(featureFileName)) {
                    featureFile = new File(externalDir.getAbsolutePath() + "/Android/data/com.alipay.zoloz.smile/cache/bizInfo.json");
                } else {
                    featureFile = new File(externalDir, featureFileName);
                }
            }
            boolean exists = featureFile.exists();
            EagleLog.d(TAG, "file=" + featureFile + ", exists=" + exists);
            if (!exists) {
                return;
            }
            extInfo.put("bizInfo_file_path", featureFile.getAbsolutePath());
            // This branch returns right after loading, so the encrypt, ckey and version extras
            // handled at the end of the method are never added for biz info.
            featureManager.loadBizInfos(extInfo, "mock_load_features");
            return;
        } else if (TextUtils.equals(action, "com.alipay.zoloz.query.bizInfo")) {
            if (!AppInfo.getInstance().isDebuggable()) {
                return;
            }
            String testUid = intent.getStringExtra("uid");
            if (TextUtils.isEmpty(testUid)) {
                testUid = "201020086000020180307000000000000001";
            }
            Map<String, Object> data = new HashMap<>(3);
            data.put("zid", testUid);
            // The request code 5 is passed as a bare number, and the uid is sent under the key
            // "zid".
            Map<String, Object> result = featureManager.queryBizInfo(5, data);
            EagleLog.d(TAG, "queryBizInfo(Feature.ACTION_BIZ_LIST) : result=[" + (result == null ? null : TextUtils.join(", ", result.entrySet())) + "]");
            return;
        } else if (TextUtils.equals(action, "com.alipay.zoloz.load.features")) {
            // TEST
            File folder = new File(externalDir, "features");
            // listFiles returns null when the folder does not exist or is not a directory, so that
            // case and an empty folder both end the broadcast.
            File[] files = folder.listFiles();
            EagleLog.d(TAG, "files=" + (files == null ? "null" : TextUtils.join(", ", files)));
            if (files == null || files.length == 0) {
                return;
            }
            // All files in the folder go into a single value, separated by ";". For files a and b
            // the value is "<external>/features/a;<external>/features/b", using each File's
            // toString path.
            extInfo.put("feature_file_path", TextUtils.join(";", files));
        } else if (TextUtils.equals(action, "com.alipay.zoloz.query.features")) {
            // 查询Feature
            String testUid = intent.getStringExtra("uid");
            if (TextUtils.isEmpty(testUid)) {
                testUid = "2088000000000001";
            }
            Map<String, Object> data = new HashMap<>();
            // 1.查询特征数量
            Map<String, Object> result = featureManager.queryFeature(Feature.ACTION_QUERY_COUNT, data);
            EagleLog.d(TAG, "queryFeature(Feature.ACTION_QUERY_COUNT) : result=[" + (result == null ? null : TextUtils.join(", ", result.entrySet())) + "]");
            // 2.查询某个uid的特征
            if (!TextUtils.isEmpty(testUid)) {
                // The same map is reused, so it is cleared first and holds only the uid for the
                // second query.
                data.clear();
                data.put("uid", testUid);
                result = featureManager.queryFeature(Feature.ACTION_QUERY_FACE_ID, data);
                EagleLog.d(TAG, "queryFeature(Feature.ACTION_QUERY_FACE_ID) : result=[" + (result == null ? null : TextUtils.join(", ", result.entrySet())) + "]");
            }
            return;
        } else if (TextUtils.equals(action, "com.alipay.zoloz.change.feature.info")) {
            EagleLog.d(TAG, "processChangeFeatureInfo()...");
            if (context != null) {
                String encryptPath = intent.getStringExtra("feature_encrypt");
                if (!TextUtils.isEmpty(encryptPath)) {
                    // Each value is stored only when its extra is non-empty, so the two settings
                    // can be changed one at a time.
                    FeatureStorage.storeFeatureEncrypt(context, encryptPath);
                }
                String featureCkeyId = intent.getStringExtra("feature_ckey");
                if (!TextUtils.isEmpty(featureCkeyId)) {
                    FeatureStorage.storeFeatureCkey(context, featureCkeyId);
                }
            }
            return;
        } else if (TextUtils.equals(action, "com.alipay.zoloz.device.control")) {
            EagleLog.d(TAG, "processDeviceControl()...");
            // The whole intent is forwarded unchanged; with no callback registered, the action is
            // only logged.
            if (context != null && FeatureManager.getInstance().mCallback != null) {
                FeatureManager.getInstance().mCallback.processDeviceControl(context, intent);
            }
            return;
        } else if (TextUtils.equals(action, "com.alipay.zoloz.report.feature")) {
            // 测试上报Feature
            EagleLog.d(TAG, "processReportFeature()...");
            if (context != null) {
                String zid = intent.getStringExtra("zid");
                JSONObject body = new JSONObject();
                body.put("bizId", "123456");
                // A zid extra selects the per-zid check; without one, the group check is requested
                // instead.
                if (!TextUtils.isEmpty(zid)) {
                    body.put("zid", zid);
                    body.put("deviceCheck", "CLIENT_CLOUD_ZID_CHECK");
                } else {
                    body.put("deviceCheck", "CLIENT_CLOUD_GROUP_CHECK");
                }
                FeatureReportManager.getInstance().notifyGroupCheck(body);
            }
            return;
        } else {
            // Unrecognized actions never reach the shared load tail.
            EagleLog.w(TAG, "unknown action: " + action);
            return;
        }

        // Only the two feature-load branches reach this point, each with a file path already in
        // extInfo.
        String encrypt = intent.getStringExtra("feature_encrypt");
        // A missing encrypt extra is replaced by the constant here. A missing ckey is left out of
        // the map entirely, while the three version keys are always present and default to "".
        extInfo.put("feature_encrypt", TextUtils.isEmpty(encrypt) ? "F.20191024151904" : encrypt);
        String ckey = intent.getStringExtra("feature_ckey");
        if (!TextUtils.isEmpty(ckey)) {
            extInfo.put("feature_ckey", ckey);
        }
        String version = intent.getStringExtra("feature_version");
        extInfo.put("feature_version", TextUtils.isEmpty(version) ? "" : version);
        String behaviorVersion = intent.getStringExtra("feature_behavior_version");
        extInfo.put("feature_behavior_version", TextUtils.isEmpty(behaviorVersion) ? "" : behaviorVersion);
        String riskControlVersion = intent.getStringExtra("feature_risk_control_version");
        extInfo.put("feature_risk_control_version", TextUtils.isEmpty(riskControlVersion) ? "" : riskControlVersion);
        // TEST
        featureManager.loadFeature(extInfo, "mock_load_features");
    }
}
