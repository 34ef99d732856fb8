/*
 * Keeps the rocket mode flag on a shared instance and passes each change to the face service,
 * which is looked up again on every setRocketMode call.
 */
package app.facescan.ui;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceui")
public class RocketModeConfig {
	public static RocketModeConfig instance = new RocketModeConfig();
	
	//是否极速模式
	public boolean enabled = false;
	
	
	public void setRocketMode(boolean rocketMode) {
		enabled = rocketMode;
		QuavoRioProviderService smileService = ServiceManager.getInstance().getService(QuavoRioProviderService.class); 
		smileService.setRocketQuavoRioMode(enabled);
	}
}
