/*
 * Fetches face SDK information from the native face service once and caches it in a static field,
 * filling in its working model versions according to the porting type. When portingType is null or
 * contains "groupmeal" in any letter case, the working 2D, 3D, behavior and risk-control versions
 * take the gFace/local values. Otherwise they take the standard model versions. The choice is made
 * only on the first getSDKInfo call, so setPortingType must run before that call to have any
 * effect on the cached result.
 */
package com.alipay.zoloz.eagle.feature;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.eagle.EagleLog;
import com.alipay.zoloz.eagle.FaceSDKInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceSDKInfoWrapper {
    private static String TAG = "FaceSDKInfoWrapper";
    /**
     * Created eagerly, so the null check in getInstance only matters if this public field is later
     * set to null.
     */
    public static FaceSDKInfoWrapper instance = new FaceSDKInfoWrapper();
    public static String portingType = "vending";
    public static String groupmealPortType = "Groupmeal";
    public static FaceSDKInfo sdkInfo = null;

    public static FaceSDKInfoWrapper getInstance() {
        if (instance == null) {
            instance = new FaceSDKInfoWrapper();
        }
        return instance;
    }

    /**
     * Later calls return the cached object unchanged even if portingType has changed since. The
     * service must return a non-null object, because its fields are read right away.
     */
    public FaceSDKInfo getSDKInfo() {
        if (sdkInfo == null) {
            sdkInfo = PelsafenFaceService.sharedInstance().getSDKInfo();
            String str = portingType;
            // An unset or group-meal porting type works with the local model versions
            boolean z = str == null || str.toLowerCase().contains(groupmealPortType.toLowerCase());
            if (z) {
                // Example: portingType "SchoolGroupmeal" lowercases to "schoolgroupmeal", which
                // contains "groupmeal", so this branch runs. The default "vending" does not match
                // and takes the else branch.
                EagleLog.d(TAG, "2d working modelVersion change from  " + sdkInfo.modelVersion + " to gFaceVersion:" + sdkInfo.gFaceVersion + " portType:" + portingType);
                FaceSDKInfo faceSDKInfo2 = sdkInfo;
                faceSDKInfo2.working2DModelVersion = faceSDKInfo2.gFaceVersion;
                EagleLog.d(TAG, "3d working modelVersion change from " + sdkInfo.model3DVersion + " to localModel3DVersion " + sdkInfo.localModel3DVersion + " portType:" + portingType);
                FaceSDKInfo faceSDKInfo3 = sdkInfo;
                faceSDKInfo3.working3DModelVersion = faceSDKInfo3.localModel3DVersion;
                EagleLog.d(TAG, "dctBehavior working modelVersion change from  " + sdkInfo.dctBehaviorVersion + " to localDctBehaviorVersion:" + sdkInfo.localDctBehaviorVersion + " portType:" + portingType);
                FaceSDKInfo faceSDKInfo4 = sdkInfo;
                faceSDKInfo4.workingDctBehaviorVersion = faceSDKInfo4.localDctBehaviorVersion;
                EagleLog.d(TAG, "riskControl working modelVersion change from  " + sdkInfo.riskControlVersion + " to localRiskControlVersion:" + sdkInfo.localRiskControlVersion + " portType:" + portingType);
                FaceSDKInfo faceSDKInfo5 = sdkInfo;
                faceSDKInfo5.workingRiskControlVersion = faceSDKInfo5.localRiskControlVersion;
            } else {
                // Non-group-meal porting types keep the standard versions as their working
                // versions.
                sdkInfo.working2DModelVersion = sdkInfo.modelVersion;
                sdkInfo.working3DModelVersion = sdkInfo.model3DVersion;
                sdkInfo.workingDctBehaviorVersion = sdkInfo.dctBehaviorVersion;
                sdkInfo.workingRiskControlVersion = sdkInfo.riskControlVersion;
            }
        }
        return sdkInfo;
    }

    /**
     * Only changes the porting type used by a later first call to getSDKInfo. Information that is
     * already cached is not recomputed.
     */
    public void setPortingType(String str) {
        portingType = str;
        EagleLog.i(TAG, "setPortingType=" + portingType);
    }
}
