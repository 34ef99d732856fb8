/*
 * Sends one report to the remote service over the SDK's IPC client as a protobuf request and logs
 * the reply. The report is made of a type, an event, an error code and content. getInstance hands
 * out one shared instance through a holder class, and each method first lets 支Asm supply the
 * result through PatchProxy.
 */
package com.alipay.iot.sdk.utils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.IotMdap;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class IoTClientMdap {

    public static ChangeQuickRedirect 支Asm;

    private static final String TAG = IoTClientMdap.class.getSimpleName();

    public static synchronized IoTClientMdap getInstance() {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()",
                new Class[0], IoTClientMdap.class);
            if (result.isSupported) {
                return (IoTClientMdap) result.result;
            }
        }
        return SingletonInstance.INSTANCE;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    static class SingletonInstance {
        public static ChangeQuickRedirect 支Asm;
        /**
         * Built when SingletonInstance is first loaded, which happens on the first getInstance
         * call not answered by the proxy.
         */
        private static final IoTClientMdap INSTANCE = new IoTClientMdap();

        private SingletonInstance() {}
    }

    public void mdapUpload(String mdapType, String mdapEvent, int errCode, String mdapContent) {
        if (支Asm != null && PatchProxy.proxy(new Object[] {mdapType, mdapEvent, errCode, mdapContent}, this, 支Asm,
            false, "mdapUpload(java.lang.String,java.lang.String,int,java.lang.String)",
            new Class[] {String.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The request is built before the try block, so only the IPC call and the logging below
        // are guarded.
        IotMdap.iot_mdap_req req = IotMdap.iot_mdap_req.newBuilder().setMdapErrcode(errCode)
            .setMdapContent(mdapContent).setMdapEvent(mdapEvent).setMdapType(mdapType).build();
        try {
            AlipayIoTLogger.d(TAG, "sdk client mdap update");
            // The remote method name and the expected response class select the handler and how
            // the reply is parsed; a null reply is simply not logged.
            IotMdap.iot_mdap_resp resp = APIManager
                    .getInstance()
                    .getIpcClientAPI()
                    .IpcCallWithPb("alipay_remote_mdap_call", req, IotMdap.iot_mdap_resp.class);
            if (null != resp) {
                AlipayIoTLogger.d(TAG, resp.toString());
            }
        } catch (Exception e) {
            // Any failure of the call is logged and swallowed, so callers get no signal that the
            // upload failed.
            AlipayIoTLogger.e(TAG, e.getMessage(), e);
        }
    }
}
