/*
 * Hands out mPaaS RPC proxies and attaches per-call headers to them. Each public overload takes
 * the base proxy from the MpaasRpcServiceFactory instance cached in mMpaasRpcService, finds the
 * proxy's RpcInvokeContext, and adds an "x-iot-ldc-uid" header derived from the uid by
 * parseLdcHeader unless BoothConfig closes LDC. The payTraceId variants also add a "payTraceId"
 * header, and the map variant also sets a timeout. getTraceId reads the "mgw-traceid" response
 * header from a proxy's context.
 */
package com.alipay.iot.component.bizoperation.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.rpc.api.RPCManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;

import java.util.Map;

@MpaasClassInfo(
            BundleName="iot-component-bizoperation",
            ExportJarName="api",
            Level="product",
            Product="业务组件")
public class RpcServiceImpl extends RPCManager {
    private static final String TAG = "RPCServiceImpl";
    private Context mAppContext;

    MpaasRpcService mMpaasRpcService;

    @Override
    public <T> T getRpcProxy(Class<T> proxy) {
        if (mMpaasRpcService == null) {
            mMpaasRpcService = MpaasRpcServiceFactory.getInstance();
        }
        if (mMpaasRpcService != null) {
            return MpaasRpcServiceFactory.getInstance().getRpcProxy(proxy);
        }
        // Null when the factory gives no service; the overloads then pass null on to
        // getRpcInvokeContext.
        return null;
    }

    @Override
    public <T> T getRpcProxy(Class<T> proxy, String uid) {
        T rpcProxy = getRpcProxy(proxy);
        boolean closeLdc = BoothConfig.getInstance().closeLdc();
        if (!closeLdc) {
                // The context is only looked up when LDC is enabled, so nothing else is touched
                // when it is closed.
                RpcInvokeContext rpcInvokeContext = this.getRpcInvokeContext(rpcProxy);
            if (rpcInvokeContext != null && !TextUtils.isEmpty(uid)) {
                String id = parseLdcHeader(uid);
                rpcInvokeContext.addRequestHeader("x-iot-ldc-uid", id);
            }
        }
        return rpcProxy;
    }


    @Override
    public <T> T getRpcProxy(Class<T> proxy, String uid, String payTraceId) {
            T rpcProxy = getRpcProxy(proxy);
        RpcInvokeContext rpcInvokeContext = this.getRpcInvokeContext(rpcProxy);
        boolean closeLdc = BoothConfig.getInstance().closeLdc();
        if (!closeLdc && rpcInvokeContext != null && !TextUtils.isEmpty(uid)) {
            String id = parseLdcHeader(uid);
            rpcInvokeContext.addRequestHeader("x-iot-ldc-uid", id);
        }
        // Unlike the LDC header, payTraceId is added whatever the closeLdc switch says.
        if (rpcInvokeContext != null && !TextUtils.isEmpty(payTraceId)) {
            rpcInvokeContext.addRequestHeader("payTraceId", payTraceId);
        }
            return rpcProxy;
    }

    @Override
    public <T> T getRpcProxy(Class<T> proxy, Map<String, String> bizParam) {
        // Entries missing from the map come back null, which TextUtils.isEmpty treats like these
        // empty defaults, so their headers are simply skipped.
        String uid = "";
        String payTraceId = "";
        // 默认30秒
        long timeout = 30;
        if (bizParam != null) {
            uid = bizParam.get("uid");
            payTraceId = bizParam.get("payTraceId");
            // A value that is not a number, such as "abc", throws NumberFormatException; it is
            // logged and the 30-second default is kept, while "15" gives 15 seconds.
            try {
                if (bizParam.containsKey("timeout")) {
                    timeout = Long.parseLong(bizParam.get("timeout"));
                }
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return getRpcProxy(proxy, uid, payTraceId, timeout);
    }

    private <T> T getRpcProxy(Class<T> proxy, String uid, String payTraceId, long outSeconds) {
        T rpcProxy = getRpcProxy(proxy);
        RpcInvokeContext rpcInvokeContext = this.getRpcInvokeContext(rpcProxy);
        boolean closeLdc = BoothConfig.getInstance().closeLdc();
        if (!closeLdc && rpcInvokeContext != null && !TextUtils.isEmpty(uid)) {
            String id = parseLdcHeader(uid);
            rpcInvokeContext.addRequestHeader("x-iot-ldc-uid", id);
        }
        if (rpcInvokeContext != null && !TextUtils.isEmpty(payTraceId)) {
            rpcInvokeContext.addRequestHeader("payTraceId", payTraceId);
        }
        if (rpcInvokeContext != null) {
            // The timeout is given in seconds and set in milliseconds, so the default 30 becomes
            // 30000 ms even when the map has no "timeout" key.
            rpcInvokeContext.setTimeout(1000 * outSeconds);
        }
        return rpcProxy;
    }

    @Override
    public String getTraceId(Object rpcProxy) {
        if (mMpaasRpcService == null) {
            mMpaasRpcService = MpaasRpcServiceFactory.getInstance();
        }

        if (mMpaasRpcService != null) {
            RpcInvokeContext rpcInvokeContext = mMpaasRpcService.getRpcInvokeContext(rpcProxy);
            Map headers = rpcInvokeContext == null ? null : rpcInvokeContext.getResponseHeaders();


            if (headers != null){
                return (String)headers.get("mgw-traceid");
            }
        }
        // An empty string is returned when there is no service, context or header map; a map
        // without "mgw-traceid" yields null from the get above.
        return "";
    }

    public  <T> RpcInvokeContext getRpcInvokeContext(Object object){
        BioLog.d(TAG, "getRpcInvokeContext()...");
        RpcInvokeContext invokeContext = null;

        if (mMpaasRpcService == null) {
            mMpaasRpcService = MpaasRpcServiceFactory.getInstance();
        }

        if(mMpaasRpcService != null) {
            try {
                // Any Throwable from the lookup is logged and null returned, so the getRpcProxy
                // overloads only need to check for null.
                invokeContext=  mMpaasRpcService.getRpcInvokeContext(object);
            } catch (Throwable e) {
                BioLog.e(TAG, e);
            }
        }
        return invokeContext;
    }

    /**
     * Builds a two-character header from the third- and second-to-last characters of uid, putting
     * "0" in place of any that is not a digit; the last character is ignored. Example: "abc12x"
     * gives "12", "ab1cd" gives "10", while "xyz" (no digit) and any uid shorter than 3 give null.
     */
    public String parseLdcHeader(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        } else {
            if (uid.length() < 3) {
                return null;
            }

            // 倒数第3、2位至少有一位是数字时才生成header，非数字位补0
            boolean hasDigit = false;
            String a = "0";
            String b = "0";
            char ac = uid.charAt(uid.length() - 3);
            if (Character.isDigit(ac)) {
                a = uid.substring(uid.length() - 3, uid.length() - 2);
                hasDigit = true;
            }

            char bc = uid.charAt(uid.length() - 2);
            if (Character.isDigit(bc)) {
                b = uid.substring(uid.length() - 2, uid.length() - 1);
                hasDigit = true;
            }

            if (!hasDigit) {
                return null;
            }
            String ldcHeader = a + b;
            BioLog.i(TAG, "[parseLdcHeader]uid=" + uid + ",ldcHeader=" + ldcHeader);
            return ldcHeader;
        }
    }

    public void onCreate(ServiceManager serviceManager){
        if (null == serviceManager){
            return;
        }
        mAppContext = serviceManager.getApplicationContext();
    }

    public void onDestroy(){
    }

}
