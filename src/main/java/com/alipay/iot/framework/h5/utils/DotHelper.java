/*
 * Builds flat string maps describing tracking events and hands each one to a single listener that
 * is registered from outside. Every record method fills a HashMap whose "seed" key names the event
 * kind, then passes it to record(), which forwards it only if a listener is set. The listener
 * lives in a static field and is swapped under the instance lock, so all callers share it. Events
 * recorded before setDotListener is called, or after it is set to null, are silently dropped.
 */
package com.alipay.iot.framework.h5.utils;

import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.DotListener;
import com.alipay.iot.framework.h5.rpc.H5Response;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 点位事件辅助类
 */

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "unknown", Level = "container",Product = "容器")
public class DotHelper {

    /**
     * Lazily created on the first getInstance call and then reused for the rest of the process.
     */
    private static DotHelper _instance;
    /**
     * Static, so one listener serves every caller; each new setDotListener call replaces the
     * previous one.
     */
    private static DotListener mDotListener;

    /**
     * Checks for null once without the lock and again inside it, so concurrent first callers end
     * up with one instance.
     */
    public static DotHelper getInstance() {
        if (_instance == null) {
            synchronized (DotHelper.class) {
                if (_instance == null) {
                    _instance = new DotHelper();
                }
            }
        }
        return _instance;
    }

    private DotHelper() {
    }

    /**
     * Synchronized on the same instance lock as record, so a swap never happens during a forward.
     */
    public synchronized void setDotListener(DotListener dotListener) {
        mDotListener = dotListener;
    }

    /**
     * With no listener set the map is discarded; the listener receives this same map object.
     */
    public synchronized void record(Map<String, String> dotMap) {
        if (mDotListener != null) {
            mDotListener.record(dotMap);
        }
    }

    /**
     * 离线包激活
     * @param boothInfo
     * @param appVersion
     */
    public void recordOfflineActivate(BoothInfo boothInfo, String appVersion) {
        Map<String, String> dotMap = new HashMap<>();
        dotMap.put("seed", "offlineActivate");
        // A null boothInfo throws a NullPointerException here; null fields are stored as null
        // values, which HashMap accepts.
        dotMap.put("appid", boothInfo.appId);
        dotMap.put("url", boothInfo.url);
        dotMap.put("subUrl", boothInfo.subUrl);
        dotMap.put("content", boothInfo.content);
        dotMap.put("appVersion", appVersion);

        record(dotMap);
    }

    /**
     * 在线包激活
     * @param boothInfo
     */
    public void recordOnline(BoothInfo boothInfo) {
        // Same keys as the offline activation event, but with a different seed and no appVersion.
        Map<String, String> dotMap = new HashMap<>();
        dotMap.put("seed", "onlineActivate");
        dotMap.put("appid", boothInfo.appId);
        dotMap.put("url", boothInfo.url);
        dotMap.put("subUrl", boothInfo.subUrl);
        dotMap.put("content", boothInfo.content);

        record(dotMap);
    }

    /**
     * 离线包更新
     * @param boothInfo
     * @param subCode
     * @param appVersion
     */
    public void recordOfflineUpdate(BoothInfo boothInfo, String subCode, String appVersion) {
        Map<String, String> dotMap = new HashMap<>();
        dotMap.put("seed", "offlineUpdate");
        dotMap.put("appid", boothInfo.appId);
        dotMap.put("url", boothInfo.url);
        dotMap.put("subUrl", boothInfo.subUrl);
        dotMap.put("content", boothInfo.content);
        // subCode and appVersion are the only extra keys beyond the activation fields.
        dotMap.put("subCode", subCode);
        dotMap.put("appVersion", appVersion);

        record(dotMap);
    }

    /**
     * WebView创建情况统计
     * @param success
     */
    public void recordWebviewCreateSuccess(boolean success) {
        Map<String, String> dotMap = new HashMap<>();
        dotMap.put("seed", "webviewCreateSuccess");
        // The flag is stored as the text "true" or "false".
        dotMap.put("result", String.valueOf(success));

        record(dotMap);
    }

    /**
     * h5 rpc 请求记录
     * @param response
     */
    public void recordH5Rpc(H5Response response) {
        // A null response records nothing.
        if (response != null) {
            Map<String, String> dotMap = new HashMap<>();
            dotMap.put("seed", "h5Rpc");
            // Concatenating with an empty string turns the diff into decimal text, e.g. 120
            // becomes "120".
            dotMap.put("diff", "" + response.getDiff());
            dotMap.put("param1", response.getOperationType());
            dotMap.put("param2", response.getTraceId());
            dotMap.put("param3", response.getResponse());

            record(dotMap);
        }
    }

    /**
     * RPC异常记录
     * @param e
     */
    public void recordH5RpcException(RpcException e, String traceId) {
        if (e != null) {
            Map<String, String> dotMap = new HashMap<>();
            // Shares the "h5Rpc" seed with successful calls; exception entries carry param4 and
            // param5 and no diff key.
            dotMap.put("seed", "h5Rpc");
            dotMap.put("param1", e.getOperationType());
            dotMap.put("param2", traceId);
            dotMap.put("param3", e.toString());
            // String concatenation never yields null here: a null message in param5 becomes the
            // text "null".
            dotMap.put("param4", "" + e.getCode());
            dotMap.put("param5", "" + e.getMsg());

            record(dotMap);
        }
    }

    /**
     * 记录H5页面异常情况
     * @param e
     */
    public void recordException(Throwable e, String traceId) {
        // A null throwable records nothing; param1 is always an empty string for this event.
        if (e != null) {
            Map<String, String> dotMap = new HashMap<>();
            dotMap.put("seed", "exception");
            dotMap.put("param1", "");
            dotMap.put("param2", traceId);
            dotMap.put("param3", e.toString());

            record(dotMap);
        }
    }
}
