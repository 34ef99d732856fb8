/*
 * Binds the generic PelsafenCallback to face data and face data packet types, adding no members of
 * its own.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenCallback;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface PelsafenFaceCallback extends PelsafenCallback<PelsafenFaceData, PelsafenFaceDataPacket> {
    
}
