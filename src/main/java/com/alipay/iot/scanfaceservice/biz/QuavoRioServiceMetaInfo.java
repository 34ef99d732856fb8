/*
 * Registers the bundle's services with the framework. The constructor builds one
 * ServiceDescription per service, pairing an interface's fully qualified name with its
 * implementing class, and passes each to addService. Seven services are added in a fixed order,
 * all at priority 0. Only the ExtEncryptService entry is marked non-lazy; the other six are lazy.
 */
package com.alipay.iot.scanfaceservice.biz;

import app.iot.barcode.BarcodeUpgradeServiceImpl;
import app.iot.barcode.FaceTokenServiceImpl;
import app.iot.barcode.OfflineBarcodeServiceImpl;
import app.iot.barcode.QuavoRioServiceImpl;
import app.ftoken.offline.OfflineFtokenServiceImpl;
import app.quavorio.config.NativeSm4EncryptService;

import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.iot.scanfaceservice.api.barcode.OfflineBarcodeService;
import com.alipay.iot.scanfaceservice.api.facetoken.FaceTokenService;
import com.alipay.iot.scanfaceservice.api.ftoken.OfflineFtokenService;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.IotEncryptService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "unknown",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class QuavoRioServiceMetaInfo extends MetaInfo {

    public QuavoRioServiceMetaInfo() {
        // Interface names are stored as strings from getName, so renaming or moving an interface
        // changes the key the service is registered under.
        ServiceDescription desc0 = new ServiceDescription();
        desc0.setInterfaceName(QuavoRioProviderService.class.getName());
        desc0.setClazz(QuavoRioServiceImpl.class);
        desc0.setLazy(true);
        desc0.setPriority(0);
        addService(desc0);

        ServiceDescription desc1 = new ServiceDescription();
        desc1.setInterfaceName(BarcodeUpgradeService.class.getName());
        desc1.setClazz(BarcodeUpgradeServiceImpl.class);
        desc1.setLazy(true);
        desc1.setPriority(0);
        addService(desc1);

        ServiceDescription desc2 = new ServiceDescription();
        desc2.setInterfaceName(OfflineBarcodeService.class.getName());
        desc2.setClazz(OfflineBarcodeServiceImpl.class);
        desc2.setLazy(true);
        desc2.setPriority(0);
        addService(desc2);

        ServiceDescription desc3 = new ServiceDescription();
        desc3.setInterfaceName(OfflineFtokenService.class.getName());
        desc3.setClazz(OfflineFtokenServiceImpl.class);
        desc3.setLazy(true);
        desc3.setPriority(0);
        addService(desc3);

        ServiceDescription desc4 = new ServiceDescription();
        desc4.setInterfaceName(FaceTokenService.class.getName());
        desc4.setClazz(FaceTokenServiceImpl.class);
        desc4.setLazy(true);
        desc4.setPriority(0);
        addService(desc4);

        ServiceDescription desc5 = new ServiceDescription();
        desc5.setInterfaceName(ExtEncryptService.class.getName());
        // The implementation's name differs from the interface's: IotEncryptService serves
        // ExtEncryptService requests.
        desc5.setClazz(IotEncryptService.class);
        // This is the only entry with lazy set to false; changing it to true would make all seven
        // registrations lazy.
        desc5.setLazy(false);
        desc5.setPriority(0);
        addService(desc5);

        ServiceDescription desc6 = new ServiceDescription();
        desc6.setInterfaceName(Sm4EncryptService.class.getName());
        // Sm4EncryptService is served by NativeSm4EncryptService, which sits in a different
        // package from the interface.
        desc6.setClazz(NativeSm4EncryptService.class);
        desc6.setLazy(true);
        desc6.setPriority(0);
        addService(desc6);
    }
}
