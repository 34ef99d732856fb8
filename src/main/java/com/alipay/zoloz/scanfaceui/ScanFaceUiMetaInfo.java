package com.alipay.zoloz.scanfaceui;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.component.ComponentDescription;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scanfaceui.api.QuavoRioComponent;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.scanfaceui.api.impl.QuavoRioComponentImpl;
import com.alipay.zoloz.scanfaceui.api.impl.SmileIdentifyManagerImpl;

import app.quavorio.component.DeviceValve;
import app.quavorio.component.FaceSmileDetectComponent;
import app.quavorio.component.FaceSmileInstallComponent;
import app.quavorio.component.QuavoRioInitTask;
import app.quavorio.component.QuavoRioLocalService;

/**
 * Registers the face-scan UI bundle with the framework registry (manifest meta-data
 * metainfo:iot-component-scanfaceui:1.0): the face flow as other bundles see it (QuavoRioComponent)
 * its SoldeTec components, the local service that fills BioServiceManager with the face
 * flow's bio services, the app-start task that initialises the face SDK and the device-ready
 * valve (DEVICE_FINISH) that passes the device's bizTid on.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanFaceUiMetaInfo extends MetaInfo {

    public ScanFaceUiMetaInfo() {
        ComponentDescription quavoRio = new ComponentDescription();
        quavoRio.setLazy(true);
        quavoRio.setInterfaceName(QuavoRioComponent.class.getName());
        quavoRio.setClazz(QuavoRioComponentImpl.class);
        addComponent(quavoRio);

        ComponentDescription install = new ComponentDescription();
        install.setLazy(true);
        install.setComponentId("SoldeTecFaceSmileInstall");
        install.setClazz(FaceSmileInstallComponent.class);
        addSoldeTecComponent(install);

        ComponentDescription detect = new ComponentDescription();
        detect.setLazy(true);
        detect.setComponentId("SoldeTecFaceSmileEntryDetector");
        detect.setClazz(FaceSmileDetectComponent.class);
        addSoldeTecComponent(detect);

        ServiceDescription identify = new ServiceDescription();
        identify.setLazy(true);
        identify.setInterfaceName(SmileIdentifyManager.class.getName());
        identify.setClazz(SmileIdentifyManagerImpl.class);
        addService(identify);

        ServiceDescription local = new ServiceDescription();
        local.setLazy(false);
        local.setInterfaceName(QuavoRioLocalService.class.getName());
        local.setClazz(QuavoRioLocalService.class);
        addService(local);

        addValve(new QuavoRioInitTask());
        addValve(new DeviceValve());
    }
}
