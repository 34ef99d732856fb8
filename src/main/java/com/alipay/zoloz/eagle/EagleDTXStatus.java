/*
 * Lazily created singleton that reads SDK info from Feature once, then asks a BarrelfaceDTX client
 * for a status keyed by the zSearch version. Each getter queries the client again and falls back
 * to 0, an empty string or false when no status comes back.
 */
package com.alipay.zoloz.eagle;

import com.alipay.barrelface.api.BarrelfaceDTX;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.feature.Feature;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EagleDTXStatus {
    private static final String TAG = "EagleDTXStatus";
    public static EagleDTXStatus sharedInstance;
    public static FaceSDKInfo sdkInfo;
    public BarrelfaceDTX dtxClient = new BarrelfaceDTX();

    public static EagleDTXStatus getInstance() {
        // sdkInfo is filled before the instance is created, so an instance obtained here has a
        // version to pass to the client.
        if (sharedInstance == null) {
            sdkInfo = Feature.getSDKInfo();
            EagleLog.d(TAG, "sdkInfo.zSearchVersion: " + sdkInfo.zSearchVersion);
            sharedInstance = new EagleDTXStatus();

        }
        return sharedInstance;
    }

    public BarrelfaceDTX.DTXStatus getDTXStatus() {
        BarrelfaceDTX.DTXStatus dtxStatus = null;
        try {
            // An instance built with new before any getInstance call sees a null sdkInfo. The
            // resulting exception is caught below and yields null.
            dtxStatus = dtxClient.getDTXStatus(sdkInfo.zSearchVersion);
        } catch (Exception e) {
            // Any exception from the client is logged and swallowed, leaving null so each getter
            // falls back to its default.
            EagleLog.d(TAG, "exception: " + e.toString());
        }
        return dtxStatus;
    }

    public DTXInitStatus getInitStatus() {
        // Goes through the singleton rather than this, and makes two separate status queries, one
        // for each field.
        return new DTXInitStatus(getInstance().getMaxMem(), getInstance().isSupportDTX());
    }

    public long getMaxMem() {
        long maxMem = 0;
        BarrelfaceDTX.DTXStatus dtxStatus = this.getDTXStatus();
        if (dtxStatus != null) {
            maxMem = dtxStatus.maxMem;

        }
        EagleLog.d(TAG, "getMaxMem " + maxMem);
        return maxMem;
    }

    public String getVersion() {
        String version = "";
        BarrelfaceDTX.DTXStatus dtxStatus = this.getDTXStatus();
        if (dtxStatus != null) {
            version = dtxStatus.dtx_version;

        }
        EagleLog.d(TAG, "getVersion " + version);
        return version;
    }

    public boolean isSupportDTX() {
        boolean isSupportDTX = false;
        BarrelfaceDTX.DTXStatus dtxStatus = this.getDTXStatus();
        if (dtxStatus != null) {
            isSupportDTX = dtxStatus.supportDTX;

        }
        EagleLog.d(TAG, "isSupportDTX " + isSupportDTX);
        return isSupportDTX;
    }
}
