/*
 * Keeps one process-wide instance that builds and caches a prerendered H5 page. getPreheatH5Page
 * creates the page on its first call under the instance lock. createH5Page(Context) initialises a
 * fresh H5ViewEx, then its overload reads appId and subUrl from the configured schema URI and asks
 * that view for a prerender page that does not auto-load. The view stays reachable through
 * getPreheatH5View. exit and stopLoading act on the cached page, and apply posts OperationManager
 * initialisation to the main looper.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class NebulaPreload {
    public static final String TAG = "NebulaPreload";

    /**
     * Created by the first getInstance call and reused for the life of the process.
     */
    private static NebulaPreload instance = null;
    /**
     * Set to true on every getPreheatH5Page call, even when page creation fails and returns null.
     */
    private AtomicBoolean isCreatedWebview = new AtomicBoolean(false);
    /**
     * Written only by isAvailable, which always stores false.
     */
    private AtomicBoolean isWebViewAvailbale = new AtomicBoolean(false);
    /**
     * Cached result of getPreheatH5Page; only exit clears it, and a null result left by a failed
     * creation makes the next call try again.
     */
    private H5Page preheatH5Page;
    /**
     * Replaced on each createH5Page(Context) call before the page is built, so it can point at a
     * view whose page creation threw.
     */
    private H5ViewEx h5ViewEx;
    /**
     * Counts views whose init returned without throwing; a throw from init skips the increment.
     */
    private int mUsedCount = 0;

    /**
     * 是否是debug环境下
     */
    private static boolean sIsDebug;


    private NebulaPreload() {
    }

    public static NebulaPreload getInstance() {
        // The second null check inside the class lock keeps two threads that both saw null from
        // building two instances.
        if (null == instance) {
            synchronized (NebulaPreload.class) {
                if (null == instance) {
                    instance = new NebulaPreload();
                }
            }
        }
        return instance;
    }

    private void installH5Page(Context context) {
        sIsDebug = AppUtils.isDebug(context);
        BioLog.i(TAG, "[installH5Page] 10000 sIsDebug=" + sIsDebug);
    }


    /**
     * Returns null for a null context or after any Throwable, which is logged; the elapsed time is
     * logged only on success.
     */
    private H5Page createH5Page(Context context) {
        long startTime = SystemClock.elapsedRealtime();
        H5Page h5Page = null;
        if(context != null) {
            try {
                h5ViewEx = new H5ViewEx();
                h5ViewEx.init(context,null);
                mUsedCount++;
                h5Page = createH5Page(context,h5ViewEx, false);
                H5Log.d(TAG, "createH5Page cost:" + (SystemClock.elapsedRealtime() - startTime));
            } catch (Throwable e) {
                H5Log.e(TAG, e.getMessage());
            }
        }
        return h5Page;
    }

    /**
     * For example, a schema whose query is appId=A&subUrl=index.html gives appId A and subUrl
     * "/index.html" after getSubUrl; a missing parameter stays null.
     */
    private H5Page createH5Page(Context context, H5ViewEx h5ViewEx, boolean autoLoad) {
        Uri uri = Uri.parse(BoothConfig.getInstance().getSoldetecSchema());
        String appId = uri.getQueryParameter("appId");
        String subUrl = uri.getQueryParameter("subUrl");
        uri.getQueryParameter("url");

        BoothInfo boothInfo = new BoothInfo();
        boothInfo.appId = appId;
        boothInfo.subUrl = getSubUrl(subUrl);
        // The page is addressed by appId and subUrl, and url is fixed to "localhost" rather than
        // taken from the schema.
        boothInfo.url = "localhost";
        boothInfo.extData.put("enableScrollBar", "NO");
        boothInfo.extData.put("nbupdate", "syncforce");
        boothInfo.extData.put("isPrerender", true);
        // bizid is added only when PayResultReportService is registered; otherwise extData lacks
        // that key.
        PayResultReportService payResultReportService = ServiceManager.getInstance().getService(PayResultReportService.class);
        if (payResultReportService != null) {
            boothInfo.extData.put("bizid", payResultReportService.getRemoteLogID());
        }
        // With no view this returns null; the caller above always passes the view it has just
        // built.
        if (h5ViewEx != null) {
            H5Page h5Page = h5ViewEx.createH5PageEx(context, boothInfo, autoLoad);
            return h5Page;
        }
        return null;
    }


    public static final String PRE_LOAD_URL = "https://render.payment.example/p/w/face-result-h5template/preload.html";


    /**
     * Forwards the string unchanged to the AdsPluginEx singleton's invokeInterface.
     */
    public void setContent(String s) {
        AdsPluginEx instance = AdsPluginEx.getInstance();
        instance.invokeInterface(s);
    }


    public H5ViewEx getPreheatH5View() {
        return h5ViewEx;
    }

    /**
     * Synchronized so concurrent callers share one page instead of each building a view. If
     * creation failed, null is returned and cached, and the next call builds a new view.
     */
    public synchronized H5Page getPreheatH5Page(Context context) {
        isCreatedWebview.set(true);
        if (preheatH5Page == null) {
            preheatH5Page = createH5Page(context);
        }
        return preheatH5Page;
    }

    public void init(Context context) {

    }


    /**
     * Builds or reuses the preheated page and logs the time taken; any Throwable is logged and
     * swallowed.
     */
    private void load(Context context) {
        long start = SystemClock.elapsedRealtime();
        try {
            getPreheatH5Page(context);
            BioLog.i(TAG, "load time=" + (SystemClock.elapsedRealtime() - start));
            return;
        } catch (Throwable th) {
            H5Log.e(TAG, th.getMessage());
            return;
        }
    }


    /**
     * Ignores boothInfo, resets the availability flag, and always reports false.
     */
    public boolean isAvailable(BoothInfo boothInfo) {
        isWebViewAvailbale.set(false);
        BioLog.i(TAG, "[isAvailable] info=" + boothInfo + ",isAvailable=" + false);
        return false;
    }

    /**
     * Adds a leading slash when it is missing: "index.html" becomes "/index.html", "/a" is
     * unchanged, and null or empty input is returned as is.
     */
    public String getSubUrl(String subUrl) {
        if (!TextUtils.isEmpty(subUrl) && !subUrl.startsWith("/")) {
            subUrl = "/" + subUrl;
        }
        return subUrl;
    }


    /**
     * Stops loading and exits the page, then clears the cache so the next getPreheatH5Page builds
     * a new one. If either call throws, the cache is left set and the error is logged.
     */
    private synchronized void exit() {
        BioLog.i(TAG, "exit");
        try {
            if (preheatH5Page != null) {
                preheatH5Page.getWebView().stopLoading();
                preheatH5Page.exitPage();
                preheatH5Page = null;
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }
    }


    /**
     * Not synchronized and keeps the cached page; it only halts the current load and logs any
     * Exception.
     */
    public void stopLoading() {
        BioLog.i(TAG, "[stopLoading]");
        try {
            if (preheatH5Page != null) {
                preheatH5Page.getWebView().stopLoading();
            }
        } catch (Exception e) {
            BioLog.e(TAG, e);
        }

    }


    public void release() {

    }


    /**
     * 在主线程初始化 OperationManager
     */
    public void apply(Context context) {
        // OperationManager.init runs on the main looper; it is skipped when the service is not
        // registered.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
                if (operationManager != null) {
                    operationManager.init();
                }
            }
        });
    }
}
