/*
 * Abstract base for sensor services, extending BioService and implementing IResettable; it holds
 * public type and name fields, leaves the setters and state query to subclasses, and keeps a
 * deprecated no-op init.
 */
package device.sensor;

import com.alipay.iot.scanfaceservice.zim.service.BioService;
import com.alipay.iot.framework.api.service.IResettable;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class AbstractSensorService  extends BioService implements IResettable {
	
    /**
     * Nothing in this class writes these public fields; only subclasses or outside callers can set
     * them.
     */
    public String sensorType;
    public String sensorName;

    public abstract void setSensorType(String sensorType);
    public abstract void setSensorName(String sensorName);
    public abstract int getSensorState();
    
    /**
     * 接口 init 当前不用
     */
    @Deprecated
    public void init() {
        //do nothing.
    }
}
