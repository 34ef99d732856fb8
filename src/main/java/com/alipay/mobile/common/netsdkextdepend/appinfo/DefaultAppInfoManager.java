/*
 * Supplies app and runtime details to the network layer by delegating to AppInfo, the logging
 * context, MpaasPropertiesUtil and ActivityHelper. Every method catches any Throwable from its
 * lookup, logs it through InnerLoggerUtils with the method name, and falls back to an empty string
 * or false. Methods backed by AppInfo call AppInfo.createInstance with the context from EnvUtil on
 * each call, so nothing is cached here. isReleaseTypeDev and isReleaseTypeRC are built on
 * getReleaseType, so they share its failure behaviour.
 */
package com.alipay.mobile.common.netsdkextdepend.appinfo;

import android.text.TextUtils;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.mpaas.mpaasadapter.api.MpaasPropertiesUtil;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class DefaultAppInfoManager extends AppInfoManagerAdapter {

    @Override
    public String getProductVersion() {
        // Starts as an empty string, which is what the caller gets if the AppInfo lookup throws.
        String productVersion = "";
        try {
            productVersion = AppInfo.createInstance(EnvUtil.getContext()).getProductVersion();
        } catch (Throwable throwable) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getProductVersion] Exception: " + throwable.toString());
        }
        return productVersion;
    }

    /**
     * 获取TrackerID
     */
    @Override
    public String getTrackerID() {
        String trackerId = "";
        try {
            // The tracker id is not held by AppInfo; it is read from the logging context's local
            // parameters under the key "actionToken".
            trackerId = LoggerFactory.getLogContext().getLocalParam("actionToken");
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getTrackerID] Exception: " + e.toString());
        }
        return trackerId;
    }

    /**
     * 获取ProductId
     */
    @Override
    public String getProductId() {
        String productId = "";
        try {
            productId = AppInfo.createInstance(EnvUtil.getContext()).getProductID();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getProductId] Exception: " + e.toString());
        }
        return productId;
    }

    /**
     * 获取当前APP的发布类型
     */
    @Override
    public String getReleaseType() {
        String releaseType = "";
        try {
            releaseType = AppInfo.createInstance(EnvUtil.getContext()).getReleaseType();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getReleaseType] Exception: " + e.toString());
        }
        return releaseType;
    }

    /**
     * 获取当前环境是否是dev环境
     */
    @Override
    public boolean isReleaseTypeDev() {
        // Only the string "dev" gives true, so "rc" gives false. When the lookup fails,
        // getReleaseType returns an empty string, which also gives false.
        return TextUtils.equals(getReleaseType(), "dev");
    }

    /**
     * 获取当前环境是否是rc环境
     */
    @Override
    public boolean isReleaseTypeRC() {
        // Works like isReleaseTypeDev, comparing the release type to "rc" instead, so a failed
        // lookup reports false.
        return TextUtils.equals(getReleaseType(), "rc");
    }

    /**
     * 是否为可调试版本
     */
    @Override
    public boolean isDebuggable() {
        // Defaults to false, so a failed lookup reports the app as not debuggable.
        boolean isDebuggable = false;
        try {
            isDebuggable = AppInfo.createInstance(EnvUtil.getContext()).isDebuggable();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[isDebuggable] Exception: " + e.toString());
        }
        return isDebuggable;
    }

    /**
     * 获取ReleaseCode
     */
    @Override
    public String getReleaseCode() {
        String releaseCode = "";
        try {
            // Unlike the release type, the release code comes from the logging context rather than
            // from AppInfo.
            releaseCode = LoggerFactory.getLogContext().getReleaseCode();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getReleaseCode] Exception: " + e.toString());
        }
        return releaseCode;
    }

    /**
     * 获取渠道标识
     */
    @Override
    public String getChannelId() {
        String mChannels = "";
        try {
            // The channel id is taken from AppInfo's channel field through getmChannels.
            mChannels = AppInfo.createInstance(EnvUtil.getContext()).getmChannels();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getChannelId] Exception: " + e.toString());
        }
        return mChannels;
    }


    /*
     * 获取产品名称
     */
    @Override
    public String getProductName() {
        String productName = "";
        try {
            productName = AppInfo.createInstance(EnvUtil.getContext()).getProductName();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getProductName] Exception: " + e.toString());
        }
        return productName;
    }




    @Override
    public String getWorkspaceIdForMPaaS() {
        try {
            // Returns straight from inside the try, so the empty string below is reached only when
            // this lookup throws.
            return MpaasPropertiesUtil.getWorkSpaceId(EnvUtil.getContext());
        } catch (Throwable e){
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getWorkspaceIdForMPaaS] Exception: " + e.toString());
        }
        return "";
    }

    @Override
    public String getAppIdForMPaaS() {
        try {
            // Follows the same pattern as the workspace id: the property is read through
            // MpaasPropertiesUtil with the EnvUtil context.
            return  MpaasPropertiesUtil.getAppID(EnvUtil.getContext());
        } catch (Throwable e){
            InnerLoggerUtils.error("DefaultAppInfoManager", "[getAppIdForMPaaS] Exception: " + e.toString());
        }
        return "";
    }

    @Override
    public boolean isBackgroundRunning() {
        // Defaults to false, so when the ActivityHelper call throws, the app is reported as not
        // running in the background.
        boolean isBackgroundRunning = false;
        try {
            isBackgroundRunning = ActivityHelper.isBackgroundRunning();
        } catch (Throwable e) {
            InnerLoggerUtils.error("DefaultAppInfoManager", "[isBackgroundRunning] Exception: " + e.toString());
        }
        return isBackgroundRunning;
    }
}
