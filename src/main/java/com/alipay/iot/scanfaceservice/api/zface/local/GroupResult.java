package com.alipay.iot.scanfaceservice.api.zface.local;

import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFeatureLibInfo;

/**
 * What a face search on the device found: the matches, the local result, the blob to upload and
 * whether the user still confirms or a face token is still requested.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class GroupResult {
    public FeatureVerifyResult featureVerifyResult;
    public PelsafenFeatureLibInfo featureLibInfo;
    public LocalVerifyData localVerifyData;
    public BlobInfo blobInfo;
    public boolean autoConfirm;
    public boolean needRequestFtoken;
    public boolean isLightVerify;
    public int livenessResult;
    public long featureSearchEndTime;
}
