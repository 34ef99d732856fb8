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

    public abstract String getMerchantInfo();

    public abstract void updateFeatureSize(HashMap<String, String> hashMap);

    public abstract void notifyFeatureVersion(boolean z, HashMap<String, String> hashMap, long j, String str);

    public abstract void notifyBizInfoVersion(boolean z, String str);

    public abstract void notifyStartup(String str, String str2, String str3, HashMap<String, String> hashMap, String str4, String str5, String str6, String str7, HashMap<String, String> hashMap2, String str8);

    public abstract void readAuthInfoFromSharedPreferense();

    public abstract void notifyFetchFeature(String str);

    public abstract boolean updateFeatureEncrypt(String str);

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

    public abstract void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean z, long j);

    public abstract void updateFeatureTaskNeedEncrypt(String str);

    public abstract void processDeviceControl(Context context, Intent intent);
}
