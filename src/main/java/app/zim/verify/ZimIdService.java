/*
 * Declares the ZimId service contract as a BioService; PrepareZimIdService implements it with a
 * cache, synchronous generation on a miss, a refresh timer and error fields for the last failure.
 */
package app.zim.verify;

import com.alipay.iot.scanfaceservice.zim.service.BioService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.zimid.ZimInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public abstract class ZimIdService extends BioService {

    abstract public boolean isInitialized();

    public abstract void setCallback(ZimIdCallback cb);

    public abstract void stop();

    public abstract void triggerPrepare();

    abstract public boolean isScheduleEnabled();

    abstract public ZimInfo getZimId2();

    /**
     * The shown implementation removes the config keys it reads from the passed map.
     */
    abstract public ZimInfo getZimIdWithParams(Map<String, Object> params);

    abstract public String getErrorCode();

    abstract public String getErrorMessage();
}
