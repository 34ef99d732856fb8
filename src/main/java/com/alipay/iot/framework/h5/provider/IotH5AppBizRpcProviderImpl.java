/*
 * Runs the app-center RPC. The AppReq is turned into "key=value" pairs joined with "&", sent
 * through a SimpleRpcService proxy from the mPaaS RPC factory, and the raw response string is
 * returned. The call is synchronous on the caller's thread. The request, the encoded parameters
 * and the response are each logged at debug level.
 */
package com.alipay.iot.framework.h5.provider;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.MpaasRpcServiceFactory;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppBizRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container", Product = "容器")
public class IotH5AppBizRpcProviderImpl extends H5BaseAppBizRpcProvider {

    private static final String TAG = IotH5AppBizRpcProviderImpl.class.getSimpleName();

    @Override
    public String rpcCall(String rpcName, AppReq req) {
        H5Log.d(TAG, "rpcCall rpcName=" + rpcName + ",req=" + req);
        // req must not be null: appReqToParam reads its fields directly and would throw.
        String reqString = appReqToParam(req);
        H5Log.d(TAG, "rpcCall reqString=" + reqString);
        MpaasRpcServiceFactory mpaasRpcServiceFactory = MpaasRpcServiceFactory.getInstance();
        // A proxy is fetched from the factory on each call; none is kept in a field.
        SimpleRpcService simpleRpcService = mpaasRpcServiceFactory.getRpcProxy(SimpleRpcService.class);
        String data  = simpleRpcService.executeRPC(rpcName, reqString, null);
        H5Log.d(TAG, "rpcCall data=" + data);
        return data;
    }

    private String appReqToParam(AppReq appReq) {
        // This is a HashMap, so the order of the pairs in the output is not fixed, and nothing
        // should depend on a key's position.
        Map<String, String> reqMap = new HashMap<>();
        // Null or empty fields are left out entirely rather than sent as empty values.
        if (!TextUtils.isEmpty(appReq.system)) {
            reqMap.put("system", appReq.system);
        }
        if (!TextUtils.isEmpty(appReq.client)) {
            reqMap.put("client", appReq.client);
        }
        if (!TextUtils.isEmpty(appReq.sdk)) {
            reqMap.put("sdk", appReq.sdk);
        }
        if (!TextUtils.isEmpty(appReq.platform)) {
            reqMap.put("platform", appReq.platform);
        }
        if (!TextUtils.isEmpty(appReq.env)) {
            reqMap.put("env", appReq.env);
        }
        if (!TextUtils.isEmpty(appReq.channel)) {
            reqMap.put("channel", appReq.channel);
        }
        if (!TextUtils.isEmpty(appReq.query)) {
            reqMap.put("query", appReq.query);
        }
        if (!TextUtils.isEmpty(appReq.bundleid)) {
            reqMap.put("bundleid", appReq.bundleid);
        }
        if (!TextUtils.isEmpty(appReq.existed)) {
            reqMap.put("existed", appReq.existed);
        }
        if (!TextUtils.isEmpty(appReq.grayRules)) {
            reqMap.put("grayRules", appReq.grayRules);
        }
        //未设置时默认为 NO
        if (!TextUtils.isEmpty(appReq.stableRpc)) {
            reqMap.put("stableRpc", appReq.stableRpc);
        } else {
            reqMap.put("stableRpc", "NO");
        }

        // Keys and values are appended as they are, with no encoding.
        final StringBuffer strBuf = new StringBuffer();
        // stableRpc is always put above, so the map is never empty and this check always passes.
        if (!reqMap.isEmpty()) {
            for (Map.Entry<String, String> entry : reqMap.entrySet()) {
                strBuf.append(entry.getKey());
                strBuf.append("=");
                strBuf.append(entry.getValue());
                strBuf.append("&");
            }
            // This removes the trailing "&". For example, env=production and stableRpc=NO give
            // "env=production&stableRpc=NO&", which becomes "env=production&stableRpc=NO" (the
            // pair order may differ).
            strBuf.deleteCharAt(strBuf.length() - 1);
        }
        return strBuf.toString();
    }
}
