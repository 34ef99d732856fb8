/*
 * On construction, registers BloxManager2 as the implementation of the BloxService interface,
 * marked lazy with priority 4. It also installs a BloxLogImpl as the engine's logger.
 */
package com.alipay.iot.middleware.blox.biz;

import com.alipay.android.phone.blox.framework.BloxLog;
import com.alipay.iot.framework.api.MetaInfo;
import com.alipay.iot.framework.api.service.ServiceDescription;
import com.alipay.iot.middleware.blox.api.BloxService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-blox", ExportJarName="unknown", Level="product", Product="业务组件")
public class BloxMetaInfo extends MetaInfo
{
  public BloxMetaInfo()
  {
    ServiceDescription localServiceDescription = new ServiceDescription();
    localServiceDescription.setInterfaceName(BloxService.class.getName());
    localServiceDescription.setClazz(BloxManager2.class);
    localServiceDescription.setLazy(true);
    localServiceDescription.setPriority(4);
    addService(localServiceDescription);
    // The logger is replaced each time this object is constructed.
    BloxLog.setLogger(new BloxLogImpl());
  }
}
