/*
 * Implements TinyAppAPI by passing every call, including initialize and finallize, to the
 * TinyAPIAdapter singleton and returning its result unchanged, so any state lives in the adapter
 * rather than here.
 */
package com.alipay.iot.sdk.app;

import android.content.Context;

import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.adapter.TinyAPIAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class TinyAppAPIImpl implements TinyAppAPI {
    private static final String TAG = "TinyApp";

    @Override
    public int reportTinyAppRunState(String tinyAppProdCode, TinyAppInfo tinyAppInfo) {
        // Each report overload goes to the matching adapter overload, chosen by the type of the
        // info argument.
        return TinyAPIAdapter.getInstance().reportTinyAppRunState(tinyAppProdCode, tinyAppInfo);
    }

    @Override
    public int reportTinyAppRunState(String prodCode, TinyAppInfoPro info) {
        return TinyAPIAdapter.getInstance().reportTinyAppRunState(prodCode, info);
    }

    @Override
    public int registerTinyAppHandleCallback(String tinyAppProdCode, TinyAppHandleCallback callback) {
        return TinyAPIAdapter.getInstance().registerTinyAppHandleCallback(tinyAppProdCode, callback);
    }

    @Override
    public int unregisterTinyAppHandle(String tinyAppProdCode) {
        return TinyAPIAdapter.getInstance().unregisterTinyAppHandle(tinyAppProdCode);
    }

    @Override
    public void initialize(Context context, String prodCode) {
        TinyAPIAdapter.getInstance().initialize(context, prodCode);
    }

    @Override
    public void initialize(Context context, String prodCode, InitFinishCallback callback) {
        // The callback fires with true right after the adapter's initialize returns, so no failure
        // is ever reported through it.
        initialize(context, prodCode);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void finallize() {
        TinyAPIAdapter.getInstance().finallize();
    }

    /**
     * This is public but not part of TinyAppAPI, so callers need a TinyAppAPIImpl reference to
     * reach it; it forwards reconnect registration to the adapter.
     */
    public void registerReconnect() {
        TinyAPIAdapter.getInstance().registerReconnect();
    }
}
