/*
 * On creation, builds the BioServiceManager singleton from the application context. It then
 * registers four implementation classes, each under the class name of the service type it serves.
 * LightVerifyService is registered under its own name. onDestroy does nothing.
 */
package app.quavorio.component;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.face.session.FaceSessionService;
import app.face.session.model.LadybirdService;
import app.smile.launch.PayChannelChecker;
import app.smile.live2pay.LightVerifyService;
import app.zim.verify.PrepareZimIdService;
import app.zim.verify.ZimIdService;
import device.sensor.AbstractSensorService;

/**
 * <p></>
 * 类描述：人脸智能服务的初始化服务
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioLocalService extends LocalService {

    @Override
    public void onDestroy() {
    }

    @Override
    public void onCreate(ServiceManager serviceManager) {
        // This call must come before getInstance below, which reads the instance it creates.
        BioServiceManager.createInstance(serviceManager.getApplicationContext());
        BioServiceManager bioServiceManager = BioServiceManager.getInstance();
        if (bioServiceManager != null) {
            // The key is a class name string and the value is the implementation class; for
            // example, PayChannelChecker is registered under AbstractSensorService's name.
            bioServiceManager.putBioService(AbstractSensorService.class.getName(), PayChannelChecker.class);
            bioServiceManager.putBioService(FaceSessionService.class.getName(), LadybirdService.class);
            bioServiceManager.putBioService(ZimIdService.class.getName(), PrepareZimIdService.class);
            bioServiceManager.putBioService(LightVerifyService.class.getName(), LightVerifyService.class);
        }
    }
}
