/*
 * Forwards a behavior event and its parameter map to the MonitorLogService registered with
 * ServiceManager, and silently drops the event when no such service is registered.
 */
package com.alipay.iot.middleware.device.biz;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api,biz", Level="framework", Product="基础组件")
public class RecordManager {
  private static final String TAG = "RecordManager";
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public static void record(String behavior, Map<String, String> params)
  {
    // When a redirect is installed and reports this call as supported, it replaces the method body
    // entirely.
    if ((changeQuickRedirect != null) && (PatchProxy.proxy(new Object[] { behavior, params }, null, changeQuickRedirect, true, "record(java.lang.String,java.util.Map)", new Class[] { String.class, Map.class }, Void.TYPE).isSupported)) {
      return;
    }
    // The service is looked up on every call rather than cached, so an event recorded before
    // registration is lost.
    MonitorLogService service = ServiceManager.getInstance().getService(MonitorLogService.class);
    if (service != null) {
      service.behavior(behavior, params);
    }
  }
}
