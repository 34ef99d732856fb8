/*
 * Implements the NTP time call by sending a named IPC request to the service and reading the time
 * from its protobuf reply; initialization does no setup beyond reporting success. Each method with
 * a body first lets the static redirect hook supply the result.
 */
package com.alipay.iot.sdk.utility;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.service.proto.Utility;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;

/**
 * 工具类API定义实现<br>

 * 
 * @ClassName: UtilityAPIImpl
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Product = "基础组件", Level = "framework")
public class UtilityAPIImpl implements UtilityAPI { 
    private static final String TAG = "Utility API";
    public static ChangeQuickRedirect instantRunRedirect;

    @Override
    public void initialize(Context context, String paramsJson) {

    }

    @Override
    public void initialize(Context context, String paramsJson, InitFinishCallback callback) {
        // The body runs only when no redirect is set or the proxy reports the call as unsupported.
        // A given callback is then told success every time, since the two-argument initialize does
        // nothing that can fail.
        if (instantRunRedirect == null || !PatchProxy.proxy(new Object[]{context, paramsJson, callback}, this, instantRunRedirect, false,
                "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)",
                new Class[]{Context.class, String.class, InitFinishCallback.class}, void.class).isSupported) {
            initialize(context, paramsJson);
            if(callback != null){
                callback.initFinished(true);
            }
        }
    }

    @Override
    public void finallize() {
        
    }

    @Override
    public long GetNtpTime() {
        if (instantRunRedirect != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "GetNtpTime()", new Class[0], long.class);
            if (patchProxyResult.isSupported) {
                return (Long) patchProxyResult.result;
            }
        }
        // Stays 0 when the reply is null or one of the three reflection exceptions is caught, so
        // callers can't tell a failed call from a time of 0; runtime exceptions are not caught and
        // reach the caller.
        long result = 0;
        try {
            // No request body is sent, and the reply is parsed into UtilityGetNtpTimeResp.
            Utility.UtilityGetNtpTimeResp resp = APIManager.getInstance()
                    .getIpcClientAPI().NanoIpcCallWithPb("utility_get_ntp_time",
                            null, Utility.UtilityGetNtpTimeResp.class, 2000);
            if (null != resp) {
                result = resp.getTime();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }
}
