/*
 * Keeps process-wide static state for smile-to-pay (merchant info, supported features, bundle info
 * and related values) and builds meta info from it. The core getMetaInfo overload gets a remote
 * log ID, which automation may replace in debug builds, and records it as the last one. It creates
 * ZIMMetaInfo if needed and fills a SmileToMetaInfo with merchant, device, machine, service and
 * face SDK data. The String variants serialize that object with fastjson and return an empty
 * string if serialization throws. install stores merchant info once, and setMerchantInfo can
 * replace it later with any non-null value.
 */
package com.alipay.iot.scanfaceservice.api.zface.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MachineInfo;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.SmileToMetaInfo;
import com.alipay.iot.scanfaceservice.zim.api.ZIMMetaInfo;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.eagle.feature.FaceSDKInfoWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and holds the meta info used by smile to pay.
 *
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class SmileMetaInfoHelper {

    public static final String KEY_RECOGNIZE_MODE = "recognizeMode";
    public static final String KEY_FACE_PAY_INFO = "facepayInfoMap";
    public static final String KEY_ALIPAY_UID = "alipayUid";
    public static final String KEY_STANDING = "standing";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_ALIPAY_RESULT = "result";
    public static final String VERSION = "1.0.0";

    public static final String KEY_FACE_TOKEN = "ftoken";

    /**
     * 普通模式
     */
    public static final int SMILE_MODE_DEFAULT = 0;

    /**
     * 外接屏模式
     */
    public static final int SMILE_MODE_EXT_DISPLAY = 1;
    public static final String DF_VER = "dfVer";
    /**
     * Static mutable state shared by every caller in the process; isInstall is set only by
     * install.
     */
    public static boolean isInstall = false;
    public static MerchantInfo sMerchantInfo;
    public static List<String> sSupportedFeatures;
    public static String sBundleInfo;
    public static String sTerBizType;
    public static String sAutoPhoneNumber;

    //
    // for automation
    //

    public static String sLastMetaInfoRemoteLogId;

    /**
     * Returns remoteLogId unchanged unless the app is debuggable, running in its main process, and
     * an AutomationService is registered with automation state 1; only then is the ID replaced by
     * service.getAutoBizId.
     */
    public static String getAutoTestBizId(String remoteLogId) {
        boolean isAutoTest = false;
        if (AppInfo.getInstance().isDebuggable() && AppInfo.getInstance().isMainProcess()) {
            ServiceManager manager = ServiceManager.getInstance();
            if (manager != null) {
                AutomationService service = (AutomationService) manager.getService(AutomationService.class);
                if (service != null) {
                    isAutoTest = 1 == service.getAutomationState();
                    if (isAutoTest) {
                        remoteLogId = service.getAutoBizId(remoteLogId);
                    }
                }
            }
        }
        BioLog.d("isAutoTest()=" + isAutoTest);
        return remoteLogId;
    }
    public static MerchantInfo getMerchantInfo() {
        return sMerchantInfo;
    }

    /**
     * Delegates with a null ext, so no serviceInfo is set on the result.
     */
    public static String getMetaInfo(Context context) {
        return getMetaInfo(context, null);
    }

    /**
     * Builds from the ZIMMetaInfo singleton alone, with no merchant info or remote log ID, and
     * does not create that singleton, so it must already exist.
     */
    public static String getMetaInfoForGuide(Context context) {
        SmileToMetaInfo zToMetaInfo = new SmileToMetaInfo(ZIMMetaInfo.getInstance());
        String metaInfo;
        try {
            metaInfo = JSON.toJSONString(zToMetaInfo);
        } catch (Throwable e) {
            BioLog.e(e);
            // Any serialization failure is logged and turned into an empty string rather than
            // thrown.
            metaInfo = "";
        }
        return metaInfo;
    }

    public static void install(Context context, MerchantInfo merchantInfo) {
         // Delegates with a null ext; ext is not read by install.
         install(context, merchantInfo, null);
    }

    /**
     * 设置merchantInfo，只生效一次
     */
    public static synchronized void install(Context context, MerchantInfo merchantInfo, HashMap<String, Object> ext) {
        // The early return needs both flags set. Calling install(ctx, null) sets isInstall but
        // leaves sMerchantInfo null, because setMerchantInfo ignores null, so a later install with
        // real info still goes through.
        if (isInstall && sMerchantInfo != null) {
            BioLog.w("SmileToFacade.install() return. \n merchantInfo=" + merchantInfo
                    + ",\nsMerchantInfo=" + sMerchantInfo);
            return;
        }
        setMerchantInfo(merchantInfo);
        isInstall = true;
    }

    public static String getMetaInfo(Context context, Map<String, Object> ext) {
        MerchantInfo merchantInfo = getMerchantInfo();
        if (merchantInfo == null) {
            // The empty MerchantInfo is only used for this build and is not stored in
            // sMerchantInfo.
            merchantInfo = new MerchantInfo();
        }
        SmileToMetaInfo zToMetaInfo = getMetaInfo(context, merchantInfo, ext);
        String metaInfo;
        try {
            metaInfo = JSON.toJSONString(zToMetaInfo);
        } catch (Throwable e) {
            BioLog.e(e);
            metaInfo = "";
        }
        return metaInfo;
    }

    public static SmileToMetaInfo getMetaInfo(Context context, MerchantInfo merchantInfo,
                                               Map<String, Object> ext) {
        String bizId = "";
        SequenceMonitorLogService monitorLogService = (SequenceMonitorLogService) ServiceManager
                .getInstance().getService(SequenceMonitorLogService.class);

        // Without a SequenceMonitorLogService, bizId stays an empty string.
        if (monitorLogService != null) {
            bizId = monitorLogService.genRemoteLogId();
        }
        bizId = SmileMetaInfoHelper.getAutoTestBizId(bizId);
        BioLog.d("getMetaInfo()..." + bizId);

        // Recorded after any automation replacement, so it matches the ID placed in the meta info.
        sLastMetaInfoRemoteLogId = bizId;
        try {
            ZIMMetaInfo.getInstance();
        } catch (RuntimeException notCreated) {
            // Creates the ZIMMetaInfo singleton on first use (getInstance throws until then).
            ZIMMetaInfo.createInstance(context);
        }
        ZIMMetaInfo zimMetaInfo = ZIMMetaInfo.getInstance();
        SmileToMetaInfo zToMetaInfo = new SmileToMetaInfo(zimMetaInfo);
        zToMetaInfo.setMerchantInfo(merchantInfo);
        zToMetaInfo.setRemoteLogID(bizId);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // Biztid is copied only when non-empty, so an empty device value leaves the field unset.
        String bizTid = deviceInfo.getBizTid();
        if (!TextUtils.isEmpty(bizTid)) {
            zToMetaInfo.setBiztid(bizTid);
        }
        zToMetaInfo.setIotBuildVersion(deviceInfo.getIotBuildVersion());
        zToMetaInfo.setSystemSignature(deviceInfo.getSystemSignature());
        // 记录灰度环境
        RpcLdc.grayEnv = "";
        zToMetaInfo.setGrayEnv("");
        RpcLdc.parseLdcHeader(bizId);

        zToMetaInfo.setMachineInfo(MachineInfo.getInstance());

        if (ext != null) {
            // The value is cast to String, so a non-String "serviceInfo" entry throws
            // ClassCastException; a missing key sets null.
            String serviceInfo = (String) ext.get("serviceInfo");
            zToMetaInfo.setServiceInfo(serviceInfo);
        }


        zToMetaInfo.setFaceSDKInfo(FaceSDKInfoWrapper.getInstance().getSDKInfo());
        return zToMetaInfo;
    }

    /**
     * A null argument is logged and ignored, keeping the previous value; non-null always replaces
     * it, even after install.
     */
    public static synchronized void setMerchantInfo(MerchantInfo merchantInfo) {
        BioLog.d("setMerchantInfo() : merchantInfo="
                + merchantInfo + ", sMerchantInfo="
                + sMerchantInfo);
        if (merchantInfo != null) {
            sMerchantInfo = merchantInfo;
        }
    }
    /**
     * Stores the given list reference as the shared supported-features value.
     */
    public static void setSupportFeatures(List<String> supportedFeatures) {
        sSupportedFeatures = supportedFeatures;
    }
    public static void setBundleInfo(String bundleInfo) {
        sBundleInfo = bundleInfo;
    }
}
