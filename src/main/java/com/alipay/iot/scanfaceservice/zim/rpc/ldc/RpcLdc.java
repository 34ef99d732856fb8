/*
 * Holds process-wide routing values in static fields and writes them as request headers onto an
 * outgoing RPC's invoke context. parseLdcHeader fills ldcHeader, setSofarouter fills sofaRouter,
 * and grayEnv is assigned directly from outside. Each setInitRpcLdc call reads whatever these
 * fields hold at that moment, so they must be set before the RPC is prepared for their headers to
 * appear. All setInitRpcLdc overloads end in the four-argument version, which also asks isAutoTest
 * whether to add a load-test marker.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.ldc;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioAppManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.security.bio.service.local.automation.AutomationService;
import com.alipay.zoloz.common.app.AppInfo;

/**
 * LDC与灰度路由相关
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class RpcLdc {
    private static final String TAG = "RpcLdc";
    /**
     * 灰度环境 key
     */
    public static final String KEY_CONFIG_GRAY_ENV = "grayEnv";

    /**
     * Either null or exactly two digit characters, zone digit then unit digit, as written by
     * parseLdcHeader; setInitRpcLdc sends it only when its length is 2.
     */
    public static String ldcHeader;
    /**
     * 灰色路由
     */
    public static String sofaRouter;
    /**
     * 灰度环境
     */
    public static String grayEnv;

    /**
     * 是否为测试态
     * @return true，测试态。false，非测试态。
     */
    public static boolean isAutoTest() {
        // Automation is considered only on a debuggable build in the main process; otherwise the
        // result stays false and no service is looked up.
        AppInfo appInfo = AppInfo.getInstance();
        boolean result = appInfo.isDebuggable() && appInfo.isMainProcess();
        if (result) {
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (serviceManager != null) {
                AutomationService automationService = serviceManager.getService(AutomationService.class);
                // Automation state 1 counts as test mode; a missing service or any other state
                // falls through to the app-description check below.
                result = automationService != null && 1 == automationService.getAutomationState();
                if (!result) {
                    BioAppDescription bioAppDescription = BioServiceManager.getInstance().getBioService(BioAppManager.class).getBioAppDescription();
                    if (bioAppDescription != null) {
                        // Any non-null "auto_test_data" ext property marks test mode, whatever its
                        // value.
                        Object save_auto_test_data = bioAppDescription.getExtProperty("auto_test_data");
                        result = save_auto_test_data != null;
                    }
                }
            } else {
                // Without a service manager neither check can run, so test mode is off.
                result = false;
            }
        }
        BioLog.d(TAG, "isAutoTest()=" + result);
        return result;
    }

    /**
     * 从头部数据解析ldc数据
     * @param headerValue 平台头部数据
     */
    public static void parseLdcHeader(String headerValue) {
        BioLog.i(TAG, "parseLdcHeader:" + headerValue);
        // Empty or one-character input clears the previous value, so an earlier parsed header is
        // not sent afterwards.
        if (TextUtils.isEmpty(headerValue) || headerValue.length() < 2) {
            ldcHeader = null;
            return;
        }
        // Only the last two characters are inspected, and a non-digit position keeps its "0"
        // default: "ab12" gives "12", "abc5" gives "05", "ab3x" gives "30".
        String zoneId = "0";
        String unitId = "0";
        boolean isValid = false;
        if (Character.isDigit(headerValue.charAt(headerValue.length() - 2))) {
            zoneId = headerValue.substring(headerValue.length() - 2,
                    headerValue.length() - 1);
            isValid = true;
        }

        if (Character.isDigit(headerValue.charAt(headerValue.length() - 1))) {
            unitId = headerValue.substring(headerValue.length() - 1);
            isValid = true;
        }

        // When neither of the last two characters is a digit, as in "zoneXY", the field is cleared
        // instead of being set to "00".
        if (!isValid) {
            ldcHeader = null;
            return;
        }

        ldcHeader = zoneId + unitId;
    }

    /**
     * 設置RPC相关的头部ldc数据等
     * @param rpcProxyContext rpc代理类上下文
     * @param needLdcUid 是否需要ldc头部数据
     */
    public static void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean needLdcUid) {
        // Defaults to no multiplex flag and a timeout of -1, which the four-argument version does
        // not apply.
        setInitRpcLdc(rpcProxyContext, false, needLdcUid);
    }

    /**
     * 灰色环境路由标识
     * @param sofaRouter 灰色环境路由标识
     */
    public static void setSofarouter(String sofaRouter) {
        RpcLdc.sofaRouter = sofaRouter;
    }

    /**
     * 設置RPC相关的头部ldc数据、超时等
     * @param rpcProxyContext rpc代理类上下文
     * @param postMultiplex 是否为multiplex的post请求
     * @param needLdcUid 是否需要ldc头部数据
     */
    public static void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean postMultiplex, boolean needLdcUid) {
        setInitRpcLdc(rpcProxyContext, postMultiplex, needLdcUid, -1);
    }

    /**
     * 設置RPC相关的头部ldc数据、超时等
     * @param rpcProxyContext rpc代理类上下文
     * @param postMultiplex 是否为multiplex的post请求
     * @param timeoutMillis 超时时间。负值表示不使用该特征。
     */
    public static void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean postMultiplex, long timeoutMillis) {
        // This overload always asks for the LDC uid header.
        setInitRpcLdc(rpcProxyContext, postMultiplex, true, timeoutMillis);
    }

    /**
     * 設置RPC相关的头部ldc数据、超时等
     * @param rpcProxyContext rpc代理类上下文
     * @param postMultiplex 是否为multiplex的post请求
     * @param needLdcUid 是否需要ldc头部数据
     * @param timeoutMillis 超时时间。负值表示不使用该特征。
     */
    public static void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean postMultiplex, boolean needLdcUid, long timeoutMillis) {
        BioLog.i(TAG, "setInitRpcLdc() : postMultiplex=" + postMultiplex + ", needLdcUid=" + needLdcUid
                + ", time=" + timeoutMillis
                + ", sofarouter='" + sofaRouter + "', ldcHeader='" + ldcHeader + "', grayEnv='" + grayEnv
                + "'");
        // Without an invoke context there is nowhere to put headers, so the call logs an error and
        // leaves the RPC unchanged.
        if (rpcProxyContext == null || rpcProxyContext.rpcInvokeContext == null) {
            BioLog.e(TAG, new RuntimeException("rpcInvokeContext == null"));
            return;
        }
        RpcInvokeContext rpcInvokeContext = rpcProxyContext.rpcInvokeContext;
        // The header name depends on the gateway type: "mobilegw" in any letter case gets
        // x-mgs-ldc-uid, and any other or null type gets x-iot-ldc-uid.
        if (needLdcUid && ldcHeader != null && ldcHeader.length() == 2) {
            if ("mobilegw".equalsIgnoreCase(rpcProxyContext.gatewayType)) {
                rpcInvokeContext.addRequestHeader("x-mgs-ldc-uid", ldcHeader);
            } else {
                rpcInvokeContext.addRequestHeader("x-iot-ldc-uid", ldcHeader);
            }
        }
        // sofaRouter and grayEnv are sent whenever non-empty, regardless of needLdcUid.
        if (!TextUtils.isEmpty(sofaRouter)) {
            rpcInvokeContext.addRequestHeader("sofa-group-name", sofaRouter);
        }
        if (!TextUtils.isEmpty(grayEnv)) {
            rpcInvokeContext.addRequestHeader("grayEnv", grayEnv);
        }
        if (postMultiplex) {
            rpcInvokeContext.addRequestHeader("post_multiplex", "1");
        }
        // Only a strictly positive timeout is applied, so 0 and negative values both leave the
        // context's timeout untouched.
        if (timeoutMillis > 0) {
            rpcInvokeContext.setTimeout(timeoutMillis);
        }
        // isAutoTest runs on every call, so the marker follows the automation state at the time
        // each request is prepared.
        if (isAutoTest()) {
            rpcInvokeContext.addRequestHeader("smile-loadtest", Boolean.TRUE.toString());
        }
    }

}
