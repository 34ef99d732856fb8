/*
 * Wraps an H5 page factory obtained from the H5Service so that a caller can build an H5 view,
 * either from a URL with a biz type and extras or from a BoothInfo, with the ads, pay-result log
 * and scan-code plugins attached. init must run first: it looks up the factory and creates the
 * plugins that both createH5Page overloads later register on it. destroy tears the factory down
 * and drops those plugins. Each createH5Page call tags the request extras, asks the factory for a
 * view and registers the plugins, then blocks long-press and zoom on the page and sets its web
 * cache policy.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebSettings;

import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation" , ExportJarName = "api" , Level = "product" , Product = "业务组件")
public class H5View {
    public final static String TAG = "H5View";
    private AdsPlugin adsPlugin;
    private PayResultLogPlugin logPlugin;
    private ScanCodeEasterPlugin smileVerifyPlugin;
    private H5Factory mH5Factory;
    private Context mContext;
    private H5ViewCallback h5ViewCallback;
    private String mBarToken;
    /**
     * Read only inside init, where it is handed to the ads plugin, so setComponentName must be
     * called before init for the value to reach that plugin.
     */
    private String mComponentName =  "";
    String mContent = "";

    /**
     * Get the value passed by barToken
     */
    public String getBarToken() {
        return mBarToken;
    }

    public void loadUrl(){
        return ;
    }

    public void setComponentName(String componentName){
        this.mComponentName = componentName;
    }

    /**
     * Runs the private init, then copies barToken out of the map only when the map is non-null and
     * has that key; otherwise any earlier token is kept. A barToken value that is not a String
     * makes the cast throw ClassCastException.
     */
    public void init(Context context, H5ViewCallback h5ViewCallback, Map map) {
        init(context, h5ViewCallback);

        if (map != null && !map.isEmpty() && map.containsKey("barToken")) {
            mBarToken = (String) map.get("barToken");
        }
    }

    /**
     * With no H5Service registered, mH5Factory stays null and the createH5Page methods return null.
     */
    private void init(Context context, H5ViewCallback h5ViewCallback) {
        BioLog.i(TAG, "init");
        mContext = context;
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        if (h5Service != null) {
            mH5Factory = h5Service.newH5Factory(context);
        } else {
            mH5Factory = null;
        }
        this.h5ViewCallback = h5ViewCallback;

        // The ads and log plugins are built anew on each init, but the scan-code plugin comes from
        // ScanCodeEasterPlugin.getInstance(). All three are registered on the factory only when a
        // page is created.
        adsPlugin = new AdsPlugin(this.h5ViewCallback, this);
        adsPlugin.setComponentName(mComponentName);
        logPlugin = new PayResultLogPlugin(this.h5ViewCallback);
        smileVerifyPlugin = ScanCodeEasterPlugin.getInstance();
    }

    /**
     * Releases the factory and clears the callback, the plugins and the bar token; init must run
     * again before the plugins exist again.
     */
    public void destroy() {
        BioLog.i(TAG, "destroy");
        h5ViewCallback = null;
        if (mH5Factory != null) {
            mH5Factory.destroy();
        }
        adsPlugin = null;
        logPlugin = null;
        smileVerifyPlugin = null;
        mBarToken = null;
    }

    /**
     * Adds the given headers to the h5 requests.
     */
    public void addRpcHeader(Map<String, String> rpcHeader) {
        BioLog.i(TAG, "addRpcHeader rpcHeader is:" + rpcHeader);
        if (rpcHeader == null || rpcHeader.isEmpty()) {
            BioLog.e(TAG, "rpcHeader is null!");
            return;
        }
        if (mH5Factory != null) {
            // Headers are passed straight to the factory, and this class keeps no field copy of
            // them.
            mH5Factory.addRpcHeader(rpcHeader);
            Map usefulRpcHeader = new HashMap(30);
            usefulRpcHeader.putAll(rpcHeader);
        } else {
            BioLog.e(TAG, "rpcPlugin is null!");
        }
    }

    public View createH5Page(Context context, String url, String bizType, Map<String, String> map) {

        // monitor h5
        BioLog.i(TAG, " createH5Page url:" + url + " appId:" + bizType);
        // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so cost
        // is a true duration: a start of 1000 and an end of 1250 give 250.
        long start = SystemClock.elapsedRealtime();
        mContext = context;

        // adsPlugin is null before init and after destroy. The context is updated before the
        // factory check, so this happens even when no page gets built.
        if (adsPlugin != null) {
            adsPlugin.setNebulaContext(mContext);
        }

        // A null map is replaced with a new one. A non-null map from the caller is changed in
        // place and gains iot_ads_h5 and, when PayResultReportService is registered, bizid with
        // its remote log ID.
        if (map == null) {
            map = new HashMap<>(30);
        }
        map.put("iot_ads_h5", "YES");
        PayResultReportService payResultReportService = ServiceManager.getInstance().getService(PayResultReportService.class);
        if (payResultReportService != null) {
            map.put("bizid", payResultReportService.getRemoteLogID());
        }

        Bundle presetBundle = new Bundle();
        OfflineURL.getInstance().setParams(presetBundle, url);

        if (mH5Factory == null) {
            BioLog.e(TAG, "mH5Factory is null!");
            return null;
        }
        View h5View = mH5Factory.createH5View(presetBundle, url, bizType, null, map);

        // Plugins are registered after the view exists, and fixationH5Page then reads the page
        // that the factory just made, so these steps must follow createH5View.
        mH5Factory.registerPlugin(logPlugin);
        mH5Factory.registerPlugin(adsPlugin);
        mH5Factory.registerPlugin(smileVerifyPlugin);
        fixationH5Page(mH5Factory.getH5Page());

        // monitor h5
        Map params = new HashMap(30);
        params.put("isAvailable", mH5Factory.isH5AppAvaiable().first);
        params.put("url", url);
        params.put("appId", bizType);
        long end = SystemClock.elapsedRealtime();
        params.put("cost", end - start);

        return h5View;
    }

    /**
     * Follows the same flow as the URL overload, but the extras live in boothInfo.extData, which
     * is created if null and changed on the caller's object, and no preset bundle is built. A null
     * boothInfo throws NullPointerException when extData is read.
     */
    public View createH5Page(Context context, BoothInfo boothInfo) {

        // monitor h5
        BioLog.i(TAG, " [createH5Page] data:" + boothInfo);
        long start = SystemClock.elapsedRealtime();
        mContext = context;

        if (adsPlugin != null) {
            adsPlugin.setNebulaContext(mContext);
        }

        if (boothInfo.extData == null) {
            boothInfo.extData = new HashMap(30);
        }
        boothInfo.extData.put("iot_ads_h5", "YES");
        PayResultReportService payResultReportService = ServiceManager.getInstance().getService(PayResultReportService.class);
        if (payResultReportService != null) {
            boothInfo.extData.put("bizid", payResultReportService.getRemoteLogID());
        }

        if (mH5Factory == null) {
            BioLog.e(TAG, "mH5Factory is null!");
            return null;
        }
        View h5View = mH5Factory.createH5View(boothInfo);

        mH5Factory.registerPlugin(logPlugin);
        mH5Factory.registerPlugin(adsPlugin);
        mH5Factory.registerPlugin(smileVerifyPlugin);
        fixationH5Page(mH5Factory.getH5Page());

        // monitor h5
        Map params = new HashMap(30);
        params.put("isAvailable", mH5Factory.isH5AppAvaiable().first);
        params.put("url", boothInfo.url);
        params.put("appId", boothInfo.appId);
        long end = SystemClock.elapsedRealtime();
        params.put("cost", end - start);

        return h5View;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Returning true consumes every long click on the content view, so the page shows no default
     * long-press behaviour. The method then turns off zoom and its controls and lets the WebView
     * use cached resources when present, even expired ones, and the network otherwise. Each step
     * is skipped when its page, view, WebView or settings is null.
     */
    private void fixationH5Page(H5Page h5Page) {
        BioLog.i(TAG, "fixationH5Page h5Page=" + h5Page);
        if (h5Page != null) {
            View h5View = h5Page.getContentView();
            BioLog.i(TAG, "fixationH5Page h5View=" + h5View);
            if (h5View != null) {
                h5View.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // do nothing
                        return true;
                    }

                });
            }
            APWebView webView = h5Page.getWebView();
            BioLog.i(TAG, "fixationH5Page webView=" + webView);
            if (webView != null) {
                APWebSettings settings = webView.getSettings();
                if (settings != null) {
                    settings.setBuiltInZoomControls(false);
                    settings.setSupportZoom(false);
                    settings.setDisplayZoomControls(false);
                    settings.setAppCacheEnabled(true);
                    settings.setLoadsImagesAutomatically(true);
                    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            }
        }
    }

    public H5Factory getH5Factory() {
        return mH5Factory;
    }

    public void invoke() {
    }

}
