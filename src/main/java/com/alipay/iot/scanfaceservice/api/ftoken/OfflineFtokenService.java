/*
 * Declares the abstract offline ftoken service and adds static helpers that decide how ftoken
 * failures and generation are handled. ignoreOfflineFTokenFailed derives a default from the
 * registered QuavoRioProviderService's verify mode, then passes it to the business config lookup.
 * needGenerateOfflineFToken combines the installed merchant info from SmileMetaInfoHelper with a
 * server-side forbid flag. getOfflineFTokenFailedAlertData builds the alert shown on failure.
 * Implementations supply init status, three generateFtoken overloads, failure code and message
 * mapping, and updates of the terminal and merchant identifiers.
 */
package com.alipay.iot.scanfaceservice.api.ftoken;

import android.support.annotation.Nullable;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Ftoken service, used to generate the ftoken
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class OfflineFtokenService extends LocalService {

    /**
     * 未初始化
     */
    public static final int RESULT_CODE_UNINIT = -2;
    /**
     * 正在初始化
     */
    public static final int RESULT_CODE_ING = -1;

    public static final int RESULT_CODE_20000 = 20000;

    public static final int RESULT_CODE_20001 = 20001;

    public static final int RESULT_CODE_20002 = 20002;

    /**
     * 获取FToken失败的错误码
     */
    public static final String KEY_FTOKEN_FAILED_CODE = "ftokenFailedCode";

    /**
     * 获取离线FToken失败的弹框信息
     */
    public static AlertData getOfflineFTokenFailedAlertData() {
        // A fresh AlertData is built on every call, so callers may modify the result without
        // affecting others.
        AlertData alertData = new AlertData();
        alertData.type = 2;
        alertData.subCode = ZcodeConstants.ZCODE_SMILE_FTOKENFAILED;
        // The message is looked up from subCode, so subCode must be assigned before this line.
        alertData.subMsg = ZcodeConstants.getMessage(alertData.subCode);
        return alertData;
    }

    /**
     * 获取离线FToken失败是否忽略弹框
     */
    public static boolean ignoreOfflineFTokenFailed() {
        // Defaults to ignoring the failure when no QuavoRioProviderService is registered.
        boolean ignoreByParams = true;
        // The service may be absent, in which case the default of true is kept.
        QuavoRioProviderService service = (QuavoRioProviderService) ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        if (service != null) {
            // An IDLE stage only logs a warning; it does not change the result.
            if (service.getCurrentStage() == ZFaceStage.IDLE) {
                BioLog.w("OfflineFtokenService", "zface stage is IDLE?");
            }
            // verify modes 1 and 2 do not ignore the failure by default
            final int mode = service.getVerifyMode();
            // Example: mode 1 gives ignoreByParams = false, so the config lookup below gets false
            // as its default; any other mode keeps true.
            if (mode == 1
                    || mode == 2) {
                ignoreByParams = false;
            }
        }

        // ignoreByParams is passed as the default to the "business"/"ignoreOfflineFTokenFailed"
        // config lookup, whose result is returned as is.
        return BizConfig.getInstance()
                .getConfig("business", "ignoreOfflineFTokenFailed",
                        ignoreByParams);
    }

    /**
     * 是否强制需要生成离线Ftoken
     */
    public static boolean needGenerateOfflineFToken() {
        boolean needGenerateOfflineFToken = false;
        // With no merchant info installed, generation stays off regardless of the server flag.
        if (SmileMetaInfoHelper.getMerchantInfo() != null) {
            needGenerateOfflineFToken = SmileMetaInfoHelper.getMerchantInfo().isOfflineFTokenEnabled();
        }
        // 服务器禁止生成离线Ftoken
        final boolean forbidGenerateOfflineFToken = BizConfig.getInstance()
                .getConfig("business", "forbidGenerateOfflineFToken", Boolean.FALSE);
        // Both must hold: merchant enabled true and forbid true yields false; merchant enabled
        // true and forbid false yields true.
        return needGenerateOfflineFToken && !forbidGenerateOfflineFToken;
    }

    /**
     * RESULT_CODE_UNINIT (-2) and RESULT_CODE_ING (-1) are declared for the not-initialized and
     * initializing states.
     */
    public abstract int getInitResultCode();

    /**
     * Generate offline faceToken
     */
    public abstract String generateFtoken(String image, String imageType, int standingToken);

    /**
     * Like the three-argument overload, but outProps is an extra map argument.
     */
    public abstract String generateFtoken(String image, String imageType, int standingToken, Map<String, String> outProps);

    /**
     * Takes a business terminal ID and smile user ID instead of an image; rpcProps and outProps
     * are annotated as allowed to be null.
     */
    public abstract String generateFtoken(final String bizTid, final String smileUserId, int standingToken, @Nullable Map<String, String> rpcProps, @Nullable Map<String, String> outProps);

    /**
     * 获取获取Ftoken失败的错误码
     */
    public abstract String getFailedZCode(String ftokenFailedCode);

    /**
     * 获取获取Ftoken失败的错误描述
     */
    public abstract String getFailedMsg(String ftokenFailedCode);

    /**
     * The three update methods push changed terminal, merchant PID and group identifiers into the
     * implementation.
     */
    public abstract void updateBizTid(String bizTid);

    public abstract void updateMerchantPayPidAndGroupId(String merchantPayPID, String groupId);

    public abstract void updateGroupId(String groupId);

}
