/*
 * Checks in order whether an install can proceed: boot models loaded (-8 if not), soft security
 * risk (-11), group features loaded (the FeatureManager event code) and auth token validation
 * (-9), with 1000 meaning all passed. start and checkTask share the handler, callback, attempts
 * and maxCount fields of the single static instance, so start must run first to set them. A pass
 * calls the callback with result true and retValue 0. Running out of attempts calls it with result
 * false, retValue 1 and the last code, and also posts a "failedInstall" behavior.
 */
package app.calling;

import android.os.Handler;
import android.text.TextUtils;

import app.control.BizAuthManager;
import app.control.SoftSecurityManager;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.feature.FeatureListInfo;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.smile2pay.feature.FeatureResult;
import com.alipay.zoloz.smile2pay.feature.IFeatureCallback;
import com.alipay.zoloz.smile2pay.feature.ParcelFeatureInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Polls install readiness once per second until all checks pass or attempts reach maxCount, then
 * reports once and drops its handler and callback.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class InstallMonitor {
    private static final String TAG = "InstallMonitor";
    /**
     * The one shared instance; a second call to start replaces the handler and callback that the
     * running checkTask reads.
     */
    public static InstallMonitor instance = new InstallMonitor();

    public IFeatureCallback callback;
    public Handler handler;
    public int maxCount = 30;
    /**
     * Counts the checks run in the current loop and is reset to 0 by start.
     */
    public int attempts = 0;

    public void start(Handler handler, ParcelFeatureInfo parcelFeatureInfo, IFeatureCallback callback) {
        // 去掉之前任务
        if (this.handler != null) {
            // Cancels a pending check on the previous handler so only one polling loop runs.
            this.handler.removeCallbacks(checkTask);
        }

        // The fields are set before anything is posted, so the first run of checkTask already sees
        // the new handler, callback and a fresh attempt budget.
        this.handler = handler;
        this.callback = callback;
        attempts = 0;

        FeatureListInfo featureListInfo = null;
        if (parcelFeatureInfo != null) {
            // Without a parcel, extInfo stays null and the default of 30 attempts applies.
            featureListInfo = FeatureManager.getInstance().readFeatureList(parcelFeatureInfo);
        }

        // 获取安装允许的最大时间
        Map extInfo = featureListInfo != null ? featureListInfo.extInfo : null;
        // The default is 30 attempts, about 30 seconds at one check per second. installMaxTime is
        // used only when it is an Integer. A value of 0 or less ends after the first check.
        int value = 30;
        if (extInfo != null && extInfo.containsKey("installMaxTime")) {
            Object objTime = extInfo.get("installMaxTime");
            // A value of another type, such as a Long 60, is ignored and leaves the default of 30.
            if (objTime != null && objTime instanceof Integer) {
                value = ((Integer) objTime).intValue();
            }
        }
        // Must be set before the post below, because checkTask compares attempts with it on its
        // first run.
        maxCount = value;

        // 开始检测
        BioLog.d(TAG, "max count:" + maxCount);
        if (this.handler != null) {
            // With a null handler no check runs and the callback is never called.
            this.handler.post(checkTask);
        }
    }

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // 1000 表示检查通过
            int code = 1000;

            // The service is looked up again on every run, so a model load that finishes between
            // checks is seen on the next one.
            QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            if (!quavoRioProviderService.allBootModelsLoaded()) {
                BioLog.d(TAG, "Model loading");
                code = -8;
            }

            // This stage is reached only when the feature is enabled and models are loaded.
            // Because the outer test already needs enableSs, the risk string alone decides the
            // result.
            if (SoftSecurityManager.getInstance().enableSs && code == 1000) {
                SoftSecurityManager securityManager = SoftSecurityManager.getInstance();
                boolean isRisk;
                if (!securityManager.enableSs) {
                    isRisk = false;
                } else {
                    // Any other value counts as a risk, including null, since TextUtils.equals
                    // returns false for all three comparisons.
                    isRisk = !TextUtils.equals(securityManager.securityRisk, "NO_RISK")
                            && !TextUtils.equals(securityManager.securityRisk, "ROLLBACK_SAFETY")
                            && !TextUtils.equals(securityManager.securityRisk, "WHITE_LIST");
                    BioLog.d("SoftSecurityManager", "getFeatueSecurityRisk:mServerSafeSecurity =" + securityManager.securityRisk + ";isRisk = " + isRisk);
                }
                if (isRisk) {
                    code = -11;
                    BioLog.d(TAG, "security risk");
                }
            }

            //base features loading completed
            if (code == 1000) {
                // The stage runs only after the earlier ones pass, so a model or security failure
                // hides the group state.
                if (!FeatureManager.getInstance().checkGroupLoaded()) {
                    // If the event code is itself 1000 the stage counts as passed.
                    code = FeatureManager.getInstance().getEventCode();
                    BioLog.d(TAG, "Group loading");
                }
            }

            if (code == 1000) {
                // Runs last, so code -9 is reported only when everything else has passed.
                BizAuthManager authManager = BizAuthManager.instance;
                // A present token whose state is "__INVALID__" in any case is treated as still
                // validating.
                if (!TextUtils.isEmpty(authManager.authTicket) && "__INVALID__".equalsIgnoreCase(authManager.authStatus)) {
                    BioLog.d(TAG, "AuthToken validating");
                    code = -9;
                }
            }

            // Counted after every check. With maxCount 30, the 30th failing check ends the loop.
            // With maxCount 0, the first check ends it, since 1 >= 0.
            attempts++;
            BioLog.d(TAG, "processCheckedResult:" + code);
            // The loop continues only while the code is not 1000 and fewer than maxCount checks
            // have run.
            if (!(code == 1000 || attempts >= maxCount)) {
                // repeat check
                if (handler != null) {
                    // Removing first keeps at most one pending check on the handler.
                    handler.removeCallbacks(checkTask);
                    handler.postDelayed(checkTask, 1000);
                }
            } else {
                // success
                if (code == 1000) {
                    // The callback sees result true with a FeatureResult whose retValue is 0.
                    notifyResult(callback, new FeatureResult(0, null, ""), true);
                } else {
                    if (attempts >= maxCount) {
                        FeatureResult fr = new FeatureResult();
                        fr.retValue = 1;
                        // The caller can read the last failing code, for example -8 while models
                        // were still loading.
                        fr.extInfo.put("code", code);
                        notifyResult(callback, fr, false);
                        BioLog.d(TAG, "logFailedBehavior()...code：" + code);
                        // 异常上报behavior
                        String resultCode;
                        // Codes other than -8 and -9, including -11 and group event codes, are
                        // reported as a feature error.
                        switch (code) {
                            case -9:
                                resultCode = ZcodeConstants.ZCODE_AUTHTOKEN_VALIDATING_ERROR;
                                break;
                            case -8:
                                resultCode = ZcodeConstants.ZCODE_MODEL_LOADING_ERROR;
                                break;
                            default:
                                resultCode = ZcodeConstants.ZCODE_FEATURE_ERROR;
                                break;
                        }
                        String resultMessage = ZcodeConstants.getMessage(resultCode);
                        int mCount = maxCount;

                        ServiceManager serviceManager = ServiceManager.getInstance();
                        if (serviceManager != null) {
                            MonitorLogService monitorService = (MonitorLogService) serviceManager.getService(MonitorLogService.class);
                            if (monitorService != null) {
                                Map<String, String> args = new HashMap<>(16);
                                args.put("resultCode", resultCode);
                                args.put("resultMessage", resultMessage);
                                args.put("maxCount", String.valueOf(mCount));
                                MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
                                if (merchantInfo != null) {
                                    // The ISV pid is preferred when it is non-empty; otherwise the
                                    // partner id is sent.
                                    args.put("pid", TextUtils.isEmpty(merchantInfo.getIsvPid()) ? merchantInfo.getPartnerId() : merchantInfo.getIsvPid());
                                    args.put("orgId", merchantInfo.getMerchantId());
                                }

                                // Sent only when both ServiceManager and MonitorLogService are
                                // available. The callback has already been told of the failure in
                                // either case.
                                monitorService.behavior("failedInstall", args);
                            }
                        }
                    }
                }
                // 处理完毕, 销毁资源
                handler = null;
                // With handler null, a later stray run of checkTask cannot re-post itself, and its
                // result would go to a null callback, which notifyResult only logs.
                callback = null;
            }
        }
    };

    /**
     * Wraps the result as "featureResult" and "result". Exceptions from the callback are logged,
     * not rethrown. A null callback only logs.
     */
    public void notifyResult(IFeatureCallback callback, FeatureResult fr, boolean result) {
        BioLog.i(TAG, "callback:" + callback + " result:" + result);
        if (callback != null) {
            try {
                Map<String, Object> data = new HashMap<>();
                if (fr != null) {
                    data.put("featureResult", fr);
                }
                data.put("result", result);
                // The map always carries a Boolean under "result". "featureResult" is present only
                // for a non-null fr.
                callback.onResponse(data);
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
    }
}
