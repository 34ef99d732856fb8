/*
 * Describes the face module to the bio service framework. It registers PelsafenIspService as an
 * extension service and declares the product IDs the module supports. The optional product IDs are
 * chosen from device capability flags in PelsafenMetaInfo. getRevision reports no revision.
 */
package com.alipay.iot.scanfaceservice.zim.api;

import android.content.Context;

import com.alipay.iot.scanfaceservice.zim.service.BioMetaInfo;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceDescription;
import com.alipay.iot.scanfaceservice.zim.service.PelsafenIspService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.config.BisSdkModuleEnum;
import com.alipay.zoloz.pelsafen.PelsafenMetaInfo;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class ZFaceMetaInfo extends BioMetaInfo {

    /**
     * Registers the Pelsafen ISP service and the product IDs this module serves. The two base
     * products are always added. The others are added only when their PelsafenMetaInfo flag is set
     * at the moment this object is constructed.
     */
    public ZFaceMetaInfo() {
        // Class and interface name both point at PelsafenIspService itself, so no separate
        // interface type is registered.
        BioServiceDescription pelsafenService = new BioServiceDescription();
        pelsafenService.setClazz(PelsafenIspService.class);
        pelsafenService.setInterfaceName(PelsafenIspService.class.getName());
        addExtService(pelsafenService);

        addProductID(BisSdkModuleEnum.SME_PANO.getProductID());

        addProductID(BisSdkModuleEnum.SME_ZFACE_CHERRY.getProductID());

        // Flags are read once here, so a capability that turns on later is not picked up by an
        // instance already built. For example, with only isDepth true the list holds SME_PANO,
        // SME_ZFACE_CHERRY and SME_DEPTH.
        if (PelsafenMetaInfo.isGemini()) {
            addProductID(BisSdkModuleEnum.SME_GEMINI.getProductID());
        }

        if (PelsafenMetaInfo.isDragonfly()) {
            addProductID(BisSdkModuleEnum.SME_DRAGONFLY.getProductID());
        }

        if (PelsafenMetaInfo.isBat()) {
            addProductID(BisSdkModuleEnum.SME_3D.getProductID());
        }

        if (PelsafenMetaInfo.isBlink()) {
            addProductID(BisSdkModuleEnum.SME_ZFACE_BLINK.getProductID());
        }

        if (PelsafenMetaInfo.isSensor()) {
            addProductID(BisSdkModuleEnum.SME_ZSENSOR.getProductID());
        }

        if (PelsafenMetaInfo.isDepth()) {
            addProductID(BisSdkModuleEnum.SME_DEPTH.getProductID());
        }

        if (PelsafenMetaInfo.isSlir()) {
            addProductID(BisSdkModuleEnum.SME_SLIR.getProductID());
        }
    }

    /**
     * Ignores the context and returns an empty string in every case.
     */
    @Override
    public String getRevision(Context context) {
        return "";
    }
}
