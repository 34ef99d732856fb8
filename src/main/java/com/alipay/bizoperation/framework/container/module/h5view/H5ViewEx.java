/*
 * Builds H5 pages the same way H5View does, but with a different plugin set: the ads plugin comes
 * from AdsPluginEx.getInstance(), a LoggerJsApiPlugin is added for BoothInfo pages, and no
 * scan-code plugin is used. init must run first to obtain the factory and plugins, and setBarToken
 * pushes a token into the ads plugin. The BoothInfo paths also write enableSingleWebview into the
 * extras. createH5Page always sets it to true, while createH5PageEx lets the caller choose and
 * returns the H5Page itself instead of its view.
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
public class H5ViewEx {
    public final static String TAG = "H5ViewEx";
    private AdsPluginEx adsPlugin;
    private PayResultLogPlugin logPlugin;
    private H5Factory mH5Factory;
    private Context mContext;
    private H5ViewCallback h5ViewCallback;
    private String mBarToken;
    String mContent = "";
    private LoggerJsApiPlugin mLoggerJsApiPlugin;

    /**
     * Get the value passed by barToken
     */
    public String getBarToken() {
        return mBarToken;
    }

    public void loadUrl(){
        return ;
    }

    /**
     * Copies barToken from the map into mBarToken only. The ads plugin gets a token only through
     * setBarToken.
     */
    public void init(Context context, Map map) {
        init(context);

        if (map != null && !map.isEmpty() && map.containsKey("barToken")) {
            mBarToken = (String) map.get("barToken");
        }
    }

    /**
     * With no H5Service registered, mH5Factory is null and every create method logs and returns
     * null.
     */
    private void init(Context context) {
        BioLog.i(TAG, "init");
        mContext = context;
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        if (h5Service != null) {
            mH5Factory = h5Service.newH5Factory(context);
        } else {
            mH5Factory = null;
        }

        // The ads plugin is fetched through getInstance() rather than constructed, while the
        // logger and log plugins are new on each init.
        adsPlugin = AdsPluginEx.getInstance();
        mLoggerJsApiPlugin = new LoggerJsApiPlugin();
        logPlugin = new PayResultLogPlugin(h5ViewCallback);
    }

    /**
     * Forwards straight to the ads plugin and leaves mBarToken untouched. adsPlugin is set only by
     * init and cleared by destroy, so calling this outside that window throws
     * NullPointerException.
     */
    public void setBarToken(String barToken){
        adsPlugin.setBarToken(barToken);
    }
    /**
     * Releases the factory and drops the callback, the ads and log plugins and the stored token.
     */
    public void destroy() {
        BioLog.i(TAG, "destroy");
        h5ViewCallback = null;
        if (mH5Factory != null) {
            mH5Factory.destroy();
        }
        adsPlugin = null;
        logPlugin = null;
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
        // A null or empty map has already been logged and skipped above, so only real headers
        // reach the factory.
        if (mH5Factory != null) {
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
        // elapsedRealtime is in milliseconds since boot, so a start of 500 and an end of 620 make
        // cost 120, whatever the wall clock does.
        long start = SystemClock.elapsedRealtime();
        mContext = context;

        if (adsPlugin != null) {
            adsPlugin.setNebulaContext(mContext);
        }

        // A null map is replaced. A caller's non-null map is changed in place with iot_ads_h5 and,
        // when PayResultReportService is present, bizid.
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

        // URL pages get only the log and ads plugins, while the BoothInfo paths also register
        // mLoggerJsApiPlugin. Registration comes after createH5View and before fixationH5Page,
        // which reads the new page from the factory.
        mH5Factory.registerPlugin(logPlugin);
        mH5Factory.registerPlugin(adsPlugin);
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
     * Works like the URL overload but builds from boothInfo, whose extData is created if null and
     * updated on the caller's object. enableSingleWebview is always forced to true here.
     */
    public View createH5Page(Context context, BoothInfo boothInfo) {

        // monitor h5
        BioLog.i(TAG, " [createH5Page] data:" + boothInfo);

        HashMap params = new HashMap(30);
        params.put("content", boothInfo.content);

        long start = SystemClock.elapsedRealtime();
        mContext = context;

        if (adsPlugin != null) {
            adsPlugin.setNebulaContext(mContext);
        }

        if (boothInfo.extData == null) {
            boothInfo.extData = new HashMap(30);
        }
        boothInfo.extData.put("iot_ads_h5", "YES");

        boothInfo.extData.put("enableSingleWebview", true);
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
        mH5Factory.registerPlugin(mLoggerJsApiPlugin);
        fixationH5Page(mH5Factory.getH5Page());
        // monitor h5
        Map monitorParams = new HashMap(30);
        monitorParams.put("isAvailable", mH5Factory.isH5AppAvaiable().first);
        monitorParams.put("url", boothInfo.url);
        monitorParams.put("appId", boothInfo.appId);
        long end = SystemClock.elapsedRealtime();
        monitorParams.put("cost", end - start);

        return h5View;
    }

    /**
     * The view from createH5View is discarded, and the caller gets the page from getH5Page after
     * the plugins are registered and fixationH5Page has adjusted it. enableSingleWebview always
     * takes the flag's value, so passing false overwrites a true already in extData.
     */
    public H5Page createH5PageEx(Context context, BoothInfo boothInfo, boolean enableSingleWebview) {

        BioLog.i(TAG, " [createH5Page] singleWebview=" + enableSingleWebview + "，data:" + boothInfo);
        HashMap params = new HashMap(30);
        params.put("content", boothInfo.content);

        // monitor h5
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
        if(enableSingleWebview){
            boothInfo.extData.put("enableSingleWebview", true);
        }else {
            boothInfo.extData.put("enableSingleWebview", false);
        }

        if (mH5Factory == null) {
            BioLog.e(TAG, "mH5Factory is null!");
            return null;
        }
        mH5Factory.createH5View(boothInfo);

        mH5Factory.registerPlugin(logPlugin);
        mH5Factory.registerPlugin(adsPlugin);
        mH5Factory.registerPlugin(mLoggerJsApiPlugin);
        fixationH5Page(mH5Factory.getH5Page());

        // monitor h5
        Map paramsMonitor = new HashMap(30);
        paramsMonitor.put("isAvailable", mH5Factory.isH5AppAvaiable().first);
        paramsMonitor.put("url", boothInfo.url);
        paramsMonitor.put("appId", boothInfo.appId);
        long end = SystemClock.elapsedRealtime();
        paramsMonitor.put("cost", end - start);
        return mH5Factory.getH5Page();
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Returning true consumes long clicks on the content view, so no default long-press behaviour
     * appears. Zoom and its controls are turned off, and the cache mode uses cached resources,
     * expired or not, before the network. A null page, view, WebView or settings skips its step.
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

}
