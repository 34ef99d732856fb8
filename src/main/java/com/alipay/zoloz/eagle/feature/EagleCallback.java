/*
 * Declares a set of callbacks and switch queries that a subclass must supply. It keeps no state
 * and implements no method, so all behavior, including threading and call order, comes from the
 * subclass. Its only fields are public constants that callers and subclasses share.
 */
package com.alipay.zoloz.eagle.feature;

import android.content.Context;
import android.content.Intent;

import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class EagleCallback {
    public static final int ENCLOSED_REMOTE_VERIFY = 2;
    /**
     * The update type values are lowercase string constants, so any comparison against them must
     * match case exactly.
     */
    public static final String FEATURE_UPDATE_TYPE_AUTO = "auto";
    public static final String FEATURE_UPDATE_TYPE_FORCE = "force";

    /**
     * The result is one String, and any format inside it is defined only by the subclass.
     */
    public abstract String getMerchantInfo();

    public abstract void updateFeatureSize(HashMap<String, String> featureSizeMap);

    public abstract void notifyFeatureVersion(boolean success, HashMap<String, String> featureVersion, long insertCount, String invalidFeature);

    public abstract void notifyBizInfoVersion(boolean success, String bizInfoVersion);

    /**
     * Eight of the ten parameters are Strings passed by position, so swapping two of them still
     * compiles. Callers and subclasses must keep this exact order.
     */
    public abstract void notifyStartup(String apdidToken, String bizTid, String deviceNum, HashMap<String, String> featureVersion, String groupId, String merchantId, String partnerId, String isvPid, HashMap<String, String> bizInfo, String bizInfoVersion);

    public abstract void readAuthInfoFromSharedPreferense();

    public abstract void notifyFetchFeature(String how);

    /**
     * No checked exception is declared, so the boolean result is the only reported outcome.
     */
    public abstract boolean updateFeatureEncrypt(String softSecurityData);

    public abstract boolean checkPacemakerNotifierIsAlreadyInstall();

    public abstract void initHeartBeatDCInfo();

    /**
     * These boolean queries report switches whose values come entirely from the implementing
     * subclass.
     */
    public abstract boolean isSoftSecurityRollBack();

    public abstract boolean isMemOptOpen();

    public abstract boolean isDtxOpen();

    public abstract boolean isClearLocal();

    public abstract void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean isInit, long rpcType);

    public abstract void updateFeatureTaskNeedEncrypt(String needEncrypt);

    public abstract void processDeviceControl(Context context, Intent intent);
}
